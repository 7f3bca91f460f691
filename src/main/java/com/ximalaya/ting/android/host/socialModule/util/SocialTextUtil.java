/*
 * Builds styled text by appending strings with spans, and routes taps on a TextView either to the
 * ClickableSpan under the finger or to one IOnTextClick callback. Each of the three setup methods
 * installs an anonymous OnTouchListener that maps the touch point to a character offset through
 * the TextView's Layout. On DOWN it highlights the link there, on a move of more than touchSlop or
 * on CANCEL it clears the highlight, and on UP it fires the link or the callback. The three setups
 * differ only in when a movement method is installed. Each listener keeps its own last-touch
 * fields, which carry state from one event of a gesture to the next.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.socialModule.CustomMovementMethod;
import com.ximalaya.ting.android.xmutil.Logger;

public class SocialTextUtil {


    /**
     * Records the builder's length before appending, so the span covers exactly the new text: with
     * a builder holding "ab" and appendText "cd", start is 2 and the span covers 2..4. When
     * appendText is null or empty it returns before setSpan, so the span is not attached at all.
     */
    public static void appendTextWithSpan(SpannableStringBuilder spannableBuilder, String appendText, Object span, int flag) {
        if (TextUtils.isEmpty(appendText)) {
            return;
        }
        int start = spannableBuilder.length();
        spannableBuilder.append(appendText);
        spannableBuilder.setSpan(span, start, spannableBuilder.length(), flag);
    }

    /**
     * Attaches every given span to the same freshly appended range. Empty or null text returns
     * early, so no span is attached. Because a span object can sit only once in a Spannable,
     * reusing an instance in a later call moves it rather than copying it.
     */
    public static void appendTextWithMultiSpan(SpannableStringBuilder spannableBuilder, String appendText, Object... span) {
        if (TextUtils.isEmpty(appendText)) {
            return;
        }
        int start = spannableBuilder.length();
        spannableBuilder.append(appendText);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards from growing these spans.
        for (Object object : span) {
            spannableBuilder.setSpan(object, start, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same as the String overload, but append also brings along any spans already inside
     * appendText; the extra spans are layered over its whole range.
     */
    public static void appendTextWithMultiSpan(SpannableStringBuilder spannableBuilder, SpannableString appendText, Object... span) {
        if (TextUtils.isEmpty(appendText)) {
            return;
        }
        int start = spannableBuilder.length();
        spannableBuilder.append(appendText);

        for (Object object : span) {
            spannableBuilder.setSpan(object, start, spannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Called by the touch listeners below for taps that do not resolve to a ClickableSpan, and for
     * taps to the right of a line's text.
     */
    public interface IOnTextClick {
        void onTextClick();
    }

    /**
     * Replaces the characters it covers with a blank gap of a fixed width. getSize reports mWidth
     * whatever the text or paint, and draw paints nothing.
     */
    public static class SpaceSpan extends ReplacementSpan {

        private int mWidth;

        public SpaceSpan(int width) {
            mWidth = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        }
    }

    /**
     * Installs LinkMovementMethod once, then the touch listener. When the listener returns true,
     * TextView.onTouchEvent and so the movement method never see the event. When it returns false,
     * the TextView's normal handling, including the movement method, still runs.
     */
    public static void setOnTextClick(TextView textView, IOnTextClick onTextClick) {
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setOnTouchListener(new View.OnTouchListener() {

            // A move counts as a drag when the step between two consecutive MOVE events exceeds
            // this one pixel on either axis; the step is not measured from the DOWN point.
            private int touchSlop = 1;
            private float mDownX;
            private float mDownY;
            private float mLastX;
            private float mLastY;
            private float distanceX;
            private float distanceY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener only works on a TextView; any other view is passed on untouched.
                if (!(v instanceof TextView)) {
                    return false;
                }

                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable stext;

                // Non-Spannable text is wrapped in a new Spannable, so highlight and selection
                // changes then go to that copy rather than to the text the view shows.
                if (text instanceof Spannable) {
                    stext = (Spannable) text;
                } else {
                    stext = Spannable.Factory.getInstance().newSpannable(text);
                }

                int action = event.getAction();

                // Other actions, such as extra pointers going down or up, skip all handling and
                // return false.
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_MOVE ||
                        action == MotionEvent.ACTION_CANCEL) {

                    // DOWN resets the last position, so the first MOVE delta is measured from the
                    // press point. Each MOVE then advances it, making distanceX/Y per-event steps.
                    if (action == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        mLastX = mDownX;
                        mLastY = mDownY;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        distanceX = event.getX() - mLastX;
                        distanceY = event.getY() - mLastY;
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }

                    // Converts view coordinates into layout coordinates: total padding (padding
                    // plus compound drawables) is removed and scroll added. For example, a touch
                    // at x=50 with total left padding 10 and scrollX 0 gives x=40.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // getOffsetForHorizontal returns the nearest character offset on that line, so
                    // a touch in the empty space right of a short line snaps to the line's end and
                    // may still hit a link there.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // 获取当前文字的总长度
                    float lineWidth = layout.getLineWidth(line);

                    //如果文字长度小于textView宽度，点击不会发生事件
                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    // Any ClickableSpan at the offset makes this listener consume the event, in
                    // both branches below.
                    if (link.length != 0) {
                        // lineWidth is the width of the line's text. A touch beyond it lies in
                        // blank space even though the offset snapped into a link, so it is treated
                        // as a plain tap. For example, with a 120-pixel line and a tap at x=200,
                        // the callback runs on UP and the link does not.
                        if (x > lineWidth) {
                            if (action == MotionEvent.ACTION_UP) {
                                if (onTextClick != null) {
                                    onTextClick.onTextClick();
                                }
                            }
                        } else {
                            if (action == MotionEvent.ACTION_UP) {

                                // The link is clicked first. Its range then gets a transparent
                                // background span and the selection is removed, so the pressed
                                // look set on DOWN goes away.
                                link[0].onClick(widget);
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.removeSelection(stext);
                            } else if (action == MotionEvent.ACTION_DOWN) {
                                // The pressed look: a background colour from host_color_aee2f7
                                // plus a selection over the whole span range, kept until UP, a
                                // large enough move, or CANCEL.
                                stext.setSpan(new BackgroundColorSpan(widget.getContext().getResources().getColor(R.color.host_color_aee2f7)), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.setSelection(stext, stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]));
                            } else if (action == MotionEvent.ACTION_MOVE) {
                                Logger.e("moveDistance", "x = " + Math.abs(distanceX) + " y = " + Math.abs(distanceY) + " touchSlop = " + touchSlop);
                                // A step from (100,50) to (103,50) gives distanceX 3, above the
                                // slop of 1, so the highlight is cleared. UP does not check this,
                                // so lifting while still over the link still clicks it.
                                if (Math.abs(distanceX) > touchSlop || Math.abs(distanceY) > touchSlop) {
                                    stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                            stext.getSpanEnd(link[0]),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Selection.removeSelection(stext);
                                }
                            }
                        }

                        // CANCEL clears the highlight on every ClickableSpan found from the start
                        // of the text, not just the one under the finger.
                        if (action == MotionEvent.ACTION_CANCEL) {
                            for (ClickableSpan clickableSpan : stext.getSpans(0, stext.length() - 1, ClickableSpan.class)) {
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(clickableSpan),
                                        stext.getSpanEnd(clickableSpan),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            Selection.removeSelection(stext);
                        }
                        // Consuming the whole gesture over a link keeps the TextView's own click
                        // and movement handling from acting on it as well.
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (onTextClick != null) {
                            onTextClick.onTextClick();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * No movement method is set up front. CustomMovementMethod is installed only on DOWN over a
     * link, and cleared to null on UP and on CANCEL, so between gestures the TextView carries
     * none. The lambda uses the captured textView for these calls and widget for the rest; both
     * are the same view while the listener stays on textView.
     */
    public static void setNoScrollOnTextClick(TextView textView, IOnTextClick onTextClick) {
        textView.setOnTouchListener(new View.OnTouchListener() {

            // Per-listener gesture state, with the same meaning as in setOnTextClick.
            private int touchSlop = 1;
            private float mDownX;
            private float mDownY;
            private float mLastX;
            private float mLastY;
            private float distanceX;
            private float distanceY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!(v instanceof TextView)) {
                    return false;
                }

                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable stext;

                // As in setOnTextClick, a non-Spannable text gets a separate Spannable copy.
                if (text instanceof Spannable) {
                    stext = (Spannable) text;
                } else {
                    stext = Spannable.Factory.getInstance().newSpannable(text);
                }

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_MOVE ||
                        action == MotionEvent.ACTION_CANCEL) {

                    if (action == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        mLastX = mDownX;
                        mLastY = mDownY;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        distanceX = event.getX() - mLastX;
                        distanceY = event.getY() - mLastY;
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }

                    // Same view-to-layout coordinate mapping as in setOnTextClick: padding
                    // removed, scroll added.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // 获取当前文字的总长度
                    float lineWidth = layout.getLineWidth(line);

                    //如果文字长度小于textView宽度，点击不会发生事件
                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        // Same blank-space test: a tap right of the line's text goes to the
                        // callback instead of the link.
                        if (x > lineWidth) {
                            if (action == MotionEvent.ACTION_UP) {
                                // The movement method is cleared here too, so a tap past the line
                                // end still ends with none installed.
                                textView.setMovementMethod(null);
                                if (onTextClick != null) {
                                    onTextClick.onTextClick();
                                }
                            }
                        } else {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.removeSelection(stext);
                                // Reset after the click and highlight cleanup, so the next gesture
                                // starts with no movement method.
                                textView.setMovementMethod(null);
                            } else if (action == MotionEvent.ACTION_DOWN) {
                                // Installed before the highlight, and only when the press lands on
                                // a link inside the line's text.
                                textView.setMovementMethod(new CustomMovementMethod());
                                stext.setSpan(new BackgroundColorSpan(widget.getContext().getResources().getColor(R.color.host_color_aee2f7)), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.setSelection(stext, stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]));
                            } else if (action == MotionEvent.ACTION_MOVE) {
                                Logger.e("moveDistance", "x = " + Math.abs(distanceX) + " y = " + Math.abs(distanceY) + " touchSlop = " + touchSlop);
                                // Per-step drag test: a step larger than one pixel on either axis
                                // clears the pressed look.
                                if (Math.abs(distanceX) > touchSlop || Math.abs(distanceY) > touchSlop) {
                                    stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                            stext.getSpanEnd(link[0]),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Selection.removeSelection(stext);
                                }
                            }
                        }

                        // CANCEL clears the highlight on all links and drops the movement method
                        // installed on DOWN.
                        if (action == MotionEvent.ACTION_CANCEL) {
                            for (ClickableSpan clickableSpan : stext.getSpans(0, stext.length() - 1, ClickableSpan.class)) {
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(clickableSpan),
                                        stext.getSpanEnd(clickableSpan),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            Selection.removeSelection(stext);
                            textView.setMovementMethod(null);
                        }
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        textView.setMovementMethod(null);
                        if (onTextClick != null) {
                            onTextClick.onTextClick();
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        textView.setMovementMethod(null);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Behaves like setOnTextClick, except that CustomMovementMethod is installed once up front
     * instead of LinkMovementMethod.
     */
    public static void setOnTextClickWithOutScroll(TextView textView, IOnTextClick onTextClick) {
        textView.setMovementMethod(new CustomMovementMethod());
        textView.setOnTouchListener(new View.OnTouchListener() {

            // Per-listener gesture state, with the same meaning as in setOnTextClick.
            private int touchSlop = 1;
            private float mDownX;
            private float mDownY;
            private float mLastX;
            private float mLastY;
            private float distanceX;
            private float distanceY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!(v instanceof TextView)) {
                    return false;
                }

                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                Spannable stext;

                // As above, a non-Spannable text gets a separate Spannable copy.
                if (text instanceof Spannable) {
                    stext = (Spannable) text;
                } else {
                    stext = Spannable.Factory.getInstance().newSpannable(text);
                }

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_MOVE ||
                        action == MotionEvent.ACTION_CANCEL) {

                    if (action == MotionEvent.ACTION_DOWN) {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        mLastX = mDownX;
                        mLastY = mDownY;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        distanceX = event.getX() - mLastX;
                        distanceY = event.getY() - mLastY;
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }

                    // Touch point mapped into layout coordinates by removing total padding and
                    // adding scroll, as in the other listeners.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // 获取当前文字的总长度
                    float lineWidth = layout.getLineWidth(line);

                    //如果文字长度小于textView宽度，点击不会发生事件
                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {

                        // Blank space right of the line's text counts as a plain tap; the callback
                        // runs only on UP.
                        if (x > lineWidth) {
                            if (action == MotionEvent.ACTION_UP) {
                                if (onTextClick != null) {
                                    onTextClick.onTextClick();
                                }
                            }
                        } else {
                            if (action == MotionEvent.ACTION_UP) {

                                // Click first, then a transparent background span and selection
                                // removal undo the pressed look from DOWN.
                                link[0].onClick(widget);
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.removeSelection(stext);
                            } else if (action == MotionEvent.ACTION_DOWN) {
                                stext.setSpan(new BackgroundColorSpan(widget.getContext().getResources().getColor(R.color.host_color_aee2f7)), stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Selection.setSelection(stext, stext.getSpanStart(link[0]),
                                        stext.getSpanEnd(link[0]));
                            } else if (action == MotionEvent.ACTION_MOVE) {
                                Logger.e("moveDistance", "x = " + Math.abs(distanceX) + " y = " + Math.abs(distanceY) + " touchSlop = " + touchSlop);
                                // Each MOVE step above one pixel clears the pressed look, but the
                                // link stays clickable on UP.
                                if (Math.abs(distanceX) > touchSlop || Math.abs(distanceY) > touchSlop) {
                                    stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(link[0]),
                                            stext.getSpanEnd(link[0]),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    Selection.removeSelection(stext);
                                }
                            }
                        }

                        // CANCEL resets the highlight of every ClickableSpan in the text.
                        if (action == MotionEvent.ACTION_CANCEL) {
                            for (ClickableSpan clickableSpan : stext.getSpans(0, stext.length() - 1, ClickableSpan.class)) {
                                stext.setSpan(new BackgroundColorSpan(0x00000000), stext.getSpanStart(clickableSpan),
                                        stext.getSpanEnd(clickableSpan),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            Selection.removeSelection(stext);
                        }
                        // Returning true keeps CustomMovementMethod from also receiving link
                        // gestures.
                        return true;
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (onTextClick != null) {
                            onTextClick.onTextClick();
                        }
                    }
                }
                return false;
            }
        });
    }
}
