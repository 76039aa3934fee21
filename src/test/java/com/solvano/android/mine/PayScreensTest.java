/*
 * Pays orders made in the BackendRule backend through SelectPayActivity, then checks the state
 * label, toasts, order status and stored balance. It also checks the wallet screen and the charge
 * screen. payWith is the shared path: it builds the activity with uuid and money extras, waits for
 * the pay ways, opens the popup with selectpay_btn, clicks a way when the index is zero or more,
 * then presses txt_bug.
 */
package com.solvano.android.mine;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying an order from the balance or by WeChat, the wallet, and charging it. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * Reads the demo account's money from the backend. Amounts are in cents: 100000 is shown on
	 * the wallet as ￥1000.00.
	 */
	private long balance(String user) {
		return server.backend.user("demo").get("money").getAsLong();
	}

	private SelectPayActivity payWith(String orderUuid, int way) throws Exception {
		// "4720" is in cents, ￥47.20. That matches two of p1-s1 at 23.60 each, which is what
		// placeOrder(user, "p1-s1", "2") makes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayActivity.class).putExtra("uuid", orderUuid).putExtra("money", "4720");
		final SelectPayActivity activity = Robolectric.buildActivity(SelectPayActivity.class, intent).setup().get();
		waitFor(() -> activity.payViewPop.selectpays.get(0).money > 0);
		activity.findViewById(R.id.selectpay_btn).performClick();
		ListView ways = (ListView) activity.payViewPop.contentView.findViewById(R.id.list_pay);
		// A negative index leaves no way chosen. The callers pass 0 for the balance way, 2 for
		// WeChat and -1 for the refusal case.
		if (way >= 0) {
			ways.performItemClick(null, way, 0);
		}
		activity.payViewPop.contentView.findViewById(R.id.txt_bug).performClick();
		return activity;
	}

	@Test
	public void payingFromTheBalancePaysTheOrder() throws Exception {
		String user = server.logInDemo();
		String order = server.placeOrder(user, "p1-s1", "2");
		final SelectPayActivity activity = payWith(order, 0);
		final TextView state = (TextView) activity.findViewById(R.id.selectpay_state_tv);
		waitFor(() -> state.getText().toString().equals("支付成功"));
		// Paying from the balance moves the order from status 2, which a new order has, to 3. The
		// balance drops from 100000 to 95280.
		assertEquals(3, server.backend.orders(user).get(0).get("status").getAsInt());
		assertEquals(100000 - 4720, balance(user));
	}

	@Test
	public void payingByWechatLeavesTheOrderUnpaid() throws Exception {
		String user = server.logInDemo();
		SelectPayActivity activity = payWith(server.placeOrder(user, "p1-s1", "2"), 2);
		// The WeChat path ends in a failure toast. The order stays at status 2, the label reads
		// "未支付", and the balance is untouched.
		waitFor(() -> "微信请求失败,请稍后重试".equals(toastText()));
		assertEquals("未支付", ((TextView) activity.findViewById(R.id.selectpay_state_tv)).getText().toString());
		assertEquals(2, server.backend.orders(user).get(0).get("status").getAsInt());
		assertEquals(100000, balance(user));
	}

	@Test
	public void noWayChosenIsRefused() throws Exception {
		String user = server.logInDemo();
		payWith(server.placeOrder(user, "p1-s1", "2"), -1);
		assertEquals("请选择支付方式", toastText());
	}

	@Test
	public void theWalletShowsTheBalance() throws Exception {
		server.logInDemo();
		final MywalletActivity activity = Robolectric.buildActivity(MywalletActivity.class).setup().get();
		final TextView money = (TextView) activity.findViewById(R.id.wallet_money_tv);
		// The demo balance of 100000 cents is shown with two decimals and a ￥ sign.
		waitFor(() -> money.getText().toString().equals("￥1000.00"));
	}

	@Test
	public void aChargeThroughWechatStaysUnpaid() throws Exception {
		String user = server.logInDemo();
		ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		activity.findViewById(R.id.charge_submit_tv).performClick();
		// Submitting before an amount is typed gives the toast straight away. After that, 50 is
		// entered and the first way in charge_pay_lv is chosen.
		assertEquals("请输入充值金额", toastText());
		((EditText) activity.findViewById(R.id.charge_money_et)).setText("50");
		ListView ways = (ListView) activity.findViewById(R.id.charge_pay_lv);
		ways.performItemClick(null, 0, 0);
		activity.findViewById(R.id.charge_submit_tv).performClick();
		final TextView state = (TextView) activity.findViewById(R.id.charge_state_tv);
		// A WeChat charge leaves the label at "待支付,余额未变", and the backend balance stays at 100000.
		waitFor(() -> state.getText().toString().equals("待支付,余额未变"));
		assertEquals(100000, balance(user));
	}
}
