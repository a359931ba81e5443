/*
 * Plays the whole game once under Robolectric as a printed walkthrough and gives the other tests
 * their shared helpers. startServer aims the JDK's HTTP proxy and twitter4j at a fresh
 * StandInServer. finishTasks drains queued AsyncTasks and the main looper, and postNotification
 * runs the notify step of NotifyService's check directly. After each step, run() prints that
 * step's Unity and Chartboost lines.
 */
package com.tallaza.jetpackpets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.evvivan.u3d.plugins.google.iab.IabPlugin;
import com.evvivan.u3d.plugins.twitter.TwitterPlugin;
import com.quasalin.shprf.SharedPreferencesPlug;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start: plays the host's part (Android and the servers) and Unity's part through each job,
 * and prints what came back. Run it with: mvn -q test -Dtest=GameRun
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
	/**
	 * Name of the shared preferences file where the game keeps firstrunn and timerSrv and where
	 * Unity reads RewardSrv.
	 */
	public static final String REWARD_PREFS = "com.tallaza.notificationserviceSrv";

	/** Starts the stand-in server; the JDK's proxy setting and twitter4j's settings point at it. */
	public static HttpServer startServer(String countryCode, String region) throws Exception {
		HttpServer server = StandInServer.start(countryCode, region);
		// The list is static and outlives each server, so it is cleared to start every test's
		// record empty.
		StandInServer.requests.clear();
		// With this proxy, HTTP requests for other hosts reach the loopback server, which answers
		// by path alone; the game's geo-IP lookup arrives as /json.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// twitter4j reads these properties when a TwitterPlugin is made, so a plugin built before
		// this call would miss them.
		System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/1.1/");
		System.setProperty("twitter4j.oauth.consumerKey", "stand-in-key");
		System.setProperty("twitter4j.oauth.consumerSecret", "stand-in-secret");
		return server;
	}

	/** Waits for the AsyncTasks started so far, then runs their results on the main thread. */
	public static void finishTasks() throws Exception {
		// This empty task runs only after every task queued on the serial executor before it, so
		// waiting on it, for at most 60 seconds, waits for them all; the idle then delivers their
		// results.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(60, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the Notify() of NotifyService's hourly check, whose hour's sleep can't be cut short. */
	public static Notification postNotification(NotifyService service) throws Exception {
		// The check is NotifyService's first anonymous class, built by reflection with the service
		// as its outer instance so that Notify() can be called at once.
		Object check = open(Class.forName(NotifyService.class.getName() + "$1").getDeclaredConstructor(NotifyService.class)).newInstance(service);
		open(check.getClass().getDeclaredMethod("Notify")).invoke(check);
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
	}

	private static <T extends java.lang.reflect.AccessibleObject> T open(T member) {
		member.setAccessible(true);
		return member;
	}

	private static void show(String step) {
		System.out.println("== " + step);
		// Only Unity and Chartboost lines print, but the whole log is cleared so the next step
		// shows only its own lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Unity") || item.tag.equals("Chartboost")) System.out.println("   " + item.tag + ": " + item.msg);
		}
		ShadowLog.clear();
	}

	@Test
	public void run() throws Exception {
		HttpServer server = startServer("US", "CA");
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences(REWARD_PREFS, Context.MODE_PRIVATE);
		SharedPreferencesPlug unity = new SharedPreferencesPlug();

		Activity game = Robolectric.buildActivity(JetpackPets.class).setup().get();
		finishTasks();
		show("launch: requests " + StandInServer.requests + ", firstrunn " + prefs.getBoolean("firstrunn", true) + ", timerSrv "
				+ prefs.getLong("timerSrv", 0) + ", started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName()
				+ ", Unity reads RewardSrv " + unity.Read(REWARD_PREFS, "RewardSrv"));

		Notification notification = postNotification(Robolectric.buildService(NotifyService.class).create().startCommand(0, 1).get());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		show("notification 100 '" + notification.extras.getString(Notification.EXTRA_TITLE) + "', its tap: " + tap + " oog_Notif=" + tap.getStringExtra("oog_Notif"));
		// JetpackPetsTest expects RewardSrv to be 4 after a plain launch, 1 after launches with
		// "Clicked" and then "Other", and 4 again after Unity's write.
		game = Robolectric.buildActivity(JetpackPets.class, tap).setup().get();
		int reward = unity.Read(REWARD_PREFS, "RewardSrv");
		unity.Write("RewardSrv");
		show("launch from the tap: Unity reads RewardSrv " + reward + ", writes it, reads " + unity.Read(REWARD_PREFS, "RewardSrv"));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		show("boot: timerSrv " + prefs.getLong("timerSrv", 0) + ", started " + shadowOf(app).getNextStartedService().getComponent().getShortClassName());

		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		Class<?> phone = Class.forName("com.evvivan.u3d.plugins.nativetools.toolbox.PhoneCallHelper");
		// Reflection with setAccessible lets code outside the toolbox package build the helper and
		// call dialNumber; the permission granted above lets the call intent start.
		open(phone.getDeclaredMethod("dialNumber", String.class)).invoke(open(phone.getConstructor(Activity.class)).newInstance(game), "5550100");
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(game).getNextStartedActivity();
		show("phone call: " + call.getAction() + " " + call.getData());

		TwitterPlugin twitter = new TwitterPlugin();
		twitter.login("player-token", "player-secret");
		finishTasks();
		twitter.tweet("Playing Jetpack Pets");
		finishTasks();
		twitter.request("GET", "statuses/home_timeline.json", new String[] {"count"}, new String[] {"1"});
		finishTasks();
		show("Twitter: login, post, request");

		IabPlugin iab = new IabPlugin();
		// The purchase server is the same loopback server; its /purchase answer echoes the form
		// body it received, with paid false.
		iab.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/purchase";
		iab.checkOnServer("{\"orderId\":\"1\"}", "signature");
		finishTasks();
		show("purchase check");
		server.stop(0);
	}
}
