package com.privolin.wzzx.sdk;

import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends replies to the game script through the bridge as {"callType","status","data","msg"},
 * on the counterpart of SDK's game_ts_call event.
 */
public class SDKNotify {

    private static final String Native2GameEvent = "native_ts_call";

    /**
     * callType is a Native2GameCallType code. A null data is left out of the reply.
     */
    public static void notify2Game(int callType, int status, String data, String msg) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("callType", callType);
            obj.put("status", status);
            obj.put("data", data);
            obj.put("msg", msg);
            JsbBridgeWrapper.getInstance().dispatchEventToScript(Native2GameEvent, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
