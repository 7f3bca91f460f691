// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, 1.1.0 not served), built on the
// SmartRefreshLayout 2.x kernel (io.github.scwang90:refresh-layout-kernel:2.1.0) on the class path.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.StateTextComponent;

public class ClassicsHeader extends StateTextComponent implements RefreshHeader {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return "下拉可以刷新";
            case ReleaseToRefresh:
                return "释放立即刷新";
            case Refreshing:
            case RefreshReleased:
                return "正在刷新...";
            case RefreshFinish:
                return "刷新完成";
            default:
                return null;
        }
    }
}
