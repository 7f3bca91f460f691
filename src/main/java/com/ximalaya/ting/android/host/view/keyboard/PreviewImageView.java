/*
 * Shows an emotion image with an optional press mask, stroke and bottom label, and on a long
 * enough press pops up a larger preview above itself. ACTION_DOWN posts a delayed message to a
 * main-looper handler. If the finger is still down when it fires, showPreviewWindow loads the
 * emotion image and, once loading completes, shows the popup and masks this view. ACTION_UP or
 * ACTION_CANCEL then does one of three things: it cancels everything when the finger moved past
 * the touch slop, performs a click when no preview appeared, or dismisses the preview. The flags
 * attached, onPressed and previewShown are shared by the touch handler, the message handler and
 * the image callback.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;

public class PreviewImageView extends RoundImageView {

    private boolean previewAble = false;
    private boolean attached = false;
    private boolean onPressed = false;
    private boolean previewShown = false;
    private boolean masked = false;
    private EmotionM.Emotion emotion;
    private PopupWindow mPreviewWindow;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final int MSG_SHOW_PREVIEW = 0;
    private static final long PREVIEW_DELAY = 300L;

    private String mPkgLabel = "";
    /**
     * The flags are rechecked because the message arrives PREVIEW_DELAY (300 ms) after the press.
     * By then the finger may have lifted, the view may have left its window, or the preview may
     * already be up.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PREVIEW:
                    if (attached && onPressed && !previewShown) {
                        showPreviewWindow();
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };


    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Field initializers run before this body, so mRadius already holds 5dp here and the image
        // corners match the mask and stroke corners drawn in onDraw.
        setCornerRadius(mRadius);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only when true does a press schedule the preview; when false, every release inside the slop
     * on ACTION_UP goes to callOnClick.
     */
    public void previewAble(boolean previewAble) {
        this.previewAble = previewAble;
    }

    public void setEmotion(EmotionM.Emotion emotion) {
        this.emotion = emotion;
    }

    public void mask(boolean mask) {
        this.masked = mask;
        postInvalidate();
    }

    public boolean isMasked(){
        return masked;
    }

    private Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mMaskRect = new RectF();
    private RectF mLabelRect = new RectF();

    private int mStrokeWidth = 0;
    private int mStrokeColor = 0;
    private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mStrokeRect = new RectF();
    private int mRadius = BaseUtil.dp2px(getContext(), 5);
    private int mDownX = 0;
    private int mDownY = 0;
    private int mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The down position is kept so the release can tell a tap from a drag. Returning true
            // keeps the rest of the gesture coming here. A second message is not queued while one
            // is pending or a preview is up.
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                if (previewAble) {
                    onPressed = true;
                    if (!mHandler.hasMessages(MSG_SHOW_PREVIEW) && !previewShown) {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_PREVIEW, PREVIEW_DELAY);
                    }
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A move past the touch slop on either axis counts as a drag: the pending preview
                // is dropped, any shown preview closed, and no click made. Example: slop 16, down
                // at (10,10), up at (30,12) gives 20 > 16 on x.
                if ((Math.abs(event.getX() - mDownX) > mTouchSlop) || (Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    if (mHandler.hasMessages(MSG_SHOW_PREVIEW)) {
                        mHandler.removeMessages(MSG_SHOW_PREVIEW);
                    }
                    onPressed = false;
                    if (null != mPreviewWindow && mPreviewWindow.isShowing()) {
                        mPreviewWindow.dismiss();
                    }
                    previewShown = false;
                    mask(false);
                    return true;
                }

                onPressed = false;
                // A still-pending message means the press was shorter than PREVIEW_DELAY, which
                // counts as a tap. Only ACTION_UP with no popup on screen becomes callOnClick. A
                // cancel, or a release that ends a visible preview, does not click.
                if (mHandler.hasMessages(MSG_SHOW_PREVIEW) || !previewAble) {
                    mHandler.removeMessages(MSG_SHOW_PREVIEW);
                    if (event.getAction() == MotionEvent.ACTION_UP && (null == mPreviewWindow || (null != mPreviewWindow && !mPreviewWindow.isShowing()))) {
                        callOnClick();
                        return false;
                    }
                }

                // Reached after a long press: the preview, if it appeared, is closed and the mask
                // removed when the finger lifts.
                if (null != mPreviewWindow && mPreviewWindow.isShowing()) {
                    mPreviewWindow.dismiss();
                }
                previewShown = false;
                mask(false);
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * width is in dp and color is a color resource id, both converted in onDraw; a zero in either
     * turns the stroke off. The values take effect at the next draw.
     */
    public void addStroke(int width, int color) {
        mStrokeWidth = width;
        mStrokeColor = color;
    }

    public void setPkgLabel(String label) {
        mPkgLabel = label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is a translucent rounded fill over the whole canvas, turned on while the
        // preview popup is showing.
        if (masked) {
            mMaskPaint.setColor(Color.parseColor("#80f3f4f5"));
            mMaskRect.left = 0;
            mMaskRect.top = 0;
            mMaskRect.right = canvas.getWidth();
            mMaskRect.bottom = canvas.getHeight();
            canvas.drawRoundRect(mMaskRect, mRadius, mRadius, mMaskPaint);
        }
        if (mStrokeWidth != 0 && mStrokeColor != 0) {
            mStrokePaint.setColor(ContextCompat.getColor(getContext(), mStrokeColor));
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(BaseUtil.dp2px(getContext(), mStrokeWidth));
            mStrokeRect.left = 0;
            mStrokeRect.top = 0;
            mStrokeRect.right = canvas.getWidth();
            mStrokeRect.bottom = canvas.getHeight();
            canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
        }

        // A non-empty label draws a 20dp band along the bottom edge with centered white text,
        // ellipsized at the end when wider than the view.
        if (!TextUtils.isEmpty(mPkgLabel)) {
            mLabelRect.top = canvas.getHeight() - BaseUtil.dp2px(getContext(), 20);
            mLabelRect.left = 0;
            mLabelRect.bottom = canvas.getHeight();
            mLabelRect.right = canvas.getWidth();
            int mRadius = BaseUtil.dp2px(getContext(), 5);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_blue_b34990e2));
            canvas.drawRoundRect(mLabelRect, mRadius, mRadius, mPaint);
            mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_white));
            mTextPaint.setTextSize(BaseUtil.sp2px(getContext(), 12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
            // This baseline centers the font box in the band, since fm.top is negative. For a band
            // from 80 to 100 with fm.top -14 and fm.bottom 4, y = (100 + 80 - 4 + 14) / 2 = 95.
            int y = (int) (mLabelRect.bottom + mLabelRect.top - fm.bottom - fm.top) / 2;
            CharSequence text = mPkgLabel;
            text = TextUtils.ellipsize(text, mTextPaint, canvas.getWidth(), TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), mLabelRect.centerX(), y, mTextPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first, so a delayed preview message that fires later shows nothing.
        // The popup is closed so it does not stay on screen after this view leaves its window.
        attached = false;
        if (mPreviewWindow != null) {
            mPreviewWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * One PopupWindow is reused, but its content is rebuilt on each call. The content is a 90dp
     * image inside 15dp padding with a 23dp bottom, hence the window size of 120dp (15+90+15) by
     * 128dp (15+90+23). With no emotion set, nothing is loaded and the popup never shows.
     */
    private void showPreviewWindow() {
        if (null == mPreviewWindow) {
            mPreviewWindow = new PopupWindow(getContext());
        }
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundResource(R.drawable.host_bg_emotion_preview);
        int padding = BaseUtil.dp2px(getContext(), 15);
        layout.setPadding(padding, padding, padding, BaseUtil.dp2px(getContext(), 23));
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BaseUtil.dp2px(getContext(), 90), BaseUtil.dp2px(getContext(), 90));
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layout.addView(imageView, layoutParams);
        mPreviewWindow.setContentView(layout);
        mPreviewWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final int popWidth = BaseUtil.dp2px(getContext(), 120);
        final int popHeight = BaseUtil.dp2px(getContext(), 128);
        mPreviewWindow.setWidth(popWidth);
        mPreviewWindow.setHeight(popHeight);
        if (null != emotion) {
            // Prefers gif_thumb and falls back to main when it is empty.
            ImageManager.from(getContext()).displayImage(imageView, TextUtils.isEmpty(emotion.gif_thumb) ? emotion.main : emotion.gif_thumb, -1, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String url, Bitmap bitmap) {
                    // Loading is asynchronous, so the finger may have lifted meanwhile; in that
                    // case the preview is skipped.
                    if (!onPressed) {
                        return;
                    }
                    final int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Centers the popup horizontally over this view with its bottom edge at the
                    // view's top. Example: view at x 100, width 60, popup 120 wide gives x = 100 +
                    // 30 - 60 = 70.
                    mPreviewWindow.showAtLocation(PreviewImageView.this, Gravity.NO_GRAVITY, location[0] + getWidth() / 2 - popWidth / 2, location[1] - popHeight);
                    previewShown = true;
                    mask(true);
                }
            });
        }
    }
}
