package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FocusPicTemplate {
    private String bgImage;
    private int nameColor;
    private int descriptionColor;
    private int buttonTextColor;
    private int buttonColor;

    public String getBgImage() {
        return bgImage;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }
}
