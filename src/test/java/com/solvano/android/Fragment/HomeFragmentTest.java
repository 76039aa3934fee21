/*
 * Tests the home tab against the test backend. The first test checks that the first page shows 10
 * goods over two grids and 4 head-menu entries. In that test a pull up from the bottom adds the
 * next page, for 17, and a pull down from the top reloads the first page, back to 10. The second
 * test points the HTTP proxy at an unused port so every request fails, then checks that tapping
 * the suit pictures opens nothing. The third test checks that the first suit picture opens
 * category c1 and that its product grid fills.
 */
package com.solvano.android.Fragment;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.solvano.android.BackendRule;
import com.solvano.android.product.TwoClassifyActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: banners, category menus and goods; a pull up loads the next page, a pull down the first again; the suit picture opens its category. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Rule
	public BackendRule server = new BackendRule();

	private MainActivity main;

	/**
	 * The goods are split over two grids, so a page is counted as the sum of both.
	 */
	private int goods() {
		return ((GridView) main.findViewById(R.id.fg_home_goods)).getAdapter().getCount()
				+ ((GridView) main.findViewById(R.id.fg_home_goods1)).getAdapter().getCount();
	}

	/** Drags the home frame from one height to another, the scroll view first moved to scrollY. */
	private void pull(int scrollY, int from, int to) throws Exception {
		((ScrollView) main.findViewById(R.id.sroll)).scrollTo(0, scrollY);
		// The pull is sent to the frame that holds the scroll view, so the frame sees it before
		// the scroll view does.
		android.view.View frame = main.findViewById(R.id.rotate_header_web_view_frame);
		// All four events share one down time, which makes them one gesture.
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// A move a quarter of the way, then one to the end: from 500 to 100, the moves land at
		// (1500 + 100) / 4 = 400 and then 100.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from * 3 + to) / 4, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void homeShowsItsBlocksAndPullUpLoadsTheNextPage() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> goods() == 10);
		assertEquals(4, ((GridView) main.findViewById(R.id.fg_home_headgv)).getAdapter().getCount());
		// ScrollView clamps the huge scrollY to its bottom; a drag from y 500 up to 100 is then a
		// pull up.
		pull(1000000, 500, 100);
		// 17 means the second page appended 7 goods to the first page's 10.
		waitFor(() -> goods() == 17);
		// Scrolled back to the top, a drag down from 100 to 500 reloads, and the count falls back
		// to 10, so the first page replaces the list.
		pull(0, 100, 500);
		waitFor(() -> goods() == 10);
	}

	@Test
	public void withoutTheServerTheSuitPicturesWait() throws Exception {
		// Port 1 is expected to have no server, so every later request fails.
		System.setProperty("http.proxyPort", "1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the loading dialog to close after the failed requests; getLatestDialog must
		// not be null here.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		main.findViewById(R.id.img_right_top).performClick();
		main.findViewById(R.id.img_right_buttom).performClick();
		main.findViewById(R.id.img_right).performClick();
		// None of the three taps started an activity, since no picture data arrived.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theSuitPictureOpensItsCategory() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup suit = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ad_view_tao)).getChildAt(0);
		// The suit pictures are added to the first child of ad_view_tao only once the backend
		// answers.
		waitFor(() -> suit.getChildCount() > 0);
		suit.getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// "c1" is the category id the test backend gives the first suit picture.
		assertEquals("c1", intent.getStringExtra("uuid"));
		TwoClassifyActivity category = Robolectric.buildActivity(TwoClassifyActivity.class, intent).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) category.findViewById(R.id.gv_list);
		// The grid's adapter can still be null before the category's first response.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
	}
}
