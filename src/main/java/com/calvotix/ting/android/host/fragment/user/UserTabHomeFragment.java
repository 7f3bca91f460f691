/*
 * Shows the home tab of a user profile, built from a UserDetailModel and a flag passed in the
 * fragment arguments. initUi reads the arguments, finds and wires the views, and creates empty
 * track and album adapters. It also registers a player-status listener and an album-subscribe
 * listener, and onDestroyView removes both. loadData must run after initUi because it fills those
 * views and adapters: signature, common followers, inviter, schedules, programs and albums. An
 * edited signature comes back through onFinishCallback, which writes it into the shared model and
 * renders it again.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.AlbumAdapter;
import com.calvotix.ting.android.host.adapter.TrackAdapter;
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
import com.calvotix.ting.android.host.util.AppUiUtil;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.text.ExpandableTextView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the also-following row, the inviter row and the name view, and as
 * the IFragmentFinish callback that receives the edited signature.
 */
public class UserTabHomeFragment extends BaseFragment2 implements View.OnClickListener, IFragmentFinish {

    /**
     * Comes from the arguments and is read without null checks everywhere below; onFinishCallback
     * replaces its personal signature in place.
     */
    private UserDetailModel mUserDetailModel;
    private boolean mParentIndicatorVisible = false;
    private TextView mHostTvIp;
    private ExpandableTextView mTvSignature;
    private ViewGroup mLayoutAlsoFollowing;

    private ViewGroup mLayoutInviter;
    private RecyclerView mSchedulesRecyclerView;
    private RecyclerView mProgramRecyclerView;
    private LinearLayoutCompat mProgramLayout;
    private AppCompatTextView mProgramMore;
    private LinearLayoutCompat mSchedulesLayout;
    /**
     * Track adapter for the programs list; the player-status listener also repaints its rows.
     */
    private TrackAdapter mAdapter;
    private LinearLayoutCompat mAlbumLayout;
    private AppCompatTextView mAlbumMore;
    private RecyclerView mAlbumRecyclerView;
    private AlbumAdapter mAlbumAdapter;

    private TextView mTvTingName;

    /**
     * Builds the fragment with arguments from newArguments, so initUi can read them back.
     */
    public static UserTabHomeFragment newInstance(UserDetailModel userDetailModel, boolean parentIndicatorVisible) {
        UserTabHomeFragment f = new UserTabHomeFragment();
        Bundle args = newArguments(userDetailModel, parentIndicatorVisible);
        f.setArguments(args);
        return f;
    }

    /**
     * The keys written here are the same literals initUi reads through SafeGetter; renaming one
     * side alone makes the model come back missing.
     */
    public static Bundle newArguments(UserDetailModel userDetailModel, boolean parentIndicatorVisible) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("userDetailModel", userDetailModel);
        bundle.putBoolean("parentIndicatorVisible", parentIndicatorVisible);
        return bundle;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Both listeners are added here and removed in onDestroyView, so each view lifetime
        // registers exactly one of each.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        McAlbumEventManager.addAlbumSubscribeListener(albumSubscribeListener);
        // Every method below dereferences this model directly, so the arguments must carry it, as
        // newInstance ensures.
        mUserDetailModel = SafeGetter.getParcelableFromArgument(this, "userDetailModel", UserDetailModel.class);
        mParentIndicatorVisible = SafeGetter.getBoolFromArgument(this, "parentIndicatorVisible");
        // Lets the container take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        mHostTvIp = (TextView) findViewById(R.id.host_tv_ip);
        mTvSignature = (ExpandableTextView) findViewById(R.id.host_tv_signature);
        // The signature opens the editor only on the user's own profile. The editor reports back
        // through onFinishCallback because this fragment is set as its finish callback.
        if (isMine()) {
            mTvSignature.setOnTextClickListener(() -> {
                EditContentFragment fragment = EditContentFragment.newSignatureEditInstance(mUserDetailModel.getPersonalSignature());
                fragment.setCallbackFinish(this);
                startFragment(fragment);
            });
        }
        mLayoutAlsoFollowing = (ViewGroup) findViewById(R.id.host_layout_also_following);
        mLayoutAlsoFollowing.setOnClickListener(this);


        mLayoutInviter = (ViewGroup) findViewById(R.id.host_layout_inviter);
        mLayoutInviter.setOnClickListener(this);

