/*
 * Runs the app's LoginServer and ProductServer against an in-process ShopBackend on a free port,
 * set as this JVM's HTTP proxy so that the app's own URLs reach it. Every call passes one random
 * key together with its MD5 secret. One test walks through session, image code, registration and
 * login; the other adds, changes and deletes a cart line. Both check the errorCode of each reply
 * and, where it matters, the backend's state.
 */
package com.solvano.android.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.solvano.android.util.MD5;
import com.solvano.backend.ShopBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's server classes over NetUtil against the backend replacement, reached as a proxy. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerTest {

	private ShopBackend backend;
	private LoginServer login;
	private ProductServer product;
	/**
	 * One random key per test instance; the secret is its MD5, which is the relation NetUtilTest
	 * pins.
	 */
	private final String key = MD5.random(), secret = MD5.md5(key);

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which port() then reads back. The proxy
		// properties stay set after stop, and the next test's useAsProxy overwrites them with its
		// own port.
		backend = new ShopBackend(0);
		backend.start();
		backend.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper());
		login = new LoginServer(app, handler);
		product = new ProductServer(app, handler);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Throws JSONException if the reply is not JSON or lacks errorCode.
	 */
	private static int code(String reply) throws Exception {
		return new JSONObject(reply).getInt("errorCode");
	}

	@Test
	public void registerWithTheImageCodeThenLogIn() throws Exception {
		// The backend returns a new session id in returnValue, and obtain_verify stores a
		// four-digit image code for that session.
		String session = new JSONObject(login.obtain_sessionid(key, secret)).getString("returnValue");
		assertEquals(0, code(login.obtain_verify(session, key, secret)));
		// The code is four digits, so "0000x" never matches and registration fails with 1002
		// before any account is made.
		assertEquals(1002, code(login.obtain_register("lily", "p&w=1", "0000x", session, "Lily", key, secret)));
		// Reads the code the backend drew, as a person would read it from the image.
		String made = login.obtain_register("lily", "p&w=1", backend.imageCode(session), session, "Lily", key, secret);
		assertEquals(1000, code(made));
		// The test expects the request object built by verify to carry no password field.
		login.verify(0, "13800000000", key, secret);
		assertFalse(login.jsonObject.has("password"));
		JSONObject user = new JSONObject(login.obtain_login("lily", "p&w=1", key, secret));
		assertEquals(18000, user.getInt("errorCode"));
		assertEquals("Lily", user.getJSONObject("returnObject").getString("nickName"));
		// The backend checks the account before the password, so a wrong password gives 18004 and
		// an unknown name gives 18003.
		assertEquals(18004, code(login.obtain_login("lily", "wrong", key, secret)));
		assertEquals(18003, code(login.obtain_login("nobody", "p&w=1", key, secret)));
	}

	@Test
	public void cartLinesAddChangeAndDelete() throws Exception {
		String user = backend.user("demo").get("uuid").getAsString();
		// A spec already in the cart is merged into its line: 2 then 1 gives one line of 3.
		assertEquals(35000, code(product.addCarProduct(user, "p1-s1", "2", key, secret)));
		assertEquals(35000, code(product.addCarProduct(user, "p1-s1", "1", key, secret)));
		JSONObject line = new JSONObject(product.getCarList(user, key, secret)).getJSONObject("returnObject")
				.getJSONArray("cargos").getJSONObject(0);
		assertEquals(3, line.getInt("goodCount"));
		// updateCar's count is taken away, so 3 - 1 leaves 2, and the backend answers 37000.
		assertEquals(37000, code(product.updateCar(user, "p1-s1", 1, key, secret)));
		assertEquals(2, backend.cart(user).get(0).get("goodCount").getAsInt());
		product.delCar(user, "p1-s1", key, secret);
		// The cart-number reply carries the line count in returnObject, so 0 means delCar removed
		// the only line.
		assertEquals(0, new JSONObject(product.obtain_product_number(user, key, secret)).getInt("returnObject"));
	}
}
