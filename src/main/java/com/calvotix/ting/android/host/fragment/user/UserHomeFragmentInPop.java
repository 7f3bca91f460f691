/*
 * Shows one user's profile summary as a tab inside a popup dialog, built from a UserDetailModel
 * passed to newInstance. initUi binds the header views and bottom padding, then loadData fills the
 * signature, mutual followers, inviter, first schedule, tracks and albums, hiding each section
 * whose data is empty. Most clicks open another fragment and then dismiss the parent dialog. The
 * name chip instead opens an external app. From onMyResume until onPause the fragment listens for
 * player status and album subscription events to keep track and album rows current, and an edited
 * signature comes back through onFinishCallback.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.AlbumAdapter;
import com.calvotix.ting.android.host.adapter.TrackAdapter;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.track.TrackSimple;
import com.ximalaya.ting.android.host.model.user.FanModel;
import com.calvotix.ting.android.host.model.user.SimpleAlbumModel;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.text.ExpandableTextView;
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements IFragmentFinish so the signature editor can hand its result back, and
 * IScrollLabel so a container can store and read a scroll position.
 */
public class UserHomeFragmentInPop extends BaseFragment2 implements View.OnClickListener, IFragmentFinish, IScrollLabel {

    private ExpandableTextView mTvSignature;
    private ViewGroup mLayoutAlsoFollowing;
    private ViewGroup mLayoutInviter;
    private TextView mHostTvIp;
    private TextView mTvTingName;

    /**
     * Source of every section. It is set only by newInstance and dereferenced in initUi without a
     * null check, so it must be non-null before the view is built.
     */
    private UserDetailModel mUserDetailModel;
    /**
     * When true, the divider under the signature is hidden, presumably because the parent already
     * draws an indicator line.
     */
    private boolean mParentIndicatorVisible = false;
    private LinearLayoutCompat mSchedulesLayout;
    private RecyclerView mSchedulesRecyclerView;
    private LinearLayoutCompat mProgramLayout;
    private AppCompatTextView mProgramMore;
    private RecyclerView mProgramRecyclerView;
    private TrackAdapter mAdapter;
    private AlbumAdapter mAlbumAdapter;

    /**
     * Assigns fields directly instead of using fragment arguments. Both values must be supplied
     * here before the fragment is attached.
     */
    public static UserHomeFragmentInPop newInstance(UserDetailModel userDetailModel, boolean parentIndicatorVisible) {
        UserHomeFragmentInPop userHomeFragmentInPop = new UserHomeFragmentInPop();
        userHomeFragmentInPop.mUserDetailModel = userDetailModel;
        userHomeFragmentInPop.mParentIndicatorVisible = parentIndicatorVisible;
        return userHomeFragmentInPop;
    }

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        // Nested scrolling lets this content take part in the dialog's scroll coordination.
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        // Posted so the padding is computed after layout, when getHeight returns the measured
        // height instead of 0.
        mContainerView.post(() -> {
            // Short content gets screen height minus 160 dp of extra bottom padding, so it can
            // still scroll up. For example, with a 2000 px screen and dp2px(160) = 480, 1520 px is
            // added to the bottom padding.
            if (mContainerView.getHeight() < BaseUtil.getScreenHeight(getContext())) {
                //如果不足一个屏幕
                mContainerView.setPadding(mContainerView.getPaddingLeft(),
                        mContainerView.getPaddingTop(),
                        mContainerView.getPaddingRight(), mContainerView.getPaddingBottom()
                                + BaseUtil.getScreenHeight(getContext())
                                - BaseUtil.dp2px(100 + 60));
            } else {
                // Content taller than the screen only needs the fixed 160 dp extra at the bottom.
                mContainerView.setPadding(mContainerView.getPaddingLeft(),
                        mContainerView.getPaddingTop(),
                        mContainerView.getPaddingRight(), mContainerView.getPaddingBottom() + BaseUtil.dp2px(100 + 60));
            }
        });

        mTvSignature = findViewById(R.id.host_tv_signature);

