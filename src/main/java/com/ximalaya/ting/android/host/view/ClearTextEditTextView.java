/*
 * Adds a clear button to an editable text field: the platform's close icon, sized to the text, is
 * placed in the end compound-drawable slot while the field has focus and holds text, and removed
 * otherwise. Construction, focus changes and text edits all call updateClearButton to keep the
 * icon in step. Every text change is also passed on to the optional OnTextChangedListener. Lifting
 * a finger over the icon's strip empties the field, which then runs through the same watcher path.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear button at its end, shown while it has focus and text; tapping the
 * button empties it. Text changes go to the OnTextChangedListener.
 */
public class ClearTextEditTextView extends AppCompatEditText {

    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private Drawable mClearDrawable;
    private OnTextChangedListener mOnTextChangedListener;

    public ClearTextEditTextView(Context context) {
        super(context);
        init();
    }

    public ClearTextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearTextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Bounds are set here because setCompoundDrawables draws with whatever bounds the drawable
        // already has. The icon is a square 1.2 times the text size, so 40 px text gives a 48 px
        // icon. A null drawable disables the button entirely.
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs before the listener, so the icon already matches the new text,
                // including the empty text set by a tap on the icon.
                updateClearButton();
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.afterTextChanged(s);
                }
            }
        });
        // A newly built field has no focus, so the icon starts hidden.
        updateClearButton();
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the end slot changes; start, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit strip runs from the icon's left edge, measured in from the right padding, to
            // the view's right edge, so the padding counts too. Only ACTION_UP is checked; the
            // down event still reaches the superclass.
            int left = getWidth() - getPaddingRight() - end.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                setText("");
                // Consuming the up event keeps the superclass from also handling the tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
