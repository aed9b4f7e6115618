/*
 * Adapts the BaseSDK calls to the channel SDK's Platform, User, Payment, Extend and Sdk singletons
 * and reports outcomes to the game through SDKNotify.notify2Game. initSdk registers every notifier
 * before it calls Sdk.init, so later results arrive through those callbacks. Login waits on two
 * flags: login() sets isGLogin and init success sets isInit, and whichever comes second runs
 * doSdkLogin, so the game may ask to log in before init finishes. Static fields keep the latest
 * credentials, role and channel, which pay and the account-switch login replay reuse.
 */
package com.privolin.wzzx.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cocos.crash.CrashReports;
import com.cocos.game.AppActivity;
import com.mqwxiaomi.BaseCallBack;
import com.mqwxiaomi.Extend;
import com.mqwxiaomi.Payment;
import com.mqwxiaomi.Platform;
import com.mqwxiaomi.Sdk;
import com.mqwxiaomi.User;
import com.mqwxiaomi.entity.GameRoleInfo;
import com.mqwxiaomi.entity.OrderInfo;
import com.mqwxiaomi.entity.UserInfo;
import com.mqwxiaomi.notifier.ExitNotifier;
import com.mqwxiaomi.notifier.InitNotifier;
import com.mqwxiaomi.notifier.LoginNotifier;
import com.mqwxiaomi.notifier.LogoutNotifier;
import com.mqwxiaomi.notifier.PayNotifier;
import com.mqwxiaomi.notifier.SwitchAccountNotifier;
import com.privolin.protocollib.ProtocolActivity;
import com.privolin.protocollib.ProtocolDetailActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdk implements BaseSDK {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static QuickSdk instance;

    /**
     * Compared with subChannel in pay. When the two are equal, the goods description is sent as
     * "0" instead of the product name.
     */
    private static final int HUAWEI_CODE = 24;
    /**
     * Product code and key are passed to Sdk.init together with the activity.
     */
    private static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";
    private static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    private static final String TAG = "[mqw]";
    /**
     * isInit turns true only in the init success callback. isGLogin is set by login() and cleared
     * by logout success. Both are tested together in two places, so a login request is carried out
     * exactly when both are true.
     */
    private volatile boolean isInit = false;
    private volatile boolean isGLogin = false;
    /**
     * The three credentials start empty. Login success or an account switch replaces them, and
     * doSdkLogin replays them while isLogoutSwitch is set.
     */
    private static String curUID = "";
    private static String curToken = "";
    private static String curUserName = "";
    /**
     * Set by an account switch. Afterwards doSdkLogin replays the cached credentials instead of
     * opening the SDK login, until a logout clears it.
     */
    private static boolean isLogoutSwitch = false;
    /**
     * Last role sent by uploadGameRoleInfo, passed to every Payment.pay call; it stays null until
     * the first role upload.
     */
    private static GameRoleInfo curRoleInfo;
    /**
     * Stays 0 until init success reads the channel type. It goes into the login payload's "ext"
     * object and is checked by pay.
     */
    private static int subChannel = 0;

    public static QuickSdk getInstance() {
        if (instance == null) {
            instance = new QuickSdk();
        }
        return instance;
    }


    @Override
    public void initSdk() {
        // A repeat call after a successful init replies success again without registering
        // notifiers or initializing a second time. A failed init leaves isInit false, so calling
        // again retries the whole setup.
        if (isInit) {
            SDKNotify.notify2Game(Native2GameCallType.SdkInitBack, 1, null, "SDK初始化成功");
            return;
        }
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                SDKNotify.notify2Game(Native2GameCallType.SdkInitBack, 1, null, "SDK初始化成功");
                // subChannel is stored before isInit is set and before any pending login runs, so
                // the login payload carries the real channel value rather than 0.
                subChannel = Extend.getInstance().getChannelType();
                isInit = true;
                // isInit is already true here, so the test reduces to isGLogin: if the game asked
                // to log in before init finished, that login runs now.
                if (isInit && isGLogin)
                    doSdkLogin();
            }

            @Override
            public void onFailed(String message, String trace) {
                Toast.makeText(AppActivity.instance, "SDK初始化失败", Toast.LENGTH_SHORT).show();
                SDKNotify.notify2Game(Native2GameCallType.SdkInitBack, 0, null, "SDK初始化失败");
            }

        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "login onSuccess: " + userInfo.getUID());
                try {
                    // Credentials are cached so a later account switch can replay them. The
                    // payload has this shape:
                    // {"userId":"u1","token":"t1","userName":"n1","ext":{"subChannel":3}}.
                    curUID = userInfo.getUID();
                    curToken = userInfo.getToken();
                    curUserName = userInfo.getUserName();
                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put("userId", curUID);
                    loginInfo.put("token", curToken);
                    loginInfo.put("userName", curUserName);
                    JSONObject extInfo = new JSONObject();
                    extInfo.put("subChannel", subChannel);
                    loginInfo.put("ext", extInfo);
                    SDKNotify.notify2Game(Native2GameCallType.LoginBack, 1, loginInfo.toString(), "登录成功");
                } catch (JSONException e) {
                    // If building the JSON throws, only a stack trace is printed and the game gets
                    // no LoginBack.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                SDKNotify.notify2Game(Native2GameCallType.LoginBack, 0, null, "登录被取消");
            }

            @Override
            public void onFailed(String message, String trace) {

                // The failure text sent to the game is the message and trace joined by a comma,
                // e.g. "timeout,net".
                SDKNotify.notify2Game(Native2GameCallType.LoginBack, 0, null, message + "," + trace);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Clearing isGLogin stops a later init success from logging in on its own.
                // Clearing isLogoutSwitch makes the next doSdkLogin open the real SDK login.
                isGLogin = false;
                isLogoutSwitch = false;

                SDKNotify.notify2Game(Native2GameCallType.LogoutBack, 1, null, "SDK退出账号成功");
            }

            @Override
            public void onFailed(String message, String trace) {

                SDKNotify.notify2Game(Native2GameCallType.LogoutBack, 0, null, "SDK退出账号失败");
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "SwitchAccountNotifier onSuccess");
                // A null user is only logged: the flags and cached credentials keep their values
                // and the game is not notified.
                if (userInfo == null) {
                    Log.e(TAG, "SwitchAccount ret user info is null");
                    return;
                }
                // Sets the replay flag and swaps in the new account, then reports LogoutBack
                // rather than a switch code. When the game next calls login(), doSdkLogin answers
                // at once with these new credentials.
                isLogoutSwitch = true;
                curUID = userInfo.getUID();
                curToken = userInfo.getToken();
                curUserName = userInfo.getUserName();
                SDKNotify.notify2Game(Native2GameCallType.LogoutBack, 1, null, "SDK切换账号成功");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {
                // Shows a toast only; the game receives no callback for a failed switch.
                Toast.makeText(AppActivity.instance, "切换账号失败:" + message, Toast.LENGTH_SHORT).show();
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Success is only logged here; this notifier sends no PayBack to the game for any
                // outcome.
                Log.i(TAG, "setPayNotifier onSuccess:" + sdkOrderID);

            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.i(TAG, "支付取消:pay failed,cpOrderID:" + cpOrderID);
                Toast.makeText(AppActivity.instance, "支付取消:" + cpOrderID, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                Toast.makeText(AppActivity.instance, "支付失败:" + message, Toast.LENGTH_SHORT).show();
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // 退出成功结束进程
                SDKNotify.notify2Game(Native2GameCallType.ExtBack, 1, null, "账号退出成功");
                // new Handler() binds to the calling thread's Looper. System.exit(0) runs 1000 ms
                // after the ExtBack notification has been sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        // Runs last so that every notifier above is in place before the SDK can report anything.
        Sdk.getInstance().init(AppActivity.instance, PRODUCT_CODE, PRODUCT_KEY);
    }

    @Override
    public void login() {
        Log.i(TAG, "Call login");
        // The flag is set first so that, if init is still pending, the init success callback
        // performs this login later.
        isGLogin = true;

        if (isInit && isGLogin)
            doSdkLogin();
    }

    private void doSdkLogin() {
        Log.i(TAG, "Call sdkLogin");
        // The replay sends a payload with the same shape as the login success handler and reports
        // success without contacting the SDK, so the game handles both paths the same way.
        if (isLogoutSwitch) {
            try {
                JSONObject loginInfo = new JSONObject();
                loginInfo.put("userId", curUID);
                loginInfo.put("token", curToken);
                loginInfo.put("userName", curUserName);
                JSONObject extInfo = new JSONObject();
                extInfo.put("subChannel", subChannel);
                loginInfo.put("ext", extInfo);
                SDKNotify.notify2Game(Native2GameCallType.LoginBack, 1, loginInfo.toString(), "登录成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The outcome of the real login comes back through the LoginNotifier registered in
            // initSdk.
            User.getInstance().login(AppActivity.instance);
        }

    }


    @Override
    public void logout() {
        Log.i(TAG, "Call logout");

        // The result arrives in the LogoutNotifier, which clears isGLogin and isLogoutSwitch on
        // success.
        User.getInstance().logout(AppActivity.instance);
    }

    @Override
    public void switchAccount() {
        // Only logs; account changes reach this class through the SwitchAccountNotifier instead.
        Log.i(TAG, "Call switchAccount");
    }

    @Override
    public void pay(String payArgs) {
        Log.d(TAG, "call pay: " + payArgs);

        try {
            // Expected input looks like
            // {"productId":"p1","productName":"Gems","tradeInfo":{"amount":6.0,"orderId":"o1"}}. A
            // missing key throws JSONException, and no payment is started.
            JSONObject jsonObject = new JSONObject(payArgs);
            JSONObject tradeInfo = jsonObject.getJSONObject("tradeInfo");
            OrderInfo order = new OrderInfo();
            order.setGoodsID(jsonObject.getString("productId"));
            order.setGoodsName(jsonObject.getString("productName"));
            if (subChannel == HUAWEI_CODE)//华为渠道需要特殊处理
                order.setGoodsDesc("0");
            else
                order.setGoodsDesc(jsonObject.getString("productName"));
            // Count is fixed at 1, so price and total both take tradeInfo.amount; amount 6.0 gives
            // price 6.0 and amount 6.0.
            order.setCount(1); //购买商品数量
            order.setPrice(tradeInfo.getDouble("amount")); //商品单价
            order.setAmount(tradeInfo.getDouble("amount")); //总金额
            order.setCpOrderID(tradeInfo.getString("orderId")); //CP订单号
            // The game's orderId fills both the CP order id and the external params, so the
            // cpOrderID in the pay callbacks matches the game's own order.
            order.setExternalParams(tradeInfo.getString("orderId")); //外部参数
            Payment.getInstance().pay(AppActivity.instance, order, curRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadGameRoleInfo(String gameRoleStr) {
        Log.d(TAG, "call uploadGameRoleInfo: " + gameRoleStr);
        try {
            // Expected input looks like {"type":1,"roleInfo":{...}}. The six roleInfo keys read
            // below are all required, and any missing one aborts the whole upload with a printed
            // stack trace.
            JSONObject jsonObject = new JSONObject(gameRoleStr);
            int type = jsonObject.getInt("type");
            JSONObject roleInfo = jsonObject.getJSONObject("roleInfo");
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setGameRoleID(roleInfo.getString("gameRoleId")); //游戏角色Id
            gameRoleInfo.setGameRoleName(roleInfo.getString("gameRoleName")); //游戏角色名称
            gameRoleInfo.setGameUserLevel(roleInfo.getString("gameRoleLevel")); //游戏角色等级
            gameRoleInfo.setVipLevel(roleInfo.getString("vipLevel")); //游戏角色VIP等级
            gameRoleInfo.setServerID(roleInfo.getString("serverID")); //服务器ID
            gameRoleInfo.setServerName(roleInfo.getString("serverName")); //服务器名称
            //初始化角色其他信息为无
            gameRoleInfo.setGameBalance("0"); //游戏币余额
            gameRoleInfo.setPartyName("无"); //公会(帮派)名称
            gameRoleInfo.setGameRoleGender("未知"); //角色性别
            gameRoleInfo.setPartyId("0"); //公会Id
            gameRoleInfo.setGameRolePower("0"); //角色战力
            gameRoleInfo.setPartyRoleId("0"); //角色工会Id
            gameRoleInfo.setPartyRoleName("无"); //工会名称
            gameRoleInfo.setProfessionId("0"); //职位Id
            gameRoleInfo.setProfession("无"); //职位名称
            gameRoleInfo.setFriendlist("无"); //人物好友列表



            // Only type 2 marks a newly created role. It gets a creation time in seconds and the
            // true flag for setGameRoleInfo; every other type gets "0" and false.
            if (type == 2) {// 创建角色
                // Whole seconds in plain digits, e.g. "1700000123".
                String roleCreateTime = String.valueOf(new Date().getTime() / 1000);//角色创建时间
                gameRoleInfo.setRoleCreateTime(roleCreateTime);
            } else {
                gameRoleInfo.setRoleCreateTime("0");
            }
            // Stored before the SDK call, and every later pay sends this role.
            curRoleInfo = gameRoleInfo;
            User.getInstance().setGameRoleInfo(AppActivity.instance, gameRoleInfo, type == 2);

            // Only type 1 attaches the role and server to crash reports; type 2 uploads skip this.
            if (type == 1) {
                // 将角色信息附加到崩溃报告
                Map<String, String> tags = new HashMap<>();
                tags.put("roleId", roleInfo.getString("gameRoleId"));
                tags.put("roleName", roleInfo.getString("gameRoleName"));
                tags.put("serverId", roleInfo.getString("serverID"));
                tags.put("serverName", roleInfo.getString("serverName"));
                CrashReports.setupUserInfo(tags);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitSdk() {
        // When the SDK shows its own exit dialog, exit is called at once. Otherwise a local dialog
        // asks first, and only its positive button calls exit; the exit success path then ends the
        // process.
        if (Sdk.getInstance().isSDKShowExitDialog()) {
            Sdk.getInstance().exit(AppActivity.instance);
        } else {
            AlertDialog exitAlert = new AlertDialog.Builder(AppActivity.instance).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Sdk.getInstance().exit(AppActivity.instance);
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void showAd(String placeId) {
        // Only logs; no ad is shown and no AdPlayBack is sent.
        Log.d(TAG, "call showAd");
    }

    @Override
    public void initAd() {

    }

    @Override
    public void openUserCenter() {

    }

    @Override
    public void userRealName() {
        // 105: 实名认证功能
        if (!Extend.getInstance().isFunctionSupported(105)) {
            // When the function is unsupported the method returns silently, and the game gets no
            // UserRealNameBack at all.
            return;
        }

        Extend.getInstance().callFunctionWithParamsCallBack(AppActivity.instance, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                try {
                    // The first callback argument is cast to JSONObject, and its "age" and
                    // "realName" are copied into a reply such as {"age":18,"isRealName":true}.
                    JSONObject obj = (JSONObject) objects[0];
                    JSONObject rtnObject = new JSONObject();
                    rtnObject.put("age", obj.getInt("age"));
                    rtnObject.put("isRealName", obj.getBoolean("realName"));
                    SDKNotify.notify2Game(Native2GameCallType.UserRealNameBack, 1, rtnObject.toString(), "实名认证成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Object... objects) {
                SDKNotify.notify2Game(Native2GameCallType.UserRealNameBack, 0, null, "调用实名认证接口失败");
            }
        });
    }

    @Override
    public void openUrl(String uri) {
        // Reuses the protocol detail screen for any address the game sends, with a fixed title.
        Intent intent = new Intent(AppActivity.instance, ProtocolDetailActivity.class);
        intent.putExtra("URL", uri);
        intent.putExtra("TITLE", "详情");
        AppActivity.instance.startActivity(intent);
    }

    @Override
    public void getChannelInfo() {
        // Both values are read at call time, giving a reply such as
        // {"channelType":3,"parentChannelType":1}. The reply is sent with status 1 in every case.
        int channelType = Extend.getInstance().getChannelType();
        int parentChannelType = Extend.getInstance().getParentChannelType();
        JSONObject j = new JSONObject();
        try {
            j.put("channelType", channelType);
            j.put("parentChannelType", parentChannelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKNotify.notify2Game(Native2GameCallType.ChannelInfoBack, 1, j.toString(), "success");
    }

    @Override
    public void postCustomEvent(String eventArgs) {
    }

    /**
     * ProtocolActivity yields RESULT_OK only after the box is ticked and confirm is tapped, and
     * RESULT_CANCELED from its cancel button.
     */
    @Override
    public void userAgreePrivate() {
        // AppActivity.onActivityResult sends the answer back.
        AppActivity.instance.startActivityForResult(new Intent(AppActivity.instance, ProtocolActivity.class),
                AppActivity.REQUEST_USER_PRIVATE);
    }

    @Override
    public void share() {
    }

    /**
     * Receives the ids built by SDK.callOnUiThread and does nothing with them; no AdPreloadBack is
     * sent.
     */
    @Override
    public void preloadAds(String[] placeIds) {
    }
}