        mLayoutAlsoFollowing = findViewById(R.id.host_layout_also_following);
        mLayoutAlsoFollowing.setOnClickListener(this);

        mLayoutInviter = findViewById(R.id.host_layout_inviter);
        mLayoutInviter.setOnClickListener(this);

        // The divider is shown only when the parent indicator is not visible.
        findViewById(R.id.host_sig_split_v).setVisibility(mParentIndicatorVisible ? View.GONE : View.VISIBLE);

        mHostTvIp = findViewById(R.id.host_tv_ip);
        // An empty IP location falls back to a fixed "unknown" word inside the same formatted
        // string.
        if (TextUtils.isEmpty(mUserDetailModel.getIpLocation())){
            mHostTvIp.setText(getString(R.string.host_chitchat_ip_address,"未知"));
        }else {
            mHostTvIp.setText(getString(R.string.host_chitchat_ip_address, mUserDetailModel.getIpLocation()));
        }
        // The name chip is bound and given a click listener only when a name exists. Otherwise
        // mTvTingName stays null and the view keeps its layout default.
        if (!TextUtils.isEmpty(mUserDetailModel.getXimaName())) {
            mTvTingName = findViewById(R.id.host_ting_name_tv);
            mTvTingName.setText(mUserDetailModel.getXimaName());
            mTvTingName.setVisibility(View.VISIBLE);
            mTvTingName.setOnClickListener(this);
            // Exposure event for the name chip. It is sent once per initUi, only when the chip is
            // shown.
            new XMTraceApi.Trace()
                    .setMetaId(36114)
                    .setServiceId("slipPage")
                    .put("currPage", "个人主页")
                    .put("exploreType", "个人主页")
                    .createTrace();


        }

