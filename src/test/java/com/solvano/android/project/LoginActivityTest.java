/*
 * Walks through logging in and out. The me tab's login header opens LoginActivity, where a wrong
 * password brings a toast and the right one finishes the screen. The main screen, still alive,
 * then shows the user's nickname. Logging out from settings clears the stored user, brings back
 * the not-logged-in view, and makes the avatar tap ask for a login.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.logIn;
import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in from the me tab with account and password; a wrong password is told; log out in settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void logInShowsTheUserAndLogOutForgetsThem() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myself_rl).performClick();
		// The me tab's views appear only after the tap is handled, so the test waits before
		// clicking into them.
		waitFor(() -> main.findViewById(R.id.myself_head_login) != null);
		main.findViewById(R.id.myself_head_login).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// its receivers carry no export flag, which a target of 34 or more refuses
		assertTrue(login.getApplicationInfo().targetSdkVersion < 34);
		logIn(login, "demo", "wrong");
		waitFor(() -> "账户或密码错误".equals(toastText()));
		// The same screen is reused after the failed try, so a refused login must leave it open
		// for a second attempt.
		logIn(login, "demo", "123456");
		waitFor(login::isFinishing);
		final TextView nick = (TextView) main.findViewById(R.id.myself_head_nick);
		waitFor(() -> nick.getText().toString().equals("演示用户"));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.set_quit_rl).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(settings::isFinishing);
		// After logout a user record is still returned, but its uuid is empty.
		assertEquals("", DataUtil.getUser(settings).uuid);
		waitFor(() -> main.findViewById(R.id.nologin_rl).getVisibility() == View.VISIBLE);
		// With no user logged in, the avatar tap is answered with the login prompt toast.
		main.findViewById(R.id.myself_head_iv).performClick();
		assertEquals("请先登录", toastText());
	}
}
