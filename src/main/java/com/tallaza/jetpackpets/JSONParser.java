package com.tallaza.jetpackpets;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

	/**
	 * GETs the URL and parses the body as a JSONObject; null when the request or the parse fails.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			return null;
		}
	}
}
