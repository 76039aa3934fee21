package com.solvano.android.util;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills a view holder: each of its View fields gets the child view whose id has the field's name.
 */
public class ViewUtil {

	public static void execFindViewById(Context context, Object holder, View view) throws IllegalAccessException {
		// Covers only the holder's own fields, not inherited ones.
		for (Field field : holder.getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			// A field named tv_name gets the view with id tv_name. An id of 0 means there is no
			// such id, and the field is left as it is.
			int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
			if (id != 0) {
				field.setAccessible(true);
				field.set(holder, view.findViewById(id));
			}
		}
	}
}
