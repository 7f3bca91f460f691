/*
 * Plain data holder for one scheme's settings: its name, a degrade URL and a forceDegrade flag.
 * Gson fills it as the nested schemeSetting field of each RouterSchemeModel when the config file
 * is parsed.
 */
package com.ximalaya.ting.android.route.scheme.model;

public class SchemeSetting {
    private String degradeUrl;
    private boolean forceDegrade;
    private String schemeName;

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public boolean isForceDegrade() {
        return forceDegrade;
    }

    public void setForceDegrade(boolean forceDegrade) {
        this.forceDegrade = forceDegrade;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }
}
