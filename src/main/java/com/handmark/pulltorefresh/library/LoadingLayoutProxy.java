/*
 * Fans each ILoadingLayout call out to every LoadingLayout registered through addLayout, so one
 * call updates all of them.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.HashSet;

/** Passes every setting to a set of loading layouts (header, footer, list rows). */
public class LoadingLayoutProxy implements ILoadingLayout {

    /**
     * The HashSet keeps each layout once however often it is added, and the order in which layouts
     * are updated is not fixed.
     */
    private final HashSet<LoadingLayout> mLoadingLayouts = new HashSet<>();

    /**
     * Package-private, so only code in this package can create a proxy.
     */
    LoadingLayoutProxy() {
    }

    /**
     * Null is ignored. A layout added after a setter call does not receive that earlier setting.
     */
    public void addLayout(LoadingLayout layout) {
        if (layout != null) {
            mLoadingLayouts.add(layout);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setPullLabel(label);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setReleaseLabel(label);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setTextTypeface(tf);
        }
    }

    @Override
    public void setTextColor(int color) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setTextColor(color);
        }
    }

    @Override
    public void setForceUseRefreshImg(boolean force) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setForceUseRefreshImg(force);
        }
    }

    @Override
    public void setAllViewColor(int color) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setAllViewColor(color);
        }
    }
}
