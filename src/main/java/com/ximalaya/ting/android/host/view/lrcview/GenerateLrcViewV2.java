/*
 * Draws a list of timed text entries as a vertically scrolling canvas inside a FrameLayout, and
 * highlights the entry that matches the playback time. Text comes in through loadLrc or
 * loadLrcByUrl and is parsed off the main thread. It is then sorted and laid out into per-entry
 * StaticLayouts by initEntryList. After that, updateTime finds the playing entry by binary search
 * and scrolls the shared mOffset to it. onDraw translates the canvas by mOffset and stacks entries
 * using offsets that getOffset computes lazily and caches on each entry. Touches feed a
 * GestureDetector for drag, fling, tap-to-seek, tap-to-select and long-press word selection held
 * in two SelectionPoints, while an optional child SeekBar mirrors mOffset and a go-back control
 * appears when the playing entry leaves the screen.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.IDataProcessor;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.AiDocTextStyleManager;
import com.ximalaya.ting.android.host.model.CorrectRecord;
import com.ximalaya.ting.android.host.model.kacha.KachaAIDocModel;
import com.ximalaya.ting.android.host.model.kacha.ShortContentSubtitleModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.VerticalSeekBarReverse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 歌词视图
 */
public class GenerateLrcViewV2 extends FrameLayout implements IDataProcessor {
    private static final String TAG = "GenerateLrcViewV2";

    /**
     * Label alpha while the timeline is open. The fade-out animator counts down from this value to
     * 0, and onDraw draws the time text at 80% of the current alpha.
     */
    private static final int DEFAULT_TIMELINE_ALPHA = 191;
    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1affffff");
    /**
     * Delay after a drag or fling ends before hideTimelineRunnable closes the timeline and scrolls
     * back to the playing line.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    /**
     * Duration of the snap that adjustCenter runs so the entry nearest the middle lines up with
     * the timeline.
     */
    private static final long ADJUST_DURATION = 100L;
    /**
     * Minimum vertical travel in pixels between ACTION_DOWN and ACTION_UP before onScrolled is
     * reported to the listener.
     */
    private static final int THRESHOLD = 20;

    /**
     * Values for mClickAction, which can also be set through the lrcOnClickAction attribute. They
     * choose what onSingleTapConfirmed and onLongPress do with a tap on an entry: seek, highlight
     * one entry, select word ranges, or seek only from the timeline row.
     */
    public static final int CLICK_ACTION_SEEK = 1;
    public static final int CLICK_ACTION_SELECT = 2;
    public static final int CLICK_ACTION_SELECT_BY_WORD = 3;
    public static final int CLICK_ACTION_SELECT_LOCK_SCREEN = 4;

    /**
     * Values for mTimelineAppearStyle. NONE turns the timeline off entirely. RIGHT draws a dashed
     * line with the time label at the right edge. LEFT_RIGHT draws the label at the left, the play
     * drawable at the right, and a gradient line between them.
     */
    private static final int TIMELINE_APPEAR_STYLE_NONE = 0;
    private static final int TIMELINE_APPEAR_STYLE_RIGHT = 1;
    private static final int TIMELINE_APPEAR_STYLE_LEFT_RIGHT = 2;
    /**
     * Values for mCenterLineAdjustStyle, read by adjustCenter to align the centered entry by its
     * middle or by roughly its first text line.
     */
    private static final int CENTER_LINE_ADJUST_CENTER_STYLE = 0;
    private static final int CENTER_LINE_ADJUST_FIRST_LINE_STYLE = 1;

    /**
     * 完整歌词信息
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();

    /**
     * 画笔
     */
    private final TextPaint mLrcPaint = new TextPaint();
    private final TextPaint mLrcTitlePaint = new TextPaint();
    /**
     * Stroke paint for the timeline path. init makes it dashed for the RIGHT style, and
     * updateTimeLinePaintShader gives it a gradient for LEFT_RIGHT.
     */
    private final TextPaint mTimeLinePaint = new TextPaint();
    private final TextPaint mTimeTextPaint = new TextPaint();
    /**
     * Fill paint shared by the single-entry selection rectangle and the per-word selection paths;
     * its color comes from the lrcSelectedBackgroundColor attribute.
     */
    private Paint mSelectedBackGroundPaint = new Paint();

    /**
     * 一些标志位
     */
    private boolean isFling;
    /**
     * True between a handled ACTION_DOWN and the following ACTION_UP or ACTION_CANCEL.
     * computeScroll checks it so that a fling ending while a finger is down does not snap to
     * center.
     */
    private boolean isTouching;
    /**
     * Set only while a smoothScrollTo animation runs. It blocks a new smooth scroll from starting
     * until the current one ends.
     */
    private boolean isScrolling;
    /**
     * True while the user is browsing with the timeline visible. updateTime then only redraws and
     * does not scroll, and onDraw colors the centered entry with the timeline text color.
     */
    private boolean isShowTimeline;
    /**
     * With isStatic set, updateTime only records the time, and onDraw neither highlights the
     * current line nor draws the timeline.
     */
    private boolean isStatic = false;
    /**
     * onDraw checks isError, isLoading and noLrc in that order, and the first one that is set
     * replaces all entry drawing with a centered status message. isLoading starts true, so that
     * message shows until setLoading(false) is called.
     */
    private boolean isError = false;
    private boolean noLrc = false;
    private boolean isLoading = true;

    /**
     * 是否允许lrcview默认处理事件的其他一些标志位
     */
    private boolean mAllowParentInterceptHorizontal = true;
    /**
     * Gates dragging, flinging, line and word selection, handle dragging and the go-back control.
     * It defaults to false, so the view starts without scroll interaction.
     */
    private boolean mIsAllowLrcEvent = false;
    private boolean mIsAllowLongPress = true;
    /**
     * Extra bottom space that recalibrateOffset and getMaxScrollOffset subtract from the usable
     * height, so the last entries stop that far above the bottom edge.
     */
    private int mLastLineScrollToBottomMaxDistance = 0;

    /**
     * 是否显示翻译
     */
    private boolean mShowTranslation = true;

    /**
     * 相关属性
     */
    private float mInitLineMarginTop;
    /**
     * Recomputed by getOffset(0): the attribute margin mInitLineMarginTop plus the AI tips and
     * title heights, capped at half the view height and, when positive, at mMaxCurLineMarginTop.
     * Every screen-position formula in the view adds or subtracts it.
     */
    private float mCurLineMarginTop;
    //配置当前行的上边距最大值
    private int mMaxCurLineMarginTop = -1;
    /**
     * Height of the final text line of the last entry, computed lazily by getSingleLineHeight and
     * kept once it is positive.
     */
    private float mSingleLineHeight;

    private float mNormalTextSize;
    private float mCurrentTextSize;
    private float mDividerHeight;
    private long mAnimationDuration;
    private int mNormalTextColor;
    private int mCurrentTextColor;
    private int mCurrentSentenceTextColor;
    /**
     * Entry whose highlight span was last applied by updateCurrentTextStyle. getCurrentLine and
     * the type 2 data getters read this, not mCurrentLine.
     */
    private int mLastCurrentLine;
    /**
     * Character start of the highlighted range inside the current entry; it is used to find the
     * sentence index for type 2 queries.
     */
    private int mLightStart;
    private boolean mCurrentTextBold;
    private int mTimelineTextColor;
    /**
     * Left inset applied to every StaticLayout draw. Layouts are built for the view width minus
     * twice this value.
     */
    private float mLrcPadding;
    private int mTimelineAppearStyle;
    private int mTimelineColor;

    /**
     * Last drawable resource set on the built-in go-back TextView, so the compound drawable is
     * reassigned only when it changes.
     */
    @DrawableRes
    private int mLastGoBackBtnDrawableResId;

    private Drawable mPlayingDrawable;
    private int mPlayingDrawablePadding;
    /**
     * Cached intrinsic width of mPlayingDrawable. 0 means it has not been read yet, and
     * setPlayingDrawable resets it to 0.
     */
    private int mDrawableWidth;
    private boolean mShouldStartPlayingDrawableAnimation;
    private int mTimeTextColor;
    /**
     * Horizontal space reserved for the time label; the timeline path starts at this x.
     */
    private int mTimeTextWidth;
    private Paint.FontMetrics mTimeFontMetrics;


    private OnPlayClickListener mOnPlayClickListener;
    private boolean mShouldShowGoBackPlayPositionBtn;

    /**
     * 回到播放位置按钮的配置
     */
    public OnGoBackPlayPositionBtnShow mOnGoBackPlayPositionBtnShow;
    /**
     * When true, no TextView is inflated, and show or hide is reported to
     * mOnGoBackPlayPositionBtnShow along with the arrow direction.
     */
    private boolean mIfUseCustomGoBackPlayPositionBtn = false;
    /**
     * Last arrow direction passed to the custom callback. It is reused when reporting a hide so
     * the direction stays consistent.
     */
    private boolean isArrawUp = true;


    private int mClickAction = CLICK_ACTION_SEEK;
    /**
     * The two word-selection endpoints. Either one can lie before the other, so readers order them
     * with compareTo first. A selection exists while point A has a non-negative paragraph index.
     */
    private SelectionPoint mSelectionPointA;
    private SelectionPoint mSelectionPointB;
    /**
     * Entry range that got selection paths on the previous updateSelection call. It is used to
     * clear paths that fall outside the new range without redoing unchanged middle entries.
     */
    private int mLastSelectionStartParagraphIndex = -1;
    private int mLastSelectionEndParagraphIndex = -1;

    //异步加载歌词的标识，用于丢弃过期的加载结果
    private Object mFlag;

    //按下时的坐标
    private float mStartX;
    /**
     * Position of ACTION_DOWN. Later MOVE and UP events compare against it to decide the hand-off
     * of horizontal swipes to the parent and the scroll direction reported on release.
     */
    private float mStartY;

    private GestureDetector mGestureDetector;
    /**
     * Used only for flings; computeScroll copies its current y into mOffset each frame.
     */
    private Scroller mScroller;
    /**
     * Drives smooth scrolls and the center snap. Each smoothScrollTo replaces it after ending the
     * previous one.
     */
    private ValueAnimator mAnimator;

    /**
     * 标题相关
     */
    //标题分割线高
    private float mTitleDividerHeight;
    private float mTitleTextSize;

    private String mSingleTitle;
    /**
     * Title layout drawn just above the first entry. When it exists, its height plus the divider
     * is added to the top margin in getOffset(0).
     */
    private StaticLayout mSingleTitleStaticLayout;

    /**
     * AI文档相关
     */
    private boolean mShouldShowAITips;
    /**
     * Layout for the AI tips note drawn above the title, built by initAiTipsLayout once the view
     * has a width; mAiTipsMarginBottom separates it from the title.
     */
    private StaticLayout mAiTipsStaticLayout;
    private int mAiTipsMarginBottom;

    /**
     * ai标识
     */
    private boolean mShouldShowAiTag;
    private Drawable mAiTagDrawable;
    /**
     * Background rectangle paint for the AI tag, created and colored by setAiTagBackgroundColor;
     * onDraw uses it when the tag is not shown before the title.
     */
    private Paint mAiTagBackgroundPaint;
    private int mAiTagLeftMargin;
    private int mAiTagTopMargin;
    //标题跟ai在一起的情况
    private boolean mAiTagShowBeforeTitle;
    /**
     * Top margin used for the AI tag in place of mAiTagTopMargin when the tag is placed next to
     * the title.
     */
    private int mAiTagTopMaingWhileShowBeforeTitle;
    private int mAiTagBackgroundRight;
    private int mAiTagBackgroundBottom;

    /**
     * 点击区域的偏移值，对点击更友好
     */
    private int mClickAreaOffset;

    //当前位置
    private int mCurrentLine;
    //是否开始播放
    public boolean mIsLrcViewStart = false;

    /**
     * 用来配置TimeLine不同样式所需的相关变量
     */
    private int mPx20;
    private int mPx18;
    private int mPx28;
    private int mPx26;
    private int mPx13;
    private int mPx3;

    private int mPx8;
    /**
     * Reusable path and five corner points for the label background. getTextOuterBgPath refills
     * them on every draw, so no new path is allocated per frame.
     */
    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    private final PointF[] mTextOuterBgPointFs = new PointF[5];
    /**
     * Current alpha of the timeline and its label, 0 when hidden. It is forced to
     * DEFAULT_TIMELINE_ALPHA while the timeline is open and animated down to 0 by the fade-out.
     */
    private int mTimeLineAlpha;

    /**
     * Horizontal timeline through the vertical center. It is rebuilt on size changes and when the
     * play drawable changes, because its end x depends on both.
     */
    private final Path mPathForTimeLine = new Path();

