package com.lanvolor.classi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way, deterministic encoding of the purchase values kept in the local database: the same
 * text always gives the same SHA-256 hex string, and the text cannot be read back from it.
 */
public class Crypt {

	public String cripta(String testo) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(testo.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
