/*
 * Restarts the reward-notification timer, starts NotifyService and records whether the app was
 * opened from the reward notification each time this activity is created. When a network is up, it
 * also looks up the device location through ip-api to decide whether to show a Chartboost
 * interstitial on first run. Lifecycle, intent and result events are passed to
 * NPUnityPlayerActivityUtility after the superclass call.
 */
package com.tallaza.jetpackpets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.evvivan.u3d.plugins.common.NPUnityPlayerActivityUtility;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JetpackPets extends UnityPlayerNativeActivity {
	private static final String TAG_PAIS = "countryCode";
	private static final String TAG_REGION = "region";
	private static final String URL = "http://ip-api.com/json";
	
	public static boolean oneTimeLeadbolt = false ;
	
	public static String PACKAGE_NAME;
    private SharedPreferences prefs;

    
	JetpackPets activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        prefs = getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);

		activity = this;
		
	    
		// With no active, connected network the location lookup is skipped, so firstrunn stays set
		// for a later launch.
		if (chkStatus()){
			new AsyncTaskParseJson().execute();
		}
		
		// This points prefs at the notificationserviceSrv file. onPostExecute runs on the UI
		// thread only after onCreate returns, so firstrunn is read and cleared in that file, not
		// in the package file.
		StartRewardSystem();
		
	}
	
	void StartRewardSystem(){
		
        PACKAGE_NAME = "com.tallaza.notificationserviceSrv";
		prefs = getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
		
		// Every launch stores the current time as timerSrv, which restarts the service's 36-hour
		// check.
		prefs.edit()
		.putLong("timerSrv", new Date().getTime() )
		.commit();

		Intent serviceIntent = new Intent(this, NotifyService.class);
		startService(serviceIntent);
		
		Bundle bExtra = getIntent().getExtras();
		if (bExtra != null) {
			// Bundle data available
			String extra = (String) bExtra.get("oog_Notif");
			if (extra != null && extra.equals("Clicked")) {
					// User has clicked on the notification
				prefs.edit()
				.putBoolean("RewardSrv", true )
				.commit();
			}
		}else{
			// Extras without oog_Notif leave RewardSrv unchanged; only a launch with no extras at
			// all sets it to false.
			prefs.edit()
			.putBoolean("RewardSrv", false )
			.commit();
		}

	}
    
	/**
	 * Returns true only when an active network exists and is both connected and available.
	 */
	public boolean chkStatus() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		return true;
	}
	
	public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

		final String TAG = "AsyncTaskParseJson.java";
		JSONArray dataJsonArr  = null;
		JSONObject json; 
		
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// instantiate our json parser
			JSONParser jParser = new JSONParser();

			// get json string from url
			json = jParser.getJSONFromUrl(URL);

			// The fetched object goes into the json field, which onPostExecute reads and checks
			// for null.
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
			try {
				// Shows the interstitial on first run for countryCode US with region CA, or NL
				// with region NH. A missing key throws JSONException, which skips clearing
				// firstrunn.
				if ( (json != null) && ( ((json.getString(TAG_PAIS).equals("US")) && (json.getString(TAG_REGION).equals("CA") ) ) ||
						((json.getString(TAG_PAIS).equals("NL")) && (json.getString(TAG_REGION).equals("NH") ))	)){
					
					if (activity.prefs.getBoolean("firstrunn", true)){
						showInterstitial();
					}
				}else{
					// Elsewhere, only on API 19 and above, Math.random() below 0.1 gives a
					// one-in-ten chance: 0.07 shows the ad and 0.4 does not.
					if (Build.VERSION.SDK_INT > 18){
						double rand = Math.random();
						if ((rand < 0.1) && ( activity.prefs.getBoolean("firstrunn", true) ) ){
	                        showInterstitial();
	                    }
	                }
				}
				
				// This is cleared after the first full check whether or not an interstitial was
				// shown, so later launches never reach showInterstitial.
				activity.prefs.edit().putBoolean("firstrunn", false).commit();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

		}
		void showInterstitial(){
			// Starts Chartboost with the app id and signature from string resources, runs its
			// create and start hooks, then shows the interstitial at the "Default" location.
			Chartboost.startWithAppId(activity, getResources().getString(R.string.cb_appid),
					getResources().getString(R.string.cb_appsig));
			    Chartboost.setLoggingLevel(CBLogging.Level.ALL);
			    Chartboost.onCreate(activity);
			    Chartboost.onStart(activity);
			    Chartboost.showInterstitial("Default");
		}
	}


	@Override
	public void onResume() {	    
	    super.onResume();
	    NPUnityPlayerActivityUtility.onResume( getIntent() );
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NPUnityPlayerActivityUtility.onNewIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NPUnityPlayerActivityUtility.onActivityResult(requestCode, resultCode, data); 
	}
	@Override
	protected void onStart() {
		super.onStart();
		NPUnityPlayerActivityUtility.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		NPUnityPlayerActivityUtility.onStop();
	}
	
	//The back press is only passed on when NPUnityPlayerActivityUtility has not handled it
	@Override
	public void onBackPressed() {
		if( NPUnityPlayerActivityUtility.onBackPressed() ){
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NPUnityPlayerActivityUtility.onDestroy();
	}
	
}
