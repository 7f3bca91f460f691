/*
 * Sets the background of the activity's root content view from a theme registered for a tab
 * fragment. changeHomeTheme looks a theme up by the fragment's simple class name, so it must have
 * been registered under that name. A Drawable is set directly, and an Integer is tried first as a
 * color and then as a resource. Clearing the theme restores the app main color.
 */
package com.ximalaya.ting.android.host.activity.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.R;

public class ActivityThemeContainer implements IHomeThemeContainer {

    protected Activity mActivity;

    protected View mActivityContentView;

    protected ArrayMap<String, Object> mThemeObjects = new ArrayMap<>();

    protected int mDefaultBackColor;

    public ActivityThemeContainer(Activity mainActivity) {
        mActivity = mainActivity;

        mDefaultBackColor = ContextCompat.getColor(mainActivity, R.color.host_app_main_color);
        // The first child of android.R.id.content is the layout given to setContentView, so the
        // content view must be set before construction.
        ViewGroup contentView = (ViewGroup)mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mActivityContentView = contentView.getChildAt(0);
    }

    @Override
    public void changeHomeTheme(boolean isShowTheme,IHomeTabThemeFragment themeFragment) {
        if (isShowTheme) {
            // If the fragment has no entry, or the entry is neither Drawable nor Integer, the
            // background stays as it is.
            Object systemBarObject = mThemeObjects.get(themeFragment.getClass().getSimpleName());
            if (systemBarObject instanceof Drawable) {
                mActivityContentView.setBackgroundDrawable((Drawable) systemBarObject);
            } else if (systemBarObject instanceof Integer) {
                try {
                    mActivityContentView.setBackgroundColor((Integer) systemBarObject);
                } catch (Exception e) {
                    Log.d(getClass().getSimpleName(), Log.getStackTraceString(e));
                    // The fallback treats the Integer as a drawable resource id; if that also
                    // throws, the default color is used.
                    try {
                        mActivityContentView.setBackgroundResource((Integer) systemBarObject);
                    } catch (Exception e1) {
                        Log.d(getClass().getSimpleName(), Log.getStackTraceString(e1));
                        mActivityContentView.setBackgroundColor(mDefaultBackColor);
                    }
                }
            }
        } else {
            mActivityContentView.setBackgroundColor(mDefaultBackColor);
        }
    }

    @Override
    public void registerTabTheme(String themeName,Object theme){
        mThemeObjects.put(themeName, theme);
    }



}
