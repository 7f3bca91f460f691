package com.ximalaya.ting.android.host.model.album;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import com.ximalaya.ting.android.host.data.model.feed.AttentionModel;
import com.ximalaya.ting.android.host.model.group.GroupInfo;
import com.ximalaya.ting.android.host.model.search.SearchMetadata;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.IntroVideo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album with the extra fields the host pages read, filled in piece by piece by the parse methods
 * below. Each parser writes only its own fields, so one instance can take several responses in
 * turn.
 */
public class AlbumM extends Album {

    private TagResult ageTag;
    private AlbumPageNewContents albumPageNewContents;
    private double discountedPrice;
    public boolean hasJoinedXimi;
    private boolean ifShowBubble;
    private boolean isAuthorizedMember;
    private String priceUnit;
    public String ximiInfo;
    public String ximiInfoEnd;
    public String ximiUrl;

    public void parseAlbumDetail(JSONObject jAlbum) throws JSONException {
        if (jAlbum == null) {
            return;
        }

        //<editor-fold desc="albumId">
        if (jAlbum.has("albumId")) {
            setId(jAlbum.optLong("albumId"));
        }
        //</editor-fold>

        //<editor-fold desc="albumIntro">
        setAlbumIntro(jAlbum.optString("intro", ""));
        //</editor-fold>

        //<editor-fold desc="albumIntroRich">
        if (jAlbum.has("introRich")) {
            // "introRich" takes priority. Without it the older "richIntro" key is read, and the
            // rich intro becomes "" when neither key exists.
            setIntroRich(jAlbum.optString("introRich"));
        } else {
            setIntroRich(jAlbum.optString("richIntro"));
        }
        //</editor-fold>

        //<editor-fold desc="shortIntroRich">
        if (jAlbum.has("shortIntroRich")) {
            setShortIntroRich(jAlbum.optString("shortIntroRich"));
        }
        //</editor-fold>

        //<editor-fold desc="tags">
        setAlbumTags(jAlbum.optString("tags", ""));
        if (jAlbum.has("showTagList")) {
            String showTagsStr = jAlbum.optString("showTagList");
            if (!TextUtils.isEmpty(showTagsStr)) {
                // "showTagList" is read as a string and parsed again. Malformed text, or any
                // element that is not an object, throws a JSONException, and the rest of the
                // detail is then left unparsed.
                JSONArray showTags = new JSONArray(showTagsStr);
                List<TagResult> showTagList = new ArrayList();
                for (int i = 0; i < showTags.length(); ++i) {
                    JSONObject tagInfo = showTags.getJSONObject(i);
                    if (tagInfo != null) {
                        TagResult tagResult = new TagResult();
                        tagResult.setTagId(tagInfo.optInt("tagId"));
                        tagResult.setTagName(tagInfo.optString("tagName"));
                        tagResult.setIting(tagInfo.optString("iting"));
                        String tagMetaInfoStr = tagInfo.optString("metadataValueList");
                        if (!TextUtils.isEmpty(tagMetaInfoStr)) {
                            JSONArray tagMetaInfo = new JSONArray(tagMetaInfoStr);
                            List<SearchMetadata> stringList = new ArrayList<>();
                            for (int j = 0; j < tagMetaInfo.length(); ++j) {
                                if (tagMetaInfo.getString(j) != null) {
                                    stringList.add(new SearchMetadata(tagMetaInfo.getString(j)));
                                }
                            }
                            tagResult.setMetadataList(stringList);
                        }
                        showTagList.add(tagResult);
                    }
                }
                // Replaces the tag list only when "showTagList" is present and non-empty.
                // Otherwise earlier tag results are kept.
                setTagResults(showTagList);
            }
        }
        //</editor-fold>

        //<editor-fold desc="ageTag">
        if (jAlbum.has("ageTag")) {
            JSONObject tagsJo = jAlbum.optJSONObject("ageTag");
            if (tagsJo != null) {
                TagResult tagResult = new TagResult();
                tagResult.setTagId(tagsJo.optInt("tagId"));
                tagResult.setTagName(tagsJo.optString("tagName"));
                tagResult.setIting(tagsJo.optString("iting"));
                setAgeTag(tagResult);
            }
        }
        //</editor-fold>

        //<editor-fold desc="专辑相关视频介绍">
        if (jAlbum.has("introVideos")) {
            JSONArray videos = jAlbum.optJSONArray("introVideos");
            if (videos != null && videos.length() > 0) {
                // The list keeps the server order. An empty or missing array leaves the earlier
                // intro videos in place.
                List<IntroVideo> introVideos = new ArrayList<>(videos.length());
                for (int i = 0; i < videos.length(); i++) {
                    introVideos.add(new IntroVideo(videos.optJSONObject(i).toString()));
                }
                setIntroVideos(introVideos);
            }
        }
        //</editor-fold>
    }


