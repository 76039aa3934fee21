/*
 * Runs the categories tab against the per-test backend from BackendRule. It waits for the five top
 * categories, taps the second and waits for its two children. Tapping the first child must ask to
 * open a product list named after it. The test then starts that product screen itself from the
 * same intent and checks its three products and its title.
 */
package com.solvano.android.Fragment;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.product.TwoClassifyActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories tab: a top category shows its children; a child opens its products. */
@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest {

	/**
	 * A fresh backend starts before each test and stops after it.
	 */
	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void aChildCategoryOpensItsProducts() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.class_rl).performClick();
		// The tab's views appear only after the main looper runs, so this polls instead of looking
		// them up at once.
		waitFor(() -> main.findViewById(R.id.course_lv) != null);
		final AdapterView<?> tops = (AdapterView<?>) main.findViewById(R.id.course_lv);
		waitFor(() -> tops.getAdapter().getCount() == 5);
		// Position 1 taps the second top category; no row view is needed.
		tops.performItemClick(null, 1, 0);
		final AdapterView<?> children = (AdapterView<?>) main.findViewById(R.id.gv_list);
		waitFor(() -> children.getAdapter().getCount() == 2);
		children.performItemClick(null, 0, 0);
		// Robolectric only records the requested intent and does not launch it, so the test builds
		// TwoClassifyActivity from it below.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("手机", intent.getStringExtra("name"));

		final TwoClassifyActivity products = Robolectric.buildActivity(TwoClassifyActivity.class, intent).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.gv_list);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// getView with no recycled row builds a fresh one, whose text is read to check the first
		// product's name.
		assertEquals("华为手机", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_deatil)).getText().toString());
		assertEquals("手机数码", ((TextView) products.findViewById(R.id.title_tv)).getText().toString());
	}
}
