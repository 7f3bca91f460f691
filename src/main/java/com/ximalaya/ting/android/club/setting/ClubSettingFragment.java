/*
 * Settings screen for one club. loadData fetches the club detail and asks for the pending-invite
 * count, and onClick routes taps to the editor, the management log, invite records, the follower
 * and member lists, or a leave confirmation. A status listener is registered in initUi and removed
 * in onDestroyView. It closes the screen when this user becomes a guest of the club, updates the
 * pending-invite badge and refetches detail when the club's info changes. mClubInfo, filled by
 * requestClubIntro, decides whether editing is shown or blocked and which role the member lists
 * receive.
 */
package com.ximalaya.ting.android.club.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.club.create.CreateClubFragment;
import com.ximalaya.ting.android.club.detail.ClubMemberListFragment;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.home.model.club.ClubUpdateInfo;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * <p>麦圈设置
 */
public class ClubSettingFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Club status for which the status label is shown and the edit entry opens a review warning
     * instead of the editor.
     */
    private static final int CLUB_STATUS_CREATE = 0;
    private static final int CLUB_STATUS_NORMAL = 1;
    private long mClubId;
    private boolean mIsOwner;
    private LinearLayout mEditLayout;
    private ClubUpdateInfo mClubInfo;
    private TextView mStatusTv;
    private TextView mIssuesTv;
    private ClubStatusChangeListenerWrapper mListenerWrapper;

    /**
     * The id and owner flag are kept only in fields; no arguments bundle is set.
     */
    public static ClubSettingFragment newInstance(long clubId, boolean isOwner) {
        ClubSettingFragment clubSettingFragment = new ClubSettingFragment();
        clubSettingFragment.mClubId = clubId;
        clubSettingFragment.mIsOwner = isOwner;
        return clubSettingFragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_club_setting;
    }

    @Override
    protected void initUi(Bundle bundle) {

        mStatusTv = (TextView) findViewById(R.id.main_review_status_tv);
        mIssuesTv = (TextView) findViewById(R.id.main_apply_count_tv);
        // When the status bar colour can change, the root gets top padding equal to the status bar
        // height so content starts below the bar.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            ViewGroup groupRoot = (ViewGroup) findViewById(R.id.main_root_vg);
            groupRoot.setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0);
        }
        mEditLayout = (LinearLayout) findViewById(R.id.main_edit_fl);
        mEditLayout.setOnClickListener(this);
        findViewById(R.id.host_manage_log_fl).setOnClickListener(this);
        findViewById(R.id.host_issues_to_handle_fl).setOnClickListener(this);
        findViewById(R.id.host_manage_member_fl).setOnClickListener(this);
        findViewById(R.id.host_manage_follower_fl).setOnClickListener(this);
        // Only non-owners see the leave entry, based on the flag passed to newInstance.
        if (!mIsOwner) {
            FrameLayout host_leave_club_fl = (FrameLayout) findViewById(R.id.host_leave_club_fl);
            host_leave_club_fl.setVisibility(View.VISIBLE);
            host_leave_club_fl.setOnClickListener(this);
        }
        findViewById(R.id.host_iv_back).setOnClickListener(this);
        mListenerWrapper = new ClubStatusChangeListenerWrapper() {
            @Override
            public void onClubRoleChanged(long clubId, int newRole) {
                // Events for other clubs are ignored; dropping to guest in this club closes the
                // screen.
                if (clubId == mClubId && newRole == RoleType.GUEST.getValue()) {
                    finishFragment();
                }
            }

            @Override
            public void onClubInviteRecordsChanged(long clubId, int count) {
                if (clubId != mClubId) return;
                // Badge rules: 1 to 99 shows the number at size 10, 100 or more shows "99+" at
                // size 8 (150 shows "99+"), and zero or less hides it with INVISIBLE.
                if (count > 0) {
                    mIssuesTv.setVisibility(View.VISIBLE);
                    if (count >= 100) {
                        mIssuesTv.setText("99+");
                        mIssuesTv.setTextSize(8);
                    } else {
                        mIssuesTv.setText(String.valueOf(count));
                        mIssuesTv.setTextSize(10);
                    }
                } else {
                    mIssuesTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClubDetailInfoChanged(long clubId) {
                if (mClubId == clubId) {
                    requestClubIntro();
                }
            }
        };
        ClubStatusChangeManager.addStatusChangeListener(mListenerWrapper);
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper drops repeated quick taps before any branch runs.
        if (!OneClickHelper.getInstance().onClick(v)) return;
        int i = v.getId();
        if (i == R.id.main_edit_fl) {
            // While the detail has not arrived, mClubInfo is null and the editor opens without the
            // status check.
            if (mClubInfo != null && mClubInfo.getClubStatus() == CLUB_STATUS_CREATE) {
                showWarning();
                return;
            }
            startFragment(CreateClubFragment.newInstance(2, mClubId));

        } else if (i == R.id.host_iv_back) {
            finishFragment();

        } else if (i == R.id.host_manage_log_fl) {
            // 管理日志
            startFragment(ClubManageHistoryFragment.newInstance(mClubId));

        } else if (i == R.id.host_issues_to_handle_fl) {
            // 邀请记录
            startFragment(ClubInviteRecordsFragment.newInstance(mClubId));

        } else if (i == R.id.host_manage_follower_fl) {
            // 粉丝管理
            startFragment(ClubMemberListFragment.newInstance(mClubId, true, mClubInfo != null ? RoleType.fromValue(mClubInfo.getRoleType()) : RoleType.MEMBER));

        } else if (i == R.id.host_manage_member_fl) {
            // 成员管理
            startFragment(ClubMemberListFragment.newInstance(mClubId, false, mClubInfo != null ? RoleType.fromValue(mClubInfo.getRoleType()) : RoleType.GUEST));

        } else if (i == R.id.host_leave_club_fl) {
            // 退出麦圈
            showLeaveClubConfirm();
        }
    }

    private void showLeaveClubConfirm() {
        new DialogBuilder<>(mActivity).setMessage("是否确认退出麦圈？").setOkBtn("确定", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // No callback is passed, so this fragment does not handle the result here; only
                // the role listener in initUi can close it.
                MainHomeRequestM.requestLeaveClub(mClubId);
            }
        }).setCancelBtn("取消").showConfirm();
    }

    private void showWarning() {
        new DialogBuilder<>(mActivity).
                setTitle("麦圈资料正在审核中").setMessage("上一次提交的资料修改申请正在审核中，请稍后再试").
                setOkBtn("确定").showWarning();

    }

    @Override
    protected void loadData() {
        requestClubIntro();
        MainHomeRequestM.requestInvitationTodoCount(mClubId);
    }

    private void requestClubIntro() {
        MainHomeRequestM.queryClubDetailInfo(mClubId, new IDataCallBack<ClubUpdateInfo>() {
            @Override
            public void onSuccess(ClubUpdateInfo object) {
                if (!canUpdateUi()) {
                    return;
                }
                // The result is applied after the page animation. The edit entry appears only when
                // the server reports the owner role, whatever mIsOwner says.
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mClubInfo = object;
                        if (mClubInfo != null) {
                            mStatusTv.setVisibility(mClubInfo.getClubStatus() == CLUB_STATUS_CREATE ? View.VISIBLE : View.INVISIBLE);
                            mEditLayout.setVisibility(mClubInfo.getRoleType() == RoleType.OWNER.getValue() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                // Shows the server message, or the error code when the message is empty.
                NotifyBar.showToast("请求麦圈信息失败:" + (TextUtils.isEmpty(s) ? i + "" : s));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initUi so the listener stops getting events once the
        // views it updates are gone.
        ClubStatusChangeManager.removeStatusChangeListener(mListenerWrapper);
    }
}
