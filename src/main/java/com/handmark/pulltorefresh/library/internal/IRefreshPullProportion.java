package com.handmark.pulltorefresh.library.internal;

/** Told how far the header is pulled, as a share of its size. */
public interface IRefreshPullProportion {

    void onPullProportionChange(float proportion);
}
