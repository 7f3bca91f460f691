/*
 * Entry points through which app code feeds the dialog monitor: lifecycle and input events,
 * periodic checking, and notices of shown dialogs, fragments, popups and permission prompts.
 * DEFAULT is one shared DialogMonitor, and setReporter must install an enabled reporter before the
 * other calls produce reports.
 */
package com.ximalaya.ting.android.firework.dialog.monitor;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.dialog.BaseDialog;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;

public interface IDialogMonitor {
    IDialogMonitor DEFAULT = new DialogMonitor();

    void onActivityPause(Activity activity);

    void onTouchEvent(Activity activity);

    void onKeyDown(int keyCode, KeyEvent event);

    /**
     * A loopInterval of zero or less keeps the current interval.
     */
    void startLoopCheck(Activity activity, long loopInterval);

    void stopLoopCheck();

    void onPopWindowCreated(PopupWindow popupWindow);

    void setReporter(IReporter reporter);

    void onDialogShow(BaseDialog dialog);

    void onDialogFragmentShow(FireworkBaseDialogFragment dialogFragment);

    void onFragmentShow(Fragment fragment, String fireworkName);

    void onOtherFireworkShow(String locationInfo, String planName);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity);
}
