package com.evvivan.u3d.plugins.google.iab;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The in-app billing plug-in's side that Unity calls to have the game's server check a purchase.
 */
public class IabPlugin {
	/** The game's purchase-check server, given by Unity. */
	public String serverUrl;

	public void checkOnServer(String purchaseData, String signature) {
		new ServerRequestTask(this).execute(purchaseData, signature);
	}

	/**
	 * POSTs both as the form fields "data" and "signature"; the server's body, or null when it
	 * can't be reached or answers with an error.
	 */
	String requestFromServer(String url, String purchaseData, String signature) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("data=" + URLEncoder.encode(purchaseData, "UTF-8") + "&signature=" + URLEncoder.encode(signature, "UTF-8")).getBytes("UTF-8"));
			}
			try (InputStream in = connection.getInputStream()) {
				return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
