/*
 * Keeps a map from tab key to theme object and, when asked, paints the activity's root content
 * view with the theme registered for a fragment, or with the app's main color. Fragments are
 * looked up by their class's simple name, so a theme must be registered under exactly that name to
 * be found.
 */
package com.calvotix.ting.android.host.activity.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.R;

public class ActivityThemeContainer implements IHomeThemeContainer {
    protected ArrayMap<String, Object> mThemeObjects = new ArrayMap<>();
    protected Activity mActivity;
    protected int mDefaultBackColor;
    protected View mActivityContentView;

    public ActivityThemeContainer(Activity activity) {
        mActivity = activity;
        mDefaultBackColor = ContextCompat.getColor(activity, R.color.host_app_main_color);
        // Takes the first child of the window's content frame, so the activity's layout must
        // already be set before this constructor runs.
        mActivityContentView = ((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void registerTabTheme(String tab, Object theme) {
        mThemeObjects.put(tab, theme);
    }

    @Override
    public void changeHomeTheme(boolean isActivity, IHomeTabThemeFragment homeTabFragment) {
        if (isActivity) {
            // A missing key, or a value that is neither a Drawable nor an Integer, leaves the
            // background as it was.
            Object theme = mThemeObjects.get(homeTabFragment.getClass().getSimpleName());
            if (theme instanceof Drawable) {
                mActivityContentView.setBackgroundDrawable((Drawable) theme);
            } else if (theme instanceof Integer) {
                try {
                    mActivityContentView.setBackgroundColor((int) theme);
                } catch (Exception e) {
                    Log.d(getClass().getSimpleName(), Log.getStackTraceString(e));
                    // If setting the integer as a color throws, it is tried as a resource id, and
                    // if that also throws the default main color is used.
                    try {
                        mActivityContentView.setBackgroundResource((int) theme);
                    } catch (Exception e2) {
                        Log.d(getClass().getSimpleName(), Log.getStackTraceString(e2));
                        mActivityContentView.setBackgroundColor(mDefaultBackColor);
                    }
                }
            }
        } else {
            mActivityContentView.setBackgroundColor(mDefaultBackColor);
        }
    }
}
