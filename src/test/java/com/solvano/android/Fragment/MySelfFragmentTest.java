/*
 * Tests the me tab against the test backend, both with a saved demo login and as a guest. meTab
 * opens the main screen, taps the tab and waits for its wallet entry. The logged-in test checks
 * the header labels, the order shortcut and its flag, the wallet screen, and the QR-code popup. It
 * then cuts off the backend and expects a failure toast on the next QR-code tap. The guest test
 * expects the no-login layout and a log-in toast from the wallet.
 */
package com.solvano.android.Fragment;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.mine.MywalletActivity;
import com.solvano.android.order.OrderListActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The me tab: the user's header, order shortcuts on their status, the QR code and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MySelfFragmentTest {

	@Rule
	public BackendRule server = new BackendRule();

	private MainActivity meTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myself_rl).performClick();
		waitFor(() -> main.findViewById(R.id.myself_fragment_wallet) != null);
		return main;
	}

	@Test
	public void aLoggedInUserGetsShortcutsQrCodeAndWallet() throws Exception {
		// Saved before meTab builds the activity, so the tab reads the logged-in user when it is
		// created.
		server.logInDemo();
		final MainActivity main = meTab();
		assertEquals("演示用户", ((TextView) main.findViewById(R.id.myself_head_nick)).getText().toString());
		assertEquals("VIP会员", ((TextView) main.findViewById(R.id.myself_head_member)).getText().toString());

		main.findViewById(R.id.myself_fragment_wtgood).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The shortcut opens the order list with flag 3; 0 would mean the extra is missing.
		assertEquals(3, orders.getIntExtra("flag", 0));
		main.findViewById(R.id.myself_fragment_wallet).performClick();
		assertEquals(MywalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.myself_fragment_twodimen).performClick();
		// The popup shows only after the QR-code request comes back, so both its presence and
		// isShowing are polled.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// From here requests go through port 1 and fail, so the second tap must report an error.
		System.setProperty("http.proxyPort", "1");
		main.findViewById(R.id.myself_fragment_twodimen).performClick();
		// toastText reads the app's own toast view when it has one, otherwise the plain toast
		// text.
		waitFor(() -> "获取二维码失败,请稍后重试".equals(toastText()));
	}

	@Test
	public void aGuestIsAskedToLogIn() throws Exception {
		MainActivity main = meTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.nologin_rl).getVisibility());
		main.findViewById(R.id.myself_fragment_wallet).performClick();
		// Checked right after the click with no wait, so the guest toast is expected to be raised
		// synchronously.
		assertEquals("请先登录", toastText());
	}
}
