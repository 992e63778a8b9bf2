/*
 * Holds the WeChat app id and order-service URL as mutable static values shared process-wide;
 * PayActivity overwrites both before they are read.
 */
package com.quavizo.safepay;

public class AppConfig {
	private static String appId = "YOUR_WECHAT_APP_ID";
	private static String payUrl = "http://sdk.example/index.php/sdkv6/wxapppay";
	public static String getAppId() {
		return appId;
	}
	public static void setAppId(String appId) {
		AppConfig.appId = appId;
	}
	public static String getPayUrl() {
		return payUrl;
	}
	public static void setPayUrl(String payUrl) {
		AppConfig.payUrl = payUrl;
	}

}
