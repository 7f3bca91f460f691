/*
 * A compound view that inflates a layout holding a text view and a triangle image, then exposes
 * setters that style both. The background setters tint the triangle with the same colour as the
 * text background, so bubble and pointer match. The VIP setter instead swaps both images for
 * resources. setTriangleXOffset slides the triangle sideways through its left margin, measuring
 * the whole view first if it has not been measured yet.
 */
package com.ximalaya.chitchat.widget.bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.util.DrawableBuildUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

public class BubbleBottomTextView extends RelativeLayout {
    private TextView mTextView;
    private ImageView mIvTriangle;

    public BubbleBottomTextView(Context context) {
        super(context);
        init(context);
    }

    public BubbleBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleBottomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching the inflated layout to this view makes its children ours, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.chit_bubble_bottom_text_view, this, true);
        mTextView = findViewById(R.id.chit_tv_text);
        mIvTriangle = findViewById(R.id.chit_iv_triangle);
    }

    public void setTriangleXOffset(int xOffset) {
        // Before the first layout pass the measured width is 0, and the clamp would pin the
        // triangle to 0. measure(0, 0) passes UNSPECIFIED specs, so the view and the triangle take
        // their content sizes.
        if (getMeasuredWidth() <= 0) {
            measure(0, 0);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvTriangle.getLayoutParams();
        // Centres the triangle on xOffset and clamps at the left and right edges. Example: view 200,
        // triangle 20, xOffset 195 gives left 185, clamped to 180.
        int left = xOffset - mIvTriangle.getMeasuredWidth() / 2;
        // The outer max keeps the margin non-negative. For example, xOffset 5 with a 20 px
        // triangle gives left -5, which becomes 0.
        lp.leftMargin = Math.max(0, Math.min(getMeasuredWidth() - mIvTriangle.getMeasuredWidth(), left));
        // A new margin has no effect until the triangle is laid out again.
        mIvTriangle.requestLayout();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setBackgroundStyle(int backgroundColor, int cornerRadiusDp) {
        // The corner radius is given in dp and converted to px, so the same call gives the same
        // look on any screen density.
        mTextView.setBackground(DrawableBuildUtil.newGradientDrawableBuilder()
                .color(backgroundColor)
                .cornerRadius(BaseUtil.dp2px(getContext(), cornerRadiusDp))
                .build());
        // The tint makes the triangle pick up the bubble colour, whatever colour its drawable has.
        mIvTriangle.setColorFilter(backgroundColor);
    }

    public void setVipBackgroundStyle(int backgroundRes, int triangleRes) {
        mTextView.setBackgroundResource(backgroundRes);
        mIvTriangle.setImageResource(triangleRes);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        mTextView.setPadding(left, top, right, bottom);
    }

    public void setTextSize(int textSizeDp) {
        // TextView.setTextSize(float) reads its value as scaled pixels (sp).
        mTextView.setTextSize(textSizeDp);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public void setTextTypeface(Typeface typeface) {
        mTextView.setTypeface(typeface);
    }

    public void setMatchParent(boolean matchParent) {
        // This edits the existing layout params in place, and requestLayout then applies the new
        // width.
        mTextView.getLayoutParams().width = matchParent ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mTextView.requestLayout();
    }

    public void setColor(int color) {
        // The argument is compared with the resource id R.color.chit_white rather than with a
        // colour value. A match selects a prepared drawable and resolves the real colour for the
        // tint. Any other value is used directly as a colour, with 8 dp corners.
        if (color == R.color.chit_white) {
            mTextView.setBackgroundResource(R.drawable.chit_bg_bubble1);
        } else {
            mTextView.setBackground(DrawableBuildUtil.newGradientDrawableBuilder().color(color).cornerRadius(BaseUtil.dp2px(getContext(), 8)).build());
        }
        mIvTriangle.setColorFilter(color == R.color.chit_white ? getResources().getColor(R.color.chit_white) : color);
    }
}
