/*
 * A Gson model of a document recommendation. The JSON key "pos" fills recommendStartTime, and the
 * other fields use their own names.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;

public class DocRecommendModel {

    public DocRecommendModel(){}

    @SerializedName("pos")
    public long recommendStartTime;

    @SerializedName(value = "entity")
    public String entity;

    @SerializedName(value = "entityRecomContentUrl")
    public String  entityRecomContentUrl;

    @SerializedName(value = "id")
    public String  id;
}
