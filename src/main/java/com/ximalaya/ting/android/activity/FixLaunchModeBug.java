/*
 * Activity lifecycle callbacks that do two jobs. First, each created activity gets window hardware
 * acceleration, except on a listed set of SDK 24 device models. Second, the first MainActivity
 * seen in pre-create is held through a weak reference. If another activity of that exact class is
 * pre-created while the first still exists, the new one is finished, the static canRunOnCreate
 * flag is cleared, and its intent is started again from the held activity. Destroying the held
 * activity releases the reference. The platform calls onActivityPreCreated only on API 29 and
 * later.
 */
package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.ref.WeakReference;

public class FixLaunchModeBug implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> mMainActivity;
    /**
     * This flag is set to false here when a duplicate main activity is caught. Nothing in this
     * class sets it back to true.
     */
    public static boolean canRunOnCreate = true;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!isRedmiNote4XAndroid7() && activity != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        // The check compares exact classes, so a subclass of the held activity's class is not
        // treated as a duplicate.
        if (mMainActivity != null && mMainActivity.get() != null && activity.getClass() == mMainActivity.get().getClass()) {
            canRunOnCreate = false;
            if (ConstantsOpenSdk.isDebug) {
                CustomToast.showDebugFailToast("activity重复创建了,要跟开发说下复现路径");
            }
            Intent intent = activity.getIntent();
            activity.finish();
            Intent intent2 = new Intent(intent);
            // 67108864 equals Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000). setFlags replaces every
            // flag copied from the original intent with this one.
            intent2.setFlags(67108864);
            mMainActivity.get().startActivity(intent2);
        } else if (activity instanceof MainActivity) {
            mMainActivity = new WeakReference<>(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        // The reference is released only when the destroyed activity is the one being held. Other
        // activities are ignored.
        if (mMainActivity != null && mMainActivity.get() != null && mMainActivity.get() == activity) {
            mMainActivity.clear();
            mMainActivity = null;
        }
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public boolean isRedmiNote4XAndroid7() {
        // Matches SDK 24 exactly. The first ten model names must match in full, and the last four
        // only need to appear inside Build.MODEL.
        return Build.VERSION.SDK_INT == 24 && (Build.MODEL.equals("Redmi Note 4X") || Build.MODEL.equals("PRO 7 Plus") || Build.MODEL.equals("M5 Note")||Build.MODEL.equals("Mi-4c")||Build.MODEL.equals("MLA-AL10")||Build.MODEL.equals("BLN-TL10")||Build.MODEL.equals("BAC-AL00")||Build.MODEL.equals("LON-L29")||Build.MODEL.equals("TRT-TL10")||Build.MODEL.equals("SLA-AL00")||Build.MODEL.contains("AGS-W09")||Build.MODEL.contains("AGS-L09")||Build.MODEL.contains("NXT-AL10")||Build.MODEL.contains("MLA-TL10"));
    }
}
