/*
 * Tests registration. The form is filled with the image code the backend issued, and a good code
 * leads to the phone-binding screen with the new account stored locally. Binding with the SMS code
 * then sets the phone on both the backend and the stored user. A second test checks three
 * refusals: an empty code on the screen, a wrong code by the backend, and a failed new-code
 * request, after which the button is clickable again.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solvano.android.BackendRule;
import com.solvano.android.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register with the image code, then bind a phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Builds the screen, waits for its image code to be issued, and fills the form. A null code
	 * means the code just issued; any other value, empty included, is typed as given.
	 */
	private RegisterActivity fill(String code) throws Exception {
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		waitFor(() -> server.backend.lastImageCode() != null);
		type(activity, R.id.rgs_username_et, "lily123");
		type(activity, R.id.rgs_psd_et, "pw1234");
		type(activity, R.id.rgs_agn_psd_et, "pw1234");
		type(activity, R.id.rgs_nick_et, "Lily");
		type(activity, R.id.rgs_verify_et, code == null ? server.backend.lastImageCode() : code);
		return activity;
	}

	@Test
	public void registerThenBindAPhone() throws Exception {
		final RegisterActivity register = fill(null);
		register.findViewById(R.id.next_tv).performClick();
		// The next screen is started only after the backend answers, so the test peeks until it
		// appears before taking it.
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(WithPhoneActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lily123", DataUtil.getUser(register).accountName);

		final WithPhoneActivity bind = Robolectric.buildActivity(WithPhoneActivity.class, next).setup().get();
		type(bind, R.id.find_phone_et, "13912345678");
		bind.findViewById(R.id.find_verify_btn).performClick();
		waitFor(() -> server.backend.smsCode("13912345678") != null);
		type(bind, R.id.find_verify_et, server.backend.smsCode("13912345678"));
		bind.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "13912345678".equals(server.backend.user("lily123").get("mobile").getAsString()));
		waitFor(() -> "13912345678".equals(DataUtil.getUser(bind).mobile));
	}

	@Test
	public void aWrongOrMissingCodeIsRefused() throws Exception {
		RegisterActivity register = fill("");
		register.findViewById(R.id.next_tv).performClick();
		// This is checked at once, so an empty code is refused before any request.
		assertEquals("验证码不能为空", toastText());
		type(register, R.id.rgs_verify_et, "x1");
		register.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "验证码错误".equals(toastText()));
		// The refused attempt must not create the account.
		assertEquals(null, server.backend.user("lily123"));

		// With the proxy port at 1 the new image-code request fails, and the test then waits for
		// the button to be clickable again.
		System.setProperty("http.proxyPort", "1");
		register.findViewById(R.id.rgs_verify_btn).performClick();
		waitFor(() -> register.findViewById(R.id.rgs_verify_btn).isClickable());
	}
}
