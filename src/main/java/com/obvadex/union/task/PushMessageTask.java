/*
 * Asks the SDK server for pending push messages and turns its JSON reply into up to three message
 * records. request builds a single-entry parameter list with the push command and an infojson
 * whose msgtype is empty. It hands that list, an HttpRequestPackage and an HttpResponsePackage to
 * MyHttpClient.request, then lets the response package fill a MessageResponse through
 * handleResponse. The reply is a JSON array of per-command objects, and only entries whose cmd
 * matches the push command are read. Each item in such an entry's data array is routed by msgtype
 * into textMessage, appPushMessage or updateMessage.
 */
package com.obvadex.union.task;

import android.text.TextUtils;

import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.base.BaseRequestPackage;
import com.obvadex.union.base.BaseResponsePackage;
import com.obvadex.union.base.MyHttpClient;
import com.obvadex.union.base.ResponsePackage;
import com.obvadex.union.inner.ProtocolCmd;
import com.obvadex.union.inner.PushMessageInfo;
import com.obvadex.union.inner.UrlWrapper;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessageTask {

	/**
	 * Returns null when MyHttpClient.request or getResponseData throws; otherwise returns a
	 * response whose success flag and fields were set by handleResponse.
	 */
	public MessageResponse request() {
		final ArrayList<Hashtable<String, Object>> listParams = new ArrayList<Hashtable<String, Object>>();
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("cmd", ProtocolCmd.CMD_MESSAGE_PUSH);
		// infojson goes out as a JSON text string inside the parameter map, not as a nested
		// object.
		String infojson = "{\"msgtype\":\"\"}";
		params.put("infojson", infojson);

		// The HTTP layer takes a list of command maps; this request sends exactly one.
		listParams.add(params);

		HttpRequestPackage requestInfo = new HttpRequestPackage();
		ResponsePackage responseInfo = new HttpResponsePackage();
		requestInfo.setRequestParams(listParams);

		try {
			MyHttpClient.request(requestInfo, responseInfo);
			MessageResponse response = new MessageResponse();
			responseInfo.getResponseData(response);
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	class HttpRequestPackage extends BaseRequestPackage {

		@Override
		public String getUrl() {
			// The URL is resolved lazily and cached in mUrl, so a value set earlier is kept and
			// SDK_URL is only the fallback.
			if (TextUtils.isEmpty(mUrl)) {
				mUrl = UrlWrapper.SDK_URL;
			}
			return mUrl;
		}
	}

	class HttpResponsePackage extends BaseResponsePackage<MessageResponse> {

		@Override
		protected void handleResponse(MessageResponse response,
				String responseText) {
			try {
				// responseText must be a JSON array; any parse error or missing required key jumps
				// to the catch, which marks the response failed with the exception message.
				JSONArray jsonArray = new JSONArray(responseText);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonResp = jsonArray.getJSONObject(i);
					// cmd, code and message are read with getInt and getString for every entry, so
					// an entry missing one of them fails the whole parse even when its cmd is not
					// the push command.
					int cmd = jsonResp.getInt("cmd");
					int code = jsonResp.getInt("code");
					String msg = jsonResp.getString("message");
					if (cmd == ProtocolCmd.CMD_MESSAGE_PUSH) {
						// A non-success code ends parsing at that entry and copies the server's
						// message.
						if (code != AbsResponse.CODE_SUCCESS) {
							response.setSuccess(false);
							response.setMsg(msg);
							return;
						} else {
							JSONArray msgjsonarray = jsonResp
									.getJSONArray("data");
							int msglen = msgjsonarray.length();
							// Items that share a msgtype overwrite the same field, so for data
							// holding two type 1 items only the second is kept. Items with any
							// other msgtype are skipped, and an empty data array leaves success as
							// it was.
							for (int j = 0; j < msglen; j++) {
								JSONObject msgitem = msgjsonarray
										.getJSONObject(j);
								String msgtype = msgitem.getString("msgtype");
								if ("1".equals(msgtype)) {
									PushMessageInfo pushMessageInfo = new PushMessageInfo();
									pushMessageInfo.msgtype = msgtype;
									pushMessageInfo.msgid = msgitem
											.getString("msgid");
									pushMessageInfo.time = msgitem
											.getLong("time");
									pushMessageInfo.showtype = msgitem
											.getInt("showtype");
									pushMessageInfo.title = msgitem
											.getString("title");
									pushMessageInfo.content = msgitem
											.getString("content");
									// isforce is optional and defaults to 0; every other field
									// here is required, and a missing one aborts the parse.
									pushMessageInfo.isforce = msgitem.optInt(
											"isforce", 0);
									response.textMessage = pushMessageInfo;
									response.setSuccess(true);
								} else if ("2".equals(msgtype)) {
									PushMessageInfo pushMessageInfo = new PushMessageInfo();
									pushMessageInfo.msgtype = msgtype;
									pushMessageInfo.msgid = msgitem
											.getString("msgid");
									pushMessageInfo.time = msgitem
											.getLong("time");
									pushMessageInfo.showtype = msgitem
											.getInt("showtype");
									pushMessageInfo.title = msgitem
											.getString("title");
									pushMessageInfo.content = msgitem
											.getString("content");
									pushMessageInfo.appname = msgitem
											.getString("name");
									pushMessageInfo.filesize = msgitem
											.getLong("filesize");
									pushMessageInfo.filehash = msgitem
											.getString("filehash");
									pushMessageInfo.versioncode = msgitem
											.getString("versioncode");
									pushMessageInfo.versionname = msgitem
											.getString("versionname");
									pushMessageInfo.packagename = msgitem
											.getString("packagename");
									pushMessageInfo.downloadurl = msgitem
											.getString("downloadurl");
									pushMessageInfo.icon = msgitem
											.getString("icon");
									pushMessageInfo.acttype = msgitem
											.getInt("acttype");
									pushMessageInfo.isforce = msgitem.optInt(
											"isforce",0);
									response.appPushMessage = pushMessageInfo;
									response.setSuccess(true);
								}else if ("3".equals(msgtype)) {
									PushMessageInfo pushMessageInfo = new PushMessageInfo();
									pushMessageInfo.msgtype = msgtype;
									pushMessageInfo.msgid = msgitem
											.getString("msgid");
									pushMessageInfo.time = msgitem
											.getLong("time");
									pushMessageInfo.showtype = msgitem
											.getInt("showtype");
									pushMessageInfo.title = msgitem
											.getString("title");
									pushMessageInfo.content = msgitem
											.getString("content");
									pushMessageInfo.isforce = msgitem.optInt(
											"isforce", 0);
									pushMessageInfo.filesize = msgitem
											.getLong("filesize");
									pushMessageInfo.filehash = msgitem
											.getString("filehash");
									pushMessageInfo.versioncode = msgitem
											.getString("versioncode");
									pushMessageInfo.versionname = msgitem
											.getString("versionname");
									pushMessageInfo.packagename = msgitem
											.getString("packagename");
									pushMessageInfo.downloadurl = msgitem
											.getString("downloadurl");
									pushMessageInfo.icon = msgitem
											.getString("icon");
									pushMessageInfo.acttype = msgitem
											.getInt("acttype");
									response.updateMessage = pushMessageInfo;
									response.setSuccess(true);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				response.setSuccess(false);
				response.setMsg(e.getMessage());
				return;
			}
		}
	}

	/**
	 * Holds at most one record per message type; a field stays null when no item of that type
	 * arrived.
	 */
	public static class MessageResponse extends AbsResponse {
		public PushMessageInfo textMessage;
		public PushMessageInfo appPushMessage;
		public PushMessageInfo updateMessage;
	}
}
