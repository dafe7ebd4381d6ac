/*
 * Percent-encodes strings for URLs. It returns "" for null or empty input and writes spaces as %20
 * instead of URLEncoder's +.
 */
package com.obvadex.union.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {
	/**
	 * 默认是使用utf-8来对字符串进行编码
	 */
	public static String encode(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// A literal + is already %2B at this point, so the replace only affects spaces: "a b+c"
		// becomes "a+b%2Bc", then "a%20b%2Bc".
		return URLEncoder.encode(str).replace("+", "%20");
	}
	
	public static String encode(String str, String enc) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String result = "";
		try {
			result = URLEncoder.encode(str, enc).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			result = encode(str);
		}
		return result;
	}
}
