package com.mqwxiaomi;

import com.mqwxiaomi.notifier.ExitNotifier;
import com.mqwxiaomi.notifier.InitNotifier;
import com.mqwxiaomi.notifier.LoginNotifier;
import com.mqwxiaomi.notifier.LogoutNotifier;
import com.mqwxiaomi.notifier.PayNotifier;
import com.mqwxiaomi.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK's notifier registry: the other stand-ins answer through the
 * notifiers held here.
 */
public class Platform {

    private static final Platform instance = new Platform();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }
}
