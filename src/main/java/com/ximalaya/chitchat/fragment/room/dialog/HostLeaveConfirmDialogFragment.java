/*
 * Bottom-sheet dialog shown when a host leaves a room, picking its title and action rows from
 * three counts (hosts, speakers, total people) passed in the arguments bundle. newInstance stores
 * the counts, initFromArguments reads them back, and onViewCreated sets the title and then calls
 * showChoices, which fills the choice container with rows built by createCommonItem. Each row runs
 * the Runnable registered through the matching setter, if there is one, and then dismisses the
 * dialog. The Runnables are cleared in onDestroyView.
 */
package com.ximalaya.chitchat.fragment.room.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.main.R;

public class HostLeaveConfirmDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * The three counts are the only state kept in arguments; together they decide both the title
     * text and which rows showChoices adds.
     */
    private int mHostCount;
    private int mSpeakerCount;
    private int mTotalCount;
    private LinearLayout mChoiceContainer;
    /**
     * Optional actions for the rows; when one is null, its row only dismisses the dialog.
     */
    private Runnable mInviteFriendCallback;
    private Runnable mShareCallback;
    private Runnable mEndRoomCallback;
    private Runnable mCommonLeaveCallback;


    /**
     * The keys written here must match the ones initFromArguments reads.
     */
    public static HostLeaveConfirmDialogFragment newInstance(int hostCount, int speakerCount, int totalCount) {
        Bundle args = new Bundle();
        args.putInt("hostCount", hostCount);
        args.putInt("speakerCount", speakerCount);
        args.putInt("totalCount", totalCount);
        HostLeaveConfirmDialogFragment fragment = new HostLeaveConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle args) {
        // A missing key reads as 0 from Bundle.getInt. For example, with all three counts at 0 the
        // dialog gets the generic title and only the close-room row.
        mHostCount = args.getInt("hostCount");
        mSpeakerCount = args.getInt("speakerCount");
        mTotalCount = args.getInt("totalCount");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = (TextView) findViewById(R.id.chitchat_tv_title);
        String title;
        // Order matters: the single-person case is checked first, so hosts=1, speakers=0, total=1
        // gets the first title, not the second.
        if (mTotalCount == 1) {
            title = "离开将会结束房间，要不再等等？小伙伴们也许正在路上";
        } else if (mHostCount == 1 && mSpeakerCount == 0) {
            title = "麦上只有你一人，离开将会解散房间";
        } else {
            title = "请选择离开当前房间的方式：";
        }
        tvTitle.setText(title);
        // Only the single-person title is left-aligned; every other title is centred.
        tvTitle.setGravity(mTotalCount == 1 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

        mChoiceContainer = (LinearLayout) findViewById(R.id.chitchat_layout_choices);
        // mChoiceContainer must be set before showChoices, because createCommonItem reads its
        // child count to decide margins.
        showChoices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the caller's actions together with the view, so the fragment holds no references
        // to them after this point.
        mInviteFriendCallback = null;
        mShareCallback = null;
        mEndRoomCallback = null;
        mCommonLeaveCallback = null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.chitchat_dialog_host_leave_confirm;
    }

    @Override
    public boolean isExpandedOnStart() {
        // The sheet opens fully expanded rather than peeking.
        return true;
    }

    public void setInviteFriendCallback(Runnable inviteFriendCallback) {
        mInviteFriendCallback = inviteFriendCallback;
    }

    public void setShareCallback(Runnable shareCallback) {
        mShareCallback = shareCallback;
    }

    public void setEndRoomCallback(Runnable endRoomCallback) {
        mEndRoomCallback = endRoomCallback;
    }

    public void setCommonLeaveCallback(Runnable commonLeaveCallback) {
        mCommonLeaveCallback = commonLeaveCallback;
    }

    private void showChoices() {
        // Picks one of three layouts. With total=1 the host gets invite and share rows plus the
        // stub's end and cancel actions. With more than one host there are two rows. Otherwise
        // there is an optional transfer row and a close row.
        if (mTotalCount == 1) {
            //快去呼叫小伙伴：
            TextView tvAskHelpTitle = new TextView(mContext);
            tvAskHelpTitle.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_bbbbbb));
            tvAskHelpTitle.setTextSize(12);
            tvAskHelpTitle.setText("快去呼叫小伙伴：");
            // The plain label goes in first, so both invite rows after it get the 12dp top margin
            // from createCommonItem.
            mChoiceContainer.addView(tvAskHelpTitle);
            //呼叫朋友
            TextView tvCallFriend = (TextView) createCommonItem(R.drawable.live_chit_ic_invite_friend, "邀请MyClub的好友",
                    ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(mContext, R.color.host_131313),
                    v -> {
                        if (null != mInviteFriendCallback) {
                            mInviteFriendCallback.run();
                        }
                        dismiss();
                    });
            mChoiceContainer.addView(tvCallFriend);

            mChoiceContainer.addView(createCommonItem(R.drawable.host_ic_room_share, "分享话题，邀请朋友加入",
                    ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(mContext, R.color.host_131313),
                    v -> {
                        if (null != mShareCallback) {
                            mShareCallback.run();
                        }
                        dismiss();
                    }));


            // The bottom end-room and cancel actions exist only in this branch; in the other
            // branches the stub stays uninflated.
            ViewStub vsStubBottomActions = (ViewStub) findViewById(R.id.chitchat_vs_bottom_actions);
            View bottomActions = vsStubBottomActions.inflate();
            View tvEndRoom = bottomActions.findViewById(R.id.chitchat_tv_end_room);
            tvEndRoom.setOnClickListener(v -> {
                if (null != mEndRoomCallback) {
                    mEndRoomCallback.run();
                }
                dismiss();
            });

            View tvCancel = bottomActions.findViewById(R.id.chitchat_tv_cancel);
            // Cancel runs no callback; it only dismisses.
            tvCancel.setOnClickListener(v -> dismiss());
        } else if (mHostCount > 1) {
            //多个主播，悄悄离开&结束房间
            mChoiceContainer.addView(createCommonItem(0, getString(R.string.main_chitchat_room_leave_quietly),
                    ContextCompat.getColor(mContext, R.color.host_main_color_purple),
                    ContextCompat.getColor(mContext, R.color.host_white),
                    v -> {
                        if (null != mCommonLeaveCallback) {
                            mCommonLeaveCallback.run();
                        }
                        dismiss();
                    }));
            // With several hosts, the purple leave-quietly row runs the common-leave action, and
            // this close row runs the end-room action.
            mChoiceContainer.addView(createCommonItem(0, getString(R.string.main_chitchat_room_close_room),
                    ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(mContext, R.color.host_131313),
                    v -> {
                        if (null != mEndRoomCallback) {
                            mEndRoomCallback.run();
                        }
                        dismiss();
                    }));
        } else {
            //只有一个主播，但是有听众掉麦上了
            if (mSpeakerCount > 0) {
                // The transfer row is added only when at least one speaker is on the mic. For
                // example, hosts=1, speakers=2 gives transfer plus close, while hosts=1,
                // speakers=0 gives only close, which matches the second title.
                mChoiceContainer.addView(createCommonItem(0, getString(R.string.main_chitchat_room_leave_transfer),
                        ContextCompat.getColor(mContext, R.color.host_main_color_purple),
                        ContextCompat.getColor(mContext, R.color.host_white),
                        v -> {
                            if (null != mCommonLeaveCallback) {
                                mCommonLeaveCallback.run();
                            }
                            dismiss();
                        }));
            }
            mChoiceContainer.addView(createCommonItem(0, getString(R.string.main_chitchat_room_close_room),
                    ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(mContext, R.color.host_131313),
                    v -> {
                        if (null != mEndRoomCallback) {
                            mEndRoomCallback.run();
                        }
                        dismiss();
                    }));
        }
    }

    /**
     * Builds one full-width rounded row as a single TextView. An icon of 0 means a centred label
     * with no drawable; a non-zero icon shows the drawable on the left of vertically centred text.
     */
    private View createCommonItem(int icon, String title, int bgColor, int txtColor, View.OnClickListener onClickListener) {
        TextView textView = new TextView(mContext);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Only rows after the first child get a top gap, so the first row sits flush with the
        // container top.
        if (mChoiceContainer.getChildCount() > 0) {
            params.topMargin = BaseUtil.dp2px(12);
        }
        textView.setLayoutParams(params);
        textView.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .color(bgColor)
                .cornerRadius(BaseUtil.dp2px(12))
                .build());
        textView.setGravity(icon == 0 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        int paddingHorizontal = BaseUtil.dp2px(16);
        int paddingVertical = BaseUtil.dp2px(10);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablePadding(BaseUtil.dp2px(8));
        // A resource id of 0 sets no left drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setTextColor(txtColor);
        textView.setTextSize(14);
        textView.setText(title);
        textView.setOnClickListener(onClickListener);
        return textView;
    }
}
