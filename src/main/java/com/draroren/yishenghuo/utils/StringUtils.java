/*
 * Holds small string helpers: an emptiness check that counts null as empty, a lowercase-hex MD5
 * digest used for passwords, and a mobile-number format check.
 */
package com.draroren.yishenghuo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String encodePassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so %02x prints exactly two
				// digits, e.g. byte -1 gives ff; the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** Same encoding as {@link #encodePassword}, so changed passwords still match at login. */
	public static String encode(String password) {
		return encodePassword(password);
	}

	/** An 11-digit mainland mobile number starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole string to fit, so "13800000000" passes while a 12-digit or
		// "+86"-prefixed number fails; a null phone throws.
		return phone.matches("1\\d{10}");
	}
}
