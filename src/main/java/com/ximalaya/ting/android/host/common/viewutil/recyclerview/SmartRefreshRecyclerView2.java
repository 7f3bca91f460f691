/*
 * Lets XML choose the refresh header and footer. The two-argument constructor reads both styles
 * before inflation finishes, so the overridden factories see them when initLayout calls them.
 * Header style 0 means none, 1 a Material header with host colors, 2 a classic header, 3 a
 * water-drop header, and any other value the parent's default. Footer style 0 means none, and any
 * other value the parent's classic footer. The one-argument constructor leaves both styles at 0,
 * so it installs neither. The last footer set is remembered so that setFooterHidden can put it
 * back.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.constants.HostConstants;

/**
 * 增加设置样式，可以设置SmartRefreshRecyclerView的样式是那个
 */
public class SmartRefreshRecyclerView2 extends SmartRefreshRecycleView {
    protected int headerStyle;
    protected int footerStyle;
    /**
     * The last footer passed through setRefreshFooter, which is reinstated by
     * setFooterHidden(false).
     */
    protected RefreshFooter footer;


    public SmartRefreshRecyclerView2(Context context) {
        super(context);
    }

    public SmartRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshRecyclerView2, 0, 0);
        // A missing attribute defaults to 1: a Material header and the classic footer.
        headerStyle = a.getInt(R.styleable.SmartRefreshRecyclerView2_refresh_header_style, 1);
        footerStyle = a.getInt(R.styleable.SmartRefreshRecyclerView2_refresh_footer_style, 1);
        a.recycle();
    }

    @Override
    protected RefreshFooter createFooter() {
        if (footerStyle == 0) {
            return null;
        } else {
            return super.createFooter();
        }
    }

    @Override
    protected RefreshHeader createHeader() {
        if (headerStyle == 0) {
            return null;
        } else if (headerStyle == 1) {
            MaterialHeader materialHeader = new MaterialHeader(getContext());
            materialHeader.setColorSchemeColors(HostConstants.MATERIAL_HEADER_SETTING);
            return materialHeader;
        } else if (headerStyle == 2) {
            return new ClassicsHeader(getContext());
        } else if (headerStyle == 3) {
            return new WaterDropHeader(getContext());
        }else {
            return super.createHeader();
        }
    }

      @Override
        public void onFinishInflate() {
          super.onFinishInflate();
      }

     /**
      * Hiding calls the parent's setter directly, so the remembered footer is kept. Showing goes
      * through the override with that same footer.
      */
     public RefreshLayout setFooterHidden(boolean isHidden) {
      if (isHidden) {
          super.setRefreshFooter(null);
      }else {
          setRefreshFooter(footer);
      }
         return this;
     }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter refreshFooter) {
        footer = refreshFooter;
        return super.setRefreshFooter(refreshFooter);
    }
}
