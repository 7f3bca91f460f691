package com.ximalaya.ting.android.main.util.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link handling for texts built from html: a tap on a link is handed to the LinkAction with the
 * tapped TextView (the page decides what the link does) instead of opening the link's url. Shared
 * instance; the last LinkAction set is the one used.
 */
public class XiLinkMovementMethod extends LinkMovementMethod {

    public interface LinkAction {
        void linkTo(TextView textView);
    }

    private static XiLinkMovementMethod sInstance;

    private LinkAction mLinkAction;

    public static XiLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new XiLinkMovementMethod();
        }
        return sInstance;
    }

    public void setLinkAction(LinkAction linkAction) {
        mLinkAction = linkAction;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length > 0) {
            if (mLinkAction != null) {
                mLinkAction.linkTo(widget);
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
