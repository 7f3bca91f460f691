/*
 * Builds styled, clickable link text for comments and feed posts and supplies the TextPaint
 * objects used to lay that text out. getLinkList and getNormalLinkInfoList find links with
 * COMMENT_LINK_REGEX. The link-converting methods then find COMMENT_LINK_REGEX2 placeholders in
 * the displayed Spannable and pair the i-th placeholder with the i-th HighlightSpanInfo, so both
 * must come in the same order. Each pair gets a tinted icon span over the placeholder's "#%"
 * characters and a ClickableSpan over the whole placeholder. That span reports the stored link to
 * a callback or, for feeds, opens it directly. The getPaint overloads map a display type constant
 * to one of the paint factories, and each factory builds a fresh TextPaint from the context that
 * getContext returns.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;

import com.calvotix.ting.android.host.manager.McH5Manager;
import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan;
import com.ximalaya.ting.android.main.view.text.ISpannableStringClickListener;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaticLayoutUtil {

    public static final String COMMENT_LINK_REGEX = "((https?://|www.)|(iting://open))[-A-Za-z0-9+&@#/%?=~_|!:.;]+[-A-Za-z0-9+&@#/%=~_.|]";

    /**
     * Placeholder that stands for a link in displayed text: a leading space, the two characters
     * "#%" that the link methods cover with the icon, then a label. It is used both as a regex and
     * as HighlightSpanInfo.text, and it holds no regex metacharacters, so it matches literally.
     */
    public static final String COMMENT_LINK_REGEX2 = " #%查看链接";

    /**
     * Opaque ARGB color used both to tint the link icon and to color link text in the link
     * methods.
     */
    public static final int DEFAULT_LINK_COLOR = 0xFF5E87B5;

    /**
     * Returns every link substring in order of appearance. Returns null for null or empty input
     * and an empty list when nothing matches.
     */
    public static List<String> getLinkList(String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(COMMENT_LINK_REGEX);
        Matcher matcher = pattern.matcher(contentText);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * Turns each link match into a HighlightSpanInfo of type 0 whose start and end are offsets
     * into contentText itself. Like getLinkList, it returns null for empty input and an empty list
     * when there are no links. The placeholder-searching link methods read only the link field,
     * not these offsets.
     */
    public static List<HighlightSpanInfo> getNormalLinkInfoList(String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            return null;
        }
        List<HighlightSpanInfo> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(COMMENT_LINK_REGEX);
        Matcher matcher = pattern.matcher(contentText);
        while (matcher.find()) {
            HighlightSpanInfo spanInfo = new HighlightSpanInfo();
            spanInfo.textStartIndex = matcher.start();
            spanInfo.textEndIndex = matcher.end();
            spanInfo.type = 0;
            spanInfo.link = matcher.group();
            // text holds the placeholder rather than the matched link, so the URL survives only in
            // link.
            spanInfo.text = COMMENT_LINK_REGEX2;
            result.add(spanInfo);
        }
        return result;
    }

    /**
     * Same as the five-argument overload with no CommentModel, so the callback receives null as
     * its model.
     */
    public static void convertCommentLinkClickAction(Spannable spannable, List<HighlightSpanInfo> spanInfoList, final Drawable linkIcon, final IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        convertCommentLinkClickAction(null, spannable, spanInfoList, linkIcon, staticLayoutActionCallBack);
    }

    /**
     * Decorates every COMMENT_LINK_REGEX2 placeholder in spannable in place, and does nothing when
     * the text or spanInfoList is empty. The i-th placeholder is bound to the link of
     * spanInfoList.get(i). If the text has fewer placeholders than the list has entries,
     * linkIndex.get(i) throws, the catch logs it and that entry is skipped. Placeholders beyond
     * the end of the list stay undecorated.
     */
    public static void convertCommentLinkClickAction(final CommentModel commentModel, Spannable spannable, List<HighlightSpanInfo> spanInfoList, final Drawable linkIcon, final IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            List<Pair<Integer, Integer>> linkIndex = new ArrayList<>();
            // Placeholder positions are collected first, in text order, so they can be indexed
            // alongside spanInfoList.
            Pattern linkIconPattern = Pattern.compile(COMMENT_LINK_REGEX2);
            Matcher linkIconMatcher = linkIconPattern.matcher(content);
            while (linkIconMatcher.find()) {
                int linkIconStart = linkIconMatcher.start();
                int linkIconEnd = linkIconMatcher.end();
                linkIndex.add(new Pair<>(linkIconStart, linkIconEnd));
            }

            for (int i = 0; i < spanInfoList.size(); i++) {
                try {
                    HighlightSpanInfo spanInfo = spanInfoList.get(i);
                    String link = spanInfo.link;
                    Pair<Integer, Integer> linkIconPair = linkIndex.get(i);
                    // A null icon skips every entry, so no link becomes clickable without an icon.
                    if (linkIcon == null || linkIconPair == null || linkIconPair.first == null || linkIconPair.second == null) {
                        continue;
                    }
                    // The same Drawable instance is tinted on each pass and shared by every icon
                    // span. All icons therefore draw in DEFAULT_LINK_COLOR at whatever bounds the
                    // caller gave the drawable.
                    DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(DEFAULT_LINK_COLOR));
                    CenterAlignImageSpan linkIconSpan = new CenterAlignImageSpan(linkIcon);
                    // Covers the two characters after the leading space. For a placeholder at
                    // offset 10, the icon replaces characters 11 and 12 ("#%"), leaving the space
                    // at 10 and the label from 13 onward as text.
                    spannable.setSpan(linkIconSpan, linkIconPair.first + 1, linkIconPair.first + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Captures link and commentModel per iteration, so each span reports its own
                    // link. Type 0 marks a plain link; the highlight methods pass 1.
                    ClickableSpan textLinkSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (staticLayoutActionCallBack != null) {
                                // With a null callback the span still draws in link style, but a
                                // tap does nothing.
                                staticLayoutActionCallBack.onClickLinkView(link, 0, commentModel);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // There is no super call, so the default ClickableSpan styling is not
                            // applied; the text only gets DEFAULT_LINK_COLOR and no underline.
                            ds.setColor(DEFAULT_LINK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    };
                    // The clickable span covers the whole placeholder, space and label included,
                    // so a tap on either the icon or the label triggers the link.
                    spannable.setSpan(textLinkSpan, linkIconPair.first, linkIconPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    // An error for one entry, such as a missing placeholder or an out-of-range
                    // offset, is only logged, so the remaining entries are still processed.
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * Uses the same placeholder pairing as convertCommentLinkClickAction, but a tap opens the link
     * through McH5Manager.openSchemeOrH5 instead of a callback. feedModel and the callback
     * parameter are not read.
     */
    public static void convertFeedContentLinkClickAction(DiscoverFeedModel feedModel, Spannable spannable, List<HighlightSpanInfo> spanInfoList, final Drawable linkIcon, final IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            List<Pair<Integer, Integer>> linkIndex = new ArrayList<>();
            Pattern linkIconPattern = Pattern.compile(COMMENT_LINK_REGEX2);
            Matcher linkIconMatcher = linkIconPattern.matcher(content);
            while (linkIconMatcher.find()) {
                int linkIconStart = linkIconMatcher.start();
                int linkIconEnd = linkIconMatcher.end();
                linkIndex.add(new Pair<>(linkIconStart, linkIconEnd));
            }

            for (int i = 0; i < spanInfoList.size(); i++) {
                try {
                    HighlightSpanInfo spanInfo = spanInfoList.get(i);
                    String link = spanInfo.link;
                    Pair<Integer, Integer> linkIconPair = linkIndex.get(i);
                    if (linkIcon == null || linkIconPair == null || linkIconPair.first == null || linkIconPair.second == null) {
                        continue;
                    }
                    DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(DEFAULT_LINK_COLOR));
                    CenterAlignImageSpan linkIconSpan = new CenterAlignImageSpan(linkIcon);
                    spannable.setSpan(linkIconSpan, linkIconPair.first + 1, linkIconPair.first + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan textLinkSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            McH5Manager.openSchemeOrH5(link);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(DEFAULT_LINK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(textLinkSpan, linkIconPair.first, linkIconPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * SpannableString variant that reports only the link string to an
     * ISpannableStringClickListener. Placeholder lookup, icon placement and error handling match
     * the IStaticLayoutActionCallBack version.
     */
    public static void convertCommentLinkClickAction(SpannableString spannable, List<HighlightSpanInfo> spanInfoList, final Drawable linkIcon, final ISpannableStringClickListener staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            List<Pair<Integer, Integer>> linkIndex = new ArrayList<>();
            Pattern linkIconPattern = Pattern.compile(COMMENT_LINK_REGEX2);
            Matcher linkIconMatcher = linkIconPattern.matcher(content);
            while (linkIconMatcher.find()) {
                int linkIconStart = linkIconMatcher.start();
                int linkIconEnd = linkIconMatcher.end();
                linkIndex.add(new Pair<>(linkIconStart, linkIconEnd));
            }

            for (int i = 0; i < spanInfoList.size(); i++) {
                try {
                    HighlightSpanInfo spanInfo = spanInfoList.get(i);
                    String link = spanInfo.link;
                    Pair<Integer, Integer> linkIconPair = linkIndex.get(i);
                    if (linkIcon == null || linkIconPair == null || linkIconPair.first == null || linkIconPair.second == null) {
                        continue;
                    }
                    DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(DEFAULT_LINK_COLOR));
                    CenterAlignImageSpan linkIconSpan = new CenterAlignImageSpan(linkIcon);
                    spannable.setSpan(linkIconSpan, linkIconPair.first + 1, linkIconPair.first + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan textLinkSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (staticLayoutActionCallBack != null) {
                                staticLayoutActionCallBack.onClickLinkView(link);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(DEFAULT_LINK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(textLinkSpan, linkIconPair.first, linkIconPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * Variant for text whose placeholder offsets the caller already knows: it skips the text
     * search and pairs linkIndex.get(i) with spanInfoList.get(i). linkIndex must be non-null
     * because its size is read outside the try block.
     */
    public static void convertCommentLinkClickActionForLimit(SpannableString spannable, List<HighlightSpanInfo> spanInfoList, List<Pair<Integer, Integer>> linkIndex, final Drawable linkIcon, final IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            // The loop runs over linkIndex, so extra span infos are ignored. If a span info is
            // missing for some i, get throws inside the try and the error is logged.
            for (int i = 0; i < linkIndex.size(); i++) {
                try {
                    HighlightSpanInfo spanInfo = spanInfoList.get(i);
                    String link = spanInfo.link;
                    Pair<Integer, Integer> linkIconPair = linkIndex.get(i);
                    if (linkIcon == null || linkIconPair == null || linkIconPair.first == null || linkIconPair.second == null) {
                        continue;
                    }
                    // Unlike the search-based variants, this sizes the icon to 12dp square and
                    // overwrites any bounds the caller set. Every icon span shares the drawable,
                    // so all of them get these bounds.
                    linkIcon.setBounds(0, 0, BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12),
                            BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12));
                    DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(DEFAULT_LINK_COLOR));
                    CenterAlignImageSpan linkIconSpan = new CenterAlignImageSpan(linkIcon);
                    spannable.setSpan(linkIconSpan, linkIconPair.first + 1, linkIconPair.first + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan textLinkSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (staticLayoutActionCallBack != null) {
                                // No CommentModel is available here, so the callback always gets
                                // null.
                                staticLayoutActionCallBack.onClickLinkView(link, 0, null);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(DEFAULT_LINK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(textLinkSpan, linkIconPair.first, linkIconPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * ISpannableStringClickListener counterpart of the previous method, with the same 12dp icon
     * sizing and the same loop driven by linkIndex.
     */
    public static void convertCommentLinkClickActionForLimit(SpannableString spannable, List<HighlightSpanInfo> spanInfoList, List<Pair<Integer, Integer>> linkIndex, final Drawable linkIcon, final ISpannableStringClickListener staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            for (int i = 0; i < linkIndex.size(); i++) {
                try {
                    HighlightSpanInfo spanInfo = spanInfoList.get(i);
                    String link = spanInfo.link;
                    Pair<Integer, Integer> linkIconPair = linkIndex.get(i);
                    if (linkIcon == null || linkIconPair == null || linkIconPair.first == null || linkIconPair.second == null) {
                        continue;
                    }
                    linkIcon.setBounds(0, 0, BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12),
                            BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 12));
                    DrawableCompat.setTintList(linkIcon, ColorStateList.valueOf(DEFAULT_LINK_COLOR));
                    CenterAlignImageSpan linkIconSpan = new CenterAlignImageSpan(linkIcon);
                    spannable.setSpan(linkIconSpan, linkIconPair.first + 1, linkIconPair.first + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan textLinkSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (staticLayoutActionCallBack != null) {
                                staticLayoutActionCallBack.onClickLinkView(link);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(DEFAULT_LINK_COLOR);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannable.setSpan(textLinkSpan, linkIconPair.first, linkIconPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * Marks each highlighted range from textStartIndex to textEndIndex: drawable replaces the
     * first character and the whole range becomes clickable. Unlike the link methods, offsets come
     * straight from each HighlightSpanInfo, and the drawable is used as given, with no tint or
     * bounds change.
     */
    public static void convertCommentHighlightSpanInfos(Spannable spannable, List<HighlightSpanInfo> spanInfoList, Drawable drawable, final int linkColor, final IStaticLayoutActionCallBack staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            for (final HighlightSpanInfo spanInfo : spanInfoList) {
                CenterAlignImageSpan drawableSpan = new CenterAlignImageSpan(drawable, BaseUtil.dp2px(ToolUtil.getCtx(), 2));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (staticLayoutActionCallBack != null) {
                            // Type 1 tells the callback the tap came from a highlight rather than
                            // a plain link; no CommentModel is passed.
                            staticLayoutActionCallBack.onClickLinkView(spanInfo.link, 1, null);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super applies the default link styling first, and the color and
                        // underline set after it override that styling.
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }
                };
                try {
                    // Offsets outside the text, or an end before the start, make setSpan throw.
                    // The catch logs it and moves on, and the icon span may be left set alone if
                    // only the second call fails.
                    spannable.setSpan(drawableSpan, spanInfo.textStartIndex, spanInfo.textStartIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(clickableSpan, spanInfo.textStartIndex, spanInfo.textEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * SpannableString counterpart for ISpannableStringClickListener. It builds the icon span
     * without the extra 2dp argument and inside the try, so a failure while constructing it is
     * also caught and logged.
     */
    public static void convertCommentHighlightSpanInfos(SpannableString spannable, List<HighlightSpanInfo> spanInfoList, Drawable drawable, final int linkColor, final ISpannableStringClickListener staticLayoutActionCallBack) {
        String content = spannable.toString();
        if (!TextUtils.isEmpty(content) && !ToolUtil.isEmptyCollects(spanInfoList)) {
            for (final HighlightSpanInfo spanInfo : spanInfoList) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (staticLayoutActionCallBack != null) {
                            staticLayoutActionCallBack.onClickLinkView(spanInfo.link);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }
                };

                try {
                    CenterAlignImageSpan drawableSpan = new CenterAlignImageSpan(drawable);
                    spannable.setSpan(drawableSpan, spanInfo.textStartIndex, spanInfo.textStartIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(clickableSpan, spanInfo.textStartIndex, spanInfo.textEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Logger.e("StaticLayoutUtil", e.toString());
                }
            }
        }
    }

    /**
     * Picks a paint for a comment by display type. comment is read only for DISPLAY_TYPE_NORMAL,
     * where dubbing comments get the white 14sp paint, so other types accept a null comment. Any
     * unrecognized type falls back to the dark or light default chosen by
     * BaseFragmentActivity.sIsDarkMode. Each call returns a newly built TextPaint.
     */
    public static TextPaint getPaint(final CommentModel comment, int displayType) {
        TextPaint paint;
        if (displayType == DISPLAY_TYPE_NORMAL) {
            if (comment.isFromDubbing) {
                paint = StaticLayoutUtil.getWhite14Paint();
            } else {
                paint = BaseFragmentActivity.sIsDarkMode ? StaticLayoutUtil.getDarkDefaultTextPaint() : StaticLayoutUtil.getLightDefaultTextPaint();
            }
        } else if (displayType == DISPLAY_TYPE_WHITE_12) {
            paint = StaticLayoutUtil.getWhite12Paint();
        } else if (displayType == DISPLAY_TYPE_WHITE_14) {
            paint = StaticLayoutUtil.getWhite14Paint();
        } else if (displayType == DISPLAY_TYPE_GRAY_12) {
            paint = StaticLayoutUtil.getGrayTextPaint();
        } else if (displayType == DISPLAY_TYPE_GRAY_DARK) {
            paint = StaticLayoutUtil.getGrayTextPaintDark();
        } else if (displayType == DISPLAY_TYPE_WHITE_15) {
            paint = StaticLayoutUtil.getWhite15Paint();
        } else if (displayType == DISPLAY_TYPE_GRAY_DC_15) {
            paint = StaticLayoutUtil.getGrayDc15Paint();
        } else if (displayType == DISPLAY_TYPE_WHITE_ALPHA_90_15) {
            paint = StaticLayoutUtil.getWhiteAlpha90Paint();
        } else if (displayType == DISPLAY_TYPE_BLACK_33_15) {
            paint = StaticLayoutUtil.getBlack33Paint();
        } else if (displayType == DISPLAY_TYPE_131313_14) {
            paint = StaticLayoutUtil.get131313Paint();
        } else {
            paint = BaseFragmentActivity.sIsDarkMode ? StaticLayoutUtil.getDarkDefaultTextPaint() : StaticLayoutUtil.getLightDefaultTextPaint();
        }

        return paint;
    }

    /**
     * Shorter mapping that needs no comment: only types 1 to 4 select a specific paint. Every
     * other value, including 0 and 5 to 9, keeps the dark or light default, which is built before
     * the checks and discarded when a type matches.
     */
    public static TextPaint getPaint(int displayType) {
        TextPaint paint = BaseFragmentActivity.sIsDarkMode ? StaticLayoutUtil.getDarkDefaultTextPaint() : StaticLayoutUtil.getLightDefaultTextPaint();
        if (displayType == DISPLAY_TYPE_WHITE_12) {
            paint = StaticLayoutUtil.getWhite12Paint();
        } else if (displayType == DISPLAY_TYPE_WHITE_14) {
            paint = StaticLayoutUtil.getWhite14Paint();
        } else if (displayType == DISPLAY_TYPE_GRAY_12) {
            paint = StaticLayoutUtil.getGrayTextPaint();
        } else if (displayType == DISPLAY_TYPE_GRAY_DARK) {
            paint = StaticLayoutUtil.getGrayTextPaintDark();
        }
        return paint;
    }

    /**
     * Display type codes for getPaint. They are compile-time constants, so the references above
     * their declaration compile.
     */
    public static final int DISPLAY_TYPE_NORMAL = 0;
    public static final int DISPLAY_TYPE_WHITE_12 = 1;

    public static final int DISPLAY_TYPE_WHITE_14 = 2;

    public static final int DISPLAY_TYPE_GRAY_12 = 3;
    public static final int DISPLAY_TYPE_GRAY_DARK = 4;

    public static final int DISPLAY_TYPE_WHITE_15 = 5;

    public static final int DISPLAY_TYPE_GRAY_DC_15 = 6;

    public static final int DISPLAY_TYPE_WHITE_ALPHA_90_15 = 7;

    public static final int DISPLAY_TYPE_BLACK_33_15 = 8;
    public static final int DISPLAY_TYPE_131313_14 = 9;

    /**
     * Each factory below builds a new anti-aliased TextPaint, sets its density from the display
     * metrics and its text size through BaseUtil.sp2px. When no Context is available, that setup
     * is skipped and the paint keeps its default color and size.
     */
    public static TextPaint getWhite14Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, R.color.host_color_e6ffffff));
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;

    }

    public static TextPaint getWhite12Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.main_white));
            paint.setTextSize(BaseUtil.sp2px(context, 12));
        }
        return paint;

    }

    public static TextPaint getWhite15Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.main_white));
            paint.setTextSize(BaseUtil.sp2px(context, 15));
        }
        return paint;
    }

    public static TextPaint getWhite13Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(0xb3ffffff);
            paint.setTextSize(BaseUtil.sp2px(context, 15));
        }
        return paint;
    }

    public static TextPaint getDarkText15Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(0xffcfcfcf);
            paint.setTextSize(BaseUtil.sp2px(context, 15));
        }
        return paint;
    }

    public static TextPaint getLightDefaultTextPaint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(0xff111111);
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint getDarkDefaultTextPaint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(0xffcfcfcf);
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint getGrayTextPaint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(BaseUtil.sp2px(context, 12));
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.main_color_efefef));
        }
        return paint;
    }

    public static TextPaint getGrayTextPaintDark() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(0xff888888);
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint getGrayDc15Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.host_color_dcdcdc));
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint getWhiteAlpha90Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.host_color_white_90));
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint getBlack33Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.host_color_333333));
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    public static TextPaint get131313Paint() {
        Context context = getContext();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        if (context != null) {
            paint.density = context.getResources().getDisplayMetrics().density;
            paint.setColor(ContextCompat.getColor(context, com.ximalaya.ting.android.main.R.color.host_color_131313));
            paint.setTextSize(BaseUtil.sp2px(context, 14));
        }
        return paint;
    }

    /**
     * Prefers the main activity and falls back to the application context, so paints can still be
     * colored and sized when no activity is available. It returns null only when both are null.
     */
    private static Context getContext() {
        Context context = BaseApplication.getMainActivity();
        return context == null ? MainApplication.getMyApplicationContext() : context;
    }

}
