/*
 * Holds the codes QuickSdk passes as the first argument of SDKNotify.notify2Game, telling the game
 * which reply it is getting. The numbers overlap Game2NativeCallType, so each set applies in one
 * direction only.
 */
package com.privolin.wzzx.sdk;

interface Native2GameCallType {

    int SdkInitBack = 1;

    int LoginBack = 2;

    int LogoutBack = 3;

    int SwitchBack = 4;

    int PayBack = 5;

    int SharedBack = 6;

    int UserCenterBack = 7;

    int UserRealNameBack = 8;

    int UserPrivateBack = 9;

    int ChannelInfoBack = 10;

    int AdStatusBack = 11;

    int AdPlayBack = 12;

    int ExtBack = 13;

    int AdPreloadBack = 14;

}
