/*
 * A FrameLayout footer that shows a title with one character per line and widens as the user
 * drags. setSlipDistance turns the drag distance into a step count, 20 px per step, and a target
 * width of 37 dp plus a fifth of the distance, capped at 47 dp. The actual width moves toward that
 * target only 3 px per call. When the step count goes above 4, the text switches to the jump
 * title. release restores the title and starts a thread that lowers the width 6 px every
 * millisecond, handing each value to a main-thread Handler. Each drag or release increments
 * mShrinkId, which ends any older shrink loop.
 */
package com.ximalaya.chitchat.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.main.R;

/**
 * 左滑更多
 */
public class HorizontalMoreDataGroupView extends FrameLayout {

    /**
     * x is the damped step count: the drag distance divided by dampingNum.
     */
    int x = 0;
    int fontSize = 35;
    float fontHeight = 0f;
    /**
     * init always replaces both texts with the styled attributes. A missing attribute yields an
     * empty string.
     */
    String title = "左\n滑\n更\n多";
    String jumpTitle = "松\n开\n查\n看";
    String content = "";
    private int dampingNum = 20;
    /**
     * The jump state needs x > 4, which takes a drag of at least 100 px: 99 / 20 = 4 does not
     * switch, while 100 / 20 = 5 does.
     */
    private int changeNum = 4;
    private int viewWidth = -1;
    private int mMaxWidth = -1;
    TextView mTextView;
    ImageView mBgIv;
    private boolean hideMode;

    public HorizontalMoreDataGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public HorizontalMoreDataGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.main_HorizontalMoreDataView, defStyleAttr, 0);
        fontSize = typedArray.getLayoutDimension(R.styleable.main_HorizontalMoreDataView_main_moreViewTextSize, -1);
        title = typedArray.getString(R.styleable.main_HorizontalMoreDataView_main_moreViewText);
        jumpTitle = typedArray.getString(R.styleable.main_HorizontalMoreDataView_main_moreViewJumpText);
        hideMode = typedArray.getBoolean(R.styleable.main_HorizontalMoreDataView_main_moreViewHideMode, false);
        title = getRealShowName(title);
        jumpTitle = getRealShowName(jumpTitle);
        content = title;
        fontHeight = fontSize / 1.94f;
        typedArray.recycle();

        // viewWidth is the resting width and the floor that stops the shrink loop. mMaxWidth caps
        // how far a drag can widen the view.
        viewWidth = BaseUtil.dp2px(getContext(), 37);

        mMaxWidth = BaseUtil.dp2px(getContext(), 47);
    }

    private String getRealShowName(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Puts each character on its own line. For example, "AB" becomes "A\nB": a newline follows
        // every character and the last one is cut off.
        for (int i = 0; i < str.length(); i++) {
            stringBuilder.append(str.charAt(i)).append("\n");
        }

        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Hide mode gives zero width on the first measure only. The flag is then cleared, so later
        // passes use the parent's size.
        if (hideMode) {
            hideMode = false;
            measureWidth = 0;
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int mWidth;
    private int mShrinkId;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are created only here, so the view must be inflated from a layout before
        // setSlipDistance or release touches mTextView.
        mBgIv = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = BaseUtil.dp2px(getContext(), 105);
        mBgIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mBgIv.setImageResource(R.drawable.main_more_bg_right_icon);
        addView(mBgIv, params);
        mTextView = new TextView(getContext());
        mTextView.setLineSpacing(0, 0.9f);
        mTextView.setIncludeFontPadding(false);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_recommend_header_right_more, 0);
        mTextView.setText(title);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTextView.setTextColor(McColorUtils.parseColor("#998D8D91"));
        mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mTextView.setPadding(0, 0, BaseUtil.dp2px(getContext(), 6), 0);
        // The text view keeps the fixed resting width and stays centred while the frame around it
        // widens.
        LayoutParams tvParams = new LayoutParams(viewWidth, BaseUtil.dp2px(getContext(), 105));
        tvParams.gravity = Gravity.CENTER;
        addView(mTextView, tvParams);
    }

    /**
     * 变形，同时更新数字
     *
     * @param disPlaySum 缩小便宜的距离。
     * @return true when the jump threshold is crossed by this call
     */
    public boolean setSlipDistance(int disPlaySum) {
        if (disPlaySum < 0) {
            disPlaySum = 0;
        } else {
            disPlaySum = Math.abs(disPlaySum);
        }
        int temp = x;
        // For example, a distance of 130 gives x = 6, so the jump title shows, and a target of 37
        // dp plus 26 px, capped at 47 dp.
        x = disPlaySum / dampingNum;
        updateText();

        synchronized (this) {
            // Incrementing the id makes any shrink thread started by release stop at its next
            // check, so a new drag is not undone.
            mShrinkId++;
            mWidth = viewWidth + disPlaySum / 5;
            if (mWidth > mMaxWidth) {
                mWidth = mMaxWidth;
            }
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // The width only grows here, 3 px per call toward the target. For example, 100 px with a
        // target of 110 px becomes 103 px.
        if (lp != null && lp.width < mWidth) {
            lp.width += 3;
            setLayoutParams(lp);
        }

        // True only on the call where x goes from 4 or less to above 4.
        return temp <= changeNum && x > changeNum;
    }


    private void updateText() {
        if (x > changeNum) {
            content = jumpTitle;
        } else {
            content = title;
        }
        // Setting the text only when it differs avoids relayouts on every move.
        if (!content.equals(mTextView.getText().toString())) {
            mTextView.setText(content);
        }
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the view, so
     * width changes from the shrink thread are applied there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // If the view has no layout params yet, the exception is caught and printed, and
                // that step is skipped.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = mWidth;
                setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean getCanJump() {
        return x > changeNum;
    }

    public void release() {
        x = 0;
        content = title;
        mTextView.setText(content);
        final int shrinkId;
        synchronized (this) {
            // This id marks the new shrink run. Any later drag or release changes mShrinkId and
            // ends this run.
            shrinkId = ++mShrinkId;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop checks before each step, so the last applied width can be up to 6 px
                // under viewWidth. For example, with mWidth 130 and viewWidth 111, it posts 124,
                // 118, 112 and 106, then stops.
                while (true) {
                    try {
                        Thread.sleep(1);
                        synchronized (HorizontalMoreDataGroupView.this) {
                            if (shrinkId != mShrinkId || mWidth < viewWidth) {
                                break;
                            }
                            mWidth -= 6;
                        }
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        invalidate();
    }

}
