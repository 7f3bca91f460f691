/*
 * Static helpers for the reading module: colored and bold rich text built with Html.fromHtml,
 * search-hit highlighting, soft keyboard and clipboard access, space-blocking input filters,
 * dotted version comparison, length and pattern checks on form fields, and view snapshots. Only
 * isFastClick keeps state, in one static timestamp shared by every caller. isCurrentVersionIn
 * builds on compareVersion, matcherSearchTitle on escapeExprSpecialWord, and saveViewBitmap on
 * duplicateBitmap; the other methods stand alone.
 */
package com.ximalaya.ting.android.read.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMUtils {
    /**
     * Time of the previous isFastClick call in epoch milliseconds; it starts at 0, so the first
     * call always reports a slow click.
     */
    private static long lastClickTime;
    /**
     * 最小两次点击事件间距.
     */
    private static final int DISTANCE_TIME = 200;


    /**
     * 判断List对象是否有效
     *
     * @param list List对象
     * @return true代表有效,false代表无效
     */
    public static boolean isListValid(List list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Valid means a non-empty list and 0 <= index < size; for a list of 3, index 2 passes and
     * index 3 or -1 fails.
     */
    public static boolean isListAndIndexValid(List list, int index) {
        if (!isListValid(list)) {
            return false;
        }
        if (index < 0 || index >= list.size()) {
            return false;
        }
        return true;
    }


    /**
     * Arguments are pasted into the markup unescaped, so any HTML in them is interpreted; the
     * middle text is bold and in the #ED512E highlight, the outer parts in #333333.
     */
    public static Spanned changeTextColor(String hint, String middleText, String behindText){
        Spanned text = Html.fromHtml("<font color='#333333'>" + hint + "</font>" + "&nbsp" + "<b><font " +
                "color='#ED512E'>" + middleText + "</font>" + "&nbsp" + "</b>" + "<font color='#333333'>" + behindText + "</font>");
        return text;
    }


    public static Spanned changeMiddleTextColor(String front, String middle, String behind){
        Spanned text = Html.fromHtml("<font color='#333333'>" + front + "</font>" + "<font " +
                "color='#ED512E'>" + middle + "</font>" +
                "<font color='#333333'>" + behind + "</font>");
        return text;
    }

    public static Spanned changeRightTextColor(String hint, String middleText){
        Spanned text = Html.fromHtml("<font color='#333333'>" + hint + "</font>" + "&nbsp" + "<font " +
                "color='#ED512E'>" + middleText + "</font>");
        return text;
    }

    /**
     * The whole text is bold; day and signDay are enlarged with big and, like signEarnCopper,
     * drawn in the highlight color, while message and today use #333333.
     */
    public static Spanned getEarnSignText(String message, String day, String today, String signDay, String signEarnCopper){
        Spanned text = Html.fromHtml("<b><font color='#333333'>" + message + "</font>" + "&nbsp" +
                "<font " +
                "color='#ED512E'><big>" + day + "</big></font>" + "&nbsp" + "<font color='#333333'>" + today + "</font>"
                + "&nbsp"
                + "<font " +
                "color='#ED512E'><big>" + signDay + "</big></font>"
                + "&nbsp"
                + "<font " +
                "color='#ED512E'>" + signEarnCopper + "</font></b>");
        return text;
    }

    /**
     * isGrey picks #666666 instead of #333333 for both the front and behind parts; the middle
     * always uses #ED512E.
     */
    public static Spanned changeMiddleTextColor(String front, String middle, String behind, boolean isGrey){
        StringBuilder stringBuilder = new StringBuilder();
        if (isGrey){
            stringBuilder.append("<font color='#666666'>");
        }else {
            stringBuilder.append("<font color='#333333'>");
        }
        stringBuilder.append(front);
        stringBuilder.append("</font>");
        stringBuilder.append("<font color='#ED512E'>");
        stringBuilder.append(middle);
        stringBuilder.append("</font>");
        if (isGrey){
            stringBuilder.append("<font color='#666666'>");
        }else {
            stringBuilder.append("<font color='#333333'>");
        }
        stringBuilder.append(behind);
        stringBuilder.append("</font>");

        Spanned text = Html.fromHtml(stringBuilder.toString());
        return text;
    }

    /**
     * 签到成功提示文本
     * @param message
     * @param day
     * @param today
     * @param signDay
     * @param signEarnCopper
     * @return
     */
    public static Spanned getCommitSignSuccessText(String message, String day, String today, String signDay, String signEarnCopper){
        Spanned text = Html.fromHtml("<b>" + "<font color='#666666'>" + message + "</font>" + "<font " +
                "color='#ED512E'>" + day + "</font>" + "<font color='#666666'>" + today + "</font>"
                + "<font " +
                "color='#ED512E'>" + signDay + "</font>"
                + "<font " +
                "color='#666666'>" + signEarnCopper + "</font>");
        return text;
    }


    public static Spanned changeLeftTextColor(String hint, String middleText){
        Spanned text = Html.fromHtml("<b><font color='#333333'>" + hint + "</b>" + "<font " +
                "color='#778087'>" + middleText + "</font>");
        return text;
    }


    /**
     * 设置搜索高亮
     * @param color
     * @param content
     * @param keyword
     * @return
     */
    public static SpannableString matcherSearchTitle(int color, String content, String keyword) {
        // The span target keeps the original content, so match offsets index the text as it is
        // shown.
        SpannableString spannableString = new SpannableString(content);
        // Escaping turns the keyword into a literal pattern; for example "a+b" becomes "a\+b" and
        // matches only the text "a+b".
        keyword = escapeExprSpecialWord(keyword);
        String qString = escapeExprSpecialWord(content);
        // Highlighting runs only when the escaped keyword appears in the escaped content and the
        // keyword is non-empty; otherwise the plain SpannableString is returned.
        if (qString.contains(keyword) && !TextUtils.isEmpty(keyword)) {
            try {
                Pattern pattern = Pattern.compile(keyword);
                Matcher matcher = pattern.matcher(spannableString);
                // Each match gets its own span; in "a+b a+b" with keyword "a+b", spans cover 0–3
                // and 4–7.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                    spannableString.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ex) {
                LogUtils.e(ex.toString());
            }
        }
        return spannableString;
    }


    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Backslash is listed first so that backslashes added for the later characters are not
            // escaped a second time; "1+1" becomes "1\+1".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }

        return keyword;
    }


    /**
     * 防止点击过快
     *
     * @return
     */
    public static boolean isFastClick() {
        // Each call overwrites lastClickTime, even a fast one, so taps every 150 ms keep reporting
        // fast clicks until a gap of 200 ms or more.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isFastClick = timeD < DISTANCE_TIME;
        lastClickTime = time;
        return isFastClick;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists; with no focus the call does nothing.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 强制显示软件盘
     *
     * @param editText
     */
    public static void showSoftInputFromWindow(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Focus is requested before showSoftInput so the keyboard opens for this field; a null
            // editText is ignored.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }


    /**
     * 判断软键盘是否显示
     *
     * @param activity
     * @return 可见区域底部低于窗口高度的三分之二时视为软键盘已显示
     */
    public static boolean isKeyboardShow(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.bottom;
        // Integer math on the decor height: with 1800 px the limit is 1200, so a visible bottom of
        // 1000 reports the keyboard as shown and 1750 does not.
        boolean isKeyBordShow = screenHeight * 2 / 3 > statusBarHeight;
        return isKeyBordShow;
    }

    /**
     * 获取剪切板内容
     *
     * @param context
     * @return
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager  cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        // Only the first clip item is read; an item with no text, such as a URI or an intent,
        // yields an empty string, as does an empty clipboard.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        }
        return "";
    }

    public static void clearClipContent(Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        // The clipboard is rewritten only when its first item coerces to non-empty text; an empty
        // or blank clip is left alone.
        if (clipData == null || clipData.getItemCount() <= 0
                || clipData.getItemAt(0).coerceToText(context)
                .toString().length() == 0) {
            return;
        } else {
            // Clearing places an empty plain-text clip rather than removing the clip.
            ClipData newClip = ClipData.newPlainText("label", "");
            clipboard.setPrimaryClip(newClip);
        }
    }

    /**
     * 禁用输入框空格
     *
     * @param editText
     */
    public static void avoidInputSpace(EditText editText) {
        // setFilters replaces every filter already on the field, including any length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only a source that is exactly one space is dropped (returning "" rejects it,
                // null keeps it); pasted text such as "a b" passes whole.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }}});
    }


    /**
     * 比较两个版本号的大小
     * <p>
     * 支持类似  v2.0.1.2 的版本号
     *
     * @param verionNum1
     * @param verionNum2
     * @return 1 前者大 0 一样大 -1 后者大 -2 出错
     */
    public static int compareVersion(String verionNum1, String verionNum2) {
        try {
            // Identical strings return 0 before any parsing, even when they aren't numeric.
            if (verionNum1.equals(verionNum2)) {
                return 0;
            }
            String[] version1Array = verionNum1.split("\\.");
            String[] version2Array = verionNum2.split("\\.");

            int index = 0;
            int diff = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            // The loop stops at the first segment pair whose difference is non-zero, leaving that
            // difference in diff.
            while (index < minLen
                    && (diff = Integer.parseInt(version1Array[index])
                    - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }
            if (diff == 0) {
                // 没有比较出大小来
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }

    /**
     * 判断当前版本是否在指定的范围内
     *
     * @param current
     * @param low
     * @param hight
     * @return
     */
    public static boolean isCurrentVersionIn(String current, String low, String hight){
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(low) || TextUtils.isEmpty (hight)){
            return false;
        }
        boolean result = false;
        // lowResult 0 or 1 means current >= low, and hightResult 0 or -1 means current <= hight.
        // For example, current "2.1", low "2.0", hight "3.0" gives true. A -2 from either
        // comparison gives false.
        int lowResult = compareVersion(current, low);
        int hightResult = compareVersion(current, hight);
        if((lowResult == 0 || lowResult == 1) && (hightResult == 0 || hightResult == -1)) {
            result = true;
        }
        return result;
    }

    /**
     * 设置禁止在EditText控件中输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Same single-space rule as avoidInputSpace, and likewise replaces any existing filters.
        InputFilter textFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(" ")){ // 禁止输入空格
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[] { textFilter });
    }

    public static String getNonNullString(String param, Object defaultValue) {
        if (param == null) {
            // A null default falls back to an empty string; otherwise its toString() is used.
            return defaultValue == null ? "" : defaultValue.toString();
        }
        return param;
    }

    public static String getNonNullString(String param) {
        if (param == null) {
            return "";
        }
        return param;
    }

    public static boolean isActivityDestroy(Activity activity) {
        // && binds tighter than ||, so isDestroyed() is checked only on API 17 and above.
        return activity == null ||
                activity.isFinishing() ||
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }


     /**
         * 校验手机号
     * @param phoneNum
     * @return
     */
    public static boolean isPhoneNumEnable(String phoneNum) {
        // Only the length is checked (8 to 11 characters), not the characters; a null argument
        // throws.
        return phoneNum.length() >= 8 && phoneNum.length() <= 11;
    }


    public static boolean isQQNumber(String QQNum) {
        // Length-only check, 5 to 11 characters inclusive.
        return QQNum.length() >= 5 && QQNum.length() <= 11;
    }

    /**
     * 校验邮箱
     *
     */
    public static boolean isEmailAddress(String emailAddress) {
        return emailAddress
                .matches("^(\\w[-|\\.]?)+\\w@(\\w+(-\\w+)?\\.)+[a-zA-Z]{2,}$");
    }

    public static boolean isLegalName(String name) {
        // Accepts 2 to 15 characters of any kind.
        return name.length() >= 2 && name.length() <= 15;
    }

    public static boolean isIDCardNum(String IDCardNum) {
        IDCardNum = IDCardNum.toUpperCase();
        // Requires 6 to 18 ASCII letters or digits and nothing else.
        return IDCardNum.matches("^[a-zA-Z0-9]{6,18}$");
    }


    /**
     * 保存view为bitmap
     *
     * @param view 目标view
     * @return
     */
    public static Bitmap saveViewBitmap(View view) {

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // The drawing cache may be null, for example for a view that hasn't been laid out, and
        // then duplicateBitmap returns null.
        Bitmap cachedBitmap = view.getDrawingCache(true);

        // Create a copy of Bitmap in memory
        Bitmap bitmap = XMUtils.duplicateBitmap(cachedBitmap);

        // we are finished with the cached bitmap, cleanup
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }

        // Turning the cache off afterwards lets the view drop its cache instead of holding it in
        // memory.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    public static Bitmap duplicateBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The copy is always ARGB_8888 at the source size, whatever the source's config.
        Bitmap duplicatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (duplicatedBitmap != null) {
            Canvas canvas = new Canvas(duplicatedBitmap);
            Rect rect = new Rect(0, 0, width, height);
            // Source and destination rectangles are the same full-size rect, so the pixels are
            // copied 1:1 without scaling.
            canvas.drawBitmap(bitmap, rect, rect, null);
        }
        return duplicatedBitmap;
    }
}
