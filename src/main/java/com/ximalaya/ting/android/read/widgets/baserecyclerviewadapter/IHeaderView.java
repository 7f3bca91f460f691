package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

import android.view.View;

/**
 * description ：刷新view接口
 */
public interface IHeaderView {

    /**
     * 下拉时候的回调
     *
     * @param currentPullDownDis 当前下拉的距离
     * @param percent            当前下拉距离占最大下拉距离的百分比
     * @param maxPullDownDistance         最大下拉距离
     */
    void onPullingDown(float currentPullDownDis, float percent, float maxPullDownDistance);


    /**
     * 下拉中手指松开时候的回调
     *
     * @param currentPullDownDis
     * @param percent
     * @param maxPullDownDistance
     */
    void onPullReleasing(float currentPullDownDis, float percent, float maxPullDownDistance);


    /**
     * 结束刷新(收起时候的回调)
     *
     * @param onAnimEndListener
     */
    void onFinish(OnAnimEndListener onAnimEndListener);


    /**
     * 开始刷新
     */
    void startAnim(float currentPullDownDis, float maxPullDownDistance);


    /**
     * Restores the header's initial state, unlike onFinish, which reports the end of its collapse
     * through a listener.
     */
    void reset();

    /**
     * The view the pull-down callbacks above act on.
     */
    View getView();
}
