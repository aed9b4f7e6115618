package com.mqwxiaomi.notifier;

/**
 * Stand-in for the channel SDK's payment result.
 */
public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
