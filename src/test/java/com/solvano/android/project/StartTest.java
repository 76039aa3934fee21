/*
 * Tests start-up and tab switching. The splash waits about 1.5 s, opens the main screen and
 * finishes. The main screen shows the home fragment, and a tap on the categories tab shows that
 * fragment while hiding the home one. The end checks that recreating the main screen leaves one
 * child in the fragment container. It also checks that using and destroying a main screen leaves
 * the number of receivers for action 4 unchanged.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvano.android.BackendRule;
import com.solvano.android.Fragment.ClassFragment;
import com.solvano.android.Fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash opens the main screen after 1.5 s on the home tab; a tab tap shows its fragment. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void splashThenHomeThenCategories() throws Exception {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertFalse(splash.isFinishing());
		// Idling the main looper for 1600 ms, just past 1.5 s, runs the delayed start; before that
		// the splash is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof HomeFragment);
		main.findViewById(R.id.class_rl).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_two") instanceof ClassFragment);
		// The home fragment is still found by its tag after the switch, but hidden.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_one").isHidden());
		assertTrue(main.findViewById(R.id.toolbar_class).isSelected());

		MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().recreate().get();
		// Exactly one child must remain after recreate, not one for each creation.
		assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.fragment_container)).getChildCount());
		// Receivers for action 4 are counted before a screen that visits the cart and me tabs is
		// destroyed. The count must be the same afterwards, so whatever those tabs register is
		// gone by the end of destroy.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("4")).size();
		org.robolectric.android.controller.ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, next).setup();
		tabs.get().findViewById(R.id.shop_car_rl).performClick();
		tabs.get().findViewById(R.id.myself_rl).performClick();
		tabs.pause().stop().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("4")).size());
	}
}
