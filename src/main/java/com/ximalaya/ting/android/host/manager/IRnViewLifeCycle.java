/*
 * Lifecycle callbacks forwarded to a view when its hosting Activity pauses, resumes or is
 * destroyed.
 */
package com.ximalaya.ting.android.host.manager;

import android.app.Activity;

public interface IRnViewLifeCycle {
    void onActivityPause(Activity activity);
    void onActivityResume(Activity activity);
    void onActivityDestroy(Activity activity);

}
