package com.ximalaya.ting.android.xmtrace.api.scrolltrace;

/** Follows whether its page is visible, so scroll exposures are counted only while it is. */
public class ScrollViewTrace {

    private boolean mResumed;
    private boolean mHidden;
    private boolean mUserVisible = true;
    private boolean mDestroyed;

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisible = isVisibleToUser;
    }

    public void onDestroy() {
        mDestroyed = true;
        mResumed = false;
    }

    /** Whether the page is on screen now. */
    public boolean isPageVisible() {
        return mResumed && !mHidden && mUserVisible && !mDestroyed;
    }
}
