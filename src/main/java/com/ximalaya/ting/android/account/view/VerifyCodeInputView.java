/*
 * A six-digit code entry view. It draws a row of six cells, and each cell holds a grey dot and a
 * hidden bold digit. A transparent EditText the size of the whole view lies over the cells and
 * takes the keyboard input. Each text change in that EditText is copied into the cells: removed
 * characters empty cells from the right, and inserted digits fill the first empty cell from the
 * left. The listener is told when the last cell is filled or emptied, and when the keyboard Done
 * action fires with a full code.
 */
package com.ximalaya.ting.android.account.view;

import android.content.Context;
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
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputView extends FrameLayout {

    /**
     * Sets the number of cells, which is the length of a complete code, and the size of both
     * lists.
     */
    private static final int CHARS_COUNT = 6;

    /**
     * This EditText lies over the cells and holds the real keyboard input. Its own text is never
     * drawn.
     */
    private EditText mEtEmpty;
    /**
     * Index i in both lists belongs to cell i. A visible digit view means the cell is filled and
     * its dot is hidden, and the filling and clearing methods read only that visibility.
     */
    private final List<View> mItemDots = new ArrayList<>(CHARS_COUNT);
    private final List<TextView> mItemChars = new ArrayList<>(CHARS_COUNT);
    private IInputStateListener mInputStateListener;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removals are replayed before insertions, with one deleteChar for each removed
            // character, so a replacement empties cells and then refills them. For example,
            // pasting "12a4" into an empty field gives count 4: cells 0 to 2 get 1, 2 and 4, and
            // 'a' is skipped.
            if (before > 0) {
                for (int i = 0; i < before; i++) {
                    deleteChar();
                }
            }
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    char c = s.charAt(start + i);
                    if (c >= '0' && c <= '9') {
                        inputChar(c);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // getCompleteString returns "" unless all six cells are filled, so only a full code is
            // passed on. The action is consumed either way.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String input = getCompleteString();
                if (!TextUtils.isEmpty(input) && mInputStateListener != null) {
                    mInputStateListener.onKeyboardDoneClick(input);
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
        // init LinearLayout to contain the children views.
        LinearLayout childContainer = new LinearLayout(getContext());
        childContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row of cells is centered inside this frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(childContainer, layoutParams);

        // init child views.
        initChildViews(childContainer);

        // init a transparent EditText filled with parent view.
        mEtEmpty = new EditText(getContext());
        // The EditText fills the whole view and is added last, so it sits on top and gets every
        // touch on the cells.
        mEtEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A color of 0 is fully transparent, so typed text is not drawn. Disabling the cursor and
        // long-click keeps the editing cursor and the long-press selection out of view.
        mEtEmpty.setTextColor(0);
        mEtEmpty.setLongClickable(false);
        mEtEmpty.setCursorVisible(false);
        mEtEmpty.setBackground(null);
        // The number input type asks for a numeric keyboard. The Done IME action sends presses to
        // mOnEditorActionListener.
        mEtEmpty.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtEmpty.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEtEmpty.addTextChangedListener(mTextWatcher);
        mEtEmpty.setOnEditorActionListener(mOnEditorActionListener);
        addView(mEtEmpty);
    }

    private void initChildViews(LinearLayout childContainer) {
        // Each cell is 36dp square, cells are 4dp apart and each dot is 14dp across, all converted
        // to pixels.
        int dimen60px = BaseUtil.dp2px(getContext(), 36);
        int dimen8px = BaseUtil.dp2px(getContext(), 4);
        int dimen28px = BaseUtil.dp2px(getContext(), 14);

        for (int i = 0; i < CHARS_COUNT; i++) {
            FrameLayout container = new FrameLayout(getContext());
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(dimen60px, dimen60px);
            // The gap goes only before cells after the first, so the row has no leading margin.
            if (i > 0) {
                containerParams.leftMargin = dimen8px;
            }
            childContainer.addView(container, containerParams);

            View dotView = new View(getContext());
            LayoutParams dotParams = new LayoutParams(dimen28px, dimen28px);
            dotParams.gravity = Gravity.CENTER;
            dotView.setBackgroundResource(R.drawable.host_circle_f1f2f4);
            container.addView(dotView, dotParams);
            mItemDots.add(dotView);

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color_262626));
            // The digit view fills the whole cell and centers its text, so the digit appears where
            // the dot was.
            LayoutParams textLp = new LayoutParams(dimen60px, dimen60px);
            container.addView(textView, textLp);
            // Every cell starts empty, with the dot shown and the digit hidden.
            textView.setVisibility(GONE);
            mItemChars.add(textView);
        }
    }

    /**
     * Fills the leftmost cell whose digit is hidden. When all six cells are filled, the character
     * is dropped.
     */
    private void inputChar(char c) {
        for (int i = 0; i < CHARS_COUNT; i++) {
            if (mItemChars.get(i).getVisibility() != VISIBLE) {
                mItemDots.get(i).setVisibility(GONE);
                mItemChars.get(i).setVisibility(VISIBLE);
                mItemChars.get(i).setText(String.valueOf(c));

                // Cells fill from left to right, so filling cell 5 means every cell holds a digit
                // and the listener gets the full code.
                if (i == CHARS_COUNT - 1 && mInputStateListener != null) {
                    mInputStateListener.onStateChanged(true, getCompleteString());
                }

                break;
            }
        }
    }

    /**
     * Empties the rightmost filled cell and does nothing when all cells are empty. Only emptying
     * cell 5 notifies the listener, so it hears one false each time the code stops being complete.
     */
    private void deleteChar() {
        for (int i = CHARS_COUNT - 1; i >= 0; i--) {
            if (mItemChars.get(i).getVisibility() == VISIBLE) {
                mItemChars.get(i).setText("");
                mItemChars.get(i).setVisibility(GONE);
                mItemDots.get(i).setVisibility(VISIBLE);

                if (i == CHARS_COUNT - 1 && mInputStateListener != null) {
                    mInputStateListener.onStateChanged(false, "");
                }

                break;
            }
        }
    }

    /**
     * Unlike deleteChar, this method does not stop after the first cell. It empties every filled
     * cell and notifies the listener at most once, when cell 5 is emptied.
     */
    public void clearAll() {
        for (int i = CHARS_COUNT - 1; i >= 0; i--) {
            if (mItemChars.get(i).getVisibility() == VISIBLE) {
                mItemChars.get(i).setText("");
                mItemChars.get(i).setVisibility(GONE);
                mItemDots.get(i).setVisibility(VISIBLE);

                if (i == CHARS_COUNT - 1 && mInputStateListener != null) {
                    mInputStateListener.onStateChanged(false, "");
                }
            }
        }
    }

    /**
     * Joins the cell texts from left to right. As soon as it finds an empty cell it returns "", so
     * a partial code gives "" and not a prefix.
     */
    public String getCompleteString() {
        StringBuilder sb = new StringBuilder(CHARS_COUNT);
        for (int i = 0; i < CHARS_COUNT; i++) {
            CharSequence cs = mItemChars.get(i).getText();
            if (cs.length() > 0) {
                sb.append(cs);
            } else {
                return "";
            }
        }
        return sb.toString();
    }

    /**
     * Returns the EditText that receives the keyboard input for this view.
     */
    public EditText getInnerEditText() {
        return mEtEmpty;
    }

    public void setInputStateListener(IInputStateListener inputStateListener) {
        mInputStateListener = inputStateListener;
    }

    public interface IInputStateListener {

        /**
         * 输入状态变化：最后一位被填上 或者 最后一位被删除
         */
        void onStateChanged(boolean isInput, String input);

        /**
         * 点击了完成按键
         */
        void onKeyboardDoneClick(String input);

    }

}
