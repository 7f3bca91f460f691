package com.ximalaya.ting.android.exoplayer;

/** Lets the live flv reader ask the player whether to consume data faster (catch up with live). */
public interface LoadControlInterceptor {
    boolean shallSpeedUpConsumeData();

    boolean enableSpeedUpPlay();
}
