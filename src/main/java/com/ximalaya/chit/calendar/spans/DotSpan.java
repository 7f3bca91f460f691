package com.ximalaya.chit.calendar.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import androidx.annotation.ColorInt;

/**
 * Span to display a small dot
 * 日历控件上将 日期的美化实现  在这里实现 有签到的画圆点
 */
public class DotSpan implements LineBackgroundSpan {

    public static final float DEFAULT_RADIUS = 3F;
    private final float radius;
    private final int color;

    /**
     * Create a dot span with default radius and no color
     */
    public DotSpan() {
        radius = DEFAULT_RADIUS;
        // Zero means no color of its own. The dot then uses the paint's current color, so
        // transparent black cannot be chosen.
        color = 0;
    }

    /**
     * Create a span for a dot of color with the default radius
     *
     * @param color color of dot
     */
    public DotSpan(@ColorInt int color) {
        radius = DEFAULT_RADIUS;
        this.color = color;
    }

    /**
     * Create a span for a dot of given radius and no color
     *
     * @param radius radius for the dot
     */
    public DotSpan(float radius) {
        this.radius = radius;
        color = 0;
    }

    /**
     * Create a span for a dot of the given radius and color
     *
     * @param radius radius for the dot
     * @param color  color of the dot
     */
    public DotSpan(float radius, @ColorInt int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas c, Paint p,
            int left, int right,
            int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lnum
    ) {
        int oldColor = p.getColor();

        if (color != 0) {
            p.setColor(color);
        }

        // Centered horizontally with integer division, and placed one radius below the line bottom
        // so its top touches that edge.
        c.drawCircle((left + right) / 2, bottom + radius, radius, p);

        // Restores the shared paint so the text drawn after this span keeps its own color.
        p.setColor(oldColor);
    }

}
