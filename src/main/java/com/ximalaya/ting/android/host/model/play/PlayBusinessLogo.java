/*
 * Gson-mapped business logo with an auth type, a logo URL and a size string; it is Serializable,
 * so it can be put into a Bundle or an Intent.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayBusinessLogo implements Serializable {
    @SerializedName("authType")
    public int authType;
    @SerializedName("logoUrl")
    public String logoUrl;
    @SerializedName("size")
    public String size;
}
