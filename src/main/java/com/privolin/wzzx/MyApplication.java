/*
 * Application class whose onCreate only runs the inherited GameApplication start-up.
 */
package com.privolin.wzzx;

import com.mqwxiaomi.GameApplication;

public class MyApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
