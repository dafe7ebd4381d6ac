package com.obvadex.union.utils;

public class EncryptUtil {
	private static String ENCRYPT_KEY = "EGame#19-05-15";

	private static void xor(byte[] data) {
		if (data == null || data.length <= 0) {
			return;
		}

		int length = data.length;
		byte[] key = ENCRYPT_KEY.getBytes();
		int keyLen = key.length;
		for (int i = 0; i < length; i++) {
			// The key repeats every keyLen bytes, so byte i always pairs with key byte i mod
			// keyLen.
			data[i] = (byte) (data[i] ^ key[i % keyLen]);
		}
	}

	public static String encrypt(String data) {
		if (data != null) {
			byte[] b = data.getBytes();
			xor(b);
			return MD5Util.toHexString(b);
		}
		return "";
	}

	/**
	 * A null input yields an empty string rather than null.
	 */
	public static String unEncrypt(String data) {
		if (data != null) {
			byte[] b = MD5Util.hexStringToByte(data);
			xor(b);
			return new String(b);
		}
		return "";
	}
}
