/*
 * Gson wrapper that maps the response's "data" array onto a list of ContactsModel entries.
 */
package com.ximalaya.ting.android.host.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactsModeList {
    @SerializedName("data")
    public List<ContactsModel> list;
}
