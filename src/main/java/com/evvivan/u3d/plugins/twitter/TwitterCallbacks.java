/*
 * Relays each Twitter task's outcome to Unity's "TwitterManager" object through one shared
 * instance, with one Unity method for each outcome.
 */
package com.evvivan.u3d.plugins.twitter;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the result of each Twitter task to Unity, one message each.
 */
class TwitterCallbacks {
	private static final TwitterCallbacks instance = new TwitterCallbacks();

	static TwitterCallbacks getInstance() {
		return instance;
	}

	/**
	 * Successes send an empty message and failures send the reason text, so Unity tells them apart
	 * by method name alone.
	 */
	private void send(String method, String message) {
		UnityPlayer.UnitySendMessage("TwitterManager", method, message);
	}

	void onLoginSucceeded() { send("OnLoginSucceeded", ""); }

	void onLoginFailed(String reason) { send("OnLoginFailed", reason); }

	void onPostStatusSucceeded() { send("OnPostStatusSucceeded", ""); }

	void onPostStatusFailed(String reason) { send("OnPostStatusFailed", reason); }

	void onRequestSucceeded() { send("OnRequestSucceeded", ""); }

	void onRequestFailed(String reason) { send("OnRequestFailed", reason); }
}
