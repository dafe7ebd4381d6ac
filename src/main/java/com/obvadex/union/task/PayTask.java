/*
 * Sends one order-info request to the SDK's server and returns the parsed PayResponse. The request
 * builds a single parameter table, replacing each null string with an empty string, and sends it
 * through MyHttpClient with the two inner package classes. HttpResponsePackage.handleResponse
 * fills the given PayResponse from the reply text. Any exception thrown while sending or reading
 * the reply makes request return null.
 */
package com.obvadex.union.task;

import com.obvadex.union.base.AbsResponse;
import com.obvadex.union.base.BaseRequestPackage;
import com.obvadex.union.base.BaseResponsePackage;
import com.obvadex.union.base.MyHttpClient;
import com.obvadex.union.base.ResponsePackage;
import com.obvadex.union.inner.ProtocolCmd;
import com.obvadex.union.link.AbsSdkPlugin.PayResponse;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayTask {

    /**
     * The int and long arguments go in as numbers, while the strings are sent with null turned
     * into "".
     */
    public PayResponse request(String userid, long appid, int price, String priceUnitDesc, String orderid,
                               String serverid, String roleid, String rolename, String servername,
                               String ext1, String ext2, String version, int lastPayType,
                               int isAlipayInstalled, int isWechatInstalled, int isSdkLogin) {
        final ArrayList<Hashtable<String, Object>> listParams = new ArrayList<Hashtable<String, Object>>();
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", ProtocolCmd.CMD_REQUEST_ORDER_INFO);
        // Hashtable rejects null values, so each nullable string is replaced with "".
        params.put("userid", userid == null ? "" : userid);
        params.put("appid", appid);
        params.put("price", price);
        params.put("priceunitdesc", priceUnitDesc == null ? "" : priceUnitDesc);
        params.put("orderid", orderid == null ? "" : orderid);
        params.put("serverid", serverid == null ? "" : serverid);
        params.put("roleid", roleid == null ? "" : roleid);
        params.put("rolename", rolename == null ? "" : rolename);
        params.put("servername", servername == null ? "" : servername);
        params.put("ext1", ext1 == null ? "" : ext1);
        params.put("ext2", ext2 == null ? "" : ext2);
        params.put("version", version == null ? "" : version);
        params.put("lastpaytype", lastPayType);
        params.put("isalipay", isAlipayInstalled);
        params.put("iswechat", isWechatInstalled);
        params.put("issdklogin", isSdkLogin);
        listParams.add(params);

        HttpRequestPackage requestInfo = new HttpRequestPackage();
        ResponsePackage responseInfo = new HttpResponsePackage();
        requestInfo.setRequestParams(listParams);

        // A null result means the call itself failed, while a PayResponse with success false
        // carries the server's message.
        try {
            MyHttpClient.request(requestInfo, responseInfo);
            PayResponse response = new PayResponse();
            responseInfo.getResponseData(response);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty subclasses, since the base classes already do the work.
     */
    class HttpRequestPackage extends BaseRequestPackage {
    }

    class HttpResponsePackage extends BaseResponsePackage<PayResponse> {

        /**
         * Walks the reply array until it finds the first order-info element, fills the response
         * from it, then returns.
         */
        @Override
        protected void handleResponse(PayResponse response, String responseText) {
            try {
                JSONArray jsonArray = new JSONArray(responseText);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonResp = jsonArray.getJSONObject(i);
                    int cmd = jsonResp.getInt("cmd");
                    int code = jsonResp.getInt("code");
                    // cmd, code and message are read from every element before its cmd is checked,
                    // so an element missing any of them throws and ends parsing.
                    String msg = jsonResp.getString("message");
                    if (cmd == ProtocolCmd.CMD_REQUEST_ORDER_INFO) {
                        if (code != AbsResponse.CODE_SUCCESS) {
                            response.setSuccess(false);
                            response.setMsg(msg);
                            return;
                        } else {
                            JSONObject data = jsonResp.getJSONObject("data");
                            response.setOrderId(data.optString("orderid"));
                            response.setPayData(data.optString("paydata"));
                            response.setExt(data.optString("ext"));
                            // Missing values become empty strings, because optString defaults to
                            // "".
                            response.setFlagMsg(data.optString("flagmsg"));
                            response.setSuccess(true);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error leaves the response as it was, with only the fields set before the
                // error.
                return;
            }
        }
    }
}
