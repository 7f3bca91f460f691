/*
 * Extends Track, so its parcel is a whole Track followed by six own fields. The no-argument
 * constructor sets the schedule kind. The Parcel constructor and writeToParcel move
 * relatedProgram, the two time strings, the listen-back url, playType and updateAt in that order.
 * The Parcel constructor leaves the kind to whatever the Track part restores.
 */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * A slot of a radio's schedule, played as a Track of kind "schedule": the program it airs, when
 * it really begins and ends ("HH:mm"), and the url to listen back.
 */
public class Schedule extends Track implements Parcelable {
    private Program relatedProgram;
    private String realBeginTime;
    private String realOverTime;
    private String listenBackUrl;
    private int playType;
    /**
     * Kept apart from Track's updatedAt: both are parcelled, Track's inside the super call and
     * this one last.
     */
    private long updateAt;

    public Schedule() {
        setKind(KIND_SCHEDULE);
    }

    protected Schedule(Parcel in) {
        super(in);
        // Read with Program's own class loader so readParcelable can find Program's CREATOR; a
        // null relatedProgram, which writeParcelable writes as a null marker, comes back as null.
        relatedProgram = in.readParcelable(Program.class.getClassLoader());
        realBeginTime = in.readString();
        realOverTime = in.readString();
        listenBackUrl = in.readString();
        playType = in.readInt();
        updateAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Track's fields go first, so a field added to or moved in Track shifts where these six
        // land, and the parcel methods of both classes must change together.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(relatedProgram, flags);
        dest.writeString(realBeginTime);
        dest.writeString(realOverTime);
        dest.writeString(listenBackUrl);
        dest.writeInt(playType);
        dest.writeLong(updateAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    public Program getRelatedProgram() {
        return relatedProgram;
    }

    public void setRelatedProgram(Program relatedProgram) {
        this.relatedProgram = relatedProgram;
    }

    public String getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(String realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public String getRealOverTime() {
        return realOverTime;
    }

    public void setRealOverTime(String realOverTime) {
        this.realOverTime = realOverTime;
    }

    public String getListenBackUrl() {
        return listenBackUrl;
    }

    public void setListenBackUrl(String listenBackUrl) {
        this.listenBackUrl = listenBackUrl;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
