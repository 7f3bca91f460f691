/*
 * Track model for the host app: it extends the SDK Track with display, pricing, author,
 * album-state and feed fields, and turns server JSON into tracks. The instance fillProperties
 * reads one JSON object into this object's inherited and own fields. For many fields it tries
 * alternative key spellings in a fixed priority order. Both JSON-string constructors route through
 * it after the no-argument constructor sets the kind to "track". Static helpers fill or adjust
 * plain Track objects instead: download and video-download responses go through the static
 * fillProperties, while daily-news components and channel data are written onto a given track.
 * Parse order matters because later keys overwrite earlier ones and the album copies cover URLs
 * only after the track's covers are set, while getAlbumM builds its AlbumM once from the current
 * state and keeps it.
 */
package com.ximalaya.ting.android.host.model.track;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.model.advertis.AdBreakPoint;
import com.ximalaya.ting.android.opensdk.model.advertis.TrackAudioAdInfo;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyAlbumVO;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyAnchorInfo;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyNewsLiveInfo;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyNewsModel;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyNewsMyClubInfo;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyNewsTopic;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO;
import com.ximalaya.ting.android.opensdk.model.track.ChildAiTimbrePlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.PlayTimbre;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackRecommendSkip;
import com.ximalaya.ting.android.opensdk.util.PlayUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds to the SDK Track the fields this app shows or parses, and relies on inherited setters for
 * the rest. Every instance starts with kind "track" because both JSON constructors run the
 * no-argument one first.
 */
public class TrackM extends com.ximalaya.ting.android.opensdk.model.track.Track {

    public int getImgStatus() {
        return imgStatus;
    }

    public void setImgStatus(int imgStatus) {
        this.imgStatus = imgStatus;
    }

    public int getAllowCommentType() {
        return allowCommentType;
    }

    public void setAllowCommentType(int allowCommentType) {
        this.allowCommentType = allowCommentType;
    }

    public boolean isSearchModuleItemClicked() {
        return isSearchModuleItemClicked;
    }

    public void setSearchModuleItemClicked(boolean searchModuleItemClicked) {
        isSearchModuleItemClicked = searchModuleItemClicked;
    }

    /**
     * Set from "lyric" on every instance parse, so it becomes an empty string when the key is
     * missing rather than keeping an older value.
     */
    private String lyric;

