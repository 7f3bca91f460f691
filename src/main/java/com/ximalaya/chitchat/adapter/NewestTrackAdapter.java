/*
 * Binds each DiscoverFeedModel to one list row: a track card with play, add, comment and repost
 * controls, a strip of up to three listener avatars with a count, the publisher's avatar, name and
 * publish time, and a stack of comment rows. convert builds the whole row, while onBindViewHolder
 * with payloads only refreshes the track card's play state. Every registered click goes by view id
 * into onClick or onLongClick, which start playback, open pages through the owning fragment, or
 * send a retweet request. Comment rows come from a shared CommentItemViewsHolder pool, and
 * getCommentAtChild maps a clicked row back to its comment using the same skip rule the pool
 * applies.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.ximalaya.ting.android.host.fragment.track.RetweetListDialogFragment;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.host.model.comment.CommentModel;
import com.ximalaya.ting.android.host.model.track.RetweetInfoModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.TimeUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.play.CommonTrackItemView;
import com.calvotix.ting.android.host.view.text.ClickHandleMovementMethod;
import com.ximalaya.chitchat.fragment.search.NewestTrackListFragment;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 最新声音的列表
 */
public class NewestTrackAdapter extends BaseRecyclerAdapter<DiscoverFeedModel> {
    /**
     * Owning fragment, used to open pages, the comment input and the comment long-press actions.
     */
    private final NewestTrackListFragment mFragment;
    /**
     * One view pool shared by all rows, so comment views taken from one row can be reused in
     * another.
     */
    private final CommentItemViewsHolder mCommentItemViewsHolder;

    public NewestTrackAdapter(@NonNull NewestTrackListFragment f, List<DiscoverFeedModel> list) {
        super(f.getContext(), list);
        mFragment = f;
        // Built after super so that mContext is already set from the fragment's context.
        mCommentItemViewsHolder = new CommentItemViewsHolder(mContext);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.host_item_newest_track;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, DiscoverFeedModel discoverFeedModel, int position) {
        /** 当前声音是否可用 */
        boolean normal;
        Track trackBasicInfo = discoverFeedModel.getTrackInfoVO().getTrackBasicInfo();

        // common-track
        CommonTrackItemView commonTrackView = (CommonTrackItemView) holder.getView(R.id.host_view_common_track);
        commonTrackView.bindTrack(trackBasicInfo);

        // A track status of 2 marks the track as not normal: its titles and the add, comment and
        // repost icons are hidden and the disabled label is shown instead.
        normal = trackBasicInfo.getTrackStatus() != 2;

        commonTrackView.getTvTrackTitle().setVisibility(normal ? View.VISIBLE : View.GONE);
        commonTrackView.getTvAlbumTitle().setVisibility(normal ? View.VISIBLE : View.GONE);

        holder.setVisible(R.id.host_tv_track_disabled, !normal);
        holder.setVisible(R.id.host_iv_add_to_player, normal);
        holder.setVisible(R.id.host_iv_comment, normal);
        holder.setVisible(R.id.host_iv_repost, normal);

        if (normal) {
            TextPaint paint = commonTrackView.getTvTrackTitle().getPaint();
            float textLength = paint.measureText(trackBasicInfo.getTrackTitle() == null ? "" : trackBasicInfo.getTrackTitle());
            // The title counts as one line when its measured width is under the screen width minus
            // 168dp; for example, on a 1080px screen at density 3 the limit is 1080 - 504 = 576px.
            // The album title then gets a 6dp top margin, otherwise 2dp.
            boolean oneLine = textLength < BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(168);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) commonTrackView.getTvAlbumTitle().getLayoutParams();
            // The margin is only adjusted for normal tracks, so a disabled row keeps whatever
            // margin its recycled view last had.
            layoutParams.topMargin = BaseUtil.dp2px(oneLine ? 6 : 2);
        }

        // Listeners are registered through the base adapter and report back to onClick with this
        // model, holder and position.
        setClickListener(holder.getView(R.id.host_view_play_pause), discoverFeedModel, holder, position);
        setClickListener(holder.getView(R.id.host_view_common_track), discoverFeedModel, holder, position);
        setClickListener(holder.getView(R.id.host_iv_add_to_player), discoverFeedModel, holder, position);
        setClickListener(holder.getView(R.id.host_iv_comment), discoverFeedModel, holder, position);

