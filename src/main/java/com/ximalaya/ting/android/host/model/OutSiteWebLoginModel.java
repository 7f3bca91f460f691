package com.ximalaya.ting.android.host.model;

/**
 * Holds a login code, title and scheme as given. Nothing is validated, so nulls pass through the
 * constructor and setters.
 */
public class OutSiteWebLoginModel {
    private String loginCode;
    private String loginTitle;
    private String loginScheme;

    public OutSiteWebLoginModel(String loginCode, String loginTitle, String loginScheme) {
        this.loginCode = loginCode;
        this.loginTitle = loginTitle;
        this.loginScheme = loginScheme;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public String getLoginScheme() {
        return loginScheme;
    }

    public void setLoginScheme(String loginScheme) {
        this.loginScheme = loginScheme;
    }
}
