/*
 * Drives a chat room screen that switches between a full layout and a minimized bar, shows a short
 * vertical list of recent chat messages, streams captions over server-sent events, and routes the
 * leave, close and post-room flows. Room callbacks from the base class are handled here and
 * forwarded to the bar, user list and outline components found through mComponentManager.
 * mIsMiniState, set in hideRoom and cleared in exitMini, decides whether user list refreshes,
 * caption streaming and the keep-screen-on flag apply. mHandler runs the message expiry loop and
 * the whiteboard fetches, and onDestroyView clears it. leaveRoom stores a follow-up action that
 * onDestroyView runs once the room is left; while that action is pending, a close notice does not
 * set mIsRealNotifyCloseRoom, so no praise list follows.
 */
package com.ximalaya.chitchat.fragment.room;

import SIG.Mic.Model.RoomChatType;
import SIG.Mic.Model.RoomMarkType;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.constant.Constants;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.dialog.SimpleBottomDialogFragment;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.praise.PraiseStatisticsModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tylerjroach.eventsource.EventSource;
import com.tylerjroach.eventsource.EventSourceHandler;
import com.tylerjroach.eventsource.MessageEvent;
import com.ximalaya.chit.sharecommand.util.SchemeTraceDataUtils;
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.chitchat.dialog.LeaveRoomPlayListDialog;
import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomBarComponent;
import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomOutLineComponent;
import com.ximalaya.chitchat.fragment.room.components.manager.ChitComponentManager;
import com.ximalaya.chitchat.fragment.room.components.mini.IMiniBottomComponent;
import com.ximalaya.chitchat.fragment.room.components.mini.MiniBarBottomComponent;
import com.ximalaya.chitchat.fragment.room.components.topbar.ChitTopBarComponent;
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent;
import com.ximalaya.chitchat.fragment.room.components.whiteboard.AnnounceComponent;
import com.ximalaya.chitchat.fragment.room.dialog.CommunityConventionDialogFragment;
import com.ximalaya.chitchat.fragment.room.dialog.ConfirmExitBuilder;
import com.ximalaya.chitchat.fragment.room.im.ImConsumer;
import com.ximalaya.chitchat.fragment.room.im.ImExtendionsKt;
import com.ximalaya.chitchat.fragment.room.im.ImMessage;
import com.ximalaya.chitchat.fragment.room.im.ImMessageConvert;
import com.ximalaya.chitchat.fragment.room.im.ImSnapshot;
import com.ximalaya.chitchat.fragment.room.im.Mark;
import com.ximalaya.chitchat.fragment.room.im.OutLine;
import com.ximalaya.chitchat.fragment.room.im.PicMessage;
import com.ximalaya.chitchat.fragment.room.im.SelfSendMessage;
import com.ximalaya.chitchat.fragment.room.im.TextMessage;
import com.ximalaya.chitchat.fragment.room.im.VerticalDanmakuAdapter;
import com.ximalaya.chitchat.fragment.room.manager.RoomTipRankingManager;
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData;
import com.ximalaya.chitchat.fragment.room.record.ChitChatLogManager;
import com.ximalaya.chitchat.fragment.room.record.IChitTimeCallBack;
import com.ximalaya.chitchat.fragment.room.upload.ChitChatRecordUploadFragment;
import com.ximalaya.chitchat.fragment.room.upload.ChitUploadRecordList;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.manager.RoomTipShowManager;
import com.ximalaya.chitchat.model.CaptionItemModel;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.chitchat.model.WhiteBordModel;
import com.ximalaya.chitchat.widget.CaptionDisplayRecyclerView;
import com.ximalaya.chitchat.widget.NoScrollRecyclerView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent;
import com.ximalaya.ting.android.live.common.component.data.CommonData;
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData;
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify;
import com.ximalaya.ting.android.myclub.data.ChatMsg;
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList;
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult;
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult;
import com.ximalaya.ting.android.myclub.data.MarkMsg;
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify;
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify;
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify;
import com.ximalaya.ting.android.myclub.data.TipAmountNotify;
import com.ximalaya.ting.android.myclub.data.TipMsg;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.myclub.data.WhiteboardNotify;
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback;
import com.ximalaya.ting.android.myclub.manager.McRoomFollowController;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.read.utils.XMUtils;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChitChatRoomFragment extends ChitChatBaseRoomFragment<ChitComponentManager> implements View.OnClickListener, IMinimizeFragment, IMiniBottomComponent.IMiniBottomComponentView {


    /**
     * True from hideRoom until exitMini; back press, mini user list refreshes, caption start and
     * the keep-screen-on flag all check it.
     */
    private boolean mIsMiniState = false;
    private View mMiniBarView;
    private ObjectAnimator mMinibarAnimator;
    private LinearLayout mLlTips;
    private View mLayoutFull;
    private CaptionDisplayRecyclerView mTvCaption;
    private AnnounceComponent mAnnounceComponent;
    private NoScrollRecyclerView mVerticalDanmakuRecyclerView; // 纵向滚动弹幕
    private View mDanmukuMask;
    private VerticalDanmakuAdapter mVerticalDanmakuAdapter;
    /**
     * Backing list handed to the adapter, newest message at index 0; checkImMessages removes from
     * its tail.
     */
    private LinkedList<ImMessage> mVerticalDanmakuData = new LinkedList<>();
    /**
     * Add time of each message in mVerticalDanmakuData, in the same order and at the same length;
     * the expiry loop removes the tail of both lists together, so they must stay aligned.
     */
    private LinkedList<Long> mVerticalDanmakuAddTime = new LinkedList<>();
    /**
     * Set only by manuallyChangeBarrageVisibility; while true, the join result and
     * verticalDanmakuVisibilityChangedNaturally cannot make the message list visible again.
     */
    private boolean mManuallyClosedVerticalDanmaku = false;

    /**
     * Cleared when a leave dialog is cancelled or the playlist option is picked; onDestroyView
     * runs it 100 ms after the room is left.
     */
    private Runnable mActionAfterLeaveRoom;//退出房间后需要执行的逻辑
    /**
     * Read by goToNewUploadFragmentPage: the praise list opens only when this is true.
     */
    private boolean mIsRealNotifyCloseRoom = false;//收到房间真正关闭的通知时置为true
    /**
     * 用于判断刷新白板的时机
     */
    private long mLastRoomId = -1;
    /**
     * Main-thread handler for the message expiry loop, mask checks and delayed whiteboard fetches;
     * onDestroyView drops everything still queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered with the IM manager in initMyUi; of its callbacks only onReceiveMsg acts.
     */
    private ImConsumer mImMessageListener = new ImConsumer() {
        @Override
        public void markAllRead(long time) {

        }

        @Override
        public void onInitMessages(ImSnapshot snapshot) {

        }

        @Override
        public void onMessageCountUpdate(long count) {

        }

        @Override
        public void onRoomTypeChanged(int newType) {

        }

        @Override
        public boolean onWithdrawalMsg(long time, boolean self) {
            return false;
        }

        @Override
        public void onReceiveMsg(ImMessage message) {
            // Messages that arrive while paused or while the list is hidden are dropped, not
            // queued for later.
            if (!ChitChatRoomFragment.this.hasPaused && ChitChatRoomFragment.this.mVerticalDanmakuRecyclerView.getVisibility() == View.VISIBLE) {
                if (message instanceof TextMessage || message instanceof PicMessage || message instanceof SelfSendMessage) {
                    // The layout manager is reversed, so position 0 is drawn at the bottom and the
                    // newest message appears there.
                    ChitChatRoomFragment.this.mVerticalDanmakuAdapter.addData(0, message);
                    ChitChatRoomFragment.this.mVerticalDanmakuAddTime.add(0, System.currentTimeMillis());
                    ChitChatRoomFragment.this.mVerticalDanmakuRecyclerView.smoothScrollToPosition(0);
                    // A size of one means the list was empty before this message, so the expiry
                    // loop, which stops once the list is empty, has to be started again; reaching
                    // three items instead only needs a mask check once the insert animation has
                    // had time to run.
                    if (ChitChatRoomFragment.this.mVerticalDanmakuData.size() == 1) {
                        ChitChatRoomFragment.this.mHandler.postDelayed(() -> checkImMessages(), 200);
                    } else if (ChitChatRoomFragment.this.mVerticalDanmakuAdapter.getItemCount() == 3) {
                        ChitChatRoomFragment.this.mHandler.postDelayed(() -> checkShowDanmukuMask(), 700);
                    }
                }


            }
        }
    };

    private McRoomFollowController mcRoomFollowController;


    /**
     * Kept as one fixed Runnable so HandlerManager.removeCallbacks can cancel a pending refresh
     * before a new one is posted or run.
     */
    private final Runnable mUpdateMiniListTask = () -> ((MiniBarBottomComponent) ChitChatRoomFragment.this.mComponentManager.getComponent(MiniBarBottomComponent.class)).updateMiniUserList();


    /**
     * One handler is shared by every connection attempt, so caption parsing stays the same across
     * reconnects.
     */
    private final SSEHandler sseHandler = new SSEHandler();
    /**
     * Built lazily on the first startEventSource and reused afterwards; stopEventSource only
     * closes it.
     */
    private EventSource eventSource;

    public static ChitChatRoomFragment newInstance() {
        ChitChatRoomFragment roomFragment = new ChitChatRoomFragment();
        return roomFragment;
    }

    @Override
    protected ChitComponentManager createComponentManager() {
        return new ChitComponentManager();
    }

    @Override
    protected void initMyUi(Bundle bundle) {
        mLayoutFull = findViewById(R.id.live_layout_full);
        mTvCaption = mLayoutFull.findViewById(R.id.live_chit_tv_caption);
        // Rounded background in 0xB3 alpha black, about 70% opaque, with 8 dp corners.
        mTvCaption.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .color(0xB3000000)
                .cornerRadius(BaseUtil.dp2px(8))
                .build());
        mTvCaption.bindRoomId(mRoomId);
        mMiniBarView = findViewById(R.id.live_chit_layout_bottom_bar_mini);
        // When the activity reports no managed fragments, the mini bar is lifted by the nav bar
        // height; otherwise it keeps its layout position.
        mMiniBarView.setTranslationY(((MainActivity) mActivity).getManageFragmentSize() > 0 ? 0 : -mContext.getResources().getDimensionPixelOffset(R.dimen.host_nav_bar_height));

        View extraView = mLayoutFull.findViewById(R.id.live_chit_layout_top_bar);
        int statusBarHeight = BaseUtil.getStatusBarHeight(mContext);
        // A fixed positive height grows by the status bar height; MATCH_PARENT and WRAP_CONTENT
        // are negative constants and are left alone. The top padding is always added so the bar
        // content sits below the status bar.
        if (statusBarHeight > 0) {
            if (extraView.getLayoutParams().height > 0) {
                extraView.getLayoutParams().height += statusBarHeight;
            }
            extraView.setPadding(
                    extraView.getPaddingLeft(),
                    extraView.getPaddingTop() + statusBarHeight,
                    extraView.getPaddingRight(),
                    extraView.getPaddingBottom()
            );
        }

        mMiniBarView.setOnClickListener(this);
        findViewById(R.id.live_iv_room_top_hide).setOnClickListener(this);
        mLlTips = findViewById(R.id.chit_ll_tips);
        // The mini bar stays invisible until the first hideRoom, and startAnimation then slides
        // the full layout in from below.
        mMiniBarView.setVisibility(View.INVISIBLE);
        startAnimation();

        mDanmukuMask = findViewById(R.id.chit_rcv_danmaku_mask);
        mVerticalDanmakuRecyclerView = findViewById(R.id.chit_rcv_danmaku);
        // reverseLayout is true, so adapter position 0 is at the bottom and new messages push
        // older ones upward.
        mVerticalDanmakuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true));
        mVerticalDanmakuAdapter = new VerticalDanmakuAdapter(ChitChatRoomFragment.this, mVerticalDanmakuData);
        mVerticalDanmakuRecyclerView.setAdapter(mVerticalDanmakuAdapter);
        // The item animator can be null; when present, removals fade over 500 ms, and the 700 ms
        // mask checks later wait for that to finish.
        if (mVerticalDanmakuRecyclerView.getItemAnimator() != null) {
            mVerticalDanmakuRecyclerView.getItemAnimator().setRemoveDuration(500);
        }
        RoomStateManager.getInstance().mImManager.registerImConsumer(mImMessageListener);

        // Paired with leaveLiveRoom in onDestroyView.
        RoomTipRankingManager.getInstance().enterLiveRoom(this);
    }


    // 移除超出3条或超过配置时长的弹幕
    private void checkImMessages() {
        long now = System.currentTimeMillis();
        // The config value is in seconds, with 20 as the default, and is turned into milliseconds:
        // 20 gives 20000.
        long delay = ConfigureCenter.getInstance().getInt("my_club", "message_danmu_dissmiss_delaytime", 20) * 1000L;
        // Drops the oldest entry while more than three remain or the oldest is at least delay old.
        // Example: four entries lose one; an entry added at t is removed at t + 20000 with the
        // default. On an empty list peekLast is null, Long.MAX_VALUE makes the difference
        // negative, and the loop stops.
        while (mVerticalDanmakuAddTime.size() > 3 || (now - (mVerticalDanmakuAddTime.peekLast() != null ? mVerticalDanmakuAddTime.peekLast() : Long.MAX_VALUE) >= delay)) {
            mVerticalDanmakuAddTime.pollLast();
            // Removes the adapter's last position, which is the oldest message because new ones go
            // in at 0.
            mVerticalDanmakuAdapter.removeData(mVerticalDanmakuData.size() - 1);
        }
        // Waits 700 ms so the 500 ms removal animation is done before the mask decision.
        mHandler.postDelayed(() -> checkShowDanmukuMask(), 700);
        // Checks again every 200 ms while any message remains; once the list is empty the loop
        // stops until onReceiveMsg or queryLatestDiscuss restarts it.
        if (!mVerticalDanmakuAddTime.isEmpty()) {
            mHandler.postDelayed(() -> checkImMessages(), 200);
        }
    }

    @Override
    public void onChatRoomJoinResult(ImRoomJoinResult roomJoinResult) {
        // An incomplete join result closes the room without calling the base handler; debug builds
        // first toast which of the parts was null.
        if (roomJoinResult == null || roomJoinResult.self == null || roomJoinResult.simpleRoomInfo == null) {
            if (ConstantsOpenSdk.isDebug) {
                if (roomJoinResult == null) {
                    NotifyBar.showFailToast("roomJoinResult==null");
                } else {
                    StringBuilder errorBuilder = new StringBuilder();
                    if (roomJoinResult.self == null) {
                        errorBuilder.append("self==null");
                    }
                    if (roomJoinResult.simpleRoomInfo == null) {
                        errorBuilder.append("  simpleRoomInfo==null");
                    }
                    NotifyBar.showFailToast(errorBuilder.toString());
                }
            }
            realCloseRoom();
            return;
        }
        super.onChatRoomJoinResult(roomJoinResult);
        // The message list is shown only when the room chat type is CHAT_ALL and the user has not
        // closed it by hand; it is then seeded from history.
        if (RoomStateManager.getInstance().mImManager.getRoomChatType() == RoomChatType.CHAT_ALL.getValue()
                && !mManuallyClosedVerticalDanmaku) {
            mVerticalDanmakuRecyclerView.setVisibility(View.VISIBLE);
            queryLatestDiscuss();
        }
        // A stored timestamp of 0 or less means none was saved, so the full convention dialog is
        // shown.
        long timestamp = MMKVUtil.getInstance().getLong("key_last_show_community_convention_tip_timestamp", 0);
        if (timestamp <= 0) {
            CommunityConventionDialogFragment communityConventionDialogFragment = new CommunityConventionDialogFragment();
            communityConventionDialogFragment.show(getChildFragmentManager(), "CommunityConventionDialogFragment");
        } else if (System.currentTimeMillis() - timestamp >= 1000 * 60 * 60 * 24 * 3) {
            MMKVUtil.getInstance().saveLong("key_last_show_community_convention_tip_timestamp", System.currentTimeMillis());
            SimpleBottomDialogFragment.newInstance("社区规则", "MyClub是一个倡导平等、尊重、包容的社区，我们希望你了解以下规则", "查看详情")
                    .addButtonClickListener(view -> startFragment(NativeHybridFragment.newInstance("https://www.club.example/anchor-notice?id=806", true)))
                    .setDismissTime(10)
                    .show(getChildFragmentManager());
            HandlerManager.postOnUIThreadDelay(() -> NotifyBarManager.getInstance().dismissByBiz(0), 5000);
        }

        // Created on the first successful join and reused by later joins.
        if (mcRoomFollowController == null) {
            mcRoomFollowController = new McRoomFollowController(this);
        }
        mcRoomFollowController.checkShowGuideFollowDlg();
    }

    /**
     * Seeds the message list from chat history with the arguments 0, 3 and false; errors are
     * ignored, so the list just starts empty.
     */
    private void queryLatestDiscuss() {
        RoomStateManager.getInstance().getMicService().queryHistoryMsg(0, 3, false, new ISendResultCallback<HistoryMsgResult>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(HistoryMsgResult historyMsgResult) {
                // Skipped when live messages have already filled the list, so history is never
                // mixed in after them.
                if (historyMsgResult != null && ChitChatRoomFragment.this.mVerticalDanmakuData.isEmpty()) {
                    List<ImMessage> data = new ArrayList<>();
                    for (ChatMsg chatMsg : historyMsgResult.getHistoryMsgList()) {
                        data.add(ImExtendionsKt.toImMessage(chatMsg));
                    }
                    ChitChatRoomFragment.this.mVerticalDanmakuAdapter.addData(data);
                    // Posted so the scroll and mask check run after the new items are laid out.
                    ChitChatRoomFragment.this.mVerticalDanmakuRecyclerView.post(() -> {
                        ChitChatRoomFragment.this.mVerticalDanmakuRecyclerView.smoothScrollToPosition(0);
                        ChitChatRoomFragment.this.checkShowDanmukuMask();
                    });
                    // Every seeded message gets the same current time, so all of them expire
                    // together after the configured delay.
                    for (int i = 0; i < ChitChatRoomFragment.this.mVerticalDanmakuData.size(); i++) {
                        ChitChatRoomFragment.this.mVerticalDanmakuAddTime.add(System.currentTimeMillis());
                    }
                    if (!ChitChatRoomFragment.this.mVerticalDanmakuData.isEmpty()) {
                        mHandler.postDelayed(() -> checkImMessages(), 200);
                    }
                }
            }
        });
    }

    /**
     * The mask shows only with three or more items on a visible list; INVISIBLE keeps its layout
     * space when hidden.
     */
    private void checkShowDanmukuMask() {
        if (!canUpdateUi()) {
            return;
        }
        if (mVerticalDanmakuAdapter.getItemCount() >= 3 && mVerticalDanmakuRecyclerView.getVisibility() == View.VISIBLE) {
            mDanmukuMask.setVisibility(View.VISIBLE);
        } else {
            mDanmukuMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The hide button acts only in the full state; a click on the mini bar restores the full
        // layout.
        if (v.getId() == R.id.live_iv_room_top_hide) {
            if (!mIsMiniState) {
                hideRoom();
            }
        } else if (v == mMiniBarView) {
            exitMini();
        }
    }

    /**
     * Minimizes the room. Mini state is set and every component is told before the slide-down
     * starts, so callbacks that come during the 300 ms animation already see the mini state.
     */
    @Override
    public void hideRoom() {
        if (!canUpdateUi() || getView() == null) {
            return;
        }

        new XMTraceApi.Trace()
                .pageExit2(35359)
                .put("roomId", mRoomId + "")
                .createTrace();

        showPreFragment(true, false);
        mIsMiniState = true;
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mUpdateMiniListTask.run();
        for (IBaseComponent component : mComponentManager.getComponents().values()) {
            component.setIsMiniState(true);
        }
        // The mini bar is revealed, and the activity's bottom padding updated, only the first
        // time; later minimizes reuse the visible bar.
        if (mMiniBarView.getVisibility() != View.VISIBLE) {
            mMiniBarView.setVisibility(View.VISIBLE);
            ((MainActivity) mActivity).updatePaddingBottomOnRoomCreated();
        }
        // Moves the full layout from its own position to one full own height down, off the bottom
        // of its area.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The fragment can be detached during the 300 ms slide, so view work is skipped
                // then.
                if (!canUpdateUi()) {
                    return;
                }
                mLayoutFull.setVisibility(View.INVISIBLE);
                // The container stops being clickable and captions are cleared and their stream
                // closed, since nothing is visible to show them.
                mContainerView.setClickable(false);
                mTvCaption.clearData();
                stopEventSource();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutFull.startAnimation(animation);
    }

    @Override
    public void showAudienceRaiseHandUi(RaiseHandUserNotify data) {
        super.showAudienceRaiseHandUi(data);
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).raiseHandUserNum(data.getRaiseAmount());
    }

    @Override
    public void showRaiseHandUserListPanel(ChitRaiseHandUserList data) {
        // The list is null-checked only after the base call; both the full and the mini bar get
        // the same count.
        super.showRaiseHandUserListPanel(data);
        if (data == null || data.getRaiseHandUserList() == null) {
            return;
        }
        ((ChitBottomBarComponent) mComponentManager.getComponent(ChitBottomBarComponent.class)).raiseHandUserNum(data.getRaiseHandUserList().size());
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).raiseHandUserNum(data.getRaiseHandUserList().size());
    }

    @Override
    protected void handleUnableUser() {
        // Also blocks the user operations offered on the mini bar.
        super.handleUnableUser();
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).enableUserOperate(false);
    }

    @Override
    public void exitMini() {
        // Acts only in the mini state, so a second call while the full layout is showing does
        // nothing.
        if (!canUpdateUi() || getView() == null || !mIsMiniState) {
            return;
        }

        new XMTraceApi.Trace()
                .pageView(35358, "房间详情页")
                .put("currPage", "房间详情页")
                .put("roomId", mRoomId + "")
                .put(SchemeTraceDataUtils.INSTANCE.getTraceDataFromArguments(getArguments()))
                .createTrace();

        // Reverses hideRoom: the container takes clicks again, the screen is kept on, and
        // components leave the mini state before the user list is redrawn and the layout slides
        // back in.
        mIsMiniState = false;
        mContainerView.setClickable(true);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        for (IBaseComponent component : mComponentManager.getComponents().values()) {
            component.setIsMiniState(false);
        }
        ChitUserListComponent userListComponent = mComponentManager.getComponent(ChitUserListComponent.class);
        if (userListComponent != null) {
            userListComponent.notifyDataSetChanged();
        }
        startAnimation();
    }

    /**
     * Used by initMyUi and exitMini. The previous fragment is hidden and captions start only after
     * the slide ends, and only when the fragment can still update its UI.
     */
    private void startAnimation() {
        mLayoutFull.setVisibility(View.VISIBLE);
        // Slides from one own height below to the normal position over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!canUpdateUi()) {
                    return;
                }
                hidePreFragment(true, false);
                StatusBarManager.hideStatusBar(getWindow(), false);
                StatusBarManager.setStatusBarColor(getWindow(), true);
                if (isCaptionSwitchOpen()) {
                    startEventSource();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLayoutFull.startAnimation(animation);
    }

    @Override
    public boolean isMini() {
        return mIsMiniState;
    }

    @Override
    public void leaveRoom() {
        // Type 3 matches neither dialog branch, so the leave starts at once.
        leaveRoom(3, null);
    }

    @Override
    public void leaveRoom(int leaveType, Runnable actionAfterLeaveRoom) {
        // Stored before any dialog, so onDestroyView can run it after the room is left; each
        // cancel path sets it back to null so nothing runs.
        mActionAfterLeaveRoom = actionAfterLeaveRoom;
        if (leaveType == 2) {
            // The playlist dialog gets three callbacks: the first drops the pending action and
            // adds the "track" from the arguments to playback, the second goes on with the leave,
            // and the third only drops the pending action.
            new LeaveRoomPlayListDialog(mActivity, view -> {
                mActionAfterLeaveRoom = null;
                if (getArguments2() != null) {
                    Track track = getArguments2().getParcelable("track");
                    PlayTools.addTrack(track, false, false, true);
                }
            }, view -> {
                doCommonLeave();
            }, () -> mActionAfterLeaveRoom = null).show();
        } else if (leaveType == 1) {
            new DialogBuilder(mActivity)
                    .setMessage("你当前已经在一个房间内，确定要创建新房间吗？")
                    .setCancelBtn("取消", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            mActionAfterLeaveRoom = null;
                        }
                    })
                    .setOkBtn("确认", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            doCommonLeave();
                        }
                    })
                    .showConfirm();
        } else {
            doCommonLeave();
        }

    }

    @Override
    public void updateMiniBarBottomMargin(int bottomMargin, Runnable actionOnAnimEnd) {
        // ObjectAnimator.end jumps to the end value and fires onAnimationEnd, so the earlier
        // caller's action runs before the new animation starts.
        if (mMinibarAnimator != null) {
            mMinibarAnimator.end();
            mMinibarAnimator = null;
        }
        // When the bar is already at the target, nothing animates and actionOnAnimEnd runs at once.
        if (mMiniBarView.getTranslationY() == -bottomMargin) {
            if (actionOnAnimEnd != null) {
                actionOnAnimEnd.run();
            }
            return;
        }
        // The margin becomes a negative translation: a margin of 120 moves the bar up 120 px, and
        // 0 puts it back in place.
        mMinibarAnimator = ObjectAnimator.ofFloat(mMiniBarView, "translationY", mMiniBarView.getTranslationY(), -bottomMargin);
        mMinibarAnimator.setDuration(300);
        if (actionOnAnimEnd != null) {
            mMinibarAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the fragment can no longer update its UI, the action is skipped and the
                    // field keeps the finished animator.
                    if (!canUpdateUi()) {
                        return;
                    }
                    actionOnAnimEnd.run();
                    mMinibarAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation clears the field without running the action.
                    mMinibarAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mMinibarAnimator.start();
    }

    @Override
    public boolean isSameRoom(long roomId) {
        return mRoomId == roomId;
    }

    @Override
    public boolean onBackPressed() {
        // In the full state back minimizes the room and consumes the event; in the mini state it
        // is passed on.
        if (!mIsMiniState) {
            hideRoom();
            return true;
        }
        return false;
    }

    @Override
    public void onKickOutChatRoom(String rcReason) {
        // An empty reason goes to the base handling; any other reason is shown as a toast and the
        // room is closed here.
        if (TextUtils.isEmpty(rcReason)) {
            super.onKickOutChatRoom(rcReason);
            return;
        }
        if (!canUpdateUi()) {
            return;
        }
        NotifyBar.showFailToast(rcReason);
        realCloseRoom();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void invokeFinishRoom() {
        // Only role 1 may finish the room; other roles are ignored without feedback.
        if (getMMyRoleType() != 1) {
            return;
        }
        requestFinishRoom();
    }

    final void requestFinishRoom() {
        // Without a network only a toast is shown. Otherwise a progress dialog stays up until the
        // request returns, and success only hides it; this method closes nothing locally.
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试");
            return;
        }
        showProgressDialog();
        RoomStateManager.getInstance().requestFinishRoom(new IDataCallBack<LiveSimpleData>() {
            @Override
            public void onSuccess(LiveSimpleData data) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                NotifyBar.showFailToast(s);
                hideProgressDialog();
            }
        });
    }

    private void doCommonLeave() {
        // Can be reached from dialog callbacks after the fragment is detached, so it stops when
        // the UI can no longer be updated.
        if (!canUpdateUi()) {
            return;
        }
        if (getMMyRoleType() != 1) {
            //不是主持人
            realCloseRoom();
            return;
        }
        //主持人
        showExitConfirmDialog();
    }

    /**
     * Counts the listed users for the dialog text. Ids of 0 or less, or at or above ASSISTANT_ID,
     * are skipped, and normalUserCount counts every remaining user, hosts included. Example: one
     * role 1, one role 2, two others and one assistant give 1, 1 and 4.
     */
    private void showExitConfirmDialog() {
        //主持人退出时显示的二次确认框
        int hostCount = 0;
        int subHostCount = 0;
        int normalUserCount = 0;
        ChitUserListComponent onlineUserListComponent = mComponentManager.getComponent(ChitUserListComponent.class);
        List<UserMultiModel> fullUserList = onlineUserListComponent.getAllUserList();
        for (int index = 0; index < fullUserList.size(); index++) {
            UserMultiModel userMultiModel = fullUserList.get(index);
            if (userMultiModel.getUserId() <= 0 || userMultiModel.getUserId() >= Constants.ASSISTANT_ID) {
                continue;
            }
            int roleType = userMultiModel.getRoleType();
            normalUserCount++;
            if (roleType == 1) {
                hostCount++;
            } else if (roleType == 2) {
                subHostCount++;
            }
        }
        // Copied into final locals so the dialog factory lambda can capture them.
        final int finalHostCount = hostCount;
        final int finalSubHostCount = subHostCount;
        final int finalNormalUserCount = normalUserCount;
        // The builder is passed as a factory, so it is created only when the dialog needs it.
        ConfirmExitBuilder.showConfirmExitDialogFragment(requireActivity(), () ->
                new ConfirmExitBuilder(finalHostCount, finalSubHostCount, finalNormalUserCount, new ConfirmExitBuilder.IExitChoiceSelectListener() {
                    @Override
                    public void inviteOtherJoinRoom() {
                        //邀请其他人
                        ((ChitBottomBarComponent) mComponentManager.getComponent(ChitBottomBarComponent.class)).inviteOtherUserJoinRoom();
                    }

                    @Override
                    public void shareRoom() {
                        //分享房间
                        ((ChitTopBarComponent) mComponentManager.getComponent(ChitTopBarComponent.class)).shareRoom();
                    }

                    @Override
                    public void closeRoom() {

                        //结束当前房间
                        if (getMMyRoleType() != 1) {
                            return;
                        }
                        requestFinishRoom();
                    }

                    @Override
                    public void exitRoom() {
                        //退出本次房间
                        if (getMMyRoleType() != 1) {
                            //不是主持人
                            realCloseRoom();
                            return;
                        } else {
                            // Counts hosts again from the current list, since users may have
                            // joined or left while the dialog was open.
                            int finalHostCount1 = 0;
                            int finalSubHostCount1 = 0;
                            //重新获取主持人的数量
                            ChitUserListComponent onlineUserListComponent = mComponentManager.getComponent(ChitUserListComponent.class);
                            List<UserMultiModel> fullUserList = onlineUserListComponent.getAllUserList();

                            for (int index = 0; index < fullUserList.size(); index++) {
                                UserMultiModel userMultiModel = fullUserList.get(index);
                                if (userMultiModel.getUserId() <= 0 || userMultiModel.getUserId() >= Constants.ASSISTANT_ID) {
                                    continue;
                                }
                                int roleType = userMultiModel.getRoleType();
                                if (roleType == 1) {
                                    finalHostCount1++;
                                } else if (roleType == 2) {
                                    finalSubHostCount1++;
                                }
                            }
                            // With at most one role-1 user, taken to be this user, and no role-2
                            // user, the whole room is finished. Otherwise only this user leaves
                            // after the mixed record file is deleted; example: two role-1 users
                            // give a local close.
                            if (finalHostCount1 <= 1 && finalSubHostCount1 <= 0) {
                                //房间里面只有我自己，主持人手动关闭房间
                                requestFinishRoom();
                            } else {
                                deletedMixRecordFileHostExitRoom();
                                realCloseRoom();
                            }
                        }

                    }
                })
        );

    }

    /**
     * Runs after the room ends. It asks for the recorded audio list, tears down the record
     * manager, and then opens the upload page, the praise list or nothing, depending on role,
     * recordings and whether a real close was seen.
     */
    protected void goToNewUploadFragmentPage(boolean localRecordAudio, Activity mainActivity, PraiseStatisticsModel praiseStatisticsModel) {
        getChatRoomChitRecord(new IChitTimeCallBack() {

            @Override
            public void onChitRecordAudioDuration(ChitUploadRecordList chitUploadRecordList, boolean isNeedMix) {
                onDestroyChatRecordManager();
                // A non-role-1 user with no recordings gets no upload page; the praise list opens
                // only after a real close and only for roles other than 3 and 4.
                if (getMMyRoleType() != 1 && (chitUploadRecordList == null || !XMUtils.isListValid(chitUploadRecordList.getChitRecordList()))) {
                    if (mIsRealNotifyCloseRoom && getMMyRoleType() != 3 && getMMyRoleType() != 4) {
                        startNewPraiseListFragment(mainActivity, praiseStatisticsModel);
                        ChitChatLogManager.writeLog("getMMyRoleType()=" + getMMyRoleType() + "json3=" + new Gson().toJson(chitUploadRecordList));
                    }
                    return;
                } else {
                    if (localRecordAudio) {
                        ChitChatLogManager.writeLog("getMMyRoleType()=" + getMMyRoleType() + "json4=" + new Gson().toJson(chitUploadRecordList));
                        // The track checkbox shows only for role 1 when the statistics allow
                        // saving both track and audio and no mixing is needed;
                        // praiseStatisticsModel is read here, and goNewPraiseListFragment passes
                        // only non-null data.
                        boolean showTrackCheck = getMMyRoleType() == 1 && praiseStatisticsModel.isSaveTrack() && praiseStatisticsModel.isSaveAudio() && !isNeedMix;
                        ChitChatRecordUploadFragment chitUploadFragment = ChitChatRecordUploadFragment.Companion.start(mRoomId, showTrackCheck, chitUploadRecordList);
                        chitUploadFragment.setRoleType(getMMyRoleType());
                        chitUploadFragment.setCallbackFinish(new IFragmentFinish() {

                            @Override
                            public void onFinishCallback(Class<?> cls, int mode, Object... data) {
                                // After an upload, the praise list follows only if a real close
                                // notice was seen.
                                if (!mIsRealNotifyCloseRoom) {
                                    return;
                                }

                                startNewPraiseListFragment(mainActivity, praiseStatisticsModel);
                            }
                        });
                        // The upload page opens only when the given activity is a MainActivity;
                        // otherwise nothing is shown.
                        if (mainActivity instanceof MainActivity) {
                            ((MainActivity) mainActivity).startFragment(chitUploadFragment);
                        }
                    } else {
                        if (!mIsRealNotifyCloseRoom) {
                            return;
                        }
                        startNewPraiseListFragment(mainActivity, praiseStatisticsModel);
                    }
                }

            }
        });
    }

    private void startNewPraiseListFragment(Activity mainActivity, PraiseStatisticsModel praiseStatisticsModel) {
        // The role is written into the model before the page is built; any exception, such as a
        // failed cast of the activity or router, is printed and swallowed.
        try {
            if (praiseStatisticsModel != null) {
                praiseStatisticsModel.setRoleType(getMMyRoleType());
            }
            ((MainActivity) mainActivity).startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newPraiseListFragment(mRoomId, praiseStatisticsModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void goNewPraiseListFragment(boolean localRecordAudio) {
        // Fetches praise statistics for mRoomId and parses them with the shared Gson and a
        // TypeToken for the generic response type.
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/praise/queryStatistics";
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(mRoomId));
        CommonRequestM.baseGetRequest(url, params, new IDataCallBack<CommonResponse<PraiseStatisticsModel>>() {
            @Override
            public void onSuccess(CommonResponse<PraiseStatisticsModel> chitCommonResponse) {
                // Goes on only with non-null data, non-null room info and a live main activity;
                // errors are ignored, so no post-room page appears.
                if (chitCommonResponse != null && chitCommonResponse.getData() != null) {
                    PraiseStatisticsModel praiseStatisticsModel = chitCommonResponse.getData();
                    if (praiseStatisticsModel != null && praiseStatisticsModel.getPraiseRoomInfo() != null) {
                        Activity mainActivity = BaseApplication.getMainActivity();
                        if (mainActivity == null) {
                            return;
                        }
                        goToNewUploadFragmentPage(localRecordAudio, mainActivity, chitCommonResponse.getData());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        }, json -> {
            Type type = new TypeToken<CommonResponse<PraiseStatisticsModel>>() {
            }.getType();
            CommonResponse<PraiseStatisticsModel> praiseStatisticsModelCommonResponse = CommonRequestM.SHAREGSON.fromJson(json, type);
            return praiseStatisticsModelCommonResponse;
        });
    }


    @Override
    public void onRoomClosed(final RoomClosedNotify packet) {
        // The method goes no further for role 1, so that role's room stays open on this notice.
        if (getMMyRoleType() == 1) {
            //主持人不响应房间关闭
            return;
        }

        // After the base handling the room is closed locally, if the UI can still be updated.
        super.onRoomClosed(packet);
        if (!canUpdateUi()) {
            return;
        }
        realCloseRoom();
    }

    @Override
    public void onRoomClosedNotify(RoomClosedNotify data) {
        super.onRoomClosedNotify(data);
        // A pending leave action means the user is leaving for something else, so the close is not
        // marked real and no praise list follows.
        if (mActionAfterLeaveRoom != null) {
            return;
        }
        mIsRealNotifyCloseRoom = true;
    }

    public ChitUserListComponent getChitUserListComponent() {
        return mComponentManager.getComponent(ChitUserListComponent.class);
    }

    public ChitTopBarComponent getChitTopBarComponent() {
        return mComponentManager.getComponent(ChitTopBarComponent.class);
    }

    @Override
    public void onMiniBarListUserClick() {
        // A tap on the mini bar user list restores the full layout.
        if (mIsMiniState) {
            exitMini();
        }
    }

    @Override
    public void muteSelfSuccess(boolean isMuted) {
        // Each of these success callbacks keeps the mini bar state in step after the base
        // handling.
        super.muteSelfSuccess(isMuted);
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).muteSelfSuccess(isMuted);
    }

    @Override
    public void onRaiseHandSuccess() {
        super.onRaiseHandSuccess();
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).onRaiseHandSuccess();
    }

    @Override
    public void onCancelRaiseHandSuccess() {
        super.onCancelRaiseHandSuccess();
        ((MiniBarBottomComponent) mComponentManager.getComponent(MiniBarBottomComponent.class)).onCancelRaiseHandSuccess();
    }

    @Override
    public void onReceivedDiffUserList(List<? extends UserMultiModel> userList) {
        // The base handling and the refresh both run on the UI thread. In the mini state any
        // pending debounced refresh is cancelled and the list is rebuilt at once.
        postOnUiThread(() -> {
            super.onReceivedDiffUserList(userList);
            if (hasPaused || !mIsMiniState) {
                return;
            }
            HandlerManager.removeCallbacks(mUpdateMiniListTask);
            mUpdateMiniListTask.run();
        });
    }

    @Override
    public void onRefreshFullUserList(List<? extends UserMultiModel> list) {
        super.onRefreshFullUserList(list);
        // Refreshes the mini list right away when not paused and in the mini state, cancelling any
        // pending debounced refresh.
        if (!hasPaused && mIsMiniState) {
            HandlerManager.removeCallbacks(mUpdateMiniListTask);
            mUpdateMiniListTask.run();
        }
        if (!canUpdateUi()) {
            return;
        }
        // Fetches the whiteboard once per room id; mLastRoomId remembers the room already fetched.
        if (mLastRoomId != mRoomId) {
            mLastRoomId = mRoomId;
            refreshWhiteBord();
        }
    }

    @Override
    public void userJoinRoom(UserInfo userInfo) {
        super.userJoinRoom(userInfo);
        // Joins are ignored for assistant ids, while paused or in the full state. Each join
        // cancels and reposts the refresh, so a burst of joins gives one refresh 2000 ms after the
        // last.
        if (hasPaused || !mIsMiniState || userInfo.getUserId() >= Constants.ASSISTANT_ID) {
            return;
        }
        HandlerManager.removeCallbacks(mUpdateMiniListTask);
        HandlerManager.postOnUIThreadDelay(mUpdateMiniListTask, 2000);
    }

    @Override
    public void userLeaveRoom(UserInfo userInfo) {
        super.userLeaveRoom(userInfo);
        // Leaves use the same 2000 ms debounce as joins.
        if (hasPaused || !mIsMiniState || userInfo.getUserId() >= Constants.ASSISTANT_ID) {
            return;
        }
        HandlerManager.removeCallbacks(mUpdateMiniListTask);
        HandlerManager.postOnUIThreadDelay(mUpdateMiniListTask, 2000);
    }


    @Override
    public boolean isVerticalDanmakuVisible() {
        return mVerticalDanmakuRecyclerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void manuallyChangeBarrageVisibility(boolean shouldBarrageVisible) {
        // Ignored while the barrage is open or the chat type is not CHAT_ALL; the manual choice is
        // recorded so natural show requests respect it.
        if (RoomStateManager.getInstance().isBarrageOpen()
                || RoomStateManager.getInstance().mImManager.getRoomChatType() != RoomChatType.CHAT_ALL.getValue()) {
            return;
        }
        mVerticalDanmakuRecyclerView.setVisibility(shouldBarrageVisible ? View.VISIBLE : View.GONE);
        checkShowDanmukuMask();
        mManuallyClosedVerticalDanmaku = !shouldBarrageVisible;
    }

    @Override
    public void verticalDanmakuVisibilityChangedNaturally(boolean shouldBarrageVisible) {
        // Hiding is always allowed; showing is blocked once the user has closed the list by hand.
        if (shouldBarrageVisible && mManuallyClosedVerticalDanmaku) {
            return;
        }
        mVerticalDanmakuRecyclerView.setVisibility(shouldBarrageVisible ? View.VISIBLE : View.GONE);
        checkShowDanmukuMask();
    }

    @Override
    public void myRoleTypeChange(int roleType) {
        super.myRoleTypeChange(roleType);
        // Captions can only be on for roles 3 and 4, matching isCationEnabled. Any other role
        // clears the caption view and closes the stream; roles 3 and 4 start it only in the full
        // state with the switch on.
        if (roleType == 4 || roleType == 3) {
            if (!mIsMiniState && isCaptionSwitchOpen()) {
                startEventSource();
            }
        } else {
            mTvCaption.clearData();
            stopEventSource();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RoomLogger.appendMessage(" roomPause " + mRoomId);
        // Components are marked paused, the screen may turn off, and the caption stream is closed;
        // onMyResume reverses this only in the full state.
        for (IBaseComponent component : mComponentManager.getComponents().values()) {
            component.setIsPausedState(true);
        }
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mTvCaption.clearData();
        stopEventSource();

    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        RoomLogger.appendMessage(" onMyResume " + mRoomId);
        for (IBaseComponent component : mComponentManager.getComponents().values()) {
            component.setIsPausedState(false);
        }
        if (!mIsMiniState) {
            if (getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (isCaptionSwitchOpen()) {
                startEventSource();
            }
        }
    }

    @Override
    public void onRecvWhiteboardNotify(WhiteboardNotify data) {
        super.onRecvWhiteboardNotify(data);
        // Fetches again after 2000 ms rather than at once.
        refreshWhiteBord(2000);
    }

    @Override
    public void refreshWhiteBoard() {
        refreshWhiteBord();
    }

    private void refreshWhiteBord() {
        refreshWhiteBord(0);
    }

    private void refreshWhiteBord(long delay) {
        // Posted on mHandler, so a fetch still waiting when the view is destroyed is dropped. A
        // successful response updates the room detail and the announcement, if the UI can still be
        // updated.
        mHandler.postDelayed(() -> ChitchatCommonRequest.getWhiteBoardDetail(mRoomId, new IDataCallBack<CommonResponse<WhiteBordModel>>() {
            @Override
            public void onSuccess(CommonResponse<WhiteBordModel> whiteBordModelCommonResponse) {
                if (whiteBordModelCommonResponse != null && whiteBordModelCommonResponse.getData() != null) {
                    if (canUpdateUi()) {
                        updateWhiteBord(whiteBordModelCommonResponse.getData().getContent());
                        setAnnounceContent(whiteBordModelCommonResponse.getData().getContent());
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        }), delay);
    }

    private void setAnnounceContent(String content) {
        // Null content leaves the announcement unchanged. The component is created once, but
        // initView runs on every update.
        if (content == null) {
            return;
        }
        if (mAnnounceComponent == null) {
            mAnnounceComponent = new AnnounceComponent();
        }
        mAnnounceComponent.initView(this, R.id.live_iv_room_top_announce);
        mAnnounceComponent.setAnnounceContent(content);
    }


    private void updateWhiteBord(String content) {
        // Applies only when the room detail is a ChitRoomDetail.
        if (!(mRoomDetail instanceof ChitRoomDetail)) {
            return;
        }

        // Unchanged text causes no update. A change is written into mRoomDetail and into the live
        // data's current value, which is then posted so observers see the new intro.
        if (!android.text.TextUtils.equals(content, ((ChitRoomDetail) mRoomDetail).getScheduleIntro())) {
            ((ChitRoomDetail) mRoomDetail).setScheduleIntro(content);
            CommonLiveData roomInfoData = getRoomInfoData();
            CommonData value = (CommonData) roomInfoData.getValue();
            if (value != null) {
                ((ChitRoomDetail) value.data).setScheduleIntro(content);
                roomInfoData.postValue(value);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The room state is released and every dialog dismissed before the room is left and its
        // exit announced.
        super.onDestroyView();
        RoomStateManager.getInstance().release(false, false, false);
        DCDialogFragment.dismissAllDcDlf(getActivity());
        mLayoutFull.clearAnimation();

        realLeaveRoom();
        RoomStateManager.notifyRoomExit(mRoomId);
        if (mActionAfterLeaveRoom != null) {
            // The field is checked again when the delayed task runs, because it is read at that
            // moment, not when the task was posted.
            HandlerManager.postOnUIThreadDelay(() -> {
                if (mActionAfterLeaveRoom != null) {
                    mActionAfterLeaveRoom.run();
                    mActionAfterLeaveRoom = null;
                }

            }, 100);
        } else {
            // With no pending action, roles 1 and 2 wait 3000 ms and others 100 ms before asking
            // the top MainActivity, if it is still alive, for its room fragment.
            long delay = (getMMyRoleType() == 1 || getMMyRoleType() == 2) ? 3000 : 100;
            HandlerManager.postOnUIThreadDelay(() -> {
                Activity topActivity = MainApplication.getTopActivity();
                if (topActivity instanceof MainActivity && !topActivity.isDestroyed()) {
                    ((MainActivity) topActivity).getRoomFragment();
                }
            }, delay);
        }
        // Stops the message expiry loop, pending mask checks and queued whiteboard fetches.
        mHandler.removeCallbacksAndMessages(null);
        RoomTipShowManager.getInstance().clearTipList();
        if (mcRoomFollowController != null) {
            mcRoomFollowController.onDestroy();
        }
        RoomTipRankingManager.getInstance().leaveLiveRoom(this);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RoomLogger.getInstance().enterRoom(mRoomId);
    }

    @Override
    public boolean isCationEnabled() {
        // Captions need role 3 or 4 and a ChitRoomDetail whose captions are open.
        return (getMMyRoleType() == 4 || getMMyRoleType() == 3)
                && mRoomDetail instanceof ChitRoomDetail && ((ChitRoomDetail) mRoomDetail).getCaptionsOpen();
    }

    @Override
    public boolean isCaptionSwitchOpen() {
        // The stored switch defaults to false and counts only while captions are enabled.
        return isCationEnabled() && MmkvCommonUtil.getInstance(mContext).getBoolean("key_caption_switch_open", false);
    }

    @Override
    public void toggleCaptionState() {
        // The saved value is computed again from the same check after the start or stop, so the
        // stored switch ends up flipped from the state read at the start.
        if (isCaptionSwitchOpen()) {
            mTvCaption.clearData();
            stopEventSource();
        } else {
            if (!mIsMiniState) {
                startEventSource();
            }
        }
        MmkvCommonUtil.getInstance(mContext).saveBoolean("key_caption_switch_open", !isCaptionSwitchOpen());
    }

    // 开启字幕
    private void startEventSource() {
        // Built on first use with the current mRoomId in the query, then reused; connect is called
        // only when not already connected.
        if (eventSource == null) {
            String urlString = "https://im.club.example/asr-business/stream/events?roomId=" + mRoomId;
            eventSource = (new EventSource.Builder(urlString)).eventHandler(sseHandler).build();
        }
        if (!eventSource.isConnected()) {
            eventSource.connect();
        }
    }

    // 关闭字幕
    private void stopEventSource() {
        // Closes the connection but keeps the instance, so the next start reconnects the same
        // object.
        if (eventSource != null) {
            eventSource.close();
        }
    }

    @Override
    protected void onDisconnectChatRoom() {
    }

    @Override
    protected void onReconnectChatRoom() {
    }

    @Override
    public void onAssistantContentNotify(AssistantContentNotify data) {
        ((ChitUserListComponent) mComponentManager.getComponent(ChitUserListComponent.class)).onAssistantContentNotify(data);
    }

    // 接收字幕推送
    private class SSEHandler implements EventSourceHandler {
        private final Gson mGson;

        public SSEHandler() {
            mGson = new Gson();
        }

        @Override
        public void onConnect() {
            Logger.e("SSE Connected", "True");
        }

        @Override
        public void onMessage(String event, MessageEvent message) {
            Logger.e("SSE Message: ", message.data);
            if (TextUtils.isEmpty(message.data)) {
                return;
            }
            CaptionItemModel captionItemModel;
            try {
                captionItemModel = mGson.fromJson(message.data, CaptionItemModel.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // The view is changed only on the UI thread; the handler itself does not touch views
            // directly.
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mTvCaption.addOrReplaceData(captionItemModel);
                }
            });
        }

        @Override
        public void onComment(String comment) {
            Logger.e("SSE Comment", comment);
        }

        @Override
        public void onError(Throwable t) {
            Logger.e("SSE onError", (t != null && t.getMessage() != null) ? t.getMessage() : "null");
        }

        @Override
        public void onClosed(boolean willReconnect) {
            Logger.e("SSE Closed", "reconnect? " + willReconnect);
        }
    }


    @Override
    public void onError(int what, int extra, String msg) {
        super.onError(what, extra, msg);
        // For these specific error codes the close counts as real, so the praise list can follow,
        // and the room is closed.
        if (what == 2 && (extra == 7 || extra == 1001)) {
            mIsRealNotifyCloseRoom = true;
            realCloseRoom();
        }
    }

    @Override
    public void onRecvMarkMsg(MarkMsg msg) {
        // Outline and tag marks sent by this user are skipped. Others' outlines update the outline
        // component when their text is not empty, and others' tags are shown as a toast only to
        // roles 1 and 2.
        if (msg.getMarkType() == RoomMarkType.OUTLINE.getValue()) {
            UserInfo userInfo = msg.getUserInfo();
            if (userInfo != null && userInfo.getUserId() == UserInfoManager.getUid()) {
                //过滤掉自己的大纲
            } else {
                OutLine outLine = ImMessageConvert.INSTANCE.jsonConvertOutLine(msg.getMarkContent());
                if (!TextUtils.isEmpty(outLine.getContent())) {
                    ((ChitBottomOutLineComponent) mComponentManager.getComponent(ChitBottomOutLineComponent.class)).isOutLineShowingAndUpdateContent(outLine.getContent());
                }

            }
        } else if (msg.getMarkType() == RoomMarkType.TAG.getValue()) {
            UserInfo userInfo = msg.getUserInfo();
            if (userInfo != null && userInfo.getUserId() == UserInfoManager.getUid()) {
                //过滤掉自己的标记
            } else {
                Mark mark =  ImMessageConvert.INSTANCE.jsonToMark(msg.getMarkContent());
                if (mark != null) {
                    if (getMMyRoleType() == 1 || getMMyRoleType() == 2) {
                        CustomToast.showToast(mark.appendMarkMessageContent());
                    }
                }
            }
        }
    }

    @Override
    public void onRecvTipMsg(TipMsg msg) {
        Logger.e("onRecvTipMsg",msg.toString());
        // Tips are shown in the tips container from initMyUi.
        RoomTipShowManager.getInstance().showTip(mLlTips, msg);
    }

    //点赞通知
    @Override
    public void onPraiseNotify(PraiseCountNotify data) {
        // Praise counts are forwarded to the user list after the base handling.
        super.onPraiseNotify(data);
        ((ChitUserListComponent) mComponentManager.getComponent(ChitUserListComponent.class)).refreshPraiseCount(data);
    }

    @Override
    public void onTipAmountNotify(TipAmountNotify data) {
        super.onTipAmountNotify(data);
        // A null notice is ignored; otherwise the total is forwarded to the user list.
        if (data != null) {
            ((ChitUserListComponent) mComponentManager.getComponent(ChitUserListComponent.class)).refreshTipAmount(data.getTotalTipAmount());
        }
    }

    @Override
    public void invokeShowPraiseBottomDlg() {
        ChitUserListComponent userListComponent = mComponentManager.getComponent(ChitUserListComponent.class);
        // Does nothing when no user list component is registered.
        if (userListComponent != null) {
            userListComponent.showPraiseBottomDlg();
        }
    }
}
