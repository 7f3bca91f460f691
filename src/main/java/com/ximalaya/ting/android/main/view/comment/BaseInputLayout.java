package com.ximalaya.ting.android.main.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the comment input bars. Code that only hands an input bar around (for example
 * PlayCommentManagerNew) takes this type; CommonCommentQuoraInputDelegate drives the concrete bar.
 */
public abstract class BaseInputLayout extends FrameLayout {

    public BaseInputLayout(Context context) {
        super(context);
    }

    public BaseInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
