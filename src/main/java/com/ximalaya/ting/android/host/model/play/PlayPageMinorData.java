/*
 * Holds the secondary, non-core play-page data for one track as one flat object of public fields,
 * with nested holder types for the right-top recommendation, the listen-together rooms, chant
 * book, share rights and MC schedule. Only RightRecommendInfo has logic: it turns the integer
 * codes `type` and `showLabelType` into boolean checks and a label string used for statistics.
 * McInfo and the outer `anchorRewardInfo` are private fields reached only through getters and
 * setters. All other data is plain fields with no validation, so any field may be null, 0 or false
 * when the source left it out.
 */
package com.ximalaya.ting.android.host.model.play;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.album.AlbumNotice;
import com.ximalaya.ting.android.host.model.album.ArtistListInfo;
import com.ximalaya.ting.android.host.model.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.community.SocialQuestion;
import com.ximalaya.ting.android.host.model.vip.FamilyVipTipInfo;

import java.util.List;

/**
 * 播放页部分非核心信息
 */
public class PlayPageMinorData {
    public FamilyVipTipInfo familyVipInfo;
    public ChantBook chantBook;
    public ShareRightVo shareRightVo;
    /**
     * Reuses the marker model nested in PlayingSoundInfo, so both play-page models share one shape
     * for track marks.
     */
    public List<PlayingSoundInfo.TrackMarkModel> trackMarks;
    public ArtistListInfo artistListInfo;
    public boolean showShortContent;
    public String guideText;
    public SocialQuestion socialQuestion;
    public CommunityInfo communityInfo;
    public PlayingSoundInfo.PlayLiveInfo playLiveInfo;
    public McInfo mcInfo;
    public long trackId;

    /**
     * Each annotated key here is the same as its field name. The annotation keeps the JSON key
     * fixed even if the field is later renamed.
     */
    @SerializedName("guideSubscribeText")
    public String guideSubscribeText;

    @SerializedName("oldGuideSubscribeText")
    public String oldGuideSubscribeText;

    @SerializedName("tagResults")
    public List<TopicModel> tagResults;

    @SerializedName("albumNoticeInfo")
    public AlbumNotice albumNoticeInfo;

    @SerializedName("togetherListen")
    public PlayPageListenTogetherInfo togetherListen;

    /**
     * 右上方推荐信息（直播、MC）
     * @see RightRecommendInfo
     */
    public RightRecommendInfo rightRecommendInfo;

    /**
     * Unlike the fields above, this one is private and is read and written only through the
     * accessors at the end of the class.
     */
    private AnchorRewardInfo anchorRewardInfo;


    /**
     * Right-top recommendation slot. `type` selects live (1) or MC (2). For any other value,
     * including the int default 0, both isLive() and isMc() return false and the slot matches
     * neither kind.
     */
    public static class RightRecommendInfo {
        //用类型区分推荐位
        private static final int TYPE_LIVE = 1;//直播
        /**
         * The type constants are private, so callers must test the kind through isMc() and
         * isLive() and never compare `type` directly.
         */
        private static final int TYPE_MC = 2;
        public int type;
        public String title;
        public String landingUrl;
        public List<UserLogo> userLogos;
        public long roomId;
        public long recordId;
        public int roomType;
        public String recTrack;
        public String recSrc;
        public String recReason;
        public String strategyTrack;
        public String strategySrc;

        public int bizType;
        public int showLabelType;//0: none, 1: 红包, 2: 福袋
        public String ubtTraceId;

        /**
         * Example: a payload with "type": 2 makes this return true and isLive() return false.
         */
        public boolean isMc() {
            return type == TYPE_MC;
        }

        public boolean isLive() {
            return type == TYPE_LIVE;
        }

        /**
         * 是否有动画标签
         */
        public boolean hasAnimationLabel() {
            // 0 or any other value means no animated label.
            return showLabelType == SHOW_RED_PACKET || showLabelType == SHOW_LUCKY_BG;
        }

        /**
         * These are declared after hasAnimationLabel() uses them, which is legal in Java because
         * the method body is not run at class initialization. The values 1 and 2 match the codes
         * listed beside `showLabelType`.
         */
        public static final int SHOW_RED_PACKET = 1;
        public static final int SHOW_LUCKY_BG = 2;

