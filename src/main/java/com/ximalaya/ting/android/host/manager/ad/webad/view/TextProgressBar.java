/*
 * Horizontal ProgressBar that paints a download-status label over its bar. setState stores the
 * state and setProgress mirrors the value into mProgress; each onDraw then picks the label, color
 * and layout from both. In the downloading and pause states the label is drawn twice. First it
 * goes straight onto the canvas in the progress color. Then it is redrawn on an off-screen bitmap,
 * where a SRC_IN rectangle as wide as the progress fraction recolors the left part in the default
 * color, so the text changes color where the fill passes. init sets up colors, size, drawable and
 * the shared Paint from XML attributes or fixed defaults.
 */
package com.ximalaya.ting.android.host.manager.ad.webad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmutil.NetworkType;

/**
 * 文字自定义ProgressBar
 *
 */
public class TextProgressBar extends ProgressBar {

    /**
     * Used for attributes, drawables and unit conversion; the four-argument constructor stores
     * _context here, not the context passed to super.
     */
    private Context mContext;

    // 默认文字的大小(sp)
    private static final float TEXT_SIZE_SP = 15f;

    /**
     * When false, the downloading label shows no percent.
     */
    private boolean showDownloadingPercent = true;

    // 进度条中文字与icon之间的间距(dp)
    private static final float ICON_TEXT_SPACING_DP = 5f;
    // 进度条默认状态的文案
    private String mTextDefaultText;
    // 字体默认颜色
    private int mTextDefaultColor;
    // 字体进度颜色
    private int mTextProgressColor;
    // 文字的大小
    private float mTextSize = TEXT_SIZE_SP;
    // 进度条drawable资源id
    private int mProgressDrawable;

    private Paint mPaint;
    /**
     * SRC_IN keeps only the pixels where the bitmap already has text, so the mask rectangle
     * recolors glyphs and leaves the rest transparent.
     */
    private PorterDuffXfermode mPorterDuffXfermode;
    // 记录当前进度
    private int mProgress;
    // 默认状态
    public static final int STATE_DEFAULT = 101;
    // 下载中状态
    public static final int STATE_DOWNLOADING = 102;
    // 暂停下载状态
    public static final int STATE_PAUSE = 103;
    // 下载完成状态
    public static final int STATE_DOWNLOAD_FINISH = 104;

    // 已安装
    public static final int STATE_DOWNLOAD_INSTALLED = 105;

    // 当前状态
    private int mState = STATE_DEFAULT;

    /**
     * Passes the horizontal style attribute so a bar created in code is horizontal; init(null)
     * then takes every default.
     */
    public TextProgressBar(final Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mContext = context;
        init(null);
    }

