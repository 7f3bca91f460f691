/*
 * Manages the club row of the schedule form. It shows the chosen club's name, opens a club chooser
 * through the main router, and takes the chosen ClubInfo back in onFinishCallback. When the user
 * owns or administers that club, it requests the club's remaining invitation quota and shows the
 * invite row and the members-only option; otherwise it hides them. The invite row views are the
 * same ids that AddInviteCard looks up, so both cards write to them. The members-only box and the
 * fragment's recommendation switch exclude each other through onCheckedChanged and
 * disableClubMemberFunction.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment;

public class AddClubCard extends BaseItemCard implements View.OnClickListener, IFragmentFinish,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The selected club, or null when none is chosen or the chooser returned an id of zero or
     * less.
     */
    protected ClubInfo mClubInfo;
    /**
     * When true, tapping the club row only shows a toast, because a schedule that already exists
     * keeps its club.
     */
    private boolean isInEdit = false;
    protected TextView mClubName;

    protected RelativeLayout mInviteRl;
    protected Space mClubSpace;
    protected TextView mClubDecTv;
    protected TextView mInviteCount;

    //增加仅俱乐部成员选项
    private View mOnlyClubMemberCard;
    private CheckBox mOnlyClubMemberCb;

    public AddClubCard(CreateScheduleFragment createScheduleFragment) {
        super(createScheduleFragment);
        mClubName = createScheduleFragment.findViewById(R.id.main_chit_schedule_club);
        mInviteRl = createScheduleFragment.findViewById(R.id.main_chit_invite_ll);
        mClubSpace = createScheduleFragment.findViewById(R.id.main_chit_space);
        mClubDecTv = createScheduleFragment.findViewById(R.id.main_chit_tv_dec);
        mInviteCount = createScheduleFragment.findViewById(R.id.main_chit_invite_tv);

        mOnlyClubMemberCard = createScheduleFragment.findViewById(R.id.main_chit_only_club_member_ll);
        mOnlyClubMemberCb = createScheduleFragment.findViewById(R.id.main_only_club_member_cb);
        // The listener also fires when setChecked changes the state from code, so update and
        // disableClubMemberFunction push their value into the recommendation switch as well.
        mOnlyClubMemberCb.setOnCheckedChangeListener(this);
        // If recommendation is enabled, tapping the members-only row only explains by toast that
        // recommended rooms must be public. disableClubMemberFunction has already made the box
        // itself unclickable.
        mOnlyClubMemberCard.setOnClickListener(view -> {
            if (mCreateScheduleFragment.isXMRecommendEnable()) {
                ToastManager.showToast("允许被推荐的房间必须是公开房");
            }
        });

        View clubLayout = createScheduleFragment.findViewById(R.id.main_chit_schedule_club_layout);
        clubLayout.setOnClickListener(this);
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
    }

    @Override
    public BaseItemCard setScheduleModel(ScheduleModel model) {
        // A model without a club leaves any club chosen earlier in place.
        if (model != null && model.clubInfo != null) {
            mClubInfo = model.clubInfo;
            mClubName.setText(model.clubInfo.name);
        }
        return super.setScheduleModel(model);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.main_chit_schedule_club_layout) {
            if (isInEdit) {
                NotifyBar.showFailToast("已创建的预告无法更改麦圈哦，建议新建一个预告");
            } else {
                try {
                    // The chooser gets the current club id, or 0 when none is chosen. It reports
                    // back through onFinishCallback because this card is registered as the finish
                    // callback. Any routing failure is printed and swallowed, and the selection
                    // stays unchanged.
                    IMainFragmentAction fragmentAction = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction();
                    BaseFragment2 fragment = fragmentAction.newChooseClubFragment(mClubInfo != null ? mClubInfo.clubId : 0);
                    fragment.setCallbackFinish(this);
                    FragmentStarter.startFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void update() {
        // For owners and admins the box is restored from the model's clubExclusive, which through
        // the check listener also sets the recommendation switch.
        if (null != mClubInfo && (mClubInfo.roleType == ClubInfo.ROLE_TYPE_OWNER || mClubInfo.roleType == ClubInfo.ROLE_TYPE_ADMIN)) {
            mOnlyClubMemberCard.setVisibility(View.VISIBLE);
            if (null != mScheduleModel) {
                mOnlyClubMemberCb.setChecked(mScheduleModel.clubExclusive);
            }
        } else {
            mOnlyClubMemberCard.setVisibility(View.GONE);
        }
    }

    public long getClubId() {
        return mClubInfo != null ? mClubInfo.clubId : 0;
    }

    @Override
    public void onFinishCallback(Class<?> fragmentClass, int requestCode, Object... result) {
        // A result that is empty or not a ClubInfo is ignored. A club whose id is 0 or less clears
        // the selection in the else branch below.
        if (result != null && result.length > 0 && result[0] instanceof ClubInfo) {
            mClubInfo = (ClubInfo) result[0];
            if (mClubInfo != null && mClubInfo.clubId > 0) {
                mClubName.setText(mClubInfo.name);
                if (mClubInfo.roleType == ClubInfo.ROLE_TYPE_OWNER || mClubInfo.roleType == ClubInfo.ROLE_TYPE_ADMIN) {
                    // The invite row is not shown here. It appears only when the quota request in
                    // getInviteCount succeeds for this same club.
                    int clubId = (int) mClubInfo.clubId;
                    getInviteCount(clubId);
                    mOnlyClubMemberCard.setVisibility(View.VISIBLE);
                    // If recommendation is already on, the new members-only box is cleared and
                    // locked at once.
                    disableClubMemberFunction(mCreateScheduleFragment.isXMRecommendEnable());
                } else {
                    mInviteRl.setVisibility(View.GONE);
                    mClubDecTv.setVisibility(View.GONE);
                    mClubSpace.setVisibility(View.VISIBLE);
                    mOnlyClubMemberCard.setVisibility(View.GONE);
                }
            } else {
                mClubInfo = null;
                mClubName.setText("");

                mInviteRl.setVisibility(View.GONE);
                mClubDecTv.setVisibility(View.GONE);
                mClubSpace.setVisibility(View.VISIBLE);
                mOnlyClubMemberCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The row's visibility, set by update and onFinishCallback, serves as the record of whether
     * the option applies.
     */
    public boolean isCanClubMemberEnable() {
        return mOnlyClubMemberCard.getVisibility() == View.VISIBLE;
    }

    /**
     * While the option is hidden, the model's stored value is returned, so an unchanged schedule
     * keeps its setting. With no model the result is false.
     */
    public boolean isClubMemberChecked() {
        if (isCanClubMemberEnable()) {
            return mOnlyClubMemberCb.isChecked();
        }else if (mScheduleModel != null){
            return mScheduleModel.clubExclusive;
        }
        return false;
    }

    /**
     * Disabling unchecks the box, which through the check listener re-enables recommendation if
     * the box was checked. Enabling restores opacity and clickability but leaves the box
     * unchecked.
     */
    public void disableClubMemberFunction(boolean isDisabled) {
        if (isDisabled) {
            mOnlyClubMemberCard.setAlpha(0.5f);
            mOnlyClubMemberCb.setChecked(false);
            mOnlyClubMemberCb.setClickable(false);
        }else {
            mOnlyClubMemberCard.setAlpha(1f);
            mOnlyClubMemberCb.setClickable(true);
        }
    }

    private void getInviteCount(int id) {
        CommonRequestM.getQuota(id, new IDataCallBack<CommonResponse<Integer>>() {
            @Override
            public void onSuccess(CommonResponse<Integer> response) {
                if (!canUpdateUi()) {
                    return;
                }
                // Drops stale replies. If the user picked another club, or cleared it, while the
                // request was running, the reply for the old id is ignored.
                if (mClubInfo == null || (int) mClubInfo.clubId != id) {
                    return;
                }
                mInviteRl.setVisibility(View.VISIBLE);
                mClubDecTv.setVisibility(View.VISIBLE);
                mClubSpace.setVisibility(View.GONE);
                Integer inviteLeft = response.getData();
                // The count is stored in the fragment, where AddInviteCard reads it before it
                // allows invites to be turned on.
                mCreateScheduleFragment.setInviteRemainCount(inviteLeft);
                mInviteCount.setText("剩余邀请码：" + inviteLeft);
                // On the edit screen, moving away from the schedule's original club turns invites
                // off, and moving back restores the model's inviteEnable. For example, with
                // original club 12 and invites on, picking 40 calls refreshInvite(false), and
                // picking 12 again calls refreshInvite(true).
                if (mCreateScheduleFragment instanceof EditScheduleFragment) {
                    //编辑的情况下，如果切换club id, 要取消invite状态
                    if (mScheduleModel != null && mScheduleModel.clubInfo != null) {
                        if (mScheduleModel.clubInfo.clubId == id) {
                            ((EditScheduleFragment) mCreateScheduleFragment).refreshInvite(mScheduleModel.inviteEnable);
                        } else {
                            ((EditScheduleFragment) mCreateScheduleFragment).refreshInvite(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed request leaves the invite row as it was and only shows a toast asking
                // the user to retry.
                NotifyBar.showFailToast("获取邀请码数量失败，请重试");
            }
        });
    }

    /**
     * Passes the new state to disableXMRecommendFunction, the counterpart of
     * disableClubMemberFunction.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCreateScheduleFragment.disableXMRecommendFunction(isChecked);
    }
}
