/*
 * Holds a tab theme's header background and search box colour strings, and offers a static check
 * that a foreground theme name is one of the four known values.
 */
package com.ximalaya.ting.android.host.model.homepage;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

public class HomePageTabTheme {

    public static final String FOREGROUND_COLOR_GOLDEN = "golden";
    public static final String FOREGROUND_COLOR_WHITE = "white";
    public static final String FOREGROUND_COLOR_BLACK = "black";
    public static final String FOREGROUND_COLOR_CUSTOM = "custom";

    private String headerBGColor;
    private String searchBoxColor;

    /**
     * Accepts exactly golden, white, black and custom, compared case-sensitively by the String
     * switch. An empty value is rejected before the switch is reached, so both "White" and ""
     * return false.
     */
    public static boolean isValidForegroundColorTheme(String foregroundTheme) {
        if (TextUtils.isEmpty(foregroundTheme)) {
            return false;
        }
        switch (foregroundTheme) {
            case FOREGROUND_COLOR_BLACK:
            case FOREGROUND_COLOR_GOLDEN:
            case FOREGROUND_COLOR_WHITE:
            case FOREGROUND_COLOR_CUSTOM:
                return true;
            default:
                return false;
        }
    }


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
