/*
 * Holds the outcome of one server reply: a success flag, an optional message and the raw reply
 * text, plus the JSON key names and success code that parsers use.
 */
package com.obvadex.union.base;

import android.text.TextUtils;

public abstract class AbsResponse {
	private boolean isSuccess;
	private String msg;
	private String srcResp;

	public static final int CODE_SUCCESS = 1;
	public static final String KEY_CMD = "cmd";
	public static final String KEY_CODE = "code";
	public static final String KEY_DATA = "data";
	public static final String KEY_MSG = "message";

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * When no message was set, this falls back to a fixed text picked by the success flag, so it
	 * never returns null or an empty string.
	 */
	public String getRespMsg() {
		if (TextUtils.isEmpty(msg)) {
			if (isSuccess()) {
				return "result_ok";
			} else {
				return "result_failed";
			}
		} else {
			return msg;
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSrcResp() {
		return srcResp;
	}

	public void setSrcResp(String srcResp) {
		this.srcResp = srcResp;
	}
}
