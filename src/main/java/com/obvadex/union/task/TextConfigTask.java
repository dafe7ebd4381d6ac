/*
 * Fetches a text configuration string and up to nine keys from a separate endpoint. request sends
 * a single map with the text-config command under the key api. The nested request package supplies
 * a URL kept in hex XOR form and decoded by EncryptUtil.unEncrypt on first use. handleResponse
 * takes the matching cmd entry, keeps its data string as textConfig, Base64-decodes keylist into a
 * JSON object and copies k1 to k9 into the response.
 */
package com.obvadex.union.task;

import android.text.TextUtils;

import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.base.BaseRequestPackage;
import com.obvadex.union.base.BaseResponsePackage;
import com.obvadex.union.base.MyHttpClient;
import com.obvadex.union.base.ResponsePackage;
import com.obvadex.union.inner.ProtocolCmd;
import com.obvadex.union.utils.Base64Util;
import com.obvadex.union.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextConfigTask {
	/**
	 * key1 to key9 hold empty strings, not null, when keylist lacks the matching kN, because
	 * optString returns an empty string for missing keys.
	 */
	public static class TextConfigResponse extends AbsResponse {
		public String textConfig;
		public String key1;
		public String key2;
		public String key3;
		public String key4;
		public String key5;
		public String key6;
		public String key7;
		public String key8;
		public String key9;
	}

	public TextConfigResponse request() {
		final ArrayList<Hashtable<String, Object>> listParams = new ArrayList<Hashtable<String, Object>>();
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// The command is sent under api, unlike the other tasks which use cmd; the reply is still
		// matched on its cmd field.
		params.put("api", ProtocolCmd.CMD_TEXT_CONFIG);
		listParams.add(params);

		HttpRequestPackage requestInfo = new HttpRequestPackage();
		ResponsePackage responseInfo = new HttpResponsePackage();
		requestInfo.setRequestParams(listParams);

		try {
			MyHttpClient.request(requestInfo, responseInfo);
			TextConfigResponse response = new TextConfigResponse();
			responseInfo.getResponseData(response);
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	class HttpRequestPackage extends BaseRequestPackage {
		@Override
		public String getUrl() {
			if (TextUtils.isEmpty(mUrl)) {
				// unEncrypt turns this hex literal back into the URL text; the result is cached in
				// mUrl, so decoding runs once per package.
				mUrl = EncryptUtil.unEncrypt("2D33151D5F0C1E4A03451B4E565428221943064C5C16");
			}
			return mUrl;
		}
	}

	class HttpResponsePackage extends BaseResponsePackage<TextConfigResponse> {

		@Override
		protected void handleResponse(TextConfigResponse response,
				String responseText) {
			try {
				JSONArray jsonArray = new JSONArray(responseText);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonResp = jsonArray.getJSONObject(i);
					int cmd = jsonResp.getInt("cmd");
					int code = jsonResp.getInt("code");
					String msg = jsonResp.getString("message");
					if (cmd == ProtocolCmd.CMD_TEXT_CONFIG) {
						if (code != AbsResponse.CODE_SUCCESS) {
							response.setSuccess(false);
							response.setMsg(msg);
							return;
						} else {
							response.textConfig = jsonResp.getString("data");
							// An empty data or keylist counts as failure with the message unknown,
							// so a successful response always has a non-empty textConfig.
							if (TextUtils.isEmpty(response.textConfig)) {
								response.setSuccess(false);
								response.setMsg("unknown");
								return;
							}
							String keyList = jsonResp.optString("keylist");
							if (TextUtils.isEmpty(keyList)) {
								response.setSuccess(false);
								response.setMsg("unknown");
								return;
							}
							// The decoded keylist bytes are read in the platform charset and must
							// form a JSON object; malformed input throws into the catch.
							JSONObject jsonKey = new JSONObject(new String(Base64Util.decode(keyList)));
							response.key1 = jsonKey.optString("k1");
							response.key2 = jsonKey.optString("k2");
							response.key3 = jsonKey.optString("k3");
							response.key4 = jsonKey.optString("k4");
							response.key5 = jsonKey.optString("k5");
							response.key6 = jsonKey.optString("k6");
							response.key7 = jsonKey.optString("k7");
							response.key8 = jsonKey.optString("k8");
							response.key9 = jsonKey.optString("k9");
							response.setSuccess(true);
							return;
						}
					}
				}
			} catch (Exception e) {
				// Any exception marks failure and sets no message.
				response.setSuccess(false);
				return;
			}

		}

	}
}
