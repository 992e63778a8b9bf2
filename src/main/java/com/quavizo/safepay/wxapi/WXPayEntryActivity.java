/*
 * Receives WeChat's payment result and relays it to the app that started the order. The API is
 * created in onCreate and handles both the launching intent and any later one from onNewIntent.
 * The SDK then calls onResp, which looks up the order number and its owning package stored by
 * PayActivity, broadcasts a return code, clears both entries and finishes.
 */
package com.quavizo.safepay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavizo.safepay.AppConfig;
import com.quavizo.safepay.R;
import com.quavizo.safepay.wechatpay.PayPrefs;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
    
    private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	// Reads the app id from AppConfig, which PayActivity sets from the order reply.
    	api = WXAPIFactory.createWXAPI(this, AppConfig.getAppId());
        api.handleIntent(getIntent(), this);
        log("WXPayEntryActivity--------->onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		log("WXPayEntryActivity--------->onResp");
		int errCode = resp.errCode;
		// Two lookups: the fixed key gives the order number, and that number is the key under
		// which the caller's package was stored.
		String out_trade_no = PayPrefs.getString(this, "out_trade_no");
		String packageName = PayPrefs.getString(this, out_trade_no);
		Intent intent = new Intent();
		intent.setPackage(packageName);
		intent.setAction("com.quavizo.wxpay.plugin.recive");
		intent.putExtra("out_trade_no", out_trade_no);
		log("WXPayEntryActivity--------->out_trade_no:"+out_trade_no);
		log("WXPayEntryActivity--------->package:"+packageName);
		// 0 maps to SUCCESS, -2 to CANCEL and every other code to FAIL; for example, -1 yields
		// FAIL.
		if(errCode==0){
			intent.putExtra("return_code", "SUCCESS");
			intent.putExtra("return_msg", "支付成功");
		}else if(errCode==-2){
			intent.putExtra("return_code", "CANCEL");
			intent.putExtra("return_msg", "取消支付");
		}else{
			intent.putExtra("return_code", "FAIL");
			intent.putExtra("return_msg", "微信客户端返回错误");
		}
		// Both entries are removed before sending, so a later result does not find this order's
		// data.
		PayPrefs.remove(this, out_trade_no);
		PayPrefs.remove(this, "out_trade_no");
		sendBroadcast(intent);
		log("WXPayEntryActivity--------->sendBroadcast");
		finish();
	}

	@Override
	protected void onDestroy() {
		log("WXPayEntryActivity--------->onDestroy");
		super.onDestroy();
	}
	
	
	private void log(String message) {
			Log.e("debugTag", message);
	}
}
