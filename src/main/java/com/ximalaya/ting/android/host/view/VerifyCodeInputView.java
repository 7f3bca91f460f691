/*
 * Presents a four-digit verification code as four slots, each showing a grey dot until it is
 * filled, while typing actually goes to a transparent, cursorless EditText stretched over the
 * slots. The textWatcher mirrors each edit onto the slots, filling one slot per inserted digit and
 * clearing one per removed character. The listener hears onStateChanged when the fourth slot fills
 * or empties, and onKeyboardDoneClick when the IME Done key is pressed with all four digits
 * present. The slot lists are filled once in the constructor and indexed 0 to 3 from left to
 * right.
 */
package com.ximalaya.ting.android.host.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputView extends FrameLayout {

    private static final int DIGIT_COUNT = 4;

    private final List<View> circleViews = new ArrayList<>(DIGIT_COUNT);
    private final List<TextView> digitViews = new ArrayList<>(DIGIT_COUNT);
    private EditText innerEditText;
    private IInputStateListener stateListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each removed character clears one slot, whether it was a digit or not. Removal runs
            // before insertion, so replacing text first empties slots and then refills them.
            if (before > 0) {
                for (int i = 0; i < before; i++) {
                    removeLastDigit();
                }
            }
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // Only ASCII digits take a slot; other inserted characters change no slot.
                    // Once all four slots are shown, addDigit finds no free slot and the digit is
                    // dropped.
                    char digit = s.charAt(start + i);
                    if (digit >= '0' && digit <= '9') {
                        addDigit(digit);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String complete = getCompleteString();
                if (!TextUtils.isEmpty(complete) && stateListener != null) {
                    stateListener.onKeyboardDoneClick(complete);
                }
                // Done is consumed even when the code is incomplete, and the listener is called
                // only with a full four-digit string.
                return true;
            }
            return false;
        }
    };

    public VerifyCodeInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 移除输入的最后一个数字
     */
    private void removeLastDigit() {
        // Slots fill left to right, so the highest visible digit is the most recent one, and
        // clearing it shows its dot again. Only emptying slot 3 reports incomplete, because only
        // that slot moves the code between complete and incomplete.
        for (int i = DIGIT_COUNT - 1; i >= 0; i--) {
            if (digitViews.get(i).getVisibility() == View.VISIBLE) {
                digitViews.get(i).setText("");
                digitViews.get(i).setVisibility(View.GONE);
                circleViews.get(i).setVisibility(View.VISIBLE);
                if (i == DIGIT_COUNT - 1 && stateListener != null) {
                    stateListener.onStateChanged(false, "");
                }
                break;
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LinearLayout innerContainer = new LinearLayout(getContext());
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = Gravity.CENTER;
        addView(innerContainer, containerParams);

        // The slots are added before the EditText, so the EditText is drawn above them and
        // receives the touches that open the keyboard.
        buildDigitSlots(innerContainer);

        innerEditText = new EditText(getContext());
        innerEditText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Colour 0 is fully transparent, so the typed text stays invisible and only the slot
        // TextViews show the digits.
        innerEditText.setTextColor(0);
        innerEditText.setLongClickable(false);
        innerEditText.setCursorVisible(false);
        innerEditText.setBackground(null);
        innerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        innerEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        innerEditText.addTextChangedListener(textWatcher);
        innerEditText.setOnEditorActionListener(editorActionListener);
        addView(innerEditText);
    }


    /**
     * 创建四个数字位
     */
    private void buildDigitSlots(LinearLayout container) {
        // With 36dp slots and 4dp gaps placed only before slots 1 to 3, the row is 4×36 + 3×4 =
        // 156dp wide.
        int slotSize = BaseUtil.dp2px(getContext(), 36);
        int margin = BaseUtil.dp2px(getContext(), 4);
        int circleSize = BaseUtil.dp2px(getContext(), 14);

        for (int i = 0; i < DIGIT_COUNT; i++) {
            FrameLayout slot = new FrameLayout(getContext());
            LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(slotSize, slotSize);
            if (i > 0) {
                slotParams.leftMargin = margin;
            }
            container.addView(slot, slotParams);

            View dot = new View(getContext());
            LayoutParams dotParams = new LayoutParams(circleSize, circleSize);
            dotParams.gravity = Gravity.CENTER;
            dot.setBackgroundResource(R.drawable.host_circle_f1f2f4);
            slot.addView(dot, dotParams);
            circleViews.add(dot);

            TextView digitText = new TextView(getContext());
            digitText.setGravity(Gravity.CENTER);
            digitText.setIncludeFontPadding(false);
            digitText.setTypeface(Typeface.DEFAULT_BOLD);
            digitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            digitText.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_262626));
            slot.addView(digitText, new LayoutParams(slotSize, slotSize));
            // Digits start hidden; visibility, not text, is what addDigit and removeLastDigit use
            // to find the next free slot or the last filled one.
            digitText.setVisibility(View.GONE);
            digitViews.add(digitText);
        }
    }

    private void addDigit(char digit) {
        for (int i = 0; i < DIGIT_COUNT; i++) {
            if (digitViews.get(i).getVisibility() != View.VISIBLE) {
                circleViews.get(i).setVisibility(View.GONE);
                digitViews.get(i).setVisibility(View.VISIBLE);
                digitViews.get(i).setText(String.valueOf(digit));
                // Filling slot 3 completes the code, so the listener receives all four digits, for
                // example "1234".
                if (i == DIGIT_COUNT - 1 && stateListener != null) {
                    stateListener.onStateChanged(true, getCompleteString());
                }
                break;
            }
        }
    }

    /**
     * Empties every filled slot from last to first and reports incomplete once if slot 3 was
     * filled; the EditText's own text is not touched.
     */
    public void clearDigits() {
        for (int i = DIGIT_COUNT - 1; i >= 0; i--) {
            if (digitViews.get(i).getVisibility() == View.VISIBLE) {
                digitViews.get(i).setText("");
                digitViews.get(i).setVisibility(View.GONE);
                circleViews.get(i).setVisibility(View.VISIBLE);
                if (i == DIGIT_COUNT - 1 && stateListener != null) {
                    stateListener.onStateChanged(false, "");
                }
            }
        }
    }

    public String getCompleteString() {
        StringBuilder result = new StringBuilder(DIGIT_COUNT);
        // Any empty slot makes the result "": with slots 0 and 1 holding "1" and "2" and the rest
        // empty, it returns "" rather than "12".
        for (int i = 0; i < DIGIT_COUNT; i++) {
            CharSequence text = digitViews.get(i).getText();
            if (text.length() > 0) {
                result.append(text);
            } else {
                return "";
            }
        }
        return result.toString();
    }

    public EditText getInnerEditText() {
        return innerEditText;
    }

    public void setInputStateListener(IInputStateListener listener) {
        this.stateListener = listener;
    }

    public interface IInputStateListener {

        void onStateChanged(boolean complete, String text);

        void onKeyboardDoneClick(String text);
    }
}
