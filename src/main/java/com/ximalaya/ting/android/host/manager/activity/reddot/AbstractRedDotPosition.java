/*
 * Base red-dot slot: holds the business show flag and the priority the manager assigns, delegates
 * hiding and on-screen checks to an IRedDotAction, and forwards show events to RedDotManage.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

/**
 * 功能: 将红点抽象封装
 */
public abstract class AbstractRedDotPosition implements IRedDotPosition, Comparable<AbstractRedDotPosition> {

    protected boolean mIsRedDotShow;
    protected RedDotManage mRedDotManager;
    protected IRedDotAction mRedDotAction;
    /**
     * Set by the manager to the key's index in its priority list, so a smaller value means higher
     * priority; it is 0 before registration and -1 for an unlisted key.
     */
    private int mRedDotPriority;

    public AbstractRedDotPosition(RedDotManage redDotManager, IRedDotAction redDotAction) {
        mRedDotManager = redDotManager;
        mRedDotAction = redDotAction;
    }

    @Override
    public int getRedDotPriority() {
        return mRedDotPriority;
    }

    @Override
    public void setRedDotShow(boolean isRedDotShow) {
        mIsRedDotShow = isRedDotShow;
    }

    @Override
    public boolean isShowRedDot() {
        return mIsRedDotShow;
    }

    @Override
    public boolean isRedDotVisible() {
        return mIsRedDotShow && mRedDotAction != null && mRedDotAction.isViewVisible();
    }

    @Override
    public void hidRedDot() {
        if (mRedDotAction == null) return;

        mRedDotAction.hideRedDot();
    }

    @Override
    public void notifiRedDotShow() {
        mRedDotManager.onRedDotShow(this);
    }

    @Override
    public void setRedDotPriority(int redDotPriority) {
        mRedDotPriority = redDotPriority;
    }

    /**
     * 优先级从大到小
     */
    @Override
    public int compareTo(AbstractRedDotPosition o) {
        if(o == null) {
            return 1;
        }

        // Larger values sort first: with priorities 4 and 0, 0.compareTo(4) gives 4, so the
        // lowest-priority key leads a sorted list.
        return o.mRedDotPriority - mRedDotPriority;
    }
}
