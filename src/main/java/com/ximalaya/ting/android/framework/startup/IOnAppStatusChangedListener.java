package com.ximalaya.ting.android.framework.startup;

import android.content.Intent;

public interface IOnAppStatusChangedListener {

    /**
     * Called when the first activity resumes after the app was in the background.
     */
    void onForeground(Intent intent);

    /**
     *
     * @param intent intent
     * @param pause 由onPause触发时为true，由onStop触发时为false
     */
    void onBackground(Intent intent, boolean pause);
}
