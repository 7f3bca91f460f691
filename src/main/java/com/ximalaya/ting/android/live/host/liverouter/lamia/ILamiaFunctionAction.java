/*
 * Lamia function contract for gifts, user cards, personal live lookup, play checks and mic
 * control, called from host pages and activities. The four send*Gift methods share a pattern: each
 * takes an activity and an ISendGiftCallback and returns an ILiveFunctionAction.ISendGift handle.
 * They differ in the ids, texts and flags they carry.
 */
package com.ximalaya.ting.android.live.host.liverouter.lamia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.calvotix.ting.android.host.model.live.PersonalLiveM;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface ILamiaFunctionAction {

    /**
     * 同步超级礼物用户等级信息
     */
    void callSyncSuperGift();

    //分类跳转
    void switchToHomePageSpecifiedTabByCategoryId(BaseFragment2 fragment, long categoryId);

    //主页通知直播类声音正时处理
    void handHomePageLiveViewVisible(BaseFragment2 fragment, View needpausehandle, View sound_cover_need);

    //发送礼物面板
    ILiveFunctionAction.ISendGift sendTrackGift(Activity activity, long albumId, long trackId,
                            String trackTitle, String trackCoverPath,
                            boolean canPlayLive, ILiveFunctionAction.ISendGiftCallback iSendGiftCallback);

    /**
     * Has the same shape as sendTrackGift without the album id: a single recordId replaces the
     * album and track pair.
     */
    ILiveFunctionAction.ISendGift sendHomePageGift(Activity activity, long recordId,
                               String trackTitle, String trackCoverPath,
                               boolean canPlayLive, ILiveFunctionAction.ISendGiftCallback iSendGiftCallback);

    /**
     * Group chat variant: adds signText, allowInteract and senderInfo, and drops the cover path.
     */
    ILiveFunctionAction.ISendGift sendGroupChatGift(Activity activity, long groupId,
                                long audioId, String audioTitle, String signText,
                                boolean allowInteract, String senderInfo,
                                ILiveFunctionAction.ISendGiftCallback iSendGiftCallback);

    /**
     * Smallest variant, carrying only the receiving user id.
     */
    ILiveFunctionAction.ISendGift sendAnchorGift(Activity activity, long userId,
                             ILiveFunctionAction.ISendGiftCallback iSendGiftCallback);

    void showLiveUserCard(FragmentActivity activity, long uid);

    /**
     * 打开礼物面板
     */
    void openGiftPanel(FragmentActivity activity);

    /**
     * Overload with explicit room, live, anchor and target ids; the form above passes only the
     * activity.
     */
    void openGiftPanel(FragmentActivity activity, long roomId, long liveId, long anchorUid, long toUid);

    /**
     * 礼物包裹
     */
    void openGiftPackageItem(FragmentActivity fragmentActivity, long roomId, long toUid);

    /**
     * The result arrives asynchronously through an IDataCallBack typed to PersonalLiveM, not as a
     * return value.
     */
    void getAnchorPersonalLive(long anchorUid, IDataCallBack<PersonalLiveM> iDataCallBack);

    /**
     * Boolean check over the previous fragment, the current playable model and the extra bundle;
     * the same model-and-bundle pair feeds generatePlayFragment.
     */
    boolean canShowCurrent(BaseFragment lastFragment, PlayableModel curModel, Bundle mExtraData);

    /**
     * Requires a MainActivity rather than a generic activity, together with an ISuperGiftCallback.
     */
    ILiveFunctionAction.ISuperGift getSuperGift(MainActivity activity, ILiveFunctionAction.ISuperGiftCallback clientIQXMPPCallBackEvent);

    void handClickEventByLive(int actionType, View v, Fragment fragment);

    ILiveFunctionAction.ISinglePopPresentLayout getSinglePopPresentLayout(Context context);

    //开启多人通话，并执行callback
    boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback iActionCallback);

    void leaveMic();

}
