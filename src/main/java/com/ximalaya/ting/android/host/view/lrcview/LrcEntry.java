/*
 * Represents one timed lyric or subtitle line and prepares it for drawing. getShowContent picks a
 * styled CharSequence based on lrcStyle, and either init (StaticLayout) or initDynamicLayout
 * (DynamicLayout) lays that text out and resets the cached offset. The text can be assembled from
 * timed pieces with addSubdivisionText, which records each piece's character range under its start
 * time. A second list of pieces with start and end times is built by
 * addSubdivisionOriginStartAndEndTime, and the find and get methods map a playback time or a
 * character offset to a piece's index, range, text or time. An optional image is drawn under the
 * text: a default drawable is shown until a one-time download replaces it and redraws the view.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.drawable.RoundDrawable;
import com.ximalaya.ting.android.host.manager.AiDocTextStyleManager;
import com.ximalaya.ting.android.host.model.DocRecommendIndexModel;
import com.ximalaya.ting.android.host.model.DocRecommendModel;
import com.ximalaya.ting.android.host.model.kacha.ShortContentSubtitleModel;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Entries sort by start time through compareTo, so a list of lines can be ordered for playback.
 */
public class LrcEntry implements Comparable<LrcEntry> {

    /**
     * 左边样式
     */
    public final static int GRAVITY_LEFT = 1;

    /**
     * 中间样式
     */
    public final static int GRAVITY_CENTER = 0;

    /**
     * 右边样式
     */
    public final static int GRAVITY_RIGHT = 2;

    /**
     * 正常的歌词
     */
    public static final int LRC_STYLE_DEFAULT = 0;

    /**
     * 带注释的歌词，注释字号较小
     */
    public static final int LRC_STYLE_SECOND_TEXT_WEAK = 1;

    /**
     * 带注释的歌词，注释字号=歌词字号的80%
     */
    public static final int LRC_STYPE_SECOND_TEXT_SMALLER = 2;

    /**
     * 时间戳样式歌词
     */
    public static final int LRC_STYLE_TIMESTAMP = 3;

    /**
     * 带注释的歌词，注释字号不变
     */
    public static final int LRC_STYPE_SECOND_TEXT_SMALLER_P_70 = 4;

    /**
     * 返回dynamic类型的字幕
     **/
    public DynamicLayout getDynamicLayout(){
        // Stays null until initDynamicLayout has run; init builds only the StaticLayout.
        return dynamicLayout;
    }
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
    /**
     * 每行歌词对应的开始时间
     */
    private long time;


    /**
     * 每行歌词内容
     */
    @SerializedName(value = "text", alternate = {"sentence"})
    private String text;

    /**
     * 每行歌词注释
     */
    private String secondText;

    /**
     * The exact CharSequence given to the most recent layout, so callers can read the spans
     * actually laid out through getTextInLayout.
     */
    private CharSequence mTextInLayout;

    /**
     * 整行加粗Span
     */
    private Object mBoldSpan;


    private List<WordInfoModel> mWordInfoModels;
    /**
     * Layouts are transient, so Gson never serializes them; after deserialization init must be
     * called again.
     */
    private transient StaticLayout staticLayout;
    private transient DynamicLayout dynamicLayout;
    /**
     * 每行歌词通过计算得到的偏移量
     */
    private float offset = Float.MIN_VALUE;
    /**
     *歌词的开始的指针位置
     */
    private int mStartTextPosition;
    /**
     * 歌词缩放比率
     */
    private float scaleSize = 0.9f;

    /**
     * Maps each piece's start time to its [start, end) character range in text. LongSparseArray
     * keeps keys sorted, which the index-based binary searches below depend on. It stays null
     * until the first addSubdivisionText call, and its presence switches getShowContent and the
     * lookups to piece-based behavior.
     */
    private LongSparseArray<Pair<Integer, Integer>> mSubdivisionTimeMap;
    private String originText;
    /**
     * Pieces of originText in append order, each with its own time span and character range;
     * positions are offsets into originText, not text.
     */
    private List<LrcOriginStartAndEndTimeInfo> mSubdivisionEndTimeInfos = new ArrayList<>();
    private int lrcStyle = LRC_STYLE_DEFAULT;

    /**
     * 第一行歌词的染色方案
     */
    private int firstTranslateStyle = 0;
    private List<Path> mSelectionPathList;

    /**
     * 文字变更的位置
     */
    private List<Integer> modifyPositions = new ArrayList<>();

    /**
     * Creates a line with no second text and no pieces; text may be null and then be filled by
     * addSubdivisionText.
     */
    public LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    /**
     * Package-private constructor for lines that carry a second (annotation) text.
     */
    LrcEntry(long time, String text, String secondText) {
        this.time = time;
        this.text = text;
        this.secondText = secondText;
    }

    public List<WordInfoModel> getWordInfoModels() {
        return mWordInfoModels;
    }

    /**
     * Uses a spacing multiplier of 1.0 and no extra spacing.
     */
    void init(TextPaint paint, int width, int alignType, boolean hasSecondLrcLine) {
        init(paint, width, alignType, hasSecondLrcLine, 1.0f, 0.0f);
    }

    /**
     * Maps a gravity constant to a layout alignment: GRAVITY_LEFT gives ALIGN_NORMAL,
     * GRAVITY_RIGHT gives ALIGN_OPPOSITE, and any other value, such as 7, falls back to center.
     */
    public static Layout.Alignment getAlignment(int alignType) {
        switch (alignType) {
            case GRAVITY_LEFT:
                return Layout.Alignment.ALIGN_NORMAL;
            case GRAVITY_RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_CENTER;
        }
    }

