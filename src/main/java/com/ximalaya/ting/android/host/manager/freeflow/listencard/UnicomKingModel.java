package com.ximalaya.ting.android.host.manager.freeflow.listencard;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The China Unicom "king card" answer: whether the card is one, and the image host replacements
 * (original host to free-flow host) that apply to it.
 */
public class UnicomKingModel {
    @SerializedName(value = "kingcardUser", alternate = {"isKingcardUser"})
    private boolean kingcardUser;
    @SerializedName(value = "domanReplace", alternate = {"domainReplace"})
    private Map<String, String> domanReplace;

    public boolean isKingcardUser() {
        return kingcardUser;
    }

    public Map<String, String> getDomanReplace() {
        return domanReplace;
    }
}
