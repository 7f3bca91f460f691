/*
 * Describes one participant of a live room (user id, avatar, nickname and a numeric role) and
 * passes it through a Parcel. Instances here are built only from a Parcel via CREATOR. The
 * constructor reads userId, avatar, nickname and roleType in the order writeToParcel writes them.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

public class McUserModel implements Parcelable {
    /**
     * These are role codes compared against roleType; isSpeaker counts the first two as the
     * speaking side.
     */
    public static int ROLE_TYPE_MODERATOR = 1;
    public static int ROLE_TYPE_SPEAKER = 2;
    public static int ROLE_TYPE_SUP_AUDIENCE = 3;
    public static int OLE_TYPE_AUDIENCE = 4;

    protected McUserModel(Parcel in) {
        userId = in.readLong();
        avatar = in.readString();
        nickname = in.readString();
        roleType = in.readInt();
    }

    private long userId;
    private String avatar;
    private String nickname;
    private int roleType;

    //是否是主播方
    public boolean isSpeaker() {
        // True only for codes 1 and 2. A roleType of 2 returns true, while 3
        // (ROLE_TYPE_SUP_AUDIENCE), 4 or any other value returns false.
        return roleType == ROLE_TYPE_SPEAKER || roleType == ROLE_TYPE_MODERATOR;
    }

    public static final Creator<McUserModel> CREATOR = new Creator<McUserModel>() {
        @Override
        public McUserModel createFromParcel(Parcel in) {
            return new McUserModel(in);
        }

        @Override
        public McUserModel[] newArray(int size) {
            return new McUserModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeInt(roleType);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
