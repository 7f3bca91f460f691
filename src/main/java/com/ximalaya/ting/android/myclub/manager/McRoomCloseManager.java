/*
 * Decides whether a listener leaving a live room is first shown a follow prompt or a subscribe
 * prompt, and always hands control back through the callback's onNeedDealWithNext so the caller
 * can finish exiting. showLiveCloseRoomIntercept runs cheap local checks and builds the list of
 * other users on the mic, then checkCanShowGuanzhuDialog asks the server which of them the user
 * does not follow. If that list is empty, checkCanShowYuyueDialog loads the room creator's profile
 * and offers the creator's first unsubscribed schedule. Two static flags stop a second request of
 * either kind while one is in flight, and one progress dialog stays on screen across both requests
 * until a branch dismisses it.
 */
package com.ximalaya.ting.android.myclub.manager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.chitchat.fragment.room.dialog.FollowSpeakerDialogFragment;
import com.ximalaya.chitchat.fragment.room.dialog.SubscribeLiveDialogFragment;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.main.manager.MainMcRequest;
import com.ximalaya.ting.android.myclub.model.user.UserFollowStatus;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.create.ScheduleDetailDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class McRoomCloseManager {

    /**
     * 检测直播间是否需要拦截退出
     * @param roomDetail 直播间信息
     * @param multiModels 在麦上的主播列表
     * @param closeInterceptCallBack 拦截不退出时的回调，有则调用，表示不拦截
     * 若据条件不满足或检测失败时（获取信息失败，信息为null等）不拦截，有回调时调用回调表示不拦截
     */
    public static void showLiveCloseRoomIntercept(ChitRoomDetail roomDetail, List<UserMultiModel> multiModels,
                                                  IMcRoomCloseInterceptCallBack closeInterceptCallBack) {

        long mRoomEnterTs = RoomStateManager.getInstance().getCurRoomEnterTs();

        // The configured value is in seconds, with a default of 60. Any negative value turns the
        // interception off completely.
        int live_show_intercept_dialog_delay_ts = ConfigureCenter.getInstance().getInt("myclub", "mc_room_present_retention_view_min_interval", 60);
        if (live_show_intercept_dialog_delay_ts < 0) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        // A short visit is let through at once. With the default of 60, the limit is 60 * 1000L =
        // 60000 ms, so leaving 45 s after entering gives 45000 <= 60000 and the callback runs. The
        // long multiply keeps the product from overflowing int.
        if ((System.currentTimeMillis() - mRoomEnterTs) <= live_show_intercept_dialog_delay_ts * 1000L) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        if (roomDetail == null) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        // Both prompts are started from the main activity, so without it there is nothing to show
        // and the exit continues.
        if (McH5Manager.obtainMainActivity() == null) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        // The room's creator is never intercepted when leaving their own room.
        if (roomDetail.getCreateUid() == UserInfoManager.getUid()) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        // The current user is removed from the mic list so they are never asked to follow
        // themselves. A null or empty list leaves needRequestList empty, which skips interception
        // below.
        List<UserMultiModel> needRequestList = new ArrayList<>();
        if (multiModels != null && !multiModels.isEmpty()){
            for (UserMultiModel userMultiModel: multiModels) {
                if (userMultiModel.getUserId()!= UserInfoManager.getUid()){
                    needRequestList.add(userMultiModel);
                }
            }
        }

        if (needRequestList.isEmpty()){
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        checkCanShowGuanzhuDialog(roomDetail ,needRequestList, closeInterceptCallBack);

    }

    /**
     * Static, so it is shared by every room and every call. It is set just before the
     * follow-status request and cleared in both of its result handlers.
     */
    private static boolean isGetFollowing;

    /**
     * 第一个弹窗判断是否有符合关注的麦上用户，若判断不为空则显示关注弹窗，必须关闭弹窗后执行callback，
     * 为空不显示弹窗直接进行下一步。
     * @param roomDetail 直播间信息
     * @param needRequestList 在麦用户列表
     * @param closeInterceptCallBack 拦截直播间回调
     */
    public static void checkCanShowGuanzhuDialog(ChitRoomDetail roomDetail, List<UserMultiModel> needRequestList,
                                                 IMcRoomCloseInterceptCallBack closeInterceptCallBack){

        MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) {
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }

        // The server takes the ids as one comma-separated string, with no trailing comma. For
        // example, ids 11, 22 and 33 become "11,22,33".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < needRequestList.size(); i++) {
            builder.append(needRequestList.get(i).getUserId());
            if (i != needRequestList.size() - 1) {
                builder.append(",");
            }
        }

        // Only one follow-status request may run at a time.
        if (isGetFollowing) return;
        isGetFollowing = true;

        // This dialog stays up through the follow check and, if needed, the schedule check. Every
        // end branch of either request dismisses it.
        MyProgressDialog progressDialog = new MyProgressDialog(mainActivity);
        progressDialog.show();

        MainMcRequest.getFollowUserStatus(builder.toString(), new IDataCallBack<List<UserFollowStatus>>() {
            @Override
            public void onSuccess(List<UserFollowStatus> object) {
                isGetFollowing = false;
                List<UserMultiModel>needShowList = new ArrayList<>();
                // A mic user is kept only when the server returns a status with a matching uid
                // that is not following. A user with no matching status, or a null or empty
                // response, is left out.
                for (UserMultiModel model: needRequestList) {
                    if (object != null && !object.isEmpty()){
                        for (UserFollowStatus status: object) {
                            if (status.getUid() == model.getUserId() && !status.isFollowing()){
                                needShowList.add(model);
                            }
                        }
                    }
                }

                // If the user follows everyone on the mic, the same progress dialog is passed on
                // to the schedule check, which dismisses it later.
                if (!needShowList.isEmpty()){
                    //弹出关注弹窗，关闭弹窗后执行回调
                    if (progressDialog != null){
                        progressDialog.dismissNoCheckIsShow();
                    }
                    FollowSpeakerDialogFragment followSpeakerDialogFragment = new FollowSpeakerDialogFragment(needShowList);
                    // The caller is told to continue only when the follow dialog closes, not when
                    // it opens.
                    followSpeakerDialogFragment.setExitCallback(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (closeInterceptCallBack != null) {
                                closeInterceptCallBack.onNeedDealWithNext();
                            }
                            return null;
                        }
                    });

                    // The activity is looked up again because it may have gone away while the
                    // request ran. In that case the exit continues without a dialog.
                    MainActivity mainActivity = McH5Manager.obtainMainActivity();
                    if (mainActivity != null){
                        mainActivity.startFragment(followSpeakerDialogFragment,
                                com.ximalaya.ting.android.firework.R.anim.firework_in_bottom_anim,
                                com.ximalaya.ting.android.firework.R.anim.firework_out_bottom_anim);
                    } else if (closeInterceptCallBack != null) {
                        closeInterceptCallBack.onNeedDealWithNext();
                    }
                }else {
                    // 判断是否符合预约弹窗
                    checkCanShowYuyueDialog(roomDetail, closeInterceptCallBack, progressDialog);
                }

            }

            @Override
            public void onError(int code, String message) {
                // The flag is cleared so a later close can query again. A failed lookup never
                // blocks leaving.
                isGetFollowing = false;

                if (progressDialog != null){
                    progressDialog.dismissNoCheckIsShow();
                }
                if (closeInterceptCallBack != null) {
                    closeInterceptCallBack.onNeedDealWithNext();
                }
            }
        });

    }


    /**
     * Static guard for the creator's user-info request, shared across calls the same way as
     * isGetFollowing.
     */
    private static boolean isGetUserInfoLoading;

    /**
     * 判断是否有主播排期，若有且未预约则显示弹窗，必须关闭弹窗后执行callback，
     * 否则不显示弹窗直接进入下一步
     * 保证执行一次（关闭或提交或拦截执行callback）
     *
     * @param roomDetail 直播间信息
     * @param closeInterceptCallBack 拦截的callback
     * @param progressDialog 用于消失拦截的progressDialog
     */
    public static void checkCanShowYuyueDialog(ChitRoomDetail roomDetail, IMcRoomCloseInterceptCallBack closeInterceptCallBack
            ,MyProgressDialog progressDialog){
        // While a user-info request is in flight, a repeat call dismisses its progress dialog,
        // calls its callback and returns here.
        if (isGetUserInfoLoading) {
            if (progressDialog != null){
                progressDialog.dismissNoCheckIsShow();
            }
            if (closeInterceptCallBack != null) {
                closeInterceptCallBack.onNeedDealWithNext();
            }
            return;
        }
        isGetUserInfoLoading = true;
        // The profile requested is the room creator's, so roomDetail must be non-null here because
        // getCreateUid is called without a check.
        CommonRequestM.getUserInfo(roomDetail.getCreateUid(), new IDataCallBack<CommonResponse<UserDetailModel>>() {
            @Override
            public void onSuccess(CommonResponse<UserDetailModel> object) {
                isGetUserInfoLoading = false;
                if (object != null && object.getData() != null) {
                    // The subscribe prompt is considered only when the user already follows the
                    // creator. Otherwise the exit continues.
                    if (object.getData().isFollowing()) {
                        if (progressDialog != null){
                            progressDialog.dismissNoCheckIsShow();
                        }
                        List<ScheduleModel> scheduleModels = object.getData().getSelfSchedules();
                        // Only the first schedule is checked. The prompt appears only if that
                        // schedule exists and is not yet subscribed.
                        if (scheduleModels != null && !scheduleModels.isEmpty()
                                && scheduleModels.get(0) != null && !scheduleModels.get(0).subscribed) {
                            //弹出开启预约弹窗
                            SubscribeLiveDialogFragment subscribeLiveDialogFragment = new SubscribeLiveDialogFragment(object.getData().getRealName(), scheduleModels.get(0));
                            // Closing the dialog, pressing the subscribe button and pressing
                            // submit each let the exit continue through the callback.
                            subscribeLiveDialogFragment.setExitCallback(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (closeInterceptCallBack != null) {
                                        closeInterceptCallBack.onNeedDealWithNext();
                                    }
                                    return null;
                                }
                            });
                            subscribeLiveDialogFragment.setSubscribeBtnClick(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (closeInterceptCallBack != null) {
                                        closeInterceptCallBack.onNeedDealWithNext();
                                    }
                                    return null;
                                }
                            });
                            subscribeLiveDialogFragment.setTvSubmitClick(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (closeInterceptCallBack != null) {
                                        closeInterceptCallBack.onNeedDealWithNext();
                                    }
                                    return null;
                                }
                            });
                            // Tapping a schedule item opens its detail dialog on top and does not
                            // call the callback.
                            subscribeLiveDialogFragment.setOnScheduleItemClicked(new Function1<ScheduleModel, Unit>() {
                                @Override
                                public Unit invoke(ScheduleModel schedule) {
                                    ScheduleDetailDialogFragment fragment = ScheduleDetailDialogFragment.newInstance(schedule);
                                    MainActivity mainActivity = McH5Manager.obtainMainActivity();
                                    if (mainActivity != null){
                                        fragment.show(mainActivity.getSupportFragmentManager(), "ScheduleDetailDialogFragment");
                                    }
                                    return null;
                                }
                            });

                            // The activity is looked up again after the request. If it is gone,
                            // the exit continues without a dialog.
                            MainActivity mainActivity = McH5Manager.obtainMainActivity();
                            if (mainActivity != null){
                                mainActivity.startFragment(subscribeLiveDialogFragment,
                                        com.ximalaya.ting.android.firework.R.anim.firework_in_bottom_anim,
                                        com.ximalaya.ting.android.firework.R.anim.firework_out_bottom_anim);
                            } else if (closeInterceptCallBack != null) {
                                closeInterceptCallBack.onNeedDealWithNext();
                            }

                        }else {
                            // The progress dialog was already dismissed above, so only the
                            // callback is needed here.
                            if (closeInterceptCallBack != null) {
                                closeInterceptCallBack.onNeedDealWithNext();
                            }
                        }
                    }else {
                        if (progressDialog != null){
                            progressDialog.dismissNoCheckIsShow();
                        }
                        if (closeInterceptCallBack != null) {
                            closeInterceptCallBack.onNeedDealWithNext();
                        }
                    }
                }else {
                    // A null response or null data counts as nothing to show.
                    if (progressDialog != null){
                        progressDialog.dismissNoCheckIsShow();
                    }
                    if (closeInterceptCallBack != null) {
                        closeInterceptCallBack.onNeedDealWithNext();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error clears the flag, removes the progress dialog and lets the exit
                // continue.
                isGetUserInfoLoading = false;
                if (progressDialog != null){
                    progressDialog.dismissNoCheckIsShow();
                }
                if (closeInterceptCallBack != null) {
                    closeInterceptCallBack.onNeedDealWithNext();
                }
            }
        });
    }

}
