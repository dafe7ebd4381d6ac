/*
 * Encrypts and decrypts with DES in CBC mode and PKCS5 padding, using the same password string for
 * both the key and the IV. Ciphertext travels as Base64 text via Base64Util. Both methods print
 * the stack trace and return null on any failure.
 */
package com.obvadex.union.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {
	private static final byte[] key = new byte[] { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };
	public static final String PRIVATE_KEY = new String(key);

	public static String encrypt(String text, String password) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// DESKeySpec needs at least 8 password bytes and uses the first 8. IvParameterSpec
			// takes all of them, so a password that is not exactly 8 UTF-8 bytes long makes init
			// fail and the method return null.
			DESKeySpec keySpec = new DESKeySpec(password.getBytes("UTF-8"));
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Key key = factory.generateSecret(keySpec);
			IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"));
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64Util.encode(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decrypt(String text, String password) {
		// A null text returns null before any cipher work.
		if (text == null) {
			return null;
		}
		try {
			byte[] ret = Base64Util.decode(text);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec keySpec = new DESKeySpec(password.getBytes("UTF-8"));
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Key key = factory.generateSecret(keySpec);
			IvParameterSpec iv = new IvParameterSpec(password.getBytes("UTF-8"));
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] data = cipher.doFinal(ret);

			return new String(data);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
