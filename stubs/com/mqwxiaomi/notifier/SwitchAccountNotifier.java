package com.mqwxiaomi.notifier;

import com.mqwxiaomi.entity.UserInfo;

/**
 * Stand-in for the channel SDK's account switch result, raised by the SDK's own account menu.
 */
public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
