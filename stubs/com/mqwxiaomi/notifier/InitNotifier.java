package com.mqwxiaomi.notifier;

/**
 * Stand-in for the channel SDK's init result.
 */
public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
