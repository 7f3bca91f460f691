/*
 * Four-cell numeric code entry. A transparent, cursorless EditText stretched over the whole view
 * receives keyboard input. Its TextWatcher puts each inserted digit into the next empty cell, and
 * for each deleted character it clears the last filled cell. Each cell stacks a placeholder dot
 * under a TextView, and a visible TextView is what marks a cell as filled. The listener hears
 * onStateChanged when the fourth cell fills or empties, and onKeyboardDoneClick when the
 * keyboard's done action fires with all four cells full.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputView extends FrameLayout {
    /**
     * Number of cells; it sizes both lists and bounds every loop over them.
     */
    private static final int CHARS_COUNT = 4;

    /**
     * Field that actually takes keyboard input; its text is never read back, since the cells hold
     * the code.
     */
    private EditText mEtEmpty;
    /**
     * Index i here and in mItemChars belongs to the same cell, so both lists must stay the same
     * length and order.
     */
    private final List<View> mItemDots = new ArrayList<>(CHARS_COUNT);
    private final List<TextView> mItemChars = new ArrayList<>(CHARS_COUNT);
    /**
     * Optional; every call site checks it for null before use.
     */
    private IInputStateListener mInputStateListener;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each inserted digit fills the next empty cell, and non-digits are skipped. Digits
            // arriving after all four cells are full are not shown. A change with both count and
            // before above zero first clears, then inserts.
            if (before > 0) {
                // 输入变少，减少字符
                for (int i = 0; i < before; i++) {
                    deleteChar();
                }
            }
            if (count > 0) {
                // 输入变多，增加字符
                for (int i = 0; i < count; i++) {
                    char toInputNewChar = s.charAt(start + i);
                    if (toInputNewChar >= '0' && toInputNewChar <= '9') {
                        inputChar(toInputNewChar);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        // Consumes the done action even when the code is incomplete, but reports it only when
        // getCompleteString returns all four digits.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String pinCode = getCompleteString();
                if(!TextUtils.isEmpty(pinCode)){
                    if (mInputStateListener != null) {
                        mInputStateListener.onKeyboardDoneClick(pinCode);
                    }
                }
                return true;
            }
            return false;
        }
    };

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        // Cells are built first and the EditText is added last, so it lies above them in this
        // FrameLayout and gets touch events first.
        addView(rootLayout, rootParams);

        initChildViews(rootLayout);

        mEtEmpty = new EditText(getContext());
        mEtEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Transparent text, no cursor, no long press and no background keep the real field
        // invisible, leaving only the cells to show digits.
        mEtEmpty.setTextColor(Color.TRANSPARENT);
        mEtEmpty.setLongClickable(false);
        mEtEmpty.setCursorVisible(false);
        mEtEmpty.setBackground(null);
        // Numeric input type and the done action make the keyboard offer digits and a done key,
        // which mOnEditorActionListener handles.
        mEtEmpty.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtEmpty.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEtEmpty.addTextChangedListener(mTextWatcher);
        mEtEmpty.setOnEditorActionListener(mOnEditorActionListener);
        this.addView(mEtEmpty);
    }

    /**
     * Builds CHARS_COUNT cells of 36 dp in a row, 4 dp apart with no margin before the first. Each
     * holds a centered 14 dp dot and a full-size TextView that starts GONE.
     */
    private void initChildViews(LinearLayout rootLayout) {
        int itemSize = BaseUtil.dp2px(getContext(), 36);
        int itemMargin = BaseUtil.dp2px(getContext(), 4);
        int dotSize = BaseUtil.dp2px(getContext(), 14);
        for (int i = 0; i < CHARS_COUNT; i++) {
            FrameLayout itemView = new FrameLayout(getContext());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            if (i > 0) {
                itemParams.leftMargin = itemMargin;
            }
            rootLayout.addView(itemView, itemParams);

            View dotView = new View(getContext());
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize);
            dotParams.gravity = Gravity.CENTER;
            dotView.setBackgroundResource(R.drawable.host_circle_f1f2f4);
            itemView.addView(dotView, dotParams);
            mItemDots.add(dotView);

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_262626));
            itemView.addView(textView, new FrameLayout.LayoutParams(itemSize, itemSize));
            textView.setVisibility(GONE);
            mItemChars.add(textView);
        }
    }

    /**
     * Fills the first cell whose TextView is not visible; when all four are visible the character
     * is dropped. Only filling the fourth cell (index 3) reports completion, passing the full
     * code.
     */
    private void inputChar(char toInputChar) {
        for (int i = 0; i < CHARS_COUNT; i++) {
            if (mItemChars.get(i).getVisibility() == VISIBLE) {
                continue;
            }

            mItemDots.get(i).setVisibility(GONE);
            mItemChars.get(i).setVisibility(VISIBLE);
            mItemChars.get(i).setText(String.valueOf(toInputChar));
            if (i == CHARS_COUNT - 1) {
                if (mInputStateListener != null) {
                    mInputStateListener.onStateChanged(true, getCompleteString());
                }
            }

            return;
        }
    }

    /**
     * Clears the last visible cell and shows its dot again; nothing happens when no cell is
     * filled. Only clearing the fourth cell reports the code as incomplete.
     */
    private void deleteChar() {
        for (int i = CHARS_COUNT - 1; i >= 0; i--) {
            if (mItemChars.get(i).getVisibility() != VISIBLE) {
                continue;
            }

            mItemChars.get(i).setText("");
            mItemChars.get(i).setVisibility(GONE);
            mItemDots.get(i).setVisibility(VISIBLE);
            if (i == CHARS_COUNT - 1) {
                if (mInputStateListener != null) {
                    mInputStateListener.onStateChanged(false, "");
                }
            }
            return;
        }
    }

    /**
     * Empties every filled cell in one pass; like deleteChar it notifies the listener only if the
     * fourth cell was filled. The EditText's own text is left unchanged.
     */
    public void clearAll() {
        for (int i = CHARS_COUNT - 1; i >= 0; i--) {
            if (mItemChars.get(i).getVisibility() == VISIBLE) {
                mItemChars.get(i).setText("");
                mItemChars.get(i).setVisibility(GONE);
                mItemDots.get(i).setVisibility(VISIBLE);
                if (i == CHARS_COUNT - 1) {
                    if (mInputStateListener != null) {
                        mInputStateListener.onStateChanged(false, "");
                    }
                }
            }
        }
    }

    /**
     * Returns the four digits in order, or an empty string as soon as any cell is empty: cells
     * "1", "2", "", "" give "".
     */
    public String getCompleteString() {
        StringBuilder builder = new StringBuilder(CHARS_COUNT);
        for (int i = 0; i < CHARS_COUNT; i++) {
            CharSequence itemText = mItemChars.get(i).getText();
            if (itemText.length() > 0) {
                builder.append(itemText);
            } else {
                return "";
            }
        }
        return builder.toString();
    }

    /**
     * Gives callers the field that really receives input, since the visible cells cannot take
     * focus or text.
     */
    public EditText getInnerEditText() {
        return mEtEmpty;
    }

    public void setInputStateListener(IInputStateListener inputStateListener) {
        mInputStateListener = inputStateListener;
    }

    /**
     * onStateChanged passes true with the four digits when the last cell fills, and false with an
     * empty string when it empties.
     */
    public interface IInputStateListener {
        void onStateChanged(boolean isAllInputCompleted, String inputText);

        void onKeyboardDoneClick(String fullText);
    }
}
