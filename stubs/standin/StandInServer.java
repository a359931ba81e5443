// Stand-in, on loopback, for the servers that the game and its plug-ins talk to and that can't be
// reached from here: the geo-IP service, the Twitter API and the game's purchase-check server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {
	/** The path of each request received, in order. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static final Pattern TOKEN = Pattern.compile("oauth_token=\"[^\"]+\"");

	/**
	 * Starts the server on a free loopback port. The geo-IP service answers with this country and
	 * region; a null one is left out of the answer.
	 */
	public static HttpServer start(final String countryCode, final String region) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, countryCode, region);
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, String countryCode, String region) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		requests.add(path);
		JSONObject answer = new JSONObject();
		int status = 200;
		if (path.equals("/json")) {
			answer.put("countryCode", countryCode).put("region", region);
		} else if (path.equals("/purchase")) {
			// The purchase is never confirmed: the answer only says what was received.
			answer.put("received", body).put("paid", false);
		} else if (authorization == null || !TOKEN.matcher(authorization).find()) {
			status = 401;
			answer = error(89, "Invalid or expired token.");
		} else if (path.endsWith("/statuses/update.json")) {
			String text = "";
			for (String field : body.split("&")) {
				if (field.startsWith("status=")) text = URLDecoder.decode(field.substring(7), "UTF-8");
			}
			if (text.isEmpty()) {
				status = 403;
				answer = error(170, "Missing required parameter: status.");
			} else {
				answer.put("id", requests.size()).put("text", text);
			}
		} else if (path.endsWith("/account/verify_credentials.json")) {
			answer.put("id", 1).put("screen_name", "player");
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
	}
}
