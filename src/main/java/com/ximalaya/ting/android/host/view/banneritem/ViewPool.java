/*
 * Abstract base for one banner page: subclasses supply the view, bind a BannerModel into it, and
 * report a main color and tag. The base only stores a focus index and a banner model through plain
 * setters and getters, separately from what subclasses bind.
 */
package com.ximalaya.ting.android.host.view.banneritem;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.model.ad.BannerModel;
import com.ximalaya.ting.android.host.view.BaseBannerView;

/**
 * 使用View复用的池
 */
public abstract class ViewPool<ViewHolder extends HolderAdapter.BaseViewHolder> {

    /**
     * Kept only through setFocusIndex and getFocusIndex; the base class never reads it itself.
     */
    private int index;
    private BannerModel bannerModel;

    public abstract void setBannerView(BaseBannerView view);

    public void setFocusIndex(int index) {
        this.index = index;
    }

    public int getFocusIndex() {
        return this.index;
    }

    public abstract String getTag();

    public abstract View getView();

    public abstract void bindData(Context context, BaseFragment fragment, BannerModel bannerModel, int index);

    public void setBannerModel(BannerModel modelBanner) {
        this.bannerModel = modelBanner;
    }

    public BannerModel getBannerModel() {
        return bannerModel;
    }

    public abstract void recycle();

    // 轮播动画切换的颜色值
    public abstract int getMainColor();

}
