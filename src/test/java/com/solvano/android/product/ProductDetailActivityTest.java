/*
 * Opens ProductDetailActivity for the backend product p1 and waits until its two spec views are
 * built. One test chooses the second spec, adds it to the cart, collects the product and leaves
 * through the cart button. The other covers collecting with no login, collecting as a user the
 * backend does not know, and opening an unknown product, each shown as a toast.
 */
package com.solvano.android.product;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.model.User;
import com.solvano.android.project.R;
import com.solvano.android.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A product: pictures, price and specs; a chosen spec goes into the cart; collect; buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * The specs load later. open() returns only once guige_gv holds two children, one for each
	 * spec of p1.
	 */
	private ProductDetailActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("uuid", "p1");
		final ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		final ViewGroup specs = (ViewGroup) activity.findViewById(R.id.guige_gv);
		waitFor(() -> specs.getChildCount() == 2);
		return activity;
	}

	@Test
	public void theChosenSpecGoesIntoTheCartAndCollectingKeepsIt() throws Exception {
		String user = server.logInDemo();
		final ProductDetailActivity activity = open();
		assertEquals("23.60", ((TextView) activity.findViewById(R.id.product_price_tv)).getText().toString());
		ViewGroup specs = (ViewGroup) activity.findViewById(R.id.guige_gv);
		// Tapping the second spec changes the shown price from 23.60 to 43.60. pay_tv then adds
		// that spec, so the cart line's propertyId is p1-s2.
		specs.getChildAt(1).findViewById(R.id.guige_tv).performClick();
		assertEquals("43.60", ((TextView) activity.findViewById(R.id.product_price_tv)).getText().toString());
		activity.findViewById(R.id.pay_tv).performClick();
		waitFor(() -> server.backend.cart(user).size() == 1);
		assertEquals("p1-s2", server.backend.cart(user).get(0).get("propertyId").getAsString());

		activity.findViewById(R.id.txt_collect).performClick();
		final TextView collect = (TextView) activity.findViewById(R.id.txt_collect);
		waitFor(() -> collect.getText().toString().equals("已收藏"));
		assertTrue(server.backend.collection(user).contains("p1"));

		// The buy_rl button, labelled "购物车", closes the screen with RESULT_OK.
		ViewGroup cart = (ViewGroup) activity.findViewById(R.id.buy_rl);
		assertEquals("购物车", ((TextView) cart.getChildAt(0)).getText().toString());
		cart.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectingNeedsALoginAndAFailureAndAnUnknownProductAreReported() throws Exception {
		// No user is stored yet, so collecting is refused at once with a toast.
		ProductDetailActivity activity = open();
		activity.findViewById(R.id.txt_collect).performClick();
		assertEquals("只有登录才可以收藏喜欢的商品", toastText());

		// A user with uuid "gone" is saved into the "userInfo" preferences. The screen treats it
		// as logged in, but the backend has no such account, so collecting ends in "收藏失败".
		User stale = new User();
		stale.uuid = "gone";
		DataUtil.saveUser(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0), stale);
		open().findViewById(R.id.txt_collect).performClick();
		waitFor(() -> "收藏失败".equals(toastText()));

		// An unknown product uuid is reported with the "商品不存在" toast.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("uuid", "gone");
		Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
		waitFor(() -> "商品不存在".equals(toastText()));
	}
}
