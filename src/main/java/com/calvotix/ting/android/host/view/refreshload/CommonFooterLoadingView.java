/*
 * Builds, in code, a centred horizontal row for a list's load-more footer: a 16dp indeterminate
 * small spinner followed by a grey 13sp text label. Only the label text can be changed afterwards.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * Footer shown while the next page of a list loads: a small spinner and a "loading" text, centred
 * in a row. Callers only show and hide it.
 */
public class CommonFooterLoadingView extends LinearLayout {

    /**
     * Kept as a field so setLoadingText can replace the default label.
     */
    private TextView mTextView;

    public CommonFooterLoadingView(Context context) {
        this(context, null);
    }

    public CommonFooterLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One 16dp size is used for both the width and the height of the spinner.
        int size = BaseUtil.dp2px(context, 16);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setText("正在加载...");
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(Color.parseColor("#999999"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 6dp left margin separates the label from the spinner.
        textParams.leftMargin = BaseUtil.dp2px(context, 6);
        addView(mTextView, textParams);
    }

    /**
     * Replaces only the label; the spinner is left as it is.
     */
    public void setLoadingText(CharSequence text) {
        mTextView.setText(text);
    }
}
