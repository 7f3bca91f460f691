/*
 * Describes an invitation to a club: the club's id, name and logo, the inviter's id and name, and
 * two counts, invitedNum and remainNum. All seven fields go through a Parcel, so a round trip
 * restores the whole object. The only constructor takes a Parcel. Instances are therefore built by
 * CREATOR from parcelled data, or by subclasses and classes in this package, and then changed
 * through setters.
 */
package com.ximalaya.ting.android.host.model.club;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationInfo implements Parcelable {

    /**
     * Ids here are int, whereas ClubInfo uses a long clubId. Assigning that clubId here needs an
     * explicit narrowing cast.
     */
    private int clubId;
    private int invitedNum;
    private int inviterId;
    private String inviterRealName;
    private String logoPic;
    private String name;
    private int remainNum;

    /**
     * Reads in exactly the order writeToParcel writes: three ints, three strings, then one int.
     * Reordering either side shifts every later value, for example putting the inviter name into
     * logoPic.
     */
    protected InvitationInfo(Parcel in) {
        clubId = in.readInt();
        invitedNum = in.readInt();
        inviterId = in.readInt();
        inviterRealName = in.readString();
        logoPic = in.readString();
        name = in.readString();
        remainNum = in.readInt();
    }

    public int getClubId() {
        return clubId;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    public int getInviterId() {
        return inviterId;
    }

    public String getInviterRealName() {
        return inviterRealName;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public String getName() {
        return name;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setInvitedNum(int invitedNum) {
        this.invitedNum = invitedNum;
    }

    public void setInviterId(int inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviterRealName(String inviterRealName) {
        this.inviterRealName = inviterRealName;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven fields are written, unlike ClubInfo, so nothing is lost in transit.
        dest.writeInt(clubId);
        dest.writeInt(invitedNum);
        dest.writeInt(inviterId);
        dest.writeString(inviterRealName);
        dest.writeString(logoPic);
        dest.writeString(name);
        dest.writeInt(remainNum);
    }

    /**
     * The platform calls this to rebuild instances and arrays from a Parcel. It delegates to the
     * protected constructor.
     */
    public static final Creator<InvitationInfo> CREATOR = new Creator<InvitationInfo>() {
        @Override
        public InvitationInfo createFromParcel(Parcel in) {
            return new InvitationInfo(in);
        }

        @Override
        public InvitationInfo[] newArray(int size) {
            return new InvitationInfo[size];
        }
    };
}
