package com.mqwxiaomi;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Stand-in for the channel SDK's extra functions. Channel types come from the "channelType" and
 * "parentChannelType" system properties (0 unless set), the supported function ids from "functions"
 * (default 105, real-name), comma separated.
 */
public class Extend {

    private static final int REAL_NAME = 105;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return Integer.getInteger("channelType", 0);
    }

    public int getParentChannelType() {
        return Integer.getInteger("parentChannelType", 0);
    }

    public boolean isFunctionSupported(int functionId) {
        return Arrays.asList(System.getProperty("functions", "" + REAL_NAME).split(","))
                .contains(String.valueOf(functionId));
    }

    /**
     * Real-name answers the signed-in account's {"age","realName"}; it fails when nobody is
     * signed in or the function is not supported.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int functionId, BaseCallBack callBack) {
        User user = User.getInstance();
        if (functionId != REAL_NAME || !isFunctionSupported(functionId) || user.account == null) {
            callBack.onFailed(functionId, "unavailable");
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("age", user.age);
            result.put("realName", user.realName);
            callBack.onSuccess(result);
        } catch (JSONException e) {
            callBack.onFailed(functionId, e.getMessage());
        }
    }
}
