package com.mqwxiaomi;

/**
 * Stand-in for the channel SDK's callback of Extend functions.
 */
public interface BaseCallBack {

    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
