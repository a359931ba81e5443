// Stand-in for the ad service: no ads are fetched; it logs the interstitial it would show.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
	private static final String TAG = "Chartboost";

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "start " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level logLevel) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
	}
}