    public TextProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public TextProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final Context _context) {
        super(context, attrs, defStyleAttr);
        mContext = _context;
        init(attrs);
    }

    public void setShowDownloadingPercent(boolean show) {
        showDownloadingPercent = show;
    }

    /**
     * 获取默认状态的文案
     */
    public String getTextDefaultText() {
        return mTextDefaultText;
    }

    /**
     * 设置默认状态的文案
     *
     * @param text
     */
    public void setTextDefaultText(String text) {
        this.mTextDefaultText = text;
        invalidate();
    }

    /**
     * 设置当前状态
     *
     * @param state TextProgressBar.STATE_DEFAULT,TextProgressBar.STATE_DOWNLOADING,
     *              TextProgressBar.STATE_PAUSE,TextProgressBar.STATE_DOWNLOAD_FINISH,
     *              TextProgressBar.STATE_DOWNLOAD_INSTALLED
     */
    public synchronized void setState(final int state) {
        // Only the state changes and a redraw is requested; the matching progress and color are
        // applied in onDraw.
        this.mState = state;
        invalidate();
    }

    /**
     * 获取当前状态
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 设置progress
     *
     * @param progress
     */
    @Override
    public synchronized void setProgress(final int progress) {
        // ProgressBar clamps its own value to 0..max, but mProgress keeps the raw argument, which
        // is why getText checks 0..100 again.
        super.setProgress(progress);
        mProgress = progress;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The finished and installed labels are centered exactly; an unknown state draws as the
        // default state.
        switch (mState) {
            case STATE_DEFAULT:
                drawIconAndText(canvas, STATE_DEFAULT, false);
                break;
            case STATE_DOWNLOADING:
                drawIconAndText(canvas, STATE_DOWNLOADING, false);
                break;
            case STATE_PAUSE:
                drawIconAndText(canvas, STATE_PAUSE, false);
                break;
            case STATE_DOWNLOAD_FINISH:
                drawIconAndText(canvas, STATE_DOWNLOAD_FINISH, true);
                break;
            case STATE_DOWNLOAD_INSTALLED:
                drawIconAndText(canvas, STATE_DOWNLOAD_INSTALLED, true);
                break;
            default:
                drawIconAndText(canvas, STATE_DEFAULT, false);
                break;
        }
    }

    /**
     * 初始化，获得自定义的样式属性
     *
     * @param attrs
     */
    private void init(final AttributeSet attrs) {
        // Attributes missing from XML fall back to the same values as the else branch;
        // mTextDefaultText is read only here, so a bar built in code keeps it null until
        // setTextDefaultText.
        if (attrs != null) {
            final TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextProgressBar);
            // The result is in pixels, so mTextSize holds px here and in the else branch; its 15
            // sp initializer is always overwritten.
            mTextSize = a.getDimensionPixelSize(R.styleable.TextProgressBar_progressBarTextSize, BaseUtil.sp2px(mContext, TEXT_SIZE_SP));
            mProgressDrawable = a.getResourceId(R.styleable.TextProgressBar_progressBarDrawable, R.drawable.host_ad_pb_shape_web_bg);
            mTextDefaultColor = a.getColor(R.styleable.TextProgressBar_textDefaultColor, 0xFFFFFFFF);
            mTextProgressColor = a.getColor(R.styleable.TextProgressBar_textProgressColor, Color.parseColor("#FD5041"));
            mTextDefaultText = a.getString(R.styleable.TextProgressBar_textDefaultText);
            a.recycle();
        } else {
            mTextSize = BaseUtil.sp2px(mContext, TEXT_SIZE_SP);
            mProgressDrawable = R.drawable.host_ad_pb_shape_web_bg;
            mTextDefaultColor = 0xFFFFFFFF;
            mTextProgressColor = Color.parseColor("#FD5041");
        }
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext,
                android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext, mProgressDrawable));
        // Max 100 matches the percent arithmetic in drawIconAndText and getText.
        setMax(100);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 根据不同状态设置进度和文字颜色
     *
     * @param state
     */
    private void initForState(final int state) {

        // Default, finish, installed and unknown states force a full bar with the default text
        // color. This overwrites mProgress with 100 on every draw in those states, so a caller
        // must set progress again after switching to downloading. Downloading and pause keep the
        // caller's progress and use the progress color.
        switch (state) {
            case STATE_DEFAULT:
                setProgress(100);
                mPaint.setColor(mTextDefaultColor);

                break;

            case STATE_DOWNLOADING:
                mPaint.setColor(mTextProgressColor);
                break;
            case STATE_PAUSE:
                mPaint.setColor(mTextProgressColor);
                break;
            case STATE_DOWNLOAD_FINISH:
                setProgress(100);
                mPaint.setColor(mTextDefaultColor);
                break;
            case STATE_DOWNLOAD_INSTALLED:
                setProgress(100);
                mPaint.setColor(mTextDefaultColor);
                break;
            default:
                setProgress(100);
                mPaint.setColor(mTextDefaultColor);
                break;
        }
    }

    private void drawIconAndText(final Canvas canvas, final int state, final boolean isCentered) {
        initForState(state);
        final String text = getText(state);
        final Rect bounds = new Rect();
        // bounds are relative to the baseline origin, so height/2 - centerY puts the text's visual
        // middle on the view's middle.
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        if (isCentered) {
            canvas.drawText(text, getWidth() / 2 - bounds.centerX(), getHeight() / 2 - bounds.centerY(), mPaint);
        } else {
            // Trace: if bounds.centerX() is 40 and BaseUtil.dp2px returns 10 for the 5 dp spacing,
            // allWidth = 10 + 0 + 80 = 90 and the offset is 45 - 0 - 5 = 40, so x = width/2 - 40
            // and the text sits centered.
            final float offsetX = getOffsetX(0f, bounds.centerX(), ICON_TEXT_SPACING_DP, true);
            final float x = getWidth() / 2 - offsetX;
            final float y = getHeight() / 2 - bounds.centerY();
            canvas.drawText(text, x, y, mPaint);
            // The default state draws only the plain label with no overlay.
            if (state == STATE_DEFAULT) {
                return;
            } else {
                // 进度条
                if (getWidth() > 0 && getHeight() > 0) {
                    // A new full-view bitmap is allocated on every frame in these states.
                    final Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas cv = new Canvas(b);
                    // 1、把文字绘制在离屏bitmap上
                    cv.drawText(text, x, y, mPaint);
                    // 2、设置混合模式，只在文字区域上色
                    mPaint.setXfermode(mPorterDuffXfermode);
                    // 3、设置遮罩颜色
                    mPaint.setColor(mTextDefaultColor);
                    // 4、构造遮罩块
                    final RectF rectF = new RectF(0, 0, getWidth() * mProgress / 100, getHeight());
                    // 5、绘制遮罩块
                    cv.drawRect(rectF, mPaint);
                    // The mask rectangle spans getWidth() * mProgress / 100 px in integer math. At
                    // 300 px and 40 that is 120 px, so glyphs in the left 120 px appear in the
                    // default color over the first pass, and the rest keep the progress color.
                    canvas.drawBitmap(b, 0, 0, null);
                    // mPaint is shared across draws; leaving SRC_IN set would make the next
                    // drawText composite against the view canvas. Its color is reset by
                    // initForState on the next draw.
                    mPaint.setXfermode(null);
                    // The bitmap is recycled right away because a new one is made on each frame.
                    if (!b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
        }
    }

    /**
     * 根据当前状态获得文字
     *
     * @param state
     */
    private String getText(final int state) {
        String text;
        switch (state) {
            case STATE_DEFAULT:

                // With no custom text, the label depends on Wi-Fi: off Wi-Fi it is "立即下载", on
                // Wi-Fi "使用WIFI下载".
                if (TextUtils.isEmpty(mTextDefaultText)) {
                    if (!NetworkType.isConnectToWifi(getContext())) {
                        text = "立即下载";
                    } else {
                        text = "使用WIFI下载";
                    }
                } else {
                    text = mTextDefaultText;
                }
                break;

            case STATE_DOWNLOADING:
                // For example, progress 37 with the flag on gives "下载中 37%". A raw value outside
                // 0..100, or the flag off, gives the bare label.
                if (mProgress >= 0 && mProgress <= 100 && showDownloadingPercent) {
                    text = "下载中 " + mProgress + "%";
                } else {
                    text = "下载中";
                }
                break;
            case STATE_PAUSE:
                text = "继续下载";
                break;
            case STATE_DOWNLOAD_FINISH:
                text = "立即安装";
                break;
            case STATE_DOWNLOAD_INSTALLED:
                text = "立即打开";
                break;
            default:
                // An unknown state gets the same label as STATE_DEFAULT.
                if (TextUtils.isEmpty(mTextDefaultText)) {
                    if (!NetworkType.isConnectToWifi(getContext())) {
                        text = "立即下载";
                    } else {
                        text = "使用WIFI下载";
                    }
                } else {
                    text = mTextDefaultText;
                }
                break;
        }
        return text;
    }


    /**
     * Half of the spacing converted by dp2px, plus startX and twice boundWidth, minus startX. When
     * hasIcon is true, the unconverted spacing is also subtracted.
     */
    private float getOffsetX(final float startX, final float boundWidth, final float spacing, final boolean hasIcon) {
        final float allWidth = BaseUtil.dp2px(mContext, spacing) + startX + boundWidth * 2;
        if (hasIcon) {
            return allWidth / 2 - startX - spacing;
        } else {
            return allWidth / 2 - startX;
        }
    }
}
