/*
 * Carries a user's summary (follow counts and flags, names, avatar, uid and title), filled either
 * from JSON through parse or from a Parcel. Gson maps JSON keys to field names, and the
 * SerializedName annotations let several key spellings land in one field. writeToParcel and the
 * Parcel constructor copy only the declared private fields other than praiseNum, in one matching
 * order.
 */
package com.ximalaya.ting.android.host.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;

public class UserModel implements Parcelable {
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel parcel) {
            return new UserModel(parcel);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
    private int followers;
    private int followings;
    /**
     * With no SerializedName, these fields are filled only from the JSON keys "isBlacklisting",
     * "isFollowed" and "isFollowing", which match the field names.
     */
    private boolean isBlacklisting;
    private boolean isFollowed;
    private boolean isFollowing;
    /**
     * Filled from either "nickName" or "nickname", so {"nickname":"a"} gives getNickName() the
     * value "a".
     */
    @SerializedName(alternate = {"nickname"}, value = "nickName")
    private String nickName;
    private String personDescribe;
    private String personalSignature;
    private String realName;
    /**
     * Any of the four keys fills this field, so a payload holding only {"avatar":"x.png"} still
     * yields getSmallLogo() "x.png".
     */
    @SerializedName(alternate = {"logoPic", "logoPicSmall", "avatar"}, value = "smallLogo")
    private String smallLogo;
    private long uid;
    private String userTitle;
    /** The badge the user wears now; not carried in the Parcel. */
    public BadgeInfo wearingBadge;
    /** How many praises (applause) the user has received; not carried in the Parcel. */
    private int praiseNum;

    public UserModel() {
    }

    /** Builds a UserModel from one JSON object; null for empty or malformed text. */
    public static UserModel parse(String json) {
        // Null or empty text returns null before Gson runs, so callers get null for both missing
        // and malformed input and must check for it.
        if (android.text.TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(json, UserModel.class);
        } catch (com.google.gson.JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getFollowers() {
        return this.followers;
    }

    public int getPraiseNum() {
        return this.praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getFollowings() {
        return this.followings;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPersonDescribe() {
        return this.personDescribe;
    }

    public String getPersonalSignature() {
        return this.personalSignature;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getSmallLogo() {
        return this.smallLogo;
    }

    public long getUid() {
        return this.uid;
    }

    public String getUserTitle() {
        return this.userTitle;
    }

    public boolean isBlacklisting() {
        return this.isBlacklisting;
    }

    public boolean isFollowed() {
        return this.isFollowed;
    }

    public boolean isFollowing() {
        return this.isFollowing;
    }

    public void setBlacklisting(boolean blacklisting) {
        this.isBlacklisting = blacklisting;
    }

    public void setFollowed(boolean followed) {
        this.isFollowed = followed;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(boolean following) {
        this.isFollowing = following;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonDescribe(String personDescribe) {
        this.personDescribe = personDescribe;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.followers);
        parcel.writeInt(this.followings);
        // The three booleans travel as single bytes and are read back with != 0.
        parcel.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isFollowing ? (byte) 1 : (byte) 0);
        parcel.writeString(this.nickName);
        parcel.writeString(this.personDescribe);
        parcel.writeString(this.personalSignature);
        parcel.writeString(this.realName);
        parcel.writeString(this.smallLogo);
        parcel.writeLong(this.uid);
        parcel.writeString(this.userTitle);
        // isBlacklisting is written last, after userTitle, not in declaration order. The
        // constructor reads it at the same final position, so the two methods must keep matching
        // orders.
        parcel.writeByte(this.isBlacklisting ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached through CREATOR. wearingBadge and praiseNum are never read here, so after a round
     * trip they hold null and 0.
     */
    protected UserModel(Parcel parcel) {
        this.followers = parcel.readInt();
        this.followings = parcel.readInt();
        this.isFollowed = parcel.readByte() != 0;
        this.isFollowing = parcel.readByte() != 0;
        this.nickName = parcel.readString();
        this.personDescribe = parcel.readString();
        this.personalSignature = parcel.readString();
        this.realName = parcel.readString();
        this.smallLogo = parcel.readString();
        this.uid = parcel.readLong();
        this.userTitle = parcel.readString();
        this.isBlacklisting = parcel.readByte() != 0;
    }
}
