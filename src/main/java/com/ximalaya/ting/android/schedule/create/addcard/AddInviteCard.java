/*
 * Controls the invite-code checkbox row, sharing the row, description and spacer views with
 * AddClubCard. Turning invites on is refused when the fragment's remaining count is zero or less.
 * The one exception is on the edit screen, where the first check that restores an already enabled
 * schedule is let through.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment;

public class AddInviteCard extends BaseItemCard implements CompoundButton.OnCheckedChangeListener {
    private TextView mTvInvite;
    private CheckBox mCheckBox;
    private RelativeLayout mRoot;
    protected Space mClubSpace;
    protected TextView mClubDecTv;
    /**
     * Stays true until the edit screen's first restoring check has been let through.
     * refreshCheckBox resets it to the value being applied.
     */
    private boolean firstChange = true;

    public AddInviteCard(CreateScheduleFragment f) {
        super(f);
        mCheckBox = f.findViewById(R.id.main_chit_invite_cb);
        mTvInvite = f.findViewById(R.id.main_chit_invite_tv);
        mRoot = f.findViewById(R.id.main_chit_invite_ll);
        mClubSpace = f.findViewById(R.id.main_chit_space);
        mClubDecTv = f.findViewById(R.id.main_chit_tv_dec);
        mCheckBox.setOnCheckedChangeListener(this::onCheckedChanged);
    }

    /**
     * The spacer gets the opposite visibility of the invite row.
     */
    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
        mClubDecTv.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mClubSpace.setVisibility(View.GONE);
        }else {
            mClubSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update() {
        // Only owners and admins get the row. For other users nothing here is changed.
        if (mScheduleModel != null && mScheduleModel.clubInfo != null && (mScheduleModel.clubInfo.roleType == ClubInfo.ROLE_TYPE_OWNER || mScheduleModel.clubInfo.roleType == ClubInfo.ROLE_TYPE_ADMIN)) {
            mRoot.setVisibility(View.VISIBLE);
            mClubDecTv.setVisibility(View.VISIBLE);
            if (mScheduleModel.invitationInfo != null) {
                // The remaining count is stored before the setChecked below, because the check
                // listener tests that count.
                mCreateScheduleFragment.setInviteRemainCount(mScheduleModel.invitationInfo.getRemainNum());
                mTvInvite.setText("剩余邀请码：" + mScheduleModel.invitationInfo.getRemainNum());
            }
            mCheckBox.setChecked(mScheduleModel.inviteEnable);
        }
    }

    public boolean getCanInvite() {
        return mRoot.getVisibility() == View.VISIBLE ? true : false;
    }

    public boolean getInviteEnable() {
        return mCheckBox.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Lets the restore of a schedule that already had invites on pass once without the
            // quota check, so it is not unchecked when no codes remain.
            if (firstChange && mCreateScheduleFragment instanceof EditScheduleFragment) {
                if (mScheduleModel != null && mScheduleModel.inviteEnable) {
                    firstChange = false;
                    return;
                }
            }
            // Unchecking here runs this listener again with false, which does nothing.
            if (mCreateScheduleFragment.getInviteRemainCount() <= 0) {
                mCheckBox.setChecked(false);
                NotifyBar.showToast("这个麦圈没有邀请码了哦");
            }
        }
    }

    /**
     * refreshCheckBox(true) lets one check through on the edit screen if the model already has
     * invites on. refreshCheckBox(false) clears that exemption.
     */
    public void refreshCheckBox(boolean enable) {
        if (enable) {
            firstChange = true;
        }else {
            firstChange = false;
        }
        mCheckBox.setChecked(enable);
    }
}
