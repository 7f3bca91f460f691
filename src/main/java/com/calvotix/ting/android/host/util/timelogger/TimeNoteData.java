/*
 * Plain mutable record of a tag, two long times and a flag, defaulted to empty, zero and false.
 */
package com.calvotix.ting.android.host.util.timelogger;

public class TimeNoteData {
    public String tag;
    public long timeDiff;
    public long totalTime;
    public boolean isSystemCost;

    public TimeNoteData(){
        this.tag = "";
        this.timeDiff = 0;
        this.totalTime = 0;
        this.isSystemCost = false;
    }
}
