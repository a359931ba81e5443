// Stand-in for the ad service's logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { ALL }
}
