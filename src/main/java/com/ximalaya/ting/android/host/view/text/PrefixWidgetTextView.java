/*
 * Shifts its text right by putting spaces in front of what the TextView shows, while keeping the
 * caller's text separately so getText returns it without the spaces. setPrefixWidth builds the run
 * of spaces and reapplies the stored text. getTextLineHeight gives the font's ascent-to-descent
 * height, which the surrounding layout uses to line up its widget with the first line.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 实现Prefix功能：在文本前面插入空格，为前置的View留出位置。
 */
public class PrefixWidgetTextView extends AppCompatTextView {
    private CharSequence rawText;

    @Nullable
    private String prefixText;

    private float cachedLineHeight;

    /**
     * Adds spaces until the measured width reaches prefixWidth, so there is always at least one
     * space. With 10 px spaces, 25 px gives three spaces (30 px).
     */
    private void buildPrefix(int prefixWidth) {
        StringBuilder builder = new StringBuilder();
        do {
            builder.append(' ');
        } while (getPaint().measureText(builder.toString()) < prefixWidth);
        prefixText = builder.toString();
    }

    @Override
    public CharSequence getText() {
        // Returns the caller's text, leaving out the prefix spaces.
        return rawText;
    }

    float getTextLineHeight() {
        // Measured once and then reused until the text size changes.
        if (cachedLineHeight <= 0) {
            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
            getPaint().getFontMetrics(fontMetrics);
            cachedLineHeight = fontMetrics.descent - fontMetrics.ascent;
        }
        return cachedLineHeight;
    }

    /**
     * Reapplies the stored text so the new prefix shows immediately.
     */
    void setPrefixWidth(int prefixWidth) {
        buildPrefix(prefixWidth);
        setText(rawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // null is stored and shown as empty text, after the prefix.
        if (text == null) {
            text = "";
        }
        rawText = text;
        // TextUtils.concat keeps spans in the text.
        CharSequence prefix = prefixText == null ? "" : prefixText;
        super.setText(TextUtils.concat(prefix, text), type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Zero marks the cache empty, so the next getTextLineHeight call measures again.
        cachedLineHeight = 0f;
    }

    public PrefixWidgetTextView(@NonNull Context context) {
        super(context);
    }

    public PrefixWidgetTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixWidgetTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
