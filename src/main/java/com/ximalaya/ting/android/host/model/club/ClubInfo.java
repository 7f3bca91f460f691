/*
 * Describes one club: its id, name, logo, description, rule, status, member and follower counts,
 * the current user's role in it, and its interest tags. Status and role are plain ints whose
 * values are the constants declared at the top. The class is Parcelable, but only five fields go
 * through the parcel. After a round trip, role, both counts, the rule and the interests come back
 * at their Java defaults.
 */
package com.ximalaya.ting.android.host.model.club;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ClubInfo implements Parcelable {

    /**
     * Values for clubStatus: 0 while the club is under review, 1 once it has succeeded.
     */
    public static final int CLUB_STATUS_REVIEW = 0;
    public static final int CLUB_STATUS_SUCCESS = 1;

    /**
     * Values for roleType. 0 means the user holds no role in the club, and the other values run
     * from owner (1) to invited (5).
     */
    public static final int ROLE_TYPE_NONE = 0;
    public static final int ROLE_TYPE_OWNER = 1;
    public static final int ROLE_TYPE_ADMIN = 2;
    public static final int ROLE_TYPE_MEMBER = 3;
    public static final int ROLE_TYPE_FOLLOWER = 4;
    public static final int ROLE_TYPE_INVITED = 5;

    public long clubId;
    /**
     * 用户所属的角色类型 0-null 1-群主 2-管理员 3-成员 4-关注者 5-被邀请者
     */
    public int roleType;
    /**
     * 成员总数，包括： 关注者、成员、管理员、群主
     */
    public long memberCount;
    /**
     * 关注者总数量
     */
    public long followerCount;
    public String name;
    public String logoPic;
    public String description;
    /**
     * 0 审核中
     * 1 计划成功
     */
    public int clubStatus;
    public String clubRule;
    public ArrayList<ClubInterest> interests;


    /**
     * Leaves every field at its Java default (0, false or null), to be assigned afterwards through
     * the public fields or setters.
     */
    public ClubInfo() {
        super();
    }

    public long getClubId() {
        return clubId;
    }

    public String getClubRule() {
        return clubRule;
    }

    public int getClubStatus() {
        return clubStatus;
    }

    public String getDescription() {
        return description;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public ArrayList<ClubInterest> getInterests() {
        return interests;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public void setClubRule(String clubRule) {
        this.clubRule = clubRule;
    }

    public void setClubStatus(int clubStatus) {
        this.clubStatus = clubStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public void setInterests(ArrayList<ClubInterest> interests) {
        this.interests = interests;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes clubId, name, logoPic, description and clubStatus in that order. The Parcel
        // constructor must read the same types in the same order, or each later field is read from
        // the wrong position.
        dest.writeLong(this.clubId);
        dest.writeString(this.name);
        dest.writeString(this.logoPic);
        dest.writeString(this.description);
        dest.writeInt(this.clubStatus);
    }

    /**
     * Reads the five written fields back in write order. Unwritten fields keep their defaults:
     * roleType reads as 0 (ROLE_TYPE_NONE), both counts as 0, and clubRule and interests as null.
     */
    protected ClubInfo(Parcel in) {
        this.clubId = in.readLong();
        this.name = in.readString();
        this.logoPic = in.readString();
        this.description = in.readString();
        this.clubStatus = in.readInt();
    }

    /**
     * The platform uses this to rebuild single instances and typed arrays from a parcel.
     */
    public static final Creator<ClubInfo> CREATOR = new Creator<ClubInfo>() {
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
