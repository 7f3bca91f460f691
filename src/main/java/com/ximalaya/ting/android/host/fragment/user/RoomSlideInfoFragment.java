/*
 * Shows a slide-up profile card for a chat room member, adding room-specific actions to
 * SlideInfoFragment. newInstance packs the target user, both role types and the mute state into
 * arguments, and onCreate reads them back into fields. Every permission check and action goes
 * through the IChatRoomActionListener given to setActionListener, and each is skipped while it is
 * null. The overridden hooks add an applause row, mic-management buttons, a host tag, a long-press
 * uid copy and a bottom menu with kick, report and block items. Each action forwards to the
 * listener, then closes the card, and most log a tracking event.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.constants.AssistantIds;
import com.ximalaya.ting.android.host.listener.IChatRoomActionListener;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoomSlideInfoFragment extends SlideInfoFragment {

    /**
     * The target user's fields are filled from the arguments in onCreate, while myRoleType is the
     * viewer's own role, used with isHost1 to decide host-only labels and menu items.
     */
    private String targetUserName;
    private long targetUserId;//用户id
    private int targetUserRoleType;
    private boolean targetUserMuted;
    private int myRoleType;

    /**
     * These views exist only after addEnterRoomButton builds the applause row, and
     * fetchPraiseCount writes to them once its request returns.
     */
    private ImageView praiseIcon;
    private TextView praiseText;
    /**
     * Starts from the MMKV cache in addEnterRoomButton and is replaced by the server value;
     * onPraiseClick gates on it.
     */
    private int restPraiseCount;

    private TextView inviteSpeakView;
    /**
     * Cleared in onDestroy, so the card drops its reference to the room once it is destroyed.
     */
    private IChatRoomActionListener actionListener;


    /**
     * Each is*Allowed check returns false with no listener, so the matching button is not added;
     * the actual rule about roles, mute state and uid lives in the listener.
     */
    private boolean isCloseSoundAllowed() {
        return actionListener != null
                && actionListener.canCloseSound1(targetUserRoleType, targetUserMuted, targetUserId);
    }

    private boolean isInviteSpeakAllowed() {
        return actionListener != null
                && actionListener.canInviteSpeak1(targetUserRoleType);
    }


    private boolean isRemoveOutAllowed(){
        return actionListener.canRemoveOut1(targetUserId);
    }

    private boolean isRemoveSpeakerAllowed() {
        return actionListener != null
                && actionListener.canRemoveSpeaker1(targetUserRoleType, targetUserId);
    }


    private boolean isSetAsHostAllowed() {
        return actionListener != null
                && actionListener.canSetAsHost1(targetUserRoleType);
    }


    /**
     * Logs the click, then forwards only while restPraiseCount > 0; at 0 it shows a toast saying
     * today's applause is used up and refills tomorrow. The card closes in both cases.
     */
    private void onPraiseClick(View v) {
        new XMTraceApi.Trace()
                .setMetaId(35437)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .put("anchorId", targetUserId + "")
                .put("anchorName", targetUserName)
                .put("roomId", roomId + "")
                .createTrace();
        if (restPraiseCount > 0) {
            if (actionListener != null) {
                actionListener.onPraise(targetUserId);
            }
        } else {
            NotifyBar.showToast("今日掌声已送完，明日自动补充次数哦~");
        }
        finishFragment();
    }

    private void onInviteSpeakClick(View v) {
        // hasStickyHeader returns true in this class, so this guard lets the click through to the
        // listener.
        if (!hasStickyHeader()) {
            return;
        }
        if (actionListener != null) {
            actionListener.onInviteSpeak(targetUserId,targetUserName);
        }
        finishFragment();
    }

    /**
     * Close-mic, remove-speaker and set-as-host clicks share one pattern: log with their own meta
     * id, pass only the target uid to the listener, close the card.
     */
    private void onCloseSoundClick(View v) {
        new XMTraceApi.Trace()
                .setMetaId(35438)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .createTrace();
        if (actionListener != null) {
            actionListener.onCloseSound(targetUserId);
        }
        finishFragment();
    }

    private void onRemoveSpeakClick(View v) {
        new XMTraceApi.Trace()
                .setMetaId(35439)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .createTrace();
        if (actionListener != null) {
            actionListener.onRemoveSpeak(targetUserId);
        }
        finishFragment();
    }

    private void onSetAsHostClick(View v) {
        new XMTraceApi.Trace()
                .setMetaId(35440)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .createTrace();
        if (actionListener != null) {
            actionListener.onSetAsHost(targetUserId);
        }
        finishFragment();
    }


    /**
     * These keys must match the ones onCreate reads; "room_id" is not read back there, and the
     * roomId this class uses is inherited.
     */
    public static RoomSlideInfoFragment newInstance(long roomId, long userId, String userName, int myRoleType, int targetUserRoleType, boolean targetUserMuted) {
        RoomSlideInfoFragment fragment = new RoomSlideInfoFragment();
        Bundle args = new Bundle();
        args.putLong("uid", userId);
        args.putString("username", userName);
        args.putInt("targetUserRoleType", targetUserRoleType);
        args.putLong("room_id", roomId);
        args.putInt("myRoleType",myRoleType);
        args.putBoolean("targetUserMuteType",targetUserMuted);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The result arrives asynchronously, so canUpdateUi stops it from touching views after the
     * fragment is gone. On success it replaces the cached count and redraws the label; at 0 the
     * icon drops to alpha 0.5 and the text to 0.2. On error the cached count stays on screen.
     */
    private void fetchPraiseCount() {
        CommonRequestM.getRestPraiseCount(new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (!canUpdateUi()) {
                    return;
                }
                restPraiseCount = integer;
                praiseText.setText("给TA鼓掌(剩余" + integer + "次)");
                praiseIcon.setAlpha(integer > 0 ? 1.f : 0.5f);
                praiseText.setAlpha(integer > 0 ? 1.f : 0.2f);//阿尔法 0-1
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void addEnterRoomButton() {
        if (actionListener != null) {
            // The row appears only with a listener, a target role type of 1 or 2, and a target
            // other than the logged-in user.
            if ((targetUserRoleType == 1 || targetUserRoleType == 2) && targetUserId != UserInfoManager.getUid()) {
                // The cached count is shown at once, so the row has a value while the server
                // request is pending.
                restPraiseCount = MmkvCommonUtil.getInstance(mContext).getInt("key_rest_praise_count");
                LinearLayout llEnterRoom = new LinearLayout(mContext);
                llEnterRoom.setGravity(Gravity.CENTER);
                llEnterRoom.setOrientation(LinearLayout.HORIZONTAL);
                // Full width, 40dp tall, with a 10dp gap below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dp2px(getContext(), 40));
                layoutParams.bottomMargin = BaseUtil.dp2px(getContext(), 10);
                llEnterRoom.setLayoutParams(layoutParams);
                llEnterRoom.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12);
                praiseIcon = new ImageView(mContext);
                praiseIcon.setImageResource(R.drawable.host_ic_praise);
                llEnterRoom.addView(praiseIcon);
                praiseText = new TextView(mContext);
                praiseText.setPadding(BaseUtil.dp2px(2), 0, 0, 0);
                praiseText.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
                praiseText.setTextSize(14);
                praiseText.setText("给TA鼓掌(剩余" + restPraiseCount + "次)");
                praiseIcon.setAlpha(restPraiseCount > 0 ? 1.f : 0.5f);
                praiseText.setAlpha(restPraiseCount > 0 ? 1.f : 0.2f);//阿尔法 0-1
                llEnterRoom.addView(praiseText);
                contentLayout.addView(llEnterRoom);
                llEnterRoom.setOnClickListener(this::onPraiseClick);
                // Called after the views exist, because onSuccess writes to praiseIcon and
                // praiseText.
                fetchPraiseCount();
            }
        }
    }


    @Override
    protected void addExtraButtons() {
        // The superclass buttons are added first, so these appear below them in contentLayout in
        // the order of the checks.
        super.addExtraButtons();
        if (isInviteSpeakAllowed()) {
            inviteSpeakView = createButton();
            inviteSpeakView.setText("邀请上麦");
            contentLayout.addView(inviteSpeakView);
            inviteSpeakView.setOnClickListener(this::onInviteSpeakClick);
            hasStickyHeader();
        }
        if (isCloseSoundAllowed()) {
            TextView btnCloseSound = createButton();
            btnCloseSound.setText("闭麦");
            contentLayout.addView(btnCloseSound);
            btnCloseSound.setOnClickListener(this::onCloseSoundClick);
        }
        if (isRemoveSpeakerAllowed()) {
            TextView btnRemoveSpeaker = createButton();
            // The label reads "移下麦" (move off mic) when the viewer is a host acting on someone
            // else, and "下麦" (leave mic) when acting on oneself or as a non-host.
            if (actionListener != null) {
                //是主持人而且不是在移我
                if (actionListener.isHost1(myRoleType)
                        && targetUserId != UserInfoManager.getUid()) {
                    btnRemoveSpeaker.setText("移下麦");
                } else {
                    btnRemoveSpeaker.setText("下麦");
                }
            } else {
                btnRemoveSpeaker.setText("移下麦");
            }
            contentLayout.addView(btnRemoveSpeaker);
            btnRemoveSpeaker.setOnClickListener(this::onRemoveSpeakClick);
        }
        if (isSetAsHostAllowed()) {
            TextView btnSetAsHost = createButton();
            btnSetAsHost.setText("设为主持人");
            contentLayout.addView(btnSetAsHost);
            btnSetAsHost.setOnClickListener(this::onSetAsHostClick);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // The host tag icon sits to the left of the name, 4dp away, when the listener counts the
        // target's role type as host.
        if (actionListener != null && actionListener.isHost1(targetUserRoleType)) {
            realNameView.setCompoundDrawablePadding(BaseUtil.dp2px(mContext, 4));
            realNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_host_tag, 0, 0, 0);
        }
        topView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false before userDetail loads leaves the long press unconsumed.
                if (userDetail == null) return false;
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Locale.US keeps the uid digits in ASCII whatever the device locale is.
                String content = String.format(Locale.US, "名字:%s uid:%d", userDetail.getRealName(), targetUserId);
                ClipData clip = ClipData.newPlainText("Label", content);
                // Only debug builds show the confirmation toast; the copy happens either way.
                if (ConstantsOpenSdk.isDebug) {
                    NotifyBar.showToast(content + " 已复制粘贴板");
                }
                clipboard.setPrimaryClip(clip);
                return true;
            }
        });
        ((View) bottomSheetView.getParent()).setBackgroundColor(Color.parseColor("#88000000"));//穿透背景
    }

    @Override
    public boolean hasStickyHeader() {
        return true;
    }

    @Override
    protected void showMoreMenu() {
        // The menu is rebuilt on each call: kick only for a host viewer, report always, and block
        // or unblock only for someone else once userDetail has loaded.
        List<BottomDialogItemModel> itemModels = new ArrayList<>();
        if (actionListener != null && actionListener.isHost1(myRoleType)) {
            itemModels.add(new BottomDialogItemModel("踢出", new BottomDialogItemModel.ItemClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRemoveOut(targetUserId,targetUserName);
                    }
                    finishFragment();
                }
            }));
        }
        BottomDialogItemModel deleteItem = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
            @Override
            public void onClick(View v) {
                // Report works only inside MainActivity and needs userDetail, whose blacklisting
                // flag goes into the report URL as 1 or 0; the card closes before the report page
                // opens.
                if (getActivity() instanceof MainActivity) {
                    if (userDetail == null) {
                        NotifyBar.showToast("用户信息异常");
                        return;
                    }
                    finishFragment();
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.startFragment(NativeHybridFragment.newInstance(UrlConstants.getReportUserUrl(targetUserId, roomId, userDetail.isBlacklisting() ? 1 : 0), true));
                }
            }
        });
        // Report text is drawn in red.
        deleteItem.setTextColor(Color.parseColor("#ED4956"));
        itemModels.add(deleteItem);
        if (!isSelf()) {
            if (userDetail!=null) {
                if (isBlacklisted()) {
                    itemModels.add(createUnblackItem());
                } else {
                    itemModels.add(createBlackItem());
                }
            }
        }
        showBottomDialog(new BottomDialogModel(itemModels));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0, null and false.
        if (getArguments() != null) {
            targetUserId = getArguments().getLong("uid");
            targetUserName = getArguments().getString("username");
            targetUserRoleType = getArguments().getInt("targetUserRoleType");
            myRoleType = getArguments().getInt("myRoleType");
            targetUserMuted = getArguments().getBoolean("targetUserMuteType");
        }
        // robotType is logged as "2" when the uid is above AssistantIds.ROBOT_UID_BOUNDARY and "1"
        // otherwise.
        new XMTraceApi.Trace()
                .setMetaId(35434)
                .setServiceId("dialogView")
                .put("currPage", "")
                .put("roomId", roomId + "")
                .put("robotType", targetUserId > AssistantIds.ROBOT_UID_BOUNDARY ? 2 + "" : 1 + "")
                .createTrace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionListener = null;
    }

    /**
     * Superclass hook for the follow button; here it only logs the click with the anchor and room.
     */
    @Override
    protected void trackFollowClick() {
        new XMTraceApi.Trace()
                .setMetaId(35435)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .put("anchorId", targetUserId + "")
                .put("anchorName", targetUserName)
                .put("roomId", roomId + "")
                .createTrace();
    }

    /**
     * Superclass hook, used here only to log a click event with the anchor and room.
     */
    @Override
    protected void onPageExtras() {
        new XMTraceApi.Trace()
                .setMetaId(35436)
                .setServiceId("dialogClick")
                .put("currPage", "用户详情弹窗")
                .put("anchorId", targetUserId + "")
                .put("anchorName", targetUserName)
                .put("roomId", roomId + "")
                .createTrace();
    }

    /**
     * Must be called before the UI is built, since addEnterRoomButton, addExtraButtons and initUi
     * read the listener once, at build time.
     */
    public void setActionListener(IChatRoomActionListener actionListener) {
        this.actionListener = actionListener;
    }


}
