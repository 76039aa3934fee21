package com.solvano.android.util;

/**
 * Request tokens.
 */
public class BDEUtil {

	/** A new token: the MD5 of a new random key. */
	public static String Md5() {
		// Gives 32 lower-case hex digits, different on every call because the key is random.
		return MD5.md5(MD5.random());
	}
}
