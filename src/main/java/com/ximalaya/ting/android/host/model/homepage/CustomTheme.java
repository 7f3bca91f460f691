/*
 * Carries a tab's custom theme colours as strings filled in by Gson, and converts them on demand
 * into integer colours. isValid is the gate: its first call parses all six strings with
 * McColorUtils.parseColor into the effect fields and caches the outcome, and every later call
 * returns that cached flag without parsing again. The getEffect getters therefore hold meaningful
 * values only after isValid has returned true, and before its first call they return 0.
 */
package com.ximalaya.ting.android.host.model.homepage;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.util.McColorUtils;

public class CustomTheme {
    @SerializedName("tabColor")
    private String tabColor;
    @SerializedName("searchBoxColor")
    private String searchBoxColor;
    @SerializedName("iconColor")
    private String iconColor;
    /**
     * The JSON keys are spelled searchButten while the fields are spelled searchButton. The
     * SerializedName values, not the field names, are what must match the incoming keys.
     */
    @SerializedName("searchButtenTextColor")
    private String searchButtonTextColor;//彩蛋搜索按钮文案的颜色
    @SerializedName("searchButtenBGColor")
    private String searchButtonBGColor;//彩蛋搜索按钮背景的颜色
    @SerializedName("searchBoxTextIconColor")
    private String searchBoxTextIconColor;//彩蛋搜索框中语音按钮，关闭按钮，文案编辑颜色

    /**
     * Gson builds this class through its implicit no-argument constructor, so this initializer
     * runs and the flag stays true whenever the JSON omits the key.
     */
    private boolean openMaskLayer = true;//彩蛋是否打开蒙层，默认是开启

    private int effectTabColor;
    private int effectSearchBoxColor;
    private int effectIconColor;
    private int effectSearchButtonTextColor;
    private int effectSearchButtonBGColor;
    private int effectSearchBoxTextIconColor;

    /**
     * Result of the single parse. It is false both before parsing and after a failed parse, so
     * read it only through isValid.
     */
    private boolean mIsValid;
    private boolean mHasParsed;//保证颜色只解析一次

    public String getTabColor() {
        return tabColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public String getSearchBoxColor() {
        return searchBoxColor;
    }

    public void setSearchBoxColor(String searchBoxColor) {
        this.searchBoxColor = searchBoxColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public boolean isOpenMaskLayer() {
        return openMaskLayer;
    }

    public void setOpenMaskLayer(boolean openMaskLayer) {
        this.openMaskLayer = openMaskLayer;
    }

    public String getSearchButtonTextColor() {
        return searchButtonTextColor;
    }

    public void setSearchButtonTextColor(String searchButtonTextColor) {
        this.searchButtonTextColor = searchButtonTextColor;
    }

    public String getSearchButtonBGColor() {
        return searchButtonBGColor;
    }

    public void setSearchButtonBGColor(String searchButtonBGColor) {
        this.searchButtonBGColor = searchButtonBGColor;
    }

    public String getSearchBoxTextIconColor() {
        return searchBoxTextIconColor;
    }

    public void setSearchBoxTextIconColor(String searchBoxTextIconColor) {
        this.searchBoxTextIconColor = searchBoxTextIconColor;
    }

    public int getEffectTabColor() {
        return effectTabColor;
    }

    public int getEffectSearchBoxColor() {
        return effectSearchBoxColor;
    }

    public int getEffectIconColor() {
        return effectIconColor;
    }

    public int getEffectSearchButtonTextColor() {
        return effectSearchButtonTextColor;
    }

    public int getEffectSearchButtonBGColor() {
        return effectSearchButtonBGColor;
    }

    public int getEffectSearchBoxTextIconColor() {
        return effectSearchBoxTextIconColor;
    }


    public boolean isValid(){
        if (mHasParsed)
            return mIsValid;

        // The flag is set before parsing, so a failed result is cached as well: later calls return
        // false without retrying. Changing a colour string through a setter after the first call
        // does not refresh the effect colours.
        mHasParsed = true;
        // Parses in field order. If one parse throws, the colours parsed before it keep their
        // values and the rest stay 0. For example, a bad iconColor leaves effectTabColor and
        // effectSearchBoxColor set, but effectIconColor and the three search colours stay 0 and
        // mIsValid stays false.
        try {
            effectTabColor = McColorUtils.parseColor(tabColor);
            effectSearchBoxColor = McColorUtils.parseColor(searchBoxColor);
            effectIconColor = McColorUtils.parseColor(iconColor);
            effectSearchButtonTextColor = McColorUtils.parseColor(searchButtonTextColor);
            effectSearchButtonBGColor = McColorUtils.parseColor(searchButtonBGColor);
            effectSearchBoxTextIconColor = McColorUtils.parseColor(searchBoxTextIconColor);

            mIsValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
      return   mIsValid;
    }
}
