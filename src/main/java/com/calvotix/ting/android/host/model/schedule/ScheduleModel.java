/*
 * Models one scheduled event and its room, filled either by Gson through parse or through the
 * Parcelable path. The status constants drive the can* checks and getStatusName, which combine
 * status with roomId and showCount. SerializedName alternates let Gson accept several JSON key
 * names for status, guests and showCount. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order, and the nested PinnedLink and CommunityInfo classes each carry
 * their own parcel layout.
 */
package com.calvotix.ting.android.host.model.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.club.InvitationInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.ArrayList;

public class ScheduleModel implements Parcelable {
    /**
     * 活动开始
     */
    public static final int STATUS_SCHEDULE_START = 1;
    /**
     * 可加入大厅
     */
    public static final int STATUS_ROOM_CAN_JOIN = 2;
    /**
     * 可启动大厅
     */
    public static final int STATUS_ROOM_CAN_START_ROOM = 3;
    /**
     * 可回放,可启动大厅,听众跳原详情
     */
    public static final int STATUS_ROOM_CLOSE_VALID = 4;
    /**
     * 可回放,不可启动大厅,听众跳原详情
     */
    public static final int STATUS_ROOM_CLOSE_INVALID = 5;
    /**
     * 回放中,可加入大厅
     */
    public static final int STATUS_ROOM_REPLAYING_VALID = 6;
    /**
     * 已完成回放,不可加入大厅
     */
    public static final int STATUS_ROOM_REPLAY_VALID = 7;

    public static final int SUBSCRIBE = 1;
    public static final int UNSUBSCRIBE = 0;

    /**
     * True only for status 6; status 7 returns false.
     */
    public boolean canReplayingRoom() {
        return status == STATUS_ROOM_REPLAYING_VALID;
    }

    /**
     * True only for status 7.
     */
    public boolean canLookReplayedRoom() {
        return status == STATUS_ROOM_REPLAY_VALID;
    }

    /**
     * True for status 3 or 4 and false for every other value; for example, status 5 gives false.
     */
    public boolean canStartRoom() {
        return status == STATUS_ROOM_CAN_START_ROOM || status == STATUS_ROOM_CLOSE_VALID;
    }

    /**
     * Needs both status 2 and a positive roomId, so status 2 with roomId 0 returns false.
     */
    public boolean canJoinRoom() {
        return status == STATUS_ROOM_CAN_JOIN && roomId > 0;
    }


    public long id;                                        // 预约ID
    public String title;                                    // 预约标题
    public String description;                              // 预约描述
    public String anchorTopic;                              // 主播话题
    public String landingUrl;
    public long creatorUid;                                // 创建者ID
    public String creatorRealName;                          // 创建者名称
    /**
     * Kept apart from id; Gson reads each from its own JSON key.
     */
    public long scheduleId;                                // 预约id
    /**
     * canJoinRoom treats 0 or any lower value as no room yet.
     */
    public long roomId;                                    // 开启房间后返回的房间id
    /**
     * Gson fills status from either status or btnStatus and writes it back under status; if both
     * keys appear, the one read last wins.
     */
    public @SerializedName(alternate = "btnStatus", value = "status")
    int status;                            // 预约状态
    public long startTime;                                 // 开始时间
    public boolean subscribed;                              // 是否已预约
    public boolean recordEnabled;                           // 是否允许录制
    public boolean recommendEnabled;                        // 是否允许推荐
    public boolean inviteEnable;
    public ClubInfo clubInfo;
    public InvitationInfo invitationInfo;
    public boolean deleted;                                 // 是否删除

    /**
     * Filled from guests or users; the list stays null when neither key is present.
     */
    public @SerializedName(alternate = "users", value = "guests")
    ArrayList<UserModel> guests;                                 // 参与嘉宾
    /**
     * One counter with several meanings: Gson reads subscribedCount, chattingCount or
     * playbackCount into it, and getStatusName picks the suffix by status.
     */
    public @SerializedName(alternate = {"chattingCount", "playbackCount"}, value = "subscribedCount")
    int showCount;                        // 展示数据量
    /**
     * Nothing here derives this from startTime; callers store it with setFormatTime, and
     * getFormatTime returns null until then.
     */
    protected String mFormatTime;
    public boolean clubExclusive;
    public PinnedLink pinnedLink;
    public CommunityInfo communityInfo;

