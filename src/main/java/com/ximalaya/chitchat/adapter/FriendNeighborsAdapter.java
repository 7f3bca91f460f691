/*
 * Binds a RecyclerView list that mixes feed cards, horizontal friend and live carousels, and an
 * empty-state placeholder. getItemViewType maps each item's class to a view type, getConvertViewId
 * maps the type to a layout, and convert sends the item to the matching binder. The feed binder
 * fills a card from a DiscoverFeedModel: poster, participants line, pre-measured content text,
 * track card with play state, like, comment and retweet actions, the first selected comment, and a
 * more menu. Text paints and a layout width are computed once in the constructor and reused on
 * every bind. The top feed id and a comment id, both passed in, drive a one-time automatic opening
 * of that feed's comment dialog.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.track.RetweetListDialogFragment;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.McFriendlyNeighborEventManager;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.user.RetweetChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.fragment.search.FriendNeighborsTabFragment;
import com.ximalaya.chitchat.fragment.search.SearchChildFragment;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.chitchat.model.EmptyNeighborFeedModel;
import com.ximalaya.ting.android.comment.dialog.McCommonDialogFragment;
import com.ximalaya.ting.android.comment.fragment.YPlayCommentIndependentFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.HotCommentRsp;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.manager.MainMcRequest;
import com.ximalaya.ting.android.main.view.comment.McCommentTraceManager;
import com.ximalaya.ting.android.main.view.text.StaticLayoutView;
import com.ximalaya.ting.android.main.view.text.staticlayoutview.StaticLayoutManagerNew;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.read.bean.ItemModel;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * Items are held as Object and every bind re-tests the class with instanceof. An item of any other
 * class gets the base adapter's view type, the track-card layout, and no binding.
 */
public class FriendNeighborsAdapter extends BaseRecyclerAdapter<Object> {


    /**
     * A curTopFeedId that matches no feed, or a firstAutoShowCommentId of 0 or less, turns off the
     * automatic comment-dialog opening described at the bottom of covertFeedModelNew.
     */
    public FriendNeighborsAdapter(FriendNeighborsTabFragment fragment, List<Object> datas, long curTopFeedId, long firstAutoShowCommentId) {
        super(fragment.getContext(), datas);
        mFragment = fragment;
        // The field initializers at the bottom of the class run right after super(...) returns, so
        // the paints and mStaticLayoutManagerNew already exist when this block uses them.
        int width = BaseUtil.getScreenWidth(mContext);
        {
            // Text width is the screen width minus 40dp. For example, a 1080px screen at density 3
            // gives 1080 − 120 = 960px. The same value is kept in mCommentWidth and passed to
            // every feed-content layout request.
            mStaticLayoutManagerNew.initLayout(mContext, width - BaseUtil.dp2px(40.0F));
            mCommentWidth = width - BaseUtil.dp2px(40.0F);
            // The paints are set up once here and shared by all rows: the feed paint at 14sp and
            // the first-comment paint at 13sp, each with its own color resource.
            mTextPaintFeed.density = mContext.getResources().getDisplayMetrics().density;
            mTextPaintFeed.setColor(ContextCompat.getColor(mContext, R.color.host_color_131313));
            mTextPaintFeed.setTextSize(com.ximalaya.ting.android.framework.util.BaseUtil.sp2px(mContext, 14));
            mTextPaintFirstComment.density = mContext.getResources().getDisplayMetrics().density;
            mTextPaintFirstComment.setColor(ContextCompat.getColor(mContext, R.color.host_color_66666b));
            mTextPaintFirstComment.setTextSize(com.ximalaya.ting.android.framework.util.BaseUtil.sp2px(mContext, 13));
        }
        // These two ids are read on every feed bind and by openCommentDialog. They are never
        // changed after construction.
        this.mFirstAutoShowCommentId = firstAutoShowCommentId;
        this.mCurTopFeedId = curTopFeedId;
    }

    /**
     * TYPE_FEED and TYPE_EMPTY come from item classes. The public values must match the viewType
     * that the list builder stores in ItemModel, because getItemViewType returns that field
     * unchanged.
     */
    private static final int TYPE_FEED = 0;
    private static final int TYPE_EMPTY = 1;
    /**
     * TYPE_HALVING_LINE only selects a layout. convert has no branch for it, so that row shows the
     * layout exactly as inflated.
     */
    public static final int TYPE_FRIENDS = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_HALVING_LINE = 4;

    /**
     * Every click handler and callback goes through getFragment() and checks it for null before
     * starting pages or showing dialogs.
     */
    private FriendNeighborsTabFragment mFragment;


