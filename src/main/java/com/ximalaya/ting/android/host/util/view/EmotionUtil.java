/*
 * Turns bracketed emotion tokens such as "[smile]" into inline images, either as HTML img tags
 * passed through Html.fromHtml or as ImageSpans set directly on spannable text. A single lazily
 * created instance loads two parallel resource-id arrays, one for names and one for icons, in
 * init, and every lookup finds a token's index in the names array to pick the icon at the same
 * index. Helpers for edit boxes insert an emotion, delete a whole token before the caret, and find
 * token bounds around a position. Static helpers read and store the emotion keyboard height in
 * shared preferences, keyed by orientation.
 */
package com.ximalaya.ting.android.host.util.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.view.FixedImageSpan;
import com.ximalaya.ting.android.host.view.keyboard.Utils;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionUtil {
    private static final String TAG = "EmotionUtil";
    private Resources mResources;
    private Context mAppContext;
    /**
     * Built in init with arguments 20, 20 and used by convertEmotionText and the one-argument
     * convertEmotion.
     */
    private HtmlImageGetter mHtmlImageGetter;
    /**
     * Built in init with arguments 15, 15 and used only when convertEmotion is called with isNew
     * set.
     */
    private HtmlImageGetter mHtmlImageGetterSmall;

    /**
     * Resource ids of the name strings; index i here pairs with index i in mEmotionIcons, and init
     * makes both arrays the same length.
     */
    private int[] mEmotionNames = null;
    private int[] mEmotionIcons = null;

    /**
     * Matches one bracketed run with no brackets inside it, so "[[a]]" yields only "[a]". Matches
     * include the brackets, so name strings must include them too to be found.
     */
    Pattern emotionPattern = Pattern.compile("\\[[^\\[\\]]*\\]");

    /**
     * Memo from token to index, filled only on hits; unknown tokens are never cached and are
     * rescanned on every lookup.
     */
    private ArrayMap<String, Integer> cache;

    /**
     * The holder class defers building the instance, and so loading the arrays, until the first
     * call.
     */
    public static EmotionUtil getInstance() {
        return HolderClass.instance;
    }

    private static class HolderClass {
        private static final EmotionUtil instance = new EmotionUtil();
    }

    private EmotionUtil() {
        // Uses the host's fixed name and icon arrays, so every caller shares one emotion table.
        init(MainApplication.getMyApplicationContext(), R.array.emotion_names, R.array.emotion_icons);
    }

    /**
     * Each known token becomes an img tag whose src is the icon's full resource name, which the
     * HTML image getter later resolves to a drawable. Html.fromHtml turns newlines into spaces;
     * convertEmotionTextWithChangeLine converts them to br tags first.
     */
    public CharSequence convertEmotionText(CharSequence string) {
        String target = "";
        if (string == null) {
            target = "";
        } else {
            target = string.toString();
        }

        // 替换EmojiIcon
        Matcher m = emotionPattern.matcher(target);
        // The matcher keeps scanning the original string even though target is reassigned;
        // String.replace swaps every copy of a token at its first match, so later matches of the
        // same token change nothing.
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            String temp = mResources.getResourceName(iconId);
            target = target.replace(current, "<img src = '" + temp + "'/>");
        }

        return Html.fromHtml(target, mHtmlImageGetter, null);
    }

    /**
     * 转化为Span 用于防止Html.fromHtml 过滤掉换行符
     */
    public SpannableString convertEmotionText2Span(CharSequence text) {
        // Without a context from init no drawables can be loaded, so the text is returned without
        // spans.
        if (mAppContext == null) {
            return new SpannableString(text);
        }

        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // When the text holds only known emotions, FixedImageSpan with baseline alignment is used;
        // otherwise CenterAlignImageSpan centres each icon within text lines.
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(text);
        SpannableString emotionData = new SpannableString(text);
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);

            // Icons are drawn at half their intrinsic size, e.g. a 96x96 drawable shows as 48x48.
            emotionDrawable.setBounds(0, 0, emotionDrawable.getIntrinsicWidth() / 2,
                    emotionDrawable.getIntrinsicHeight() / 2);

            ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);
            // Exclusive on both ends, so text typed right before or after the token does not join
            // the image span.
            emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return emotionData;
    }

    /**
     * Same as the one-argument form, except each icon is a sizeInPx square and tokens whose
     * drawable comes back null are left as text.
     */
    public SpannableString convertEmotionText2Span(CharSequence text, int sizeInPx) {
        if (mAppContext == null) {
            return new SpannableString(text);
        }

        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(text);

        SpannableString emotionData = new SpannableString(text);
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);
            if (emotionDrawable != null) {
                emotionDrawable.setBounds(0, 0, sizeInPx, sizeInPx);
                ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);

                emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return emotionData;
    }

    /**
     * Same as the one-argument convertEmotionText2Span, but returns an editable builder that can
     * be changed after the spans are set.
     */
    public SpannableStringBuilder convertEmotionText2SpanBuilder(String text) {
        if (mAppContext == null) {
            return new SpannableStringBuilder(text);
        }

        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(text);

        SpannableStringBuilder emotionData = new SpannableStringBuilder(text);
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);

            emotionDrawable.setBounds(0, 0, emotionDrawable.getIntrinsicWidth() / 2,
                    emotionDrawable.getIntrinsicHeight() / 2);

            ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);
            emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return emotionData;
    }

    /**
     * Builder form of the sized variant: every icon is a sizeInPx square, with no check for a null
     * drawable.
     */
    public SpannableStringBuilder convertEmotionText2SpanBuilder(String text, int sizeInPx) {
        if (mAppContext == null) {
            return new SpannableStringBuilder(text);
        }

        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(text);

        SpannableStringBuilder emotionData = new SpannableStringBuilder(text);
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);
            emotionDrawable.setBounds(0, 0, sizeInPx, sizeInPx);
            ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);
            emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return emotionData;
    }

    /**
     * Same as convertEmotionText2Span but icons are a third of their intrinsic size, e.g. 96x96
     * becomes 32x32.
     */
    public SpannableString convertEmotionText3Span(String string) {
        if (mAppContext == null) {
            return new SpannableString(string);
        }

        if (TextUtils.isEmpty(string)) {
            return new SpannableString("");
        }
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(string);
        SpannableString emotionData = new SpannableString(string);
        Matcher m = emotionPattern.matcher(string);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);
            emotionDrawable.setBounds(0, 0, emotionDrawable.getIntrinsicWidth() / 3,
                    emotionDrawable.getIntrinsicHeight() / 3);

            ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);
            emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return emotionData;
    }

    /**
     * 转化为span，用于防止Html.fromHtml 过滤掉换行符
     */
    public SpannableString convertEmotionText2FixedSpan(String text) {
        // Unlike the other span converters it skips the only-emotions test and always uses
        // baseline-aligned FixedImageSpan at half intrinsic size.
        if (mAppContext == null) {
            return new SpannableString(text);
        }

        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString emotionData = new SpannableString(text);
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);

            emotionDrawable.setBounds(0, 0, emotionDrawable.getIntrinsicWidth() / 2,
                    emotionDrawable.getIntrinsicHeight() / 2);

            ImageSpan img = new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE);
            emotionData.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return emotionData;
    }

    /**
     * 直接在{@code Spannable}中添加配置表情span
     */
    public void setEmotionSpan(Spannable spannable, CharSequence text) {
        // Match offsets come from text but are applied to spannable, so the caller must pass a
        // spannable whose characters line up with text. Relies on init having set mAppContext.
        if (spannable == null || TextUtils.isEmpty(text)) {
            return;
        }
        boolean isTextEmptyAfterFilterEmotion = isTextEmptyAfterFilterEmotion(text);

        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable emotionDrawable = mAppContext.getResources().getDrawable(iconId);
            emotionDrawable.setBounds(0, 0, emotionDrawable.getIntrinsicWidth() / 2,
                    emotionDrawable.getIntrinsicHeight() / 2);

            ImageSpan img = isTextEmptyAfterFilterEmotion ? new FixedImageSpan(emotionDrawable, ImageSpan.ALIGN_BASELINE) : new CenterAlignImageSpan(emotionDrawable);
            spannable.setSpan(img, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 去掉表情之后是否还有其他文字
     */
    private boolean isTextEmptyAfterFilterEmotion(CharSequence text) {
        // Decides whether the text is made up only of known emotion tokens plus whitespace. For
        // known "[a]" and "[b]": "[a] [b]" gives true, "[a] hi" gives false, and "[a][zz]" with
        // "[zz]" unknown gives false.
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        // The pattern removes every bracketed run, known or not, so unknown tokens are checked in
        // the second pass below.
        String filterText = emotionPattern.matcher(text).replaceAll("").trim();
        //去掉表情后仍有文字
        if (!TextUtils.isEmpty(filterText)) {
            return false;
        }

        //表情全在配置库里
        Matcher m = emotionPattern.matcher(text);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 删除表情
     *
     * @return true表示有删除动作
     */
    public boolean deleteEmotion(EditText editText) {
        // Deletes one character before the caret, or the whole token when the caret sits just
        // after the "]" of a known emotion.
        int selStart = editText.getSelectionStart();

        // Nothing lies before the caret, so nothing is deleted.
        if (selStart == 0) {
            return false;
        }

        String string = editText.getEditableText().toString();

        int startIndex = selStart - 1;
        int endIndex = selStart;

        String temp = string.substring(0, startIndex);
        String last = string.substring(startIndex, endIndex);

        // Example: "hi[smile]" with the caret at 9; last is "]", the last "[" in "hi[smile" is at
        // 2, and if "[smile]" is known, characters 2 to 9 are deleted instead of just the "]".
        if(string.contains("[") && string.contains("]") && "]".equals(last)){
            int index = temp.lastIndexOf("[");
            if(index >= 0 && isEmotionName(string.substring(index, endIndex))){
                startIndex = index;
            }
        }

        editText.getEditableText().delete(startIndex, endIndex);


        return true;
    }

    /**
     * Both arrays come from init with equal lengths; the minimum guards against either being
     * replaced separately.
     */
    public int getEmotionCount() {
        if (mEmotionIcons == null || mEmotionNames == null) {
            return 0;
        } else {
            return Math.min(mEmotionIcons.length, mEmotionNames.length);
        }

    }

    /**
     * Returns 0, never a valid resource id, when the name is unknown; callers in this class look
     * up only names already checked with isEmotionName.
     */
    public int getEmotionIconId(String imgName) {
        int ret = getEmotionIndex(imgName);
        if (ret != -1) {
            return mEmotionIcons[ret];
        }

        return 0;
    }

    /**
     * Same lookup as getEmotionIconId, returning 0 for unknown names.
     */
    public int getEmotionIconIdByName(String name) {
        int ret = getEmotionIndex(name);
        if (ret != -1) {
            return mEmotionIcons[ret];
        }

        return 0;
    }

    /**
     * Out-of-range positions give 0 rather than throwing, so grid adapters can ask for any slot.
     */
    public int getEmotionIconIdAt(int position) {
        if (position < 0 || position >= mEmotionIcons.length) {
            return 0;
        }

        return mEmotionIcons[position];
    }

    /**
     * Loads through ContextCompat using the application context from init; returns null for
     * positions outside the array.
     */
    public Drawable getEmotionIconAt(int position) {
        if (position < 0 || position >= mEmotionIcons.length) {
            return null;
        }

        return ContextCompat.getDrawable(mAppContext, mEmotionIcons[position]);
    }

    /**
     * Linear scan over the name strings, comparing the whole token including brackets; a hit is
     * memoised so the next lookup of the same token skips the scan.
     */
    public int getEmotionIndex(String string) {
        // base case
        if (TextUtils.isEmpty(string)) {
            return -1;
        }

        if (cache == null) {
            cache = new ArrayMap<>();
        }
        // A missing entry reads as -1, which sends the lookup on to the scan.
        int index = cache.get(string) == null ? -1 : cache.get(string).intValue();
        if (index != -1) {
            return index;
        }

        for (int i = 0; i < mEmotionNames.length; i++) {
            if (string.equals(mResources.getString(mEmotionNames[i]))) {
                try {//添加沉淀，命中
                    cache.put(string, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the name string, brackets included, for a keyboard slot, or null out of range.
     */
    public String getEmotionNameAt(int position) {
        if (position < 0 || position >= mEmotionNames.length) {
            return null;
        }

        return mResources.getString(mEmotionNames[position]);
    }

    @Deprecated
    public String getEmotionNameByResId(int resId) {
        // A resource id of 0 means no resource, so null is returned instead of calling getString.
        if (resId != 0) {
            return mResources.getString(resId);
        }

        return null;
    }

    @SuppressLint("Recycle")
    public void init(Context context, int stringArrayId, int iconArrayId) {
        // Runs only while some required field is still unset, so once loading succeeds later calls
        // change nothing.
        if (mAppContext == null || mResources == null || mEmotionNames == null || mEmotionIcons == null) {
            // Bad input leaves empty tables and a null mAppContext, so span converters then return
            // text unchanged and lookups find nothing.
            if (context == null || stringArrayId == 0 || iconArrayId == 0) {
                mEmotionIcons = new int[0];
                mEmotionNames = new int[0];
                return;
            }

            mAppContext = context.getApplicationContext();
            mResources = mAppContext.getResources();
            mHtmlImageGetter = new HtmlImageGetter(context, 20, 20);
            mHtmlImageGetterSmall = new HtmlImageGetter(context, 15, 15);

            TypedArray iconArray = null;
            TypedArray stringArray = null;
            try {
                iconArray = mResources.obtainTypedArray(iconArrayId);
                stringArray = mResources.obtainTypedArray(stringArrayId);

                // Pairs are made by position; extra entries in the longer array are ignored, e.g.
                // 100 names and 98 icons give 98 emotions.
                int length = Math.min(iconArray.length(), stringArray.length());
                mEmotionIcons = new int[length];
                mEmotionNames = new int[length];

                for (int i = 0; i < length; i++) {
                    mEmotionIcons[i] = iconArray.getResourceId(i, 0);
                    mEmotionNames[i] = stringArray.getResourceId(i, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Typed arrays are recycled in finally, so they are released even when reading
                // them throws.
                if (iconArray != null) {
                    iconArray.recycle();
                }
                if (stringArray != null) {
                    stringArray.recycle();
                }
            }
        }
    }

    /**
     * True only for a whole token that matches a configured name, e.g. "[smile]" but not "smile".
     */
    public boolean isEmotionName(String string) {
        return getEmotionIndex(string) != -1;
    }

    /**
     * isPositionInEmotion:
     * <p>
     * range[0]:表情开始位置 range[1]:表情结束位置
     *
     * @param text  整段文字
     * @param index 定位位置
     * @param range 表情开始结束位置
     */
    public boolean isPositionInEmotion(String text, int index, int[] range) {
        // Index is a caret position, and the character checked is the one before it. On a true
        // result range[0] is the "[" offset and range[1] is the inclusive "]" offset.
        if (index <= 0) {
            return false;
        }

        if (text.contains("[") && text.contains("]")) {
            if (range == null || range.length < 2) {
                Log.e("", "Range array size must be 2!");
                return false;
            }

            //点右]
            int tempIndex1 = index - 1;
            // Case one: the caret sits right after a "]". The nearest "[" before it bounds the
            // token; if no "[" is found, the scan below runs instead.
            if (text.charAt(tempIndex1) == ']') {
                range[1] = tempIndex1;

                tempIndex1--;
                while (tempIndex1 >= 0) {
                    if (text.charAt(tempIndex1) == '[') {
                        range[0] = tempIndex1;
                        return isEmotionName(text.substring(range[0], range[1] + 1));
                    }
                    tempIndex1--;
                }
            }

            int tempIndex2 = index - 1;
            //点左[
            while (tempIndex2 >= 0) {
                if (text.charAt(tempIndex2) == '[') {
                    range[0] = tempIndex2;

                    // 从定位位置向后查找]
                    int rightIndex = index;
                    while (rightIndex < text.length()) {
                        // A "[" before any "]" means the caret is not inside one bracketed run.
                        if (text.charAt(rightIndex) == '[') {
                            return false;
                        }

                        if (text.charAt(rightIndex) == ']') {
                            range[1] = rightIndex;
                            return isEmotionName(text.substring(range[0], range[1] + 1));
                        }

                        rightIndex++;
                    }

                    return false;
                }

                tempIndex2--;
            }
        }

        return false;
    }

    /**
     * The key text goes in at the caret with an image span over all of it, so the field's text
     * still holds the token string.
     */
    public void insertEmotion(EditText editText, String key, Drawable emotionDrawable) {
        if (TextUtils.isEmpty(key) || emotionDrawable == null) {
            return;
        }

        int index = editText.getSelectionStart();
        // The drawable is drawn into a bitmap 24dp square in pixels of the application context.
        Bitmap bitmap = BitmapUtils.getBitmap(emotionDrawable, BaseUtil.dp2px(mAppContext,24), BaseUtil.dp2px(mAppContext,24));
        // 立即修改绘制密度
        try {
            // ImageSpan wraps the bitmap in a BitmapDrawable, which scales by the ratio of screen
            // to bitmap density; matching the edit text's density keeps the icon at the drawn
            // pixel size.
            bitmap.setDensity(editText.getContext().getResources().getDisplayMetrics().densityDpi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageSpan span = new ImageSpan(mAppContext, bitmap);
        SpannableString spanStr = new SpannableString(key);
        spanStr.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Focus is requested before inserting so the caret and keyboard stay on this field.
        editText.requestFocus();
        editText.getEditableText().insert(index, spanStr);
    }

    /**
     * 把带表情的文字转换为Html解析后的文本
     */
    public CharSequence convertEmotion(String input) {
        // Like convertEmotionText, but each img tag also carries a 20% width and height style and
        // each replacement is logged.
        String target = "";
        if (input == null) {
            target = "";
        } else {
            target = input;
        }

        // 替换EmojiIcon
        Matcher m = emotionPattern.matcher(target);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            String temp = mResources.getResourceName(iconId);
            Logger.i(TAG, "convertEmotion， resName = " + temp + ", iconId = " + iconId + ", emotionStr = " + current);
            String emotionHtmlStrA = "<img src = '" + temp + "' style='width:20%;height:20%;' />";
            target = target.replace(current, emotionHtmlStrA);
        }

        return Html.fromHtml(target, mHtmlImageGetter, null);
    }

    /**
     * 把带表情的文字转换为Html解析后的文本
     *
     * @param isNew 是否使用小尺寸表情
     */
    public CharSequence convertEmotion(String input, boolean isNew) {
        // isNew switches both the style percentage, 15 instead of 20, and the image getter, the
        // small one instead of the default.
        String target = "";
        if (input == null) {
            target = "";
        } else {
            target = input;
        }

        // 替换EmojiIcon
        Matcher m = emotionPattern.matcher(target);
        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            String temp = mResources.getResourceName(iconId);
            Logger.i(TAG, "convertEmotion， resName = " + temp + ", iconId = " + iconId + ", emotionStr = " + current);
            String emotionHtmlStrA = "<img src = '" + temp + "' style='width:20%;height:20%;' />";
            if (isNew) {
                emotionHtmlStrA = "<img src = '" + temp + "' style='width:15%;height:15%;' />";
            }
            target = target.replace(current, emotionHtmlStrA);
        }

        return Html.fromHtml(target, isNew ? mHtmlImageGetterSmall : mHtmlImageGetter, null);
    }

    /**
     * Builds spans with no HTML step, so newlines are kept, and loads drawables from the given
     * context instead of the stored one.
     */
    public CharSequence convertEmotion(Context context, CharSequence input) {

        // Returns an empty string, not a spannable, for null or empty input.
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        SpannableString emotionData = new SpannableString(input);
        Matcher m = emotionPattern.matcher(input);

        while (m.find()) {
            String current = m.group();
            if (!isEmotionName(current)) {
                continue;
            }

            int iconId = getEmotionIconId(current);
            Drawable drawable = ContextCompat.getDrawable(context, iconId);

            // Halving a side under 2 pixels would give a zero-size bitmap, so such drawables are
            // skipped and the token stays as text.
            if (drawable != null && drawable.getIntrinsicWidth() >= 2 && drawable.getIntrinsicHeight() >= 2) {
                Bitmap bitmap = BitmapUtils.getBitmap(drawable, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                // 支持多行的ImageSpan
                Utils.MultiLineImageSpan span = new Utils.MultiLineImageSpan(context, bitmap);
                // Inclusive at the start, so text inserted right before the token joins the span.
                emotionData.setSpan(span, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return emotionData;
    }

    /**
     * 获取选中区域的表情
     */
    public String selectEmotionText(String discript, int start, int end) {
        // Splits the text into units: each known token is one unit and every other character,
        // including a "[" that starts no known token, is its own unit. start and end index these
        // units, not characters.
        char[] array = (discript == null ? "" : discript).toCharArray();
        ArrayList<String> temp = new ArrayList<String>();
        for (int k = 0; k < array.length; k++) {
            if (array[k] == '[') {
                StringBuilder sb = new StringBuilder("" + array[k]);
                boolean flag = false;
                for (int j = k + 1; j < array.length; j++) {
                    if (array[j] == ']') {
                        sb.append(array[j]);
                        flag = true;
                        if (isEmotionName(sb.toString())) {
                            temp.add(sb.toString());
                            // Jumping to the "]" makes the whole token one unit; for an unknown
                            // run only the "[" is added and scanning resumes after it, so
                            // "[[smile]" gives "[" then "[smile]".
                            k = j;
                        } else {
                            temp.add("" + array[k]);
                        }
                        break;
                    }
                    sb.append(array[j]);
                }
                if (!flag) {
                    temp.add("" + array[k]);
                }
            } else {
                temp.add("" + array[k]);
            }
        }

        // End is clamped to the unit count. Example "a[smile]b" gives units "a", "[smile]", "b";
        // start 1, end 5 returns "[smile]b".
        if (end >= temp.size()) {
            end = temp.size();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(temp.get(i));
        }

        return sb.toString();
    }

    /**
     * 显示带表情的文字
     */
    public CharSequence convertEmotionTextWithChangeLine(String input) {
        // Newlines become br tags first so the line breaks survive Html.fromHtml.
        return convertEmotionText(convertChangeLine(input));
    }

    private CharSequence convertChangeLine(String input) {
        String target = "";
        if (input == null) {
            target = "";
        } else {
            target = input;
        }

        // 替换换行符
        Matcher m = Pattern.compile("\n").matcher(target);
        // The first replace already swaps every newline; later matches find nothing more to
        // change.
        while (m.find()) {
            String current = m.group();
            target = target.replace(current, "<br>");
        }

        return target;
    }

    //----------------------表情键盘的适配，包含表情键盘的高度-------------------

    /**
     * 获取键盘的高度
     */
    public static int getKeyboardHeight(Context context) {
        // The context argument is not used; the height is read for the current top activity.
        return getKeyboardHeightByOrientation(BaseApplication.getTopActivity());
    }

    /**
     * 设置键盘高度
     */
    public static void setKeyboardHeight(Context context, int keyboardHeight) {
        setKeyboardHeightByOrientation(BaseApplication.getTopActivity(), keyboardHeight);
    }

    /**
     * Default is a fixed 831 on screens flagged by StatusBarManager.FEATURE_BANG_SCREEN, else two
     * fifths of screen height in portrait and three fifths in landscape; a stored value for the
     * orientation overrides it. With a 2000px screen the defaults are 800 and 1200.
     */
    public static int getKeyboardHeightByOrientation(Activity activity) {
        int res = 0;

        boolean portait = !DeviceUtil.isLandscape(activity);

        if (portait) {
            if (StatusBarManager.FEATURE_BANG_SCREEN) {
                res = 831;
            } else {
                res = BaseUtil.getScreenHeight(activity) * 2 / 5;
            }
        } else {
            res = BaseUtil.getScreenHeight(activity) * 3 / 5;
        }

        if (portait) {
            res = SharedPreferencesUtil.getInstance(activity)
                    .getInt("tingmain_keyboard_height_protrait", res);
        } else {
            res = SharedPreferencesUtil.getInstance(activity)
                    .getInt("tingmain_keyboard_height_horizontal", res);
        }

        return res;
    }

    /**
     * 设置键盘高度
     */
    public static void setKeyboardHeightByOrientation(Activity activity, int keyboardHeight) {
        if (!DeviceUtil.isLandscape(activity)) {
            // A portrait height of three quarters of the screen or more is not saved, e.g. on a
            // 2000px screen 1500 and above is dropped; landscape heights are always saved.
            if (keyboardHeight < (BaseUtil.getScreenHeight(activity) * 3 / 4)) {
                SharedPreferencesUtil.getInstance(activity).saveInt("tingmain_keyboard_height_protrait", keyboardHeight);
            }
        } else {
            SharedPreferencesUtil.getInstance(activity).saveInt("tingmain_keyboard_height_horizontal", keyboardHeight);
        }
    }

    /**
     * Returns true when a new measured height differs from the stored or default one and no device
     * rule below keeps the old value.
     */
    public static boolean isNeedResetKeyboardHeightByOrientation(Activity activity, int keyboardHeight) {

        LiveLogUtil.log("isNeedResetKeyboardHeightByOrientation", getKeyboardHeightByOrientation(activity) + "  " + keyboardHeight);
        // A height of zero or less is not a real measurement, so the stored value is kept.
        if (keyboardHeight <= 0) {
            return false;
        }

        if (getKeyboardHeightByOrientation(activity) == keyboardHeight) {
            return false;
        }

        // 部分机型不重置键盘高度
        if (Build.MODEL.equals("2210132C") ||
                (Build.MODEL.equals("2211133C") || Build.MODEL.equals("PEDM00"))
                        &&
                        getKeyboardHeightByOrientation(activity) > keyboardHeight) {
            return false;
        }

        // 该机型横屏时高度不小于屏幕高度则不重置
        if (Build.MODEL.equals("M2011K2C") && DeviceUtil.isLandscape(activity) && keyboardHeight >= BaseUtil.getScreenHeight(activity)) {
            return false;
        } else {
            return true;
        }
    }
}
