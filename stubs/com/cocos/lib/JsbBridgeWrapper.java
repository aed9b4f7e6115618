package com.cocos.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game engine's script bridge (not part of this project). It keeps one listener
 * per event name, hands messages from the script to them and logs what is sent to the script.
 */
public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final String TAG = "JsbBridge";
    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, OnScriptEventListener> listeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.put(eventName, listener);
    }

    /**
     * What the engine does when the script sends a message on eventName.
     */
    public void dispatchScriptEvent(String eventName, String arg) {
        OnScriptEventListener listener = listeners.get(eventName);
        if (listener == null) {
            Log.w(TAG, "no listener for " + eventName);
        } else {
            listener.onScriptEvent(arg);
        }
    }

    public void dispatchEventToScript(String eventName, String arg) {
        Log.i(TAG, eventName + " " + arg);
    }
}
