/*
 * Describes one album as parsed from JSON by parseNew through Gson: owner, counts, score,
 * subscription state, latest and last-played tracks, categories, ranking and reminder tracks.
 * getSubscript does not return the stored value but passes it through AlbumTagUtilNew. toAlbumM
 * copies only the id, the uid and the subscription flag into an AlbumM. Category and Ranking share
 * the empty AlbumTag interface so they can be handled together as tags.
 */
package com.ximalaya.ting.android.host.model.social;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.ui.AlbumTagUtilNew;

import java.util.List;

public class AlbumInfoBean {
    /**
     * The known values of style are STYLE_SUBSCRIPTION and STYLE_REMINDER, but style itself is a
     * free string and nothing here checks it against them.
     */
    public static final String STYLE_SUBSCRIPTION = "subscription";
    public static final String STYLE_REMINDER = "reminder";
    /**
     * nickname and nickName are separate fields, and Gson fills each from its own JSON key, so
     * both, one or neither may be set.
     */
    private String nickname;
    private String coverUrl;
    private long id;
    private String title;
    private long uid;
    /**
     * Gson matches this field to the JSON key isPaid, while the accessors are named isPaid and
     * setPaid.
     */
    private boolean isPaid;
    private long playCount;
    private long trackCount;
    private float score;
    private boolean subscribed;
    private String nickName;
    private String intro;

    private String style;
    private String tag;
    private long lastUpdateTrackId;
    private String lastUpdateTrackTitle;

    private long lastPlayTrackId;
    private String lastPlayTrackTitle;
    private long lastNotPlayTrackCount;

    private List<Category> categories;
    private Ranking ranking;
    private List<ReminderTrack> tracks;

    private String subscript;

    private int priceTypeEnum;

    /**
     * Builds a new Gson on each call. It returns null for null or empty input and throws a
     * JsonSyntaxException on malformed JSON.
     */
    public static AlbumInfoBean parseNew(String data) {
        return new Gson().fromJson(data, AlbumInfoBean.class);
    }

    public int getPriceTypeEnum() {
        return priceTypeEnum;
    }

    public void setPriceTypeEnum(int priceTypeEnum) {
        this.priceTypeEnum = priceTypeEnum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(long trackCount) {
        this.trackCount = trackCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /*
    是否订阅
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    /*
     设置订阅
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /*
      获取描述
     */
    public String getIntro() {
        return intro;
    }

    /*
     设置描述
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getLastUpdateTrackId() {
        return lastUpdateTrackId;
    }

    public void setLastUpdateTrackId(long lastUpdateTrackId) {
        this.lastUpdateTrackId = lastUpdateTrackId;
    }

    public String getLastUpdateTrackTitle() {
        return lastUpdateTrackTitle;
    }

    public void setLastUpdateTrackTitle(String lastUpdateTrackTitle) {
        this.lastUpdateTrackTitle = lastUpdateTrackTitle;
    }

    public long getLastPlayTrackId() {
        return lastPlayTrackId;
    }

    public void setLastPlayTrackId(long lastPlayTrackId) {
        this.lastPlayTrackId = lastPlayTrackId;
    }

    public String getLastPlayTrackTitle() {
        return lastPlayTrackTitle;
    }

    public void setLastPlayTrackTitle(String lastPlayTrackTitle) {
        this.lastPlayTrackTitle = lastPlayTrackTitle;
    }

    public long getLastNotPlayTrackCount() {
        return lastNotPlayTrackCount;
    }

    public void setLastNotPlayTrackCount(long lastNotPlayTrackCount) {
        this.lastNotPlayTrackCount = lastNotPlayTrackCount;
    }

    public Ranking getRanking() {
        return ranking;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<ReminderTrack> getTracks() {
        return tracks;
    }

    public void setTracks(List<ReminderTrack> tracks) {
        this.tracks = tracks;
    }

    public String getSubscript() {
        // Returns whatever AlbumTagUtilNew.getAlbumTagUrl makes of the stored subscript, not the
        // raw value. The setter stores the raw value, so reading back after a set can give a
        // different string.
        return AlbumTagUtilNew.getInstance().getAlbumTagUrl(subscript);
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /**
     * A marker interface with no members, which lets Category and Ranking be kept in one
     * collection typed as AlbumTag.
     */
    public interface AlbumTag {
    }

    public static class Category implements AlbumTag {
        public long id;
        public String name;
        public String targetUrl;
    }

    public static class Ranking implements AlbumTag {
        public String name;
        public int rank;
        public String targetUrl;
    }

    public static class ReminderTrack {
        public long id;
        public String title;
    }

    /**
     * Only the id, the uid and the favorite flag reach the AlbumM. The title, cover, counts and
     * all other fields keep AlbumM's defaults.
     */
    public AlbumM toAlbumM() {
        AlbumM albumM = new AlbumM();
        albumM.setId(id);
        // setFavorite runs only when subscribed is true, so for an unsubscribed album the favorite
        // flag keeps whatever the AlbumM constructor set.
        if (subscribed) {
            albumM.setFavorite(subscribed);
        }
        albumM.setUid(uid);
        return albumM;
    }
}
