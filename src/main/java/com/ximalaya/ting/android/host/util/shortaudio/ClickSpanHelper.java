/*
 * Makes one substring of a TextView's text clickable, drawn with a fixed color and no underline,
 * and hands the clicked substring to a listener. setString locates the substring and attaches a
 * BlueClickableSpan wrapping an OnClickListener. It then sets LinkMovementMethod so that touches
 * reach the span.
 */
package com.ximalaya.ting.android.host.util.shortaudio;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * 需要点击span得文本
 */
public class ClickSpanHelper {

    /**
     * Receives exactly the matched substring, not the whole text.
     */
    public interface ITextClickListener {
        void onTextClicked(String text);
    }

    /**
     * @param text                需要span的文字
     * @param shouldClickedString 这是一段文本，不能被打断，举例【巨神兵【挖】数字】，需要点击 “【挖】数字”，传入“【挖】数字”
     * @param listener            点击"【挖】数字"得监听器
     */
    public static void setString(@Nullable TextView textView, String text, String shouldClickedString, @Nullable ITextClickListener listener) {
        // A null view or empty text leaves the view untouched. An empty target shows plain text,
        // with no span or movement method.
        if (textView == null || TextUtils.isEmpty(text)) return;

        if (TextUtils.isEmpty(shouldClickedString)) {
            textView.setText(text);
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // Only the first occurrence is used. Example: text "巨神兵【挖】数字" (length 8) and "【挖】数字" give
        // start 3 and end 8. The span covers [3, 8), and the listener receives
        // substring(3, 8).
        int shouldClickStart = text.indexOf(shouldClickedString);
        int shouldClickEnd = shouldClickedString.length() + shouldClickStart;

        try {
            final String finalText = text.substring(shouldClickStart, shouldClickEnd);
            // The listener is checked at click time, so a null listener is allowed and the click
            // then only logs.
            spannableStringBuilder.setSpan(new BlueClickableSpan(new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         Log.d("z_span", "onClick: " + finalText);
                                                                         if (listener != null) {
                                                                             listener.onTextClicked(finalText);
                                                                         }
                                                                     }
                                                                 }), shouldClickStart,
                    shouldClickEnd, 0);
        } catch (Throwable throwable) {
            // If the string is not found, start is -1 and substring throws. Debug builds rethrow.
            // Release builds fall through and show the text without a span.
            if (ConstantsOpenSdk.isDebug) {
                throw throwable;
            }
        }

        textView.setText(spannableStringBuilder);
        // ClickableSpan.onClick fires only when the TextView has a movement method that dispatches
        // link clicks, so this call is required. It is also set when span attachment failed in a
        // release build.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static class BlueClickableSpan extends ClickableSpan {
        /**
         * Parsed once per span instance from a fixed hex string.
         */
        private final int color = Color.parseColor("#2196F3");
        private final View.OnClickListener onClickListener;

        public BlueClickableSpan(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            // Delegates to the wrapped listener, passing along the clicked widget.
            onClickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link color and underline, and both are then overridden
            // with this span's color and no underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
