/*
 * Robolectric tests of the consent and agreement detail screens as the game reaches them. Each
 * test gets its own AppActivity, sends callType 13 through SdkTest.send, and builds the screen
 * that the game started for result from that start's intent. Once a button finishes the consent
 * screen, answer hands its result code to the game's onActivityResult, which turns it into a
 * callType 9 reply whose status the tests read from the bridge log. The detail screen is checked
 * both as the links start it and on its own.
 */
package com.privolin.protocollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.privolin.wzzx.sdk.SdkTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The consent screen, opened by the script's UserPrivate (13), and the agreement detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * JUnit makes a new test object for each test method, so every test builds a fresh activity;
     * its onCreate sets AppActivity.instance and runs SDK.getInstance().init().
     */
    private final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

    /** Sends UserPrivate and opens the consent screen that it starts. */
    private ProtocolActivity openConsent() throws Exception {
        // send idles the main looper after dispatching, so whatever the message starts has already
        // been recorded when the next line looks.
        SdkTest.send(13, null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ProtocolActivity.class.getName(), started.intent.getComponent().getClassName());
        // onActivityResult only answers REQUEST_USER_PRIVATE, so with another code the game would
        // never send the callType 9 reply that answer reads.
        assertEquals(AppActivity.REQUEST_USER_PRIVATE, started.requestCode);
        // Building from the started intent gives the screen exactly the extras the game put in it.
        return Robolectric.buildActivity(ProtocolActivity.class, started.intent).setup().get();
    }

    /** Hands the consent screen's result back to the game, as Android does when it finishes. */
    private JSONObject answer(ProtocolActivity consent) throws Exception {
        // A button that failed to finish the screen is caught here, before its result code is
        // read.
        assertTrue(consent.isFinishing());
        // receiveResult looks up the request code the game used for this intent and calls its
        // onActivityResult; RESULT_OK becomes status 1 and any other code becomes status 0.
        shadowOf(game).receiveResult(consent.getIntent(), shadowOf(consent).getResultCode(), null);
        // lastReply throws if nothing has reached the script, so a missing reply fails the test
        // here.
        JSONObject reply = SdkTest.lastReply();
        assertEquals(9, reply.getInt("callType"));
        return reply;
    }

    /**
     * Sends both halves of a press, as a device does; by default an Activity acts on back when the
     * up event follows a tracked down.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tickAndConfirmAgrees() throws Exception {
        ProtocolActivity consent = openConsent();
        ImageView check = consent.findViewById(R.id.iv_check);
        check.performClick();
        assertEquals(R.drawable.img_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        consent.findViewById(R.id.btn_confirm).performClick();
        // Status 1 is sent only for RESULT_OK, so this proves that confirm with a tick finishes
        // with that code.
        assertEquals(1, answer(consent).getInt("status"));
    }

    @Test
    public void confirmWithoutTickOnlyHints() throws Exception {
        ProtocolActivity consent = openConsent();
        ImageView check = consent.findViewById(R.id.iv_check);
        // A second tap takes the tick away again.
        check.performClick();
        check.performClick();
        // After two taps the drawable's source resource shows the unticked state again.
        assertEquals(R.drawable.img_normal, shadowOf(check.getDrawable()).getCreatedFromResId());
        consent.findViewById(R.id.btn_confirm).performClick();
        // The hint is compared word for word, so a change to the screen's text has to be made here
        // as well.
        assertEquals("请详细阅读并勾选同意下方的用户协议和隐私政策，即可进入游戏。", ShadowToast.getTextOfLatestToast());
        pressBack(consent);
        // Back does not close the screen either, so neither the hint nor back gives the game an
        // answer.
        assertFalse(consent.isFinishing());
    }

    @Test
    public void cancelRefuses() throws Exception {
        ProtocolActivity consent = openConsent();
        consent.findViewById(R.id.iv_check).performClick();
        // Cancel refuses even with the box ticked: it finishes with a code other than RESULT_OK,
        // which the game reports as status 0.
        consent.findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, answer(consent).getInt("status"));
    }

    @Test
    public void linksOpenTheDetailScreen() throws Exception {
        ProtocolActivity consent = openConsent();
        consent.findViewById(R.id.tv_user_protocol).performClick();
        // The links start the detail screen directly rather than for result, carrying the page in
        // URL and the heading in TITLE.
        Intent intent = shadowOf(consent).getNextStartedActivity();
        assertEquals(ProtocolDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.game-portal.example/templates/yszc/user_agreement.html", intent.getStringExtra("URL"));
        assertEquals("用户协议", intent.getStringExtra("TITLE"));

        consent.findViewById(R.id.tv_privacy_policy).performClick();
        // The earlier getNextStartedActivity removed the first start, so this call returns only
        // the one made by the privacy link.
        intent = shadowOf(consent).getNextStartedActivity();
        assertEquals(ProtocolDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.game-portal.example/templates/yszc/privacy_policy.html", intent.getStringExtra("URL"));
        assertEquals("隐私政策", intent.getStringExtra("TITLE"));
    }

    @Test
    public void detailShowsTitleAndPageAndClosesOnlyByItsImage() {
        // Built straight from an intent, without the consent screen, to check the detail screen on
        // its own.
        Intent intent = new Intent(game, ProtocolDetailActivity.class)
                .putExtra("URL", "http://localhost/page.html").putExtra("TITLE", "详情");
        ProtocolDetailActivity detail = Robolectric.buildActivity(ProtocolDetailActivity.class, intent).setup().get();
        assertEquals("详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals("http://localhost/page.html", shadowOf(web).getLastLoadedUrl());
        pressBack(detail);
        // Back leaves the screen open; only the close image at the next step finishes it.
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.iv_btn_close).performClick();
        assertTrue(detail.isFinishing());
    }
}
