/*
 * Robolectric tests of each job the bridge listener handles. A test sends a message as the script
 * does, idles the main looper and reads the replies back from the lines JsbBridgeWrapper logs
 * under the JsbBridge tag. The channel SDK's channel type, parent channel type and supported
 * functions come from system properties, which clearChannel removes after each test. send and
 * lastReply are public so that the consent screen tests can drive the game the same way.
 */
package com.privolin.wzzx.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.mqwxiaomi.User;
import com.privolin.protocollib.ProtocolDetailActivity;
import com.privolin.wzzx.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the script bridge, sent as the game's script sends it, through the listener that
 * AppActivity's start registers.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * Every role field is a string; r1, hero, s1 and one are the values searched for in the
     * Payment, User and CrashReports logs.
     */
    private static final String ROLE = "{\"gameRoleId\":\"r1\",\"gameRoleName\":\"hero\",\"gameRoleLevel\":\"3\","
            + "\"vipLevel\":\"1\",\"serverID\":\"s1\",\"serverName\":\"one\"}";
    /**
     * Amount 6 shows up in the Payment log as both price=6.0 and amount=6.0 with count=1, and
     * orderId o1 as both cpOrderID and externalParams.
     */
    private static final String ORDER = "{\"productId\":\"p1\",\"productName\":\"gems\","
            + "\"tradeInfo\":{\"amount\":6,\"orderId\":\"o1\"}}";

    private AppActivity activity;

    @Before
    public void start() {
        // Built before each test, so every test's messages arrive after the game activity's
        // onCreate has run.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void clearChannel() {
        System.clearProperty("channelType");
        System.clearProperty("parentChannelType");
        System.clearProperty("functions");
    }

    /**
     * data travels as a JSON string inside the message, so an object is nested as text; a null
     * data leaves the field out.
     */
    public static void send(int callType, String data) throws Exception {
        JSONObject message = new JSONObject().put("callType", callType);
        if (data != null) {
            message.put("data", data);
        }
        sendRaw(message.toString());
    }

    static void sendRaw(String message) {
        JsbBridgeWrapper.getInstance().dispatchScriptEvent("game_ts_call", message);
        // idle runs the tasks due now, such as the channel SDK's posted init answer, so replies
        // are logged by the time send returns; delayed tasks stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /** What reached the script, in order. */
    static List<JSONObject> replies() throws Exception {
        // Each bridge log line is the event name, a space and the JSON sent; only the lines for
        // native_ts_call are parsed.
        List<JSONObject> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JsbBridge")) {
            if (item.msg.startsWith("native_ts_call ")) {
                replies.add(new JSONObject(item.msg.substring("native_ts_call ".length())));
            }
        }
        return replies;
    }

    public static JSONObject lastReply() throws Exception {
        List<JSONObject> replies = replies();
        // Throws IndexOutOfBoundsException when no reply has been sent yet.
        return replies.get(replies.size() - 1);
    }

    private static void assertReply(JSONObject reply, int callType, int status) throws Exception {
        assertEquals(callType, reply.getInt("callType"));
        assertEquals(status, reply.getInt("status"));
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // Gives an empty string when nothing was logged under the tag, so the contains checks then
        // fail rather than throw.
        return items.isEmpty() ? "" : items.get(items.size() - 1).msg;
    }

    @Test
    public void startCreatesAppAndRegistersTheBridgeListener() throws Exception {
        // The manifest's application is MyApplication, and onCreate stored the built activity in
        // AppActivity.instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(activity, AppActivity.instance);
        send(1, null);
        assertReply(lastReply(), 1, 1);
    }

    @Test
    public void repeatedInitOnlyResendsTheReply() throws Exception {
        send(1, null);
        send(1, null);
        assertEquals(2, replies().size());
        assertReply(lastReply(), 1, 1);
        // The second init still gets its own reply, yet the channel SDK logs only one init line
        // under Sdk, so it was started once.
        assertEquals(1, ShadowLog.getLogsForTag("Sdk").size());
    }

    @Test
    public void loginRepliesTheSignedInAccount() throws Exception {
        // Set before login so that the reply's ext.subChannel carries channel type 7.
        System.setProperty("channelType", "7");
        send(1, null);
        send(2, null);
        JSONObject reply = lastReply();
        assertReply(reply, 2, 1);
        JSONObject account = new JSONObject(reply.getString("data"));
        // The channel SDK signs in a new guest on each login, so the user id, token and name are
        // never empty here.
        assertFalse(account.getString("userId").isEmpty());
        assertFalse(account.getString("token").isEmpty());
        assertFalse(account.getString("userName").isEmpty());
        assertEquals(7, account.getJSONObject("ext").getInt("subChannel"));
    }

    @Test
    public void loginBeforeInitCompletesOnceInitSucceeds() throws Exception {
        send(2, null);
        // A login sent before init gets no reply yet; it is answered right after the init reply,
        // in that order.
        assertTrue(replies().isEmpty());
        send(1, null);
        List<JSONObject> replies = replies();
        assertEquals(2, replies.size());
        assertReply(replies.get(0), 1, 1);
        assertReply(replies.get(1), 2, 1);
    }

    @Test
    public void logoutReplies() throws Exception {
        send(1, null);
        send(2, null);
        send(3, null);
        assertReply(lastReply(), 3, 1);
    }

    @Test
    public void accountSwitchIsReplayedByTheNextLogin() throws Exception {
        send(1, null);
        send(2, null);
        String before = new JSONObject(lastReply().getString("data")).getString("userId");
        User.getInstance().switchAccount();
        shadowOf(getMainLooper()).idle();
        // An account switch from the SDK's own menu reaches the script as a logout reply, callType
        // 3, with status 1.
        assertReply(lastReply(), 3, 1);
        // The SDK login makes a new guest on every call; the switched account comes back unchanged.
        send(2, null);
        String switched = new JSONObject(lastReply().getString("data")).getString("userId");
        send(2, null);
        assertReply(lastReply(), 2, 1);
        // Each sign-in numbers a new guest, so the switched account differs from the first.
        assertNotEquals(before, switched);
        assertEquals(switched, new JSONObject(lastReply().getString("data")).getString("userId"));

        // After a logout the next login opens the SDK login again.
        send(3, null);
        send(2, null);
        assertReply(lastReply(), 2, 1);
        assertNotEquals(switched, new JSONObject(lastReply().getString("data")).getString("userId"));
    }

    @Test
    public void payHandsTheOrderAndLastRoleToTheChannel() throws Exception {
        send(1, null);
        send(6, "{\"type\":1,\"roleInfo\":" + ROLE + "}");
        send(5, ORDER);
        String pay = lastLog("Payment");
        // The order and the last role uploaded with type 1 both reach the channel payment;
        // goodsDesc takes the product name on this default channel.
        assertTrue(pay, pay.contains("goodsID=p1, goodsName=gems, goodsDesc=gems, count=1, price=6.0, amount=6.0, "
                + "cpOrderID=o1, externalParams=o1"));
        assertTrue(pay, pay.contains("gameRoleID=r1"));
        // Payment answers failure at once with its fixed message, and the game shows that message
        // as a toast.
        assertEquals("支付失败:未支付", ShadowToast.getTextOfLatestToast());

        // A missing key starts no payment.
        send(5, "{\"productId\":\"p2\",\"productName\":\"gems\"}");
        // Without tradeInfo no pay call is made, so the Payment log still holds one line.
        assertEquals(1, ShadowLog.getLogsForTag("Payment").size());
    }

    @Test
    public void channel24SendsGoodsDescriptionZero() throws Exception {
        System.setProperty("channelType", "24");
        send(1, null);
        send(5, ORDER);
        // On channel 24 goodsDesc is 0 instead of the product name seen in the test above.
        assertTrue(lastLog("Payment").contains("goodsDesc=0,"));
    }

    @Test
    public void roleUploadStampsCreationAndTagsCrashReports() throws Exception {
        // Type 2 uploads a newly created role, which User logs with "(created)" and a nonzero
        // roleCreateTime.
        send(6, "{\"type\":2,\"roleInfo\":" + ROLE + "}");
        String created = lastLog("User");
        assertTrue(created, created.contains("gameRoleID=r1") && created.endsWith("(created)"));
        // The time must be a positive whole number with no leading zero.
        assertTrue(created, created.matches(".*roleCreateTime=[1-9][0-9]*\\} \\(created\\)"));
        // Creating a role sets no crash report tags.
        assertTrue(ShadowLog.getLogsForTag("CrashReports").isEmpty());

        send(6, "{\"type\":1,\"roleInfo\":" + ROLE + "}");
        // Type 1 sends roleCreateTime 0 and tags crash reports with the role and the server.
        assertTrue(lastLog("User").contains("roleCreateTime=0}"));
        String tags = lastLog("CrashReports");
        assertTrue(tags, tags.contains("roleId=r1") && tags.contains("roleName=hero")
                && tags.contains("serverId=s1") && tags.contains("serverName=one"));
    }

    @Test
    public void realNameRepliesAgeAndState() throws Exception {
        send(1, null);
        send(2, null);
        send(12, null);
        JSONObject reply = lastReply();
        // callType 12 is answered with callType 8; age 0 and not real-named come from the
        // signed-in guest, because no age or realName property is set.
        assertReply(reply, 8, 1);
        JSONObject data = new JSONObject(reply.getString("data"));
        assertEquals(0, data.getInt("age"));
        assertFalse(data.getBoolean("isRealName"));

        // A channel without function 105 gets no reply.
        System.setProperty("functions", "");
        int count = replies().size();
        // An empty functions list splits to a single empty entry, so 105 is unsupported and the
        // channel call fails.
        send(12, null);
        assertEquals(count, replies().size());
    }

    @Test
    public void channelInfoReplies() throws Exception {
        System.setProperty("channelType", "24");
        System.setProperty("parentChannelType", "3");
        send(14, null);
        JSONObject reply = lastReply();
        // callType 14 is answered with callType 10, carrying the two types read from the
        // properties.
        assertReply(reply, 10, 1);
        JSONObject data = new JSONObject(reply.getString("data"));
        assertEquals(24, data.getInt("channelType"));
        assertEquals(3, data.getInt("parentChannelType"));
    }

    @Test
    public void exitAsksFirstThenRepliesAndEndsLater() throws Exception {
        send(1, null);
        send(15, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // callType 15 asks with a dialog first; the negative button sends nothing, so the only
        // reply is the one from init.
        assertEquals(1, replies().size());

        send(15, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button answers callType 13 at once, before the process end runs.
        assertReply(lastReply(), 13, 1);
        // The process end is queued 1 s out; the looper is reset after the test, before it runs.
        long due = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // The lower bound leaves room for time that passed after the task was queued.
        assertTrue("due in " + due, due > 900 && due <= 1000);
    }

    @Test
    public void openUrlShowsTheDetailScreen() throws Exception {
        send(18, "{\"url\":\"http://localhost/page\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/page", intent.getStringExtra("URL"));
        // callType 18 opens the detail screen on the given URL, with a fixed TITLE.
        assertEquals("详情", intent.getStringExtra("TITLE"));
    }

    @Test
    public void emptyCallsAndBadMessagesGetNoReply() throws Exception {
        for (int callType : new int[]{4, 7, 8, 9, 11, 16}) {
            // Each of these callTypes is sent with an empty object and must send nothing back.
            send(callType, "{}");
        }
        send(10, "{\"placeId\":\"a\"}");
        // callType 10 with only a place id and 17 with a mixed id list also get no reply.
        send(17, "{\"placeIds\":[1,\"b\"]}");
        // A missing data field or bad JSON is only logged.
        send(18, null);
        sendRaw("not json");
        // A message without a callType is dropped as well.
        sendRaw("{\"data\":\"\"}");
        assertTrue(replies().isEmpty());
        // None of these messages may open a screen either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
