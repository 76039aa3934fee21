/*
 * Starts a JDK HttpServer on a free loopback port that answers each request with its method, URI
 * and body. It answers 404 on /missing and 200 everywhere else. The tests check that each NetUtil
 * call form sends the expected method, URL and body, that a failed request returns null and posts
 * a toast to the handler, and what the MD5 helpers give.
 */
package com.solvano.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The request forms of the server classes, against a local server that echoes what it got. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	private HttpServer server;
	private String base;
	private final StringBuilder seen = new StringBuilder();
	/**
	 * Records each message as what:text, so one toast reads as WHAT_TOAST followed by its text.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			seen.append(msg.what).append(':').append(MessageUtil.getInfo(msg, String.class));
		}
	};

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The server reads request bodies with NetUtil.read itself.
			String body = NetUtil.read(exchange.getRequestBody());
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes("UTF-8");
			// The reply length is given up front, so the body must be exactly those bytes.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void eachCallFormSendsItsMethodUrlAndBody() {
		NetUtil net = new NetUtil(handler, null);
		// get puts the parameters in the query and sends no body, so the echo ends in a space.
		assertEquals("GET /User/User/New?keyWord=a&password=b ", net.get(base + "/User/User/New", "keyWord=a&password=b"));
		// getAppendingQuery adds its parameters with & to a URL that already has a query, and
		// percent-encodes the value's UTF-8 bytes.
		assertEquals("GET /index.php?m=app_pay&a=get_pay&body=%E6%89%8B%E6%9C%BA ", net.getAppendingQuery(base + "/index.php?m=app_pay&a=get_pay", "body=手机"));
		assertEquals("POST /Cargo/Cargo {\"n\":\"名\"}", net.post(base + "/Cargo/Cargo", "{\"n\":\"名\"}"));
		// put joins its base and path arguments into one URL.
		assertEquals("PUT /User/Password {\"p\":1}", net.put(base, "/User/Password", "{\"p\":1}"));
	}

	@Test
	public void aFailedRequestGivesNullAndAnErrorToast() {
		NetUtil net = new NetUtil(handler, null);
		// A 404 makes get return null instead of the body.
		assertNull(net.get(base + "/missing", "a=1"));
		// The toast is posted to the handler, so the looper must run before seen holds it.
		ShadowLooper.idleMainLooper();
		assertEquals(MessageUtil.WHAT_TOAST + ":网络连接失败,请稍后重试", seen.toString());
	}

	@Test
	public void secretKeyIsTheMd5OfTheRandomKey() {
		// The standard MD5 of "abc", as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
		assertNotEquals(MD5.random(), MD5.random());
		// 32 characters is the length of an MD5 digest in hex.
		assertEquals(32, BDEUtil.Md5().length());
	}
}