        //ip属地
        if (TextUtils.isEmpty(mUserDetailModel.getIpLocation())) {
            // An empty IP location is shown with the fixed text "未知" rather than left blank.
            mHostTvIp.setText(getString(R.string.host_chitchat_ip_address, "未知"));
        } else {
            mHostTvIp.setText(getString(R.string.host_chitchat_ip_address, mUserDetailModel.getIpLocation()));
        }
        // The name view is only looked up, given a click handler and traced when a name exists, so
        // mTvTingName stays null otherwise.
        if (!TextUtils.isEmpty(mUserDetailModel.getXimaName())) {
            mTvTingName = (TextView) findViewById(R.id.host_ting_name_tv);
            mTvTingName.setText(mUserDetailModel.getXimaName());
            mTvTingName.setOnClickListener(this);

            new XMTraceApi.Trace().setMetaId(36114).setServiceId("slipPage").put("currPage", "个人主页").put("exploreType", "个人主页").createTrace();
        }


        // On devices with a navigation bar, the padding view grows by that bar's height. For
        // example, a 20px layout height with a 48px bar becomes 68px.
        if (BaseUtil.hasNavBar(mContext)) {
            View padding = findViewById(R.id.host_padding_v);
            ViewGroup.LayoutParams layoutParams = padding.getLayoutParams();
            layoutParams.height = layoutParams.height + BaseUtil.getNavigationBarHeight(mContext);
            padding.setLayoutParams(layoutParams);
        }

        mProgramLayout = (LinearLayoutCompat) findViewById(R.id.program_layout);

        mProgramMore = (AppCompatTextView) findViewById(R.id.program_more);

        mProgramRecyclerView = (RecyclerView) findViewById(R.id.program_recycler_view);
        mProgramRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new TrackAdapter(getContext(), new ArrayList<>());
        mProgramRecyclerView.setAdapter(mAdapter);


        mAlbumLayout = (LinearLayoutCompat) findViewById(R.id.album_layout);

        mAlbumMore = (AppCompatTextView) findViewById(R.id.album_more);

        mAlbumRecyclerView = (RecyclerView) findViewById(R.id.album_recycler_view);
        mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The album adapter gets the profile's uid together with an empty list; initAlbum fills
        // the list later.
        mAlbumAdapter = new AlbumAdapter(mUserDetailModel.getUid(), new ArrayList<>());
        mAlbumRecyclerView.setAdapter(mAlbumAdapter);

