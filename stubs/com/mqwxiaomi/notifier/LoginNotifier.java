package com.mqwxiaomi.notifier;

import com.mqwxiaomi.entity.UserInfo;

/**
 * Stand-in for the channel SDK's login result.
 */
public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
