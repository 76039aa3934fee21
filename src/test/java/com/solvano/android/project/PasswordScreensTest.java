/*
 * Tests the password screens against the test backend. It covers resetting a forgotten password
 * with an SMS code, changing the login password on two screens, and setting the pay password. It
 * also checks that an SMS code is sent to a phone passed in the start intent. Each change is
 * checked on the demo user's backend record, and mismatched or empty input is checked to be
 * refused with a toast.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solvano.android.BackendRule;
import com.solvano.android.model.Person;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forgotten password by SMS code, changing the login and pay passwords, a phone's SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

	@Rule
	public BackendRule server = new BackendRule();

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the demo user's password as the backend now stores it, so the waits can poll it after
	 * each save.
	 */
	private String password() {
		return server.backend.user("demo").get("password").getAsString();
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
		type(find, R.id.mody_username_et, "13800000000");
		find.findViewById(R.id.mody_verify_btn).performClick();
		// The code is only known once the backend has issued it, so the test waits and then types
		// what was sent.
		waitFor(() -> server.backend.smsCode("13800000000") != null);
		type(find, R.id.mody_verify_et, server.backend.smsCode("13800000000"));
		type(find, R.id.mody_new_psd, "new111");
		type(find, R.id.mody_agn_new_psd, "new112");
		find.findViewById(R.id.next_tv).performClick();
		// This is asserted without waiting, so the two new passwords are compared on the screen
		// before anything is sent.
		assertEquals("两次密码输入不相同", toastText());
		type(find, R.id.mody_agn_new_psd, "new111");
		find.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "new111".equals(password()));
		waitFor(() -> "密码修改成功".equals(toastText()));
	}

	@Test
	public void theLoginPasswordChangesWithTheOldOne() throws Exception {
		server.logInDemo();
		PsdModyActivity mody = Robolectric.buildActivity(PsdModyActivity.class).setup().get();
		mody.findViewById(R.id.save_psd_btn).performClick();
		assertEquals("信息填写完整", toastText());
		// 123456 is the password the demo account logs in with.
		type(mody, R.id.psd_et, "123456");
		type(mody, R.id.new_psd_et, "abc999");
		type(mody, R.id.again_psd_et, "abc999");
		mody.findViewById(R.id.save_psd_btn).performClick();
		waitFor(() -> "abc999".equals(password()));

		AccountsafeActivity safety = Robolectric.buildActivity(AccountsafeActivity.class).setup().get();
		safety.findViewById(R.id.act_mdy_psd_rl).performClick();
		Intent opened = shadowOf(safety).getNextStartedActivity();
		ModifypsdAct set = Robolectric.buildActivity(ModifypsdAct.class, opened).setup().get();
		// This screen asks only for the new password twice, with no old one.
		type(set, R.id.mdy_new_psd_et, "xyz777");
		type(set, R.id.mdy_agin_psd_et, "xyz777");
		// With the proxy port at 1 the save must fail with a toast and leave the screen open.
		// After useAsProxy, the same tap reaches the backend.
		System.setProperty("http.proxyPort", "1");
		set.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "修改密码失败".equals(toastText()));
		server.backend.useAsProxy();
		set.findViewById(R.id.next_tv).performClick();
		waitFor(set::isFinishing);
		assertEquals("xyz777", password());
		// The success toast is shown by the account-safety screen when it receives the result, so
		// the test hands the result code back to it by hand.
		shadowOf(safety).receiveResult(opened, shadowOf(set).getResultCode(), null);
		assertEquals("密码修改成功", toastText());
	}

	@Test
	public void thePayPasswordIsSetAndAPhoneGetsItsCode() throws Exception {
		server.logInDemo();
		ModifypaypsdAct pay = Robolectric.buildActivity(ModifypaypsdAct.class).setup().get();
		type(pay, R.id.mdy_paypsd_et, "654321");
		type(pay, R.id.mdy_agin_paypsd_et, "000000");
		pay.findViewById(R.id.next_tv).performClick();
		assertEquals("两次输入的支付密码不一致", toastText());
		type(pay, R.id.mdy_agin_paypsd_et, "654321");
		pay.findViewById(R.id.next_tv).performClick();
		waitFor(pay::isFinishing);
		assertEquals("654321", server.backend.user("demo").get("payPassword").getAsString());

		Person person = new Person();
		person.mobile_phone = "13700000000";
		// The phone number comes from the Person extra rather than from typing, and the code must
		// be sent to that number.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class).putExtra("person", person);
		PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, intent).setup().get();
		phone.findViewById(R.id.vefy_btn).performClick();
		waitFor(() -> server.backend.smsCode("13700000000") != null);
	}
}
