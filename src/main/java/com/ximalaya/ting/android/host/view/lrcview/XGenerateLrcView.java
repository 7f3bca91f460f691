/*
 * Draws a vertically scrolling list of timed text entries and highlights the entry and sentence
 * that match the playback time, and lets the user scroll, fling, tap to seek and select text by
 * word with drag handles. Text arrives through loadLrc and is parsed on a background AsyncTask,
 * then sorted and laid out by initEntryList at the current width. After that, updateTime maps a
 * time to an entry with a binary search, restyles spans and scrolls either with an animator or at
 * once. Scrolling is a single shared float, mOffset, by which onDraw translates the canvas, while
 * each entry caches its own offset from getOffset, so entry i sits at screen y = mOffset +
 * getOffset(0) - getOffset(i). Entries cannot be laid out until layout has given the view a width,
 * which is why onLayout re-runs initEntryList and re-applies the stored time; taps, selections,
 * scroll direction and the go-back button are reported through OnPlayClickListener.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.IDataProcessor;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.AiDocTextStyleManager;
import com.ximalaya.ting.android.host.model.CorrectRecord;
import com.ximalaya.ting.android.host.model.DocRecommendIndexModel;
import com.ximalaya.ting.android.host.model.DocRecommendModel;
import com.ximalaya.ting.android.host.model.kacha.KachaAIDocModel;
import com.ximalaya.ting.android.host.model.kacha.ShortContentSubtitleModel;
import com.ximalaya.ting.android.host.util.ColorUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.ui.DrawableUtil;
import com.ximalaya.ting.android.host.view.other.VerticalSeekBarReverse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Implements IDataProcessor through getLrcEntryList, unselectedLrc and the getCur... methods,
 * whose int mode argument picks the source: 2 reads the sentence highlighted by playback, 3 reads
 * the text last tapped in a correction area, and any other value reads the current word selection.
 */
public class XGenerateLrcView extends FrameLayout implements IDataProcessor {
    private static final String TAG = "XGenerateLrcView";

    /**
     * Tap behaviours chosen by mClickAction in onSingleTapConfirmed: SELECT marks the tapped entry
     * with a background and reports it, LOCK_SCREEN seeks to the centre entry when the tap hits
     * the timeline band, and SEEK plus both SELECT_BY_WORD modes check correction and
     * recommendation spans under the finger; only the two by-word modes allow long-press selection
     * and handles, and UN_DRAG selects a whole entry whose handles cannot be dragged.
     */
    public static final int CLICK_ACTION_SEEK = 1;
    public static final int CLICK_ACTION_SELECT = 2;
    public static final int CLICK_ACTION_SELECT_BY_WORD = 3;
    public static final int CLICK_ACTION_SELECT_LOCK_SCREEN = 4;
    public static final int CLICK_ACTION_SELECT_BY_WORD_UN_DRAG = 5;
    /**
     * Alpha out of 255 used while the timeline is shown (75 percent); the fade-out animator runs
     * it down to 0, and the time label is drawn at 80 percent of it, so 191 gives a label alpha of
     * 152.
     */
    private static final int DEFAULT_TIMELINE_ALPHA = 191;
    /**
     * Delay after a release or a finished fling before hideTimelineRunnable hides the timeline and
     * scrolls back to the playing entry.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    /**
     * Duration of the snap that adjustCenter uses to centre the entry under the timeline.
     */
    private static final long ADJUST_DURATION = 100L;
    /**
     * Vertical finger travel in pixels between down and up above which onScrolled is reported to
     * the listener.
     */
    private static final int THRESHOLD = 20;

    /**
     * NONE disables the timeline, the snap after release and the delayed hide; RIGHT draws a
     * dashed line with the time label at the right edge; LEFT_RIGHT draws the label at the left, a
     * gradient line, and the playing drawable at the right.
     */
    private static final int TIMELINE_APPEAR_STYLE_NONE = 0;
    private static final int TIMELINE_APPEAR_STYLE_RIGHT = 1;
    private static final int TIMELINE_APPEAR_STYLE_LEFT_RIGHT = 2;

    /**
     * CENTER places the middle of the centre entry on the view's centre line; FIRST_LINE places a
     * point 1.3 single-line heights into the entry there instead.
     */
    private static final int CENTER_LINE_ADJUST_CENTER_STYLE = 0;
    private static final int CENTER_LINE_ADJUST_FIRST_LINE_STYLE = 1;
    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1affffff");
    private static final String AI_DOC_PRODUCT_COPYRIGHT_DEFAULT = "本字幕由远山工作室独家AI技术生成";

    /**
     * Dip sizes converted to pixels once in init, used to lay out the time label outline, the
     * label text position and the timeline end.
     */
    private int mPx28;
    private int mPx26;
    private int mPx20;
    private int mPx18;
    private int mPx8;
    private int mPx13;
    private int mPx3;

    /**
     * Kept in the order produced by Collections.sort in onLrcLoaded; findShowLine's binary search
     * relies on entry times ascending along this list, and each entry caches the offset that
     * getOffset computes for it.
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();
    /**
     * Fills the background of the entry chosen with CLICK_ACTION_SELECT and the per-line word
     * selection paths; init replaces this instance and gives it mSelectedBackgroundColor.
     */
    private Paint mSelectedBackGroundPaint = new Paint();
    /**
     * When true, updateTime only stores the time, and onDraw neither gives any entry the
     * current-line style nor draws the timeline.
     */
    private boolean isStatic = false;
    /**
     * State messages take priority in onDraw in the order error, loading, no text, and each hides
     * the entry list; isLoading starts true, so only the loading message shows until
     * setLoading(false) is called.
     */
    private boolean isError = false;
    private boolean noLrc = false;
    private boolean isLoading = true;
    /**
     * Entry that matches the playback time: drawn with the current size and colour, the target of
     * auto-scroll and of the go-back button, and the reference for showing that button.
     */
    private int mCurrentLine;
    /**
     * Entry that currently carries the highlight span; only updateCurrentTextStyle writes it,
     * after its API check, and mode 2 queries and getCurrentLine read it.
     */
    private int mLastCurrentLine;
    private float mDividerHeight;
    private long mAnimationDuration;
    /**
     * Set together whenever the highlighted range moves inside an entry; start and end always
     * receive the same sentence index, and mode 2 returns them as the start and end origin info
     * index.
     */
    private int mLightStart;
    private int mParagraphStatementStartIndex;
    private int mParagraphStatementEndIndex;
    private int mNormalTextColor;
    private float mNormalTextSize;
    private boolean mIsPlaying;
    private int mPlayingDrawablePadding;
    private boolean mTopFadeOut;
    private boolean mBottomFadeOut;
    /**
     * Vertical translation applied to the entry list. For example, with a margin of 100, entry
     * heights of 50 and a divider of 10, getOffset gives 100, 40 and -20 for the first three
     * entries, and an mOffset of -20 puts entry 2's top at -20 + 100 - (-20) = 100, the margin
     * line.
     */
    private float mOffset;
    private ValueAnimator mAnimator;
    /**
     * isScrolling is true while mAnimator runs and makes smoothScrollTo ignore new requests;
     * isFling is true while mScroller flings; isTouching is true from gesture down until ACTION_UP
     * or ACTION_CANCEL.
     */
    private boolean isScrolling;
    private boolean isFling;
    private boolean isTouching;
    private GestureDetector mGestureDetector;
    /**
     * Master switch for user interaction: without it, drag scrolling, fling, selection handles,
     * long-press selection and the go-back button all stay inactive.
     */
    private boolean mIsAllowLrcEvent = false;
    private boolean mIsAllowLongPress = true;
    /**
     * When true, a mostly horizontal move of more than 70 px hands the gesture back to the parent.
     */
    private boolean mAllowParentInterceptHorizontal = true;
    private Scroller mScroller;
    /**
     * Height of the top and bottom fade bands; the gradient shaders built in init span the initial
     * 20dp.
     */
    private int mFadeMaskHeight;
    private Paint mFadeMaskPaint;
    private Paint mFadeBottomMaskPaint;
    private Paint mFadeMaskPaint2;
    /**
     * When true, entry 0 sits at offset 0 and getCurLineMarginTop returns 0, so the current entry
     * scrolls to the very top instead of the computed margin.
     */
    private boolean mShowCurrentLineFromTop;
    private int mTimelineAppearStyle;
    private int mTimelineTextColor;
    private int mTimelineColor;
    private int mTimeTextColor;
    private Paint.FontMetrics mTimeFontMetrics;
    private int mTimeTextWidth;
    private Drawable mPlayingDrawable;
    private boolean mShouldStartPlayingDrawableAnimation;
    private boolean mCurrentTextBold;
    /**
     * Set on touch down when a timeline style is active; while true, onDraw shows the timeline at
     * full alpha and updateTime does not auto-scroll.
     */
    private boolean isShowTimeline;
    /**
     * Tolerance of 10dp around an entry, the timeline band and the AI tag and tips hit rectangles.
     */
    private int mClickArea;
    private final TextPaint mLrcPaint = new TextPaint();
    private final TextPaint mLrcTitlePaint = new TextPaint();
    private final TextPaint mTimeLinePaint = new TextPaint();
    private final TextPaint mTimeTextPaint = new TextPaint();
    private int mClickAction = CLICK_ACTION_SEEK;
    private int mCurrentTextColor;
    private int mCurrentSentenceTextColor;
    private float mCurrentTextSize;
    /**
     * Touch-down position, used for the scroll-direction report and the horizontal-intercept test
     * in onTouchEvent.
     */
    private float mStartY;
    private float mStartX;
    /**
     * Cached intrinsic width of mPlayingDrawable; 0 means not yet read, and setPlayingDrawable
     * resets it to 0.
     */
    private int mDrawableWidth;
    private int mTextGravity;
    private SeekBar mSeekBar;
    private int mSeekBarId;
    /**
     * Set when a touch down cleared an existing selection, so that the tap which follows does not
     * immediately start a new one in showPopAndSelectCurrentLine.
     */
    private boolean mHasClearSelectOnThisTouch;
    private float mLrcPadding;
    private float mInitLineMarginTop;
    /**
     * Last time passed to updateTime, stored even for static text; onLayout re-applies it and
     * recalibrateOffset uses it to find the highlighted sentence.
     */
    private long mTime;
    /**
     * Alpha of the timeline and time label: DEFAULT_TIMELINE_ALPHA while shown, animated to 0 on
     * hide, and forced to 0 by stopHideTimeLineRunable.
     */
    private int mTimeLineAlpha;
    private ValueAnimator mTimeLineFadeOutAnimator;
    /**
     * Entry tapped under CLICK_ACTION_SELECT; while it is non-null, canScroll blocks programmatic
     * scrolling.
     */
    private LrcEntry mSelectedLrc;
    private TextView mTvGoBackPlayingPositionBtn;
    /**
     * Resource id last set on the built-in go-back button, so that the compound drawable is set
     * only when it changes.
     */
    private int mLastGoBackBtnDrawableResId;
    public OnGoBackPlayPositionBtnShow mOnGoBackPlayPositionBtnShow;
    /**
     * Hit rectangle of the AI tips text; it is emptied on every draw and filled only when the tips
     * are actually drawn, so taps match only visible tips.
     */
    private RectF mAITipsClickArea;

    public HashMap<Integer, Boolean> getDocRecommendExposeSet() {
        return mDocRecommendExposeSet;
    }

    /**
     * The two ends of a word selection; mSelectionPointA with a paragraph index of 0 or more marks
     * a selection as present. Either point may come first in the text, so every reader orders them
     * with compareTo.
     */
    private final SelectionPoint mSelectionPointA = new SelectionPoint();
    private final SelectionPoint mSelectionPointB = new SelectionPoint();
    /**
     * The point that follows the finger on ACTION_MOVE, chosen on touch down by proximity or set
     * to point A by a long-press selection.
     */
    private SelectionPoint mCurDragSelectionPoint;
    /**
     * Paragraph range that received selection paths in the previous updateSelection, so that only
     * paragraphs whose state changes are rebuilt; -1 means none.
     */
    private int mLastSelectionStartParagraphIndex = -1;
    private int mLastSelectionEndParagraphIndex = -1;

    /**
     * Optional title laid out above entry 0; it scrolls with the list and also adds to the top
     * margin computed in getOffset(0).
     */
    private String mSingleTitle;
    private StaticLayout mSingleTitleStaticLayout;
    private StaticLayout mAiTipsStaticLayout;
    private int mAiTipsMarginBottom;
    private String mCopyRightStr;

    private float mLineSpacingAdd;
    private float mLineSpacingMult;
    private OnPlayClickListener mOnPlayClickListener;
    /**
     * Set by a user drag so that time updates stop auto-scrolling; updateTime clears it when the
     * playing entry changes.
     */
    private boolean mDoNotAutoScroll = false;

    /**
     * Height of the last line of the last entry, cached on first successful read and used by the
     * FIRST_LINE centring style.
     */
    private float mSingleLineHeight;
    /**
     * Space kept free below the last entry at the furthest scroll position; recalibrateOffset and
     * getMaxScrollOffset subtract it from the view height.
     */
    private int mLastLineScrollToBottomMaxDistance = 0;
    private float mTitleTextSize;
    private float mTitleDividerHeight;
    private int mCenterLineAdjustStyle;
    private Drawable mSelectionStartDrawable;
    private Drawable mSelectionEndDrawable;
    private Drawable mAiTagDrawable;
    /**
     * Geometry of the AI tag: the padding of its background rectangle and its margins, with a
     * separate top margin when the tag sits before the title.
     */
    private int mAiTagBackgroundBottom;
    private int mAiTagBackgroundRight;
    private int mAiTagTopMargin;
    private int mAiTagLeftMargin;
    private int mAiTagTopMaingWhileShowBeforeTitle;
    private boolean mAiTagShowBeforeTitle;
    private Paint mAiTagBackgroundPaint;
    /**
     * Hit rectangle of the AI tag, created when the tag is first enabled; it is emptied on every
     * draw and its left edge stays 0, so the hit area starts at the view's left edge.
     */
    private RectF mAiTagClickArea;
    /**
     * Height reported through onAdHeightChange, which shifts where the top fade band and the
     * cleared band are drawn.
     */
    private int adHeight;
    private boolean mIsRealFullScreen;

