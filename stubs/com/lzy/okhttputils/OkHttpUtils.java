// Replacement for com.lzy.okhttputils over okhttp3: only the members this project calls.
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;

import com.lzy.okhttputils.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static OkHttpClient client = new OkHttpClient();
	private static Handler handler;

	/** Answers are handed to the callbacks on the application's main thread. */
	public static void init(Application application) {
		handler = new Handler(application.getMainLooper());
	}

	public static GetRequest get(String url) {
		return new GetRequest(url);
	}

	public static OkHttpClient getClient() {
		return client;
	}

	public static Handler getHandler() {
		return handler;
	}
}
