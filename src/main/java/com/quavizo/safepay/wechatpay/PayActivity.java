/*
 * Starts a WeChat payment for an order number passed in by another app. onCreate reads the
 * caller's package, the order number, an optional service URL and the orientation from the intent,
 * and records which package owns the order in PayPrefs. It then fetches the order through
 * OrderClient; a usable reply becomes a PayReq sent to WeChat, and the result later arrives in
 * WXPayEntryActivity. Any failure is broadcast straight back to the caller by setReturn, and both
 * paths finish the activity.
 */
package com.quavizo.safepay.wechatpay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quavizo.safepay.AppConfig;
import com.quavizo.safepay.R;
import com.quavizo.safepay.net.OrderClient;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends AppCompatActivity {
	
	final IWXAPI msgApi= WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	String out_trade_no;
	String packageName;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		dialog = ProgressDialog.show(this, "提示", "正在支付中...",false,true);
		log("PayActivity--------->onCreate");
		// With no extras nothing is requested, and the activity stays open behind its progress
		// dialog.
		if(getIntent().getExtras()!=null){
			packageName  = getIntent().getStringExtra("package");
			out_trade_no = getIntent().getStringExtra("out_trade_no");
			String wx_url = getIntent().getStringExtra("wx_url");
			
			// An empty or missing wx_url keeps the URL already stored in AppConfig.
			if(!TextUtils.isEmpty(wx_url)){
				AppConfig.setPayUrl(wx_url);
			}
			// Defaults to -1 when absent, which matches neither constant and leaves the
			// orientation unchanged.
			int orientation = getIntent().getIntExtra("orientation", -1);
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else if(orientation == Configuration.ORIENTATION_PORTRAIT){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// remember which package started this order, so the result can be sent back to it
			PayPrefs.putString(this, out_trade_no, packageName);
			if(!TextUtils.isEmpty(out_trade_no)){
				OkHttpUtils.init(getApplication());
				OrderClient.getInstance().requestOrder(out_trade_no, new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						handleResponse(s, call, response);
					}

					public void handleResponse(String s, Call call, Response response){
						try {
							log("wx_url----->"+"response ："+s);
							JSONObject jsonObject = new JSONObject(s);
							JSONObject data = jsonObject.optJSONObject("data");
							int state = jsonObject.optInt("state");
							String msg = jsonObject.optString("msg");
							
							// Only state 1 together with a data object counts as success; for
							// example, state 1 without data, or a reply lacking state (optInt
							// gives 0), goes to setReturn with the server's msg.
							if(state == 1 && data!=null){
								log("setWechatPay");
								setWechatPay(data);
							}else{
								setReturn("FAIL", msg);
								log("Fail_message:"+msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							setReturn("FAIL", "微信订单解析失败,请联系服务商");
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						setReturn("FAIL", "生成微信订单失败，请检查网络");
					}
				});
			}else{
				setReturn("FAIL", "微信订单为空,请联系服务商");
			}
		}

	}

	private void setWechatPay(JSONObject msgData) {
		req = new PayReq();
		req.appId			=	msgData.optString("appid");
		AppConfig.setAppId(msgData.optString("appid"));
		req.partnerId		=	msgData.optString("partnerid");
		req.prepayId		=	msgData.optString("prepayid");
		// Stores the current order number under the fixed key out_trade_no, which
		// WXPayEntryActivity reads to find the order and then its owning package.
		PayPrefs.putString(this, "out_trade_no", out_trade_no);
		
		req.packageValue	=	msgData.optString("package");
		req.nonceStr		=	msgData.optString("noncestr");
		req.timeStamp		=	msgData.optString("timestamp");
		req.sign			=	msgData.optString("sign");
		sendPayReq();
	}

	private void sendPayReq() {
		// Registers with the app id just copied from this order's reply, not the value AppConfig
		// started with.
		msgApi.registerApp(AppConfig.getAppId());
		msgApi.sendReq(req);
		log("PayActivity--------->调用微信");
		// Finishes without broadcasting; the result is sent later from WXPayEntryActivity.
		finish();
	}
	
	private void setReturn(String return_code, String return_msg) {
		Intent intent = new Intent();
		// Limits the broadcast to the package that started this order.
		intent.setPackage(packageName);
		intent.setAction("com.quavizo.wxpay.plugin.recive");
		intent.putExtra("out_trade_no", out_trade_no);
		intent.putExtra("return_code", return_code);
		intent.putExtra("return_msg", return_msg);
		PayPrefs.remove(this, "out_trade_no");
		sendBroadcast(intent);
		log("sendBroadcast--------->return_code:"+return_code+"----------------->return_msg:"+return_msg);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		log("PayActivity--------->onDestroy");
		super.onDestroy();
		// The dialog is shown in onCreate, so it is dismissed here whichever path finished the
		// activity.
		if(dialog!=null)
		dialog.dismiss();
	}
	
	private void log(String message) {
			Log.e("debugTag", message);
	}
	
}
