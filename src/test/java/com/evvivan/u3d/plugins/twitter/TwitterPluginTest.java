/*
 * Runs login, tweet and API request against StandInServer and checks the one Unity message each
 * sends: success, the server's error text, or the connection error.
 */
package com.evvivan.u3d.plugins.twitter;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tallaza.jetpackpets.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TwitterPluginTest {
	private HttpServer server;
	private TwitterPlugin twitter;

	@Before
	public void startServer() throws Exception {
		server = GameRun.startServer("US", "CA");
		twitter = new TwitterPlugin();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Clearing the log after reading entry 0 means each check sees only the message of the call
	 * just before it.
	 */
	private static String unity() throws Exception {
		GameRun.finishTasks();
		String message = ShadowLog.getLogsForTag("Unity").get(0).msg;
		ShadowLog.clear();
		return message;
	}

	@Test
	public void loginFailsWithAnEmptyTokenThenPostAndRequestSucceed() throws Exception {
		// A separate plugin takes the empty token, so the failed login leaves the shared plugin's
		// client untouched; the server rejects any Authorization header without a nonempty
		// oauth_token.
		new TwitterPlugin().login("", "");
		assertEquals("TwitterManager.OnLoginFailed(Invalid or expired token.)", unity());
		twitter.login("player-token", "player-secret");
		assertEquals("TwitterManager.OnLoginSucceeded()", unity());
		twitter.tweet("Playing");
		assertEquals("TwitterManager.OnPostStatusSucceeded()", unity());
		twitter.tweet("");
		// An empty status reaches the server with no text, and the server answers 403 with this
		// message.
		assertEquals("TwitterManager.OnPostStatusFailed(Missing required parameter: status.)", unity());
		twitter.request("GET", "statuses/home_timeline.json", new String[] {"count"}, new String[] {"1"});
		assertEquals("TwitterManager.OnRequestSucceeded()", unity());
	}

	@Test
	public void anUnreachableApiEndsInAFailureWithAReason() throws Exception {
		server.stop(0);
		twitter.login("player-token", "player-secret");
		assertEquals("TwitterManager.OnLoginFailed(Connection refused)", unity());
	}
}
