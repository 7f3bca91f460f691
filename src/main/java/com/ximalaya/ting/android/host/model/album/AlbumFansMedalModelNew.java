/*
 * Holds a fan medal's link, icon and opened flag as public fields that also have getters and
 * setters. Here the opened state is an explicit boolean rather than derived from an id.
 */
package com.ximalaya.ting.android.host.model.album;

public class AlbumFansMedalModelNew {
    public String fansMedalUrl;
    public String icon;
    public boolean openedMedal;

    public String getFansMedalUrl() {
        return fansMedalUrl;
    }

    public void setFansMedalUrl(String fansMedalUrl) {
        this.fansMedalUrl = fansMedalUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isOpenedMedal() {
        return openedMedal;
    }

    public void setOpenedMedal(boolean openedMedal) {
        this.openedMedal = openedMedal;
    }
}
