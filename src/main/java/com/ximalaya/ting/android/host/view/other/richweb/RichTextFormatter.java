package com.ximalaya.ting.android.host.view.other.richweb;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes rich text ready for the rich web views: plain text (no tags) is escaped and its line
 * breaks kept; pictures are fitted to the page width (max-width 100%, height auto, fixed width and
 * height attributes dropped) so they never scroll sideways.
 */
public final class RichTextFormatter {
    private static final Pattern TAG = Pattern.compile("<\\s*[a-zA-Z!/][^>]*>");
    private static final Pattern IMG = Pattern.compile("<img\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SIZE_ATTR = Pattern.compile("\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final String FIT_STYLE = "max-width:100%;height:auto;";

    private RichTextFormatter() {
    }

    public static String format(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (!TAG.matcher(content).find()) {
            return TextUtils.htmlEncode(content).replace("\r\n", "\n").replace("\n", "<br/>");
        }
        Matcher matcher = IMG.matcher(content);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String attrs = SIZE_ATTR.matcher(matcher.group(1)).replaceAll("");
            String img;
            Matcher style = Pattern.compile("style\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE).matcher(attrs);
            if (style.find()) {
                img = "<img" + attrs.substring(0, style.start()) + "style=" + style.group(1) + style.group(2)
                        + ";" + FIT_STYLE + style.group(1) + attrs.substring(style.end()) + ">";
            } else {
                img = "<img style=\"" + FIT_STYLE + "\"" + attrs + ">";
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(img));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
