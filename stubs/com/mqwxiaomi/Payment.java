package com.mqwxiaomi;

import android.app.Activity;
import android.util.Log;

import com.mqwxiaomi.entity.GameRoleInfo;
import com.mqwxiaomi.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's payment: it logs the order and role and always answers unpaid.
 */
public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i("Payment", "pay " + orderInfo + " role " + roleInfo);
        Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "未支付", "");
    }
}