    /**
     * create DynamicLayout
     */
    public void initDynamicLayout(TextPaint customTextPaint, int width, int alignType, boolean hasSecondLrcLine, float spacingMult, float spacingAdd) {
        // Same mapping as getAlignment; unknown values fall through to center.
        Layout.Alignment alignment;
        switch (alignType) {
            default:
            case GRAVITY_CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case GRAVITY_LEFT:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case GRAVITY_RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        mTextInLayout = getShowContent(time,hasSecondLrcLine);
        mBoldSpan = null;
        // Only this method sets customPaint, so getCustomPaint returns null for entries laid out
        // with init.
        customPaint  = customTextPaint;
        // Built with includePad false; the DynamicLayout reflows when the underlying Spannable
        // changes.
        dynamicLayout =   new DynamicLayout(mTextInLayout, customPaint, width, alignment, spacingMult, spacingAdd, false);
        offset = Float.MIN_VALUE;
    }

    /**
     * Builds the StaticLayout that getHeight, getTextHeight and getStaticLayout rely on; before
     * this call those heights are 0.
     */
    public void init(TextPaint paint, int width, int alignType,
                     boolean hasSecondLrcLine, float textSpacingMult, float textSpacingExtra) {
        Layout.Alignment alignment;
        switch (alignType) {
            default:
            case GRAVITY_CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case GRAVITY_LEFT:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case GRAVITY_RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        mTextInLayout = getShowContent(time,hasSecondLrcLine);
        mBoldSpan = null;
        // The layout keeps mTextInLayout, so spans added to it later through getTextInLayout show
        // up on the next draw without rebuilding the layout.
        staticLayout = new StaticLayout(mTextInLayout, paint, width, alignment, textSpacingMult, textSpacingExtra, false);
        offset = Float.MIN_VALUE;
    }

    /**
     * Image-related state; everything stays unset unless setImageUrl is called before
     * initDrawable.
     */
    private String imageUrl = null;
    private transient Drawable defaultDrawable = null;
    private transient Drawable mDrawable;
    private transient Drawable maskDrawable = null;
    private int drawableHeight = 0;
    private int drawableWidth = 0;
    private int maskDrawableHeight = 0;
    private int drawableDividerHeight = 0;
    private transient Rect textRect;
    private String tips;
    private transient Paint textPaint;
    private transient WeakReference<View> viewWeakReference = null;

    /**
     * Does nothing unless imageUrl was set. The height comes from the width: an imageWidth of 335
     * gives an image height of 96 and a mask height of 96 / 1.6 = 60. The default drawable is
     * wrapped with 4dp rounded corners.
     */
    public void initDrawable(Context context, Drawable drawable, Paint textPaint, Rect textRect, String tips, float imageWidth, float imageDividerHeight) {
        if (imageUrl != null) {
            defaultDrawable = RoundDrawable.fromDrawable(drawable, BaseUtil.dp2px(context, 4));
            drawableWidth = (int) imageWidth;
            int imageHeight = (int) (imageWidth / 3.4895833f);
            drawableHeight = imageHeight;
            drawableDividerHeight = (int) imageDividerHeight;
            maskDrawableHeight = (int) (imageHeight / 1.6f);
            this.textPaint = textPaint;
            this.textRect = textRect;
            this.tips = tips;
        }
    }

    /**
     * Draws the image at (imageUrlWidth, drawWordTop) inside save/restore, so the translations
     * don't leak into later drawing. With a mask, the image is drawn at 90% alpha (230), the mask
     * covers its bottom strip, and tips is drawn centered horizontally with its baseline placed
     * using textRect's height. Without a mask, the image is drawn fully opaque. Nothing is drawn
     * until initDrawable has set the default drawable.
     */
    public void drawImage(View view, Canvas canvas, Drawable maskDrawable, float imageUrlWidth, float drawWordTop) {
        if (view != null && canvas != null && defaultDrawable != null) {
            Context context = view.getContext();
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                canvas.save();
                canvas.translate(imageUrlWidth, drawWordTop);
                if (maskDrawable != null) {
                    drawable.setAlpha(Math.round(255 * 0.9f));
                    drawable.draw(canvas);
                    maskDrawable.setBounds(0, 0, drawableWidth, maskDrawableHeight);
                    canvas.translate(0, drawableHeight - maskDrawableHeight);
                    maskDrawable.draw(canvas);
                    canvas.translate((drawableWidth - textRect.width()) / 2f, maskDrawableHeight - textRect.height());
                    canvas.drawText(tips, 0, 0, textPaint);
                } else {
                    drawable.setAlpha(255);
                    drawable.draw(canvas);
                }
                canvas.restore();
            }
            // viewWeakReference doubles as a "download started" flag, so at most one request is
            // made per entry. It is set even when the download later returns no bitmap, so no
            // second request follows.
            if (mDrawable == null && !TextUtils.isEmpty(imageUrl) && viewWeakReference == null) {
                viewWeakReference = new WeakReference<>(view);
                // The callback stores the rounded bitmap drawable and calls postInvalidate, which
                // can be called from any thread. The redraw then picks up mDrawable through
                // getDrawable. Holding the view weakly lets it be collected while the download
                // runs.
                ImageManager.from(context).downloadBitmap(imageUrl, (s, bitmap) -> {
                    if (mDrawable == null && bitmap != null) {
                        Drawable drawable1 = new RoundDrawable(bitmap, BaseUtil.dp2px(context, 4), 0, 0, false);
                        mDrawable = drawable1;
                        View targetView = viewWeakReference != null ? viewWeakReference.get() : null;
                        if (targetView != null) {
                            targetView.postInvalidate();
                        }
                    }
                });
            }
        }
    }


    private  TextPaint customPaint;
    public int getDrawableHeight(){
        return drawableHeight;
    }
    public TextPaint getCustomPaint(){
        return  customPaint;
    }
    public StaticLayout getStaticLayout() {
        return staticLayout;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Prefers the downloaded image, then the default placeholder; null before initDrawable.
     */
    public Drawable getDrawable() {
        if (mDrawable != null) {
            return mDrawable;
        }
        if (defaultDrawable != null) {
            return defaultDrawable;
        }
        return null;
    }

    /**
     * Height of the text alone, excluding image and divider; 0 before init.
     */
    public int getTextHeight() {
        return staticLayout == null ? 0 : staticLayout.getHeight();
    }

    /**
     * get StaticLayout's height plus the image and its divider height
     *
     * @return total height of the entry
     */
    public int getHeight() {
        // For example, a 120px text layout plus a 12px divider plus a 96px image gives 228;
        // entries without an image add 0 + 0.
        return staticLayout == null ? 0 : staticLayout.getHeight() + drawableDividerHeight + drawableHeight;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * get lrc text
     * @return lrc text
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    /**
     * set Style of lrc
     */
    public void setLrcStyle(int lrcStyle) {
        this.lrcStyle = lrcStyle;
    }
    /**
     * Get Style of lrc
     */
    public int getLrcStyle() {
        return lrcStyle;
    }
    /**
     * set Style of First Translate
     */
    public void setFirstTranslateStyle(int firstTranslateStyle) {
        this.firstTranslateStyle = firstTranslateStyle;
    }
    /**
     * Get Style of First Translate
     */
    public int getFirstTranslateStyle() {
        return firstTranslateStyle;
    }
    
    /**
     * set lrc second text
     */
    void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    /**
     * get lrc second text
     *
     * @return lrc second text
     */
    public String getSecondText() {
        return secondText;
    }

    /**
     * get lrc show text
     *
     * @return lrc show text
     */
    public CharSequence getShowContent(long time,boolean hasSecondLrcLine) {
        // Dispatches on lrcStyle. In the default style, a line built from timed pieces with no
        // second text gets recommendation colour spans and then custom underscores. Other default
        // lines get plain text, optionally joined with the second text. The three annotation
        // styles go to getShowSpanStringText, the timestamp style prefixes the formatted time, and
        // any other style value yields an empty string. The time argument is not read here.
        if (lrcStyle == LRC_STYLE_DEFAULT) {
            if (mSubdivisionTimeMap != null && secondText == null) {
                CharSequence charSequence = setDocRecommendStyle(text);
                // setDocRecommendStyle returns its input unchanged when there is nothing to
                // colour, which may be a plain String, so it is wrapped in a SpannableString
                // first.
                if(charSequence instanceof SpannableString ){
                    return setDefaultStyleLrcStr((SpannableString) charSequence);
                }else {
                    return setDefaultStyleLrcStr(new SpannableString(charSequence));
                }

            } else {
                return getShowText(hasSecondLrcLine);
            }
        } else if(lrcStyle == LRC_STYLE_SECOND_TEXT_WEAK){
            return getShowSpanStringText(hasSecondLrcLine,lrcStyle);
        }else if (lrcStyle == LRC_STYPE_SECOND_TEXT_SMALLER) {
            return getShowSpanStringText(hasSecondLrcLine,lrcStyle);
        }else if (lrcStyle == LRC_STYPE_SECOND_TEXT_SMALLER_P_70) {
            return getShowSpanStringText(hasSecondLrcLine,lrcStyle);
        } else if (lrcStyle == LRC_STYLE_TIMESTAMP) {
            return getTimeStampSpanStringText();
        }
        return  "";
    }

    /**
     * Configures the shared AiDocTextStyleManager (2dp stroke, 2dp dash, 4dp vertical offset)
     * before each call, because the singleton's settings would otherwise be whatever the last
     * caller left. This entry is passed so the manager can read its data.
     */
    public CharSequence setDefaultStyleLrcStr(SpannableString spannableString) {
        Context context = BaseApplication.getMyApplicationContext();
        AiDocTextStyleManager.getInstance().setStrokeWidth(BaseUtil.dp2px(context, 2));
        AiDocTextStyleManager.getInstance().setDashPathEffect(BaseUtil.dp2px(context, 2));
        AiDocTextStyleManager.getInstance().setOffsetY(BaseUtil.dp2px(context, 4));
        return AiDocTextStyleManager.getInstance().getTextWithCustomUnderscore(spannableString, this);
    }


    /**
     * 分段式逐字点亮设置推荐样式
     *
     * @param text
     */
    private CharSequence setDocRecommendStyle(CharSequence text) {
        // Returns the input untouched if either recommendation list or the text is empty.
        // Otherwise each non-null index model gets a fresh ForegroundColorSpan over [startIndex,
        // endIndex). The span is stored back in the model's mSpan so other code can find it. An
        // exception, such as an index beyond the text, stops the loop, but spans already applied
        // are kept in the returned string.
        CharSequence result = text;
        if (recommendPositionList == null || recommendPositionList.size() <= 0) {
            return result;
        }

        if (docRecommendList == null || docRecommendList.size() <= 0) {
            return result;
        }

        if (TextUtils.isEmpty(text)) {
            return result;
        }

        SpannableString spanStr = null;
        try {
            spanStr = text instanceof SpannableString ? ((SpannableString) text) : new SpannableString(text);
            for (DocRecommendIndexModel ss : recommendPositionList) {
                if(ss == null){
                    continue;
                }
                ss.mSpan = new ForegroundColorSpan(ss.textColor);
                spanStr.setSpan(ss.mSpan, ss.startIndex, ss.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(spanStr) ? text : spanStr;
    }

    /**
     * 如果有注释，返回歌词加注释
     *
     * @return lrc show text
     */
    public String getShowText(boolean hasSecondLrcLine) {
        // With text "abc" and second text "xy", the result is "abc\nxy", but only when the caller
        // asks for the second line; otherwise just "abc".
        if (!TextUtils.isEmpty(secondText)&& hasSecondLrcLine) {
            return text + "\n" + secondText;
        } else {
            return text;
        }
    }
    
    /**
     * Public fields written by other code. Both recommendation lists must be non-empty for
     * getShowContent to colour anything.
     */
    public List<DocRecommendIndexModel> recommendPositionList;
    public List<DocRecommendModel> docRecommendList;
    public long albumId = 0L;
    public long trackId = 0L;

    /**
     * A time of 65000 is formatted from 65.0. The text follows three spaces, and an empty text is
     * shown as "(空白)". The timestamp is grey, and the text span starts at timeStamp.length() + 3,
     * skipping the spaces.
     */
    private SpannableString getTimeStampSpanStringText() {
        String timeStamp = TimeHelper.toTime(time / 1000.0);
        String showText = timeStamp+ "   " + (TextUtils.isEmpty(text) ? "(空白)" : text);
        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979AA6")), 0, timeStamp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1D1F24")), timeStamp.length() + 3, showText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 如果有注释，返回带样式的歌词加注释
     *
     * @return lrc show text
     */
    public SpannableString getShowSpanStringText(boolean hasSecondLrcLine,int lrcStyle) {
        // The second text gets a RelativeSizeSpan: scaleSize (0.9) for the weak style, 0.8 for
        // LRC_STYPE_SECOND_TEXT_SMALLER and 1.0 for LRC_STYPE_SECOND_TEXT_SMALLER_P_70. For "abc"
        // and "xy", the span covers indexes 4 to 6, after the newline. Only the weak style also
        // colours the second text with -1, opaque white.
        if (TextUtils.isEmpty(secondText) || !hasSecondLrcLine) {
            return new SpannableString(text);
        }

        SpannableString spannableString = new SpannableString(text + "\n" + secondText);
        float size = scaleSize;
        if (lrcStyle == LRC_STYPE_SECOND_TEXT_SMALLER_P_70){
            size = 1f;
        }else if (lrcStyle == LRC_STYPE_SECOND_TEXT_SMALLER){
            size =0.8f;
        }
        spannableString.setSpan(new RelativeSizeSpan(size), text.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (lrcStyle == LRC_STYLE_SECOND_TEXT_WEAK) {
            spannableString.setSpan(new ForegroundColorSpan(-1), text.length() + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * 添加逐字信息
     *
     * @param wordInfoModels
     */
    public void addWordInfoModels(List<WordInfoModel> wordInfoModels) {
        // Null or empty input is ignored; otherwise the models are appended after any already
        // added.
        if (wordInfoModels != null && wordInfoModels.size() > 0) {
            if (mWordInfoModels == null) {
                mWordInfoModels = new ArrayList<>();
            }
            mWordInfoModels.addAll(wordInfoModels);
        }
    }

    /**
     * 添加一个逐字信息
     *
     * @param wordInfoModel
     */
    public void addWordInfo(WordInfoModel wordInfoModel) {
        // Creates the list even for a null argument, so getWordInfoModels then returns an empty
        // list rather than null.
        if (mWordInfoModels == null) {
            mWordInfoModels = new ArrayList<>();
        }
        if (wordInfoModel != null) {
            mWordInfoModels.add(wordInfoModel);
        }
    }

    /**
     * add Subdivision Text
     *
     * @param subdivisionTime
     * @param subdivisionWords
     */
    public void addSubdivisionText(long subdivisionTime, String subdivisionWords) {
        // Appends a timed piece to text and records its range under its time. Adding ("Hi", 1000)
        // to an empty entry sets time to 1000, text to "Hi" and maps 1000 to (0,2). Adding ("
        // you", 2500) next gives "Hi you" and maps 2500 to (2,6). Reusing a time replaces that
        // key's range, while the words are still appended.
        if (subdivisionWords == null) {
            return;
        }

        int start = 0;
        int end = 0;

        if (mSubdivisionTimeMap == null) {
            mSubdivisionTimeMap = new LongSparseArray<>();
        }

        if (text == null) {
            time = subdivisionTime;
            text = subdivisionWords;
        } else {
            start = text.length();
            text = text + subdivisionWords;
        }

        end = text.length();

        Pair<Integer, Integer> wordPair = new Pair<>(start, end);

        mSubdivisionTimeMap.put(subdivisionTime, wordPair);
    }

    /**
     * add Subdivision origin text with its start and end time
     *
     * @param subdivisionWords
     * @param startTime
     * @param endTime
     */
    public void addSubdivisionOriginStartAndEndTime(String subdivisionWords,long startTime,long endTime) {
        // Builds originText the same way as addSubdivisionText builds text. Each call records the
        // piece's time span, its [start, end) range in originText and its own words, in call
        // order.
        if (subdivisionWords == null) {
            return;
        }

        int start = 0;
        int end = 0;

        if (originText == null) {
            originText = subdivisionWords;
        } else {
            start = originText.length();
            originText = originText + subdivisionWords;
        }

        end = originText.length();
        LrcOriginStartAndEndTimeInfo originStartAndEndTimeInfo = new LrcOriginStartAndEndTimeInfo(startTime,endTime,  start, end)
                .setOriginText(subdivisionWords);
        mSubdivisionEndTimeInfos.add(originStartAndEndTimeInfo);
    }

    /**
     * add Subdivision origin text with its start and end time, and parse its word info
     *
     * @param subdivisionWords
     * @param startTime
     * @param endTime
     * @param wordInfoListObj
     */
    public void addSubdivisionOriginStartAndEndTime(String subdivisionWords, long startTime, long endTime, JSONArray wordInfoListObj) {
        // Same as the overload above, but also lets the piece parse its word-level timing from the
        // given JSON array before it is stored.
        if (subdivisionWords == null) {
            return;
        }

        int start = 0;
        int end = 0;

        if (originText == null) {
            originText = subdivisionWords;
        } else {
            start = originText.length();
            originText = originText + subdivisionWords;
        }

        end = originText.length();
        LrcOriginStartAndEndTimeInfo originStartAndEndTimeInfo =
                new LrcOriginStartAndEndTimeInfo(startTime, endTime, start, end).setOriginText(subdivisionWords);
        originStartAndEndTimeInfo.parseWord(wordInfoListObj);
        mSubdivisionEndTimeInfos.add(originStartAndEndTimeInfo);
    }

    public CharSequence getTextInLayout(){
        return mTextInLayout;
    }
    public Object getBoldSpan() {
        return mBoldSpan;
    }
    public void setBoldSpan(Object boldSpan) {
        mBoldSpan = boldSpan;
    }
    /**
     * have subdivision time map
     *
     * @return true have subdivision time ,false no subdivision time.
     */
    public boolean hasSubdivisionTime() {
        // True once any piece has been added; getShowContent and all the time and offset lookups
        // branch on this.
        return mSubdivisionTimeMap != null;
    }

    /**
     * 根据时间查找对应分句的起止下标
     *
     * @param time
     * @return a pair of start and end index
     */
    public Pair<Integer, Integer> findTextRange(long time) {
        // Without pieces, returns (0, length - 1), an inclusive last index, while piece ranges use
        // an exclusive end. With pieces, the binary search finds the last key not after time. For
        // keys 1000, 2500 and 4000, time 3000 probes 2500, then sees that 4000 is later and
        // settles on index 1. A time before the first key ends the loop with the index left at 0,
        // so the first piece is returned.
        Pair<Integer, Integer> pairValue = null;

        if (mSubdivisionTimeMap == null) {
            pairValue = new Pair<>(0, text.length() - 1);
        } else {
            int min = 0;
            int max = mSubdivisionTimeMap.size();

            int index = 0;
            int foundIndex = 0;
            long searchedTime = 0;
            while (min <= max) {
                index = (min + max) / 2;
                searchedTime = mSubdivisionTimeMap.keyAt(index);
                if (time == searchedTime) {
                    foundIndex = index;
                    break;
                } else if (time < searchedTime) {
                    max = index - 1;
                } else {
                    ++index;
                    if (index < mSubdivisionTimeMap.size()) {
                        long nextSearchedTime = mSubdivisionTimeMap.keyAt(index);
                        if (time >= nextSearchedTime) {
                            min = index;
                            continue;
                        }
                    }
                    --index;
                    foundIndex = index;
                    break;
                }
            }
            pairValue = mSubdivisionTimeMap.valueAt(foundIndex);
        }
        return pairValue;
    }

    /**
     * 获取当前时间所在分句的下标
     * @param time
     * @return
     */
    public int findParagraphStatementIndexWithTime(long time) {
        // Same search as findTextRange but returns the piece index. Times before the first piece,
        // and entries without pieces, give 0.
        int foundIndex = 0;
        if (mSubdivisionTimeMap == null) {
           return 0;
        } else {
            int min = 0;
            int max = mSubdivisionTimeMap.size();
            int index;
            long searchedTime ;
            while (min <= max) {
                index = (min + max) / 2;
                searchedTime = mSubdivisionTimeMap.keyAt(index);
                if (time == searchedTime) {
                    foundIndex = index;
                    break;
                } else if (time < searchedTime) {
                    max = index - 1;
                } else {
                    ++index;
                    if (index < mSubdivisionTimeMap.size()) {
                        long nextSearchedTime = mSubdivisionTimeMap.keyAt(index);
                        if (time >= nextSearchedTime) {
                            min = index;
                            continue;
                        }
                    }
                    --index;
                    foundIndex = index;
                    break;
                }
            }
        }
        return foundIndex;
    }

    /**
     * Checks each origin piece as [previous end, end). With ends 5 and 12, offset 5 returns 1 and
     * offset 4 returns 0. An offset past every piece also returns 0. Null pieces are skipped
     * without moving the previous end.
     */
    public int findOriginParagraphStatementIndexByOffset(int offset) {
        int index = 0;
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0) {
            int startPosition = 0;
            for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++) {
                LrcOriginStartAndEndTimeInfo subTextInfo = mSubdivisionEndTimeInfos.get(i);
                if(subTextInfo != null && offset < subTextInfo.endPosition && offset >= startPosition
                ){
                    return i;
                }else if(subTextInfo != null){
                    startPosition = subTextInfo.endPosition;
                }
            }
        }

        return index;
    }

    /**
     * Uses (previous end, end] so an exclusive selection end maps to the piece it closes. With
     * ends 5 and 12, offset 5 returns 0 and offset 6 returns 1. Offset 0 matches nothing and falls
     * back to 0.
     */
    public int findOriginParagraphStatementIndexByEndOffset(int offset) {
        int index = 0;
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0) {
            int startPosition = 0;
            for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++) {
                LrcOriginStartAndEndTimeInfo subTextInfo = mSubdivisionEndTimeInfos.get(i);
                if(subTextInfo != null && offset <= subTextInfo.endPosition && offset > startPosition
                ){
                    return i;
                }else if(subTextInfo != null){
                    startPosition = subTextInfo.endPosition;
                }
            }
        }

        return index;
    }

    /**
     * 获取指定下标分段的原文
     * @param offset
     * @return
     */
    public String getOriginTextWithLightStartIndex(int offset) {
        // Here offset is a piece index, not a character offset. Out-of-range indexes, null pieces
        // and empty texts all give "".
        String text = "";
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0 && offset >= 0 && offset <= mSubdivisionEndTimeInfos.size() -1 && mSubdivisionEndTimeInfos.get(offset) != null) {
            if (!TextUtils.isEmpty(mSubdivisionEndTimeInfos.get(offset).text)) {
                text = mSubdivisionEndTimeInfos.get(offset).text;
            }
        }
        return text;
    }
    
    /**
     * 从text位置获取当前位置字符串的起始标识
     * @param offset
     * @return
     */
    public int findOriginTextStartIndexByOffset(int offset) {
        // Returns the start position of the origin piece containing the offset, or 0 when none
        // contains it.
        int index = 0;
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0) {
            for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++) {
                LrcOriginStartAndEndTimeInfo subTextInfo = mSubdivisionEndTimeInfos.get(i);
                if(subTextInfo != null && offset >= subTextInfo.startPosition && offset < subTextInfo.endPosition
                ){
                    return subTextInfo.startPosition;
                }
            }
        }

        return index;
    }

    /**
     * 从text位置获取当前位置字符串的结束标识
     * @param offset
     * @return
     */
    public int findOriginTextEndIndexByOffset(int offset) {
        // Tests offset - 1 so an exclusive end offset maps to the piece ending there. For a piece
        // [5,12), offset 12 returns 12, while offset 5 belongs to the previous piece.
        int index = 0;
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0) {
            for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++) {
                LrcOriginStartAndEndTimeInfo subTextInfo = mSubdivisionEndTimeInfos.get(i);
                if(subTextInfo != null && offset-1 >= subTextInfo.startPosition && offset-1 < subTextInfo.endPosition
                ){
                    return subTextInfo.endPosition;
                }
            }
        }

        return index;
    }