        // With a navigation bar, the also-following row gets the bar's height added to its bottom
        // padding, so it is not drawn under the bar.
        if (BaseUtil.hasNavBar(mContext)) {
            mLayoutAlsoFollowing.setPadding(mLayoutAlsoFollowing.getPaddingLeft(),
                    mLayoutAlsoFollowing.getPaddingTop(),
                    mLayoutAlsoFollowing.getPaddingRight(),
                    BaseUtil.getNavigationBarHeight(mContext) + mLayoutAlsoFollowing.getPaddingBottom()
            );
        }
    }

    /**
     * Compares the shown profile's uid with the logged-in user's uid, which chooses the
     * own-profile variants of text and actions.
     */
    private boolean isMine() {
        return mUserDetailModel.getUid() == UserInfoManager.getUid();
    }

    @Override
    protected void loadData() {

        // refreshSignature reads the track and schedule lists to pick its collapsed line limit.
        // The remaining refresh and init calls are independent of each other.
        refreshSignature();
        refreshAlsoFollowLayout();
        refreshInviterInfo();
        initSchedulesRecyclerView();
        initProgram();
        initAlbum();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_home_in_pop;
    }


    /**
     * Also called from onFinishCallback after an edit, so it resets the text, the colour and the
     * click listener on every path.
     */
    private void refreshSignature() {
        // An empty signature shows an "add signature" prompt for the owner, which is clickable and
        // opens the editor via onClick. Other users see a grey placeholder with no click listener.
        if (TextUtils.isEmpty(mUserDetailModel.getPersonalSignature())) {
            if (isMine()) {
                mTvSignature.setTextData("添加签名\n\n");
                mTvSignature.setTextColor(ContextCompat.getColor(mContext, R.color.framework_color_purple));
                mTvSignature.setOnClickListener(this);
            } else {
                mTvSignature.setTextData("TA什么也没有留下\n\n");
                mTvSignature.setTextColor(ContextCompat.getColor(mContext, R.color.host_8d8d91));
                mTvSignature.setOnClickListener(null);
            }
        } else {
            mTvSignature.setTextData(mUserDetailModel.getPersonalSignature());
            mTvSignature.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
            mTvSignature.setOnClickListener(null);
        }

        // When tracks or schedules follow, the signature collapses to 3 lines to leave room.
        // Otherwise it is never shrunk.
        if ((null != mUserDetailModel.getTrackList() && !mUserDetailModel.getTrackList().isEmpty())
                || (null != mUserDetailModel.getSelfSchedules() && !mUserDetailModel.getSelfSchedules().isEmpty())) {
            mTvSignature.setMaxLinesOnShrink(3);
        } else {
            mTvSignature.setMaxLinesOnShrink(Integer.MAX_VALUE);
        }
    }

    /**
     * Shown only when both the total count is positive and the sample list is non-empty. Either
     * condition failing hides the whole row.
     */
    private void refreshAlsoFollowLayout() {
        // The count can exceed the list size: the list is a sample and the total is rendered as "N
        // people".
        if (mUserDetailModel.getFansIntersectTotalCount() > 0 && !ToolUtil.isEmptyCollects(mUserDetailModel.getFansIntersect())) {
            mLayoutAlsoFollowing.setVisibility(View.VISIBLE);


            StringBuilder builder = new StringBuilder();

            // Every sample name is joined with a full-width comma, but only indices 0 to 2 get an
            // avatar view. Later fans appear in the text only.
            for (int i = 0; i < mUserDetailModel.getFansIntersect().size(); i++) {
                FanModel fan = mUserDetailModel.getFansIntersect().get(i);
                builder.append(fan.getRealName());
                if (i < mUserDetailModel.getFansIntersect().size() - 1) {
                    builder.append('，');
                }
                // Stays null for index 3 and above, which skips the avatar binding.
                UserNameImageView fanImg = null;
                if (i == 0) {
                    fanImg = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar1);
                } else if (i == 1) {
                    fanImg = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar2);
                } else if (i == 2) {
                    fanImg = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar3);
                }
                if (null != fanImg) {
                    fanImg.displayUserInfo(fan.getLogoPicMiddle(), fan.getRealName());
                }
            }
            // Avatar 1 is always left visible, while avatars 2 and 3 appear only when that many
            // fans exist.
            mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar2).setVisibility(
                    mUserDetailModel.getFansIntersect().size() >= 2 ? View.VISIBLE : View.GONE
            );

            mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar3).setVisibility(
                    mUserDetailModel.getFansIntersect().size() >= 3 ? View.VISIBLE : View.GONE
            );


            // The builder holds the joined names, followed by one connector character, then the
            // total and a unit. For fans "A" and "B" with total 5, the text is "A，B等5人" and
            // builder.length() is 3.
            SpannableStringBuilder contentSpan = new SpannableStringBuilder(builder.toString() + "等"
                    + mUserDetailModel.getFansIntersectTotalCount() + "人");

            // Names span from 0 to builder.length(), so in the example indices 0 to 3 are dark and
            // bold.
            contentSpan.setSpan(new ForegroundColorSpan(0xff262626),
                    0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new StyleSpan(Typeface.BOLD),
                    0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Starting at builder.length() + 1 skips the single connector character, so only the
            // count and unit are emphasised (indices 4 to 6 in the example).
            contentSpan.setSpan(new ForegroundColorSpan(0xff262626),
                    builder.length() + 1, contentSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(new StyleSpan(Typeface.BOLD),
                    builder.length() + 1, contentSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            TextView tvAlsoFollowing = mLayoutAlsoFollowing.findViewById(R.id.host_tv_followers);


            tvAlsoFollowing.setText(contentSpan);


        } else {
            mLayoutAlsoFollowing.setVisibility(View.GONE);
        }
    }


    /**
     * The inviter row is shown only for a positive inviter uid with a non-empty name. A null name
     * is turned into "" first, so it hides the row.
     */
    private void refreshInviterInfo() {
        if (mUserDetailModel == null) {
            return;
        }
        String nickname = mUserDetailModel.getInviterUserRealName();
        if (nickname == null) {
            nickname = "";
        }

        if (mUserDetailModel.getInviterUid() > 0 && !TextUtils.isEmpty(nickname)) {
            mLayoutInviter.setVisibility(View.VISIBLE);

            UserNameImageView avatarImg = mLayoutInviter.findViewById(R.id.host_iv_inviter_avatar);

            XmImageLoaderView clubImg = (XmImageLoaderView) mLayoutInviter.findViewById(R.id.host_iv_inviter_club);

            TextView tvName = mLayoutInviter.findViewById(R.id.host_tv_inviter_name);

            TextView tvInviteDate = mLayoutInviter.findViewById(R.id.host_tv_invite_date);

            SpannableStringBuilder namePrefix;

            // Type 1 is a club invitation: the club logo replaces the avatar, and the club name is
            // highlighted instead of the person's name.
            if (mUserDetailModel.getInviterType() == 1) {  // 俱乐部邀请
                clubImg.load(mUserDetailModel.getInviterClubLogo());
                avatarImg.setVisibility(View.GONE);
                clubImg.setVisibility(View.VISIBLE);

                String clubName = mUserDetailModel.getInviterClubName();
                if (null == clubName) {
                    clubName = "";
                }

                // The fixed prefix is three characters, so the club name starts at index 3. A club
                // name of length 4 gets spans from 3 to 7. A null name becomes "" and gives an
                // empty span.
                namePrefix = new SpannableStringBuilder("被麦圈" + clubName + "邀请");
                namePrefix.setSpan(new ForegroundColorSpan(0xff262626), 3, 3 + clubName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                namePrefix.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + clubName.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                avatarImg.displayUserInfo(mUserDetailModel.getInviterLogoPic(), nickname);
                // A one-character prefix here, so the nickname is highlighted from index 1 to 1 +
                // nickname.length().
                namePrefix = new SpannableStringBuilder("被" + nickname + "邀请");
                namePrefix.setSpan(new ForegroundColorSpan(0xff262626), 1, 1 + nickname.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                namePrefix.setSpan(new StyleSpan(Typeface.BOLD), 1, 1 + nickname.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            tvName.setText(namePrefix);

            // The join time is formatted by StringUtil into a relative text with a "joined"
            // suffix.
            tvInviteDate.setText(StringUtil.getFriendlyDataStr(mUserDetailModel.getJoinedAt()) + "加入");

        } else {
            mLayoutInviter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Views are told apart by id. Each branch covers one view registered with this listener in
        // initUi or refreshSignature.
        if (i == R.id.host_tv_signature) {

            // Only opens the editor while the signature is still empty, which matches the case
            // where refreshSignature attached this listener.
            if (mUserDetailModel != null && TextUtils.isEmpty(mUserDetailModel.getPersonalSignature())) {
                EditContentFragment fragment = EditContentFragment.newSignatureEditInstance(mUserDetailModel.getPersonalSignature());
                fragment.setCallbackFinish(this);
                startFragment(fragment);
                dismissParent();
            }

        } else if (i == R.id.host_layout_also_following) {

            // Lists the mutual followers for the shown uid. The dialog is dismissed after the
            // fragment is started.
            startFragment(FollowedByListFragment.newInstanceWithCommon(mUserDetailModel.getUid()));
            dismissParent();


        } else if (i == R.id.host_layout_inviter) {
            // 麦圈邀请不跳转用户页
            if (mUserDetailModel.getInviterType() != 1) {
                // Club invitations (type 1) open nothing, but the dialog is still dismissed.
                startFragment(UserInfoFragment.newInstance(mUserDetailModel.getInviterUid()));
            }
            dismissParent();
        } else if (i == R.id.host_ting_name_tv) {
            new XMTraceApi.Trace()
                    .click(36113)
                    .put("currPage", "个人主页")
                    .createTrace();
            // Without the external app installed, a failure toast is shown and the method returns
            // before any intent is built.
            if (!DeviceUtil.isXiMaAppInstalled(mContext)) {
                NotifyBar.showFailToast("请先安装喜马拉雅app");
                return;
            }
            // Own profile uses a deeplink without a uid. Another user's profile appends the shown
            // uid, for example uid 42 gives "...&uid=42".
            String deeplink;
            if (isMine()) {
                deeplink = "iting://open?msg_type=30";
            } else {
                deeplink = "iting://open?msg_type=12" + "&uid=" + mUserDetailModel.getUid();
            }

            // An implicit ACTION_VIEW intent, so whichever installed app handles the scheme
            // receives it.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(deeplink));
            startActivity(intent);

        }
    }

    /**
     * The editor returns the new signature as params[0]. It is written into the model and the
     * signature is re-rendered. Results from other fragment classes or with no params are ignored.
     */
    @Override
    public void onFinishCallback(Class<?> cls, int callbackId, Object... params) {
        if (cls == EditContentFragment.class) {
            if (null != params && params.length > 0) {
                mUserDetailModel.setPersonalSignature((String) params[0]);
                refreshSignature();
            }
        }
    }

    /**
     * Dismisses only when hosted by a DialogFragment. In any other host, the click actions just
     * start their fragment.
     */
    private void dismissParent() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * Stores the position for IScrollLabel users. This class never applies it to a view.
     */
    @Override
    public void setScrollY(int y) {
        mScrollY = y;
    }

    @Override
    public int getScrollY() {
        return mScrollY;
    }

    /**
     * -1 means no position has been stored yet.
     */
    private int mScrollY = -1;


    /**
     * Title and "more" differ for the owner: the owner gets a "my previews" title and a more link
     * to a hybrid web list, while others see a title without more.
     */
    private void initSchedulesRecyclerView() {
        mSchedulesRecyclerView = findViewById(R.id.schedules_recycler_view);
        TextView tvTitle = findViewById(R.id.schedules_title);
        TextView tvMore = findViewById(R.id.schedules_more);

        if (isMine()) {
            tvTitle.setText("我的预告");
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(v ->
                    startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getTalkingList(), true))
            );
        } else {
            tvTitle.setText("TA的日程");
            tvMore.setVisibility(View.GONE);
        }

        mSchedulesLayout = findViewById(R.id.schedules_layout);

        // Only the first schedule is shown, wrapped in a new one-element list for the adapter.
        if (null != mUserDetailModel.getSelfSchedules() && !mUserDetailModel.getSelfSchedules().isEmpty()) {
            try {
                List<ScheduleModel> list = new ArrayList<>();
                list.add(mUserDetailModel.getSelfSchedules().get(0));
                // The adapter comes from the "main" action router. Any exception there is printed,
                // and the section's visibility is left as the layout set it.
                BaseQuickAdapter schedulesAdapter = ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction().getNoticeAdapter(this, list, isMine());

                mSchedulesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mSchedulesRecyclerView.setAdapter(schedulesAdapter);
                mSchedulesLayout.setVisibility(View.VISIBLE);


            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            mSchedulesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks are converted by getTracks for TrackAdapter. Tapping a track only dismisses the
     * dialog here; anything else the tap does is up to the adapter.
     */
    private void initProgram() {
        mProgramLayout = findViewById(R.id.program_layout);

        if (null != mUserDetailModel.getTrackList() && !mUserDetailModel.getTrackList().isEmpty()) {

            List<Track> trackList = getTracks();

            mProgramLayout.setVisibility(View.VISIBLE);

            mProgramMore = findViewById(R.id.program_more);

            mProgramRecyclerView = findViewById(R.id.program_recycler_view);
            mProgramRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new TrackAdapter(getContext(), trackList);
            mAdapter.setTrackItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissParent();
                }
            });
            mProgramRecyclerView.setAdapter(mAdapter);

            // "More" switches the dialog's content to tab 1. This happens only when the parent is
            // a DCDialogFragment whose builder is a UserInfoBuilder; otherwise the tap does
            // nothing.
            mProgramMore.setOnClickListener(view -> {
                if (getParentFragment() instanceof DCDialogFragment
                        && (((DCDialogFragment) getParentFragment()).getContentBuilder() instanceof UserInfoBuilder)) {
                    ((UserInfoBuilder) ((DCDialogFragment) getParentFragment()).getContentBuilder()).switchTab(1);
                }
            });

        } else {
            mProgramLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as the track section: a null or empty album list hides the layout.
     */
    private void initAlbum() {
        View layout = findViewById(R.id.album_layout);
        if (null != mUserDetailModel.getAlbumList() && !mUserDetailModel.getAlbumList().isEmpty()) {
            layout.setVisibility(View.VISIBLE);

            RecyclerView rv = findViewById(R.id.album_recycler_view);
            rv.setLayoutManager(new LinearLayoutManager(getContext()));

            // Adds a 24 dp bottom gap to every item except the last. With 3 albums, positions 0
            // and 1 get the gap and position 2 does not.
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos < state.getItemCount() - 1) {
                        outRect.bottom = BaseUtil.dp2px(24);
                    }
                }
            });

            // The adapter keeps the model's album list. mAlbumSubscribeListener later changes
            // these same items in place.
            mAlbumAdapter = new AlbumAdapter(mUserDetailModel.getUid(), mUserDetailModel.getAlbumList());
            mAlbumAdapter.setOnAlbumItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭dialog
                    dismissParent();
                }
            });
            rv.setAdapter(mAlbumAdapter);

            // Same tab-1 switch as the track section's more link, with the same parent checks.
            findViewById(R.id.album_more).setOnClickListener(v -> {
                if (getParentFragment() instanceof DCDialogFragment
                        && (((DCDialogFragment) getParentFragment()).getContentBuilder() instanceof UserInfoBuilder)) {
                    ((UserInfoBuilder) (((DCDialogFragment) getParentFragment()).getContentBuilder())).switchTab(1);
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only the id, cover, publish time, title, play count and comment count. Kind is fixed
     * to "track", and other Track fields keep their defaults.
     */
    private List<Track> getTracks() {
        List<Track> result = new ArrayList<>(mUserDetailModel.getTrackList().size());
        for (TrackSimple trackSimple : mUserDetailModel.getTrackList()) {
            Track track = new Track();
            track.setDataId(trackSimple.getTrackId());
            track.setKind("track");
            track.setCoverUrlMiddle(trackSimple.getCover());
            track.setUpdatedAt(trackSimple.getPublishAt());
            track.setTrackTitle(trackSimple.getTitle());
            track.setPlayCount(trackSimple.getPlayCount());
            track.setCommentCount(trackSimple.getCommentCount());
            result.add(track);
        }

        return result;
    }

    /**
     * Registers the player listener as soon as this tab becomes visible, in addition to
     * registration in onMyResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Rebinds every track row on resume, so play state changes made while paused are shown.
        if (null != mAdapter && !mAdapter.getData().isEmpty()) {
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        McAlbumEventManager.addAlbumSubscribeListener(mAlbumSubscribeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both listeners are removed here, matching the registrations in onMyResume, so no events
        // reach this fragment while paused.
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener);
        McAlbumEventManager.removeAlbumSubscribeListener(mAlbumSubscribeListener);
    }

    /**
     * Forwards each player status change to every track row as a payload, letting the adapter
     * rebind only the play state.
     */
    private final SimplePlayerStatusListener mPlayerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(PlayerSnapshot snapshot) {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), snapshot);
            }
        }
    };

    /**
     * Updates the subscribed flag of each album whose id matches the event and refreshes that row.
     * Albums not in the list are ignored.
     */
    private final McAlbumEventManager.AlbumSubscribeListener mAlbumSubscribeListener = new McAlbumEventManager.AlbumSubscribeListener() {
        @Override
        public void onAlbumSubscribeStatusChanged(boolean subscribe, long albumId) {
            if (mAlbumAdapter != null) {
                List<SimpleAlbumModel> list = mAlbumAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    SimpleAlbumModel simpleAlbumModel = list.get(i);
                    // The loop keeps going after a match, so duplicate album ids are all updated.
                    if (simpleAlbumModel.getAlbumId() == albumId) {
                        simpleAlbumModel.setSubscribed(subscribe);
                        mAlbumAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    };
}
