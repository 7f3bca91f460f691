/*
 * Reuses the schedule-creation screen to edit an existing schedule. It renames the page, fills
 * every card from a ScheduleModel, and submits the changes as an update. The model comes either
 * from setScheduleModel before the UI is built or, when that is null, from a detail request keyed
 * by the id from setScheduleId; either way initValues then fills the cards. Creator-only options
 * (official recording, sign-up, and the base class's loadData) are shown or sent only when the
 * creator uid equals the signed-in uid. The page can also delete the schedule, or leave it when
 * the user removes themselves from the guest card; each success is reported to ScheduleManager
 * and, for club schedules, to ClubStatusChangeManager.
 */
package com.ximalaya.ting.android.schedule.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chitchat.model.ParseLinkModel;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditScheduleFragment extends CreateScheduleFragment implements View.OnClickListener {

    /**
     * The delete link, made visible in initUi for every edited schedule and handled by this
     * class's onClick.
     */
    protected TextView mDeleteScheduleTv;
    // 当前预告的 id
    protected long mScheduleId;
    // 当前预告的 Model
    protected ScheduleModel mScheduleModel;

    /**
     * Calling this before initUi runs skips the detail request; without it, mScheduleId must be
     * set so queryScheduleDetail can fetch the model.
     */
    public void setScheduleModel(ScheduleModel scheduleModel) {
        mScheduleModel = scheduleModel;
    }

    public void setScheduleId(long id) {
        this.mScheduleId = id;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Runs the creation screen's setup first, then relabels the header and the submit button
        // for editing.
        super.initUi(savedInstanceState);
        TextView headerTv = findViewById(R.id.main_tv_title);
        headerTv.setText("编辑预告");
        mBtnSubmit.setText("保存");
        // model 初始化
        if (mScheduleModel != null) {
            initValues();
        } else {
            // No model was handed in, so the cards stay empty until the detail request returns and
            // calls initValues itself.
            queryScheduleDetail();
        }
        // 删除预告
        mDeleteScheduleTv = findViewById(R.id.main_delete_schedule);
        ViewStatusUtil.setVisible(View.VISIBLE, mDeleteScheduleTv);
        mDeleteScheduleTv.setOnClickListener(this);
        // 移除自己即退出预告
        mAddUserCard.setRemoveSelfListener(() -> {
            requestExitSchedule();
        });
    }

    /**
     * 初始化标题内容、标题、嘉宾、社团、保存录音
     */
    private void initValues() {
        // Needs mScheduleModel to be non-null. Each card takes the model, and update() then
        // redraws the card from it.
        mEt.setText(mScheduleModel.title);

        mAddDateCard.setScheduleModel(mScheduleModel).update();
        // 嘉宾
        mAddUserCard.setScheduleModel(mScheduleModel).update();
        mAddTopicCard.setScheduleModel(mScheduleModel).update();
        // 添加社团信息
        mAddClubCard.setScheduleModel(mScheduleModel).update();
        mAddClubCard.setInEdit(true);
        //录音卡片
        mSaveTrackCard.setScheduleModel(mScheduleModel).update();

        // 是否采用喜马拉雅官方为自己录制
        if (mScheduleModel.creatorUid != UserInfoManager.getUid()) {
            // For a non-creator the card is hidden and given the model without update(), so it
            // holds the data but does not redraw.
            mXMRecommendCard.setVisibility(View.GONE);
            mXMRecommendCard.setScheduleModel(mScheduleModel);
        } else {
            mXMRecommendCard.setVisibility(View.VISIBLE);
            mXMRecommendCard.setScheduleModel(mScheduleModel).update();
        }
        // The two flags are passed across: recommendEnabled goes to the club card and
        // clubExclusive goes to the recommendation card.
        mAddClubCard.disableClubMemberFunction(mScheduleModel.recommendEnabled);
        mXMRecommendCard.disableXMRecommendFunction(mScheduleModel.clubExclusive);

        //是否允许其他人邀请
        mInviteCard.setScheduleModel(mScheduleModel).update();

        // 只有创建者才能修改报名设置
        if (mScheduleModel.creatorUid == UserInfoManager.getUid()) {
            ((ViewGroup) mCbOpenSignUp.getParent()).setVisibility(View.VISIBLE);
            // For non-creators the whole parent group is hidden, so nothing of the sign-up row
            // shows.
            mCbOpenSignUp.setChecked(mScheduleModel.signUpEnabled);
        } else {
            ((ViewGroup) mCbOpenSignUp.getParent()).setVisibility(View.GONE);
        }

        // Does something only when the model has a pinned link. It copies the link, title and
        // image into a ParseLinkModel for the base class's link item.
        updatePinnedLinkData(mScheduleModel);
    }

    /**
     * 通过详情接口获取预告
     */
    private void queryScheduleDetail() {
        // On a null model or an error, a toast is shown and the page closes.
        CommonRequestM.queryScheduleDetail(mScheduleId, new IDataCallBack<ScheduleModel>() {
            @Override
            public void onSuccess(ScheduleModel model) {
                if (model == null) {
                    NotifyBar.showFailToast("加载失败");
                    finishFragment();
                    return;
                }
                mScheduleModel = model;
                initValues();
                // loadData is called again once the model exists, because the override below does
                // nothing while mScheduleModel is null.
                loadData();
                // 如果该预告已取消，提示并关闭页面
                if (model.deleted) {
                    NotifyBar.showFailToast("这个预告已取消");
                    finishFragment();
                }

                // 当该预告过期时，那么也关闭页面
                if (model.status == 5) { // 5-expire
                    NotifyBar.showFailToast("这个预告已过时");
                    finishFragment();
                }
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(message);
                finishFragment();
            }
        });
    }

    private void updatePinnedLinkData(ScheduleModel model) {
        ScheduleModel.PinnedLink pinnedLink = model.pinnedLink;
        if (pinnedLink != null) {

            ParseLinkModel parseLinkModel = new ParseLinkModel();
            parseLinkModel.setLink(pinnedLink.getLink());
            parseLinkModel.setTitle(pinnedLink.getTitle());
            parseLinkModel.setImage(pinnedLink.getImage());

            updatePLinkItem(parseLinkModel);
        }
    }

    @Override
    protected void loadData() {
        // The base loading runs only for the creator. For anyone else, and while the model is
        // still loading, nothing is loaded.
        if (mScheduleModel != null
                && mScheduleModel.creatorUid == UserInfoManager.getUid()) {
            super.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper filters repeated taps, and a rejected click ends here.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        // initUi registers the delete link with this listener. A click before the model has loaded
        // does nothing.
        if (mScheduleModel != null) {
            DialogBuilder dialogBuilder = new DialogBuilder<>(mActivity);
            dialogBuilder.setMessage("确定要删除这个预告吗？");
            dialogBuilder.setCancelBtn("取消", () -> {
            });
            dialogBuilder.setOkBtn("删除", () -> deleteSchedule());
            dialogBuilder.showConfirm();
        }
    }

    /**
     * Shows a progress dialog and asks the server to delete the schedule by its model id. Nothing
     * is sent until the user confirms in the dialog.
     */
    protected void deleteSchedule() {
        showProgressDialog();
        ScheduleRequest.deleteSchedule(mScheduleModel.id, new IDataCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The delete notifications run before the canUpdateUi check, so other listeners
                // learn of the change even if this page is already gone.
                ScheduleManager.getInstance().notifyScheduleDeleteSuccess(mScheduleModel.id);
                if (mScheduleModel.clubInfo != null) {
                    ClubStatusChangeManager.notifyClubScheduleChanged(mScheduleModel.clubInfo.clubId);
                }
                if (!canUpdateUi()) return;

                // The finish callback data is set to true before finishFragment, so it is in place
                // when the page closes.
                setFinishCallBackData(true);
                hideProgressDialog();
                finishFragment();
                NotifyBar.showToast("删除成功");
            }

            @Override
            public void onError(int code, String message) {
                // On failure the page stays open, and the progress dialog is hidden.
                if (!canUpdateUi()) return;

                hideProgressDialog();
                NotifyBar.showFailToast("删除失败");
            }
        });
    }

    @Override
    protected void startSubmit(CharSequence title, String initTopic, long selectStartTime) {
        // A raw HashMap because the values mix Strings with a nested Map for pinnedLinkParam.
        HashMap params = new HashMap<>();
        params.put("title", String.valueOf(title));
        if (!TextUtils.isEmpty(initTopic)) {
            // Strips every '#', so "#music#" becomes "music".
            params.put("anchorTopic", initTopic.replace("#", ""));
        }
        // 预告 ID
        params.put("id", String.valueOf(mScheduleModel.id));
        String topic = mAddTopicCard.getTopic();
        if (!TextUtils.isEmpty(topic)) {
            params.put("description", topic);
        }
        // A club id of 0 or below is not sent.
        if (mAddClubCard.getClubId() > 0) {
            params.put("communityId", String.valueOf(mAddClubCard.getClubId()));
        }
        List<ChUserInfo> checkedUserList = mAddUserCard.getChUserList();
        if (checkedUserList != null && checkedUserList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // 嘉宾 uid 以逗号拼接
            for (int i = 0; i < checkedUserList.size(); i++) {
                if (i != 0) {
                    stringBuilder.append(",");
                    stringBuilder.append(checkedUserList.get(i).uid);
                } else {
                    stringBuilder.append(checkedUserList.get(i).uid);
                }
            }
            params.put("guests", stringBuilder.toString());
        }
        params.put("startTime", String.valueOf(selectStartTime));
        // This is the signed-in user's uid, not the creator's, so a guest who edits sends their
        // own uid.
        params.put("uid", String.valueOf(UserInfoManager.getUid()));
        /** 更多选项 */
        //保存录音
        params.put("recordEnabled", Boolean.toString(mSaveTrackCard.getSaveTrackChecked()));
        // Creator-only keys: for anyone else, recommendEnabled and signUpEnabled are left out,
        // which matches the controls initValues hides.
        if (mScheduleModel.creatorUid == UserInfoManager.getUid()) {
            // 喜马拉雅官方推荐为你录制
            params.put("recommendEnabled", Boolean.toString(mXMRecommendCard.getXMRecommendChecked()));
        }
        // 报名
        if (mScheduleModel.creatorUid == UserInfoManager.getUid()) {
            params.put("signUpEnabled", Boolean.toString(mCbOpenSignUp.isChecked()));
        }
        //是否开放邀请
        if (mInviteCard.getCanInvite()) {
            params.put("inviteEnable", mInviteCard.getInviteEnable() + "");
        }
        // clubExclusive is sent only when the club card allows the club-member option.
        if (mAddClubCard.isCanClubMemberEnable()) {
            params.put("clubExclusive", mAddClubCard.isClubMemberChecked() + "");
        }
        if (mPLinkModel != null) {
            Map<String, Object> linkInfo = new HashMap<>();
            linkInfo.put("image", mPLinkModel.getImage());
            linkInfo.put("link", mPLinkModel.getLink());
            linkInfo.put("title", mPLinkModel.getTitle());
            params.put("pinnedLinkParam", linkInfo);
        }
        showProgressDialog();
        // 更新预告
        ScheduleRequest.startUpdateSchedule(params, new IDataCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // If the page is gone, nothing below runs, including the ScheduleManager and club
                // notifications. deleteSchedule, by contrast, sends its notifications first.
                if (!canUpdateUi()) return;
                // A null response counts as a failed update.
                if (result == null) {
                    hideProgressDialog();
                    NotifyBar.showFailToast("更新失败");
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast("更新成功");
                finishFragment();
                // The update notifications are sent after finishFragment, in the same callback.
                ScheduleManager.getInstance().notifyScheduleUpdate(mScheduleModel.id);
                if (mScheduleModel.clubInfo != null) {
                    ClubStatusChangeManager.notifyClubScheduleChanged(mScheduleModel.clubInfo.clubId);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                // Code 305 opens a dialog with the server's message and an appeal button that
                // opens the customer service page; any other code shows the message as a toast.
                // The progress dialog is hidden in both cases.
                if (code == 305) {
                    DialogBuilder dialog = new DialogBuilder(MainApplication.getTopActivity());
                    dialog.setMessage(message)
                            .setCancelBtn("申诉", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    XmCheckManager.openXmCustomerServicePage();
                                }
                            })
                            .setOkBtn("确认")
                            .showConfirm();
                } else {
                    NotifyBar.showFailToast(message);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Asks the server to take the signed-in user out of the schedule, with a progress dialog shown
     * until the reply.
     */
    private void requestExitSchedule() {
        showProgressDialog();
        ScheduleRequest.leaveSchedule(mScheduleModel.id, new IDataCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // As in deleteSchedule, the notifications come before the canUpdateUi check. A
                // null response sends none and is treated as a failure.
                if (baseResponse != null) {
                    NotifyBar.showToast("退出预告成功");
                    ScheduleManager.getInstance().notifyScheduleUpdate(mScheduleModel.id);
                    if (mScheduleModel.clubInfo != null) {
                        ClubStatusChangeManager.notifyClubScheduleChanged(mScheduleModel.clubInfo.clubId);
                    }
                }
                if (!canUpdateUi()) return;
                if (baseResponse == null) {
                    hideProgressDialog();
                    NotifyBar.showFailToast("退出预告失败");
                    return;
                }
                hideProgressDialog();
                // Only a non-null response closes the page. On error the page stays open with the
                // server's message shown.
                finishFragment();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                NotifyBar.showFailToast(message);
                hideProgressDialog();
            }
        });
    }

    /**
     * Passes a new invite setting to the invite card's checkbox from outside the fragment.
     */
    public void refreshInvite(boolean enable) {
        mInviteCard.refreshCheckBox(enable);
    }
}
