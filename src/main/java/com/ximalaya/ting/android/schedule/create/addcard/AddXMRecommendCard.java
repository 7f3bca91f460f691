/*
 * Wraps the recommend-this-schedule checkbox row. update seeds it from the model or checks it for
 * a new schedule, and from then on each toggle tells the fragment to enable or disable its
 * club-members-only option, while disableXMRecommendFunction lets the fragment dim and lock this
 * row in turn.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

public class AddXMRecommendCard extends BaseItemCard implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckBox;
    private View mRoot;
    private View mXMRecommendCard;


    public AddXMRecommendCard(CreateScheduleFragment fragment) {
        super(fragment);
        mCheckBox = (CheckBox) fragment.findViewById(R.id.main_xm_recommend_cb);
        mRoot = fragment.findViewById(R.id.main_chit_xm_recommend_ll);
        mXMRecommendCard = fragment.findViewById(R.id.main_chit_xm_recommend_card);
        // Tapping the row only explains, by toast, that recommending is off while the club-members
        // option is checked.
        mRoot.setOnClickListener(v -> {
            if(mCreateScheduleFragment.isClubMemberChecked()){
                ToastManager.showToast("非公开房间不能允许被推荐");
            }
        });
    }

    public boolean getXMRecommendChecked() {
        boolean isSelect = false;
        // A hidden row falls back to the model's recommendEnabled, and with no model reports
        // false.
        if(getVisibility() == View.VISIBLE){
            //如果可见，则取checkBox选中值；
            isSelect =  mCheckBox != null && mCheckBox.isChecked();
        }else {
            if (mScheduleModel != null) {
                //如果不可见，则取预告详情 是否可推荐值
                isSelect =  mScheduleModel.recommendEnabled;
            }
        }
        return isSelect;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCreateScheduleFragment.disableCanClubMemberOnly(isChecked);
    }

    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }

    public int getVisibility() {
        return mRoot.getVisibility();
    }

    public void update() {
        if (mScheduleModel != null) {
            mCheckBox.setChecked(mScheduleModel.recommendEnabled);
        } else {
            // A new schedule defaults to recommended.
            mCheckBox.setChecked(true);
        }
        // Attached after seeding, so the first update does not call the fragment; a later update
        // with the listener already in place does.
        mCheckBox.setOnCheckedChangeListener(this);
    }

    public void disableXMRecommendFunction(boolean canDisable) {
        if(canDisable){
            // Locking keeps the current checked state, blocks taps on the checkbox and draws the
            // card at half opacity.
            mXMRecommendCard.setAlpha(0.5f);
            mCheckBox.setClickable(false);
        }else{
            mXMRecommendCard.setAlpha(1f);
            mCheckBox.setClickable(true);
        }
    }
}
