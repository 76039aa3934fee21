package com.solvano.android.project;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's open screens, so that they can be closed together.
 */
public class ActivityManager {

	/**
	 * Weak keys let a closed screen drop out once it is collected, with no explicit removal.
	 */
	private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	/**
	 * The set is not thread-safe, so adds are synchronized.
	 */
	public static synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}
}
