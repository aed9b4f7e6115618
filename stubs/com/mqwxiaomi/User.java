package com.mqwxiaomi;

import android.app.Activity;
import android.util.Log;

import com.mqwxiaomi.entity.GameRoleInfo;
import com.mqwxiaomi.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's account service. Every login signs in a new guest account that it
 * makes itself; its age and real-name state come from the "age" and "realName" system properties
 * (0 and not verified unless a run sets them).
 */
public class User {

    private static final User instance = new User();
    private int guests = 0;
    /**
     * The signed-in account, null when signed out.
     */
    UserInfo account;
    int age;
    boolean realName;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        signInGuest();
        Platform.getInstance().loginNotifier.onSuccess(account);
    }

    public void logout(Activity activity) {
        account = null;
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    /**
     * What the SDK's own account menu does: signs in another guest and reports the switch.
     */
    public void switchAccount() {
        signInGuest();
        Platform.getInstance().switchAccountNotifier.onSuccess(account);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i("User", "setGameRoleInfo " + roleInfo + (isCreateRole ? " (created)" : ""));
    }

    private void signInGuest() {
        guests++;
        account = new UserInfo("guest" + guests, UUID.randomUUID().toString(), "游客" + guests);
        age = Integer.getInteger("age", 0);
        realName = Boolean.getBoolean("realName");
    }
}
