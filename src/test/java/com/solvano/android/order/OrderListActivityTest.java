/*
 * Opens OrderListActivity with flag 2 over orders set up directly in the backend. It switches
 * status tabs, taps a row's btn_send, confirms the dialog, and waits until both the list and the
 * backend show the new status. The ListView's adapter is a HeaderViewListAdapter, so rows() counts
 * only the wrapped adapter's orders. Child 0 is taken as the header, so the first order row is
 * child 1. Activity results are delivered by hand with receiveResult.
 */
package com.solvano.android.order;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvano.android.BackendRule;
import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Orders by status; confirming receipt and asking for a refund change the status; a tap opens the order; an unpaid one is paid from its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * ListView wraps its adapter in HeaderViewListAdapter once a header or footer is added.
	 * Unwrapping it keeps the header out of the count.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Presses OK on the most recent AlertDialog. It must run after the click that shows that
	 * dialog.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void statusTabsListTheirOrdersAndTheActionsMoveThem() throws Exception {
		String user = server.logInDemo();
		// One order stays unpaid. The other is marked paid and then shipped through the backend
		// helpers, so the tabs have different orders to show.
		server.placeOrder(user, "p1-s1", "1");
		String shipped = server.placeOrder(user, "p2-s1", "1");
		server.backend.markPaid(shipped);
		server.backend.ship(shipped);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("flag", 2);
		final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_order);
		waitFor(() -> rows(list) == 1);

		activity.findViewById(R.id.txt_receive).performClick();
		// Waiting for more than one child makes sure the order row is laid out at child 1 before
		// it is clicked.
		waitFor(() -> rows(list) == 1 && list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.btn_send).performClick();
		confirm();
		waitFor(() -> rows(list) == 0);
		// Index 1 is the second order placed, the shipped one. Confirming receipt sets its status
		// to 6, and the later wait reads subStatus from this same object.
		JsonObject received = server.backend.orders(user).get(1);
		assertEquals(6, received.get("status").getAsInt());

		activity.findViewById(R.id.txt_after_sale).performClick();
		waitFor(() -> rows(list) == 1 && list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.btn_send).performClick();
		confirm();
		// The refund request shows up three ways: subStatus 1 in the backend, the order still
		// listed on the after-sale tab, and its button reading "审核中".
		waitFor(() -> received.get("subStatus").getAsInt() == 1 && rows(list) == 1 && list.getChildCount() > 1
				&& "审核中".equals(((TextView) list.getChildAt(1).findViewById(R.id.btn_send)).getText().toString()));

		// Position 1 is passed because the header takes position 0. The detail intent must carry
		// the shipped order's uuid.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(shipped, detail.getStringExtra("uuid"));
	}

	@Test
	public void anUnpaidOrderIsPaidFromItsDetail() throws Exception {
		String user = server.logInDemo();
		String unpaid = server.placeOrder(user, "p1-s1", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("flag", 2);
		final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_order);
		// For an unpaid order, btn_send starts OrderDetialActivity. No dialog is shown here, so
		// the next started activity is read right away.
		waitFor(() -> rows(list) == 1 && list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.btn_send).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();

		final OrderDetialActivity detail = Robolectric.buildActivity(OrderDetialActivity.class, opened).setup().get();
		final View pay = detail.findViewById(R.id.detail_pay_btn);
		waitFor(() -> pay.getVisibility() == View.VISIBLE);
		pay.performClick();
		Intent payment = shadowOf(detail).getNextStartedActivity();
		assertEquals(unpaid, payment.getStringExtra("uuid"));
		// "2360" is one p1-s1 at 23.60, in cents.
		assertEquals("2360", payment.getStringExtra("money"));
		final SelectPayActivity selectPay = Robolectric.buildActivity(SelectPayActivity.class, payment).setup().get();
		selectPay.findViewById(R.id.selectpay_btn).performClick();
		// The pay popup is found as the application's latest PopupWindow rather than through a
		// field of the activity.
		View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) ways.findViewById(R.id.list_pay)).performItemClick(null, 0, 0);
		ways.findViewById(R.id.txt_bug).performClick();
		waitFor(() -> server.backend.orders(user).get(0).get("status").getAsInt() == 3);

		// Results are passed back by hand in reverse order. The pay result goes to the detail,
		// which finishes. The detail's result goes to the list, which reloads until the paid order
		// leaves this tab.
		shadowOf(detail).receiveResult(payment, shadowOf(selectPay).getResultCode(), null);
		assertTrue(detail.isFinishing());
		shadowOf(activity).receiveResult(opened, shadowOf(detail).getResultCode(), null);
		waitFor(() -> rows(list) == 0);
	}
}
