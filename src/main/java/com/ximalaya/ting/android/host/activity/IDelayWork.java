package com.ximalaya.ting.android.host.activity;

import android.app.Activity;

/**
 * Work an activity puts off until its window has drawn (UiDelayTask posts it to the decor view,
 * once or, with delayToSecond, twice).
 */
public interface IDelayWork {
    void doDelayWork();

    /** True to wait one more frame before doing the work. */
    boolean delayToSecond();

    /** The activity whose window the work waits for. */
    Activity getContext();
}
