/*
 * Integer music play modes numbered from zero: loop, random, repeat.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public class MusicPlayMode {

    //循环播放
    public final static int LOOP    = 0;

    //随机播放
    public final static int RANDOM  = 1;

    //单曲播放
    public final static int REPEAT  = 2;
}
