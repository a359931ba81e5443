// Stand-in for the plug-ins' common library: it takes the activity's events and logs them.
// No plug-in here hooks an event, so the back press is never handled and always goes on.
package com.evvivan.u3d.plugins.common;

import android.content.Intent;
import android.util.Log;

public class NPUnityPlayerActivityUtility {
	private static void event(String name) {
		Log.d("NPUnityPlayerActivityUtility", name);
	}

	public static void onResume(Intent intent) { event("onResume"); }

	public static void onNewIntent(Intent intent) { event("onNewIntent"); }

	public static void onActivityResult(int requestCode, int resultCode, Intent data) { event("onActivityResult"); }

	public static void onStart() { event("onStart"); }

	public static void onStop() { event("onStop"); }

	public static boolean onBackPressed() {
		event("onBackPressed");
		return true;
	}

	public static void onDestroy() { event("onDestroy"); }
}
