/*
 * Tests the cart tab against the test backend and the local cart file. cartTab deletes that file
 * first and waits for the cart list. The first test covers a logged-in cart: the select-all total,
 * raising and lowering a quantity on the backend, deleting a line after confirming, and settling.
 * The second test covers a guest: a line added before login is merged once into the server cart
 * when logging in through the login screen. After the order is placed that line is gone, and a new
 * add starts again at one. The third test covers a logged-out cart kept in the file, with changes
 * that show no progress dialog.
 */
package com.solvano.android.Fragment;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.order.OkorderActivity;
import com.solvano.android.product.ProductDetailActivity;
import com.solvano.android.project.LoginActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.R;
import com.solvano.android.server.PersonServer;
import com.solvano.android.server.ProductServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart: lines, quantity up and down, delete, select all and the total, settle; a guest's lines merged on login, and gone once ordered. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarFragmentTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * The local cart file, named cat.txt in the app's storage directory; the logged-out test shows
	 * a guest's add being written to it.
	 */
	private final java.io.File cart = new java.io.File(com.solvano.android.util.IOUtil.getStorageDirectory(RuntimeEnvironment.getApplication(), "cat.txt"));

	private MainActivity cartTab() throws Exception {
		// The local cart file outlives a run, so each test starts without one.
		cart.delete();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shop_car_rl).performClick();
		waitFor(() -> main.findViewById(R.id.listview_car) != null);
		return main;
	}

	/**
	 * True while any shown progress dialog is still up; used to check that guest cart edits show
	 * no loading dialog.
	 */
	private static boolean loading() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof android.app.ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void linesQuantitiesTotalAndSettle() throws Exception {
		// The demo user is saved before the lines are added and before the tab opens, so the cart
		// loads both lines for that user.
		final String user = server.logInDemo();
		Application app = RuntimeEnvironment.getApplication();
		ProductServer products = new ProductServer(app, new Handler(Looper.getMainLooper()));
		// Both lines are added on the test thread before the tab opens: two of p1-s1 and one of
		// p2-s1.
		products.addCarProduct(user, "p1-s1", "2", "k", "s");
		products.addCarProduct(user, "p2-s1", "1", "k", "s");
		final MainActivity main = cartTab();
		final ListView lines = (ListView) main.findViewById(R.id.listview_car);
		// The child count matters as well as the adapter count, since the steps below click views
		// inside the rows.
		waitFor(() -> lines.getAdapter().getCount() == 2 && lines.getChildCount() == 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.carlist_rl).getVisibility());

		main.findViewById(R.id.check_all).performClick();
		// Selecting all gives 2 * p1 + p2 = 84.50; the step below implies a p1 price of 23.60,
		// leaving 37.30 for p2.
		waitFor(() -> text(main, R.id.txt_count).equals("￥84.50"));
		lines.getChildAt(0).findViewById(R.id.txt_add).performClick();
		// The plus button sends the new count to the backend; the total then reads 84.50 + 23.60 =
		// 108.10.
		waitFor(() -> server.backend.cart(user).get(0).get("goodCount").getAsInt() == 3);
		assertEquals("￥108.10", text(main, R.id.txt_count));
		// The minus button brings the count back to 2 and the total back to 84.50.
		lines.getChildAt(0).findViewById(R.id.txt_jian).performClick();
		waitFor(() -> server.backend.cart(user).get(0).get("goodCount").getAsInt() == 2);
		assertEquals("￥84.50", text(main, R.id.txt_count));

		lines.getChildAt(1).findViewById(R.id.img_del).performClick();
		// The delete asks for confirmation first; pressing the positive button removes the second
		// line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The line must be gone both from the backend and from the list.
		waitFor(() -> server.backend.cart(user).size() == 1 && lines.getAdapter().getCount() == 1);

		main.findViewById(R.id.txt_settle).performClick();
		// Settling starts the order screen without building it, so only the intent is checked.
		assertEquals(OkorderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGuestsLinesAreMergedOnceOnLoginThenOrderedAndGone() throws Exception {
		// No login here, and cartTab has deleted the local file, so the guest cart starts empty.
		final MainActivity main = cartTab();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("uuid", "p1");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		final ViewGroup specs = (ViewGroup) detail.findViewById(R.id.guige_gv);
		// Waits until p1's two specs are shown before the buy button is pressed.
		waitFor(() -> specs.getChildCount() == 2);
		detail.findViewById(R.id.pay_tv).performClick();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Logs in through the login screen, so the app's own login path runs and merges the
		// guest's line.
		BackendRule.logIn(login, "demo", "123456");
		final String user = server.backend.user("demo").get("uuid").getAsString();
		final ListView lines = (ListView) main.findViewById(R.id.listview_car);
		// Exactly one line with a count of 1 proves the guest line was merged once and not
		// duplicated.
		waitFor(() -> server.backend.cart(user).size() == 1 && lines.getAdapter().getCount() == 1 && lines.getChildCount() == 1);
		assertEquals(1, server.backend.cart(user).get(0).get("goodCount").getAsInt());
		main.findViewById(R.id.check_all).performClick();
		// One p1 at 23.60.
		waitFor(() -> text(main, R.id.txt_count).equals("￥23.60"));
		main.findViewById(R.id.txt_settle).performClick();
		Intent settle = shadowOf(main).getNextStartedActivity();
		assertEquals(OkorderActivity.class.getName(), settle.getComponent().getClassName());

		// An address is added directly, so the order screen has one to submit with.
		new PersonServer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()))
				.obtain_add_address("13800000000", "张三", "人民路1号", "1", "101", "10101", user, "k", "s");
		final OkorderActivity order = Robolectric.buildActivity(OkorderActivity.class, settle).setup().get();
		final ListView goods = (ListView) order.findViewById(R.id.okorder_lv);
		// Submitting is possible only once the goods have loaded and the submit view is enabled.
		waitFor(() -> goods.getAdapter().getCount() == 1 && order.findViewById(R.id.okorder_submit_tv).isEnabled());
		order.findViewById(R.id.okorder_submit_tv).performClick();
		// After the order, the backend holds one order and the cart list is empty, so the ordered
		// line has left the cart.
		waitFor(() -> server.backend.orders(user).size() == 1 && lines.getAdapter().getCount() == 0);

		// Adding p1 again after the order must give a fresh line, not bring back the ordered one.
		final ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		waitFor(() -> ((ViewGroup) again.findViewById(R.id.guige_gv)).getChildCount() == 2);
		again.findViewById(R.id.pay_tv).performClick();
		waitFor(() -> server.backend.cart(user).size() == 1);
		again.findViewById(R.id.title_back).performClick();
		// Going back from the detail screen makes the cart list show the new line.
		waitFor(() -> lines.getAdapter().getCount() == 1 && lines.getChildCount() == 1);
		main.findViewById(R.id.check_all).performClick();
		// The total of 23.60 shows the new line has a count of 1, with nothing kept from before
		// the order.
		assertEquals("￥23.60", text(main, R.id.txt_count));
	}

	@Test
	public void loggedOutShowsTheNoLoginLayout() throws Exception {
		MainActivity main = cartTab();
		// An always-true condition runs the main looper idle once, so the tab's pending startup
		// work finishes before the checks.
		waitFor(() -> true);
		assertEquals(View.VISIBLE, main.findViewById(R.id.go_stroll_rl).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.carlist_rl).getVisibility());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("uuid", "p1");
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		final ViewGroup specs = (ViewGroup) detail.findViewById(R.id.guige_gv);
		waitFor(() -> specs.getChildCount() == 2);
		detail.findViewById(R.id.pay_tv).performClick();
		// Waits until the file is longer than two bytes, which shows the guest's line was written
		// to it.
		waitFor(() -> cart.length() > 2);
		detail.findViewById(R.id.title_back).performClick();
		final ListView lines = (ListView) main.findViewById(R.id.listview_car);
		waitFor(() -> lines.getChildCount() == 1);
		lines.getChildAt(0).findViewById(R.id.txt_add).performClick();
		// Checked right after the tap, with no wait: raising a guest's quantity shows no progress
		// dialog.
		assertFalse(loading());
		lines.getChildAt(0).findViewById(R.id.img_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The guest delete empties the list, again without a progress dialog.
		waitFor(() -> lines.getAdapter().getCount() == 0);
		assertFalse(loading());
	}
}
