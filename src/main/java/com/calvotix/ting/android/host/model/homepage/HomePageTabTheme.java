/*
 * Theme settings for a home page tab: header background color and search box color, both kept as
 * strings without parsing. It also has three named foreground color values.
 */
package com.calvotix.ting.android.host.model.homepage;

/**
 * 首页主题相关设置模型
 */
public class HomePageTabTheme {
    /**
     * 头部背景颜色
     */
    private String headerBGColor;
    /**
     * 搜索框背景颜色
     */
    private String searchBoxColor;

    /**
     * Possible foreground color names; no field in this class holds them.
     */
    public static final String FOREGROUND_COLOR_WHITE = "white";
    public static final String FOREGROUND_COLOR_BLACK = "black";
    public static final String FOREGROUND_COLOR_GOLDEN = "golden";

    public String getHeaderBGColor() {
        return headerBGColor;
    }

    public void setHeaderBGColor(String headerBGColor) {
        this.headerBGColor = headerBGColor;
    }

    public String getSearchBoxColor() {
        return searchBoxColor;
    }

    public void setSearchBoxColor(String searchBoxColor) {
        this.searchBoxColor = searchBoxColor;
    }
}
