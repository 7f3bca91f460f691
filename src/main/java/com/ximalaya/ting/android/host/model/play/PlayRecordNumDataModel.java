package com.ximalaya.ting.android.host.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PlayRecordNumDataModel {
    public String date;
    public String num;

    public PlayRecordNumDataModel() {
    }
    /*TODO ctor*/ public PlayRecordNumDataModel(String arg0, int arg1) {
    }
}
