/*
 * Represents an anchor the user may follow: follow flag, nickname, small logo, role and uid.
 * parseJson builds it from a JSON object, and Parcelable lets it be passed through an Intent or
 * Bundle. writeToParcel, readFromParcel and the Parcel constructor must all handle the fields in
 * the same order and with the same types.
 */
package com.ximalaya.ting.android.host.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FollowAnchorModel implements Parcelable {
    private boolean isFollowed;
    private String nickname;
    private String smallLogo;
    private String role;
    private long uid;

    /**
     * Returns null for a null object. Missing keys become false, "" or 0, so a model with uid 0
     * means the JSON had no uid.
     */
    public static FollowAnchorModel parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FollowAnchorModel model = new FollowAnchorModel();
        model.setFollowed(json.optBoolean("isFollowed"));
        model.setRole(json.optString("role"));
        model.setNickname(json.optString("nickname"));
        model.setSmallLogo(json.optString("smallLogo"));
        model.setUid(json.optLong("uid"));

        return model;
    }


    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no boolean writer here, so the flag is stored as byte 1 or 0 and read back
        // as "not 0".
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeString(this.smallLogo);
        dest.writeString(this.role);
        dest.writeLong(this.uid);
    }

    /**
     * Refills this existing instance in the same order writeToParcel used. If a field is added to
     * one method without adding it to the others at the same position, every later field is read
     * shifted.
     */
    public void readFromParcel(Parcel source) {
        this.isFollowed = source.readByte() != 0;
        this.nickname = source.readString();
        this.smallLogo = source.readString();
        this.role = source.readString();
        this.uid = source.readLong();
    }

    public FollowAnchorModel() {
    }

    /**
     * Protected constructor that CREATOR uses. It repeats readFromParcel's reads, so both must
     * change together.
     */
    protected FollowAnchorModel(Parcel in) {
        this.isFollowed = in.readByte() != 0;
        this.nickname = in.readString();
        this.smallLogo = in.readString();
        this.role = in.readString();
        this.uid = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays on the
     * receiving side.
     */
    public static final Parcelable.Creator<FollowAnchorModel> CREATOR = new Parcelable.Creator<FollowAnchorModel>() {
        @Override
        public FollowAnchorModel createFromParcel(Parcel source) {
            return new FollowAnchorModel(source);
        }

        @Override
        public FollowAnchorModel[] newArray(int size) {
            return new FollowAnchorModel[size];
        }
    };
}