    private FriendNeighborsTabFragment getFragment() {
        return mFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base adapter's type instead of throwing from
        // mDatas.get.
        if (position < 0 || position >= mDatas.size()) return super.getItemViewType(position);

        Object item = mDatas.get(position);
        if (item instanceof DiscoverFeedModel) {
            return TYPE_FEED;
        } else if (item instanceof ItemModel) {
            // The ItemModel's own viewType is returned unchanged. A value outside the constants
            // above still gets the track-card layout in getConvertViewId, but convert binds
            // nothing for it.
            return ((ItemModel<?>) item).viewType;
        } else if (item instanceof EmptyNeighborFeedModel) {
            return TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    /**
     * One snap helper is shared by every live row. It is attached again on each live bind, so
     * snapping follows whichever live carousel was bound last.
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    @Override
    protected int getConvertViewId(int viewType) {
        if (viewType == TYPE_EMPTY) {
            return R.layout.main_home_view_friend_neighbor_empty;
        } else if (viewType == TYPE_FRIENDS) {
            return R.layout.main_home_view_friend_neighbor_friend;
        } else if (viewType == TYPE_LIVE) {
            return R.layout.main_home_view_friend_neighbor_live;
        } else if (viewType == TYPE_HALVING_LINE) {
            return R.layout.main_home_view_friend_neighbor_line;
        }
        return R.layout.host_item_friend_neighbor_track;
    }

    @Override
    protected void onClick(View view, Object model, int position, CommonRecyclerViewHolder myHolder) {

    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, Object item, int position) {
        if (item instanceof DiscoverFeedModel) {
            covertFeedModelNew(holder, item, position);
        } else if (item instanceof ItemModel<?>) {
            ItemModel<?> itemModel = (ItemModel<?>) item;
            if (itemModel.viewType == TYPE_FRIENDS) {
                covertFriendsModel(holder, itemModel, position);
            } else if (itemModel.viewType == TYPE_LIVE) {
                covertLiveModel(holder, itemModel, position);
            }
        } else if (item instanceof EmptyNeighborFeedModel) {
            covertEmptyModel(holder, item, position);
        }
    }


    @Override
    protected void convert(CommonRecyclerViewHolder holder, Object item, int position, List<Object> payloads) {
        super.convert(holder, item, position, payloads);
        convert(holder, item, position);
    }

    /**
     * 直播
     */
    private void covertLiveModel(@NonNull CommonRecyclerViewHolder holder, ItemModel<?> itemModel, int position) {
        // If object is not a List the method returns at once, leaving the row as it was inflated
        // or last bound.
        if (!(itemModel.object instanceof List)) return;
        List listLive = (List) itemModel.object;
        RecyclerView mainLiveList = holder.getView(R.id.main_live_list);
        // Holders are recycled, so the layout manager, decoration and scroll listener are each
        // installed only the first time this inner RecyclerView is seen.
        if (mainLiveList.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            mainLiveList.setLayoutManager(layoutManager);
        }
        // Per RecyclerView's PagerSnapHelper, attaching to the list it already holds does nothing;
        // attaching to another list first detaches it from the previous one.
        snapHelper.attachToRecyclerView(mainLiveList);
        // Checking the decoration count keeps rebinds from stacking offsets. Each extra decoration
        // would add its padding again.
        if (mainLiveList.getItemDecorationCount() == 0) {
            // Offsets give 20dp before the first card, 20dp after the last, and 6dp on each side
            // between cards, which makes a 12dp gap. With a single card, position 0 takes the
            // first-item branch, so its right edge gets 6dp, not 20dp.
            int firstPadding = BaseUtil.dp2px(20);
            int lastPadding = BaseUtil.dp2px(20);
            int otherPadding = BaseUtil.dp2px(6);
            mainLiveList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The offsets are read from the live adapter's position and
                    // state.getItemCount(), so the first/last test follows the inner adapter, not
                    // the outer feed.
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = state.getItemCount();
                    boolean isFirstItem = position == 0;
                    boolean isLastItem = position == itemCount - 1;
                    if (isFirstItem) {
                        outRect.left = firstPadding;
                        outRect.right = otherPadding;
                    } else if (isLastItem) {
                        outRect.left = otherPadding;
                        outRect.right = lastPadding;
                    } else {
                        outRect.left = otherPadding;
                        outRect.right = otherPadding;
                    }

                }
            });
        }

