/*
 * Checks that a purchase check hands Unity the server's answer, and hands it an error message once
 * the server is stopped.
 */
package com.evvivan.u3d.plugins.google.iab;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tallaza.jetpackpets.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IabPluginTest {

	@Test
	public void theServersAnswerReachesUnityAndAnUnreachableServerFails() throws Exception {
		HttpServer server = GameRun.startServer("US", "CA");
		IabPlugin iab = new IabPlugin();
		iab.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/purchase";
		iab.checkOnServer("order-1", "signature-1");
		// Draining here lets the first check finish against the running server before it stops,
		// which fixes the order of the two Unity log entries asserted below; the first entry shows
		// the form body the server echoed back.
		GameRun.finishTasks();
		server.stop(0);
		iab.checkOnServer("order-1", "signature-1");
		GameRun.finishTasks();
		assertEquals("IabManager.OnServerResponse({\"received\":\"data=order-1&signature=signature-1\",\"paid\":false})", ShadowLog.getLogsForTag("Unity").get(0).msg);
		assertEquals("IabManager.OnServerError(Failed to connect to server.)", ShadowLog.getLogsForTag("Unity").get(1).msg);
	}
}
