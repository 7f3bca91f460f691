package com.ximalaya.ting.android.live.common.lib.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span for room texts. It keeps no reference to a page (subclasses get the clicked
 * view in onClick), so a text kept by a recycled view does not hold a finished page, and it draws
 * the text without the link underline, in the text's own colour.
 */
public abstract class NoLeakClickSpan extends ClickableSpan {

    @Override
    public abstract void onClick(View widget);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
