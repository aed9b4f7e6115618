/*
 * Holds the numeric callType values the game puts in each "game_ts_call" event. SDK.callOnUiThread
 * switches on them; ExtCall and unknown values do nothing.
 */
package com.privolin.wzzx.sdk;

interface Game2NativeCallType {

    int InitSdk = 1;

    int Login = 2;

    int Logout = 3;

    int SwitchAccount = 4;

    int CallPay = 5;

    int UploadRoleInfo = 6;

    int CustomEventReport = 7;

    int Shared = 8;

    int AdInit = 9;

    int AdPlay = 10;

    int OpenUserCenter = 11;

    int UserRealName = 12;

    int UserPrivate = 13;

    int GetChannelInfo = 14;

    int SdkExit = 15;

    int ExtCall = 16;

    int ADPreload = 17;

    int OpenUrl = 18;
}
