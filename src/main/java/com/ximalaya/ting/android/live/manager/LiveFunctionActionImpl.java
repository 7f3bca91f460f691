/*
 * Implements the host's live-function interface by forwarding most calls to the sub-module actions
 * that LiveRouter returns (lamia, video, listen, hall, KTV, conch, anchor). Each forwarded call is
 * wrapped in a try/catch, so a failing lookup or call only prints a stack trace and yields null,
 * false or nothing. Several methods check ids first and return early, and some are empty or return
 * fixed values. Two methods walk the main activity's fragment stack from the top and close room
 * pages whose tag equals a room class name taken from the router. startLiveNormalRoom chooses
 * between a room id and a live id, read from the bundle or from the playable model, and plays
 * through PlayTools.
 */
package com.ximalaya.ting.android.live.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.McManageFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.calvotix.ting.android.host.model.live.PersonalLiveM;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.live.host.liverouter.LiveRouter;
import com.ximalaya.ting.android.live.host.utils.LiveHostCommonUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * 直播模块提供的给外部的方法
 */
public class LiveFunctionActionImpl implements ILiveFunctionAction {

    /**
     * Simple class name, used as the log tag by the argument checks in the gift methods.
     */
    public static final String TAG = LiveFunctionActionImpl.class.getSimpleName();

