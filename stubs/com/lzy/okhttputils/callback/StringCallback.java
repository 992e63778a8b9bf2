// Replacement for com.lzy.okhttputils: the callback of a request, run on the main thread.
package com.lzy.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

	/** A 2xx answer, with its body. */
	public abstract void onSuccess(String s, Call call, Response response);

	/** A failed call (response is null) or an answer of another status. */
	public void onError(Call call, Response response, Exception e) {
		Log.e("OkHttpUtils", "request failed", e);
	}
}
