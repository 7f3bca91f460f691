/*
 * Base list adapter for album rows mixed with ad entries: this class builds ad rows itself and
 * hands album rows to the subclass through getViewAlbum. Static helpers build the label-prefixed
 * album title (getRichTitle) and keep small tagged info TextViews in a container (addAlbumInfo).
 * The constructor reads an activity icon URL from ConfigureCenter into a static field and starts
 * downloading it. When the download finishes, the whole list is refreshed so getRichTitle can find
 * the cached bitmap.
 */
package com.ximalaya.ting.android.main.adapter.album.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.mylisten.AlbumMInWoTing;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract public class AbsWoTingAdapter extends BaseAdapter {

    /**
     * item view types
     */
    protected static final int ITEM_TYPE_ALBUM = 0;
    /**
     * These type ids must stay below getViewTypeCount, since the list uses them as recycling
     * bucket indexes.
     */
    protected static final int ITEM_TYPE_ADVER = 1;
    protected static final int ITEM_TYPE_FOOTER = 2;

    protected static final int ALBUM_STATUS_OFFSALE = 2;

    protected Context ctx;
    protected LayoutInflater inflater;

    /**
     * Replaced by setData and appended to by addData; getCount dereferences it, so it must not be
     * null.
     */
    protected List<Album> dataList;

    public AbsWoTingAdapter(Context ctx) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
        dataList = new ArrayList<>(0);
        downloadActivityDrawable();
    }

    /**
     * Null or empty input is ignored. This does not notify the list, so the caller must call
     * notifyDataSetChanged.
     */
    public void addData(List<Album> data) {
        if(data != null && data.size() != 0) {
            dataList.addAll(data);
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
     */
    public void setData(List<Album> data) {
        this.dataList = data;
    }

    /**
     * Also recovers from a null list left by setData before it notifies.
     */
    public void clear(){
        if(dataList != null){
            dataList.clear();
        }else{
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public List<Album> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three ids 0 to 2. The base getItemViewType returns only album or ad, and the
        // footer id is left for subclasses.
        return 3;
    }

    @Override
    public Album getItem(int position) {
        // Out-of-range positions give null, which getItemViewType then treats as an album row.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Album album = getItem(position);
        if (album instanceof AlbumM && ((AlbumM) album).isAd()) {
            return ITEM_TYPE_ADVER;
        }
        return ITEM_TYPE_ALBUM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View resultView = convertView;
        switch (itemType) {
            case ITEM_TYPE_FOOTER:
                break;
            case ITEM_TYPE_ADVER: {
                // The ad case is reached only when getItem returned an AlbumM, so this cast holds.
                Advertis ad = ((AlbumM) getItem(position)).getAd();
                AdvertisementHolder holder;
                if (convertView == null) {
                    holder = new AdvertisementHolder();
                    resultView = inflater.inflate(R.layout.host_album_ad_layout, parent, false);
                    holder.coverImageView = (ImageView) resultView.findViewById(R.id.main_iv_album_cover);
                    holder.albumTitleTextView = (TextView) resultView.findViewById(R.id.main_tv_album_title);
                    holder.subTitleTextView = (TextView) resultView.findViewById(R.id.main_tv_album_subtitle);
                    holder.firstFlagTextView = (TextView) resultView.findViewById(R.id.main_ad_tag_iv_1);
                    holder.secondFlagTextView = (TextView) resultView.findViewById(R.id.main_ad_tag_iv_2);
                    resultView.setTag(holder);
                } else {
                    // The list passes back only views of the same type, so a recycled view here
                    // carries an AdvertisementHolder tag.
                    holder = (AdvertisementHolder) convertView.getTag();
                }

                ImageManager.from(ctx).displayImage(holder.coverImageView, ad.getImageUrl(), R.drawable.host_default_album);
                holder.albumTitleTextView.setText(ad.getName() == null ? "" : ad.getName());
                holder.subTitleTextView.setMaxLines(2);
                holder.subTitleTextView.setText(ad.getDescription() == null ? "" : ad.getDescription());
                break;
            }
            case ITEM_TYPE_ALBUM: {
                // The subclass builds the row and handles view recycling itself.
                resultView = getViewAlbum(position, convertView, parent);
            }
            break;
        }
        return resultView;
    }

    /**
     * Uses the announcer's nickname, then the attention model's nickname if that is empty. It
     * returns "" when there is no announcer and no fallback, and null when the announcer's
     * nickname is null and the album is not an AlbumM.
     */
    protected String getNickName(Album album) {
        String nickName = "";
        if (album.getAnnouncer() != null) {
            nickName = album.getAnnouncer().getNickname();
        }
        if (TextUtils.isEmpty(nickName) && album instanceof AlbumM) {
            AlbumM albumM = (AlbumM) album;
            if (albumM.getAttentionModel() != null) {
                nickName = albumM.getAttentionModel().getNickname();
            }
        }
        return nickName;
    }

    public abstract View getViewAlbum(int position, View convertView, ViewGroup parent);

    public interface IMoreAction {

        void onAskUpdateAction(Album album, View actionView);

        void continuePlay(Album album);

        void onMoreAction(Album album);

        void onTrackingCampAction(AlbumMInWoTing.TrackingCampInfo trackingCampInfo);

        void onPlayAction(Album album, int position);

        void gotoEvalute(Album album);
    }

    public interface IRecommendAction {
        void onSubscribeClick(int position, AlbumM albumM);
    }

    /**
     * 判断专辑是否完结 serialState=2代表已完结
     */
    public static boolean isAlbumComplete(AlbumM album) {
        return album.getSerialState() == 2 || album.isCompleted() || (album.getAttentionModel() != null && album.getAttentionModel().getSerialState() == 2);
    }

    /**
     * Builds the title in this order: activity placeholder, complete placeholder, broadcast
     * placeholder, draft placeholder, complete text, then the album title. Each placeholder is
     * then covered by a span. A label is allowed when priorityMap is null, has no entry for it, or
     * maps it to a non-null value other than STYLE_EXCLUDE. For example, a completed draft album
     * with a null map becomes "XMLY_TITLE_LABEL_COMPLETE_ICON XMLY_TITLE_LABEL_DRAFT_ICON " plus
     * the title, with each placeholder drawn as an icon.
     */
    public static Spanned getRichTitle(Context context, AlbumM album, Map<String, Integer> priorityMap) {
        StringBuilder rich2Compile = new StringBuilder();

        boolean showActivity = false;
        if (priorityMap == null || !priorityMap.containsKey(TitleLabelModule.LABEL_ACTIVITY)
                || (priorityMap.get(TitleLabelModule.LABEL_ACTIVITY) != null && priorityMap.get(TitleLabelModule.LABEL_ACTIVITY) != TitleLabelModule.STYLE_EXCLUDE)) {
            showActivity = album instanceof AlbumMInWoTing;
        }
        if (showActivity) {
            // The placeholder is added only when the bitmap is already cached. Before the download
            // finishes, the title simply has no activity icon.
            boolean isNeedActivityHolder = ((AlbumMInWoTing) album).isShowDiscount() && !TextUtils.isEmpty(activityIconUrl) && ImageManager.from(context).getBitmapFromDownLoaded(activityIconUrl) != null;
            if (isNeedActivityHolder) {
                rich2Compile.append(TitleLabelModule.HOLDER_ACTIVITY_ICON).append(" ");
            }
        }

        boolean showComplete = false;
        if (priorityMap == null || !priorityMap.containsKey(TitleLabelModule.LABEL_COMPLETE)
                || (priorityMap.get(TitleLabelModule.LABEL_COMPLETE) != null && priorityMap.get(TitleLabelModule.LABEL_COMPLETE) != TitleLabelModule.STYLE_EXCLUDE)) {
            showComplete = isAlbumComplete(album);
        }

        StringBuilder completeTempBuilder = null;
        // 完结标签需要挪到专辑名字开头
        if (showComplete) {
            if (priorityMap != null && priorityMap.containsKey(TitleLabelModule.LABEL_COMPLETE)) {
                Integer priority = priorityMap.get(TitleLabelModule.LABEL_COMPLETE);
                // STYLE_TEXT switches the complete label from an icon to COMPLETE_TEXT. Any other
                // value, such as 0, keeps the icon.
                if (priority != null && priority == TitleLabelModule.STYLE_TEXT) {
                    completeTempBuilder = new StringBuilder();
                    completeTempBuilder.append(TitleLabelModule.COMPLETE_TEXT).append(" ");
                } else {
                    rich2Compile.append(TitleLabelModule.HOLDER_COMPLETE_ICON).append(" ");
                }
            } else {
                rich2Compile.append(TitleLabelModule.HOLDER_COMPLETE_ICON).append(" ");
            }
        }

        boolean showRadio = false;
        if (priorityMap == null || !priorityMap.containsKey(TitleLabelModule.LABEL_BROADCAST)
                || (priorityMap.get(TitleLabelModule.LABEL_BROADCAST) != null && priorityMap.get(TitleLabelModule.LABEL_BROADCAST) != TitleLabelModule.STYLE_EXCLUDE)) {
            showRadio = album.getHistoryModel() != null && album.getHistoryModel().isRadio;
        }
        if (showRadio) {
            rich2Compile.append(TitleLabelModule.HOLDER_BROADCAST_ICON).append(" ");
        }

        boolean showDraft = false;
        if (priorityMap == null || !priorityMap.containsKey(TitleLabelModule.LABEL_DRAFT)
                || (priorityMap.get(TitleLabelModule.LABEL_DRAFT) != null && priorityMap.get(TitleLabelModule.LABEL_DRAFT) != TitleLabelModule.STYLE_EXCLUDE)) {
            showDraft = album.getIsDraft();
        }
        if (showDraft) {
            rich2Compile.append(TitleLabelModule.HOLDER_DRAFT_ICON).append(" ");
        }

        // 完结标签需要挪到专辑名字开头
        if (completeTempBuilder != null) {
            rich2Compile.append(completeTempBuilder);
        }

        rich2Compile.append(album.getAlbumTitle());
        String title = rich2Compile.toString();

        SpannableString spanString = new SpannableString(title);
        // Spans use indexOf, so only the first occurrence of each placeholder is replaced by an
        // image.
        if (title.contains(TitleLabelModule.HOLDER_ACTIVITY_ICON)) {
            Bitmap iWantDrawable = ImageManager.from(context).getBitmapFromDownLoaded(activityIconUrl);
            if (iWantDrawable != null) {
                int startIndex = title.indexOf(TitleLabelModule.HOLDER_ACTIVITY_ICON);
                spanString.setSpan(new StickerSpan(context, iWantDrawable, -1), startIndex, startIndex + TitleLabelModule.HOLDER_ACTIVITY_ICON.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        if (title.contains(TitleLabelModule.HOLDER_COMPLETE_ICON)) {
            int startIndex = title.indexOf(TitleLabelModule.HOLDER_COMPLETE_ICON);
            spanString.setSpan(new ImageSpan(context, R.drawable.host_tag_complete_new), startIndex, startIndex + TitleLabelModule.HOLDER_COMPLETE_ICON.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (title.contains(TitleLabelModule.COMPLETE_TEXT)) {
            int startIndex = title.indexOf(TitleLabelModule.COMPLETE_TEXT);
            int endIndex = startIndex + TitleLabelModule.COMPLETE_TEXT.length();
            ForegroundColorSpan complteColorSpan = new ForegroundColorSpan(Color.parseColor("#F59C20"));
            // The text form is drawn at 14dp because the second argument marks the size as dip. It
            // is also bold and uses the fixed color.
            spanString.setSpan(new AbsoluteSizeSpan(14, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(complteColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (title.contains(TitleLabelModule.HOLDER_BROADCAST_ICON)) {
            int startIndex = title.indexOf(TitleLabelModule.HOLDER_BROADCAST_ICON);
            spanString.setSpan(new ImageSpan(context, R.drawable.host_icon_history_radio), startIndex, startIndex + TitleLabelModule.HOLDER_BROADCAST_ICON.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (title.contains(TitleLabelModule.HOLDER_DRAFT_ICON)) {
            int startIndex = title.indexOf(TitleLabelModule.HOLDER_DRAFT_ICON);
            spanString.setSpan(new ImageSpan(context, R.drawable.host_tag_draft1), startIndex, startIndex + TitleLabelModule.HOLDER_DRAFT_ICON.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    /**
     * Views cached on an ad row through setTag so recycled rows skip findViewById. The two flag
     * views are looked up but not filled in by getView.
     */
    static class AdvertisementHolder {
        ImageView coverImageView;
        TextView albumTitleTextView;
        TextView subTitleTextView;
        TextView firstFlagTextView;
        TextView secondFlagTextView;
    }

    /**
     * Static, so every adapter instance shares it, and each new adapter overwrites it with the
     * current config value.
     */
    static private String activityIconUrl;

    /**
     * An ImageSpan that draws its drawable itself so the vertical position can be chosen by the
     * alignment value.
     */
    public static class StickerSpan extends ImageSpan {
        public StickerSpan(Context context, Bitmap b, int verticalAlignment) {
            super(context, b, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();

            // save and restore wrap the translate so the shift does not affect the text drawn
            // after the icon.
            canvas.save();

            int transY;
            // mDrawable.getBounds().bottom 获取 mDrawable 的高度. getIntrinsicHeight 一样。
            // mDrawable 需要在外部控制图片大小，或是重写getSize()方法。
            if (mVerticalAlignment == ALIGN_BOTTOM) {
                transY = bottom - b.getBounds().bottom;
            } else if (mVerticalAlignment == ALIGN_BASELINE) {
                transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent;
            } else {
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                transY = (y + fm.descent + y + fm.ascent) / 2
                        - b.getBounds().bottom / 2;
            }

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

        }
    }

    public static class TitleLabelModule {
        /**
         * Holder样式：
         * 以HOLDER_开头，表示实际是一个占位符，后面跟一个空格。
         * <p>
         * Type样式：
         * 根据对单个label的优先级的判断决定label 的展示样式：文字和图标。
         */
        public static final String LABEL_DRAFT = "Album_Draft";
        public static final String LABEL_BROADCAST = "Album_Broadcast";
        public static final String LABEL_COMPLETE = "Album_complete";
        public static final String LABEL_ACTIVITY = "Album_Activity";

        /**
         * In a priority map, STYLE_TEXT picks the text form and STYLE_EXCLUDE hides the label.
         * Other values keep the default icon form.
         */
        public static final int STYLE_TEXT = 1;
        public static final int STYLE_EXCLUDE = -1;

        private static final String COMPLETE_TEXT = "完｜";

        // 标签占位符
        private static final String HOLDER_COMPLETE_ICON = "XMLY_TITLE_LABEL_COMPLETE_ICON";
        private static final String HOLDER_DRAFT_ICON = "XMLY_TITLE_LABEL_DRAFT_ICON";
        private static final String HOLDER_ACTIVITY_ICON = "XMLY_TITLE_LABEL_ACTIVITY_ICON";
        private static final String HOLDER_BROADCAST_ICON = "XMLY_TITLE_LABEL_BROADCAST_ICON";

    }

    static class FeedEntryHolder {
        ImageView ivCover;
        TextView tvDescription;
        TextView tvAction;
        View ivClose;
        View itemView;
    }


    /**
     * Makes container visible even when nothing is added. An empty or "0" year adds nothing.
     * Otherwise, the TextView tagged with rightDrawable is reused if present, so repeated calls
     * update its text instead of adding more views. The drawable is set as the left compound
     * drawable.
     */
    public static void addAlbumInfo(Context context, LinearLayout container, int rightDrawable, String year, int textColor) {
        if (container == null) {
            return;
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(year) || "0".equals(year)) {
            return;
        }
        TextView tv = getAlbumInfo(container, rightDrawable);
        if (tv == null) {
            tv = new TextView(context);
            tv.setTag(rightDrawable);
            tv.setText(year);
            tv.setTextColor(textColor);
            tv.setTextSize(12f);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setCompoundDrawablePadding(BaseUtil.dp2px(context, 5));
            if (rightDrawable != 0) {
                tv.setCompoundDrawables(LocalImageUtil.getDrawable(context, rightDrawable), null, null, null);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = BaseUtil.dp2px(context, 15);
            container.addView(tv, layoutParams);
        } else {
            tv.setText(year);
        }
    }

    /**
     * Returns the first child whose Integer tag equals rightDrawable and that is a TextView, or
     * null.
     */
    private static TextView getAlbumInfo(LinearLayout container, int rightDrawable) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = container.getChildAt(i).getTag();
            if (tag == null) continue;
            if (!(tag instanceof Integer)) continue;
            int value = (int) tag;
            if (value == rightDrawable) {
                View view = container.getChildAt(i);
                if (view instanceof TextView) {
                    return (TextView) view;
                }
            }
        }
        return null;
    }

    private void downloadActivityDrawable() {
        // Reads the URL under group "fufei", key "Subscribe_Pic", defaulting to null.
        activityIconUrl = ConfigureCenter.getInstance().getString("fufei", "Subscribe_Pic", null);
        if (!TextUtils.isEmpty(activityIconUrl)) {
            ImageManager.from(ctx).downloadBitmap(activityIconUrl, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String imageUri, Bitmap loadedBitmap) {
                    // Refreshes the list so titles are rebuilt now that getBitmapFromDownLoaded
                    // can return the icon.
                    AbsWoTingAdapter.this.notifyDataSetChanged();
                }
            }, true);
        }
    }

}
