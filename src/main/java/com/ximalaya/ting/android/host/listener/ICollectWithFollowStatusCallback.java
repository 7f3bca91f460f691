/*
 * Extends the collect-status callback with follow-dialog events, reported as the integer status
 * codes below, and with optional queries that default to no reward and no track.
 */
package com.ximalaya.ting.android.host.listener;


public interface ICollectWithFollowStatusCallback extends ICollectStatusCallback {

    /**
     * Status codes passed to followDialogAction.
     */
    int STATUS_SHOW = 1;
    int STATUS_DISMISS = 2;
    int STATUS_WILL_NOT_SHOW = 3;
    int STATUS_FOLLOW_SUCCESS = 4;
    /**
     * 没有订阅赛道奖励弹窗
     */
    int STATUS_NO_SUBSCRIPTION_REWARD_DIALOG = 5;
    /**
     * 显示订阅赛道奖励弹窗
     */
    int STATUS_SHOW_SUBSCRIPTION_REWARD_DIALOG = 6;

    void followDialogAction(int action);

    default void followDialogBtnClick(int btnType, Object obj) {

    }

    /**
     * 关注二次弹窗上的订阅赛道奖励 接口使用
     */
    default int getFollowSubBizType() {
        // Zero unless an implementer supplies a business type.
        return 0;
    }

    default boolean containsSubscriptionReward() {
        // False by default, so no reward is assumed.
        return false;
    }

    /**
     * 收藏声音的Id
     */
    default long getTrackId() {
        return 0L;
    }

}