        // 在听人数
        RetweetInfoModel retweetInfoModel = discoverFeedModel.getTrackInfoVO().getReTweetInfo();
        ViewGroup layoutListening = (ViewGroup) holder.getView(R.id.host_layout_listening);
        // The listening strip is shown only when the count is positive and at least one sample
        // user exists, which guarantees that index 0 below is valid.
        if (retweetInfoModel != null && retweetInfoModel.getNum() > 0 && !ToolUtil.isEmptyCollects(retweetInfoModel.getSampleUsers())) {
            layoutListening.setVisibility(View.VISIBLE);
            // 在听用户头像
            List<UserModel> listenUsers = retweetInfoModel.getSampleUsers();

            // Avatars three and two are hidden when there are too few sample users; avatar one is
            // always filled.
            UserNameImageView ivAvatar3 = (UserNameImageView) holder.getView(R.id.host_iv_avatar3);
            if (listenUsers.size() >= 3) {
                ivAvatar3.setVisibility(View.VISIBLE);
                ivAvatar3.displayUserInfo(listenUsers.get(2).getSmallLogo(), listenUsers.get(2).getRealName());
            } else {
                ivAvatar3.setVisibility(View.GONE);
            }
            UserNameImageView ivAvatar2 = (UserNameImageView) holder.getView(R.id.host_iv_avatar2);
            if (listenUsers.size() >= 2) {
                ivAvatar2.setVisibility(View.VISIBLE);
                ivAvatar2.displayUserInfo(listenUsers.get(1).getSmallLogo(), listenUsers.get(1).getRealName());
            } else {
                ivAvatar2.setVisibility(View.GONE);
            }
            UserNameImageView ivAvatar1 = (UserNameImageView) holder.getView(R.id.host_iv_avatar1);
            ivAvatar1.displayUserInfo(listenUsers.get(0).getSmallLogo(), listenUsers.get(0).getRealName());

            // Joins at most the first three names with a full-width comma, e.g. four users give
            // "A，B，C".
            StringBuilder builder = new StringBuilder();
            int length = Math.min(listenUsers.size(), 3);
            for (int i = 0; i < length; i++) {
                builder.append(listenUsers.get(i).getRealName());
                if (i < length - 1) {
                    builder.append('，');
                }
            }

            // A single listener is bound through McUserInfoUiBindCommonManager rather than with
            // the joined string.
            if (listenUsers.size() == 1) {
                TextView tvListeningNames = (TextView) holder.getView(R.id.host_tv_listeners);
                McUserInfoUiBindCommonManager.Companion.bindCommonRealName(tvListeningNames, listenUsers.get(0), 5);
            } else {
                holder.setText(R.id.host_tv_listeners, builder.toString());
            }

            ViewUtil.check2SetLightBold((TextView) holder.getView(R.id.host_tv_listeners));

            // Count text: above 3 gives "等" plus the friendly-formatted number plus "人在听"; 2 or 3
            // gives e.g. "3人在听"; 1 gives just "在听".
            holder.setText(R.id.host_tv_listening_count, retweetInfoModel.getNum() > 3 ? ("等" + StringUtil.getFriendlyNumStr(retweetInfoModel.getNum()) + "人在听")
                    : (retweetInfoModel.getNum() > 1 ? retweetInfoModel.getNum() + "人在听" : "在听"));

            // The strip gets a listener only when it is visible, which is why onClick can read the
            // retweet info without a null check.
            setClickListener(layoutListening, discoverFeedModel, holder, position);

        } else {
            layoutListening.setVisibility(View.GONE);
        }

        // A missing announcer clears the avatar and name so a recycled row does not keep the
        // previous publisher.
        Announcer announcer = trackBasicInfo.getAnnouncer();

        UserNameImageView ivAnnouncerAvatar = (UserNameImageView) holder.getView(R.id.host_iv_announcer_avatar);
        TextView tvAnnouncerName = (TextView) holder.getView(R.id.host_tv_announcer_name);

        // 发布者信息
        if (announcer != null) {
            ivAnnouncerAvatar.displayUserInfo(announcer.getAvatarUrl(), announcer.getNickname());
            tvAnnouncerName.setText(announcer.getNickname());
        } else {
            ivAnnouncerAvatar.displayUserInfo("", "");
            tvAnnouncerName.setText("");
        }

