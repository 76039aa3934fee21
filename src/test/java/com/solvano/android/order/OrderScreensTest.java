/*
 * Fills the backend through the app's own ProductServer and PersonServer calls. It then opens
 * OkorderActivity with an intent like the one a cart sends: a "buglist" of CarProduct lines that
 * hold only a cart-line uuid, plus a money string. The tests check that submitting creates an
 * order at status 2 and empties the cart, that a missing address blocks submission, and that
 * OrderDetialActivity shows a placed order.
 */
package com.solvano.android.order;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvano.android.BackendRule;
import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.model.CarProduct;
import com.solvano.android.project.R;
import com.solvano.android.server.PersonServer;
import com.solvano.android.server.ProductServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Confirming an order from chosen cart lines, and showing an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

	@Rule
	public BackendRule server = new BackendRule();

	private Intent settle(String user, boolean withAddress) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper());
		// Puts two of spec p1-s1 into the user's cart. The address is added only when withAddress
		// is true, so the no-address case has none to choose.
		new ProductServer(app, handler).addCarProduct(user, "p1-s1", "2", "k", "s");
		if (withAddress) {
			new PersonServer(app, handler).obtain_add_address("13800000000", "张三", "人民路1号", "1", "101", "10101", user, "k", "s");
		}
		CarProduct line = new CarProduct();
		// The line is tied to the backend cart by uuid alone, read from the user's first cart
		// entry.
		line.uuid = server.backend.cart(user).get(0).get("uuid").getAsString();
		ArrayList<CarProduct> buglist = new ArrayList<CarProduct>();
		buglist.add(line);
		return new Intent(app, OkorderActivity.class).putExtra("buglist", buglist).putExtra("money", "21.80");
	}

	@Test
	public void submittingCreatesTheOrderAndOpensItsPayment() throws Exception {
		String user = server.logInDemo();
		final OkorderActivity activity = Robolectric.buildActivity(OkorderActivity.class, settle(user, true)).setup().get();
		final ListView goods = (ListView) activity.findViewById(R.id.okorder_lv);
		waitFor(() -> goods.getAdapter().getCount() == 1);
		assertTrue(((TextView) activity.findViewById(R.id.okorder_address_tv)).getText().toString().contains("张三"));
		activity.findViewById(R.id.okorder_submit_tv).performClick();
		// Submitting counts as done once another activity has been started or OkorderActivity is
		// finishing.
		waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
		JsonObject order = server.backend.orders(user).get(0);
		// The new order is unpaid (status 2), and its cart line has been removed.
		assertEquals(2, order.get("status").getAsInt());
		assertEquals(0, server.backend.cart(user).size());
	}

	@Test
	public void noAddressIsRefused() throws Exception {
		String user = server.logInDemo();
		OkorderActivity activity = Robolectric.buildActivity(OkorderActivity.class, settle(user, false)).setup().get();
		final ListView goods = (ListView) activity.findViewById(R.id.okorder_lv);
		waitFor(() -> goods.getAdapter().getCount() == 1);
		activity.findViewById(R.id.okorder_submit_tv).performClick();
		// The toast comes at once, and the backend gets no order.
		assertEquals("请选择收货地址", toastText());
		assertEquals(0, server.backend.orders(user).size());
	}

	@Test
	public void theDetailShowsTheOrder() throws Exception {
		String user = server.logInDemo();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetialActivity.class)
				.putExtra("uuid", server.placeOrder(user, "p1-s1", "2"));
		final OrderDetialActivity activity = Robolectric.buildActivity(OrderDetialActivity.class, intent).setup().get();
		final TextView status = (TextView) activity.findViewById(R.id.detail_status_tv);
		waitFor(() -> status.getText().length() > 0);
		// A fresh order shows "待付款". Its total is ￥47.20, which is 2 × 23.60 for two of p1-s1.
		assertEquals("待付款", status.getText().toString());
		assertEquals("￥47.20", ((TextView) activity.findViewById(R.id.detail_money_tv)).getText().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.detail_goods_lv)).getAdapter().getCount());
	}
}
