/*
 * Tests dialing through PhoneCallHelper from a launched game: with CALL_PHONE granted, a call
 * intent for the number starts; without it, nothing starts and Unity hears nothing; and a call
 * that can't start is reported to Unity.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tallaza.jetpackpets.JetpackPets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallHelperTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Activity dial(boolean granted) {
		// With no active network the game's launch sends no request, so these tests need no
		// server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity game = Robolectric.buildActivity(JetpackPets.class).setup().get();
		if (granted) shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		new PhoneCallHelper(game).showOnUiThread("5550100");
		// Idling runs whatever showOnUiThread queued on the main thread before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	@Test
	public void withCallPhoneTheNumberIsCalled() {
		Intent call = shadowOf(dial(true)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}

	@Test
	public void withoutCallPhoneNothingIsStarted() {
		assertNull(shadowOf(dial(false)).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
	}

	@Test
	public void aCallThatCantStartSendsUnityTheFailure() {
		// With checkActivities on, an intent that no activity resolves can't start, so the failure
		// path sends call id 0 with kPhoneCallFail.
		shadowOf(app).checkActivities(true);
		dial(true);
		assertEquals("NativeTools.OnPhoneCallFeedback(0," + NatToolCallback.kPhoneCallFail + ")", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
