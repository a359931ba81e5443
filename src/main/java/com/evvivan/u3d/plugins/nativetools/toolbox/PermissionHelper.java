package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

class PermissionHelper {

	/**
	 * Whether the app holds the permission. When it doesn't and reportMissing is set, the message
	 * is logged.
	 */
	static boolean checkPermission(String permission, boolean reportMissing, String message) {
		boolean granted = UnityPlayer.currentActivity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		if (!granted && reportMissing) {
			Log.w("NativeTools", message + ": " + permission + " is not granted");
		}
		return granted;
	}
}
