/*
 * Abstract list fragment that adds refresh/load-more, click and list-item-click callbacks to the
 * base fragment and requires subclasses to load a page of data.
 */
package com.ximalaya.ting.android.host.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

import java.util.Map;

public abstract class BaseListFragment2 extends BaseFragment2 implements IRefreshLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Both constructors only forward the slide-exit flag, the optional full-screen offset and the
     * finish listener to BaseFragment2.
     */
    public BaseListFragment2(boolean canSlideExit, SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, onFinishListener);
    }

    public BaseListFragment2(boolean canSlideExit, int fullScreenOffset, SlideView.IOnFinishListener onFinishListener) {
        super(canSlideExit, fullScreenOffset, onFinishListener);
    }

    /**
     * 获取Adapter的数据
     */
    protected abstract void getListData(int pageId, Map<String, Object> additionExtra);
}
