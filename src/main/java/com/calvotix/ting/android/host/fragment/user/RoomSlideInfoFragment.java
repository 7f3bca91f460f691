/*
 * Shows a chat-room user's profile as a slide-in dialog, with room actions such as applause,
 * invite to speak, mute, remove from the mic, make host, kick, report and block. newInstance packs
 * the room id, target uid, name, both role types and the mute flag into arguments, and onCreate
 * reads them back and logs an exposure trace. The overridden build hooks decide which buttons to
 * add by asking the IChatRoomActionListener, and each button hands its action to that listener.
 * The listener therefore has to be set through setActionListener before the buttons are built, or
 * the guarded checks hide those buttons. The applause count is shown first from a local cache and
 * then replaced by a server value.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.constant.Constants;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.listener.IChatRoomActionListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播间用户资料页
 */
public class RoomSlideInfoFragment extends SlideInfoFragment {

    private int mTargetUserRoleType;
    private int mMyRoleType;
    private IChatRoomActionListener mActionListener;
    private String mUserName;
    private long mUserId;
    private TextView inviteTextView;
    private boolean mTargetUserMuteType;
    private ImageView mIvPraise;
    private TextView mTvPraise;
    private int mRestPraiseCount;

    /**
     * The keys written here must match the ones onCreate reads. "room_id" has no reader in this
     * class, and mRoomId used below is an inherited field.
     */
    public static RoomSlideInfoFragment newInstance(long roomId, long uid, String userName, int myRoleType, int targetUserRoleType, boolean targetUserMuteType) {
        RoomSlideInfoFragment roomSlideInfoFragment = new RoomSlideInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("username", userName);
        bundle.putInt("targetUserRoleType", targetUserRoleType);
        bundle.putLong("room_id", roomId);
        bundle.putInt("myRoleType", myRoleType);
        bundle.putBoolean("targetUserMuteType", targetUserMuteType);
        roomSlideInfoFragment.setArguments(bundle);
        return roomSlideInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so mUserId stays 0, mUserName stays
        // null and both role types stay 0.
        if (getArguments() != null) {
            mUserId = getArguments().getLong("uid");
            mUserName = getArguments().getString("username");
            mTargetUserRoleType = getArguments().getInt("targetUserRoleType");
            mMyRoleType = getArguments().getInt("myRoleType");
            mTargetUserMuteType = getArguments().getBoolean("targetUserMuteType");
        }
        // robotType is sent as "2" when mUserId is greater than Constants.ASSISTANT_ID and "1"
        // otherwise, so a uid equal to it is reported as "1".
        new XMTraceApi.Trace()
                .setMetaId(35434)
                .setServiceId("dialogView")
                .put("currPage", "")
                .put("roomId", mRoomId + "")
                .put("robotType", (mUserId > Constants.ASSISTANT_ID.longValue() ? 2 : 1) + "")
                .createTrace();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // The host tag shows only if the listener was attached before initUi runs, because a null
        // listener skips this branch.
        if (mActionListener != null && mActionListener.isHost1(mTargetUserRoleType)) {
            mTvRealName.setCompoundDrawablePadding(BaseUtil.dp2px(mContext, 4));
            mTvRealName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_host_tag, 0, 0, 0);
        }
        // A long press copies the text "名字:<realName> uid:<uid>" to the clipboard. It returns
        // false, leaving the event unconsumed, until the user detail model has loaded.
        mIvUserAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mUserDetailModel == null) {
                    return false;
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                String format = String.format(Locale.US, "名字:%s uid:%d", mUserDetailModel.getRealName(), mUserId);
                ClipData data = ClipData.newPlainText("Label", format);
                // The confirmation toast appears only in debug builds, but the clipboard is
                // written in every build.
                if (ConstantsOpenSdk.isDebug) {
                    NotifyBar.showToast(format + " 已复制粘贴板");
                }
                cmb.setPrimaryClip(data);
                return true;
            }
        });
        // 弹框背景色带透明度
        ((View) mRootView.getParent()).setBackgroundColor(Color.parseColor("#88000000"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy the listener is dropped, so later clicks or async results cannot act on
        // the room, and every null-guarded check below returns false.
        mActionListener = null;
    }

    public void setActionListener(IChatRoomActionListener actionListener) {
        this.mActionListener = actionListener;
    }


    /**
     * 移除出麦
     */
    private boolean canRemoveSpeaker() {
        // A missing listener means no permission, so the matching button is never added.
        if (mActionListener != null) {
            return mActionListener.canRemoveSpeaker1(mTargetUserRoleType, mUserId);
        }
        return false;
    }

    /**
     * 是否设为主持人
     */
    private boolean canSetAsHost() {
        return mActionListener != null && mActionListener.canSetAsHost1(mTargetUserRoleType);
    }

    /**
     * 当前操作的目标用户是否可以被邀请上麦
     */
    private boolean canInviteSpeak() {
        return mActionListener != null && mActionListener.canInviteSpeak1(mTargetUserRoleType);
    }

    /**
     * 是否可以闭麦
     */
    private boolean canCloseSound() {
        return mActionListener != null && mActionListener.canCloseSound1(mTargetUserRoleType, mTargetUserMuteType, mUserId);
    }

    /**
     * 踢出
     */
    private boolean canRemoveOut() {
        return mActionListener.canRemoveOut1(mUserId);
    }

    @Override
    protected void addFirstLevelButton() {
        // The applause row is built only when a listener exists, the target's role type is 1 or 2,
        // and the target is not the current user.
        if (mActionListener != null && (mTargetUserRoleType == 1 || mTargetUserRoleType == 2) && mUserId != UserInfoManager.getUid()) {
            // The cached count is shown right away so the row is not empty while waiting. This
            // class only reads the key and never writes it. requestRestPraiseCount later
            // overwrites the in-memory value.
            mRestPraiseCount = MmkvCommonUtil.getInstance(mContext).getInt("key_rest_praise_count");

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtil.dp2px(getContext(), 40));
            layoutParams.bottomMargin = BaseUtil.dp2px(getContext(), 10);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12);
            mIvPraise = new ImageView(mContext);
            mIvPraise.setImageResource(R.drawable.host_ic_praise);
            linearLayout.addView(mIvPraise);
            mTvPraise = new TextView(mContext);
            mTvPraise.setPadding(BaseUtil.dp2px(2f), 0, 0, 0);
            mTvPraise.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
            mTvPraise.setTextSize(14);
            mTvPraise.setText("给TA鼓掌" + "(剩余" + mRestPraiseCount + "次" + ")");
            // With zero applause left, the icon drops to 50% opacity and the text to 20%. The row
            // stays clickable so the user gets the used-up toast.
            mIvPraise.setAlpha(mRestPraiseCount > 0 ? 1.0f : 0.5f);
            mTvPraise.setAlpha(mRestPraiseCount > 0 ? 1.0f : 0.2f);
            linearLayout.addView(mTvPraise);
            mLlBottomActionsContainer.addView(linearLayout);
            linearLayout.setOnClickListener(view -> {
                new XMTraceApi.Trace()
                        .setMetaId(35437)
                        .setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗")
                        .put("anchorId", mUserId + "")
                        .put("anchorName", mUserName)
                        .put("roomId", mRoomId + "")
                        .createTrace();

                // The decision uses whichever count is current, the cached one or the server one
                // if the request has already returned. For example, a cache of 3 with a server
                // reply of 0 shows the toast once the reply has arrived.
                if (mRestPraiseCount > 0) {
                    if (mActionListener != null) {
                        mActionListener.onPraise(mUserId);
                    }
                } else {
                    NotifyBar.showToast("很遗憾，你在本房间的鼓掌已用完");
                }
                // The dialog closes after every click, whether or not the applause went through.
                finishFragment();
            });
            requestRestPraiseCount();
        }
    }

    @Override
    protected void trackOnFollowClick() {
        new XMTraceApi.Trace()
                .setMetaId(35435)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .put("anchorId", mUserId + "")
                .put("anchorName", mUserName)
                .put("roomId", mRoomId + "")
                .createTrace();
    }

    @Override
    protected void trackOnUserAvatarClick() {
        new XMTraceApi.Trace()
                .setMetaId(35436)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .put("anchorId", mUserId + "")
                .put("anchorName", mUserName)
                .put("roomId", mRoomId + "")
                .createTrace();
    }

    @Override
    protected void addSecondLevelButton() {
        super.addSecondLevelButton();
        // Each block adds one button only when its listener check allows it. The blocks run in
        // order, so the buttons appear invite, mute, remove from mic, set host, after those the
        // superclass added.
        if (canInviteSpeak()) {
            inviteTextView = createCommonActionButton();
            inviteTextView.setText("邀请上麦");
            mLlBottomActionsContainer.addView(inviteTextView);
            inviteTextView.setOnClickListener(v -> {
                // Here checkCanInvite always returns true. A subclass override can block the
                // invite. The call after setup has its result ignored, so it only runs any side
                // effects an override may have.
                if (!checkCanInvite()) {
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onInviteSpeak(mUserId, mUserName);
                }
                finishFragment();
            });
            checkCanInvite();
        }

        // canCloseSound also passes the target's mute flag from the arguments, so the listener can
        // hide the mute button for a user who is already muted.
        if (canCloseSound()) {
            TextView textView = createCommonActionButton();
            textView.setText("闭麦");
            mLlBottomActionsContainer.addView(textView);
            textView.setOnClickListener(v -> {
                new XMTraceApi.Trace()
                        .setMetaId(35438)
                        .setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗")
                        .createTrace();
                if (mActionListener != null) {
                    mActionListener.onCloseSound(mUserId);
                }
                finishFragment();
            });
        }

        if (canRemoveSpeaker()) {
            TextView textView = createCommonActionButton();
            if (mActionListener != null) {
                // A host acting on another user sees "移下麦". A host acting on themselves, or any
                // non-host, sees "下麦".
                if (mActionListener.isHost1(mMyRoleType) && (mUserId != UserInfoManager.getUid())) {
                    textView.setText("移下麦");
                } else {
                    textView.setText("下麦");
                }
            } else {
                textView.setText("移下麦");
            }

            mLlBottomActionsContainer.addView(textView);
            textView.setOnClickListener(v -> {
                new XMTraceApi.Trace()
                        .setMetaId(35439)
                        .setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗")
                        .createTrace();
                if (mActionListener != null) {
                    mActionListener.onRemoveSpeak(mUserId);
                }
                finishFragment();
            });
        }

        // canSetAsHost depends only on the target's role type, as judged by the listener.
        if (canSetAsHost()) {
            TextView textView = createCommonActionButton();
            textView.setText("设为主持人");
            mLlBottomActionsContainer.addView(textView);

            textView.setOnClickListener(v -> {
                new XMTraceApi.Trace()
                        .setMetaId(35440)
                        .setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗")
                        .createTrace();
                if (mActionListener != null) {
                    mActionListener.onSetAsHost(mUserId);
                }
                finishFragment();
            });
        }
    }

    @Override
    protected void showMoreDialog() {
        List<BottomDialogItemModel> itemModels = new ArrayList<>();
        // The kick item is offered only when the listener treats the viewer's own role type as
        // host.
        if (mActionListener != null && mActionListener.isHost1(mMyRoleType)) {
            itemModels.add(new BottomDialogItemModel("踢出", new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActionListener != null) {
                        mActionListener.onRemoveOut(mUserId, mUserName);
                    }
                    finishFragment();
                }
            }));
        }


        BottomDialogItemModel report = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View view) {
                // The report page opens only inside MainActivity. In any other activity the tap
                // does nothing and the dialog stays open.
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    if (mUserDetailModel == null) {
                        NotifyBar.showToast("用户信息异常");
                        return;
                    }
                    // The dialog closes before the report web page is pushed. The URL carries the
                    // uid, the room id, and 1 or 0 for whether the user detail reports
                    // blacklisting.
                    finishFragment();
                    ((MainActivity) getActivity()).startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getReportUserUrl(mUserId, mRoomId, mUserDetailModel.isBlacklisting() ? 1 : 0), true));
                }
            }
        });
        // The report item is added for every viewer and coloured red, after any kick item.
        report.setItemColor(Color.parseColor("#ED4956"));
        itemModels.add(report);

        // Block or unblock is offered only for other users whose details have loaded. isBlack
        // decides which of the two items is added.
        if (!isMine() && mUserDetailModel != null) {
            if (isBlack()) {
                itemModels.add(getCancelBlackBottomDialogItem());
            } else {
                itemModels.add(getBlackBottomDialogItem());
            }
        }
        showBottomDialog(new BottomDialogModel(itemModels));
    }

    private void requestRestPraiseCount() {
        // mTvPraise and mIvPraise exist here because this method is called only after
        // addFirstLevelButton has built them.
        CommonRequestM.getRestPraiseCount(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A reply that arrives after the fragment can no longer update its UI is dropped,
                // which leaves mRestPraiseCount unchanged.
                if (!canUpdateUi()) {
                    return;
                }
                // The server count replaces the cached one in memory, and the text and opacity
                // follow the same rules as the first render.
                mRestPraiseCount = count;
                mTvPraise.setText("给TA鼓掌" + "(剩余" + count + "次" + ")");
                mIvPraise.setAlpha(count > 0 ? 1.0f : 0.5f);
                mTvPraise.setAlpha(count > 0 ? 1.0f : 0.2f);
            }

            // On error the cached count stays displayed and in effect for clicks.
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public boolean checkCanInvite() {
        return true;
    }
}
