/*
 * Holds one announcer as an id and a nickname, and moves it across processes as a Parcelable.
 * writeToParcel writes the long and then the string, and the Parcel constructor reads them back in
 * that same order. The rest are plain accessors with no checks.
 */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import android.os.Parcel;
import android.os.Parcelable;

/** An announcer of a radio program. */
public class LiveAnnouncer implements Parcelable {

    private long liveAnnouncerId;
    private String nickName;

    public LiveAnnouncer() {
    }

    protected LiveAnnouncer(Parcel in) {
        // Reading the string first would treat the id's bytes as a string and shift the nickname,
        // so this order must stay in step with writeToParcel.
        liveAnnouncerId = in.readLong();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(liveAnnouncerId);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveAnnouncer> CREATOR = new Creator<LiveAnnouncer>() {
        @Override
        public LiveAnnouncer createFromParcel(Parcel in) {
            return new LiveAnnouncer(in);
        }

        @Override
        public LiveAnnouncer[] newArray(int size) {
            return new LiveAnnouncer[size];
        }
    };

    public long getLiveAnnouncerId() {
        return liveAnnouncerId;
    }

    public void setLiveAnnouncerId(long liveAnnouncerId) {
        this.liveAnnouncerId = liveAnnouncerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
