/*
 * Club record that Android components can pass to each other as a Parcelable, with role and
 * review-status codes kept as int constants. Its fields are public and are also exposed through
 * getters and setters. Parceling carries only clubId, name, logoPic, description and clubStatus.
 * The other fields come back as null or 0 after a round trip through writeToParcel and CREATOR.
 */
package com.ximalaya.chitchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.host.model.club.ClubInterest;

import java.util.ArrayList;

public class ClubInfo implements Parcelable {
    //角色类型 ROLE_TYPE_NONE 0    非成员
    public static final int ROLE_TYPE_NONE = 0;
    //ROLE_TYPE_OWNER 1 圈主
    public static final int ROLE_TYPE_OWNER = 1;
    //ROLE_TYPE_ADMIN 2 管理员
    public static final int ROLE_TYPE_ADMIN = 2;
    //ROLE_TYPE_MEMBER 3  成员
    public static final int ROLE_TYPE_MEMBER = 3;
    //ROLE_TYPE_FOLLOWER 4 关注者
    public static final int ROLE_TYPE_FOLLOWER = 4;
    //ROLE_TYPE_INVITED 5 被邀请者
    public static final int ROLE_TYPE_INVITED = 5;

    // 俱乐部审核状态
    //待审核 CLUB_STATUS_REVIEW 0
    public static final int CLUB_STATUS_REVIEW = 0;

    //审核成功 CLUB_STATUS_SUCCESS 1
    public static final int CLUB_STATUS_SUCCESS = 1;

    public long clubId;
    public String name;
    public String clubRule;
    public String logoPic;
    public String description;
    public ArrayList<ClubInterest> interests;
    public int clubStatus;
    public long followerCount;
    public long memberCount;
    public int roleType;

    /**
     * Leaves numeric fields at 0, so roleType starts equal to ROLE_TYPE_NONE and clubStatus equal
     * to CLUB_STATUS_REVIEW, while interests stays null.
     */
    public ClubInfo() {
    }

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

    public void setClubStatus(int clubStatus) {
        this.clubStatus = clubStatus;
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

    /**
     * Reads a long, three strings and an int in exactly the order writeToParcel writes them.
     * Adding a field means changing both in step, or later values are read from the wrong
     * positions.
     */
    protected ClubInfo(Parcel in) {
        this.clubId = in.readLong();
        this.name = in.readString();
        this.logoPic = in.readString();
        this.description = in.readString();
        this.clubStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor.
        dest.writeLong(this.clubId);
        dest.writeString(this.name);
        dest.writeString(this.logoPic);
        dest.writeString(this.description);
        dest.writeInt(this.clubStatus);
    }

    /**
     * Android looks up this static CREATOR field to rebuild ClubInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<ClubInfo> CREATOR = new Creator<ClubInfo>() {
        @Override
        public ClubInfo createFromParcel(Parcel in) {
            return new ClubInfo(in);
        }

        @Override
        public ClubInfo[] newArray(int size) {
            return new ClubInfo[size];
        }
    };
}
