/*
 * Carries a listen-together push between Android components as a Parcelable holding an int code,
 * invitee and inviter ids and avatars, the invitee nickname, an album name, an iting string and
 * content. Fields are public and assigned directly, since the no-argument constructor sets
 * nothing.
 */
package com.ximalaya.ting.android.host.data.model.live.listen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一起听推送model
 */
public class AppLiveListenPushModel implements Parcelable {

    // 邀请
    public static final int SEND_INVITE = 1;
    // 拒绝邀请
    public static final int REFUSE_INVITE = 2;

    public int code;
    public long inviteeUid;
    public long inviterUid;

    public String inviteeNickName;
    public String inviteeAvatar;
    public String inviterAvatar;

    public String albumName;
    public String iting;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is int, two longs, then six strings; the Parcel constructor reads in exactly
        // this order, so adding or moving a field needs both changed together.
        dest.writeInt(this.code);
        dest.writeLong(this.inviteeUid);
        dest.writeLong(this.inviterUid);
        dest.writeString(this.inviteeNickName);
        dest.writeString(this.inviteeAvatar);
        dest.writeString(this.inviterAvatar);
        dest.writeString(this.albumName);
        dest.writeString(this.iting);
        dest.writeString(this.content);
    }

    public AppLiveListenPushModel() {
    }

    protected AppLiveListenPushModel(Parcel in) {
        this.code = in.readInt();
        this.inviteeUid = in.readLong();
        this.inviterUid = in.readLong();
        this.inviteeNickName = in.readString();
        this.inviteeAvatar = in.readString();
        this.inviterAvatar = in.readString();
        this.albumName = in.readString();
        this.iting = in.readString();
        this.content = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<AppLiveListenPushModel> CREATOR = new Creator<AppLiveListenPushModel>() {
        @Override
        public AppLiveListenPushModel createFromParcel(Parcel source) {
            return new AppLiveListenPushModel(source);
        }

        @Override
        public AppLiveListenPushModel[] newArray(int size) {
            return new AppLiveListenPushModel[size];
        }
    };
}
