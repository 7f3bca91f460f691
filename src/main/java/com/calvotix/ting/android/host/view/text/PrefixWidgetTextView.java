/*
 * Shows the caller's text behind a run of leading spaces that reserves a given pixel width, while
 * getText returns only the caller's text. setPrefixWidth measures spaces with the view's paint,
 * stores the prefix and re-applies the stored text so the new prefix shows. getTextLineHeight
 * caches the ascent-to-descent height, and setTextSize clears that cache.
 */
package com.calvotix.ting.android.host.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PrefixWidgetTextView extends AppCompatTextView {

    private CharSequence mRealText;
    private float mTextLineHeight;
    private String mSpacePrefix;

    public PrefixWidgetTextView(Context context) {
        super(context);
    }

    public PrefixWidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixWidgetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes empty so that both the concatenation and getText never see null.
        if (text == null) {
            text = "";
        }
        mRealText = text;

        CharSequence prefix = mSpacePrefix == null ? "" : mSpacePrefix;
        super.setText(TextUtils.concat(prefix, text), type);
    }

    @Override
    public CharSequence getText() {
        return mRealText;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Zero marks the cached height stale, so the next getTextLineHeight call re-measures with
        // the new size.
        mTextLineHeight = 0f;
    }

    void setPrefixWidth(int width) {
        calculateSpacePrefix(width);

        setText(mRealText);
    }

    float getTextLineHeight() {
        if (mTextLineHeight <= 0f) {
            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
            getPaint().getFontMetrics(fontMetrics);
            float height = (fontMetrics.descent - fontMetrics.ascent);

            mTextLineHeight = height;
        }

        return mTextLineHeight;
    }

    private void calculateSpacePrefix(int width) {
        StringBuilder sb = new StringBuilder();
        float measureText;
        // The do-while always adds at least one space, even for a width of zero, and stops at the
        // first count whose measured width reaches the target, so the prefix can overshoot by up
        // to one space.
        do {
            sb.append(' ');
            measureText = getPaint().measureText(sb.toString());
        } while (measureText < width);
        mSpacePrefix = sb.toString();
    }
}
