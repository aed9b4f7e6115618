package com.mqwxiaomi.notifier;

/**
 * Stand-in for the channel SDK's exit result.
 */
public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
