/*
 * Tab-page variant that paints the container with host_color_f5f5f5 and provides
 * tabClickPerformRefresh as an empty hook for subclasses.
 */
package com.calvotix.ting.android.host.fragment;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.R;

public abstract class BaseTabPageFragment extends BasePageFragment {
    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_color_f5f5f5);
    }

    public void tabClickPerformRefresh(boolean doublePerform) {}
}
