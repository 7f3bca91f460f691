/*
 * Binds a flat list of comments and replies to two row layouts, choosing the layout from each
 * item's isComment flag and using that layout id both as the view type and as the view to inflate.
 * convert fills in names, times, avatars, an author badge, a reply-count expander, like state and
 * progress-mark text. Clicks registered through setClickListener come back through onClick, which
 * forwards them to the OnItemClickListener, while long presses go straight to the
 * OnItemLongClickListener. Like taps update the model and views in place before the listener is
 * told, and every callback checks that its listener is set.
 */
package com.ximalaya.ting.android.host.fragment.comment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.comment.CommentModel.CommentInfos;
import com.ximalaya.ting.android.host.view.UserNameImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class CommentAdapter extends BaseRecyclerAdapter<CommentInfos> {

    /**
     * Same list handed to the base adapter; the positions given to convert and the long-press
     * handlers index into it directly.
     */
    private List<CommentInfos> items;
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;
    private Context context;

    public CommentAdapter(Context context, List<CommentInfos> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Turns a mark in seconds into a clock prefix and appends text after it. The seconds are
     * turned into milliseconds and formatted as mm:ss in UTC, so no local offset shifts them;
     * minutes wrap at 60, so hours are prepended separately below. Examples: 125 gives "02:05",
     * 3725 gives "01:02:05" and 36005 gives "10:00:05". A negative mark leaves the prefix empty,
     * so the spans cover nothing and only the text remains.
     */
    private SpannableStringBuilder buildMarkTimeText(long markTime, String text, int color) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String text1 = "";
        if (markTime >= 0) {
            text1 = text1 + dateFormat.format(markTime * 1000);
        }
        // Under 36000 seconds the hour count has one digit and gets a leading zero; from ten hours
        // up it is used as is.
        if (markTime >= 3600) {
            if (markTime >= 36000) {
                text1 = markTime / 3600 + ":" + text1;
            } else {
                text1 = "0" + markTime / 3600 + ":" + text1;
            }
        }
        // The separating space is added only when both the prefix and the text are non-empty, so a
        // mark with no text yields just the clock, and text with no mark gets no leading space.
        String text2 = !text1.isEmpty() && !TextUtils.isEmpty(text) ? " " + text : text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text1 + text2);
        ForegroundColorSpan fgcs = new ForegroundColorSpan(color);
        // Color, underline and bold cover only the clock prefix, from 0 to its length, never the
        // appended text.
        ssb.setSpan(fgcs, 0, text1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), 0, text1.length(), 8);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, text1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Shows the orange clock on the separate time view when the comment's mark is zero or more,
     * otherwise hides it. Its long press reports the same position and comment id as a long press
     * on the row body.
     */
    private void bindMarkTime(TextView tvTime, final int position){
        CommentInfos info = items.get(position);
        if (info.getProgressMark() >= 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(buildMarkTimeText(info.getProgressMark(), "", Color.parseColor("#ff9935")));
            tvTime.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(position,
                                items.get(position).getCommentId());
                    }
                    return true;
                }
            });
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a reply label naming the replied-to user in front of the content and colors only that
     * label grey; for example, name "A" and text "hi" give the label "回复 A: " followed by "hi".
     */
    private SpannableStringBuilder buildReplyText(String pRealName, String text){
        String prefix = "回复 "+ pRealName +": ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix+text);
        ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.parseColor("#8d8d91"));
        ssb.setSpan(fgcs, 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    @Override
    protected void onClick(final View v, CommentInfos model, final int position, CommonRecyclerViewHolder holder) {
        // The layout position is read from the holder at click time, so the more and like
        // callbacks get where the row sits now, while onMarkTimeClick gets the bound model's
        // progress mark instead of a position.
        int layoutPosition = holder.getLayoutPosition();
        if (v.getId() == R.id.host_bg_comment_more_item) {
            if (itemClickListener != null) {
                itemClickListener.onMoreClick(layoutPosition);
            }
        } else if (v.getId() == R.id.host_bg_comment_item) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getLayoutPosition());
            }
        } else if (v.getId() == R.id.host_tv_content_time_comment_item) {
            if (itemClickListener != null) {
                itemClickListener.onMarkTimeClick(model.getProgressMark());
            }
        } else if (v.getId() == R.id.host_ll_zan_comment_item) {
            ImageView ivLike = (ImageView) holder.getView(R.id.host_iv_like_comment_item);
            TextView tvLikeCount = (TextView) holder.getView(R.id.host_tv_likecount_comment_item);
            // The icon is picked from the state before toggling, so a liked item gets the plain
            // icon and an unliked one the liked icon. The count drops by one, never below zero, or
            // rises by one: liked with 3 likes becomes unliked with 2, and unliked with 0 becomes
            // liked with 1.
            int likeRes = model.isLiked() ? R.drawable.host_ic_comment_like : R.drawable.host_ic_comment_liked;
            ivLike.setImageResource(likeRes);
            model.setLikes(model.isLiked() ? Math.max(model.getLikes() - 1, 0) : model.getLikes() + 1);
            tvLikeCount.setText(model.getLikes() + "");
            // A count of zero hides the number instead of showing "0".
            if (model.getLikes() <= 0) {
                tvLikeCount.setVisibility(View.GONE);
            } else {
                tvLikeCount.setVisibility(View.VISIBLE);
            }
            // The flag flips only after the icon and count have used the old value; the color and
            // weight below read the new value.
            model.setLiked(!model.isLiked());
            tvLikeCount.setTextColor(Color.parseColor(model.isLiked() ? "#ff9935" : "#444444"));
            tvLikeCount.setTypeface(null, model.isLiked() ? Typeface.BOLD : Typeface.NORMAL);
            tvLikeCount.invalidate();
            // The listener hears of the like only after the model and views have already changed.
            if (itemClickListener != null) {
                itemClickListener.onLikeClick(layoutPosition);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id as the view type; getConvertViewId hands it straight back
        // as the layout to inflate.
        if (items.get(position).isComment()) {
            return R.layout.host_item_comment;
        } else {
            return R.layout.host_item_comment_reply;
        }
    }

    /**
     * Binds the parts both layouts share, then the comment-only or reply-only parts. The author
     * badge shows only when the commenter's uid equals the record's uid and is not zero.
     */
    @Override
    protected void convert(CommonRecyclerViewHolder holder, CommentInfos data, final int position) {
        ((TextView) holder.getView(R.id.host_tv_name_comment_item)).setText(data.getRealName());
        ((TextView) holder.getView(R.id.host_tv_time_comment_item)).setText(StringUtil.getFriendlyTimeStr(data.getCreatedAt(),'.'));
        ((UserNameImageView) holder.getView(R.id.host_iv_avatar_comment_item)).setImageAndUserName(data.getSmallLogo(), data.getRealName());
        ((ImageView) holder.getView(R.id.host_iv_author_comment_item)).setVisibility
                (data.getUid() == data.getRecordUid() && data.getUid()!=0 ? View.VISIBLE : View.GONE);

        setClickListener(holder.getView(R.id.host_bg_comment_item), data, holder, position);
        // Returning true consumes the long press, so the row's normal click does not also fire.
        holder.getView(R.id.host_bg_comment_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position, items.get(position).getCommentId());
                }
                return true;
            }
        });

        if (data.isNeedShowMore()) {
            holder.getView(R.id.host_bg_comment_more_item).setVisibility(View.VISIBLE);
            setClickListener(holder.getView(R.id.host_bg_comment_more_item), data, holder, position);
            // A comment row shows its own reply count. A reply row shows the reply count of the
            // item just above minus one, so that item must carry the count this reply belongs to,
            // and a reply row with the expander cannot sit at position 0. Example: 5 replies above
            // gives "展开4条回复".
            long count = 0;
            if (data.isComment()) {
                count = items.get(position).getReplyCount();
            } else {
                count = items.get(position - 1).getReplyCount() - 1;
            }
            ((TextView) holder.getView(R.id.host_tv_count_more_comment_reply_item)).setText("展开" + count + "条回复");
        } else {
            holder.getView(R.id.host_bg_comment_more_item).setVisibility(View.GONE);
        }

        if (data.isComment()) {
            ((TextView)holder.getView(R.id.host_tv_content_comment_item)).setText(buildMarkTimeText(data.getProgressMark(), data.getContent(), Color.parseColor("#00ff9935")));
            TextView tvTime = (TextView) holder.getView(R.id.host_tv_content_time_comment_item);
            setClickListener(tvTime, data, holder, position);
            bindMarkTime(tvTime, position);
            // Unlike onClick, here the icon follows the current state directly, the liked icon for
            // a liked item.
            int likeRes = data.isLiked() ? R.drawable.host_ic_comment_liked : R.drawable.host_ic_comment_like;
            ((ImageView)holder.getView(R.id.host_iv_like_comment_item)).setImageResource(likeRes);
            TextView tvLikeCount = (TextView)holder.getView(R.id.host_tv_likecount_comment_item);
            tvLikeCount.setTextColor(Color.parseColor(data.isLiked() ? "#ff9935" : "#444444"));
            tvLikeCount.setTypeface(null, data.isLiked() ? Typeface.BOLD : Typeface.NORMAL);
            tvLikeCount.invalidate();
            tvLikeCount.setText(data.getLikes() + "");

            if (data.getLikes() <= 0) {
                tvLikeCount.setVisibility(View.GONE);
            } else {
                tvLikeCount.setVisibility(View.VISIBLE);
            }
            // The like area's click reaches onClick, which toggles the state and the count shown
            // here.
            setClickListener(holder.getView(R.id.host_ll_zan_comment_item), data, holder, position);
        } else {
            ((TextView) holder.getView(R.id.host_tv_reply_comment_reply_item)).setText(
                    buildReplyText(data.getPRealName(), data.getContent()));
        }
    }

    @Override
    protected int getConvertViewId(int viewType) {
        // viewType is already a layout id from getItemViewType.
        return viewType;
    }

    /**
     * The more, item and like callbacks get adapter layout positions; onMarkTimeClick gets the
     * progress mark, the same value the row formats as seconds.
     */
    public interface OnItemClickListener {
        void onMoreClick(int position);
        void onItemClick(int position);
        void onLikeClick(int position);
        void onMarkTimeClick(long progress);
    }

    /**
     * Fired by long presses on the row body and on the time view, with the position bound in
     * convert and that item's comment id.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position, long commentId);
    }
}
