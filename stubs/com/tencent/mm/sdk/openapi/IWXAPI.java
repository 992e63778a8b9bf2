// Stand-in for the WeChat SDK (WeChat is a host app and a payment service): the link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * These methods return void, whereas the SDK's registerApp, sendReq and handleIntent each return a
 * boolean.
 */
public interface IWXAPI {

	void registerApp(String appId);

	void sendReq(BaseReq req);

	void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
