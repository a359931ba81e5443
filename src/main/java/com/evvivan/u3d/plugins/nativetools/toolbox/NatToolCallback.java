package com.evvivan.u3d.plugins.nativetools.toolbox;

import com.unity3d.player.UnityPlayer;

class NatToolCallback {
	static final int kPhoneCallFail = 1;

	/**
	 * Tells Unity how a phone call went, as "callId,status".
	 */
	static void onPhoneCallFeedback(int callId, int status) {
		UnityPlayer.UnitySendMessage("NativeTools", "OnPhoneCallFeedback", callId + "," + status);
	}
}
