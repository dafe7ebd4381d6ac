// Stand-in for the SDK's server, a sign-in and billing service that is not rebuilt here: a small
// HTTP server on loopback that answers each cmd of a request's "params" from the request's own
// values, in the form the SDK's task classes parse. For tests and the example only.
package com.obvadex.union.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServerStub {

    private static HttpServer sServer;
    private static final Map<String, String> sUserIds = new ConcurrentHashMap<String, String>();
    private static final AtomicLong sNextId = new AtomicLong(100001);

    /**
     * Starts the server on the loopback port that the union.sdk.host setting names, once.
     */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        int port = URI.create(System.getProperty("union.sdk.host")).getPort();
        try {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return; // already serving in this process
        }
        sServer.createContext("/", SdkServerStub::handle);
        sServer.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONArray replies = new JSONArray();
            String query = exchange.getRequestURI().getRawQuery();
            JSONArray requests = new JSONArray(queryValue(query, "params"));
            for (int i = 0; i < requests.length(); i++) {
                replies.put(answer(requests.getJSONObject(i), queryValue(query, "appid")));
            }
            body = replies.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = ("{\"message\":\"bad request: " + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryValue(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JSONObject answer(JSONObject request, String appId) throws JSONException {
        int cmd = request.optInt("cmd");
        JSONObject data = new JSONObject();
        switch (cmd) {
            case 1001:
                JSONObject message = new JSONObject();
                message.put("msgtype", "1");
                message.put("msgid", UUID.randomUUID().toString());
                message.put("time", System.currentTimeMillis() / 1000);
                message.put("showtype", 1);
                message.put("title", "公告");
                message.put("content", "欢迎来到游戏 " + appId);
                return reply(cmd, 1, "ok", new JSONArray().put(message));
            case 902:
                if (request.optString("role").isEmpty()) {
                    return reply(cmd, 0, "role id is empty", null);
                }
                return reply(cmd, 1, "ok", null);
            case 1101:
                if (request.optString("sessionid").isEmpty()) {
                    return reply(cmd, 0, "sessionid is empty", null);
                }
                return reply(cmd, 1, "ok", user(request.optString("userid"), request.optString("userid"), false));
            case 1201:
                if (request.optInt("price") <= 0) {
                    return reply(cmd, 0, "price must be larger than zero", null);
                }
                JSONObject payData = new JSONObject();
                payData.put("cporderid", request.optString("orderid"));
                payData.put("serverid", request.optString("serverid"));
                payData.put("charid", request.optString("roleid"));
                payData.put("pay_money", request.optString("price"));
                payData.put("extinfo", request.optString("ext1"));
                data.put("orderid", "S" + sNextId.getAndIncrement());
                data.put("paydata", payData.toString());
                data.put("ext", request.optString("ext2"));
                data.put("flagmsg", "");
                return reply(cmd, 1, "ok", data);
            case 104:
                String newName = request.optString("username");
                String newId = String.valueOf(sNextId.getAndIncrement());
                if (sUserIds.putIfAbsent(newName, newId) != null) {
                    return reply(cmd, 0, "用户名已存在", null);
                }
                return reply(cmd, 1, "ok", user(newId, newName, true));
            case 102:
                String name = request.optString("username");
                if (!sUserIds.containsKey(name)) {
                    return reply(cmd, 0, "用户不存在", null);
                }
                return reply(cmd, 1, "ok", user(sUserIds.get(name), name, false));
            default:
                return reply(cmd, 0, "unknown cmd", null);
        }
    }

    private static JSONObject user(String userId, String userName, boolean isNew) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("userid", userId);
        user.put("username", userName);
        user.put("nickname", userName);
        user.put("unixtime", String.valueOf(System.currentTimeMillis() / 1000));
        user.put("token", UUID.randomUUID().toString());
        user.put("apptoken", UUID.randomUUID().toString());
        user.put("coin", 0);
        user.put("isappreg", isNew ? 1 : 0);
        return user;
    }

    private static JSONObject reply(int cmd, int code, String message, Object data) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("cmd", cmd);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data == null ? "" : data);
        return reply;
    }
}
