/*
 * Sends one role report (user, role, server, level and a caller-chosen type) and reports whether
 * the server accepted it. request packs the values into a single command map and posts it through
 * MyHttpClient with the nested request and response packages. handleResponse then sets the success
 * flag from the first reply entry whose cmd matches.
 */
package com.obvadex.union.task;

import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.base.BaseRequestPackage;
import com.obvadex.union.base.BaseResponsePackage;
import com.obvadex.union.base.MyHttpClient;
import com.obvadex.union.base.ResponsePackage;
import com.obvadex.union.inner.ProtocolCmd;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRoleInfoTask {

    /**
     * Null strings are sent as empty strings because Hashtable.put throws on null values, so every
     * key is always present. Returns null if the HTTP call or response extraction throws.
     */
    public ReportRoleInfoResponse request(String userid, String username, String roleid, String rolename,
                                          String serverid, String servername, String rolelevel, int type) {
        final ArrayList<Hashtable<String, Object>> listParams = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", ProtocolCmd.CMD_REPORT_ROLE_INFO);
        params.put("userid", userid == null ? "" : userid);
        params.put("username", username == null ? "" : username);
        // The role id goes out under the key role, not roleid.
        params.put("role", roleid == null ? "" : roleid);
        params.put("rolename", rolename == null ? "" : rolename);
        params.put("serverid", serverid == null ? "" : serverid);
        params.put("servername", servername == null ? "" : servername);
        params.put("rolelevel", rolelevel == null ? "" : rolelevel);
        params.put("type", type);
        listParams.add(params);

        HttpRequestPackage requestInfo = new HttpRequestPackage();
        ResponsePackage responseInfo = new HttpResponsePackage();
        requestInfo.setRequestParams(listParams);

        try {
            MyHttpClient.request(requestInfo, responseInfo);
            ReportRoleInfoResponse response = new ReportRoleInfoResponse();
            responseInfo.getResponseData(response);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overrides nothing, so getUrl behaves as BaseRequestPackage defines it.
     */
    class HttpRequestPackage extends BaseRequestPackage {
    }

    class HttpResponsePackage extends BaseResponsePackage<ReportRoleInfoResponse> {

        @Override
        protected void handleResponse(ReportRoleInfoResponse response, String responseText) {
            try {
                JSONArray jsonArray = new JSONArray(responseText);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonResp = jsonArray.getJSONObject(i);
                    int cmd = jsonResp.getInt("cmd");
                    int code = jsonResp.getInt("code");
                    String msg = jsonResp.getString("message");
                    // The first entry whose cmd matches decides the result and returns at once;
                    // entries for other commands are ignored.
                    if (cmd == ProtocolCmd.CMD_REPORT_ROLE_INFO) {
                        if (code != AbsResponse.CODE_SUCCESS) {
                            response.setSuccess(false);
                            response.setMsg(msg);
                            return;
                        } else {
                            response.setSuccess(true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                response.setMsg(e.getMessage());
                return;
            }
        }
    }

    /**
     * Carries only the success flag and message inherited from AbsResponse.
     */
    public static class ReportRoleInfoResponse extends AbsResponse {

    }
}
