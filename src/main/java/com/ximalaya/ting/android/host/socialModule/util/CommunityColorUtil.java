/*
 * Resolves colours and tinted drawables for community pages from a server-supplied PageStyle and
 * the global BaseFragmentActivity.sIsDarkMode flag. Most methods check the dark-mode flag first
 * and return a fixed dark palette colour. Next they ask isDeepMode, which is true for mode "DEEP"
 * (any case) and also whenever dark mode is on, and choose between white or tinted output and a
 * resource or default colour. Colour strings go through McColorUtils.parseColor, usually inside
 * try/catch, so a parse exception leaves white. One stateless instance is shared through
 * getInstance.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

public class CommunityColorUtil {

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches SingletonHolder, and JVM
     * class initialisation runs that only once.
     */
    private static class SingletonHolder {
        private static final CommunityColorUtil INSTANCE = new CommunityColorUtil();
    }

    public static CommunityColorUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CommunityColorUtil() {
        super();
    }

    //页面主色
    public int getMasterColor(PageStyle pageStyle) {
        // Dark mode overrides the page's own colour.
        if (BaseFragmentActivity.sIsDarkMode) {
            return Color.WHITE;
        }
        // White remains when pageStyle is null or when parsing throws.
        int masterColor = Color.WHITE;
        try {
            if (pageStyle != null) {
                masterColor = McColorUtils.parseColor(pageStyle.masterColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return masterColor;
    }

    //背景色
    public int getBackgroundColor(PageStyle pageStyle) {
        // Dark mode gives the dark background #121212 and skips the page style entirely.
        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeBackGround();
        }
        int backgroundColor = Color.WHITE;
        try {
            if (pageStyle != null) {
                backgroundColor = McColorUtils.parseColor(pageStyle.backgroundColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is the int value of opaque white (0xFFFFFFFF), so any white result, parsed or
        // default, becomes light grey. For example, a null pageStyle gives white, which then
        // returns #f3f4f5.
        if (backgroundColor == -1) {
            return Color.parseColor("#f3f4f5");
        }
        return backgroundColor;
    }

    //话题热门颜色
    public int getHotColor(PageStyle pageStyle) {
        // Unlike the master and background colours, this and the next three getters ignore dark
        // mode and simply parse the page colour, defaulting to white.
        int hotColor = Color.WHITE;
        try {
            if (pageStyle != null)
                hotColor = McColorUtils.parseColor(pageStyle.hotColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotColor;
    }

    //精华颜色
    public int getEssenceColor(PageStyle pageStyle) {
        int essenceColor = Color.WHITE;
        try {
            if (pageStyle != null)
                essenceColor = McColorUtils.parseColor(pageStyle.essenceColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return essenceColor;
    }

    //管理员
    public int getManagerColor(PageStyle pageStyle) {
        int managerColor = Color.WHITE;
        try {
            if (pageStyle != null)
                managerColor = McColorUtils.parseColor(pageStyle.managerColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return managerColor;
    }

    //嘉宾
    public int getSpecialGuestColor(PageStyle pageStyle) {
        int specialGuestColor = Color.WHITE;
        try {
            if (pageStyle != null)
                specialGuestColor = McColorUtils.parseColor(pageStyle.specialGuestColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return specialGuestColor;
    }

    //管理员 评论
    public int getCommentManagerColor(PageStyle pageStyle) {
        // Comment label colours turn white in dark mode before the page colour is consulted.
        if (BaseFragmentActivity.sIsDarkMode) {
            return Color.WHITE;
        }

        int managerColor = Color.WHITE;
        try {
            if (pageStyle != null)
                managerColor = McColorUtils.parseColor(pageStyle.commentManagerColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return managerColor;
    }

    //嘉宾 评论
    public int getCommentSpecialGuestColor(PageStyle pageStyle) {
        if (BaseFragmentActivity.sIsDarkMode) {
            return Color.WHITE;
        }

        int specialGuestColor = Color.WHITE;
        try {
            if (pageStyle != null)
                specialGuestColor = McColorUtils.parseColor(pageStyle.commentSpecialGuestColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return specialGuestColor;
    }


    /**
     * White on deep or dark pages, otherwise the colour resource resolved against context.
     */
    public int getProfileManagerColor(Context context, PageStyle pageStyle, int originResId) {
        boolean isDeepMode = isDeepMode(pageStyle);
        int managerColor;
        //管理员/嘉宾
        if (isDeepMode) {
            managerColor = Color.WHITE;
        } else {
            managerColor = ContextCompat.getColor(context, originResId);
        }
        return managerColor;
    }

    /**
     * 背景颜色 + 透明度（透明度同时作用于ARGB四个通道）
     */
    public int getBackgroundColorWithAlpha(PageStyle pageStyle, float alpha) {
        // Alpha scales all four channels. Opaque white at 0.5 gives each channel Math.round(127.5)
        // = 128, so the result is a half-transparent mid grey.
        return getColorWithAllAlpha(getBackgroundColor(pageStyle), alpha);
    }

    /**
     * 按pageStyle取得的背景色 + 透明度
     */
    public int getProfileBackgroundColorWithAlpha(PageStyle pageStyle, float alpha) {
        // Unlike the method above, this goes through getBackgroundColorByPageStyle, so a non-deep
        // page yields plain white, not #f3f4f5.
        return getColorWithAllAlpha(getBackgroundColorByPageStyle(pageStyle), alpha);
    }

    /**
     * 原始颜色 + RGB透明度（alpha通道保持不变）
     *
     * @param originColor
     * @param alpha
     * @return
     */
    public int getColorWithRGBAlpha(int originColor, float alpha) {
        // Alpha is kept and only RGB is scaled. White at 0.7 gives each channel Math.round(178.5)
        // = 179, an opaque grey #B3B3B3 that several icon methods below use.
        int alphaA = Color.alpha(originColor);
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);
        return Color.argb(alphaA, Math.round(red * alpha), Math.round(green * alpha), Math.round(blue * alpha));
    }

    /**
     * Each product stays within 0..255 only while alpha lies in 0..1.
     */
    public int getColorWithAllAlpha(int originColor, float alpha) {
        int alphaA = Color.alpha(originColor);
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);
        return Color.argb(Math.round(alphaA * alpha), Math.round(red * alpha), Math.round(green * alpha), Math.round(blue * alpha));
    }

    /**
     * Dark mode always counts as deep, so every caller that branches on this also takes the deep
     * branch in dark mode. A null pageStyle or null mode gives false.
     */
    public boolean isDeepMode(PageStyle pageStyle) {
        if (BaseFragmentActivity.sIsDarkMode) {
            return true;
        }
        return pageStyle != null && pageStyle.mode != null && pageStyle.mode.equalsIgnoreCase("DEEP");
    }

    /**
     * String overload used by callers that hold only the mode value, with the same dark-mode
     * override.
     */
    public boolean isDeepMode(String pageStyleMode) {
        if (BaseFragmentActivity.sIsDarkMode) {
            return true;
        }
        return (pageStyleMode != null && pageStyleMode.equalsIgnoreCase("DEEP"));
    }

    /**
     * 默认文本颜色（反转）
     *
     * @param pageStyle
     * @return dWhite or originColor
     */
    public int getTextColorByModeReverse(Context context, PageStyle pageStyle, int id) {
        // Inverse of getTextColorByMode. Deep or dark pages get the resource colour (the dark
        // check is also implied by isDeepMode), and every other page gets white.
        if (BaseFragmentActivity.sIsDarkMode) {
            return ContextCompat.getColor(context, id);
        }

        int dWhiteOrOriginColor = Color.WHITE;
        boolean isDeepMode = isDeepMode(pageStyle);
        if (isDeepMode) {
            dWhiteOrOriginColor = ContextCompat.getColor(context, id);
        }
        return dWhiteOrOriginColor;
    }

    /**
     * 默认文本颜色
     *
     * @param pageStyle
     * @return dWhite or originColor
     */
    public int getTextColorByMode(Context context, PageStyle pageStyle, int id) {
        // Dark mode gives #CFCFCF, deep pages give white, and other pages get the resource colour.
        int dWhiteOrOriginColor = Color.WHITE;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeTextColor();
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (!isDeepMode) {
            dWhiteOrOriginColor = ContextCompat.getColor(context, id);
        }
        return dWhiteOrOriginColor;
    }


    /**
     * Same as getTextColorByMode except that dark mode gives the dimmer #888888.
     */
    public int getTextColor8888ByMode(Context context, PageStyle pageStyle, int id) {
        int dWhiteOrOriginColor = Color.WHITE;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeTextColor8888();
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (!isDeepMode) {
            dWhiteOrOriginColor = ContextCompat.getColor(context, id);
        }
        return dWhiteOrOriginColor;
    }

    /**
     * Without a page style only dark mode matters: #CFCFCF in dark mode, otherwise the resource
     * colour.
     */
    public int getTextColorByMode(Context context, int id) {
        int dWhiteOrOriginColor = Color.WHITE;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeTextColor();
        }

        dWhiteOrOriginColor = ContextCompat.getColor(context, id);

        return dWhiteOrOriginColor;
    }

    /**
     * 默认文本颜色
     *
     * @param pageStyle
     * @return dWhite or defaultParsedColor
     */
    public int getTextColorDefaultParsedByMode(PageStyle pageStyle, int defaultParsedColor) {
        // Same rule as getTextColorByMode, but the light-page colour is the already parsed
        // defaultParsedColor rather than a resource.
        int dWhiteOrOriginColor = Color.WHITE;
        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeTextColor();
        }

        boolean isDeepMode = isDeepMode(pageStyle);

        if (!isDeepMode) {
            dWhiteOrOriginColor = defaultParsedColor;
        }
        return dWhiteOrOriginColor;
    }

    /**
     * Mode-string variant of getTextColorByMode with the same three outcomes.
     */
    public int getTextColorByMode(Context context, String pageStyle, int id) {
        int dWhiteOrOriginColor = Color.WHITE;
        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeTextColor();
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (!isDeepMode) {
            dWhiteOrOriginColor = ContextCompat.getColor(context, id);
        }
        return dWhiteOrOriginColor;
    }

    /**
     * 标题颜色
     * pageStyle字段 mode=DEEP 返回白色，mode=LIGHT，返回黑
     * 只要mode!=DEEP都应该返回原始黑色，这样可以适配所有的mode类型
     * 深色模式下统一返回白色
     *
     * @param pageStyle
     * @return
     */
    public int getTitleBarTextColorByMode(PageStyle pageStyle) {
        // Black is the fallback, so any mode other than DEEP, including null, keeps black.
        int dWhiteOrOriginColor = Color.BLACK;
        if (BaseFragmentActivity.sIsDarkMode) {
            return Color.WHITE;
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (isDeepMode) {
            dWhiteOrOriginColor = Color.WHITE;
        }
        return dWhiteOrOriginColor;
    }

    /**
     * 带透明度 默认文本颜色
     *
     * @param pageStyle
     * @return rgbAlpha(white, 0.7) or originColor
     */
    public int getAlphaTextColorDefaultByMode(Context context, PageStyle pageStyle, int originResId) {
        // Starts as the opaque #B3B3B3 from getColorWithRGBAlpha(white, 0.7). Dark and deep pages
        // return it, and other pages return the resource colour.
        int voteIconColor = getColorWithRGBAlpha(Color.WHITE, 0.7f);
        int dWhiteOrOriginColor = voteIconColor;
        if (BaseFragmentActivity.sIsDarkMode) {
            return voteIconColor;
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (!isDeepMode) {
            dWhiteOrOriginColor = ContextCompat.getColor(context, originResId);
        }
        return dWhiteOrOriginColor;
    }

    /**
     * 按钮背景
     * 深色模式返回#1E1E1E
     * mode=DEEP，返回压暗后的alphaColor
     * 其它返回defaultColor
     */
    public int getCheckedButtonColor(String pageStyleMode, int defaultColor, int alphaColor) {
        // Dark mode gives #1E1E1E. Deep pages give alphaColor with each channel scaled down by
        // getDarkColorWithAlpha. Otherwise defaultColor is returned unchanged.
        int dWhiteOrOriginColor = defaultColor;

        if (BaseFragmentActivity.sIsDarkMode) {
            return Color.parseColor("#1E1E1E");
        }

        boolean isDeepMode = isDeepMode(pageStyleMode);

        if (isDeepMode) {
            dWhiteOrOriginColor = getDarkColorWithAlpha(alphaColor);
        }

        return dWhiteOrOriginColor;
    }

    /**
     * 背景
     * 1. mode=DEEP，返回传入的typicalColor
     * 2. 其它返回白色
     *
     * @return typicalColor or white
     */
    public int getBackgroundColorByMode(String pageStyleMode, int typicalColor) {
        // Dark mode gives #121212, deep pages keep typicalColor, and everything else gets white.
        int typicalColorWithAlpha = typicalColor;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeBackGround();
        }

        boolean isDeepMode = isDeepMode(pageStyleMode);

        if (!isDeepMode) {
            typicalColorWithAlpha = Color.WHITE;
        }
        return typicalColorWithAlpha;
    }

    /**
     * mode=DEEP时使用pageStyle背景色，否则白色
     *
     * @param pageStyle
     * @return
     */
    public int getBackgroundColorByPageStyle(PageStyle pageStyle) {
        // In the deep branch pageStyle cannot be null, because isDeepMode is false for null
        // outside dark mode and dark mode has already returned. A parse failure is swallowed and
        // leaves white.
        int typicalColorWithAlpha = Color.WHITE;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeBackGround();
        }

        boolean isDeepMode = isDeepMode(pageStyle);
        if (isDeepMode) {
            try {
                typicalColorWithAlpha = McColorUtils.parseColor(pageStyle.backgroundColor);
            } catch (Exception ignored) {
            }
        }
        return typicalColorWithAlpha;
    }

    /**
     * Dark mode gives #1E1E1E. Otherwise the colour is darkened per channel. The non-deep default
     * #f3f4f5 becomes (round(243*243/255), round(244*244/255), round(245*245/255)) = (232, 233,
     * 235).
     */
    public int getDarkColorWithAlphaBackgroundByMode(String pageStyleMode, int backgroundColor) {
        int backgroundColorWithAlpha;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeDividerBold();
        }

        boolean isDeepMode = isDeepMode(pageStyleMode);

        if (isDeepMode) {
            backgroundColorWithAlpha = getDarkColorWithAlpha(backgroundColor);
        } else {
            backgroundColorWithAlpha = getDarkColorWithAlpha(Color.parseColor("#f3f4f5"));
        }
        return backgroundColorWithAlpha;
    }

    /**
     * Deep pages get a translucent black overlay so the page colour shows through. Light pages get
     * opaque white, and dark mode gets #1E1E1E.
     */
    public int getCardBackground(PageStyle pageStyle) {
        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeDividerBold();
        }
        if (isDeepMode(pageStyle)) {
            return Color.parseColor("#26000000");
        } else {
            return Color.WHITE;
        }
    }

    /**
     * 背景色按RGB分别压暗（0xf3/0xf4/0xf5）
     *
     * @param pageStyle
     * @return
     */
    public int getDarkColorWithAlphaBackgroundByMode(PageStyle pageStyle) {
        // pageStyle is non-null in the deep branch for the same reason as in
        // getBackgroundColorByPageStyle. An unparsable backgroundColor becomes white, and
        // darkening white gives exactly (243, 244, 245), i.e. #f3f4f5.
        int backgroundColorWithAlpha;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeDividerBold();
        }

        boolean isDeepMode = isDeepMode(pageStyle);

        if (isDeepMode) {
            backgroundColorWithAlpha = getDarkColorWithAlpha(pageStyle.backgroundColor);
        } else {
            backgroundColorWithAlpha = getDarkColorWithAlpha(Color.parseColor("#f3f4f5"));
        }
        return backgroundColorWithAlpha;
    }

    /**
     * 背景色按RGB压暗（0xe0）
     *
     * @param pageStyle
     * @return
     */
    public int getLightColorWithAlphaBackgroundByMode(PageStyle pageStyle) {
        // Dark mode gives #2A2A2A. Otherwise every channel is scaled by 0xe0/255, so #f3f4f5
        // becomes (213, 214, 215).
        int backgroundColorWithAlpha;

        if (BaseFragmentActivity.sIsDarkMode) {
            return getDarkModeDividerNormal();
        }
        boolean isDeepMode = isDeepMode(pageStyle);

        if (isDeepMode) {
            backgroundColorWithAlpha = getLightColorWithAlpha(pageStyle.backgroundColor);
        } else {
            backgroundColorWithAlpha = getLightColorWithAlpha(Color.parseColor("#f3f4f5"));
        }
        return backgroundColorWithAlpha;
    }

    /**
     * mode=DEEP或深色模式，返回原图
     * 其它，返回用pageStyleColor着色的图
     */
    public Drawable filterDrawableReversedByMode(Context context, String colorMode, int drawableId, String pageStyleColor) {
        // Deep or dark pages get the untinted drawable, and light pages get it tinted with the
        // page colour. parseColor is not wrapped in try/catch here, so anything it throws reaches
        // the caller.
        Drawable filteredDrawable;
        //深色模式
        if (isDeepMode(colorMode) || BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }//浅色模式
        else {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, McColorUtils.parseColor(pageStyleColor));
        }

        if (filteredDrawable != null) {
            // Setting bounds to the intrinsic size gives the drawable a size before a caller draws
            // it, or before it is passed to APIs that rely on the bounds it already has.
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    public Drawable filterDrawableByPageStyle(Context context, PageStyle pageStyle, int drawableId) {
        Drawable filteredDrawable;
        //深色模式
        if (isDeepMode(pageStyle) || BaseFragmentActivity.sIsDarkMode) {
            // Deep or dark pages get a white-tinted icon, and light pages keep the original
            // artwork.
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.WHITE);
        }//浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    public Drawable filterDrawableByPageStyleWithAlpha(Context context, PageStyle pageStyle, int drawableId) {
        Drawable filteredDrawable;
        // Deep or dark pages tint the icon with the opaque #B3B3B3 grey instead of pure white.
        int voteIconColor = getColorWithRGBAlpha(Color.WHITE, 0.7f);
        //深色模式
        if (isDeepMode(pageStyle) || BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, voteIconColor);
        }//浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * ImageView counterpart of filterDrawableByPageStyle that sets the image directly. imageView
     * must be non-null, since both branches use it.
     */
    public void setFilterDrawableByPageStyle(ImageView imageView, PageStyle pageStyle, int drawableId) {
        //深色模式
        if (isDeepMode(pageStyle) || BaseFragmentActivity.sIsDarkMode) {
            ViewStatusUtil.setImageDrawableWithFilter(imageView, drawableId, Color.WHITE);
        }//浅色模式
        else {
            imageView.setImageResource(drawableId);
        }

    }

    /**
     * ImageView counterpart of filterDrawableByPageStyleWithAlpha, using the #B3B3B3 tint on deep
     * or dark pages.
     */
    public void setFilterDrawableByPageStyleWithAlpha(ImageView imageView, PageStyle pageStyle, int drawableId) {
        int voteIconColor = getColorWithRGBAlpha(Color.WHITE, 0.7f);

        //深色模式
        if (isDeepMode(pageStyle) || BaseFragmentActivity.sIsDarkMode) {
            ViewStatusUtil.setImageDrawableWithFilter(imageView, drawableId, voteIconColor);
        }//浅色模式
        else {
            imageView.setImageResource(drawableId);
        }

    }

    public Drawable filterDrawableUseBackgroundByPageStyle(Context context, PageStyle pageStyle, int drawableId) {
        //传入drawable设为色玉颜色
        Drawable filteredDrawable;
        // Dark mode tints with #1E1E1E. Deep pages tint with the parsed page background, so the
        // icon blends into it. Light pages keep the original.
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.parseColor("#1E1E1E"));
        }//深色模式
        else if (isDeepMode(pageStyle)) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, getBackgroundColorByPageStyle(pageStyle));
        }//浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * Variant without a page style: only dark mode tints with #1E1E1E.
     */
    public Drawable filterDrawableUseBackgroundByPageStyle(Context context, int drawableId) {
        //传入drawable设为色玉颜色
        Drawable filteredDrawable;
        //深色模式
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.parseColor("#1E1E1E"));

        }
        //浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * On light pages the same Drawable instance is returned. setBounds below still runs on it, so
     * the caller's object is changed in place.
     */
    public Drawable filterDrawableUseDarkBackgroundByPageStyle(PageStyle pageStyle, Drawable originDrawable) {
        //传入drawable设为色玉颜色
        Drawable filteredDrawable = originDrawable;
        //深色模式
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(originDrawable, Color.parseColor("#2A2A2A"));

        }
        //深色模式
        else if (isDeepMode(pageStyle)) {
            // pageStyle is non-null here because dark mode was handled first. The tint is the page
            // background darkened by getDarkColorWithAlpha, with white as the parse fallback.
            filteredDrawable = ViewStatusUtil.filterDrawable(originDrawable, getDarkColorWithAlpha(pageStyle.backgroundColor));
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * Resource-id variant of the method above. Light pages load the drawable untinted instead of
     * reusing an instance.
     */
    public Drawable filterDrawableUseDarkBackgroundByPageStyle(Context context, PageStyle pageStyle, int drawableId) {
        //传入drawable设为色玉颜色
        Drawable filteredDrawable;
        //深色模式
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.parseColor("#2A2A2A"));

        }
        //深色模式
        else if (isDeepMode(pageStyle)) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, getDarkColorWithAlpha(pageStyle.backgroundColor));
        }
        //浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * 直接设置背景色,用于不支持自有icon的filter
     *
     * @param view
     * @param backgroundDrawable
     */
    public void setBackgroundDrawable(View view, Drawable backgroundDrawable) {
        // Null view or drawable makes this a no-op instead of a crash.
        if (view == null || backgroundDrawable == null) {
            return;
        }
        view.setBackground(backgroundDrawable);
    }

    //白色，仅alpha通道乘以0.2
    public int getAlphaWhiteBackgroundColor() {
        // Only alpha is scaled: round(255*0.2) = 51, giving white at about 20% opacity.
        int alphaWhiteColor = Color.argb(Math.round(Color.alpha(Color.WHITE) * 0.2f),
                Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
        return alphaWhiteColor;
    }

    /**
     * A colour that fails to parse falls back to white before scaling.
     */
    private int getLightColorWithAlpha(String color) {
        int giveColor = Color.WHITE;
        try {
            giveColor = McColorUtils.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLightColorWithAlpha(giveColor);
    }

    /**
     * Multiplying by 0xe0/255 lowers each RGB channel to at most 224 and leaves alpha untouched.
     */
    private int getLightColorWithAlpha(int originColor) {
        int alphaA = Color.alpha(originColor);
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);
        int darkRed = 0xe0;
        int darkGreen = 0xe0;
        int darkBlue = 0xe0;

        return Color.argb(alphaA,
                Math.round(red * darkRed * 1f / 255f),
                Math.round(green * darkGreen * 1f / 255f),
                Math.round(blue * darkBlue * 1f / 255f));
    }

    /**
     * A colour that fails to parse falls back to white, so the darkened result is #f3f4f5.
     */
    private int getDarkColorWithAlpha(String color) {
        int giveColor = Color.WHITE;
        try {
            giveColor = McColorUtils.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDarkColorWithAlpha(giveColor);
    }

    /**
     * Each channel uses its own factor. Pure white maps exactly onto (243, 244, 245), and darker
     * colours shrink proportionally, e.g. red 100 gives round(100*243/255) = 95.
     */
    private int getDarkColorWithAlpha(int originColor) {
        int alphaA = Color.alpha(originColor);
        int red = Color.red(originColor);
        int green = Color.green(originColor);
        int blue = Color.blue(originColor);
        int darkRed = 0xf3;
        int darkGreen = 0xf4;
        int darkBlue = 0xf5;

        return Color.argb(alphaA,
                Math.round(red * darkRed * 1f / 255f),
                Math.round(green * darkGreen * 1f / 255f),
                Math.round(blue * darkBlue * 1f / 255f));
    }

    /**
     * Fixed dark palette: #121212 page background, #1E1E1E bold divider and card, #2A2A2A normal
     * divider, #CFCFCF and #888888 text.
     */
    private int getDarkModeCardBackGround() {
        return Color.parseColor("#1E1E1E");
    }

    private int getDarkModeDividerBold() {
        return Color.parseColor("#1E1E1E");
    }

    private int getDarkModeDividerNormal() {
        return Color.parseColor("#2A2A2A");
    }

    private int getDarkModeBackGround() {
        return Color.parseColor("#121212");
    }

    private int getDarkModeTextColor() {
        return Color.parseColor("#CFCFCF");
    }

    private int getDarkModeTextColor8888() {
        return Color.parseColor("#888888");
    }

    /**
     * The only test is isDeepMode, which already covers dark mode, so deep and dark pages both get
     * a white tint.
     */
    public Drawable filterDrawable(Context context, PageStyle pageStyle, int drawableId) {
        Drawable filteredDrawable;
        //深色模式
        if (isDeepMode(pageStyle)) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.WHITE);
        }//浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * 使用默认颜色
     *
     * @param context
     * @param drawableId
     * @return
     */
    public Drawable filterDrawable(Context context, int drawableId) {
        // Only dark mode matters here: white tint when it is on, the original drawable otherwise.
        Drawable filteredDrawable;
        //深色模式
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, Color.WHITE);
        }
        //浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * The caller's colour is applied only in dark mode. In light mode the colour argument is
     * unused and the drawable loads as-is.
     */
    public Drawable filterDrawable(Context context, int drawableId, int color) {
        Drawable filteredDrawable;
        //深色模式
        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(context, drawableId, color);
        }
        //浅色模式
        else {
            filteredDrawable = ContextCompat.getDrawable(context, drawableId);
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * In light mode the same instance comes back, and a null drawable simply returns null.
     */
    public Drawable filterDrawable(Drawable drawable) {
        Drawable filteredDrawable = drawable;

        if (BaseFragmentActivity.sIsDarkMode) {
            filteredDrawable = ViewStatusUtil.filterDrawable(drawable, Color.parseColor("#1e1e1e"));
        }

        if (filteredDrawable != null) {
            filteredDrawable.setBounds(0, 0, filteredDrawable.getIntrinsicWidth(), filteredDrawable.getIntrinsicHeight());
        }

        return filteredDrawable;
    }

    /**
     * -1 is opaque white and -16777216 is opaque black (0xFF000000). White input gives black, and
     * any other colour gives white.
     */
    public int getBackgroundColorReverse(int pBackgroundColor) {
        if (pBackgroundColor == -1) {
            return -16777216;
        } else {
            return -1;
        }
    }
}
