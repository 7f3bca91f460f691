/*
 * Chooses the refresh header and footer for the parent layout from two XML attributes and lets the
 * footer be hidden and restored. The attribute constructor reads the styles before onFinishInflate
 * calls the factory methods, and the overridden setRefreshFooter remembers the last footer so
 * setFooterHide(false) can reinstall it.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ximalaya.ting.android.host.R;

public class SmartRefreshRecyclerView2 extends SmartRefreshRecycleView {

    /**
     * Both default to 1 when the attribute is absent; the Context-only constructor skips init, so
     * they stay 0, meaning no header and no footer.
     */
    protected int mHeaderStyle;
    protected int mFooterStyle;

    protected RefreshFooter mRefreshFooter;

    public RefreshLayout setFooterHide(boolean hide) {
        if (hide) {
            // Calls the parent setter directly so mRefreshFooter keeps the remembered footer; it
            // is null if footer style 0 meant none was ever set.
            super.setRefreshFooter(null);
        } else {
            setRefreshFooter(mRefreshFooter);
        }
        return this;
    }



    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        return super.setRefreshFooter(footer);
    }

    public SmartRefreshRecyclerView2(Context context) {
        super(context);
    }

    public SmartRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshRecyclerView2, 0, 0);
        mHeaderStyle = typedArray.getInt(R.styleable.SmartRefreshRecyclerView2_refresh_header_style, 1);
        mFooterStyle = typedArray.getInt(R.styleable.SmartRefreshRecyclerView2_refresh_footer_style, 1);
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected RefreshHeader newRefreshHeader() {
        // Style 0 gives no header, 1 a MaterialHeader with a fixed color, 2 ClassicsHeader, 3
        // WaterDropHeader; other values fall back to the parent's MaterialHeader.
        if (mHeaderStyle == 0) {
            return null;
        }
        if (mHeaderStyle == 1) {
            MaterialHeader materialHeader = new MaterialHeader(getContext());
            materialHeader.setColorSchemeColors(AppColors.C_8D8AE1);
            return materialHeader;
        }
        if (mHeaderStyle == 2) {
            return new ClassicsHeader(getContext());
        }
        if (mHeaderStyle == 3) {
            return new WaterDropHeader(getContext());
        }
        return super.newRefreshHeader();
    }

    @Override
    protected RefreshFooter newRefreshFooter() {
        // Style 0 gives no footer; any other value uses the parent's ClassicsFooter.
        if (mFooterStyle == 0) {
            return null;
        }
        return super.newRefreshFooter();
    }
}
