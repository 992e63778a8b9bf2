// Stand-in for the WeChat SDK (WeChat is a host app and a payment service): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Has no transaction, openId or getType, unlike the SDK's BaseReq.
 */
public abstract class BaseReq {

	/** Writes the request's fields, as they are handed to WeChat. */
	public abstract void toBundle(Bundle bundle);
}