        holder.setText(R.id.host_tv_create_time, TimeUtil.getFriendlyTimeStr(trackBasicInfo.getCreatedAt()) + "发布");

        setClickListener(ivAnnouncerAvatar, discoverFeedModel, holder, position);
        setClickListener(tvAnnouncerName, discoverFeedModel, holder, position);

        // 评论部分
        ImageView ivRePost = (ImageView) holder.getView(R.id.host_iv_repost);
        // The repost icon is tinted purple when the track is marked as retweeted; the filter is
        // cleared otherwise to reset a recycled icon.
        if (null != retweetInfoModel && retweetInfoModel.isRetweeted()) {
            ivRePost.setColorFilter(ContextCompat.getColor(mContext, R.color.host_main_color_purple));
        } else {
            ivRePost.clearColorFilter();
        }
        setClickListener(ivRePost, discoverFeedModel, holder, position);

        LinearLayout layoutComments = (LinearLayout) holder.getView(R.id.host_layout_comments);
        if (discoverFeedModel.getTrackInfoVO() == null || discoverFeedModel.getTrackInfoVO().getCommentList() == null || discoverFeedModel.getTrackInfoVO().getCommentList().isEmpty()) {
            layoutComments.setVisibility(View.GONE);
        } else {
            layoutComments.setVisibility(View.VISIBLE);

            View itemView;
            // Old comment views go back to the pool before removeAllViews, so they can be handed
            // out again by the loop below.
            for (int i = layoutComments.getChildCount() - 1; i >= 0; i--) {
                itemView = layoutComments.getChildAt(i);
                mCommentItemViewsHolder.recycleItem(itemView);
            }
            layoutComments.removeAllViews();
            // Comments for which getItemView returns null add no child, so child index and list
            // index can differ; getCommentAtChild accounts for this.
            for (CommentModel.CommentInfos comment : discoverFeedModel.getTrackInfoVO().getCommentList()) {
                itemView = mCommentItemViewsHolder.getItemView(comment);
                if (itemView != null) {
                    layoutComments.addView(itemView);
                    setClickListener(itemView, discoverFeedModel, holder, position);
                    setLongClickListener(itemView, discoverFeedModel, holder, position);
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this is a full bind, which ends up in convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        CommonTrackItemView mCommonTrackItemView = (CommonTrackItemView) holder.getView(R.id.host_view_common_track);
        // 同类型的 payload 只保留最后一个
        List<Object> list = new ArrayList<>(2);
        for (Object payload : payloads) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClass() == payload.getClass()) {
                    list.remove(i);
                    break;
                }
            }
            list.add(payload);
        }
        for (Object p : list) {
            // A snapshot also resets the in-player flag to false, so with [true, snapshotB] the
            // final in-player state is false.
            if (p instanceof PlayerSnapshot) {
                mCommonTrackItemView.refreshPlayStatus((PlayerSnapshot) p);
                mCommonTrackItemView.refreshIfInPlayer(false);
            } else if (p instanceof Boolean) {
                mCommonTrackItemView.refreshIfInPlayer((Boolean) p);
            }
        }
    }


    @Override
    protected void onClick(View clickView, DiscoverFeedModel discoverFeedModel, int position, CommonRecyclerViewHolder holder) {

        if (clickView.getId() == R.id.host_iv_add_to_player) {
            Track track = discoverFeedModel.getTrackInfoVO().getTrackBasicInfo();
            PlayTools.addTrack(track, false, false);
        } else if (clickView.getId() == R.id.host_view_common_track || clickView.getId() == R.id.host_view_play_pause) {
            Track track = discoverFeedModel.getTrackInfoVO().getTrackBasicInfo();
            // Tapping a track that is already playing pauses it from the play button, or opens its
            // show-notes page through the main action router from the card; a router failure is
            // only printed.
            boolean isCurrentPlaying = PlayTools.isCurrentTrackPlaying(mContext, track);

            if (isCurrentPlaying) {
                if (clickView.getId() == R.id.host_view_play_pause) {
                    PlayTools.pause(mContext);
                } else {

                    try {
                        mFragment.startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newShowNotesFragment(track.getDataId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Any other case plays the track; the second argument is true only when the card
                // itself was tapped.
                PlayTools.addTrackBundle(track, clickView.getId() == R.id.host_view_common_track, true);
            }
        } else if (clickView.getId() == R.id.host_iv_repost) {
            if (null == discoverFeedModel.getTrackInfoVO() || null == discoverFeedModel.getTrackInfoVO().getTrackBasicInfo())
                return;

            // Requests a retweet when there is no retweet info or the track is not yet retweeted,
            // and an undo otherwise; no callback is passed, so the row is not updated here.
            boolean retweet = discoverFeedModel.getTrackInfoVO().getReTweetInfo() == null || !discoverFeedModel.getTrackInfoVO().getReTweetInfo().isRetweeted();
            CommonRequestM.changeRetweetStatus(discoverFeedModel.getTrackInfoVO().getTrackBasicInfo().getDataId(), retweet, null);
        } else if (clickView.getId() == R.id.host_layout_listening) {

            int numLookingRepost = discoverFeedModel.getTrackInfoVO().getReTweetInfo().getNum();

            // With exactly one listener, that user's profile opens; with two or more, the retweet
            // list dialog is shown on the parent fragment's child manager, and nothing happens
            // without a parent fragment.
            if (numLookingRepost == 1) {
                List<UserModel> listenUser = discoverFeedModel.getTrackInfoVO().getReTweetInfo().getSampleUsers();
                if (null != listenUser && listenUser.size() > 0) {
                    mFragment.startFragment(UserInfoFragment.newInstance(listenUser.get(0)));
                }
            } else if (numLookingRepost >= 2) {
                if (mFragment.getParentFragment() != null) {
                    RetweetListDialogFragment.newInstance(discoverFeedModel.getTrackInfoVO().getTrackBasicInfo().getDataId(), discoverFeedModel.getTrackInfoVO().getReTweetInfo().getNum()).show(mFragment.getParentFragment().getChildFragmentManager(), RetweetListDialogFragment.class.getName());
                }
            }
        } else if (clickView.getId() == R.id.host_iv_announcer_avatar || clickView.getId() == R.id.host_tv_announcer_name) {
            Announcer announcer = discoverFeedModel.getTrackInfoVO().getTrackBasicInfo().getAnnouncer();
            if (announcer != null) {
                mFragment.startFragment(UserInfoFragment.newInstance(announcer.getAnnouncerId()));
            }

        } else if (clickView.getId() == R.id.host_iv_comment) {
            // Opens the comment input with no comment to reply to.
            mFragment.startComment(discoverFeedModel.getTrackInfoVO().getTrackBasicInfo().getDataId(), null);
        } else {
            // 尝试查找点中的是否是评论栏目
            ViewGroup layout = (ViewGroup) holder.getView(R.id.host_layout_comments);
            int childIndex = layout.indexOfChild(clickView);
            CommentModel.CommentInfos comment = getCommentAtChild(discoverFeedModel.getTrackInfoVO().getCommentList(), childIndex);

            // Tapping one's own comment gives the same actions as a long press; tapping anyone
            // else's opens a reply to it.
            if (comment.getUid() == UserInfoManager.getUid()) {
                mFragment.longClickCommentItem(comment);
            } else {
                mFragment.startComment(discoverFeedModel.getTrackInfoVO().getTrackBasicInfo().getDataId(), comment);
            }
        }
    }

    @Override
    protected boolean onLongClick(View clickView, DiscoverFeedModel discoverFeedModel, int position, CommonRecyclerViewHolder holder) {
        // Long-click listeners are registered only on comment rows, so the clicked view is always
        // a child of this layout.
        ViewGroup layout = (ViewGroup) holder.getView(R.id.host_layout_comments);
        int childIndex = layout.indexOfChild(clickView);
        CommentModel.CommentInfos comment = getCommentAtChild(discoverFeedModel.getTrackInfoVO().getCommentList(), childIndex);

        mFragment.longClickCommentItem(comment);
        return true;
    }

    /**
     * Maps a comment-row child index to its comment, skipping comments that produced no view.
     */
    private static CommentModel.CommentInfos getCommentAtChild(List<? extends CommentModel.CommentInfos> comments, int childIndex) {
        // Skips exactly the comments getItemView rejects. For [A, null, B] with children [A, B],
        // index 1: A is valid and 1 is not 0, the null is skipped, then B matches 0. Returns null
        // when the index is past the valid comments.
        for (CommentModel.CommentInfos c : comments) {
            if (c == null || TextUtils.isEmpty(c.getRealName())) continue;
            if (childIndex-- == 0) return c;
        }
        return null;
    }

    private static class CommentItemViewsHolder {
        /**
         * Upper bound on pooled views; views recycled while the pool is full are dropped.
         */
        private final int mMaxCacheSize = 30;
        private final LinkedList<View> mItemViewsCache = new LinkedList<>();
        private final Context mContext;

        CommentItemViewsHolder(Context context) {
            mContext = context;
        }


        @Nullable
        View getItemView(final CommentModel.CommentInfos data) {
            if (data == null || TextUtils.isEmpty(data.getRealName())) return null;

            View view = mItemViewsCache.poll();
            if (view == null) {
                view = createNewItem();
            }
            ViewGroup layout = (ViewGroup) view;
            // Child 0 shows the full comment across the row width; child 1 is a wrap-content
            // overlay holding only the name prefix, so only the names react to span taps and the
            // rest of the row takes the row click.
            TextView tvTitle = (TextView) layout.getChildAt(0);
            TextView tv = (TextView) layout.getChildAt(1);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Text is "name: content", or "name回复pname: content" when replying.
            spannableStringBuilder.append(data.getRealName());
            if (!TextUtils.isEmpty(data.getPRealName())) {
                spannableStringBuilder.append("回复");
                spannableStringBuilder.append(data.getPRealName());
            }
            spannableStringBuilder.append(": ");

            spannableStringBuilder.append(data.getContent());
            if (TextUtils.isEmpty(data.getPRealName())) {

                // The span covers the name plus one following character, the colon; e.g. name "Li"
                // gives span 0 to 3 over "Li:", and the overlay shows those three characters.
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Clears the selection the span tap leaves behind before opening the
                        // profile.
                        Selection.removeSelection((Spannable) ((TextView) widget).getText());
                        FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(data.getUid()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(mContext, R.color.host_131313));
                        ds.setFakeBoldText(true);
                        // Only this non-reply name span gets the extra light-bold adjustment.
                        ViewUtil.check2SetLightBold(ds);
                    }
                }, 0, data.getRealName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spannableStringBuilder.subSequence(0, data.getRealName().length() + 1));
            } else {
                // In a reply the first span covers only the name, without the following "回复".
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Selection.removeSelection((Spannable) ((TextView) widget).getText());
                        FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(data.getUid()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(mContext, R.color.host_131313));
                        ds.setFakeBoldText(true);
                    }
                }, 0, data.getRealName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The replied-to span starts after the name and "回复". E.g. "Li回复Wu: hi" gives
                // start 4, a span from 4 to 7 over "Wu:", and an overlay text of "Li回复Wu:".
                int start = data.getRealName().length() + "回复".length();

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Selection.removeSelection((Spannable) ((TextView) widget).getText());
                        FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(data.getParentUid()));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(mContext, R.color.host_131313));
                        ds.setFakeBoldText(true);
                    }
                }, start, start + data.getPRealName().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spannableStringBuilder.subSequence(0, start + data.getPRealName().length() + 1));
            }

            tvTitle.setText(spannableStringBuilder);
            return view;
        }

        void recycleItem(View view) {
            // New entries go to the head and poll takes from the head, so the most recently
            // recycled view is reused first.
            if (mItemViewsCache.size() < mMaxCacheSize) {
                mItemViewsCache.addFirst(view);
            }
        }

        @NonNull
        View createNewItem() {
            FrameLayout layout = new FrameLayout(mContext);

            TextView tvTitle = new TextView(mContext);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvTitle.setTextColor(AppColors.C_444444);
            tvTitle.setPadding(0, BaseUtil.dp2px(2), 0, BaseUtil.dp2px(2));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the full text spans the width and wraps
            // in height.
            layout.addView(tvTitle, new FrameLayout.LayoutParams(-1, -2));
            layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            tvTitle.setBackgroundResource(R.drawable.host_selector_common_no_bg);

            TextView tv = new TextView(mContext);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(AppColors.C_444444);
            tv.setPadding(0, BaseUtil.dp2px(2), 0, BaseUtil.dp2px(2));

            // This movement method lets the overlay's ClickableSpans receive taps.
            tv.setMovementMethod(new ClickHandleMovementMethod());
            layout.addView(tv, new FrameLayout.LayoutParams(-2, -2));

            return layout;

        }
    }
}