    public boolean signUpEnabled;// 是否可申请参加热聊
    public boolean scheduleSignUpAble;// 是否可申请参加热聊
    public int remainedScheduleSignUpCount;// 剩余可申请上麦的次数
    public int userSignUpStatus;// 申请状态
    public boolean hasUserSignedUp;//是否已参与申请。

    /**
     * Leaves every field at its default; Gson uses this no-argument constructor in parse.
     */
    public ScheduleModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * keys. roomId appears twice in both sequences. Adding, removing or moving a field needs the
     * same change on both sides, or every later read shifts.
     */
    protected ScheduleModel(Parcel parcel) {
        // Rebuilds the guest list with UserModel.CREATOR; writeTypedList writes a marker for null,
        // so a null list comes back as null.
        guests = parcel.createTypedArrayList(UserModel.CREATOR);
        title = parcel.readString();
        anchorTopic = parcel.readString();
        description = parcel.readString();
        id = parcel.readLong();
        roomId = parcel.readLong();
        startTime = parcel.readLong();
        status = parcel.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, and any value other than 1 reads
        // back as false.
        subscribed = parcel.readInt() == 1;
        roomId = parcel.readLong();
        deleted = parcel.readInt() == 1;
        recordEnabled = parcel.readInt() == 1;
        recommendEnabled = parcel.readInt() == 1;
        inviteEnable = parcel.readInt() == 1;
        creatorUid = parcel.readLong();
        creatorRealName = parcel.readString();
        // Nested parcelables are read with their own class loaders; writeParcelable writes a null
        // marker, so a null object survives the round trip.
        clubInfo = parcel.readParcelable(ClubInfo.class.getClassLoader());
        invitationInfo = parcel.readParcelable(InvitationInfo.class.getClassLoader());
        signUpEnabled = parcel.readInt() == 1;
        scheduleSignUpAble = parcel.readInt() == 1;
        remainedScheduleSignUpCount = parcel.readInt();
        userSignUpStatus = parcel.readInt();
        hasUserSignedUp = parcel.readInt() == 1;
        communityInfo = parcel.readParcelable(CommunityInfo.class.getClassLoader());
        showCount = parcel.readInt();
    }

