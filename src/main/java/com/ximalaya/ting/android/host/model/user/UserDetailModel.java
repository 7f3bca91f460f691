/*
 * Holds one user's profile details (counts, avatars, names, inviter and club data, and
 * verification state) as a getter/setter bean that Android components can pass to each other as a
 * Parcelable. writeToParcel flattens every field in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence. CREATOR is the entry point Android uses to rebuild
 * instances. The no-argument constructor leaves fields at their declared defaults, so list, object
 * and string fields stay null until a setter or the Parcel constructor fills them.
 */
package com.ximalaya.ting.android.host.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.host.model.club.ClubInfo;

import java.util.List;

public class UserDetailModel implements Parcelable {
    /**
     * Android looks up this creator by reflection to rebuild instances. createFromParcel hands the
     * Parcel straight to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static Parcelable.Creator<UserDetailModel> CREATOR = new Parcelable.Creator<UserDetailModel>() {
        @Override
        public UserDetailModel createFromParcel(Parcel parcel) {
            return new UserDetailModel(parcel);
        }

        @Override
        public UserDetailModel[] newArray(int size) {
            return new UserDetailModel[size];
        }
    };
    /**
     * Null unless set or read from a Parcel. A null list comes back from parceling as null,
     * because writeTypedList records a null marker and createTypedArrayList returns null when it
     * reads that marker.
     */
    private List<FanModel> fansIntersect;
    private int fansIntersectTotalCount;
    private boolean followed;
    private int followerCount;
    private int followingCount;
    private String inviterClubLogo;
    private String inviterClubName;
    private String inviterLogoPic;
    private String inviterUserRealName;
    private String logoPicLarge;
    private String logoPicMiddle;
    private String logoPicSmall;
    private String nickname;
    private String personalSignature;
    private String realName;
    private long uid;
    private String ximaName;
    private String ximaUserName;
    /**
     * These explicit false and 0 defaults match Java's own, so an instance made with the
     * no-argument constructor reads as having no tracks, not blacklisting, not following, not
     * verified, with no inviter id and no join time.
     */
    private boolean hasTrack = false;
    private boolean blacklisting = false;
    private boolean following = false;
    private long inviterUid = 0;
    private long inviterClubId = 0;
    private int inviterType = 0;
    private long joinedAt = 0;
    /**
     * Stays null when no clubs are known. getJoinedClubs returns this same reference, so callers
     * must handle null, and any change they make to the returned list changes this model.
     */
    private List<ClubInfo> joinedClubs = null;
    private boolean verified = false;
    @Nullable
    private String verifyUrl = null;
    @Nullable
    private String pTitle = null;
    private int vipLogoType = 0;
    /**
     * Parceled with writeParcelable, so a null value round-trips as null, and a non-null one needs
     * QualificationVerifyState's class loader to be rebuilt.
     */
    private QualificationVerifyState qualificationVerifyState = null;
    @Nullable
    private String verifyIting = null;

    public UserDetailModel() {
    }

    public List<FanModel> getFansIntersect() {
        return this.fansIntersect;
    }

