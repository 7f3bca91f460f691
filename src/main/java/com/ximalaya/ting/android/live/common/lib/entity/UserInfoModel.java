/*
 * Carries a user's profile as shown in a live room: identity, avatars, photos, verification,
 * location and distance, follow state, wealth and anchor grades, noble, fans club and medal data,
 * plus flags comparing the operator with the target. Nested bean classes hold the grouped parts
 * and are reached through the outer getters and setters; nearly all fields are plain storage with
 * no validation. Two methods derive values: UserPhotoBean.getPhotoUrl picks the first non-empty
 * photo size, and isWealthGradeInvisible reads the nested wealth grade with a null guard. setUid
 * returns the model so calls can chain.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModel {
    /**
     * Null until setPhotos is called. The getter returns the stored list itself, so changes made
     * through it show up in this model.
     */
    private List<UserPhotoBean> photos;
    private FansClubVoBean fansClubVo;
    /**
     * Public and also wrapped by getFollowerCount and setFollowerCount, so code may write it
     * either way; both touch the same int.
     */
    public int followerCount;

    public List<UserPhotoBean> getPhotos() {
        return photos;
    }

    /**
     * Leaves every field at its Java default: null objects, zero numbers and false flags.
     */
    public UserInfoModel() {
    }

    /**
     * Stores the caller's list reference; passing null clears photos back to the default.
     */
    public void setPhotos(List<UserPhotoBean> photos) {
        this.photos = photos;
    }


    public FansClubVoBean getFansClubVo() {
        return fansClubVo;
    }

    public void setFansClubVo(FansClubVoBean fansClubVo) {
        this.fansClubVo = fansClubVo;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * These accessors use fields declared further down the class, which Java allows because fields
     * belong to the instance, not to source order.
     */
    public boolean isTargetIsForbbident() {
        return targetIsForbbident;
    }

    public void setTargetIsForbbident(boolean targetIsForbbident) {
        this.targetIsForbbident = targetIsForbbident;
    }

    public boolean isOperatorIsAdmin() {
        return operatorIsAdmin;
    }

    public void setOperatorIsAdmin(boolean operatorIsAdmin) {
        this.operatorIsAdmin = operatorIsAdmin;
    }

    public boolean isOperatorIsAnchor() {
        return operatorIsAnchor;
    }

    public void setOperatorIsAnchor(boolean operatorIsAnchor) {
        this.operatorIsAnchor = operatorIsAnchor;
    }

    public boolean isTargetIsAdmin() {
        return targetIsAdmin;
    }

    public void setTargetIsAdmin(boolean targetIsAdmin) {
        this.targetIsAdmin = targetIsAdmin;
    }

    public boolean isTargetIsAnchor() {
        return targetIsAnchor;
    }

    public void setTargetIsAnchor(boolean targetIsAnchor) {
        this.targetIsAnchor = targetIsAnchor;
    }

    /**
     * isVerify and isIsVerify, and setVerify and setIsVerify, read and write the same isVerify
     * field, so each pair sees the other's changes.
     */
    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Holds one photo in up to three sizes; any of them may be null or empty.
     */
    public static class UserPhotoBean {
        private String largePhoto;
        private String middlePhoto;
        private String smallPhoto;

        public String getLargePhoto() {
            return largePhoto;
        }

        public void setLargePhoto(String largePhoto) {
            this.largePhoto = largePhoto;
        }

        public String getMiddlePhoto() {
            return middlePhoto;
        }

        public void setMiddlePhoto(String middlePhoto) {
            this.middlePhoto = middlePhoto;
        }

        public String getSmallPhoto() {
            return smallPhoto;
        }

        public void setSmallPhoto(String smallPhoto) {
            this.smallPhoto = smallPhoto;
        }

        /**
         * Prefers the middle size, then large, then small, skipping null or empty strings via
         * TextUtils.isEmpty. Example: middle empty, large "a", small "b" gives "a"; all three null
         * or empty gives null, so callers must handle a null URL.
         */
        public String getPhotoUrl() {
            String photoUrl = null;
            if (!TextUtils.isEmpty(getMiddlePhoto())) {
                photoUrl = getMiddlePhoto();
            } else if (!TextUtils.isEmpty(getLargePhoto())) {
                photoUrl = getLargePhoto();
            } else if (!TextUtils.isEmpty(getSmallPhoto())) {
                photoUrl = getSmallPhoto();
            }
            return photoUrl;
        }
    }

    /**
     * Fans club summary. Values are whatever was set, with ints and the long at 0 when never
     * filled.
     */
    public static class FansClubVoBean {

        private String clubName;
        private int code;
        private int count;
        private String fansClubHtmlUrl;
        private int fansGrade;
        private long clubIconId;

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFansClubHtmlUrl() {
            return fansClubHtmlUrl;
        }

        public void setFansClubHtmlUrl(String fansClubHtmlUrl) {
            this.fansClubHtmlUrl = fansClubHtmlUrl;
        }

        public int getFansGrade() {
            return fansGrade;
        }

        public void setFansGrade(int fansGrade) {
            this.fansGrade = fansGrade;
        }

        public long getClubIconId() {
            return clubIconId;
        }

        public void setClubIconId(long clubIconId) {
            this.clubIconId = clubIconId;
        }
    }

    /**
     * The second half of the instance state. These fields sit after the nested classes but are
     * ordinary members of every UserInfoModel.
     */
    private String nickname;
    /**
     * Has no plain void setter; setUid near the end of the class sets it and returns this.
     */
    private long uid;//唯一标识字段
    private String largeAvatar;
    private String middleAvatar;
    private String smallAvatar;
    /**
     * A separate avatar string beside the three sized ones; no code here derives one from another
     * or falls back between them.
     */
    private String avatar;
    private String description;
    private int gender;
    private String location;
    /**
     * May be null; isWealthGradeInvisible checks for that before reading the invisible flag.
     */
    private WealthGradeBean wealthGrade;
    private NobleInfoVoBean nobleInfoVo;
    private String avatarHangerPic;
    private String framePic;
    private String bgPic;
    /**
     * A plain int kept apart from wealthGrade, with no bean around it.
     */
    private int anchorGrade;
    private int distance;
    /**
     * Five independent booleans, each set and read only through its own accessor pair. No code
     * here checks combinations, so for example operatorIsAdmin and operatorIsAnchor can both be
     * true.
     */
    private boolean operatorIsAdmin;
    private boolean operatorIsAnchor;
    private boolean targetIsAdmin;
    private boolean targetIsAnchor;
    private boolean targetIsForbbident;
    /**
     * Exposed as isFollowed and setFollowed. The setter parameter is named followed, so the
     * assignment needs no this qualifier.
     */
    private boolean isFollowed;
    private ArchiveMedalInfoVoBean archiveMedalInfoVo;
    private MedalInfoVo medalInfoVo;
    private String constellation;
    private String verifyInfo;
    private boolean isVerify;
    private int verifyType;

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public NobleInfoVoBean getNobleInfoVo() {
        return nobleInfoVo;
    }

    /**
     * Accepts null, after which getNobleInfoVo returns null.
     */
    public void setNobleInfoVo(NobleInfoVoBean nobleInfoVoBean) {
        this.nobleInfoVo = nobleInfoVoBean;
    }

    public int getAnchorGrade() {
        return anchorGrade;
    }

    public void setAnchorGrade(int anchorGrade) {
        this.anchorGrade = anchorGrade;
    }

    /**
     * Noble title, its icon and a head icon URL; pure storage with no derived values.
     */
    public static class NobleInfoVoBean {

        private String nobleName;
        private String nobleIconUrl;
        private String nobleHeadIconUrl;

        public String getNobleName() {
            return nobleName;
        }

        public void setNobleName(String nobleName) {
            this.nobleName = nobleName;
        }

        public String getNobleIconUrl() {
            return nobleIconUrl;
        }

        public void setNobleIconUrl(String nobleIconUrl) {
            this.nobleIconUrl = nobleIconUrl;
        }

        public void setNobleHeadIconUrl(String nobleHeadIconUrl) {
            this.nobleHeadIconUrl = nobleHeadIconUrl;
        }

        public String getNobleHeadIconUrl() {
            return nobleHeadIconUrl;
        }
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns 0 until setUid is called, because long fields start at 0.
     */
    public long getUid() {
        return uid;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public WealthGradeBean getWealthGrade() {
        return wealthGrade;
    }

    /**
     * Passing null makes isWealthGradeInvisible return false.
     */
    public void setWealthGrade(WealthGradeBean wealthGrade) {
        this.wealthGrade = wealthGrade;
    }
    public ArchiveMedalInfoVoBean getArchiveMedalInfoVo() {
        return archiveMedalInfoVo;
    }

    public void setArchiveMedalInfoVo(ArchiveMedalInfoVoBean archiveMedalInfoVo) {
        this.archiveMedalInfoVo = archiveMedalInfoVo;
    }

    public MedalInfoVo getMedalInfoVo() {
        return medalInfoVo;
    }

    public void setMedalInfoVo(MedalInfoVo medalInfoVo) {
        this.medalInfoVo = medalInfoVo;
    }

    /**
     * Wealth level data. contribution and difference are int while threshold is long; nothing in
     * this class computes one from the others.
     */
    public static class WealthGradeBean {

        private String bgColor;
        private int contribution;
        private String coverPath;
        private int difference;
        private int grade;
        private String levelDescription;
        private String gradeName;
        private boolean peak;
        private String iconCoverPath;
        private long threshold;
        private boolean invisible;// 财富等级是否隐身，true表示隐身

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public int getContribution() {
            return contribution;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public int getDifference() {
            return difference;
        }

        public void setDifference(int difference) {
            this.difference = difference;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public String getLevelDescription() {
            return levelDescription;
        }

        public void setLevelDescription(String levelDescription) {
            this.levelDescription = levelDescription;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public boolean getPeak() {
            return peak;
        }

        public void setPeak(boolean peak) {
            this.peak = peak;
        }

        public String getIconCoverPath() {
            return iconCoverPath;
        }

        public void setIconCoverPath(String iconCoverPath) {
            this.iconCoverPath = iconCoverPath;
        }

        public long getThreshold() {
            return threshold;
        }

        public void setThreshold(long threshold) {
            this.threshold = threshold;
        }

        /**
         * Defaults to false, so a grade whose flag was never set counts as visible.
         */
        public boolean isInvisible() {
            return invisible;
        }

        public void setInvisible(boolean invisible) {
            this.invisible = invisible;
        }
    }

    /**
     * medals is public and also has accessors. totalSize is stored separately, so it need not
     * equal medals.size().
     */
    public static class ArchiveMedalInfoVoBean {

        public List<MedalsBean> medals;
        private int totalSize;

        public List<MedalsBean> getMedals() {
            return medals;
        }

        /**
         * Replaces the list but leaves totalSize untouched.
         */
        public void setMedals(List<MedalsBean> medals) {
            this.medals = medals;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

    }


    public static class MedalsBean {

        private int medalId;
        private String medalName;
        private String medalIconUrl;

        public int getMedalId() {
            return medalId;
        }

        public void setMedalId(int medalId) {
            this.medalId = medalId;
        }

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalIconUrl() {
            return medalIconUrl;
        }

        public void setMedalIconUrl(String medalIconUrl) {
            this.medalIconUrl = medalIconUrl;
        }
    }

    /**
     * tagsNo starts as an empty ArrayList, so getTagsNo returns a non-null list unless setTagsNo
     * was given null.
     */
    public static class MedalInfoVo {
        public List<Integer> tagsNo = new ArrayList<>();
        /**
         * Held as a plain int; this class does not convert or validate it.
         */
        public int fontColor;

        public int getFontColor() {
            return fontColor;
        }

        public void setFontColor(int fontColor) {
            this.fontColor = fontColor;
        }

        public List<Integer> getTagsNo() {
            return tagsNo;
        }

        public void setTagsNo(List<Integer> tagsNo) {
            this.tagsNo = tagsNo;
        }
    }

    /**
     * True only when wealthGrade is set and its invisible flag is true; a null grade gives false,
     * so the user counts as visible. The && short-circuit keeps isInvisible from being called on
     * null.
     */
    public boolean isWealthGradeInvisible() {
        return wealthGrade != null && wealthGrade.isInvisible();
    }

    /**
     * Returns this so the call chains: new UserInfoModel().setUid(5).getUid() gives 5.
     */
    public UserInfoModel setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
