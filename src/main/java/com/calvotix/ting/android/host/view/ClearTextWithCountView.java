/*
 * Combines a clearable single-line text field with a counter label that shows the typed length
 * against a limit. Every edit goes through the internal listener set in init, which rewrites the
 * counter and then forwards the callback to any outside listener. isValid applies the same length
 * rule that turns the counter red. afterViewShown and afterViewDismiss open and close the soft
 * keyboard for the field.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.ClearTextEditTextView;

public class ClearTextWithCountView extends LinearLayout {

    private ClearTextEditTextView clearTextEditTextView;
    private TextView textCount;

    private Context mContext;
    /**
     * Maximum length used by both the counter and isValid. It is 10 until setLimitSize changes it.
     */
    private int mLimitCount = 10;
    /**
     * Optional outside listener. While it is null, edits only update the counter.
     */
    private ClearTextEditTextView.OnTextChangedListener mOnTextChangedListener;

    public ClearTextWithCountView(Context context) {
        this(context, null);
    }

    public ClearTextWithCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearTextWithCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children to it, so the ids below
        // are looked up among them.
        View view = View.inflate(context, R.layout.host_clear_text_with_count, this);
        clearTextEditTextView = (ClearTextEditTextView) view.findViewById(R.id.host_clear_edit_text_view);
        clearTextEditTextView.setMaxLines(1);
        clearTextEditTextView.setSingleLine(true);
        textCount = (TextView) view.findViewById(R.id.host_edit_text_count);

        clearTextEditTextView.setOnTextChangedListener(new ClearTextEditTextView.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            // The counter is refreshed before the outside listener runs, so that listener sees an
            // up-to-date count.
            @Override
            public void afterTextChanged(Editable s) {
                resetTextCount(s.toString());

                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * 关闭深色模式，使用浅色配色
     */
    public void disableDarkMode() {
        if (clearTextEditTextView != null) {
            clearTextEditTextView.setTextColor(Color.parseColor("#333333"));
            clearTextEditTextView.setHintTextColor(Color.parseColor("#cccccc"));
        }
        if (this.textCount != null) {
            textCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void resetTextCount(String content) {
        int length = content.length();
        // Length counts UTF-16 chars. For example, a limit of 10 and 12 typed chars give "12/10".
        String countStr = length + "/" + mLimitCount;
        SpannableString ss = new SpannableString(countStr);

        if (length > mLimitCount) {
            ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
            // Only the length digits are colored. For "12/10" the span covers indices 0 to 2 and
            // leaves "/10" in the default color.
            ss.setSpan(red, 0, String.valueOf(length).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textCount.setText(ss);
    }

    public boolean isValid() {
        String content = clearTextEditTextView.getText().toString();
        int length = content.length();
        // Uses the same comparison as the counter, so the text is valid exactly when the counter
        // is not red.
        return length <= mLimitCount;
    }

    public void setLimitSize(int limitCount) {
        this.mLimitCount = limitCount;
        // Shows "0/limit" whatever text is already in the field, until the next edit recomputes
        // it.
        resetTextCount("");
    }

    public void setHintText(String hintText) {
        // Null or empty hints are ignored, so any hint set earlier stays.
        if (!TextUtils.isEmpty(hintText)) {
            clearTextEditTextView.setHint(hintText);
        }
    }

    public String getClearText() {
        return clearTextEditTextView.getText().toString();
    }

    public void afterViewShown() {
        // Focus is requested first because the keyboard is shown for this field with
        // SHOW_IMPLICIT.
        clearTextEditTextView.requestFocus();
        showSoftInputMethod();
    }

    public void afterViewDismiss() {
        hideSoftInputMethod();
    }

    private void showSoftInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(clearTextEditTextView, InputMethodManager.SHOW_IMPLICIT);

        }
    }

    private void hideSoftInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the field's window token. While the field is detached that token is null.
            inputMethodManager.hideSoftInputFromWindow(clearTextEditTextView.getWindowToken(), 0);
        }
    }

    public void setOnTextChangedListener(ClearTextEditTextView.OnTextChangedListener onTextChangedListener) {
        this.mOnTextChangedListener = onTextChangedListener;
    }
}