    @Override
    public void getAnchorPersonalLive(long anchorUid, IDataCallBack<PersonalLiveM> callBack) {
        // Invalid ids and a null callback both return silently, so the caller gets neither
        // onSuccess nor onError in these cases.
        if (anchorUid <= 0 || callBack == null) {
            return;
        }
        try {
            // If the router lookup or the call throws, the exception is only printed and the
            // callback is never invoked.
            LiveRouter.getLamiaAction().getAnchorPersonalLive(anchorUid, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryMyLiveRoomInfo(Activity mActivity) {
    }

    @Override
    public void queryMyLiveRoomInfo(Activity mActivity, boolean isRefresh) {
    }

    @Override
    public void openVideLiveCreatePage(Activity mActivity, long categoryId) {
    }

    @Override
    @Deprecated
    public ISendGift sendKtvGift(BaseFragment fromFragment, long targetUid, long packageId,
                                 long roomId, IReceiverInfoProvider receiverInfoProvider,
                                 ISendGiftCallback sendGiftCallback) {
        return null;

    }

    /**
     * @param receiveUid         接受礼物的用户
     * @param trackId            声音的id
     * @param sourcePage         页面，追踪数据用
     * @param sourceModule       模块，追踪数据用
     * @param isHideLoadingPopUp 是否隐藏loading弹窗
     * @param sendGiftCallback   接受礼物回调
     */

    @Override
    public ISendGift sendTrackGift(Activity activity, long receiveUid, long trackId, String sourcePage, String sourceModule, boolean isHideLoadingPopUp, ISendGiftCallback sendGiftCallback) {
        // Only zero ids are rejected, so negative ids pass through; for example receiveUid 0 logs
        // the arguments and returns null, while receiveUid -1 reaches the router.
        if (activity == null || receiveUid == 0 || trackId == 0) {
            Logger.i(TAG, "arguments error ,activity = " + activity + ",receiverUid = " + receiveUid + ",trackId = " + trackId);
            return null;
        }

        try {
            // Returns whatever handle the lamia action produces; null is returned both on an
            // exception and after a failed argument check, so callers cannot tell these cases
            // apart.
            return LiveRouter.getLamiaAction().sendTrackGift(activity, receiveUid, trackId, sourcePage, sourceModule, isHideLoadingPopUp, sendGiftCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param receiveUid         接受礼物的用户
     * @param sourceModule       模块，追踪数据用
     * @param isHideLoadingPopUp 是否隐藏loading弹窗
     * @param sendGiftCallback   接受礼物回调
     */
    @Override
    public ISendGift sendHomePageGift(Activity activity, long receiveUid, String pageType, String sourceModule, boolean isHideLoadingPopUp, ISendGiftCallback sendGiftCallback) {
        // Unlike the track gift, no content id is checked; pageType and sourceModule are passed on
        // even when null.
        if (activity == null || receiveUid == 0) {
            Logger.i(TAG, "arguments error ,activity = " + activity + ",receiverUid = " + receiveUid);
            return null;
        }
        try {
            return LiveRouter.getLamiaAction().sendHomePageGift(activity, receiveUid, pageType, sourceModule, isHideLoadingPopUp, sendGiftCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param receiveUid         接受礼物的用户
     * @param sourceModule       模块，追踪数据用
     * @param isHideLoadingPopUp 是否隐藏loading弹窗
     * @param sendGiftCallback   接受礼物回调
     */
    @Override
    public ISendGift sendGroupChatGift(Activity activity, long receiveUid, long giftId, String sourceModule, String groupId, boolean isHideLoadingPopUp, String srcType, ISendGiftCallback sendGiftCallback) {
        // Only the activity, receiver and gift id are checked, while groupId and srcType are
        // forwarded as given.
        if (activity == null || receiveUid == 0 || giftId == 0) {
            Logger.i(TAG, "arguments error ,activity = " + activity + ",receiverUid = " + receiveUid + ",groupId = " + giftId);
            return null;
        }
        try {
            LiveRouter.getLamiaAction().sendGroupChatGift(activity, receiveUid, giftId, sourceModule, groupId, isHideLoadingPopUp, srcType, sendGiftCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ISendGift sendAnchorGift(Activity activity, long receiveUid, ISendGiftCallback callback) {
        // A null activity or a zero receiver id stops here with a log entry, before the router is
        // touched.
        if (activity == null || receiveUid == 0) {
            Logger.i(TAG, "arguments error ,activity = " + activity + ",receiverUid = " + receiveUid);
            return null;
        }
        try {
            LiveRouter.getLamiaAction().sendAnchorGift(activity, receiveUid, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从栈顶开始移除直播视频页面和直播收听页面
     */
    @Override
    public void removeLiveListenOrLiveVideoPageFragment(MainActivity mainActivity) {
        // Each missing piece (activity, manage fragment, or an empty stack) ends the method
        // without removing anything.
        if (mainActivity == null) {
            return;
        }
        if (mainActivity.getMcManageFragment() == null) {
            return;
        }
        // The stack list is read straight from the manage fragment rather than copied, so removals
        // made below can change it while the loop runs.
        List<McManageFragment.MySoftReference> list = mainActivity.getMcManageFragment().mStacks;
        if (ToolUtil.isEmptyCollects(list)) {
            return;
        }
        // Walks from the last entry, the top of the stack, down to index 0; if a removal shrinks
        // the list, the lower indices still to be visited keep their positions.
        for (int j = list.size() - 1; j >= 0; j--) {
            McManageFragment.MySoftReference mySoftReference = list.get(j);
            String tag = mySoftReference.getFragmentTag();
            // Entries whose soft reference has already been cleared are skipped, because there is
            // no fragment left to remove.
            if (mySoftReference.get() != null && isLiveListenOrLiveVideoPageFragment(tag)) {
                mainActivity.removeFramentFromManageFragment(mySoftReference.get());
            }
        }
    }

    /**
     * True when the fragment tag equals the canonical class name of either the video room or the
     * listen room, as reported by the router.
     */
    private boolean isLiveListenOrLiveVideoPageFragment(String fragmentTag) {
        if (TextUtils.isEmpty(fragmentTag)) {
            return false;
        }
        // Both names start as null, so a router whose lookup fails leaves its name null, and
        // TextUtils.equals of a non-empty tag with null is false.
        String playName1 = null;
        String playName2 = null;
        try {
            // The two lookups sit in separate try blocks, so a failure in the video action does
            // not stop the listen room name from being resolved.
            playName1 = LiveRouter.getVideoAction().getRoomClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            playName2 = LiveRouter.getListenAction().getRoomClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The names are resolved again for every stack entry checked; for example, a tag equal to
        // the listen room class returns true even if the video lookup threw.
        return TextUtils.equals(fragmentTag, playName1) || TextUtils.equals(fragmentTag, playName2);
    }

    @Override
    public boolean isUserOnSeat(long uid) {
        try {
            // Any exception from the conch action is reported as the user not being on a seat.
            return LiveRouter.getConchAction().isUserOnSeat(uid);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void callSyncSuperGift() {
        try {
            // Exceptions are printed and otherwise ignored, so a failed sync gives the caller no
            // signal.
            LiveRouter.getLamiaAction().callSyncSuperGift();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ISuperGift getSuperGift(MainActivity activity, ISuperGiftCallback callback) {
        try {
            // Returns null when the lamia action cannot be reached or throws.
            return LiveRouter.getLamiaAction().getSuperGift(activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean checkChildrenModeOpen(Context context) {
        // Delegates straight to the host utility, with no try/catch around it.
        return LiveHostCommonUtil.checkChildrenModeOpen(context);
    }

    @Override
    public void resetCurrentUserSentGiftFlag() {
    }

    @Override
    public boolean hasCurrentUserSentGift() {
        // Always reports false here, so callers treat the current user as not having sent a gift.
        return false;
    }

    @Override
    public ISinglePopPresentLayout getSinglePopPresentLayout(Context c) {
        // A null result means the layout could not be obtained from the lamia action.
        try {
            return LiveRouter.getLamiaAction().getSinglePopPresentLayout(c);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void clearMinimizeVirtualRoom() {
    }

    /**
     * 从栈顶开始移除直播间、娱乐厅和 KTV 房间页面
     */
    @Override
    public void removeNoPlayerPageFragment(MainActivity mainActivity) {
        // The same early exits as the listen/video removal apply: no activity, no manage fragment,
        // or an empty stack.
        if (mainActivity == null) {
            return;
        }
        if (mainActivity.getMcManageFragment() == null) {
            return;
        }
        List<McManageFragment.MySoftReference> list = mainActivity.getMcManageFragment().mStacks;
        if (ToolUtil.isEmptyCollects(list)) {
            return;
        }
        // Iterates from the top of the stack down, removing every live, hall or KTV room page
        // found, not only the topmost one.
        for (int j = list.size() - 1; j >= 0; j--) {
            McManageFragment.MySoftReference mySoftReference = list.get(j);
            String tag = mySoftReference.getFragmentTag();
            if (mySoftReference.get() != null && isNoPlayerPageFragment(tag)) {
                mainActivity.removeFramentFromManageFragment(mySoftReference.get());
            }
        }
    }

    /**
     * Compares the tag against three room class names from the lamia, hall and KTV actions; an
     * empty tag returns false before any router lookup.
     */
    private boolean isNoPlayerPageFragment(String fragmentTag) {
        if (TextUtils.isEmpty(fragmentTag)) {
            return false;
        }
        // A lookup that throws leaves its name null, which no non-empty tag can equal, so the
        // other two room types can still match.
        String lamiaClass = null;
        String hallClass = null;
        String ktvClass = null;
        try {
            lamiaClass = LiveRouter.getLamiaAction().getRoomClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hallClass = LiveRouter.getHallAction().getRoomClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ktvClass = LiveRouter.getKtvAction().getRoomClass().getCanonicalName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True when any one of the three names matches; for example, a tag equal to the hall room
        // class matches even when the KTV lookup failed.
        return TextUtils.equals(fragmentTag, lamiaClass)
                || TextUtils.equals(fragmentTag, hallClass)
                || TextUtils.equals(fragmentTag, ktvClass);
    }

    @Override
    public BaseFragment newLiveAlbumFragment(long uid) {
        // Always returns null here, whatever uid is given.
        return null;
    }

    @Override
    public void onLivePlayPause(boolean isNeedResume) {
    }

    @Override
    public void onPlayLiveAudioError() {
    }

    @Override
    public boolean checkOpenCalling(Context mCon, IActionCallback iActionCallback) {
        // Passes the context and callback straight to the host utility and returns its result
        // unchanged.
        return LiveHostCommonUtil.checkOpenCalling(mCon, iActionCallback);
    }

    @Override
    @Deprecated
    public void updateKSongPackageList() {
    }

    @Override
    @Deprecated
    public void preUpdateKSongGiftList(){
    }
    @Override
    @Deprecated
    public void updateKSongGiftList(){
    }

    @Override
    public String encryptAppKeyForAVService(byte[] src) {
        // Returns an empty string whatever bytes are given.
        return "";
    }

    @Override
    public Object getLiveGiftInfoByGiftId(long giftId, boolean isPackage) {
        return null;
    }

    @Override
    public void leaveMic() {
        try {
            // A failure leaving the mic is only printed, so the caller is not told of it.
            LiveRouter.getLamiaAction().leaveMic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLiveAudioPlayFragmentWithPlaySource(Activity mActivity, long liveId, long roomId, int playSource) {
        try {
            // Passes a fixed false as the extra boolean argument that the router call takes, along
            // with the caller's play source.
            LiveRouter.getLamiaAction().startLiveAudioPlayFragmentWithPlaySource(mActivity, liveId, roomId, false, playSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLiveAudioPlayFragment(Activity mActivity, long liveId, long roomId, long anchorUid) {
        try {
            // This overload also passes the room id; the next one forwards only the live id and
            // the anchor uid.
            LiveRouter.getLamiaAction().startLiveAudioPlayFragment(mActivity, liveId, roomId, anchorUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLiveAudioPlayFragment(Activity mActivity, long liveId, long anchorUid) {
        try {
            // Forwards to the router overload that takes no room id.
            LiveRouter.getLamiaAction().startLiveAudioPlayFragment(mActivity, liveId, anchorUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseFragment generatePlayFragment(PlayableModel playableModel, Bundle bundle) {
        try {
            // Null is returned both when the router yields no fragment and when the lookup or call
            // throws.
            return LiveRouter.getLamiaAction().generatePlayFragment(playableModel, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean canShowCurrent(BaseFragment baseFragment, PlayableModel playableModel, Bundle bundle) {
        try {
            // An exception counts as not being able to show the current fragment.
            return LiveRouter.getLamiaAction().canShowCurrent(baseFragment, playableModel, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean notShowNotification(Fragment fragment) {
        try {
            // The anchor action is asked first, and the video anchor action only if it returns
            // false; an exception in either makes the whole result false.
            return LiveRouter.getAnchorAction().notShowNotification(fragment) || LiveRouter.getVideoAnchorAction().notShowNotification(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean startLiveNormalRoom(Activity mContext, PlayableModel data, Bundle bundle) {
        // The bundle takes priority only when includeLiveParams is set; in that case the playable
        // model is not consulted at all.
        if (bundle != null && bundle.getBoolean("includeLiveParams")) {
            // Only liveType 0 is handled; a missing key reads as -1, and any value other than 0
            // falls through to return false without trying the model.
            if (bundle.getInt("liveType", -1) == 0) {
                // The room id is tried before the live id; for example, roomId 0 with liveId 5
                // skips the room branch and plays by live id 5.
                long roomId = bundle.getLong("roomId", 0);
                if (roomId > 0) {
                    // The activity is cast to FragmentActivity outside any try/catch, so a plain
                    // Activity here throws ClassCastException.
                    PlayTools.playLiveAudioByRoomId((FragmentActivity) mContext, roomId);
                    return true;
                }
                // When the key is absent, the no-default getLong returns 0, which fails the check
                // below.
                long liveId = bundle.getLong("liveId");
                if (liveId > 0) {
                    PlayTools.playLiveAudioByLiveId((FragmentActivity) mContext, liveId);
                    return true;
                }
            }
        } else {
            // Without the bundle flag, the ids come from the playable model, again room id first
            // and then live id.
            long roomId = PlayTools.getLiveRoomId(data);
            if (roomId > 0) {
                PlayTools.playLiveAudioByRoomId((FragmentActivity) mContext, roomId);
                return true;
            }
            long liveId = PlayTools.getLiveId(data);
            if (liveId > 0) {
                PlayTools.playLiveAudioByLiveId((FragmentActivity) mContext, liveId);
                return true;
            }
        }
        // Reached when no positive id was found, so the caller can try a different way to open the
        // page.
        return false;
    }

    @Override
    public void startEntHallRoomFragment(Activity mCon, long roomId) {
        try {
            // Opens the hall room by id; exceptions are swallowed and nothing is returned.
            LiveRouter.getHallAction().startEntHallRoomFragment(mCon, roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean startEntHallRoomFragment(Activity mCon, PlayableModel playObj, Bundle params) {
        try {
            // Returns the hall action's answer, or false if it threw.
            return LiveRouter.getHallAction().startEntHallRoomFragment(mCon, playObj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startKtvRoomFragment(Activity mCon, long roomId) {
        try {
            // Opens the KTV room by id, with the same swallow-and-continue handling as the hall
            // version.
            LiveRouter.getKtvAction().startKtvRoomFragment(mCon, roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean startKtvRoomFragment(Activity mCon, PlayableModel playObj, Bundle params) {
        try {
            // Returns false when the KTV action cannot be reached or throws.
            return LiveRouter.getKtvAction().startKtvRoomFragment(mCon, playObj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void handClickEventByLive(int type, View view, Fragment fragment) {
        // Logged with the fixed "xm_live" tag rather than TAG, before the lamia action is reached.
        Logger.d("xm_live", "handClickEventByLive ");
        try {
            LiveRouter.getLamiaAction().handClickEventByLive(type, view, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handHomePageLiveViewVisible(BaseFragment2 fragment, View back, View root) {
        // Logs the fragment, then forwards the fragment and both views unchanged.
        Logger.d("xm_live", "handHomePageLiveViewVisible " + fragment);
        try {
            LiveRouter.getLamiaAction().handHomePageLiveViewVisible(fragment, back, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchToHomePageSpecifiedTabByCategoryId(BaseFragment2 fragment, long categoryId) {
        try {
            // The category id is forwarded without any check.
            LiveRouter.getLamiaAction().switchToHomePageSpecifiedTabByCategoryId(fragment, categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGiftPanel(FragmentActivity fragmentActivity, long refundRoomId, long refundChatId, long giftId, long receivedUid) {
        try {
            // The refund room and chat ids are passed through unvalidated, together with the gift
            // and receiver ids.
            LiveRouter.getLamiaAction().openGiftPanel(fragmentActivity, refundRoomId, refundChatId, giftId, receivedUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGiftPanel(FragmentActivity fragmentActivity) {
        try {
            // Opens the panel without any preset gift or receiver.
            LiveRouter.getLamiaAction().openGiftPanel(fragmentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGiftPackageItem(FragmentActivity fragmentActivity, long giftId, long ownerId) {
        try {
            // Forwards the package gift id and owner id unchanged.
            LiveRouter.getLamiaAction().openGiftPackageItem(fragmentActivity,giftId, ownerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLiveUserCard(FragmentActivity fragmentActivity, long uid) {
        try {
            // Any uid, including zero, is forwarded; there is no argument check.
            LiveRouter.getLamiaAction().showLiveUserCard(fragmentActivity,uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startVideoLiveFragment(Activity mcon, long entry) {
        try {
            // The entry value is forwarded as the room argument of the video action.
            LiveRouter.getVideoAction().startVideoLiveRoomFragment(mcon, entry);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startVideoLiveListFragment(Activity mcon, int itemcid, int firstcid) {
        try {
            // Both category ids are forwarded in the same order they were received.
            LiveRouter.getVideoAction().startVideoLiveHomeFragment(mcon,itemcid, firstcid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPersonalVideoLiveFragment(Activity mcon, long entry) {
        try{
            // Forwards the entry to the personal video room starter.
            LiveRouter.getVideoAction().startPersonalVideoLiveRoomFragment(mcon,entry);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void closeVideoFloatWindow(){
    }

    @Override
    public void startListenRoomFragment(Activity activity,long roomId) {
        try{
            // Opens a listen room by id; a failure is only printed.
            LiveRouter.getListenAction().startListenRoomFragment(activity,roomId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void requestVideoLiveAuthCheck(long messageId, long roomId, IDataCallBack<VideoLiveAuthCheckRes>
                                        callBack) {

        // A non-positive message id fails at once with code -1 and an empty message, without
        // contacting the video action.
        if(messageId<=0){
            if(callBack!=null)
            callBack.onError(-1,"");
            return;
        }
        try{
            // The result is relayed through a new callback so a null caller callback is tolerated;
            // if the lookup or request throws, neither callback method runs.
            LiveRouter.getVideoAction().requestVideoLiveAuthCheck(messageId, roomId, new IDataCallBack<VideoLiveAuthCheckRes>() {
                    @Override
                    public void onSuccess(VideoLiveAuthCheckRes object) {
                        // Each relay checks for null separately, because the caller's callback may
                        // be null even after the message id check passes.
                        if(callBack!=null)
                        callBack.onSuccess(object);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if(callBack!=null)
                        callBack.onError(code, message);
                    }
                });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pauseLiveVoideo() {
        try{
            // Forwards to the video action's pauseLiveVideo; exceptions are only printed.
            LiveRouter.getVideoAction().pauseLiveVideo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
