/*
 * Holds the API base URL that every request is built on, and a network check that callers run
 * before going online.
 */
package com.pridavan.chamunda.ringtone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {
	/**
	 * API base URL; callers append a page number, "top20" or "download&id=" and an id. Defaults to
	 * the ringtone server stand-in (stubs/server) on this machine; tests point it at their own.
	 */
	public static String Path = "http://127.0.0.1:8080/api?q=";

	/** Whether the device has a connected network. */
	public static boolean isOnline(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and null counts as offline
		// here rather than throwing.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
