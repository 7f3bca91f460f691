/*
 * Describes a radio program (its id, name, background picture, announcers and four stream urls at
 * two rates and two formats) and moves it across Android Parcels. The announcer list is written as
 * a typed list and rebuilt with LiveAnnouncer.CREATOR, so each announcer is flattened through its
 * own Parcelable code inside the same stream. The protected constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.live.program;

import android.os.Parcel;
import android.os.Parcelable;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import java.util.List;

/** A radio program: its name, picture, announcers and stream urls. */
public class Program implements Parcelable {

    private List<LiveAnnouncer> announcerList;
    private String backPicUrl;
    private long programId;
    private String programName;
    /**
     * Four urls, one for each rate (24 or 64) and format (Aac or Ts). Each is stored
     * independently, and nothing here picks one.
     */
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;

    public Program() {
    }

    protected Program(Parcel in) {
        // createTypedArrayList builds an ArrayList from the parcel, and when a null list was
        // written it returns null. A program sent without announcers therefore keeps a null list
        // rather than an empty one.
        announcerList = in.createTypedArrayList(LiveAnnouncer.CREATOR);
        backPicUrl = in.readString();
        programId = in.readLong();
        programName = in.readString();
        rate24AacUrl = in.readString();
        rate24TsUrl = in.readString();
        rate64AacUrl = in.readString();
        rate64TsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, matching the constructor, because the list length and elements precede
        // the strings in the stream.
        dest.writeTypedList(announcerList);
        dest.writeString(backPicUrl);
        dest.writeLong(programId);
        dest.writeString(programName);
        dest.writeString(rate24AacUrl);
        dest.writeString(rate24TsUrl);
        dest.writeString(rate64AacUrl);
        dest.writeString(rate64TsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    public List<LiveAnnouncer> getAnnouncerList() {
        return announcerList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this program and
     * in the next parcel write.
     */
    public void setAnnouncerList(List<LiveAnnouncer> announcerList) {
        this.announcerList = announcerList;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public void setBackPicUrl(String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public void setRate24AacUrl(String rate24AacUrl) {
        this.rate24AacUrl = rate24AacUrl;
    }

    public String getRate24TsUrl() {
        return rate24TsUrl;
    }

    public void setRate24TsUrl(String rate24TsUrl) {
        this.rate24TsUrl = rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public void setRate64AacUrl(String rate64AacUrl) {
        this.rate64AacUrl = rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }

    public void setRate64TsUrl(String rate64TsUrl) {
        this.rate64TsUrl = rate64TsUrl;
    }
}
