package com.cocos.crash;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report service: keeps the user tags it is given and logs them.
 */
public class CrashReports {

    private static final Map<String, String> userInfo = new HashMap<>();

    public static void setupUserInfo(Map<String, String> tags) {
        userInfo.putAll(tags);
        Log.i("CrashReports", "user info " + userInfo);
    }
}