        // Adds a 24dp bottom gap under every album row except the last. With 3 items, positions 0
        // and 1 get the gap and position 2 gets none.
        mAlbumRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.bottom = com.calvotix.ting.android.host.util.BaseUtil.dp2px(24.0F);
                }
            }
        });


    }

    /**
     * Compares the profile uid with the uid held by UserInfoManager; titles, colors, the signature
     * editor and deep links all branch on this.
     */
    private boolean isMine() {
        return mUserDetailModel.getUid() == UserInfoManager.getUid();
    }


    /**
     * Each step only reads the model and the views bound in initUi; refreshSignature is also
     * called again after an edit.
     */
    @Override
    protected void loadData() {
        refreshSignature();
        refreshAlsoFollowLayout();
        refreshInviterInfo();
        initSchedulesRecyclerView();
        initProgram();
        initAlbum();

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_tab_home;
    }


    /**
     * On the user's own profile, an empty signature shows the "添加签名" prompt in purple. On other
     * profiles it shows the "TA什么也没有留下" text in grey.
     */
    private void refreshSignature() {
        if (isMine()) {
            int signatureColor = ContextCompat.getColor(mContext, TextUtils.isEmpty(mUserDetailModel.getPersonalSignature()) ? R.color.framework_color_purple : R.color.framework_color_black_13);
            mTvSignature.setTextColor(signatureColor);
            mTvSignature.setTextData(TextUtils.isEmpty(mUserDetailModel.getPersonalSignature()) ? "添加签名" : mUserDetailModel.getPersonalSignature());
        } else {
            if (TextUtils.isEmpty(mUserDetailModel.getPersonalSignature())) {
                mTvSignature.setTextColor(AppUiUtil.getColor(R.color.host_8d8d91));
                mTvSignature.setTextData("TA什么也没有留下");
            } else {
                mTvSignature.setTextColor(AppUiUtil.getColor(R.color.host_main_color_131313));
                mTvSignature.setTextData(mUserDetailModel.getPersonalSignature());
            }
        }

        // The signature folds to 3 lines when tracks or schedules follow it; otherwise it gets no
        // line limit.
        if ((mUserDetailModel.getTrackList() != null && !mUserDetailModel.getTrackList().isEmpty())
                || (mUserDetailModel.getSelfSchedules() != null && !mUserDetailModel.getSelfSchedules().isEmpty())) {
            mTvSignature.setMaxLinesOnShrink(3);
        } else {
            mTvSignature.setMaxLinesOnShrink(Integer.MAX_VALUE);
        }
    }

    private void refreshAlsoFollowLayout() {
        // The row is hidden when the total count is zero or below, or when the intersect list is
        // empty. Both must hold data, because the text shows the names and the total together.
        if (mUserDetailModel.getFansIntersectTotalCount() <= 0 || ToolUtil.isEmptyCollects(mUserDetailModel.getFansIntersect())) {
            mLayoutAlsoFollowing.setVisibility(View.GONE);
            return;
        }
        mLayoutAlsoFollowing.setVisibility(View.VISIBLE);
        StringBuilder allFollowerBuilder = new StringBuilder();
        for (int i = 0; i < mUserDetailModel.getFansIntersect().size(); i++) {
            // The elements are cast to FanModel, so the list must hold only FanModel objects.
            FanModel fanModel = (FanModel) mUserDetailModel.getFansIntersect().get(i);
            allFollowerBuilder.append(fanModel.getRealName());
            if (i < mUserDetailModel.getFansIntersect().size() - 1) {
                allFollowerBuilder.append('，');
            }

            UserNameImageView userNameImageView = null;
            // Only the first three fans get an avatar; later fans appear only in the joined name
            // text.
            if (i == 0) {
                userNameImageView = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar1);
            } else if (i == 1) {
                userNameImageView = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar2);
            } else if (i == 2) {
                userNameImageView = mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar3);
            }
            if (userNameImageView != null) {
                userNameImageView.displayUserInfo(fanModel.getLogoPicMiddle(), fanModel.getRealName());
            }
        }
        // The first avatar's visibility is never changed here. The second and third avatars show
        // only when at least 2 or 3 fans exist.
        mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar2).setVisibility(mUserDetailModel.getFansIntersect().size() >= 2 ? View.VISIBLE : View.GONE);
        mLayoutAlsoFollowing.findViewById(R.id.host_iv_avatar3).setVisibility(mUserDetailModel.getFansIntersect().size() >= 3 ? View.VISIBLE : View.GONE);

        // Builds the names, then "等", then the total, then "人". The names are bolded, and so is
        // everything after the single "等" character. For example, names "A，B" (length 3) with
        // total 5 give "A，B等5人", with spans over [0,3) and [4,6).
        SpannableStringBuilder ssb = new SpannableStringBuilder(allFollowerBuilder.toString() + "等" + mUserDetailModel.getFansIntersectTotalCount() + "人");
        ssb.setSpan(new ForegroundColorSpan(0xff262626), 0, allFollowerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, allFollowerBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(0xff262626), allFollowerBuilder.length() + 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), allFollowerBuilder.length() + 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView textView = mLayoutAlsoFollowing.findViewById(R.id.host_tv_followers);
        textView.setText(ssb);
    }

    private void refreshInviterInfo() {
        // The inviter row needs both a positive inviter uid and a non-empty inviter name;
        // otherwise it is hidden.
        if (mUserDetailModel.getInviterUid() <= 0 || TextUtils.isEmpty(mUserDetailModel.getInviterUserRealName())) {
            mLayoutInviter.setVisibility(View.GONE);
            return;
        }
        mLayoutInviter.setVisibility(View.VISIBLE);

        UserNameImageView ivAvatar = mLayoutInviter.findViewById(R.id.host_iv_inviter_avatar);
        XmImageLoaderView ivClub = mLayoutInviter.findViewById(R.id.host_iv_inviter_club);
        TextView tvName = mLayoutInviter.findViewById(R.id.host_tv_inviter_name);
        TextView tvIngDate = mLayoutInviter.findViewById(R.id.host_tv_invite_date);

        SpannableStringBuilder ssb;
        // Type 1 with a club name shows the club logo in place of the user avatar.
        if (mUserDetailModel.getInviterType() == 1 && !TextUtils.isEmpty(mUserDetailModel.getInviterClubName())) {
            ivClub.load(mUserDetailModel.getInviterClubLogo());
            ivAvatar.setVisibility(View.GONE);
            ivClub.setVisibility(View.VISIBLE);
            ssb = new SpannableStringBuilder("被麦圈" + mUserDetailModel.getInviterClubName() + "邀请");
            // Offset 3 skips the three characters "被麦圈", so the style covers exactly the club
            // name. For a 4-character name the span is [3,7).
            ssb.setSpan(new ForegroundColorSpan(0xff262626), 3, mUserDetailModel.getInviterClubName().length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 3, mUserDetailModel.getInviterClubName().length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ivAvatar.displayUserInfo(mUserDetailModel.getInviterLogoPic(), mUserDetailModel.getInviterUserRealName());
            ssb = new SpannableStringBuilder("被" + mUserDetailModel.getInviterUserRealName() + "邀请");
            // Offset 1 skips "被", so only the inviter's name is colored and bolded.
            ssb.setSpan(new ForegroundColorSpan(0xff262626), 1, mUserDetailModel.getInviterUserRealName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, mUserDetailModel.getInviterUserRealName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvName.setText(ssb);
        tvIngDate.setText(StringUtil.getFriendlyDataStr(mUserDetailModel.getJoinedAt()) + "加入");
    }


    /**
     * Dispatches on view id among the three views that registered this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_layout_also_following) {
            startFragment(FollowedByListFragment.newInstanceWithCommon(mUserDetailModel.getUid()));
        } else if (id == R.id.host_layout_inviter) {
            // A club inviter (type 1) does nothing on click; other inviters open their profile by
            // inviter uid.
            if (mUserDetailModel.getInviterType() != 1) {
                startFragment(UserInfoFragment.newInstance(mUserDetailModel.getInviterUid()));
            }
        } else if (id == R.id.host_ting_name_tv) {
            // The click is traced before the install check, so it is logged even when the app is
            // missing and a toast shows instead.
            new XMTraceApi.Trace().click(36113).put("currPage", "个人主页").createTrace();
            if (!DeviceUtil.isXiMaAppInstalled(mContext)) {
                NotifyBar.showFailToast("请先安装喜马拉雅app");
                return;
            }

            String uriStr = "";
            // The own profile opens a link with no uid. Another user's profile appends the profile
            // uid to the query.
            if (isMine()) {
                uriStr = "iting://open?msg_type=30";
            } else {
                uriStr = "iting://open?msg_type=12&uid=" + mUserDetailModel.getUid();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            startActivity(intent);
        }
    }

    /**
     * Only results from EditContentFragment are handled, and the first extra is cast to String as
     * the new signature.
     */
    @Override
    public void onFinishCallback(Class<?> cls, int requestCode, Object... objects) {
        if (cls == EditContentFragment.class && objects != null && objects.length > 0) {
            String newContent = (String) objects[0];
            mUserDetailModel.setPersonalSignature(newContent);
            refreshSignature();
        }
    }


    /**
     * The title and "more" link depend on isMine; "more" is only shown and wired on the user's own
     * profile.
     */
    private void initSchedulesRecyclerView() {
        mSchedulesRecyclerView = (RecyclerView) findViewById(R.id.schedules_recycler_view);
        TextView tvTitle = (TextView) findViewById(R.id.schedules_title);
        TextView tvMore = (TextView) findViewById(R.id.schedules_more);
        if (isMine()) {
            tvTitle.setText("我的预告");
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(v -> {
                try {
                    // The schedule tab fragment is fetched through the "main" action router. Any
                    // exception there is printed, and the click then does nothing.
                    startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newScheduleTabFragment());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            tvTitle.setText("TA的日程");
            tvMore.setVisibility(View.GONE);
        }
        mSchedulesLayout = (LinearLayoutCompat) findViewById(R.id.schedules_layout);

        // A null or empty schedule list hides the section.
        if (mUserDetailModel.getSelfSchedules() == null || mUserDetailModel.getSelfSchedules().isEmpty()) {
            mSchedulesLayout.setVisibility(View.GONE);
        } else {
            try {
                // Copies the model's schedules into a new list before passing it to the adapter
                // from the "main" function action.
                List<ScheduleModel> list = new ArrayList<>();
                list.addAll(mUserDetailModel.getSelfSchedules());

                // If the router call or its cast throws, the exception is printed and the
                // section's visibility is left as the layout set it.
                final BaseQuickAdapter adapter = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().getNoticeAdapter(this, list, isMine());
                mSchedulesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mSchedulesRecyclerView.setAdapter(adapter);
                mSchedulesLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty album list hides the section; otherwise the adapter gets the model's list
     * itself.
     */
    private void initAlbum() {
        if (mUserDetailModel.getAlbumList() == null || mUserDetailModel.getAlbumList().isEmpty()) {
            mAlbumLayout.setVisibility(View.GONE);
        } else {
            mAlbumLayout.setVisibility(View.VISIBLE);
            mAlbumAdapter.setNewData(mUserDetailModel.getAlbumList());
            mAlbumMore.setOnClickListener(v -> {
                // "More" only acts when the parent is a UserInfoFragment, switching it to tab
                // index 1.
                if (getParentFragment() instanceof UserInfoFragment) {
                    UserInfoFragment userInfoFragment = (UserInfoFragment) getParentFragment();
                    userInfoFragment.switchTab(1);
                }
            });
        }
    }

    /**
     * The programs section mirrors initAlbum: it is hidden on an empty list, otherwise converted
     * tracks fill the adapter. Its "more" also switches the parent to tab 1.
     */
    private void initProgram() {
        if (mUserDetailModel.getTrackList() == null || mUserDetailModel.getTrackList().isEmpty()) {
            mProgramLayout.setVisibility(View.GONE);
        } else {
            List<Track> tracks = getTracks();
            mProgramLayout.setVisibility(View.VISIBLE);
            mAdapter.setNewData(tracks);
            mProgramMore.setOnClickListener(v -> {
                if (getParentFragment() instanceof UserInfoFragment) {
                    UserInfoFragment userInfoFragment = (UserInfoFragment) getParentFragment();
                    userInfoFragment.switchTab(1);
                }
            });
        }
    }

    /**
     * Precondition: the track list is non-null, which initProgram checks first. Each TrackSimple
     * maps to one Track in the same order, with kind "track" and its id, cover, publish time,
     * title, play count and comment count copied over.
     */
    private List<Track> getTracks() {
        List<Track> tracks = new ArrayList<>(mUserDetailModel.getTrackList().size());
        for (TrackSimple trackSimple : mUserDetailModel.getTrackList()) {
            Track track = new Track();
            track.setDataId(trackSimple.getTrackId());
            track.setKind("track");
            track.setCoverUrlMiddle(trackSimple.getCover());
            track.setUpdatedAt(trackSimple.getPublishAt());
            track.setTrackTitle(trackSimple.getTitle());
            track.setPlayCount(trackSimple.getPlayCount());
            track.setCommentCount(trackSimple.getCommentCount());
            tracks.add(track);

        }
        return tracks;
    }

    /**
     * On any player state change, every track row is notified with the new snapshot as a payload,
     * so the adapter can rebind just the playing state.
     */
    private final SimplePlayerStatusListener mPlayerStatusListener = new SimplePlayerStatusListener() {
        @Override
        public void onPlayerStatusChanged(PlayerSnapshot newState) {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), newState);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners here stops the player and album managers from calling into this
        // fragment after its view is gone.
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener);
        McAlbumEventManager.removeAlbumSubscribeListener(albumSubscribeListener);
    }

    /**
     * Updates the subscribed flag of every album row whose id matches and refreshes that row. The
     * loop does not stop at the first match, so duplicate ids are all updated, and null entries
     * are skipped.
     */
    private McAlbumEventManager.AlbumSubscribeListener albumSubscribeListener = (subscribed, albumId) -> {
        if (mAlbumAdapter != null) {
            List<SimpleAlbumModel> data = mAlbumAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                SimpleAlbumModel simpleAlbumModel = data.get(i);
                if (simpleAlbumModel != null && albumId == simpleAlbumModel.getAlbumId()) {
                    simpleAlbumModel.setSubscribed(subscribed);
                    mAlbumAdapter.notifyItemChanged(i);
                }
            }
        }
    };


}
