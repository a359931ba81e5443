package com.evvivan.u3d.plugins.twitter;

import twitter4j.HttpParameter;
import twitter4j.RequestMethod;

/**
 * A request to the Twitter API: its method, its resource under the API's base URL and its
 * parameters, given as names and values in the same order.
 */
class TwitterRequest {
	final RequestMethod method;
	final String resource;
	final HttpParameter[] parameters;

	TwitterRequest(String method, String resource, String[] names, String[] values) {
		this.method = RequestMethod.valueOf(method);
		this.resource = resource;
		parameters = new HttpParameter[names.length];
		for (int i = 0; i < names.length; i++) {
			parameters[i] = new HttpParameter(names[i], values[i]);
		}
	}
}
