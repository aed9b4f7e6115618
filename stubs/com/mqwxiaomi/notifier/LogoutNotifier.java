package com.mqwxiaomi.notifier;

/**
 * Stand-in for the channel SDK's logout result.
 */
public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
