package com.bridero.speed.net;

/**
 * The one setting that points the code's fixed server addresses elsewhere: when the system
 * property speed.server (e.g. http://127.0.0.1:8085) is set, it takes the place of the scheme,
 * host and port of a fixed address, and the path and query stay.
 */
public final class ServerSetting {

	public static final String PROPERTY = "speed.server";

	public static String resolve(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		// For "http://log.example:8080/logPc.d?a=splitData" the path starts at "/logPc.d".
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

}
