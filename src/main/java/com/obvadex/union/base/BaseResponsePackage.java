/*
 * Turns the raw reply bytes given to setContext into a response object. The text is always stored
 * on the response. A body starting with { is read as an error carrying its message field, and any
 * other body goes to the subclass's handleResponse.
 */
package com.obvadex.union.base;

import android.text.TextUtils;

import com.obvadex.union.utils.LogUtil;

import org.json.JSONObject;

public abstract class BaseResponsePackage<T extends AbsResponse> implements ResponsePackage<T> {

    private byte[] mData;

    @Override
    public void getResponseData(T response) {
        if (mData != null && mData.length > 0) {
            try {
                // Decoded with the platform default charset.
                String src = new String(mData);

                LogUtil.debug("response", src);

                response.setSrcResp(src);

                if (TextUtils.isEmpty(src)) {
                    return;
                }

                // a JSON object body is treated as an error reply
                if (src.startsWith("{")) {
                    JSONObject jObj = new JSONObject(src);
                    response.setSuccess(false);
                    response.setMsg(jObj.optString(AbsResponse.KEY_MSG, "basal error"));
                } else {
                    handleResponse(response, src);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void handleResponse(T response, String src);

    @Override
    public void setContext(byte[] data) {
        this.mData = data;
    }

    @Override
    public void onError(RequestPackage request, String message) {

    }

}
