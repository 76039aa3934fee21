package com.solvano.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvano.android.model.User;
import com.solvano.android.project.R;
import com.solvano.android.util.DataUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solvano.backend.ShopBackend;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

/** Test helper: the backend replacement, reached as the app's proxy, and waiting on the app. */
public class BackendRule extends ExternalResource {

	public ShopBackend backend;

	@Override
	protected void before() throws Exception {
		// A fresh backend for each test, stopped in after().
		backend = new ShopBackend(0);
		backend.start();
		backend.useAsProxy();
	}

	@Override
	protected void after() {
		backend.stop();
	}

	/** Saves the backend's demo account as the app's logged-in user, as a login does; its uuid. */
	public String logInDemo() {
		return logIn("demo");
	}

	/** Saves a backend account as the app's logged-in user; its uuid. */
	public String logIn(String account) {
		JsonObject demo = backend.user(account);
		User user = new User();
		// userId and keyWord mirror uuid and the account, as the app's logged-in user carries
		// both.
		user.uuid = user.userId = demo.get("uuid").getAsString();
		user.accountName = user.keyWord = account;
		user.nickname = demo.get("nickName").getAsString();
		user.mobile = demo.get("mobile").getAsString();
		user.level = demo.get("level").getAsString();
		// The app reads its logged-in user from the "userInfo" preferences.
		DataUtil.saveUser(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE), user);
		return user.uuid;
	}

	/** Logs in on the login screen with account and password, as a user does. */
	public static void logIn(com.solvano.android.project.LoginActivity login, String account, String password) {
		((android.widget.EditText) login.findViewById(R.id.login_name_et)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.login_psd_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	/** Places an order of count of a spec for the user, through the app's server classes as OkorderActivity does. */
	public String placeOrder(String user, String spec, String count) throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
		// The order is built from the cart, so the line goes there first.
		new com.solvano.android.server.ProductServer(app, handler).addCarProduct(user, spec, count, "k", "s");
		com.solvano.android.server.PersonServer persons = new com.solvano.android.server.PersonServer(app, handler);
		// An address is added only if the user has none, so later calls reuse the first one.
		if (backend.addresses(user).isEmpty()) {
			persons.obtain_add_address("13800000000", "张三", "人民路1号", "1", "101", "10101", user, "k", "s");
		}
		// Only the first cart line is ordered.
		persons.obtain_order(user, backend.cart(user).get(0).get("uuid").getAsString(), "k", "s");
		String address = backend.addresses(user).get(0).get("uuid").getAsString();
		// The new order's uuid comes from returnObject in the JSON reply.
		return new org.json.JSONObject(persons.submit_order(user, address, 3, "", "k", "s")).getJSONObject("returnObject").getString("uuid");
	}

	/** The text of the app's last toast (its own toast view, or a plain one). */
	public static String toastText() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		// The app's toasts use their own layout with an R.id.tv text. Plain toasts have no such
		// view, so their text is read instead.
		TextView tv = ShadowToast.getLatestToast().getView() == null ? null
				: (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv);
		return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds (the app's threads answer through it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives the app 10 seconds before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what background threads posted to the main thread, so their results are handled
			// before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Leaves time for the background threads to answer.
			Thread.sleep(20);
		}
	}
}
