/*
 * Runs keyword searches in SearchActivity against the backend. The history is written to the
 * "HisList" preferences under "hisData" after the first activity finishes, and a fresh activity
 * reads it back. The second search puts its keyword at the head of that history, and clearing it
 * through the dialog empties it. An empty keyword shows no results and logs no backend search.
 */
package com.solvano.android.product;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.solvano.android.BackendRule;
import com.solvano.android.model.SerarchBean;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Keyword search; the history is kept newest first and shown next time, and clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * Sets the keyword, then fires IME_ACTION_SEARCH through onEditorAction, as the keyboard's
	 * search key does.
	 */
	private static void search(SearchActivity activity, String keyword) {
		EditText edit = (EditText) activity.findViewById(R.id.edit_search);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchKeepsItsHistoryUntilCleared() throws Exception {
		final SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(first, "手机");
		final AdapterView<?> results = (AdapterView<?>) first.findViewById(R.id.gird_result);
		// The keyword "手机" gives three results from the backend.
		waitFor(() -> results.getAdapter().getCount() == 3);
		// The history reaches the preferences only after finish(), so the wait polls "hisData"
		// until it is no longer empty.
		first.finish();
		waitFor(() -> !first.getSharedPreferences("HisList", 0).getString("hisData", "").isEmpty());

		final SearchActivity next = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final AdapterView<?> history = (AdapterView<?>) next.findViewById(R.id.grid_hisstory);
		assertEquals(1, history.getAdapter().getCount());
		search(next, "耳机");
		// The new keyword comes first at index 0, ahead of the earlier one, making two entries.
		assertEquals("耳机", ((SerarchBean) history.getAdapter().getItem(0)).name);
		assertEquals(2, history.getAdapter().getCount());
		next.findViewById(R.id.txt_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> history.getAdapter().getCount() == 0);
	}

	@Test
	public void anEmptyKeywordSearchesNothing() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(activity, "");
		// waitFor with a condition that is already true still lets pending work run before the
		// asserts. The content area must stay GONE, and the backend's searchLog must stay empty.
		waitFor(() -> true);
		assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
		assertEquals(0, server.backend.searchLog.size());
	}
}
