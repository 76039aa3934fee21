/*
 * Covers the account-safety screens. With a stored user that has no phone, a cancelled bind leaves
 * the bound mark hidden. With requests failing, the verify buttons become clickable again. With
 * the demo user logged in, a bound phone is refused, the email is changed with its code, and the
 * phone is changed after one wrong code. Codes are read back from the backend's smsCode. Text is
 * typed straight into EditText fields with type().
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solvano.android.BackendRule;
import com.solvano.android.model.User;
import com.solvano.android.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account safety: a bound phone, changing the phone and the email with codes, the plain modify screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void cancelledOrFailedStepsCanBeRetried() throws Exception {
		// A stored user with only a uuid and no phone, saved where DataUtil keeps the logged-in
		// user.
		User user = new User();
		user.uuid = "u-no-phone";
		DataUtil.saveUser(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE), user);
		AccountsafeActivity safety = Robolectric.buildActivity(AccountsafeActivity.class).setup().get();
		safety.findViewById(R.id.act_mdy_phone_rl).performClick();
		// The phone screen is handed back as cancelled. txt_already_bind must stay GONE because
		// nothing was bound.
		shadowOf(safety).receiveResult(shadowOf(safety).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, safety.findViewById(R.id.txt_already_bind).getVisibility());

		// Setting the proxy port to 1 makes the requests below fail. The verify buttons must then
		// become clickable again so the step can be retried.
		System.setProperty("http.proxyPort", "1");
		WithPhoneActivity bind = Robolectric.buildActivity(WithPhoneActivity.class).setup().get();
		type(bind, R.id.find_phone_et, "13912345678");
		bind.findViewById(R.id.find_verify_btn).performClick();
		waitFor(() -> bind.findViewById(R.id.find_verify_btn).isClickable());
		ModifyphoneAct phone = Robolectric.buildActivity(ModifyphoneAct.class).setup().get();
		type(phone, R.id.mdyphone_et, "13600000000");
		phone.findViewById(R.id.mdyverify_btn).performClick();
		waitFor(() -> phone.findViewById(R.id.mdyverify_btn).isClickable());
	}

	@Test
	public void phoneAndEmailChangeWithTheirCodes() throws Exception {
		server.logInDemo();
		AccountsafeActivity safety = Robolectric.buildActivity(AccountsafeActivity.class).setup().get();
		safety.findViewById(R.id.act_mdy_phone_rl).performClick();
		// The demo user already has a phone, so the phone row shows a toast. The email row opens
		// ModifyEmailAct.
		assertEquals("手机号码已绑定", toastText());
		safety.findViewById(R.id.act_mdy_email_rl).performClick();
		assertEquals(ModifyEmailAct.class.getName(), shadowOf(safety).getNextStartedActivity().getComponent().getClassName());

		ModifyEmailAct email = Robolectric.buildActivity(ModifyEmailAct.class).setup().get();
		type(email, R.id.mdyemail_et, "demo@shop.example");
		email.findViewById(R.id.next_tv).performClick();
		// Pressing next with an email but no code is refused by a toast before any request is
		// sent.
		assertEquals("邮箱或验证码不能为空", toastText());
		email.findViewById(R.id.mdyemail_vefy_btn).performClick();
		// The code sent for the email is read from the backend once it exists, then typed in.
		waitFor(() -> server.backend.smsCode("demo@shop.example") != null);
		type(email, R.id.mdyemail_vefy_et, server.backend.smsCode("demo@shop.example"));
		email.findViewById(R.id.next_tv).performClick();
		waitFor(email::isFinishing);
		assertEquals("demo@shop.example", server.backend.user("demo").get("email").getAsString());

		ModifyphoneAct phone = Robolectric.buildActivity(ModifyphoneAct.class).setup().get();
		type(phone, R.id.mdyphone_et, "13600000000");
		phone.findViewById(R.id.mdyverify_btn).performClick();
		waitFor(() -> server.backend.smsCode("13600000000") != null);
		// A wrong code gives the failure toast and leaves the screen open. The right code then
		// finishes it, and the backend finds the demo account by the new number.
		type(phone, R.id.mdyverify_et, "000000x");
		phone.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "修改失败,请稍后重试".equals(toastText()));
		type(phone, R.id.mdyverify_et, server.backend.smsCode("13600000000"));
		phone.findViewById(R.id.next_tv).performClick();
		waitFor(phone::isFinishing);
		assertEquals("demo", server.backend.user("13600000000").get("accountName").getAsString());

		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		// On the plain modify screen, next finishes the activity at once.
		modify.findViewById(R.id.next_tv).performClick();
		assertEquals(true, modify.isFinishing());
	}
}