        // A fresh inner adapter is built from the current list on every bind and replaces whatever
        // the recycled view held.
        FriendNeighborsLiveAdapter liveAdapter = new FriendNeighborsLiveAdapter(mFragment, listLive);
        // The tag, keyed by the list's own view id, marks that the scroll listener is already
        // installed. Without it, each rebind would add another listener and every settle would
        // send repeated traces.
        if (mainLiveList.getTag(R.id.main_live_list) == null) {
        mainLiveList.setTag(R.id.main_live_list, Boolean.TRUE);
        mainLiveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A trace is sent every time scrolling comes to rest. This includes rest after a
                // fling or snap, not only after a finger drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new XMTraceApi.Trace()
                            .setMetaId(63400)
                            .setServiceId("handSlip")
                            .put("currPage", "友邻动态页")
                            .createTrace();

                }
            }
        });
        }
        // Setting the adapter last means the layout manager and decorations above are already in
        // place when the new items are laid out.
        mainLiveList.setAdapter(liveAdapter);
    }

    /**
     * 好友列表
     */
    private void covertFriendsModel(@NonNull CommonRecyclerViewHolder holder, ItemModel<?> itemModel, int position) {

        // Same setup as the live carousel, with three differences: there is no snap helper, the
        // tag key is the friends list id, and the trace uses a different meta id. The local named
        // mainLiveList holds the friends list.
        if (!(itemModel.object instanceof List)) return;
        List dataList = (List) itemModel.object;
        RecyclerView mainLiveList = holder.getView(R.id.main_friends_list);
        if (mainLiveList.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            mainLiveList.setLayoutManager(layoutManager);
        }
        if (mainLiveList.getItemDecorationCount() == 0) {
            int padding = BaseUtil.dp2px(20);
            int otherPadding = BaseUtil.dp2px(6);
            mainLiveList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = state.getItemCount();
                    boolean isFirstItem = position == 0;
                    boolean isLastItem = position == itemCount - 1;

                    if (isFirstItem) {
                        outRect.left = padding;
                        outRect.right = otherPadding;
                    } else if (isLastItem) {
                        outRect.left = otherPadding;
                        outRect.right = padding;
                    } else {
                        outRect.left = otherPadding;
                        outRect.right = otherPadding;
                    }

                }
            });
        }

        FriendNeighborsFriendsAdapter friendsAdapter = new FriendNeighborsFriendsAdapter(mFragment, dataList);
        // As in the live row, the view-id tag ensures the idle-scroll trace listener is added only
        // once per recycled list.
        if (mainLiveList.getTag(R.id.main_friends_list) == null) {
        mainLiveList.setTag(R.id.main_friends_list, Boolean.TRUE);
        mainLiveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    new XMTraceApi.Trace()
                            .setMetaId(63397)
                            .setServiceId("handSlip")
                            .put("currPage", "友邻动态页")
                            .createTrace();

                }
            }
        });
        }
        mainLiveList.setAdapter(friendsAdapter);
    }

    /**
     * 友邻动态空态
     */
    private void covertEmptyModel(@NonNull CommonRecyclerViewHolder holder, Object item, int position) {

        // The listener is replaced on every bind. It captures nothing from the item, so recycling
        // does not leave it stale.
        holder.getView(R.id.host_tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes ahead only when OneClickHelper.onClick accepts it. A rejected
                // click starts nothing.
                if (!OneClickHelper.getInstance().onClick(view)) {
                    return;
                }
                if (getFragment() == null) {
                    return;
                }
                // The search page is started first, and then FragmentUtil.hideOrShowFragment is
                // called on this tab's fragment with true.
                getFragment().startFragment(SearchChildFragment.newInstance());
                FragmentUtil.hideOrShowFragment(getFragment(), true);
            }
        });
    }


    /**
     * 友邻动态
     */
    private void covertFeedModelNew(@NonNull CommonRecyclerViewHolder holder, Object item, int position) {
        // Every child view is given a value or visibility in both branches of each check below.
        // Recycled holders would otherwise keep the previous feed's poster, track or comment.
        if (!(item instanceof DiscoverFeedModel)) {
            return;
        }
        final DiscoverFeedModel feedModel = (DiscoverFeedModel) item;

        ViewGroup layoutOwner = holder.getView(R.id.host_layout_user_owner);

        UserModel feedUser = feedModel.feedUser;
        if (feedUser != null) {
            // Show traces are sent on every bind, so any rebind (updateItem, updateAllItems,
            // scrolling back) reports the same elements again.
            McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "头像");
            McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "名字");

            layoutOwner.setVisibility(View.VISIBLE);
            final UserNameImageView ivAvatar1 = holder.getView(R.id.host_iv_avatar1);
            ivAvatar1.displayUserInfo(feedUser.getSmallLogo(), "");
            // The avatar and the name both open the poster's profile using the uid of the feedUser
            // captured at this bind.
            ivAvatar1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "头像");
                    if (getFragment() != null) {
                        getFragment().startFragment(UserInfoFragment.newInstance(feedUser.getUid()));
                    }
                }
            });
            final TextView tvUserName = holder.getView(R.id.host_tv_user_name);
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "名字");
                    if (getFragment() != null) {
                        getFragment().startFragment(UserInfoFragment.newInstance(feedUser.getUid()));
                    }
                }
            });
            McUserInfoUiBindCommonManager.Companion
                    .bindCommonRealName(
                            tvUserName, feedUser,
                            5
                    );

        } else {
            layoutOwner.setVisibility(View.GONE);
        }

        List<UserModel> participants = feedModel.participants;
        ViewGroup layoutListening = holder.getView(R.id.host_layout_listening);
        ImageView ivListening = holder.getView(R.id.main_iv_listening);
        if (participants != null && !participants.isEmpty()) {
            TextView tvListeners = holder.getView(R.id.host_tv_listeners);
            TextView tvListenersTxt = holder.getView(R.id.host_tv_listeners_txt);

            StringBuilder listeningContent = new StringBuilder();
            // At most the first three entries are examined. Null entries and entries with empty
            // names are skipped, and names are joined with a full-width comma. For example, [A,
            // null, B, C] gives nameCount 3, which covers A, null and B, and produces "A，B"; C is
            // not shown.
            int nameCount = Math.min(participants.size(), 3);
            for (int i = 0; i < nameCount; i++) {
                UserModel userModel = participants.get(i);
                if (userModel != null && !TextUtils.isEmpty(userModel.getRealName())) {
                    if (listeningContent.length() > 0) {
                        listeningContent.append('，');
                    }
                    listeningContent.append(userModel.getRealName());
                }
            }
            tvListeners.setText(listeningContent);

            // The suffix reads 等, then participantCount formatted by getFriendlyNumStr, then 人,
            // then a verb for the distribution type. If the type matches none of the three
            // constants, no verb is added and the icon keeps its previous image.
            StringBuilder tvTxtContent = new StringBuilder();
            tvTxtContent.append("等");
            tvTxtContent.append(StringUtil.getFriendlyNumStr(feedModel.participantCount));
            tvTxtContent.append("人");
            if (feedModel.distributionType == DiscoverFeedModel.DistributionType_HAS_LISTEN) {
                tvTxtContent.append("听过");
                ivListening.setImageResource(R.drawable.host_ic_headphone);
            } else if (feedModel.distributionType == DiscoverFeedModel.DistributionType_RETWEET) {
                tvTxtContent.append("转发");
                ivListening.setImageResource(R.drawable.host_ic_dongtai_zhuanfa);
            } else if (feedModel.distributionType == DiscoverFeedModel.DistributionType_RECOMMEND) {
                tvTxtContent.append("推荐");
                ivListening.setImageResource(R.drawable.host_ic_headphone);
            }

            tvListenersTxt.setText(tvTxtContent.toString());
            // Only the listened and retweeted types open the participants dialog. For the
            // recommend type the area is clickable but does nothing.
            layoutListening.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getFragment() != null && feedModel != null) {
                        if (feedModel.distributionType == DiscoverFeedModel.DistributionType_HAS_LISTEN
                                || feedModel.distributionType == DiscoverFeedModel.DistributionType_RETWEET
                        ) {
                            // The dialog receives the feed id, the total participant count and the
                            // distribution type, so it can load the full list beyond the three
                            // names shown inline.
                            RetweetListDialogFragment listDialog = RetweetListDialogFragment.newInstance(feedModel.feedId, feedModel.participantCount, feedModel.distributionType);
                            listDialog.show(getFragment().getChildFragmentManager(), RetweetListDialogFragment.class.getName());
                            McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "参与人区域");
                            if (getFragment() != null) {
                                // Two traces with different labels are sent for the same click:
                                // one through McCommentTraceManager and one through the fragment.
                                getFragment().traceFeedItemClicked(feedModel, "转发人区域");
                            }
                        }
                    }
                }
            });
            layoutListening.setVisibility(View.VISIBLE);
            McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "参与人区域");
        } else {
            layoutListening.setVisibility(View.GONE);
        }

        final StaticLayoutView tvContent = holder.getView(R.id.host_tv_dongtai_content);
        if (!TextUtils.isEmpty(feedModel.content)) {
            tvContent.setVisibility(View.VISIBLE);
            // The content is drawn from a StaticLayout built by the shared manager at the width
            // from the constructor. When the manager calls onReady, the whole list is refreshed
            // through updateAllItems so rows can pick up the finished layout.
            tvContent.setLayout(mStaticLayoutManagerNew.getFriendsNeighborsFeedContentLayout(feedModel, new IHandleOk() {
                @Override
                public void onReady() {
                    updateAllItems();
                }
            }, mTextPaintFeed, 0xFFACACAF, mCommentWidth));
            // invalidate() makes the view redraw with the layout it was just given, even if its
            // size did not change.
            tvContent.invalidate();

        } else {
            tvContent.setVisibility(View.GONE);
        }

        TextView tvSendTime = holder.getView(R.id.host_tv_send_time);
        // The friendly time string is followed by the fixed suffix 发表评论.
        tvSendTime.setText(StringUtil.getFriendlyTimeStr2022(feedModel.postedTime) + "发表评论");


        TextView tvDongtaiTag = holder.getView(R.id.host_tv_dongtai_tag);
        if (!TextUtils.isEmpty(feedModel.tag)) {
            tvDongtaiTag.setText(feedModel.tag);
            tvDongtaiTag.setVisibility(View.VISIBLE);
        } else {
            tvDongtaiTag.setVisibility(View.GONE);
        }


        final Track track = feedModel.trackBasicInfo;
        RelativeLayout layoutCommonTrack = holder.getView(R.id.host_view_common_track);
        final UserNameImageView ivAnnouncerAvatar = holder.getView(R.id.host_iv_announcer_avatar);
        TextView tvAnnouncerName = holder.getView(R.id.host_tv_announcer_name);
        TextView tvAnnouncerDanji = holder.getView(R.id.host_tv_announcer_danji);
        ViewGroup layoutAnnouncer = holder.getView(R.id.main_ll_announcer_layout);
        ViewGroup layoutShowNotesPlay = holder.getView(R.id.main_show_notes_play_layout_wrap);
        if (track != null) {
            McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "声音");
            layoutCommonTrack.setVisibility(View.VISIBLE);
            final XmImageLoaderView ivTrackCover = holder.getView(R.id.host_iv_track_cover);
            final TextView tvTrackTitle = holder.getView(R.id.host_tv_track_title);
            final TextView tvAlbumTitle = holder.getView(R.id.host_tv_album_title);
            final TextView tvTrackDisabled = holder.getView(R.id.host_tv_track_disabled);
            // 状态 2 表示已下架
            final boolean validTrack = track.getTrackStatus() != 2 && !track.isDeleted();

            if (validTrack) {
                // For a valid track the cover, title and album title (when present) are shown,
                // along with the play control. The disabled label is hidden.
                ivTrackCover.load(track.getValidCover());
                tvTrackTitle.setVisibility(View.VISIBLE);
                tvTrackDisabled.setVisibility(View.GONE);
                tvTrackTitle.setText(track.getTrackTitle());
                if (track.getAlbum() != null && !TextUtils.isEmpty(track.getAlbum().getAlbumTitle())) {
                    tvAlbumTitle.setVisibility(View.VISIBLE);
                    tvAlbumTitle.setText(track.getAlbum().getAlbumTitle());
                } else {
                    tvAlbumTitle.setVisibility(View.GONE);
                }
                layoutShowNotesPlay.setVisibility(View.VISIBLE);
                McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "播放");
            } else {
                // For an invalid track a placeholder cover and one of two disabled messages
                // replace the title, album and play control. Clicking the card then opens no page.
                ivTrackCover.setImageResource(R.drawable.host_dongtai_track_xiajia);
                if (track.isDeleted()) {
                    tvTrackDisabled.setText("该声音已删除");
                } else if (track.getTrackStatus() == 2) {
                    tvTrackDisabled.setText("该声音已下架");
                }
                tvTrackTitle.setVisibility(View.GONE);
                tvAlbumTitle.setVisibility(View.GONE);
                tvTrackDisabled.setVisibility(View.VISIBLE);
                layoutShowNotesPlay.setVisibility(View.GONE);
            }

            Announcer announcer = track.getAnnouncer();
            if (announcer != null) {
                ivAnnouncerAvatar.displayUserInfo(announcer.getAvatarUrl(), announcer.getNickname());
                // The announcer line is the nickname followed by 发布, with 的单集 in a separate view.
                // A null announcer hides the whole announcer block.
                tvAnnouncerName.setText(announcer.getNickname() + "发布");
                tvAnnouncerDanji.setText("的单集");
                layoutAnnouncer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "单集发布人");
                        if (getFragment() != null) {
                            getFragment().startFragment(UserInfoFragment.newInstance(announcer.getAnnouncerId()));
                        }
                        if (getFragment() != null) {
                            getFragment().traceFeedItemClicked(feedModel, "单集发布人");
                        }
                    }
                });
                layoutAnnouncer.setVisibility(View.VISIBLE);
                McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "单集发布人");
            } else {
                layoutAnnouncer.setVisibility(View.GONE);
            }

            // updatePlayUi runs after the title text is set. It also sets the title color, so the
            // play state decides the color and the bind order above does not.
            updatePlayUi(feedModel, holder, track);


            layoutCommonTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The router result is cast to MainActionRouter. Any exception from the
                        // lookup, cast or page creation is caught and printed so the click does
                        // not crash. The area trace below is still sent whether or not a page
                        // opened.
                        if (getFragment() != null && validTrack) {
                            // 跳转到节目页
                            getFragment()
                                    .startFragment(((MainActionRouter) Router.getActionRouter("main"))
                                            .getFragmentAction().newShowNotesFragment(track.getDataId()));
                            McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "声音");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getFragment() != null) {
                        getFragment().traceFeedItemClicked(feedModel, "单集声音条区域");
                    }
                }
            });
        } else {
            layoutCommonTrack.setVisibility(View.GONE);
            layoutAnnouncer.setVisibility(View.GONE);
        }


        LinearLayout layoutFunLike = holder.getView(R.id.main_ll_fun_like);
        ImageView ivLikeIcon = holder.getView(R.id.main_iv_like_icon);
        TextView tvLikeCount = holder.getView(R.id.main_tv_like_count);
        // The icon, count and count color come only from feedModel.liked and feedModel.likes at
        // bind time.
        ivLikeIcon.setImageResource(feedModel.liked ? R.drawable.main_fun_like_has_dongtai : R.drawable.main_fun_like_no_dongtai);
        tvLikeCount.setText(StringUtil.getFriendlyNumStr(feedModel.likes));
        tvLikeCount.setTextColor(McColorUtils.parseColor(feedModel.liked ? "#ffFF0E0E" : "#ff131313"));
        layoutFunLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "点赞");
                // The click only sends the toggled like state for this feed id. Nothing in the
                // listener changes feedModel or the views, so the card shows a new state only
                // after the model is updated and the row rebound.
                McFriendlyNeighborEventManager.doFriendlyNeighborLike(feedModel.feedId, !feedModel.liked, null);
            }
        });
        McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "点赞");

        LinearLayout layoutFunComment = holder.getView(R.id.main_ll_fun_comment);
        TextView tvCommentCount = holder.getView(R.id.main_tv_comment_count);
        tvCommentCount.setText(StringUtil.getFriendlyNumStr(feedModel.comments));
        layoutFunComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "评论");
                // The row position passed here is the one captured at this bind. openCommentDialog
                // later uses it to refresh the row when the comment count changes.
                openCommentDialog(feedModel, position);
            }
        });
        McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "评论");

        LinearLayout layoutFunRetweet = holder.getView(R.id.main_ll_fun_retweet);
        ImageView ivRetweetIcon = holder.getView(R.id.main_iv_retweet_icon);
        TextView tvRetweetCount = holder.getView(R.id.main_tv_retweet_count);
        if (feedModel.retweeted) {
            ivRetweetIcon.setImageResource(R.drawable.host_ic_youling_zhuanfa_has);
        } else {
            ivRetweetIcon.setImageResource(R.drawable.host_ic_youling_zhuanfa_no);
        }
        tvRetweetCount.setText(StringUtil.getFriendlyNumStr(feedModel.retweets));
        layoutFunRetweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "转发");
                if (feedModel != null) {
                    // As with likes, the click sends the opposite of the current retweeted flag
                    // for this feed and leaves the card's icon and count untouched.
                    CommonRequestM.changeRetweetStatus(
                            feedModel.feedId,
                            !feedModel.retweeted,
                            RetweetChangeManager.RETWEET_TYPE_FRIENDLY_NEIGHBOR,
                            null
                    );
                }
            }
        });
        McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "转发");


        LinearLayout layoutComments = holder.getView(R.id.host_layout_comments);


        // Only the first selected comment is shown, and only when the list is non-null and
        // non-empty, its first entry is non-null, and that entry has content. Later entries are
        // ignored.
        if (feedModel.commentSelects != null && !feedModel.commentSelects.isEmpty()
                && feedModel.commentSelects.get(0) != null
                && !TextUtils.isEmpty(feedModel.commentSelects.get(0).content)) {
            layoutComments.setVisibility(View.VISIBLE);
            CommentModel firstComment = feedModel.commentSelects.get(0);
            TextView tvFirstComment = holder.getView(R.id.host_tv_first_comment);
            tvFirstComment.setText(StaticLayoutManagerNew.getFriendsNeighborsFirstCommentContentStr(firstComment));
            tvFirstComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "底部评论");
                    openCommentDialog(feedModel, position);
                }
            });
            McCommentTraceManager.traceFriendlyNeighborItemBtnShow(feedModel, "底部评论");
        } else {
            layoutComments.setVisibility(View.GONE);
        }

        // The automatic opening happens at most once per adapter. The flag is set as soon as the
        // task is posted, so later binds of the top feed never post again. This holds even if,
        // 300ms later, the fragment cannot update its UI and the task skips opening.
        if (!hasShowAutoShowFinish && mFirstAutoShowCommentId > 0 && feedModel.feedId == mCurTopFeedId) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (getFragment() != null && getFragment().canUpdateUi()) {
                        openCommentDialog(feedModel, position);
                    }
                }
            }, 300);
            hasShowAutoShowFinish = true;
        }

        RelativeLayout layoutMore = holder.getView(R.id.main_dongtai_item_more);
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedModel == null) {
                    return;
                }
                // 自己的帖子 -> 删除选项
                // 不是自己的帖子 -> 投诉选项
                boolean isOwner = feedModel.feedUser != null && feedModel.feedUser.getUid() == UserInfoManager.getUid();
                // Ownership compares the poster's uid with the signed-in uid. A null feedUser
                // counts as not owned, so the complaint item is offered.
                if (isOwner) {
                    BottomDialogItemModel delModel = new BottomDialogItemModel("删除", new BottomDialogItemModel.ItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleDeleteFeed(feedModel);
                        }
                    });
                    delModel.setItemColor(McColorUtils.parseColor("#FD3A31"));
                    // Both options go through the fragment's showBottomDialog with a single item.
                    // Choosing delete leads to the confirmation flow in handleDeleteFeed.
                    mFragment.showBottomDialog(delModel);
                } else {
                    BottomDialogItemModel tsModel = new BottomDialogItemModel("投诉", new BottomDialogItemModel.ItemClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The complaint option shows a toast with the fixed text 投诉成功.
                            ToastUtil.showToast("投诉成功");
                        }
                    });
                    tsModel.setItemColor(McColorUtils.parseColor("#FD3A31"));
                    mFragment.showBottomDialog(tsModel);
                }

                McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "更多");
            }
        });
    }

    /**
     * 打开评论弹窗
     */
    private void openCommentDialog(final DiscoverFeedModel feedModel, final int position) {
        // Opens the comment dialog for one feed and wires its callbacks back to that feed's model
        // and row position. It does nothing when the fragment or the model is null.
        if (getFragment() != null && feedModel != null) {
            getFragment().traceFeedItemClicked(feedModel, "评论按钮");
            // -1 is passed as the poster uid when the feed has no feedUser.
            long feedUserUid = -1;
            if (feedModel.feedUser != null) {
                feedUserUid = feedModel.feedUser.getUid();
            }
            long autoShowCommentId = -1;
            // The auto-show comment id goes to the top feed's dialog every time that dialog is
            // opened, whether the automatic path or a manual click opened it. Every other feed
            // gets -1.
            if (feedModel.feedId == mCurTopFeedId && mFirstAutoShowCommentId > 0) {
                autoShowCommentId = mFirstAutoShowCommentId;
            }
            McCommonDialogFragment dialog = McCommonDialogFragment.newInstance(feedModel.feedId, feedUserUid, autoShowCommentId);
            dialog.setCommentCallBack(new YPlayCommentIndependentFragment.IFriendsNeighborsFragmentPageCallBack() {
                @Override
                public void onCommentCountChanged(int comments, int feedId) {
                    // The new count is written into the shared model before the row is refreshed,
                    // so the rebind shows it. The feedId argument is not checked against this
                    // feed.
                    if (getFragment() != null && getFragment().canUpdateUi()) {
                        feedModel.comments = comments;
                        updateItem(position);
                    }
                }

                @Override
                public void onCommentDeleteSuccess(int feedId, CommentModel comment) {
                    // The inline comment is cleared when the deleted comment is that comment
                    // itself or its parent. For example, with a shown comment of id 10 and
                    // parentId 7, deleting comment 7 also clears it.
                    if (getFragment() != null && getFragment().canUpdateUi() && comment != null) {
                        // 删除的是  底下的 1 条评论
                        if (feedModel.commentSelects != null && !feedModel.commentSelects.isEmpty()
                                && feedModel.commentSelects.get(0) != null
                                && !TextUtils.isEmpty(feedModel.commentSelects.get(0).content)
                                && (feedModel.commentSelects.get(0).id ==  comment.id || feedModel.commentSelects.get(0).parentId == comment.id)
                        ) {
                            // 清除数据并更新 rv
                            feedModel.commentSelects.clear();
                            // After commentSelects is cleared, the rebind fails the first-comment
                            // check in covertFeedModelNew and hides the comment block.
                            updateItem(position);
                        }
                    }
                }

                // These two callbacks are required by the interface, and this adapter does nothing
                // with them.
                @Override
                public void wholeMaskVisibilityChange(int isVisible) {

                }

                @Override
                public void onCommentAllInfoReturned(long feedId, HotCommentRsp commentRsp) {

                }
            });
            dialog.show(getFragment().getChildFragmentManager(), "");
        }
    }


    /**
     * Binds the play control and title color from the player state at bind time. No player
     * listener is set up here, so the icon changes only when the row is rebound. The track must be
     * non-null; the only caller passes a checked track.
     */
    private void updatePlayUi(final DiscoverFeedModel feedModel, CommonRecyclerViewHolder holder, final Track track) {
        ViewGroup playLayout = holder.getView(R.id.main_show_notes_play_layout_wrap);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                McCommentTraceManager.traceFriendlyNeighborItemBtnClick(feedModel, "播放");
                // A click pauses when this track is current and playing, resumes when it is
                // current but paused, and otherwise hands the track to PlayTools.addTrackBundle to
                // start it.
                Context context = BaseApplication.getMyApplicationContext();
                if (PlayTools.isCurrentTrackPlaying(context, track)) {
                    PlayTools.pause(context);
                } else if (PlayTools.isCurrentTrack(context, track)) {
                    PlayTools.play(context);
                } else {
                    PlayTools.addTrackBundle(track, false, true);
                }
            }
        });
        // 更新状态（播放/暂停）
        PlayableModel curSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        boolean isTheCurPlayTrack = false;
        // The track counts as current by matching dataId with the player's current sound. The
        // pause icon needs it to be both current and playing, while the accent title color needs
        // only current.
        if (curSound != null && curSound.getDataId() == track.getDataId()) {
            // 正在播放的是当前声音条
            isTheCurPlayTrack = true;
        }
        ImageView ivPlay = holder.getView(R.id.main_iv_show_notes_play_btn);
        if (ivPlay != null) {
            boolean isPlaying = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying();
            if (isPlaying && isTheCurPlayTrack) {
                ivPlay.setImageResource(R.drawable.host_btn_pause_btn_n_fill_n_24);
            } else {
                ivPlay.setImageResource(R.drawable.host_btn_play_btn_inside_fill_n_24);
            }
            ivPlay.setColorFilter(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_color_8d8ae1));
        }
        // 更新不同状态下声音条的主题色（播放 /非播放）
        TextView tvTrackTitle = holder.getView(R.id.host_tv_track_title);
        if (tvTrackTitle != null) {
            if (isTheCurPlayTrack) {
                tvTrackTitle.setTextColor(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_color_8d8ae1));
            } else {
                tvTrackTitle.setTextColor(ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_color_131313));
            }
        }
    }

    /**
     * Asks for confirmation, then posts a delete request whose body is {"feedId": id}. A
     * successful response removes the item through the fragment and shows a toast.
     */
    private void handleDeleteFeed(DiscoverFeedModel feedModel) {
        new DialogBuilder<>(mContext)
                .setMessage("确定要删除这条动态吗？")
                .setOkBtn("删除", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // The fragment is checked again when the user confirms, because the page
                        // may have gone away while the dialog was open.
                        if (mFragment == null || !mFragment.canUpdateUi()) {
                            return;
                        }
                        MyProgressDialog progressDialog = new MyProgressDialog(mFragment.getActivity());
                        progressDialog.show();
                        JsonObject obj = new JsonObject();
                        obj.addProperty("feedId", feedModel.feedId);
                        MainMcRequest.postDelDongTai(obj, new IDataCallBack<CommonResponse>() {
                            @Override
                            public void onSuccess(CommonResponse response) {
                                // The progress dialog is dismissed before the UI check in both
                                // callbacks, so it is closed even if the fragment can no longer
                                // update.
                                progressDialog.dismissNoCheckIsShow();
                                if (mFragment != null && mFragment.canUpdateUi()) {
                                    mFragment.removeItem(feedModel);
                                    ToastUtil.showToast("删除成功");
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                progressDialog.dismissNoCheckIsShow();
                                // The server's message is shown when present; otherwise a fixed
                                // retry message is shown. Nothing is removed on error.
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(msg);
                                } else {
                                    ToastUtil.showToast("删除失败，稍后重试");
                                }
                            }
                        });
                    }
                })
                .setCancelBtn("取消")
                .showConfirm();
    }

    /**
     * These initializers run before the constructor body, which then sets density, color and size
     * on both paints.
     */
    private TextPaint mTextPaintFeed = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private TextPaint mTextPaintFirstComment = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayoutManagerNew mStaticLayoutManagerNew = new StaticLayoutManagerNew();
    /**
     * -1 for both ids means no automatic comment opening until the constructor stores real values.
     */
    private long mFirstAutoShowCommentId = -1;
    private long mCurTopFeedId = -1;
    /**
     * Set to true the first time the top feed's auto-open task is posted, and never reset.
     */
    private boolean hasShowAutoShowFinish = false;

    /**
     * Holds the constructor's text width (screen width minus 40dp), which is passed with each
     * feed-content layout request.
     */
    int mCommentWidth = 0;
}
