/*
 * A singleton that keeps the app's dark-mode flag, BaseFragmentActivity.sIsDarkMode, in step with
 * the system setting and the user's choice saved in MMKV. It also passes night-mode calls through
 * to NightModeManager, which provides the overlay view and its color. initDarkMode picks the flag
 * at startup. onDarkModeChanged responds to configuration changes: it either forces resources back
 * to the app's flag, or adopts the system value, recreates the activity and notifies listeners.
 * Forcing rewrites the night bits of uiMode through Resources.updateConfiguration, then writes the
 * override into ResourcesManager's key objects by reflection. Registered blockers can stop a
 * switch driven by the system.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArraySet;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.reflect.MethodUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.nightmode.NightModeManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 深色模式工具
 */
public class DarkModeUtil {

    /**
     * The instance is created the first time getInstance loads Holder, and JVM class
     * initialization makes sure this happens only once.
     */
    private static class Holder {
        private static final DarkModeUtil INSTANCE = new DarkModeUtil();
    }

    public static DarkModeUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stays null if the application context was null when the singleton was built. getNightMode
     * and setNightModePreference check for this.
     */
    private NightModeManager mNightModeManager;
    private boolean mHasSetDarkMode = false;
    private boolean mLastSystemDark = false;
    /**
     * Set to true when a system change triggers a recreate, and set back to false on the UI thread
     * 3,000 ms later.
     */
    private boolean mHasReCreateIn3s;

    private DarkModeUtil() {
        Context context = MainApplication.getMyApplicationContext();
        if (context != null) {
            mNightModeManager = NightModeManager.getInstance(context);
        }
    }

    public boolean isHasReCreateIn3s() {
        return mHasReCreateIn3s;
    }

    public void setHasReCreateIn3s(final boolean hasReCreateIn3s) {
        mHasReCreateIn3s = hasReCreateIn3s;
    }

    public static void release() {
        NightModeManager.release();
    }

    /**
     * Holds the last overlay that was pushed so that a later pop with no view can still remove it.
     * The reference is weak, so it does not keep the view from being collected.
     */
    private WeakReference<View> mAddedNightModeView;

    //设置夜间模式的翻罩
    public boolean setNightModeView(View nightModeView, boolean oldValue, boolean push) {
        // Returns the new overlay flag for the caller to keep and pass back. Removal takes the
        // view passed in, or the last added overlay when none is passed. With no top activity the flag
        // comes back unchanged.
        boolean hasNightModeOV = oldValue;
        if (MainApplication.getTopActivity() == null) {
            return hasNightModeOV;
        }
        if (push) {
            if (nightModeView == null) {
                nightModeView = initMockView(nightModeView);
            }

            // The overlay is added only when the flag says none is present. A second push with the
            // flag already true adds nothing.
            if (!hasNightModeOV) {
                hasNightModeOV = true;
                nightModeView.setBackgroundColor(mNightModeManager.getMockColor());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 ViewGroup.LayoutParams.MATCH_PARENT);
                // The overlay is added to the top activity's decor view with MATCH_PARENT in both
                // directions, so it covers the whole window.
                ViewGroup decorView = (ViewGroup) MainApplication.getTopActivity().getWindow().getDecorView();
                decorView.addView(nightModeView, layoutParams);
                mAddedNightModeView = new WeakReference<>(nightModeView);
            }

        } else if (hasNightModeOV) {
            hasNightModeOV = false;
            if (nightModeView == null && mAddedNightModeView != null) {
                nightModeView = mAddedNightModeView.get();
            }
            mAddedNightModeView = null;
            ViewGroup decorView = (ViewGroup) MainApplication.getTopActivity().getWindow().getDecorView();
            decorView.removeView(nightModeView);
        }

