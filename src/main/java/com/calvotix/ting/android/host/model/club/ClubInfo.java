/*
 * Describes one club with the caller's role in it, its review status, counts and interest tags,
 * and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the same ten fields in the same order, and CREATOR joins the two so a Parcel
 * holding a ClubInfo can be turned back into one. The role and status fields hold plain ints meant
 * to match the ROLE_TYPE_* and CLUB_STATUS_* constants, but no setter checks them.
 */
package com.calvotix.ting.android.host.model.club;

import com.ximalaya.ting.android.host.model.club.ClubInterest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClubInfo implements Parcelable {

    /**
     * Role codes for roleType; 0 means no role and is also what an unset roleType reads as.
     */
    public static final int ROLE_TYPE_NONE = 0;
    public static final int ROLE_TYPE_OWNER = 1;
    public static final int ROLE_TYPE_ADMIN = 2;
    public static final int ROLE_TYPE_MEMBER = 3;
    public static final int ROLE_TYPE_FOLLOWER = 4;
    public static final int ROLE_TYPE_INVITED = 5;

    /**
     * Status codes for clubStatus; an int field starts at 0, so a ClubInfo whose status was never
     * set reads as CLUB_STATUS_REVIEW.
     */
    public static final int CLUB_STATUS_REVIEW = 0;
    public static final int CLUB_STATUS_SUCCESS = 1;

    /**
     * roleType : 1: 群主 2: 管理员 3: 普通成员 4：非成员， 5: 邀请用户
     * clubStatus : 俱乐部状态 0:审核中 1:通过
     */

    public long clubId;
    public String name;
    public int roleType;
    public String clubRule;
    public int clubStatus;
    public String description;
    public long followerCount;
    public long memberCount;
    public String logoPic;
    public ArrayList<ClubInterest> interests;

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getClubRule() {
        return clubRule;
    }

    public void setClubRule(String clubRule) {
        this.clubRule = clubRule;
    }

    public int getClubStatus() {
        return clubStatus;
    }

    public void setClubStatus(int status) {
        clubStatus = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public ArrayList<ClubInterest> getInterests() {
        return interests;
    }

    public void setInterests(ArrayList<ClubInterest> interests) {
        this.interests = interests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back one for one;
        // adding, removing or reordering a line here needs the same change there, or every later
        // value is read from the wrong bytes.
        dest.writeLong(this.clubId);
        dest.writeString(this.name);
        dest.writeInt(this.roleType);
        dest.writeString(this.clubRule);
        dest.writeInt(this.clubStatus);
        dest.writeString(this.description);
        dest.writeLong(this.followerCount);
        dest.writeLong(this.memberCount);
        dest.writeString(this.logoPic);
        dest.writeList(this.interests);
    }

    /**
     * Leaves every field at its default: zero ids, counts, role and status, null strings and a
     * null interests list.
     */
    public ClubInfo() {
    }

    protected ClubInfo(Parcel in) {
        this.clubId = in.readLong();
        this.name = in.readString();
        this.roleType = in.readInt();
        this.clubRule = in.readString();
        this.clubStatus = in.readInt();
        this.description = in.readString();
        this.followerCount = in.readLong();
        this.memberCount = in.readLong();
        this.logoPic = in.readString();
        // readList adds into the list it is handed, so one must exist first; as a result interests
        // is never null after unparceling, even if it was null when written.
        this.interests = new ArrayList<ClubInterest>();
        in.readList(this.interests, ClubInterest.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name to rebuild ClubInfo objects, and arrays of
     * them through newArray.
     */
    public static final Parcelable.Creator<ClubInfo> CREATOR = new Parcelable.Creator<ClubInfo>() {
        @Override
        public ClubInfo createFromParcel(Parcel source) {
            return new ClubInfo(source);
        }

        @Override
        public ClubInfo[] newArray(int size) {
            return new ClubInfo[size];
        }
    };
}
