/*
 * A horizontal LinearLayout that caps one ellipsizing TextView's width so a row of children fits
 * an exact width, letting that text be cut with an ellipsis instead of pushing siblings out.
 * onMeasure measures every visible child to total their widths and margins. It then caps the
 * text's max width by the overflow and hands off to the normal LinearLayout measure. Vertical
 * orientation, a non-exact width, a second ellipsizing TextView, any weighted visible child, or no
 * ellipsizing TextView skips the cap.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == VERTICAL) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        TextView currentTvWithEllipsize = null;
        int totalWidth = 0;
        boolean multiWeight = false;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (multiWeight) {
                break;
            }
            final View div = getChildAt(i);
            if (div == null || div.getVisibility() == View.GONE) {
                continue;
            }

            if (div instanceof TextView) {
                TextView currentTextView = (TextView)div;
                if (currentTextView.getEllipsize() != null) {
                    if (currentTvWithEllipsize == null) {
                        // Clears any cap from an earlier pass so this measurement sees the text's
                        // full natural width.
                        currentTextView.setMaxWidth(Integer.MAX_VALUE);
                        currentTvWithEllipsize = currentTextView;
                    } else {
                        multiWeight = true;
                    }
                }
            }

            LayoutParams layoutParams = (LayoutParams) div.getLayoutParams();

            boolean isWeightProperty = layoutParams.weight > 0;
            multiWeight = multiWeight || isWeightProperty;

            // Each child is measured against the full parent spec with no width used, as if it had
            // the row to itself, so the sum can exceed the available width.
            measureChildWithMargins(div, widthMeasureSpec, 0, heightMeasureSpec, 0);
            totalWidth += div.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        }

        boolean uselessTvEllipsize = currentTvWithEllipsize == null || totalWidth == 0;
        boolean invalidate = multiWeight || uselessTvEllipsize;
        if (!invalidate) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

            if (totalWidth > maxWidth) {
                int overWidth = totalWidth - maxWidth;
                // Takes the overflow out of the text's own measured width, clamped at zero. With
                // 400 pixels of content width and children totaling 460, a 200-pixel text is
                // capped at 140.
                int tmpModifyWidth = currentTvWithEllipsize.getMeasuredWidth() - overWidth;
                int accurateModifyWidth = tmpModifyWidth >= 0 ? tmpModifyWidth : 0;
                currentTvWithEllipsize.setMaxWidth(accurateModifyWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
