/*
 * An EditText that forwards each selection or cursor change to one optional listener, after the
 * framework's own handling.
 */
package com.ximalaya.ting.android.main.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextListenerSelection extends EditText {
    private OnSelectionListener listener;

    public EditTextListenerSelection(Context context) {
        super(context);
    }

    public EditTextListenerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextListenerSelection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The null check lets the view run with no listener set.
        if (listener != null) {
            listener.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
