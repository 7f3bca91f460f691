package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.CommentRichContentModel;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.view.BaselineAlignImageSpan;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanReplaceInfo;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanUtil;
import com.ximalaya.ting.android.host.view.text.TextRemoteImageManager;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论相关文本的StaticLayout构建管理类（新版）
 * <p/>
 * 注：布局创建方式较重，使用时尽可能缓存结果，避免重复创建
 */
public class StaticLayoutManagerNew {

    /**
     * Line-spacing multiplier handed to every StaticLayout built here together with zero extra
     * spacing and includePad true; the two anchor-track builders take their multiplier from the
     * caller instead.
     */
    public static final float SPACINGMULT = 1.2f;
    public static final float SPACING_MULTI = 1.2f;

    // 观点时间颜色
    public static final int DEFAULT_TIME_COLOR = 0xFFF86442;
    // 默认限制行数
    private static final int DEFAULT_MAX_LINES = 3;
    private static final int DEFAULTMAXLINES = 5;

    // 热点关键词颜色
    public static final int DEFAULT_KEY_WORD_COLOR = 0xFF5E87B5;

    public static final float PACKUP_FONT_SIZE = 14;
    public static final float PACKUP_FONT_SIZE_12 = 12;
    public static final float PACKUP_FONT_SIZE_NEW = 12;

    /**
     * Display type codes that pick the paint through StaticLayoutUtil.getPaint and
     * getQuoteCommentTextPaint; the latter only tells NORMAL, WHITE_12 and WHITE_14 apart, so any
     * other value keeps the light or dark default paint there.
     */
    public static final int DISPLAY_TYPE_NORMAL = 0;
    public static final int DISPLAY_TYPE_WHITE_12 = 1;
    public static final int DISPLAY_TYPE_WHITE_14 = 2;
    public static final int DISPLAY_TYPE_GRAY_12 = 3;
    public static final int DISPLAY_TYPE_GRAY_DARK = 4;
    public static final int DISPLAY_TYPE_WHITE_15 = 5;

    /**
     * Expand suffix for the single-pass truncation in the quote builders: the text is cut
     * ENDSTR_LENGTH characters before the end of the last allowed line, this string is appended,
     * and the click span covers the final ENDSTR_LENGTH characters, so that constant has to match
     * this string's length of 4.
     */
    private static final String ENDSTR = "..展开";
    /**
     * Expand suffix for getLimitLayout; only its last two characters, the label itself, get the
     * size and click spans, and each retry of that method's loop moves the cut back by one
     * character rather than by this string's length.
     */
    private static final String ENDSTR_NEW = "...展开";
    private static final int ENDSTR_LENGTH = 4;
    /**
     * Plain ellipsis used by getLimitLayoutNew, the reply, feed and first-comment builders and the
     * ancestor builder; ENDSTR2_LENGTH is how far the ancestor builder cuts back before appending
     * it.
     */
    private static final String ENDSTR2 = "...";
    private static final int ENDSTR2_LENGTH = 3;
    /**
     * Icons drawn over the two characters of the "置顶" prefix by replaceTopIcon; the Y variant is
     * used when mUseYPlayPageColor is set, and only the other icon is tinted by mTopTagIconColor.
     */
    private static final int TOP_TAG_ICON = R.drawable.main_ic_comment_top;
    private static final int TOP_TAG_ICON_Y = R.drawable.main_ic_topo_tag_y;
    /**
     * Two-character topic tag: decorateTalkTitle depends on this length, putting the topic icon
     * over index to index+2 and starting the title click span at index+2, so a tag of another
     * length would misplace both.
     */
    private static final String TALK_TAG_TEXT = "讨论";
    /**
     * Matches H:MM:SS with one to three hour digits, or MM:SS, with minutes and seconds limited to
     * 00-59; "1:05:30" and "12:34" match, "12:75" does not. The two formatTextWithTime methods use
     * it to find time points written inside the comment text.
     */
    private final String durationPattern = "((([0-9]?\\d{1,2}):([0-5]\\d):([0-5]\\d))|(([0-5]\\d):([0-5]\\d)))";
    /**
     * Receiver for link, time, topic and user-name clicks and for onShowTimeView; it may be null,
     * and each use here checks that first.
     */
    private IStaticLayoutActionCallBack mStaticLayoutActionCallBack;
    /**
     * Both link tag drawables are created on first use by their getters and then reused by every
     * layout this instance builds, so a color filter set on the track link drawable by one builder
     * applies wherever that drawable is drawn.
     */
    private Drawable mNormalLinkTagDrawable;
    private Drawable mTrackLinkTagDrawable;

    // 置顶icon的着色，透明表示不着色
    private int mTopTagIconColor = Color.TRANSPARENT;

    // 自定义讨论部分的颜色
    private int mCustomTalkTagColor = Color.TRANSPARENT;
    // 讨论title图标的缩放比例
    private double mCustomTalkTagSizeRatio = 0.8;

    /**
     * Color for the time spans built by the pack-up and limit builders; getNormalLayout and the
     * anchor-track builders take a color argument instead.
     */
    private int mTimeColor = DEFAULT_TIME_COLOR;
    // 播放页列表中的限制行数
    private int mCommentMaxLines = 4;
    // 播放页回复中的限制行数
    private int mCommentReplyMaxLines = 4;
    // 是否为独立页面
    private boolean isIndependentPage = false;

    /**
     * Fallback width for builders called with widthInPx == -1; it stays 0 until initLayout runs.
     */
    private int mHardCodeWidth;
    /**
     * Width used by the quote and ancestor builders, which take no width argument; when it is
     * still zero or negative as one of them runs, it is filled from the screen width minus 100dp.
     */
    private int mHardCodeWidth2;

    //是否使用Y播放页的颜色模板
    private boolean mUseYPlayPageColor = false;

    //对齐方式
    private final Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;

    //获取StaticLayout的高度和宽度必须的Canvas
    private final Canvas mDummyCanvas = new Canvas();

    /**
     * Drawn over the two "主播" characters after a nickname in getQuoteCommentLayoutNew; its bounds
     * are set once, at intrinsic size, in the constructor.
     */
    private final Drawable mCommentReplyAnchorDrawable;
    /**
     * Icon drawn in front of "查看图片" at 16dp square; one instance is reused by every picture label,
     * and each builder re-tints it with its own keyword color, so all layouts holding it draw with
     * whichever tint was set last.
     */
    private final Drawable mLookPicDrawable;

    /**
     * Loads the two fixed drawables through the application context, so construction needs no
     * Activity, then sets both line limits through initMaxLines.
     */
    public StaticLayoutManagerNew() {
        Context context = BaseApplication.getMyApplicationContext();
        mCommentReplyAnchorDrawable = ContextCompat.getDrawable(context, com.ximalaya.ting.android.host.R.drawable.host_ic_anchor_tag);
        // ContextCompat.getDrawable can return null, so bounds are only set when a drawable came
        // back.
        if (mCommentReplyAnchorDrawable != null) {
            mCommentReplyAnchorDrawable.setBounds(0, 0, mCommentReplyAnchorDrawable.getIntrinsicWidth(),
                    mCommentReplyAnchorDrawable.getIntrinsicHeight());
        }

        mLookPicDrawable = ContextCompat.getDrawable(context, R.drawable.main_ic_reply_pic);
        if (mLookPicDrawable != null) {
            mLookPicDrawable.setBounds(0, 0, BaseUtil.dp2px(context, 16), BaseUtil.dp2px(context, 16));
        }
        initMaxLines();
    }

    /**
     * 设置是否为独立页面
     */
    public void setIndependentPage(boolean isIndependentPage) {
        this.isIndependentPage = isIndependentPage;
    }

    /**
     * 是否使用Y播放页的颜色模板
     */
    public void setUseYPlayPageColor(boolean useYPlayPageColor) {
        mUseYPlayPageColor = useYPlayPageColor;
    }

    /**
     * Both limits become 3 here, overriding the field initializers of 4; mCommentReplyMaxLines is
     * the limit the reply and first-comment builders read.
     */
    private void initMaxLines() {
        mCommentMaxLines = 3;
        mCommentReplyMaxLines = 3;
    }

    /**
     * Tint for the standard top icon; Color.TRANSPARENT, the default, leaves the icon untinted,
     * and the Y icon ignores this value.
     */
    public void setTopTagIconColor(int topTagIconColor) {
        mTopTagIconColor = topTagIconColor;
    }

    /**
     * Color for the topic icon tint and title text in decorateTalkTitle; Color.TRANSPARENT makes
     * that method use its fixed fallback color.
     */
    public void setCustomTalkTagColor(int customTalkTagColor) {
        mCustomTalkTagColor = customTalkTagColor;
    }

    /**
     * Multiplies the topic icon's intrinsic width and height before they become its bounds,
     * truncating to int; with 0.8 a 40x40 icon is drawn at 32x32.
     */
    public void setCustomTalkTagSizeRatio(double customTalkTagSizeRatio) {
        mCustomTalkTagSizeRatio = customTalkTagSizeRatio;
    }

    /**
     * Affects later builds only; layouts already built keep the color value captured by their time
     * spans.
     */
    public void setTimeColor(int timeColor) {
        mTimeColor = timeColor;
    }

    /**
     * Returns the main Activity when one is set, otherwise the application context; drawable
     * lookups and player access in this class go through it.
     */
    private Context getContext() {
        Context context = BaseApplication.getMainActivity();
        return context == null ? MainApplication.getMyApplicationContext() : context;
    }