    /**
     * 隐藏时间线并滚回当前行
     */
    private final Runnable hideTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasLrc()) {
                return;
            }
            // The runnable is posted after a drag or fling settles. If a tap-to-seek already
            // closed the timeline, it does nothing; otherwise it scrolls back to the playing line
            // and fades the timeline out.
            if (isShowTimeline) {
                isShowTimeline = false;
                smoothScrollTo(mCurrentLine);
                startTimeLineFadeOutAnimation();
            }
        }
    };

    /**
     * Last time passed to updateTime or set by a tap-to-seek. onLayout replays it, and
     * recalibrateOffset uses it to find which wrapped text line of the target entry is active.
     */
    private long mTime;

    /**
     * Set by dragging. updateTime keeps redrawing without scrolling until the playing line
     * changes, which clears it.
     */
    private boolean mDoNotAutoScroll = false;
    /**
     * Vertical translation applied before entries are drawn. Entry i appears at screen y = mOffset
     * + getOffset(0) - getOffset(i), so setting mOffset to getOffset(i) puts entry i at the top
     * margin. Smaller values show later entries.
     */
    private float mOffset;
    private TextView mTvGoBackPlayingPositionBtn;
    /**
     * Height of the top and bottom gradient masks used for fading; it is also the gradient length
     * of both mask shaders.
     */
    private int mFadeMaskHeight;
    private Paint mFadeMaskPaint;
    private Paint mFadeBottomMaskPaint;
    private boolean mTopFadeOut;
    private boolean mBottomFadeOut;
    /**
     * Height reported through onAdHeightChange; it is added to the top fade mask position.
     */
    private int adHeight;

    private int mCenterLineAdjustStyle;
    private Drawable mSelectionStartDrawable;
    private Drawable mSelectionEndDrawable;
    /**
     * Handle being dragged. onDown sets it when the touch lands near one of the two handles, and a
     * long press that makes a new selection sets it to point A.
     */
    private SelectionPoint mCurDragSelectionPoint;
    /**
     * Set in onDown when a touch outside both handles clears the selection. A long press during
     * the same touch then does not start a new selection.
     */
    private boolean mHasClearSelectOnThisTouch;
    /**
     * Hit rectangles for the AI tag and the tips. Each draw empties them and refills them only if
     * the item was actually drawn; setShouldShowAiTag and setShouldShowAITips allocate them.
     */
    private RectF mAiTagClickArea;
    private RectF mAITipsClickArea;
    /**
     * State for a tap on corrected text, the type 3 mode of the data-processor getters: origin
     * segment bounds, its text and the entry index, all stored by setOriginInfoWithModeC.
     */
    private int mErrorDialogStart;
    private int mErrorDialogEnd;
    private String mErrorDialogText;
    private int mErrorDialogLrcIndex;
    private int mSelectedBackgroudPadding;
    /**
     * Entry picked by a tap in CLICK_ACTION_SELECT mode. It is drawn with a full-width background
     * and, while set, stops canScroll from allowing programmatic scrolls.
     */
    private LrcEntry mSelectedLrc;
    private int mSelectedBackgroundColor;
    /**
     * Origin sentence index range for the highlighted range of the current entry.
     * updateCurrentTextStyle sets it, with start and end equal, and the type 2 getters serve it.
     */
    private int mParagraphStatementStartIndex;
    private int mParagraphStatementEndIndex;


    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long currentSongId) {
        mCurrentSongId = currentSongId;
    }

    private long mCurrentSongId;

    public GenerateLrcViewV2(Context context) {
        this(context, null);
    }

    public GenerateLrcViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so attributes and paints are set up once by init.
     */
    public GenerateLrcViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setClickAction(int clickAction) {
        mClickAction = clickAction;
    }


    /**
     * 设置歌曲加载失败
     */
    public void setError(boolean isError) {
        // Only a true value forces a redraw; clearing the flag shows entries again at the next
        // invalidate from elsewhere.
        this.isError = isError;
        if (isError) {
            Logger.i("Lyric", "加载歌词失败");
            invalidate();
        }
    }

    public boolean isError() {
        return isError;
    }

    /**
     * 是否无歌词
     */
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
     * 是否使用自定义回到播放位置按钮,引用方实现
     */
    public void setIfUseGoBackPlayPositionBtn(boolean ifUseCustomGoBackPlayPositionBtn) {
        mIfUseCustomGoBackPlayPositionBtn = ifUseCustomGoBackPlayPositionBtn;
    }

    /**
     * 允许父控件拦截水平方向滑动
     */
    public void setAllowParentInterceptHorizontal(boolean intercept) {
        mAllowParentInterceptHorizontal = intercept;
    }

    /**
     * 是否允许滚动
     */
    public void setAllowScrollVertical(boolean allow) {
        mIsAllowLrcEvent = allow;
    }

    /**
     * 是否允许长按
     */
    public void setAllowLongPress(boolean allow) {
        mIsAllowLongPress = allow;
    }

    /**
     * Bottom reserve used when computing the lowest scroll position. It applies to the next scroll
     * or clamp, not to the current position.
     */
    public void setLastLineScrollToBottomMaxDistance(int maxDistance) {
        mLastLineScrollToBottomMaxDistance = maxDistance;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        if (loading) {
            invalidate();
        }
    }

    /**
     * 初始化相关属性
     */
    private void init(AttributeSet attrs) {
        // FrameLayout skips onDraw by default; this turns drawing on so entries are painted.
        setWillNotDraw(false);

        // Fixed dp sizes, converted once, that shape the time label background, its text position
        // and the play drawable spacing.
        mPx28 = BaseUtil.dp2px(getContext(), 28);
        mPx26 = BaseUtil.dp2px(getContext(), 26);
        mPx20 = BaseUtil.dp2px(getContext(), 20);
        mPx18 = BaseUtil.dp2px(getContext(), 18);
        mPx8 = BaseUtil.dp2px(getContext(), 8);
        mPx13 = BaseUtil.dp2px(getContext(), 13);
        mPx3 = BaseUtil.dp2px(getContext(), 3);

        float mTimelineHeight = 0;
        float textSize = 0;
        // Every attribute falls back to a resource default. An exception during reading is logged
        // and leaves the remaining fields at their defaults, and the array is recycled either way.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);
        try {
            //正常歌词显示文字大小
            mCurrentTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            mNormalTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            // A zero normal size falls back to the current-line size, so ordinary lines are not
            // drawn at size 0.
            if (mNormalTextSize == 0) {
                mNormalTextSize = mCurrentTextSize;
            }

            //分割线的高度
            mDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcDividerHeight, getResources().getDimension(R.dimen.host_lrc_divider_height));

            //动画时间
            int defDuration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            mAnimationDuration = ta.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, defDuration);
            // A negative duration falls back to the resource default instead of being passed to
            // the animator.
            mAnimationDuration = mAnimationDuration < 0 ? defDuration : mAnimationDuration;

            //普通歌词文字颜色
            mNormalTextColor = ta.getColor(R.styleable.LrcViewNew_lrcNormalTextColor, getResources().getColor(R.color.host_white));

            //当前歌词显示文字颜色
            mCurrentTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor, getResources().getColor(R.color.host_color_ff967D));
            mCurrentSentenceTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor, getResources().getColor(R.color.host_color_ff967D));

            //TimeLine构造相关配置
            mTimelineAppearStyle = ta.getInt(R.styleable.LrcViewNew_lrcTimeLineAppearStyle, TIMELINE_APPEAR_STYLE_NONE);

            //TimeLine文字颜色
            mTimelineTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor, getResources().getColor(R.color.host_color_999999));

            //左右两边的padding
            mLrcPadding = ta.getDimension(R.styleable.LrcViewNew_lrcPadding, 0);

            //时间线相关
            mTimelineColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineColor, getResources().getColor(R.color.host_color_999999));
            mTimelineHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight, getResources().getDimension(R.dimen.host_lrc_timeline_height));
            Drawable drawable = ta.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            mPlayingDrawable = null == drawable ? ContextCompat.getDrawable(getContext(), R.drawable.host_ic_lrc_drag_play) : drawable;
            mPlayingDrawablePadding = ta.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4));

            //time文字
            mTimeTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimeTextColor, getResources().getColor(R.color.host_color_999999));
            textSize = ta.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize, getResources().getDimension(R.dimen.host_lrc_time_text_size));

            //OnClick触发类型
            mClickAction = ta.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);

            //背景渐隐处理
            mTopFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);
            mCurrentTextBold = ta.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);

            //选中背景颜色
            mSelectedBackgroundColor = ta.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor, getResources().getColor(R.color.host_color_f3f4f5_333333));

            //是否使用回到播放位置btn
            mShouldShowGoBackPlayPositionBtn = ta.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);

            //是否存在seekbar
            mSeekBarId = ta.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);

            //文字间隔倍数
            mLineSpacingMult = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1.0f);
            //文字间隔增加
            mLineSpacingAdd = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0f);

            //文字显示偏向
            mTextGravity = ta.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);

            //歌词顶部边距
            mCurLineMarginTop = mInitLineMarginTop = ta.getDimension(R.styleable.LrcViewNew_lrcMarginTop, getResources().getDimension(R.dimen.host_lrc_top_margin));

            mTitleTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTitleTextSize, getResources().getDimension(R.dimen.host_lrc_title_text_size));
            mTitleDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTitleDividerHeight, getResources().getDimension(R.dimen.host_lrc_title_divider_height));
            mCenterLineAdjustStyle = ta.getInteger(R.styleable.LrcViewNew_lrcCenterLineAdjustStyle, CENTER_LINE_ADJUST_CENTER_STYLE);
            // Handle drawables get bounds equal to their intrinsic size, so onDraw only needs to
            // translate the canvas before drawing them.
            mSelectionStartDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionStartDrawable);
            if (mSelectionStartDrawable != null) {
                mSelectionStartDrawable.setBounds(0, 0, mSelectionStartDrawable.getIntrinsicWidth(), mSelectionStartDrawable.getIntrinsicHeight());
            }
            mSelectionEndDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionEndDrawable);
            if (mSelectionEndDrawable != null) {
                mSelectionEndDrawable.setBounds(0, 0, mSelectionEndDrawable.getIntrinsicWidth(), mSelectionEndDrawable.getIntrinsicHeight());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        ta.recycle();

        // Width reserved for the time label. It is both the start x of the timeline path and the
        // basis of the label center in the RIGHT style.
        mTimeTextWidth = (int)getResources().getDimension(R.dimen.host_lrc_time_width);

        mLrcPaint.setAntiAlias(true);
        // The shared layout paint starts at the current-line size. initEntryList and onDraw change
        // its size, color and typeface per use.
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);
        if (mCurrentTextBold) {
            mLrcPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        mLrcTitlePaint.setAntiAlias(true);
        mLrcTitlePaint.setTextSize(mTitleTextSize);
        mLrcTitlePaint.setTextAlign(Paint.Align.LEFT);

        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(textSize);
        // Centered alignment lets drawText take the label's center x directly.
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mTimeTextColor);

        // Captured once. onDraw uses them to center the label baseline on the view's vertical
        // middle.
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();

        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(mTimelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        // Only the RIGHT style gets a dashed line, with 2dp dashes and 2dp gaps.
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float width = BaseUtil.dp2px(getContext(), 2);
            mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{width, width}, 0));
        }

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        // Long press stays on so word selection can start; setIsLongpressEnabled can change this
        // later.
        mGestureDetector.setIsLongpressEnabled(true);

        mScroller = new Scroller(getContext());

        //用来做渐隐处理
        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // With DST_IN, drawing this rectangle multiplies existing pixels by the gradient alpha.
        // The top mask fades text from transparent to opaque over 20dp, and the bottom mask does
        // the reverse. It only touches text because onDraw renders into a saveLayer.
        mFadeMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mFadeBottomMaskPaint = new Paint();
        mFadeBottomMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Extra 10dp of slack added around entries and hit rectangles when matching taps.
        mClickAreaOffset = BaseUtil.dp2px(getContext(), 10);

        //时间文字背景
        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);
        // Rounds the corners of the label background polygon by 2dp.
        mTextOuterBgPaint.setPathEffect(new CornerPathEffect(BaseUtil.dp2px(getContext(), 2)));

        mSelectionPointA = new SelectionPoint();
        mSelectionPointB = new SelectionPoint();
        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackGroundPaint.setStyle(Paint.Style.FILL);
        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The id is looked up among this view's own children, so the SeekBar has to be declared
        // inside this view's XML.
        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }
    }

    private void initSeekBar() {
        if (mSeekBar == null) {
            return;
        }
        // Dragging the SeekBar writes mOffset directly. Progress is the distance scrolled from the
        // top, so offset = getOffset(0) - progress; for example progress 300 with a first offset
        // of 100 gives -200. setOffset gets false so the bar is not written back to.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            boolean isTrackingTouching = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                boolean hasValidTouch = isTrackingTouching;
                //处理一下垂直的Seekbar
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    // For the vertical reversed bar, its own dragging state decides whether a
                    // change came from the user instead of the tracking flag.
                    hasValidTouch = ((VerticalSeekBarReverse)mSeekBar).isDragging();
                }

                // Changes made by updateSeekBarProgress arrive without a valid touch and are
                // ignored here, which stops the two directions from feeding each other.
                if (hasValidTouch) {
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

    private void hideSeekBar() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * The maximum is the full scroll distance: first entry offset minus last entry offset, plus
     * the last entry's height. For example offsets 100 and -900 with a last height of 60 give
     * 1060. It returns before showing the bar when there are no entries.
     */
    private void updateSeekBarMaxIfNeededAndShow() {
        if (mSeekBar == null) {
            return;
        }

        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return;
        }
        LrcEntry lastLine = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lastLine != null) {
            int progressMax = (int)(getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lastLine.getHeight());
            mSeekBar.setMax(progressMax);
        }

        //恢复可见
        mSeekBar.setVisibility(VISIBLE);
    }

    /**
     * Progress is the distance scrolled from the top, 0 when mOffset equals getOffset(0); the
     * float is truncated to int.
     */
    private void updateSeekBarProgress() {
        if (mSeekBar != null) {
            int progress = (int)(getOffset(0) - mOffset);
            mSeekBar.setProgress(progress);
        }
    }

    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    /**
     * Every scroll change goes through here. needUpdateProgress is false only when the change came
     * from the SeekBar itself or from reset.
     */
    private void setOffset(float offset, boolean needUpdateProgress) {
        mOffset = offset;
        if (needUpdateProgress) {
            updateSeekBarProgress();
        }
    }

    public float getOffset() {
        return mOffset;
    }

    /**
     * Spacing, divider and text size setters do not rebuild layouts. They take effect at the next
     * initEntryList, which runs on layout change, load completion or a translation toggle.
     */
    public void setLineSpacingMult(float lineSpacingMult) {
        mLineSpacingMult = lineSpacingMult;
    }

    public void setDividerHeight(float height) {
        mDividerHeight = height;
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
        }
    }

    public void setNormalColor(int normalTextColor) {
        this.mNormalTextColor = normalTextColor;
        postInvalidate();
    }

    public void setNormalTextSize(float normalTextSize) {
        mNormalTextSize = normalTextSize;
    }

    public void setCurrentTextSize(float currentTextSize) {
        mCurrentTextSize = currentTextSize;
    }

    public void setCurrentColor(int currentTextColor) {
        this.mCurrentTextColor = currentTextColor;
        postInvalidate();
    }

    public void setTimelineTextColor(int timelineTextColor) {
        this.mTimelineTextColor = timelineTextColor;
        postInvalidate();
    }

    public void setTimelineColor(int timelineColor) {
        mTimelineColor = timelineColor;
        mTimeLinePaint.setColor(timelineColor);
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
     * The label argument is not stored; the call only schedules a redraw on the UI thread.
     */
    public void setLabel(String label) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 配置允许整体最大的mCurLineMarginTop
     */
    public void setMaxCurLineMarginTop(int maxCurLineMarginTop) {
        mMaxCurLineMarginTop = maxCurLineMarginTop;
    }

    /**
     * 静态歌词，不随播放时间更新
     */
    public void setStaticLrc(boolean isStatic) {
        this.isStatic = isStatic;
    }


    public void setShowTranslation(boolean show) {
        setShowTranslation(show, -1);
    }

    /**
     * 设置是否显示翻译
     */
    public void setShowTranslation(boolean show, final long time) {
        // When the value changes and entries are loaded, layouts are rebuilt with or without
        // translation, which changes entry heights and offsets. The current line resets to 0, and
        // a non-negative time makes updateTime find it again with isTranslateOpen set, so it
        // scrolls even if the line index stays the same.
        boolean oldValue = mShowTranslation;
        mShowTranslation = show;
        //如果值有变化才重新init
        if (!(oldValue == show)) {
            if (isLoading || isError || !hasLrc()) {
                return;
            }
            initEntryList();

            //重置当前行
            mCurrentLine = 0;
            mIsLrcViewStart = false;

            if (time >= 0) {
                updateTime(time, false, false, true);
            } else {
                invalidate();
            }
        }
    }

    public boolean isShowTranslation() {
        return mShowTranslation;
    }

    /**
     * 设置歌词
     *
     * @param lrcFile 歌词文件
     */
    public void loadLrc(File lrcFile) {
        loadLrc(lrcFile, null);
    }

    /**
     * 设置歌词
     *
     * @param firstLrcFile  第一行歌词文件
     * @param secondLrcFile 第二行歌词文件
     */
    public void loadLrc(final File firstLrcFile, final File secondLrcFile) {
        // Runs on the UI thread: reset clears the old entries, then a flag built from the file
        // paths tags this load. Parsing runs in an AsyncTask, and onPostExecute applies the result
        // only if the flag still matches.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                StringBuilder builder = new StringBuilder();
                builder.append("file://");
                builder.append(firstLrcFile.getPath());
                if (secondLrcFile != null) {
                    builder.append("#");
                    builder.append(secondLrcFile.getPath());
                }
                final String flag = builder.toString();
                setFlag(flag);

                new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return LrcUtils.parseLrc(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                        // The flag is compared by reference, so a result applies only if no later
                        // load or url request replaced this exact object, even one with the same
                        // paths.
                        if (getFlag() == flag) {
                            onLrcLoaded(lrcEntryList);
                            // Clearing the flag after use makes any other pending result fail the
                            // check.
                            setFlag(null);
                        }
                    }
                }.execute(firstLrcFile, secondLrcFile);
            }
        });
    }

    /**
     * 设置歌词
     */
    public void loadLrc(String lrcText) {
        loadLrc(lrcText, null);
    }

    /**
     * 设置歌词
     *
     * @param firstLrcText  第一行歌词文本
     * @param secondLrcText 第二行歌词文本
     */
    public void loadLrc(final String firstLrcText, final String secondLrcText) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Same flow as the file version, but the flag is built from the text itself and
                // the parser also gets isStatic and noLrc.
                reset();
                StringBuilder builder = new StringBuilder();
                builder.append("file://");
                builder.append(firstLrcText);
                if (secondLrcText != null) {
                    builder.append("#");
                    builder.append(secondLrcText);
                }
                final String flag = builder.toString();
                setFlag(flag);

                new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        return LrcUtils.parseLrc(params, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                        if (getFlag() == flag) {
                            onLrcLoaded(lrcEntryList);
                            setFlag(null);
                        }
                    }
                }.execute(firstLrcText, secondLrcText);
            }
        });
    }

    /**
     * 根据url获取歌词文件，并异步加载
     *
     * @param url 歌词文件的url
     */
    public void loadLrcByUrl(String url) {
        loadLrcByUrl(url, "utf-8");
    }

    /**
     * 根据url获取歌词文件，并异步加载
     *
     * @param url
     * @param charset
     */
    public void loadLrcByUrl(String url, String charset) {
        // The url flag guards the download. Unlike loadLrc it does not reset first, so old entries
        // stay visible until the text arrives. loadLrc(String) then sets its own flag for the
        // parse step.
        final String flag = "url://" + url;
        setFlag(flag);

        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                return LrcUtils.getContentFromNetwork(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                if (getFlag() == flag) {
                    loadLrc(s);
                }
            }
        }.execute(url, charset);
    }

    /**
     * 是否已经加载好歌词
     */
    public boolean hasLrc() {
        return !mLrcEntryList.isEmpty();
    }

    /**
     * Stores the playing state so attaching and visibility changes can restart the drawable
     * animation; only animatable drawables react.
     */
    public void setPlayingStatus(boolean isPlay) {
        mIsPlaying = isPlay;
        if (isPlay) {
            startPlayingDrawableAnimation();
        } else {
            stopPlayingDrawableAnimation();
        }
    }

    public void startPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = true;
            ((Animatable)mPlayingDrawable).start();
        }
    }

    public void stopPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = false;
            ((Animatable)mPlayingDrawable).stop();
        }

    }

    /**
     * 更新时间
     *
     * @param time 时间
     */
    public void updateTime(long time) {
        updateTime(time, true);
    }

    /**
     * 更新时间
     */
    public void updateTime(long time, boolean smoothScroll) {
        updateTime(time, smoothScroll, false);
    }

    /**
     * forceScroll 是否强制滚动，即使手动操作之后
     */
    public void updateTime(final long time, final boolean smoothScroll, final boolean forceScroll) {
        updateTime(time, smoothScroll, forceScroll, false);
    }

    /**
     * 更新播放时间，会同时影响mCurrentLine和mOnPlayClickListener.onAutoScrolled()
     * 手动滚动歌词后（mDoNotAutoScroll = true）在当前行变化前不再自动滚动
     */
    public void updateTime(final long time, final boolean smoothScroll, final boolean forceScroll, final boolean isTranslateOpen) {

        // The time is stored even for static lyrics and before entries load, so onLayout can
        // replay it and recalibrateOffset can use it later.
        mTime = time;

        if (isStatic) {
            return;
        }
        // Callers may be on a player thread; runOnUi runs the body inline on the main thread or
        // posts it to this view.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!hasLrc()) {
                    return;
                }
                int last = mCurrentLine;
                // 通过当前时间,求出显示行
                int line = findShowLine(time);
                // Highlighting is updated before the early return, because a changed word range
                // inside the same line still needs a redraw.
                boolean hasRefreshUi = updateCurrentTextStyle(line, time);
                if (!(isTranslateOpen && last == 0 || line != mCurrentLine || hasRefreshUi)) {
                    return;
                }

                if (line != mCurrentLine) {
                    // 如果下一句开始了，清除手动滚动标志位
                    mDoNotAutoScroll = false;
                }

                mCurrentLine = line;

                //开始更新当前行
                mIsLrcViewStart = true;

                // Three cases only redraw without scrolling: a manual drag since this line began,
                // an open timeline, or the go-back control is enabled and the previous playing
                // line is more than a view height from the scroll. forceScroll overrides only the
                // last case.
                if (mDoNotAutoScroll || isShowTimeline || (!forceScroll && !shouldScrollWhileTimeUpdate(last))) {
                    invalidate();
                } else {
                    // onAutoScrolled is reported only for time-driven scrolls, not for forced ones
                    // such as the one onLayout triggers.
                    if (!forceScroll) {
                        if (mOnPlayClickListener != null) {
                            mOnPlayClickListener.onAutoScrolled();
                        }
                    }

                    if (smoothScroll) {
                        smoothScrollTo(line);
                    } else {
                        scrollTo(line);
                    }
                }
            }
        });
    }

    /**
     * Moves a bold, colored TextAppearanceSpan over the text range that matches the time in the
     * current entry, and removes the span from the previously highlighted entry when the line
     * changes. Devices at API 23 or lower skip all of this. Returns true when a span was added or
     * removed, which tells updateTime to redraw.
     */
    private boolean updateCurrentTextStyle(int currentLine, long time) {
        boolean hasRefreshUi = false;
        //重置上一行的高亮显示为原来的显示
        if (mLrcEntryList == null) {
            return hasRefreshUi;
        }

        //低版本不处理高亮
        if (Build.VERSION.SDK_INT <= 23) {
            return hasRefreshUi;
        }
        LrcEntry lastCurrentLrc = null;
        LrcEntry curLrcEntry = null;
        // The previous entry's span is removed before the new index is bounds-checked, so an
        // out-of-range line still clears the old highlight.
        if (mLastCurrentLine != currentLine && mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
            lastCurrentLrc = mLrcEntryList.get(mLastCurrentLine);
            if (lastCurrentLrc != null && lastCurrentLrc.getBoldSpan() != null && lastCurrentLrc.getTextInLayout() instanceof SpannableString) {
                ((SpannableString)lastCurrentLrc.getTextInLayout()).removeSpan(lastCurrentLrc.getBoldSpan());
                lastCurrentLrc.setBoldSpan(null);
                hasRefreshUi = true;
            }
        }

        //设置当前一行显示的高亮
        if (currentLine < 0 || currentLine >= mLrcEntryList.size()) {
            return hasRefreshUi;
        }
        mLastCurrentLine = currentLine;
        curLrcEntry = mLrcEntryList.get(currentLine);
        // Entries without subdivision times, with non-spannable layout text, or whose first line
        // is the title text get no word highlight.
        if (curLrcEntry == null || !curLrcEntry.hasSubdivisionTime() || !(curLrcEntry.getTextInLayout() instanceof SpannableString) || isFirstLrcEntrySingleTitle(currentLine, curLrcEntry.getText())) {
            return hasRefreshUi;
        }

        Pair<Integer, Integer> currentRange = curLrcEntry.findTextRange(time);
        if (currentRange == null) {
            return hasRefreshUi;
        }
        int start = 0;
        int end = 0;
        if (currentRange.first != null)
            start = currentRange.first;
        if (currentRange.second != null)
            end = currentRange.second;
        // The sentence range is stored for the type 2 getters even when the span below is left
        // unchanged.
        mLightStart = start;
        //初始化句子开始index
        mParagraphStatementStartIndex = curLrcEntry.findOriginParagraphStatementIndexByOffset(mLightStart);
        //初始化句子结束index
        mParagraphStatementEndIndex = mParagraphStatementStartIndex;

        // The span is replaced only when the range start moved or no span exists, so repeated
        // updates inside one range add nothing. INCLUSIVE_EXCLUSIVE covers characters from start
        // up to end, not including end.
        Object boldSpan = curLrcEntry.getBoldSpan();
        if (start != curLrcEntry.getStartTextPosition() || boldSpan == null) {

            //移除前面的span
            if (boldSpan != null) {
                ((SpannableString)curLrcEntry.getTextInLayout()).removeSpan(curLrcEntry.getBoldSpan());
            }

            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("sans-serif-light", android.graphics.Typeface.BOLD, (int)mCurrentTextSize, ColorStateList.valueOf(mCurrentSentenceTextColor),
                    ColorStateList.valueOf(mCurrentSentenceTextColor));
            ((SpannableString)curLrcEntry.getTextInLayout()).setSpan(textAppearanceSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            curLrcEntry.setBoldSpan(textAppearanceSpan);

            hasRefreshUi = true;
            curLrcEntry.setStartTextPosition(start);
        }
        return hasRefreshUi;
    }

    /**
     * With the go-back control on, the view keeps the user's place when the previous playing
     * line's offset is more than a view height from mOffset. For example, with a height of 800 and
     * a difference of 1200, it returns false. Without the control it always follows playback.
     */
    private boolean shouldScrollWhileTimeUpdate(int last) {
        //没有使用回到播放位置的按钮就一直滚动，不需要考虑自己划到了哪里
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }
        if (last >= 0 && last < mLrcEntryList.size()) {
            LrcEntry lrcEntry = mLrcEntryList.get(last);
            if (lrcEntry != null) {
                float lastOffset = lrcEntry.getOffset();
                float diff = mOffset - lastOffset;
                //播放的那句歌词已经不在当前屏幕上了，不滚动
                if (Math.abs(diff) > getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置歌词总进度，主要在拖动的时候被调用
     *
     * @param time 歌词总进度
     */
    @Deprecated
    public void onDrag(long time) {
        updateTime(time);
    }

    /**
     * Layout is the first point where the width is known, so the play drawable bounds and every
     * entry layout are rebuilt here. The stored time is replayed with forceScroll, then a
     * zero-duration smooth scroll jumps to the current line.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initPlayDrawable();
            initEntryList();
            if (hasLrc()) {
                updateTime(mTime, false, true);
                smoothScrollTo(mCurrentLine, 0);
            }
        }
    }

    /**
     * Builds a five-point polygon around the time label at the vertical center. For RIGHT it is a
     * box ending 20dp from the right edge with a tip on its left. For LEFT_RIGHT it is a box
     * starting at x 0 that points right: without hours the straight edge ends at 33dp and the tip
     * is at 40dp, and with hours they are 48dp and 56dp.
     */
    private Path getTextOuterBgPath(boolean hasHour) {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float centerWidth = getWidth() - mPx20;
            float centerHeight = (float)(getHeight() * 0.5);
            mTextOuterBgPointFs[0] = new PointF(centerWidth - mPx13, centerHeight - mPx8);
            mTextOuterBgPointFs[1] = new PointF(centerWidth - mPx20, centerHeight);
            mTextOuterBgPointFs[2] = new PointF(centerWidth - mPx13, centerHeight + mPx8);
            mTextOuterBgPointFs[3] = new PointF(centerWidth + mPx20, centerHeight + mPx8);
            mTextOuterBgPointFs[4] = new PointF(centerWidth + mPx20, centerHeight - mPx8);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            float centerWidth = hasHour ? mPx28 : mPx20;
            float centerHeight = (float)(getHeight() * 0.5);
            float triangleWidth = hasHour ? mPx20 : mPx13;
            mTextOuterBgPointFs[0] = new PointF(centerWidth - centerWidth, centerHeight - mPx8);
            mTextOuterBgPointFs[1] = new PointF(triangleWidth + centerWidth, centerHeight - mPx8);
            mTextOuterBgPointFs[2] = new PointF(centerWidth + centerWidth, centerHeight);
            mTextOuterBgPointFs[3] = new PointF(triangleWidth + centerWidth, centerHeight + mPx8);
            mTextOuterBgPointFs[4] = new PointF(centerWidth - centerWidth, centerHeight + mPx8);
        }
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
        // Vertical middle of the view, shared by the status messages and the timeline.
        int y = getHeight() / 2;

        //在没有歌词的时候，显示状态提示文字，加载中或加载歌词失败
        if (isError) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("加载失败", mLrcPaint, (int)getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);
            drawText(canvas, staticLayout, y);
            return;
        } else if (isLoading) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("加载中......", mLrcPaint, (int)getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);
            drawText(canvas, staticLayout, y);
            return;
        } else if (noLrc) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout staticLayout = new StaticLayout("无歌词", mLrcPaint, (int)getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1.f, 0, false);
            drawText(canvas, staticLayout, y);
            return;
        }

        // Entry nearest the vertical middle at the current scroll. The timeline shows its time,
        // and while browsing it gets the timeline text color.
        int centerLine = getCenterLine();

        // The timeline is drawn while it is open and also while the fade-out still has alpha left.
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic && centerLine >= 0 && centerLine < mLrcEntryList.size()) {
            LrcEntry centerEntry = mLrcEntryList.get(centerLine);
            if (centerEntry != null) {
                if (isShowTimeline) {
                    mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                }
                String timeString = LrcUtils.formatTime(centerEntry.getTime());
                mTimeTextPaint.setAlpha((int)(mTimeLineAlpha * 0.8));
                if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
                    //文字中心x坐标
                    int timeCenterX = getWidth() - mTimeTextWidth / 2;
                    // Centers the baseline on y. Ascent is negative, so subtracting the average of
                    // descent and ascent moves the baseline down by half the glyph height.
                    float timeBaseLineY = y - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                    //画背景
                    Path shapeBg = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeString));
                    canvas.drawPath(shapeBg, mTextOuterBgPaint);
                    //画文字
                    canvas.drawText(timeString, timeCenterX, timeBaseLineY, mTimeTextPaint);
                } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
                    //画播放按钮
                    mPlayingDrawable.draw(canvas);
                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                    //文字中心x坐标
                    float timeCenterX = LrcUtils.hasHourInTimeFormat(timeString) ? mPx26 : mPx18;
                    float timeBaseLineY = y - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                    //画背景
                    Path shapeBg = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeString));
                    canvas.drawPath(shapeBg, mTextOuterBgPaint);
                    //画文字
                    canvas.drawText(timeString, timeCenterX, timeBaseLineY, mTimeTextPaint);
                }
            }
        }

        // 图层高度取最后一行底部与控件高度的较大值
        int mLastLineHeight = 0;
        // Layer height is the larger of the view height and the last entry's bottom, measured from
        // its negated offset.
        if (mLrcEntryList.size() > 0) {
            float mLastTop = -getOffset(mLrcEntryList.size() - 1);
            mLastLineHeight = (int)(mLastTop + mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight());
            mLastLineHeight = Math.max(mLastLineHeight, getHeight());
        } else {
            mLastLineHeight = getHeight();
        }

        // Entries, masks, tag and handles all draw into this offscreen layer, so the DST_IN fade
        // masks affect only what was drawn into it; restoreToCount at the end puts it on screen.
        int saveId = canvas.saveLayer(0, 0, getWidth(), mLastLineHeight, null, Canvas.ALL_SAVE_FLAG);

        float titleY = 0;
        if (mSingleTitleStaticLayout != null) {
            // The title sits directly above where the first entry starts, at mOffset minus its
            // height and the divider. It is drawn only while its top is still below the view's top
            // edge.
            titleY = mOffset - (mSingleTitleStaticLayout.getHeight() + mDividerHeight);
            if (titleY > 0) {
                drawTextByY(canvas, mSingleTitleStaticLayout, titleY);
            }
        }

        // The tips hit area is emptied every frame, so a tip that is scrolled away cannot be
        // tapped.
        if (mAITipsClickArea != null) {
            mAITipsClickArea.setEmpty();
        }
        if (mShouldShowAITips && mAiTipsStaticLayout != null && titleY > 0) {
            float aiTipsY = titleY - mAiTipsStaticLayout.getHeight() - mAiTipsMarginBottom;
            if (aiTipsY > 0) {
                drawTextByY(canvas, mAiTipsStaticLayout, aiTipsY);
                // The hit area grows by mClickAreaOffset on the top, bottom and right, while its
                // left edge stays at 0.
                mAITipsClickArea.top = aiTipsY - mClickAreaOffset;
                mAITipsClickArea.bottom = aiTipsY + mAiTipsStaticLayout.getHeight() + mClickAreaOffset;
                mAITipsClickArea.right = mAiTipsStaticLayout.getWidth() + mClickAreaOffset;
            }
        }

        canvas.translate(0, mOffset);

        // Entries stack from mOffset; each starts at the sum of the earlier entries' heights plus
        // one divider each.
        float itemHeight = 0;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            if (i > 0) {
                LrcEntry lrcEntry = mLrcEntryList.get(i - 1);
                itemHeight += lrcEntry.getHeight() + mDividerHeight;
            }

            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {

                //绘画选中的边框
                if (mClickAction == CLICK_ACTION_SELECT && lrcEntry == mSelectedLrc) {
                    // The selected entry gets a full-width background extending
                    // mSelectedBackgroudPadding above and below it.
                    canvas.save();
                    canvas.translate(0, itemHeight);
                    canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), lrcEntry.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);
                    canvas.restore();
                }

                // Paint style is picked in order: playing line, timeline-centered line while
                // browsing, then normal. The whole playing line turns bold only when it has no
                // word span, since the span already styles its range.
                if (i == mCurrentLine && !isStatic) {
                    mLrcPaint.setTextSize(mCurrentTextSize);
                    mLrcPaint.setColor(mCurrentTextColor);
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

                // Word selection paths are in layout coordinates, so they are shifted by the
                // padding and the entry's stacked y before drawing under the text.
                if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                    List<Path> paths = lrcEntry.getSelectionPathList();
                    if (!ToolUtil.isEmptyCollects(paths)) {
                        canvas.save();
                        canvas.translate(mLrcPadding, itemHeight);
                        for (Path path : paths) {
                            if (path != null) {
                                canvas.drawPath(path, mSelectedBackGroundPaint);
                            }
                        }
                        canvas.restore();
                    }
                }

                drawTextByY(canvas, staticLayout, itemHeight);
            }
        }

        // The top mask is placed in view coordinates: it undoes mOffset and this view's top, then
        // moves down by the ad height.
        if (mTopFadeOut) {
            canvas.save();
            canvas.translate(0, -mOffset + adHeight - getTop());
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }

        if (mBottomFadeOut) {
            canvas.save();
            // The bottom mask covers the last mFadeMaskHeight pixels of the view, whatever the
            // scroll.
            canvas.translate(0, -mOffset + getHeight() - mFadeMaskHeight);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }

        if (mAiTagClickArea != null) {
            mAiTagClickArea.setEmpty();
        }
        // The tag is drawn in view coordinates by undoing mOffset, so it stays fixed at the top
        // with its background. When shown before the title, it follows titleY and has no
        // background.
        if (mShouldShowAiTag && mAiTagDrawable != null) {
            canvas.save();
            canvas.translate(mLrcPadding, -mOffset);
            float translateX = mAiTagLeftMargin;
            float translateY = mAiTagTopMargin;
            float tagY = 0;
            if (!mAiTagShowBeforeTitle) {
                canvas.drawRect(0, 0, mAiTagDrawable.getIntrinsicWidth() + mAiTagBackgroundRight, mAiTagDrawable.getIntrinsicHeight() + mAiTagBackgroundBottom, mAiTagBackgroundPaint);
            } else {
                translateY = mAiTagTopMaingWhileShowBeforeTitle;
                tagY = titleY;
            }
            canvas.translate(0, tagY);
            canvas.translate(translateX, translateY);
            mAiTagDrawable.draw(canvas);
            canvas.restore();
            // The tag hit rectangle starts at x 0 and covers the padding, the tag, its left margin
            // and the click slack.
            mAiTagClickArea.right = mAiTagDrawable.getIntrinsicWidth() + mAiTagLeftMargin + mLrcPadding + mClickAreaOffset;
            mAiTagClickArea.top = translateY + tagY - mClickAreaOffset;
            mAiTagClickArea.bottom = tagY + mAiTagDrawable.getIntrinsicHeight() + mClickAreaOffset;
        }

        if (hasSelectionByWord()) {
            if (mSelectionStartDrawable != null && mSelectionEndDrawable != null) {
                SelectionPoint start;
                SelectionPoint end;
                // Handles go on the ordered endpoints: the earlier point gets the start drawable,
                // the later one the end drawable.
                if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                    start = mSelectionPointA;
                    end = mSelectionPointB;
                } else {
                    start = mSelectionPointB;
                    end = mSelectionPointA;
                }
                if (start.getX() != null && start.getY() != null) {
                    canvas.save();
                    float left = start.getX() - (mSelectionStartDrawable.getIntrinsicWidth()) / 2f;
                    // Point y values are stored with the top margin included, matching what touch
                    // code compares them with. Subtracting it maps the point back onto the canvas,
                    // which is still translated by mOffset, and the handle is centered on that
                    // point.
                    float top = start.getY() - mCurLineMarginTop - (mSelectionStartDrawable.getIntrinsicHeight()) / 2f;
                    canvas.translate(left, top);
                    mSelectionStartDrawable.draw(canvas);
                    canvas.restore();
                }
                if (end.getX() != null && end.getY() != null) {
                    canvas.save();
                    float left = end.getX() - (mSelectionEndDrawable.getIntrinsicWidth()) / 2f;
                    float top = end.getY() - mCurLineMarginTop - (mSelectionEndDrawable.getIntrinsicHeight()) / 2f;
                    canvas.translate(left, top);
                    mSelectionEndDrawable.draw(canvas);
                    canvas.restore();
                }
            }
        }

        canvas.restoreToCount(saveId);
    }

    /**
     * The typeface is set only when it is a different instance, so repeated draws do not reassign
     * it.
     */
    private void setTypeFaceIfNeeded(TextPaint textPaint, Typeface typeface) {
        if (textPaint != null && typeface != null && textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);
        }
    }

    private void drawText(Canvas canvas, StaticLayout staticLayout, float y) {
        // Centers the layout vertically on y by subtracting half its height.
        drawTextByY(canvas, staticLayout, y - (staticLayout.getHeight() >> 1));
    }

    private void drawTextByY(Canvas canvas, StaticLayout staticLayout, float y) {
        if (staticLayout != null) {
            canvas.save();//保存当前canvas状态
            canvas.translate(mLrcPadding, y);//画布偏移
            staticLayout.draw(canvas);
            canvas.restore();//恢复之前的canvas
        }
    }

    /**
     * A size change moves the vertical center and the right edge, so the timeline path and its
     * gradient are rebuilt.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePathForTimeLine();
        updateTimeLinePaintShader();
    }

    /**
     * Returns early before the view has a size. For the NONE style, the path is a single point
     * that onDraw never draws.
     */
    private void updatePathForTimeLine() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int y = getHeight() / 2;
        mPathForTimeLine.reset();
        mPathForTimeLine.moveTo(mTimeTextWidth, y);
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - mTimeTextWidth, y);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - getPlayingDrawableWidth() - mPx3, y);
        }
    }

    private void updateTimeLinePaintShader() {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT && mTimeLinePaint != null) {
            int y = getHeight() / 2;
            // The LEFT_RIGHT line fades at both ends: 20% white at the ends and 80% in the middle,
            // spanning the same x range as the path.
            mTimeLinePaint.setShader(new LinearGradient(mTimeTextWidth, y, getWidth() - getPlayingDrawableWidth() - mPx3, y, new int[]{0x33FFFFFF, 0xCCFFFFFF, 0x33FFFFFF}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        }
    }

    private int getPlayingDrawableWidth() {
        if (mDrawableWidth == 0) {
            // A drawable with no intrinsic width keeps returning 0 and is read again on each call.
            mDrawableWidth = mPlayingDrawable.getIntrinsicWidth();
        }
        return mDrawableWidth;
    }

    /**
     * Runs before the GestureDetector to manage parent interception, finish drags and move
     * selection handles, then passes each event to the detector. Early returns on ACTION_UP with a
     * word selection, or while dragging a handle, keep those events from the detector. The parent
     * is blocked from intercepting on every event and released on UP and CANCEL.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁止父控件拦截事件
        this.getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 事件结束停止触摸
            this.getParent().requestDisallowInterceptTouchEvent(false);

            isTouching = false;
            // Without a fling, the drag ends here: the timeline snaps to center and hiding is
            // scheduled. If a fling follows, onFling cancels both, and computeScroll redoes them
            // when the fling stops.
            if (hasLrc() && !isFling && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }

        // 事件结束的时候再检测触摸点距开始触摸点的移动以判断触摸方向
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mOnPlayClickListener != null) {
                // y轴上面移动的距离是否超过阈值
                if (Math.abs(event.getY() - this.mStartY) > THRESHOLD) {
                    // flag is true when the finger moved down.
                    boolean flag = (event.getY() - this.mStartY) > 0;

                    mOnPlayClickListener.onScrolled(flag);
                }
            }

            // Releasing after creating or dragging a selection reports its vertical extent to the
            // listener.
            if (mIsAllowLrcEvent && hasSelectionByWord()) {
                notifySelectedByWord();
                return true;
            }

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mIsAllowLrcEvent) {

            // While a handle is dragged, the finger is mapped to the nearest entry, then to a text
            // line and character, which become the handle's new position. Here x holds the
            // vertical position inside the layout and y the horizontal one. updateSelection gets
            // false so handles that meet do not clear the selection.
            if (hasSelectionByWord() && mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid()
                    && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                int index = findClosestLrcEntryIndex(event.getY());
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, index);
                if (entry != null) {
                    StaticLayout staticLayout = entry.getStaticLayout();
                    if (staticLayout != null) {
                        int x = (int)(event.getY() - mOffset + getOffset(index) - mCurLineMarginTop);
                        int y = (int)(event.getX() - mLrcPadding);
                        int line = staticLayout.getLineForVertical(x);
                        int textOffset = staticLayout.getOffsetForHorizontal(line, y);

                        mCurDragSelectionPoint.setParagraphIndex(index);
                        mCurDragSelectionPoint.setLine(line);
                        mCurDragSelectionPoint.setOffset(textOffset);

                        updateSelection(false);
                        invalidate();
                        return true;
                    }
                }
            } else {

                if (mAllowParentInterceptHorizontal) {
                    //判定与水平方向夹角小于45°，则交给父控件处理水平方向
                    final float delX = Math.abs(event.getX() - mStartX);
                    final float delY = Math.abs(event.getY() - mStartY);
                    // Moves that are mostly horizontal and over 70 pixels are released to the
                    // parent. Anything else keeps the parent blocked.
                    if (delX > delY && delX > 70) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }

        }

        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * A word selection exists only in SELECT_BY_WORD mode with point A set.
     */
    private boolean hasSelectionByWord() {
        return mClickAction == CLICK_ACTION_SELECT_BY_WORD && mSelectionPointA.getParagraphIndex() >= 0;
    }

    /**
     * Picks the entry whose span is nearest y: distance to its center minus half its height, which
     * is negative inside the entry. For example, at y 120 an entry spanning 100 to 160 scores -20
     * and one spanning 170 to 230 scores 50, so the first wins. Returns -1 for an empty list.
     */
    private int findClosestLrcEntryIndex(float y) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return -1;
        }
        int mostEntryIndex = -1;
        float mostDis = Integer.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                float itemY = Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - y);
                itemY = itemY - lrcEntry.getHeight() / 2f;

                if (itemY < mostDis) {
                    mostDis = itemY;
                    mostEntryIndex = i;
                }
            }
        }
        return mostEntryIndex;
    }

    /**
     * Reports the selection's vertical extent in view coordinates; an entry's screen y is mOffset
     * + getOffset(0) - getOffset(index). top is the start line's top. bottom is the end line's top
     * plus the height of that entry's last line. Nothing is sent without a listener.
     */
    private void notifySelectedByWord() {
        if (mOnPlayClickListener == null) {
            return;
        }
        SelectionPoint startPoint;
        SelectionPoint endPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }

        //选区顶部和底部相对于歌词起始位置的坐标
        int top = 0;
        LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
        if (entry != null && entry.getStaticLayout() != null) {
            StaticLayout staticLayout = entry.getStaticLayout();
            if (staticLayout != null) {
                int lineTop = staticLayout.getLineTop(startPoint.getLine());
                top = (int)(lineTop + mOffset - getOffset(startPoint.getParagraphIndex()) + getOffset(0));
            }
        }
        int bottom = 0;
        entry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
        if (entry != null && entry.getStaticLayout() != null) {
            StaticLayout staticLayout = entry.getStaticLayout();
            if (staticLayout != null) {
                int lineDown = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                int lineTop = staticLayout.getLineTop(endPoint.getLine());
                bottom = (int)(lineTop + lineDown + mOffset - getOffset(endPoint.getParagraphIndex()) + getOffset(0));
            }
        }

        mOnPlayClickListener.onSelectedByWord(top, bottom);
    }

    private void updateSelection() {
        updateSelection(true);
    }

    /**
     * Orders the endpoints, moves edge positions across entry boundaries and rebuilds the
     * selection path of every entry the range touches. With isClearSelection true, equal endpoints
     * clear the whole selection. With false, used while dragging, equal endpoints leave everything
     * unchanged.
     */
    private void updateSelection(boolean isClearSelection) {
        SelectionPoint start;
        SelectionPoint end;
        int compare = mSelectionPointA.compareTo(mSelectionPointB);
        if (compare == 0) {
            if (isClearSelection) {
                mSelectionPointA.clear();
                mSelectionPointB.clear();
                start = mSelectionPointA;
                end = mSelectionPointB;
            } else {
                return;
            }
        } else if (compare < 0) {
            start = mSelectionPointA;
            end = mSelectionPointB;
        } else {
            start = mSelectionPointB;
            end = mSelectionPointA;
        }
        if (start.isValid() && end.isValid()) {
            // An end at the very start of an entry is moved back to the visible end of the
            // previous entry's last line, so no empty path is made in the next entry.
            if (end.getLine() == 0 && end.getOffset() == 0 && end.getParagraphIndex() > 0) {
                LrcEntry lastEntry = CollectionsKt.getOrNull(mLrcEntryList, end.getParagraphIndex() - 1);
                if (lastEntry != null) {
                    StaticLayout staticLayout = lastEntry.getStaticLayout();
                    if (staticLayout != null) {
                        end.setParagraphIndex(end.getParagraphIndex() - 1);
                        end.setLine(staticLayout.getLineCount() - 1);
                        end.setOffset(staticLayout.getLineVisibleEnd(end.getLine()));
                    }
                }
            }
            LrcEntry startEntry = CollectionsKt.getOrNull(mLrcEntryList, start.getParagraphIndex());
            if (startEntry != null && startEntry.getStaticLayout() != null) {
                StaticLayout staticLayout = startEntry.getStaticLayout();
                int lineCount = staticLayout.getLineCount();
                // A start at the visible end of an entry's last line likewise moves to the start
                // of the next entry.
                if (start.getLine() == lineCount - 1) {
                    int lineVisibleEnd = staticLayout.getLineVisibleEnd(lineCount - 1);
                    if (start.getOffset() == lineVisibleEnd) {
                        start.setParagraphIndex(start.getParagraphIndex() + 1);
                        start.setLine(0);
                        start.setOffset(0);
                    }
                }
            }
        }
        // Entries strictly inside both the old and the new range keep their paths; the others in
        // the old range are cleared and the new range is rebuilt. For example, old 2..6 and new
        // 3..8 keep 4 and 5, clear 2, 3 and 6, and rebuild 3, 6, 7 and 8.
        List<Integer> ignoreIndex = new ArrayList<>();
        //先清理上次多余的标记
        if (mLastSelectionStartParagraphIndex >= 0 && mLastSelectionEndParagraphIndex >= mLastSelectionStartParagraphIndex) {
            for (int i = mLastSelectionStartParagraphIndex; i <= mLastSelectionEndParagraphIndex && i < mLrcEntryList.size(); i++) {
                if (i > start.getParagraphIndex() && i < end.getParagraphIndex() && i > mLastSelectionStartParagraphIndex && i < mLastSelectionEndParagraphIndex) {
                    ignoreIndex.add(i);
                } else {
                    LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, i);
                    if (entry != null) {
                        entry.clearSelectionPath();
                    }
                }
            }
        }
        mLastSelectionStartParagraphIndex = start.getParagraphIndex();
        mLastSelectionEndParagraphIndex = end.getParagraphIndex();
        if (start.isValid() && end.isValid()) {
            for (int i = start.getParagraphIndex(); i <= end.getParagraphIndex(); i++) {
                if (!ignoreIndex.contains(i)) {
                    updateSelectionPath(i, start, end);
                }
            }
        }
        // SeekBar scrolling is disabled while a word selection exists.
        if (mSeekBar != null) {
            mSeekBar.setEnabled(!hasSelectionByWord());
        }
    }

    /**
     * Builds highlight paths for one entry. It starts at point A's line and offset when this is
     * A's entry and stops at point B's when this is B's entry; the lines in between are fully
     * covered. Handle positions are computed along the way, and any exception is logged while the
     * entry keeps its old paths.
     */
    private void updateSelectionPath(int paragraphIndex, SelectionPoint selectionPointA, SelectionPoint selectionPointB) {
        LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
        if (entry == null) {
            return;
        }
        StaticLayout staticLayout = entry.getStaticLayout();
        if (staticLayout != null && staticLayout.getLineCount() > 0) {
            try {
                int lastLineHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                List<Path> pathList = new ArrayList<>();
                int lineCount = staticLayout.getLineCount();

                int lineStart = paragraphIndex == selectionPointA.getParagraphIndex() ? selectionPointA.getLine() : 0;
                int lineEnd = paragraphIndex == selectionPointB.getParagraphIndex() ? selectionPointB.getLine() : lineCount - 1;
                for (int i = lineStart; i <= lineEnd; i++) {
                    int start = staticLayout.getLineStart(i);
                    int end = staticLayout.getLineVisibleEnd(i);
                    boolean handleStart = false;
                    boolean handleEnd = false;
                    boolean scaleHeight = true;
                    if (i == lineStart && paragraphIndex == selectionPointA.getParagraphIndex()) {
                        handleStart = true;
                        start = selectionPointA.getOffset();
                    }
                    if (paragraphIndex == selectionPointB.getParagraphIndex() && i == lineEnd) {
                        if (end != selectionPointB.getOffset()) {
                            end = selectionPointB.getOffset();
                            scaleHeight = false;
                        }
                        handleEnd = true;
                    }
                    Path path = new Path();
                    staticLayout.getSelectionPath(start, end, path);

                    //行高不一致的时候蒙层按最后一行的行高缩放
                    if (scaleHeight) {
                        // Each full line's highlight is scaled about its top to the last line's
                        // height, so extra spacing added to earlier lines is not painted. For
                        // example, a 60 pixel line above a 50 pixel last line is scaled by 50/60.
                        // A line cut short at B's offset is not scaled.
                        float lineHeight = staticLayout.getLineBottom(i) - staticLayout.getLineTop(i);
                        if (lastLineHeight != lineHeight) {
                            Matrix scaleMatrix = new Matrix();
                            scaleMatrix.setScale(1.f, lastLineHeight / lineHeight, 0, staticLayout.getLineTop(i));
                            path.transform(scaleMatrix);
                        }
                    }

                    pathList.add(path);
                    if (handleStart || handleEnd) {
                        if (handleStart) {
                            //起始拖动点坐标
                            float x = staticLayout.getPrimaryHorizontal(start);
                            x += mLrcPadding;
                            selectionPointA.setX(x);
                            // y is the middle of the start line in touch coordinates: the line top
                            // in the layout, plus the entry's stacked y, plus the top margin.
                            selectionPointA.setY(staticLayout.getLineTop(i) + lastLineHeight / 2f - getOffset(paragraphIndex) + getOffset(0) + mCurLineMarginTop);
                        }
                        if (handleEnd) {
                            // The end handle sits at the right edge of the last line's highlight,
                            // at that line's middle, in the same coordinates.
                            RectF rectF = new RectF();
                            path.computeBounds(rectF, true);
                            //结束拖动点坐标
                            selectionPointB.setX(rectF.right + mLrcPadding);
                            selectionPointB.setY(rectF.top + lastLineHeight / 2f - getOffset(paragraphIndex) + getOffset(0) + mCurLineMarginTop);
                        }
                    }
                }
                entry.setSelectionPathList(pathList);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * 是否点击在时间线附近
     */
    private boolean isInTimeLineArea(int y) {
        // True within mClickAreaOffset above or below the vertical center, which is the timeline
        // row.
        return y < getHeight() / 2 + mClickAreaOffset && y >= getHeight() / 2 - mClickAreaOffset;
    }

    private boolean isInAiDocArea(float x, float y) {
        return mAiTagClickArea.contains(x, y);
    }

    private boolean isInAITipsArea(float x, float y) {
        return mAITipsClickArea.contains(x, y);
    }

    /**
     * 时间线渐隐动画
     */
    private void startTimeLineFadeOutAnimation() {
        // A running fade is cancelled and restarted. The animator is built once and reused: it
        // goes from DEFAULT_TIMELINE_ALPHA to 0 over 500 ms, redraws each frame and forces alpha
        // to 0 at the end.
        if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
            mTimeLineFadeOutAnimator.cancel();
        }
        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            mTimeLineFadeOutAnimator.addUpdateListener(animation -> {
                Object object = animation.getAnimatedValue();
                if (object instanceof Integer) {
                    mTimeLineAlpha = (Integer)object;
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

    private ValueAnimator mTimeLineFadeOutAnimator;

    /**
     * Called during drawing. While the fling scroller runs it moves mOffset and updates the
     * go-back control. When a fling has just finished and no finger is down, it does the center
     * snap and schedules the hide that ACTION_UP skipped.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }

        if (isFling && mScroller.isFinished()) {
            isFling = false;
            if (hasLrc() && !isTouching && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
    }

    /**
     * Gesture handling fed by onTouchEvent; each handler checks hasLrc and mIsAllowLrcEvent before
     * scrolling or selecting.
     */
    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // Each touch starts with the cleared-selection flag reset.
            mHasClearSelectOnThisTouch = false;
            // Without entries or a listener, the superclass returns false, so the view does not
            // claim the gesture. Otherwise the listener gets the touched text, and with events
            // allowed any fling, pending hide and fade are stopped.
            if (hasLrc() && mOnPlayClickListener != null) {
                mOnPlayClickListener.onTouchDown(getTouchSelectionContent(event));
                if (mIsAllowLrcEvent) {
                    //按下时候主动取消fling的动画
                    mScroller.forceFinished(true);
                    //删除隐藏中轴的runable
                    stopHideTimeLineRunable();
                    isTouching = true;

                    //删除时间线的渐变动画
                    if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                        mTimeLineFadeOutAnimator.cancel();
                    }

                    // Any touch opens the timeline when a style is configured.
                    isShowTimeline = isTimelineAppear();

                    getParent().requestDisallowInterceptTouchEvent(true);


                    if (hasSelectionByWord()) {
                        // Handle hit tests use the touch in content coordinates: event y minus
                        // mOffset plus getOffset(0), the same space the points are stored in.
                        if (mSelectionPointA.isCloseTo(event.getX(), event.getY() - mOffset + getOffset(0))) {
                            mCurDragSelectionPoint = mSelectionPointA;
                        } else if (mSelectionPointB.isCloseTo(event.getX(), event.getY() - mOffset + getOffset(0))) {
                            mCurDragSelectionPoint = mSelectionPointB;
                        } else {
                            //点在拖动点以外则清除选区
                            mHasClearSelectOnThisTouch = true;
                            mSelectionPointA.clear();
                            mSelectionPointB.clear();
                            updateSelection();
                        }
                    }
                    invalidate();
                }

                return true;
            } else {
                return super.onDown(event);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //如果没有歌词，直接调超类处理
            if (!hasLrc()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // The new offset is clamped between getMaxScrollOffset, the furthest down, and
            // getOffset(0), the top. distanceY is the finger's upward travel, so it is subtracted.
            // For example, mOffset -200 with distanceY 30 becomes -230 unless the floor is higher.
            if (mIsAllowLrcEvent) {
                //限制滚动范围
                final float offset = Math.max(Math.min(mOffset + (-distanceY), getOffset(0)), getMaxScrollOffset());
                setOffset(offset);
                showOrHideGoBackPlayPositionBtnIfNeeded();
                invalidate();
                // Marks a manual scroll so updateTime stops following playback until the next line
                // begins.
                mDoNotAutoScroll = true;
            }

            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //如果没有歌词，直接调超类处理
            if (!hasLrc() || !mIsAllowLrcEvent) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            float min = getMaxScrollOffset();
            // The fling runs vertically only, between getMaxScrollOffset and getOffset(0), the
            // same bounds as onScroll.
            // The snap and hide that ACTION_UP started before this fling was known are
            // dropped; computeScroll runs them once the fling stops.
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            removeCallbacks(hideTimelineRunnable);
            mScroller.fling(0, (int)mOffset, 0, (int)velocityY, 0, 0, (int)min, (int)getOffset(0));
            isFling = true;
            return true;
        }

        // Taps are matched in this order: reload when in error, then the AI tag, then the AI tips,
        // then the entry under the finger according to mClickAction. Each AI hit reports to the
        // listener and returns without seeking.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }

            //判定是否点击了AI标识或AI提示区域
            if (hasLrc() && mShouldShowAiTag && isInAiDocArea(event.getX(), event.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
                return super.onSingleTapConfirmed(event);
            }
            if (hasLrc() && mShouldShowAITips && isInAITipsArea(event.getX(), event.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
                return super.onSingleTapConfirmed(event);
            }

            // The listener hears about every tap that gets this far, with the text from the tapped
            // character to the end of that entry, before any entry-specific handling.
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onSingleTapConfirmed(getTouchSelectionContent(event));
            }

            //如果没有歌词，直接调超类处理
            if (!hasLrc()) {
                return super.onSingleTapConfirmed(event);
            }

            if (null == mOnPlayClickListener) {
                return super.onSingleTapConfirmed(event);
            } else if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
                return super.onSingleTapConfirmed(event);
            }

            for (int i = 0; i < mLrcEntryList.size(); i++) {
                float offset = getOffset(i);
                LrcEntry lrcEntry = mLrcEntryList.get(i);
                if (lrcEntry == null) {
                    continue;
                }
                // An entry is hit when the tap is within half its height plus mClickAreaOffset of
                // its on-screen center. The first match in list order wins.
                if (Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - event.getY()) < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                    long time = lrcEntry.getTime();

                    switch (mClickAction) {
                        case CLICK_ACTION_SELECT:
                            if (mOnPlayClickListener != null && mIsAllowLrcEvent) {
                                mSelectedLrc = lrcEntry;
                                invalidate();
                                mOnPlayClickListener.onLrcSelected(time, lrcEntry, mOffset - lrcEntry.getOffset() + getOffset(0));
                            }
                            return super.onSingleTapConfirmed(event);

                        case CLICK_ACTION_SELECT_LOCK_SCREEN:
                            // In lock-screen mode only a tap on the timeline row counts, and it
                            // seeks to the entry under the timeline rather than the tapped one.
                            if (!hasLrc() || !isShowTimeline || !isInTimeLineArea((int)event.getY())) {
                                return super.onSingleTapConfirmed(event);
                            }
                            int centerLine = getCenterLine();
                            LrcEntry timelineCenterEntry = mLrcEntryList.get(centerLine);
                            long timelineCenterTime = timelineCenterEntry.getTime();
                            if (null != mOnPlayClickListener && mOnPlayClickListener.onPlayClick(timelineCenterTime)) {
                                isShowTimeline = false;
                                stopHideTimeLineRunable();
                                mCurrentLine = centerLine;
                                mIsLrcViewStart = true;
                                invalidate();
                                return true;
                            } else {
                                return super.onSingleTapConfirmed(event);
                            }

                        case CLICK_ACTION_SEEK:
                        case CLICK_ACTION_SELECT_BY_WORD:

                            // Seek and word modes seek to the time of the tapped character rather
                            // than the entry start. The same swapped x and y mapping as in
                            // onTouchEvent finds that character.
                            StaticLayout staticLayout = lrcEntry.getStaticLayout();
                            if (staticLayout != null) {
                                int x = (int)(event.getY() - mOffset + offset - mCurLineMarginTop);
                                int y = (int)(event.getX() - mLrcPadding);
                                int line = staticLayout.getLineForVertical(x);
                                int textOffset = staticLayout.getOffsetForHorizontal(line, y);
                                time = lrcEntry.findStartTimeByTextOffset(textOffset);

                                //点击纠错文字回调
                                if (mOnPlayClickListener != null) {
                                    // A tap on a corrected character reports its correction record
                                    // and stores it for the type 3 getters instead of seeking.
                                    if (isInTheClickArea(textOffset, lrcEntry)) {
                                        long startTime = lrcEntry.findOriginStartTimeByTextOffsetNew(textOffset);
                                        CorrectRecord correctRecord = AiDocTextStyleManager.getInstance().getDataByStartTime(startTime);
                                        mOnPlayClickListener.onErrorTextClick(correctRecord);
                                        setOriginInfoWithModeC(lrcEntry, textOffset, i);
                                        return true;
                                    }
                                }
                            }
                            break;

                        default:
                            return super.onSingleTapConfirmed(event);
                    }

                    // If the listener accepts the seek, the timeline closes and the tapped line
                    // becomes current and scrolls into place. mTime is set so recalibrateOffset
                    // targets the tapped position.
                    if (null != mOnPlayClickListener && mOnPlayClickListener.onPlayClick(time)) {
                        isShowTimeline = false;
                        stopHideTimeLineRunable();
                        mCurrentLine = i;
                        mIsLrcViewStart = true;
                        mTime = time;
                        smoothScrollTo(mCurrentLine);
                        return true;
                    } else {
                        return super.onSingleTapConfirmed(event);
                    }
                }
            }

            return super.onSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            // A long press starts a new word selection covering the origin text segment around the
            // pressed character. It does not do so when this touch already cleared a selection or
            // is dragging a handle.
            if (mIsAllowLrcEvent && mIsAllowLongPress && mClickAction == CLICK_ACTION_SELECT_BY_WORD
                    && hasLrc() && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)
                    //如果没有点中拖动点，设置新的选区
                    && (mCurDragSelectionPoint == null || !mCurDragSelectionPoint.isValid())) {
                for (int i = 0; i < mLrcEntryList.size(); i++) {
                    float offset = getOffset(i);
                    LrcEntry lrcEntry = mLrcEntryList.get(i);
                    if (lrcEntry == null) {
                        continue;
                    }
                    if (Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - event.getY()) < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                        StaticLayout staticLayout = lrcEntry.getStaticLayout();
                        if (staticLayout != null && !mHasClearSelectOnThisTouch) {
                            int x = (int)(event.getY() - mOffset + offset - mCurLineMarginTop);
                            int y = (int)(event.getX() - mLrcPadding);
                            int line = staticLayout.getLineForVertical(x);
                            int textOffset = staticLayout.getOffsetForHorizontal(line, y);

                            // The segment bounds become the two endpoints, and each endpoint's
                            // layout line is looked up for the path code.
                            int startOffset = lrcEntry.findOriginTextStartIndexByOffset(textOffset);
                            int endOffset = lrcEntry.findOriginTextEndIndexByOffset(textOffset);
                            int startLine = staticLayout.getLineForOffset(startOffset);
                            int endLine = staticLayout.getLineForOffset(endOffset);

                            mSelectionPointA.setParagraphIndex(i);
                            mSelectionPointA.setLine(startLine);
                            mSelectionPointA.setOffset(startOffset);
                            // Point A becomes the dragged handle, so moving the finger after the
                            // long press moves the selection start.
                            mCurDragSelectionPoint = mSelectionPointA;

                            mSelectionPointB.setParagraphIndex(i);
                            mSelectionPointB.setLine(endLine);
                            mSelectionPointB.setOffset(endOffset);

                            updateSelection();
                            invalidate();
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        // Only the first matching entry is used, whether or not a selection was
                        // made.
                        break;
                    }
                }
            }
            // onLongClicked fires on every long press, whatever the mode.
            if (null != mOnPlayClickListener) {
                mOnPlayClickListener.onLongClicked();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

    };


    /**
     * Drops the pending timeline hide and stops the drawable animation; attaching restarts it if
     * playback is still on.
     */
    @Override
    protected void onDetachedFromWindow() {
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

    /**
     * While playing, pauses and resumes the play drawable with the aggregated visibility, acting
     * only when visibility actually changes.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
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

    /**
     * The control is hidden before the flag turns off, because hideGoBackPlayPositionBtn does
     * nothing once the flag is false.
     */
    public void setShouldShowGoBackPlayPositionBtn(boolean shouldShowGoBackPlayPositionBtn) {
        if (!shouldShowGoBackPlayPositionBtn) {
            hideGoBackPlayPositionBtn();
        }
        mShouldShowGoBackPlayPositionBtn = shouldShowGoBackPlayPositionBtn;
    }

    /**
     * 设置标题
     *
     * @param singleTitle 标题
     */
    public void setSingleTitle(String singleTitle) {
        // Only stored; the title layout is built at the next initEntryList.
        mSingleTitle = singleTitle;
    }

    /**
     * New entries are added to the existing list and sorted, so without a reset the lists merge.
     * Both load paths reset first. Layouts, the SeekBar range and its progress then follow.
     */
    public void onLrcLoaded(List<LrcEntry> entryList) {
        mSelectedLrc = null;
        if (entryList != null && !entryList.isEmpty()) {
            mLrcEntryList.addAll(entryList);
        }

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
     * Places the play drawable 3dp from the right edge, centered vertically. Its height reuses the
     * intrinsic width, so it is square.
     */
    private void initPlayDrawable() {
        int nullPlayDrawableRight = getWidth() - mPx3;
        int nullPlayDrawableLeft = nullPlayDrawableRight - getPlayingDrawableWidth();
        int nullPlayDrawableTop = getHeight() / 2 - getPlayingDrawableWidth() / 2;
        int nullPlayDrawableBottom = nullPlayDrawableTop + getPlayingDrawableWidth();
        mPlayingDrawable.setBounds(nullPlayDrawableLeft, nullPlayDrawableTop, nullPlayDrawableRight, nullPlayDrawableBottom);
    }


    /**
     * 初始化标题布局
     */
    private void initSingleTitleLayout() {
        if (TextUtils.isEmpty(mSingleTitle)) {
            return;
        }

        // The title uses the larger of the two text sizes and the normal color, and wraps to the
        // same width as the entries.
        mLrcPaint.setTextSize(getMaxTextSize());
        mLrcPaint.setColor(mNormalTextColor);

        SpannableString outerSpanableString = new SpannableString(mSingleTitle);
        //ai标识显示在标题前时，为标题留出缩进
        if (mAiTagShowBeforeTitle) {
            // Leaves a 35dp first-line indent for the AI tag drawn before the title.
            outerSpanableString.setSpan(new LeadingMarginSpan.Standard(BaseUtil.dp2px(getContext(), 35), 0), 0, Math.min(2, outerSpanableString.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mSingleTitleStaticLayout = new StaticLayout(outerSpanableString, mLrcPaint, (int)getLrcWidth(), LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
    }

    private void initAiTipsLayout() {
        if (!mShouldShowAITips) {
            return;
        }
        // Needs a positive width. setShouldShowAITips may run before layout, and initEntryList
        // builds the layout again later.
        if (getLrcWidth() <= 0) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(BaseUtil.sp2px(getContext(), 12));
        textPaint.setColor(0x66FFFFFF);
        mAiTipsStaticLayout = new StaticLayout("本文稿由ASR技术生成", textPaint, (int)getLrcWidth(), LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
        mAiTipsMarginBottom = BaseUtil.dp2px(getContext(), 8);

    }

    /**
     * Rebuilds every layout for the current width: title, tips, then each entry at the larger of
     * the two text sizes with the translation and spacing settings. Afterwards it jumps to the top
     * and hides the go-back control.
     */
    private void initEntryList() {
        int maxWidth = (int)getLrcWidth();
        // Does nothing until both entries and a width exist. onLayout and onLrcLoaded both call
        // it, so whichever comes last does the work.
        if (!hasLrc() || maxWidth <= 0) {
            return;
        }
        initSingleTitleLayout();

        initAiTipsLayout();

        mLrcPaint.setTextSize(getMaxTextSize());
        for (LrcEntry lrcEntry : mLrcEntryList) {
            lrcEntry.init(mLrcPaint, maxWidth, mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
        }
        setOffset(getOffset(0));
        hideGoBackPlayPositionBtn();
    }

    /**
     * 第一行歌词是否就是标题
     */
    private boolean isFirstLrcEntrySingleTitle(int index, String entryText) {
        if (index == 0 && TextUtils.equals(entryText, mSingleTitle)) {
            return true;
        }
        return false;
    }

    private float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * Clears entries, title, tips, both selection modes, scroll and timeline state, and hides the
     * SeekBar. The scroll animation is ended at its end value. The load flag and the error,
     * loading and no-lyrics flags are left as they are.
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
     * Clears both selection modes. In word mode, updateSelection then erases the drawn paths and
     * re-enables the SeekBar.
     */
    @Override
    public void unselectedLrc() {
        mSelectedLrc = null;
        mSelectionPointA.clear();
        mSelectionPointB.clear();
        mCurDragSelectionPoint = null;
        if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
            updateSelection();
        }
    }

    /**
     * Also zeroes the label alpha, so the timeline disappears at the next draw without fading.
     */
    public void stopHideTimeLineRunable() {
        removeCallbacks(hideTimelineRunnable);
        mTimeLineAlpha = 0;
    }

    /**
     * This view becomes the drawable's callback, which verifyDrawable accepts, so animated frames
     * redraw. Its cached width, bounds and the timeline geometry are recomputed because they
     * depend on its size.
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
        return who == mPlayingDrawable || super.verifyDrawable(who);
    }

    /**
     * Smooth and instant programmatic scrolls are blocked while a line or word selection exists.
     */
    private boolean canScroll() {
        return mSelectedLrc == null && !hasSelectionByWord();
    }

    /**
     * Snaps the entry nearest the middle onto the timeline. The center style puts the entry's
     * middle at height/2, and the first-line style puts a point about 1.3 single-line heights
     * below its top there. For example, height 800, margin 100, an entry offset of -400 and height
     * 120 give -400 + 400 - 100 - 60 = -160.
     */
    private void adjustCenter() {
        int centerLine = getCenterLine();
        if (mLrcEntryList != null && centerLine >= 0 && centerLine < mLrcEntryList.size()) {
            float offset = 0;
            if (mCenterLineAdjustStyle == CENTER_LINE_ADJUST_FIRST_LINE_STYLE) {
                offset = (float)(getOffset(centerLine) + getHeight() / 2f - mCurLineMarginTop - getSingleLineHeight() * 1.3);
            } else {
                LrcEntry entry = mLrcEntryList.get(centerLine);
                //中线调整为当前需要对齐的歌词
                offset = getOffset(centerLine) + getHeight() / 2f - mCurLineMarginTop - (entry.getHeight() >> 1);
            }

            smoothScrollTo(offset, ADJUST_DURATION);
        }
    }

    private void smoothScrollTo(int line) {
        smoothScrollTo(line, mAnimationDuration);
    }

    /**
     * A line becomes a scroll offset through recalibrateOffset before animating.
     */
    private void smoothScrollTo(int line, long duration) {
        float offset = recalibrateOffset(getOffset(line), line);
        smoothScrollTo(offset, duration);
    }

    /**
     * Starts a linear animation from the current offset to dst unless a smooth scroll is already
     * running or a selection blocks scrolling. Any earlier animation is ended first, which jumps
     * it to its final value.
     */
    private void smoothScrollTo(float dst, long duration) {
        if (!isScrolling && canScroll()) {
            endAnimation();
            mAnimator = ValueAnimator.ofFloat(mOffset, dst);
            mAnimator.setDuration(duration);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                setOffset((float)animation.getAnimatedValue());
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
     * Jumps without animating. A running scroll animation is cancelled, not ended, so it stops
     * where it was before the jump.
     */
    private void scrollTo(int line) {
        if (!canScroll()) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        setOffset(recalibrateOffset(getOffset(line), line));
        //滚动后判断是否要显示回到播放位置按钮
        showOrHideGoBackPlayPositionBtnIfNeeded();
        invalidate();
    }

    /**
     * 校正滚动到某行时的偏移
     */
    private float recalibrateOffset(float offset, int line) {
        // Adjusts the offset for a target line. Walking up from the last entry, it adds heights
        // and dividers until they would fill availableHeight; entries from firstBottomLine on fit
        // below the top margin, so each of them maps to the same bottom-limited offset. If every
        // entry fits, firstBottomLine stays 0 and every line maps there.
        int availableHeight = (int)(getHeight() - mLastLineScrollToBottomMaxDistance - mCurLineMarginTop);
        int itemHeight = 0;
        int firstBottomLine = 0;

        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            int lineHeight = lrcEntry.getHeight();
            if (i != mLrcEntryList.size() - 1) {
                lineHeight += mDividerHeight;
            }
            if (itemHeight + lineHeight >= availableHeight) {
                firstBottomLine = i + 1;
                break;
            } else {
                itemHeight += lineHeight;
            }
        }

        // Example: with availableHeight 500, three trailing entries of height 200 and dividers of
        // 20, the last two fit in 420. firstBottomLine is then the second-to-last entry, and any
        // later line scrolls to its offset plus 80.
        float firstBottomHeight = availableHeight - itemHeight;
        //滚到底部的几行时，不再超出最大滚动位置
        if (line >= firstBottomLine && firstBottomLine < mLrcEntryList.size()) {
            offset = getOffset(firstBottomLine) + firstBottomHeight;

        } else if (line >= 0 && mLrcEntryList.size() > line && mTime > 0) {
            //播放歌词过程，把当前播放的那一行推到顶部
            LrcEntry currentEntry = mLrcEntryList.get(line);
            if (currentEntry != null) {
                StaticLayout staticLayout = currentEntry.getStaticLayout();
                Pair<Integer, Integer> currentRange = currentEntry.findTextRange(mTime);
                if (currentRange != null && staticLayout != null) {
                    // During playback, subtracting the top of the wrapped text line that holds the
                    // active range brings that line, not the entry top, to the top position.
                    offset -= staticLayout.getLineTop(staticLayout.getLineForOffset(currentRange.first));
                }
            }
        }

        return offset;
    }

    /**
     * Uses the same bottom walk as recalibrateOffset to give the lowest offset that dragging and
     * flinging may reach. When the last entry alone is at least availableHeight, the limit puts
     * its bottom availableHeight below the top margin.
     */
    private float getMaxScrollOffset() {
        int availableHeight = (int)(getHeight() - mLastLineScrollToBottomMaxDistance - mCurLineMarginTop);

        int itemHeight = 0;
        int firstBottomLine = 0;
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            int lineHeight = lrcEntry.getHeight();
            if (i != mLrcEntryList.size() - 1) {
                lineHeight += mDividerHeight;
            }
            if (itemHeight + lineHeight >= availableHeight) {
                firstBottomLine = i + 1;
                break;
            } else {
                itemHeight += lineHeight;
            }
        }

        if (firstBottomLine >= mLrcEntryList.size()) {
            return getOffset(mLrcEntryList.size() - 1) + (availableHeight - mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight());
        }

        float maxScrollOffset = getOffset(firstBottomLine) + availableHeight - itemHeight;

        return maxScrollOffset;
    }

    /**
     * 显示或者隐藏回到播放位置的按钮
     * 当前播放行离开屏幕且允许歌词事件时才显示
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        // Shows the go-back control when the playing line's offset is more than a view height from
        // mOffset. A custom control gets the arrow direction, up when mOffset is below that
        // offset. Otherwise a TextView is inflated once, centered at the bottom, and shown with
        // the up-arrow icon.
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }

        boolean visible = true;
        if (mCurrentLine < 0 || mCurrentLine >= mLrcEntryList.size()) {
            visible = false;
        } else {
            LrcEntry lrcEntry = mLrcEntryList.get(mCurrentLine);
            if (lrcEntry == null) {
                visible = false;
            } else {
                float lastOffset = lrcEntry.getOffset();
                float diff = mOffset - lastOffset;
                visible = Math.abs(diff) > getHeight();
                if (visible) {
                    if (mIfUseCustomGoBackPlayPositionBtn) {
                        if (mOnGoBackPlayPositionBtnShow != null) {
                            boolean arrawUp = diff < 0;
                            isArrawUp = arrawUp;
                            mOnGoBackPlayPositionBtnShow.onBtnShow(true, arrawUp);
                        }
                    } else {
                        if (mTvGoBackPlayingPositionBtn == null) {
                            View goView = LayoutInflater.from(getContext()).inflate(R.layout.host_view_go_back_to_current_play_position_new, this, false);
                            if (goView instanceof TextView) {
                                mTvGoBackPlayingPositionBtn = (TextView)goView;
                                LayoutParams goBackPlayingPositionBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                goBackPlayingPositionBtnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                addView(mTvGoBackPlayingPositionBtn, goBackPlayingPositionBtnLayoutParams);
                                mTvGoBackPlayingPositionBtn.setOnClickListener(v -> {
                                    // OneClickHelper decides whether this click goes through
                                    // before scrolling back.
                                    if (OneClickHelper.getInstance().onClick(v)) {
                                        performBackBtnClick();
                                    }
                                });
                            }
                        }

                        if (mTvGoBackPlayingPositionBtn != null) {
                            mTvGoBackPlayingPositionBtn.setVisibility(VISIBLE);
                            int drawable = R.drawable.host_ic_go_back_playing_position_arrow_up;
                            if (drawable != mLastGoBackBtnDrawableResId) {
                                mLastGoBackBtnDrawableResId = drawable;
                                mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // The control stays only when events are allowed and the line is off screen; anything else
        // hides it, even right after it was reported shown.
        if (!(mIsAllowLrcEvent & visible)) {
            hideGoBackPlayPositionBtn();
        }
    }

    private void hideGoBackPlayPositionBtn() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        if (mIfUseCustomGoBackPlayPositionBtn) {
            if (mOnGoBackPlayPositionBtnShow != null) {
                mOnGoBackPlayPositionBtnShow.onBtnShow(false, isArrawUp);
            }
        } else {
            ViewUtil.setViewVisibilitySafe(mTvGoBackPlayingPositionBtn, INVISIBLE);
        }
    }

    /**
     * Hides the control, animates back to the playing line and notifies the listener. The scroll
     * is skipped while a selection blocks scrolling.
     */
    public void performBackBtnClick() {
        hideGoBackPlayPositionBtn();
        smoothScrollTo(mCurrentLine);
        if (mOnPlayClickListener != null) {
            mOnPlayClickListener.onGoBackClick();
        }
    }

    /**
     * end() jumps the animator to its final value, unlike the cancel() in scrollTo.
     */
    private void endAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }

    public void onAdHeightChange(int height) {
        adHeight = height;
        postInvalidate();
    }

    /**
     * Binary search for the last entry whose time is at or before time; the list is sorted on
     * load. Returns 0 for an empty list and for times before the first entry. For example, with
     * times 0, 5000 and 9000 and time 6000, middle 1 passes and the next entry starts later, so 1
     * is returned.
     */
    public int findShowLine(long time) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return 0;
        }
        int left = 0;
        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;
            if (time < mLrcEntryList.get(middle).getTime()) {
                right = middle - 1;
            } else {
                left = middle + 1;
                if (left >= mLrcEntryList.size() || time < mLrcEntryList.get(left).getTime()) {
                    return middle;
                }
            }
        }
        return 0;
    }

    /**
     * Linear scan for the entry whose on-screen center is closest to the view's vertical middle.
     * Returns 0 when the list is empty.
     */
    private int getCenterLine() {
        int centerLine = 0;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                float distance = Math.abs(mOffset - getOffset(i) - getHeight() / 2f + mCurLineMarginTop + lrcEntry.getHeight() / 2f);
                if (distance < minDistance) {
                    minDistance = distance;
                    centerLine = i;
                }
            }
        }
        return centerLine;
    }

    /**
     * Height of the last text line of the final entry, cached once positive; adjustCenter's
     * first-line style uses it.
     */
    private float getSingleLineHeight() {
        if (mSingleLineHeight > 0) {
            return mSingleLineHeight;
        }
        if (!ToolUtil.isEmptyCollects(mLrcEntryList)) {
            LrcEntry entry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            if (entry != null && entry.getStaticLayout() != null) {
                StaticLayout staticLayout = entry.getStaticLayout();
                int lineBottom = staticLayout.getLineBottom(staticLayout.getLineCount() - 1);
                int lineTop = staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                mSingleLineHeight = lineBottom - lineTop;
            }
        }
        return mSingleLineHeight;
    }

    /**
     * Offsets are computed lazily and cached on each entry, with Float.MIN_VALUE meaning not
     * computed yet. Entry 0 gets the top margin, and each later entry is the previous offset minus
     * the previous height and a divider, so offsets decrease. For example, margin 100, heights of
     * 60 and a divider of 20 give 100, 20 and -60. Out-of-range indexes return 0.
     */
    private float getOffset(int line) {
        if (line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(line);
        if (lrcEntry == null) {
            return 0;
        }
        if (lrcEntry.getOffset() == Float.MIN_VALUE) {
            float offset;
            if (line >= 1) {
                LrcEntry prLine = mLrcEntryList.get(line - 1);
                int lineHeight = prLine != null ? prLine.getHeight() : 0;
                offset = getOffset(line - 1) - (lineHeight + mDividerHeight);

            } else {
                mCurLineMarginTop = mInitLineMarginTop;
                if (mShouldShowAITips && mAiTipsStaticLayout != null) {
                    mCurLineMarginTop += mAiTipsStaticLayout.getHeight() + mAiTipsMarginBottom;
                }
                if (mSingleTitleStaticLayout != null) {
                    mCurLineMarginTop += (mSingleTitleStaticLayout.getHeight() + mDividerHeight);
                }
                //mCurLineMarginTop不超过屏幕中间
                mCurLineMarginTop = Math.min(mCurLineMarginTop, getHeight() / 2);

                // A positive configured maximum caps the margin further.
                if (mMaxCurLineMarginTop > 0) {
                    mCurLineMarginTop = Math.min(mCurLineMarginTop, mMaxCurLineMarginTop);
                }
                offset = mCurLineMarginTop;
            }
            lrcEntry.setOffset(offset);
        }
        return lrcEntry.getOffset();
    }

    private float getLrcWidth() {
        return getWidth() - mLrcPadding * 2;
    }

    /**
     * Runs inline on the main thread, otherwise posts to this view's message queue.
     */
    private void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    private SeekBar mSeekBar;
    private int mSeekBarId;
    private float mLineSpacingMult;
    private float mLineSpacingAdd;
    private int mTextGravity;
    private boolean mIsPlaying;

    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(Object flag) {
        mFlag = flag;
    }

    /**
     * Returns the live list, so changes made through it affect what is drawn.
     */
    @Override
    public List<LrcEntry> getLrcEntryList() {
        return mLrcEntryList;
    }


    /**
     * Time at the earlier selection point's character, or 0 when there is no word selection.
     */
    public long getCurrentSelectionStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointA : mSelectionPointB;
            if (sp.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, sp.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findStartTimeByTextOffset(sp.getOffset());
                }
            }
        }
        return 0;
    }

    public boolean isCurrentSelectionCrossParagraph() {
        return hasSelectionByWord() && (mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex());
    }

    /**
     * 是否跨句
     * true: 跨句
     * false: 没有跨句
     */
    public boolean isCurrentSelectionCrossSentence() {
        // Compares the origin sentence index at the first selected character with the one at the
        // last; the end point is exclusive, so its offset minus 1 is used. Equal points return
        // false. Invalid indexes return true, as does a missing word selection.
        if (mLrcEntryList != null && mLrcEntryList.size() > 0
                && mSelectionPointA != null && mSelectionPointB != null
                && mSelectionPointA.getParagraphIndex() >= 0
                && mSelectionPointA.getParagraphIndex() < mLrcEntryList.size()
                && mSelectionPointB.getParagraphIndex() >= 0
                && mSelectionPointB.getParagraphIndex() < mLrcEntryList.size()) {

            LrcEntry lrcEntryA = mLrcEntryList.get(mSelectionPointA.getParagraphIndex());
            LrcEntry lrcEntryB = mLrcEntryList.get(mSelectionPointB.getParagraphIndex());

            int startParagraphStatementIndex;
            int endParagraphStatementIndex;
            if (mSelectionPointA.compareTo(mSelectionPointB) > 0) {
                startParagraphStatementIndex = lrcEntryA.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset() - 1);
                endParagraphStatementIndex = lrcEntryB.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset());
            } else if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startParagraphStatementIndex = lrcEntryA.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset());
                endParagraphStatementIndex = lrcEntryB.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset() - 1);
            } else {
                return false;
            }
            return !hasSelectionByWord() || startParagraphStatementIndex != endParagraphStatementIndex;
        }
        return true;
    }

    public long getCurrentSelectionOriginStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointA : mSelectionPointB;
            if (sp.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, sp.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginStartTimeByTextOffset(sp.getOffset());
                }
            }
        }
        return 0;
    }

    public long getCurrentSelectionOriginEndTime() {
        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) < 0 ? mSelectionPointB : mSelectionPointA;
            if (sp.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, sp.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginEndTimeByTextOffset(sp.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * 根据type的三种情况获取startPoint
     */
    @Override
    public int getCurStartPoint(int type) {
        // type 2 reports the highlighted entry, type 3 the entry of the tapped correction, and any
        // other type the earlier selection point's entry, or -1 without a word selection.
        if (type == 2) {
            return mLastCurrentLine;
        }
        if (type == 3) {
            return mErrorDialogLrcIndex;
        }
        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
            return sp.getParagraphIndex();
        }
        return -1;
    }

    /**
     * 根据type的三种情况获取选中的内容
     */
    @Override
    public String getCurrentSelectionText(int type) {
        // type 2 returns the highlighted sentence's origin text and type 3 the tapped correction's
        // text. Otherwise it returns the word selection expanded to whole origin segments, or
        // null.
        if (type == 2) {
            return getOriginTextWithModeB();
        }
        if (type == 3) {
            return getOriginTextWithModeC();
        }

        if (hasSelectionByWord()) {
            return getCurrentSelectionOriginTextBySelection(mSelectionPointA, mSelectionPointB);
        }
        return null;
    }

    //获取两个选择点之间的文字
    private String getCurrentSelectionTextBySelection(SelectionPoint start, SelectionPoint end) {
        // Plain text between two points with a newline between entries; the end offset is
        // exclusive. A substring error is logged and that entry is skipped, and a missing entry
        // stops the loop.
        if (start.compareTo(end) > 0) {
            SelectionPoint tmp = start;
            start = end;
            end = tmp;
        }

        if (start.isValid() && end.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList) && end.getParagraphIndex() < mLrcEntryList.size()) {

            StringBuilder sb = new StringBuilder();
            for (int i = start.getParagraphIndex(); i <= end.getParagraphIndex(); i++) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
                if (lrcEntry == null || lrcEntry.getText() == null) {
                    break;
                }

                int curStartPointInLine = 0;
                int curEndPointInLine = lrcEntry.getText().length();
                //段落之间换行
                boolean shouldNewLine = true;
                if (i == start.getParagraphIndex()) {
                    curStartPointInLine = start.getOffset();
                }
                if (i == end.getParagraphIndex()) {
                    curEndPointInLine = end.getOffset();
                    shouldNewLine = false;
                }
                try {
                    sb.append(lrcEntry.getText().substring(curStartPointInLine, curEndPointInLine));
                    if (shouldNewLine) {
                        sb.append("\n");
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            return sb.toString();
        }
        return null;
    }

    //获取两个选择点之间按原文分段扩展后的文字
    private String getCurrentSelectionOriginTextBySelection(SelectionPoint start, SelectionPoint end) {
        // Like getCurrentSelectionTextBySelection, but each boundary widens outward to its
        // enclosing origin text segment. Null points give an empty string.
        if (start == null || end == null) {
            return "";
        }
        if (start.compareTo(end) > 0) {
            SelectionPoint tmp = start;
            start = end;
            end = tmp;
        }
        if (start.isValid() && end.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList) && end.getParagraphIndex() < mLrcEntryList.size()) {
            StringBuilder sb = new StringBuilder();
            for (int i = start.getParagraphIndex(); i <= end.getParagraphIndex(); i++) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
                if (lrcEntry == null || lrcEntry.getText() == null) {
                    break;
                }
                int curStartPointInLine = 0;
                int curEndPointInLine = lrcEntry.getText().length();
                //段落之间换行
                boolean shouldNewLine = true;
                if (i == start.getParagraphIndex()) {
                    curStartPointInLine = lrcEntry.findOriginTextStartIndexByOffset(start.getOffset());
                }
                if (i == end.getParagraphIndex()) {
                    curEndPointInLine = lrcEntry.findOriginTextEndIndexByOffset(end.getOffset());
                    shouldNewLine = false;
                }
                try {
                    sb.append(lrcEntry.getText().substring(curStartPointInLine, curEndPointInLine));
                    if (shouldNewLine) {
                        sb.append("\n");
                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Text from the touched character to the end of the touched entry, or null when the touch
     * misses every entry.
     */
    private String getTouchSelectionContent(MotionEvent event) {
        SelectionPoint start = null;
        SelectionPoint end = null;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            if (Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - event.getY()) < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                StaticLayout staticLayout = lrcEntry.getStaticLayout();
                if (staticLayout != null) {
                    int x = (int)(event.getY() - mOffset + offset - mCurLineMarginTop);
                    int y = (int)(event.getX() - mLrcPadding);
                    int line = staticLayout.getLineForVertical(x);
                    int textOffset = staticLayout.getOffsetForHorizontal(line, y);
                    int endOffSet = staticLayout.getLineVisibleEnd(staticLayout.getLineCount() - 1);

                    start = new SelectionPoint();
                    start.setParagraphIndex(i);
                    start.setLine(line);
                    start.setOffset(textOffset);
                    end = new SelectionPoint();
                    end.setParagraphIndex(i);
                    end.setLine(staticLayout.getLineCount() - 1);
                    end.setOffset(endOffSet);
                }
                break;
            }
        }
        if (start != null) {
            return getCurrentSelectionTextBySelection(start, end);
        }
        return null;
    }

    @Override
    public int getCurStartPointOriginInfoIndex(int type) {
        if (type == 2) {
            return mParagraphStatementStartIndex;
        } else if (type == 3) {
            return findParagraphStatementIndexWithModeC();
        }

        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointA : mSelectionPointB;
            if (sp.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, sp.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginTimeInfoIndexByTextOffset(sp.getOffset());
                }
            }
        }
        return -1;
    }

    /**
     * 结束点是最后一个选中字符之后的位置，需要偏移-1
     */
    @Override
    public int getCurEndPointOriginInfoIndex(int type) {
        if (type == 2) {
            return mParagraphStatementEndIndex;
        } else if (type == 3) {
            return findParagraphStatementIndexWithModeC();
        }

        if (hasSelectionByWord()) {
            SelectionPoint sp = mSelectionPointA.compareTo(mSelectionPointB) <= 0 ? mSelectionPointB : mSelectionPointA;
            if (sp.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, sp.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginTimeInfoIndexByTextOffset(sp.getOffset() - 1);
                }
            }
        }
        return -1;
    }

    /**
     * 把当前逐字选区转换为字幕数据
     */
    public KachaAIDocModel transformSelection2Subtitles() {
        // Builds a doc model with one subtitle per subdivision the selection touches. The first
        // subtitle's content is replaced by the part from the start point, and the last's by the
        // part up to the end point. Each subtitle ends where the next begins, and the last ends at
        // the selection end time.
        if (!hasSelectionByWord()) {
            return null;
        }
        SelectionPoint start;
        SelectionPoint end;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            start = mSelectionPointA;
            end = mSelectionPointB;
        } else {
            start = mSelectionPointB;
            end = mSelectionPointA;
        }

        if (start.isValid() && end.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList) && end.getParagraphIndex() < mLrcEntryList.size()) {

            List<ShortContentSubtitleModel> subtitles = getSubtitlesFromSelectedEntries(start, end);
            if (ToolUtil.isEmptyCollects(subtitles)) {
                return null;
            }
            KachaAIDocModel multiSentenceSubtitles = new KachaAIDocModel();
            multiSentenceSubtitles.endTimeMs = getCurrentSelectionEndTime(end);
            int size = subtitles.size();
            ShortContentSubtitleModel firstSubtitle = subtitles.get(0);
            if (firstSubtitle != null) {
                firstSubtitle.setContent(getDivisionContentOnSelectPoint(start, true));
                multiSentenceSubtitles.startTimeMs = firstSubtitle.getStartTime();
            } else {
                multiSentenceSubtitles.startTimeMs = getCurrentSelectionStartTime();
            }
            if (size > 1) {
                ShortContentSubtitleModel lastSubtitle = subtitles.get(subtitles.size() - 1);
                if (lastSubtitle != null) {
                    lastSubtitle.setContent(getDivisionContentOnSelectPoint(end, false));
                }
            }
            for (int i = 0; i < size; i++) {
                ShortContentSubtitleModel shortContentSubtitleModel = subtitles.get(i);
                if (shortContentSubtitleModel != null) {
                    if (i + 1 == size) {
                        break;
                    }
                    shortContentSubtitleModel.setEndTime(subtitles.get(i + 1).getStartTime());
                }
            }
            subtitles.get(size - 1).setEndTime((int)multiSentenceSubtitles.endTimeMs);
            multiSentenceSubtitles.subtitleModels = subtitles;
            return multiSentenceSubtitles;
        }
        return null;
    }

    private String getDivisionContentOnSelectPoint(SelectionPoint selectPoint, boolean isStart) {
        if (selectPoint.isValid()) {
            int paragraphIndex = selectPoint.getParagraphIndex();
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
            if (lrcEntry != null) {
                return lrcEntry.getDivisionSubContentByOffset(selectPoint.getOffset(), isStart);
            }
        }
        return null;
    }

    /**
     * End time at the end point's character when it is positive. Otherwise it is the next entry's
     * start time, or the player's total duration when this is the last entry.
     */
    private long getCurrentSelectionEndTime(SelectionPoint end) {
        if (end.isValid()) {
            int paragraphIndex = end.getParagraphIndex();
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
            if (lrcEntry != null) {
                long time = lrcEntry.getEndTimeByTextOffset(end.getOffset());
                if (time > 0) {
                    return time;
                }
                //取下一段的开始时间，没有下一段则取总时长
                lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex + 1);
                if (lrcEntry == null) {
                    return XmPlayerManager.getInstance(ToolUtil.getCtx()).getDuration();
                }
                return lrcEntry.findStartTimeByTextOffset(0);
            }
        }
        return 0;
    }

    /**
     * 一个LrcEntry可能包含多个更小颗粒的字幕分段
     */
    private List<ShortContentSubtitleModel> getSubtitlesFromSelectedEntries(SelectionPoint start, SelectionPoint end) {
        // Collects subtitle models from the start point's subdivision through the end point's,
        // across every entry in between. It stops at the first missing entry or text.
        List<ShortContentSubtitleModel> subtitles = new ArrayList<>();

        int startParagraphIndex = start.getParagraphIndex();
        int endParagraphIndex = end.getParagraphIndex();
        for (int i = startParagraphIndex; i <= endParagraphIndex; i++) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
            if (lrcEntry == null || lrcEntry.getText() == null) {
                break;
            }
            int curStartSubtitleIndex = 0;
            int curEndSubtitleIndex = lrcEntry.getSubdivisionSize() - 1;
            if (i == startParagraphIndex) {
                curStartSubtitleIndex = lrcEntry.findSubdivisionIndexByTextOffset(start.getOffset());
            }
            if (i == endParagraphIndex) {
                curEndSubtitleIndex = lrcEntry.findSubdivisionIndexByTextOffset(end.getOffset());
            }
            for (int k = curStartSubtitleIndex; k <= curEndSubtitleIndex; k++) {
                ShortContentSubtitleModel model = lrcEntry.getSubtitleModel(k);
                if (model != null) {
                    subtitles.add(model);
                }
            }
        }
        return subtitles;
    }

    /**
     * Loads the tag drawable and its dp margins only the first time the tag is enabled, and
     * creates the hit rectangle at the same time.
     */
    public void setShouldShowAiTag(boolean shouldShowAiTag) {
        mShouldShowAiTag = shouldShowAiTag;
        if (shouldShowAiTag && mAiTagDrawable == null) {
            mAiTagClickArea = new RectF();
            Context context = getContext();
            if (context != null && context.getResources() != null) {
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
    }

    /**
     * The hit area and layout are created when tips are first enabled. Turning tips off keeps both
     * objects and only stops drawing them.
     */
    public void setShouldShowAITips(boolean shouldShowAITips) {
        if (mShouldShowAITips != shouldShowAITips) {
            mShouldShowAITips = shouldShowAITips;
            if (shouldShowAITips) {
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

    /**
     * Takes effect at the next title layout build in initEntryList.
     */
    public void setAiTagShowBeforeTitle(boolean aiTagShowBeforeTitle) {
        mAiTagShowBeforeTitle = aiTagShowBeforeTitle;
    }

    public void setOnGoBackPlayPositionBtnShow(OnGoBackPlayPositionBtnShow onGoBackPlayPositionBtnShow) {
        mOnGoBackPlayPositionBtnShow = onGoBackPlayPositionBtnShow;
    }

    /**
     * Returns the line highlighted by updateCurrentTextStyle, which can differ from mCurrentLine.
     */
    public int getCurrentLine() {
        return mLastCurrentLine;
    }

    /**
     * Origin sentence index at the start of the tapped correction, or 0 when no valid entry was
     * stored.
     */
    private int findParagraphStatementIndexWithModeC() {
        if (mLrcEntryList != null && mLrcEntryList.size() > 0 && mErrorDialogLrcIndex >= 0 && mErrorDialogLrcIndex < mLrcEntryList.size()) {
            LrcEntry lrcEntry = mLrcEntryList.get(mErrorDialogLrcIndex);
            if (lrcEntry != null) {
                return lrcEntry.findOriginParagraphStatementIndexByOffset(mErrorDialogStart);
            }
        }
        return 0;

    }


    /**
     * 获取当前播放句子的原文
     */
    public String getOriginTextWithModeB() {
        // Origin text of the highlighted sentence in the highlighted entry, or an empty string
        // when that entry is out of range.
        if (mLrcEntryList != null && mLrcEntryList.size() > 0 && mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
            LrcEntry lrcEntry = mLrcEntryList.get(mLastCurrentLine);
            if (lrcEntry != null) {
                return lrcEntry.getOriginTextWithLightStartIndex(mParagraphStatementStartIndex);
            }
        }
        return "";
    }

    /**
     * Stores the tapped entry index and the origin segment bounds and text around the tapped
     * character. An entry with empty text leaves the previous values.
     */
    private void setOriginInfoWithModeC(LrcEntry lrcEntry, int textOffset, int lrcEntryIndex) {
        if (lrcEntry == null || TextUtils.isEmpty(lrcEntry.getText())) {
            return;
        }
        mErrorDialogStart = lrcEntry.findOriginTextStartIndexByOffset(textOffset);
        mErrorDialogEnd = lrcEntry.findOriginTextEndIndexByOffset(textOffset);
        mErrorDialogText = lrcEntry.findOriginTextByOffset(textOffset);
        mErrorDialogLrcIndex = lrcEntryIndex;
    }

    private String getOriginTextWithModeC() {
        return mErrorDialogText == null ? "" : mErrorDialogText;
    }

    /**
     * True when the character offset is one of the entry's corrected positions; false when it has
     * none.
     */
    private boolean isInTheClickArea(int textOffset, LrcEntry lrcEntry) {
        if (lrcEntry != null && lrcEntry.getModifyPositions() != null && lrcEntry.getModifyPositions().size() > 0) {
            return lrcEntry.getModifyPositions().contains(textOffset);
        }
        return false;
    }

    /**
     * 处理所有点击回调的接口
     */
    public interface OnPlayClickListener {
        /**
         * 点击某一句歌词时回调
         *
         * @param time 歌词所对应的时间
         * @return true代表自己处理了，不再继续分发
         */
        boolean onPlayClick(long time);

        /**
         * 选中某一句歌词时回调
         */
        void onLrcSelected(long time, LrcEntry lrcEntry, float y);

        /**
         * 点击回到播放位置按钮时回调
         */
        void onGoBackClick();

        /**
         * 长按歌词之后回调
         */
        void onLongClicked();

        /**
         * 歌词自动滚动之后回调
         */
        void onAutoScrolled();

        /**
         * Optional. It receives the text from the touched character to the end of its entry, or
         * null.
         */
        default void onTouchDown(String touchContent) {
        }

        /**
         * 单击LrcView回调
         */
        void onSingleTapConfirmed(String content);

        /**
         * 上下滑动的回调
         */
        void onScrolled(boolean isUp);

        /**
         * 重新拉取歌词，加载失败时点击触发
         */
        void onReload();

        /**
         * 逐字选中后回调
         */
        default void onSelectedByWord(int top, int bottom) {
        }

        /**
         * Optional. Called for a tap inside the AI tag or the AI tips hit area.
         */
        default void onAiTagOrTipsClick() {
        }

        default void onErrorTextClick(CorrectRecord errorRectWrapper) {

        }
    }

    /**
     * Used in place of the built-in TextView when setIfUseGoBackPlayPositionBtn(true) is set.
     */
    public interface OnGoBackPlayPositionBtnShow {
        void onBtnShow(boolean isShow, boolean isArrowUp);
    }


}
