/*
 * Models a Gson-mapped response of subscribed albums. The outer object holds a ret code and a
 * DataBean, which holds paging flags and a list of raw album entries. createAlbums turns each
 * non-null entry into an AlbumM, copying list display fields, player fields, VIP fields, an
 * Announcer and an AttentionModel built from the same entry. JSON keys come from the
 * SerializedName annotations, so renaming a Java field does not change the mapping but changing a
 * key does.
 */
package com.ximalaya.ting.android.host.model.album;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.data.model.feed.AttentionModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶模式我追的听album 实体 bean
 */

public class DriveModeSubscribeAlbum implements Serializable {

    /**
     * Filled by Gson from the "data" key. It is null when the response lacks that key, so check it
     * before calling createAlbums.
     */
    @SerializedName("data")
    private DataBean data;
    /**
     * Status code from the "ret" key. It stays 0 when the key is absent.
     */
    @SerializedName("ret")
    private int ret;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * One page of results. hasMore and totalSize describe paging, and albumResults holds the raw
     * entries that createAlbums converts.
     */
    public static class DataBean {

        @SerializedName("hasMore")
        private boolean hasMore;
        @SerializedName("totalSize")
        private int totalSize;
        /**
         * Null when the "albumResults" key is missing. createAlbums treats that as no entries.
         */
        @SerializedName("albumResults")
        private List<AlbumResultsBean> albumResults;

        public List<AlbumResultsBean> getAlbumResults() {
            return albumResults;
        }

