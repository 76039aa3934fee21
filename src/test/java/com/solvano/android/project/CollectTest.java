/*
 * Tests the collection screen against the test backend. Goods are collected directly through
 * ProductServer, then the screen's list is checked after one is removed. Paging is checked first
 * with 10 collected goods and then with 11. The list's adapter is a HeaderViewListAdapter, so
 * counts come from the wrapped adapter, while the list's child views also include the extra row.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solvano.android.BackendRule;
import com.solvano.android.server.ProductServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Collections: the list of what was collected, page by page; removing one removes it. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void collectedGoodsAreListedAndOneIsRemoved() throws Exception {
		String user = server.logInDemo();
		// ProductServer is given a Handler on the main looper, the same looper the screens run on.
		ProductServer products = new ProductServer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		products.collect_product(user, "p1", "k", "s");
		products.collect_product(user, "p2", "k", "s");
		myCollectActivity activity = Robolectric.buildActivity(myCollectActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.mycollect_lv);
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// More than two children are needed because the list also lays out its extra row, and the
		// click below goes to child 1.
		waitFor(() -> rows.getWrappedAdapter().getCount() == 2 && list.getChildCount() > 2);
		// Child 1 is expected to hold p1, since removing it leaves only p2 collected.
		list.getChildAt(1).findViewById(R.id.cancel_collect_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows.getWrappedAdapter().getCount() == 1);
		assertEquals("[p2]", server.backend.collection(user).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_data).getVisibility());
	}

	/** Taps 查看更多, the list's last row; that row's text. */
	private static View loadMore(ListView list) {
		// getView is asked for the last adapter position directly rather than taking a laid-out
		// child, and that row's first child is the view whose click loads more.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		more.performClick();
		return more;
	}

	@Test
	public void moreIsAddedToTheListAndAnEmptyPageOnlyEndsIt() throws Exception {
		String user = server.logInDemo();
		ProductServer products = new ProductServer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		for (int i = 1; i <= 10; i++) {
			products.collect_product(user, "p" + i, "k", "s");
		}
		myCollectActivity activity = Robolectric.buildActivity(myCollectActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.mycollect_lv);
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		waitFor(() -> rows.getWrappedAdapter().getCount() == 10);
		final View more = loadMore(list);
		// Either outcome ends the wait: the more row hidden or the whole list hidden. The
		// assertions below then require that it was the more row, with all 10 rows kept and the
		// empty view still gone.
		waitFor(() -> more.getVisibility() == View.GONE || list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(10, rows.getWrappedAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_data).getVisibility());

		// An 11th good makes the second page hold exactly one entry, so loading more on a fresh
		// screen must grow the list from 10 to 11.
		products.collect_product(user, "p11", "k", "s");
		activity = Robolectric.buildActivity(myCollectActivity.class).setup().get();
		final ListView next = (ListView) activity.findViewById(R.id.mycollect_lv);
		final HeaderViewListAdapter nextRows = (HeaderViewListAdapter) next.getAdapter();
		waitFor(() -> nextRows.getWrappedAdapter().getCount() == 10);
		loadMore(next);
		waitFor(() -> nextRows.getWrappedAdapter().getCount() == 11);
	}
}
