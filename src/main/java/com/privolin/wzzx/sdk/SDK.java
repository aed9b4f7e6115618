/*
 * Receives requests from the game over JsbBridgeWrapper and forwards them to a QuickSdk instance.
 * init creates sdkImpl and registers the "game_ts_call" listener, and its callback moves each
 * event onto the UI thread of AppActivity.instance. callOnUiThread parses the event JSON, reads
 * callType and an optional "data" string, and calls the matching BaseSDK method. Replies go back
 * separately through SDKNotify.
 */
package com.privolin.wzzx.sdk;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SDK instance;
    private BaseSDK sdkImpl = null;
    private static final String TAG = "[mqw]";

    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void init() {
        // Assigned before the listener is registered, so no script event can reach callOnUiThread
        // while sdkImpl is still null.
        sdkImpl = new QuickSdk();
        JsbBridgeWrapper.getInstance().addScriptEventListener(Game2NativeEvent, new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(final String arg) {
                Log.d(TAG, "onScriptEvent: " + arg);
                // Dispatch runs on the UI thread because the handlers show toasts and dialogs and
                // start activities.
                AppActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callOnUiThread(arg);
                    }
                });
            }
        });
    }

    private void callOnUiThread(String arg) {
        try {
            // An event looks like {"callType":5,"data":"{...}"}. When "data" is absent it defaults
            // to an empty string, which suits the types that take no arguments.
            JSONObject obj = new JSONObject(arg);
            int callType = obj.getInt("callType");
            String data = "";
            if (obj.has("data")) {
                data = obj.getString("data");
            }
            switch (callType) {
                case Game2NativeCallType.InitSdk:
                    sdkImpl.initSdk();
                    break;
                case Game2NativeCallType.AdInit:
                    sdkImpl.initAd();
                    break;
                case Game2NativeCallType.OpenUserCenter:
                    sdkImpl.openUserCenter();
                    break;
                case Game2NativeCallType.Logout:
                    sdkImpl.logout();
                    break;
                case Game2NativeCallType.Login:
                    sdkImpl.login();
                    break;
                case Game2NativeCallType.SwitchAccount:
                    sdkImpl.switchAccount();
                    break;
                case Game2NativeCallType.ADPreload:
                    // With no data, parsing the empty string throws and the request is dropped.
                    // {"placeIds":["a","b"]} becomes the array ["a","b"], and non-string entries
                    // are converted with toString.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray placeIds = jsonObject.getJSONArray("placeIds");
                    String[] strings = new String[placeIds.length()];
                    for (int i = 0; i < placeIds.length(); i++) {
                        strings[i] = placeIds.get(i).toString();
                    }
                    sdkImpl.preloadAds(strings);
                    break;
                case Game2NativeCallType.AdPlay:
                    // AdPlay needs data holding a "placeId" string; without it the call never
                    // reaches showAd.
                    JSONObject oj = new JSONObject(data);
                    sdkImpl.showAd(oj.getString("placeId"));
                    break;
                case Game2NativeCallType.CallPay:
                    sdkImpl.pay(data);
                    break;
                case Game2NativeCallType.UploadRoleInfo:
                    sdkImpl.uploadGameRoleInfo(data);
                    break;
                case Game2NativeCallType.UserRealName:
                    sdkImpl.userRealName();
                    break;
                case Game2NativeCallType.CustomEventReport:
                    sdkImpl.postCustomEvent(data);
                    break;
                case Game2NativeCallType.UserPrivate:
                    sdkImpl.userAgreePrivate();
                    break;
                case Game2NativeCallType.Shared:
                    sdkImpl.share();
                    break;
                case Game2NativeCallType.GetChannelInfo:
                    sdkImpl.getChannelInfo();
                    break;
                case Game2NativeCallType.OpenUrl:
                    JSONObject json = new JSONObject(data);
                    sdkImpl.openUrl(json.getString("url"));
                    break;
                case Game2NativeCallType.SdkExit:
                    sdkImpl.exitSdk();
                    break;

                // ExtCall and any code not listed fall through to here and are ignored without a
                // reply.
                case Game2NativeCallType.ExtCall:
                default:
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key only prints a stack trace; the game gets no reply
            // for that request.
            e.printStackTrace();
        }
    }

    /**
     * Event name the game side must use when it sends requests; the listener in init is registered
     * under it.
     */
    private static final String Game2NativeEvent = "game_ts_call";


}