        /**
         * 用于数据统计
         */
        public String getAnimationLabelStyleForStat() {
            // Maps the same codes that hasAnimationLabel() tests. 1 gives "红包" and 2 gives "福袋".
            // Any other value, such as 0 or 3, falls to "常规", so this result stays consistent with
            // hasAnimationLabel() returning false.
            switch (showLabelType) {
                case SHOW_RED_PACKET:
                    return "红包";
                case SHOW_LUCKY_BG:
                    return "福袋";
                default:
                    return "常规";
            }
        }
    }

    /**
     * 直播图标
     */
    public static class UserLogo {
        /**
         * One avatar entry for the `userLogos` list of RightRecommendInfo: a user id with its logo
         * image address.
         */
        public long uid;
        public String logo;
    }


    /**
     * Listen-together entry. The summary fields (description, covers, roomCount, themeId) sit
     * beside a `roomDetails` list whose RoomDetails entries repeat the same kind of data per room.
     */
    public static class PlayPageListenTogetherInfo {
        public String description;
        public List<String> covers;
        public int roomCount;
        public long currentUid;
        public long anchorUid;
        public String currentUserAvatar;
        public String anchorAvatar;
        public int code;
        public String inviteEntranceIting;
        public String iting;
        public List<RoomDetails> roomDetails;
        public int themeId;
    }

    public static class RoomDetails {
        public String description;

        public List<String> covers;

        public int userCount;

        /**
         * Here the room and theme ids are int, while RightRecommendInfo and McInfo keep room ids
         * as long, so ids above the 32-bit range cannot be stored in this type.
         */
        public int roomId;
        public int themeId;

        public String iting;
    }

    public static class ChantBook {
        /**
         * The id is a boxed Long, so it stays null when no value is set, unlike the primitive ids
         * elsewhere that default to 0.
         */
        public Long chantBookId;
        public String chantBookUrl;
    }

    public static class ShareRightVo {
        public int shareRightType;
        public boolean isEfficientRightExist;
        public String rewardIcon;
        public long id;
    }

    public static class McInfo {
        /**
         * All MC fields are private with plain getter and setter pairs. The boolean
         * `scheduleStatus` is read through isScheduleStatus().
         */
        private boolean scheduleStatus;
        private String participantsInfo;
        private long scheduleId;
        private long scheduleStartTime;
        private String scheduleTitle;
        private String landingScheduleUrl;
        private long roomId;
        private String topic;
        private long anchorId;
        private String anchorLogo;
        private String landingUrl;
        private long albumId;

        public String getAnchorLogo() {
            return anchorLogo;
        }

        public void setAnchorLogo(String anchorLogo) {
            this.anchorLogo = anchorLogo;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(long anchorId) {
            this.anchorId = anchorId;
        }

        public long getAlbumId() {
            return albumId;
        }

        public void setAlbumId(long albumId) {
            this.albumId = albumId;
        }

        public long getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(long scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getParticipantsInfo() {
            return participantsInfo;
        }

        public void setParticipantsInfo(String participantsInfo) {
            this.participantsInfo = participantsInfo;
        }

        public String getScheduleTitle() {
            return scheduleTitle;
        }

        public void setScheduleTitle(String scheduleTitle) {
            this.scheduleTitle = scheduleTitle;
        }

        public long getScheduleStartTime() {
            return scheduleStartTime;
        }

        public void setScheduleStartTime(long scheduleStartTime) {
            this.scheduleStartTime = scheduleStartTime;
        }

        public boolean isScheduleStatus() {
            return scheduleStatus;
        }

        public void setScheduleStatus(boolean scheduleStatus) {
            this.scheduleStatus = scheduleStatus;
        }

        public String getLandingScheduleUrl() {
            return landingScheduleUrl;
        }

        public void setLandingScheduleUrl(String landingScheduleUrl) {
            this.landingScheduleUrl = landingScheduleUrl;
        }
    }

    public AnchorRewardInfo getAnchorRewardInfo() {
        return anchorRewardInfo;
    }

    public void setAnchorRewardInfo(AnchorRewardInfo anchorRewardInfo) {
        this.anchorRewardInfo = anchorRewardInfo;
    }
}
