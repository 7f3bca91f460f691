/*
 * Binds ChUserInfo rows for picking people and keeps the chosen ones in one list, keyed by uid.
 * convert draws the avatar, the online dot, the name and the status text, then ties a checkbox to
 * the selection. A tap on the row and a tap on the checkbox both go through the checkbox's change
 * listener, which adds or removes the person. After each change, the registered
 * IOnChooseDataChangeListener gets the live selection list. Selection is held apart from the data
 * list, so rebinding a row restores its checkbox from it.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.constant.Constants;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人adapter
 */
public class ChoosePeopleListAdapter extends BaseRecyclerAdapter<ChUserInfo> {
    /**
     * Rows whose robotType equals this value show a fixed helper image instead of the user's
     * avatar.
     */
    final int ROBOT_TYPE = 2;
    private IOnChooseDataChangeListener mOnChooseDataChangeListener;
    /**
     * Holds the chosen people. getChoosePeopleList and the change callback hand out this same
     * instance, not a copy.
     */
    private final ArrayList<ChUserInfo> mChoosePeopleList = new ArrayList<>();
    protected Drawable mOnlineDrawable;
    protected Drawable mOfflineDrawable;

    public ChoosePeopleListAdapter(Context ctx, List<ChUserInfo> dataList) {
        super(ctx, dataList);
        // With 1dp as the unit, each dot gets a 2dp white ring. The 100dp corner radius is far
        // larger than the view, so the dot is drawn as a circle.
        int lineWidth = BaseUtil.dp2px(mContext, 1);
        mOnlineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(lineWidth * 2, Color.WHITE)
                .color(AppColors.parseColor("#5bc46c"))
                .cornerRadius(lineWidth * 100)
                .build();
        mOfflineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(lineWidth * 2, Color.WHITE)
                .color(AppColors.parseColor("#DFEED1"))
                .cornerRadius(lineWidth * 100)
                .build();
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.chitchat_item_choose_people;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ChUserInfo item, int position) {
        UserNameImageView avatar = (UserNameImageView) holder.getView(R.id.chitchat_iv_avatar);
        if (item.robotType == ROBOT_TYPE) {
            avatar.setImageResource(R.drawable.static_helper_graphic);
        } else {
            avatar.displayUserInfo(item.avatar, item.realName);
        }
        ImageView ivStatus = (ImageView) holder.getView(R.id.chitchat_iv_status);
        // A user counts as online when status is 1, or when the uid is above
        // Constants.ASSISTANT_ID whatever the status.
        if (item.status == 1 || item.uid > Constants.ASSISTANT_ID) {
            ivStatus.setBackground(mOnlineDrawable);
        } else {
            ivStatus.setBackground(mOfflineDrawable);
        }

        TextView tvRealName = (TextView) holder.getView(R.id.chitchat_tv_real_name);
        tvRealName.setText(item.realName);
        TextView tvStatus = (TextView) holder.getView(R.id.chitchat_tv_status);
        tvStatus.setText(item.statusDesc);
        CheckBox cbSelect = (CheckBox) holder.getView(R.id.chitchat_cb_select);
        // Read before the listener is attached, so the checkbox state comes from the uid list and
        // not from the recycled view.
        boolean isSelected = findPeopleFromChooseListByUid(item.uid) != null;
        // The listener is replaced before setChecked runs, so a state change during rebinding goes
        // to the current item's listener. The old row's listener never sees it and cannot drop the
        // previous person.
        cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChUserInfo userInfo = findPeopleFromChooseListByUid(item.uid);
            if (isChecked) {
                // A rebind can call this with the person already chosen, and the uid check stops a
                // duplicate from being added.
                if (userInfo == null) {
                    mChoosePeopleList.add(item);
                }
            } else {
                // Removes the stored instance found by uid, so it works even when item is a
                // different object with the same uid.
                mChoosePeopleList.remove(userInfo);
            }
            if (mOnChooseDataChangeListener != null) {
                mOnChooseDataChangeListener.onChooseDataChange(mChoosePeopleList);
            }
        });
        cbSelect.setChecked(isSelected);
        // Sends taps on the whole row to onClick.
        setClickListener(holder.getConvertView(), item, holder, position);
    }

    @Override
    protected void onClick(View v, ChUserInfo item, int position, CommonRecyclerViewHolder holder) {
        CheckBox cbSelect = (CheckBox) holder.getView(R.id.chitchat_cb_select);
        // toggle fires the checkbox listener, so a row tap updates the selection the same way a
        // direct checkbox tap does.
        cbSelect.toggle();
    }

    public void setOnChooseDataChangeListener(IOnChooseDataChangeListener onChooseListener) {
        this.mOnChooseDataChangeListener = onChooseListener;
    }

    public interface IOnChooseDataChangeListener {
        /**
         * 选人修改时，触发回调，回执已经选择好的人的数据始终
         *
         * @param mChoosePeopleList 被选择好的人
         */
        void onChooseDataChange(List<ChUserInfo> mChoosePeopleList);
    }

    public List<ChUserInfo> getChoosePeopleList() {
        return mChoosePeopleList;
    }

    /**
     * Linear scan that returns the first chosen person with a matching uid, or null.
     */
    private ChUserInfo findPeopleFromChooseListByUid(long uid) {
        for (ChUserInfo userInfo : mChoosePeopleList) {
            if (uid == userInfo.uid) {
                return userInfo;
            }
        }
        return null;
    }
}
