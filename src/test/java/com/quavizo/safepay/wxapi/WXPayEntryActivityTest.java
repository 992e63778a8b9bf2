/*
 * Starts WXPayEntryActivity with an errCode extra, which is where WXAPIFactory's handleIntent
 * reads WeChat's answer. Each test checks the result broadcast to the caller whose package was
 * saved for that order.
 */
package com.quavizo.safepay.wxapi;

import static com.quavizo.safepay.wechatpay.PayActivityTest.assertReturned;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.quavizo.safepay.wechatpay.PayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	private Intent result(String out_trade_no, int errCode) {
		// kept as PayActivity keeps them
		PayPrefs.putString(app, out_trade_no, "com.caller");
		PayPrefs.putString(app, "out_trade_no", out_trade_no);
		// In the tests below, errCode 0 gives SUCCESS, -2 gives CANCEL and -5 gives FAIL.
		return new Intent(app, WXPayEntryActivity.class).putExtra("errCode", errCode);
	}

	@Test
	public void paidResultGoesToTheCaller() {
		Robolectric.buildActivity(WXPayEntryActivity.class, result("T1", 0)).setup();
		assertReturned("T1", "SUCCESS", "支付成功");
		// Both keys are removed once the result has been sent.
		assertNull(PayPrefs.getString(app, "T1"));
		assertNull(PayPrefs.getString(app, "out_trade_no"));
	}

	@Test
	public void cancelAndErrorResultsGoToTheCaller() {
		ActivityController<WXPayEntryActivity> controller = Robolectric
				.buildActivity(WXPayEntryActivity.class, result("T2", -2)).setup();
		assertReturned("T2", "CANCEL", "取消支付");
		// A second answer, delivered through onNewIntent to the same instance, is reported too,
		// for its own order.
		controller.newIntent(result("T3", -5));
		assertReturned("T3", "FAIL", "微信客户端返回错误");
	}
}
