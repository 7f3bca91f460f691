/*
 * Static helpers for search screens: JSON array parsing through a caller-supplied parser, escaping
 * and highlighting of text whose hits are marked with em tags, date formatting, chat-domain URL
 * building, and titles prefixed with inline images. The image-title builder reserves two
 * characters per image ahead of the title. It then shifts the title's own spans by the same amount
 * so they still cover the same text.
 */
package com.calvotix.ting.android.host.util.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchUtils {
    public interface IParse<T> {
        T parse(String text);
    }

    /**
     * Returns null, not an empty list, when the input is empty, the parser is null, or the text is
     * not a JSON array. Elements the parser maps to null are dropped, so ["a","b"] with a parser
     * that rejects "b" yields [a].
     */
    public static <T> List<T> parseList(String json, IParse<T> parseMethod) {
        if (TextUtils.isEmpty(json) || parseMethod == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                T t = parseMethod.parse(array.optString(i));
                if (t != null) {
                    list.add(t);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTabName(String name, String defaultName) {
        return TextUtils.isEmpty(name) ? defaultName : name;
    }

    public static String highlight(String color) {
        if (TextUtils.isEmpty(color)) {
            return "";
        }
        // Escaping must come before the replacement; otherwise the font tags would be escaped too.
        // For example, "a<b><em>x</em>" becomes "a&lt;b&gt;<font color=\"#8D8AE1\">x</font>". The
        // lazy match turns each em pair into its own font tag.
        return getWithinStyleStr(color).replaceAll("<em>(.*?)</em>",  "<font color=\"#8D8AE1\">$1</font>");
    }


    /**
     * Escapes every < and > as entities, except the exact sequences <em> and </em>, which are
     * copied through; "x<em>y</em><b>" becomes "x<em>y</em>&lt;b&gt;".
     */
    public static String getWithinStyleStr(String oldStr) {
        if (TextUtils.isEmpty(oldStr)) {
            return oldStr;
        }
        /**进行转码使内部不包含标签 */
        int length = oldStr.length();
        StringBuilder newStr = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char charAt = oldStr.charAt(i);
            if (charAt == '<') {
                // The length check keeps substring in range near the end of the text. i advances
                // by 3 (or 4 below), and the loop's own increment then moves past the rest of the
                // tag.
                if ((length - 4 - i >= 0) && "<em>".equals(oldStr.substring(i, i + 4))) {
                    newStr.append("<em>");
                    i += 3;
                } else if ((length - 5 - i >= 0) && "</em>".equals(oldStr.substring(i, i + 5))) {
                    newStr.append("</em>");
                    i += 4;
                } else {
                    newStr.append("&lt;");
                }
            } else if (charAt == '>') {
                newStr.append("&gt;");
            } else {
                newStr.append(charAt);
            }
        }
        return newStr.toString();
    }

    /**
     * Non-positive times give an empty string; each call builds a new formatter using the default
     * time zone and locale.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }

        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String formatTimeMMdd(long time) {
        if (time <= 0) {
            return "";
        }

        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    public static String formatTimeHHmm(long time) {
        if (time <= 0) {
            return "";
        }

        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    public static String trimBlankLines(String originalText) {
        // Runs of two or more CR or LF characters collapse to one newline, so a single "\r\n" line
        // break also becomes "\n".
        return TextUtils.isEmpty(originalText) ? originalText : originalText.replaceAll("[\\n\\r]{2,}", "\n");
    }

    public static String getEditTextContent(EditText editText) {
        return (editText == null || editText.getText() == null) ? null : editText.getText().toString();
    }

    /** 查看简介详情 */
    public static String getChitSearchShowNotesUrl(long id) {
        return ChitchatUrls.getChitChatDomainUrl() + "/gatekeeper/xmmc/shownotes?id=" + id;
    }

    public static String getChitSearchSourceUrl(long metaId) {
        // A metaId of 0 leaves out the query parameter entirely.
        return (metaId == 0) ? ChitchatUrls.getChitChatDomainUrl() + "/gatekeeper/xmmc/searchSource" : ChitchatUrls.getChitChatDomainUrl() + "/gatekeeper/xmmc/searchSource?metaId=" + metaId;
    }

    public static String getChitSearchBillboardUrl(int metaId) {
        return ChitchatUrls.getChitChatDomainUrl() + "/gatekeeper/xmmc/billboard?metaId=" + metaId;
    }


    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context context, CharSequence title, int resId, final int maxHeight) {
        List<Integer> images = new ArrayList<>();
        images.add(resId);
        // Passing 1 as color equals ImageSpan.ALIGN_BASELINE, which the full overload treats as
        // "no tint".
        return getTitleWithPicAheadCenterAlignAndFitHeight(context, title, images, 1, maxHeight, 1);
    }


    /**
     * 在 title  前面放resId   居中显示
     * @param title 标题
     * @param images 放到标题前的图片list
     * @param numWithPic 图片个数
     * @param maxHeight 最大高度
     * @param color 颜色滤镜
     */
    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context context, CharSequence title, List<Integer> images, int numWithPic, final int maxHeight,
            int color) {
        // An empty title or a null context gives null; a null or empty image list returns the
        // title unchanged as a SpannableString.
        if (TextUtils.isEmpty(title) || context == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        if(ToolUtil.isEmptyCollects(images)){
            return new SpannableString(title);
        }
        // The prefix is one space, then two for each further image, then one before the title: 2 ×
        // imageSize characters in all. With two images, the images sit at indexes 0 and 2 and the
        // title starts at 4.
        int imageSize = Math.min(numWithPic, images.size());
        //每个图片加两个空格
        for (int i = 0; i < imageSize; i++) {

            if(i == 0){
                stringBuilder.append(" ");
            }else{
                stringBuilder.append("  ");
            }
        }
        stringBuilder.append(" ").append(title);

        SpannableString titlePic = new SpannableString(stringBuilder.toString());
        int count = 0;
        // Entries that give no drawable are skipped without advancing count, so later entries fill
        // their slot. If fewer than imageSize drawables load, the remaining prefix slots stay
        // plain spaces.
        for (int i = 0; i < images.size() && count < numWithPic; i++) {
            Drawable drawable = ContextCompat.getDrawable(context,  images.get(i) == null ? 0 : images.get(i));
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Images taller than maxHeight are scaled to it with integer math, keeping the
                // aspect ratio; 60×40 with maxHeight 20 becomes 30×20.
                if (height > maxHeight) {
                    width = width * maxHeight / height;
                    height = maxHeight;
                }
                drawable.setBounds(0, 0, width, height);
                if (color != ImageSpan.ALIGN_BASELINE) {
                    // mutate lets the tint apply to this drawable without changing the state it
                    // shares with other drawables from the same resource.
                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);

                titlePic.setSpan(imageSpan, count * 2, count * 2 + 1, ImageSpan.ALIGN_BASELINE);
                count++;
            }
        }


        if (title instanceof Spanned) {
            Spanned ss = (Spanned) title;
            Object[] spans = ss.getSpans(0, ss.length(), Object.class);
            for (Object span : spans) {
                // The offset of 2 × imageSize is the prefix length, so each original span lands on
                // the same title characters.
                titlePic.setSpan(span, ss.getSpanStart(span) + 2 * imageSize, ss.getSpanEnd(span) + 2 * imageSize, ss.getSpanFlags(span));
            }
        }
        return titlePic;
    }

}