    /**
     * @param width 需要使用的硬编码宽度
     */
    public void initLayout(Context context, int width) {
        // Sets both fallback widths. mHardCodeWidth2 is derived from the width argument, not from
        // the screen fallback: at density 3, width 1000 gives 1000 and 925, while width -1 gives
        // screen width minus 225 and, because -1 minus 75 is negative, screen width minus 300.
        this.mHardCodeWidth = width;
        if (width <= 0) {
            this.mHardCodeWidth = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 75);
        }
        //自动减少回复部分的宽度
        mHardCodeWidth2 = width - BaseUtil.dp2px(context, 25);
        // Any width of 25dp or less, including -1 and 0, lands here, so the reply width then comes
        // from the screen instead of the argument.
        if (mHardCodeWidth2 <= 0) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }
    }

    /**
     * 获取普通评论布局
     *
     * @param commentModel 评论
     * @param widthInPx    布局宽度，-1为使用硬编码宽度
     */
    public StaticLayout getNormalLayout(CommentModel commentModel, int widthInPx, int displayType, boolean showTime, int timeColor) {
        // Lays out one comment with no line limit. Unlike the limit builders it neither resets nor
        // fills the model's link lists, and the time span gets the timeColor argument rather than
        // mTimeColor. A null model gives a null layout.
        if (commentModel == null) return null;
        TextPaint textPaint = StaticLayoutUtil.getPaint(commentModel, displayType);
        String content = commentModel.content;
        boolean isTop = commentModel.isTop;
        // A time prefix appears only when requested and startTime, in milliseconds, is positive.
        boolean showTimeNew = showTime && commentModel.startTime > 0;

        // -1 is the only sentinel; every other value, zero included, is used as given.
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        StringBuilder builder = new StringBuilder(content == null ? "" : content);

        //显示时间的前缀
        if (showTimeNew) {
            // toTime receives seconds, so a startTime of 65000 ms is passed as 65.0; the trailing
            // space separates the stamp from the content.
            String timeStamp = TimeHelper.toTime(((double) commentModel.startTime) / 1000.0) + " ";
            builder.insert(0, timeStamp);
        }


        //置顶
        if (isTop) {
            // Inserted after the stamp so it ends up at index 0; the text reads "置顶", stamp,
            // space, content, which is why the top icon covers 0 to 2 and the time span starts at
            // 2 for pinned comments.
            builder.insert(0, "置顶");
        }

        String resultStr = builder.toString();
        HighlightSpanReplaceInfo highlightSpanReplaceInfo = null;
        if (!ToolUtil.isEmptyCollects(commentModel.recUrlInfoList)) {
            // HighlightSpanUtil returns both the rewritten text and the in-site span positions
            // that are applied after the spanned text exists.
            highlightSpanReplaceInfo = HighlightSpanUtil.replaceStringByHighlightSpans(resultStr, commentModel.recUrlInfoList);
            resultStr = highlightSpanReplaceInfo.resultStr;
        }

        //换类型 并添加链接图标
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(resultStr);

        //替换掉普通链接
        String replaceStr = resultStr.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");


        // Emotion codes become image spans first, then TextRemoteImageManager adds remote images;
        // every later span is set on this result.
        SpannableString spannableString = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(replaceStr));


        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            // The plain link list was taken from resultStr before the placeholder rewrite; it goes
            // to StaticLayoutUtil together with the rewritten spanned text, which places the link
            // spans and icons.
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spannableString, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
        }

        //站内链接
        if (highlightSpanReplaceInfo != null) {
            // In-site links get the track link tag drawable and a fixed highlight color.
            StaticLayoutUtil.convertCommentHighlightSpanInfos(spannableString, highlightSpanReplaceInfo.totalHighlightSpanInfos, getTrackLinkTagDrawable(), 0xFF4990E2, mStaticLayoutActionCallBack);
        }

        //置顶icon
        if (isTop) {
            // Runs after the emotion conversion because it places an image span on characters 0
            // and 1 of the final spanned text.
            replaceTopIcon(spannableString);
        }

        //显示时间的后缀
        if (showTimeNew) {
            String commentTime = TimeHelper.toTime(((double) commentModel.startTime) / 1000.0);
            // Offset 2 skips the "置顶" prefix, matching the order in which the prefixes were
            // inserted.
            decorateCommentTime(commentTime, spannableString, commentModel, isTop ? 2 : 0, timeColor);
        }

        // Each builder draws its finished layout onto mDummyCanvas once before returning it.
        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 获取播放页列表中带"收起"的评论布局，时间点可点击跳转
     *
     * @param commentModel 评论
     * @param widthInPx    布局宽度，-1为使用硬编码宽度
     */
    public StaticLayout getPackUpForPlayFragment(final CommentModel commentModel, int widthInPx, final int displayType, boolean showTopic, int packUpMainColor, final IHandleOk onPickUpClick) {
        if (commentModel == null) return null;
        // Resets the model's local flags first, because the plain and in-site link lists are
        // appended to the model further down and would otherwise accumulate across builds.
        commentModel.resetContentLocalFlags();

        TextPaint textPaint = StaticLayoutUtil.getPaint(commentModel, displayType);
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        String content = commentModel.content;
        boolean isTop = commentModel.isTop;
        String timeStamp = "";

        StringBuilder builder = new StringBuilder(content == null ? "" : content);
        boolean isTopic = false;
        CommentRichContentModel richNode = null;
        // The topic prefix is inserted before the time and pin prefixes, so the final order is
        // "置顶", stamp, space, "讨论 ", title, space, content.
        if (showTopic) {
            richNode = commentModel.getRichContentNode();
            if (richNode != null) {
                isTopic = true;
                builder.insert(0, TALK_TAG_TEXT + " " + richNode.getTitle() + " ");
            }
        }
        if (commentModel.startTime > 0) {
            //显示时间的前缀
            timeStamp = TimeHelper.toTime(((double) commentModel.startTime) / 1000.0);
            // Unlike getNormalLayout, the stamp is added whenever startTime is positive; there is
            // no showTime switch here.
            builder.insert(0, timeStamp + " ");
        }


        //置顶
        if (isTop) {
            builder.insert(0, "置顶");
        }

        String resultStr = builder.toString();
        HighlightSpanReplaceInfo highlightSpanReplaceInfo = null;
        if (!ToolUtil.isEmptyCollects(commentModel.recUrlInfoList)) {
            highlightSpanReplaceInfo = HighlightSpanUtil.replaceStringByHighlightSpans(resultStr, commentModel.recUrlInfoList);
            resultStr = highlightSpanReplaceInfo.resultStr;
        }

        //换类型 并添加链接图标
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(resultStr);

        //替换掉普通链接
        String replaceStr = resultStr.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");


        //需要手动调整一下站内链接的对应位置
        if (highlightSpanReplaceInfo != null && !ToolUtil.isEmptyCollects(highlightSpanReplaceInfo.totalHighlightSpanInfos) && !ToolUtil.isEmptyCollects(normalLinkList)) {
            // Runs only when both kinds of link exist. In-site positions were computed before
            // plain links were shortened, so both lists are merged, sorted by start, and each
            // in-site entry is shifted by the summed length change of the plain links before it;
            // if a plain entry's text is 7 characters and its link 20, gap becomes -13 and every
            // later in-site link moves 13 left.
            List<HighlightSpanInfo> tmpInfoList = new ArrayList<>(normalLinkList);
            tmpInfoList.addAll(highlightSpanReplaceInfo.totalHighlightSpanInfos);
            // Sorting by start guarantees gap only contains plain links that come earlier in the
            // text.
            Collections.sort(tmpInfoList, (o1, o2) -> o1.textStartIndex - o2.textStartIndex);
            int gap = 0;
            highlightSpanReplaceInfo.totalHighlightSpanInfos.clear();
            for (HighlightSpanInfo h : tmpInfoList) {
                //普通链接，计算长度差
                if (h.type == 0) {
                    // Plain links, type 0, only feed gap and are not put back into the in-site
                    // list.
                    gap += h.text.length() - h.link.length();
                } else {
                    //站内链接，需要调整
                    h.textStartIndex += gap;
                    h.textEndIndex += gap;
                    // The in-site list is refilled with in-site entries only, now in ascending
                    // start order and with shifted start and end indices.
                    highlightSpanReplaceInfo.totalHighlightSpanInfos.add(h);
                }
            }
        }

        // A builder is used because formatTextWithTime later inserts newlines and spaces into this
        // same object.
        SpannableStringBuilder spannableString = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(replaceStr));

        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spannableString, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            // The model collects the links shown in this render so other code can read them later.
            commentModel.localCheckLinks.addAll(commentModel.convertToLinks(normalLinkList));
        }

        //站内链接
        if (highlightSpanReplaceInfo != null) {
            Drawable drawable = getTrackLinkTagDrawable();
            // -1 selects DEFAULT_KEY_WORD_COLOR; the chosen color tints the shared track link
            // drawable and colors the link text.
            int mKeyWordColor = packUpMainColor == -1 ? DEFAULT_KEY_WORD_COLOR : packUpMainColor;
            drawable.setColorFilter(new PorterDuffColorFilter(mKeyWordColor, PorterDuff.Mode.SRC_IN));
            StaticLayoutUtil.convertCommentHighlightSpanInfos(spannableString, highlightSpanReplaceInfo.totalHighlightSpanInfos, drawable, mKeyWordColor, mStaticLayoutActionCallBack);
            commentModel.localXMLinks.addAll(commentModel.convertToLinks(highlightSpanReplaceInfo.totalHighlightSpanInfos));
        }

        //置顶icon
        if (isTop) {
            replaceTopIcon(spannableString);
        }

        // The time span starts after "置顶" when pinned; timeStamp is empty when startTime is not
        // positive, so nothing is decorated then.
        if (!TextUtils.isEmpty(timeStamp)) {
            //点击时间响应
            decorateCommentTime(timeStamp, spannableString, commentModel, isTop ? 2 : 0, mTimeColor);
        }

        //修饰讨论
        int index = isTop ? 2 : 0;

        // The topic starts after the pin and the stamp plus its space; pinned with a 5-character
        // stamp gives 2 + 6 = 8.
        if (isTopic) {
            if (!TextUtils.isEmpty(timeStamp)) {
                index += (timeStamp.length() + 1);
            }
            decorateTalkTitle(richNode, spannableString, index, commentModel);
        }
        // When a topic was asked for but the model has none, time points written inside the text
        // are made clickable instead; this inserts characters, and the builder shifts the existing
        // spans with them.
        if (richNode == null && showTopic) {
            spannableString = formatTextWithTime(spannableString, mTimeColor, commentModel);
        }

        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);

        // The limit here is the fixed DEFAULT_MAX_LINES, not the configurable fields; overflowing
        // text is not shortened but gets a collapse label.
        int maxLines = DEFAULT_MAX_LINES;
        if (staticLayout.getLineCount() > maxLines) {

            //加"收起"
            SpannableStringBuilder key2 = new SpannableStringBuilder();

            key2.append(spannableString);

            // The label goes on its own line; with a 100-character text, key2 is 103 long and the
            // size, click and color spans cover 100 to 103, the newline and "收起".
            key2.append("\n" + "收起");

            // 1 marks that a collapse label was added; the limit builders set 2 when they
            // truncate.
            commentModel.localLookAllState = 1;

            // packPos - 1 equals the original length, the index of the appended newline, which is
            // where all three label spans start.
            int packPos = spannableString.length() + 1;
            key2.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), packPos - 1, key2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onPickUpClick != null) {
                        onPickUpClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(packUpMainColor == -1 ? DEFAULT_KEY_WORD_COLOR : packUpMainColor);
                    ds.setUnderlineText(false);
                }
            };

            key2.setSpan(clickableSpan2, packPos - 1, key2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //"收起"的文字颜色
            key2.setSpan(new ForegroundColorSpan(packUpMainColor == -1 ? DEFAULT_KEY_WORD_COLOR : packUpMainColor), packPos - 1, key2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The layout is rebuilt on key2 so the appended label is measured; the first layout is
            // discarded.
            staticLayout = new StaticLayout(key2, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);

        }
        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }


    /**
     * Lays out an album comment followed by two spaces and the track title with a leading icon
     * from ToolUtil; only the title is clickable, calling onPickUpClick. It uses the caller's
     * paint and, unlike the other builders, returns without drawing onto mDummyCanvas.
     */
    public StaticLayout getNormalClickLayout(AlbumCommentModel albumCommentModel, int widthInPx, TextPaint textPaint, int displayType, int mainColor, final IHandleOk onPickUpClick) {
        if (albumCommentModel == null) return null;
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        String content = albumCommentModel.getContent();

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // Without trackInfo the title is empty and the content is laid out alone.
        String titleStr = albumCommentModel.trackInfo != null ? albumCommentModel.trackInfo.trackTitle : "";

        if (!TextUtils.isEmpty(titleStr)) {
            SpannableString titleSpan = ToolUtil.getTitleWithPicAheadCenterAlignSingle(ToolUtil.getCtx(), titleStr, R.drawable.main_ic_comment_track_link, displayType, mainColor);
            ssb.append("  ").append(titleSpan);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onPickUpClick != null) {
                        onPickUpClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mainColor);
                    ds.setUnderlineText(false);
                }
            };

            String string = ssb.toString();
            // lastIndexOf finds the appended title even when the content contains the same text
            // earlier; when the title text is not found verbatim, no click span is set.
            int i = string.lastIndexOf(titleStr);
            if (i != -1) {
                ssb.setSpan(clickableSpan2, i, i + titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }


        StaticLayout staticLayout = new StaticLayout(ssb, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);

        return staticLayout;
    }

    /**
     * 获取限制行数的评论布局
     *
     * @param commentModel   评论
     * @param isTopic        使用讨论功能
     * @param onLookAllClick 点击全部详细回调
     * @param widthInPx      布局宽度，-1为使用硬编码宽度
     */
    public StaticLayout getLimitLayout(final CommentModel commentModel, final IHandleOk onLookAllClick, int widthInPx, final int maxLines, TextPaint textPaint, boolean showTime, boolean isTopic, int keywordColor) {
        // Lays out a comment truncated to maxLines with a trailing "...展开" when onLookAllClick is
        // given, or "......" otherwise. Because the truncated text is rebuilt from plain
        // characters, every decoration is reapplied inside the loop.
        if (commentModel == null) return null;
        // The link lists written to the model below start empty on each build because of this
        // reset.
        commentModel.resetContentLocalFlags();
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        final String content = commentModel.content;
        boolean isTop = commentModel.isTop;
        String timeStamp = "";

        StringBuilder builder = new StringBuilder(content == null ? "" : content);
        boolean isTopic2 = false;
        CommentRichContentModel richNode = null;
        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && !TextUtils.isEmpty(commentModel.content) && isPicContent(commentModel.content)) {
            // A picture comment whose text is only a placeholder phrase shows no text; the model's
            // content is cleared as well, so later readers of the model also see it empty.
            commentModel.content = "";
            builder.setLength(0);
        }
        if (isTopic) {
            richNode = commentModel.getRichContentNode();
            if (richNode != null) {
                isTopic2 = true;
                // The prefix order matches getPackUpForPlayFragment: pin, stamp and space, "讨论 "
                // and title and space, then content.
                builder.insert(0, TALK_TAG_TEXT + " " + richNode.getTitle() + " ");
            }
        }
        if (showTime && commentModel.startTime > 0) {
            //显示时间的前缀
            timeStamp = TimeHelper.toTime(((double) commentModel.startTime) / 1000.0);
            builder.insert(0, timeStamp + " ");
        }


        //置顶
        if (isTop) {
            // Placed at index 0, which replaceTopIcon and the offset 2 used for the time and topic
            // spans both assume.
            builder.insert(0, "置顶");
        }

        String resultStr = builder.toString();
        HighlightSpanReplaceInfo highlightSpanReplaceInfo = null;
        if (!ToolUtil.isEmptyCollects(commentModel.recUrlInfoList)) {
            highlightSpanReplaceInfo = HighlightSpanUtil.replaceStringByHighlightSpans(resultStr, commentModel.recUrlInfoList);
            resultStr = highlightSpanReplaceInfo.resultStr;
        }

        //换类型 并添加链接图标
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(resultStr);

        //替换掉普通链接
        String replaceStr = resultStr.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //需要手动调整一下站内链接的对应位置

        if (highlightSpanReplaceInfo != null && !ToolUtil.isEmptyCollects(highlightSpanReplaceInfo.totalHighlightSpanInfos) && !ToolUtil.isEmptyCollects(normalLinkList)) {
            // Same in-site position correction as in getPackUpForPlayFragment: merge with the
            // plain links, sort by start, shift each in-site entry by the accumulated length
            // change of earlier plain links.
            List<HighlightSpanInfo> tmpInfoList = new ArrayList<>(normalLinkList);
            tmpInfoList.addAll(highlightSpanReplaceInfo.totalHighlightSpanInfos);
            Collections.sort(tmpInfoList, new Comparator<HighlightSpanInfo>() {
                @Override
                public int compare(HighlightSpanInfo o1, HighlightSpanInfo o2) {
                    return o1.textStartIndex - o2.textStartIndex;
                }
            });
            int gap = 0;
            highlightSpanReplaceInfo.totalHighlightSpanInfos.clear();
            for (HighlightSpanInfo h : tmpInfoList) {
                //普通链接，计算长度差
                if (h.type == 0) {
                    gap += h.text.length() - h.link.length();
                } else {
                    //站内链接，需要调整
                    h.textStartIndex += gap;
                    h.textEndIndex += gap;
                    highlightSpanReplaceInfo.totalHighlightSpanInfos.add(h);
                }
            }
        }


        // The full-length spanned text; each truncation attempt below takes a prefix of it.
        SpannableString spannableString = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(replaceStr));

        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spannableString, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            commentModel.localCheckLinks.addAll(commentModel.convertToLinks(normalLinkList));
        }
        //站内链接
        if (highlightSpanReplaceInfo != null) {
            StaticLayoutUtil.convertCommentHighlightSpanInfos(spannableString, highlightSpanReplaceInfo.totalHighlightSpanInfos, getTrackLinkTagDrawable(), 0xFF4990E2, mStaticLayoutActionCallBack);
            commentModel.localXMLinks.addAll(commentModel.convertToLinks(highlightSpanReplaceInfo.totalHighlightSpanInfos));
        }

        //置顶icon
        if (isTop) {
            replaceTopIcon(spannableString);
        }

        if (showTime && !TextUtils.isEmpty(timeStamp)) {
            //点击时间响应
            decorateCommentTime(timeStamp, spannableString, commentModel, isTop ? 2 : 0, mTimeColor);
            // The callback hears that a time stamp is shown for this comment; this happens on
            // every build with a visible stamp.
            if (mStaticLayoutActionCallBack != null) {
                mStaticLayoutActionCallBack.onShowTimeView(commentModel);
            }
        }
        //修饰讨论
        int index = isTop ? 2 : 0;
        // The topic offset counts the stamp only when showTime is on and a stamp was produced,
        // matching the prefixes actually inserted.
        if (isTopic2) {
            if (showTime) {
                if (!TextUtils.isEmpty(timeStamp)) {
                    index += (timeStamp.length() + 1);
                }
            }
            decorateTalkTitle(richNode, spannableString, index, commentModel);
        }


        // Initial layout of the full text, used only to decide whether truncation is needed and
        // where the last allowed line ends.
        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);

        if (staticLayout.getLineCount() > maxLines) {

            // lookALLStart is the cut position; it persists across loop passes, so each pass
            // starts from the previous cut.
            int lookALLStart = 0;
            String endStr = null;
            boolean firstSpan = true;
            //带"展开"时逐步前移截断位置，直到不超过限制行数
            while (staticLayout.getLineCount() > maxLines && (firstSpan || ENDSTR_NEW.equals(endStr))) {
                // Only the first pass takes the end of the last allowed line from the layout;
                // later passes keep moving back from the previous cut.
                if (firstSpan) {
                    lookALLStart = staticLayout.getLineEnd(maxLines - 1);
                }
                // Without onLookAllClick the suffix stays "......", and since the loop condition
                // then fails after the first pass, exactly one cut is made.
                endStr = "......";
                if (onLookAllClick != null) {
                    // State 2 marks a truncated comment with an expand label.
                    commentModel.localLookAllState = 2;
                    endStr = ENDSTR_NEW;
                }
                int adjustEmotion = adjustEmotion(replaceStr, lookALLStart - (ENDSTR_NEW.equals(endStr) ? 1 : endStr.length()));

                //避免出现出现"此查看链接"分割
                int finalIdex = -1;
                // The placeholder scan walks placeholders in text order: a cut inside one jumps to
                // its start, one after the cut stops the scan, and each placeholder fully before
                // the cut is kept in pairs so its link icon can be restored.
                boolean jumpBack = false;
                List<Pair<Integer, Integer>> pairs = new ArrayList<>();
                if (!ToolUtil.isEmptyCollects(normalLinkList)) {
                    Pattern pattern = Pattern.compile(" #%查看链接");
                    Matcher matcher = pattern.matcher(replaceStr);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // Example: a placeholder at 50 to 57 and a cut at 53 gives finalIdex 50,
                        // so the cut text ends just before the placeholder.
                        if (adjustEmotion >= start && adjustEmotion < end) {
                            finalIdex = start;
                            jumpBack = true;
                            break;
                        } else if (adjustEmotion < start) {
                            break;
                        }
                        pairs.add(new Pair<>(start, end));
                    }
                }

                if (jumpBack) {
                    lookALLStart = finalIdex;
                } else {
                    //表情包补偿
                    lookALLStart = adjustEmotion;
                }

                //避免出现站内链接分割
                finalIdex = -1;
                // The same inside, before, after test is repeated for in-site links, using the
                // position reached after the placeholder check.
                jumpBack = false;
                // localXMLinks is rebuilt to hold only the in-site links that survive the cut.
                commentModel.localXMLinks.clear();
                List<HighlightSpanInfo> infos = new ArrayList<>();
                if (highlightSpanReplaceInfo != null && !ToolUtil.isEmptyCollects(highlightSpanReplaceInfo.totalHighlightSpanInfos)) {
                    for (HighlightSpanInfo h : highlightSpanReplaceInfo.totalHighlightSpanInfos) {
                        //判断截取位置关系：内 前 后
                        if (lookALLStart >= h.textStartIndex && lookALLStart < h.linkEndIndex) {
                            // A cut that falls between an in-site link's text start and its
                            // linkEndIndex moves to the text start, so the link is dropped whole.
                            finalIdex = h.textStartIndex;
                            jumpBack = true;
                            break;
                        } else if (lookALLStart < h.textStartIndex) {
                            break;
                        }
                        // Links entirely before the cut are kept for re-highlighting and listed on
                        // the model.
                        infos.add(h);
                        commentModel.localXMLinks.add(h.link);
                    }
                }

                if (jumpBack) {
                    //补偿
                    lookALLStart = finalIdex;
                }

                // Joining the subsequence with a String yields plain text, so the link, topic,
                // time and pin spans set earlier are lost; that is why each is set again on
                // spaceSpan below.
                CharSequence subSequence = spannableString.subSequence(0, lookALLStart);
                SpannableString spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + endStr));

                //加上链接补偿图标
                if (pairs.size() > 0) {
                    // Link icons and clicks are restored only for the placeholders recorded in
                    // pairs, all of which lie before the cut.
                    StaticLayoutUtil.convertCommentLinkClickActionForLimit(spaceSpan, normalLinkList, pairs, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
                }

                //加上站内链接补偿高亮
                if (infos.size() > 0) {
                    StaticLayoutUtil.convertCommentHighlightSpanInfos(spaceSpan, infos, getTrackLinkTagDrawable(), 0xFF4990E2, mStaticLayoutActionCallBack);
                }

                if (onLookAllClick != null) {
                    // Both the 14sp size and the click span cover only the last two characters,
                    // "展开", leaving the dots plain.
                    spaceSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 14)), spaceSpan.length() - (ENDSTR_NEW.equals(endStr) ? 2 : endStr.length()), spaceSpan.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //插入点击查看全部
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            commentModel.lookAlled = true;
                            onLookAllClick.onReady();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(keywordColor);
                            ds.setUnderlineText(false);
                        }
                    };
                    // Clicking sets lookAlled on the model before calling back, so the caller can
                    // rebuild the comment untruncated.
                    spaceSpan.setSpan(clickableSpan, spaceSpan.length() - (ENDSTR_NEW.equals(endStr) ? 2 : endStr.length()), spaceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //置顶icon
                if (isTop) {
                    // The cut never removes the first two characters in practice only if the last
                    // allowed line ends past them; the icon is set on 0 to 2 of the new text.
                    replaceTopIcon(spaceSpan);
                }

                //点击时间响应
                if (showTime && commentModel.startTime > 0) {
                    // The stamp is recomputed from startTime and placed at the same offset as
                    // before, after any "置顶".
                    decorateCommentTime(TimeHelper.toTime(((double) commentModel.startTime) / 1000.0), spaceSpan, commentModel, isTop ? 2 : 0, mTimeColor);
                }

                //修饰讨论
                index = isTop ? 2 : 0;
                if (isTopic2) {
                    if (showTime) {
                        if (!TextUtils.isEmpty(timeStamp)) {
                            index += (timeStamp.length() + 1);
                        }
                    }
                    decorateTalkTitle(richNode, spaceSpan, index, commentModel);
                }

                // The new layout decides whether another pass is needed; firstSpan false stops
                // later passes from resetting the cut.
                staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                firstSpan = false;
            }
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }



    /**
     * 获取限制行数的评论布局，超出时在末尾另起一行显示"展开"
     *
     * @param commentModel   评论
     * @param isTopic        使用讨论功能
     * @param onLookAllClick 点击全部详细回调
     * @param widthInPx      布局宽度，-1为使用硬编码宽度
     */
    public StaticLayout getLimitLayoutNew(final CommentModel commentModel, final IHandleOk onLookAllClick, int widthInPx, final int maxLines, TextPaint textPaint, boolean showTime, boolean isTopic, int keywordColor) {
        // Like getLimitLayout, but the suffix is "..." and, when onLookAllClick is given, a
        // separate "\n展开" line is appended after the loop, so the result can be one line taller
        // than maxLines. Time points inside the text are made clickable when a topic is requested
        // but missing.
        if (commentModel == null) return null;
        commentModel.resetContentLocalFlags();
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        final String content = commentModel.content;
        boolean isTop = commentModel.isTop;
        String timeStamp = "";

        StringBuilder builder = new StringBuilder(content == null ? "" : content);
        CommentRichContentModel richNode = null;
        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && !TextUtils.isEmpty(commentModel.content) && isPicContent(commentModel.content)) {
            // Only the model's content is cleared here; the builder was filled from the earlier
            // value before this check.
            commentModel.content = "";
        }
        if (isTopic) {
            richNode = commentModel.getRichContentNode();
            if (richNode != null) {
                builder.insert(0, TALK_TAG_TEXT + " " + richNode.getTitle() + " ");
            }
        }
        if (showTime && commentModel.startTime > 0) {
            //显示时间的前缀
            timeStamp = TimeHelper.toTime(((double) commentModel.startTime) / 1000.0);
            builder.insert(0, timeStamp + " ");
        }

        //置顶
        if (isTop) {
            builder.insert(0, "置顶");
        }

        String resultStr = builder.toString();
        HighlightSpanReplaceInfo highlightSpanReplaceInfo = null;
        if (!ToolUtil.isEmptyCollects(commentModel.recUrlInfoList)) {
            highlightSpanReplaceInfo = HighlightSpanUtil.replaceStringByHighlightSpans(resultStr, commentModel.recUrlInfoList);
            resultStr = highlightSpanReplaceInfo.resultStr;
        }

        //换类型 并添加链接图标
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(resultStr);

        //替换掉普通链接
        String replaceStr = resultStr.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //需要手动调整一下站内链接的对应位置

        if (highlightSpanReplaceInfo != null && !ToolUtil.isEmptyCollects(highlightSpanReplaceInfo.totalHighlightSpanInfos) && !ToolUtil.isEmptyCollects(normalLinkList)) {
            List<HighlightSpanInfo> tmpInfoList = new ArrayList<>(normalLinkList);
            tmpInfoList.addAll(highlightSpanReplaceInfo.totalHighlightSpanInfos);
            Collections.sort(tmpInfoList, (o1, o2) -> o1.textStartIndex - o2.textStartIndex);
            int gap = 0;
            highlightSpanReplaceInfo.totalHighlightSpanInfos.clear();
            for (HighlightSpanInfo h : tmpInfoList) {
                //普通链接，计算长度差
                if (h.type == 0) {
                    gap += h.text.length() - h.link.length();
                } else {
                    //站内链接，需要调整
                    h.textStartIndex += gap;
                    h.textEndIndex += gap;
                    highlightSpanReplaceInfo.totalHighlightSpanInfos.add(h);
                }
            }
        }

        SpannableString spannableString = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(replaceStr));

        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spannableString, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            commentModel.localCheckLinks.addAll(commentModel.convertToLinks(normalLinkList));
        }
        //站内链接
        if (highlightSpanReplaceInfo != null) {
            Drawable drawable = getTrackLinkTagDrawable();
            // -1 selects a fixed blue-tinted highlight color here, while the expand label below
            // falls back to DEFAULT_KEY_WORD_COLOR.
            int mKeyWordColor = keywordColor == -1 ? 0xFF4990E2 : keywordColor;
            drawable.setColorFilter(new PorterDuffColorFilter(mKeyWordColor, PorterDuff.Mode.SRC_IN));
            StaticLayoutUtil.convertCommentHighlightSpanInfos(spannableString, highlightSpanReplaceInfo.totalHighlightSpanInfos, drawable, mKeyWordColor, mStaticLayoutActionCallBack);
            commentModel.localXMLinks.addAll(commentModel.convertToLinks(highlightSpanReplaceInfo.totalHighlightSpanInfos));
        }

        //置顶icon
        if (isTop) {
            replaceTopIcon(spannableString);
        }

        if (showTime && !TextUtils.isEmpty(timeStamp)) {
            //点击时间响应
            decorateCommentTime(timeStamp, spannableString, commentModel, isTop ? 2 : 0, mTimeColor);
            if (mStaticLayoutActionCallBack != null) {
                mStaticLayoutActionCallBack.onShowTimeView(commentModel);
            }
        }

        //修饰讨论
        int index = isTop ? 2 : 0;
        // richNode is non-null only when isTopic was set and the model has a rich content node, so
        // it alone decides whether a topic tag exists.
        if (richNode != null) {
            if (showTime) {
                if (!TextUtils.isEmpty(timeStamp)) {
                    index += (timeStamp.length() + 1);
                }
            }
            decorateTalkTitle(richNode, spannableString, index, commentModel);
        }

        StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);

        SpannableString finalSpanString = null;
        // finalSpanString keeps the last truncated text so the expand line can be appended after
        // the loop.
        if (staticLayout.getLineCount() > maxLines) {
            int lookALLStart = 0;
            boolean firstSpan = true;
            String endStr = null;
            //带"..."时逐步前移截断位置，直到不超过限制行数
            while (staticLayout.getLineCount() > maxLines && (firstSpan || ENDSTR2.equals(endStr))) {
                // The first pass takes the end of the last allowed line; later passes move back
                // from the previous cut.
                if (firstSpan) {
                    lookALLStart = staticLayout.getLineEnd(maxLines - 1);
                }
                endStr = "......";
                // With a callback the suffix is "..." and the loop may repeat; without one it is
                // "......" and exactly one pass is made.
                if (onLookAllClick != null) {
                    commentModel.localLookAllState = 2;
                    endStr = ENDSTR2;
                }

                // "..." moves the cut back one character per pass, "......" six in its single
                // pass.
                int length = ENDSTR2.equals(endStr) ? 1 : endStr.length();
                lookALLStart = adjustEmotion(replaceStr, lookALLStart - length);
                //避免出现出现"此查看链接"分割
                List<Pair<Integer, Integer>> pairs = new ArrayList<>();
                if (!ToolUtil.isEmptyCollects(normalLinkList)) {
                    Pattern pattern = Pattern.compile(" #%查看链接");
                    Matcher matcher = pattern.matcher(replaceStr);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // A cut inside a placeholder moves to its start; placeholders fully before
                        // the cut are kept in pairs for their link icons.
                        if (lookALLStart >= start && lookALLStart < end) {
                            lookALLStart = start;
                            break;
                        } else if (lookALLStart < start) {
                            break;
                        }
                        pairs.add(new Pair<>(start, end));
                    }
                }

                //避免出现站内链接分割
                commentModel.localXMLinks.clear();
                List<HighlightSpanInfo> infos = new ArrayList<>();
                if (highlightSpanReplaceInfo != null && !ToolUtil.isEmptyCollects(highlightSpanReplaceInfo.totalHighlightSpanInfos)) {
                    // In-site links are tested in the same way: a cut inside a link moves to its
                    // text start, a link after the cut ends the scan, and each earlier link is
                    // re-highlighted and listed in localXMLinks.
                    for (HighlightSpanInfo h : highlightSpanReplaceInfo.totalHighlightSpanInfos) {
                        //判断截取位置关系：内 前 后
                        if (lookALLStart >= h.textStartIndex && lookALLStart < h.linkEndIndex) {
                            lookALLStart = h.textStartIndex;
                            break;
                        } else if (lookALLStart < h.textStartIndex) {
                            break;
                        }
                        infos.add(h);
                        commentModel.localXMLinks.add(h.link);
                    }
                }

                // The plain-text join drops all earlier spans, so links, highlights, pin icon,
                // time and topic are set again on spaceSpan.
                CharSequence subSequence = spannableString.subSequence(0, lookALLStart);
                SpannableString spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + endStr));
                //加上链接补偿图标
                if (pairs.size() > 0) {
                    StaticLayoutUtil.convertCommentLinkClickActionForLimit(spaceSpan, normalLinkList, pairs, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
                }
                //加上站内链接补偿高亮
                if (infos.size() > 0) {
                    Drawable drawable = getTrackLinkTagDrawable();
                    int mKeyWordColor = keywordColor == -1 ? 0xFF4990E2 : keywordColor;
                    drawable.setColorFilter(new PorterDuffColorFilter(mKeyWordColor, PorterDuff.Mode.SRC_IN));

                    StaticLayoutUtil.convertCommentHighlightSpanInfos(spaceSpan, infos, drawable, mKeyWordColor, mStaticLayoutActionCallBack);
                }

                //置顶icon
                if (isTop) {
                    replaceTopIcon(spaceSpan);
                }

                //点击时间响应
                if (showTime && commentModel.startTime > 0) {
                    decorateCommentTime(TimeHelper.toTime(((double) commentModel.startTime) / 1000.0), spaceSpan, commentModel, isTop ? 2 : 0, mTimeColor);
                }

                //修饰讨论
                index = isTop ? 2 : 0;
                if (richNode != null) {
                    if (showTime) {
                        if (!TextUtils.isEmpty(timeStamp)) {
                            index += (timeStamp.length() + 1);
                        }
                    }
                    decorateTalkTitle(richNode, spaceSpan, index, commentModel);
                }

                firstSpan = false;

                // Time points in the text are formatted on the truncated text as well, matching
                // the untruncated branch below.
                if (richNode == null && isTopic) {
                    spaceSpan = formatTextWithTimeSpannableString(spaceSpan, mTimeColor, commentModel);
                }

                // Kept outside the loop so the expand line is appended to the text of the last,
                // fitting pass.
                finalSpanString = spaceSpan;
                staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
            }
        } else {
            // Text that fits is laid out whole, with time points formatted when a topic was asked
            // for but is missing.
            spannableString = (richNode == null && isTopic) ? formatTextWithTimeSpannableString(spannableString, mTimeColor, commentModel) : spannableString;
            staticLayout = new StaticLayout(spannableString, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        }

        // localLookAllState becomes 2 in the loop only when onLookAllClick is non-null, so without
        // a callback no expand line is added.
        if (commentModel.localLookAllState == 2 && finalSpanString != null) {
            SpannableStringBuilder replaceSpan = new SpannableStringBuilder(finalSpanString);
            replaceSpan.append("\n" + "展开");
            // length - 3 is the index of the appended newline, so the 12sp size and the click span
            // cover "\n展开".
            int lookALLStart = replaceSpan.length() - 3;
            replaceSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), lookALLStart, replaceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Clicking marks the model as fully shown before calling back, so the next
                    // build can skip truncation.
                    commentModel.lookAlled = true;
                    if (onLookAllClick != null) {
                        onLookAllClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(keywordColor == -1 ? DEFAULT_KEY_WORD_COLOR : keywordColor);
                    ds.setUnderlineText(false);
                }
            };
            replaceSpan.setSpan(clickableSpan, lookALLStart, replaceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            staticLayout = new StaticLayout(replaceSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * Created on first use with intrinsic bounds and cached; every layout that receives it shares
     * this instance.
     */
    private Drawable getNormalLinkTagDrawable() {
        if (mNormalLinkTagDrawable == null) {
            mNormalLinkTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_ic_scrip_item_link);
            mNormalLinkTagDrawable.setBounds(0, 0, mNormalLinkTagDrawable.getIntrinsicWidth(), mNormalLinkTagDrawable.getIntrinsicHeight());
        }
        return mNormalLinkTagDrawable;
    }

    /**
     * Cached like the normal link drawable; the builders that set a color filter on it change it
     * for every holder.
     */
    private Drawable getTrackLinkTagDrawable() {
        if (mTrackLinkTagDrawable == null) {
            mTrackLinkTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_ic_comment_input_link_blue_tag_new);
            mTrackLinkTagDrawable.setBounds(0, 0, mTrackLinkTagDrawable.getIntrinsicWidth(), mTrackLinkTagDrawable.getIntrinsicHeight());
        }
        return mTrackLinkTagDrawable;
    }

    /**
     * Replaces the first two characters with the top icon, so callers must have "置顶" at index 0 of
     * the spanned text. mutate gives each call its own drawable state, so a tint here does not
     * change other drawables loaded from the same resource.
     */
    private void replaceTopIcon(Spannable spannableString) {
        Context context = getContext();
        // With no context there is no icon and the "置顶" text stays visible.
        if (context == null) {
            return;
        }

        if (mUseYPlayPageColor) {
            Drawable drawable = ContextCompat.getDrawable(context, TOP_TAG_ICON_Y);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableString.setSpan(new BaselineAlignImageSpan(drawable, BaseUtil.dp2px(ToolUtil.getCtx(), 2)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, TOP_TAG_ICON);
            if (drawable != null) {
                drawable = drawable.mutate();
                if (mTopTagIconColor != Color.TRANSPARENT) {
                    // Only a non-transparent color tints the icon; the default leaves the resource
                    // colors.
                    drawable.setTintList(ColorStateList.valueOf(mTopTagIconColor));
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableString.setSpan(new BaselineAlignImageSpan(drawable, BaseUtil.dp2px(ToolUtil.getCtx(), 2)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 修饰讨论标题
     */
    private void decorateTalkTitle(final CommentRichContentModel richContentModel, Spannable spaceSpan, int index, final CommentModel commentModel) {
        // Marks a topic in text laid out as "讨论", space, title, starting at index: the icon covers
        // the two tag characters and the click span covers the space and title. Nothing is set
        // when the topic, its title or the comment is missing.
        if (richContentModel != null && !TextUtils.isEmpty(richContentModel.getTitle()) && commentModel != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), richContentModel.getRichContentLogoBlue());
            if (drawable != null) {
                drawable = drawable.mutate();
                // Transparent means no custom color, so a fixed fallback color tints the icon; the
                // same rule colors the title in updateDrawState.
                drawable.setTintList(ColorStateList.valueOf(mCustomTalkTagColor == Color.TRANSPARENT ? 0xFF8D8AE1 : mCustomTalkTagColor));
                // Bounds use the scaled intrinsic size; a 0.8 ratio on a 40x30 icon gives 32x24.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * mCustomTalkTagSizeRatio), (int) (drawable.getIntrinsicHeight() * mCustomTalkTagSizeRatio));
                // When the drawable cannot be loaded the tag text stays visible but the title is
                // still clickable.
                spaceSpan.setSpan(new BaselineAlignImageSpan(drawable), index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (mStaticLayoutActionCallBack != null) {
                        // The callback runs before the status check, so it is told about clicks on
                        // topics whose status is 0 too.
                        mStaticLayoutActionCallBack.onClickRichNode(richContentModel, commentModel);
                    }

                    // Status 0 shows a failure toast and ends the click.
                    if (richContentModel.getStatus() == 0) {
                        CustomToast.showFailToast("该话题已失效");
                        return;
                    }

                    if (!(BaseApplication.getTopActivity() instanceof MainActivity)) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mCustomTalkTagColor == Color.TRANSPARENT ? 0xFF8D8AE1 : mCustomTalkTagColor);
                }
            };
            // With index 8 and a 4-character title the click span covers 10 to 15: the separating
            // space plus the title.
            spaceSpan.setSpan(clickableSpan, index + 2, index + 2 + 1 + richContentModel.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Handles a click on a time point given in milliseconds: tells the callback, then seeks the
     * player only when the commented track is the current one and the time is both allowed and
     * within its duration.
     */
    private void clickTime(final CommentModel commentModel, final long startTimeNew, final String commentTime, final int timeColor, View widget) {
        if (mStaticLayoutActionCallBack != null) {
            // These model fields carry the clicked time, its text and its color to the callback,
            // and are written only when a callback exists.
            commentModel.timeColor = timeColor;
            commentModel.commentTimeStr = commentTime;
            commentModel.startTimeNew = startTimeNew;

            mStaticLayoutActionCallBack.onClickTimeView(commentModel);
        }

        // Player state is read through the shared XmPlayerManager for the current context.
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(getContext());
        PlayableModel currSound = xmPlayerManager.getCurrSound();

        if (currSound != null && currSound instanceof Track) {
            Track track = (Track) currSound;
            boolean payTrack = track.isPayTrack();
            boolean authorized = track.isAuthorized();
            // A paid track the user is not authorized for can only seek inside the sample.
            if (payTrack && !authorized) {
                //无权使用该声音资源，需要判断是否超过了试听时长
                int sampleDuration = track.getSampleDuration() * 1000;  //试听的时长限制
                // The sample length is in seconds and converted to ms; a value of 0 or less means
                // no sample limit is enforced, while 30 makes any click past 30000 ms show a
                // purchase toast.
                if (sampleDuration > 0) {
                    if (startTimeNew > sampleDuration) {
                        CustomToast.showToast("购买专辑，马上收听精彩内容");
                        return;
                    }
                }
            }
        }

        //超过总时长
        if (xmPlayerManager.getDuration() < startTimeNew) {
            // The player duration is compared directly with the millisecond target; a later point
            // shows a toast and does not seek.
            CustomToast.showToast("时点超过声音总时长，请切换评论播放");
            return;
        }


        // Seeking happens only when the current sound's data id equals the comment's trackId;
        // otherwise the click just notifies the callback.
        if (currSound != null && currSound.getDataId() == commentModel.trackId) {
            xmPlayerManager.seekTo((int) startTimeNew);
            // A paused player is started after the seek.
            if (!xmPlayerManager.isPlaying()) {
                PlayTools.play(getContext());
            }
        }
    }

    /**
     * Finds every time point in the text, makes each clickable so it seeks the player, then puts
     * it on its own line with a trailing space. Returns a new SpannableString; the argument keeps
     * its text.
     */
    private SpannableString formatTextWithTimeSpannableString(SpannableString spannableString, final int color, final CommentModel commentModel) {
        Pattern pattern = Pattern.compile(durationPattern);
        Matcher matcher = pattern.matcher(spannableString);
        final List<Integer> starts = new ArrayList<>();
        final List<Integer> ends = new ArrayList<>();
        // Matching runs over the original text while spans go onto this copy; the indices agree
        // because no character is inserted until matching ends.
        SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString);
        try {
            boolean firstTime = true;
            while (matcher.find()) {

                int start = matcher.start();
                int end = matcher.end();

                starts.add(matcher.start());
                ends.add(matcher.end());
                final String timeStr = matcher.group();
                // Each match is converted once here and captured by its click span, so the click
                // seeks to the written time, not to the model's startTime.
                final long milliseconds = TimeHelper.convertToMilliseconds(timeStr);


                // The first time point found is stored on the model.
                if (firstTime) {
                    commentModel.startTimeOnMultiTimeGroup = milliseconds;
                    firstTime = false;
                }
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        clickTime(commentModel, milliseconds, timeStr, color, view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            // Insertions go from the last match backwards so the recorded positions of earlier
            // matches stay valid; inserting at a later index never moves an earlier one.
            for (int i = starts.size() - 1; i >= 0; i--) {
                int start = starts.get(i);
                int end = ends.get(i);

                // A match at index 0 gets no leading newline, and neither does any match in a
                // pinned comment or one already preceded by a newline.
                if (start != 0) {
                    if (!commentModel.isTop) {
                        //换行
                        if (ssb.charAt(start - 1) != '\n') {
                            // Example: "see 01:20 here" has a match at 4 to 9; the newline at 4
                            // moves it to 5 to 10, and the space at 10 gives "see \n01:20  here",
                            // the click span shifting with the text.
                            ssb.insert(start, "\n");
                            end++;
                        }
                    }
                }

                // After a newline is inserted the match has moved right by one and end moves with
                // it, so end is just after the time. An exception, e.g. an index past the end, is
                // caught below and ends the remaining insertions.
                ssb.insert(end, " ");
            }
        } catch (Exception e) {
            // Any exception ends the remaining insertions; the work already done is kept and the
            // text is returned.
            e.printStackTrace();
        }

        // A fresh SpannableString copied from the builder, carrying over its spans.
        return new SpannableString(ssb);
    }

    /**
     * Same time-point handling as formatTextWithTimeSpannableString, but done in place on the
     * given builder, which is also the return value.
     */
    private SpannableStringBuilder formatTextWithTime(SpannableStringBuilder spannableString, final int color, final CommentModel commentModel) {
        Pattern pattern = Pattern.compile(durationPattern);
        // Matching runs over the builder itself; this works because setSpan inside the loop
        // changes no characters, and insertions happen only after all matches are collected.
        Matcher matcher = pattern.matcher(spannableString);
        final List<Integer> starts = new ArrayList<>();
        final List<Integer> ends = new ArrayList<>();
        try {
            boolean firstTime = true;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                starts.add(matcher.start());
                ends.add(matcher.end());
                final String timeStr = matcher.group();
                final long milliseconds = TimeHelper.convertToMilliseconds(timeStr);


                if (firstTime) {
                    commentModel.startTimeOnMultiTimeGroup = milliseconds;
                    firstTime = false;
                }

                // Each span captures its own time in milliseconds and the text it came from, so
                // clicks seek to the time written at that spot.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        clickTime(commentModel, milliseconds, timeStr, color, view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }

            // Backward order keeps the recorded indices of earlier matches valid while text is
            // inserted after them.
            for (int i = starts.size() - 1; i >= 0; i--) {
                int start = starts.get(i);
                int end = ends.get(i);

                if (start != 0) {
                    if (!commentModel.isTop) {
                        //换行

                        if (spannableString.charAt(start - 1) != '\n') {
                            // end moves with the inserted newline so the following space still
                            // lands right after the time.
                            spannableString.insert(start, "\n");
                            end++;
                        }
                    }
                }
                spannableString.insert(end, " ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableString;
    }


    /**
     * 处理时间
     */
    private void decorateCommentTime(final String commentTime, Spannable s, final CommentModel model, int start, final int color) {
        // A null or empty stamp sets no span.
        if (TextUtils.isEmpty(commentTime)) {
            return;
        }
        // The span covers the stamp's own length from start; pinned with "01:05" it covers 2 to 7.
        int end = commentTime.length() + start;
        try {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The click uses the model's startTime; the text only sets the span length and
                    // is passed on as the shown label.
                    clickTime(model, model.startTime, commentTime, color, widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            };

            // A range past the end of the text throws here and is caught, leaving the stamp
            // without a click span.
            s.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整截断位置，避免截断表情
     */
    private int adjustEmotion(String contentStr, int lookALLStart) {
        // Moves a cut back so a four-character code like "[ab]" is not split: with the code at 10
        // to 13, a cut at 11, 12 or 13 returns 10, the '[' position, so the kept text ends just
        // before the code. Other positions return the input; a checked index out of range throws
        // inside the try and also returns the input.
        try {
            if (!TextUtils.isEmpty(contentStr)) {
                // A cut on the closing bracket steps back over the whole code, three characters.
                if (contentStr.charAt(lookALLStart) == ']')
                    return lookALLStart - 3;

                if (contentStr.charAt(lookALLStart - 1) == '[' && contentStr.charAt(lookALLStart + 2) == ']')
                    return lookALLStart - 1;

                if (contentStr.charAt(lookALLStart - 2) == '[' && contentStr.charAt(lookALLStart + 1) == ']')
                    return lookALLStart - 2;
            }
        } catch (Exception e) {
            // Near either end of the string these lookups can go out of range; the catch makes
            // that case keep the cut as given.
            e.printStackTrace();
        }

        return lookALLStart;
    }

    /**
     * Starts from the light or dark default paint and replaces it for a few display types; any
     * type other than those shown keeps the default.
     */
    private TextPaint getQuoteCommentTextPaint(int displayType, CommentModel commentModel) {
        TextPaint textPaint;
        if (BaseFragmentActivity.sIsDarkMode) {
            textPaint = StaticLayoutUtil.getDarkDefaultTextPaint();
        } else {
            textPaint = StaticLayoutUtil.getLightDefaultTextPaint();
        }
        // For the normal type only dubbing comments switch to the gray paint.
        if (displayType == DISPLAY_TYPE_NORMAL) {
            if (commentModel.isFromDubbing) {
                textPaint = StaticLayoutUtil.getGrayTextPaint();
            }
        } else if (displayType == DISPLAY_TYPE_WHITE_12) {
            textPaint = StaticLayoutUtil.getWhite12Paint();
        } else if (displayType == DISPLAY_TYPE_WHITE_14) {
            textPaint = StaticLayoutUtil.getWhite14Paint();
        }

        return textPaint;
    }

    /**
     * 获取引用评论布局
     */
    public StaticLayout getQuoteCommentLayout(CommentModel commentModel, CommentModel parentCommentModel, final IHandleOk onPlackClick, final IHandleOk onPlackHolderClick, int displayType) {
        // The paint comes from the parent comment's display settings, and links and names both use
        // DEFAULT_KEY_WORD_COLOR.
        TextPaint commentTextPaint = getQuoteCommentTextPaint(displayType, parentCommentModel);
        return getQuoteCommentLayoutNew(commentModel, parentCommentModel, onPlackClick, onPlackHolderClick, commentTextPaint, DEFAULT_KEY_WORD_COLOR, DEFAULT_KEY_WORD_COLOR);
    }


    /**
     * 获取引用评论布局
     */
    public StaticLayout getQuoteCommentLayoutNew(CommentModel commentModel, CommentModel parentCommentModel, final IHandleOk onPlackClick,
                                                 final IHandleOk onPlackHolderClick,
                                                 TextPaint textPaint,
                                                 int keyWordColor,
                                                 final int userNameColor) {
        // Lays out a reply as nickname, optional " 主播" tag, optional " 回复 " and target name, " ：",
        // content and optional " 查看图片", limited to DEFAULT_MAX_LINES with a "..展开" suffix unless
        // lookAlled. Both models must be non-null, and the model's content may be replaced for
        // voice and picture comments.
        StringBuilder sb = new StringBuilder();
        Context context = getContext();
        String nickName = "";

        //语音评论，当语音地址不为空时替换内容
        if (!TextUtils.isEmpty(commentModel.voiceUrl)) {
            // A voice comment's text is replaced by a fixed label on the model itself, so later
            // builds and other readers see the label.
            commentModel.content = "[这是一条声音评论]";
        }

        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && !TextUtils.isEmpty(commentModel.content) && isPicContent(commentModel.content)) {
            // This runs after the voice replacement, so a voice comment's label is never cleared
            // here.
            commentModel.content = "";
        }

        int anchorNameStart = -1;
        int quoteNameStart = -1;
        // A reply whose parentId is the thread starter's id is a direct reply and shows no target
        // name.
        boolean isParent = commentModel.parentId == parentCommentModel.id;
        String quoteName = "";
        boolean isAnchor = false;

        //判断评论是否为主播评论
        if (commentModel.uid == commentModel.trackUid) {
            // A commenter whose uid equals the track's uid is treated as the anchor; the two "主播"
            // characters after the nickname later carry the anchor icon.
            isAnchor = true;
            //parentId等于楼主的id，不显示回复
            if (isParent) {
                nickName = commentModel.nickname + " 主播";
            } else {
                //非楼主直接回复的，需要显示...回复...
                nickName = commentModel.nickname + " 主播";

                //判断回复的对象为楼主还是楼中楼
                if (commentModel.parentUid == commentModel.uid) {
                    //回复楼主
                    quoteName = " " + commentModel.nickname;
                } else if (!TextUtils.isEmpty(commentModel.pNickName)) {
                    //回复楼中楼
                    quoteName = " " + commentModel.pNickName;
                }
            }
        } else {

            //parentId等于楼主的id，不显示回复
            if (isParent) {
                // Other users replying directly show only the nickname; deeper replies get a
                // trailing space and, when a target name is found, " 回复 " plus that name.
                nickName = commentModel.nickname + "";
            } else {
                //非楼主直接回复的，需要显示...回复...
                nickName = commentModel.nickname + " ";

                //判断回复的对象为楼主还是楼中楼
                if (commentModel.parentUid == commentModel.trackUid) {
                    //回复楼主
                    quoteName = " " + commentModel.pNickName;
                } else if (!TextUtils.isEmpty(commentModel.pNickName)) {
                    //回复楼中楼
                    quoteName = " " + commentModel.pNickName;
                }
            }
        }

        // quoteName, when set, begins with a space, so the reply span from quoteNameStart covers
        // that space and the name.
        boolean hasQuoteName = !TextUtils.isEmpty(quoteName);

        sb.append(nickName);

        //保存主播标签的起始位置
        if (isAnchor) {
            // sb now ends with " 主播", so length minus 2 is the index of its first character; a
            // 4-character nickname gives length 7, start 5, and the name click span later covers 0
            // to 5.
            anchorNameStart = sb.length() - 2;
        }

        if (hasQuoteName) {
            sb.append(" 回复 ");
            // Recorded after " 回复 " is appended, so the span later starts exactly at the target
            // name.
            quoteNameStart = sb.length();
            sb.append(quoteName);
        }

        sb.append(" ：");
        sb.append(commentModel.content);
        //如果该评论包含图片，则在评论后面加上“查看图片”
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && onPlackHolderClick != null) {
            // The label is five characters: its leading space later carries the picture icon, at
            // length - 5 to length - 4, and its last four carry the click span; both offsets
            // assume the label ends the text.
            sb.append(" 查看图片");
        }


        String content = sb.toString();
        //换类型
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(content);
        //替换掉普通链接
        String replaceStr = content.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //获取处理后过的spannableStr
        SpannableString spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(replaceStr));

        // The plain link list was taken from the text before the placeholder rewrite and is placed
        // by StaticLayoutUtil on the rewritten text.
        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            //根据textStartIndex,textEndIndex添加各种处理逻辑
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spaceSpan, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
        }

        //如果该评论包含图片，则添加查看图片的点击事件
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && onPlackHolderClick != null) {
            final int mFinalKeyWordColor = keyWordColor;
            // Tinting the shared picture icon here also changes it in any layout built earlier
            // that shows it.
            DrawableCompat.setTintList(mLookPicDrawable, ColorStateList.valueOf(mFinalKeyWordColor));
            spaceSpan.setSpan(new CenterAlignImageSpan(mLookPicDrawable), spaceSpan.length() - 5, spaceSpan.length() - 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (onPlackHolderClick != null) {
                        onPlackHolderClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mFinalKeyWordColor);
                    ds.setUnderlineText(false);
                }
            };
            spaceSpan.setSpan(clickableSpan, spaceSpan.length() - 4, spaceSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Fills the reply width from the screen when initLayout has not produced a positive one.
        if (mHardCodeWidth2 <= 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        // This first layout only measures the line count; the returned one is rebuilt at the end
        // because spans are still added below.
        StaticLayout staticLayout = new StaticLayout(spaceSpan, textPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        //需要限制回复行数为3行
        int maxLines = DEFAULT_MAX_LINES;
        // A comment with lookAlled set keeps its full text, with no truncation and no collapse
        // label.
        if (staticLayout.getLineCount() > maxLines && !commentModel.lookAlled) {
            //加展开
            int lookALLStart = staticLayout.getLineEnd(maxLines - 1);
            // The cut is four characters before the end of the last allowed line, the length of
            // the suffix appended next.
            CharSequence subSequence = spaceSpan.subSequence(0, lookALLStart - ENDSTR_LENGTH);
            // Joining with a String yields plain text, so the link and picture spans set above are
            // not carried into the truncated text; only the spans added after this point appear in
            // it.
            spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + ENDSTR));

            if (onPlackClick != null) {
                //插入点击查看
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (onPlackClick != null) {
                            commentModel.lookAlled = true;
                            onPlackClick.onReady();
                        }

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(keyWordColor);
                        ds.setUnderlineText(false);
                    }
                };
                // The click span covers the whole four-character suffix, dots included; without
                // onPlackClick the suffix is plain text.
                spaceSpan.setSpan(clickableSpan, spaceSpan.length() - ENDSTR_LENGTH, spaceSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        //设置用户点击事件 注：这里有可能出现昵称 回复 需要截完userName
        if (!TextUtils.isEmpty(nickName)) {
            // The name span is set only when the text, possibly truncated, is at least as long as
            // the name part.
            if (spaceSpan.length() >= nickName.length()) {
                // With the anchor tag the name span stops before "主播", so the tag shows an icon
                // rather than a name link.
                int userEnd = anchorNameStart == -1 ? nickName.length() : anchorNameStart;
                spaceSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mStaticLayoutActionCallBack != null) {
                            mStaticLayoutActionCallBack.onClickSpan(commentModel.uid);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(userNameColor);
                        ds.setUnderlineText(false);
                    }
                }, 0, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (anchorNameStart > -1) {
                    // The anchor icon replaces the two "主播" characters.
                    spaceSpan.setSpan(new CenterAlignImageSpan(mCommentReplyAnchorDrawable), anchorNameStart, anchorNameStart + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        //本条 回复 父条 点击响应
        if (hasQuoteName && quoteNameStart > -1) {
            // Clicking the target name reports parentUid, while the commenter's own name reports
            // uid.
            spaceSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mStaticLayoutActionCallBack != null) {
                        mStaticLayoutActionCallBack.onClickSpan(commentModel.parentUid);
                    }

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(userNameColor);
                    ds.setUnderlineText(false);
                }
            }, quoteNameStart, quoteNameStart + quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (mHardCodeWidth2 < 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        // Final layout built on the text that now carries all name, quote, link and picture spans.
        staticLayout = new StaticLayout(spaceSpan, textPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 播放页回复列表中的引用评论布局
     */
    public StaticLayout getPlayFragmentReplyQuoteCommentLayoutNew(CommentModel commentModel, @Nullable CommentModel parentCommentModel, final IHandleOk onPlackClick,
                                                                  final IHandleOk onPlackHolderClick,
                                                                  TextPaint textPaint,
                                                                  int keyWordColor,
                                                                  final int userNameColor, int widthInPx) {
        // Lays out a play-page reply as optional "回复 name：", content and optional " 查看图片", limited
        // to mCommentReplyMaxLines. When lookAlled is set the full text gets a "收起" line;
        // otherwise it is cut with "..." and gets a "展开" line if onPlackClick exists.
        if (commentModel == null) return null;

        // The link lists and picture flag written below start empty on each build because of this
        // reset.
        commentModel.resetContentLocalFlags();

        StringBuilder sb = new StringBuilder();

        //语音评论，当语音地址不为空时替换内容
        if (!TextUtils.isEmpty(commentModel.voiceUrl)) {
            commentModel.content = "[这是一条声音评论]";
        }

        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(commentModel.pictureUrl) && !TextUtils.isEmpty(commentModel.content) && isPicContent(commentModel.content)) {
            commentModel.content = "";
        }

        String quoteName = "";
        //非直接回复楼主时显示被回复人的昵称
        if (parentCommentModel != null && commentModel.parentId != parentCommentModel.id) {
            // A target name is shown only when a parent is given and this reply is not a direct
            // reply to it.
            quoteName = commentModel.pNickName;
        }

        boolean hasQuoteName = !TextUtils.isEmpty(quoteName);
        int anchorNameStart = -1;

        if (hasQuoteName) {
            sb.append("回复 ");
            // "回复 " is three characters, so the name starts at 3; a 5-character name gives a span
            // of 3 to 8, the "：" excluded.
            anchorNameStart = sb.length();
            sb.append(quoteName).append("：");
        }

        sb.append(commentModel.content);
        //如果该评论包含图片，则在评论后面加上“查看图片”
        if (((!ToolUtil.isEmptyCollects(commentModel.imageUrls)) || (!TextUtils.isEmpty(commentModel.pictureUrl))) && onPlackHolderClick != null) {
            // Either the image list or the single picture URL triggers the label; the flag records
            // on the model that it was shown.
            sb.append(" 查看图片");
            commentModel.localHasCheckPic = true;
        }


        String content = sb.toString();
        //换类型
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(content);
        //替换掉普通链接
        String replaceStr = content.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //获取处理后过的spannableStr
        SpannableStringBuilder spaceSpan = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(replaceStr));

        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            //根据textStartIndex,textEndIndex添加各种处理逻辑
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, spaceSpan, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            commentModel.localCheckLinks.addAll(commentModel.convertToLinks(normalLinkList));
        }

        //如果该评论包含图片，则添加查看图片的点击事件
        if (((!ToolUtil.isEmptyCollects(commentModel.imageUrls)) || (!TextUtils.isEmpty(commentModel.pictureUrl))) && onPlackHolderClick != null) {
            final int mFinalKeyWordColor = keyWordColor;
            DrawableCompat.setTintList(mLookPicDrawable, ColorStateList.valueOf(mFinalKeyWordColor));
            // This builder aligns the picture icon to the baseline, while the other quote builders
            // center it.
            spaceSpan.setSpan(new BaselineAlignImageSpan(mLookPicDrawable), spaceSpan.length() - 5, spaceSpan.length() - 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (onPlackHolderClick != null) {
                        onPlackHolderClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mFinalKeyWordColor);
                    ds.setUnderlineText(false);
                    // Besides color, the label's draw state forces a 12sp text size.
                    ds.setTextSize(BaseUtil.sp2px(ToolUtil.getCtx(), 12));
                }
            };
            spaceSpan.setSpan(clickableSpan, spaceSpan.length() - 4, spaceSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        StaticLayout staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        //限制回复行数
        int maxLines = mCommentReplyMaxLines;
        boolean cutFlag = false;
        // Only overflowing text gets a label; text that fits is returned as is with no label.
        if (staticLayout.getLineCount() > maxLines) {
            if (commentModel.lookAlled) {
                // State 1 marks an expanded reply with a collapse label.
                commentModel.localLookAllState = 1;
                //加收起
                spaceSpan.append("\n" + "收起");
                // length - 3 is the appended newline, so size and click spans cover "\n收起".
                int labelStart = spaceSpan.length() - 3;
                spaceSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), labelStart, spaceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                final int mFinalKeyWordColor = keyWordColor;

                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Clicking clears lookAlled before calling back, so the next build
                        // truncates again.
                        commentModel.lookAlled = false;
                        onPlackClick.onReady();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(mFinalKeyWordColor == -1 ? DEFAULT_KEY_WORD_COLOR : keyWordColor);
                        ds.setUnderlineText(false);

                    }
                };

                spaceSpan.setSpan(clickableSpan2, labelStart, spaceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Signals the final rebuild on spaceSpan, which by then also carries the quote
                // span.
                cutFlag = true;
            } else {
                // State 2 marks a truncated reply.
                commentModel.localLookAllState = 2;
                int lookALLStart = -1;

                SpannableStringBuilder endSpan = null;

                int correctNum = 0;
                // Each pass builds a shorter candidate and lays it out again, until it fits within
                // maxLines.
                while (staticLayout.getLineCount() > maxLines) {
                    if (lookALLStart == -1) {
                        lookALLStart = staticLayout.getLineEnd(maxLines - 1);
                    }
                    // correctNum starts at 0, so the first pass cuts exactly at the end of the
                    // last allowed line and each further pass one character earlier: with a line
                    // end of 90 the tries are 90, 89, 88 and so on.
                    CharSequence subSequence = spaceSpan.subSequence(0, lookALLStart - correctNum++);

                    // The candidate is rebuilt from plain text plus "...", so earlier link and
                    // picture spans are not carried over.
                    endSpan = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(subSequence + ENDSTR2));

                    //本条 回复 父条 点击响应
                    if (hasQuoteName && anchorNameStart > -1) {
                        // The target-name span is set on each candidate because the plain-text
                        // rebuild dropped the one on spaceSpan.
                        endSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (mStaticLayoutActionCallBack != null) {
                                    mStaticLayoutActionCallBack.onClickSpan(commentModel.parentUid);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(userNameColor);
                                ds.setUnderlineText(false);
                            }
                        }, anchorNameStart, anchorNameStart + quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }

                if (endSpan != null && onPlackClick != null) {
                    // The label sits on its own line below the truncated text; without
                    // onPlackClick the reply ends with "..." only.
                    endSpan.append("\n" + "展开");
                    // Size and click spans cover only the two label characters, not the newline.
                    endSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), endSpan.length() - 2, endSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    final int mFinalKeyWordColor = keyWordColor;
                    //插入点击查看
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {

                            if (onPlackClick != null) {
                                commentModel.lookAlled = true;
                                onPlackClick.onReady();
                            }

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(mFinalKeyWordColor == -1 ? DEFAULT_KEY_WORD_COLOR : keyWordColor);
                            ds.setUnderlineText(false);
                        }
                    };

                    // Clicking sets lookAlled, so the next build shows the full text with a
                    // collapse line.
                    endSpan.setSpan(clickableSpan, endSpan.length() - 2, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }
            }
        }

        //本条 回复 父条 点击响应
        if (hasQuoteName && anchorNameStart > -1) {
            // In the truncated case the returned layout holds endSpan, which already got its own
            // copy of this span.
            spaceSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mStaticLayoutActionCallBack != null) {
                        mStaticLayoutActionCallBack.onClickSpan(commentModel.parentUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(userNameColor);
                    ds.setUnderlineText(false);
                }
            }, anchorNameStart, anchorNameStart + quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (cutFlag) {
            // Rebuilt so the appended collapse line is measured in the returned layout.
            staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 获取动态内容布局
     */
    public StaticLayout getFriendsNeighborsFeedContentLayout(final DiscoverFeedModel discoverFeedModel,
                                                             final IHandleOk onLookAllClick, TextPaint textPaint,
                                                             int keyWordColor, int widthInPx) {
        // Lays out feed content with the same expand and collapse scheme as the reply builder,
        // limited to five lines, with feed-specific link handling and no name spans.
        if (discoverFeedModel == null) return null;

        // The link list written to the feed model starts empty on each build because of this
        // reset.
        discoverFeedModel.resetContentLocalFlags();

        StringBuilder sb = new StringBuilder();

        sb.append(discoverFeedModel.content);

        String content = sb.toString();
        //换类型
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(content);
        //替换掉普通链接
        String replaceStr = content.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //获取处理后过的spannableStr
        SpannableStringBuilder ssb = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(replaceStr));


        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            //根据textStartIndex,textEndIndex添加各种处理逻辑
            StaticLayoutUtil.convertFeedContentLinkClickAction(discoverFeedModel, ssb, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            // The feed model collects the plain links shown in this render.
            discoverFeedModel.localCheckLinks.addAll(discoverFeedModel.convertToLinks(normalLinkList));
        }

        StaticLayout staticLayout = new StaticLayout(ssb, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        //需要限制行数为5行
        int maxLines = DEFAULT_MAX_LINES + 2;
        boolean cutFlag = false;
        // The limit is DEFAULT_MAX_LINES + 2, five lines; text within it is returned without any
        // label.
        if (staticLayout.getLineCount() > maxLines) {
            if (discoverFeedModel.lookAlled) {
                discoverFeedModel.localLookAllState = 1;
                //加收起
                ssb.append("\n" + "收起");
                // length - 3 is the appended newline, so the spans cover "\n收起".
                int labelStart = ssb.length() - 3;

                ssb.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), labelStart, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                final int mFinalKeyWordColor = keyWordColor;

                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Clicking clears lookAlled before calling back, so the next build
                        // truncates the feed again.
                        discoverFeedModel.lookAlled = false;
                        onLookAllClick.onReady();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(mFinalKeyWordColor == -1 ? DEFAULT_KEY_WORD_COLOR : keyWordColor);
                        ds.setUnderlineText(false);

                    }
                };

                ssb.setSpan(clickableSpan2, labelStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cutFlag = true;
            } else {
                discoverFeedModel.localLookAllState = 2;
                int lookALLStart = -1;

                SpannableStringBuilder endSpan = null;

                int correctNum = 0;
                // Steps the cut back one character per pass from the end of the fifth line until
                // the text plus "..." fits.
                while (staticLayout.getLineCount() > maxLines) {
                    if (lookALLStart == -1) {
                        lookALLStart = staticLayout.getLineEnd(maxLines - 1);
                    }
                    CharSequence subSequence = ssb.subSequence(0, lookALLStart - correctNum++);

                    endSpan = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(subSequence + ENDSTR2));

                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }

                if (endSpan != null && onLookAllClick != null) {
                    // Without onLookAllClick the feed ends with "..." and no expand line.
                    endSpan.append("\n" + "展开");
                    endSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), endSpan.length() - 2, endSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    final int mFinalKeyWordColor = keyWordColor;
                    //插入点击查看
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {

                            if (onLookAllClick != null) {
                                discoverFeedModel.lookAlled = true;
                                onLookAllClick.onReady();
                            }

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(mFinalKeyWordColor == -1 ? DEFAULT_KEY_WORD_COLOR : keyWordColor);
                            ds.setUnderlineText(false);
                        }
                    };

                    endSpan.setSpan(clickableSpan, endSpan.length() - 2, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }
            }
        }

        if (cutFlag) {
            // Rebuilt so the appended collapse line is part of the measured layout.
            staticLayout = new StaticLayout(ssb, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 获取首条评论内容布局（昵称+内容）
     */
    public StaticLayout getFriendsNeighborsFirstCommentContentLayout(final CommentModel commentModel,
                                                                     final IHandleOk onLookAllClick, TextPaint textPaint,
                                                                     int keyWordColor, int widthInPx) {
        // Lays out "nickname：" followed by a comment's content, with the same expand and collapse
        // scheme and limit as the reply builder; labels use a fixed gray color.
        if (commentModel == null) return null;

        commentModel.resetContentLocalFlags();

        StringBuilder sb = new StringBuilder();

        sb.append(commentModel.content);

        String content = sb.toString();
        //换类型
        List<HighlightSpanInfo> normalLinkList = StaticLayoutUtil.getNormalLinkInfoList(content);
        //替换掉普通链接
        String replaceStr = content.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //获取处理后过的spannableStr
        SpannableStringBuilder ssb = new SpannableStringBuilder("");

        BaseApplication.getMyApplicationContext();

        //先加单独昵称字符串
        String nickName = commentModel.nickname + "：";
        // The nickname prefix is plain text followed by a full-width colon and comes before any
        // content.
        ssb.append(nickName);
        // The prefix color is parsed from a fixed hex string; it is not a click span.
        ssb.setSpan(new ForegroundColorSpan(McColorUtils.parseColor("#131313")), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Emotion and remote image spans are built on the content alone and appended after the
        // prefix.
        ssb.append(TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(replaceStr)));


        // The link list comes from the content string without the prefix, while the spans are
        // placed on ssb.
        if (!ToolUtil.isEmptyCollects(normalLinkList)) {
            //根据textStartIndex,textEndIndex添加各种处理逻辑
            StaticLayoutUtil.convertCommentLinkClickAction(commentModel, ssb, normalLinkList, getNormalLinkTagDrawable(), mStaticLayoutActionCallBack);
            commentModel.localCheckLinks.addAll(commentModel.convertToLinks(normalLinkList));
        }

        StaticLayout staticLayout = new StaticLayout(ssb, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        //限制回复行数
        int maxLines = mCommentReplyMaxLines;
        boolean cutFlag = false;
        // The limit is mCommentReplyMaxLines, which the constructor sets to 3.
        if (staticLayout.getLineCount() > maxLines) {
            if (commentModel.lookAlled) {
                commentModel.localLookAllState = 1;
                //加收起
                ssb.append("\n" + "收起");
                int labelStart = ssb.length() - 3;

                ssb.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), labelStart, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        commentModel.lookAlled = false;
                        onLookAllClick.onReady();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The label color is fixed and does not follow keyWordColor.
                        ds.setColor(0xFFACACAF);
                        ds.setUnderlineText(false);

                    }
                };

                ssb.setSpan(clickableSpan2, labelStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cutFlag = true;
            } else {
                commentModel.localLookAllState = 2;
                int lookALLStart = -1;

                SpannableStringBuilder endSpan = null;

                int correctNum = 0;
                // One character is dropped per pass from the end of the last allowed line until
                // the text plus "..." fits.
                while (staticLayout.getLineCount() > maxLines) {
                    if (lookALLStart == -1) {
                        lookALLStart = staticLayout.getLineEnd(maxLines - 1);
                    }
                    CharSequence subSequence = ssb.subSequence(0, lookALLStart - correctNum++);

                    endSpan = TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(subSequence + ENDSTR2));

                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }

                if (endSpan != null && onLookAllClick != null) {
                    endSpan.append("\n" + "展开");
                    endSpan.setSpan(new AbsoluteSizeSpan(BaseUtil.sp2px(ToolUtil.getCtx(), 12)), endSpan.length() - 2, endSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    //插入点击查看
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {

                            if (onLookAllClick != null) {
                                commentModel.lookAlled = true;
                                onLookAllClick.onReady();
                            }

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(0xFFACACAF);
                            ds.setUnderlineText(false);
                        }
                    };

                    endSpan.setSpan(clickableSpan, endSpan.length() - 2, endSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
                }
            }

            ssb.setSpan(new ForegroundColorSpan(McColorUtils.parseColor("#131313")), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        if (cutFlag) {
            // Rebuilt so the appended collapse line is part of the measured layout.
            staticLayout = new StaticLayout(ssb, textPaint, widthInPx, mAlignment, SPACINGMULT, 0, true);
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * Returns the same "nickname：" plus content text as the first-comment layout, without line
     * limit, link spans or layout; a null model gives null, and the model's local flags are reset.
     */
    public static SpannableStringBuilder getFriendsNeighborsFirstCommentContentStr(final CommentModel commentModel) {
        if (commentModel == null) return null;

        commentModel.resetContentLocalFlags();

        StringBuilder sb = new StringBuilder();

        sb.append(commentModel.content);

        String content = sb.toString();
        StaticLayoutUtil.getNormalLinkInfoList(content);
        //替换掉普通链接
        String replaceStr = content.replaceAll("((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]", " #%查看链接");
        //获取处理后过的spannableStr
        SpannableStringBuilder ssb = new SpannableStringBuilder("");

        BaseApplication.getMyApplicationContext();

        //先加单独昵称字符串
        String nickName = commentModel.nickname + "：";
        ssb.append(nickName);
        ssb.setSpan(new ForegroundColorSpan(McColorUtils.parseColor("#131313")), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Emotion and remote image spans are built on the content alone and appended after the
        // colored nickname prefix.
        ssb.append(TextRemoteImageManager.getSpannedStringBuilder(EmotionUtil.getInstance().convertEmotionText2SpanBuilder(replaceStr)));


        return ssb;
    }

    /**
     * Lays out a quoted parent comment as "回复@", nickname with an anchor marker when the commenter
     * is the track's anchor, "：", content and optional " 查看图片", limited to DEFAULT_MAX_LINES with
     * a "..展开" suffix unless lookAlled.
     */
    public StaticLayout getAnchorParentQuoteCommentLayoutNew(final CommentModel parentCommentModel, final IHandleOk onPlackClick, final IHandleOk onPlackHolderClick, int displayType, int keyWordColor, final int userNameColor) {
        TextPaint commentTextPaint = getQuoteCommentTextPaint(displayType, parentCommentModel);

        StringBuilder sb = new StringBuilder();
        Context context = getContext();

        //语音评论，当语音地址不为空时替换内容
        if (!TextUtils.isEmpty(parentCommentModel.voiceUrl)) {
            // The voice, picture and deleted checks run in this order and each overwrites content,
            // so a deleted comment always shows the deleted text.
            parentCommentModel.content = "[这是一条声音评论]";
        }

        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(parentCommentModel.pictureUrl) && !TextUtils.isEmpty(parentCommentModel.content) && isPicContent(parentCommentModel.content)) {
            parentCommentModel.content = "";
        }

        //被删除评论
        if (parentCommentModel.isDeleted) {
            // Set on the model itself, so every later build of this comment shows the deleted
            // text.
            parentCommentModel.content = "该评论已被删除";
        }

        // 拼接昵称
        String nickName = parentCommentModel.uid == parentCommentModel.trackUid ? (parentCommentModel.nickname + " (主播) ") : parentCommentModel.nickname;

        // The anchor suffix makes nickName non-empty, so only a non-anchor with a null or empty
        // nickname has no name part.
        boolean hasParent = !TextUtils.isEmpty(nickName);

        if (hasParent) {
            sb.append("回复@");
            sb.append(nickName);
        }


        sb.append("：");
        sb.append(parentCommentModel.content);
        //如果该评论包含图片，则在评论后面加上“查看图片”
        if (!parentCommentModel.isDeleted && !TextUtils.isEmpty(parentCommentModel.pictureUrl) && onPlackHolderClick != null) {
            // Deleted comments get no picture label, even when a picture URL exists.
            sb.append(" 查看图片");
        }

        //获取处理后过的spannableStr
        SpannableString spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(sb.toString()));

        //如果该评论包含图片，则添加查看图片的点击事件
        if (!parentCommentModel.isDeleted && !TextUtils.isEmpty(parentCommentModel.pictureUrl) && onPlackHolderClick != null) {
            final int mFinalKeyWordColor = keyWordColor;
            DrawableCompat.setTintList(mLookPicDrawable, ColorStateList.valueOf(mFinalKeyWordColor));
            // The icon sits on the space before the label and the click span on its last four
            // characters, which holds because the label ends the text at this point.
            spaceSpan.setSpan(new CenterAlignImageSpan(mLookPicDrawable), spaceSpan.length() - 5, spaceSpan.length() - 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (onPlackHolderClick != null) {
                        onPlackHolderClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mFinalKeyWordColor);
                    ds.setUnderlineText(false);
                }
            };
            spaceSpan.setSpan(clickableSpan, spaceSpan.length() - 4, spaceSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (mHardCodeWidth2 <= 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        // Measures the untruncated text with the mHardCodeWidth2 width to decide on truncation.
        StaticLayout staticLayout = new StaticLayout(spaceSpan, commentTextPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        //需要限制回复行数为3行
        int maxLines = DEFAULT_MAX_LINES;
        // A parent comment marked lookAlled keeps its full text.
        if (staticLayout.getLineCount() > maxLines && !parentCommentModel.lookAlled) {
            //加展开
            int lookALLStart = staticLayout.getLineEnd(maxLines - 1);
            // Cut four characters before the end of the last allowed line, then "..展开" is
            // appended; the plain-text join drops the picture spans.
            CharSequence subSequence = spaceSpan.subSequence(0, lookALLStart - ENDSTR_LENGTH);
            spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + ENDSTR));

            if (onPlackClick != null) {
                //插入点击查看
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (onPlackClick != null) {
                            parentCommentModel.lookAlled = true;
                            onPlackClick.onReady();
                        }

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(keyWordColor);
                        ds.setUnderlineText(false);
                    }
                };
                spaceSpan.setSpan(clickableSpan, spaceSpan.length() - ENDSTR_LENGTH, spaceSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //设置用户点击事件 注：这里有可能出现昵称 回复 需要截完userName
        if (hasParent) {
            // The name span covers "回复@", the nickname and the colon, nickname length + 4 in all;
            // Math.min keeps it inside text that truncation made shorter.
            int userEnd = Math.min(nickName.length() + 4, spaceSpan.length());
            spaceSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mStaticLayoutActionCallBack != null) {
                        mStaticLayoutActionCallBack.onClickSpan(parentCommentModel.uid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(userNameColor);
                    ds.setUnderlineText(false);
                }
            }, 0, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (mHardCodeWidth2 < 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        staticLayout = new StaticLayout(spaceSpan, commentTextPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 展示主播观点Layout
     *
     * @param trackAnchorComment 主播评论
     * @param quoteName          回复的某某人的名字，可为null
     * @param isTop              是否置顶
     * @param widthInPx          需要的宽度
     * @param textPaint          画笔
     * @param nickNameColor      昵称的颜色
     */
    public StaticLayout getAnchorTrackNormalLayout(final CommentModel trackAnchorComment, String quoteName, boolean isTop, int widthInPx, TextPaint textPaint,
                                                   float spacMult, int nickNameColor) {
        // Lays out an anchor comment without a line limit: optional "回复了@name：" and "置顶" prefixes,
        // emotion spans, top icon and a colored quote range. Only one layout is built; the quote
        // span is set on its text afterwards.
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        SpannableString spaceSpan;
        // A null content becomes an empty string, so the builder always starts from text.
        StringBuilder builder = new StringBuilder(trackAnchorComment.content == null ? "" : trackAnchorComment.content);

        //显示quote
        if (!TextUtils.isEmpty(quoteName)) {
            // Inserted before the pin prefix, so "置顶" ends up first and the quote range is offset
            // by 2 when pinned.
            builder.insert(0, "回复了@" + quoteName + "：");
        }

        //置顶
        if (isTop) {
            builder.insert(0, "置顶");
        }

        String content = builder.toString();
        //获取处理后过的spannableStr
        spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(content));

        //置顶icon
        if (isTop) {
            // The top icon goes on the first two characters of the spanned text, where "置顶" was
            // inserted.
            replaceTopIcon(spaceSpan);
        }


        StaticLayout staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, spacMult, 0, true);
        // The span is set only when the raw content is longer than the name plus 5;
        // decorateSpecialString also requires the spanned text to be longer than the range end.
        if (!TextUtils.isEmpty(quoteName) && trackAnchorComment.content != null && trackAnchorComment.content.length() > quoteName.length() + 5) {
            // Past any "置顶" prefix, 3 to name length + 5 covers "@", the name and "：" of
            // "回复了@name：".
            decorateSpecialString(quoteName, spaceSpan, trackAnchorComment.parentUid, nickNameColor, (isTop ? 2 : 0) + 3, (isTop ? 2 : 0) + quoteName.length() + 5);
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }

    /**
     * 获取主播观点限制行数的Layout
     *
     * @param maxLines           限制观点显示的最大行数
     * @param trackAnchorComment 主播评论
     * @param onLookAllClick     点击展开的回调
     * @param onPlackClick       点击查看图片的回调
     * @param widthInPx          需要的宽度
     * @param textPaint          画笔
     * @param quoteName          回复的某某人的名字，可为null
     * @param showTime           是否显示按时间跳转
     */
    public StaticLayout getAnchorTrackLimitLayout(final CommentModel trackAnchorComment, final IHandleOk onLookAllClick, final IHandleOk onPlackClick, int widthInPx,
                                                  String quoteName, int maxLines,
                                                  float spacMult, TextPaint textPaint, boolean showTime, int nickNameColor, int timeColor) {
        // Lays out an anchor comment limited to maxLines: "置顶", "回复了@name：", time stamp and space,
        // content, and "  查看图片" when onPlackClick exists. On overflow the end is replaced by a
        // suffix chosen by which callbacks are present, and quote and time spans are set again on
        // the new text.
        widthInPx = widthInPx == -1 ? mHardCodeWidth : widthInPx;

        SpannableString spaceSpan;
        StringBuilder builder = new StringBuilder(trackAnchorComment.content == null ? "" : trackAnchorComment.content);

        if (!TextUtils.isEmpty(trackAnchorComment.pictureUrl) && !TextUtils.isEmpty(trackAnchorComment.content) && isPicContent(trackAnchorComment.content)) {
            trackAnchorComment.content = "";
        }

        //查看图片
        if (onPlackClick != null) {
            // Two spaces then the label; when the text fits, its last four characters get the
            // picture click span.
            builder.append("  查看图片");
        }

        //显示时间
        if (showTime && trackAnchorComment.startTime > 0) {
            //显示时间的前缀
            builder.insert(0, TimeHelper.toTime(((double) trackAnchorComment.startTime) / 1000.0) + " ");
        }

        //显示quote
        if (!TextUtils.isEmpty(quoteName)) {
            // Inserted after the time prefix, so the quote precedes the stamp; time spans
            // therefore start at the quote length, name length + 5, plus 2 when pinned.
            builder.insert(0, "回复了@" + quoteName + "：");
        }

        //置顶
        if (trackAnchorComment.isTop) {
            // Added last so it ends up at index 0, where replaceTopIcon puts the icon.
            builder.insert(0, "置顶");
        }

        String content = builder.toString();
        //获取处理后过的spannableStr
        spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(content));

        //置顶icon
        if (trackAnchorComment.isTop) {
            replaceTopIcon(spaceSpan);
        }


        StaticLayout staticLayout = new StaticLayout(spaceSpan, textPaint, widthInPx, mAlignment, spacMult, 0, true);
        //昵称颜色
        if (!TextUtils.isEmpty(quoteName) && builder.length() > quoteName.length() + 5) {
            // The quote range on the full text runs from 3 to name length + 5, covering the text
            // after "回复了" through the colon.
            decorateSpecialString(quoteName, spaceSpan, trackAnchorComment.parentUid, nickNameColor, 3, quoteName.length() + 5);
        }

        //时间跳转颜色
        if (timeColor == -1) {
            // -1 means the time uses the nickname color.
            timeColor = nickNameColor;
        }
        //显示时间
        if (showTime && trackAnchorComment.startTime > 0) {
            // Example: pinned with a 4-character name gives a stamp start of 2 + 9 = 11.
            decorateCommentTime(TimeHelper.toTime(((double) trackAnchorComment.startTime) / 1000.0), spaceSpan, trackAnchorComment, (trackAnchorComment.isTop ? 2 : 0) + (TextUtils.isEmpty(quoteName) ? 0 : quoteName.length() + 5), timeColor);
            if (mStaticLayoutActionCallBack != null) {
                mStaticLayoutActionCallBack.onShowTimeView(trackAnchorComment);
            }
        }

        // A single cut is made, with no retry loop; the suffix length decides how far back it
        // goes.
        if (staticLayout.getLineCount() > maxLines) {
            //一定要够截断查看图片
            int endIndex = staticLayout.getLineEnd(maxLines - 1);
            String endStr = "";
            int endSize = 0;
            if (onPlackClick != null) {
                // "...查看图片" is 7 characters, so the cut moves back 7 and the whole suffix becomes
                // the picture link.
                endStr = "...查看图片";
                endSize = 7;
            } else if (onLookAllClick != null) {
                // Used only without a picture callback; 4 matches the length of "..展开".
                endStr = ENDSTR;
                endSize = 4;
            } else {
                // Without callbacks the suffix is six dots and nothing in it is clickable.
                endStr = "......";
                endSize = 6;
            }

            // Example: the last allowed line ends at 80 with a picture callback, so the cut is 73
            // before the emotion adjustment.
            endIndex = endIndex - endSize;
            //这里需要考虑表情
            endIndex = adjustEmotion(builder.toString(), endIndex);

            // The emotion adjustment was computed on the builder text and the resulting index is
            // used on the spanned text.
            CharSequence subSequence = spaceSpan.subSequence(0, endIndex);
            // The plain-text join drops the quote, time and top icon spans, so each that is needed
            // is set again on endSpan below.
            SpannableString endSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + endStr));

            if (onLookAllClick != null || onPlackClick != null) {
                //插入点击查看
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // The picture callback takes priority; the expand callback runs, and sets
                        // lookAlled, only when there is no picture callback.
                        if (onPlackClick != null) {
                            onPlackClick.onReady();
                        } else {
                            if (onLookAllClick != null) {
                                trackAnchorComment.lookAlled = true;
                                onLookAllClick.onReady();
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(nickNameColor);
                        ds.setUnderlineText(false);
                    }
                };
                // The click span covers the whole suffix of endSize characters, dots included.
                endSpan.setSpan(clickableSpan, endSpan.length() - endSize, endSpan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(quoteName) && builder.length() > 4) {
                // The quote range on the truncated text runs from 3 to name length + 4.
                decorateSpecialString(quoteName, endSpan, trackAnchorComment.uid, nickNameColor, 3, 4 + quoteName.length());
            }

            if (showTime && trackAnchorComment.startTime > 0) {
                //显示时间的前缀
                int start = 0;
                if (trackAnchorComment.isTop) {
                    start = 2;
                }
                if (!TextUtils.isEmpty(quoteName)) {
                    start += quoteName.length() + 5;
                }
                // The stamp offset is recomputed as 2 when pinned plus name length + 5 when a
                // quote exists, matching the prefix order.
                decorateCommentTime(TimeHelper.toTime(((double) trackAnchorComment.startTime) / 1000.0), endSpan, trackAnchorComment, start, timeColor);
            }

            staticLayout = new StaticLayout(endSpan, textPaint, widthInPx, mAlignment, spacMult, 0, true);
        } else {
            //未超出行数时，给"查看图片"添加点击事件
            if (onPlackClick != null) {
                // In text that fits, the picture label is the last four characters, so the click
                // span goes there.
                spaceSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (onPlackClick != null) {
                            onPlackClick.onReady();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(nickNameColor);
                        ds.setUnderlineText(false);
                    }
                }, spaceSpan.length() - 4, spaceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }


    /**
     * Lays out an ancestor comment as nickname, "：" and content, or content alone for an illegal
     * comment, with an optional picture label, cut once with "..." when it exceeds maxLines and
     * lookAlled is not set; no expand label is added.
     */
    public StaticLayout getAnchorTrackAncestorCommentLayout(final CommentModel trackAnchorComment, final IHandleOk onPlackHolderClick, TextPaint commentTextPaint, int maxLines, int keyWordColor, final int userNameColor) {


        StringBuilder sb = new StringBuilder();
        Context context = getContext();
        String nickName = "";

        //语音评论，当语音地址不为空时替换内容
        if (!TextUtils.isEmpty(trackAnchorComment.voiceUrl)) {
            trackAnchorComment.content = "[这是一条声音评论]";
        }

        //处理图片加文字评论，隐藏文字
        if (!TextUtils.isEmpty(trackAnchorComment.pictureUrl) && !TextUtils.isEmpty(trackAnchorComment.content) && isPicContent(trackAnchorComment.content)) {
            trackAnchorComment.content = "";
        }

        // Runs after the voice and picture checks, so a deleted comment always shows the deleted
        // text.
        if (trackAnchorComment.isDeleted) {
            trackAnchorComment.content = "该评论已被删除";
        }

        // 拼接昵称
        if (!trackAnchorComment.isIllegal()) {
            // nickName keeps the raw nickname; the name span below uses its length.
            nickName = trackAnchorComment.nickname;
            if (TextUtils.isEmpty(nickName)) {
                // The fallback name is only text: nickName stays empty, so no name click span is
                // set.
                sb.append("未命名");
            } else {
                sb.append(nickName);
            }
        }

        // An illegal comment shows its content alone, without a name or colon.
        if (trackAnchorComment.isIllegal()) {
            sb.append(trackAnchorComment.content);
        } else {
            //  显示内容
            sb.append("：");
            sb.append(trackAnchorComment.content);
        }
        //如果该评论包含图片，则在评论后面加上“查看图片”
        if (!trackAnchorComment.isIllegal() && !trackAnchorComment.isDeleted && !TextUtils.isEmpty(trackAnchorComment.pictureUrl) && onPlackHolderClick != null) {
            sb.append(" 查看图片");
        }

        //获取处理后过的spannableStr
        SpannableString spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(sb.toString()));

        //如果该评论包含图片，则添加查看图片的点击事件
        if (!trackAnchorComment.isIllegal() && !trackAnchorComment.isDeleted && !TextUtils.isEmpty(trackAnchorComment.pictureUrl) && onPlackHolderClick != null) {
            final int mFinalKeyWordColor = keyWordColor;
            DrawableCompat.setTintList(mLookPicDrawable, ColorStateList.valueOf(mFinalKeyWordColor));
            spaceSpan.setSpan(new CenterAlignImageSpan(mLookPicDrawable), spaceSpan.length() - 5, spaceSpan.length() - 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (onPlackHolderClick != null) {
                        onPlackHolderClick.onReady();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mFinalKeyWordColor);
                    ds.setUnderlineText(false);
                }
            };
            spaceSpan.setSpan(clickableSpan, spaceSpan.length() - 4, spaceSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (mHardCodeWidth2 <= 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        // Measures the untruncated text with the mHardCodeWidth2 width.
        StaticLayout staticLayout = new StaticLayout(spaceSpan, commentTextPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        //限制行数
        if (staticLayout.getLineCount() > maxLines && !trackAnchorComment.lookAlled) {
            // The cut is three characters before the end of the last allowed line, the length of
            // "...", in one pass; the plain-text join drops the picture spans.
            int lookALLStart = staticLayout.getLineEnd(maxLines - 1);
            CharSequence subSequence = spaceSpan.subSequence(0, lookALLStart - ENDSTR2_LENGTH);
            spaceSpan = TextRemoteImageManager.getSpannedString(EmotionUtil.getInstance().convertEmotionText2Span(subSequence + ENDSTR2));
        }

        //设置用户点击事件
        if (!TextUtils.isEmpty(nickName)) {
            // The name span covers the raw nickname from index 0 and reports the commenter's uid.
            spaceSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mStaticLayoutActionCallBack != null) {
                        mStaticLayoutActionCallBack.onClickSpan(trackAnchorComment.uid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(userNameColor);
                    ds.setUnderlineText(false);
                }
            }, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (mHardCodeWidth2 < 0 && context != null) {
            mHardCodeWidth2 = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 100);
        }

        staticLayout = new StaticLayout(spaceSpan, commentTextPaint, mHardCodeWidth2, mAlignment, SPACINGMULT, 0, true);
        staticLayout.draw(mDummyCanvas);
        return staticLayout;
    }


    /**
     * Sets a colored, non-underlined click span on start to end; nothing is set when the text is
     * empty or the spanned text is not longer than end, which avoids an out-of-range setSpan.
     */
    private void decorateSpecialString(final String content, SpannableString spaceSpan, final long uid, final int color, int start, int end) {
        if (!TextUtils.isEmpty(content) && spaceSpan.length() > end) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    boolean isMainActivity = BaseApplication.getTopActivity() instanceof MainActivity;
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };
            spaceSpan.setSpan(clickableSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Stored for use by spans created in later builds; spans already created read this field when
     * clicked, so they see the receiver that is current at click time.
     */
    public void setStaticLayoutActionCallBack(IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        mStaticLayoutActionCallBack = staticLayoutActionCallBack;
    }

    /**
     * Matches only the two exact placeholder texts; any other text, or these with extra spaces,
     * counts as real content.
     */
    private boolean isPicContent(String content) {
        return ("图片评论".equals(content) || "[图片评论]".equals(content));
    }

}
