/*
 * Runs the task classes against SdkServerStub and feeds hand-written replies straight to the
 * tasks' response parsers. This checks which fields get filled and how a refusal is reported. The
 * server is started before every test, but start returns at once if it is already running. The two
 * helpers parse a reply without any network call, so a test can use replies the server never
 * sends.
 */
package com.obvadex.union.task;

import com.obvadex.union.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.union.link.AbsSdkPlugin.PayResponse;
import com.obvadex.union.stub.SdkServerStub;
import com.obvadex.union.utils.Base64Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class TasksTest extends TestSupport {

    @Before
    public void startServer() throws Exception {
        SdkServerStub.start();
    }

    @Test
    public void pushMessageTaskGetsTheServersTextMessage() {
        // The response is checked as soon as request returns, so request waits for the reply.
        PushMessageTask.MessageResponse response = new PushMessageTask().request();

        assertTrue(response.isSuccess());
        assertEquals("公告", response.textMessage.title);
        assertEquals("欢迎来到游戏 10086", response.textMessage.content);
    }

    @Test
    public void pushMessageRepliesFillTheMessageOfTheirType() {
        // Fields shared by both message types, pasted into each message object below.
        String common = "\"msgid\":\"m\",\"time\":1,\"showtype\":1,\"title\":\"t\",\"content\":\"c\","
                + "\"filesize\":10,\"filehash\":\"h\",\"versioncode\":\"2\",\"versionname\":\"2.0\","
                + "\"packagename\":\"p\",\"downloadurl\":\"u\",\"icon\":\"i\",\"acttype\":1,\"isforce\":1";
        // One reply carries a type 2 message and a type 3 message. Type 2 fills appPushMessage,
        // with its name as appname, and type 3 fills updateMessage. textMessage stays null, since
        // SdkServerStub sends text messages as type 1.
        PushMessageTask.MessageResponse response = pushReply("[{\"cmd\":1001,\"code\":1,\"message\":\"\",\"data\":["
                + "{\"msgtype\":\"2\",\"name\":\"app\"," + common + "},{\"msgtype\":\"3\"," + common + "}]}]");

        assertTrue(response.isSuccess());
        assertNull(response.textMessage);
        assertEquals("app", response.appPushMessage.appname);
        assertEquals("p", response.appPushMessage.packagename);
        assertEquals("2.0", response.updateMessage.versionname);
        assertEquals(1, response.updateMessage.isforce);

        // A code of 0 makes the response fail, and the reply's message is returned by getRespMsg.
        PushMessageTask.MessageResponse refused = pushReply("[{\"cmd\":1001,\"code\":0,\"message\":\"no messages\"}]");
        assertFalse(refused.isSuccess());
        assertEquals("no messages", refused.getRespMsg());
    }

    @Test
    public void reportRoleInfoTaskSucceedsOnlyWithARoleId() {
        ReportRoleInfoTask task = new ReportRoleInfoTask();

        // Only the third argument differs between the two calls. A null there is refused, and the
        // server's reason is returned by getRespMsg.
        assertTrue(task.request("u1", "player", "r1", "hero", "s1", "one", "10", 1).isSuccess());
        ReportRoleInfoTask.ReportRoleInfoResponse refused = task.request("u1", "player", null, "hero", "s1", "one", "10", 1);
        assertFalse(refused.isSuccess());
        assertEquals("role id is empty", refused.getRespMsg());
    }

    @Test
    public void payTaskGetsAnOrderBuiltFromTheGamesValues() throws Exception {
        // The game's order id comes back as cporderid inside payData, next to a new server order
        // id that starts with S. The price 600 comes back as the text "600". The arguments gift
        // and x come back as extinfo and as the ext field.
        PayResponse response = new PayTask().request("u1", 10086, 600, "元", "game-order", "s1", "r1", "hero",
                "one", "gift", "x", "", 0, 0, 0, 0);

        // getSrcResp is given as the assertion message, so a failure shows that text.
        assertTrue(response.getSrcResp(), response.isSuccess());
        assertTrue(response.getOrderId().startsWith("S"));
        assertEquals("x", response.getExt());
        JSONObject payData = new JSONObject(response.getPayData());
        assertEquals("game-order", payData.getString("cporderid"));
        assertEquals("r1", payData.getString("charid"));
        assertEquals("600", payData.getString("pay_money"));
        assertEquals("gift", payData.getString("extinfo"));
    }

    @Test
    public void textConfigReplyGivesTheConfigAndItsKeys() {
        // The key list travels as Base64 of a JSON object whose keys k1 and k9 fill key1 and key9.
        String keys = Base64Util.encode("{\"k1\":\"a\",\"k9\":\"z\"}");
        TextConfigTask.TextConfigResponse response = textConfigReply(
                "[{\"cmd\":50015,\"code\":1,\"message\":\"\",\"data\":\"config\",\"keylist\":\"" + keys + "\"}]");

        assertTrue(response.isSuccess());
        assertEquals("config", response.textConfig);
        assertEquals("a", response.key1);
        assertEquals("z", response.key9);

        // Without keylist the reply counts as failed even with code 1. The message becomes
        // unknown, not the reply's empty message.
        TextConfigTask.TextConfigResponse noKeys = textConfigReply("[{\"cmd\":50015,\"code\":1,\"message\":\"\",\"data\":\"config\"}]");
        assertFalse(noKeys.isSuccess());
        assertEquals("unknown", noKeys.getRespMsg());
    }

    private static PushMessageTask.MessageResponse pushReply(String reply) {
        // HttpResponsePackage is an inner class, so it is created through a task instance.
        // setContext takes the raw reply bytes, and getResponseData parses them into the response
        // it is given.
        PushMessageTask.HttpResponsePackage responsePackage = new PushMessageTask().new HttpResponsePackage();
        responsePackage.setContext(reply.getBytes());
        PushMessageTask.MessageResponse response = new PushMessageTask.MessageResponse();
        responsePackage.getResponseData(response);
        return response;
    }

    private static TextConfigTask.TextConfigResponse textConfigReply(String reply) {
        TextConfigTask.HttpResponsePackage responsePackage = new TextConfigTask().new HttpResponsePackage();
        responsePackage.setContext(reply.getBytes());
        TextConfigTask.TextConfigResponse response = new TextConfigTask.TextConfigResponse();
        responsePackage.getResponseData(response);
        return response;
    }
}
