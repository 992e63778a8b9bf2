// Stand-in for the WeChat SDK (WeChat is a host app and a payment service): hands the app id and
// each request to WeChat's package as intents, and reads WeChat's answer from the intent it starts us with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_REGISTER = "com.tencent.mm.sdk.REGISTER_APP";
	public static final String ACTION_REQUEST = "com.tencent.mm.sdk.SEND_REQ";

	/** The context is kept and used only later: an activity may call this before it has its base context. */
	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public void registerApp(String registeredId) {
				context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WECHAT_PACKAGE)
						.putExtra("appId", registeredId));
			}

			@Override
			public void sendReq(BaseReq req) {
				Intent intent = new Intent(ACTION_REQUEST).setPackage(WECHAT_PACKAGE);
				Bundle fields = new Bundle();
				req.toBundle(fields);
				context.startActivity(intent.putExtras(fields));
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Always calls onResp, whereas the SDK's handleIntent returns false without
				// calling the handler for an intent not from WeChat, and passes requests to onReq.
				BaseResp resp = new BaseResp();
				// an intent without WeChat's answer is never taken as paid
				resp.errCode = intent.getIntExtra("errCode", -1);
				handler.onResp(resp);
			}
		};
	}
}
