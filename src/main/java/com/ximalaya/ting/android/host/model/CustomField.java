package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CustomField {
    private List<Object> values;
    private int type;

    public CustomField() {
    }
    /*TODO ctor*/ public CustomField(String arg0, String arg1, String arg2) {
    }

    public List<Object> getValues() {
        return values;
    }
    /*TODO*/ public void get_customfieldId() {  }

    public int getType() {
        return type;
    }
}
