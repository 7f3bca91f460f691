/*
 * A progress bar tinted purple that serves as a loading indicator. Showing and hiding it only
 * toggles its visibility, and isShowing reads that visibility back.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;

public class ChitchatLoadingView extends ProgressBar implements ILoadingView {

    public ChitchatLoadingView(Context context) {
        super(context);
        setIndeterminate(false);
        setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.framework_color_purple)));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLoading() {
        setVisibility(VISIBLE);

    }

    @Override
    public void hideLoading() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        // Reports false when the view is GONE or INVISIBLE.
        return getVisibility() == VISIBLE;
    }
}
