package com.privolin.wzzx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.mqwxiaomi.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric and plays the game's script: each line of the file named by
 * -Dscript (default stubs/script.jsonl) is one message on game_ts_call, and the line
 * "switchAccount" is the channel SDK's own account switch. Prints the log, what reaches the script
 * (JsbBridge), toasts, dialogs and started screens. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AlertDialog shownDialog = null;
        int shownToasts = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/script.jsonl")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("script> " + line);
            if (line.equals("switchAccount")) {
                User.getInstance().switchAccount();
            } else {
                JsbBridgeWrapper.getInstance().dispatchScriptEvent("game_ts_call", line);
            }
            shadowOf(getMainLooper()).idle();
            for (; shownToasts < ShadowToast.shownToastCount(); shownToasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != shownDialog) {
                shownDialog = dialog;
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            }
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("screen: " + intent.getComponent().getClassName() + " " + intent.getExtras());
            }
        }
    }
}
