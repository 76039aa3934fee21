package com.solvano.android.util;

import java.lang.reflect.Method;

/**
 * Starts and stops the screens' background threads.
 */
public class ThreadHelper {

	public static void start(Thread thread) {
		// A thread can be started only once. A finished thread is not alive, and starting it again
		// would throw.
		if (thread != null && !thread.isAlive()) {
			thread.start();
		}
	}

	/**
	 * Stops the given thread and runs the named no-argument method of target on a new one.
	 */
	public static Thread start(Thread thread, final String name, final Object target) {
		// Interrupting only asks the old thread to stop, so the new thread may start before the
		// old one ends.
		interrupt(thread);
		final Method method = MethodHelper.getMethod(name, target);
		Thread started = new Thread(new Runnable() {
			@Override
			public void run() {
				MethodHelper.tryInvoke(method, target);
			}
		}, name);
		started.start();
		return started;
	}

	public static void interrupt(Thread thread) {
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
	}
}
