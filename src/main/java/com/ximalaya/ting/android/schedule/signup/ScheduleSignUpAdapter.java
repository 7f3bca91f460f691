/*
 * Binds each sign-up row: avatar, name, friendly sign-up time, reason text and an agree button.
 * Before layout, the reason is measured against a fixed width, and the line count is cached on the
 * item model. Items longer than three lines are shown collapsed, with an expand control. The
 * expanded flag is also kept on the model, so the row keeps its state when it is rebound. A rebind
 * with an Integer payload only redraws the agree button. The mCanSignUpNow flag is set by the list
 * fragment and decides how unapproved buttons look and what the approve request is sent with.
 */
package com.ximalaya.ting.android.schedule.signup;

import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.util.TimeUtil;
import com.calvotix.ting.android.host.util.XmTextUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.ScheduleRequest;

import java.util.List;

public class ScheduleSignUpAdapter extends BaseRecyclerAdapter<ScheduleSignUpItemModel> {

    private boolean mCanSignUpNow = true;
    private final ScheduleSignUpListFragment mFragment;
    /**
     * The width available to the reason text is the screen width minus 159dp. It is used to count
     * lines before the view has been measured.
     */
    private final int MESSAGE_TEXT_VIEW_WIDTH;

    public ScheduleSignUpAdapter(ScheduleSignUpListFragment fragment, List<ScheduleSignUpItemModel> dataList) {
        super(fragment.getContext(), dataList);
        mFragment = fragment;
        MESSAGE_TEXT_VIEW_WIDTH = BaseUtil.getScreenWidth(fragment.getContext()) - BaseUtil.dp2px(fragment.getContext(), 159);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_item_schedule_sign_up;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ScheduleSignUpItemModel item, int position) {
        UserNameImageView ivCover = holder.getView(R.id.iv_cover);
        ivCover.displayUserInfo(item.getSmallLogo(), item.getRealName());
        holder.setText(R.id.main_tv_real_name, item.getRealName());
        holder.setText(R.id.main_tv_time, TimeUtil.getFriendlyTimeStr(item.getSignUpTime()));
        TextView tvMessage = holder.getView(R.id.main_tv_message);
        TextView tvExpandMore = holder.getView(R.id.main_tv_expand_more);
        if (item.isContentExpanded()) {
            tvMessage.setMaxLines(Integer.MAX_VALUE);
            tvExpandMore.setVisibility(View.GONE);
        } else {
            int lines = item.getContentLines();
            // A negative count means the text has not been measured yet, since the model starts at
            // -1. The measured value is stored, so each item is measured only once.
            if (item.getContentLines() < 0) {
                lines = XmTextUtil.getTextLinesInAdvance(tvMessage,
                        MESSAGE_TEXT_VIEW_WIDTH,
                        item.getSignUpReason());
                item.setContentLines(lines);
            }
            // With three lines or fewer there is nothing to expand. Longer texts are capped at
            // three lines, and the toggle is wired to expand them.
            if (lines <= 3) {
                tvExpandMore.setVisibility(View.GONE);
            } else {
                tvMessage.setMaxLines(3);
                tvExpandMore.setVisibility(View.VISIBLE);
                setClickListener(tvExpandMore, item, holder, position);
            }
        }
        // 设置文本内容
        tvMessage.setText(item.getSignUpReason());
        TextView btnAgree = holder.getView(R.id.main_tv_agree);
        // Status 1 always shows the selected agreed state. Any other status is also shown as
        // selected when approving is currently off, so the selected look means either already
        // agreed or not able to agree.
        if (item.getSignUpStatus() == 1) {
            // 已同意
            btnAgree.setText("已同意");
            btnAgree.setSelected(true);
        } else {
            // 未同意
            btnAgree.setText("同意");
            btnAgree.setSelected(!mCanSignUpNow);
        }
        // Both the whole row and the button go to the same onClick, which tells them apart by view
        // id.
        setClickListener(holder.getConvertView(), item, holder, position);
        setClickListener(btnAgree, item, holder, position);
    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list falls back to the full convert bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        for (Object obj : payloads) {
            // Only Integer payloads are handled, and only while the position is still inside the
            // data. The status is written back to the model so that a later full bind shows the
            // same state.
            if (obj instanceof Integer && position < mDatas.size()) {
                ScheduleSignUpItemModel item = mDatas.get(position);
                Integer status = (Integer) obj;
                item.setSignUpStatus(status);
                TextView btnAgree = holder.getView(R.id.main_tv_agree);
                if (status == 1) {
                    // 已同意
                    btnAgree.setText("已同意");
                    btnAgree.setSelected(true);
                } else {
                    // 未同意
                    btnAgree.setText("同意");
                    btnAgree.setSelected(!mCanSignUpNow);
                }
            }
        }
    }

    @Override
    protected void onClick(View v, ScheduleSignUpItemModel item, int position, CommonRecyclerViewHolder holder) {
        if (v.getId() == R.id.main_tv_expand_more) {
            TextView tvMessage = holder.getView(R.id.main_tv_message);
            TextView tvExpandMore = holder.getView(R.id.main_tv_expand_more);
            // Setting the flag on the model keeps the row expanded after it is recycled and
            // rebound.
            item.setContentExpanded(true);
            tvMessage.setMaxLines(Integer.MAX_VALUE);
            tvExpandMore.setVisibility(View.GONE);
        } else if (v.getId() == R.id.main_tv_agree) {
            // 同意报名
            if (item.getSignUpStatus() == 0) {
                ScheduleRequest.approveScheduleSignUp(item.getSignUpId(), mCanSignUpNow, null);
            }
        } else {
            // 点击条目跳转个人主页
            if (item.getUid() > 0) {
                mFragment.startFragment(UserInfoFragment.newInstance(item.getUid()));
            }
        }
    }

    /**
     * Only stores the flag. Rows already bound change only after the caller rebinds them.
     */
    public void setCanSignUpNow(boolean canSignUpNow) {
        mCanSignUpNow = canSignUpNow;
    }

    public boolean isCanSignUpNow() {
        return mCanSignUpNow;
    }
}
