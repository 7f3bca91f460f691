package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

/**
 * One voice option with a type code, a switch flag and an icon.
 */
public class TimbreSelectOption {
    public String name;
    /**
     * The second name comes from the JSON key "name_v2", while `name` keeps its own key.
     */
    @SerializedName("name_v2")
    public String nameV2;
    public int type;
    public boolean isSwitch;
    public String iconUrl;
}
