/*
 * A check box whose click either just flips its checked state or, when that mode is turned off,
 * runs its click listener instead. Around either action it shows a pressed state for screen reader
 * users.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ximalaya.ting.android.host.util.AccessibilityUtil;

public class CustomOnlyCheckOrClickCheckBox extends AppCompatCheckBox
{
    public CustomOnlyCheckOrClickCheckBox(Context context) {
        super(context);
    }

    public CustomOnlyCheckOrClickCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomOnlyCheckOrClickCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to true, so a new box only toggles and never calls its click listener from
     * performClick.
     */
    private boolean canOnlyCheck = true;


    @Override
    public boolean performClick() {
        // The pressed state is set only while a screen reader is on, and cleared after the click.
        boolean screenReaderOn = AccessibilityUtil.INSTANCE.isScreenReaderEnableNew();
        if (screenReaderOn) {
            setPressed(true);
        }
        boolean handled;
        if (canOnlyCheck) {
            toggle();
            // The state flipped, but the click is still reported as unhandled; the other branch
            // returns whether a listener was attached and ran.
            handled = false;
        }else {
            handled = callOnClick();
        }
        if (screenReaderOn) {
            setPressed(false);
        }
        return handled;
    }

    public void setCanOnlyCheck(boolean canOnlyCheck) {
        this.canOnlyCheck = canOnlyCheck;
    }
}
