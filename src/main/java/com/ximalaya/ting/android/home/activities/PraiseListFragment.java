/*
 * Shows the report for one finished room: topic, duration, audience, speaker and praise totals,
 * the users who praised, the users who tipped and the speakers, plus buttons for replay and
 * editing. The data either comes through newInstance or is fetched by requestData. Both paths end
 * in refreshUi, which fills three adapters backed by the list fields and sets which replay and
 * cloud buttons show from the model's save flags. refreshUi then asks the upload manager for the
 * merge status, whose answer relabels the replay row that hasReplayTrack reads for tracing. A
 * follow-change listener registered in initUi and removed in onDestroyView keeps the follow flag
 * in step across all three lists.
 */
package com.ximalaya.ting.android.home.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.praise.PraiseRoomInfoModel;
import com.calvotix.ting.android.host.model.praise.PraiseStatisticsModel;
import com.calvotix.ting.android.host.model.praise.PraiseUserItemModel;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.StringUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace;
import com.ximalaya.chitchat.fragment.room.upload.ChitChatRecordUploadManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.ClipUtils;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：给我点过赞的人
 */
public class PraiseListFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * 200dp converted to pixels: the collapse distance over which the header background fades from
     * opaque to transparent in the offset listener.
     */
    private static final float HEADER_BG_CHANGE_HEIGHT = BaseUtil.dp2px(200f);

    private TextView mBtnGoCloudClipping;
    private TextView mBtnSyncGoCloud;
    private TextView mBtnGoReplayRoom;
    private TextView mBtnEditPublish;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private RefreshLoadMoreRecyclerView mTipGiverView;
    /**
     * Shows mTipGiverListData, which holds at most maxShowGiverCount entries until "show more" is
     * tapped.
     */
    private TipUserAdapter mTipGiverAdapter;
    private TextView mTvFriendsCount;
    private TextView mTvPraiseCountByFriend;
    private TextView mTvTipGiverCount;
    private TextView mTvRewardAmount;

    private PraiseAdapter mAdapter;
    /**
     * Backs mAdapter; the follow listener scans it by uid, and refreshUi reads its size after
     * handing the new list to mRecyclerView.
     */
    private final List<PraiseUserItemModel> mListData = new ArrayList<>();

    private final List<TipUserInfo> mTipGiverListData = new ArrayList<>();
    /**
     * Full tip giver list from the last refreshUi, kept apart from the displayed list so the count
     * text, the tip total and "show more" can use every giver.
     */
    private final List<TipUserInfo> mOriginalTipGiverListData = new ArrayList<>();

    private TextView mTvTopic;
    private TextView mTvDuration;
    private TextView mTvAudienceCount;
    private TextView mTvTotalPraiseCount;
    /**
     * Set either by newInstance or by refreshUi; getRoleType falls back to 0 while it is null.
     */
    private PraiseStatisticsModel mData;
    private View mViewHeaderBg;
    private long mRoomId;
    private TextView mTvSpeakerCount;
    private View mLlRecordContent;
    private AppBarLayout mAppBarLayout;
    private ViewGroup mFlGoReplayRoom;
    private TextView tvLookReplayView;
    private View llLookReplayView;

    private Group mixRecordGroup;

    private RecyclerView mSpeakerUsersRecyclerView;
    private PraiseSpeakersAdapter mSpeakerAdapter;
    private View llSpeakerUsers;
    private TextView mTvShowMoreGiver;
    private View mGTipGiver;

    /**
     * Number of tip givers shown before "show more" is tapped.
     */
    private final int maxShowGiverCount = 3;

    /**
     * Only the room id goes into the arguments; the model is assigned straight to the field. An
     * instance built without newInstance therefore has mData null, and initUi then loads the data
     * from the server.
     */
    public static PraiseListFragment newInstance(long roomId, PraiseStatisticsModel data) {
        PraiseListFragment fragment = new PraiseListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);

        fragment.mData = data;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldAutoFitStatusBar() {
        return false;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ImageView imageView = (ImageView) view.findViewById(R.id.main_iv_close);

        // Uses the status bar height as the top margin so the close icon sits below the status bar
        // while the page draws behind it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        params.topMargin = BaseUtil.getStatusBarHeight(mContext);
        imageView.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Read first because requestData and the replay buttons send mRoomId to the server and the
        // player.
        mRoomId = SafeGetter.getLongFromArgument(this, "room_id");

        mViewHeaderBg = findViewById(R.id.main_view_header);
        mAppBarLayout = findViewById(R.id.main_app_bar_layout);

        mRecyclerView = findViewById(R.id.main_common_recycler_view);
        mTipGiverView = findViewById(R.id.main_tip_giver_view);
        mTvShowMoreGiver = findViewById(R.id.main_tv_show_more);
        mGTipGiver = findViewById(R.id.main_ll_tip_users);

        mTvTopic = findViewById(R.id.main_tv_room_topic);
        mTvDuration = findViewById(R.id.main_tv_duration);
        mTvAudienceCount = findViewById(R.id.main_tv_audience_count);
        mBtnGoCloudClipping = findViewById(R.id.main_btn_go_cloud_clipping);
        mBtnGoReplayRoom = findViewById(R.id.main_btn_go_replay_room);
        mBtnEditPublish = findViewById(R.id.main_btn_edit_publish);
        mFlGoReplayRoom = findViewById(R.id.main_fl_go_replay_room);
        mLlRecordContent = findViewById(R.id.main_ll_record_content);
        mTvSpeakerCount = findViewById(R.id.main_tv_speaker_count);
        mTvTotalPraiseCount = findViewById(R.id.main_tv_total_praise_count);
        mBtnSyncGoCloud = findViewById(R.id.main_btn_sync_go_cloud);

        llLookReplayView = findViewById(R.id.main_ll_look_replay);
        tvLookReplayView = findViewById(R.id.main_btn_go_live_replay_room);
        mixRecordGroup = findViewById(R.id.chit_btn_had_mix_record_group);
        View wxBtn = findViewById(R.id.tv_copy_wx);
        wxBtn.setOnClickListener(v -> {
            ClipUtils.writeContentIntoClipboard(requireContext(), "demo_account");
            NotifyBar.showToast("已复制");
        });

        llSpeakerUsers = findViewById(R.id.main_ll_speaker_users);
        mSpeakerUsersRecyclerView = findViewById(R.id.main_rl_speaker_users);
        // Speaker list uses a plain vertical layout; its adapter shares mSpeakerListData, which
        // the follow listener also updates.
        mSpeakerUsersRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSpeakerAdapter = new PraiseSpeakersAdapter(mContext, mSpeakerListData);
        mSpeakerUsersRecyclerView.setAdapter(mSpeakerAdapter);


        // The praise list and the tip giver list are each bound to adapters over the field lists
        // that refreshUi and the follow listener work on.
        mRecyclerView.setAdapter(mAdapter = new PraiseAdapter(mContext, mListData));
        mTipGiverView.setAdapter(mTipGiverAdapter = new TipUserAdapter(mContext, mTipGiverListData));

        // Inflated with the recycler as parent but not attached, so it gets the recycler's layout
        // params and is then added as a header view.
        ViewGroup providedHeaderView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.main_praise_list_header, mRecyclerView, false);

        mTvFriendsCount = providedHeaderView.findViewById(R.id.main_tv_praise_friend_count);
        mTvPraiseCountByFriend = providedHeaderView.findViewById(R.id.main_tv_praise_count_by_friend);
        mRecyclerView.addHeaderView(providedHeaderView);
        // Auto-expanding of the no-content layout is switched off for this list.
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        // The same header layout is inflated a second time for the tip giver list; its two text
        // views show the giver count and the reward total.
        providedHeaderView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.main_praise_list_header, mTipGiverView, false);
        mTvTipGiverCount = providedHeaderView.findViewById(R.id.main_tv_praise_friend_count);
        mTvRewardAmount = providedHeaderView.findViewById(R.id.main_tv_praise_count_by_friend);
        mTipGiverView.addHeaderView(providedHeaderView);
        mTipGiverView.setAutoExpandNoContentLayout(false);
        mTipGiverView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when fully expanded and grows more negative as the bar
                // collapses. Alpha is offset/H + 1, so with H = 200dp an offset of -100dp gives
                // 0.5, and anything past -H gives 0.
                mViewHeaderBg.setAlpha(-verticalOffset > HEADER_BG_CHANGE_HEIGHT ? 0 : (verticalOffset / HEADER_BG_CHANGE_HEIGHT + 1));
            }
        });

        // Paired with the removal in onDestroyView so the manager does not keep calling into a
        // view that is gone.
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);

        // With no model passed in, a refresh of the praise list starts the load; its refresh
        // listener is what calls requestData. Otherwise the passed model is drawn without a
        // request.
        if (mData == null) {
            mRecyclerView.performRefresh();
        } else {
            // refreshUi is deferred through HandlerExtension instead of running inside initUi.
            HandlerExtension.doMainThreadIdle(new Runnable() {
                @Override
                public void run() {
                    refreshUi(mData);
                }
            });
        }

        mBtnGoCloudClipping.setOnClickListener(this);
        mBtnGoReplayRoom.setOnClickListener(this);
        llLookReplayView.setOnClickListener(this);
        mBtnEditPublish.setOnClickListener(this);
        mBtnSyncGoCloud.setOnClickListener(this);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Page-view trace on each resume; onPause sends the matching exit trace.
        new XMTraceApi.Trace().pageView(35384, "战报")
                .put("currPage", "战报")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace().pageExit2(35385).createTrace();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registration made in initUi.
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_praise_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.main_iv_close) {
            finishFragment();
        } else if (id == R.id.main_btn_go_cloud_clipping) {
            CustomToast.showSuccessToast("地址已成功复制，请使用桌面端访问");
            SystemServiceManager.setClipBoardData(getContext(), "https://editor.example");
            return;
        } else if (id == R.id.main_btn_go_replay_room) {
            // Opens the play page for this room. The trace is sent after that, with the role and
            // whether the replay row currently reads as an audio replay.
            PlayTools.checkToPlayFragment(true, null, null, true, mRoomId);
            ChitRoomRelationTrace.INSTANCE.clickLookReplayTrace(getRoleType(), hasReplayTrack());
            return;
        } else if (id == R.id.main_ll_look_replay) {
            PlayTools.checkToPlayFragment(true, null, null, true, mRoomId);
            ChitRoomRelationTrace.INSTANCE.clickLookReplayTrace(getRoleType(), hasReplayTrack());
        } else if (id == R.id.main_btn_edit_publish) {
            // Same player call as replay, but with needEdit set in the bundle so the play page
            // opens in edit mode.
            Bundle bundle = new Bundle();
            bundle.putBoolean("needEdit", true);
            PlayTools.checkToPlayFragment(true, bundle, null, true, mRoomId);
            // The button's current label is sent with the trace; an empty string is used if the
            // view is null.
            String buttonName = "";
            if (mBtnEditPublish != null) {
                buttonName = mBtnEditPublish.getText().toString();
            }
            ChitRoomRelationTrace.INSTANCE.clickAsyncCloudOrClipLinkTrace(buttonName, hasReplayTrack());
        } else if (id == R.id.main_btn_sync_go_cloud) {
            CustomToast.showSuccessToast("地址已成功复制，请使用桌面端访问");
            SystemServiceManager.setClipBoardData(getContext(), "https://editor.example");
            NativeHybridFragment.Builder builder = new NativeHybridFragment.Builder();
            builder.url(ChitchatUrls.getSyncCloudH5Url()).showTitle(true);
            startFragment(builder.builder());
            String buttonName = "";
            if (mBtnSyncGoCloud != null) {
                buttonName = mBtnSyncGoCloud.getText().toString();
            }
            ChitRoomRelationTrace.INSTANCE.clickAsyncCloudOrClipLinkTrace(buttonName, hasReplayTrack());
        }
    }

    /**
     * Looks up the changed uid in the praise, tip giver and speaker lists and updates the follow
     * flag. In each list only the first match is changed and only that row is redrawn, because of
     * the break.
     */
    private final IUserFollowChangeListener mFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowing) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getUid() == uid) {
                    mListData.get(i).setFollowing(isFollowing);
                    mAdapter.updateItem(i);
                    break;
                }
            }

            for (int i = 0; i < mTipGiverListData.size(); i++) {
                if (mTipGiverListData.get(i).getUid() == uid) {
                    mTipGiverListData.get(i).setFollowing(isFollowing);
                    mTipGiverAdapter.updateItem(i);
                    break;
                }
            }

            for (int i = 0; i < mSpeakerListData.size(); i++) {
                if (mSpeakerListData.get(i).getUid() == uid) {
                    mSpeakerListData.get(i).setFollowing(isFollowing);
                    mSpeakerAdapter.updateItem(i);
                    break;
                }
            }
        }
    };

    /**
     * Draws one statistics model into every section and then starts requestMergeDataStatus. Room
     * info is used without a null check, so the model must carry it; requestData drops responses
     * without it before calling here.
     */
    private void refreshUi(PraiseStatisticsModel data) {
        mAppBarLayout.setVisibility(View.VISIBLE);
        mData = data;
        PraiseRoomInfoModel roomInfo = data.getPraiseRoomInfo();

        showDurationText(roomInfo.getStartTime(), roomInfo.getEndTime());

        mTvTopic.setText(roomInfo.getRoomTopic());
        mTvAudienceCount.setText(StringUtil.getFriendlyNumStrWithW(roomInfo.getTotalUserNum()));
        mTvSpeakerCount.setText(StringUtil.getFriendlyNumStrWithW(roomInfo.getTotalSpeakerNum()));
        mTvTotalPraiseCount.setText(StringUtil.getFriendlyNumStrWithW(roomInfo.getTotalPraiseNum()));

        // A null user list becomes empty so the empty check and the list calls below always get a
        // list.
        List<PraiseUserItemModel> list = (data.getPraiseUserInfoList() == null) ?
                new ArrayList<>() :
                data.getPraiseUserInfoList();

        // An empty list with a server tip text sets that tip as the no-content title and hides the
        // list. An empty list without a tip keeps the list visible.
        if (list.isEmpty() && !TextUtils.isEmpty(data.getPraiseTips())) {
            mRecyclerView.setNoContentTitle(data.getPraiseTips());
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // While a pull-to-refresh is running the result must finish that load; otherwise the data
        // simply replaces what is shown.
        if (mRecyclerView.isLoading()) {
            mRecyclerView.notifyLoadSuccess(list);
        } else {
            mRecyclerView.setNewData(list);
        }
        // The header text is hidden with INVISIBLE rather than GONE so the header keeps its
        // height. It is filled only when the praise list has entries.
        mTvFriendsCount.setVisibility((mListData.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        mTvPraiseCountByFriend.setVisibility((mListData.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

        if (!mListData.isEmpty()) {
            mTvFriendsCount.setText("共" + mListData.size() + "位朋友为你鼓掌");
            mTvPraiseCountByFriend.setText(StringUtil.getFriendlyNumStrWithW(data.getReceivedPraiseNum()));
        }

        List<TipUserInfo> tipUserInfoList = (data.getTipUserInfoList() == null) ?
                new ArrayList<>() :
                data.getTipUserInfoList();

        // The full list is copied before trimming, because subList below returns a view of the
        // server list for display only.
        mOriginalTipGiverListData.clear();
        mOriginalTipGiverListData.addAll(tipUserInfoList);

        // Example: 5 givers gives 3 shown, "show more" visible, and a count text that says 5.
        // Tapping it swaps all 5 into the displayed list and hides the button.
        if (tipUserInfoList.size() > maxShowGiverCount) {
            tipUserInfoList = tipUserInfoList.subList(0, maxShowGiverCount);
        }

        if (tipUserInfoList.isEmpty()) {
            mGTipGiver.setVisibility(View.GONE);
        } else {
            mGTipGiver.setVisibility(View.VISIBLE);
        }

        if (mOriginalTipGiverListData.size() > maxShowGiverCount) {
            mTvShowMoreGiver.setVisibility(View.VISIBLE);
            mTvShowMoreGiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the kept full list into the adapter's list and refreshes the whole
                    // adapter.
                    mTipGiverView.requestLayout();
                    mTipGiverListData.clear();
                    mTipGiverListData.addAll(mOriginalTipGiverListData);
                    mTipGiverAdapter.notifyDataSetChanged();
                    mTvShowMoreGiver.setVisibility(View.GONE);
                }
            });
        } else {
            mTvShowMoreGiver.setVisibility(View.GONE);
        }

        // Same load-finish or replace choice as for the praise list, using the trimmed list.
        if (mTipGiverView.isLoading()) {
            mTipGiverView.notifyLoadSuccess(tipUserInfoList);
        } else {
            mTipGiverView.setNewData(tipUserInfoList);
        }
        mTvTipGiverCount.setVisibility((mTipGiverListData.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        mTvRewardAmount.setVisibility((mTipGiverListData.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

        // The count and the tip total come from the full list, not the trimmed one.
        if (!mOriginalTipGiverListData.isEmpty()) {
            mTvTipGiverCount.setText("共" + mOriginalTipGiverListData.size() + "位朋友赞赏了你");
            mTvRewardAmount.setText(getTipAmount());
            mTvRewardAmount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_reward_coin_big, 0, 0, 0);
        }

        // A null speaker list becomes empty; the section is then hidden when mSpeakerListData is
        // empty after setData.
        List<PraiseUserItemModel> speakerUserInfoList = (data.getSpeakerUserInfoList() == null) ?
                new ArrayList<>() :
                data.getSpeakerUserInfoList();

        mSpeakerAdapter.setData(speakerUserInfoList);
        llSpeakerUsers.setVisibility(mSpeakerListData.isEmpty() ? View.GONE : View.VISIBLE);

        // The replay row shows only when both the track and the audio were saved; the record
        // content is hidden either way.
        if (mData.isSaveTrack() && mData.isSaveAudio()) {
            mLlRecordContent.setVisibility(View.GONE);
            llLookReplayView.setVisibility(View.VISIBLE);
            ChitRoomRelationTrace.INSTANCE.traceReplayButtonShown(getRoleType(), hasReplayTrack());
        } else {
            mLlRecordContent.setVisibility(View.GONE);
            llLookReplayView.setVisibility(View.GONE);
        }

        // The replay area depends only on the saved track flag.
        if (mData.isSaveTrack()) {
            mFlGoReplayRoom.setVisibility(View.VISIBLE);
        } else {
            mFlGoReplayRoom.setVisibility(View.GONE);
        }
        // With saved audio the sync and edit buttons replace the replay button, and one exposure
        // trace is sent for each button label.
        if (mData.isSaveAudio()) {
            mBtnSyncGoCloud.setVisibility(View.VISIBLE);
            mBtnEditPublish.setVisibility(View.VISIBLE);
            mBtnGoReplayRoom.setVisibility(View.GONE);
            String s = "";
            if (mBtnEditPublish != null) {
                s = mBtnEditPublish.getText().toString();
            }
            ChitRoomRelationTrace.INSTANCE.exposeAsyncCloudOrClipLinkTrace(s, hasReplayTrack());
            if (mBtnSyncGoCloud != null) {
                s = mBtnSyncGoCloud.getText().toString();
            }
            ChitRoomRelationTrace.INSTANCE.exposeAsyncCloudOrClipLinkTrace(s, hasReplayTrack());
        } else {
            // The exposure trace fires only when the button changes from hidden to shown, so
            // repeated refreshes do not report it again.
            if (mBtnGoReplayRoom.getVisibility() != View.VISIBLE) {
                ChitRoomRelationTrace.INSTANCE.traceReplayButtonShown(getRoleType(), hasReplayTrack());
            }
            mBtnGoReplayRoom.setVisibility(View.VISIBLE);
            mBtnSyncGoCloud.setVisibility(View.GONE);
            mBtnEditPublish.setVisibility(View.GONE);
        }
        // Runs on every refresh so the replay row label follows the latest merge state.
        requestMergeDataStatus();
    }

    /**
     * Final and filled at construction, so it already exists when initUi passes it to the speaker
     * adapter, even though it is declared further down.
     */
    private final List<PraiseUserItemModel> mSpeakerListData = new ArrayList<>();

    /**
     * Adds up the tip amounts of every kept giver and formats the sum with BaseUtil; returns "0"
     * when there are no givers.
     */
    private String getTipAmount() {
        if (mOriginalTipGiverListData.isEmpty()) {
            return "0";
        }
        double amount = 0;
        for (TipUserInfo tipUserInfo : mOriginalTipGiverListData) {
            // Null entries are skipped. A null or non-numeric amount makes parseDouble throw,
            // which is caught and logged, so that giver adds nothing. For example, "1.5", "abc"
            // and "2" sum to 3.5.
            if (tipUserInfo == null) {
                continue;
            }
            try {
                String amountStr = tipUserInfo.getAmount();
                double value = Double.parseDouble(amountStr);
                amount += value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return BaseUtil.formatDoubleValue(amount);
    }

    /**
     * True only when the replay row and its label are both visible and the label is the
     * audio-replay text that requestMergeDataStatus sets for codes 1 or 3. It reads the current UI
     * state, so the result depends on when it is called.
     */
    private boolean hasReplayTrack() {
        return llLookReplayView.getVisibility() == View.VISIBLE
                && tvLookReplayView.getVisibility() == View.VISIBLE
                && "回听音频".contentEquals(tvLookReplayView.getText());
    }

    private int getRoleType() {
        return mData == null ? 0 : mData.getRoleType();
    }

    /**
     * Asks the upload manager for the merge result of this room. Errors are ignored and leave the
     * label as it was.
     */
    private void requestMergeDataStatus() {

        ChitChatRecordUploadManager.INSTANCE.requestRecordMergeResult(mRoomId, new IDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // A null code counts as not merged and gives the "view replay" label.
                boolean hasHadMergeVideo = code != null && (code == 1 || code == 3);
                tvLookReplayView.setText(hasHadMergeVideo ? "回听音频" : "查看回放");
                // Only code 1 also shows the mix-record hint. The trace fires only when the hint
                // was hidden before.
                if (code != null && code == 1) {
                    if (mixRecordGroup.getVisibility() != View.VISIBLE) {
                        ChitRoomRelationTrace.INSTANCE.traceRecordHasMadeToastShown();
                    }
                    mixRecordGroup.setVisibility(View.VISIBLE);
                    // The hint hides itself again after 3000 ms.
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            mixRecordGroup.setVisibility(View.GONE);
                        }
                    }, 3000);

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Fetches the statistics for mRoomId and hands them to refreshUi. It is called by either
     * list's pull-to-refresh and is first started from initUi when no model was passed in.
     */
    private void requestData() {
        showProgressDialog();

        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/praise/queryStatistics";

        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(mRoomId));

        CommonRequestM.baseGetRequest(url, params, new IDataCallBack<CommonResponse<PraiseStatisticsModel>>() {
            @Override
            public void onSuccess(CommonResponse<PraiseStatisticsModel> responseModel) {
                // The callback can arrive after the page has gone, so views are touched only while
                // canUpdateUi allows it.
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();

                // A response without data or without room info is dropped after the dialog is
                // hidden. The screen then keeps its earlier state.
                if (responseModel == null
                        || responseModel.getData() == null
                        || responseModel.getData().getPraiseRoomInfo() == null) {
                    return;
                }
                // Drawing is deferred in the same way as the passed-model path in initUi.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        refreshUi(responseModel.getData());
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();

                // Shows the server message, ends the refresh with an error and hides the tip giver
                // section.
                NotifyBar.showFailToast(message);
                mRecyclerView.notifyLoadError(-1);
                mGTipGiver.setVisibility(View.GONE);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse<PraiseStatisticsModel>>() {
            @Override
            public CommonResponse<PraiseStatisticsModel> success(String json) throws Exception {
                // TypeToken keeps the generic argument that erasure would lose, so Gson builds
                // PraiseStatisticsModel inside the response.
                Type type = new TypeToken<CommonResponse<PraiseStatisticsModel>>() {
                }.getType();
                CommonResponse<PraiseStatisticsModel> responseModel = new Gson()
                        .fromJson(json, type);
                return responseModel;
            }
        });
    }

    /**
     * Builds the text "持续时间:  HH:mm-HH:mm/共<length>" from start and end millis in the device time
     * zone. There are two spaces after the colon because a space is appended to the label that
     * already ends in one.
     */
    private void showDurationText(long startTime, long endTime) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(startTime);
        int startDate = calendar.get(Calendar.DATE);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTime);
        int endDate = calendar.get(Calendar.DATE);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);

        StringBuilder durationText = new StringBuilder();
        // A gap of 24 hours or more is shown only as "more than a day", without hours and minutes.
        if (endTime - startTime >= 24 * 60 * 60 * 1000) {
            durationText.append("超过一天");
        } else {
            int totalMinute;
            int startTotalMinute = startHour * 60 + startMinute;
            int endTotalMinute = endHour * 60 + endMinute;
            // Different dates: the room ran past midnight
            if (startDate == endDate) {
                totalMinute = endTotalMinute - startTotalMinute;
            } else {
                // Example: 23:30 to 00:45 the next day gives 1440 - 1410 + 45 = 75 minutes, shown
                // as "1小时15分钟". Only the day of month is compared, which is enough here because
                // the gap is under a day.
                totalMinute = 24 * 60 - startTotalMinute + endTotalMinute;
            }
            int hour = totalMinute / 60;
            if (hour >= 1) {
                durationText.append(hour);
                durationText.append("小时");
            }
            int minute = totalMinute % 60;
            if (minute > 0) {
                durationText.append(minute);
                durationText.append("分钟");
            }

            // Start and end in the same minute give 0, which is shown as one minute instead of an
            // empty length.
            if (durationText.length() == 0) {
                durationText.append("1分钟");
            }
        }

        StringBuilder result = new StringBuilder();
        result.append("持续时间: ");
        result.append(" ").append(formatTimeText(startHour, startMinute));
        result.append("-").append(formatTimeText(endHour, endMinute));
        result.append("/").append("共");
        result.append(durationText);

        mTvDuration.setText(result.toString());
    }

    /**
     * Zero-pads hour and minute to two digits, for example 9 and 5 give "09:05".
     */
    private String formatTimeText(int hour, int minute) {
        StringBuilder sb = new StringBuilder(5);
        sb.append((hour < 10) ? "0" : "").append(hour).append(':').append(minute < 10 ? "0" : "").append(minute);
        return sb.toString();
    }
}