        public void setAlbumResults(List<AlbumResultsBean> albumResults) {
            this.albumResults = albumResults;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        /**
         * Builds a new list on each call, so adding to or removing from the result does not touch
         * albumResults. A null albumResults gives an empty list, never null. Null entries are
         * skipped, so the result can be shorter than albumResults: three entries with one null
         * give two AlbumM objects.
         */
        public List<AlbumM> createAlbums() {
            List<AlbumM> albumS = new ArrayList<>();
            if (this.albumResults != null) {
                for (AlbumResultsBean result : albumResults) {
                    if (result != null) {
                        // Each entry gets a new AlbumM, so no state is shared between converted
                        // albums.
                        AlbumM albumM = new AlbumM();

                        // album list 显示信息
                        albumM.setId(result.getAlbumId());
                        albumM.setCoverUrlMiddle(result.getAlbumCover());
                        albumM.setAlbumTitle(result.getAlbumTitle());
                        albumM.setDisplayDiscountedPrice(result.getDisplayDiscountedPrice());
                        albumM.setDisplayPrice(result.getDisplayPrice());
                        // Draft and paid flags are copied directly from the JSON booleans. They
                        // are false when the keys are absent.
                        albumM.setDraft(result.isIsDraft());
                        albumM.setIsPaid(result.isIsPaid());
                        // lastUpdateAt becomes the album's updatedAt and, further down, the
                        // attention model's lastUpdateAt, so both carry the same value.
                        albumM.setUpdatedAt(result.getLastUpdateAt());
                        albumM.setPriceTypeEnum(result.getPriceTypeEnum());
                        albumM.setSerialState(result.getSerialState());
                        albumM.setStatus(result.getStatus());

                        // player信息
                        albumM.setTimeline(String.valueOf(result.getTimeline()));
                        // The JSON key isAuthorized is stored in the field authorized and read
                        // back here.
                        albumM.setAuthorized(result.isAuthorized());
                        // Only a contractStatus of exactly 1 marks the album as officially
                        // published. Any other value, including the default 0 when the key is
                        // absent, gives false.
                        albumM.setOfficialPublish(result.getContractStatus() == 1);
                        // Only a non-empty recommendation is copied. An empty or null value leaves
                        // AlbumM's own value untouched.
                        if (!TextUtils.isEmpty(result.getRecommendation())){
                            albumM.setRecommendation(result.getRecommendation());
                        }
                        // The activity tag is copied as is, so it can be null.
                        albumM.setActivityTag(result.getActivityTag());

                        //VIP免费
                        albumM.setVipFree(result.isVipFree());
                        // The VIP free type is copied next to the isVipFree flag, and both default
                        // to false or 0 when their keys are missing.
                        albumM.setVipFreeType(result.getVipFreeType());
                        // albumSubscript has no SerializedName, so Gson maps it by its field name.
                        // The raw string, which may be null, goes to the AlbumSubscript
                        // constructor.
                        albumM.setAlbumSubscript(new AlbumSubscript(result.getAlbumSubscript()));

                        //主播
                        Announcer announcer = new Announcer();
                        // The announcer gets only avatar and nickname from the entry. Other
                        // Announcer fields keep their defaults.
                        announcer.setAvatarUrl(result.getAvatar());
                        announcer.setNickname(result.getNickname());
                        // The announcer is attached after it is filled, and each album gets its
                        // own Announcer instance.
                        albumM.setAnnouncer(announcer);

                        //当听更新model
                        AttentionModel attentionModel = new AttentionModel();
                        // The AttentionModel repeats album id, cover, title, price and state
                        // fields from the same entry. It adds the dynamic type, top flag, latest
                        // track, uid and unread count.
                        attentionModel.setAlbumId(result.getAlbumId());
                        attentionModel.setAlbumCover(result.getAlbumCover());
                        attentionModel.setAlbumTitle(result.getAlbumTitle());
                        attentionModel.setDynamicType(result.getDynamicType());
                        attentionModel.setDisplayDiscountedPrice(result.getDisplayDiscountedPrice());
                        attentionModel.setDisplayPrice(result.getDisplayPrice());
                        attentionModel.setIsPaid(result.isIsPaid());
                        attentionModel.setLastUpdateAt(result.getLastUpdateAt());
                        attentionModel.setPriceTypeEnum(result.getPriceTypeEnum());
                        attentionModel.setStatus(result.getStatus());
                        attentionModel.setSerialState(result.getSerialState());
                        // isTop goes only to the attention model, not to the AlbumM.
                        attentionModel.setTop(result.isIsTop());
                        // timeline is a double, so String.valueOf gives decimal text. For example,
                        // 12 becomes "12.0", and 1.6E12 becomes "1.6E12" because Java switches to
                        // exponent form at 10^7 and above. The AlbumM timeline above uses the same
                        // conversion.
                        attentionModel.setTimeline(String.valueOf(result.getTimeline()));
                        attentionModel.setTrackId(result.getTrackId());
                        attentionModel.setTrackTitle(result.getTrackTitle());
                        attentionModel.setTrackType(result.getTrackType());
                        attentionModel.setUid(result.getUid());
                        attentionModel.setUnreadNum(result.getUnreadNum());
                        // The attention model is attached to the album before the remaining album
                        // flags are set.
                        albumM.setAttentionModel(attentionModel);
                        // The chasing, time-limited, expiry-time and preferred-type values are
                        // copied onto the AlbumM itself.
                        albumM.setChasing(result.isChasing());
                        albumM.setAlbumTimeLimited(result.isAlbumTimeLimited());
                        albumM.setAuthorizedExpireTime(result.getAuthorizedExpireTime());
                        albumM.setPreferredType(result.getPreferredType());
                        // isNews is exposed on AlbumM as its info-tag flag.
                        albumM.setHasInfoTag(result.isNews());
                        albumS.add(albumM);
                    }
                }
            }
            return albumS;
        }

        /**
         * One raw album entry as Gson reads it. Some keys map to fields with different Java names:
         * isAuthorized maps to authorized, and isTimeLimitedFree maps to isAlbumTimeLimited.
         */
        public static class AlbumResultsBean {

            @SerializedName("albumCover")
            private String albumCover;
            /**
             * Declared int, so the JSON albumId must fit in int range (up to 2147483647). trackId
             * and uid below have the same limit.
             */
            @SerializedName("albumId")
            private int albumId;
            @SerializedName("albumTitle")
            private String albumTitle;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("dynamicType")
            private int dynamicType;
            @SerializedName("isDraft")
            private boolean isDraft;
            @SerializedName("isPaid")
            private boolean isPaid;
            @SerializedName("isTop")
            private boolean isTop;
            @SerializedName("lastUpdateAt")
            private long lastUpdateAt;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("priceTypeEnum")
            private int priceTypeEnum;
            @SerializedName("serialState")
            private int serialState;
            @SerializedName("status")
            private int status;
            /**
             * A double, so fractional or very large JSON numbers are accepted. It is turned into
             * text when copied.
             */
            @SerializedName("timeline")
            private double timeline;
            @SerializedName("trackId")
            private int trackId;
            @SerializedName("trackTitle")
            private String trackTitle;
            @SerializedName("trackType")
            private int trackType;
            @SerializedName("uid")
            private int uid;
            @SerializedName("unreadNum")
            private int unreadNum;
            @SerializedName("showDiscount")
            private boolean showDiscount;
            @SerializedName("displayPrice")
            private String displayPrice;
            @SerializedName("displayDiscountedPrice")
            private String displayDiscountedPrice;
            @SerializedName("recommendation")
            private String recommendation;
            /**
             * The JSON key isAuthorized lands in this field.
             */
            @SerializedName("isAuthorized")
            private boolean authorized;
            @SerializedName("activityTag")
            private String activityTag;
            /**
             * Read by createAlbums, where only the value 1 counts as an official publication.
             */
            @SerializedName("contractStatus")
            private int contractStatus;
            @SerializedName("isVipFree")
            private boolean isVipFree;
            @SerializedName("vipFreeType")
            private int vipFreeType;
            @SerializedName("isNews")
            private boolean isNews;
            /**
             * The JSON key isTimeLimitedFree lands in this field, which is read through
             * isAlbumTimeLimited().
             */
            @SerializedName("isTimeLimitedFree")
            private boolean isAlbumTimeLimited;
            /**
             * The expiry time is passed to AlbumM unchanged. It is 0 when absent.
             */
            @SerializedName("authorizedExpireTime")
            private long authorizedExpireTime;
            @SerializedName("isChasing")
            private boolean isChasing;
            @SerializedName("preferredType")
            private int preferredType;

            public boolean isNews() {
                return isNews;
            }

            public boolean isAlbumTimeLimited(){
                return isAlbumTimeLimited;
            }

            public long getAuthorizedExpireTime() {
                return authorizedExpireTime;
            }

            public String getAlbumCover() {
                return albumCover;
            }

            public void setAlbumCover(String albumCover) {
                this.albumCover = albumCover;
            }

            public int getAlbumId() {
                return albumId;
            }

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public String getAlbumTitle() {
                return albumTitle;
            }

            public void setAlbumTitle(String albumTitle) {
                this.albumTitle = albumTitle;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getContractStatus() {
                return contractStatus;
            }

            public String getDisplayDiscountedPrice() {
                return displayDiscountedPrice;
            }

            public String getDisplayPrice() {
                return displayPrice;
            }

            public void setDisplayPrice(String displayPrice) {
                this.displayPrice = displayPrice;
            }

            public int getDynamicType() {
                return dynamicType;
            }

            public boolean isIsDraft() {
                return isDraft;
            }

            public boolean isIsPaid() {
                return isPaid;
            }

            public void setIsPaid(boolean paid) {
                isPaid = paid;
            }

            public boolean isIsTop() {
                return isTop;
            }

            public void setIsTop(boolean top) {
                isTop = top;
            }

            public long getLastUpdateAt() {
                return lastUpdateAt;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getPriceTypeEnum() {
                return priceTypeEnum;
            }

            public void setPriceTypeEnum(int priceTypeEnum) {
                this.priceTypeEnum = priceTypeEnum;
            }

            public int getSerialState() {
                return serialState;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getTimeline() {
                return timeline;
            }

            public int getTrackId() {
                return trackId;
            }

            public void setTrackId(int trackId) {
                this.trackId = trackId;
            }

            public String getTrackTitle() {
                return trackTitle;
            }

            public int getTrackType() {
                return trackType;
            }

            public void setTrackType(int trackType) {
                this.trackType = trackType;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getUnreadNum() {
                return unreadNum;
            }

            public boolean isShowDiscount() {
                return showDiscount;
            }

            public String getRecommendation() { return recommendation; }

            public boolean isAuthorized() {
                return authorized;
            }

            public String getActivityTag() {
                return activityTag;
            }
            public boolean isVipFree(){
                return isVipFree;
            }

            public int getVipFreeType() {
                return vipFreeType;
            }

            public boolean isChasing() {
                return isChasing;
            }

            public void setChasing(boolean chasing) {
                isChasing = chasing;
            }

            public int getPreferredType() {
                return preferredType;
            }

            public void setPreferredType(int preferredType) {
                this.preferredType = preferredType;
            }

            /**
             * Mapped by field name because it has no SerializedName annotation.
             */
            private String albumSubscript;

            public String getAlbumSubscript() {
                return albumSubscript;
            }

            public void setAlbumSubscript(String albumSubscript) {
                this.albumSubscript = albumSubscript;
            }
        }
    }
}
