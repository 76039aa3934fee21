package com.solvano.android.project;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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

/** Collections: the list of what was collected; removing one removes it. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void collectedGoodsAreListedAndOneIsRemoved() throws Exception {
		String user = server.logInDemo();
		ProductServer products = new ProductServer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		products.collect_product(user, "p1", "k", "s");
		products.collect_product(user, "p2", "k", "s");
		myCollectActivity activity = Robolectric.buildActivity(myCollectActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.mycollect_lv);
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		waitFor(() -> rows.getWrappedAdapter().getCount() == 2 && list.getChildCount() > 2);
		list.getChildAt(1).findViewById(R.id.cancel_collect_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows.getWrappedAdapter().getCount() == 1);
		assertEquals("[p2]", server.backend.collection(user).toString());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_data).getVisibility());
	}
}
