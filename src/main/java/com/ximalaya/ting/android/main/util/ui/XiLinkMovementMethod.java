package com.ximalaya.ting.android.main.util.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that also treats underlined text (e.g. Html "&lt;u&gt;...&lt;/u&gt;") as a link:
 * a tap on it calls the LinkAction with the text view. Real link spans keep their own click.
 */
public class XiLinkMovementMethod extends LinkMovementMethod {

    public interface LinkAction {
        void linkTo(TextView textView);
    }

    private LinkAction mLinkAction;

    /**
     * A new instance each time, so each screen keeps its own action.
     */
    public static XiLinkMovementMethod getInstance() {
        return new XiLinkMovementMethod();
    }

    public void setLinkAction(LinkAction linkAction) {
        mLinkAction = linkAction;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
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
            return super.onTouchEvent(widget, buffer, event);
        }
        UnderlineSpan[] underlines = buffer.getSpans(offset, offset, UnderlineSpan.class);
        if (underlines.length > 0) {
            if (action == MotionEvent.ACTION_UP && mLinkAction != null) {
                mLinkAction.linkTo(widget);
            }
            return true;
        }
        Selection.removeSelection(buffer);
        return super.onTouchEvent(widget, buffer, event);
    }
}
