/*
 * Short summary of a live room, holding nickname, avatar, cover, online count, hot value, follow
 * state and uid, made Parcelable so it can be written to and rebuilt from a Parcel.
 * StartRoomIntent carries one through setRoomShortDetail. Setters return this, so values can be
 * chained, for example new LiveRoomShortDetail().setUid(1).setFollow(true).
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRoomShortDetail implements Parcelable {

    private String nickname;
    private String avatar;
    private String cover;
    private long onlineCount;
    private long hotValue;
    private boolean isFollow ;
    private long uid;

    public LiveRoomShortDetail() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: three strings, two longs,
     * one byte, then uid. A new field has to go in at the same position in both methods, or every
     * field after it is misread.
     */
    protected LiveRoomShortDetail(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        cover = in.readString();
        onlineCount = in.readLong();
        hotValue = in.readLong();
        // The follow flag travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte
        // reads back as true.
        isFollow = in.readByte() != 0;
        uid = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<LiveRoomShortDetail> CREATOR = new Creator<LiveRoomShortDetail>() {
        @Override
        public LiveRoomShortDetail createFromParcel(Parcel in) {
            return new LiveRoomShortDetail(in);
        }

        @Override
        public LiveRoomShortDetail[] newArray(int size) {
            return new LiveRoomShortDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(cover);
        dest.writeLong(onlineCount);
        dest.writeLong(hotValue);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeLong(uid);
    }

    public String getNickname() {
        return nickname;
    }

    public LiveRoomShortDetail setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public LiveRoomShortDetail setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public LiveRoomShortDetail setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public LiveRoomShortDetail setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
        return this;
    }

    public long getHotValue() {
        return hotValue;
    }

    public LiveRoomShortDetail setHotValue(long hotValue) {
        this.hotValue = hotValue;
        return this;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public LiveRoomShortDetail setFollow(boolean follow) {
        isFollow = follow;
        return this;
    }

    public LiveRoomShortDetail setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public long getUid() {
        return uid;
    }
}
