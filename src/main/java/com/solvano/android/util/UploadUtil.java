/*
 * Posts one file as a multipart form with a single part named "file". It blocks the calling
 * thread, so it must run off the main thread. On success the reply body goes to the handler as an
 * UPLOAD_DONE message with the text in obj. Any failure, an error status included, ends in an
 * error toast through the same handler.
 */
package com.solvano.android.util;

import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a file as a multipart form (field "file"). The reply's body goes to the handler as
 * message 9.
 */
public class UploadUtil {

	public static final int UPLOAD_DONE = 9;

	public static void uploadFile(String url, String path, Handler handler) {
		// A random UUID boundary is unlikely to occur inside the file's bytes, where it would cut
		// the part short.
		String boundary = UUID.randomUUID().toString();
		File file = new File(path);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + boundary + "\r\n");
			out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The CRLF ends the file data, and the closing boundary carries the extra trailing
			// "--".
			out.writeBytes("\r\n--" + boundary + "--\r\n");
			out.close();
			// For an error status, getInputStream throws, so the failure toast is sent instead of
			// a reply.
			String reply = NetUtil.read(conn.getInputStream());
			conn.disconnect();
			Message msg = handler.obtainMessage(UPLOAD_DONE);
			msg.obj = reply;
			handler.sendMessage(msg);
		} catch (Exception e) {
			ErrorHelper.printError(e);
			MessageUtil.sendMessageStrToast(handler, "上传失败,请稍后重试");
		}
	}
}
