/*
 * Static helper that runs one request described by a RequestPackage, using a fresh Apache
 * HttpClient for each call. It either hands the whole body to a ResponsePackage or streams it in
 * chunks to a download listener. Timeouts come from the package's settings and the query string
 * from its GET parameters. Connection and User-Agent headers are set here on every request. Any
 * status outside 200 to 206 becomes an exception. In request, failures are reported to onError and
 * rethrown, and both methods shut the client's connection manager down when they finish.
 */
package com.obvadex.union.base;

import android.text.TextUtils;

import com.obvadex.union.utils.LogUtil;

import java.io.BufferedInputStream;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class MyHttpClient {

    /**
     * Called once per read with the same shared buffer, so the listener must copy the bytes before
     * returning. per runs from 0 to 100, or stays 0 when the length is unknown.
     */
    public interface IDownloadListener {
        void onProgressChanged(byte[] buffer, int offset, int len, int per);
    }

    private static final int MAX_RETRY_NUM = 1;
    private static final String TAG = "request";

    private MyHttpClient() {

    }

    /**
     * Same as the three-argument form with retry set to true.
     */
    public static void request(RequestPackage request, ResponsePackage<Object> response) throws Exception {
        request(request, response, true);
    }

    /**
     * Only stores the body through setContext. Turning it into a response object happens when the
     * caller later calls getResponseData.
     */
    public static void request(RequestPackage request, ResponsePackage<Object> response, boolean retry) throws Exception {
        HttpClient httpClient = null;
        try {
            httpClient = createHttpClient(request);
            HttpUriRequest realRequest = createHttpUriRequest(request);

            HttpResponse httpResp = httpClient.execute(realRequest);

            int responseCode = httpResp.getStatusLine().getStatusCode();
            // Accepts 200 through 206 only. For example, a 304 or 404 throws, with the message
            // error statusCode(404) in the second case.
            if (responseCode < HttpStatus.SC_OK || responseCode > HttpStatus.SC_PARTIAL_CONTENT) {
                throw new IllegalStateException("error statusCode(" + responseCode + ")");
            }

            if (response != null) {
                try {
                    // A body read failure is rethrown, so it is reported like a failed request.
                    response.setContext(EntityUtils.toByteArray(httpResp.getEntity()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    throw e1;
                }
            }
        } catch (Exception e){
            e.printStackTrace();

            if(response != null){
                try{
                    response.onError(request, e.getMessage());
                } catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            throw e;

        } finally {
            if (httpClient != null) {
                // Shutting down the manager releases the connection. Each call makes its own
                // client, so nothing is pooled across calls.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public static void download(RequestPackage request, IDownloadListener listener) throws Exception {
        HttpClient httpClient = null;

        BufferedInputStream input = null;
        try {
            httpClient = createHttpClient(request);

            HttpUriRequest realRequest = createHttpUriRequest(request);

            HttpResponse httpResp = httpClient.execute(realRequest);

            int responseCode = httpResp.getStatusLine().getStatusCode();
            if (responseCode < HttpStatus.SC_OK || responseCode > HttpStatus.SC_PARTIAL_CONTENT) {
                throw new IllegalStateException("error statusCode(" + responseCode + ")");
            }

            // Negative when the length is unknown; in that case per is never updated and stays 0.
            long length = httpResp.getEntity().getContentLength();

            input = new BufferedInputStream(httpResp.getEntity().getContent());
            byte data[] = new byte[8192];

            int readSize = -1;
            long current = 0;
            int per = 0;
            while ((readSize = input.read(data)) != -1) {
                current += readSize;
                if (length > 0) {
                    // Computed as a float ratio and truncated. For example, 4096 of 10000 bytes
                    // gives 40.
                    per = (int) (((float) current / (float) length) * 100);
                }

                listener.onProgressChanged(data, 0, readSize, per);
            }

            // Closed and set to null on success, so the finally block does not close it a second
            // time.
            input.close();
            input = null;

        } catch (Exception e) {
            e.printStackTrace();

            throw e;

        } finally {
            if (input != null) {
                input.close();
            }

            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Expect: 100-continue is turned off. Timeout values in settings must be Integer, because they
     * are cast when present.
     */
    private static HttpClient createHttpClient(RequestPackage request) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        HttpProtocolParams.setUseExpectContinue(params, false);

        Hashtable<String, Object> settings = request.getSettings();
        if (settings != null) {
            if (settings.containsKey("conn-timeout")) {
                params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
                        (Integer) settings.get("conn-timeout"));
            }

            if (settings.containsKey("socket-timeout")) {
                params.setParameter(HttpConnectionParams.SO_TIMEOUT,
                        (Integer) settings.get("socket-timeout"));
            }
        }

        return httpClient;
    }

    /**
     * The query text is joined with ?, or with & when the URL already holds one. For example, a
     * URL ending in ?v=1 becomes ?v=1&imei=…. getGetRequestParams is called for POST requests too,
     * but a POST uses the bare URL and takes its body from getPostRequestEntity. An empty URL is
     * used as it is.
     */
    @SuppressWarnings("deprecation")
    private static HttpUriRequest createHttpUriRequest(RequestPackage request) throws Exception {
        String url = request.getUrl();
        String params = request.getGetRequestParams();
        // the query string is only appended for GET requests
        String fullUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                fullUrl = url + "&" + params;
            } else {
                fullUrl = url + "?" + params;
            }
        }

        LogUtil.debug(TAG, fullUrl);

        HttpUriRequest httpUriRequest = null;
        if (request.getRequestType() == RequestPackage.TYPE_GET) {
            httpUriRequest = new HttpGet(fullUrl);
        } else {
            httpUriRequest = new HttpPost(url);
            ((HttpPost) httpUriRequest).setEntity(request.getPostRequestEntity());
        }

        Hashtable<String, Object> settings = request.getSettings();
        // The socket timeout is also set on the request's own params, in addition to the client
        // params.
        if (settings != null && settings.containsKey("socket-timeout")) {
            HttpConnectionParams.setSoTimeout(httpUriRequest.getParams(),
                    (Integer) settings.get("socket-timeout"));
        }

        Hashtable<String, String> headers = request.getRequestHeaders();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // Caller values for Connection and User-Agent are skipped in any letter case,
                // because both headers are set just below.
                if (!"Connection".equalsIgnoreCase(key)
                        && !"User-Agent".equalsIgnoreCase(key)) {
                    httpUriRequest.setHeader(key, headers.get(key));
                }
            }
        }

        httpUriRequest.setHeader("Connection", "Keep-Alive");
        httpUriRequest.setHeader("User-Agent", getUserAgent());

        return httpUriRequest;
    }

    /**
     * Fixed value sent as the User-Agent on every request.
     */
    public static String getUserAgent() {
        return "Android";
    }
}
