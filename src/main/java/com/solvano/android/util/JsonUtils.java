package com.solvano.android.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * JSON text of lists and maps, for the cache files.
 */
public class JsonUtils {

	public static <T> String arrayListtoJson(ArrayList<T> list) {
		// Creates a new Gson on every call. A null list gives the text null.
		return new Gson().toJson(list);
	}

	public static String toJson(Map<?, ?> map) {
		return new Gson().toJson(map);
	}
}
