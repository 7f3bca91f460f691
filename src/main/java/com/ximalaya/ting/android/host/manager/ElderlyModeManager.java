/*
 * Keeps the app's and the activity's font scale in step, with a fixed 1.3 scale for elderly mode.
 * updateScaleSize checks the activity first and the application context second. It rewrites a
 * context's Configuration fontScale only when that differs from the wanted value: 1.3 in elderly
 * mode, otherwise the scale last read from an activity. setTextSize offsets a TextView's size for
 * that mode.
 */
package com.ximalaya.ting.android.host.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.DarkModeUtil;

public class ElderlyModeManager {
    public static final String TAG = "ElderlyModeManager";
    //适老正常情况下的缩放比例
    private static final float SCALE_MULTIPLE = 1.3f;
    //是否是适老化模式（true为开启适老化模式状态）
    private boolean mIsElderlyMode = false;
    //Activity缩放尺寸
    private float mTempActivityScale = 1f;
    //开启适老化/关闭适老化 开关标志位，在release复位
    private boolean mHasToggleState = false;

    /**
     * Wanted font scale: 1.3 in elderly mode, otherwise the scale remembered from the last
     * activity pass.
     */
    private float getShouldSize() {
        return mIsElderlyMode ? SCALE_MULTIPLE : mTempActivityScale;
    }

    public static ElderlyModeManager getInstance() {
        return ElderlyModeManagerHolder.INSTANCE;
    }

    private static class ElderlyModeManagerHolder {
        private static final ElderlyModeManager INSTANCE = new ElderlyModeManager();
    }


    /**
     * @return 是否是适老化模式
     */
    public boolean isElderlyMode() {
        // Always returns false, whatever mIsElderlyMode holds, so setTextSize below always uses
        // rawValue unchanged.
        return false;
    }

    /**
     * Acts only when mHasToggleState is set: it restores BaseUtil.hasReadStart to true and clears
     * the flag, so repeated calls do nothing.
     */
    public void release() {
        if (mHasToggleState) {
            //恢复app启动标志位
            BaseUtil.hasReadStart = true;
            mHasToggleState = false;
        }
    }

    private void updateConfiguration(Context context) {
        if (context == null) {
            return;
        }
        boolean isApplication = context instanceof Application;
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        Configuration config = res.getConfiguration();
        if (config == null) {
            return;
        }
        // Works on a copy, so the live Configuration changes only through res.updateConfiguration.
        Configuration newConfig = new Configuration(config);
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        //更新缩放比例
        if (!mIsElderlyMode) {
            // Outside elderly mode, an activity's current fontScale is remembered and the
            // application is forced to it. Example: with a system scale of 1.15 and 1.0
            // remembered, the activity pass stores 1.15 and the application pass sets its scale to
            // 1.15.
            if (!isApplication) {
                mTempActivityScale = newConfig.fontScale;
            } else {
                newConfig.fontScale = mTempActivityScale;
            }
        } else {
            newConfig.fontScale = SCALE_MULTIPLE;
        }
        res.updateConfiguration(newConfig, displayMetrics);

        // The new configuration is also handed to DarkModeUtil, with a separate call on API 23.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            DarkModeUtil.getInstance().updateKeyV23(res, newConfig);
        } else {
            DarkModeUtil.getInstance().updateKey(res, newConfig);
        }
    }

    /**
     * The order matters: the activity pass updates the remembered scale, which the application
     * pass then applies.
     */
    public void updateScaleSize(Activity activity) {
        updateScale(activity);
        updateScale(MainApplication.getMyApplicationContext());
    }

    private void updateScale(Context context) {
        if (context.getResources().getConfiguration().fontScale != getShouldSize()) {
            updateConfiguration(context);
        }
    }

    public void setTextSize(TextView textView, int rawValue) {
        if (textView == null)
            return;

        if (isElderlyMode()) {
            // setTextSize(float) uses sp, which are multiplied by fontScale; dividing by 1.3
            // cancels that. For example, 13 becomes 10 sp, which renders like 13.
            textView.setTextSize(rawValue / SCALE_MULTIPLE);
        } else {
            textView.setTextSize(rawValue);
        }
    }

}
