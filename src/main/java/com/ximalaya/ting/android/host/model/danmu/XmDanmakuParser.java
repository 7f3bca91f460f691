/*
 * Turns comment bullets into items for the flame danmaku engine and builds their styled text.
 * convertDanmakus and getDanmakuText run the same span pipeline: emotion or gift text, a bold
 * light typeface, a solid colour or gradient span, ContentImageSpan in place of each emotion image
 * through join, and an optional like-count pill drawn by RoundBackgroundColorSpan.
 * convertDanmakusForRichPlay builds simpler text, with nicknames on gift bullets and a GBK byte
 * limit on other content. Both converters need the inherited mContext, which supplies the danmaku
 * factory; without it they return an empty list. The inner span classes measure and draw the
 * icons, pills and coloured text inside each danmaku line.
 */
package com.ximalaya.ting.android.host.model.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class XmDanmakuParser extends BaseDanmakuParser {

    /**
     * 表情宽高
     */
    private final static int CONSTANTS_EMOTION_WIDTH_HEIGHT = 18;

    /**
     * A dp value used as the width and height of the avatar drawable and of the fallback icon
     * bitmap, and passed to BitmapUtils as the rounding size.
     */
    public final static int CONSTANTS_ICON_RADIUS = 28;

    /**
     * The span in buildIcon covers every character of this text, so its length sets the span
     * range.
     */
    private final static String PLACEHOLDER_ICON = "bitmap";

    private final static String PLACEHOLDER_SPACE_AFTER_ICON = "    ";

    private final static String PLACEHOLDER_SPACE_AFTER_TEXT = "  ";

    private final static String TAG = "XmDanmakuParser";

    /**
     * Used for dp and sp conversion, resources and image loading; separate from the inherited
     * mContext, which creates the danmaku items.
     */
    private final Context mCon;

    /**
     * In sp and converted per item, so setTextSize only affects items converted after the call.
     */
    private int textSize = 16;

    /**
     * Its bounds are set once to 20dp in the constructor; RoundBackgroundColorSpan draws it as is
     * and reserves the same 20dp width for it.
     */
    private Drawable mLikeDrawable;

    private Drawable mLikedDrawable;

    /**
     * Byte limit for the GBK length check in getEllipsize; the same number is also passed to
     * StringUtil.truncate.
     */
    private static final int MAX_BULLET_LENGTH = 20;

    private static final int TEXT_SIZE = 18;


    /**
     * Loads both like icons once so every pill reuses them; bounds are set only when a drawable
     * actually resolved.
     */
    public XmDanmakuParser(Context context) {
        mCon = context;
        mLikeDrawable = ContextCompat.getDrawable(context, R.drawable.host_ic_bullet_like);
        mLikedDrawable = ContextCompat.getDrawable(context, R.drawable.host_abc_ic_feed_zone_list_like_selected);
        int size = BaseUtil.dp2px(context, 20);
        if (mLikeDrawable != null) {
            mLikeDrawable.setBounds(0,0 , size, size);
        }
        if (mLikedDrawable != null) {
            mLikedDrawable.setBounds(0, 0, size, size);
        }
    }

    /**
     * Yields an empty collection: items come from CommentBullet lists through the convert methods,
     * not from a data source.
     */
    @Override
    protected IDanmakus parse() {
        return new Danmakus();
    }

    /**
     * Returns an empty list when mContext is null or there are no bullets. A bullet whose item the
     * factory cannot create is skipped, so the result can be shorter than the input while each
     * item's index still holds its position in the input list.
     */
    public List<BaseDanmaku> convertDanmakus(List<CommentBullet> bullets, boolean isRichPlay) {
        List<BaseDanmaku> result = new ArrayList<>();
        if (mContext == null) {
            return result;
        }

        if (bullets == null || bullets.size() == 0) {
            return result;
        }

        // 2dp of padding around each item's text.
        int mBorderSpace = BaseUtil.dp2px(mCon, 2);
        // Only the start time of the last type-100 bullet seen so far is kept, and only bullets
        // after it in list order are shifted by it.
        boolean hasAuctionBullet = false;
        long auctionTime = 0;
        // 转换
        for (int i = 0; i != bullets.size(); i++) {
            CommentBullet bullet = bullets.get(i);

            if (bullet.getType() == 100) {
                hasAuctionBullet = true;
                auctionTime = bullet.getStartTime();
            }

            // Type 4 creates a type-4 item; every other bullet type creates a type-1 item.
            BaseDanmaku d = mContext.mDanmakuFactory.createDanmaku(
                    bullet.getType() == 4 ? 4 : 1, mContext);
            if (d == null) {
                continue;
            }

            // Rich play gives priority 1 and marks the item live; the gift and type-100 branches
            // below override the priority with 2.
            if (isRichPlay) {
                d.priority = 1;
                d.isLive = true;
            }

            if (bullet.getType() == 1) { // 礼物弹幕设置优先级
                d.priority = (byte) 2;
            }

            SpannableStringBuilder mBuilder;

            if (bullet.getType() == 1) {
                // Text layout is "送出 " (3 chars) + name + " x" + quantity, so [name length + 3,
                // name length + 4) is the space before "x". For the name "花" and quantity 5 the
                // text is "送出 花 x5" and the image covers index 4, the space.
                mBuilder = new SpannableStringBuilder("送出 " + bullet.getGiftName() + " x" + bullet.getGiftQuantity());
                if (!TextUtils.isEmpty(bullet.getGiftName())) {
                    // When the cache lookup returns null, the bundled gift icon is used instead.
                    Bitmap bitmap = ImageManager.from(mCon).getBitmapFromDownLoaded(bullet.getGiftCoverPath());

                    mBuilder.setSpan(bitmap != null ? new ImageSpan(mCon, bitmap) : new ImageSpan(mCon, R.drawable.host_ic_danmu_gift), bullet.getGiftName().length() + 3,
                            bullet.getGiftName().length() + 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // The cast requires convertEmotion to return a SpannableStringBuilder for plain
                // content.
                mBuilder = (SpannableStringBuilder) EmotionUtil.getInstance().convertEmotion(bullet.getContent());
            }

            // Counted on the unstyled text, so a gift bullet with a name also counts its single
            // gift image; the number ends up in imageCount.
            ImageSpan[] spans = mBuilder.getSpans(0, mBuilder.length(), ImageSpan.class);
            int emotionSize = spans == null ? 0 : spans.length;


            // mBuilder stays unchanged as the reference for image span positions that join reads
            // later.
            SpannableStringBuilder visibleBuilder = new SpannableStringBuilder(mBuilder);

            // Own bullets get a white border; the uid > 0 check keeps a logged-out uid from
            // matching bullets that have no user id.
            if (UserInfoMannage.getUid() == bullet.getUid() && UserInfoMannage.getUid() > 0) {
                d.borderColor = Color.WHITE;
            }

            // 设置弹幕字体、颜色
            int color = bullet.getBulletColor() != Color.WHITE ? bullet.getBulletColor() : Color.WHITE;

            // The end is exclusive, so the like count appended later stays outside the bold,
            // typeface and colour spans.
            visibleBuilder.setSpan(new StyleSpan(
                            Typeface.BOLD),
                    0,
                    visibleBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            visibleBuilder.setSpan(new TypefaceSpan("sans-serif-light"),
                    0,
                    visibleBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A snapshot taken after the bold and typeface spans but before any colour, gradient
            // or like count, and kept as originText.
            SpannableStringBuilder originTextBuilder = new SpannableStringBuilder(visibleBuilder);

            // Colour type 8 draws the whole text with a three-colour horizontal gradient; every
            // other type uses the bullet colour.
            if (bullet.getBulletColorType() == 8) {
                visibleBuilder.setSpan(new LinearHorizonGradientFontSpan(new int[]{0xFFFFBB4D, 0xFFFF4770, 0xFF3E76FF}),
                        0,
                        visibleBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                visibleBuilder.setSpan(new FontColorSpan(color),
                        0,
                        visibleBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Both builders start with mBuilder's text, so offset 0 lines each emotion span up
            // with the same characters.
            join(0, visibleBuilder, mBuilder);
            join(0, originTextBuilder, mBuilder);

            // The pill appears only for a positive like count; an own bullet gets a transparent
            // background, all others the fixed background colour.
            if (bullet.getLikes() > 0) {

                int bgColor = UserInfoMannage.getUid() == bullet.getUid() ? Color.TRANSPARENT : 0xCC000000;
                int start = visibleBuilder.length();
                visibleBuilder.append(StringUtil.getFriendlyNumStr(bullet.getLikes()));

                RoundBackgroundColorSpan roundBackgroundColorSpan;
                Drawable likeDrawable;
                if (bullet.isLiked()) {
                    likeDrawable = mLikedDrawable;
                } else {
                    likeDrawable = mLikeDrawable;
                }

                // Both branches build the same span; an own bullet also gets a 4dp left margin and
                // no inner padding, because its background is not drawn.
                if (UserInfoMannage.getUid() == bullet.getUid()) {
                    roundBackgroundColorSpan = new RoundBackgroundColorSpan(bgColor, 0xffffffff, likeDrawable);
                    roundBackgroundColorSpan.setData(BaseUtil.dp2px(mCon, 4), 0, 0);
                } else {
                    roundBackgroundColorSpan = new RoundBackgroundColorSpan(bgColor, 0xffffffff, likeDrawable);
                }
                // Covers only the appended count; the like icon and background come from the
                // span's own drawing, not from text.
                visibleBuilder.setSpan(roundBackgroundColorSpan, start, visibleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            d.imageCount = emotionSize;
            d.text = visibleBuilder;
            d.setTime(bullet.getStartTime());
            d.textSize = BaseUtil.sp2px(mCon, textSize);
            d.padding = mBorderSpace;
            d.borderHorizontalExtraSpacing = BaseUtil.sp2px(mCon, 10);
            d.textColor = ContextCompat.getColor(mCon, R.color.host_color_black);

            // The item keeps only a soft reference to its bullet.
            d.wr = new SoftReference<>(bullet);
            d.index = i;
            d.isVip = bullet.isVip();
            d.bulletId = bullet.getId();
            d.bulletColor = bullet.getBulletColor();
            d.textShadowColor = Color.parseColor("#333333");
            d.userId = bullet.getUid();
            d.originText = originTextBuilder;
            d.setTimer(mTimer);

            // A type-100 item gets priority 2, a 15000 ms duration and transparent text, shadow
            // and border colours. Other bullets after it in the list start 1500 ms later when they
            // begin less than 1500 ms after it: with a recorded time of 10000, a bullet at 10800
            // moves to 12300, and one at 9000 (difference -1000) moves to 10500.
            if (bullet.getType() == 100) {
                d.priority = 2;
                d.setDuration(new Duration(15000));
                d.textColor = ContextCompat.getColor(mCon, R.color.host_transparent);
                d.textShadowColor = ContextCompat.getColor(mCon, R.color.host_transparent);
                d.borderColor = Color.TRANSPARENT;
            } else {
                if (hasAuctionBullet) {
                    if (d.getTime() - auctionTime < 1500) {
                        d.setTime(d.getTime() + 1500);
                    }
                }
            }

            result.add(d);
        }
        return result;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Builds the same visible text as convertDanmakus without creating an item, so no border,
     * imageCount or timing is set.
     */
    public CharSequence getDanmakuText(CommentBullet bullet) {
        SpannableStringBuilder mBuilder;

        if (bullet.getType() == 1) {

            // Same layout as convertDanmakus: the gift image covers the space right after the gift
            // name.
            mBuilder = new SpannableStringBuilder("送出 " + bullet.getGiftName() + " x" + bullet.getGiftQuantity());
            if (!TextUtils.isEmpty(bullet.getGiftName())) {
                Bitmap bitmap = ImageManager.from(mCon).getBitmapFromDownLoaded(bullet.getGiftCoverPath());

                mBuilder.setSpan(bitmap != null ? new ImageSpan(mCon, bitmap) : new ImageSpan(mCon, R.drawable.host_ic_danmu_gift), bullet.getGiftName().length() + 3,
                        bullet.getGiftName().length() + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            mBuilder = (SpannableStringBuilder) EmotionUtil.getInstance().convertEmotion(bullet.getContent());
        }


        SpannableStringBuilder visibleBuilder = new SpannableStringBuilder(mBuilder);

        // 设置弹幕字体、颜色
        int color = bullet.getBulletColor() != Color.WHITE ? bullet.getBulletColor() : Color.WHITE;

        visibleBuilder.setSpan(new StyleSpan(
                        Typeface.BOLD),
                0,
                visibleBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        visibleBuilder.setSpan(new TypefaceSpan("sans-serif-light"),
                0,
                visibleBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder originTextBuilder = new SpannableStringBuilder(visibleBuilder);

        if (bullet.getBulletColorType() == 8) {
            visibleBuilder.setSpan(new LinearHorizonGradientFontSpan(new int[]{0xFFFFBB4D, 0xFFFF4770, 0xFF3E76FF}),
                    0,
                    visibleBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            visibleBuilder.setSpan(new FontColorSpan(color),
                    0,
                    visibleBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        join(0, visibleBuilder, mBuilder);
        join(0, originTextBuilder, mBuilder);

        // Same like pill as in convertDanmakus, appended after the coloured text so it keeps its
        // own colours.
        if (bullet.getLikes() > 0) {

            int bgColor = UserInfoMannage.getUid() == bullet.getUid() ? Color.TRANSPARENT : 0xCC000000;
            int start = visibleBuilder.length();
            visibleBuilder.append(StringUtil.getFriendlyNumStr(bullet.getLikes()));


            RoundBackgroundColorSpan roundBackgroundColorSpan;
            Drawable likeDrawable;
            if (bullet.isLiked()) {
                likeDrawable = mLikedDrawable;
            } else {
                likeDrawable = mLikeDrawable;
            }

            if (UserInfoMannage.getUid() == bullet.getUid()) {
                roundBackgroundColorSpan = new RoundBackgroundColorSpan(bgColor, 0xffffffff, likeDrawable);
                roundBackgroundColorSpan.setData(BaseUtil.dp2px(mCon, 4), 0, 0);
            } else {
                roundBackgroundColorSpan = new RoundBackgroundColorSpan(bgColor, 0xffffffff, likeDrawable);
            }
            visibleBuilder.setSpan(roundBackgroundColorSpan, start, visibleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return visibleBuilder;
    }

    /**
     * 弹幕转换：礼物弹幕带昵称，普通弹幕内容过长时截断
     */
    public List<BaseDanmaku> convertDanmakusForRichPlay(List<CommentBullet> bullets, boolean isRichPlay) {
        // Text gets no bold, typeface or colour spans and no join, so emotion images keep the
        // spans EmotionUtil created, while padding grows to 5dp.
        List<BaseDanmaku> result = new ArrayList<>();
        if (mContext == null) {
            return result;
        }

        if (bullets == null || bullets.size() == 0) {
            return result;
        }

        int mBorderSpace = BaseUtil.dp2px(mCon, 5);
        // 转换
        for (int i = 0; i != bullets.size(); i++) {
            CommentBullet bullet = bullets.get(i);
            BaseDanmaku d = mContext.mDanmakuFactory.createDanmaku(
                    bullet.getType() == 4 ? 4 : 1, mContext);
            if (d == null) {
                continue;
            }

            if (isRichPlay) {
                d.priority = 1;
                d.isLive = true;
            }
            // The gift priority replaces the rich play priority set just above.
            if (bullet.getType() == 1) { // 礼物弹幕设置优先级
                d.priority = (byte) 2;
            }

            SpannableStringBuilder mBuilder;

            if (bullet.getType() == 1) {
                // The nickname comes first, so the image index shifts by its length. For "Tom",
                // the gift "花" and quantity 5 the text is "Tom送出 花 x5", and [3 + 1 + 3, 8) = [7,
                // 8) is the space before "x".
                String nickname = StringUtil.truncate(bullet.getNickname(), 8);
                mBuilder = new SpannableStringBuilder(nickname + "送出 " + bullet.getGiftName() + " x" + bullet.getGiftQuantity());
                if (!TextUtils.isEmpty(bullet.getGiftName())) {
                    Bitmap bitmap = ImageManager.from(mCon).getBitmapFromDownLoaded(bullet.getGiftCoverPath());
                    mBuilder.setSpan(bitmap != null ? new ImageSpan(mCon, bitmap) : new ImageSpan(mCon, R.drawable.host_ic_danmu_gift), nickname.length() + bullet.getGiftName().length() + 3,
                            nickname.length() + bullet.getGiftName().length() + 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Content passes through getEllipsize first, so a half-cut emotion code at the end
                // is removed before conversion.
                mBuilder = (SpannableStringBuilder) EmotionUtil.getInstance().convertEmotion(getEllipsize(bullet.getContent()));
            }

            ImageSpan[] spans = mBuilder.getSpans(0, mBuilder.length(), ImageSpan.class);
            int emotionSize = spans == null ? 0 : spans.length;

            d.imageCount = emotionSize;
            d.text = mBuilder;

            // originText keeps the full, untruncated content.
            d.originText = bullet.getContent();
            d.setTime(bullet.getStartTime());
            d.textSize = BaseUtil.sp2px(mCon, textSize);
            d.textShadowColor = Color.parseColor("#111111");
            d.padding = mBorderSpace;
            // Own bullets use a distinct fixed text colour; all others are white.
            d.textColor = Color.parseColor(bullet.getUid() == UserInfoMannage.getUid() ? "#FF4444" : "#FFFFFF");
            d.index = i;
            d.isVip = bullet.isVip();
            d.bulletId = bullet.getId();
            d.bulletColor = bullet.getBulletColor();
            d.setTimer(mTimer);

            result.add(d);
        }
        return result;
    }

    /**
     * 截取多余字符
     *
     * @param original 原文
     * @return 处理后文本
     */
    private String getEllipsize(String original) {
        // Null or empty input returns an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(original)) {
            //长度超过限定长度进行截取
            try {
                // Length is measured in GBK bytes, where a CJK character takes two bytes and ASCII
                // one, so mixed text reaches the limit sooner than its character count suggests.
                if (original.getBytes("GBK").length > MAX_BULLET_LENGTH) {
                    String temp = StringUtil.truncate(original, MAX_BULLET_LENGTH, "");
                    // The lastIndexOf results are -1 when there is no bracket, so connect < begin
                    // also holds when no "]" follows the last "[".
                    int begin = temp.lastIndexOf("[");
                    int connect = temp.lastIndexOf("]");
                    //若存在不完整的表情编码删除后进行展示，例如"好啊：[b]...",会进行截取
                    if (begin >= (temp.length() - 4) && connect < begin) {
                        builder.append(temp.substring(0, begin));
                        builder.append("...");
                        //若存在完整的表情编码进行展示，例如"好啊[b].酱酱",会进行展示
                    } else {
                        builder.append(temp);
                        builder.append("...");
                    }
                //若未超过进行展示，若存在表情编码正常展示
                } else {
                    builder.append(original);
                }

            } catch (UnsupportedEncodingException e) {
                // Without GBK support the whole original is returned untruncated.
                builder = new StringBuilder(original);
            }

        }
        return builder.toString();
    }

    /**
     * For each ImageSpan in from, removes that span from target and sets a ContentImageSpan with
     * the same drawable at from's range shifted by start, with from's flags. A null from leaves
     * target unchanged; target must hold from's text at offset start for the ranges to match.
     */
    private void join(int start, SpannableStringBuilder target, SpannableStringBuilder from) {
        if (from == null) {
            return;
        }

        ImageSpan[] spans = from.getSpans(0, from.length(), ImageSpan.class);
        if (spans != null) {
            for (ImageSpan span : spans) {
                target.removeSpan(span);
                target.setSpan(replaceEmotionSpan(span),
                        from.getSpanStart(span) + start,
                        from.getSpanEnd(span) + start,
                        from.getSpanFlags(span));
            }
        }

    }

    private ContentImageSpan replaceEmotionSpan(ImageSpan span) {
        return new ContentImageSpan(span.getDrawable());
    }

    private Spanned buildIcon(BaseDanmaku danmaku, CommentBullet bullet, int emotionSize) {
        Bitmap bitmap = ImageManager.from(mCon).getFromCacheAndDisk(bullet.getSmallHeader());
        SpannableStringBuilder iconBuilder = new SpannableStringBuilder(PLACEHOLDER_ICON);
        String iconUrl = bullet.getSmallHeader();

        Drawable drawable;
        if (bitmap != null) {
            drawable = BitmapUtils.getRoundedDrawable(mCon, bitmap, BaseUtil.dp2px(mCon, CONSTANTS_ICON_RADIUS));
            iconUrl = null; // 已有缓存图片，不再传地址
        } else {
            drawable = getDefaultIconRandom();
        }
        drawable.setBounds(0,0, BaseUtil.dp2px(mCon, CONSTANTS_ICON_RADIUS), BaseUtil.dp2px(mCon, CONSTANTS_ICON_RADIUS));

        int bgColor = 0x20FFFFFF; // 默認背景颜色
        int bgAlpha = 0x20;
        // 若是自己的弹幕设置背景
        if (UserInfoMannage.getUid() == bullet.getUid()) {
            if (bullet.isVip()) {
                bgAlpha = 0xff;
                bgColor = bullet.getBulletColor();
                Logger.i(TAG, bullet.getContent() + ": Vip背景（自己的弹幕）");
            } else {
                bgAlpha = 0xff;
                bgColor = Color.WHITE;
            }
        } else {

            if (bullet.isVip()) {
                bgAlpha = 0x20;
                bgColor = 0x20FFFFFF;
            } else {
                bgAlpha = 0x20;
                bgColor = 0x20FFFFFF;
            }
        }

        iconBuilder.setSpan(new IconBackgroundSpan(mCon, drawable, emotionSize, bgColor, bgAlpha, bullet.isVip(), bullet.getBulletColor(), iconUrl),
                0, PLACEHOLDER_ICON.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return iconBuilder;
    }

    /**
     * 图像背景设置
     */
    public static class IconBackgroundSpan extends ImageSpan {

        private final Context mCon;

        private final int bgColor;

        private int emotionCount = 0;

        private int bgAlpha;

        /**
         * isVip, vipColor and iconUrl are accepted but not stored; only the drawable, emotion
         * count, background colour and alpha are kept.
         */
        public IconBackgroundSpan(Context context,
                                  Drawable d,
                                  int emotionCount,
                                  int bgColor,
                                  int bgAlpha,
                                  boolean isVip,
                                  int vipColor,
                                  String iconUrl) {
            super(d);

            this.emotionCount = emotionCount;
            this.bgColor = bgColor;
            this.mCon = context;
            this.bgAlpha = bgAlpha;
        }

        public IconBackgroundSpan(Context context, Drawable d, int emotionCount, int bgColor, String iconUrl) {
            super(d);
            this.emotionCount = emotionCount;
            this.bgColor = bgColor;
            this.mCon = context;
        }


        /**
         * Same vertical metrics as ContentImageSpan.getSize, centring the drawable around a point
         * a quarter font height above the baseline. The width is the drawable's right bound.
         */
        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fmHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = (rect.bottom - rect.top) / 2;
                int centerY = fmHeight / 4;
                fm.ascent = -(drHeight + centerY);
                fm.top = fm.ascent;
                fm.bottom = drHeight - centerY;
                fm.descent = fm.bottom;
            }

            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
        }

        public String getUrl() {
            return "";
        }
    }

    /**
     * Inner, not static, because its field initializers read the outer mCon to convert the dp
     * sizes.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {
        private int bgColor;
        private int textColor;
        private Drawable drawable;
        private int mMarginLeft = BaseUtil.dp2px(mCon, 4);
        private int mLeftPadding = BaseUtil.dp2px(mCon, 6);
        private int mRightPadding = BaseUtil.dp2px(mCon, 6);
        private int mDrawableWidth = BaseUtil.dp2px(mCon, 20);
        private int mDrawablePadding = BaseUtil.dp2px(mCon, 2);
        private int mBgHeight = BaseUtil.dp2px(mCon, 22);

        /**
         * The drawable must already have bounds, since draw positions it by its bottom bound.
         */
        public RoundBackgroundColorSpan(int bgColor, int textColor, Drawable drawable) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.drawable = drawable;
        }

        /**
         * Replaces the margin and paddings; it must run before layout measures the span, because
         * getSize reads the same fields.
         */
        public void setData(int marginLeft, int leftPadding, int rightPadding) {
            this.mMarginLeft = marginLeft;
            this.mLeftPadding = leftPadding;
            this.mRightPadding = rightPadding;
        }

        /**
         * Width is text width plus margin, both paddings, the 20dp icon and the 2dp icon gap. At
         * density 2 with 30px of text: 30 + 8 + 12 + 12 + 40 + 4 = 106px.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text, start, end) + mMarginLeft + mLeftPadding + mRightPadding + mDrawableWidth + mDrawablePadding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The colour and text size are saved and restored at the end because the paint is
            // shared with the text drawn after this span.
            int color = paint.getColor();
            float textSize = paint.getTextSize();

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // (2y + descent + ascent) / 2 is the middle of the font's ascent-to-descent band;
            // subtracting half the icon height centres the icon there. With y 40, ascent -30,
            // descent 8 and a 40px icon: (80 - 22) / 2 - 20 = 9.
            int drawableY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - drawable.getBounds().bottom / 2;

            paint.setColor(bgColor);
            float bgTop = top;
            float bgBottom = bottom;
            // A line taller than 22dp gets a centred 22dp band. At density 2 with top 0 and bottom
            // 60: bgTop 8, bgBottom 52.
            if (bottom - top > mBgHeight) {
                bgTop += (bottom - top - mBgHeight) * 0.5f;
                bgBottom = bgTop + mBgHeight;
            }
            // 绘制矩形的范围RectF
            if (bgColor != Color.TRANSPARENT) {
                RectF oval = new RectF(x + mMarginLeft, bgTop, x + mMarginLeft + mLeftPadding + mRightPadding + mDrawableWidth + mDrawablePadding + (int) paint.measureText(text, start, end), bgBottom);
                // A corner radius equal to the full band height is at least half of it, so the
                // ends come out fully round.
                canvas.drawRoundRect(oval, mBgHeight, mBgHeight, paint);
            }

            paint.setColor(textColor);
            paint.setTextSize(BaseUtil.sp2px(mCon, 14));
            // 按 14sp 字号重新取字体度量，使文字在原始行高内垂直居中
            Paint.FontMetricsInt fmText = paint.getFontMetricsInt();
            int fontY = (y + fmText.descent + y + fmText.ascent) / 2;
            // Text starts after the margin, left padding, icon and gap; the baseline moves by the
            // gap between the text's centre and the line's centre.
            canvas.drawText(text, start, end, x + mMarginLeft + mLeftPadding + mDrawableWidth + mDrawablePadding, y - (fontY - (top + bottom) / 2), paint);

            canvas.save();
            // The icon sits after the margin and left padding, before the text.
            canvas.translate(x + mMarginLeft + mLeftPadding, drawableY);
            drawable.draw(canvas);
            canvas.restore();

            paint.setColor(color);
            paint.setTextSize(textSize);
        }
    }

    /**
     * Applies one solid colour to the measure and draw paints of the text it covers.
     */
    public class FontColorSpan extends MetricAffectingSpan {

        private final int mColor;

        public FontColorSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.setColor(mColor);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
        }
    }

    /**
     * Draws its text with a horizontal gradient across the three given colours.
     */
    public class LinearHorizonGradientFontSpan extends ReplacementSpan {

        private int mSize;

        private int[] colorArr;

        public LinearHorizonGradientFontSpan(int[] colorArr) {
            this.colorArr = colorArr;
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            // mSize is stored here because draw sizes the gradient from it, so layout has to call
            // getSize before draw.
            mSize = (int) paint.measureText(text, start, end);

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // Copies the paint's own metrics so the span leaves the line height unchanged.
            if (fm != null) {
                fm.top = fmPaint.top;
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.bottom = fmPaint.bottom;
            }
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            // The three stops at 0, 0.5 and 1 require colorArr to hold exactly three colours.
            LinearGradient mLinearGradient = new LinearGradient(
                    0, 0,
                    mSize, 0,
                    colorArr,
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            paint.setShader(mLinearGradient);
            canvas.drawText(text, start, end, x, y, paint);
        }
    }

    /**
     * Builds a square bitmap filled with one of the colours below, then rounds it; the corner
     * radius equals the width, so it comes out as a circle.
     */
    private RoundedBitmapDrawable getDefaultIconRandom() {
        int width = BaseUtil.dp2px(mCon, CONSTANTS_ICON_RADIUS);
        int height = BaseUtil.dp2px(mCon, CONSTANTS_ICON_RADIUS);

        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 创建一个画布，画布的宽高和 bitmap 的宽高一致
        Canvas canvas = new Canvas(src);
        // The modulo keeps the value between -5 and 5 and Math.abs turns it into an index from 0
        // to 5.
        canvas.drawColor(McColorUtils.parseColor(colors[Math.abs(new Random().nextInt() % colors.length)]));
        // 用 bitmap 创建一个Drawable对象
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mCon.getResources(), src);
        // 设置圆角半径，由于控件是正圆的，直接设置为 bitmap 的宽度
        drawable.setCornerRadius(src.getWidth());
        // 设置是否开启抗锯齿
        drawable.setAntiAlias(true);
        return drawable;
    }

    /**
     * ARGB strings with a leading alpha byte, parsed by McColorUtils.
     */
    private final String[] colors = {
            "#e5aeaa70",
            "#e57ac0bc",
            "#e5b98368",
            "#e56ba670",
            "#e5d67575",
            "#e59e6fae"
    };

    private class CenterSpaceImageSpan extends ImageSpan {

        private final int mMarginLeft;

        private final int mMarginRight;

        private WeakReference<Drawable> mDrawableRef;

        public CenterSpaceImageSpan(Drawable drawable, int marginLeft, int marginRight) {
            super(drawable);
            mMarginLeft = marginLeft;
            mMarginRight = marginRight;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            float drawX = x + mMarginLeft;
            int drawableY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2;

            canvas.save();
            canvas.translate(drawX, drawableY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            return mMarginLeft + super.getSize(paint, text, start, end, fm) + mMarginRight;
        }

        private Drawable getCachedDrawable() {
            Drawable d = null;

            if (mDrawableRef != null) {
                d = mDrawableRef.get();
            }

            if (d == null) {
                d = getDrawable();
                mDrawableRef = new WeakReference<Drawable>(d);
            }

            return d;
        }
    }

    /**
     * Emotion image span that join puts in place of each ImageSpan from EmotionUtil.
     */
    private class ContentImageSpan extends ImageSpan {

        public ContentImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            // Half the drawable height goes above and below a point a quarter of the font height
            // above the baseline. With font top -40 and bottom 10 (height 50, quarter 12) and a
            // 36px drawable: ascent -30 and descent 6.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fmHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = (rect.bottom - rect.top) / 2;
                int centerY = fmHeight / 4;

                fm.ascent = -(drHeight + centerY);
                fm.top = fm.ascent;
                fm.bottom = drHeight - centerY;
                fm.descent = fm.bottom;
            }

            // The width is 20dp past the drawable's left bound, whatever the drawable's own width.
            return rect.left + BaseUtil.dp2px(mCon, 20);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();

            // Bitmap emotions are rescaled to the 18dp square on every draw; any other drawable is
            // drawn with its existing bounds.
            if (b instanceof BitmapDrawable) {
                Bitmap originBitmap = ((BitmapDrawable) b).getBitmap();
                Bitmap bitmap = BitmapUtils.extractBitmap(originBitmap, BaseUtil.dp2px(mCon, CONSTANTS_EMOTION_WIDTH_HEIGHT), BaseUtil.dp2px(mCon, CONSTANTS_EMOTION_WIDTH_HEIGHT));
                b = new BitmapDrawable(mCon.getResources(), bitmap);
                b.setBounds(0, 0, BaseUtil.dp2px(mCon, CONSTANTS_EMOTION_WIDTH_HEIGHT), BaseUtil.dp2px(mCon, CONSTANTS_EMOTION_WIDTH_HEIGHT));
            }

            int drHeight = b.getBounds().bottom;
            canvas.save();
            // Centres the drawable between top and bottom: with top 0, bottom 60 and a 36px
            // drawable it moves down 12px.
            canvas.translate(x, (bottom - top - drHeight) / 2 + top);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
