/*
 * Plays a script of bridge messages and user actions against the app one line at a time, printing
 * what happens after each. It keeps a stack of open screens with the game at the bottom, and each
 * line acts on the top screen. The main looper is then idled, and the new toasts, the latest
 * dialog, a finished top screen and newly started screens are reported in that order. Screens
 * started for result are remembered, so that closing one feeds its result code back to the game.
 */
package com.privolin.wzzx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.mqwxiaomi.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts the app under Robolectric and plays the game's script: each line of the file named by
 * -Dscript (default stubs/script.jsonl) is one message on game_ts_call, or what a person or the
 * channel SDK does: "switchAccount" (the SDK's own account switch), "click VIEW_ID" on the top
 * screen, "back", and "ok" or "cancel" on the dialog. Prints the log, what reaches the script
 * (JsbBridge), toasts, dialogs and the screens opened and closed. Run it with:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Every Log call, including the JsbBridge lines that carry each reply to the script, now
        // prints to standard output as it happens.
        ShadowLog.stream = System.out;
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The game stays at the bottom of the stack; the close check below never pops it.
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(game);
        // Screens the game started for result, whose result code must go back to the game when
        // they close.
        Set<Activity> forResult = new HashSet<>();
        // The last dialog reported; "ok" and "cancel" press its buttons, so such a line before any
        // dialog has appeared throws a NullPointerException.
        AlertDialog shownDialog = null;
        // How many toasts have been printed so far, compared against the running count that
        // ShadowToast keeps.
        int shownToasts = 0;
        // The path is resolved against the working directory, and the whole file is read before
        // the first line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/script.jsonl")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("script> " + line);
            // Taken before the action, so the close check looks at the screen this line acted on
            // and not at one it opened.
            Activity top = screens.peek();
            if (line.equals("switchAccount")) {
                User.getInstance().switchAccount();
            } else if (line.startsWith("click ")) {
                // The text after "click " is a resource id name, looked up in the top screen's
                // package.
                top.findViewById(top.getResources().getIdentifier(line.substring(6), "id", top.getPackageName()))
                        .performClick();
            } else if (line.equals("back")) {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (line.equals("ok") || line.equals("cancel")) {
                shownDialog.getButton(line.equals("ok") ? DialogInterface.BUTTON_POSITIVE
                        : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                // Every other line, bad JSON included, goes to the bridge unchanged as a message
                // from the script.
                JsbBridgeWrapper.getInstance().dispatchScriptEvent("game_ts_call", line);
            }
            // Runs what the action posted to the main thread, such as an answer the channel SDK
            // sends later, before anything is reported.
            shadowOf(getMainLooper()).idle();
            // Prints one line for each toast shown since the previous script line.
            for (; shownToasts < ShadowToast.shownToastCount(); shownToasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog is reported only once, when it first becomes the latest one.
            if (dialog != null && dialog != shownDialog) {
                shownDialog = dialog;
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            }
            // Only the top screen is checked, and the game is never closed this way.
            if (top != game && top.isFinishing()) {
                screens.pop();
                System.out.println("closed: " + top.getClass().getName());
                // A screen from the for-result set hands its final result code to the game's
                // onActivityResult.
                if (forResult.remove(top)) {
                    shadowOf(game).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), null);
                }
            }
            // Takes each recorded start in turn, builds that screen from its intent and puts it on
            // top.
            for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
                System.out.println("screen: " + intent.getComponent().getClassName() + " " + intent.getExtras());
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // A start for result can also be waiting in the for-result list; when its head is
                // the same intent by filterEquals, it is removed and the screen is marked to
                // return its result.
                ShadowActivity.IntentForResult started = shadowOf(game).peekNextStartedActivityForResult();
                if (started != null && started.intent.filterEquals(intent)) {
                    shadowOf(game).getNextStartedActivityForResult();
                    forResult.add(screen);
                }
                screens.push(screen);
            }
        }
    }
}
