/*
 * Predicts how many lines a TextView will need for some text at a given width, without laying out
 * the view. It builds a StaticLayout that copies the view's paint, spacing, padding and, where the
 * API level allows, its line-breaking settings. The builder API is used on API 23 and later, and
 * the older StaticLayout constructor below that.
 */
package com.calvotix.ting.android.host.util;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.widget.TextView;

public class XmTextUtil {

    public static int getTextLinesInAdvance(TextView textView, int maxWidth,
                                            CharSequence text) {
        int hintLines = 1;
        if(TextUtils.isEmpty(text)) {
            // Empty or null text counts as one line, the same height as a single line of text.
            return hintLines;
        }

        // Compound padding also includes the space taken by compound drawables, so the layout
        // width matches the area where text can actually be drawn.
        int contentWidth = maxWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout;
        int textLines = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, contentWidth, text);
        } else {
            staticLayout = getStaticLayout(textView, contentWidth, text);
        }

        textLines = staticLayout.getLineCount();
        return textLines;
    }


    private static StaticLayout getStaticLayout23(TextView textView, int contentWidth, CharSequence text) {
        // Break strategy and hyphenation change where lines wrap, so copying them keeps the
        // predicted count in line with the TextView; maxLines is left unlimited so the full count
        // is reported.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(),
                textView.getPaint(), contentWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(Integer.MAX_VALUE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Justification mode is only available on API 26 and later, so older builders leave it
            // unset.
            builder.setJustificationMode(textView.getJustificationMode());
        }

        return builder.build();
    }

    private static StaticLayout getStaticLayout(TextView textView, int contentWidth, CharSequence text) {
        // The constructor takes the multiplier before the extra spacing, which is the reverse of
        // the builder's setLineSpacing order.
        return new StaticLayout(text, 0, text.length(),
                textView.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
    }
}
