/*
 * Schedules a one-shot, delayed UI-thread task for a chat room that shows a "follow these users"
 * guide dialog. checkShowGuideFollowDlg (re)starts the timer. When it fires, GuideFollowTask
 * checks that the room fragment is visible and uncovered, and showRecommendUsersDlg fetches the
 * room's recommended users and shows GuideFollowFragment. A paused, minimized or dialog-covered
 * room retries every 60 s. onDestroy cancels the pending task and drops it so no retry is posted
 * afterwards.
 */
package com.ximalaya.ting.android.myclub.manager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment;
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent;
import com.ximalaya.chitchat.fragment.room.dialog.GuideFollowFragment;
import com.ximalaya.chitchat.model.RecommendUsers;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.main.manager.MainMcRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class McRoomFollowController {

    private ChitChatRoomFragment mFragment;

    public McRoomFollowController(ChitChatRoomFragment fragment){
        mFragment = fragment;
    }

    /**
     * 提示用户关注一批用户的弹窗
     */
    public void checkShowGuideFollowDlg() {
        // The delay is in milliseconds, with a default of 60000. A value of zero or less disables
        // the guide, and values up to 5000 are raised to 5000 (for example, 2000 becomes 5000).
        int showDelay = ConfigureCenter.getInstance().getInt("my_club", "item_mc_room_retention_min_interval",60*1000);
        if (showDelay <= 0){
            return;
        }
        if (showDelay <= 5*1000){
            showDelay = 5*1000;
        }
        // One task instance is reused. Removing its pending posting makes a repeat call restart
        // the countdown instead of queuing a second run.
        if (guideFollowTask == null) {
            guideFollowTask = new GuideFollowTask();
        } else {
            HandlerManager.removeCallbacks(guideFollowTask);
        }
        HandlerManager.postOnUIThreadDelay(guideFollowTask, showDelay);
    }

    /**
     * Shared by the scheduler, the 60 s retries and onDestroy. Once onDestroy nulls it, the retry
     * in showRecommendUsersDlg is skipped.
     */
    private GuideFollowTask guideFollowTask;
    private class GuideFollowTask implements Runnable {
        @Override
        public void run() {
            if (mFragment == null || !mFragment.canUpdateUi()){
                return;
            }

            MainActivity mainActivity = McH5Manager.obtainMainActivity();
            if (null == mainActivity) {
                return;
            }

            boolean isTopBarShow = false;
            // A paused or minimized room counts as covered, the same as a room under a dialog.
            if (mFragment.hasPaused || mFragment.isMini()) {
                //如果是被顶在上层, 或者后台运行
                isTopBarShow = true;
            }else {
                // Any DialogFragment in the main activity's fragment manager is treated as
                // covering the room.
                List<Fragment> fragmentList = mainActivity.getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof DialogFragment) {
                        isTopBarShow = true;
                        break;
                    }
                }
            }

            if (isTopBarShow){
                // A covered room re-posts this same task in 60 s. The loop ends when the dialog is
                // shown, when the fragment can no longer update its UI, or when onDestroy removes
                // it.
                HandlerManager.postOnUIThreadDelay(this, 60*1000);
                return;
            }

            showRecommendUsersDlg();
        }
    }


    private void showRecommendUsersDlg() {

        MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity == null) return;

        // Without room details there is no room id to ask about, so the guide is dropped without a
        // retry.
        if (mFragment.mRoomDetail == null){
            return;
        }
        long roomId = mFragment.mRoomDetail.getRoomId();
        MainMcRequest.getRecommendedUsers(roomId, new IDataCallBack<CommonResponse<RecommendUsers>>() {
            @Override
            public void onSuccess(CommonResponse<RecommendUsers> data) {
                // The fragment and activity are checked again because the response arrives after
                // an unknown delay.
                if (mFragment == null || !mFragment.canUpdateUi() || mainActivity.isFinishing()) {
                    return;
                }
                // A room paused while the request ran tries again later, as the task does.
                if (mFragment.hasPaused || mainActivity.getSupportFragmentManager().isStateSaved()) {
                    if (guideFollowTask != null) {
                        HandlerManager.postOnUIThreadDelay(guideFollowTask, 60 * 1000);
                    }
                    return;
                }
                // The dialog is shown only for a non-empty user list.
                if (data != null && data.getData() != null
                        && data.getData().getUsers() != null && data.getData().getUsers().size() > 0) {
                    GuideFollowFragment guideFollowFragment = new GuideFollowFragment(data.getData().getUsers(), roomId,
                            new Function1<RecommendUsers.Users, Unit>() {
                                @Override
                                public Unit invoke(RecommendUsers.Users users) {
                                    // When a recommended user is picked in the dialog, their uid
                                    // is passed to the room's user-list component with true.
                                    ChitUserListComponent chitUserListComponent = mFragment.getChitUserListComponent();
                                    if (chitUserListComponent != null){
                                        chitUserListComponent.handleTopRoomCreateClick(users.getUid(), true);
                                    }
                                    return null;
                                }
                            });
                    guideFollowFragment.show(mainActivity.getSupportFragmentManager(), "GuideFollowFragment");
                }
            }

            // A failed request is ignored and not retried.
            @Override
            public void onError(int code, String message) {

            }
        });
    }


    /**
     * Must be called when the room is torn down so that no delayed task or retry reaches a dead
     * fragment.
     */
    public void onDestroy() {
        if (guideFollowTask != null) {
            HandlerManager.removeCallbacks(guideFollowTask);
            guideFollowTask = null;
        }
    }
}
