/*
 * Carries the summary of one club invitation, the club's name and logo, who invited, and invited
 * and remaining counts, across Android components as a Parcelable. The only constructor reads from
 * a Parcel, so within this class new instances come through CREATOR. writeToParcel must write the
 * same seven fields in the same order that constructor reads them.
 */
package com.calvotix.ting.android.host.model.club;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationInfo implements Parcelable {

    /**
     * clubId : 1
     * invitedNum : 0
     * inviterId : 2
     * inviterRealName :
     * logoPic :
     * name :
     * remainNum : 1
     */

    private int clubId;
    private int invitedNum;
    private int inviterId;
    private String inviterRealName;
    private String logoPic;
    private String name;
    private int remainNum;


    /**
     * Reads ints and strings in exactly the order writeToParcel writes them; a mismatch shifts
     * every later field.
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

    /**
     * Public static field that Android looks up by name when unmarshalling InvitationInfo values.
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

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    /**
     * Setters store values unchecked; nothing here keeps invitedNum and remainNum consistent with
     * each other.
     */
    public void setInvitedNum(int invitedNum) {
        this.invitedNum = invitedNum;
    }

    public int getInviterId() {
        return inviterId;
    }

    public void setInviterId(int inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterRealName() {
        return inviterRealName;
    }

    public void setInviterRealName(String inviterRealName) {
        this.inviterRealName = inviterRealName;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three ints come first, then the three strings, then remainNum, mirroring the Parcel
     * constructor line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clubId);
        dest.writeInt(invitedNum);
        dest.writeInt(inviterId);
        dest.writeString(inviterRealName);
        dest.writeString(logoPic);
        dest.writeString(name);
        dest.writeInt(remainNum);
    }
}
