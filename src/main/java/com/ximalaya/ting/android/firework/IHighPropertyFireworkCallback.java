/*
 * Callbacks for a firework showing on the current screen or failing.
 */
package com.ximalaya.ting.android.firework;

public interface IHighPropertyFireworkCallback {

    /**
     * 在此界面展示
     */
    void onFireworkShowing();

    /**
     * 报错
     * */
    void onFireworkError();
}
