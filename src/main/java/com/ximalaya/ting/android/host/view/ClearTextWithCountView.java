/*
 * Provides a single-line text field paired with a "count/limit" label. init inflates the layout,
 * forces a single line, and registers one listener on the inner edit view; that listener forwards
 * all three text events to the caller's listener and refreshes the label after each change. The
 * limit defaults to 10: the label turns the count red when the text exceeds it, and isValid
 * applies the same length rule. afterViewShown and afterViewDismiss show and hide the soft
 * keyboard for the field.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class ClearTextWithCountView extends LinearLayout {
    private Context mContext;
    private ClearTextEditTextView clearTextEditTextView;
    private ClearTextEditTextView.OnTextChangedListener mOnTextChangedListener;
    private TextView textCount;
    private int mLimitCount = 10;//默认约束10个字符

    public ClearTextWithCountView(Context context) {
        this(context, null);
    }

    public ClearTextWithCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearTextWithCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.host_clear_text_with_count, this);
        clearTextEditTextView = view.findViewById(R.id.host_clear_edit_text_view);
        clearTextEditTextView.setMaxLines(1);
        clearTextEditTextView.setSingleLine(true);//不换行
        textCount = view.findViewById(R.id.host_edit_text_count);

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

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed before forwarding, so the caller's afterTextChanged
                // already sees the updated label.
                resetTextCount(s.toString());
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.afterTextChanged(s);
                }
            }
        });

    }

    /**
     * Applies fixed light-theme colors whatever the current theme is.
     */
    public void disableDarkMode(){
        if(clearTextEditTextView!=null){
            clearTextEditTextView.setTextColor(Color.parseColor("#333333"));
            clearTextEditTextView.setHintTextColor(Color.parseColor("#cccccc"));
        }

        if(textCount!=null){
            textCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Counts UTF-16 chars via String.length. For example, with a limit of 10 and 12 chars the
     * label reads "12/10", and the span 0..2 colors only "12" red.
     */
    private void resetTextCount(String s) {
        int count = s.length();
        String textCountStr = count + "/" + mLimitCount;
        SpannableString spannableString = new SpannableString(textCountStr);
        if (count > mLimitCount) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textCount.setText(spannableString);
    }

    /**
     * Empty text is valid; the text is valid while its length is at most mLimitCount, matching the
     * red threshold in resetTextCount.
     */
    public boolean isValid() {
        String str = clearTextEditTextView.getText().toString();
        return str.length() <= mLimitCount;
    }

    /**
     * Resets the label to "0/limit" whatever the current text is, so it shows 0 until the next
     * edit calls resetTextCount.
     */
    public void setLimitSize(int limitCount) {
        mLimitCount = limitCount;
        resetTextCount("");
    }

    public void setHintText(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            clearTextEditTextView.setHint(hint);
        }
    }

    public String getClearText() {
        return clearTextEditTextView.getText().toString();
    }

    /**
     * Focus is requested first so the keyboard that opens targets the inner edit view.
     */
    public void afterViewShown() {
        clearTextEditTextView.requestFocus();
        showSoftInputMethod();
    }

    public void afterViewDismiss() {
        hideSoftInputMethod();
    }

    private void showSoftInputMethod() {
        SystemServiceManager.showSoftInput(clearTextEditTextView);
    }

    private void hideSoftInputMethod() {
        SystemServiceManager.hideSoftInputFromWindow(mContext, clearTextEditTextView.getWindowToken(), 0);
    }

    public void setOnTextChangedListener(ClearTextEditTextView.OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }
}
