/*
 * Fetches a URL's body as UTF-8 text with a blocking HTTP GET, so it must be run off the main
 * thread.
 */
package com.pridavan.chamunda.ringtone;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebAPIRequest {
	/** HTTP GET of url; returns the body, or "" when the request fails. */
	public String performGet(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = con.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads in 4 KB chunks until the end of the stream, so the whole body is gathered
				// before it is decoded.
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
				return out.toString("UTF-8");
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
