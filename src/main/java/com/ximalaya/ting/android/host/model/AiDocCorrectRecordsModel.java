/*
 * A Gson-filled container. aiDocCorrectRecords comes from the JSON key of that name, and
 * oneAiDocData holds records keyed by Long.
 */
package com.ximalaya.ting.android.host.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AiDocCorrectRecordsModel {

    @SerializedName(value = "aiDocCorrectRecords")
    public List<CorrectRecord> aiDocCorrectRecords;
    public HashMap<Long, CorrectRecord> oneAiDocData;
}
