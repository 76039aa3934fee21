package com.solvano.android.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The key pair sent with every request: a random key and its MD5 digest as the secret key.
 */
public class MD5 {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** A new random key: 16 hex digits. */
	public static String random() {
		// %016x pads with zeros, so small values still give exactly 16 digits. Negative values
		// print as their unsigned 64-bit form.
		return String.format("%016x", RANDOM.nextLong());
	}

	/** The MD5 digest of the UTF-8 bytes of text, as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns each byte into 0..255, so each byte prints as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this only wraps the checked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}
}