    /**
     * Rebuilds instances for Android's Parcel machinery through the protected constructor;
     * newArray only sizes an empty array.
     */
    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel parcel) {
            return new ScheduleModel(parcel);
        }

        @Override
        public ScheduleModel[] newArray(int i) {
            return new ScheduleModel[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(guests);
        parcel.writeString(title);
        parcel.writeString(anchorTopic);
        parcel.writeString(description);
        parcel.writeLong(id);
        parcel.writeLong(roomId);
        parcel.writeLong(startTime);
        parcel.writeInt(status);
        parcel.writeInt(subscribed ? 1 : 0);
        parcel.writeLong(roomId);
        parcel.writeInt(deleted ? 1 : 0);
        parcel.writeInt(recordEnabled ? 1 : 0);
        parcel.writeInt(recommendEnabled ? 1 : 0);
        parcel.writeInt(inviteEnable ? 1 : 0);
        parcel.writeLong(creatorUid);
        parcel.writeString(creatorRealName);
        parcel.writeParcelable(clubInfo, 0);
        parcel.writeParcelable(invitationInfo, 0);
        parcel.writeInt(signUpEnabled ? 1 : 0);
        parcel.writeInt(scheduleSignUpAble ? 1 : 0);
        parcel.writeInt(remainedScheduleSignUpCount);
        parcel.writeInt(userSignUpStatus);
        parcel.writeInt(hasUserSignedUp ? 1 : 0);
        parcel.writeParcelable(communityInfo, 0);
        // showCount goes last, so a field appended here must be read after showCount in the
        // constructor.
        parcel.writeInt(showCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public void setFormatTime(String time) {
        mFormatTime = time;
    }

    public String getFormatTime() {
        return mFormatTime;
    }

    /**
     * Returns null after printing the stack trace when Gson fails, and also for input that
     * TextUtils.isEmpty reports empty, so callers must check for null. It builds a plain
     * ScheduleModel, so subclass fields such as invitationPosterInfo are not filled.
     */
    public static ScheduleModel parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, ScheduleModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds count text from showCount with a suffix chosen by status: statuses 1 to 3 share one
     * suffix, 4 has its own, and 5 and 6 share a third. For example, status 4 with showCount 12
     * gives 12 followed by the status-4 suffix.
     */
    public String getStatusName() {
        switch (status) {
            case STATUS_SCHEDULE_START:
            case STATUS_ROOM_CAN_JOIN:
            case STATUS_ROOM_CAN_START_ROOM:
                return showCount + "人预约";
            case STATUS_ROOM_CLOSE_VALID:
                return showCount + "人热聊";
            case STATUS_ROOM_CLOSE_INVALID:
            case STATUS_ROOM_REPLAYING_VALID:
                return showCount + "人收听";
            // Status 7 and any unlisted value return an empty string, not null.
            default:
                return "";
        }
    }


    /**
     * Parcelable pinned link card with private fields and plain accessors; its one declared
     * constructor takes a Parcel, and its parcel layout does not depend on the outer model's.
     */
    public static class PinnedLink implements Parcelable {
        private long id;           //  模块id
        private String image;      //  封面
        private String link;       //  链接
        private int linkType;      //  链接类型
        private int shareUserId;   //  推荐人ID
        private String shareUserName; // 推荐人名称
        private int status;        // 推荐状态
        private boolean supportNativeView;     // 是否支持原生页面或webview打开
        private String title;      // 标题
        private int type;          // 推荐卡片类型

        /**
         * Reads in the order writeToParcel writes: id, image, link, linkType, shareUserId,
         * shareUserName, status, supportNativeView, title, type.
         */
        protected PinnedLink(Parcel in) {
            id = in.readLong();
            image = in.readString();
            link = in.readString();
            linkType = in.readInt();
            shareUserId = in.readInt();
            shareUserName = in.readString();
            status = in.readInt();
            // supportNativeView travels as a byte here, unlike the int booleans of the outer
            // class, so both sides must keep readByte and writeByte.
            supportNativeView = in.readByte() != 0;
            title = in.readString();
            type = in.readInt();
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public int getShareUserId() {
            return shareUserId;
        }

        public void setShareUserId(int shareUserId) {
            this.shareUserId = shareUserId;
        }

        public String getShareUserName() {
            return shareUserName;
        }

        public void setShareUserName(String shareUserName) {
            this.shareUserName = shareUserName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isSupportNativeView() {
            return supportNativeView;
        }

        public void setSupportNativeView(boolean supportNativeView) {
            this.supportNativeView = supportNativeView;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(image);
            dest.writeString(link);
            dest.writeInt(linkType);
            dest.writeInt(shareUserId);
            dest.writeString(shareUserName);
            dest.writeInt(status);
            dest.writeByte((byte) (supportNativeView ? 1 : 0));
            dest.writeString(title);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets this type be read back through readParcelable or createTypedArrayList.
         */
        public static final Creator<PinnedLink> CREATOR = new Creator<PinnedLink>() {
            @Override
            public PinnedLink createFromParcel(Parcel in) {
                return new PinnedLink(in);
            }

            @Override
            public PinnedLink[] newArray(int size) {
                return new PinnedLink[size];
            }
        };
    }

    /**
     * Parcelable community summary whose parcel order is id, name, avatar, role type, which
     * differs from the field declaration order; keep the constructor and writeToParcel in step
     * with each other rather than with the fields.
     */
    public static class CommunityInfo implements Parcelable {
        public int communityRoleType = 0;
        public long communityId;
        public String communityName;
        public String communityAvatar;

        protected CommunityInfo(Parcel in) {
            communityId = in.readLong();
            communityName = in.readString();
            communityAvatar = in.readString();
            communityRoleType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(communityId);
            dest.writeString(communityName);
            dest.writeString(communityAvatar);
            dest.writeInt(communityRoleType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CommunityInfo> CREATOR = new Creator<CommunityInfo>() {
            @Override
            public CommunityInfo createFromParcel(Parcel in) {
                return new CommunityInfo(in);
            }

            @Override
            public CommunityInfo[] newArray(int size) {
                return new CommunityInfo[size];
            }
        };
    }
}
