/*
 * Implements standard Base64 (A-Z, a-z, 0-9, + and /, padded with =) to encode bytes or strings
 * and decode text back to bytes. encode walks the input three bytes at a time through encodeBlock,
 * which maps each 6-bit group with getChar. decode reverses this with getValue, four characters
 * per 24-bit group.
 */
package com.obvadex.union.utils;

public class Base64Util {

	// BASE64编码
	public static String encode(String data) {
		// Converts the string with the platform default charset.
		return encode(data.getBytes());
	}

	public static String encode(byte[] data) {
		StringBuffer sb = new StringBuffer();
		int len = data.length;
		for (int i = 0; i < len; i += 3) {
			sb.append(encodeBlock(data, i));
		}
		return sb.toString();
	}

	protected static char[] encodeBlock(byte[] raw, int offset) {
		int block = 0;
		// slack counts the bytes after offset. For example, with 4 bytes and offset 3 slack is 0,
		// so only one byte is packed and both trailing characters become =.
		int slack = raw.length - offset - 1;
		int end = (slack >= 2) ? 2 : slack;
		for (int i = 0; i <= end; i++) {
			byte b = raw[offset + i];
			int neuter = (b < 0) ? b + 256 : (int) b;
			block += neuter << (8 * (2 - i));
		}

		char[] base64 = new char[4];
		int sixbit = 0;
		int mask = (1 << 6) - 1;

		for (int i = 0; i < base64.length; i++) {
			sixbit = (block >>> (6 * (3 - i))) & mask;
			base64[i] = getChar(sixbit);
		}

		if (slack < 1)
			base64[2] = '=';
		if (slack < 2)
			base64[3] = '=';

		return base64;
	}

	// BASE64解码
	public static byte[] decode(String stringToDecode) {
		byte[] raw;
		int padding = 0;
		int len = stringToDecode.length() - 1;
		// Counts trailing = signs; an empty input throws, since charAt(-1) is out of range.
		while (stringToDecode.charAt(len) == '=') {
			padding++;
			len--;
		}
		// For TWE= (4 characters, one pad) this gives 4*6/8-1 = 2 output bytes.
		int outLen = (stringToDecode.length() * 6) / 8 - padding;
		raw = new byte[outLen];
		int j = 0;
		int b1, b2, b3, b4, buffer, i;
		// The input length must be a multiple of four, or charAt past the end throws.
		for (i = 0; i < stringToDecode.length(); i += 4) {
			b1 = getValue(stringToDecode.charAt(i));
			b2 = getValue(stringToDecode.charAt(i + 1));
			b3 = getValue(stringToDecode.charAt(i + 2));
			b4 = getValue(stringToDecode.charAt(i + 3));
			buffer = (b1 << (6 * 3)) + (b2 << (6 * 2)) + (b3 << 6) + b4;// 四个6位并一个24位
			// The j bound drops the zero bytes produced by padding characters, which getValue maps
			// to 0.
			if (j < raw.length) {
				raw[j++] = (byte) ((buffer >> (8 * 2)) & 0xFF);
			}
			if (j < raw.length) {
				raw[j++] = (byte) ((buffer >> 8) & 0xFF);
			}
			if (j < raw.length) {
				raw[j++] = (byte) ((buffer) & 0xFF);
			}
		}
		return raw;
	}

	protected static char getChar(int sixBit) {
		if (sixBit >= 0 && sixBit <= 25)
			return (char) (65 + sixBit);
		if (sixBit >= 26 && sixBit <= 51)
			return (char) (97 + (sixBit - 26));
		if (sixBit >= 52 && sixBit <= 61)
			return (char) (48 + (sixBit - 52));
		if (sixBit == 62)
			return '+';
		if (sixBit == 63)
			return '/';

		return '?';
	}

	protected static int getValue(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 65;
		if (c >= 'a' && c <= 'z')
			return c - 97 + 26;
		if (c >= '0' && c <= '9')
			return c - 48 + 26 + 26;
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			return -1;
		}
	}
}
