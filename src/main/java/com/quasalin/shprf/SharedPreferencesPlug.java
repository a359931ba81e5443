package com.quasalin.shprf;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class SharedPreferencesPlug {
	private SharedPreferences prefs;

	// Returns 1 when the flag is set, 4 otherwise
	public int Read(String prefsName, String id) {
		prefs = UnityPlayer.currentActivity.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
		// A missing key counts as unset, so it also returns 4.
		return (prefs.getBoolean(id, false)) ? 1 : 4;
	}
	
	// Uses the preferences opened by the last Read call
	public void Write(String id) {
		// Read must run first; before that prefs is null and this call throws.
		prefs.edit().putBoolean(id, false).commit();
	}
}
