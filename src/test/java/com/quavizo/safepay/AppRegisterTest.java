/*
 * Checks that WeChat's refresh broadcast makes the app register again: once it is delivered, the
 * app's last broadcast goes to WeChat's package with AppConfig's app id.
 */
package com.quavizo.safepay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	@Test
	public void wechatRefreshRegistersTheAppId() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Broadcast delivery runs on the main looper, so the registration is only recorded after
		// idling it.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last one is taken because the test's own refresh broadcast is recorded first.
		Intent registered = sent.get(sent.size() - 1);
		assertEquals("com.tencent.mm", registered.getPackage());
		assertEquals(AppConfig.getAppId(), registered.getStringExtra("appId"));
	}
}