    public String getExtraString() {
        return extraString;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    public String getRecSource() {
        return recSource;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<DubDialectLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<DubDialectLabel> labels) {
        this.labels = labels;
    }

    public List<TrackPartInfo> getTrackPart() {
        return trackPart;
    }

    public void setTrackPart(List<TrackPartInfo> trackPart) {
        this.trackPart = trackPart;
    }

    public TrackPartInfo getTrackPartInfo() {
        return trackPartInfo;
    }

    public void setTrackPartInfo(TrackPartInfo trackPartInfo) {
        this.trackPartInfo = trackPartInfo;
    }

    public boolean isShowTrackOfTheSameAlbum() {
        return showTrackOfTheSameAlbum;
    }

    public void setShowTrackOfTheSameAlbum(boolean showTrackOfTheSameAlbum) {
        this.showTrackOfTheSameAlbum = showTrackOfTheSameAlbum;
    }

    public boolean isSubItem() {
        return isSubItem;
    }

    public void setSubItem(boolean subItem) {
        isSubItem = subItem;
    }

    public boolean isExpandSameAlbumTrack() {
        return isExpandSameAlbumTrack;
    }

    public void setExpandSameAlbumTrack(boolean expandSameAlbumTrack) {
        isExpandSameAlbumTrack = expandSameAlbumTrack;
    }

    public List<TrackM> getSameAlbumTrackList() {
        return sameAlbumTrackList;
    }

    public void setSameAlbumTrackList(List<TrackM> sameAlbumTrackList) {
        this.sameAlbumTrackList = sameAlbumTrackList;
    }

    public String getHotSpotUrl() {
        return hotSpotUrl;
    }

    public void setHotSpotUrl(String hotSpotUrl) {
        this.hotSpotUrl = hotSpotUrl;
    }

    public String getqApassage() {
        return qApassage;
    }

    public void setqApassage(String qApassage) {
        this.qApassage = qApassage;
    }

    public int getQaStartTime() {
        return qaStartTime;
    }

    public void setQaStartTime(int qaStartTime) {
        this.qaStartTime = qaStartTime;
    }

    public int getQaEndTime() {
        return qaEndTime;
    }

    public void setQaEndTime(int qaEndTime) {
        this.qaEndTime = qaEndTime;
    }

    /**
     * Not written by any parser in this class; it changes only through its setter.
     */
    private String extraString;

    /**
     * Replaced only when the parsed object has a "recSource" key; otherwise a previous value
     * survives a reparse.
     */
    private String recSource;

    private String coverUrl;

    /**
     * AAC download size. When it is positive after parsing, it also replaces the inherited
     * download size; 0, which a missing key gives, leaves the plain download size in place.
     */
    private long downloadAacSize;

    /**
     * AAC download URL kept as received. The instance parse stores it without decryption, whereas
     * the static fillProperties passes it through PlayUrlUtil.decryptV2 when the encrypt version
     * is 2.
     */
    private String downloadAacUrl;

    /**
     * Set unconditionally from "processState" on each instance parse, so an absent key resets it
     * to 0.
     */
    private int processState;

    /**
     * Raw top-level "smallLogo", always rewritten and empty when missing; the announcer's avatar
     * may come from the same key but is stored separately on the Announcer.
     */
    private String smallLogo;

    @SerializedName("category_title")
    private String categoryTitle;

    @SerializedName("upload_source")
    private int uploadSource;

    @SerializedName("user_source")
    private int userSource;

    @SerializedName("waveform")
    private String waveform;

    @SerializedName("verify_type")
    private int verifyType;

    /**
     * Filled from "play_path" on every parse; an absent key gives an empty string.
     */
    @SerializedName("play_path")
    private String playPath;

    /**
     * Built by Gson from the text of the "labels" array, and only when that key exists. Text Gson
     * cannot read throws out of the call and ends the rest of the instance parse.
     */
    private List<DubDialectLabel> labels;

    /**
     * Parsed by Gson from "trackPart" only when that key exists, otherwise left as it was.
     */
    private List<TrackPartInfo> trackPart;

    /**
     * Created only when both "trackPartId" and "trackPartContent" are present. Its start time
     * comes from the generic "startTime" key, which is 0 when missing, and its last constructor
     * argument is fixed to false.
     */
    private TrackPartInfo trackPartInfo;

    /**
     * Comes from the key of the same name when present. The sub-item flag, the expand flag and the
     * same-album list below are never set by the parsers in this class.
     */
    private boolean showTrackOfTheSameAlbum;

    private boolean isSubItem;

    private boolean isExpandSameAlbumTrack = false;

    private List<TrackM> sameAlbumTrackList;

    private String hotSpotUrl;

    /**
     * Question-passage text. Its start and end times come from the generic "startTime" and
     * "endTime" keys, and they are read only when "qApassage" itself is present.
     */
    private String qApassage;

    private int qaStartTime;

    private int qaEndTime;

    /**
     * Stays -1 until a parse finds "commentType", so -1 marks a value the server never sent.
     */
    private int allowCommentType = -1;

    private boolean isSearchModuleItemClicked;

    /**
     * Public, and separate from the inherited custom track title. It is filled from
     * "trackCustomTitle" only when that key exists, while "customTitle" goes to the inherited
     * field.
     */
    public String customTitleVIP;

    private long activityId;

    /**
     * Taken from "categoryName", or from "category" when the first key is missing; kept as is when
     * both are absent.
     */
    private String categoryName;//栏目名称

    private boolean isRelay;//是否是转载

    /**
     * tracks and albums are first read from the top level. They are then overwritten from
     * "userInfo" when that object is present, with 0 for missing keys in either place.
     */
    private int tracks;

    private int albums;

    /**
     * Like tracks, read at the top level and overwritten from "userInfo". The announcer's own
     * ptitle is set separately and only from the top-level key.
     */
    private String ptitle;

    private String personDescribe;

    /**
     * Always overwritten from "displayVipPrice", so it is an empty string when the server omits
     * it.
     */
    private String displayVipPrice;

    /**
     * Both recommendation flags are set on every parse from "is_recommend" and
     * "is_show_recommend_tag", defaulting to false.
     */
    private boolean isRecommend;

    private boolean isShowRecommendTag;

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getDisplayVipPrice() {
        return displayVipPrice;
    }

    public void setDisplayVipPrice(String displayVipPrice) {
        this.displayVipPrice = displayVipPrice;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isShowRecommendTag() {
        return isShowRecommendTag;
    }

    public void setShowRecommendTag(boolean showRecommendTag) {
        isShowRecommendTag = showRecommendTag;
    }


    /**
     * Replaced only when "customCover" is present.
     */
    private String customCover;

    //作者昵称
    private String authorName;

    /**
     * Set from "hasSubtitle" on every parse, false when missing.
     */
    private boolean hasSubtitle;

    /**
     * Top-level "isFollowed", overwritten by userInfo's "isFollowed" when a userInfo object is
     * present.
     */
    private boolean isFollowed;

    private boolean isDraft;

    /**
     * Changed only when "balanceAmount" is present. Both the instance parse and parseOrderPrice
     * write it, using 0 when the value cannot be read as a number.
     */
    private double balanceAmount; //付费余额

    //活动名称
    private String activityName;

    //是最新的声音
    private boolean isNewTrack;

    /**
     * Changed only when "vipPrice" is present, using 0 when the value is not a number.
     */
    private double vipPrice;

    /**
     * Set from "commentId" on every instance parse, 0 when absent.
     */
    private int commentId;

    /**
     * Not touched by the parsers in this class.
     */
    private boolean isPageTrack;

    /**
     * Always reset from "richIntro", an empty string when absent.
     */
    private String richIntro;

    /**
     * Only overwritten when "imgStatus" is present, so otherwise the default 0 stays.
     */
    private int imgStatus;//图片的审核状态
    /** Whether the track's album has really finished (server flag "hasAlbumRealFinished"). */
    private boolean hasAlbumRealFinished;
    /** Whether the user has subscribed to the track's album (server flag "subscribed"). */
    private transient boolean subscribed;
    /**
     * Transient, so Gson skips it by default. The instance parse fills it from "avatarUrl" and,
     * unlike most strings here, leaves it null when the key is missing.
     */
    private transient String avatarUrl;

    public boolean isHasAlbumRealFinished() {
        return hasAlbumRealFinished;
    }

    public void setHasAlbumRealFinished(boolean hasAlbumRealFinished) {
        this.hasAlbumRealFinished = hasAlbumRealFinished;
    }

    /**
     * Set on every instance parse from "subscribed", false when the key is absent. It is separate
     * from the subscribe status that getAlbumM copies into the AlbumM.
     */
    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isHasSubtitle() {
        return hasSubtitle;
    }

    public void setHasSubtitle(boolean hasSubtitle) {
        this.hasSubtitle = hasSubtitle;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public boolean isNewTrack() {
        return isNewTrack;
    }

    public void setNewTrack(boolean newTrack) {
        isNewTrack = newTrack;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Separate from the inherited order number. It is set from "orderNo" with default 0 on every
     * parse, whereas the order number defaults to -1 and also accepts "orderNum".
     */
    private int orderNo;//排序显示序号

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Sets the kind to "track". The JSON constructors rely on this because the instance parse
     * never sets the kind itself.
     */
    public TrackM() {
        setKind("track");
    }

    /**
     * Parses the string and fills this object, with the Gson coming from getGson. If the string is
     * not valid JSON, the exception is printed and the object keeps only its kind; errors inside
     * the parse are caught there and leave the fields read so far in place.
     */
    public TrackM(String jsonString) {
        this();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            fillProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the single-argument form but hands the given Gson to the parse, so one instance can
     * be reused across many tracks. A null Gson falls back to getGson.
     */
    public TrackM(String jsonString, Gson gson) {
        this();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            fillProperties(jsonObject, gson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh Gson on every call, and subclasses can override it to supply a configured
     * one. It is used only when the parse receives no Gson.
     */
    protected Gson getGson() {
        return new Gson();
    }

    /**
     * Keeps only the elements that are Track instances, in their original order. Null elements
     * fail the instanceof test and are dropped. The input list itself must not be null.
     */
    public static <T> List<Track> getTrackList(List<T> tracks) {
        List<Track> list = new ArrayList<>();
        for (T t : tracks) {
            if (t instanceof Track) {
                list.add((Track) t);
            }
        }
        return list;
    }

    /**
     * Builds a new plain Track carrying identity, announcer, titles, counts, covers, sizes and
     * price flags. The announcer object is shared with the source, not copied.
     */
    public static Track convertToDownloadTrack(Track track) {
        Track newTrack = new Track();
        newTrack.setKind(track.getKind());

        Announcer announcer = track.getAnnouncer();
        newTrack.setAnnouncer(announcer);

        newTrack.setDownloadUrl(track.getDownloadUrl());
        newTrack.setAntiLeech(track.isAntiLeech());
        // 唯一id
        newTrack.setDataId(track.getDataId());
        // 下载状态
        newTrack.setDownloadStatus(-1);
        // 是否将 被自动暂停 默认值
        newTrack.setAutoPaused(false);

        newTrack.setTrackTitle(track.getTrackTitle());
        newTrack.setCustomTrackTitle(track.getCustomTrackTitle());
        newTrack.setDuration(track.getDuration());
        newTrack.setPlayCount(track.getPlayCount());
        newTrack.setUpdatedAt(track.getUpdatedAt());

        // Downloaded and total sizes are copied unchanged, even though the download status above
        // is reset to -1.
        newTrack.setDownloadedSize(track.getDownloadedSize());
        newTrack.setDownloadSize(track.getDownloadSize());

        // 创建时间
        newTrack.setCreatedAt(track.getCreatedAt());
        // 赞的数量
        newTrack.setFavoriteCount(track.getFavoriteCount());
        // 评论的数量
        newTrack.setCommentCount(track.getCommentCount());

        newTrack.setCoverUrlSmall(track.getCoverUrlSmall());
        newTrack.setCoverUrlMiddle(track.getCoverUrlMiddle());
        newTrack.setCoverUrlLarge(track.getCoverUrlLarge());

        // Overrides the kind copied at the top, so the copy's kind is "track" whatever the source
        // held.
        newTrack.setKind("track");
        newTrack.setOrderNum(track.getOrderNum());

        newTrack.setPrice(track.getPrice());
        newTrack.setDiscountedPrice(track.getDiscountedPrice());
        newTrack.setFree(track.isFree());
        newTrack.setAuthorized(track.isAuthorized());
        newTrack.setPaid(track.isPaid());
        newTrack.setPriceTypeEnum(track.getPriceTypeEnum());

        // The source's own SubordinatedAlbum is changed in place, with its covers replaced by the
        // track's covers. The same object is then attached to the copy, so the source track sees
        // the new album covers too. If the source has no album, the copy has none.
        SubordinatedAlbum subordinatedAlbum = track.getAlbum();
        if (subordinatedAlbum != null) {
            subordinatedAlbum.setCoverUrlLarge(track.getCoverUrlLarge());
            subordinatedAlbum.setCoverUrlMiddle(track.getCoverUrlMiddle());
            subordinatedAlbum.setCoverUrlSmall(track.getCoverUrlSmall());
            newTrack.setAlbum(subordinatedAlbum);
        }
        return newTrack;
    }


    /**
     * Parses a download-info response and fills the given track from its "data" object through the
     * static fillProperties; a null track becomes a new Track. Returns null for malformed JSON or
     * for a ret other than 0.
     */
    public static Track parseTrackByGetDownloadInfo(Track track, String downloadInfoJson) throws Exception {

        JSONObject downloadInfo;
        try {
            downloadInfo = new JSONObject(downloadInfoJson);
            // A response without "ret" passes, since optInt yields 0. If "data" is missing or not
            // an object, null reaches fillProperties and its first has() call throws a
            // NullPointerException. That exception leaves this method, because only JSONException
            // is caught here.
            if (downloadInfo.optInt("ret") == 0) {
                return fillProperties(track, downloadInfo.optJSONObject("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Attaches one daily-news component to the track and returns it. A componentType of 0 or less
     * returns the track untouched. Type 1 parses a DailyNewsTopic, 2 a DailyNewsLiveInfo and 3 a
     * DailyNewsMyClubInfo, while any other positive type only records the component id and type.
     * The track's existing DailyNewsModel is reused when present.
     */
    public static Track parseTrackByDailyNewsInfo(int componentType,Track track, String dailyNewsInfoJson,String componentId, boolean ifRecTrack) throws Exception {
        if (componentType > 0) {
            try {
                DailyNewsModel dailyNewsModel = track.getDailyNewsModel();
                if (dailyNewsModel == null) {
                    dailyNewsModel = new DailyNewsModel();
                }
                // Each branch deserializes the JSON into its type and changes the track only when
                // Gson returns an object. A null result, as Gson gives for empty text, is still
                // stored in the model.
                if (componentType == 1) {
                    Gson gson = new Gson();
                    DailyNewsTopic dailyTopicInfo = gson.fromJson(dailyNewsInfoJson, new TypeToken<DailyNewsTopic>() {
                    }.getType());
                    dailyNewsModel.setDailyNewsTopic(dailyTopicInfo);
                    if (dailyNewsModel.getDailyNewsTopic() != null) {
                        // Topic cards get card type 2 and keep the track's kind and data id.
                        track.setDailyCardType(2);
                        dailyNewsModel.setContentId(dailyNewsModel.getDailyNewsTopic().getContentId());
                    }
                } else if (componentType == 2) {
                    Gson gson = new Gson();
                    DailyNewsLiveInfo dailyVoiceInfo = gson.fromJson(dailyNewsInfoJson, new TypeToken<DailyNewsLiveInfo>() {
                    }.getType());
                    dailyNewsModel.setDailyNewsLiveInfo(dailyVoiceInfo);
                    if (dailyNewsModel.getDailyNewsLiveInfo() != null) {
                        // Live and club items are marked with kind "ignore_data". Live cards use
                        // card type 5 when ifRecTrack is true and 4 otherwise, and also store that
                        // flag in the model; club cards use 3.
                        track.setKind("ignore_data");
                        dailyNewsModel.setRecFlag(ifRecTrack);
                        if (ifRecTrack){
                            track.setDailyCardType(5);
                        }else {
                            track.setDailyCardType(4);
                        }
                        // The data id is the content id written after a fixed leading digit: 2 for
                        // live items and 3 for club items. A content id of 45 gives 245 here and
                        // 345 in the club branch. If the joined text is not a number, parseLong
                        // throws; the catch prints it and skips the remaining steps, though card
                        // type and kind have already changed.
                        track.setDataId(Long.parseLong("2" + dailyNewsModel.getDailyNewsLiveInfo().getContentId()));
                        dailyNewsModel.setContentId(dailyNewsModel.getDailyNewsLiveInfo().getContentId());
                    }
                } else if (componentType == 3){
                    Gson gson = new Gson();
                    DailyNewsMyClubInfo dailyVoiceInfo = gson.fromJson(dailyNewsInfoJson, new TypeToken<DailyNewsMyClubInfo>() {
                    }.getType());
                    dailyNewsModel.setDailyNewsMcInfo(dailyVoiceInfo);
                    if (dailyNewsModel.getDailyNewsMcInfo() != null) {
                        track.setKind("ignore_data");
                        track.setDailyCardType(3);
                        track.setDataId(Long.parseLong("3" + dailyNewsModel.getDailyNewsMcInfo().getContentId()));
                        dailyNewsModel.setContentId(dailyNewsModel.getDailyNewsMcInfo().getContentId());
                    }
                }
                // These run for every positive component type. If an exception is caught above,
                // they and setDailyNewsModel are skipped. A model the track already had still
                // keeps whatever was written to it, since it is the same object.
                dailyNewsModel.setComponentItingId(componentId);
                dailyNewsModel.setComponentType(componentType);
                track.setDailyNewsModel(dailyNewsModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return track;
    }

    /**
     * Writes channel data onto the track and returns it. A null track is returned as null and
     * nothing is done.
     */
    public static Track parseTrackChannelInfo(boolean isUseChannelList, Track track,long channelId,String channelName,String channelPic,int channelType,long channelGroupId,String traceId, String channelGroupName){
        if (track != null){
            track.setChannelId(channelId);
            track.setChannelName(channelName);
            // A group name is taken only when one is given and the track has none yet, so an
            // existing group name is never replaced.
            if(!TextUtils.isEmpty(channelGroupName) && TextUtils.isEmpty(track.getChannelGroupName())){
                track.setChannelGroupName(channelGroupName);
            }
            track.setChannelType(channelType);
            track.setChannelGroupId(channelGroupId);
            track.setChannelPic(channelPic);
            // Channel-list playback uses play source 35 and leaves the type alone. Otherwise the
            // type becomes 6 and the play source 31.
            if (isUseChannelList) {
                track.setPlaySource(35);
            } else {
                track.setType(6);
                track.setPlaySource(31);
            }
            // An empty or null trace id leaves the track's existing trace id in place.
            if (!TextUtils.isEmpty(traceId)) {
                track.setUbtTraceId(traceId);
            }
        }

        return track;
    }

    /**
     * Parses a video download response. The AAC URL is pulled out and kept for the video download
     * URL, the remaining object fills the track through the static fillProperties, and the result
     * is returned. Malformed JSON returns null; exceptions other than JSONException propagate.
     */
    public static Track parseTrackByGetVideoDownloadInfo(Track track, String downloadInfoJson) throws Exception {
        JSONObject downloadInfo;
        try {
            downloadInfo = new JSONObject(downloadInfoJson);
            String downloadM4aUrl = null;
            if(downloadInfo.has("downloadAacUrl")) {
                downloadM4aUrl = downloadInfo.optString("downloadAacUrl");
                // Removing the key before the fill keeps the static fillProperties from finding
                // this URL and using it as the plain download URL, so "downloadUrl" stays in
                // effect there.
                downloadInfo.remove("downloadAacUrl");
                // The URL is decrypted only when it is non-empty, the response has isAntiLeech
                // true, and it does not already start with "http". Otherwise it is used as
                // received.
                if(!TextUtils.isEmpty(downloadM4aUrl) && downloadInfo.optBoolean("isAntiLeech", false)) {
                    if(!downloadM4aUrl.startsWith("http")) {
                        downloadM4aUrl = PlayUrlUtil.decrypt(downloadM4aUrl);
                    }
                }
            }
            Track track1  = fillProperties(track, downloadInfo);
            // When the response has no "downloadAacUrl", null is stored here, replacing any
            // earlier video download URL.
            track1.setVideoDownloadUrl(downloadM4aUrl);
            return track1;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills a plain Track from a download-style object and returns it, creating a new Track when t
     * is null. It always sets kind "track" and reuses the track's album and announcer objects when
     * present. Covers, download data, title, ids, duration and payment flags are overwritten on
     * every call, with empty strings, 0 or false for missing keys.
     */
    public static Track fillProperties(Track t, JSONObject trackObj) {
        if (t == null) {
            t = new Track();
        }

        t.setKind("track");
        // Album fields are set only for keys that are present, so values already on an existing
        // album survive. The album id and title are also copied onto the track itself.
        SubordinatedAlbum subordinatedAlbum = t.getAlbum();
        if (subordinatedAlbum == null) {
            subordinatedAlbum = new SubordinatedAlbum();
        }

        if (trackObj.has("albumId")) {
            subordinatedAlbum.setAlbumId(trackObj.optLong("albumId"));
            t.setAlbumId(trackObj.optLong("albumId"));
        }
        if (trackObj.has("albumTitle")) {
            subordinatedAlbum.setAlbumTitle(trackObj.optString("albumTitle"));
            t.setAlbumTitle(trackObj.optString("albumTitle"));
        }
        if (trackObj.has("albumSubscript")) {
            subordinatedAlbum.setAlbumSubscript(trackObj.optString("albumSubscript"));
        }

        if (trackObj.has("isPodCastAlbum")) {
            subordinatedAlbum.setIsPodcastAlbum(trackObj.optBoolean("isPodCastAlbum"));
        }

        // serialState wins over serializeStatus when both are present.
        if (trackObj.has("serialState")) {
            subordinatedAlbum.setSerializeStatus(trackObj.optInt("serialState"));
        } else if (trackObj.has("serializeStatus")) {
            subordinatedAlbum.setSerializeStatus(trackObj.optInt("serializeStatus"));
        }

        if (trackObj.has("albumCoverMiddle")) {
            subordinatedAlbum.setCoverUrlMiddle(trackObj.optString("albumCoverMiddle"));
        }

        if (trackObj.has("albumCoverSmall")) {
            subordinatedAlbum.setCoverUrlSmall(trackObj.optString("albumCoverSmall"));
        }

        // 设置专辑
        t.setAlbum(subordinatedAlbum);

        Announcer announcer = t.getAnnouncer();
        if (announcer == null) {
            announcer = new Announcer();
        }

        // Announcer details are filled only when the current announcer has id 0, so a track with
        // an identified announcer keeps its nickname and avatar. A newly created announcer starts
        // at 0 and is always filled.
        if (announcer.getAnnouncerId() == 0L) {
            announcer.setAnnouncerId(trackObj.optLong("uid"));
            announcer.setNickname(trackObj.optString("nickname"));
            announcer.setAvatarUrl(trackObj.optString("smallLogo"));
            t.setAnnouncer(announcer);
        }

        if (trackObj.has("userVip")) {
            t.setUserVip(trackObj.optBoolean("userVip", false));
        }

        if (trackObj.has("authorizedSource")) {
            t.setAuthorizedSource(trackObj.optInt("authorizedSource", 0));
        }
        if (trackObj.has("authorizedType")) {
            t.setAuthorizedType(trackObj.optInt("authorizedType"));
        }

        // These run whether or not the keys exist, so missing covers become empty strings and
        // replace what the track had.
        t.setCoverUrlSmall(trackObj.optString("coverSmall"));
        t.setCoverUrlMiddle(trackObj.optString("coverMiddle"));
        t.setDownloadSize(trackObj.optLong("downloadSize"));
        // The encrypt version must be stored before the AAC URL is handled, because the check
        // below reads it back from the track. An AAC URL that StringUtil.isBlank does not report
        // as blank replaces downloadUrl; it is decrypted with decryptV2 only for version 2.
        t.setDownloadEncryptVersion(trackObj.optInt("downloadEncryptVersion", 0));
        t.setDownloadUrl(trackObj.optString("downloadUrl"));
        String downloadAacUrl = trackObj.optString("downloadAacUrl");
        if (!StringUtil.isBlank(downloadAacUrl)) {
            if (t.getDownloadEncryptVersion() == 2) {
                downloadAacUrl = PlayUrlUtil.decryptV2(downloadAacUrl);
            }
            t.setDownloadUrl(downloadAacUrl);
        }

        // A positive AAC size replaces the download size. A value of 0, which a missing key gives,
        // keeps "downloadSize".
        long downloadAacSize = trackObj.optLong("downloadAacSize");
        if (downloadAacSize > 0) {
            t.setDownloadSize(downloadAacSize);
        }

        t.setTrackTitle(trackObj.optString("title"));
        t.setCustomTrackTitle(trackObj.optString("customTitle"));
        t.setCreatedAt(trackObj.optLong("createdAt"));
        t.setDataId(trackObj.optLong("trackId"));
        t.setDuration(trackObj.optInt("duration"));
        t.setSequenceId(trackObj.optString("sequnceId"));
        t.setDataId(trackObj.optLong("trackId"));
        t.setPriceTypeEnum(trackObj.optInt("priceTypeEnum"));

        // orderNo takes priority, and with neither key present the order number is -1. For
        // example, {"orderNo":5,"orderNum":2} gives 5 and {} gives -1.
        if (trackObj.has("orderNo")) {
            t.setOrderNum(trackObj.optInt("orderNo", -1));
        } else {
            t.setOrderNum(trackObj.optInt("orderNum", -1));
        }

        // These flags and levels default to false or 0 when absent, replacing any earlier value.
        t.setPaid(trackObj.optBoolean("isPaid"));
        t.setFree(trackObj.optBoolean("isFree"));
        t.setHighestQualityLevel(trackObj.optInt("highestQualityLevel"));
        t.setDownloadQualityLevel((trackObj.optInt("downloadQualityLevel")));
        t.setCategoryId(trackObj.optInt("categoryId"));
        t.setAuthorized(trackObj.optBoolean("isAuthorized"));
        t.setAntiLeech(trackObj.optBoolean("isAntiLeech"));
        t.setVipFreeType(trackObj.optInt("vipFreeType"));
        t.setVipFree(trackObj.optBoolean("isVipFree"));
        t.setDecoupleStatus(trackObj.optInt("decoupleStatus"));

        return t;
    }

    /**
     * Returns a new list holding the same tracks as Track references. A null input gives an empty
     * list, and null elements are kept.
     */
    public static List<Track> convertTrackMList(List<TrackM> trackMS) {
        List<Track> trackList = new ArrayList<>();
        if (trackMS != null) {
            for (TrackM track : trackMS) {
                trackList.add(track);
            }
        }
        return trackList;
    }

    /**
     * 填充 TrackM 属性
     */
    public void fillProperties(JSONObject trackObj) {
        // Passes a null Gson, so the full parse creates one through getGson.
        fillProperties(trackObj, null);
    }

    /**
     * Reads one server object into this track. Some fields are written on every call, where
     * missing keys give "", 0, false or a stated default; others change only when their key is
     * present. The whole body sits in one try, so any exception prints its trace and stops the
     * parse, leaving fields already read in place and the rest unchanged.
     */
    public void fillProperties(JSONObject trackObj, Gson gson) {

        try {
            // A Gson is needed only for the nested lists and objects below; getGson supplies one
            // when the caller passed null.
            if (gson == null) {
                gson = getGson();
            }
            setType(trackObj.optInt("type"));
            setSubscribed(trackObj.optBoolean("subscribed"));
            // A missing avatarUrl gives null rather than an empty string because of the null
            // fallback.
            setAvatarUrl(trackObj.optString("avatarUrl", null));
            if (trackObj.has("relatedId")) {
                setRelatedId(trackObj.optString("relatedId"));
            }
            // The snake-case key wins; with neither key the sample duration becomes 0.
            if (trackObj.has("sample_duration")) {
                setSampleDuration(trackObj.optInt("sample_duration", 0));
            } else {
                setSampleDuration(trackObj.optInt("sampleDuration", 0));
            }

            if (trackObj.has("recSource")) {
                setRecSource(trackObj.optString("recSource"));
            }

            if (trackObj.has("isNewTrack")) {
                // Unlike the opt calls, getBoolean throws when the value is neither a boolean nor
                // a true/false string, and that ends the whole parse through the outer catch.
                setNewTrack(trackObj.getBoolean("isNewTrack"));
            }

            if (trackObj.has("ageLevel")) {
                setAgeLevel(trackObj.optInt("ageLevel"));
            }

            if (trackObj.has("workType")) {
                setWorkType(trackObj.optInt("workType"));
            }
            if (trackObj.has("trackRecordId")) {
                setTrackRecordId(trackObj.optLong("trackRecordId"));
            }
            if (trackObj.has("trackRecordAlbumId")) {
                setTrackRecordAlbumId(trackObj.optLong("trackRecordAlbumId"));
            }
            if (trackObj.has("trackRecordAlbumTitle")) {
                setTrackRecordAlbumTitle(trackObj.optString("trackRecordAlbumTitle"));
            }
            // A missing "coverLarge" keeps the earlier large cover.
            if (trackObj.has("coverLarge")) {
                setCoverUrlLarge(trackObj.optString("coverLarge"));
            }
            // The middle cover comes from the first present key among coverMiddle, coverUrlMiddle
            // and cover; with none of them it stays unchanged.
            if (trackObj.has("coverMiddle")) {
                setCoverUrlMiddle(trackObj.optString("coverMiddle"));
            } else if (trackObj.has("coverUrlMiddle")) {
                setCoverUrlMiddle(trackObj.optString("coverUrlMiddle"));
            } else if (trackObj.has("cover")) {
                setCoverUrlMiddle(trackObj.optString("cover"));
            }
            setRecommend(trackObj.optBoolean("is_recommend"));
            setShowRecommendTag(trackObj.optBoolean("is_show_recommend_tag"));
            //兼容不同的字段名
            if (trackObj.has("albumImage")) {
                setCoverUrlSmall(trackObj.optString("albumImage"));
            } else if (trackObj.has("albumCover")) {
                setCoverUrlSmall(trackObj.optString("albumCover"));
            }

            // This chain runs after the albumImage/albumCover one and overrides it.
            // {"albumCover":"a","coverPath":"b"} ends with "b", while {"albumCover":"a"} keeps
            // "a".
            if (trackObj.has("cover_path")) {
                setCoverUrlSmall(trackObj.optString("cover_path"));
            } else if (trackObj.has("album_cover_path")) {
                setCoverUrlSmall(trackObj.optString("album_cover_path"));
            } else if (trackObj.has("coverPath")) {
                setCoverUrlSmall(trackObj.optString("coverPath"));
            } else if (trackObj.has("trackCoverPath")) {
                setCoverUrlSmall(trackObj.optString("trackCoverPath"));
            }

            //小图仍为空时使用 coverSmall
            if (StringUtil.isBlank(getCoverUrlSmall()) && trackObj.has("coverSmall")) {
                setCoverUrlSmall(trackObj.optString("coverSmall"));
            }

            //封装下专辑
            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
            // A new album replaces any album the track had, so album fields not found in this
            // object are lost. The snake-case id wins over albumId.
            if (trackObj.has("album_id")) {
                subordinatedAlbum.setAlbumId(trackObj.optLong("album_id"));
            } else if (trackObj.has("albumId")) {
                subordinatedAlbum.setAlbumId(trackObj.optLong("albumId"));
            }
            // This id is always taken from "albumId", even when the album id came from "album_id".
            // With no albumId key it is 0.
            subordinatedAlbum.setWelistenAlbumId(trackObj.optLong("albumId"));

            if (trackObj.has("album_title")) {
                subordinatedAlbum.setAlbumTitle(trackObj.optString("album_title"));
            } else if (trackObj.has("albumTitle")) {
                subordinatedAlbum.setAlbumTitle(trackObj.optString("albumTitle"));
            }
            if (trackObj.has("serialState")) {
                subordinatedAlbum.setSerializeStatus(trackObj.optInt("serialState"));
            } else if (trackObj.has("serializeStatus")) {
                subordinatedAlbum.setSerializeStatus(trackObj.optInt("serializeStatus"));
            }
            if (trackObj.has("is_paid")) {
                subordinatedAlbum.setPaid(trackObj.optBoolean("is_paid"));
            } else if (trackObj.has("isPaid")) {
                subordinatedAlbum.setPaid(trackObj.optBoolean("isPaid"));
            }
            // The VIP and preferred-type album fields are set on every parse, defaulting to false
            // and 0.
            subordinatedAlbum.setVipFree(trackObj.optBoolean("vipFree"));
            subordinatedAlbum.setVipFreeType(trackObj.optInt("vipFreeType"));
            subordinatedAlbum.setPreferredType(trackObj.optInt("preferredType"));
            // The album reuses the track's large and middle covers, which is why the cover keys
            // are parsed earlier; moved above them, the album would get older or missing covers.
            // The small album cover prefers albumCoverPath over the track's small cover.
            subordinatedAlbum.setCoverUrlLarge(this.getCoverUrlLarge());
            subordinatedAlbum.setCoverUrlMiddle(this.getCoverUrlMiddle());
            if (trackObj.has("albumCoverPath")) {
                subordinatedAlbum.setCoverUrlSmall(trackObj.optString("albumCoverPath"));
            } else {
                subordinatedAlbum.setCoverUrlSmall(this.getCoverUrlSmall());
            }
            setAlbum(subordinatedAlbum);
            if (trackObj.has("delType")) {
                setDelType(trackObj.optInt("delType"));
            }
            // 评论总数
            if (trackObj.has("comments")) {
                setCommentCount(trackObj.optInt("comments"));
            } else if (trackObj.has("commentsCounts")) {
                setCommentCount(trackObj.optInt("commentsCounts"));
            } else if (trackObj.has("comments_counts")) {
                setCommentCount(trackObj.optInt("comments_counts"));
            } else if (trackObj.has("commentCount")) {
                setCommentCount(trackObj.optInt("commentCount"));
            }
            // 创建时间
            if (trackObj.has("created_at")) {
                setCreatedAt(trackObj.optLong("created_at"));
            } else if (trackObj.has("createdAt")) {
                setCreatedAt(trackObj.optLong("createdAt"));
            }
            // 更新时间
            if (trackObj.has("lastUpdateAt")) {
                setUpdatedAt(trackObj.optLong("lastUpdateAt"));
            } else if (trackObj.has("updatedAt")) {
                setUpdatedAt(trackObj.optLong("updatedAt"));
            } else if (trackObj.has("updated_at")) {
                setUpdatedAt(trackObj.optLong("updated_at"));
            }
            // The AAC URL and size are kept in their own fields and also replace the plain
            // download URL and size, mirroring the static fillProperties. No decryption happens on
            // this path.
            downloadAacSize = trackObj.optLong("downloadAacSize");
            downloadAacUrl = trackObj.optString("downloadAacUrl");

            setDownloadSize(trackObj.optLong("downloadSize"));
            setDownloadUrl(trackObj.optString("downloadUrl"));
            if (!StringUtil.isBlank(downloadAacUrl)) {
                setDownloadUrl(downloadAacUrl);
            }
            if (downloadAacSize > 0) {
                setDownloadSize(downloadAacSize);
            }

            //声音时长
            setDuration(trackObj.optInt("duration"));
            // A missing isPublic counts as public.
            setPublic(trackObj.optBoolean("isPublic", true));
            // 赞的数量
            if (trackObj.has("likes")) {
                // The first present key in this chain sets the favorite count. With none of them,
                // the count keeps its earlier value.
                setFavoriteCount(trackObj.optInt("likes"));
            } else if (trackObj.has("favoritesCounts")) {
                setFavoriteCount(trackObj.optInt("favoritesCounts"));
            } else if (trackObj.has("followers")) {
                setFavoriteCount(trackObj.optInt("followers"));
            } else if (trackObj.has("count_like")) {
                setFavoriteCount(trackObj.optInt("count_like"));
            } else if (trackObj.has("favorites_counts")) {
                setFavoriteCount(trackObj.optInt("favorites_counts"));
            } else if (trackObj.has("subscribeCount")) {
                setFavoriteCount(trackObj.optInt("subscribeCount"));
            } else if (trackObj.has("likeCounts")) {
                setFavoriteCount(trackObj.optInt("likeCounts"));
            }

            // A new Announcer is built on every parse, with id and nickname from the top level. It
            // replaces the track's announcer only at setAnnouncer below, after userInfo and the
            // flag keys have adjusted it.
            setUid(trackObj.optLong("uid"));
            Announcer announcer = new Announcer();
            announcer.setAnnouncerId(trackObj.optLong("uid"));
            announcer.setNickname(trackObj.optString("nickname"));
            // The avatar prefers "avatar" over "smallLogo"; a present userInfo replaces it again.
            if (trackObj.has("avatar")) {
                announcer.setAvatarUrl(trackObj.optString("avatar"));
            } else if (trackObj.has("smallLogo")) {
                announcer.setAvatarUrl(trackObj.optString("smallLogo"));
            }
            albums = trackObj.optInt("albums");
            ptitle = trackObj.optString("ptitle");
            tracks = trackObj.optInt("tracks");
            // isLike takes priority over hasFavorited; with neither, the like state stays as it
            // was.
            if (trackObj.has("isLike")) {
                setLike(trackObj.optBoolean("isLike"));
            } else if (trackObj.has("hasFavorited")) {
                setLike(trackObj.optBoolean("hasFavorited"));
            }
            if (trackObj.has("collect")) {
                setCollect(trackObj.optBoolean("collect"));
            }

            setHasSubtitle(trackObj.optBoolean("hasSubtitle"));
            isFollowed = trackObj.optBoolean("isFollowed");
            personDescribe = trackObj.optString("personDescribe");

            if (trackObj.has("userInfo")) {
                // userInfo is read as text and parsed again, so it works whether the server sends
                // an object or a JSON string. Text that is not a JSON object throws and stops the
                // whole parse.
                JSONObject jsonObject = new JSONObject(trackObj.optString("userInfo"));
                // Inside userInfo, the avatar, counts, title, follow state and description all
                // overwrite the top-level values, with "" or 0 for missing keys. A userInfo
                // without smallLogo therefore clears the avatar.
                announcer.setAvatarUrl(jsonObject.optString("smallLogo"));
                // Verification is set only when is_v or isVerified is true; false values leave the
                // announcer's default.
                if (jsonObject.optBoolean("is_v")) {
                    announcer.setVerified(jsonObject.optBoolean("is_v"));
                } else if (jsonObject.optBoolean("isVerified")) {
                    announcer.setVerified(jsonObject.optBoolean("isVerified"));
                }
                albums = jsonObject.optInt("albums");
                ptitle = jsonObject.optString("ptitle");
                tracks = jsonObject.optInt("tracks");
                isFollowed = jsonObject.optBoolean("isFollowed");
                // The comment count is taken from userInfo's "followings" here, so a userInfo
                // without that key sets the count to 0.
                setCommentCount(jsonObject.optInt("followings"));
                personDescribe = jsonObject.optString("personDescribe");
            }
            if (trackObj.has("follow")) {
                announcer.setFollow(trackObj.optBoolean("follow"));
            }
            if (trackObj.has("vLogoType")) {
                announcer.setVLogoType(trackObj.optInt("vLogoType"));
            }

            if (trackObj.has("ptitle")) {
                announcer.setPtitle(trackObj.optString("ptitle"));
            }

            if (trackObj.has("personalSignature")) {
                announcer.setPersonalSignature(trackObj.optString("personalSignature"));
            }

            if (trackObj.has("authorName")) {
                setAuthorName(trackObj.optString("authorName"));
            }

            if (trackObj.has("nickname")) {
                setNickname(trackObj.optString("nickname"));
            }

            // The announcer is attached only now, after every step that adjusts it.
            setAnnouncer(announcer);

            // This chain runs after the earlier comment-count chain and userInfo, so the last one
            // applied wins. {"comments":10,"followings":3} ends at 3, while {"comments":10} with a
            // userInfo lacking followings ends at 0.
            if (trackObj.has("followings")) {
                setCommentCount(trackObj.optInt("followings"));
            } else if (trackObj.has("commentsCounts")) {
                setCommentCount(trackObj.optInt("commentsCounts"));
            } else if (trackObj.has("count_comment")) {
                setCommentCount(trackObj.optInt("count_comment"));
            }

            // opType is an inherited field set directly, 0 when absent.
            opType = trackObj.optInt("opType");

            // Both AAC play URLs are written on every parse, empty when missing.
            setPlayUrl64M4a(trackObj.optString("playPathAacv164"));
            setPlayUrl24M4a(trackObj.optString("playPathAacv224"));
            // The first present key sets the play count; with none it stays unchanged.
            if (trackObj.has("playsCounts")) {
                setPlayCount(trackObj.optInt("playsCounts"));
            } else if (trackObj.has("playtimes")) {
                setPlayCount(trackObj.optInt("playtimes"));
            } else if (trackObj.has("count_play")) {
                setPlayCount(trackObj.optInt("count_play"));
            } else if(trackObj.has("plays_counts")){
                setPlayCount(trackObj.optInt("plays_counts"));
            } else if (trackObj.has("playCount")) {
                setPlayCount(trackObj.optInt("playCount"));
            } else if (trackObj.has("playTimes")) {
                setPlayCount(trackObj.optInt("playTimes"));
            }

            // playPath32 is always written, empty if missing, and is then replaced by playUrl32
            // or, failing that, play_path_32. For example, {"playPath32":"a","play_path_32":"b"}
            // ends with "b".
            setPlayUrl32(trackObj.optString("playPath32"));
            if (trackObj.has("playUrl32")) {
                setPlayUrl32(trackObj.optString("playUrl32"));
            } else if (trackObj.has("play_path_32")) {
                setPlayUrl32(trackObj.optString("play_path_32"));
            }

            // 推荐信息
            if (trackObj.has("recInfo")) {
                // A recInfo that is not an object is ignored, and inside it each field changes
                // only when present.
                JSONObject recInfo = trackObj.optJSONObject("recInfo");
                if (recInfo != null) {
                    if (recInfo.has("recSrc")) {
                        setRecSrc(recInfo.optString("recSrc"));
                    }
                    if (recInfo.has("recTrack")) {
                        setRecTrack(recInfo.optString("recTrack"));
                    }
                    if (recInfo.has("recReason")) {
                        setRecReason(recInfo.optString("recReason"));
                    }
                }
            }
            // Top-level recSrc and recTrack are read after recInfo and override it. The reason is
            // only filled later from scenceRecReason, and only while still empty.
            if (trackObj.has("recSrc")) {
                setRecSrc(trackObj.optString("recSrc"));
            }
            if (trackObj.has("recTrack")) {
                setRecTrack(trackObj.optString("recTrack"));
            }
            if (trackObj.has("ubtTraceId")) {
                setUbtTraceId(trackObj.optString("ubtTraceId"));
            }

            // Same pattern as the 32 URL: playPath64 first, then playUrl64 or play_path_64 replace
            // it.
            setPlayUrl64(trackObj.optString("playPath64"));
            if (trackObj.has("playUrl64")) {
                setPlayUrl64(trackObj.optString("playUrl64"));
            } else if (trackObj.has("play_path_64")) {
                setPlayUrl64(trackObj.optString("play_path_64"));
            }

            processState = trackObj.optInt("processState");
            // The share count tries shares, then sharesCounts, then count_share, and is unchanged
            // when none is present.
            if (trackObj.has("shares")) {
                setSharesCounts(trackObj.optInt("shares"));
            } else if (trackObj.has("sharesCounts")) {
                setSharesCounts(trackObj.optInt("sharesCounts"));
            } else if (trackObj.has("count_share")) {
                setSharesCounts(trackObj.optInt("count_share"));
            }
            // Always rewritten, so a missing smallLogo becomes an empty string.
            smallLogo = trackObj.optString("smallLogo");

            // trackTitle wins over title; with neither, the title is left as is.
            if (trackObj.has("trackTitle")) {
                setTrackTitle(trackObj.optString("trackTitle", ""));
            } else if (trackObj.has("title")) {
                setTrackTitle(trackObj.optString("title", ""));
            }
            if (trackObj.has("customTitle")) {
                setCustomTrackTitle(trackObj.optString("customTitle", ""));
            }
            // The data id is first set from trackId, 0 when absent, and an "id" key then replaces
            // it. {"trackId":7,"id":9} gives 9, {"trackId":7} gives 7 and {} gives 0.
            setDataId(trackObj.optLong("trackId"));
            if (trackObj.has("id")) {
                setDataId(trackObj.optLong("id"));
            }

            // The inherited source comes only from the camel-case "userSource", whereas the
            // userSource field below also accepts "user_source".
            setSource(trackObj.optInt("userSource"));
            setTrackTags(trackObj.optString("tags"));
            activityId = trackObj.optLong("activityId");
            activityName = trackObj.optString("activityName");

            if (trackObj.has("categoryName")) {
                categoryName = trackObj.optString("categoryName");
            } else if (trackObj.has("category")) {
                categoryName = trackObj.optString("category");
            }

            // Rewritten on every parse, false when missing.
            isRelay = trackObj.optBoolean("isRelay");
            if (trackObj.has("intro")) {
                setTrackIntro(trackObj.optString("intro"));
            }

            if (trackObj.has("videoCover")) {
                setVideoCover(trackObj.optString("videoCover"));
            }
            richIntro = trackObj.optString("richIntro");
            lyric = trackObj.optString("lyric");

            // The three ref fields are rewritten on every parse, giving 0 or empty strings when
            // absent.
            refUid = trackObj.optLong("refUid");
            refNickname = trackObj.optString("refNickname");
            refSmallLogo = trackObj.optString("refSmallLogo");
            commentId = trackObj.optInt("commentId");

            // user_source wins over userSource for this field; with neither, it keeps its value.
            if (trackObj.has("user_source")) {
                setUserSource(trackObj.optInt("user_source"));
            } else if (trackObj.has("userSource")) {
                setUserSource(trackObj.optInt("userSource"));
            }

            setTrackTags(trackObj.optString("tags"));

            // categoryId wins over category_id, and with neither the category id is unchanged. The
            // category title just below is always rewritten.
            if (trackObj.has("categoryId")) {
                setCategoryId(trackObj.optInt("categoryId"));
            } else if (trackObj.has("category_id")) {
                setCategoryId(trackObj.optInt("category_id"));
            }

            setCategoryTitle(trackObj.optString("category_title"));
            setUid(trackObj.optInt("uid"));
            setUploadSource(trackObj.optInt("upload_source"));
            setWaveform(trackObj.optString("waveform"));
            setVerifyType(trackObj.optInt("verify_type"));
            setPlayPath(trackObj.optString("play_path"));

            setDecoupleStatus(trackObj.optInt("decoupleStatus"));

            // High-quality play path, empty when absent.
            setPlayPathHq(trackObj.optString("playPathHq"));
            //声音在专辑的位置
            if (trackObj.has("orderNo")) {
                // Same rule as in the static fillProperties: orderNo first, else orderNum, else
                // -1.
                setOrderNum(trackObj.optInt("orderNo", -1));
            } else {
                setOrderNum(trackObj.optInt("orderNum", -1));
            }

            // Unlike most pairs here, the fallback runs even when isPaid is missing, so the paid
            // flag becomes false when neither key exists.
            if (trackObj.has("is_paid")) {
                setPaid(trackObj.optBoolean("is_paid"));
            } else {
                setPaid(trackObj.optBoolean("isPaid"));
            }
            // paidType changes only when present.
            if(trackObj.has("paidType")) {
                setPaidType(trackObj.optInt("paidType"));
            }

            if (trackObj.has("isAntiLeech")) {
                setAntiLeech(trackObj.optBoolean("isAntiLeech"));
            }

            // The free flag prefers is_free over isFree and stays unchanged with neither.
            if (trackObj.has("is_free")) {
                setFree(trackObj.optBoolean("is_free"));
            } else if (trackObj.has("isFree")) {
                setFree(trackObj.optBoolean("isFree"));
            }

            // Prices use optDouble with fallback 0, so a value that cannot be read as a number
            // becomes 0. A missing key leaves the price as it was.
            if (trackObj.has("price")) {
                double price = trackObj.optDouble("price", 0);
                setPrice(price == Double.NaN ? 0 : price);
            }

            // The discounted price prefers discounter_price over discountedPrice.
            if (trackObj.has("discounter_price")) {
                double price = trackObj.optDouble("discounter_price", 0);
                setDiscountedPrice(price == Double.NaN ? 0 : price);
            } else if (trackObj.has("discountedPrice")) {
                double price = trackObj.optDouble("discountedPrice", 0);
                setDiscountedPrice(price == Double.NaN ? 0 : price);
            }

            // is_authorized wins over isAuthorized; with neither, authorization is unchanged.
            if (trackObj.has("is_authorized")) {
                setAuthorized(trackObj.optBoolean("is_authorized"));
            } else if (trackObj.has("isAuthorized")) {
                setAuthorized(trackObj.optBoolean("isAuthorized"));
            }

            if (trackObj.has("authorizedType")) {
                setAuthorizedType(trackObj.optInt("authorizedType"));
            }

            if (trackObj.has("balanceAmount")) {
                double balanceAmount = trackObj.optDouble("balanceAmount", 0);
                setBalanceAmount(balanceAmount == Double.NaN ? 0 : balanceAmount);
            }

            // Within each price-type pair the order differs: price_type_id comes before
            // priceTypeId, but priceTypeEnum before price_type_enum.
            if (trackObj.has("price_type_id")) {
                setPriceTypeId(trackObj.optInt("price_type_id"));

            } else if (trackObj.has("priceTypeId")) {
                setPriceTypeId(trackObj.optInt("priceTypeId"));
            }

            if (trackObj.has("priceTypeEnum")) {
                setPriceTypeEnum(trackObj.optInt("priceTypeEnum"));
            } else if (trackObj.has("price_type_enum")) {
                setPriceTypeEnum(trackObj.optInt("price_type_enum"));
            }
            if (trackObj.has("isTrailer")) {
                setTrailer(trackObj.optBoolean("isTrailer"));
            }

            if (trackObj.has("vipPrice")) {
                double vipPrice = trackObj.optDouble("vipPrice", 0);
                setVipPrice(vipPrice == Double.NaN ? 0 : vipPrice);
            }

            setDisplayVipPrice(trackObj.optString("displayVipPrice"));

            setDraft(trackObj.optBoolean("isDraft"));
            extraa = false;
            setVideo(trackObj.optBoolean("isVideo"));
            setDraft(trackObj.optBoolean("isDraft"));
            setTrackStatus(trackObj.optInt("status", -1));
            setHasCopyRight(!trackObj.optBoolean("isNoCopyright"));
            setOrderNo(trackObj.optInt("orderNo"));

            setRichAudio(trackObj.optBoolean("isRichAudio"));

            // commentType feeds allowCommentType, which stays -1 without it.
            if (trackObj.has("commentType")) {
                setAllowCommentType(trackObj.optInt("commentType"));
            }
            // The short intro prefers shortRichIntro over shortIntro.
            if (trackObj.has("shortRichIntro")) {
                setShortRichIntro(trackObj.optString("shortRichIntro"));
            } else if (trackObj.has("shortIntro")) {
                setShortRichIntro(trackObj.optString("shortIntro"));
            }

            // The subscribe status prefers subscribeStatus over subscribe. getAlbumM later copies
            // it as the album's favorite flag.
            if (trackObj.has("subscribeStatus")) {
                setSubscribeStatus(trackObj.optBoolean("subscribeStatus"));
            } else if (trackObj.has("subscribe")) {
                setSubscribeStatus(trackObj.optBoolean("subscribe"));
            }

            if (trackObj.has("albumIsDraft")) {
                setAlbumIsDraft(trackObj.optBoolean("albumIsDraft"));
            }
            // albumIsFinished is an integer that is stored as the album serial state.
            if (trackObj.has("albumIsFinished")) {
                setAlbumSerialState(trackObj.optInt("albumIsFinished"));
            }

            // The album update times are kept on the track so that getAlbumM can copy them.
            if (trackObj.has("albumLastUptrackAt")) {
                setAlbumLastUptrackAt(trackObj.optLong("albumLastUptrackAt"));
            }

            if (trackObj.has("albumUpdatedAt")) {
                setAlbumUpdateAt(trackObj.optLong("albumUpdatedAt"));
            }
            // The invitation brand flag and name are rewritten every time, false and empty when
            // absent.
            setShowInvitationBrand(trackObj.optBoolean("isShowInvitationBrand", false));
            setInvitationBrandName(trackObj.optString("invitationBrandName"));

            if (trackObj.has("isTop")) {
                setTop(trackObj.optBoolean("isTop"));
            }
            if (trackObj.has("abInfo")) {
                setAbInfo(trackObj.optString("abInfo"));
            }
            if (trackObj.has("customCover")) {
                setCustomCover(trackObj.optString("customCover"));
            }
            if (trackObj.has("isVipFree")) {
                setVipFree(trackObj.optBoolean("isVipFree"));
            }
            if (trackObj.has("vipFreeType")) {
                setVipFreeType(trackObj.optInt("vipFreeType"));
            }
            if (trackObj.has("videoCover")) {
                setVideoCover(trackObj.optString("videoCover"));
            }
            if (trackObj.has("playSource")) {
                setPlaySource(trackObj.optInt("playSource"));
            }
            if (trackObj.has("imgStatus")) {
                setImgStatus(trackObj.optInt("imgStatus"));
            }
            if (trackObj.has("rank")) {
                setRank(trackObj.optLong("rank"));
            }
            if (trackObj.has("labels")) {
                setLabels((List<DubDialectLabel>)gson.fromJson(trackObj.optString("labels"), new TypeToken<List<DubDialectLabel>>(){}.getType()));
            }
            //头部跳过
            if(trackObj.has("headSkip")) {
                setHeadSkip(trackObj.optInt("headSkip"));
            }
            //尾部跳过
            if(trackObj.has("tailSkip")) {
                setTailSkip(trackObj.optInt("tailSkip"));
            }
            //推荐跳过
            if(trackObj.has("recommendSkip")) {
                // recommendSkip is parsed from its JSON text into a TrackRecommendSkip; text Gson
                // cannot read throws and ends the parse.
                setRecommendSkip((TrackRecommendSkip) gson.fromJson(trackObj.optString("recommendSkip"), new TypeToken<TrackRecommendSkip>(){}.getType()));
            }
            // vipFirstStatus goes to the inherited VIP-priority status through this class's
            // setter.
            if(trackObj.has("vipFirstStatus")) {
                setVipPriorListenStatus(trackObj.optInt("vipFirstStatus"));
            }

            // The ximi values fall back to -1 or false only when the key holds an unusable value;
            // absent keys leave them untouched.
            if(trackObj.has("ximiVipFreeType")) {
                setXimiVipFreeType(trackObj.optInt("ximiVipFreeType", -1));
            }
            if(trackObj.has("ximiFirstStatus")) {
                setXimiFirstStatus(trackObj.optInt("ximiFirstStatus", -1));
            }
            if(trackObj.has("ximiAuthorized")) {
                setXimiAuthorized(trackObj.optBoolean("ximiAuthorized", false));
            }
            if(trackObj.has("ximiTrack")) {
                setXimiTrack(trackObj.optBoolean("ximiTrack", false));
            }
            // isOfficialPublish is true only for a contractStatus of 1. Any other value, including
            // 0, makes it false, and a missing key leaves it unchanged.
            if(trackObj.has("contractStatus")){
                isOfficialPublish = trackObj.optInt("contractStatus") == 1;
            }

            // trainingIsFinished takes priority; otherwise isFinish is used, which is false when
            // it is missing too.
            if(trackObj.has("trainingIsFinished")){
                setFinished(trackObj.optBoolean("trainingIsFinished"));
            } else {
                setFinished(trackObj.optBoolean("isFinish"));
            }

            if(trackObj.has("trackCustomTitle")){
                this.customTitleVIP = trackObj.optString("trackCustomTitle");
            }

            // The size and VIP flags for the high-quality and AAC streams change only when their
            // keys are present.
            if (trackObj.has("playHqSize")) {
                setPlayHqSize(trackObj.optLong("playHqSize"));
            }

            if (trackObj.has("hqNeedVip")) {
                setHqNeedVip(trackObj.optBoolean("hqNeedVip"));
            }

            if (trackObj.has("playPathAacv164Size")) {
                setPlayPathAacv164Size(trackObj.optLong("playPathAacv164Size"));
            }
            if (trackObj.has("playPathAacv224Size")) {
                setPlayPathAacv224Size(trackObj.optLong("playPathAacv224Size"));
            }
            if (trackObj.has("expireTime")) {
                setExpireTime(trackObj.optLong("expireTime"));
            }
            if (trackObj.has("commentCountTag")) {
                setCommentCountTag(trackObj.optString("commentCountTag"));
            }
            // dislikeReasons is preferred over dislikeReasonNew and is stored as raw text.
            if (trackObj.has("dislikeReasons")) {
                setDisLikeReasons(trackObj.optString("dislikeReasons"));
            }else if (trackObj.has("dislikeReasonNew")) {
                setDisLikeReasons(trackObj.optString("dislikeReasonNew"));
            }
            if (trackObj.has("buzzGroupId")) {
                setBuzzGroupId(trackObj.optLong("buzzGroupId"));
            }
            if (trackObj.has("hotComment")) {
                setHotComment(trackObj.optString("hotComment"));
            }
            if (trackObj.has("highLightTitle")) {
                setHighLightTitle(trackObj.optString("highLightTitle"));
            }
            if (trackObj.has("highLightTitle2")) {
                setHighLightTitle2(trackObj.optString("highLightTitle2"));
            }
            //长辈合集id
            if (trackObj.has("selectionId")) {
                setElderlyCourseSelectionId(trackObj.optLong("selectionId"));
            }
            // contentTypes defaults to -1 when its value cannot be read as an int, and is left
            // unchanged when the key is missing.
            if (trackObj.has("contentTypes")) {
                try {
                    setContentTypes(trackObj.optInt("contentTypes", -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (trackObj.has("contentTypeList")) {
                // Parsed by Gson from the array text, and kept apart from the single contentTypes
                // value.
                setContentTypeList((List<Integer>) gson.fromJson(trackObj.optString("contentTypeList"), new TypeToken<List<Integer>>(){}.getType()));
            }
            //pkgs
            if(trackObj.has("pkgs")) {
                // Unlike most list fields here, a missing pkgs key sets the list to null, so a
                // reparse clears an earlier value.
                setPkgs((List<Integer>) gson.fromJson(trackObj.optString("pkgs"), new TypeToken<List<Integer>>(){}.getType()));
            } else {
                setPkgs(null);
            }

            if (trackObj.has("customDisplayImg")) {
                setCustomDisplayImg(trackObj.optString("customDisplayImg"));
            }

            if (trackObj.has("buzzTag")) {
                setBuzzTag(trackObj.optString("buzzTag"));
            }
            if (trackObj.has("isXimiUhqTrack")) {
                setXimiUhqTrack(trackObj.optBoolean("isXimiUhqTrack"));
            }
            if (trackObj.has("isXimiUhqAuthorized")) {
                setXimiUhqAuthorized(trackObj.optBoolean("isXimiUhqAuthorized"));
            }

            // The volume gains, position change and popularity are rewritten every time,
            // defaulting to 0 or an empty string.
            setVolumeGain(trackObj.optDouble("volumeGain", 0));
            setHqVolumeGain(trackObj.optDouble("hqVolumeGain", 0));
            setAacv164VolumeGain(trackObj.optDouble("aacv164VolumeGain", 0));
            setAacv224VolumeGain(trackObj.optDouble("aacv224VolumeGain", 0));
            setPositionChange(trackObj.optInt("positionChange", 0));
            setPopularity(trackObj.optString("popularity", ""));
            // Both playUrlList and, further down, playUrlInfoList fill the same play-URL list;
            // when both keys exist, playUrlInfoList wins because it is applied later.
            if (trackObj.has("playUrlList")) {
                setPlayUrlInfoList((List<PlayUrlInfo>) gson.fromJson(trackObj.optString("playUrlList"), new TypeToken<List<PlayUrlInfo>>()
                {}.getType()));
            }
            if (trackObj.has("childAlbumInWhiteList")) {
                setChildAlbumInWhiteList(trackObj.optBoolean("childAlbumInWhiteList", false));
            }
            if (trackObj.has("childAiTimbrePlayUrlList")) {
                setChildAiTimbrePlayUrlList((List<ChildAiTimbrePlayUrlInfo>) gson.fromJson(trackObj.optString("childAiTimbrePlayUrlList"), new TypeToken<List<ChildAiTimbrePlayUrlInfo>>()
                {}.getType()));
            }

            if (trackObj.has("middleInsertAdInfo")) {
                // The ad info text is handed to TrackAudioAdInfo.parse.
                setMiddleInsertAdInfo(TrackAudioAdInfo.parse(trackObj.optString("middleInsertAdInfo")));
            }
            if (trackObj.has("jumpTip")) {
                setJumpTip(trackObj.optString("jumpTip", ""));
            }
            if (trackObj.has("jumpType")) {
                setJumpType(trackObj.optInt("jumpType", 0));
            }
            if (trackObj.has("jumpUrl")) {
                setJumpUrl(trackObj.optString("jumpUrl", ""));
            }
            // scenceRecReason fills the reason only when recInfo left it empty, so recInfo's
            // reason takes priority.
            if (trackObj.has("scenceRecReason") && TextUtils.isEmpty(getRecReason())) {
                setRecReason(trackObj.optString("scenceRecReason"));
            }
            if (trackObj.has("weiboh5Querylink")) {
                setWeiboh5Querylink(trackObj.optString("weiboh5Querylink", ""));
            }
            if (trackObj.has("provider")) {
                setProvider(trackObj.optString("provider", ""));
            }
            if (trackObj.has("guandian")) {
                setGuandian(trackObj.optString("guandian", ""));
            }

            if (trackObj.has("showAllDesButtonFlag")) {
                setDailyShowAllDesButtonFlag(trackObj.optBoolean("showAllDesButtonFlag"));
            }

            if (trackObj.has("trackPart")) {
                setTrackPart((List<TrackPartInfo>) gson.fromJson(trackObj.optString("trackPart"), new TypeToken<List<TrackPartInfo>>(){}.getType()));
            }
            // The part's start time and the question-passage start time both read the same
            // "startTime" key.
            if (trackObj.has("trackPartId") && trackObj.has("trackPartContent")) {
                setTrackPartInfo(new TrackPartInfo(trackObj.optString("trackPartId"),trackObj.optString("trackPartContent"), trackObj.optInt("startTime"),false));
            }
            if (trackObj.has("independentTrack")) {
                setIndependentTrack(trackObj.optBoolean("independentTrack"));
            }
            if (trackObj.has("showTrackOfTheSameAlbum")) {
                setShowTrackOfTheSameAlbum(trackObj.optBoolean("showTrackOfTheSameAlbum"));
            }

            if (trackObj.has("hotSpotUrl")) {
                setHotSpotUrl(trackObj.optString("hotSpotUrl"));
            }

            if (trackObj.has("qApassage")) {
                setqApassage(trackObj.optString("qApassage"));
                if (trackObj.has("startTime")) {
                    setQaStartTime(trackObj.optInt("startTime"));
                }
                if (trackObj.has("endTime")) {
                    setQaEndTime(trackObj.optInt("endTime"));
                }
            }
            // The daily-news model is reused when the track has one, so only the image list
            // changes and other component data stays.
            if(trackObj.has("customDisplayImgList")){
                DailyNewsModel dailyNewsModel = getDailyNewsModel();
                if(dailyNewsModel == null){
                    dailyNewsModel = new DailyNewsModel();
                }
                dailyNewsModel.setCustomDisplayImgList((List<String>) gson.fromJson(trackObj.optString("customDisplayImgList"), new TypeToken<List<String>>(){}.getType()));
                setDailyNewsModel(dailyNewsModel);
            }
            if(trackObj.has("anchorInfo")){
                setDailyAnchorInfo((DailyAnchorInfo) gson.fromJson(trackObj.optString("anchorInfo"), new TypeToken<DailyAnchorInfo>(){}.getType()));
            }
            if(trackObj.has("albumVO")){
                setAlbumVO((DailyAlbumVO) gson.fromJson(trackObj.optString("albumVO"), new TypeToken<DailyAlbumVO>(){}.getType()));
            }
            if(trackObj.has("voteVo")){
                setVoteVo((DailyVoteVO) gson.fromJson(trackObj.optString("voteVo"), new TypeToken<DailyVoteVO>(){}.getType()));
            }
            // Both nlpLabelHot and nlpLabelHotId are required; either one alone changes nothing.
            if(trackObj.has("nlpLabelHot") && trackObj.has("nlpLabelHotId")){
                DailyNewsModel dailyNewsModel = getDailyNewsModel();
                if(dailyNewsModel == null){
                    dailyNewsModel = new DailyNewsModel();
                }
                dailyNewsModel.setLabelName(trackObj.optString("nlpLabelHot"));
                dailyNewsModel.setLabelId(trackObj.optLong("nlpLabelHotId"));
                setDailyNewsModel(dailyNewsModel);
            }

            // Overrides the list from playUrlList when both are present.
            if(trackObj.has("playUrlInfoList")){
                setPlayUrlInfoList((List<PlayUrlInfo>) gson.fromJson(trackObj.optString("playUrlInfoList"),
                        new TypeToken<List<PlayUrlInfo>>() {}.getType()));
            }
            if(trackObj.has("timbres")){
                setTimbres((List<PlayTimbre>) gson.fromJson(trackObj.optString("timbres"), new TypeToken<List<PlayTimbre>>(){}.getType()));
            }
            // A missing permissionSource sets an empty string rather than leaving the old value.
            if (trackObj.has("permissionSource")){
                setPermissionSource(trackObj.optString("permissionSource"));
            }else {
                setPermissionSource("");
            }
            // Ad break points come from Gson; the privilege flag and type that follow change only
            // when present.
            if(trackObj.has("adBreakPoints")){
                List<AdBreakPoint> adBreakPoints = (List<AdBreakPoint>) gson.fromJson(trackObj.optString("adBreakPoints"), new TypeToken<List<AdBreakPoint>>(){}.getType());
                setAdBreakPoints(adBreakPoints);
            }
            if (trackObj.has("timbreType")){
                setTimbreType(trackObj.optInt("timbreType"));
            }
            if (trackObj.has("hasAdBreakPointPriviledge")){
                setHasAdBreakPointPriviledge(trackObj.optBoolean("hasAdBreakPointPriviledge"));
            }
            if (trackObj.has("adBreakPointType")){
                setAdBreakPointType(trackObj.optInt("adBreakPointType"));
            }

            if (trackObj.has("labelType")) {
                setLabelType(trackObj.optInt("labelType"));
            }
            if (trackObj.has("offlineVisibleType")) {
                setOfflineVisibleType(trackObj.optInt("offlineVisibleType"));
            }

            if (trackObj.has("permissionExpireTime")) {
                setPermissionExpireTime(trackObj.optLong("permissionExpireTime"));
            }

            // foldTrackIds and labelList are arrays parsed by Gson and change only when their key
            // exists.
            if (trackObj.has("foldTrackIds")) {
                setFoldTrackIds((List<Long>) gson.fromJson(trackObj.optString("foldTrackIds"), new TypeToken<List<Long>>(){}.getType()));
            }
            if (trackObj.has("labelList")) {
                setLabelList((List<Integer>) gson.fromJson(trackObj.optString("labelList"), new TypeToken<List<Integer>>(){}.getType()));
            }
        } catch (Exception e) {
            // Every failure in the parse lands here and is only printed, so callers get no signal.
            // The object then holds a mix of newly read and earlier values.
            e.printStackTrace();
        }
    }

    /**
     * Fills this track from a feed item whose keys carry a track prefix, and returns this. A null
     * object returns null and changes nothing.
     */
    public TrackM parseFeedTrack(JSONObject trackObj) {
        if (trackObj != null) {
            setPlayUrl32(trackObj.optString("playPath32"));
            setPlayUrl64(trackObj.optString("playPath64"));
            setCreatedAt(trackObj.optLong("trackCreatedAt"));
            setDataId(trackObj.optLong("trackId"));
            setTrackTitle(trackObj.optString("trackTitle"));
            // One trackCover value serves as the large, middle and small cover.
            setCoverUrlLarge(trackObj.optString("trackCover"));
            setCoverUrlMiddle(trackObj.optString("trackCover"));
            setCoverUrlSmall(trackObj.optString("trackCover"));
            // A new announcer carrying only a nickname, and a new album carrying only the covers,
            // replace whatever the track had, so earlier announcer and album ids are dropped.
            Announcer announcer = new Announcer();
            announcer.setNickname(trackObj.optString("trackNickname"));
            setAnnouncer(announcer);
            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
            subordinatedAlbum.setCoverUrlLarge(getCoverUrlLarge());
            subordinatedAlbum.setCoverUrlMiddle(getCoverUrlMiddle());
            subordinatedAlbum.setCoverUrlSmall(getCoverUrlSmall());
            setAlbum(subordinatedAlbum);
            return this;
        }
        return null;
    }

    /**
     * Fills this track's id, title, price, discount, free, authorized, balance and paid fields
     * from an order-price object, using the same key fallbacks as the full parse. A null object
     * changes nothing.
     */
    public TrackM parseOrderPrice(JSONObject trackObj) {
        if (trackObj != null) {
            setDataId(trackObj.optLong("trackId"));
            setTrackTitle(trackObj.optString("title"));
            if (trackObj.has("price")) {
                double price = trackObj.optDouble("price", 0);
                setPrice(price == Double.NaN ? 0 : price);
            }

            if (trackObj.has("discounter_price")) {
                double price = trackObj.optDouble("discounter_price", 0);
                setDiscountedPrice(price == Double.NaN ? 0 : price);
            } else if (trackObj.has("discountedPrice")) {
                double price = trackObj.optDouble("discountedPrice", 0);
                setDiscountedPrice(price == Double.NaN ? 0 : price);
            }

            if (trackObj.has("is_free")) {
                setFree(trackObj.optBoolean("is_free"));
            } else if (trackObj.has("isFree")) {
                setFree(trackObj.optBoolean("isFree"));
            }

            // Authorization is always rewritten here, false when isAuthorized is absent, and only
            // the camel-case key is read.
            setAuthorized(trackObj.optBoolean("isAuthorized"));

            if (trackObj.has("balanceAmount")) {
                double balanceAmount = trackObj.optDouble("balanceAmount", 0);
                setBalanceAmount(balanceAmount == Double.NaN ? 0 : balanceAmount);
            }

            if (trackObj.has("is_paid")) {
                setPaid(trackObj.optBoolean("is_paid"));
            } else {
                setPaid(trackObj.optBoolean("isPaid"));
            }
        }
        return null;
    }

    //缓存提取出来的封面颜色
    private int cachedCoverColor = 1;

    /**
     * Returns 1 until a cover color has been stored through the setter.
     */
    public int getCachedCoverColor() {
        return cachedCoverColor;
    }

    public void setCachedCoverColor(int cachedCoverColor) {
        this.cachedCoverColor = cachedCoverColor;
    }

    /**
     * Changed by the parse only when "rank" is present.
     */
    private long rank;

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getRefUid() {
        return refUid;
    }

    public void setRefUid(long refUid) {
        this.refUid = refUid;
    }

    public String getRefNickname() {
        return refNickname;
    }

    public void setRefNickname(String refNickname) {
        this.refNickname = refNickname;
    }

    public String getRefSmallLogo() {
        return refSmallLogo;
    }

    public void setRefSmallLogo(String refSmallLogo) {
        this.refSmallLogo = refSmallLogo;
    }

    private long refUid;

    private String refNickname;

    private String refSmallLogo;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getRichIntro() {
        return richIntro;
    }

    public void setRichIntro(String richIntro) {
        this.richIntro = richIntro;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isRelay() {
        return isRelay;
    }

    public void setRelay(boolean relay) {
        isRelay = relay;
    }

    public int getTracks() {
        return tracks;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    public int getAlbums() {
        return albums;
    }

    public void setAlbums(int albums) {
        this.albums = albums;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public String getPersonDescribe() {
        return personDescribe;
    }

    public void setPersonDescribe(String personDescribe) {
        this.personDescribe = personDescribe;
    }

    public long getDownloadAacSize() {
        return downloadAacSize;
    }

    public void setDownloadAacSize(long downloadAacSize) {
        this.downloadAacSize = downloadAacSize;
    }

    public String getDownloadAacUrl() {
        return downloadAacUrl;
    }

    public void setDownloadAacUrl(String downloadAacUrl) {
        this.downloadAacUrl = downloadAacUrl;
    }

    public int getProcessState() {
        return processState;
    }

    public void setProcessState(int processState) {
        this.processState = processState;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    /**
     * Appends this class's own fields to Track's string after the "TrackM{" marker; the category
     * id is read through the inherited getter.
     */
    @Override
    public String toString() {
        return super.toString() + "TrackM{" +
                ", downloadAacSize=" + downloadAacSize +
                ", downloadAacUrl='" + downloadAacUrl + '\'' +
                ", processState=" + processState +
                ", smallLogo='" + smallLogo + '\'' +
                ", categoryId=" + getCategoryId() +
                ", categoryTitle='" + categoryTitle + '\'' +
                ", uploadSource=" + uploadSource +
                ", userSource=" + userSource +
                ", waveform='" + waveform + '\'' +
                ", verifyType=" + verifyType +
                ", playPath='" + playPath + '\'' +
                ", activityId=" + activityId +
                ", categoryName='" + categoryName + '\'' +
                ", isRelay=" + isRelay +
                ", tracks=" + tracks +
                ", albums=" + albums +
                ", ptitle='" + ptitle + '\'' +
                ", personDescribe='" + personDescribe + '\'' +
                ", richIntro='" + richIntro + '\'' +
                ", lyric='" + lyric + '\'' +
                ", isFollowed=" + isFollowed +
                ", hasSubtitle=" + hasSubtitle +
                ", refUid=" + refUid +
                ", refNickname='" + refNickname + '\'' +
                ", refSmallLogo='" + refSmallLogo + '\'' +
                ", commentId=" + commentId +
                ", balanceAmount=" + balanceAmount +
                ", workType=" + workType +
                '}';
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(int uploadSource) {
        this.uploadSource = uploadSource;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public String getWaveform() {
        return waveform;
    }

    public void setWaveform(String waveform) {
        this.waveform = waveform;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    private String invitationBrandName;

    private boolean isShowInvitationBrand;

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    private int workType;

    public String getInvitationBrandName() {
        return invitationBrandName;
    }

    public void setInvitationBrandName(String invitationBrandName) {
        this.invitationBrandName = invitationBrandName;
    }

    public boolean isShowInvitationBrand() {
        return isShowInvitationBrand;
    }

    public void setShowInvitationBrand(boolean showInvitationBrand) {
        isShowInvitationBrand = showInvitationBrand;
    }

    /**
     * Builds the AlbumM on the first call from the track's album, announcer and album state, then
     * returns the same object afterwards; later parses or setAlbum calls do not change it. Without
     * an album, only the announcer and the state fields are copied.
     */
    public AlbumM getAlbumM() {
        if (this.albumM == null) {
            albumM = new AlbumM();
            if (this.getAlbum() != null) {
                SubordinatedAlbum subordinatedAlbum = this.getAlbum();
                albumM.setId(subordinatedAlbum.getAlbumId());
                albumM.setAlbumTitle(subordinatedAlbum.getAlbumTitle());
                albumM.setCoverUrlSmall(subordinatedAlbum.getCoverUrlSmall());
            }
            albumM.setAnnouncer(getAnnouncer());
            albumM.setUpdatedAt(getAlbumUpdateAt());
            // The last-uptrack time is passed as its decimal text, so an unset time becomes "0".
            albumM.setLastUptrackAt(String.valueOf(getAlbumLastUptrackAt()));
            albumM.setIsDraft(isAlbumIsDraft());
            albumM.setSerialState((getAlbumSerialState()));
            // The album's favorite flag comes from the track's subscribe status, and its paid flag
            // from the track's own paid flag.
            albumM.setFavorite(getSubscribeStatus());
            albumM.setIsPaid(isPaid());
        }
        return albumM;
    }

    public long getAlbumUpdateAt() {
        return albumUpdateAt;
    }

    public void setAlbumUpdateAt(long albumUpdateAt) {
        this.albumUpdateAt = albumUpdateAt;
    }

    public long getAlbumLastUptrackAt() {
        return albumLastUptrackAt;
    }

    public void setAlbumLastUptrackAt(long albumLastUptrackAt) {
        this.albumLastUptrackAt = albumLastUptrackAt;
    }

    public boolean isAlbumIsDraft() {
        return albumIsDraft;
    }

    public void setAlbumIsDraft(boolean albumIsDraft) {
        this.albumIsDraft = albumIsDraft;
    }

    public int getAlbumSerialState() {
        return albumSerialState;
    }

    public void setAlbumSerialState(int albumSerialState) {
        this.albumSerialState = albumSerialState;
    }

    /**
     * Cache for getAlbumM; null until that method first runs.
     */
    private AlbumM albumM;
    //专辑更新时间
    private long albumUpdateAt;
    /**
     * Filled from albumLastUptrackAt when that key is present.
     */
    private long albumLastUptrackAt;
    private boolean albumIsDraft;//记录专辑是否是草稿
    /**
     * Filled from the integer key albumIsFinished.
     */
    private int albumSerialState; //记录系列完结状态

    public String getCustomCover() {
        return customCover;
    }

    public void setCustomCover(String customCover) {
        this.customCover = customCover;
    }

    public boolean isPageTrack() {
        return isPageTrack;
    }

    public void setPageTrack(boolean pageTrack) {
        isPageTrack = pageTrack;
    }

    /**
     * Writes the inherited VIP-priority status; the parse feeds it from vipFirstStatus.
     */
    public void setVipPriorListenStatus(int vipPriorListenStatus) {
        this.vipPriorListenStatus = vipPriorListenStatus;
    }

    // 排名变化
    private int positionChange;
    // 热度
    private String popularity;

    public int getPositionChange() {
        return positionChange;
    }

    public void setPositionChange(int positionChange) {
        this.positionChange = positionChange;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    /**
     * Returns the list parsed from contentTypeList, which is separate from the single contentTypes
     * value.
     */
    public List<Integer> getContentTypesList() {
        return contentTypeList;
    }

    public int getContentTypes() {
        return contentTypes;
    }

    private List<Integer> contentTypeList;

    public void setContentTypeList(List<Integer> contentTypeList) {
        this.contentTypeList = contentTypeList;
    }


    public void setContentTypes(int contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     * Set from contentTypes, with -1 for a value that cannot be read as an int.
     */
    private int contentTypes;

    /**
     * No parser in this class writes the ad index; it changes only through this setter.
     */
    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getAdIndex() {
        return adIndex;
    }

    private int adIndex;//声音的广告位置

    public List<Integer> getPkgs() {
        return pkgs;
    }

    public void setPkgs(List<Integer> pkgs) {
        this.pkgs = pkgs;
    }

    /**
     * Null after any parse whose object had no pkgs key.
     */
    private List<Integer> pkgs;

    public List<Long> getFoldTrackIds() {
        return foldTrackIds;
    }

    public void setFoldTrackIds(List<Long> foldTrackIds) {
        this.foldTrackIds = foldTrackIds;
    }

    private List<Long> foldTrackIds;

    public List<Integer> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Integer> labelList) {
        this.labelList = labelList;
    }

    /**
     * The serialized name matches the key the parse reads by hand.
     */
    @SerializedName("labelList")
    private List<Integer> labelList;

    public static <T extends Track> CommonTrackList<T> setTrackTypeInList(CommonTrackList<T> list) {
        return list;
    }

    /**
     * Time of the listen-history entry this track was built from (see EveryDayTrackResult).
     */
    private long timeline;

    /**
     * No parser in this class sets the timeline; it stays 0 until the setter is used.
     */
    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
