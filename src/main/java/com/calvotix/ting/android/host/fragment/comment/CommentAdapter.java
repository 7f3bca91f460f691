/*
 * Binds a flat list of comment and reply entries to a RecyclerView, using one row layout for
 * top-level comments and another for replies. convert fills each row from its item: name, relative
 * time, avatar, author badge, an optional "展开N条回复" expander, and either a timestamped comment with
 * a like control or a "回复 name:" reply line. Clicks are routed through onClick by view id to a
 * single OnItemClickListener, and long presses go to OnItemLongClickListener. A like tap flips the
 * item's liked flag and count in place before notifying the listener.
 */
package com.calvotix.ting.android.host.fragment.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.DPUtil;
import com.calvotix.ting.android.host.model.comment.CommentModel;
import com.calvotix.ting.android.host.util.TimeUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class CommentAdapter extends BaseRecyclerAdapter<CommentModel.CommentInfos> {
    private Context mContext;
    /**
     * The same list handed to the base adapter; rows are looked up here by position, so it must
     * stay in step with what the base adapter shows.
     */
    private List<CommentModel.CommentInfos> mData;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;

    public CommentAdapter(Context context, List<CommentModel.CommentInfos> list) {
        super(context, list);
        this.mContext = context;
        mData = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself, which is why getConvertViewId can return
        // it unchanged.
        return mData.get(position).isComment() ? R.layout.host_item_comment : R.layout.host_item_comment_reply;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return viewType;
    }


    @Override
    protected void convert(final CommonRecyclerViewHolder holder, final CommentModel.CommentInfos item, final int position) {

        // Only comment rows get a top gap: 0dp for the very first row and 32dp for every later
        // comment, which separates one comment thread from the next without touching reply rows.
        if (mData.get(position).isComment()) {
            final ViewGroup.LayoutParams params = holder.getView(R.id.host_ll_root).getLayoutParams();
            if (params instanceof RecyclerView.LayoutParams) {
                if (position == 0) {
                    ((RecyclerView.LayoutParams) params).topMargin = DPUtil.dp2px(0);
                } else {
                    ((RecyclerView.LayoutParams) params).topMargin = DPUtil.dp2px(32);
                }
            }
        }

        ((TextView) holder.getView(R.id.host_tv_name_comment_item)).setText(item.getRealName());
        ((TextView) holder.getView(R.id.host_tv_time_comment_item)).setText(TimeUtil.getFriendlyTimeStr(item.getCreatedAt()));
        final UserNameImageView iv = holder.getView(R.id.host_iv_avatar_comment_item);
        iv.displayUserInfo(item.getSmallLogo(), item.getRealName());
        final ImageView ivAuthor = holder.getView(R.id.host_iv_author_comment_item);
        // A zero uid never counts as the author, even when recordUid is also 0.
        boolean isAuthor = item.getUid() == item.getRecordUid() && item.getUid() != 0;
        ivAuthor.setVisibility(isAuthor ? View.VISIBLE : View.GONE);

        setClickListener(holder.getView(R.id.host_bg_comment_item), item, holder, position);
        // 添加长按事件
        holder.getView(R.id.host_bg_comment_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // Reports the position captured when the row was bound, unlike onClick, which
                    // reads the holder's current layout position.
                    mOnItemLongClickListener.onItemLongClick(position, mData.get(position).getCommentId());
                }
                return true;
            }
        });
        if (item.isNeedShowMore()) {
            holder.getView(R.id.host_bg_comment_more_item).setVisibility(View.VISIBLE);
            setClickListener(holder.getView(R.id.host_bg_comment_more_item), item, holder, position);
            // For a reply row, the count is taken from the item directly above it, minus one. For
            // example, if that item reports 5 replies, the row shows "展开4条回复". This assumes a
            // reply row never sits at position 0.
            final long replyCount = item.isComment() ? mData.get(position).getReplyCount() : mData.get(position - 1).getReplyCount() - 1;
            ((TextView) holder.getView(R.id.host_tv_count_more_comment_reply_item)).setText("展开" + replyCount + "条回复");
        } else {
            holder.getView(R.id.host_bg_comment_more_item).setVisibility(View.GONE);
        }
        if (item.isComment()) {
            ((TextView) holder.getView(R.id.host_tv_content_comment_item)).setText(getSpanTimeContent(item.getProgressMark(), item.getContent(), Color.parseColor("#00ff9935")));
            final TextView tvZhibo = holder.getView(R.id.host_tv_content_time_comment_item);
            // The liked flag next to the content is always hidden here.
            holder.getView(R.id.host_tv_content_liked_flag).setVisibility(View.GONE);
            setClickListener(iv, item, holder, position);
            setClickListener(tvZhibo, item, holder, position);
            // Shows the separate time-mark label only when the comment carries a progress mark,
            // and gives that label the same long-press behavior as the row.
            setTime(tvZhibo, position);
            final ImageView likeIv = holder.getView(R.id.host_iv_like_comment_item);
            likeIv.setImageResource(item.isLiked() ? R.drawable.host_ic_comment_like : R.drawable.host_ic_comment_unlike);
            final TextView likeCountTv = holder.getView(R.id.host_tv_likecount_comment_item);
            // Liked comments show their count in bold red, and others in normal near-black.
            // onClick repeats the same styling after a toggle.
            likeCountTv.setTextColor(Color.parseColor(item.isLiked() ? "#F75E6A" : "#131313"));
            likeCountTv.setTypeface(null, item.isLiked() ? Typeface.BOLD : Typeface.NORMAL);
            likeCountTv.invalidate();
            likeCountTv.setText(item.getLikes() + "");
            // A zero or negative like count hides the number and leaves only the icon.
            if (item.getLikes() <= 0) {
                likeCountTv.setVisibility(View.GONE);
            } else {
                likeCountTv.setVisibility(View.VISIBLE);
            }
            setClickListener(holder.getView(R.id.host_ll_zan_comment_item), item, holder, position);
        } else {
            ((TextView) holder.getView(R.id.host_tv_reply_comment_reply_item)).setText(getSpanReplyContent(item.getPRealName(), item.getContent()));
        }
    }

    @Override
    protected void onClick(View v, CommentModel.CommentInfos item, int position, CommonRecyclerViewHolder holder) {
        final int layoutPosition = holder.getLayoutPosition();
        if (v.getId() == R.id.host_bg_comment_more_item) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMoreClick(layoutPosition);
            }
        } else if (v.getId() == R.id.host_bg_comment_item) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getLayoutPosition());
            }
        } else if (v.getId() == R.id.host_tv_content_time_comment_item) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMarkTimeClick(item.getProgressMark());
            }
        } else if (v.getId() == R.id.host_ll_zan_comment_item) {
            // Toggles the like in place. The count is adjusted using the old flag before the flag
            // is flipped. For example, a liked item with 1 like drops to 0, its count is hidden,
            // and it becomes unliked in normal black text. An unliked item with 0 likes goes to 1
            // and turns bold red. Decrements are clamped at 0.
            final ImageView likeIv = holder.getView(R.id.host_iv_like_comment_item);
            final TextView likeCountTv = holder.getView(R.id.host_tv_likecount_comment_item);
            likeIv.setImageResource(item.isLiked() ? R.drawable.host_ic_comment_unlike : R.drawable.host_ic_comment_like);
            item.setLikes(item.isLiked() ? Math.max(item.getLikes() - 1, 0) : item.getLikes() + 1);
            likeCountTv.setText(item.getLikes() + "");
            if (item.getLikes() <= 0) {
                likeCountTv.setVisibility(View.GONE);
            } else {
                likeCountTv.setVisibility(View.VISIBLE);
            }
            item.setLiked(!item.isLiked());
            likeCountTv.setTextColor(Color.parseColor(item.isLiked() ? "#F75E6A" : "#131313"));
            likeCountTv.setTypeface(null, item.isLiked() ? Typeface.BOLD : Typeface.NORMAL);
            likeCountTv.invalidate();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLikeClick(layoutPosition);
            }
        } else if (v.getId() == R.id.host_iv_avatar_comment_item) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onUserCenterClick(item.getUid());
            }
        }
    }

    /**
     * Position is used both to read the item and, inside the long-press callback, to report which
     * comment was pressed.
     */
    private void setTime(final TextView tvZhibo, final int position) {
        CommentModel.CommentInfos item = mData.get(position);
        if (item.getProgressMark() > 0) {
            tvZhibo.setVisibility(View.VISIBLE);
            tvZhibo.setText(getSpanTimeContent(item.getProgressMark(), "", Color.parseColor("#1484DB")));
            // 添加长按事件
            tvZhibo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(position, mData.get(position).getCommentId());
                    }
                    return true;
                }
            });
        } else {
            tvZhibo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "回复 <name>: <content>" and greys only the header. For name "A" the header "回复 A: " is
     * 6 characters, so the span covers 0 to 6. A null name appends the text "null", because
     * StringBuilder does that.
     */
    private SpannableStringBuilder getSpanReplyContent(String replyUserName, String replyContent) {
        final StringBuilder replyHeader = new StringBuilder("回复 ").append(replyUserName).append(": ");
        final SpannableStringBuilder ssb = new SpannableStringBuilder(replyHeader + replyContent);
        final ForegroundColorSpan replyUserNameSpan = new ForegroundColorSpan(Color.parseColor("#8d8d91"));
        ssb.setSpan(replyUserNameSpan, 0, replyHeader.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }


    /**
     * Formats timeMark as milliseconds into a clock string, then appends the content after a
     * space. The colour, underline and bold spans cover only the clock part, so an empty clock
     * leaves the content unstyled.
     */
    private SpannableStringBuilder getSpanTimeContent(long timeMark, String content, int color) {
        String progress = "";
        // The pattern has no hour field and uses UTC so the millisecond count is read as a
        // duration, with no local offset; hours are prepended by hand below.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (timeMark > 0) {
            progress += sdf.format(timeMark);
        }
        // For example, 3,725,000 ms is 3725 s: the formatter gives "02:05", and 3725 / 3600 = 1
        // gives "01:02:05". At 36,000 s (10 hours) or more, no leading zero is added, so 37,000 s
        // gives "10:16:40".
        if (timeMark / 1000 >= 3600) {
            if (timeMark / 1000 >= 36000) {
                progress = timeMark / 1000 / 3600 + ":" + progress;
            } else {
                progress = "0" + timeMark / 1000 / 3600 + ":" + progress;
            }
        }
        final SpannableStringBuilder ssb = new SpannableStringBuilder(progress);
        // The space is added only when there is both a clock string and content, so a comment
        // without a progress mark starts directly with its text.
        if (!TextUtils.isEmpty(content)) {
            if (!progress.isEmpty()) {
                ssb.append(" ");
            }
            ssb.append(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(content));
        }
        // 带颜色的 span
        final ForegroundColorSpan flagColorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(flagColorSpan, 0, progress.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 0, progress.length(), 8);
        //设置粗体
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, progress.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l){
        this.mOnItemLongClickListener = l;
    }

    public interface OnItemClickListener {
        void onMarkTimeClick(long time);

        void onLikeClick(int position);

        void onUserCenterClick(long uid);

        void onItemClick(int position);

        void onMoreClick(int position);

    }
    /**
     * commId is the comment id of the item at the reported position.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick(int position,long commId);
    }
}
