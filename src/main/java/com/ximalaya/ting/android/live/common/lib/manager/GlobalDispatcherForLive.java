/*
 * Keeps the name of the current live play class in a public static field shared across the
 * process, with a plain setter and getter.
 */
package com.ximalaya.ting.android.live.common.lib.manager;

public class GlobalDispatcherForLive {

    public static String sCurrentLivePlayClassName;

    //保存当前直播播放类的名字
    public static void setCurrentLivePlayClassName(String className){
        sCurrentLivePlayClassName = className;
    }

    public static String getCurrentLivePlayClassName() {
        return sCurrentLivePlayClassName;
    }
}
