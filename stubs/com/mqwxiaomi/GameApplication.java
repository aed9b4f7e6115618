package com.mqwxiaomi;

import android.app.Application;

/**
 * Stand-in for the channel SDK's application class; the stand-in SDK needs no set-up.
 */
public class GameApplication extends Application {
}
