/*
 * Maps a touch point to a character offset in the laid-out text and clicks the first ClickableSpan
 * at that offset when the finger lifts.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 精简版的 LinkMovementMethod：不处理长按，只在抬起时触发 ClickableSpan 的点击，并始终消费触摸事件
 */
public class CustomMovementMethod extends BaseMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The event point is relative to the view, so padding is subtracted and scroll is
            // added to get layout coordinates. For example, x 50 with 16 left padding and no
            // scroll looks up layout x 34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // When several spans cover the offset, only the first one is clicked. DOWN does the
            // same lookup but clicks nothing.
            final ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                     links[0].onClick(widget);
                }
            }
        }

        return true;
    }
}
