// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, 1.1.0 not served), built on the
// SmartRefreshLayout 2.x kernel (io.github.scwang90:refresh-layout-kernel:2.1.0) on the class path.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.StateTextComponent;

public class MaterialHeader extends StateTextComponent implements RefreshHeader {
    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    @Override
    protected String textFor(RefreshState state) {
        return null;
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        mProgressDrawable.setColorSchemeColors(colors);
        return this;
    }

    /**
     * The flag is ignored here, while the 1.x MaterialHeader uses it to turn its Bezier wave on or
     * off.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }
}
