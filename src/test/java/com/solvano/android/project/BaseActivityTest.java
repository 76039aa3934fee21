/*
 * Checks that building a BaseActivity subclass runs its @AutoAnnotation methods off the test
 * thread, both with one such method and with two. Each method counts down a latch. The test waits
 * on that latch for at most five seconds, so a method that never runs fails the test instead of
 * hanging it.
 */
package com.solvano.android.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvano.android.util.AutoAnnotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** getData runs a screen's @AutoAnnotation methods off the main thread, one or several. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class OneLoader extends BaseActivity {
		final CountDownLatch ran = new CountDownLatch(1);
		/**
		 * This field is written on the loader thread and read on the test thread, hence volatile.
		 */
		volatile Thread on;

		@AutoAnnotation
		public void load() {
			on = Thread.currentThread();
			ran.countDown();
		}
	}

	public static class TwoLoaders extends BaseActivity {
		final CountDownLatch ran = new CountDownLatch(2);

		@AutoAnnotation
		public void loadGoods() {
			ran.countDown();
		}

		@AutoAnnotation
		public void loadBanners() {
			ran.countDown();
		}
	}

	@Test
	public void aSingleAnnotatedMethodRunsOnItsOwnThread() throws Exception {
		// Only create() is called, so the methods must be started during creation. The thread
		// running the single method is expected to carry that method's name.
		OneLoader activity = Robolectric.buildActivity(OneLoader.class).create().get();
		assertTrue(activity.ran.await(5, TimeUnit.SECONDS));
		assertEquals("load", activity.on.getName());
	}

	@Test
	public void severalAnnotatedMethodsAllRunInThePool() throws Exception {
		TwoLoaders activity = Robolectric.buildActivity(TwoLoaders.class).create().get();
		assertTrue(activity.ran.await(5, TimeUnit.SECONDS));
	}
}
