package com.evvivan.u3d.plugins.google.iab;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the purchase check's result to Unity, one message each.
 */
class IabCallbacks {
	private static final IabCallbacks instance = new IabCallbacks();

	static IabCallbacks getInstance() {
		return instance;
	}

	void onServerResponse(String response) {
		UnityPlayer.UnitySendMessage("IabManager", "OnServerResponse", response);
	}

	void onServerError(String error) {
		UnityPlayer.UnitySendMessage("IabManager", "OnServerError", error);
	}
}
