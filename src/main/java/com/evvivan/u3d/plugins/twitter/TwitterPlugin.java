package com.evvivan.u3d.plugins.twitter;

import twitter4j.HttpClientFactory;
import twitter4j.HttpRequest;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The Twitter plug-in that Unity calls. Its Twitter client takes twitter4j's own settings (the
 * app's consumer key and secret, the API's base URL), read when the plug-in is made.
 */
public class TwitterPlugin {
	final Twitter twitter = new TwitterFactory("/").getInstance();

	public void login(String token, String tokenSecret) {
		new TwitterAuthTask(this).execute(token, tokenSecret);
	}

	public void tweet(String text) {
		new TwitterUpdateTask(this).execute(new StatusUpdate(text));
	}

	public void request(String method, String resource, String[] names, String[] values) {
		new TwitterRequestTask(this).execute(new TwitterRequest(method, resource, names, values));
	}

	/** Each of these answers "true", or the reason why it failed. */
	String authenticate(String token, String tokenSecret) {
		try {
			twitter.setOAuthAccessToken(new AccessToken(token, tokenSecret));
			twitter.verifyCredentials();
			return "true";
		} catch (Exception e) {
			return reason(e);
		}
	}

	String postStatus(StatusUpdate status) {
		try {
			twitter.updateStatus(status);
			return "true";
		} catch (Exception e) {
			return reason(e);
		}
	}

	String sendRequest(TwitterRequest request) {
		try {
			HttpClientFactory.getInstance(twitter.getConfiguration().getHttpClientConfiguration()).request(new HttpRequest(request.method,
					twitter.getConfiguration().getRestBaseURL() + request.resource, request.parameters, twitter.getAuthorization(), null));
			return "true";
		} catch (Exception e) {
			return reason(e);
		}
	}

	private static String reason(Exception e) {
		if (e instanceof TwitterException && ((TwitterException) e).getErrorMessage() != null) {
			return ((TwitterException) e).getErrorMessage();
		}
		return e.getMessage();
	}
}
