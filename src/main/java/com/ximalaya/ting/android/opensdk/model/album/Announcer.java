/*
 * Holds an announcer's profile and carries it through an Android Parcel. The protected constructor
 * reads the values in the order writeToParcel writes them, and CREATOR calls that constructor.
 * followerCount, verifyType and desc are declared after the accessors but are parceled last, after
 * vLogoType, in both methods.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** The user who uploaded a track or album. */
public class Announcer implements Parcelable {

    private int anchorGrade;
    private long announcerId;
    private String avatarUrl;
    private boolean isFollow;
    private boolean isVerified;
    private int mvpGrade;
    private String nickname;
    private String personalSignature;
    private String ptitle;
    private int vLogoType;

    public Announcer() {
    }

    /**
     * A read out of step with writeToParcel shifts every later value; e.g. reading nickname before
     * mvpGrade would take the int's bytes as the start of a string.
     */
    protected Announcer(Parcel in) {
        anchorGrade = in.readInt();
        announcerId = in.readLong();
        avatarUrl = in.readString();
        // Booleans come as one byte each, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isFollow = in.readByte() != 0;
        isVerified = in.readByte() != 0;
        mvpGrade = in.readInt();
        nickname = in.readString();
        personalSignature = in.readString();
        ptitle = in.readString();
        vLogoType = in.readInt();
        // The three fields declared near the end of the class are appended here, after vLogoType;
        // new fields go after desc in both methods.
        followerCount = in.readLong();
        verifyType = in.readInt();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's reads one for one; a change in either method needs the same
        // change in the other.
        dest.writeInt(anchorGrade);
        dest.writeLong(announcerId);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeInt(mvpGrade);
        dest.writeString(nickname);
        dest.writeString(personalSignature);
        dest.writeString(ptitle);
        dest.writeInt(vLogoType);
        dest.writeLong(followerCount);
        dest.writeInt(verifyType);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field when Album reads its announcer through readValue;
     * renaming it or making it non-public breaks that lookup.
     */
    public static final Creator<Announcer> CREATOR = new Creator<Announcer>() {
        @Override
        public Announcer createFromParcel(Parcel in) {
            return new Announcer(in);
        }

        @Override
        public Announcer[] newArray(int size) {
            return new Announcer[size];
        }
    };

    public int getAnchorGrade() {
        return anchorGrade;
    }

    public long getAnnouncerId() {
        return announcerId;
    }

    public void setAnnouncerId(long announcerId) {
        this.announcerId = announcerId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public int getMvpGrade() {
        return mvpGrade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public int getVLogoType() {
        return vLogoType;
    }

    public void setVLogoType(int vLogoType) {
        this.vLogoType = vLogoType;
    }

    private long followerCount;
    private int verifyType;
    private String desc;

    public void setAnchorGrade(int anchorGrade) {
        this.anchorGrade = anchorGrade;
    }

    public void setMvpGrade(int mvpGrade) {
        this.mvpGrade = mvpGrade;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