    public void parseAlbumUserInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        //<editor-fold desc="Announcer">
        Announcer anouncer = new Announcer();
        // A missing field becomes -1 for numbers and "" for text, so -1 marks an absent value
        // rather than a real count or grade.
        anouncer.setNickname(jsonObject.optString("nickname", ""));
        anouncer.setAnnouncerId(jsonObject.optLong("uid", -1));
        anouncer.setFollowerCount(jsonObject.optInt("followers", -1));
        anouncer.setVerified(jsonObject.optBoolean("isVerified", false));
        anouncer.setAvatarUrl(jsonObject.optString("smallLogo", ""));
        anouncer.setAnchorGrade(jsonObject.optInt("anchorGrade", -1));
        anouncer.setMvpGrade(jsonObject.optInt("mvpGrade", -1));
        anouncer.setVerifyType(jsonObject.optInt("verifyType", -1));
        anouncer.setVLogoType(jsonObject.optInt("vLogoType", -1));
        anouncer.setDesc(jsonObject.optString("desc", ""));
        // A new Announcer is always set, even when none of the fields are present, which replaces
        // any earlier announcer.
        setAnnouncer(anouncer);
        //</editor-fold>

        setFollowed(jsonObject.optBoolean("isFollowed", false));
        //<editor-fold desc="personalDescribe">
        if (jsonObject.has("personalSignature")) {
            // "personalSignature" wins over "personDescribe" whenever the key exists, even when
            // its value is empty.
            setAnouncerIntro(jsonObject.optString("personalSignature", ""));
        } else {
            setAnouncerIntro(jsonObject.optString("personDescribe", ""));
        }
        //</editor-fold>

        if (jsonObject.has("liveStatus")) {
            setLiveStatus(jsonObject.optInt("liveStatus"));
        }
        if (jsonObject.has("currentAnchorIsLiving")) {
            setCurrentAnchorIsLiving(jsonObject.optBoolean("currentAnchorIsLiving"));
        }
        if (jsonObject.has("bizType")) {
            setBizType(jsonObject.optInt("bizType"));
        }
        if (jsonObject.has("subBizType")) {
            setSubBizType(jsonObject.optInt("subBizType"));
        }
        if (jsonObject.has("liveAnchorId")) {
            setLiveAnchorId(jsonObject.optLong("liveAnchorId"));
        }
        if (jsonObject.has("liveRecSrc")) {
            setLiveRecSrc(jsonObject.optString("liveRecSrc"));
        }
        if (jsonObject.has("liveRecTrack")) {
            setLiveRecTrack(jsonObject.optString("liveRecTrack"));
        }
        //<editor-fold desc="ximi">
        if (jsonObject.has("ximiInfo")) {
            ximiInfo = jsonObject.optString("ximiInfo");
        }
        if (jsonObject.has("ximiInfoEnd")) {
            ximiInfoEnd = jsonObject.optString("ximiInfoEnd");
        }
        if (jsonObject.has("ximiUrl")) {
            ximiUrl = jsonObject.optString("ximiUrl");
        }
        if (jsonObject.has("hasJoinedXimi")) {
            hasJoinedXimi = jsonObject.optBoolean("hasJoinedXimi");
        }
        //</editor-fold>

