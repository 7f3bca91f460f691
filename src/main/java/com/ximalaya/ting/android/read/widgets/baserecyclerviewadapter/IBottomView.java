package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

import android.view.View;

/**
 * description ：刷新view接口
 */
public interface IBottomView {

    /**
     * 上拉时候的回调
     *
     * @param currentPullDistance 当前上拉的距离
     * @param percent             当前上拉距离占最大上拉距离的百分比
     * @param maxPullDistance     最大上拉距离
     */
    void onPullingUp(float currentPullDistance, float percent, float maxPullDistance);


    /**
     * 上拉中手指松开时候的回调
     *
     * @param currentPullDistance
     * @param percent
     * @param maxPullDistance
     */
    void onPullReleasing(float currentPullDistance, float percent, float maxPullDistance);


    /**
     * 结束时候的回调(收起时候的回调)
     */
    void onFinish();


    /**
     * 开始动画
     */
    void startAnim(float currentPullDistance, float maxPullDistance);


    /**
     * 重置
     */
    void reset();


    /**
     * The view the pull-up callbacks above act on. percent relates the current pull distance to
     * maxPullDistance.
     */
    View getView();
}
