/*
 * Keeps the user's night-mode preference, which is saved under "is_night_mode" and copied to
 * StatusBarManager. While night mode is on, it also derives a dark overlay color from the system
 * screen brightness. A ContentObserver watches three brightness settings and is registered only
 * while night mode is on. Each change it sees recomputes the color through getMockColor and pushes
 * it to every registered NightModeChangeListener, while preference flips reach listeners through
 * onNightModeChange. The singleton holds the application ContentResolver weakly, and settings
 * reads fall back to defaults when the resolver has been collected or a setting is missing.
 */
package com.ximalaya.ting.android.host.manager.nightmode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NightModeManager {

    private static final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private static final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * A key outside the public Settings constants; if it is absent, getAutoScreenBrightness
     * catches the lookup failure and uses 0.
     */
    private static final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Overlay RGB and alpha bounds: getMockColor maps brightness 0..255 linearly onto alpha
     * 25..216, so a brighter screen gets a more opaque overlay.
     */
    private static final int RGB = 0x111111;
    private static final int ALPHA_MIN = 25;
    private static final int ALPHA_MAX = 216;
    private static NightModeManager mInstance = null;
    /**
     * 用户偏好设置是否是夜模式
     */
    private boolean mIsNightMode;
    private List<NightModeChangeListener> mListeners = new ArrayList<>();
    private boolean isRegistered = false;
    private WeakReference<ContentResolver> mContentResolverRef;
    /**
     * Built with new Handler(), so it binds to the Looper of the thread that first creates the
     * singleton; that thread must have a Looper, and change callbacks are delivered on it.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback forwards a null Uri, which falls through to the last
            // branch.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes caused by this observer itself are ignored.
            if (selfChange)
                return;

            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                notifyMockColorChange();
            } else if (BRIGHTNESS_URI.equals(uri) && !isAutoBrightness()) {
                notifyMockColorChange();
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && isAutoBrightness()) {
                notifyMockColorChange();
            } else {
                notifyMockColorChange();
            }
        }
    };

    /**
     * Reads the saved preference first so the status bar and the observer start in the matching
     * state; the application context's ContentResolver is used so no Activity is kept.
     */
    private NightModeManager(Context context) {
        mIsNightMode = SharedPreferencesUtil.getInstance(context).getBoolean("is_night_mode", false);
        StatusBarManager.setIsNightMode(mIsNightMode);
        mContentResolverRef = new WeakReference<>(context.getApplicationContext().getContentResolver());

        if (mIsNightMode)
            registerObserver();
    }

    /**
     * Lazily builds the singleton; only the first caller's Context is used and later arguments are
     * ignored.
     */
    public static NightModeManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NightModeManager.class) {
                if (mInstance == null) {
                    mInstance = new NightModeManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the singleton so the next getInstance builds a new one from the stored preference.
     */
    public static void release() {
        mInstance = null;
    }

    /**
     * 设置夜模式偏好
     */
    public void setNightModePreference(Context context, boolean isNight) {
        // XOR lets the body run only when the new value differs, so repeated calls with the same
        // value neither persist nor notify.
        if (mIsNightMode ^ isNight) {
            mIsNightMode = isNight;
            StatusBarManager.setIsNightMode(mIsNightMode);
            SharedPreferencesUtil.getInstance(context).saveBoolean("is_night_mode", mIsNightMode);

            // Registration follows the preference, so brightness changes are only observed while
            // night mode is on.
            if (mIsNightMode)
                registerObserver();
            else
                unregisterObserver();

            // Listeners hear the new value after it is persisted and the observer state has
            // changed.
            if (mListeners != null) {
                for (NightModeChangeListener listener : mListeners) {
                    listener.onNightModeChange(mIsNightMode);
                }
            }
        }
    }

    /**
     * 获取当前夜模式偏好
     */
    public boolean getNightMode() {
        return mIsNightMode;
    }

    /**
     * Auto mode derives a 0..225 value from the adjustment float; manual mode returns the raw
     * system brightness.
     */
    private int getScreenBrightness() {
        // 自动模式
        if (isAutoBrightness()) {
            return getAutoScreenBrightness();
        } else { // 手动模式
            return getManualScreenBrightness();
        }
    }

    /**
     * 获得需要加的蒙层颜色
     */
    public int getMockColor() {
        // 255 -> ALPHA_MAX
        // 0 -> ALPHA_MIN
        // ALPHA_MAX - ALPHA_MIN = 191
        // f(x) = x/255*191 + ALPHA_MIN
        int alpha = (int) (getScreenBrightness() / 255f * (ALPHA_MAX - ALPHA_MIN)) + ALPHA_MIN << 24;
        // The shift binds looser than the addition, so alpha is (scaled + 25) << 24. For example,
        // brightness 255 gives 191 + 25 = 216 = 0xD8 and color 0xD8111111, and brightness 0 gives
        // 25 = 0x19 and color 0x19111111. A negative int is normal here for alpha of 128 and
        // above.
        int color = alpha + RGB;
        return color;
    }

    /**
     * 手动模式亮度
     */
    private int getManualScreenBrightness() {
        // Any failure, including a missing setting, yields 0, which maps to the lightest overlay
        // alpha of 25.
        try {
            ContentResolver resolver = mContentResolverRef.get();
            return resolver == null ? 0 : Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 自动模式亮度
     */
    private int getAutoScreenBrightness() {
        // Stays 0 if the resolver is gone or the read fails. For example, adj 0 gives (0+1)/2*225
        // = 112.5, truncated to 112, and adj 1 gives 225.
        float floatBright = 0.0f;
        try {
            ContentResolver resolver = mContentResolverRef.get();
            if (resolver != null) {
                floatBright = Settings.System.getFloat(resolver, "screen_auto_brightness_adj");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 范围为 -1~1
        // f(x) = 225*(x+1)/2
        return (int) ((floatBright + 1) / 2 * 225);
    }

    /**
     * Does nothing while night mode is off, so an observer callback arriving after switching off
     * sends no color.
     */
    private void notifyMockColorChange() {
        if (mListeners != null && mIsNightMode) {
            int color = getMockColor();
            for (NightModeChangeListener listener : mListeners) {
                listener.onMockColorChange(color);
            }
        }
    }

    /**
     * Returns false when the resolver is gone or the mode setting is missing, which sends
     * getScreenBrightness down the manual path.
     */
    private boolean isAutoBrightness() {
        try {
            ContentResolver resolver = mContentResolverRef.get();
            if (resolver != null) {
                return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isRegistered keeps the same observer from being registered twice; it stays false if the
     * resolver has been collected, so a later call can try again.
     */
    private void registerObserver() {
        try {
            if (mBrightnessObserver != null && !isRegistered) {
                ContentResolver resolver = mContentResolverRef.get();
                if (resolver != null) {
                    resolver.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightnessObserver);
                    resolver.registerContentObserver(BRIGHTNESS_URI, false, mBrightnessObserver);
                    resolver.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightnessObserver);
                    isRegistered = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One unregister call removes the observer from all three URIs.
     */
    private void unregisterObserver() {
        try {
            if (mBrightnessObserver != null && isRegistered) {
                ContentResolver resolver = mContentResolverRef.get();
                if (resolver != null) {
                    resolver.unregisterContentObserver(mBrightnessObserver);
                    isRegistered = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified once per event.
     */
    public void addNightModeChangeListener(NightModeChangeListener listener) {
        if (!mListeners.contains(listener) && listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeNightModeChangeListener(NightModeChangeListener listener) {
        if (mListeners.contains(listener) && listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Inflates the overlay layout with the application context and no parent, so the caller must
     * attach it; the root's own layout params from the XML are not applied.
     */
    public static View getMockView(Activity activity) {
        View mockView = LayoutInflater.from(BaseApplication.getMyApplicationContext()).inflate(R.layout.host_night_mode_mock, null);
        return mockView;
    }

    /**
     * onNightModeChange fires on each preference flip; onMockColorChange carries an ARGB int from
     * getMockColor and is sent only while night mode is on.
     */
    public interface NightModeChangeListener {

        void onNightModeChange(boolean nightModeAble);

        void onMockColorChange(int color);
    }
}