        return hasNightModeOV;
    }

    /**
     * Returns the given view unchanged when it is not null. Otherwise it builds NightModeManager's
     * mock view for the main activity, which takes no clicks and no focus.
     */
    public View initMockView(View nightModeView) {
        if (nightModeView != null) {
            return nightModeView;
        }
        nightModeView = NightModeManager.getMockView(MainApplication.getMainActivity());
        nightModeView.setClickable(false);
        nightModeView.setFocusable(false);
        nightModeView.setFocusableInTouchMode(false);
        return nightModeView;
    }

    public boolean isHasSetDarkMode() {
        return mHasSetDarkMode;
    }

    public void setHasSetDarkMode(boolean hasSetDarkMode) {
        mHasSetDarkMode = hasSetDarkMode;
    }

    /**
     * mLastSystemDark is recorded before any early return. If the activity's stored system value
     * has not changed, the current app flag is just applied again. If it has changed, several
     * checks run first. When the global flag and the activity's last applied mode already match,
     * or the user does not follow the system, the app flag is applied again. Only after that is
     * the system value adopted.
     */
    public void onDarkModeChanged(Configuration newConfig, BaseFragmentActivity2 activity) {
        boolean curSystemIsDarkMode = true;

        // Only the night bits of uiMode are compared. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both count as light.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) !=
                Configuration.UI_MODE_NIGHT_YES) {
            curSystemIsDarkMode = false;
        }
        mLastSystemDark = curSystemIsDarkMode;
        if (activity.isLastSystemDarkMode() != curSystemIsDarkMode) {
            activity.setLastSystemDarkMode(curSystemIsDarkMode);
            if (curSystemIsDarkMode == BaseFragmentActivity.sIsDarkMode && curSystemIsDarkMode == activity.isLastDarkMode()) {
                setConfiguration(activity);
                return;
            }
            if (!MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_follow_system_dark", true)) {
                setConfiguration(activity);
                return;
            }

            // A veto returns without applying any configuration. The activity's last system value
            // was already updated above, so the same change is not handled again on the next call.
            if (blockDarkModeChange()) {
                return;
            }
            BaseFragmentActivity.sIsDarkMode = curSystemIsDarkMode;
            // The adopted value is saved, so initDarkMode reads it at the next start when the user
            // is not following the system.
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_dark_mode", curSystemIsDarkMode);
            traceOnDarkMode(curSystemIsDarkMode);

            // The flag is set before recreate, so code that runs during the recreated activity's
            // startup sees true.
            mHasReCreateIn3s = true;
            HandlerManager.postOnUIThreadDelay(() -> {
                mHasReCreateIn3s = false;
            }, 3000L);

            activity.recreate();

            // Listeners are notified after recreate has been requested, in the order they were
            // added.
            notifyDarkModeChanged(curSystemIsDarkMode);
        } else {
            setConfiguration(activity);
        }
    }

    /**
     * Acts only on MainActivity. For any other activity the flag is neither changed nor saved.
     */
    public void setDarkMode(Activity activity, boolean isDark) {
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            BaseFragmentActivity.sIsDarkMode = isDark;
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_dark_mode", isDark);
            traceOnDarkMode(isDark);
            mainActivity.recreate();
            notifyDarkModeChanged(isDark);
        }

    }

    /**
     * Decides the startup flag. With following on (the default), it uses the system night bits.
     * Otherwise it uses the saved key_dark_mode, which defaults to false. Nothing is saved here.
     */
    public void initDarkMode(Context activity) {
        boolean curSystemIsDarkMode = true;

        if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) !=
                Configuration.UI_MODE_NIGHT_YES) {
            curSystemIsDarkMode = false;
        }
        mLastSystemDark = curSystemIsDarkMode;
        boolean isDarkMode;
        if (MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_follow_system_dark", true)) {
            isDarkMode = curSystemIsDarkMode;
        } else {
            isDarkMode = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getBooleanCompat("key_dark_mode", false);
        }
        BaseFragmentActivity.sIsDarkMode = isDarkMode;
        traceOnDarkMode(isDarkMode);

    }

    /**
     * Records the current system value as both the last system mode and the last dark mode on the
     * activity, without consulting sIsDarkMode. If resources or the configuration are missing, the
     * activity's fields are left unchanged.
     */
    public void initActivityDarkMode(BaseFragmentActivity2 activity) {
        boolean curSystemIsDarkMode = false;

        Resources resources = activity.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();

            if (configuration != null) {
                if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES) {
                    curSystemIsDarkMode = true;
                }

                activity.setLastSystemDarkMode(curSystemIsDarkMode);
                activity.setLastDarkMode(curSystemIsDarkMode);
            }
        }
    }

    /**
     * Only saves the preference. sIsDarkMode and the activities stay as they are until the next
     * initDarkMode or onDarkModeChanged.
     */
    public void followSystem(boolean follow) {
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_follow_system_dark", follow);
    }

    public void followSystem(boolean follow, boolean dark) {
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_follow_system_dark", follow);
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_dark_mode", dark);
    }

    public boolean isFollowSystem() {
        return MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_follow_system_dark", true);
    }

    public boolean getLastSystemDark() {
        return mLastSystemDark;
    }

    //设置深色模式
    public boolean setDarkAndNightMode(View view, boolean oldValue, Context context) {
        setDarkMode(context);
        return oldValue;
    }

    /**
     * Always pops the overlay, because push is false.
     */
    private boolean setNightMode(View view, boolean oldValue, Context context) {
        return setNightModeView(view, oldValue, false);
    }

    //获取当前夜间模式状态
    public boolean getNightMode() {
        if (mNightModeManager != null) {
            return mNightModeManager.getNightMode();
        }
        return false;
    }

    //设置夜间
    public void setNightModePreference(boolean nightMode) {
        if (mNightModeManager != null) {
            mNightModeManager.setNightModePreference(MainApplication.getMyApplicationContext(), nightMode);
        }
    }

    //添加夜间模式切换的回调
    public void addNightModeChangeListener(NightModeManager.NightModeChangeListener listener) {
        mNightModeManager.addNightModeChangeListener(listener);
    }

    //删除夜间模式切换的回调
    public void removeNightModeChangeListener(NightModeManager.NightModeChangeListener listener) {
        mNightModeManager.removeNightModeChangeListener(listener);
    }

    /**
     * Updates the application context first, then the given one. Each is rewritten only if its
     * night bits differ from the flag.
     */
    public void setDarkMode(Context context) {
        updateDarkMode(MainApplication.getMyApplicationContext());
        updateDarkMode(context);
    }

    /**
     * 更新导航栏颜色 -->底部虚拟按钮背景色和字体色
     */
    public void updateNavigationBarColor() {

        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, so nothing happens on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Activity topActivity = MainApplication.getOptActivity();
                // Acts only when the chosen activity is a BaseFragmentActivity that has a window.
                if (topActivity instanceof BaseFragmentActivity && topActivity.getWindow() != null) {
                    int navigationColor;
                    if (BaseFragmentActivity.sIsDarkMode) {
                        navigationColor = Color.parseColor("#121212");
                    } else {
                        navigationColor = Color.WHITE;
                    }
                    topActivity.getWindow().setNavigationBarColor(navigationColor);
                    //设置底部虚拟按钮字体颜色

                    int systemUiVisibility = topActivity.getWindow().getDecorView().getSystemUiVisibility();
                    if (BaseFragmentActivity.sIsDarkMode) {
                        // Clearing the light flag gives light icons on the dark bar. Setting it
                        // gives dark icons on the white bar.
                        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        Logger.e("cf_test", "updateNavigationBarColor____设置导航栏字体颜色+  ~   SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR");

                    } else {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        Logger.e("cf_test", "updateNavigationBarColor____设置导航栏字体颜色");

                    }
                    topActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
        }
    }

     private void updateDarkMode(Context activity) {
         boolean temp = BaseFragmentActivity.sIsDarkMode;
         // Example: sIsDarkMode is true and the night bits already read UI_MODE_NIGHT_YES, so
         // nothing is rewritten.
         if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == (temp ?  Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO)) {
             return;
         } else {
             updateConfiguration(activity, temp);
         }
     }

    /**
     * Unlike updateDarkMode, this rewrites both contexts unconditionally, the application first.
     */
    private void setConfiguration(Context activity) {
        boolean temp = BaseFragmentActivity.sIsDarkMode;
        updateConfiguration(MainApplication.getMyApplicationContext(), temp);
        updateConfiguration(activity, temp);
    }

    private void updateConfiguration(Context activity, boolean isNight) {
        if (activity == null) return;
        Resources resources = activity.getResources();
        if (resources == null) return;
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) return;
        // Works on a copy, so the live Configuration is not changed before updateConfiguration
        // runs.
        Configuration configurationReal = new Configuration(configuration);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Clears the night bits and then sets the wanted value. Other uiMode bits, such as the UI
        // type, are kept.
        configurationReal.uiMode = (configurationReal.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | (isNight ?  Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        resources.updateConfiguration(configurationReal, metrics);
        // API 23 keeps its keys in mActiveResources, mapped to Resources. Other versions go
        // through mResourceImpls, mapped to ResourcesImpl.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            updateKeyV23(resources, configurationReal);
        } else {
            updateKey(resources, configurationReal);
        }

        // Records the forced value on the activity. onDarkModeChanged compares against this value.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setLastDarkMode(isNight);
        }
    }

    /**
     * Finds the ResourcesManager key whose weak reference points to this Resources, and writes the
     * forced configuration into that key's mOverrideConfiguration. Any reflection failure is
     * printed and ignored, which leaves only the direct update in place.
     */
    public void updateKeyV23(Resources resources, Configuration configurationReal) {
        try {
            Class<?> resourcesManagerClass = Class.forName("android.app.ResourcesManager");
            Object resourcesManagerInstance = MethodUtils.invokeStaticMethod(resourcesManagerClass, "getInstance");
            if (Build.VERSION.SDK_INT >= 19) {
                ArrayMap<Object, WeakReference<Resources>> mActiveResources = (ArrayMap<Object, WeakReference<Resources>>) FieldUtils.readField(resourcesManagerInstance, "mActiveResources", true);

                // A cleared weak reference gives null, which never equals resources. Only the
                // first match is written.
                for (int i = 0; i < mActiveResources.size(); i++) {
                    final WeakReference<Resources> value = mActiveResources.valueAt(i);
                    Resources resources1 = value.get();
                    if (resources.equals(resources1)) {
                        Object keyObject = mActiveResources.keyAt(i);
                        FieldUtils.writeField(keyObject, "mOverrideConfiguration", configurationReal);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same search as updateKeyV23, but it compares against the ResourcesImpl read from the given
     * Resources. Failures are likewise printed and ignored.
     */
    public void updateKey(Resources resources, Configuration configurationReal) {
        try {
            Class<?> resourcesManagerClass = Class.forName("android.app.ResourcesManager");
            Object resourcesManagerInstance = MethodUtils.invokeStaticMethod(resourcesManagerClass, "getInstance");
            if (Build.VERSION.SDK_INT >= 19) {
                ArrayMap<Object, WeakReference<Object>> mActiveResources = (ArrayMap<Object, WeakReference<Object>>) FieldUtils.readField(resourcesManagerInstance, "mResourceImpls", true);

                Object resourcesImpl = FieldUtils.readField(resources,"mResourcesImpl");
                for (int i = 0; i < mActiveResources.size(); i++) {
                    final WeakReference<Object> value = mActiveResources.valueAt(i);
                    Object resourcesImpl1 = value.get();
                    if (resourcesImpl.equals(resourcesImpl1)) {
                        Object keyObject = mActiveResources.keyAt(i);
                        FieldUtils.writeField(keyObject, "mOverrideConfiguration", configurationReal);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only entering dark mode is traced. Switching to light sends nothing.
     */
    private void traceOnDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            new XMTraceApi.Trace()
                    .setMetaId(13642)
                    .setServiceId("enterDarkMode")
                    .createTrace();
        }
    }



    /**
     * Not synchronized. Listeners are called in the order they were added.
     */
    private List<DarkModeChangedListener> mDarkModeChangedListeners = new ArrayList<>();

    public interface DarkModeChangedListener {
        void onDarkModeChanged(boolean isDarkMode);
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is called at most once per
     * change.
     */
    public void addDarkModeChangedListener(DarkModeChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (mDarkModeChangedListeners.contains(listener)) {
            return;
        }

        mDarkModeChangedListeners.add(listener);
    }

    public void removeDarkModeChangedListener(DarkModeChangedListener listener) {
        if (listener == null) {
            return;
        }

        mDarkModeChangedListeners.remove(listener);
    }

    private void notifyDarkModeChanged(boolean isDarkMode) {
        if (mDarkModeChangedListeners == null) {
            return;
        }

        // The loop walks the live list. A listener must not add or remove listeners from inside
        // its callback, or the iterator fails.
        Iterator<DarkModeChangedListener> iterator = mDarkModeChangedListeners.iterator();
        while (iterator.hasNext()) {
            DarkModeChangedListener listener = iterator.next();
            listener.onDarkModeChanged(isDarkMode);
        }
    }

    /**
     * A set, so adding the same blocker twice keeps one entry.
     */
    private final Set<IDarkModeChangeBlocker> mDarkModeChangeBlockers = new ArraySet<>();

    public interface IDarkModeChangeBlocker {
        boolean block();
    }

    public void addDarkModeChangeBlocker(IDarkModeChangeBlocker blocker) {
        mDarkModeChangeBlockers.add(blocker);
    }

    public void removeDarkModeChangeBlocker(IDarkModeChangeBlocker blocker) {
        mDarkModeChangeBlockers.remove(blocker);
    }

    /**
     * Stops at the first blocker that returns true. With no blockers the change is never vetoed.
     */
    private boolean blockDarkModeChange() {
        for (IDarkModeChangeBlocker blocker : mDarkModeChangeBlockers) {
            if (blocker.block()) {
                return true;
            }
        }
        return false;
    }
}