    /**
     * Token for the most recent load request; a background result is applied only if this field
     * still holds the exact string that its request set.
     */
    private String mFlag;

    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long currentSongId) {
        mCurrentSongId = currentSongId;
    }

    private long mCurrentSongId;

    public void setClickAction(int clickAction) {
        mClickAction = clickAction;
    }

    /**
     * Redraws only when set to true; clearing the error alone does not trigger a redraw.
     */
    public void setError(boolean error) {
        isError = error;
        if (error) {
            Logger.i("Lyric", "加载歌词失败");
            invalidate();
        }
    }

    public boolean isError() {
        return isError;
    }

    public boolean isNoLrc() {
        return noLrc;
    }

    public void setNoLrc(boolean noLrc) {
        this.noLrc = noLrc;
        if (noLrc) {
            invalidate();
        }
    }

    /**
     * Enables the go-back button logic, both the built-in TextView and the custom callback;
     * setFullScreen toggles it together with full screen.
     */
    private boolean mShouldShowGoBackPlayPositionBtn;
    private boolean mShouldShowAiTag;
    private boolean mShouldShowAITips;

    public void setIfUseGoBackPlayPositionBtn(boolean ifUseGoBackPlayPositionBtn) {
        mIfUseCustomGoBackPlayPositionBtn = ifUseGoBackPlayPositionBtn;
    }

    /**
     * Chooses between reporting the button through OnGoBackPlayPositionBtnShow (true) and
     * inflating the built-in TextView (false).
     */
    private boolean mIfUseCustomGoBackPlayPositionBtn = false;

    public void setAllowParentInterceptHorizontal(boolean allowParentInterceptHorizontal) {
        mAllowParentInterceptHorizontal = allowParentInterceptHorizontal;
    }

    public void setAllowScrollVertical(boolean isAllowLrcEvent) {
        mIsAllowLrcEvent = isAllowLrcEvent;
    }

    public void setAllowLongPress(boolean isAllowLongPress) {
        mIsAllowLongPress = isAllowLongPress;
    }

    public void setLastLineScrollToBottomMaxDistance(int lastLineScrollToBottomMaxDistance) {
        mLastLineScrollToBottomMaxDistance = lastLineScrollToBottomMaxDistance;
    }

    public void setTopFadeOut(boolean topFadeOut) {
        mTopFadeOut = topFadeOut;
    }

    public void setBottomFadeOut(boolean bottomFadeOut) {
        mBottomFadeOut = bottomFadeOut;
    }

    public void setShowCurrentLineFromTop(boolean showCurrentLineFromTop) {
        if (mShowCurrentLineFromTop != showCurrentLineFromTop) {
            mShowCurrentLineFromTop = showCurrentLineFromTop;
        }
    }

    /**
     * Becomes true once a time update or an accepted seek has set the current entry; reset and a
     * translation switch set it back to false.
     */
    public boolean mIsLrcViewStart = false;

    public void setShowTranslation(boolean showTranslation) {
        setShowTranslation(showTranslation, -1);
    }

    /**
     * Switching translation changes entry text and heights, so the entries are laid out again and
     * the current line is reset to 0. When a time is given, updateTime is called with
     * isTranslateOpen set, which stops its unchanged-line early return from firing while the
     * current line is 0.
     */
    public void setShowTranslation(boolean showTrans, long time) {
        boolean needClearLastStatus = mShowTranslation != showTrans;
        this.mShowTranslation = showTrans;
        // Re-layout only when the flag actually changed and content is ready; otherwise the new
        // flag takes effect at the next initEntryList.
        if (needClearLastStatus && !isLoading && !isError && hasLrc()) {
            initEntryList();
            mCurrentLine = 0;
            mIsLrcViewStart = false;

            if (time >= 0) {
                updateTime(time, false, false, true);
            } else {
                invalidate();
            }
        }
    }

    /**
     * mPathForTimeLine is rebuilt in updatePathForTimeLine when the size or drawable changes; the
     * outline path and its five corner points are reused by getTextOuterBgPath on every draw.
     */
    private final Path mPathForTimeLine = new Path();
    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    private final PointF[] mTextOuterBgPointFs = new PointF[5];

    /**
     * Direction last reported with the custom go-back callback; it is passed again when the button
     * is hidden.
     */
    private boolean isArrawUp = true;

    public boolean isShowTranslation() {
        return mShowTranslation;
    }

    private boolean mShowTranslation = true;
    /**
     * Bounds on the computed top margin, applied in getOffset(0); -1 (or any value of 0 or less)
     * disables a bound, and a positive minimum takes precedence, so the maximum applies only when
     * no minimum is set.
     */
    private int mMaxCurLineMarginTop = -1;
    private int mMinCurLineMarginTop = -1;

    public XGenerateLrcView(Context context) {
        this(context, null);
    }

    public XGenerateLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XGenerateLrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Top margin of entry 0, recomputed by getOffset(0) from mInitLineMarginTop plus the tips and
     * title heights and then clamped.
     */
    private float mCurLineMarginTop;
    /**
     * Gradient drawn over section images, passed to drawImage only when not in full screen.
     */
    private Drawable sectionImageMaskDrawable = null;
    private boolean mFullScreen = false;
    /**
     * When true, initEntryList also gives every entry its section image through initDrawable.
     */
    private boolean enableDrawable = false;
    private Paint drawableTipsPaint = null;
    /**
     * Hint text measured in initEntryList and handed to entries with their section image.
     */
    private String tipsText = "滑动查看完整图片";
    private int mSelectedBackgroundColor;
    private int mSelectedBackgroudPadding;

    /**
     * Gradient from bottom to top running from endColor through the same colour at 70 percent
     * alpha to fully transparent; postInvalidate allows the call from any thread.
     */
    public void setSectionImageMaskDrawable(int endColor) {
        sectionImageMaskDrawable = DrawableUtil.newGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{
                        endColor,
                        ColorUtil.changeColorAlpha01(endColor, 0.7f),
                        0x00
                }, 0);
        postInvalidate();
    }

    /**
     * Keys are indexes of entries with recommendations that onDraw has reached; each is inserted
     * once with false and never changed here, so any other value comes from callers of
     * getDocRecommendExposeSet.
     */
    private HashMap<Integer, Boolean> mDocRecommendExposeSet = new HashMap<>();

    private boolean mWillTranslateAttachComponentShowing = false;
    /**
     * Height of the band that the SRC_IN paint clears below the top while the attach component is
     * showing; setTopMargin replaces it.
     */
    private int mTopFadeOutMargin = BaseUtil.dp2px(getContext(), 153f);

    public void setWillTranslateAttachComponentShowing(boolean willTranslateAttachComponentShowing) {
        mWillTranslateAttachComponentShowing = willTranslateAttachComponentShowing;
        invalidate();
    }

    public void setTopMargin(int topMargin) {
        mTopFadeOutMargin = topMargin;
        invalidate();
    }

    /**
     * Callbacks from the view to its host; onPlayClick returns whether the seek is accepted, and
     * only then does the view move its current entry and scroll to it.
     */
    public static interface OnPlayClickListener {
        /**
         * @return true if accept request change.
         */
        boolean onPlayClick(long time);

        default void onTouchDown(String selectionText) {

        }

        /**
         * Receives the text from the tapped character to the end of the tapped entry, or null if
         * no entry lies within the click area.
         */
        void onSingleTapConfirmed(String selectionText);

        void onAutoScrolled();

        /**
         * direction is true when the finger ended lower than where it went down, by more than
         * THRESHOLD pixels.
         */
        void onScrolled(boolean direction);

        void onGoBackClick();

        void onLongClicked();

        void onLrcShowLineChange();

        void onHighLightSentenceChange();

        /**
         * Returning true ends tap handling right after onSingleTapConfirmed, before correction,
         * recommendation and selection checks run.
         */
        boolean isInterceptSelectedByWord(String text);

        /**
         * offset is the tapped entry's position relative to the list top, computed as mOffset -
         * entry offset + getOffset(0).
         */
        void onLrcSelected(long time, LrcEntry lastLrcEntry, float offset);

        default void onDocRecommendClick(DocRecommendModel model) {
        }

        /**
         * Receives view y coordinates for the top of the first selected line and the bottom of the
         * last one, plus x positions that are reset to 0 whenever the selection spans more than
         * one line.
         */
        default void onSelectedByWord(int startY, int endY, int x1, int x2) {

        }

        default void onErrorTextClick(CorrectRecord correctRecord) {

        }

        void onReload();

        default void onAiTagOrTipsClick() {

        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            invalidate();
        }
    }

    /**
     * When true, onLayout skips the re-init, so a size change caused by scrolling keeps current
     * offsets and layouts.
     */
    private boolean mFromScrollChangedHeight = false;

    public void setFromScrollChangedHeight(boolean fromScrollChange) {
        mFromScrollChangedHeight = fromScrollChange;
    }

    /**
     * Reads styled attributes with resource defaults, then configures the paints, the gesture
     * detector, the scroller and the fade masks. setWillNotDraw(false) is needed because
     * FrameLayout skips onDraw otherwise. Attribute reads sit in a try block, so a failure keeps
     * whatever was read before it, and the TypedArray is recycled in both cases.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        mPx28 = BaseUtil.dp2px(getContext(), 28f);
        mPx26 = BaseUtil.dp2px(getContext(), 26f);
        mPx20 = BaseUtil.dp2px(getContext(), 20f);
        mPx18 = BaseUtil.dp2px(getContext(), 18f);
        mPx8 = BaseUtil.dp2px(getContext(), 8f);
        mPx13 = BaseUtil.dp2px(getContext(), 13f);
        mPx3 = BaseUtil.dp2px(getContext(), 3f);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);
        float lrcTimeTextSize = 0f;
        float lrcTimelineHeight = 0f;
        try {
            mCurrentTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            mNormalTextSize = a.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            // A normal size of 0 falls back to the current size, so both states draw at the same
            // size.
            if (mNormalTextSize == 0.0f) {
                mNormalTextSize = mCurrentTextSize;
            }
            mDividerHeight = a.getDimension(R.styleable.LrcViewNew_lrcDividerHeight, getResources().getDimension(R.dimen.host_lrc_divider_height));
            long animationDuration = a.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, getResources().getInteger(R.integer.host_lrc_animation_duration));
            mAnimationDuration = animationDuration;
            // A negative duration from the attributes falls back to the resource default.
            if (animationDuration < 0) {
                mAnimationDuration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            }
            mNormalTextColor = a.getColor(R.styleable.LrcViewNew_lrcNormalTextColor, getResources().getColor(R.color.host_white));
            mCurrentTextColor = a.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor, getResources().getColor(R.color.host_color_ff967D));
            mCurrentSentenceTextColor = a.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor, getResources().getColor(R.color.host_color_ff967D));
            mTimelineAppearStyle = a.getInt(R.styleable.LrcViewNew_lrcTimeLineAppearStyle, TIMELINE_APPEAR_STYLE_NONE);
            mTimelineTextColor = a.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor, getResources().getColor(R.color.host_color_999999));
            mLrcPadding = a.getDimension(R.styleable.LrcViewNew_lrcPadding, 0.0F);
            mTimelineColor = a.getColor(R.styleable.LrcViewNew_lrcTimelineColor, getResources().getColor(R.color.host_color_999999));
            lrcTimelineHeight = a.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight, getResources().getDimension(R.dimen.host_lrc_timeline_height));
            mPlayingDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            // Falls back to the built-in drag-play icon when no playing drawable is given.
            mPlayingDrawable = mPlayingDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.host_ic_lrc_drag_play) : mPlayingDrawable;
            mPlayingDrawablePadding = a.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4));
            mTimeTextColor = a.getColor(R.styleable.LrcViewNew_lrcTimeTextColor, getResources().getColor(R.color.host_color_999999));
            lrcTimeTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize, getResources().getDimension(R.dimen.host_lrc_time_text_size));
            mClickAction = a.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);
            mTopFadeOut = a.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = a.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);
            mCurrentTextBold = a.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);
            mSelectedBackgroundColor = a.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor, getResources().getColor(R.color.host_color_f3f4f5_333333));
            mShouldShowGoBackPlayPositionBtn = a.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);
            mSeekBarId = a.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);
            mLineSpacingMult = a.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1f);
            mLineSpacingAdd = a.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0f);
            mTextGravity = a.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);

            // The margin is kept twice: mInitLineMarginTop stays fixed, while mCurLineMarginTop is
            // rebuilt from it in getOffset(0).
            mCurLineMarginTop = mInitLineMarginTop = a.getDimension(R.styleable.LrcViewNew_lrcMarginTop,
                    getResources().getDimension(R.dimen.host_lrc_top_margin));

            mTitleTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTitleTextSize, getResources().getDimension(R.dimen.host_lrc_title_text_size));
            mTitleDividerHeight = a.getDimension(R.styleable.LrcViewNew_lrcTitleDividerHeight, getResources().getDimension(R.dimen.host_lrc_title_divider_height));
            mCenterLineAdjustStyle = a.getInteger(R.styleable.LrcViewNew_lrcCenterLineAdjustStyle, CENTER_LINE_ADJUST_CENTER_STYLE);
            mSelectionStartDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcSelectionStartDrawable);
            if (mSelectionStartDrawable != null) {
                mSelectionStartDrawable.setBounds(0, 0, mSelectionStartDrawable.getIntrinsicWidth(), mSelectionStartDrawable.getIntrinsicHeight());
            }
            mSelectionEndDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcSelectionEndDrawable);
            if (mSelectionEndDrawable != null) {
                mSelectionEndDrawable.setBounds(0, 0, mSelectionEndDrawable.getIntrinsicWidth(), mSelectionEndDrawable.getIntrinsicHeight());
            }

            // Configured tips text; initAiTipsLayout replaces an empty value with the built-in
            // default.
            mCopyRightStr = ConfigureCenter.getInstance().getString("toc", "ai_doc_product_copyright", AI_DOC_PRODUCT_COPYRIGHT_DEFAULT);
        } catch (Exception e) {
            Logger.e(e);
        }
        a.recycle();

        mTimeTextWidth = (int) getResources().getDimension(R.dimen.host_lrc_time_width);

        mLrcPaint.setAntiAlias(true);
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);
        if (mCurrentTextBold) {
            mLrcPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        mLrcTitlePaint.setAntiAlias(true);
        mLrcTitlePaint.setTextSize(mTitleTextSize);
        mLrcTitlePaint.setTextAlign(Paint.Align.LEFT);

        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(lrcTimeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mTimeTextColor);

        // Cached for vertical centring of the time label: y = centerY - (descent + ascent) / 2;
        // for example, ascent -20 and descent 5 give y = centerY + 7.5.
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();

        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(lrcTimelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        // The RIGHT style draws a dashed timeline with 2dp dashes and 2dp gaps.
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float padding = BaseUtil.dp2px(getContext(), 2f);
            mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{padding, padding}, 0));
        }

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        // Long press stays enabled in the detector, but onLongPress does nothing beyond the
        // default; selection starts from a confirmed single tap.
        mGestureDetector.setIsLongpressEnabled(true);

        mScroller = new Scroller(getContext());

        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // DST_IN keeps the already drawn content scaled by the mask's alpha, so this top band
        // fades from transparent at its top to fully visible at its bottom; it only works because
        // onDraw draws into its own layer.
        mFadeMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mFadeMaskPaint2 = new Paint();
        // Fully transparent colour with SRC_IN clears the destination inside the rectangle, which
        // removes the text under the attach component band.
        mFadeMaskPaint2.setColor(0x00ffffff);
        mFadeMaskPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mFadeBottomMaskPaint = new Paint();
        // Mirror of the top mask: the content stays opaque at the band's top and fades out at its
        // bottom.
        mFadeBottomMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mClickArea = BaseUtil.dp2px(getContext(), 10);

        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);
        // The corner path effect rounds the corners of the time label's pentagon background by
        // 2dp.
        mTextOuterBgPaint.setPathEffect(new CornerPathEffect(BaseUtil.dp2px(getContext(), 2)));

        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackGroundPaint.setStyle(Paint.Style.FILL);
        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The seek bar is looked up by id among this layout's own children after inflation.
        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }
    }

    /**
     * The listener changes the scroll only for user drags: a VerticalSeekBarReverse reports its
     * own dragging state, any other SeekBar uses the start and stop tracking callbacks.
     */
    private void initSeekBar() {
        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTrackingTouching;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                boolean dragged;
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    dragged = ((VerticalSeekBarReverse) mSeekBar).isDragging();
                } else {
                    dragged = isTrackingTouching;
                }
                if (dragged) {
                    // Progress counts pixels scrolled from the top, so offset = getOffset(0) -
                    // progress; with getOffset(0) = 100 and progress 300, mOffset becomes -200.
                    // The seek bar is not written back, which avoids feeding the drag into itself.
                    setOffset(getOffset(0) - progress, false);
                    showOrHideGoBackPlayPositionBtnIfNeeded();
                    invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouching = false;
            }
        });
    }

    /**
     * Invisible rather than gone, so the layout is not changed.
     */
    private void hideSeekBar() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Max is the full content span: distance from the first entry's offset to the last entry's
     * offset plus the last height. For example, offsets 100 and -880 with a last height of 50 give
     * 1030. The bar is shown only when entries exist.
     */
    private void updateSeekBarMaxIfNeededAndShow() {
        if(mSeekBar == null) {
            return;
        }
        if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
            LrcEntry lastLrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            if(lastLrcEntry!= null) {
                int max = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lastLrcEntry.getHeight());
                mSeekBar.setMax(max);
            }
            mSeekBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Inverse of the drag mapping: progress = getOffset(0) - mOffset.
     */
    private void updateSeekBarProgress() {
        if(mSeekBar != null) {
            mSeekBar.setProgress((int) (getOffset(0) - mOffset));
        }
    }

    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    /**
     * Every scroll path goes through here so that the seek bar follows; the seek bar's own drag
     * passes false.
     */
    private void setOffset(float offset, boolean updateSeekBar) {
        mOffset = offset;
        if (updateSeekBar) {
            updateSeekBarProgress();
        }
    }

    public float getOffset() {
        return mOffset;
    }

    public void setLineSpacingMult(float mLineSpacingMult) {
        this.mLineSpacingMult = mLineSpacingMult;
    }

    public float getLineSpacingMult() {
        return mLineSpacingMult;
    }

    public float getLineSpacingAdd() {
        return mLineSpacingAdd;
    }

    public void setDividerHeight(float height) {
        mDividerHeight = height;
    }

    public void setFadeMaskHeight(int height) {
        mFadeMaskHeight = height;
        invalidate();
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
        }
    }

    /**
     * Lays entries out again with the current paint sizes, gravity and spacing set through the
     * setters, and resets the scroll to the top.
     */
    public void reGenerate() {
        initEntryList();
    }

    public void setNormalColor(int color) {
        mNormalTextColor = color;
        postInvalidate();
    }

    public void setNormalTextSize(float textSize) {
        mNormalTextSize = textSize;
    }

    public void setCurrentTextSize(float textSize) {
        mCurrentTextSize = textSize;
    }

    public void setCurrentColor(int color) {
        mCurrentTextColor = color;
        postInvalidate();
    }

    public void setTimelineTextColor(int color) {
        mTimelineTextColor = color;
        postInvalidate();
    }

    public void setTimelineColor(int color) {
        mTimelineColor = color;
        mTimeLinePaint.setColor(color);
        postInvalidate();
    }

    public void setTimeTextColor(int color) {
        mTimeTextColor = color;
        mTimeTextPaint.setColor(color);
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    /**
     * The label value is not stored; the call only triggers a redraw on the UI thread.
     */
    public void setLabel(final String label) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setMaxCurLineMarginTop(int maxCurLineMarginTop) {
        mMaxCurLineMarginTop = maxCurLineMarginTop;
    }

    public void setMinCurLineMarginTop(int minCurLineMarginTop) {
        mMinCurLineMarginTop = minCurLineMarginTop;
    }

    public void setStaticLrc(boolean isStatic) {
        this.isStatic = isStatic;
    }

    /**
     * Loads text from a file and an optional translation file.
     */
    public void loadLrc(File lrcFile) {
        loadLrc(lrcFile, null);
    }

    public void loadLrc(final File lrcFile, final File traFile) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // reset clears the list first, so onLrcLoaded appends to an empty list.
                reset();
                // The token is built from the paths; any later load overwrites mFlag, which makes
                // this task's result stale.
                final StringBuilder sb = new StringBuilder().append("file://").append(lrcFile.getPath());
                if (traFile != null) {
                    sb.append("#").append(traFile.getPath());
                }
                final String flag = sb.toString();
                setFlag(flag);
                new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return LrcUtils.parseLrc(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntries) {
                        // Compares by reference, so only the exact String set by this call
                        // matches; a newer load or reset replaces it and the parsed result is
                        // dropped.
                        if (getFlag() == flag) {
                            onLrcLoaded(lrcEntries);
                            setFlag(null);
                        }
                    }
                }.execute(lrcFile, traFile);
            }
        });
    }

    public void loadLrc(String lrcText) {
        loadLrc(lrcText, null);
    }

    /**
     * Same flow as the file variant, parsing strings in the background with the current isStatic
     * and noLrc flags.
     */
    public void loadLrc(final String lrcText, final String traText) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                final StringBuilder sb = new StringBuilder().append("file://").append(lrcText);
                if (traText != null) {
                    sb.append("#").append(traText);
                }
                final String flag = sb.toString();
                setFlag(flag);
                new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        return LrcUtils.parseLrc(params, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntries) {
                        if (getFlag() == flag) {
                            onLrcLoaded(lrcEntries);
                            setFlag(null);
                        }
                    }
                }.execute(lrcText, traText);
            }
        });
    }

    public void loadLrcByUrl(final String lrcUrl) {
        loadLrcByUrl(lrcUrl, "utf-8");
    }

    /**
     * Fetches the text in the background and then goes through loadLrc(String), which resets the
     * view and sets its own token; the URL token only decides whether the fetched text is used.
     */
    public void loadLrcByUrl(final String lrcUrl, final String charset) {
        final String flag = "url://" + lrcUrl;
        setFlag(flag);
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                return LrcUtils.getContentFromNetwork(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String lrcText) {
                if (getFlag() == flag) {
                    loadLrc(lrcText);
                }
            }
        }.execute(lrcUrl, charset);
    }

    public boolean hasLrc() {
        return !mLrcEntryList.isEmpty();
    }

    /**
     * The playing drawable animates only while playing; onVisibilityAggregated and the attach and
     * detach callbacks also start and stop it.
     */
    public void setPlayingStatus(boolean isPlaying) {
        this.mIsPlaying = isPlaying;
        if (isPlaying) {
            startPlayingDrawableAnimation();
        } else {
            stopPlayingDrawableAnimation();
        }
    }

    public void startPlayingDrawableAnimation() {
        // Only drawables that implement Animatable are started; other drawables are left as they
        // are.
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = true;
            ((Animatable) mPlayingDrawable).start();
        }
    }

    public void stopPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = false;
            ((Animatable) mPlayingDrawable).stop();
        }
    }

    public void updateTime(long time) {
        updateTime(time, true);
    }

    public void updateTime(long time, boolean smoothScroll) {
        updateTime(time, smoothScroll, false);
    }

    public void updateTime(long time, boolean smoothScroll, boolean forceScroll) {
        updateTime(time, smoothScroll, forceScroll, false);
    }

    /**
     * Runs on the UI thread via runOnUi. It finds the entry for the time, updates the highlight
     * spans, notifies the listener when the entry or the highlighted sentence changes, and scrolls
     * unless the user is scrolling, the timeline is shown, or the user has scrolled far away.
     */
    public void updateTime(final long time, final boolean smoothScroll, final boolean forceScroll, boolean isTranslateOpen) {
        mTime = time;
        // mTime is stored before this check, so static text still keeps the latest time.
        if (isStatic)
            return;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the list may change between posting and
                // running.
                if (!hasLrc()) {
                    return;
                }
                // originCurrentLine keeps the previous entry for the return below and for the
                // distance check in shouldScrollWhileTimeUpdate.
                final int line = findShowLine(time);
                final int originCurrentLine = mCurrentLine;

                //1.更新底色
                final boolean needInvalidateForChangeColor = updateCurrentTextStyle(line, time);

                //2.更新行
                if ((!isTranslateOpen || originCurrentLine != 0) && line == mCurrentLine && !needInvalidateForChangeColor && !forceScroll) {
                    // Nothing changed: same entry, no span change, and no forced scroll. A
                    // translation switch that has just reset the current line to 0 still continues
                    // past here.
                    return;
                }
                // Re-enables auto-scroll once playback moves to another entry, ending the pause
                // started by a user drag.
                if (line != mCurrentLine) {
                    mDoNotAutoScroll = false;
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onLrcShowLineChange();
                    }
                }
                if (needInvalidateForChangeColor) {
                    if (mOnPlayClickListener != null) {
                        mOnPlayClickListener.onHighLightSentenceChange();
                    }
                }
                // mIsLrcViewStart marks that the view now follows playback.
                mCurrentLine = line;
                mIsLrcViewStart = true;

                // Only redraws, to show new colours or spans, when auto-scroll is paused by a
                // drag, the timeline is showing, or the user has scrolled more than a view height
                // away.
                if (mDoNotAutoScroll || isShowTimeline || (!forceScroll && !shouldScrollWhileTimeUpdate(originCurrentLine))) {
                    invalidate();
                    return;
                }

                // onAutoScrolled reports only scrolls caused by playback, not forced ones.
                if(!forceScroll && mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAutoScrolled();
                }

                if (smoothScroll) {
                    smoothScrollTo(line);
                } else {
                    scrollTo(line);
                }
            }
        });
    }

    /**
     * Moves the highlight span to the new entry. It removes the span from the entry that last
     * carried it, highlights the translated line of style-4 entries, and for entries with timed
     * sub-ranges highlights the range matching the time. It returns true when any span changed,
     * which makes updateTime redraw and notify.
     */
    private boolean updateCurrentTextStyle(int newLine, long time) {
        if (mLrcEntryList == null) {
            return false;
        }
        // On API 23 and lower no highlight spans are applied and false is always returned.
        if (Build.VERSION.SDK_INT <= 23) {
            return false;
        }
        boolean needInvalidate = false;
        // Removes the span only when the entry changes, so an entry that stays current keeps its
        // span for the range check below.
        if (mLastCurrentLine != newLine && mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
            final LrcEntry lastCurrentLrcEntry = mLrcEntryList.get(mLastCurrentLine);
            if (lastCurrentLrcEntry != null && lastCurrentLrcEntry.getBoldSpan() != null
                    && lastCurrentLrcEntry.getTextInLayout() instanceof SpannableString) {
                ((SpannableString) lastCurrentLrcEntry.getTextInLayout()).removeSpan(lastCurrentLrcEntry.getBoldSpan());
                lastCurrentLrcEntry.setBoldSpan(null);
                needInvalidate = true;

            }

        }

        // An out-of-range index leaves mLastCurrentLine unchanged.
        if (newLine >= 0 && newLine < mLrcEntryList.size()) {
            mLastCurrentLine = newLine;
            final LrcEntry lrcEntry = mLrcEntryList.get(newLine);

            // Style 4 with translation shown: everything after the first line break, the second
            // text, gets the current sentence colour at the normal size; without a line break only
            // the span reference is stored.
            if (lrcEntry != null && lrcEntry.getSecondText() != null && mShowTranslation && lrcEntry.getLrcStyle() == 4
                    && lrcEntry.getTextInLayout() instanceof SpannableString) {
                //change current sentence color
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(
                        "sans-serif-light", Typeface.BOLD, (int) mNormalTextSize,
                        ColorStateList.valueOf(mCurrentSentenceTextColor), ColorStateList.valueOf(mCurrentSentenceTextColor));
                try {
                    SpannableString spannableString = (SpannableString) lrcEntry.getTextInLayout();
                    // The span starts one character past the newline, so the break itself stays
                    // unstyled.
                    int lineBreakIndex = spannableString.toString().indexOf("\n");
                    if (lineBreakIndex != -1) {
                        spannableString.setSpan(highlightSpan, lineBreakIndex + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    lrcEntry.setBoldSpan(highlightSpan);
                    needInvalidate = true;
                } catch (Exception e) {

                }
            }

            // Timed sub-ranges move the highlight within one entry as time advances.
            if (null != lrcEntry && lrcEntry.hasSubdivisionTime() && (lrcEntry.getTextInLayout() instanceof SpannableString)) {
                // The title copied into entry 0 never gets a moving highlight.
                if (!isFirstLrcEntrySingleTitle(newLine, lrcEntry.getText())) {
                    // The range comes from the entry for this time; a null range leaves the
                    // current span in place.
                    final Pair<Integer, Integer> range = lrcEntry.findTextRange(time);
                    if (range != null) {
                        int originStart = range.first != null ? range.first : 0;
                        int subStart = lrcEntry.findOriginParagraphStatementIndexByOffset(originStart);
                        int originEnd = range.second != null ? range.second : 0;
                        mLightStart = originStart;
                        mParagraphStatementStartIndex = subStart;
                        mParagraphStatementEndIndex = subStart;
                        Object span = lrcEntry.getBoldSpan();
                        // The span is replaced only when the range start moved or no span exists,
                        // so repeated ticks inside one sentence cost nothing and return false.
                        if (originStart != lrcEntry.getStartTextPosition() || span == null) {
                            if (span != null) {
                                ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(lrcEntry.getBoldSpan());
                            }
                            TextAppearanceSpan highlightSpan = new TextAppearanceSpan(
                                    "sans-serif-light", Typeface.BOLD, (int) mCurrentTextSize,
                                    ColorStateList.valueOf(mCurrentSentenceTextColor), ColorStateList.valueOf(mCurrentSentenceTextColor));
                            ((SpannableString) lrcEntry.getTextInLayout()).setSpan(highlightSpan, originStart, originEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            lrcEntry.setBoldSpan(highlightSpan);
                            lrcEntry.setStartTextPosition(originStart);
                            needInvalidate = true;
                            try {
                                // Recommendation spans lying inside the new range are removed and
                                // re-added, which places them after the highlight span in the span
                                // order so that their styling is applied over it.
                                if (lrcEntry.getTextInLayout() instanceof SpannableString
                                        && lrcEntry.recommendPositionList != null && lrcEntry.recommendPositionList.size() > 0) {
                                    for (int i = 0; i < lrcEntry.recommendPositionList.size(); i++) {
                                        DocRecommendIndexModel docRecommendIndexModel = lrcEntry.recommendPositionList.get(i);
                                        if (docRecommendIndexModel != null) {
                                            // Counts only spans that start inside the range and
                                            // end strictly before its end; a span ending exactly
                                            // at the range end is not re-added.
                                            if (docRecommendIndexModel.startIndex >= originStart
                                                    && docRecommendIndexModel.startIndex < originEnd
                                                    && docRecommendIndexModel.endIndex > originStart
                                                    && docRecommendIndexModel.endIndex < originEnd) {
                                                ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(docRecommendIndexModel.mSpan);
                                                ((SpannableString) lrcEntry.getTextInLayout()).setSpan(docRecommendIndexModel.mSpan,
                                                        docRecommendIndexModel.startIndex, docRecommendIndexModel.endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                    }
                                }

                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // True whenever an old span was removed or a new one was set.
        return needInvalidate;
    }

    /**
     * 此方法放在主线程执行
     */
    private boolean shouldScrollWhileTimeUpdate(int originCurrentIndex) {
        // Without the go-back button feature, auto-scroll always proceeds.
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }
        if (originCurrentIndex >= 0 && originCurrentIndex < mLrcEntryList.size()) {
            LrcEntry lrcEntry = mLrcEntryList.get(originCurrentIndex);
            if (lrcEntry != null) {
                float offset = lrcEntry.getOffset();
                float rawOffsetDelta = mOffset - offset;
                // Scrolled more than a view height from the previous entry means the user is
                // reading elsewhere; for example, view height 800, entry offset -1000 and mOffset
                // 0 give a delta of 1000, so no auto-scroll.
                if (Math.abs(rawOffsetDelta) > getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Kept for old callers; it is the same as updateTime with smooth scrolling.
     */
    @Deprecated
    public void onDrag(long time) {
        updateTime(time);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new size changes line wrapping, so the drawable bounds and all entry layouts are
        // rebuilt, then the stored time is re-applied with a forced scroll and the view jumps to
        // the current entry.
        if (changed && !mFromScrollChangedHeight) {
            initPlayDrawable();
            initEntryList();
            if (hasLrc()) {
                updateTime(mTime, false, true);
                smoothScrollTo(mCurrentLine, 0L);
            }
        }
    }

    /**
     * Builds a five-point arrow-shaped outline behind the time label. RIGHT: tip at width - 40dp
     * pointing left, body up to the right edge. LEFT_RIGHT: body from x = 0 with tip pointing
     * right; without hours, xRight = 20dp and xLeft = 13dp give a body to 33dp and a tip at 40dp,
     * and with hours 48dp and 56dp. The height is always 16dp about the centre line.
     */
    private Path getTextOuterBgPath(boolean hasHour) {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float xRight = getWidth() - mPx20;
            float yCenter = (float) (getHeight() * 0.5);

            mTextOuterBgPointFs[0] = new PointF(xRight - mPx13, yCenter - mPx8);
            mTextOuterBgPointFs[1] = new PointF(xRight - mPx20, yCenter);
            mTextOuterBgPointFs[2] = new PointF(xRight - mPx13, yCenter + mPx8);
            mTextOuterBgPointFs[3] = new PointF(xRight + mPx20, yCenter + mPx8);
            mTextOuterBgPointFs[4] = new PointF(xRight + mPx20, yCenter - mPx8);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {

            float xRight = hasHour ? mPx28 : mPx20;
            float yCenter = (float) (getHeight() * 0.5);
            float xLeft = hasHour ? mPx20 : mPx13;
            mTextOuterBgPointFs[0] = new PointF(xRight - xRight, yCenter - mPx8);
            mTextOuterBgPointFs[1] = new PointF(xLeft + xRight, yCenter - mPx8);
            mTextOuterBgPointFs[2] = new PointF(xRight + xRight, yCenter);
            mTextOuterBgPointFs[3] = new PointF(xLeft + xRight, yCenter + mPx8);
            mTextOuterBgPointFs[4] = new PointF(xRight - xRight, yCenter + mPx8);
        }

        // The path and points are reused between frames; with neither style set the old points are
        // reused, and before the first call they would still be null.
        mTextOuterBgPath.reset();
        mTextOuterBgPath.moveTo(mTextOuterBgPointFs[0].x, mTextOuterBgPointFs[0].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[1].x, mTextOuterBgPointFs[1].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[2].x, mTextOuterBgPointFs[2].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[3].x, mTextOuterBgPointFs[3].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[4].x, mTextOuterBgPointFs[4].y);
        mTextOuterBgPath.close();
        return mTextOuterBgPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All drawing coordinates below are in this view's space; the entry list is drawn after
        // translating by mOffset.
        int centerY = getHeight() / 2;

        // A message replaces the list; these messages are laid out fresh on every frame at the
        // full text width.
        if (isError) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("加载失败", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, staticLayout, centerY);
            return;
        }

        if (isLoading) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("加载中......", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, staticLayout, centerY);
            return;
        }

        if (noLrc) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("无歌词", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, staticLayout, centerY);
            return;
        }

        // Centre entry is computed once per frame for both the timeline time and the timeline
        // colour of that entry.
        int centerLine = getCenterLine();

        // Drawn while shown or while still fading out; the label shows the start time of the entry
        // nearest the view centre.
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic) {
            if (centerLine >= 0 && centerLine < mLrcEntryList.size()) {
                LrcEntry timeLrcEntry = mLrcEntryList.get(centerLine);
                if (timeLrcEntry != null) {
                    if (isShowTimeline) {
                        mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                    }
                    String timeText = LrcUtils.formatTime(timeLrcEntry.getTime());
                    // The label is drawn at 80 percent of the line alpha; for example 191 becomes
                    // 152.
                    mTimeTextPaint.setAlpha((int) (mTimeLineAlpha * 0.8));
                    if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
                        // The text is centred in the last mTimeTextWidth pixels of the width,
                        // because the paint uses centre alignment.
                        float x = getWidth() - mTimeTextWidth / 2;
                        float y = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                        canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                        Path path = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeText));
                        canvas.drawPath(path, mTextOuterBgPaint);
                        canvas.drawText(timeText, x, y, mTimeTextPaint);
                    } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
                        mPlayingDrawable.draw(canvas);

                        canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                        float x = LrcUtils.hasHourInTimeFormat(timeText) ? mPx26 : mPx18;
                        float y = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                        Path path = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeText));
                        canvas.drawPath(path, mTextOuterBgPaint);
                        canvas.drawText(timeText, x, y, mTimeTextPaint);
                    }
                }
            }
        }

        // The layer covers the whole content height, at least the view height, so the fade masks
        // drawn later act on all list content.
        int totalHeight = 0;
        if (mLrcEntryList.size() > 0) {
            float totalOffset = -getOffset(mLrcEntryList.size() - 1);
            totalHeight = (int) (totalOffset + mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight());
            totalHeight = Math.max(totalHeight, getHeight());
        } else {
            totalHeight = getHeight();
        }

        // The saved layer gives the DST_IN and SRC_IN masks their own destination; on the window
        // they would affect whatever lies beneath.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), totalHeight, null, Canvas.ALL_SAVE_FLAG);

        float pauseY = 0;
        // The title sits just above entry 0, one divider away, and scrolls with it; it is drawn
        // only while its top is below the view top.
        if (mSingleTitleStaticLayout != null) {
            pauseY = mOffset - (mSingleTitleStaticLayout.getHeight() + mDividerHeight);
            if (pauseY > 0) {
                drawTextByY(canvas, mSingleTitleStaticLayout, pauseY);
            }
        }

        // Emptied each frame, so a hit test after the tips scroll away matches nothing.
        if (mAITipsClickArea != null) {
            mAITipsClickArea.setEmpty();
        }

        // Tips sit above the title, with a bottom margin, and only when the title is visible; a
        // title-less view therefore never shows tips.
        if (mShouldShowAITips && mAiTipsStaticLayout != null && pauseY > 0) {
            float tipsY = pauseY - mAiTipsStaticLayout.getHeight() - mAiTipsMarginBottom;
            if (tipsY > 0) {
                drawTextByY(canvas, mAiTipsStaticLayout, tipsY);
                mAITipsClickArea.top = tipsY - mClickArea;
                mAITipsClickArea.bottom = tipsY + mAiTipsStaticLayout.getHeight() + mClickArea;
                mAITipsClickArea.right = mAiTipsStaticLayout.getWidth() + mClickArea;
            }
        }

        // From here on, y = 0 is the top of entry 0's slot; offsetY accumulates heights and
        // dividers down the list.
        canvas.translate(0, mOffset);
        float offsetY = 0;
        // Read once, since getOffset(0) may recompute the margin.
        final float cur0LineOffset = getOffset(0);
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            //滚出屏幕的不再绘制
            if (offsetY > Math.abs(mOffset) + getHeight()) {
                break;
            }
            //即将进入屏幕时才开始绘制
            if (mOffset < 0 && offsetY + cur0LineOffset + lrcEntry.getHeight() + mDividerHeight < Math.abs(mOffset)) {
                offsetY += lrcEntry.getHeight() + mDividerHeight;
                continue;
            }

            // Marks entries with recommendations as reached by drawing; entries skipped above the
            // view are not marked.
            if (lrcEntry.docRecommendList != null && lrcEntry.docRecommendList.size() > 0) {
                if (!mDocRecommendExposeSet.containsKey(i)) {
                    mDocRecommendExposeSet.put(i, false);
                }
            }

            // The selected entry gets a full-width background, extended by 8dp above and below.
            if (mClickAction == CLICK_ACTION_SELECT && lrcEntry == mSelectedLrc) {

                canvas.save();
                canvas.translate(0, offsetY);
                canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), lrcEntry.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);

                canvas.restore();
            }

            // The current entry uses the current size and colour; with bold current text, bold is
            // applied only when no highlight span already styles the entry.
            if (i == mCurrentLine && !isStatic) {
                mLrcPaint.setTextSize(mCurrentTextSize);
                mLrcPaint.setColor(mCurrentTextColor);
                // Because every other branch resets the typeface, the paint's state never leaks
                // from one entry to the next.
                if (mCurrentTextBold && lrcEntry.getBoldSpan() == null) {
                    setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT_BOLD);
                }
            } else if (isShowTimeline && i == centerLine) {
                mLrcPaint.setColor(mTimelineTextColor);
                mLrcPaint.setTextSize(mNormalTextSize);
                setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
            } else {
                mLrcPaint.setTextSize(mNormalTextSize);
                mLrcPaint.setColor(mNormalTextColor);
                setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
            }

            StaticLayout staticLayout = lrcEntry.getStaticLayout();
            // Word selection paths are drawn under the text, shifted by the padding like the text
            // itself.
            if (mClickAction == CLICK_ACTION_SELECT_BY_WORD
                    || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                List<Path> selectionPathList = lrcEntry.getSelectionPathList();
                if (!ToolUtil.isEmptyCollects(selectionPathList)) {
                    canvas.save();
                    canvas.translate(mLrcPadding, offsetY);
                    for (Path path : selectionPathList) {
                        if (path != null) {
                            canvas.drawPath(path, mSelectedBackGroundPaint);
                        }
                    }
                    canvas.restore();
                }
            }

            // The entry's image, if any, is drawn below its text after one divider; outside full
            // screen it gets the mask gradient.
            drawTextByY(canvas, staticLayout, offsetY);
            if (lrcEntry.getDrawable() != null) {
                lrcEntry.drawImage(this, canvas, mFullScreen ? null : sectionImageMaskDrawable, mLrcPadding, lrcEntry.getTextHeight() + offsetY + mDividerHeight);
            }
            offsetY += lrcEntry.getHeight() + mDividerHeight;
        }

        // Translating by -mOffset undoes the list translation, so the band is fixed on screen at
        // 18dp plus the ad height, less this view's top.
        if (mTopFadeOut) {
            int mTopFadeOutMarginBase = BaseUtil.dp2px(getContext(), 18);
            canvas.save();
            canvas.translate(0, -mOffset + adHeight - this.getTop() + mTopFadeOutMarginBase);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }

        // Clears a band of mTopFadeOutMargin height from the same base position, without the 18dp.
        if (mWillTranslateAttachComponentShowing) {
            canvas.save();
            canvas.translate(0, -mOffset + adHeight - getTop());
            canvas.drawRect(0, 0, getWidth(), mTopFadeOutMargin, mFadeMaskPaint2);
            canvas.restore();
        }

        // Fixed to the bottom edge of the view.
        if (mBottomFadeOut) {
            canvas.save();
            canvas.translate(0, -mOffset + getHeight() - mFadeMaskHeight);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }


        // Emptied each frame for the same reason as the tips area.
        if (mAiTagClickArea != null) {
            mAiTagClickArea.setEmpty();
        }

        if (mShouldShowAiTag) {
            if (mAiTagDrawable != null) {
                canvas.save();
                canvas.translate(mLrcPadding, -mOffset);
                int topMargin = mAiTagTopMargin;
                float tagY = 0;
                // Standalone, the tag is fixed to the top-left with a filled background that uses
                // mAiTagBackgroundPaint; before the title, it follows the title's y without a
                // background. The background paint is only created by setAiTagBackgroundColor.
                if (!mAiTagShowBeforeTitle) {
                    canvas.drawRect(0, 0, mAiTagDrawable.getIntrinsicWidth() + mAiTagBackgroundRight, mAiTagDrawable.getIntrinsicHeight() + mAiTagBackgroundBottom, mAiTagBackgroundPaint);
                } else {
                    topMargin = mAiTagTopMaingWhileShowBeforeTitle;
                    tagY = pauseY;
                }

                canvas.translate(0, tagY);
                canvas.translate(mAiTagLeftMargin, topMargin);
                mAiTagDrawable.draw(canvas);
                canvas.restore();
                // The hit area runs from x = 0 to the tag's right edge plus padding and tolerance;
                // its top includes the top margin but its bottom does not.
                mAiTagClickArea.right = mAiTagDrawable.getIntrinsicWidth() + mAiTagLeftMargin + mLrcPadding + mClickArea;
                mAiTagClickArea.top = topMargin + tagY - mClickArea;
                mAiTagClickArea.bottom = tagY + mAiTagDrawable.getIntrinsicHeight() + mClickArea;
            }
        }

        // Handles are drawn only in the by-word modes, when a selection exists and both handle
        // drawables were given in attributes.
        if (hasSelectionByWord()
                && mSelectionStartDrawable != null
                && mSelectionEndDrawable != null) {
            // compareTo decides which point starts the selection, and the start handle always
            // marks the earlier point.
            SelectionPoint left = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
            SelectionPoint right = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointB : mSelectionPointA;

            if (left.getX() != null && left.getY() != null) {
                canvas.save();
                canvas.translate(left.getX() - mSelectionStartDrawable.getIntrinsicWidth() / 2f,
                        left.getY() - getCurLineMarginTop() - mSelectionStartDrawable.getIntrinsicHeight() / 2f);
                mSelectionStartDrawable.draw(canvas);
                canvas.restore();
            }
            if (right.getX() != null && right.getY() != null) {
                canvas.save();
                canvas.translate(right.getX() - mSelectionEndDrawable.getIntrinsicWidth() / 2f,
                        right.getY() - getCurLineMarginTop() - mSelectionEndDrawable.getIntrinsicHeight() / 2f);
                mSelectionEndDrawable.draw(canvas);
                canvas.restore();
            }
        }

        // Restoring the layer composites the list, masks, tag and handles onto the view in one
        // step.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Skips setTypeface when the typeface is already set, so the paint is not changed per entry on
     * every frame.
     */
    private void setTypeFaceIfNeeded(TextPaint paint, Typeface typeface) {
        if (paint != null) {
            if (typeface != null) {
                if (paint.getTypeface() != typeface) {
                    paint.setTypeface(typeface);
                }
            }
        }
    }

    /**
     * Centres the layout vertically on centerY; the shift halves the height, for example 61
     * becomes 30.
     */
    private void drawText(Canvas canvas, StaticLayout staticLayout, float centerY) {
        float offsetY = centerY - (staticLayout.getHeight() >> 1);
        drawTextByY(canvas, staticLayout, offsetY);
    }

    /**
     * All text is drawn inset by mLrcPadding on the left; a null layout draws nothing.
     */
    private void drawTextByY(Canvas canvas, StaticLayout staticLayout, float offsetY) {
        if (staticLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(mLrcPadding, offsetY);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The timeline path and its gradient depend on the size, so both are rebuilt whenever it
        // changes.
        updatePathForTimeLine();
        updateTimeLinePaintShader();
    }

    /**
     * A horizontal line at the view centre starting after the time label width. RIGHT ends it one
     * label width before the right edge; LEFT_RIGHT ends it 3dp before the playing drawable.
     */
    private void updatePathForTimeLine() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int centerY = getHeight() / 2;
        mPathForTimeLine.reset();
        mPathForTimeLine.moveTo(mTimeTextWidth, centerY);
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - mTimeTextWidth, centerY);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - getPlayingDrawableWidth() - mPx3, centerY);
        }
    }

    /**
     * LEFT_RIGHT gets a gradient that is faint at both ends and brighter in the middle, matching
     * the line's span.
     */
    private void updateTimeLinePaintShader() {
        if (mTimelineAppearStyle != TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            return;
        }
        if (mTimeLinePaint != null) {
            int centerY = getHeight() / 2;
            mTimeLinePaint.setShader(new LinearGradient(
                    mTimeTextWidth, centerY,
                    getWidth() - getPlayingDrawableWidth() - mPx3, centerY,
                    new int[]{0x33ffffff, 0xccffffff, 0x33ffffff},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP));
        }
    }

    /**
     * The intrinsic width also serves as the height in initPlayDrawable, so the drawable is drawn
     * square.
     */
    private int getPlayingDrawableWidth() {
        if (mDrawableWidth == 0) {
            mDrawableWidth = mPlayingDrawable.getIntrinsicWidth();
        }
        return mDrawableWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent may not take the gesture while a finger is down; the move branch below can
        // release this for horizontal swipes.
        getParent().requestDisallowInterceptTouchEvent(true);
        // On release or cancel, a timeline style snaps the centre entry into place and schedules
        // the hide. During a fling this waits, and computeScroll does it once the fling ends.
        if(event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            isTouching = false;
            if (hasLrc() && !isFling && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
        // Reports scroll direction before any selection work, and always returns the detector's
        // result unless a selection is reported.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float offsetY = event.getY();
            if (mOnPlayClickListener != null) {
                if (Math.abs(offsetY - mStartY) > THRESHOLD) {
                    mOnPlayClickListener.onScrolled((offsetY - mStartY) > 0 ? true : false);
                }
            }

            // With a selection present, lifting the finger reports the selection bounds and
            // consumes the event.
            if (mIsAllowLrcEvent && hasSelectionByWord()) {
                notifySelectedByWord();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging a handle moves it to the character under the finger, in whichever entry is
            // closest to the finger.
            if (mIsAllowLrcEvent && mClickAction != CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                if (hasSelectionByWord() && mCurDragSelectionPoint != null
                        && mCurDragSelectionPoint.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    int index = findClosestLrcEntryIndex(event.getY());
                    LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
                    if (lrcEntry != null) {
                        StaticLayout staticLayout = lrcEntry.getStaticLayout();
                        if (staticLayout != null) {
                            // Converts touch y into a y inside that entry's layout: the entry's
                            // top on screen is mOffset + margin - getOffset(index), and it is
                            // subtracted from the touch.
                            int line = (int) (event.getY() - mOffset + getOffset(index) - getCurLineMarginTop());
                            int x = (int) (event.getX() - mLrcPadding);
                            line = staticLayout.getLineForVertical(line);
                            int offset = staticLayout.getOffsetForHorizontal(line, x);
                            mCurDragSelectionPoint.setParagraphIndex(index);
                            mCurDragSelectionPoint.setLine(line);
                            mCurDragSelectionPoint.setOffset(offset);
                            // updateSelection(false) keeps a collapsed selection instead of
                            // clearing it, so a drag may pass over the other handle.
                            updateSelection(false);
                            invalidate();
                            return true;
                        }
                    }
                } else if (mAllowParentInterceptHorizontal) {
                    // A move that is mostly horizontal and longer than 70 px is handed back to the
                    // parent, for example a pager.
                    float offsetX = Math.abs(event.getX() - mStartX);
                    float offsetY = Math.abs(event.getY() - mStartY);
                    if (offsetX > offsetY && offsetX > 70) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        // Everything not consumed above goes to the detector, whose listener handles down, scroll,
        // fling and taps.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Selection exists only in the two by-word modes and only when point A holds a paragraph
     * index.
     */
    private boolean hasSelectionByWord() {
        return (mClickAction == CLICK_ACTION_SELECT_BY_WORD && mSelectionPointA.getParagraphIndex() >= 0)
                || (mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG && mSelectionPointA.getParagraphIndex() >= 0);
    }

    /**
     * Distance is |entry centre - y| - half height, which is negative inside an entry. For
     * example, an entry with top 200 and height 100 scores |250 - 230| - 50 = -30 for y = 230, so
     * the entry containing y wins over any entry merely nearby.
     */
    private int findClosestLrcEntryIndex(float y) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return -1;
        }
        float closestOffset = Integer.MAX_VALUE;
        int closestIndex = -1;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            // The entry centre on screen is mOffset - offset + margin + height / 2.
            float dis = Math.abs(mOffset - offset + getCurLineMarginTop()
                    + lrcEntry.getHeight() / 2f - y) - lrcEntry.getHeight() / 2f;
            if (dis < closestOffset) {
                closestOffset = dis;
                closestIndex = i;
            }
        }
        return closestIndex;
    }

    /**
     * Starts a selection at the tapped character. UN_DRAG selects the whole entry, the other
     * by-word mode selects the sentence around the character. It sets both points, gives haptic
     * feedback and reports the bounds. It returns false when disallowed, when a drag point is
     * active, or when no entry is within the click area.
     */
    private boolean showPopAndSelectCurrentLine(MotionEvent event) {
        if (!mIsAllowLrcEvent || !mIsAllowLongPress ||
                !(mClickAction == CLICK_ACTION_SELECT_BY_WORD
                        || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG)
                || !hasLrc() || mOnPlayClickListener == null
                || ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return false;
        }

        // A tap while a handle drag point is active does not start a new selection.
        if (mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid()) {
            return false;
        }

        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            float dis = Math.abs(mOffset - offset + getCurLineMarginTop()
                    + lrcEntry.getHeight() / 2f - event.getY()) - lrcEntry.getHeight() / 2f;
            // The first entry within 10dp of the tap is used; entries further down the list are
            // not checked.
            if (dis < mClickArea) {
                StaticLayout staticLayout = lrcEntry.getStaticLayout();
                if (staticLayout == null) {
                    return false;
                }
                // The tap that only cleared an old selection does not also create a new one.
                if (mHasClearSelectOnThisTouch) {
                    return false;
                }
                int line = (int) (event.getY() - mOffset + offset - getCurLineMarginTop());
                int x = (int) (event.getX() - mLrcPadding);
                line = staticLayout.getLineForVertical(line);
                int offset1 = staticLayout.getOffsetForHorizontal(line, x);
                int start;
                int end = 0;
                // UN_DRAG covers the full layout text from 0 to its length.
                if (mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                    start = 0;
                    if (lrcEntry.getTextInLayout() != null) {
                        end = lrcEntry.getTextInLayout().length();
                    }
                } else {
                    start = lrcEntry.findOriginTextStartIndexByOffset(offset1);
                    end = lrcEntry.findOriginTextEndIndexByOffset(offset1);
                }

                // Layout lines are derived from the character offsets so that the handles sit on
                // the right lines.
                int lineA = staticLayout.getLineForOffset(start);
                int lineB = staticLayout.getLineForOffset(end);

                mSelectionPointA.setParagraphIndex(i);
                mSelectionPointA.setLine(lineA);
                mSelectionPointA.setOffset(start);
                mCurDragSelectionPoint = mSelectionPointA;

                mSelectionPointB.setParagraphIndex(i);
                mSelectionPointB.setLine(lineB);
                mSelectionPointB.setOffset(end);

                updateSelection();
                invalidate();

                // Drag point A is set above, so that a following move extends the selection from
                // the start point.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (hasSelectionByWord()) {
                    notifySelectedByWord();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Seeks to the start time of the selection's earlier point; only if the listener accepts does
     * the view hide the timeline and scroll to that paragraph.
     */
    public void onPlayClick() {
        long time = getSelectedStartTime();
        int lrcIndex = getSelectedParagraphIndex();
        if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(time)) {
            isShowTimeline = false;
            stopHideTimeLineRunable();
            mCurrentLine = lrcIndex;
            mIsLrcViewStart = true;
            mTime = time;
            smoothScrollTo(lrcIndex);
        }
    }

    /**
     * Converts both selection ends to view coordinates for the listener: the top of the first
     * selected line and the bottom of the last one.
     */
    private void notifySelectedByWord() {
        if (mOnPlayClickListener == null) {
            return;
        }
        SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
        SelectionPoint downPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointB : mSelectionPointA;
        int upY = 0;
        int upX = 0;
        LrcEntry upParagraph = CollectionsKt.getOrNull(mLrcEntryList, upPoint.getParagraphIndex());
        if (upParagraph != null && upParagraph.getStaticLayout() != null) {
            StaticLayout staticLayout = upParagraph.getStaticLayout();
            if (staticLayout != null) {
                int lineTop = staticLayout.getLineTop(upPoint.getLine());
                // The line's top in view space is its top within the layout plus the entry's
                // on-screen top, mOffset + getOffset(0) - getOffset(index).
                upY = (int) (lineTop + mOffset - getOffset(upPoint.getParagraphIndex()) + getOffset(0));

                upX = (int) (staticLayout.getPrimaryHorizontal(upPoint.getOffset()));
            }
        }
        int downY = 0;
        int downX = 0;
        LrcEntry downParagraph = CollectionsKt.getOrNull(mLrcEntryList, downPoint.getParagraphIndex());
        if (downParagraph != null && downParagraph.getStaticLayout() != null) {
            StaticLayout staticLayout = downParagraph.getStaticLayout();
            if (staticLayout != null) {
                // The bottom edge adds the height of the layout's last line to the selected line's
                // top.
                float lineHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1)
                        - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                int lineTop = staticLayout.getLineTop(downPoint.getLine());
                downY = (int) (lineTop + lineHeight + mOffset - getOffset(downPoint.getParagraphIndex()) + getOffset(0));

                downX = (int) (staticLayout.getPrimaryHorizontal(downPoint.getOffset()));
            }
        }
        // x positions are meaningful only within a single line, so a selection across lines or
        // paragraphs reports both as 0.
        if (mSelectionPointA != null
                && mSelectionPointB != null
                && (mSelectionPointA.getLine() != mSelectionPointB.getLine()
                || mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex())) {
            downX = 0;
            upX = 0;
        }

        mOnPlayClickListener.onSelectedByWord(upY, downY, upX, downX);
    }

    /**
     * The earlier point's start time comes from the entry via findOriginStartTimeByTextOffsetNew;
     * without an entry at its index it returns 0.
     */
    public long getSelectedStartTime() {
        SelectionPoint line = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
        LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, line.getParagraphIndex());
        if (lrcEntry != null && line != null) {
            return lrcEntry.findOriginStartTimeByTextOffsetNew(line.getOffset());
        }
        return 0;
    }

    public int getSelectedParagraphIndex() {
        SelectionPoint line = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
        if (line != null) {
            return line.getParagraphIndex();
        }
        return 0;
    }

    /**
     * Returns the complete text plus second text of the paragraph holding the later point, not
     * just the selected characters; an invalid selection gives an empty string.
     */
    public String getSelectedTextWithLrc() {
        if (mSelectionPointA == null || mSelectionPointB == null) {
            return "";
        }
        SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ?
                mSelectionPointA : mSelectionPointB;
        SelectionPoint downPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ?
                mSelectionPointB : mSelectionPointA;
        if (upPoint == null || downPoint == null || !upPoint.isValid() || !downPoint.isValid()) {
            return "";
        }
        if (ToolUtil.isEmptyCollects(mLrcEntryList) || downPoint.getParagraphIndex() >= mLrcEntryList.size()) {
            return "";
        }
        if (downPoint.getParagraphIndex() < 0) {
            return "";
        }
        LrcEntry lrcEntry = mLrcEntryList.get(downPoint.getParagraphIndex());
        if (lrcEntry == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(lrcEntry.getText())) {
            sb.append(lrcEntry.getText());
        }
        if (!TextUtils.isEmpty(lrcEntry.getSecondText())) {
            sb.append(lrcEntry.getSecondText());
        }
        return sb.toString();
    }

    private void updateSelection() {
        updateSelection(true);
    }

    /**
     * Orders the points, normalises boundary positions, and rebuilds selection paths only where
     * the paragraph range changed. When the points are equal, true clears both, while false (used
     * during a drag) leaves everything as it is.
     */
    private void updateSelection(boolean notifyGone) {
        int tmp = mSelectionPointA.compareTo(mSelectionPointB);
        SelectionPoint upPoint;
        SelectionPoint downPoint;

        if (tmp == 0) {
            if (!notifyGone) {
                return;
            }
            mSelectionPointA.clear();
            mSelectionPointB.clear();
            upPoint = mSelectionPointA;
            downPoint = mSelectionPointB;
        } else if (tmp < 0) {
            upPoint = mSelectionPointA;
            downPoint = mSelectionPointB;
        } else {
            upPoint = mSelectionPointB;
            downPoint = mSelectionPointA;
        }

        if (upPoint.isValid() && downPoint.isValid()) {
            // A later point at the very start of a paragraph is moved to the visible end of the
            // previous paragraph, so no empty path is made for the next paragraph.
            if (downPoint.getLine() == 0 && downPoint.getOffset() == 0
                    && downPoint.getParagraphIndex() > 0) {
                int downIndex = downPoint.getParagraphIndex() - 1;
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, downIndex);
                if (entry != null) {
                    StaticLayout staticLayout = entry.getStaticLayout();
                    if (staticLayout != null) {
                        downPoint.setParagraphIndex(downIndex);
                        downPoint.setLine(staticLayout.getLineCount() - 1);
                        downPoint.setOffset(staticLayout.getLineVisibleEnd(downPoint.getLine()));
                    }
                }
            }

            LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, upPoint.getParagraphIndex());
            if (entry != null && entry.getStaticLayout() != null) {
                StaticLayout staticLayout = entry.getStaticLayout();
                int lastLine = staticLayout.getLineCount() - 1;
                // An earlier point at the visible end of its paragraph's last line moves to the
                // start of the next paragraph, for the same reason.
                if (upPoint.getLine() == lastLine) {
                    int lastOffset = staticLayout.getLineVisibleEnd(lastLine);
                    if (upPoint.getOffset() == lastOffset) {
                        upPoint.setParagraphIndex(upPoint.getParagraphIndex() + 1);
                        upPoint.setLine(0);
                        upPoint.setOffset(0);
                    }
                }
            }
        }

        // Paragraphs that are interior to both the old and the new range keep their full-line
        // paths; every other paragraph in the old range is cleared and, if still selected, rebuilt
        // below. For example, with old range 2 to 6 and new range 3 to 6, paragraphs 4 and 5 are
        // kept.
        List<Integer> selectedParagraphIndexes = new ArrayList<>();
        if (mLastSelectionStartParagraphIndex >= 0 && mLastSelectionEndParagraphIndex >= mLastSelectionStartParagraphIndex) {
            for (int index = mLastSelectionStartParagraphIndex; index <= mLastSelectionEndParagraphIndex
                    && index < mLrcEntryList.size(); index++) {
                //不需要全部clear，只需要在范围改变的地方clean
                if (index <= upPoint.getParagraphIndex() || index >= downPoint.getParagraphIndex() ||
                        index <= mLastSelectionStartParagraphIndex || index >= mLastSelectionEndParagraphIndex) {
                    LrcEntry lastEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
                    if (lastEntry != null) {
                        lastEntry.clearSelectionPath();
                    }
                } else {
                    selectedParagraphIndexes.add(index);
                }
            }
        }
        mLastSelectionStartParagraphIndex = upPoint.getParagraphIndex();
        mLastSelectionEndParagraphIndex = downPoint.getParagraphIndex();

        // Invalid points leave the range fields updated but build no paths.
        if (upPoint.isValid() && downPoint.isValid()) {
            for (int index = upPoint.getParagraphIndex(); index <= downPoint.getParagraphIndex(); index++) {
                if (selectedParagraphIndexes.contains(index)) {
                    continue;
                }
                updateSelectionPath(index, upPoint, downPoint);
            }
        }
        // The seek bar is disabled while a selection exists, so it cannot scroll the text under
        // the handles.
        if (mSeekBar != null) {
            mSeekBar.setEnabled(!hasSelectionByWord());
        }
    }

    /**
     * Builds one selection path per layout line between the points and stores the list on the
     * entry. The same pass sets the handle positions of the start point and the end point in
     * content coordinates.
     */
    private void updateSelectionPath(int index, SelectionPoint upPoint, SelectionPoint downPoint) {
        LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, index);
        if (entry == null) {
            return;
        }
        StaticLayout staticLayout = entry.getStaticLayout();
        if (staticLayout != null && staticLayout.getLineCount() > 0) {
            try {
                float lineHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1)
                        - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                List<Path> pathList = new ArrayList<>();
                int lineA = 0;
                int lineB = staticLayout.getLineCount() - 1;
                if (index == upPoint.getParagraphIndex()) {
                    lineA = upPoint.getLine();
                }
                if (index == downPoint.getParagraphIndex()) {
                    lineB = downPoint.getLine();
                }
                for (int i = lineA; i <= lineB; i++) {
                    int startOffset = staticLayout.getLineStart(i);
                    int endOffset = staticLayout.getLineVisibleEnd(i);
                    boolean isStartLine = false;
                    boolean isEndLine = false;
                    if (i == lineA && index == upPoint.getParagraphIndex()) {
                        startOffset = upPoint.getOffset();
                        isStartLine = true;
                    }
                    // needScaleY stays false only when the last selected line ends before its
                    // visible end.
                    boolean needScaleY = false;
                    if (index == downPoint.getParagraphIndex() && i == lineB) {
                        if (endOffset == downPoint.getOffset()) {
                            needScaleY = true;
                        } else {
                            endOffset = downPoint.getOffset();
                        }
                        isEndLine = true;
                    } else {
                        needScaleY = true;
                    }

                    Path path = new Path();
                    staticLayout.getSelectionPath(startOffset, endOffset, path);
                    // Scales the path to the height of the layout's last line, pivoting on the
                    // line top, so the highlight bands have one height; for example, a line of 60
                    // with a last line of 48 scales by 0.8.
                    if (needScaleY) {
                        float lineHeightScale = lineHeight / (staticLayout.getLineBottom(i) - staticLayout.getLineTop(i));
                        if (lineHeightScale != 1) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(1f, lineHeightScale, 0, staticLayout.getLineTop(i));
                            path.transform(matrix);
                        }
                    }
                    pathList.add(path);

                    // Handle y is the line's vertical centre, expressed relative to entry 0 plus
                    // the margin; onDraw subtracts the margin again after translating by mOffset.
                    if (isStartLine || isEndLine) {
                        if (isStartLine) {
                            upPoint.setX(staticLayout.getPrimaryHorizontal(startOffset) + mLrcPadding);
                            upPoint.setY(staticLayout.getLineTop(i) + lineHeight / 2 - getOffset(index) + getOffset(0)
                                    + getCurLineMarginTop());
                        }
                        if (isEndLine) {
                            RectF rectF = new RectF();
                            path.computeBounds(rectF, true);
                            downPoint.setX(rectF.right + mLrcPadding);
                            downPoint.setY(rectF.top + lineHeight / 2 - getOffset(index) + getOffset(0) + getCurLineMarginTop());
                        }
                    }
                }
                entry.setSelectionPathList(pathList);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    @Override
    public void unselectedLrc() {
        mSelectedLrc = null;
        mSelectionPointA.clear();
        mSelectionPointB.clear();
        mCurDragSelectionPoint = null;
        // Only the by-word modes have selection paths to clear; for them, updateSelection sees two
        // equal, cleared points.
        if (mClickAction == CLICK_ACTION_SELECT_BY_WORD
                || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
            updateSelection();
        }
    }

    /**
     * True inside a band of ±10dp around the vertical centre, where the timeline is drawn.
     */
    private boolean isInTimeLineArea(int y) {
        return y < getHeight() / 2 + mClickArea && y >= getHeight() / 2 - mClickArea;
    }

    private boolean isInAiDocArea(float x, float y) {
        return mAiTagClickArea.contains(x, y);
    }

    private boolean isInAITipsArea(float x, float y) {
        return mAITipsClickArea.contains(x, y);
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    /**
     * On first enable, loads the tag drawable, allocates the hit rectangle and fixes the margins;
     * later calls only flip the flag.
     */
    public void setShouldShowAiTag(boolean shouldShowAiTag) {
        mShouldShowAiTag = shouldShowAiTag;
        if (mShouldShowAiTag && mAiTagDrawable == null) {
            mAiTagClickArea = new RectF();

            Context context = getContext();
            if (context == null || context.getResources() == null) {
                return;
            }
            mAiTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.host_img_ai_tag, null);
            if (mAiTagDrawable != null) {
                mAiTagDrawable.setBounds(0, 0, mAiTagDrawable.getIntrinsicWidth(), mAiTagDrawable.getIntrinsicHeight());
            }
            mAiTagLeftMargin = BaseUtil.dp2px(getContext(), 2);
            mAiTagTopMargin = BaseUtil.dp2px(getContext(), 6);
            mAiTagTopMaingWhileShowBeforeTitle = BaseUtil.dp2px(getContext(), 2);
            mAiTagBackgroundRight = BaseUtil.dp2px(getContext(), 8);
            mAiTagBackgroundBottom = BaseUtil.dp2px(getContext(), 12);
        }
    }

    /**
     * Enabling allocates the hit rectangle and tries to lay out the tips; without a width yet,
     * initEntryList builds the layout later.
     */
    public void setShouldShowAITips(boolean shouldShowAITips) {
        if (mShouldShowAITips != shouldShowAITips) {
            mShouldShowAITips = shouldShowAITips;
            if (mShouldShowAITips) {
                mAITipsClickArea = new RectF();
                initAiTipsLayout();
            }
        }
    }

    public void setAiTagBackgroundColor(int color) {
        if (mAiTagBackgroundPaint == null) {
            mAiTagBackgroundPaint = new Paint();
        }
        mAiTagBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setAiTagShowBeforeTitle(boolean showBeforeTitle) {
        mAiTagShowBeforeTitle = showBeforeTitle;
    }

    public void setOnGoBackPlayPositionBtnShow(OnGoBackPlayPositionBtnShow onGoBackPlayPositionBtnShow) {
        mOnGoBackPlayPositionBtnShow = onGoBackPlayPositionBtnShow;
    }

    /**
     * The animator is created once and reused; a running fade restarts from full alpha, and its
     * end listener forces alpha to 0.
     */
    private void startTimeLineFadeOutAnimation() {
        if (mTimeLineFadeOutAnimator != null) {
            if (mTimeLineFadeOutAnimator.isRunning()) {
                mTimeLineFadeOutAnimator.cancel();
            }
        }

        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            mTimeLineFadeOutAnimator.addUpdateListener(animation -> {
                Object alphaFraction = animation.getAnimatedValue();
                if (alphaFraction instanceof Integer) {
                    mTimeLineAlpha = (Integer) alphaFraction;
                } else {
                    mTimeLineAlpha = 0;
                }
                invalidate();
            });
            mTimeLineFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTimeLineAlpha = 0;
                    invalidate();
                }
            });
        }

        mTimeLineFadeOutAnimator.start();
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's position each frame while a fling runs, also moving the seek bar
        // and updating the go-back button.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }
        // When a fling ends with no finger down, the snap and the delayed hide that ACTION_UP
        // skipped are run here.
        if (isFling && mScroller.isFinished()) {
            isFling = false;
            if (hasLrc() && !isTouching && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending hide and stops the drawable animation, so neither outlives the
        // window attachment.
        stopHideTimeLineRunable();
        stopPlayingDrawableAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
    }

    private boolean mAggregatedIsVisible;

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Reacts only to real changes in visibility, and only while playing, so the animation runs
        // just while the view can be seen.
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible;
            if (mIsPlaying) {
                if (isVisible) {
                    startPlayingDrawableAnimation();
                } else {
                    stopPlayingDrawableAnimation();
                }
            }
        }
    }

    public void setTextGravity(int gravity) {
        mTextGravity = gravity;
    }

    /**
     * Full screen also turns on the go-back button logic, and leaving it turns that logic off.
     */
    public void setFullScreen(boolean b) {
        if (mFullScreen != b) {
            mFullScreen = b;
            setShouldShowGoBackPlayPositionBtn(mFullScreen);
        }
    }

    public void setRealFullScreen(boolean b) {
        if (mIsRealFullScreen != b) {
            mIsRealFullScreen = b;
        }
    }

    public void setEnableDrawable(boolean b) {
        enableDrawable = b;
    }

    /**
     * Hides before clearing the flag, because hideGoBackPlayPositionBtn does nothing once the flag
     * is false.
     */
    public void setShouldShowGoBackPlayPositionBtn(boolean shouldShow) {
        if (!shouldShow) {
            hideGoBackPlayPositionBtn();
        }
        mShouldShowGoBackPlayPositionBtn = shouldShow;
    }

    public void setSingleTitle(String singleTitle) {
        mSingleTitle = singleTitle;
    }

    /**
     * Appends to the current list, which loadLrc has just cleared through reset, then sorts, lays
     * out and updates the seek bar; a null or empty list still triggers the layout and redraw.
     */
    public void onLrcLoaded(List<LrcEntry> entryList) {
        mSelectedLrc = null;
        if (entryList != null && !entryList.isEmpty()) {
            mLrcEntryList.addAll(entryList);
        }
        // Sorting uses the entries' own ordering and must run before any findShowLine call.
        Collections.sort(mLrcEntryList);
        initEntryList();
        invalidate();
        updateSeekBarMaxIfNeededAndShow();
        updateSeekBarProgress();
    }

    private boolean isTimelineAppear() {
        return mTimelineAppearStyle != TIMELINE_APPEAR_STYLE_NONE;
    }

    /**
     * Places a square of the drawable's width at the right edge, 3dp in, centred vertically.
     */
    private void initPlayDrawable() {
        int right = getWidth() - mPx3;
        int left = right - getPlayingDrawableWidth();
        int top = getHeight() / 2 - getPlayingDrawableWidth() / 2;
        int bottom = top + getPlayingDrawableWidth();
        mPlayingDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * The title is laid out at the larger of the two text sizes. The leading margin leaves 35dp
     * for the AI tag on the first line and spans up to the first two characters.
     */
    private void initSingleTitleLayout() {
        if (!TextUtils.isEmpty(mSingleTitle)) {
            mLrcPaint.setTextSize(getMaxTextSize());
            mLrcPaint.setColor(mNormalTextColor);

            SpannableString spannableString = new SpannableString(mSingleTitle);
            if (mAiTagShowBeforeTitle) {
                spannableString.setSpan(new LeadingMarginSpan.Standard(BaseUtil.dp2px(getContext(), 35), 0),
                        0, Math.min(2, spannableString.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mSingleTitleStaticLayout = new StaticLayout(spannableString, mLrcPaint,
                    (int) getLrcWidth(), LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
        }
    }

    /**
     * Needs a positive text width; the tips use a fixed 12sp translucent white paint, separate
     * from mLrcPaint.
     */
    private void initAiTipsLayout() {
        if (!mShouldShowAITips) {
            return;
        }
        if (getLrcWidth() <= 0) {
            return;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(BaseUtil.sp2px(getContext(), 12));
        paint.setColor(0x66ffffff);
        if (TextUtils.isEmpty(mCopyRightStr)) {
            mCopyRightStr = AI_DOC_PRODUCT_COPYRIGHT_DEFAULT;
        }
        mAiTipsStaticLayout = new StaticLayout(mCopyRightStr, paint, (int) getLrcWidth(),
                LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
        mAiTipsMarginBottom = BaseUtil.dp2px(getContext(), 8);
    }

    public TextPaint getLrcPaint() {
        return mLrcPaint;
    }

    public int getTextGravity() {
        return mTextGravity;
    }

    private boolean mNeedChangeOffset = false;

    public void setChangeOffsetShow(boolean changeOffsetShow) {
        mNeedChangeOffset = changeOffsetShow;
    }

    /**
     * Lays out every entry for the current width. It does nothing until entries exist and the
     * width is positive. Afterwards it resets the scroll to entry 0 and hides the go-back button.
     */
    private void initEntryList() {
        int lrcWidth = (int) getLrcWidth();
        if (hasLrc() && lrcWidth > 0) {
            initSingleTitleLayout();
            initAiTipsLayout();
            // The entries are initialised with the paint at the larger of the two text sizes.
            mLrcPaint.setTextSize(getMaxTextSize());
            BitmapDrawable docFragmentDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.host_img_doc_section_default));
            drawableTipsPaint = new TextPaint();
            drawableTipsPaint.setColor(Color.parseColor("#B2FFFFFF"));
            drawableTipsPaint.setTextSize(BaseUtil.sp2px(getContext(), 10));
            Rect textBounds = new Rect();
            drawableTipsPaint.getTextBounds(tipsText, 0, tipsText.length(), textBounds);
            for (LrcEntry lrcEntry : mLrcEntryList) {
                lrcEntry.init(mLrcPaint, lrcWidth, mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
                if (enableDrawable) {
                    lrcEntry.initDrawable(getContext(), docFragmentDrawable, drawableTipsPaint, textBounds, tipsText,
                            getWidth() - mLrcPadding * 2, mDividerHeight);
                }
            }
            // getOffset(0) also recomputes the top margin from the new title and tips heights.
            setOffset(getOffset(0));
            hideGoBackPlayPositionBtn();
        }
    }

    /**
     * Entry 0 counts as the title when its text equals mSingleTitle, and then gets no moving
     * highlight.
     */
    private boolean isFirstLrcEntrySingleTitle(int startIndex, String startLrcEntryText) {
        return startIndex == 0 && TextUtils.equals(startLrcEntryText, mSingleTitle);
    }

    public float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * Returns the view to an empty state: it ends animations and flings, drops the title, tips,
     * entries and selection, resets the scroll and current entry, and hides the seek bar and
     * go-back button. The loading, error and no-text flags are left unchanged.
     */
    public void reset() {
        endAnimation();
        mScroller.forceFinished(true);
        isShowTimeline = false;
        isTouching = false;
        isFling = false;
        mSingleTitle = null;
        mSingleTitleStaticLayout = null;
        mAiTipsStaticLayout = null;
        stopHideTimeLineRunable();
        mLrcEntryList.clear();
        setOffset(0, false);
        hideGoBackPlayPositionBtn();
        mCurrentLine = 0;
        mIsLrcViewStart = false;
        unselectedLrc();
        hideSeekBar();
        invalidate();
    }

    /**
     * Removes any pending hide and sets the alpha to 0 at once, but leaves a running fade animator
     * alone.
     */
    public void stopHideTimeLineRunable() {
        removeCallbacks(hideTimelineRunnable);
        mTimeLineAlpha = 0;
    }


    /**
     * The callback, bounds, timeline path and gradient all depend on the drawable, so each is
     * refreshed; a null drawable is not accepted here.
     */
    public void setPlayingDrawable(Drawable drawable) {
        mPlayingDrawable = drawable;
        mPlayingDrawable.setCallback(this);
        mDrawableWidth = 0;
        initPlayDrawable();
        updatePathForTimeLine();
        updateTimeLinePaintShader();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the playing drawable lets its animation frames invalidate this view.
        return who == mPlayingDrawable || super.verifyDrawable(who);
    }

    /**
     * Programmatic scrolling is blocked while an entry is selected or a word selection exists.
     */
    private boolean canScroll() {
        return mSelectedLrc == null && !hasSelectionByWord();
    }

    /**
     * Snaps the entry nearest the centre. For example, with view height 1000, margin 100, entry
     * offset -300 and height 80: -300 + 500 - 100 - 40 = 60, which puts the entry top at 460 and
     * its middle at 500.
     */
    private void adjustCenter() {
        int centerLine = getCenterLine();
        if (null == mLrcEntryList || centerLine < 0 || centerLine >= mLrcEntryList.size()) {
            return;
        }
        float offsetY;
        // FIRST_LINE places a point 1.3 single-line heights into the entry on the centre line,
        // rather than the entry's middle.
        if (mCenterLineAdjustStyle == CENTER_LINE_ADJUST_FIRST_LINE_STYLE) {
            offsetY = (float) (getOffset(centerLine) + getHeight() / 2f - getCurLineMarginTop() - getSingleLineHeight() * 1.3);
        } else {
            LrcEntry centerLrcEntry = mLrcEntryList.get(centerLine);
            offsetY = getOffset(centerLine) + getHeight() / 2f - getCurLineMarginTop() - (centerLrcEntry.getHeight() >> 1);
        }

        smoothScrollTo(offsetY, ADJUST_DURATION);
    }

    /**
     * 滚动到指定行
     */
    private void smoothScrollTo(int line) {
        smoothScrollTo(line, mAnimationDuration);
    }

    /**
     * 用特定时间滚动到指定行
     */
    private void smoothScrollTo(int line, long duration) {
        float offset = getOffset(line);
        float dstOffset = recalibrateOffset(offset, line);
        smoothScrollTo(dstOffset, duration);

    }

    /**
     * Animates mOffset linearly to the target. A request is ignored while another scroll animation
     * runs or while scrolling is blocked by a selection. An animation that is still running but
     * not marked as scrolling is ended first, which jumps it to its end value.
     */
    private void smoothScrollTo(float dstOffset, long duration) {
        if (!isScrolling && canScroll()) {
            endAnimation();
            mAnimator = ValueAnimator.ofFloat(mOffset, dstOffset);
            mAnimator.setDuration(duration);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                setOffset((float) animation.getAnimatedValue());
                invalidate();
            });
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isScrolling = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isScrolling = false;
                    showOrHideGoBackPlayPositionBtnIfNeeded();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            LrcUtils.resetDurationScale();
            mAnimator.start();
        }
    }

    /**
     * Jumps at once to the recalibrated offset of the entry, cancelling any running animation and
     * updating the seek bar and go-back button.
     */
    private void scrollTo(int line) {
        if (!canScroll()) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        float offset = getOffset(line);
        float dstOffset = recalibrateOffset(offset, line);
        setOffset(dstOffset);
        showOrHideGoBackPlayPositionBtnIfNeeded();
        invalidate();
    }

    /**
     * Turns an entry's offset into the scroll target. If all content fits, the target is the
     * margin; entries near the end are clamped so the last one rests at the bottom limit;
     * otherwise the target shifts by the top of the layout line holding the highlighted range.
     */
    private float recalibrateOffset(float offset, int line) {
        final int lastLineBottom = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - getCurLineMarginTop());
        int tmp = 0;
        int lastStartLineAtBottom = 0;
        boolean smallThanSingle = true;
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            int height = mLrcEntryList.get(i).getHeight();
            if (i != mLrcEntryList.size() - 1) {
                height += mDividerHeight;
            }
            // Walks up from the last entry summing heights, with dividers above all but the last,
            // until they no longer fit in the space below the margin. For example, with
            // lastLineBottom 900 and heights 300, 320, 320, the walk stops at the third entry with
            // tmp = 620.
            if (tmp + height >= lastLineBottom) {
                lastStartLineAtBottom = i + 1;
                smallThanSingle = false;
                break;
            }
            tmp += height;
        }
        // The loop finished without overflow, so all content fits and the list stays at its top
        // margin.
        if (lastStartLineAtBottom == 0 && smallThanSingle) {
            return getCurLineMarginTop();
        }
        float curLineOffset;
        int supplementSpace = lastLineBottom - tmp;
        // With the example above, the target is getOffset(lastStart) + 280, which moves the last
        // entry's bottom down to the view height minus the reserved distance.
        if (line >= lastStartLineAtBottom && lastStartLineAtBottom < mLrcEntryList.size()) {
            curLineOffset = getOffset(lastStartLineAtBottom) + supplementSpace;
        } else {
            // Out-of-range entries and a time of 0 or less use the plain offset.
            if (line < 0 || mLrcEntryList.size() <= line || mTime <= 0) {
                curLineOffset = offset;
            } else {
                final LrcEntry centerLrcEntry = mLrcEntryList.get(line);
                if (centerLrcEntry == null) {
                    return offset;
                }

                final StaticLayout staticLayout = centerLrcEntry.getStaticLayout();
                final Pair<Integer, Integer> pair = centerLrcEntry.findTextRange(mTime);
                if (pair == null || staticLayout == null) {
                    curLineOffset = offset;
                } else {
                    // Scrolling further by the top of the line holding the highlighted range
                    // brings that sentence, rather than the entry top, to the margin.
                    final int offsetByLine = staticLayout.getLineTop(staticLayout.getLineForOffset(pair.first));
                    curLineOffset = offset - offsetByLine;
                }
            }
        }
        return curLineOffset;
    }

    /**
     * Lowest allowed mOffset for drags and flings, computed with the same walk as
     * recalibrateOffset. Float.MIN_VALUE is returned as a marker when all content fits, and
     * callers treat it as no scrolling.
     */
    private float getMaxScrollOffset() {
        final int lastLineBottom = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - getCurLineMarginTop());
        int tmp = 0;
        int lastStartLineAtBottom = 0;
        boolean smallThanSingle = true;
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            int height = mLrcEntryList.get(i).getHeight();
            if (i != mLrcEntryList.size() - 1) {
                height += mDividerHeight;
            }
            if (tmp + height >= lastLineBottom) {
                lastStartLineAtBottom = i + 1;
                smallThanSingle = false;
                break;
            }
            tmp += height;
        }
        if (lastStartLineAtBottom == 0 && smallThanSingle) {
            return Float.MIN_VALUE;
        }
        float maxScrollTo;
        // When the last entry alone is taller than the space, the limit puts that entry's bottom
        // at the bottom limit.
        if (lastStartLineAtBottom >= mLrcEntryList.size()) {
            maxScrollTo = getOffset(mLrcEntryList.size() - 1) + (lastLineBottom - mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight());
        } else {
            maxScrollTo = getOffset(lastStartLineAtBottom) + lastLineBottom - tmp;
        }
        return maxScrollTo;
    }

    /**
     * Shows the go-back control when the playing entry is more than a view height from the current
     * scroll. It uses the custom callback with an arrow direction or a lazily inflated TextView at
     * the bottom centre, and hides it otherwise or when interaction is off.
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }

        boolean visible = false;
        if (mCurrentLine >= 0 && mCurrentLine < mLrcEntryList.size()) {
            LrcEntry currentEntry = mLrcEntryList.get(mCurrentLine);
            if (currentEntry != null) {
                float curLineRealOffset = currentEntry.getOffset();
                float rawOffsetDelta = mOffset - curLineRealOffset;
                // Same distance rule as shouldScrollWhileTimeUpdate, so the button appears exactly
                // when auto-scroll stops following.
                if (Math.abs(rawOffsetDelta) > getHeight()) {
                    visible = true;
                    if (mIfUseCustomGoBackPlayPositionBtn) {
                        if (mOnGoBackPlayPositionBtnShow != null) {
                            isArrawUp = rawOffsetDelta < 0;
                            mOnGoBackPlayPositionBtnShow.onBtnShow(true, isArrawUp);
                        }
                    } else {
                        if (mTvGoBackPlayingPositionBtn == null) {
                            // The button is inflated on first need, added to this layout with
                            // bottom-centre gravity, and reused after that.
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.host_view_go_back_to_current_play_position_new, this, false);
                            if (view instanceof TextView) {
                                mTvGoBackPlayingPositionBtn = (TextView) view;
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                addView(mTvGoBackPlayingPositionBtn, layoutParams);
                                mTvGoBackPlayingPositionBtn.setOnClickListener(v -> {
                                    // OneClickHelper filters repeated taps before hiding the
                                    // button and scrolling back.
                                    if (!OneClickHelper.getInstance().onClick(v)) {
                                        return;
                                    }
                                    hideGoBackPlayPositionBtn();
                                    smoothScrollTo(mCurrentLine);
                                    if (mOnPlayClickListener != null) {
                                        mOnPlayClickListener.onGoBackClick();
                                    }
                                });
                            }
                        }
                        if (mTvGoBackPlayingPositionBtn != null) {
                            mTvGoBackPlayingPositionBtn.setVisibility(VISIBLE);
                            // The built-in button always uses the up-arrow drawable; the direction
                            // is passed only through the custom callback.
                            int curDrawableId = R.drawable.host_ic_go_back_playing_position_arrow_up;
                            if (curDrawableId != mLastGoBackBtnDrawableResId) {
                                mLastGoBackBtnDrawableResId = curDrawableId;
                                mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(curDrawableId, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }

        // Non-short-circuit AND of two booleans: the button stays only if interaction is allowed
        // and the distance rule held.
        if (!(mIsAllowLrcEvent & visible)) {
            hideGoBackPlayPositionBtn();
        }
    }

    /**
     * Does nothing unless the feature is on; the custom callback is told to hide, or the built-in
     * button becomes invisible.
     */
    private void hideGoBackPlayPositionBtn() {
        if (mShouldShowGoBackPlayPositionBtn) {
            if (mIfUseCustomGoBackPlayPositionBtn) {
                if (mOnGoBackPlayPositionBtnShow != null) {
                    mOnGoBackPlayPositionBtnShow.onBtnShow(false, isArrawUp);
                }
            } else {
                ViewUtil.setViewVisibilitySafe(mTvGoBackPlayingPositionBtn, View.INVISIBLE);
            }
        }
    }

    /**
     * Public counterpart of the built-in button's click, used with a custom button.
     */
    public void performBackBtnClick() {
        hideGoBackPlayPositionBtn();
        smoothScrollTo(mCurrentLine);
        if (this.mOnPlayClickListener != null) {
            mOnPlayClickListener.onGoBackClick();
        }
    }

    /**
     * end() jumps the animator to its final value and runs its end listener, so isScrolling is
     * cleared.
     */
    private void endAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }

    /**
     * Binary search for the last entry whose time is at or before the given time; times before the
     * first entry give 0. For example, with times 0, 5000 and 9000 and time 6000, middle = 1 has
     * 5000 ≤ 6000 and the next is 9000 > 6000, so it returns 1.
     */
    public int findShowLine(long time) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return 0;

        }
        int left = 0;
        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;
            long middleTime = mLrcEntryList.get(middle).getTime();
            if (time < middleTime) {
                right = middle - 1;
            } else {
                if (middle + 1 >= mLrcEntryList.size() || time < mLrcEntryList.get(middle + 1).getTime()) {
                    return middle;
                }
                left = middle + 1;
            }
        }

        return 0;
    }

    /**
     * Picks the entry whose centre is nearest the view's vertical centre; with no entries it
     * returns 0.
     */
    private int getCenterLine() {
        int centerLine = 0;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            float distance = Math.abs(mOffset - getOffset(i) - getHeight() / 2f + getCurLineMarginTop()
                    + lrcEntry.getHeight() / 2f);
            if (distance < minDistance) {
                minDistance = distance;
                centerLine = i;
            }
        }
        return centerLine;
    }

    public void onAdHeightChange(int adHeight) {
        this.adHeight = adHeight;
        postInvalidate();
    }

    /**
     * Offsets are cached on each entry; Float.MIN_VALUE on an entry, or mNeedChangeOffset,
     * triggers a recompute. Each entry lies its predecessor's height plus the divider below it in
     * offset terms, so offsets fall down the list. Recomputing recurses back to entry 0.
     */
    private float getOffset(int line) {
        if(line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()){
            return 0;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(line);
        if (lrcEntry == null) {
            return 0;
        }
        // With mNeedChangeOffset set, every call recomputes this entry and, through recursion, all
        // entries before it.
        if (lrcEntry.getOffset() == Float.MIN_VALUE || mNeedChangeOffset) {
            float offset = 0;
            if (line >= 1) {
                LrcEntry prevLrcEntry = mLrcEntryList.get(line - 1);
                int prevLrcEntryHeight = prevLrcEntry != null ? prevLrcEntry.getHeight() : 0;
                offset = getOffset(line - 1) - (prevLrcEntryHeight + mDividerHeight);
            } else {
                // Entry 0's offset is the top margin. For example, base 40, tips 30 + 8 and title
                // 60 + 10 give 148; a height of 200 caps it at 100, and a minimum of 120 then
                // lifts it to 120.
                if (!mShowCurrentLineFromTop) {
                    mCurLineMarginTop = mInitLineMarginTop;
                    if (mShouldShowAITips && mAiTipsStaticLayout != null) {
                        mCurLineMarginTop += mAiTipsStaticLayout.getHeight() + mAiTipsMarginBottom;
                    }
                    if (mSingleTitleStaticLayout != null) {
                        mCurLineMarginTop += mSingleTitleStaticLayout.getHeight() + mDividerHeight;
                    }
                    // The margin is capped at half the view height before the configured bound
                    // applies, so a minimum can still exceed half.
                    mCurLineMarginTop = Math.min(mCurLineMarginTop, getHeight() / 2);
                    if (mMinCurLineMarginTop > 0) {
                        mCurLineMarginTop = Math.max(mCurLineMarginTop, mMinCurLineMarginTop);
                    } else if (mMaxCurLineMarginTop > 0) {
                        mCurLineMarginTop = Math.min(mCurLineMarginTop, mMaxCurLineMarginTop);
                    }
                    offset = mCurLineMarginTop;
                }
            }
            lrcEntry.setOffset(offset);
        }

        return lrcEntry.getOffset();
    }

    /**
     * Showing from the top forces 0 here while the stored margin remains for later use.
     */
    public float getCurLineMarginTop() {
        return mShowCurrentLineFromTop ? 0F : mCurLineMarginTop;
    }

    public float getLrcPadding() {
        return mLrcPadding;
    }

    public float getLrcWidth() {
        return getWidth() - mLrcPadding * 2;
    }

    /**
     * Runs at once on the main thread, and otherwise posts to this view's message queue.
     */
    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(String flag) {
        mFlag = flag;
    }

    @Override
    public List<LrcEntry> getLrcEntryList() {
        return mLrcEntryList;
    }

    /**
     * Start time of the selection's earlier point; equal points pick B here, and without a
     * selection it returns 0.
     */
    public long getCurrentSelectionStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointA : mSelectionPointB;
            if (upPoint.isValid()) {
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, upPoint.getParagraphIndex());
                if (entry != null) {
                    return entry.findStartTimeByTextOffset(upPoint.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * Compares paragraph indexes only; two points in one paragraph never count as crossing.
     */
    public boolean isCurrentSelectionCrossParagraph() {
        if (hasSelectionByWord() && mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex()) {
            return true;
        }
        return false;
    }

    /**
     * True when the selection's ends fall in different sentences, and also when no entries exist
     * or an index is out of range. The later point uses offset - 1 because its offset is
     * exclusive; for example, a selection from 5 to 12 checks characters 5 and 11.
     */
    public boolean isCurrentSelectionCrossSentence() {
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return true;
        }
        if (mSelectionPointA != null && mSelectionPointB != null
                && mSelectionPointA.getParagraphIndex() >= 0 && mSelectionPointA.getParagraphIndex() < mLrcEntryList.size()
                && mSelectionPointB.getParagraphIndex() >= 0 && mSelectionPointB.getParagraphIndex() < mLrcEntryList.size()) {
            LrcEntry upLrcEntry = mLrcEntryList.get(mSelectionPointA.getParagraphIndex());
            LrcEntry downLrcEntry = mLrcEntryList.get(mSelectionPointB.getParagraphIndex());
            int startParagraphStatementIndex;
            int endParagraphStatementIndex;
            if (mSelectionPointA.compareTo(mSelectionPointB) > 0) {
                startParagraphStatementIndex = upLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset() - 1);
                endParagraphStatementIndex = downLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset());
            } else if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startParagraphStatementIndex = upLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset());
                endParagraphStatementIndex = downLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset() - 1);
            } else {
                return false;
            }

            // Without a by-word selection, this is always true.
            return !(hasSelectionByWord() && startParagraphStatementIndex == endParagraphStatementIndex);
        } else {
            return true;
        }
    }

    /**
     * Origin start time at the earlier point; 0 without a selection.
     */
    public long getCurrentSelectionOriginStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointA : mSelectionPointB;
            if (upPoint.isValid()) {
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, upPoint.getParagraphIndex());
                if (entry != null) {
                    return entry.findOriginStartTimeByTextOffset(upPoint.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * Origin end time at the later point; 0 without a selection.
     */
    public long getCurrentSelectionOriginEndTime() {
        if (hasSelectionByWord()) {
            SelectionPoint downPoint = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointB : mSelectionPointA;
            if (downPoint.isValid()) {
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, downPoint.getParagraphIndex());
                if (entry != null) {
                    return entry.findOriginEndTimeByTextOffset(downPoint.getOffset());
                }
            }
        }
        return 0;
    }

    @Override
    public int getCurStartPoint(int mode) {
        // Mode 2 reads the entry holding the playback highlight, mode 3 the entry of the last
        // correction tap, and otherwise the earlier selection point's paragraph, or -1.
        if (mode == 2) {
            return mLastCurrentLine;
        }
        if (mode == 3) {
            return mErrorDialogLrcIndex;
        }
        if (hasSelectionByWord()) {
            SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
            return upPoint.getParagraphIndex();
        }
        return -1;
    }

    @Override
    public String getCurrentSelectionText(int mode) {
        // Mode 2 gives the highlighted sentence of the playing entry, mode 3 the last correction
        // text; otherwise the selected text, or null without a selection.
        if (mode == 2) {
            return getOriginTextWithModeB();
        }
        if (mode == 3) {
            return getOriginTextWithModeC();
        }
        if (hasSelectionByWord()) {
            return getCurrentSelectionOriginTextBySelection(mSelectionPointA, mSelectionPointB);
        }
        return null;
    }

    /**
     * Joins the text between the two points, taking raw layout offsets into getText(), with a
     * newline between paragraphs. It stops at the first missing entry or text, and a bad substring
     * is logged and skipped.
     */
    private String getCurrentSelectionTextBySelection(SelectionPoint A, SelectionPoint B) {
        if (A.compareTo(B) > 0) {
            SelectionPoint tmp = A;
            A = B;
            B = tmp;
        }
        if (A == null || B == null || !A.isValid() || !B.isValid()) {
            return null;
        }
        if (ToolUtil.isEmptyCollects(mLrcEntryList) || B.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = A.getParagraphIndex(); index <= B.getParagraphIndex(); index++) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
            if (lrcEntry == null || lrcEntry.getText() == null) {
                break;
            }
            int text1Length = lrcEntry.getText().length();
            int startIndex = index == A.getParagraphIndex() ? A.getOffset() : 0;
            int endIndex = index == B.getParagraphIndex() ? B.getOffset()
                    : text1Length;
            boolean isEnter = index != B.getParagraphIndex();
            try {
                sb.append(lrcEntry.getText().substring(startIndex, endIndex));
                if (isEnter) {
                    sb.append("\n");
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        return sb.toString();
    }

    /**
     * Like the method above, but it maps the first and last offsets through
     * findOriginTextStartIndexByOffset and findOriginTextEndIndexByOffset. Null points give an
     * empty string, invalid ones null.
     */
    private String getCurrentSelectionOriginTextBySelection(SelectionPoint A, SelectionPoint B) {
        if (A == null || B == null) {
            return "";
        }
        if (A.compareTo(B) > 0) {
            SelectionPoint tmp = A;
            A = B;
            B = tmp;
        }
        if (!A.isValid() || !B.isValid()) {
            return null;
        }
        if (ToolUtil.isEmptyCollects(mLrcEntryList) || B.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int index = A.getParagraphIndex(); index <= B.getParagraphIndex(); index++) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
            if (lrcEntry == null || lrcEntry.getText() == null) {
                break;
            }
            int text1Length = lrcEntry.getText().length();
            int startIndex = index == A.getParagraphIndex() ?
                    lrcEntry.findOriginTextStartIndexByOffset(A.getOffset()) : 0;
            int endIndex = index == B.getParagraphIndex() ?
                    lrcEntry.findOriginTextEndIndexByOffset(B.getOffset()) : text1Length;
            boolean isEnter = index != B.getParagraphIndex();
            try {
                sb.append(lrcEntry.getText().substring(startIndex, endIndex));
                if (isEnter) {
                    sb.append("\n");
                }
            } catch (Exception e) {
                Logger.e(e);
            }

        }
        return sb.toString();
    }

    /**
     * Builds a temporary selection from the touched character to the visible end of the touched
     * entry and returns its text. Only the first entry within the click area counts, and no entry
     * gives null.
     */
    private String getTouchSelectionContent(MotionEvent event) {
        SelectionPoint point = null;
        SelectionPoint pointEnd = null;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            float dis = Math.abs(mOffset - offset + getCurLineMarginTop()
                    + lrcEntry.getHeight() / 2f - event.getY()) - lrcEntry.getHeight() / 2f;
            if (dis < mClickArea) {
                StaticLayout staticLayout = lrcEntry.getStaticLayout();
                if (staticLayout == null) {
                    return null;
                }
                int line = (int) (event.getY() - mOffset + offset - getCurLineMarginTop());
                int x = (int) (event.getX() - mLrcPadding);
                line = staticLayout.getLineForVertical(line);
                int offset1 = staticLayout.getOffsetForHorizontal(line, x);

                int lastLine = staticLayout.getLineCount() - 1;
                int lastOffset = staticLayout.getLineVisibleEnd(lastLine);
                point = new SelectionPoint();
                point.setParagraphIndex(i);
                point.setLine(line);
                point.setOffset(offset1);

                pointEnd = new SelectionPoint();
                pointEnd.setParagraphIndex(i);
                pointEnd.setLine(lastLine);
                pointEnd.setOffset(lastOffset);
                break;
            }
        }
        if (point != null) {
            return getCurrentSelectionTextBySelection(point, pointEnd);
        }
        return null;
    }

    @Override
    public int getCurStartPointOriginInfoIndex(int mode) {
        // Mode 2 returns the highlighted sentence index, mode 3 the sentence at the correction
        // tap's start, and otherwise the origin info index at the earlier selection point, or -1.
        if (mode == 2) {
            return mParagraphStatementStartIndex;
        }
        if (mode == 3) {
            return findParagraphStatementIndexWithModeC();
        }
        if (hasSelectionByWord()) {
            SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
            if (upPoint.isValid()) {
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, upPoint.getParagraphIndex());
                if (entry != null) {
                    return entry.findOriginTimeInfoIndexByTextOffset(upPoint.getOffset());
                }
            }
        }
        return -1;
    }

    @Override
    public int getCurEndPointOriginInfoIndex(int mode) {
        if (mode == 2) {
            return mParagraphStatementEndIndex;
        }
        if (mode == 3) {
            return findParagraphStatementIndexWithModeC();
        }
        if (hasSelectionByWord()) {
            SelectionPoint downPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointB : mSelectionPointA;
            if (downPoint.isValid()) {
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, downPoint.getParagraphIndex());
                if (entry != null) {
                    // The later offset is exclusive, so the character before it is looked up.
                    return entry.findOriginTimeInfoIndexByTextOffset(downPoint.getOffset() - 1);
                }
            }
        }
        return -1;
    }

    /**
     * 将当前按词选择的内容转换为字幕片段，无有效选择时返回null
     */
    public KachaAIDocModel transformSelection2Subtitles() {
        // Turns the by-word selection into a model with start and end times and the subtitle
        // models of the selected sentences; the first and last have their content trimmed at the
        // selection points. It returns null without a valid selection or when no subtitle models
        // are found.
        if (!hasSelectionByWord()) {
            return null;
        }

        SelectionPoint upPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
        SelectionPoint downPoint = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointB : mSelectionPointA;
        if (upPoint == null || downPoint == null || !upPoint.isValid() || !downPoint.isValid()) {
            return null;
        }

        if (ToolUtil.isEmptyCollects(mLrcEntryList) || downPoint.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }

        // Whole sentences are collected first; only the first and last are trimmed afterwards.
        final List<ShortContentSubtitleModel> selectedSubtitles = getSubtitlesFromSelectedEntries(upPoint, downPoint);
        if (ToolUtil.isEmptyCollects(selectedSubtitles)) {
            return null;
        }

        //设置起止时间与首尾内容
        KachaAIDocModel model = new KachaAIDocModel();
        // The end time comes from the later point; the start time is the first model's start, or
        // the selection start time when the first model is null.
        final long selectionEndTime = getCurrentSelectionEndTime(downPoint);
        model.endTimeMs = selectionEndTime;
        int size = selectedSubtitles.size();
        final ShortContentSubtitleModel firstModel = selectedSubtitles.get(0);
        if (firstModel != null) {
            firstModel.setContent(getDivisionContentOnSelectPoint(upPoint, true));
            model.startTimeMs = firstModel.getStartTime();
        } else {
            model.startTimeMs = getCurrentSelectionStartTime();
        }

        if (size > 1) {
            final ShortContentSubtitleModel lastModel = selectedSubtitles.get(selectedSubtitles.size() - 1);
            if (lastModel != null) {
                lastModel.setContent(getDivisionContentOnSelectPoint(downPoint, false));
            }
        }

        // Each model ends where the next one starts, and the last ends at the selection end. For
        // example, starts of 1000, 4000 and 7000 with a selection end of 8500 give ends of 4000,
        // 7000 and 8500.
        for (int i = 0; i < size; i++) {
            final ShortContentSubtitleModel subtitleModel = selectedSubtitles.get(i);
            if (subtitleModel == null) {
                continue;
            }
            if (i + 1 == size) {
                break;
            }
            subtitleModel.setEndTime(selectedSubtitles.get(i + 1).getStartTime());
        }
        // This line assumes the last collected model is non-null.
        selectedSubtitles.get(size - 1).setEndTime((int) (selectionEndTime));
        model.subtitleModels = selectedSubtitles;
        return model;
    }

    /**
     * 根据选择点破句获取其Content片段
     */
    private String getDivisionContentOnSelectPoint(SelectionPoint point, boolean firstPoint) {
        // Asks the entry for the part of the sentence at the point's offset; firstPoint selects
        // which side of the offset is kept.
        if (!point.isValid()) {
            return null;
        }
        final int paragraphIndex = point.getParagraphIndex();
        final LrcEntry entryWithRecommend = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
        if (entryWithRecommend == null) {
            return null;
        }

        final String divisionContent = entryWithRecommend.getDivisionSubContentByOffset(point.getOffset(), firstPoint);
        return divisionContent;
    }

    /**
     * 获取选取段落的终点时间：其段落选取点所在破句截至时间
     * （段落选取点为段落尾时，默认为其下一段第一句话的开始点，下一段为尾部时默认为歌曲尾）
     */
    private long getCurrentSelectionEndTime(SelectionPoint point) {
        // Returns the end time of the sentence at the point; a non-positive value falls back to
        // the next paragraph's first start time, or to the player's duration when there is no next
        // paragraph.
        if (!point.isValid()) {
            return 0L;
        }
        final int paragraphIndex = point.getParagraphIndex();
        final LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
        if (entry == null) {
            return 0L;
        }

        long endTime = entry.getEndTimeByTextOffset(point.getOffset());
        if (endTime > 0) {
            return endTime;
        } else { //break at paragraph end, get next paragraph first start time instead.
            final LrcEntry nextEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex + 1);
            if (nextEntry != null) {
                return nextEntry.findStartTimeByTextOffset(0);
            }
            //NextNull means EndChunk, get song end time.

            return XmPlayerManager.getInstance(ToolUtil.getCtx()).getDuration();
        }
    }

    /**
     * Gathers the subtitle models of every sentence from the earlier point to the later one. Whole
     * paragraphs sit in between, and the edge paragraphs start or end at the sentence holding the
     * point; a missing entry or text stops the walk.
     */
    private List<ShortContentSubtitleModel> getSubtitlesFromSelectedEntries(SelectionPoint upPoint, SelectionPoint downPoint) {
        final List<ShortContentSubtitleModel> selectedSubtitles = new ArrayList<>();
        int upIndex = upPoint.getParagraphIndex();
        int downIndex = downPoint.getParagraphIndex();
        for (int index = upIndex; index <= downIndex; index++) {
            LrcEntry lastEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
            if (lastEntry == null || lastEntry.getText() == null) {
                break;
            }
            int startIndex = 0;
            int endIndex = lastEntry.getSubdivisionSize() - 1;
            if (index == upPoint.getParagraphIndex()) {
                startIndex = lastEntry.findSubdivisionIndexByTextOffset(upPoint.getOffset());
            }
            if (index == downPoint.getParagraphIndex()) {
                endIndex = lastEntry.findSubdivisionIndexByTextOffset(downPoint.getOffset());
            }
            for (int i = startIndex; i <= endIndex; i++) {
                final ShortContentSubtitleModel subtitleModel = lastEntry.getSubtitleModel(i);
                if (null != subtitleModel) {
                    selectedSubtitles.add(subtitleModel);
                }
            }
        }
        return selectedSubtitles;
    }

    /**
     * Computed once from the last line of the last entry and reused after that.
     */
    private float getSingleLineHeight() {
        if (mSingleLineHeight > 0) {
            return mSingleLineHeight;
        }
        if (!ToolUtil.isEmptyCollects(mLrcEntryList)) {
            LrcEntry lastEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            if (lastEntry != null && lastEntry.getStaticLayout() != null) {
                StaticLayout layout = lastEntry.getStaticLayout();
                mSingleLineHeight = layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
            }
        }
        return mSingleLineHeight;
    }

    /**
     * Fires TIMELINE_KEEP_TIME after a release or fling end. It hides the timeline, scrolls back
     * to the playing entry and fades out the label and line.
     */
    private final Runnable hideTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasLrc() && isShowTimeline) {
                isShowTimeline = false;
                smoothScrollTo(mCurrentLine);
                startTimeLineFadeOutAnimation();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each touch starts by allowing selection again; a clear made below blocks it for the
            // rest of this touch.
            mHasClearSelectOnThisTouch = false;
            if (hasLrc() && mOnPlayClickListener != null) {
                // The listener gets the touched text on every down, even when interaction is off.
                mOnPlayClickListener.onTouchDown(getTouchSelectionContent(e));

                if (mIsAllowLrcEvent) {
                    mScroller.forceFinished(true);
                    stopHideTimeLineRunable();
                    isTouching = true;
                    if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                        mTimeLineFadeOutAnimator.cancel();
                    }
                    // Stops flings, pending hides and fades, and shows the timeline immediately
                    // when a timeline style is active.
                    isShowTimeline = isTimelineAppear();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hasSelectionByWord()) {
                        // Converts the touch into the handles' coordinate space, relative to entry
                        // 0, to check whether either handle is near enough to drag.
                        if (mSelectionPointA.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                            mCurDragSelectionPoint = mSelectionPointA;
                        } else if (mSelectionPointB.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                            mCurDragSelectionPoint = mSelectionPointB;
                        } else {
                            // A touch away from both handles clears the selection and blocks a new
                            // one during this touch.
                            mHasClearSelectOnThisTouch = true;
                            mSelectionPointA.clear();
                            mSelectionPointB.clear();
                            updateSelection();
                        }
                    }
                    invalidate();
                }
                return true;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (hasLrc()) {
                if (mIsAllowLrcEvent) {
                    // distanceY is positive when the finger moves up, so the offset falls. The
                    // result is clamped between getMaxScrollOffset (lowest) and getOffset(0)
                    // (top).
                    float scrollTo = mOffset + -distanceY;
                    float dstOffset = Math.min(scrollTo, getOffset(0));
                    float maxScrollOffset = getMaxScrollOffset();
                    if (maxScrollOffset == Float.MIN_VALUE) {
                        return true;
                    }
                    dstOffset = Math.max(dstOffset, maxScrollOffset);
                    setOffset(dstOffset);
                    showOrHideGoBackPlayPositionBtnIfNeeded();
                    invalidate();
                    // The drag pauses auto-scroll until playback reaches another entry.
                    mDoNotAutoScroll = true;
                }
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (hasLrc() && mIsAllowLrcEvent) {
                float maxScrollOffset = getMaxScrollOffset();
                if (maxScrollOffset == Float.MIN_VALUE) {
                    return true;
                }
                // The snap and hide that ACTION_UP started before this fling was known are
                // dropped; computeScroll runs them once the fling stops.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                removeCallbacks(hideTimelineRunnable);
                // The fling runs with the same bounds as a drag: from the lowest allowed offset to
                // entry 0's offset.
                mScroller.fling(0, (int) mOffset, 0, (int) velocityY, 0, 0, (int) maxScrollOffset, (int) getOffset(0));
                isFling = true;
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In the error state a tap asks for a reload, and the tap is then handled as usual.
            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }
            // The AI tag area takes precedence over the tips area, and both take precedence over
            // entry handling.
            if (hasLrc() && mShouldShowAiTag && isInAiDocArea(e.getX(), e.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else if (hasLrc() && mShouldShowAITips && isInAITipsArea(e.getX(), e.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else {
                // The listener is told about every other tap, with the text from the tapped
                // character to the end of its entry.
                String selectionText = getTouchSelectionContent(e);
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onSingleTapConfirmed(selectionText);
                }
                if (hasLrc() && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    if (mOnPlayClickListener.isInterceptSelectedByWord(selectionText)) {
                        return super.onSingleTapConfirmed(e);
                    }
                    for (int i = 0; i < mLrcEntryList.size(); i++) {
                        float offset = getOffset(i);
                        LrcEntry lrcEntry = mLrcEntryList.get(i);
                        if (lrcEntry == null) {
                            continue;
                        }
                        float dis = Math.abs(mOffset - offset + getCurLineMarginTop()
                                + lrcEntry.getHeight() / 2f - e.getY()) - lrcEntry.getHeight() / 2f;
                        // Only the first entry within the click area is handled; the switch then
                        // breaks out of the loop.
                        if (dis < mClickArea) {
                            long time = lrcEntry.getTime();
                            switch (mClickAction) {
                                case CLICK_ACTION_SELECT:
                                    if (mOnPlayClickListener != null && mIsAllowLrcEvent) {
                                        mSelectedLrc = lrcEntry;
                                        invalidate();
                                        // The offset passed is the entry's position relative to
                                        // the list top.
                                        mOnPlayClickListener.onLrcSelected(time, lrcEntry, mOffset - lrcEntry.getOffset() + getOffset(0));
                                    }
                                    break;
                                case CLICK_ACTION_SELECT_LOCK_SCREEN:
                                    // Lock-screen mode seeks only when the timeline shows and the
                                    // tap hits its band, using the centre entry's time rather than
                                    // the tapped one.
                                    if (hasLrc() && isShowTimeline && isInTimeLineArea((int) e.getY())) {
                                        int index = getCenterLine();
                                        time = mLrcEntryList.get(index).getTime();
                                        if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(time)) {
                                            isShowTimeline = false;
                                            stopHideTimeLineRunable();
                                            mCurrentLine = index;
                                            mIsLrcViewStart = true;
                                            invalidate();
                                            return true;
                                        }
                                    }
                                    break;
                                case CLICK_ACTION_SEEK:
                                case CLICK_ACTION_SELECT_BY_WORD:
                                case CLICK_ACTION_SELECT_BY_WORD_UN_DRAG:
                                    // Converts the tap to a character offset within the entry, as
                                    // in the drag handling.
                                    StaticLayout staticLayout = lrcEntry.getStaticLayout();
                                    if (staticLayout == null) {
                                        break;
                                    }
                                    int line = (int) (e.getY() - mOffset + offset - getCurLineMarginTop());
                                    int x = (int) (e.getX() - mLrcPadding);
                                    line = staticLayout.getLineForVertical(line);
                                    int offset1 = staticLayout.getOffsetForHorizontal(line, x);

                                    lrcEntry.findStartTimeByTextOffset(offset1);
                                    // A tap on a corrected character with a matching CorrectRecord
                                    // opens the correction; the tapped sentence is stored for mode
                                    // 3 queries, and the event is consumed.
                                    if (mOnPlayClickListener != null && isInTheClickArea(offset1, lrcEntry)) {
                                        long rawStartTime = lrcEntry.findOriginStartTimeByTextOffsetNew(offset1);
                                        CorrectRecord correctRecord = AiDocTextStyleManager.getInstance().getDataByStartTime(rawStartTime);
                                        if (correctRecord != null) {
                                            mOnPlayClickListener.onErrorTextClick(correctRecord);
                                            setOriginInfoWithModeC(lrcEntry, offset1, i);
                                            return true;
                                        }
                                    }
                                    // Otherwise a tap inside a recommendation range reports that
                                    // recommendation and is consumed.
                                    DocRecommendModel docRecommendModel = getDocRecommendData(offset1, lrcEntry);
                                    if (mOnPlayClickListener != null && docRecommendModel != null) {
                                        mOnPlayClickListener.onDocRecommendClick(docRecommendModel);
                                        return true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                    }
                }

                // Any tap not consumed above may start a by-word selection.
                return showPopAndSelectCurrentLine(e);
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    };

    /**
     * Stores the sentence bounds, text and entry index at the tapped offset for the mode 3
     * queries; an empty entry leaves the previous values.
     */
    private void setOriginInfoWithModeC(LrcEntry lrcEntry, int offset, int index) {
        if(lrcEntry != null && !TextUtils.isEmpty(lrcEntry.getText())) {
            mErrorDialogStart = lrcEntry.findOriginTextStartIndexByOffset(offset);
            mErrorDialogEnd = lrcEntry.findOriginTextEndIndexByOffset(offset);
            mErrorDialogText = lrcEntry.findOriginTextByOffset(offset);
            mErrorDialogLrcIndex = index;
        }
    }
    /**
     * Last correction tap: start and end indexes within the entry's origin text, that text, and
     * the entry index; the index starts at 0.
     */
    private int mErrorDialogStart;
    private int mErrorDialogEnd;
    private String mErrorDialogText;
    private int mErrorDialogLrcIndex;

    /**
     * Returns the entry that carries the highlight, not mCurrentLine.
     */
    public int getCurrentLine() {
        return mLastCurrentLine;
    }
    /**
     * Sentence index at the stored correction start; 0 when no valid entry is stored.
     */
    private int findParagraphStatementIndexWithModeC() {
        if (mLrcEntryList != null && mLrcEntryList.size() > 0 && mErrorDialogLrcIndex >= 0 && mErrorDialogLrcIndex < mLrcEntryList.size()) {
            LrcEntry currentEntry = mLrcEntryList.get(mErrorDialogLrcIndex);
            if(currentEntry != null) {
                return currentEntry.findOriginParagraphStatementIndexByOffset(mErrorDialogStart);
            }
        }
        return 0;
    }
    /**
     * 获取分句内容
     */
    public String getOriginTextWithModeB() {
        if(mLrcEntryList != null && mLrcEntryList.size() > 0 && mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
            LrcEntry currentEntry = mLrcEntryList.get(mLastCurrentLine);
            if(currentEntry != null) {
                return currentEntry.getOriginTextWithLightStartIndex(mParagraphStatementStartIndex);
            }
        }
        return "";
    }
    /**
     * Never returns null, unlike the selection variant.
     */
    private String getOriginTextWithModeC() {
        return mErrorDialogText == null ? "" : mErrorDialogText;
    }
    /**
     * 根据当前偏移（以词为单位）看是否在纠错区域
     */
    private boolean isInTheClickArea(int position, LrcEntry lrcEntry) {
        // A position counts only if the entry lists it among its modify positions.
        if (lrcEntry != null && lrcEntry.getModifyPositions() != null && lrcEntry.getModifyPositions().size() > 0) {
            return lrcEntry.getModifyPositions().contains(position);
        }
        return false;
    }
    /**
     * 根据offset 获取DocRecommendModel
     * **/
    private DocRecommendModel getDocRecommendData(int offset, LrcEntry lrcEntry) {
        // Finds the recommendation whose range contains the offset, start inclusive and end
        // exclusive, and whose model index is valid for the entry's list; otherwise null.
        if (lrcEntry == null || lrcEntry.recommendPositionList == null || lrcEntry.recommendPositionList.size() <= 0
                || lrcEntry.docRecommendList == null || lrcEntry.docRecommendList.size() <= 0) {
            return null;
        }
        for (DocRecommendIndexModel docRecommendIndexModel : lrcEntry.recommendPositionList) {
            if (docRecommendIndexModel != null) {
                if (offset >= docRecommendIndexModel.startIndex && offset < docRecommendIndexModel.endIndex
                && docRecommendIndexModel.modelIndex >= 0 && docRecommendIndexModel.modelIndex <= lrcEntry.docRecommendList.size() - 1) {
                    return lrcEntry.docRecommendList.get(docRecommendIndexModel.modelIndex);
                }
            }
        }
        return null;
    }
    /**
     * Host callback for a custom go-back button: shouldShow toggles it, and isArrawUp is true when
     * the playing entry lies above the visible area.
     */
    public interface OnGoBackPlayPositionBtnShow {
        void onBtnShow(boolean shouldShow, boolean isArrawUp);
    }

}