    public int getFansIntersectTotalCount() {
        return this.fansIntersectTotalCount;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public int getFollowingCount() {
        return this.followingCount;
    }

    public long getInviterClubId() {
        return this.inviterClubId;
    }

    public String getInviterClubLogo() {
        return this.inviterClubLogo;
    }

    public String getInviterClubName() {
        return this.inviterClubName;
    }

    public String getInviterLogoPic() {
        return this.inviterLogoPic;
    }

    public int getInviterType() {
        return this.inviterType;
    }

    public long getInviterUid() {
        return this.inviterUid;
    }

    public String getInviterUserRealName() {
        return this.inviterUserRealName;
    }

    public long getJoinedAt() {
        return this.joinedAt;
    }

    public List<ClubInfo> getJoinedClubs() {
        return this.joinedClubs;
    }

    public String getLogoPicLarge() {
        return this.logoPicLarge;
    }

    public String getLogoPicMiddle() {
        return this.logoPicMiddle;
    }

    public String getLogoPicSmall() {
        return this.logoPicSmall;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPersonalSignature() {
        return this.personalSignature;
    }

    public QualificationVerifyState getQualificationVerifyState() {
        return this.qualificationVerifyState;
    }

    public String getRealName() {
        return this.realName;
    }

    public long getUid() {
        return this.uid;
    }

    // Prefers the middle avatar, then the small one, then the large one
    public String getValidSmallAvatar() {
        // A candidate counts as missing when it is null or empty. For example, with middle "" and
        // small "s.jpg" the result is "s.jpg". The large picture is returned without a check, so
        // when the first two are missing the result is logoPicLarge as it stands, which may be
        // null or "".
        return !TextUtils.isEmpty(this.logoPicMiddle) ? this.logoPicMiddle : !TextUtils.isEmpty(this.logoPicSmall) ? this.logoPicSmall : this.logoPicLarge;
    }

    @Nullable
    public String getVerifyIting() {
        return this.verifyIting;
    }

    public String getVerifyUrl() {
        return this.verifyUrl;
    }

    public int getVipLogoType() {
        return this.vipLogoType;
    }

    public String getXimaName() {
        return this.ximaName;
    }

    public String getXimaUserName() {
        return this.ximaUserName;
    }

    @Nullable
    public String getpTitle() {
        return this.pTitle;
    }

    public boolean isBlacklisting() {
        return this.blacklisting;
    }

    public boolean isFollowed() {
        return this.followed;
    }

    public boolean isFollowing() {
        return this.following;
    }

    public boolean isHasTrack() {
        return this.hasTrack;
    }

    public boolean isVerified() {
        return this.verified;
    }

    public void setBlacklisting(boolean blacklisting) {
        this.blacklisting = blacklisting;
    }

    public void setFansIntersect(List<FanModel> fansIntersect) {
        this.fansIntersect = fansIntersect;
    }

    public void setFansIntersectTotalCount(int fansIntersectTotalCount) {
        this.fansIntersectTotalCount = fansIntersectTotalCount;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setHasTrack(boolean hasTrack) {
        this.hasTrack = hasTrack;
    }

    public void setInviterClubId(long inviterClubId) {
        this.inviterClubId = inviterClubId;
    }

    public void setInviterClubLogo(String inviterClubLogo) {
        this.inviterClubLogo = inviterClubLogo;
    }

    public void setInviterClubName(String inviterClubName) {
        this.inviterClubName = inviterClubName;
    }

    public void setInviterLogoPic(String inviterLogoPic) {
        this.inviterLogoPic = inviterLogoPic;
    }

    public void setInviterType(int inviterType) {
        this.inviterType = inviterType;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setInviterUserRealName(String inviterUserRealName) {
        this.inviterUserRealName = inviterUserRealName;
    }

    public void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setJoinedClubs(List<ClubInfo> joinedClubs) {
        this.joinedClubs = joinedClubs;
    }

    public void setLogoPicLarge(String logoPicLarge) {
        this.logoPicLarge = logoPicLarge;
    }

    public void setLogoPicMiddle(String logoPicMiddle) {
        this.logoPicMiddle = logoPicMiddle;
    }

    public void setLogoPicSmall(String logoPicSmall) {
        this.logoPicSmall = logoPicSmall;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVerifyIting(@Nullable String verifyIting) {
        this.verifyIting = verifyIting;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public void setVipLogoType(int vipLogoType) {
        this.vipLogoType = vipLogoType;
    }

    public void setXimaName(String ximaName) {
        this.ximaName = ximaName;
    }

    public void setXimaUserName(String ximaUserName) {
        this.ximaUserName = ximaUserName;
    }

    public void setpTitle(@Nullable String pTitle) {
        this.pTitle = pTitle;
    }

    @Override
    public int describeContents() {
        // Zero declares that none of the flattened fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.fansIntersect);
        parcel.writeInt(this.fansIntersectTotalCount);
        // Booleans here are stored as int 1 or 0 and read back with == 1. verified further down
        // uses a single byte instead, and each reader must match the width of its writer.
        parcel.writeInt(this.followed ? 1 : 0);
        parcel.writeInt(this.blacklisting ? 1 : 0);
        parcel.writeInt(this.followerCount);
        parcel.writeInt(this.following ? 1 : 0);
        parcel.writeInt(this.followingCount);
        parcel.writeString(this.inviterLogoPic);
        parcel.writeLong(this.inviterUid);
        parcel.writeLong(this.inviterClubId);
        parcel.writeString(this.inviterClubLogo);
        parcel.writeString(this.inviterClubName);
        parcel.writeInt(this.inviterType);
        parcel.writeString(this.inviterUserRealName);
        parcel.writeLong(this.joinedAt);
        parcel.writeString(this.logoPicLarge);
        parcel.writeString(this.logoPicMiddle);
        parcel.writeString(this.logoPicSmall);
        parcel.writeString(this.nickname);
        parcel.writeString(this.personalSignature);
        parcel.writeString(this.realName);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.hasTrack ? 1 : 0);
        parcel.writeString(this.ximaName);
        parcel.writeString(this.ximaUserName);
        parcel.writeTypedList(this.joinedClubs);
        // Written as a byte, unlike the int-encoded booleans above, so the constructor must call
        // readByte at this position.
        parcel.writeByte(this.verified ? (byte) 1 : (byte) 0);
        parcel.writeString(this.verifyUrl);
        parcel.writeString(this.pTitle);
        parcel.writeInt(this.vipLogoType);
        // flags is passed on so the nested object sees the same write flags as this model.
        parcel.writeParcelable(this.qualificationVerifyState, flags);
        parcel.writeString(this.verifyIting);
    }

    /**
     * Mirrors writeToParcel field by field and is reached through CREATOR. It assumes the Parcel
     * is positioned at the start of data written by writeToParcel, since nothing in the stream
     * names the fields.
     */
    public UserDetailModel(Parcel parcel) {
        this.fansIntersect = parcel.createTypedArrayList(FanModel.CREATOR);
        this.fansIntersectTotalCount = parcel.readInt();
        this.followed = parcel.readInt() == 1;
        this.blacklisting = parcel.readInt() == 1;
        this.followerCount = parcel.readInt();
        this.following = parcel.readInt() == 1;
        this.followingCount = parcel.readInt();
        this.inviterLogoPic = parcel.readString();
        this.inviterUid = parcel.readLong();
        this.inviterClubId = parcel.readLong();
        this.inviterClubLogo = parcel.readString();
        this.inviterClubName = parcel.readString();
        this.inviterType = parcel.readInt();
        this.inviterUserRealName = parcel.readString();
        this.joinedAt = parcel.readLong();
        this.logoPicLarge = parcel.readString();
        this.logoPicMiddle = parcel.readString();
        this.logoPicSmall = parcel.readString();
        this.nickname = parcel.readString();
        this.personalSignature = parcel.readString();
        this.realName = parcel.readString();
        this.uid = parcel.readLong();
        this.hasTrack = parcel.readInt() == 1;
        this.ximaName = parcel.readString();
        this.ximaUserName = parcel.readString();
        this.joinedClubs = parcel.createTypedArrayList(ClubInfo.CREATOR);
        // Any non-zero byte counts as true, whereas the int-encoded flags above are true only for
        // exactly 1.
        this.verified = parcel.readByte() != 0;
        this.verifyUrl = parcel.readString();
        this.pTitle = parcel.readString();
        this.vipLogoType = parcel.readInt();
        // The class loader lets readParcelable rebuild the nested state. A null written earlier
        // comes back as null, and the cast passes null through unchanged.
        this.qualificationVerifyState = (QualificationVerifyState) parcel.readParcelable(QualificationVerifyState.class.getClassLoader());
        this.verifyIting = parcel.readString();
    }
}
