/*
 * Drives the login screen's QQ and WeChat buttons under Robolectric against the rule's backend,
 * then checks the stored user (an empty uuid means nobody is signed in) and the next activity
 * started. The QQ test first clicks with no SDK account set, then with one, and expects a backend
 * login followed by the phone screen. The WeChat test logs in, binds that WeChat account to the
 * demo user from the binding screen, logs out, and logs in with WeChat again to land on demo.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.solvano.android.BackendRule;
import com.solvano.android.util.DataUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** QQ and WeChat sign-in through the SDK stand-ins: a login at the backend, then a phone to bind. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	/**
	 * The test reads the rule's backend directly to see the demo user's WeChat binding flag.
	 */
	@Rule
	public BackendRule server = new BackendRule();

	@After
	public void nobodySignedIn() {
		// signInForTest is static, so what it holds is not tied to this instance; both SDKs are
		// set back to nulls after every test.
		Tencent.signInForTest(null, null, null);
		WXAPIFactory.signInForTest(null, null, null);
	}

	@Test
	public void qqLogsInAtTheBackendAndAsksForAPhone() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq_iv).performClick();
		// With no SDK account set, the click must leave the screen open and store no user; the
		// condition is already true, so waitFor has nothing to wait for.
		waitFor(() -> true);
		assertFalse(login.isFinishing());
		assertEquals("", DataUtil.getUser(login).uuid);

		Tencent.signInForTest("qq-open-1", "小企鹅", "http://mall-api.example/img/qq.png");
		login.findViewById(R.id.login_qq_iv).performClick();
		// A non-empty uuid marks the backend login as done; the nickname comes from the SDK
		// account set just above.
		waitFor(() -> !DataUtil.getUser(login).uuid.isEmpty());
		assertEquals("小企鹅", DataUtil.getUser(login).nickname);
		// The first activity started must be the phone screen; getNextStartedActivity consumes it,
		// while peek leaves it in place.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(WithPhoneActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wechatLogsInAndBindsToAnAccount() throws Exception {
		// The WeChat account is set before the screen is built, unlike the QQ test, so the first
		// click already logs in.
		WXAPIFactory.signInForTest("wx-union-1", "微信用户", "http://mall-api.example/img/wx.png");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_weixin_iv).performClick();
		waitFor(() -> !DataUtil.getUser(login).uuid.isEmpty());
		assertEquals("微信用户", DataUtil.getUser(login).nickname);

		// logInDemo's result equals the uuid stored by the binding screen, so demo becomes the
		// signed-in user that the WeChat account binds to.
		String demo = server.logInDemo();
		BinderPhoneActivity bind = Robolectric.buildActivity(BinderPhoneActivity.class).setup().get();
		// The backend's bindThird sets weinxinBind to "true" and moves the WeChat account's
		// third-party key onto the user who sent the request.
		bind.findViewById(R.id.my_weixing).performClick();
		waitFor(() -> "true".equals(server.backend.user("demo").get("weinxinBind").getAsString()));
		assertEquals(demo, DataUtil.getUser(bind).uuid);

		// Logging in by password again reloads demo from the backend, so the reopened binding
		// screen sees the new bind flag.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		BackendRule.logIn(again, "demo", "123456");
		waitFor(again::isFinishing);
		BinderPhoneActivity reopened = Robolectric.buildActivity(BinderPhoneActivity.class).setup().get();
		// Once bound, the screen shows the marker, and a second click only toasts instead of
		// binding again.
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.already_bind_wx).getVisibility());
		reopened.findViewById(R.id.my_weixing).performClick();
		assertEquals("已经绑定", toastText());

		// Quitting needs the dialog's positive button; the stored uuid is emptied once the logout
		// completes.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.set_quit_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> DataUtil.getUser(settings).uuid.isEmpty());
		// Earlier screens remain in the started-activity queue; clearing it leaves the assertNull
		// below to see only what the last login starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		LoginActivity bound = Robolectric.buildActivity(LoginActivity.class).setup().get();
		bound.findViewById(R.id.login_weixin_iv).performClick();
		waitFor(() -> !DataUtil.getUser(bound).uuid.isEmpty());
		// The backend now finds WeChat's key on demo, so the login returns demo's uuid and no
		// phone screen is started.
		assertEquals(demo, DataUtil.getUser(bound).uuid);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
