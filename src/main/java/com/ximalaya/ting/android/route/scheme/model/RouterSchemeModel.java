/*
 * Plain data holder that pairs a pathView string with its SchemeSetting. SchemeFileParser fills a
 * list of these from JSON with Gson.
 */
package com.ximalaya.ting.android.route.scheme.model;

public class RouterSchemeModel {
    private String pathView;
    private SchemeSetting schemeSetting;

    public String getPathView() {
        return pathView;
    }

    public void setPathView(String pathView) {
        this.pathView = pathView;
    }

    public SchemeSetting getSchemeSetting() {
        return schemeSetting;
    }

    public void setSchemeSetting(SchemeSetting schemeSetting) {
        this.schemeSetting = schemeSetting;
    }
}
