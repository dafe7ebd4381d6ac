/*
 * Builds the signed query string for GET requests from two sources: a fixed set of device, app and
 * SDK fields, and an optional list of caller parameter maps serialised as one JSON array. The maps
 * come from setRequestParams. Any key they use is removed from the common fields, so it is carried
 * only inside the JSON. A sign field hashes the app key, app id, channel id and JSON text.
 * Subclasses inherit GET as the request type, no headers, no POST body, 15-second timeouts and a
 * default URL.
 */
package com.obvadex.union.base;

import android.content.Context;
import android.text.TextUtils;

import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.inner.UrlWrapper;
import com.obvadex.union.utils.AppUtil;
import com.obvadex.union.utils.MD5Util;
import com.obvadex.union.utils.RSAUtil;
import com.obvadex.union.utils.UrlEncodeUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequestPackage implements RequestPackage {

    protected String mUrl;

    private ArrayList<Hashtable<String, Object>> mRequestParams;

    @Override
    public String getGetRequestParams() {
        LinkedHashMap<String, Object> commonParams = createCommonParam();
        String paramsStr = "";
        // Any non-null list, even an empty one, yields a params field. With an empty list the JSON
        // text is [].
        if (mRequestParams != null && mRequestParams.size() >= 0) {
            int size = mRequestParams.size();
            // add parameters;
            try {
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    Hashtable<String, Object> params = mRequestParams.get(i);
                    JSONObject jObj = new JSONObject();
                    for (String key : params.keySet()) {
                        // Because the key is removed from the common map, a caller value such as
                        // appid appears only inside the JSON, not as a separate query field.
                        commonParams.remove(key);
                        jObj.put(key, params.get(key));
                    }

                    jArray.put(jObj);
                }

                paramsStr = jArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commonParams.put("params", UrlEncodeUtil.encode(paramsStr));
        }

        // The signature input is a plain concatenation without separators. For example, key k, id
        // 7, channel 3 and params [] give k73[]. The raw JSON is hashed, not its URL-encoded form.
        StringBuilder buffer = new StringBuilder();
        buffer.append(SDKControler.getAppKey());

        buffer.append(SDKControler.getAppId());

        buffer.append(SDKControler.getChannelId());

        buffer.append(paramsStr);

        // Added last, so sign is the final query field, since the map keeps insertion order.
        commonParams.put("sign", MD5Util.getMd5(buffer.toString()));
        return convertHashMapToUrl(commonParams);
    }

    /**
     * Common fields are kept in a fixed insertion order. Most free-text values pass through
     * UrlEncodeUtil.encode, while numeric and id values such as nettype, appid, region and utdid
     * are added as returned. userid, username and token are added only when non-empty.
     */
    private LinkedHashMap<String, Object> createCommonParam() {
        Context context = SDKControler.getContext();
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("imei", UrlEncodeUtil.encode(AppUtil.getMachineSN(context)));

        params.put("model", UrlEncodeUtil.encode(AppUtil.getPhoneModel()));

        params.put("nettype", AppUtil.getNetworkType(context));

        params.put("appid", SDKControler.getAppId());

        params.put("platform", 1);

        params.put("sdktype", 2);

        params.put("sdkversioncode", SDKControler.getSDKVersionCode());

        params.put("sdkversionname", SDKControler.getSDKVersionName());

        int versioncode = AppUtil.getVersionCode();
        params.put("appversioncode", versioncode);

        params.put("appversionname", UrlEncodeUtil.encode(AppUtil.getVersionName()));

        params.put("channelid", SDKControler.getChannelId());

        params.put("region", AppUtil.getRegionFromRaw(context));

        params.put("sdkid", SDKControler.getSDKPlugin().getSdkId());

        params.put("imei2", UrlEncodeUtil.encode(AppUtil.getDeviceId(context)));

        params.put("imei3", UrlEncodeUtil.encode(AppUtil.getImei2(context)));

        params.put("utdid", AppUtil.getUtdid(context));

        if (!TextUtils.isEmpty(SDKControler.getUserId())) {
            params.put("userid", UrlEncodeUtil.encode(SDKControler.getUserId()));
        }

        if (!TextUtils.isEmpty(SDKControler.getUserName())) {
            params.put("username", UrlEncodeUtil.encode(SDKControler.getUserName()));
        }

        if (!TextUtils.isEmpty(SDKControler.getTokenInner())) {
            // The token is RSA-encrypted, then encoded like the other fields, before it is sent.
            String token = RSAUtil.getRSAEncrypt(SDKControler.getTokenInner());
            params.put("token", UrlEncodeUtil.encode(token));
        }

        return params;
    }

    /**
     * Joins entries as key=value pairs with &, then drops the trailing &. For example, a=1 and b=2
     * become a=1&b=2. Values are joined by string concatenation, so a null value becomes the text
     * null. A null or empty map gives an empty string.
     */
    private String convertHashMapToUrl(LinkedHashMap<String, Object> commonParams) {
        if (commonParams != null && commonParams.size() > 0) {
            StringBuilder bf = new StringBuilder();
            for (String key : commonParams.keySet()) {
                bf.append(key + "=" + commonParams.get(key) + "&");
            }
            bf.deleteCharAt(bf.length() - 1);
            return bf.toString();
        } else {
            return "";
        }
    }

    public ArrayList<Hashtable<String, Object>> getRequestParams() {
        return mRequestParams;
    }

    public void setRequestParams(ArrayList<Hashtable<String, Object>> params){
        this.mRequestParams = params;
    }

    @Override
    public Hashtable<String, Object> getSettings() {
        Hashtable<String, Object> settings = new Hashtable<String, Object>();
        // Both timeouts are 15000 ms. MyHttpClient reads these two keys and casts them to Integer.
        settings.put("conn-timeout", 15 * 1000);
        settings.put("socket-timeout", 15 * 1000);
        return settings;
    }

    @Override
    public String getUrl() {
        // Falls back to UrlWrapper.SDK_URL when a subclass left mUrl empty, and keeps that value
        // for later calls.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = UrlWrapper.SDK_URL;
        }
        return mUrl;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        return null;
    }

    @Override
    public Hashtable<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public int getRequestType() {
        return RequestPackage.TYPE_GET;
    }
}