    /**
     * Returns the stored words of the origin piece containing the offset, or "" when none does.
     */
    public String findOriginTextByOffset(int offset) {
        String text = "";
        if (mSubdivisionEndTimeInfos != null && mSubdivisionEndTimeInfos.size() >0) {
            for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++) {
                LrcOriginStartAndEndTimeInfo subTextInfo = mSubdivisionEndTimeInfos.get(i);
                if(subTextInfo != null && offset >= subTextInfo.startPosition && offset < subTextInfo.endPosition
                ){
                    return subTextInfo.text;
                }
            }
        }
        return text;
    }

    /**
     * Returns the entry's own time without pieces. findSubdivisionIndexByTextOffset returns 0 when
     * no range matches, so unmatched offsets give the first piece's time.
     */
    public long findStartTimeByTextOffset(int textOffset){
        long startTime = time;
        if(mSubdivisionTimeMap == null){
            return startTime;
        }
        int index = findSubdivisionIndexByTextOffset(textOffset);
        if(index>=0){
            startTime = mSubdivisionTimeMap.keyAt(index);
        }
        return startTime;
    }
    /**
     * The range check includes the end, so with pieces [0,5) and [5,12), offset 5 matches the
     * first piece. Offsets outside every piece keep the entry's time.
     */
    public long findOriginStartTimeByTextOffset(int textOffset){
        long startTime = time;
        if(mSubdivisionEndTimeInfos== null){
            return startTime;
        }
        for(LrcOriginStartAndEndTimeInfo info: mSubdivisionEndTimeInfos){
            if(info!= null && textOffset >= info.startPosition && textOffset <= info.endPosition) {
                startTime = info.startTime;
                break;
            }
        }
        return startTime;
    }

    /**
     * Half-open matching, so offset 5 belongs to [5,12). With zero or one piece, the entry's own
     * time is returned directly.
     */
    public long findOriginStartTimeByTextOffsetNew(int textOffset){
        long startTime = time;
        if(mSubdivisionEndTimeInfos== null || mSubdivisionEndTimeInfos.size() <=1){
            return startTime;
        }
        for(LrcOriginStartAndEndTimeInfo info: mSubdivisionEndTimeInfos){
            if(info!= null && textOffset >= info.startPosition && textOffset < info.endPosition) {
                startTime = info.startTime;
                break;
            }
        }
        return startTime;
    }

    /**
     * Half-open matching like the New variant; -1 when the list is empty or no piece contains the
     * offset.
     */
    public int findOriginTimeInfoIndexByTextOffset(int textOffset){
        if (ToolUtil.isEmptyCollects(mSubdivisionEndTimeInfos)){
            return -1;
        }
        for (int i = 0; i < mSubdivisionEndTimeInfos.size(); i++){
            LrcOriginStartAndEndTimeInfo info = mSubdivisionEndTimeInfos.get(i);
            if(info != null && textOffset >= info.startPosition && textOffset < info.endPosition) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inclusive end like findOriginStartTimeByTextOffset; falls back to the entry's start time,
     * not an end time.
     */
    public long findOriginEndTimeByTextOffset(int textOffset){
        long endTime = time;
        if(mSubdivisionEndTimeInfos== null){
            return endTime;
        }
        for(LrcOriginStartAndEndTimeInfo info: mSubdivisionEndTimeInfos){
            if(info!= null && textOffset >= info.startPosition && textOffset <= info.endPosition) {
                endTime = info.endTime;
                break;
            }
        }
        return endTime;
    }
    public List<LrcOriginStartAndEndTimeInfo> getSubdivisionEndTimeInfos(){
        return  mSubdivisionEndTimeInfos;
    }
    /**
     * Start of the timed piece containing textOffset, 0 without pieces; unmatched offsets resolve
     * to the first piece.
     */
    public int findSubdivisionStartOffsetByTextOffset(int textOffset){
        int start = 0;
        if(mSubdivisionTimeMap == null){
            return start;
        }
        int index = findSubdivisionIndexByTextOffset(textOffset);
        if(index>=0){
            Pair<Integer,Integer> pair = mSubdivisionTimeMap.valueAt(index);
            if(pair!= null && pair.first != null) {
                start = pair.first;
            }
        }
        return start;
    }

    /**
     * 所在分句的结束位置
     *
     * @param textOffset
     * @return
     */
    public int findSubdivisionEndOffsetByTextOffset(int textOffset) {
        // Exclusive end of the timed piece containing textOffset, 0 without pieces.
        int end = 0;
        if (mSubdivisionTimeMap == null) {
            return end;
        }
        int index = findSubdivisionIndexByTextOffset(textOffset);
        if (index >= 0) {
            Pair<Integer, Integer> pair = mSubdivisionTimeMap.valueAt(index);
            if (pair != null && pair.second != null) {
                end = pair.second;
            }
        }
        return end;
    }

    /**
     * 下一句开始时间
     *
     * @param textOffset
     * @return
     */
    public long getEndTimeByTextOffset(int textOffset){
        // Returns the next piece's start time, which is where the current one stops. The last
        // piece gives -1 and an entry without pieces gives 0.
        if(mSubdivisionTimeMap == null){
            return 0l;
        }
        int index = findSubdivisionIndexByTextOffset(textOffset);
        if(index>=0 && index< mSubdivisionTimeMap.size()-1){
            return mSubdivisionTimeMap.keyAt(index+1);
        }else{
            return -1;
        }
    }

    //分句数量
    public int getSubdivisionSize(){
        // Same count as getLineCount.
        if(mSubdivisionTimeMap == null){
            return 0;
        }
        return mSubdivisionTimeMap.size();
    }

    /**
     * With text "Hi you" and offset 4 inside piece (2,6), preOffset true gives the rest of the
     * piece, "ou", and false gives the part before the offset, " y". An offset that doesn't fit
     * the piece throws inside the try and yields "".
     */
    public String getDivisionSubContentByOffset(int textOffset,boolean preOffset){
        String subContent = "";
        if(mSubdivisionTimeMap == null ){
            return subContent;
        }
        int index = findSubdivisionIndexByTextOffset(textOffset);
        if(index>=0){
            try {
                if(preOffset){
                    //偏移之后到句尾的部分
                    Pair<Integer,Integer> pair = mSubdivisionTimeMap.valueAt(index);
                    subContent = text.substring(textOffset,pair.second);
                }else{
                    //句首到偏移之前的部分
                    Pair<Integer,Integer> pair = mSubdivisionTimeMap.valueAt(index);
                    subContent = text.substring(pair.first,textOffset);
                }

            }catch (Exception e){
                e.printStackTrace();
                subContent = "";
            }

        }
        return subContent;
    }

    public int getSubdivisionEndTimeInfoSize(){
        // Never null, since the list is created at construction.
        return mSubdivisionEndTimeInfos.size();
    }
    /**
     * Cuts the piece from originText by its stored range; an out-of-range substring is logged and
     * "" returned.
     */
    public String getOriginSubTextByInfoIndex(int index){
        String text = "";
        if(index >= 0 && index < getSubdivisionEndTimeInfoSize()){
            int start = mSubdivisionEndTimeInfos.get(index).startPosition;
            int end = mSubdivisionEndTimeInfos.get(index).endPosition;
            try {
                text = originText.substring(start,end);
            }catch (StringIndexOutOfBoundsException ex){
                Logger.e("fly",ex.toString());
            }
        }
        return text;
    }
    /**
     * Falls back to the entry's own time for an index outside the list.
     */
    public long getOriginSubTextStartTimeByInfoIndex(int index){
        long time = this.time;
        if(index >= 0 && index < getSubdivisionEndTimeInfoSize()){
            time = mSubdivisionEndTimeInfos.get(index).startTime;
        }
        return time;
    }
    /**
     * Also falls back to the entry's start time for an index outside the list.
     */
    public long getOriginSubTextEndTimeByInfoIndex(int index){
        long time = this.time;
        if(index >= 0 && index < getSubdivisionEndTimeInfoSize()){
            time = mSubdivisionEndTimeInfos.get(index).endTime;
        }
        return time;
    }
    /**
     * Start of the first origin piece, or 0 when there are none or the first is null.
     */
    public long getEntryListStartTime(){
        long time = 0;
        if(mSubdivisionEndTimeInfos!= null && mSubdivisionEndTimeInfos.size() >= 1 && mSubdivisionEndTimeInfos.get(0) != null ){
            time = mSubdivisionEndTimeInfos.get(0).startTime;
        }
        return time;
    }
    /**
     * End of the last origin piece, or 0 when there are none or the last is null.
     */
    public long getEntryListEndTime(){
        long time = 0;
        if(mSubdivisionEndTimeInfos!= null && mSubdivisionEndTimeInfos.size() >= 1 && mSubdivisionEndTimeInfos.get(mSubdivisionEndTimeInfos.size() - 1) != null ){
            time = mSubdivisionEndTimeInfos.get(mSubdivisionEndTimeInfos.size() - 1).endTime;
        }
        return time;
    }

    /**
     * Subtitle Model
     *
     * @param index
     * @return
     */
    public ShortContentSubtitleModel getSubtitleModel(int index) {
        // Returns null without pieces or for an index past the last piece.
        ShortContentSubtitleModel subtitleModel = null;
        if (mSubdivisionTimeMap == null  || index >= mSubdivisionTimeMap.size()) {
            return subtitleModel;
        }
        try {
            subtitleModel = new ShortContentSubtitleModel();
            Pair<Integer, Integer> pair = mSubdivisionTimeMap.valueAt(index);
            subtitleModel.setStartTime((int) mSubdivisionTimeMap.keyAt(index));
            // The content covers the stored range: range (3, 8) yields characters 3 to 7. The
            // start time is narrowed to int. Failures return null.
            subtitleModel.setContent(text.substring(pair.first, pair.second));
        } catch (Exception e) {
            e.printStackTrace();
            subtitleModel = null;
        }
        return subtitleModel;
    }


    /**
     * 根据文本偏移查找所在分句的下标
     *
     * @param textOffset
     */
    public int findSubdivisionIndexByTextOffset(int textOffset) {
        // Binary search over piece ranges, comparing the offset with both ends inclusively. A
        // boundary offset, such as 2 between (0,2) and (2,6), lands in whichever piece the search
        // probes first. An offset matching no piece leaves the index at 0, so -1 comes only from a
        // missing map or a range with a null bound.
        int index = 0;
        if (mSubdivisionTimeMap == null) {
            return -1;
        }

        int size = mSubdivisionTimeMap.size();
        int min = 0;
        int max = size - 1;
        int searchedIndex = 0;
        while (min <= max) {
            searchedIndex = (max + min) / 2;
            Pair<Integer, Integer> pair = mSubdivisionTimeMap.valueAt(searchedIndex);
            if(pair.first == null|| pair.second == null){
                return -1;
            }
            int start = pair.first;
            int end = pair.second;
            if (textOffset < start) {
                max = searchedIndex - 1;
            } else if (textOffset > end) {
                min = searchedIndex + 1;
            } else {
                index = searchedIndex;
                break;
            }
        }
        return index;
    }

    /**
     * get Start Text Position
     *
     * @return TextPosition
     */
    public int getStartTextPosition() {
        // Plain stored value; this class only holds it for callers.
        return mStartTextPosition;
    }

    /**
     * set Start Text Position
     *
     * @param startTextPosition
     */
    public void setStartTextPosition(int startTextPosition) {
        this.mStartTextPosition = startTextPosition;
    }

    @Override
    public int compareTo(LrcEntry lrcEntry) {
        // A null argument sorts after this entry. Otherwise the time difference is cast to int, so
        // an earlier time gives a negative result.
        if (lrcEntry == null) {
            return -1;
        }

        return (int) (time - lrcEntry.getTime());
    }

    public int getLineCount() {
        // Number of timed pieces, or 0 for a line without pieces.
        return mSubdivisionTimeMap != null ? mSubdivisionTimeMap.size() : 0;
    }

    public void clearSelectionPath() {
        // The view's selection highlight paths are kept here per entry; null means nothing is
        // selected.
        mSelectionPathList = null;
    }

    public void setSelectionPathList(List<Path> pathList) {
        mSelectionPathList = pathList;
    }

    public List<Path> getSelectionPathList() {
        return mSelectionPathList;
    }

    public String getOriginText() {
        return originText;
    }

    public List<Integer> getModifyPositions() {
        return modifyPositions;
    }

    public void setModifyPositions(List<Integer> modifyPositions) {
        // Null or empty input is ignored and keeps the earlier positions. Otherwise the entry's
        // own list is cleared and filled with the given values, so later changes to the argument
        // list don't affect it.
        if (modifyPositions != null && modifyPositions.size() > 0) {
            if (this.modifyPositions == null) {
                this.modifyPositions = new ArrayList<>();
            }
            this.modifyPositions.clear();
            this.modifyPositions.addAll(modifyPositions);
        }
    }

}
