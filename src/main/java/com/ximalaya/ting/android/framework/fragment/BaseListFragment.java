/*
 * Abstract base for list screens that joins the common fragment base with refresh/load-more, click
 * and item-click listener roles, which subclasses implement along with page loading.
 */
package com.ximalaya.ting.android.framework.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

import java.util.Map;

/**
 * 列表类Fragment的基类,封装了固定的一些逻辑,方面开发
 */
public abstract class BaseListFragment extends BaseFragment implements IRefreshLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The only constructor, so every subclass must choose whether slide-to-close is enabled and
     * pass a finish listener.
     */
    public BaseListFragment(boolean isOpenSlide, SlideView.IOnFinishListener listener) {
        super(isOpenSlide, listener);
    }

    /**
     * 抽象函数,请获取List的Fragment根据自己的需求进行相应填充
     *
     * @param pageIndex 第几页
     * @param params    URL参数
     */
    protected abstract void getListData(int pageIndex, Map<String, Object> params);
}
