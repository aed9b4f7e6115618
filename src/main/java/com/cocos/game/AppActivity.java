package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privolin.wzzx.sdk.SDK;
import com.privolin.wzzx.sdk.SDKNotify;

/**
 * The game's launcher activity. SDK and QuickSdk reach the UI through instance, and the script
 * bridge listener is registered here.
 */
public class AppActivity extends Activity {

    public static AppActivity instance;

    /**
     * Request code of the consent screen started by QuickSdk.userAgreePrivate.
     */
    public static final int REQUEST_USER_PRIVATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SDK.getInstance().init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USER_PRIVATE) {
            // 9: UserPrivateBack
            if (resultCode == RESULT_OK) {
                SDKNotify.notify2Game(9, 1, null, "同意用户协议和隐私政策");
            } else {
                SDKNotify.notify2Game(9, 0, null, "未同意用户协议和隐私政策");
            }
        }
    }
}
