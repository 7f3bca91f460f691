/*
 * Gson-mapped route result holding two int codes plus an extension object, which is kept as a raw
 * Gson JsonObject tree, so its contents are not typed here.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlbumPgcRouteResult implements Serializable {

    @SerializedName(value = "pageType")
    public int pageType;

    @SerializedName(value = "productCategory")
    public int productCategory;

    @SerializedName(value = "extension")
    public JsonObject extension;

    /**
     * Null input returns null; text Gson cannot map, such as a bare number instead of an object,
     * is logged and also yields null.
     */
    public static AlbumPgcRouteResult parse(String string) {
        if (string == null) {
            return null;
        }

        AlbumPgcRouteResult componentInfo = null;
        try {
            Gson gson = new Gson();
            componentInfo = gson.fromJson(string, AlbumPgcRouteResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentInfo;
    }
}
