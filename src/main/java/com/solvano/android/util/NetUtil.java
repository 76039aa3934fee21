package com.solvano.android.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP for the server classes. Each call returns the reply's body, or null when the request
 * failed; a failure is also sent to the handler as an error toast.
 */
public class NetUtil {

	private static final int TIMEOUT = 15000;

	private Handler handler;

	public NetUtil(Handler handler, Context context) {
		this.handler = handler;
	}

	/** GET url?query. */
	public String get(String url, String query) {
		return request("GET", join(url, "?", query), null);
	}

	/** GET of a url that already has a query: url&query. */
	public String getAppendingQuery(String url, String query) {
		return request("GET", join(url, "&", query), null);
	}

	/** POST of a JSON body. */
	public String post(String url, String json) {
		return request("POST", url, json);
	}

	/** PUT of a JSON body to url + path. */
	public String put(String url, String path, String json) {
		return request("PUT", url + path, json);
	}

	private static String join(String url, String separator, String query) {
		// A null or empty query adds no separator, and the url is requested as it is.
		return query == null || query.length() == 0 ? url : url + separator + query;
	}

	private String request(String method, String url, String body) {
		HttpURLConnection conn = null;
		try {
			// The url is escaped here, so callers may pass spaces and Chinese text in the query
			// without encoding them.
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Only a request with a body writes one. GET passes null and sends no Content-Type.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// For codes of 400 and over, getInputStream throws, so the reply is read from the
			// error stream instead.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			String reply = read(in);
			// A code of 400 or over counts as a failure. Its body is read but thrown away, and the
			// caller gets null.
			if (code >= 400) {
				throw new java.io.IOException("HTTP " + code + " " + url);
			}
			return reply;
		} catch (Exception e) {
			ErrorHelper.printError(e);
			if (handler != null) {
				// The toast is sent only when the caller passed a handler.
				MessageUtil.sendMessageStrToast(handler, "网络连接失败,请稍后重试");
			}
			return null;
		} finally {
			if (conn != null) {
				// Runs on both success and failure, after the body has been read.
				conn.disconnect();
			}
		}
	}

	/** Percent-encodes what a URL can't carry as it is (spaces, Chinese text), as UTF-8. */
	static String escape(String url) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Only non-ASCII characters and spaces are escaped. %, & and ? pass through unchanged,
			// so a url that is already encoded stays as it was. A space becomes %20.
			if (c > 0x7f || c == ' ') {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			// A missing stream reads as empty text rather than null.
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// Always decodes as UTF-8, whatever charset the reply declares.
		return bytes.toString("UTF-8");
	}
}
