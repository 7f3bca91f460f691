/*
 * Binds album items into list rows using the view-holder pattern and reports exposures of the rows
 * shown. getViewAlbum inflates a row once, keeps its views and the row itself in an AlbumHolder
 * held as the row's tag, and refills cover, title, subtitle and a price or count entries on every
 * bind. It finally stores the bound album on the row under host_mine_list_item_tag. traceItem
 * reads that holder and album back to send a trace, so a row must be bound before it can be
 * traced. Subscribe clicks reach the IRecommendAction set by setRecommendAction.
 */
package com.ximalaya.ting.android.main.adapter.album.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.ui.AlbumTagUtilNew;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class WoTingRecommendAdapterNew extends AbsWoTingAdapter {

    BaseFragment fragment;
    /**
     * Source label sent with every row to AutoTraceHelper.bindData; it stays "default" until
     * setFrom is called.
     */
    private String mFromF = "default";
    /**
     * Gray text color for the count entries, read once from the dark-mode flag when the adapter is
     * built.
     */
    int color999;
    /**
     * Held weakly so the adapter does not keep the activity alive; it is read only to load the
     * subscribe button drawable.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * format keeps at most two decimals and drops trailing zeros, while restoreFormat always
     * writes two decimals so the price can be found inside the display price string.
     */
    DecimalFormat format;
    DecimalFormat restoreFormat;
    /**
     * When true, the subscribe button is hidden on every row; it is only set by the three-argument
     * constructor.
     */
    private boolean isShowNoSubscribeType = false;
    /**
     * Request id added to every trace sent by traceItem; it is null until setXmRequestId is
     * called.
     */
    private String xmRequestId;

    public WoTingRecommendAdapterNew(Context ctx, Activity activity) {
        super(ctx);
        mActivityRef = new WeakReference(activity);
        color999 = Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#888888" : "#999999");
        format = new DecimalFormat("0.##");
        restoreFormat = new DecimalFormat("0.00");
    }

    public WoTingRecommendAdapterNew(Context ctx, Activity activity, boolean isShowNoSubscribeType) {
        super(ctx);
        mActivityRef = new WeakReference(activity);
        color999 = Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#888888" : "#999999");
        format = new DecimalFormat("0.##");
        restoreFormat = new DecimalFormat("0.00");
        this.isShowNoSubscribeType = isShowNoSubscribeType;
    }

    /**
     * Sends one trace for a row view, but only if it is really showing on screen. The view must
     * carry an AlbumHolder tag, and its root must carry an AlbumM under host_mine_list_item_tag;
     * any other view or item is skipped. index is sent as exploreType. For example, index 3 on an
     * album with id 1001 sends exploreType "3" and "1001" as both albumId and contentId.
     */
    public void traceItem(View v, int index, String from) {
        if (v != null && v instanceof View && v.getTag() instanceof AlbumHolder) {
            AlbumHolder holder = (AlbumHolder) v.getTag();
            if (holder != null && holder.root != null && ViewStatusUtil.viewIsRealShowing(holder.root)
                    && holder.root.getTag(R.id.host_mine_list_item_tag) instanceof Album) {
                Album t = (Album) holder.root.getTag(R.id.host_mine_list_item_tag);
                if (!(t instanceof AlbumM)) {
                    return;
                }
                AlbumM album = (AlbumM) t;
                // The "history" source sends a different meta id and omits the recommendation
                // fields. Every other source adds rec_track and rec_src taken from the album.
                if ("history".equals(from)) {//专辑播放记录
                    new XMTraceApi.Trace().setMetaId(37309).setServiceId("slipPage")
                            .put("albumId", album.getId() + "")
                            .put("currPage", "mySpace9.0")
                            .put("exploreType", index + "")
                            .put("contentId", album.getId() + "")
                            .put("contentType", "album")
                            .put("xmRequestId", xmRequestId)
                            .createTrace();
                } else {
                    String recSrc = album.getRecommentSrc();
                    String recTrack = album.getRecTrack();
                    new XMTraceApi.Trace().setMetaId(37300)
                            .setServiceId("slipPage")
                            .put("albumId", album.getId() + "")
                            .put("currPage", "mySpace9.0")
                            .put("exploreType", index + "")
                            .put("rec_track", recTrack)
                            .put("rec_src", recSrc)
                            .put("contentId", album.getId() + "")
                            .put("contentType", "album")
                            .put("xmRequestId", xmRequestId)
                            .createTrace();
                }
            }
        }
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getViewAlbum(int position, View convertView, ViewGroup parent) {
        // albumM stays null for a plain Album, which selects the reduced layout below.
        Album album = getItem(position);
        AlbumM albumM = null;
        if (album instanceof AlbumM) {
            albumM = (AlbumM) album;
        }
        SubscribeClickListener clickListener;
        AlbumHolder holder;
        // On first use the row is inflated, its views are cached in a holder, and the subscribe
        // button gets its own listener in its tag so that recycled rows can reuse it.
        if (convertView == null) {
            holder = new AlbumHolder();
            convertView = inflater.inflate(R.layout.host_item_woting_recommend_new, parent, false);
            // The row itself is kept so traceItem can test its visibility and read the album
            // tagged on it.
            holder.root = convertView;
            holder.coverImageView = convertView.findViewById(R.id.main_iv_album_cover);
            holder.ivAlbumCoverTag = convertView.findViewById(R.id.main_iv_album_pay_cover_tag);
            holder.subscribeImageView = convertView.findViewById(R.id.main_subscribe_start);
            holder.albumTitleTextView = convertView.findViewById(R.id.main_tv_album_title);
            holder.subTitleTextView = convertView.findViewById(R.id.main_tv_album_subtitle);
            holder.infoLinearLayout = convertView.findViewById(R.id.main_layout_album_info);
            holder.priceTextView = convertView.findViewById(R.id.main_tv_album_display_price);
            holder.vActivity123Image = (ImageView) convertView.findViewById(R.id.main_album_activity_123_2018);
            // The selector drawable is applied only while the activity is still reachable;
            // otherwise this step is skipped.
            if (mActivityRef != null && mActivityRef.get() != null && mActivityRef.get().getResources() != null) {
                Drawable drawable = mActivityRef.get().getResources().getDrawable(R.drawable.host_subscribe_start_selector);
                if (drawable != null) {
                    holder.subscribeImageView.setImageDrawable(drawable);
                }
            }
            convertView.setTag(holder);

            clickListener = new SubscribeClickListener();
            holder.subscribeImageView.setTag(clickListener);
        } else {
            // For a recycled row, the holder and listener come back from the tags set at
            // inflation.
            holder = (AlbumHolder) convertView.getTag();
            holder.root = convertView;
            clickListener = (SubscribeClickListener) holder.subscribeImageView.getTag();
        }

        // This must run on every bind, because a recycled listener still points at the position
        // and album its row showed before.
        clickListener.setData(position, album);
        ImageManager.from(ctx).displayImageSizeInDp(holder.coverImageView,
                album.getValidCover(), R.drawable.host_default_album, 65, 65);

        // A plain Album has no tag, price or count data here, so only the title is set and the
        // cover tag, price, info row and activity image are hidden.
        if (albumM == null) {
            holder.ivAlbumCoverTag.setVisibility(View.INVISIBLE);
            holder.priceTextView.setVisibility(View.GONE);
            holder.infoLinearLayout.setVisibility(View.GONE);
            holder.vActivity123Image.setVisibility(View.GONE);
            holder.albumTitleTextView.setText(album.getAlbumTitle());
        } else {
            AlbumTagUtilNew.getInstance().loadImage(holder.ivAlbumCoverTag, albumM.getAlbumSubscriptValue());
            if (TextUtils.isEmpty(albumM.getActivityTag())) {
                holder.vActivity123Image.setVisibility(View.GONE);
            } else {
                // The image is cleared before the load so a recycled row does not show the
                // previous album's activity image in the meantime.
                holder.vActivity123Image.setImageDrawable(null);
                holder.vActivity123Image.setVisibility(View.VISIBLE);
                ImageManager.from(ctx).displayImage(holder.vActivity123Image, albumM.getActivityTag(), -1);
            }
            convertView.setContentDescription(album.getAlbumTitle());

            // The listener is attached only for AlbumM rows, which matches onClick ignoring
            // anything else.
            holder.subscribeImageView.setOnClickListener(clickListener);
            AutoTraceHelper.bindData(holder.subscribeImageView, albumM);
            holder.subscribeImageView.setSelected(albumM.isFavorite());
            Spanned richTitleText = AbsWoTingAdapter.getRichTitle(ctx, albumM, null);
            holder.albumTitleTextView.setText(richTitleText);

            // Paid albums show a price instead of counts unless the remote switch turns prices
            // off, in which case a paid album also shows counts.
            if ((canShowPrice() && album.isPaid())) {
                holder.priceTextView.setText(getPriceText(albumM));
                holder.priceTextView.setVisibility(View.VISIBLE);
                holder.infoLinearLayout.setVisibility(View.GONE);
            } else {
                holder.priceTextView.setVisibility(View.GONE);
                // This branch does not make the info row visible itself; addAlbumInfoNew does that
                // before adding each entry.
                addAlbumInfoNew(ctx, holder.infoLinearLayout, R.drawable.host_ic_play_history_play_count, StringUtil.getFriendlyNumStr(albumM.getPlayCount()), color999);
                addAlbumInfoNew(ctx, holder.infoLinearLayout, R.drawable.host_ic_play_history_jishu, StringUtil.getFriendlyNumStr(albumM.getIncludeTrackCount()) + "集", color999);
            }

        }

        holder.subTitleTextView.setText(getSubTitle(album));
        if (isShowNoSubscribeType) {
            holder.subscribeImageView.setVisibility(View.GONE);
        }
        AutoTraceHelper.bindData(convertView, mFromF, album);
        // This is set last so that traceItem always reads the album this bind displayed.
        holder.root.setTag(R.id.host_mine_list_item_tag, album);
        return convertView;
    }

    /**
     * Makes the info row visible, then adds or updates one icon-and-text entry keyed by the icon
     * resource id. A count that is empty or exactly "0" adds nothing, although the row still
     * becomes visible. On a recycled row, getAlbumInfo finds the entry made earlier for the same
     * icon and only its text is replaced, so each icon has at most one entry.
     */
    private void addAlbumInfoNew(Context context, LinearLayout layout, int icon, String num, int color) {
        if (layout == null) {
            return;
        }

        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            return;
        }

        TextView infoTv = getAlbumInfo(layout, icon);

        if (infoTv == null) {
            infoTv = new TextView(context);
            infoTv.setTag(icon); // 设置一个tag，以区别是哪个图标
            infoTv.setText(num);
            infoTv.setTextColor(color);
            // The new entry is 11sp on a single line with an end ellipsis, its icon sits 2dp left
            // of the text, and a 15dp right margin separates it from the next entry.
            infoTv.setTextSize(11);
            infoTv.setMaxLines(1);
            infoTv.setEllipsize(TextUtils.TruncateAt.END);
            infoTv.setCompoundDrawablePadding(BaseUtil.dp2px(context, 2));
            // An icon id of 0 gives a text-only entry.
            if (icon != 0) {
                infoTv.setCompoundDrawables(LocalImageUtil.getDrawable(context, icon), null, null, null);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = BaseUtil.dp2px(context, 15);
            layout.addView(infoTv, params);
        } else {
            infoTv.setText(num);
        }
    }

    /**
     * Scans the row's children in order and returns the first TextView whose tag is an Integer
     * equal to icon. It returns null when none matches, including when the row has no children.
     */
    private TextView getAlbumInfo(LinearLayout layout, int icon) {
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = layout.getChildAt(i).getTag();
            if (tag != null && tag instanceof Integer && ((Integer) tag) == icon) {
                View childView = layout.getChildAt(i);
                if (childView instanceof TextView) {
                    return (TextView) childView;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-empty text among the recommendation reason, the subtitle, the first
     * track's title and the album intro. A plain Album goes straight to the intro. For example, an
     * AlbumM with an empty reason and subtitle whose first track is titled "Ep 1" gets "Ep 1". The
     * result can still be empty if the intro is.
     */
    private String getSubTitle(Album albumM) {

        String intro = "";
        if (albumM instanceof AlbumM) {
            intro = ((AlbumM) albumM).getRecReason();
            if (TextUtils.isEmpty(intro)) {
                intro = ((AlbumM) albumM).getSubTitle();
            }

            if (TextUtils.isEmpty(intro)) {
                List<Track> tracks = ((AlbumM) albumM).getTracks();
                if (tracks != null && !tracks.isEmpty() && tracks.get(0) != null) {
                    intro = tracks.get(0).getTrackTitle();
                }
            }
        }

        if (TextUtils.isEmpty(intro)) {
            intro = albumM.getAlbumIntro();
        }

        return intro;
    }

    static class AlbumHolder {
        View root;
        ImageView coverImageView;
        /**
         * 封面上的角标
         * 付费
         * 订阅
         * 更新
         */
        ImageView ivAlbumCoverTag;
        ImageView subscribeImageView;
        TextView albumTitleTextView;
        TextView priceTextView;
        TextView subTitleTextView;
        LinearLayout infoLinearLayout;
        ImageView vActivity123Image;
    }

    /**
     * There is one listener per row view, reused across binds; it holds the last bound position
     * and album.
     */
    class SubscribeClickListener implements View.OnClickListener {
        Album album;
        int position;

        public SubscribeClickListener() {
        }

        public void setData(int position, Album albumM) {
            this.position = position;
            album = albumM;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until setData has run and a recommend action has been set.
            if (album == null || iRecommendAction == null)
                return;
            if (album instanceof AlbumM) {
                iRecommendAction.onSubscribeClick(position, (AlbumM) album);
            }
        }
    }

    /**
     * Price type 4 shows a fixed label instead of an amount; every other type goes through the
     * formatted price.
     */
    private CharSequence getPriceText(AlbumM album) {
        if (album.getPriceTypeEnum() == 4) {
            return "主播会员专享";
        } else {
            return getSpannablePrice(album);
        }
    }

    /**
     * Styles the amount inside the album's display price. For example, with price 9.9 and display
     * price "9.90/set", restoreFormat gives "9.90", which is found at index 0, and desc is "/set".
     * The result is "9.9 /set", with "9.9" at 14dp in a fixed color and " /set" at 10dp. An empty
     * display price returns "".
     */
    private CharSequence getSpannablePrice(AlbumM album) {
        String displayPrice = album.getDisplayPrice();
        if (!TextUtils.isEmpty(displayPrice)) {
            String price = restoreFormat.format(album.getPrice());
            int priceIndex = displayPrice.indexOf(price);
            // If the two-decimal price does not appear in the display string, that string is shown
            // unstyled.
            if (priceIndex < 0) {
                return displayPrice;
            }
            // desc keeps only the text after the price; any text before it is dropped.
            String desc = displayPrice.substring(priceIndex + price.length(), displayPrice.length());
            try {
                // Parsing back and reformatting removes trailing zeros, so "5.00" becomes "5".
                float priceValue = Float.valueOf(price);
                final String actualPrice = format.format(priceValue);
                SpannableString priceSpannable = new SpannableString(actualPrice + " " + desc);
                priceSpannable.setSpan(new AbsoluteSizeSpan(14, true), 0, actualPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4612")), 0, actualPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpannable.setSpan(new AbsoluteSizeSpan(10, true), actualPrice.length(), priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return priceSpannable;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // This is reached only when parsing fails, and it falls back to the unstyled display
            // price.
            return displayPrice;
        }
        return "";
    }

    private boolean canShowPrice() {
        // When the remote key is absent, the default of true keeps prices shown.
        return ConfigureCenter.getInstance().getBool("fufei", "isShowPrice", true);
    }

    public void setRecommendAction(IRecommendAction recommendAction) {
        this.iRecommendAction = recommendAction;
    }

    /**
     * This stays null until setRecommendAction is called; while it is null, subscribe clicks are
     * ignored.
     */
    AbsWoTingAdapter.IRecommendAction iRecommendAction;

    public void setFrom(String from) {
        this.mFromF = from;
    }
}
