/*
 * Tests the brand list. Brands from the backend must come out sorted by their pinyin initial, and
 * touching a side-bar letter must scroll to that letter's first brand and show the letter in the
 * dialog view. A letter with no brands leaves the list where it is. A second test sorts bare
 * models with the pinyin comparator to check that # comes after the letters.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.widget.sortlistview.SideBar;
import com.solvano.android.widget.sortlistview.SortModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Brands grouped by the pinyin initial of their names; a side-bar letter jumps to its group. */
@RunWith(RobolectricTestRunner.class)
public class BrandListActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void brandsSortByPinyinInitialAndTheSideBarJumps() throws Exception {
		System.setProperty("http.proxyPort", "1");
		// Touches N on a screen whose brand request went out with the proxy port at 1, before the
		// backend is used as proxy. Nothing is asserted, so this only checks that a jump on an
		// unloaded list does not throw.
		touch((SideBar) Robolectric.buildActivity(BrandListActivity.class).setup().get().findViewById(R.id.sidrbar), 13);
		server.backend.useAsProxy();
		BrandListActivity activity = Robolectric.buildActivity(BrandListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SortModel m = (SortModel) list.getAdapter().getItem(i);
			letters.add(m.getSortLetters() + m.getName());
		}
		// Ten brands in initial order; N sits at index 6, after A, B, H, H, L and M, which the
		// jump below expects.
		assertEquals("[A阿迪达斯, B百事, H海尔, H华为, L李宁, M美的, N耐克, P苹果, X小米, ZZara]", letters.toString());

		SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
		touch(bar, 13); // N
		waitFor(() -> list.getFirstVisiblePosition() == 6);
		assertEquals("N", ((TextView) activity.findViewById(R.id.dialog)).getText().toString());
		// No brand starts with C, so the first visible position must stay at 6.
		touch(bar, 2); // C: no brand, no jump
		waitFor(() -> true);
		assertEquals(6, list.getFirstVisiblePosition());
	}

	@Test
	public void namesWithoutALetterGroupLast() {
		List<SortModel> models = new ArrayList<SortModel>();
		for (String letter : new String[] { "#", "Z", "A" }) {
			SortModel m = new SortModel();
			m.setSortLetters(letter);
			models.add(m);
		}
		java.util.Collections.sort(models, new com.solvano.android.widget.sortlistview.PinyinComparator());
		assertEquals("A", models.get(0).getSortLetters());
		assertEquals("#", models.get(2).getSortLetters());
	}

	private static void touch(SideBar bar, int letter) {
		// The bar's height is split into 27 equal slots, and the touch lands in the middle of slot
		// letter; with a height of 270, letter 13 gives y = 135.
		float y = bar.getHeight() * (letter + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
	}
}
