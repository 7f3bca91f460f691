package com.ximalaya.ting.android.host.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.host.util.constant.UrlConstants;

/**
 * Turns the agreement names in privacy texts into links.
 */
public class PrivacyTextUtil {

    /**
     * Every 《用户服务协议》, 《隐私政策》 and 《儿童隐私政策》 in text (brackets included) becomes a link in
     * linkColor, without underline, that opens the page in a browser. The TextView needs
     * LinkMovementMethod for the links to react. Null text gives "".
     */
    public static CharSequence covertPrivacyRuleLink(String text, int linkColor) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        UrlConstants urls = UrlConstants.getInstanse();
        addLinks(span, text, "《用户服务协议》", urls.getRegisterRule(), linkColor);
        addLinks(span, text, "《儿童隐私政策》", urls.getChildPrivacyRule(), linkColor);
        // "《隐私政策》" cannot match inside "《儿童隐私政策》", because of the opening bracket.
        addLinks(span, text, "《隐私政策》", urls.getPrivacyRule(), linkColor);
        return span;
    }

    private static void addLinks(SpannableString span, String text, String phrase, final String url, final int color) {
        int start = text.indexOf(phrase);
        while (start >= 0) {
            int end = start + phrase.length();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widget.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(phrase, end);
        }
    }
}
