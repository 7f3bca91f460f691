/*
 * Describes one scheduled room session and moves it across Parcel boundaries. writeToParcel and
 * the protected Parcel constructor must handle the fields in the same order and with the same
 * types, and CREATOR reaches that constructor when a Parcel is read. canJoinRoom and canStartRoom
 * derive yes/no answers from the status code, and canJoinRoom also requires a positive roomId. The
 * formatted time is held separately and set only by callers.
 */
package com.ximalaya.ting.android.host.model.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.model.club.InvitationInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;

import java.util.ArrayList;

@Keep
public class ScheduleModel implements Parcelable {
    /**
     * Parcel code calls createFromParcel to rebuild one model and newArray to make typed arrays.
     */
    public static final Creator<ScheduleModel> CREATOR
        = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(android.os.Parcel source) {
            return new ScheduleModel(source);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };
    public static final int STATUS_SCHEDULE_START = 1; // 已开播
    public static final int STATUS_ROOM_CAN_JOIN = 2; //可参加
    public static final int STATUS_ROOM_CAN_START_ROOM = 3; // 创建者可开麦
    public static final int STATUS_ROOM_CLOSE_VALID = 4;//房间关闭到期前时间内
    public static final int STATUS_ROOM_CLOSE_INVALID = 5;//超过有效期

    public static final int SUBSCRIBE = 1;
    public static final int UNSUBSCRIBE = 0;

    public long id;
    public long startTime;

    public long roomId;
    public String title;
    public ArrayList<UserModel> guests;
    public String description;
    public int status;
    public long creatorUid;
    public String creatorRealName;
    public boolean deleted;
    public boolean recordEnabled;
    public boolean recommendEnabled;
    public boolean inviteEnable;
    public boolean subscribed;
    public boolean clubExclusive;//是否只对部落成员开放
    public ClubInfo clubInfo;
    public boolean signUpEnabled;// 是否可以报名发言
    public boolean scheduleSignUpAble;//报名状态
    public int remainedScheduleSignUpCount;//剩余报名人数
    public int userSignUpStatus;// 报名申请状态
    public boolean hasUserSignedUp;// 是否已报名

    public InvitationInfo invitationInfo;


    /**
     * Never computed from startTime here; it stays null until setFormatTime is called.
     */
    protected String mFormatTime;

    public ScheduleModel() {
    }

    /**
     * Needs both status 2 and a positive roomId: status 2 with roomId 0 gives false, and status 3
     * gives false whatever the roomId.
     */
    public boolean canJoinRoom() {
        return status == STATUS_ROOM_CAN_JOIN && roomId > 0;
    }

    /**
     * True for status 3 or 4 with no roomId check, so status 4 with roomId 0 still gives true.
     */
    public boolean canStartRoom() {
        return status
            == STATUS_ROOM_CAN_START_ROOM || status
            == STATUS_ROOM_CLOSE_VALID;
    }

    public String getFormatTime() {
        return mFormatTime;
    }

    public void setFormatTime(String formatTime) {
        mFormatTime = formatTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as ints 1 or 0 and come back true only for 1; roomId sits at two positions
     * here and the constructor reads it at both, so the two sequences line up only while both
     * sides keep that layout.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeTypedList(guests);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeLong(roomId);
        dest.writeLong(startTime);
        dest.writeInt(status);
        dest.writeInt(subscribed ? 1 : 0);
        dest.writeLong(roomId);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(recordEnabled ? 1 : 0);
        dest.writeInt(recommendEnabled ? 1 : 0);
        dest.writeInt(inviteEnable ? 1 : 0);
        dest.writeLong(creatorUid);
        dest.writeString(creatorRealName);
        // A null clubInfo or invitationInfo is written as a null marker and read back as null.
        dest.writeParcelable(clubInfo, 0);
        dest.writeParcelable(invitationInfo, 0);

        dest.writeInt(signUpEnabled ? 1 : 0);
        dest.writeInt(scheduleSignUpAble ? 1 : 0);
        dest.writeInt(remainedScheduleSignUpCount);
        dest.writeInt(userSignUpStatus);
        dest.writeInt(hasUserSignedUp ? 1 : 0);
    }

    /**
     * Reads mirror writeToParcel step for step; adding, removing or reordering a field on one side
     * alone shifts every later read onto the wrong bytes.
     */
    protected ScheduleModel(android.os.Parcel in) {
        // A null guest list written by writeTypedList comes back as null, not as an empty list.
        guests = in.createTypedArrayList(UserModel.CREATOR);
        title = in.readString();
        description = in.readString();
        id = in.readLong();
        roomId = in.readLong();
        startTime = in.readLong();
        status = in.readInt();
        subscribed = in.readInt() == 1;
        roomId = in.readLong();
        deleted = in.readInt() == 1;
        recordEnabled = in.readInt() == 1;
        recommendEnabled = in.readInt() == 1;
        inviteEnable = in.readInt() == 1;
        creatorUid = in.readLong();
        creatorRealName = in.readString();
        clubInfo = in.readParcelable(ClubInfo.class.getClassLoader());
        invitationInfo = in.readParcelable(InvitationInfo.class.getClassLoader());

        signUpEnabled = in.readInt() == 1;
        scheduleSignUpAble = in.readInt() == 1;
        remainedScheduleSignUpCount = in.readInt();
        userSignUpStatus = in.readInt();
        hasUserSignedUp = in.readInt() == 1;

    }
}
