/*
 * Holds one user's profile data and passes it between Android components as a Parcelable. The
 * @SerializedName annotation shows the fields are also filled from JSON by field name. Most
 * methods only read or write a field. Two accessors compute a value: isHasTrack also looks at the
 * album list, and getValidSmallAvatar picks the first usable avatar size. writeToParcel and the
 * Parcel constructor must handle every field in the same order with the same primitive types, and
 * CREATOR links that constructor to Parcel's unmarshalling.
 */
package com.calvotix.ting.android.host.model.user;

import com.ximalaya.ting.android.host.model.user.FanModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.track.TrackSimple;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDetailModel implements Parcelable {

    private boolean followed;
    private int followerCount;
    private boolean following;
    private int followingCount;
    private String inviterLogoPic;
    private long inviterUid;
    private long inviterClubId;
    private String inviterClubLogo;
    private String inviterClubName;
    private int inviterType;
    private String inviterUserRealName;
    private long joinedAt;
    private String logoPicMiddle;
    private String logoPicLarge;
    private String logoPicSmall;
    /**
     * The JSON key may be spelled either "nickname" or "nickName", and both map into this one
     * field.
     */
    @SerializedName(value = "nickname", alternate = {"nickName"})
    private String nickname;
    private String personalSignature;
    private String realName;
    private long uid;
    private boolean blacklisting;
    private List<ClubInfo> joinedClubs;

    private boolean verified;
    private String verifyUrl;
    private String pTitle;
    private int vipLogoType;

    private boolean hasTrack;
    private boolean hasReplay;
    private String ximaUserName;
    private String ximaName;
    private boolean tipEnable;

    /**
     * There is a getter but no setter here, and in this class only the Parcel constructor assigns
     * this field.
     */
    private QualificationVerifyState qualificationVerifyState;
    private String verifyIting;
    private boolean logoPicInVerify;
    private boolean personalSignatureInVerify;
    private String ipLocation;
    private int praiseNum;

    // 徽章
    public BadgeInfo wearingBadge;

    private List<FanModel> fansIntersect;
    private List<TrackSimple> trackList;
    private List<ScheduleModel> selfSchedules;
    private int fansIntersectTotalCount;

    private List<BadgeInfo> badgeInfos;

    /**
     * Besides holding album data, a non-empty list makes isHasTrack report true even when the
     * hasTrack flag is false.
     */
    private List<SimpleAlbumModel> albumList;
    private List<TipUserInfo> tipUserList;
    private long audioPlayDuration;
    private long livePlayDuration;

    public int getInviterType() {
        return inviterType;
    }

    public void setInviterType(int inviterType) {
        this.inviterType = inviterType;
    }

    public long getInviterClubId() {
        return inviterClubId;
    }

    public void setInviterClubId(long inviterClubId) {
        this.inviterClubId = inviterClubId;
    }

    public String getInviterClubLogo() {
        return inviterClubLogo;
    }

    public void setInviterClubLogo(String inviterClubLogo) {
        this.inviterClubLogo = inviterClubLogo;
    }

    public String getInviterClubName() {
        return inviterClubName;
    }

    public void setInviterClubName(String inviterClubName) {
        this.inviterClubName = inviterClubName;
    }

    public String getXimaName() {
        return this.ximaName;
    }

    public void setXimaName(String ximaName) {
        this.ximaName = ximaName;
    }

    public String getXimaUserName() {
        return this.ximaUserName;
    }

    public void setXimaUserName(String ximaUserName) {
        this.ximaUserName = ximaUserName;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getJoinedClubs.
     */
    public void setJoinedClubs(List<ClubInfo> join_clubs) {
        this.joinedClubs = join_clubs;
    }

    public boolean isHasTrack() {
        // Returns true when the stored flag is set or when at least one album is present. For
        // example, hasTrack false with a one-album list gives true, while a null or empty list
        // falls back to the flag alone. setHasTrack(false) therefore cannot make this false while
        // albums are present.
        return this.hasTrack || (this.albumList != null && !this.albumList.isEmpty());
    }

    public void setHasTrack(boolean hasTrack) {
        this.hasTrack = hasTrack;
    }

    public boolean isHasReplay() {
        return hasReplay;
    }

    public void setHasReplay(boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public boolean isTipEnable() {
        return tipEnable;
    }

    public void setTipEnable(boolean tipEnable) {
        this.tipEnable = tipEnable;
    }

    public List<FanModel> getFansIntersect() {
        return fansIntersect;
    }

    public void setFansIntersect(List<FanModel> fansIntersect) {
        this.fansIntersect = fansIntersect;
    }

    public List<TrackSimple> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<TrackSimple> trackList) {
        this.trackList = trackList;
    }

    public List<ScheduleModel> getSelfSchedules() {
        return selfSchedules;
    }

    public void setSelfSchedules(List<ScheduleModel> selfSchedules) {
        this.selfSchedules = selfSchedules;
    }

    public int getFansIntersectTotalCount() {
        return fansIntersectTotalCount;
    }

    public void setFansIntersectTotalCount(int fansIntersectTotalCount) {
        this.fansIntersectTotalCount = fansIntersectTotalCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public String getInviterLogoPic() {
        return inviterLogoPic;
    }

    public void setInviterLogoPic(String inviterLogoPic) {
        this.inviterLogoPic = inviterLogoPic;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getInviterUserRealName() {
        return inviterUserRealName;
    }

    public void setInviterUserRealName(String inviterUserRealName) {
        this.inviterUserRealName = inviterUserRealName;
    }

    public long getJoinedAt() {
        return joinedAt;
    }

    public void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public String getLogoPicMiddle() {
        return logoPicMiddle;
    }

    public void setLogoPicMiddle(String logoPicMiddle) {
        this.logoPicMiddle = logoPicMiddle;
    }

    public String getLogoPicLarge() {
        return logoPicLarge;
    }

    public void setLogoPicLarge(String logoPicLarge) {
        this.logoPicLarge = logoPicLarge;
    }

    public String getLogoPicSmall() {
        return logoPicSmall;
    }

    public void setLogoPicSmall(String logoPicSmall) {
        this.logoPicSmall = logoPicSmall;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isBlacklisting() {
        return blacklisting;
    }

    public void setBlacklisting(boolean blacklisting) {
        this.blacklisting = blacklisting;
    }

    public List<ClubInfo> getJoinedClubs() {
        return joinedClubs;
    }

    /**
     * Prefers the middle size, then small, then large. TextUtils.isEmpty treats null and "" alike,
     * so middle "" with small "s.jpg" returns "s.jpg". The large value is returned unchecked, so
     * the result is null or empty when all three are.
     */
    public String getValidSmallAvatar() {
        if (!TextUtils.isEmpty(logoPicMiddle)) {
            return logoPicMiddle;
        } else if (!TextUtils.isEmpty(logoPicSmall)) {
            return logoPicSmall;
        } else {
            return logoPicLarge;
        }
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public String getpTitle() {
        return pTitle;
    }

    public void setpTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public int getVipLogoType() {
        return vipLogoType;
    }

    public void setVipLogoType(int vipLogoType) {
        this.vipLogoType = vipLogoType;
    }

    public QualificationVerifyState getQualificationVerifyState() {
        return qualificationVerifyState;
    }

    public String getVerifyIting() {
        return verifyIting;
    }

    public void setVerifyIting(String verifyIting) {
        this.verifyIting = verifyIting;
    }

    public boolean isLogoPicInVerify() {
        return logoPicInVerify;
    }

    public void setLogoPicInVerify(boolean logoPicInVerify) {
        this.logoPicInVerify = logoPicInVerify;
    }

    public boolean isPersonalSignatureInVerify() {
        return personalSignatureInVerify;
    }

    public void setPersonalSignatureInVerify(boolean personalSignatureInVerify) {
        this.personalSignatureInVerify = personalSignatureInVerify;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public BadgeInfo getWearingBadge() {
        return wearingBadge;
    }

    public void setWearingBadge(BadgeInfo wearingBadge) {
        this.wearingBadge = wearingBadge;
    }

    public List<BadgeInfo> getBadgeInfos() {
        return badgeInfos;
    }

    public void setBadgeInfos(List<BadgeInfo> badgeInfos) {
        this.badgeInfos = badgeInfos;
    }

    public List<SimpleAlbumModel> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<SimpleAlbumModel> albumList) {
        this.albumList = albumList;
    }

    public List<TipUserInfo> getTipUserList() {
        return tipUserList;
    }

    public void setTipUserList(List<TipUserInfo> tipUserList) {
        this.tipUserList = tipUserList;
    }

    public long getAudioPlayDuration() {
        return audioPlayDuration;
    }

    public void setAudioPlayDuration(long audioPlayDuration) {
        this.audioPlayDuration = audioPlayDuration;
    }

    public long getLivePlayDuration() {
        return livePlayDuration;
    }

    public void setLivePlayDuration(long livePlayDuration) {
        this.livePlayDuration = livePlayDuration;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is flagged as containing file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and the primitive type of every write below form the format the Parcel
        // constructor reads back. Inserting, removing or reordering a write without the same
        // change there shifts every later read onto the wrong bytes.
        dest.writeTypedList(this.fansIntersect);
        dest.writeTypedList(this.trackList);
        dest.writeTypedList(this.selfSchedules);
        dest.writeInt(this.fansIntersectTotalCount);
        // These booleans are stored as full ints (1 or 0), so the reader must use readInt for
        // them, not readByte.
        dest.writeInt(this.followed ? 1 : 0);
        dest.writeInt(this.blacklisting ? 1 : 0);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.following ? 1 : 0);
        dest.writeInt(this.followingCount);
        dest.writeLong(this.audioPlayDuration);
        dest.writeLong(this.livePlayDuration);
        dest.writeString(this.inviterLogoPic);
        dest.writeLong(this.inviterUid);
        dest.writeLong(this.inviterClubId);
        dest.writeString(this.inviterClubLogo);
        dest.writeString(this.inviterClubName);
        dest.writeInt(this.inviterType);
        dest.writeString(this.inviterUserRealName);
        dest.writeLong(this.joinedAt);
        dest.writeString(this.logoPicLarge);
        dest.writeString(this.logoPicMiddle);
        dest.writeString(this.logoPicSmall);
        dest.writeString(this.nickname);
        dest.writeString(this.personalSignature);
        dest.writeString(this.realName);
        dest.writeLong(this.uid);
        dest.writeInt(this.hasTrack ? 1 : 0);
        dest.writeString(this.ximaName);
        dest.writeString(this.ximaUserName);
        dest.writeTypedList(this.joinedClubs);
        // Unlike the int-encoded booleans above, verified and the two InVerify flags go out as
        // single bytes and must be read with readByte.
        dest.writeByte((byte) (this.verified ? 1 : 0));
        dest.writeString(this.verifyUrl);
        dest.writeString(this.pTitle);
        dest.writeInt(this.vipLogoType);
        // writeParcelable also records the object's class name, which is why the reader needs a
        // class loader, and it allows a null value.
        dest.writeParcelable(this.qualificationVerifyState, flags);
        dest.writeString(this.verifyIting);
        dest.writeByte((byte) (this.logoPicInVerify ? 1 : 0));
        dest.writeByte((byte) (this.personalSignatureInVerify ? 1 : 0));
        dest.writeString(this.ipLocation);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.hasReplay ? 1 : 0);
        dest.writeInt(this.tipEnable ? 1 : 0);
        dest.writeParcelable(this.wearingBadge, flags);
        dest.writeTypedList(this.badgeInfos);
        // SimpleAlbumModel is not Parcelable, so each album travels field by field.
        dest.writeInt(this.albumList == null ? -1 : this.albumList.size());
        // A count of -1 marks a null list and 0 an empty one, so the two read back differently.
        // Each album then contributes exactly ten values. Two albums, for example, produce the
        // count 2 followed by twenty values.
        if (this.albumList != null) {
            for (SimpleAlbumModel album : this.albumList) {
                dest.writeLong(album.getAlbumId());
                dest.writeString(album.getCoverLarge());
                dest.writeString(album.getCoverMiddle());
                dest.writeString(album.getCoverSmall());
                dest.writeString(album.getDesc());
                dest.writeLong(album.getPlaysCount());
                // The subscribed flag goes out as an int 1 or 0, matching the readInt() == 1 in
                // the constructor's album loop.
                dest.writeInt(album.getSubscribed() ? 1 : 0);
                dest.writeLong(album.getSubscribesCount());
                dest.writeString(album.getTitle());
                dest.writeLong(album.getLatestTrackUpdateTime());
            }
        }
        // writeList tags each element with its type, so the matching read is readArrayList with a
        // class loader rather than a typed-list read.
        dest.writeList(this.tipUserList);
    }

    /**
     * Leaves every field at its Java default: lists and strings null, numbers 0, booleans false.
     */
    public UserDetailModel() {
    }

    /**
     * Mirrors writeToParcel step for step. A list written as null is read back as null.
     */
    public UserDetailModel(Parcel in) {
        // Each typed list must be read with the CREATOR of the same element type that
        // writeTypedList received, in the same position.
        this.fansIntersect = in.createTypedArrayList(FanModel.CREATOR);
        this.trackList = in.createTypedArrayList(TrackSimple.CREATOR);
        this.selfSchedules = in.createTypedArrayList(ScheduleModel.CREATOR);
        this.fansIntersectTotalCount = in.readInt();
        // Any stored int other than 1 reads back as false. Only the values 1 and 0 are ever
        // written here.
        this.followed = in.readInt() == 1;
        this.blacklisting = in.readInt() == 1;
        this.followerCount = in.readInt();
        this.following = in.readInt() == 1;
        this.followingCount = in.readInt();
        this.audioPlayDuration = in.readLong();
        this.livePlayDuration = in.readLong();
        this.inviterLogoPic = in.readString();
        this.inviterUid = in.readLong();
        this.inviterClubId = in.readLong();
        this.inviterClubLogo = in.readString();
        this.inviterClubName = in.readString();
        this.inviterType = in.readInt();
        this.inviterUserRealName = in.readString();
        this.joinedAt = in.readLong();
        this.logoPicLarge = in.readString();
        this.logoPicMiddle = in.readString();
        this.logoPicSmall = in.readString();
        this.nickname = in.readString();
        this.personalSignature = in.readString();
        this.realName = in.readString();
        this.uid = in.readLong();
        this.hasTrack = in.readInt() == 1;
        this.ximaName = in.readString();
        this.ximaUserName = in.readString();
        this.joinedClubs = in.createTypedArrayList(ClubInfo.CREATOR);
        this.verified = in.readByte() != 0;
        this.verifyUrl = in.readString();
        this.pTitle = in.readString();
        this.vipLogoType = in.readInt();
        // The class loader is needed to resolve the class name that writeParcelable stored. A null
        // written there reads back as null.
        this.qualificationVerifyState = in.readParcelable(QualificationVerifyState.class.getClassLoader());
        this.verifyIting = in.readString();
        this.logoPicInVerify = in.readByte() != 0;
        this.personalSignatureInVerify = in.readByte() != 0;
        this.ipLocation = in.readString();
        this.praiseNum = in.readInt();
        this.hasReplay = in.readInt() == 1;
        this.tipEnable = in.readInt() == 1;
        this.wearingBadge = in.readParcelable(BadgeInfo.class.getClassLoader());
        this.badgeInfos = in.createTypedArrayList(BadgeInfo.CREATOR);
        // A count of -1 skips the block and leaves albumList null. A count of 0 creates an empty
        // list, so null and empty survive the round trip.
        int albumCount = in.readInt();
        if (albumCount >= 0) {
            this.albumList = new ArrayList<>(albumCount);
            for (int i = 0; i < albumCount; i++) {
                // Java evaluates constructor arguments left to right, so these ten reads happen in
                // the same order as the ten writes in writeToParcel. The SimpleAlbumModel
                // constructor must take them in that order: id, three covers, desc, plays,
                // subscribed, subscribes, title, update time.
                this.albumList.add(new SimpleAlbumModel(in.readLong(), in.readString(), in.readString(),
                        in.readString(), in.readString(), in.readLong(), in.readInt() == 1, in.readLong(),
                        in.readString(), in.readLong()));
            }
        }
        // Returns a raw list whose elements are whatever types writeList recorded, resolved
        // through this class loader.
        this.tipUserList = in.readArrayList(TipUserInfo.class.getClassLoader());
    }

    /**
     * Parcel uses createFromParcel to rebuild single instances and newArray to allocate arrays
     * when unmarshalling.
     */
    public static Creator<UserDetailModel> CREATOR = new Creator<UserDetailModel>() {
        @Override
        public UserDetailModel[] newArray(int size) {
            return new UserDetailModel[size];
        }

        @Override
        public UserDetailModel createFromParcel(Parcel in) {
            return new UserDetailModel(in);
        }
    };
}
