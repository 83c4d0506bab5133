/*
 * Hashes the text, encoded as UTF-8, with MD5 and returns 32 lowercase hex digits; both checked
 * exceptions are rethrown unchecked, since every Java platform must provide MD5 and UTF-8.
 */
package net.bralerio.appdiy.st.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserHashFunction {

	/**
	 * lower-case hex MD5 of the text, as the servers expect passwords
	 **/
	public static String computeMD5Hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255, so a negative byte prints as two digits; for example, -1
				// becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
