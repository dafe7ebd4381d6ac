/*
 * Tests the SDK's HTTP layer against real sockets on 127.0.0.1. Query tests build a request from a
 * parameter table and parse the GET query back. Transport tests run a JDK HttpServer that answers
 * with a chosen status, body and declared length. The last test feeds a body straight to
 * BaseResponsePackage. The server field holds one server at a time, and stopServer closes it after
 * each test.
 */
package com.obvadex.union.base;

import com.obvadex.union.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvadex.union.api.UserInfo;
import com.obvadex.union.inner.SDKControler;
import com.obvadex.union.utils.MD5Util;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

public class HttpTest extends TestSupport {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void queryHoldsCommonFieldsParamsAndTheSignLast() throws Exception {
        // Clearing the user makes the request carry no user fields, which the test checks further
        // down.
        SDKControler.setCurrentUser(null);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("cmd", 902);
        params.put("model", "given by the caller");

        // parse keeps fields in query order and leaves values URL-encoded, so params is decoded
        // below before its JSON is read.
        LinkedHashMap<String, String> query = parse(requestOf(params).getGetRequestParams());

        assertEquals("10086", query.get("appid"));
        assertEquals("92hwan", query.get("channelid"));
        assertEquals("92", query.get("sdkid"));
        assertEquals("113", query.get("sdkversioncode"));
        assertEquals("1", query.get("appversioncode"));
        // A caller's model key leaves no top-level model field in the query.
        assertFalse("a caller's key replaces the common field", query.containsKey("model"));
        assertFalse(query.containsKey("userid") || query.containsKey("username") || query.containsKey("token"));
        String paramsJson = URLDecoder.decode(query.get("params"), "UTF-8");
        // params is a JSON array with one object per parameter table, hence index 0.
        assertEquals(902, new JSONArray(paramsJson).getJSONObject(0).getInt("cmd"));
        List<String> keys = new ArrayList<String>(query.keySet());
        // The sign must be the last field of the query.
        assertEquals("sign", keys.get(keys.size() - 1));
        // The sign is the MD5 of the app key, appid, channelid and decoded params JSON, joined in
        // that order.
        assertEquals(MD5Util.getMd5("example-app-key" + "10086" + "92hwan" + paramsJson), query.get("sign"));
    }

    @Test
    public void queryCarriesTheUserOnceOneIsSet() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        // The & and = in the name would split into a stray field x if the value were not
        // URL-encoded.
        user.setUserName("player one&x=y");
        user.setTokenInner("inner-token");
        SDKControler.setCurrentUser(user);

        LinkedHashMap<String, String> query = parse(requestOf(new Hashtable<String, Object>()).getGetRequestParams());
        // The user is cleared before the assertions, so a failing assertion cannot leave it set
        // for the next test.
        SDKControler.setCurrentUser(null);

        assertEquals("u1", query.get("userid"));
        assertEquals("player one&x=y", URLDecoder.decode(query.get("username"), "UTF-8"));
        // A trailing %3D is a Base64 '=' pad after URL encoding.
        assertTrue("the Base64 token is sent encoded", query.get("token").endsWith("%3D"));
        assertFalse("the token is sent encrypted", query.get("token").contains("inner-token"));
    }

    @Test
    public void aBadStatusOrABrokenBodyThrowsAndCallsOnError() throws Exception {
        // An empty body is served with length -1, which the JDK server sends as no body at all.
        String url = serve(302, new byte[0]);
        final List<String> errors = new ArrayList<String>();
        ResponsePackage<Object> response = new ResponsePackage<Object>() {
            @Override
            public void getResponseData(Object response) {
            }

            @Override
            public void setContext(byte[] data) {
                // Reaching setContext would mean the body was passed on despite the 302.
                fail("no body is handed on after a bad status");
            }

            @Override
            public void onError(RequestPackage request, String message) {
                errors.add(message);
            }
        };

        try {
            MyHttpClient.request(requestTo(url), response);
            fail("a 302 reply must throw");
        } catch (IllegalStateException e) {
            assertEquals("error statusCode(302)", e.getMessage());
        }
        assertEquals(Arrays.asList("error statusCode(302)"), errors);

        // Only the newest server is stopped after the test, so the first one is stopped here
        // before a second starts.
        server.stop(0);
        // Declaring 100 bytes but writing 10 cuts the body short. The client must throw, and
        // onError must fire a second time.
        url = serve(200, new byte[10], 100);
        try {
            MyHttpClient.request(requestTo(url), response);
            fail("a body cut short must throw");
        } catch (Exception e) {
            assertEquals(2, errors.size());
        }
    }

    @Test
    public void downloadReportsEveryByteAndReachesFullProgress() throws Exception {
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            // The bytes 0 to 255 repeat, so any lost, doubled or reordered chunk breaks the
            // comparison.
            body[i] = (byte) i;
        }
        String url = serve(200, body);
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final List<Integer> progress = new ArrayList<Integer>();

        MyHttpClient.download(requestTo(url), new MyHttpClient.IDownloadListener() {
            @Override
            public void onProgressChanged(byte[] buffer, int offset, int len, int per) {
                received.write(buffer, offset, len);
                progress.add(per);
            }
        });

        assertTrue(Arrays.equals(body, received.toByteArray()));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // A first report under 100 shows the 20000 bytes arrived in more than one chunk.
        assertTrue(progress.get(0) < 100);
    }

    @Test
    public void aJsonObjectBodyIsAnErrorReply() {
        BaseResponsePackage<AbsResponse> responsePackage = new BaseResponsePackage<AbsResponse>() {
            @Override
            protected void handleResponse(AbsResponse response, String src) {
                fail("an object body is not handed to the task");
            }
        };
        AbsResponse response = new AbsResponse() {
        };
        // A bare JSON object is treated as an error reply. Its message becomes getRespMsg, and
        // handleResponse is never reached.
        responsePackage.setContext("{\"message\":\"signature mismatch\"}".getBytes());

        responsePackage.getResponseData(response);

        assertFalse(response.isSuccess());
        assertEquals("signature mismatch", response.getRespMsg());
    }

    private static BaseRequestPackage requestOf(Hashtable<String, Object> params) {
        BaseRequestPackage request = new BaseRequestPackage() {
        };
        // The table is wrapped in a one-item list, which becomes the one-object params array.
        request.setRequestParams(new ArrayList<Hashtable<String, Object>>(Arrays.asList(params)));
        return request;
    }

    private static BaseRequestPackage requestTo(final String url) {
        BaseRequestPackage request = new BaseRequestPackage() {
        };
        // mUrl is set directly, so the request goes to the local server.
        request.mUrl = url;
        return request;
    }

    private String serve(int status, byte[] body) throws Exception {
        return serve(status, body, body.length == 0 ? -1 : body.length);
    }

    private String serve(final int status, final byte[] body, final long declaredLength) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, declaredLength);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Every pair must contain '=', or indexOf returns -1 and substring throws.
     */
    private static LinkedHashMap<String, String> parse(String query) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }
}
