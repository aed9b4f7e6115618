/*
 * Lists the native operations the game can request. SDK.callOnUiThread maps Game2NativeCallType
 * codes onto these methods, and QuickSdk implements them.
 */
package com.privolin.wzzx.sdk;

interface BaseSDK {

    void initSdk();

    void login();

    void switchAccount();

    void logout();

    void pay(String payArgs);

    void uploadGameRoleInfo(String gameRoleStr);

    void userRealName();

    void openUrl(String uri);

    void getChannelInfo();

    void exitSdk();

    void showAd(String placeId);

    void initAd();

    void openUserCenter();

    void postCustomEvent(String eventArgs);

    void preloadAds(String[] placeIds);

    void share();

    void userAgreePrivate();

}
