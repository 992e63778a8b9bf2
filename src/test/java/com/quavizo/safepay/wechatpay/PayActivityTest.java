/*
 * Drives PayActivity against a MockWebServer. Each test starts the activity with a caller package,
 * an order number and the server's URL, then pumps the main looper until the activity finishes. It
 * then checks the order request, the saved preferences and what went to WeChat or back to the
 * caller. The server's answer picks the outcome: an order, a refusal, a body that is not JSON, no
 * server, or no order number.
 */
package com.quavizo.safepay.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/**
	 * As a JUnit rule, the server is started before each test and shut down after it, so every
	 * test has its own queue and request count.
	 */
	@Rule
	public MockWebServer server = new MockWebServer();
	Application app = RuntimeEnvironment.getApplication();

	private PayActivity pay(String out_trade_no, String body) throws InterruptedException {
		// A null body enqueues nothing, for tests where the request fails or must not be made.
		if (body != null) {
			server.enqueue(new MockResponse().setBody(body));
		}
		Intent intent = new Intent(app, PayActivity.class).putExtra("package", "com.caller")
				.putExtra("out_trade_no", out_trade_no).putExtra("wx_url", server.url("/pay").toString())
				.putExtra("orientation", 2);
		// setup() takes the activity through create, start and resume. The HTTP answer comes
		// later, posted to the main looper by GetRequest.
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// Polls at most 500 times at 10 ms, about 5 s. Each round idles the main looper so that
		// posted callbacks run, and the loop stops early once the activity finishes.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** Checks the last broadcast: the result that the caller com.caller gets. */
	public static void assertReturned(String out_trade_no, String return_code, String return_msg) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals("com.quavizo.wxpay.plugin.recive", intent.getAction());
		assertEquals("com.caller", intent.getPackage());
		assertEquals(out_trade_no, intent.getStringExtra("out_trade_no"));
		assertEquals(return_code, intent.getStringExtra("return_code"));
		assertEquals(return_msg, intent.getStringExtra("return_msg"));
	}

	@Test
	public void orderIsHandedToWechat() throws Exception {
		PayActivity activity = pay("T100", "{\"state\":1,\"data\":{\"appid\":\"wxapp1\",\"partnerid\":\"p1\","
				+ "\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700\",\"sign\":\"s1\"}}");
		// The order number reaches the server as a query parameter, added by GetRequest.params.
		assertEquals("/pay?out_trade_no=T100", server.takeRequest(1, TimeUnit.SECONDS).getPath());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The order is kept against the caller's package and as the current order. These are the
		// keys that WXPayEntryActivityTest fills before WeChat's answer.
		assertEquals("com.caller", PayPrefs.getString(app, "T100"));
		assertEquals("T100", PayPrefs.getString(app, "out_trade_no"));
		// Index 0: registering the order's app id is the first broadcast sent.
		Intent registered = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.tencent.mm", registered.getPackage());
		assertEquals("wxapp1", registered.getStringExtra("appId"));
		// WXAPIFactory's sendReq starts WeChat with the PayReq fields as extras, so each JSON
		// field is checked under its PayReq name.
		Intent req = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", req.getPackage());
		assertEquals("wxapp1", req.getStringExtra("appId"));
		assertEquals("p1", req.getStringExtra("partnerId"));
		assertEquals("pre1", req.getStringExtra("prepayId"));
		assertEquals("Sign=WXPay", req.getStringExtra("packageValue"));
		assertEquals("n1", req.getStringExtra("nonceStr"));
		assertEquals("1700", req.getStringExtra("timeStamp"));
		assertEquals("s1", req.getStringExtra("sign"));
	}

	@Test
	public void serverRefusalReturnsItsMessage() throws Exception {
		pay("T200", "{\"state\":0,\"msg\":\"订单已关闭\"}");
		assertReturned("T200", "FAIL", "订单已关闭");
	}

	@Test
	public void bodyThatIsNoJsonReturnsParseFailure() throws Exception {
		pay("T300", "<html>busy</html>");
		assertReturned("T300", "FAIL", "微信订单解析失败,请联系服务商");
	}

	@Test
	public void unreachableServerReturnsNetworkFailure() throws Exception {
		// The server is shut before the activity starts, so the request cannot connect and ends in
		// onError with no response.
		server.shutdown();
		pay("T400", null);
		assertReturned("T400", "FAIL", "生成微信订单失败，请检查网络");
	}

	@Test
	public void emptyOrderReturnsWithoutRequest() throws Exception {
		// An empty order number is answered at once, without asking the server.
		pay("", null);
		assertReturned("", "FAIL", "微信订单为空,请联系服务商");
		assertEquals(0, server.getRequestCount());
	}
}
