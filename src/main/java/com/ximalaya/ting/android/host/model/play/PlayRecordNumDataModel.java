package com.ximalaya.ting.android.host.model.play;

/** How many plays were counted on a day (date as the service formats it). */
public class PlayRecordNumDataModel {
    public String date;
    public int num;

    public PlayRecordNumDataModel() {
    }

    public PlayRecordNumDataModel(String date, int num) {
        this.date = date;
        this.num = num;
    }
}
