// Replacement for com.lzy.okhttputils: a real GET over okhttp3, the params sent as the query.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the URL with each param as a query pair; execute enqueues the GET on a copy of the shared
 * client with these timeouts and posts the result to the init handler.
 */
public class GetRequest {

	private final HttpUrl.Builder url;
	private long connTimeOut = 10 * 1000, readTimeOut = 10 * 1000, writeTimeOut = 10 * 1000;

	public GetRequest(String url) {
		this.url = HttpUrl.get(url).newBuilder();
	}

	public GetRequest params(Map<String, String> params) {
		for (Map.Entry<String, String> param : params.entrySet()) {
			url.addQueryParameter(param.getKey(), param.getValue());
		}
		return this;
	}

	public GetRequest connTimeOut(long millis) {
		connTimeOut = millis;
		return this;
	}

	public GetRequest readTimeOut(long millis) {
		readTimeOut = millis;
		return this;
	}

	public GetRequest writeTimeOut(long millis) {
		writeTimeOut = millis;
		return this;
	}

	public void execute(final StringCallback callback) {
		OkHttpUtils.getClient().newBuilder()
				.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
				.readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
				.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
				.build()
				.newCall(new Request.Builder().url(url.build()).get().build())
				.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						OkHttpUtils.getHandler().post(() -> callback.onError(call, null, e));
					}

					@Override
					public void onResponse(Call call, Response response) {
						try {
							String body = response.body().string();
							OkHttpUtils.getHandler().post(() -> {
								if (response.isSuccessful()) {
									callback.onSuccess(body, call, response);
								} else {
									callback.onError(call, response, new IOException("HTTP " + response.code()));
								}
							});
						} catch (IOException e) {
							onFailure(call, e);
						}
					}
				});
	}
}
