package com.solvano.android.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class PatternUtil {

	/**
	 * Anchored at both ends, so a leading +86, spaces or a twelfth digit all fail to match.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isValidMobilePhone(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
