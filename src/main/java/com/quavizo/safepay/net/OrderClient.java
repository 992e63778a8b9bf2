/*
 * Lazily created singleton that asks the order service for payment data for one trade number.
 * requestOrder wraps the number in a sorted map, and sendRequest sends it as GET query parameters
 * to AppConfig's pay URL. That URL must therefore be set before the call, and the reply or error
 * goes to the caller's callback.
 */
package com.quavizo.safepay.net;

import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.GetRequest;
import com.quavizo.safepay.AppConfig;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderClient {
	private OrderClient() {
    }

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static OrderClient instance;

    public static OrderClient getInstance() {
        if (instance == null) {
            synchronized (OrderClient.class) {
                if (instance == null) {
                    instance = new OrderClient();
                }
            }
        }
        return instance;
    }

	public void requestOrder(String out_trade_no, StringCallback mStringCallback) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("out_trade_no", out_trade_no);
		// 实际请求网络
		sendRequest(map, mStringCallback);
	}

	private void sendRequest(final Map<String, String> map, StringCallback mStringCallback) {
			
			GetRequest getRequest = OkHttpUtils.get(AppConfig.getPayUrl());
			Log.e("debugTag", "json-->"+new JSONObject(map).toString());
			getRequest.params(map);
			getRequest.connTimeOut(20 * 1000).readTimeOut(20 * 1000).writeTimeOut(10 * 60 * 1000);
			getRequest.execute(mStringCallback);
		
	}

}
