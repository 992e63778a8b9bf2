// Stand-in for the WeChat SDK (WeChat is a host app and a payment service): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete and holding only errCode, whereas the SDK's BaseResp is abstract and also has errStr
 * and getType.
 */
public class BaseResp {

	/** 0 paid, -2 cancelled, anything else failed. */
	public int errCode;
}
