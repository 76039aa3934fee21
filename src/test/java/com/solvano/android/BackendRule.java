package com.solvano.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvano.backend.ShopBackend;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

/** Test helper: the backend replacement, reached as the app's proxy, and waiting on the app. */
public class BackendRule extends ExternalResource {

	public ShopBackend backend;

	@Override
	protected void before() throws Exception {
		backend = new ShopBackend(0);
		backend.start();
		backend.useAsProxy();
	}

	@Override
	protected void after() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (the app's threads answer through it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
