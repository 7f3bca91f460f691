package com.ximalaya.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read. Colours are the
 * server's colour strings (e.g. "#2568B5"), parsed by the view.
 */
public class FocusPicTemplate {
    private String bgImage;
    private String nameColor;
    private String descriptionColor;
    private String buttonTextColor;
    private String buttonColor;

    public String getBgImage() {
        return bgImage;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }
}