        //<editor-fold desc="多人语音相关">
        if (jsonObject.has("mcInfo")) {
            JSONObject mcInfo = jsonObject.optJSONObject("mcInfo");
            if (mcInfo != null) {
                // An mcInfo object with none of the known keys still sets an AlbumMcInfo holding
                // default values.
                AlbumMcInfo albumMcInfo = new AlbumMcInfo();
                if (mcInfo.has("status")) {
                    albumMcInfo.setMcStatus(mcInfo.optInt("status"));
                }
                JSONObject mcRoomInfo = mcInfo.optJSONObject("mcRoomInfo");
                if (mcRoomInfo != null) {
                    if (mcRoomInfo.has("mcRoomId")) {
                        albumMcInfo.setMcRoomId(mcRoomInfo.optLong("mcRoomId"));
                    }
                    if (mcRoomInfo.has("mcTopic")) {
                        albumMcInfo.setMcTopic(mcRoomInfo.optString("mcTopic"));
                    }
                    if (mcRoomInfo.has("mcLandingUrl")) {
                        albumMcInfo.setMcLandingUrl(mcRoomInfo.optString("mcLandingUrl"));
                    }
                    if (mcRoomInfo.has("mcParticipantsInfo")) {
                        albumMcInfo.setMcParticipantsInfo(mcRoomInfo.optString("mcParticipantsInfo"));
                    }
                }
                JSONObject mcScheduleInfo = mcInfo.optJSONObject("mcScheduleInfo");
                if (mcScheduleInfo != null) {
                    if (mcScheduleInfo.has("scheduleId")) {
                        albumMcInfo.setScheduleId(mcScheduleInfo.optLong("scheduleId"));
                    }
                    if (mcScheduleInfo.has("title")) {
                        // Runs after the room block, so a schedule title replaces any mcTopic
                        // taken from mcRoomInfo.
                        albumMcInfo.setMcTopic(mcScheduleInfo.optString("title"));
                    }
                    if (mcScheduleInfo.has("userSubscribe")) {
                        albumMcInfo.setMcUserSubscribe(mcScheduleInfo.optBoolean("userSubscribe"));
                    }
                    if (mcScheduleInfo.has("landingScheduleUrl")) {
                        albumMcInfo.setMcLandingScheduleUrl(mcScheduleInfo.optString("landingScheduleUrl"));
                    }
                    if (mcScheduleInfo.has("startTime")) {
                        albumMcInfo.setMcRoomStartTime(mcScheduleInfo.optLong("startTime"));
                    }
                }
                setAlbumMcInfo(albumMcInfo);
            }
        }
        //</editor-fold>

    }

    public void parseMonthlyTicket(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        // Only keys that are present overwrite the current values. Absent ones keep what an
        // earlier parse stored.
        if (jsonObject.has("monthlyTicketVote")) {
            setMonthlyTicketVote(jsonObject.optBoolean("monthlyTicketVote"));
        }
        if (jsonObject.has("monthlyTicketCount")) {
            setMonthlyTicketCount(jsonObject.optLong("monthlyTicketCount"));
        }
        if (jsonObject.has("canReceiveCount")) {
            setMonthlyTicketCanReceiveCount(jsonObject.optInt("canReceiveCount"));
        }
    }

    public void parseAlbumComments(JSONObject response) throws JSONException {
        if (response == null) {
            return;
        }

        //<editor-fold desc="albumComments">
        setAlbumComments(new AlbumComments(response));
        //</editor-fold>
    }


    public void parseAlbumRec(JSONObject response) throws JSONException {
        // Unlike the other parsers, a null response clears the recommendations instead of leaving
        // them as they were.
        if (response != null) {
            setAlbumRecommends(new AlbumRecommends(response));
        } else {
            setAlbumRecommends(null);
        }
    }

    public void parseAlbumPageNewContents(JSONObject result) throws JSONException {
        if (result == null) {
            return;
        }
        // Every call builds a fresh holder, so contents from an earlier page response are dropped
        // rather than merged.
        albumPageNewContents = new AlbumPageNewContents();
        albumPageNewContents.setListenedUserLogos(parseJsonArray(result.optJSONArray("listenedUserLogos"), String.class));
        PageList<Track> listTracks = parsePageListTracks(result.optJSONObject("tracks"));
        albumPageNewContents.setPageListTracks(listTracks);
        albumPageNewContents.setSuitable(result.optString("suitable"));
        albumPageNewContents.setAchieve(result.optString("achieve"));
        albumPageNewContents.setBuyNotes(result.optString("buyNotes"));
        albumPageNewContents.setOther_title(result.optString("other_title"));
        albumPageNewContents.setOther_content(result.optString("other_content"));
        albumPageNewContents.setIntroRich(result.optString("introRich"));
        albumPageNewContents.setPersonalDescription(result.optString("personalDescription"));
        albumPageNewContents.setFreeTrackList(parseTracksIndependent(result.optJSONObject("freeTracks")));

        JSONObject newContents = result.optJSONObject("newContents");
        // Page id and size are changed only when "newContents" is an object. Otherwise the
        // previous paging values stay.
        if (newContents != null) {
            setPageId(newContents.optInt("pageId"));
            setPageSize(newContents.optInt("pageSize"));
        }
        albumPageNewContents.setNewContents(parseTracksIndependent(newContents));
        albumPageNewContents.setDetailCoverPath(result.optString("detailCoverPath"));
        albumPageNewContents.setIndustryRecommend(result.optString("industryRecommend"));
        albumPageNewContents.setStaff(result.optString("staff"));
        albumPageNewContents.setCampServiceIntro(result.optString("campServiceIntro"));
        if (result.has("comments")) {
            JSONObject comments = result.optJSONObject("comments");
            AlbumComments albumComments = new AlbumComments(comments);
            albumPageNewContents.setHotComments(albumComments);
        }

        if (result.has("otherPayAlbum")) {
            // A present "otherPayAlbum" that is not an object comes back as null here, which
            // clears the album recommendations.
            JSONObject otherPayAlbum = result.optJSONObject("otherPayAlbum");
            parseAlbumRec(otherPayAlbum);
        }
        if (result.has("trailerTracks")) {
            albumPageNewContents.setTrailerTracks(parseTracksIndependent(result.optJSONObject("trailerTracks")));
        }
    }

    private PageList<Track> parsePageListTracks(JSONObject tracks) {
        // A null input returns null rather than an empty page, so callers must check before use.
        if (tracks == null) {
            return null;
        }
        PageList<Track> tracksList = new PageList<>();
        tracksList.setPageSize(tracks.optInt("pageSize"));
        // "maxPageId" is preferred over "totalPage". When neither is present, the total page count
        // is left unset.
        if (tracks.has("maxPageId")) {
            tracksList.setTotalPage(tracks.optInt("maxPageId"));
        } else if (tracks.has("totalPage")) {
            tracksList.setTotalPage(tracks.optInt("totalPage"));
        }
        tracksList.setTotalCount(tracks.optInt("totalCount"));

        // "pageId" is preferred over "pageNo", and "result" is preferred over "list" below, so the
        // method accepts both response shapes.
        if (tracks.has("pageId")) {
            tracksList.setPageNo(tracks.optInt("pageId"));
        } else {
            tracksList.setPageNo(tracks.optInt("pageNo"));
        }
        JSONArray js;
        if (tracks.has("result")) {
            js = tracks.optJSONArray("result");
        } else {
            js = tracks.optJSONArray("list");
        }
        // When no track array is found, the result list is left unset rather than set to an empty
        // list. Blank entries are skipped.
        if (js != null) {
            List<Track> trackList = new ArrayList<>();
            for (int i = 0; i < js.length(); i++) {
                String j = js.optString(i);
                if (!TextUtils.isEmpty(j)) {
                    trackList.add(new TrackM(j));
                }
            }
            tracksList.setResult(trackList);
        }
        return tracksList;
    }


    public void parseSimpleAlbum(JSONObject result) {
        if (result == null)
            return;
        // Uses only opt lookups, so missing or wrongly typed keys fall back to defaults and never
        // throw.
        setAuthorized(result.optBoolean("isAuthorized"));

        setId(result.optLong("albumId"));
        setUid(result.optLong("uid"));
        setIsPaid(result.optBoolean("isPaid"));
        setPriceTypeId(result.optInt("priceTypeId"));
        setAlbumTitle(result.optString("title"));
        //设置价格等级
        if (result.has("priceTypeEnum")) {
            // The camel-case key is preferred, and the snake-case "price_type_enum" is the
            // fallback. Both default to 0.
            setPriceTypeEnum(result.optInt("priceTypeEnum", 0));
        } else {
            setPriceTypeEnum(result.optInt("price_type_enum", 0));
        }
        if (result.has("type")) {
            setType(result.optInt("type", 0));
        }
        setCoverUrlSmall(result.optString("coverSmall"));
        setCoverUrlMiddle(result.optString("coverMiddle"));
        setCoverUrlLarge(result.optString("coverLarge"));
        // A missing "tracks" count becomes -1, as do missing "createdAt" and "updatedAt", so -1
        // means unknown rather than zero.
        setIncludeTrackCount(result.optLong("tracks", -1));
        setFavorite(result.optBoolean("isFavorite"));

        setCreatedAt(result.optLong("createdAt", -1));
        setUpdatedAt(result.optLong("updatedAt", -1));
        setLastUptrackAt(result.optString("lastUptrackAt"));
        setPlayCount(result.optLong("playTimes"));
        // Defaults to true when the key is absent.
        setIfShowBubble(result.optBoolean("ifShowBubble", true));
        setCategoryId(result.optInt("categoryId"));
        //连载状态
        if (result.has("serialState")) {
            setSerialState(result.optInt("serialState"));
        } else if (result.has("serializeStatus")) {
            setSerialState(result.optInt("serializeStatus"));
        }

        setNoCopyright(result.optBoolean("isNoCopyright"));

        // Must stay after setIfShowBubble above, because it reads ifShowBubble. A response without
        // "ifShowBubble" defaults to true, so isAuthorizedMember ends up false.
        isAuthorizedMember = !ifShowBubble;
        setLastUptrackTitle(result.optString("lastUptrackTitle"));

        if (result.has("tagList")) {
            setAlbumTags(result.optString("tagList"));
        }

        if (result.has("customSubTitle")) {
            setCustomTitle(result.optString("customSubTitle"));
        }

        if (result.has("intro")) {
            setIntro(result.optString("intro"));
        }

        if (result.has("introRich")) {
            setIntroRich(result.optString("introRich"));
        }
        if (result.has("newPage")) {
            setNewPage(result.optBoolean("newPage", false));//默认false
        }
        setGoToAlbumPresalePageVersion(result.optInt("goToAlbumPresalePageVersion", 0));

        if (result.has("productCategory")) {
            setProductCategory(result.optInt("productCategory"));
        }
        if (result.has("paidPageCode")) {
            setPaidPageCode(result.optInt("paidPageCode"));
        }
        if (result.has("pgcAlbumPageRouteResult")) {
            setPgcAlbumPageRouteResult(AlbumPgcRouteResult.parse(result.optString("pgcAlbumPageRouteResult")));
        }
        if (result.has("monthlyTicketVote")) {
            setMonthlyTicketVote(result.optBoolean("monthlyTicketVote"));
        }
        if (result.has("monthlyTicketCount")) {
            setMonthlyTicketCount(result.optLong("monthlyTicketCount"));
        }
        // Each medal or ranking model is set only when "ext" is an object holding that key.
        if (result.has("ext")) {
            JSONObject ext = result.optJSONObject("ext");
            if (ext != null && ext.has("monthlyTicketVotedRankList")) {
                setAlbumMonthlyTicketModel(MonthlyTicketVotedRankList.parse(ext.optJSONObject("monthlyTicketVotedRankList")));
            }
            if (ext != null && ext.has("authorMedal")) {
                setAuthorMedalModel(AlbumAuthorMedalModel.parse(ext.optJSONObject("authorMedal")));
            }
            if (ext != null && ext.has("fansMedal")) {
                setAlbumFansMedalModel(AlbumFansMedalModel.parse(ext.optJSONObject("fansMedal")));
            }
        }
        if (result.has("vipFreeType")) {
            setVipFreeType(result.optInt("vipFreeType"));
        }
        if (result.has("ageLevel")) {
            setAgeLevel(result.optInt("ageLevel"));
        }
        setHasVideoDetail(result.optBoolean("hasVideoDetail"));
    }

    public void parseRedPack(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        setHasRedPack(jsonObject.optBoolean("hasRedPack"));
        setRedPackCount(jsonObject.optInt("redPackCount"));
    }



    private int unReadAlbumCommentCount;

    public int getUnReadAlbumCommentCount() {
        return unReadAlbumCommentCount;
    }

    public void setUnReadAlbumCommentCount(int unReadAlbumCommentCount) {
        this.unReadAlbumCommentCount = unReadAlbumCommentCount;
    }


    private boolean canShareAndStealListen;

    public boolean isCanShareAndStealListen() {
        return canShareAndStealListen;
    }

    public void setCanShareAndStealListen(boolean canShareAndStealListen) {
        this.canShareAndStealListen = canShareAndStealListen;
    }

    private boolean isSupportCoupon;

    public boolean isSupportCoupon() {
        return isSupportCoupon;
    }

    public void setSupportCoupon(boolean supportCoupon) {
        isSupportCoupon = supportCoupon;
    }


    private boolean hasWiretapped;

    public boolean isHasWiretapped() {
        return hasWiretapped;
    }

    public void setHasWiretapped(boolean hasWiretapped) {
        this.hasWiretapped = hasWiretapped;
    }

    private String recAlbumsPanelTitle;

    public String getRecAlbumsPanelTitle() {
        return recAlbumsPanelTitle;
    }

    public void setRecAlbumsPanelTitle(String recAlbumsPanelTitle) {
        this.recAlbumsPanelTitle = recAlbumsPanelTitle;
    }

    private boolean isCpsProductExist;// 是否存在cps商品组,true:存在

    public boolean isCpsProductExist() {
        return isCpsProductExist;
    }

    public void setCpsProductExist(boolean cpsProductExist) {
        isCpsProductExist = cpsProductExist;
    }

    private double cpsPromotionRate;

    public double getCpsPromotionRate() {
        return cpsPromotionRate;
    }

    public void setCpsPromotionRate(double cpsPromotionRate) {
        this.cpsPromotionRate = cpsPromotionRate;
    }

    private double cpsProductCommission;

    public double getCpsProductCommission() {
        return cpsProductCommission;
    }

    public void setCpsProductCommission(double cpsProductCommission) {
        this.cpsProductCommission = cpsProductCommission;
    }


    /**
     * Entries without both "id" and "title" are dropped. The id is read with optInt, so values
     * beyond the int range lose their high bits.
     */
    private void parseSearchRecommendAlbum(JSONObject jsonObject) throws JSONException {
        String s = jsonObject.optString("trackDocs");
        if (!TextUtils.isEmpty(s)) {
            JSONArray trackDocs = new JSONArray(s);
            List<Track> trackList = new ArrayList<>();
            for (int i = 0; i < trackDocs.length(); i++) {
                JSONObject trackInfo = trackDocs.getJSONObject(i);
                if (trackInfo != null && trackInfo.has("id") && trackInfo.has("title")) {
                    Track video = new TrackM();
                    video.setDataId(trackInfo.optInt("id"));
                    video.setTrackTitle(trackInfo.optString("title"));
                    if (trackInfo.has("duration")) {
                        video.setDuration(trackInfo.optInt("duration"));
                    }
                    if (trackInfo.has("is_paid")) {
                        video.setPaid(trackInfo.optBoolean("is_paid"));
                    }
                    if (trackInfo.has("is_free")) {
                        video.setFree(trackInfo.optBoolean("is_free"));
                    }
                    trackList.add(video);
                }
            }
            // The tracks are replaced only when "trackDocs" is a non-empty string. Otherwise the
            // earlier tracks stay.
            setTracks(trackList);
        }
    }

    /**
     * 专辑相关的关注者model
     */
    private AttentionModel attentionModel;

    public AttentionModel getAttentionModel() {
        return attentionModel;
    }

    public void setAttentionModel(AttentionModel attentionModel) {
        this.attentionModel = attentionModel;
    }

    private GroupInfo groupInfo;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }


    private String infoType;
    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }



    private int indexOfList;
    private int position;

    public int getIndexOfList() {
        return indexOfList;
    }

    public void setIndexOfList(int indexOfList) {
        this.indexOfList = indexOfList;
        // There is no separate setter for position, so it always equals the last index given here.
        this.position = indexOfList;
    }

    public int getPosition() {
        return position;
    }


    private String timeline; // 时间线id

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    private String iting; // 专辑相关iting地址

    public String getIting() {
        return iting;
    }

    public void setIting(String iting) {
        this.iting = iting;
    }

    private int columnType;

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    private boolean isBuyForGift;
    public boolean isBuyForGift() {
        return isBuyForGift;
    }

    public void setBuyForGift(boolean buyForGift) {
        isBuyForGift = buyForGift;
    }


    private transient SpannableString mSpannablePriceStr;
    /**
     * Builds the price text once and keeps it in a transient field, so it is not serialized with
     * the album. Later changes to discountedPrice or priceUnit do not reach an already built
     * value.
     */
    public SpannableString getSpannablePrice() {
        if (mSpannablePriceStr != null) {
            return mSpannablePriceStr;
        }

        // Prices below 0.01 give an empty text, and that empty text is cached as well. A price set
        // later does not show until mSpannablePriceStr is cleared.
        if (discountedPrice < 0.01) {
            //discountPrice默认值是0
            return (mSpannablePriceStr = new SpannableString(""));
        }

        String priceStr = String.valueOf(discountedPrice);
        // String.valueOf(12.0) is "12.0", which is trimmed to "12". 9.9 stays "9.9", since only a
        // trailing ".0" is removed.
        if (priceStr.endsWith(".0")) {
            priceStr = priceStr.substring(0, priceStr.length() - 2);
        }
        priceStr += " ";
        // With a price of 12.0 the text is "12 " followed by priceUnit. The spans below cover 0..3
        // for the number and its space, then 3..end for the unit.
        mSpannablePriceStr = new SpannableString(priceStr + priceUnit);
        AbsoluteSizeSpan sizeSpan_price = new AbsoluteSizeSpan(14, true);
        // The number and its trailing space are drawn at 14dp in the accent colour. The unit after
        // them is drawn at 10dp.
        mSpannablePriceStr.setSpan(sizeSpan_price, 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan_price = new ForegroundColorSpan(Color.parseColor("#FF4612"));
        mSpannablePriceStr.setSpan(colorSpan_price, 0, priceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan_unit = new AbsoluteSizeSpan(10, true);
        mSpannablePriceStr.setSpan(sizeSpan_unit, priceStr.length(), mSpannablePriceStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannablePriceStr;
    }
}
