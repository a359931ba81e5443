/*
 * Tests the game activity's launch, NotifyService and BootReceiver, each test against a fresh
 * StandInServer. Results are read from the shared preferences, from the Unity, Chartboost and
 * NPUnityPlayerActivityUtility logs, and from Robolectric's records of started activities and
 * services.
 */
package com.tallaza.jetpackpets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quasalin.shprf.SharedPreferencesPlug;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JetpackPetsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(GameRun.REWARD_PREFS, Context.MODE_PRIVATE);
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = GameRun.startServer("US", "CA");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Draining the AsyncTasks lets the launch's geo-IP request and its result finish before the
	 * test looks.
	 */
	private ActivityController<JetpackPets> launch(Intent intent) throws Exception {
		ActivityController<JetpackPets> game = Robolectric.buildActivity(JetpackPets.class, intent).setup();
		GameRun.finishTasks();
		return game;
	}

	@Test
	public void firstLaunchInUsCaShowsTheInterstitialOnlyOnce() throws Exception {
		launch(null);
		assertEquals(Arrays.asList("/json"), StandInServer.requests);
		// Index 1 is read because the Chartboost class logs start calls too, and one precedes the
		// interstitial.
		assertEquals("showInterstitial Default", ShadowLog.getLogsForTag("Chartboost").get(1).msg);
		assertFalse(prefs.getBoolean("firstrunn", true));
		ShadowLog.clear();
		// With firstrunn now false, the second launch must log nothing to Chartboost, not even a
		// start.
		launch(null);
		assertTrue(ShadowLog.getLogsForTag("Chartboost").isEmpty());
	}

	@Test
	public void anAnswerWithoutTheKeysLeavesTheFirstRun() throws Exception {
		server.stop(0);
		// A null country and region leave both keys out of the geo-IP answer, since org.json's put
		// drops a key given null; the request is still made, but firstrunn stays true.
		server = GameRun.startServer(null, null);
		launch(null);
		assertEquals(Arrays.asList("/json"), StandInServer.requests);
		assertTrue(ShadowLog.getLogsForTag("Chartboost").isEmpty());
		assertTrue(prefs.getBoolean("firstrunn", true));
	}

	@Test
	public void noNetworkSendsNoRequest() throws Exception {
		// Without an active network, the launch must not reach the server at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(null);
		assertTrue(StandInServer.requests.isEmpty());
	}

	@Test
	public void launchWritesTheTimerStartsTheServiceAndTheTapSetsTheReward() throws Exception {
		launch(null);
		assertTrue(prefs.getLong("timerSrv", 0) > 0);
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		SharedPreferencesPlug unity = new SharedPreferencesPlug();
		// A plain launch leaves 4 for Unity; launches with "Clicked" and then "Other" leave 1, and
		// Unity's Write brings it back to 4.
		assertEquals(4, unity.Read(GameRun.REWARD_PREFS, "RewardSrv"));

		launch(new Intent(app, JetpackPets.class).putExtra("oog_Notif", "Clicked"));
		launch(new Intent(app, JetpackPets.class).putExtra("oog_Notif", "Other"));
		assertEquals(1, unity.Read(GameRun.REWARD_PREFS, "RewardSrv"));
		unity.Write("RewardSrv");
		assertEquals(4, unity.Read(GameRun.REWARD_PREFS, "RewardSrv"));
	}

	@Test
	public void activityEventsGoOnAndBackIsPassedOn() throws Exception {
		ActivityController<JetpackPets> game = launch(null);
		// The events run in order, and distinct() collapses repeats, so an event logged twice
		// still appears once in the expected list.
		game.newIntent(new Intent());
		game.get().onActivityResult(1, 0, null);
		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
		assertEquals(Arrays.asList("onStart", "onResume", "onNewIntent", "onActivityResult", "onBackPressed", "onStop", "onDestroy"),
				ShadowLog.getLogsForTag("NPUnityPlayerActivityUtility").stream().map(item -> item.msg).distinct().toList());
	}

	private static long checkThreads() throws Exception {
		// The short sleep gives a newly started check thread time to appear; a thread counts when
		// any frame of its stack is in NotifyService's first anonymous class.
		Thread.sleep(200);
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(NotifyService.class.getName() + "$1"))).count();
	}

	@Test
	public void notificationOpensTheGameWithTheRewardAndRqsOneStopsTheService() throws Exception {
		ServiceController<NotifyService> started = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		long checks = checkThreads();
		// A second start command must not start another check, so the thread count stays the same.
		NotifyService service = started.startCommand(0, 2).get();
		assertEquals(checks, checkThreads());
		Notification notification = GameRun.postNotification(service);
		assertEquals("JetPack Pets", notification.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(JetpackPets.class.getName(), tap.getComponent().getClassName());
		assertEquals("Clicked", tap.getStringExtra("oog_Notif"));

		// Receivers run on the idle; an RQS of 2 leaves the service running, and only
		// RQS_STOP_SERVICE makes it stop itself.
		app.sendBroadcast(new Intent(NotifyService.ACTION).putExtra("RQS", 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(service).isStoppedBySelf());
		app.sendBroadcast(new Intent(NotifyService.ACTION).putExtra("RQS", NotifyService.RQS_STOP_SERVICE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void bootWritesTheTimerAndStartsTheServiceOtherActionsDoNothing() {
		// Called directly with a non-boot action, the receiver must start nothing and write no
		// timer; only the real boot broadcast below does both.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(prefs.contains("timerSrv"));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getLong("timerSrv", 0) > 0);
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
