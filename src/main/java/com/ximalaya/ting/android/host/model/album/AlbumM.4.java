package com.ximalaya.ting.android.host.model.album;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.live.RankLiveInfo;
import com.ximalaya.ting.android.host.model.play.AlbumFreeToPaidInfo;
import com.ximalaya.ting.android.host.model.setting.HeadVideo;
import com.ximalaya.ting.android.host.model.setting.WholeAlbumVipButtonSource;
import com.ximalaya.ting.android.host.util.ConfigUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.IntroVideo;
import com.ximalaya.ting.android.opensdk.model.album.LastUpTrack;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album model with extra host-app fields. parseAlbum accepts many response shapes that send the
 * same value under different keys. Inside each if/else chain the first key present wins. Guarded
 * reads leave a field untouched when the key is absent. The unguarded opt calls reset their field
 * to a default on every parse, so re-parsing into an existing object can clear values.
 */
public class AlbumM extends Album {
    public boolean isXimiFirstListenAlbum;
    public boolean showXimiGuidance;
    public int ximiVipFreeType;
    public int vipPriorListenStatus;
    public String sleepAidGoto;
    public String sleepAidImgUrl;
    
    public BoutiqueAlbumComment albumComment;
    
    private long sampleAlbumExpireTime;
    private boolean isSampleAlbumTimeLimited;

    private Advertis ad;
    private AnchorAlbumAd adInfo;
    
    /**
     * Gated view of the all-video flag. It reports the server value only while the immersive video
     * setting is on and neither video experiment is active; otherwise it returns false. The
     * setting counts as on when it was never stored. isAllVideoReal gives the raw value.
     */
    public boolean isAllVideo() {
        if (MMKVUtil.getInstance().getBoolean("KEY_SETTING_VIDEO_PLAY_IMMERSIVE", true)
                && !ConfigUtil.inVideoStreamExp() && !ConfigUtil.inVideoOld()) {
            return isAllVideo;
        }
        return false;
    }

    /**
     * Raw flag as parsed or set, ignoring the setting and the experiments.
     */
    public boolean isAllVideoReal() {
        return isAllVideo;
    }

    /**
     * In debug builds every call logs the new value with the caller's stack trace. This makes it
     * possible to see which code path changed the flag.
     */
    public void setAllVideo(boolean v) {
        this.isAllVideo = v;
        if (ConstantsOpenSdk.isDebug) {
            Log.d("z_video", "setAllVideo: " + v + ", " + Log.getStackTraceString(new Throwable("allvideo")));
        }
    }

    public AlbumPriceType albumPriceType;

    private List<Anchor> albumFriendListeners;
    private String producerName;
    private boolean isTracksAllPurchased;

    public AlbumFreeToPaidInfo albumFreeToPaidInfo;
    private boolean isAllVideo;

    /**
     * Maps this private field for Gson-based parsing. parseAlbum writes it directly at 747.
     */
    @SerializedName("isDraft")
    private boolean isDraft;
    private HeadVideo headVideo;
    private boolean isOpenGiftSwitch;
    private boolean isTrainCamp;

    private boolean isFreeListenAlbum;
    private int freeListenStatus;
    private int vipFreeType;

    private boolean isAutoBuy;
    private String intro = "";

    private String ubtTraceId;
    
    private String headerCoverPath;

    private WholeAlbumVipButtonSource wholeAlbumVipButtonSource;

    private AlbumSubscript albumSubscript;

    private long campGroupId;

    private RecInfo recInfo;
    
    private Ebook ebook;

    /**
     * The remote switch is checked first. When it is off the result is false, even with the debug
     * property set. If reading the switch throws, the check is skipped and the album data decides.
     * Otherwise the result is true when the flag is set, freeListenStatus is 1, or the debug
     * property equals "1".
     */
    public boolean isFreeListenAlbum() {
        boolean freeListenAlbumDebug = ToolUtil.getDebugSystemProperty("debug.shixin.freelisten", "-1").equals("1");
        try {
            boolean freeListenAlbumOpen = ConfigureCenter.getInstance().getBool("toc", "freelisten_album_open");
            Logger.d("z_album", "isFreeListenAlbum enable: " + freeListenAlbumOpen);
            if (!freeListenAlbumOpen) {
                return false;
            }
        } catch (Throwable e) {
        }
        return isFreeListenAlbum || freeListenStatus == 1 || freeListenAlbumDebug;
    }

    public void setFreeListenAlbum(boolean freeListenAlbum) {
        isFreeListenAlbum = freeListenAlbum;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public void setUbtTraceId(String ubtTraceId) {
        this.ubtTraceId = ubtTraceId;
    }

    /**
     * Returns a new instance on each call. Subclasses can override it to supply a configured Gson.
     */
    protected Gson getGson() {
        return new Gson();
    }

    public void parseAlbum(JSONObject obj) throws JSONException {
        parseAlbum(obj, null);
    }

    /**
     * A null obj returns without changing anything. A null gson is replaced by getGson(), so one
     * instance serves the whole parse. Most reads use opt calls that return defaults.
     * JSONException comes only from strict getters such as getString at 805.
     */
    public void parseAlbum(JSONObject obj, Gson gson) throws JSONException {
        if (obj == null) {
            return;
        }
        if (gson == null) {
            gson = getGson();
        }
        // albumId wins over id. With neither key the id is left as it was.
        if (obj.has("albumId")) {
            setId(obj.optLong("albumId"));
        } else if (obj.has("id")) {
            setId(obj.optLong("id"));
        }

        if (obj.has("album_intro")) {
            setAlbumIntro(obj.optString("album_intro", ""));
        } else if (obj.has("intro")) {
            setAlbumIntro(obj.optString("intro", ""));
        }

        if (obj.has("custom_title")) {
            setCustomTitle(obj.optString("custom_title", ""));
        } else if (obj.has("customSubTitle")) {
            setCustomTitle(obj.optString("customSubTitle"));
        } else if (obj.has("customTitle")) {
            setCustomTitle(obj.optString("customTitle"));
        }

        if (obj.has("p")) {
            setNewPos(obj.optInt("p"));
        }

        if (obj.has("isAllVideo")) {
            setAllVideo(obj.optBoolean("isAllVideo", false));
        }

        if (obj.has("productLogo"))
            setProductLogo(obj.optString("productLogo"));

        if (obj.has("productLogoLink"))
            setProductLogoLink(obj.optString("productLogoLink"));
        if (obj.has("recommendFilter"))
            setRecommendFilter(obj.optBoolean("recommendFilter", false));
        if (obj.has("wrapJson")) {
            try {
                setSubTitleWrap(SubTitleWrap.parse(obj.optString("wrapJson")));
            } catch (Exception e) {
                //ignore parse error
            }
        }
        if(obj.has("positionChangeValue")){
            setPositionChangeValue(obj.optInt("positionChangeValue"));
        }
        if(obj.has("albumLabelType")){
            setAlbumLabelType(obj.optInt("albumLabelType"));
        }
       if(obj.has("salePoint")){
           setSalePoint(obj.optString("salePoint"));
       }
       if(obj.has("salePointPopup")){
           setSalePointPopup(obj.optString("salePointPopup"));
       }
        if (obj.has("isOpenGiftSwitch")) {
            this.isOpenGiftSwitch = obj.optBoolean("isOpenGiftSwitch", false);
        }
        if(obj.has("personalDescription")){
            setPersonalDescription(obj.optString("personalDescription"));
        }
        // These three run unconditionally, so absent keys reset the cover fields to "".
        setAlbumCoverUrl290(obj.optString("albumCoverUrl290", ""));
        // 自己订阅的专辑里暂无封面og ,cover_web_large
        setCoverOrigin(obj.optString("coverOrigin", ""));
        setCoverWebLarge(obj.optString("coverWebLarge", ""));
        // One of the three branches always runs, so the large cover becomes "" when none of the
        // keys is sent.
        if (obj.has("cover_url_large")) {
            // Android v2集成的接口上是这个
            setCoverUrlLarge(obj.optString("cover_url_large", ""));
        } else if (obj.has("coverLargePath")) {
            // 专辑管理中
            setCoverUrlLarge(obj.optString("coverLargePath"));
        } else {
            // 新版接口万岁
            setCoverUrlLarge(obj.optString("coverLarge", ""));
        }

        if (obj.has("type")) {
            setType(obj.optInt("type"));
        }
        if (obj.has("albumType")) {
            setAlbumType(obj.optInt("albumType"));
        }
        if (obj.has("firstTrackId")) {
            setFirstTrackId(obj.optInt("firstTrackId"));
        }
        if (obj.has("firstTrackTitle")) {
            setFirstTrackTitle(obj.optString("firstTrackTitle"));
        }
        if (obj.has("albumOpType")) {
            setAlbumOpType(obj.optInt("albumOpType"));
        }

        if (obj.has("albums")) {
            setAlbumListCount(obj.optLong("albums"));
        }

        if (obj.has("listenListUrl")) {
            setListenListUrl(obj.optString("listenListUrl"));
        }

        if (obj.has("content_type")) {
            setListenListContentType(obj.optInt("content_type"));
        }

        // 置顶功能，仅自己收听中使用
        setTop(obj.optBoolean("isTop", false));
        //暂时只有专辑管理设置过 cover 属性，由于此属性走的不是通用，因此增加coverMiddle字段兼容，适用于所有
        if (obj.has("cover")) {
            // "cover" is written first. coverMiddle, cover_path, cover_url_middle or pic then
            // replace it when present.
            setCoverUrlMiddle(obj.optString("cover"));
        }
        // The first key present wins. Later branches are not consulted once coverMiddle exists.
        if (obj.has("coverMiddle")) {
            setCoverUrlMiddle(obj.optString("coverMiddle", ""));
        } else if (obj.has("cover_path")) {
            // 来自专辑管理
            setCoverUrlMiddle(obj.optString("cover_path"));
        } else if (obj.has("cover_url_middle")) {
            // 列表页轮播图
            setCoverUrlMiddle(obj.optString("cover_url_middle", ""));
        } else if (obj.has("pic")) {
            // 听单
            setCoverUrlMiddle(obj.optString("pic"));
        } else if (obj.has("cover")) {
            setCoverUrlMiddle(obj.optString("cover"));
        } else if (obj.has("albumCover")) {
            setCoverUrlMiddle(obj.optString("albumCover"));
        }


        if (obj.has("coverSmall")) {
            setCoverUrlSmall(obj.optString("coverSmall", ""));
        } else if (obj.has("coverPathSmall")) {
            // 图片上传画廊
            setCoverUrlSmall(obj.optString("coverPathSmall", ""));
        } else if (obj.has("coverPath")) {
            // 来自专辑管理
            setCoverUrlSmall(obj.optString("coverPath", ""));
        }

        // The title is always written. It becomes "" when none of the three keys is sent.
        if (obj.has("album_title")) {
            // WEB端接口
            setAlbumTitle(obj.optString("album_title", ""));
        } else if (obj.has("albumTitle")) {
            // 来自专辑管理
            setAlbumTitle(obj.optString("albumTitle", ""));
        } else {
            // 猜你喜欢的接口使用title字段表示专辑名
            setAlbumTitle(obj.optString("title", ""));
        }

        if (obj.has("album_tags")) {
            // WEB端接口
            setAlbumTags(obj.optString("album_tags", ""));
        } else {
            // When "tags" is an array (see 804), optString returns the array's JSON text, and that
            // text becomes the album tags.
            setAlbumTags(obj.optString("tags", ""));
        }

        if (obj.has("showTagList")) {
            try {
                setTagResults(
                        (List<TagResult>) gson.fromJson(obj.optString("showTagList"), new TypeToken<List<TagResult>>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("ageTag")) {
            try {
                setAgeTag((TagResult) gson.fromJson(obj.optString("ageTag"), new TypeToken<TagResult>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("logo")) {
            setLogo(obj.optString("logo"));
        }

        if (obj.has("nickname")) {
            setNickName(obj.optString("nickname"));
        }

        if (obj.has("tagVersion")) {
            setTagVersion(obj.optInt("tagVersion"));
        }

        setAlbumIntro(obj.optString("intro", ""));

        setCategoryName(obj.optString("categoryName"));

        setCategory(obj.optString("category"));

        setCategoryId(obj.optInt("categoryId"));

        setAiDoc(obj.optInt("aiDoc", -1));

        // The first present key wins. With none of them the track count keeps its earlier value.
        if (obj.has("tracks")) {
            setIncludeTrackCount(obj.optInt("tracks"));
        } else if (obj.has("trackCounts")) {
            setIncludeTrackCount(obj.optInt("trackCounts"));
        } else if (obj.has("include_track_count")) {
            //专辑详情接口
            setIncludeTrackCount(obj.optInt("include_track_count"));
        } else if (obj.has("tracksCount")) {
            setIncludeTrackCount(obj.optInt("tracksCount"));
        } else if (obj.has("tracksCounts")) {
            setIncludeTrackCount(obj.optInt("tracksCounts"));
        } else if (obj.has("trackCount")) {
            setIncludeTrackCount(obj.optInt("trackCount"));
        }

        setBasedRelativeAlbumId(obj.optLong("basedRelativeAlbumId"));
        setRecommentSrc(obj.optString("recSrc", ""));
        setRecTrack(obj.optString("recTrack", ""));
        if (obj.has("traceId")) {
            setTraceId(obj.optString("traceId", ""));
        }
        // This recInfo is a local JSONObject that shadows the RecInfo field, which is filled from
        // the same key at 914. Its recSrc and recTrack replace the top-level values set at 355 and
        // 356. They fall back to "" when the nested keys are missing.
        if (obj.has("recInfo")) {
            JSONObject recInfo = obj.optJSONObject("recInfo");
            if (recInfo != null) {
                setRecommentSrc(recInfo.optString("recSrc", ""));
                setRecTrack(recInfo.optString("recTrack", ""));
            }
        }
        // A top-level recSrc feeds both the recommend source above and, without recSource, the rec
        // source here.
        if (obj.has("recSource")) {
            setRecSource(obj.optString("recSource", ""));

        } else if (obj.has("recSrc")) {
            setRecSource(obj.optString("recSrc"));
        }


        if (obj.has("is_recommend")) {
            setRecommend(obj.optBoolean("is_recommend"));
        } else if (obj.has("isRecommend")) {
            setRecommend(obj.optBoolean("isRecommend"));

        }

        setShowRecommendTag(obj.optBoolean("is_show_recommend_tag"));

        // 可能有多个地方使用，所以做兼容性处理
        if (obj.has("playTimes")) {
            setPlayCount(obj.optLong("playTimes"));
        } else if (obj.has("playsCounts")) {
            setPlayCount(obj.optLong("playsCounts"));
            // 为播放器接口
        } else if (obj.has("play")) {
            setPlayCount(obj.optLong("play"));
            // App端签约需求
        } else if (obj.has("play_count")) {
            setPlayCount(obj.optLong("play_count"));
        } else if (obj.has("count")) {
            // 付费精品
            setPlayCount(obj.optLong("count"));
        } else if (obj.has("playsCount")) {
            // 来自用户动态收听动态和分享
            setPlayCount(obj.optLong("playsCount"));
        } else if (obj.has("playCounts")) {
            // 来自精品个性化推荐
            setPlayCount(obj.optLong("playCounts"));
        }

        setKey(obj.optString("key", ""));
        setContentType(obj.optString("contentType", ""));
        if (obj.has("subtitle")) {
            // 轮播图用subtitle字段
            setSubTitle(obj.optString("subtitle", ""));
        } else if (obj.has("trackTitle")) {
            // 精品专辑的节目按专辑表示的
            setSubTitle(obj.optString("trackTitle", ""));
        } else if (obj.has("description")) {
            // 推荐列表用此字段表示
            setSubTitle(obj.optString("description", ""));
        } else if (obj.has("albumSubTitle")) {
            // V2接口订阅列表字段
            setSubTitle(obj.optString("albumSubTitle", ""));
        } else if (obj.has("subTitle")) {
            // 来至专辑管理
            setSubTitle(obj.optString("subTitle", ""));
        } else if (obj.has("summary")) {
            // WEB端接口
            setSubTitle(obj.optString("summary", ""));
        }

        //关键字段，用来服务端重复比较专辑顺序
        setShowSubtitle(obj.optString("showSubtitle"));
        setSpecialId(obj.optLong("specialId"));

        // A new LastUpTrack always replaces the previous one. With the keys absent it holds 0 for
        // the id and time and "" for the title.
        LastUpTrack lastUpTrack = new LastUpTrack();
        lastUpTrack.setTrackId(obj.optLong("lastUptrackId"));
        lastUpTrack.setUpdatedAt(obj.optLong("lastUptrackAt"));
        lastUpTrack.setTrackTitle(obj.optString("lastUptrackTitle"));
        setLastUptrack(lastUpTrack);
        setLastUptrackTitle(obj.optString("lastUptrackTitle"));

        // Defaults to true when the key is absent.
        setRecordDesc(obj.optBoolean("isRecordDesc", true));

        // -1 marks an unknown time, so it cannot be mistaken for epoch 0.
        setUpdatedAt(obj.optLong("updatedAt", -1));
        setCreatedAt(obj.optLong("createdAt", -1));

        if (obj.has("trackDocs")) {
            parseSearchRecommendAlbum(obj);
        }
        if (obj.has("listen")) {
            setListened(obj.optBoolean("listen"));
        }

        if (obj.has("is_finished")) {
            setIsFinished(obj.optInt("is_finished"));
        } else if (obj.has("isFinished")) {
            setIsFinished(obj.optInt("isFinished"));
        } else if (obj.has("finishType")) {
            // 后台接口使用了1，0作为完结标志，需要兼容
            setIsFinished(obj.optInt("finishType"));
        }

        setIsCompleted(obj.optBoolean("finished"));

        if (obj.has("serialState")) {
            setSerialState(obj.optInt("serialState"));
        } else if(obj.has("serializeStatus")) {
            setSerialState(obj.optInt("serializeStatus"));
        }

        // Runs after the unconditional read at 335. When only category_id is sent, it replaces the
        // 0 stored there.
        if (obj.has("categoryId")) {
            setCategoryId(obj.optInt("categoryId"));
        } else if (obj.has("category_id")) {
            setCategoryId(obj.optInt("category_id"));
        }

        setFavorite(obj.optBoolean("isFavorite"));

        setStatus(obj.optInt("status"));
        setOfflineReason(obj.optInt("offlineReason"));
        setStatusText(obj.optString("statusText"));
        // -1 marks a missing update status.
        setUpdateStatus(obj.optInt("updateStatus", -1));

        // The read at 331 stores "" when categoryName is absent. category_title then replaces it
        // here.
        if (obj.has("categoryName")) {
            // 轮播图和专辑榜单，精品解析
            setCategoryName(obj.optString("categoryName"));
        } else if (obj.has("category_title")) {
            // V2接口
            setCategoryName(obj.optString("category_title"));
        }

        setIntroRich(obj.optString("introRich"));
        setVerified(obj.optBoolean("isVerified"));
        setShareCount(obj.optString("shares"));
        setFootnote(obj.optString("footnote"));

        // A new Announcer always replaces the previous one. Its id falls back to -1 when uid is
        // missing, while setUid at 531 stores 0 for the same case.
        Announcer announcer = new Announcer();
        if (obj.has("nickname")) {
            // 精品里的小说里使用
            announcer.setNickname(obj.optString("nickname", ""));
        } else if (obj.has("anchor")) {
            // 推荐列表使用此字段表示播音员
            announcer.setNickname(obj.optString("anchor", ""));
        } else if (obj.has("nickName")) {
            // 搜索结果使用
            announcer.setNickname(obj.optString("nickName", ""));
        }

        announcer.setAnnouncerId(obj.optLong("uid", -1));

        if (obj.has("avatar")) {
            announcer.setAvatarUrl(obj.optString("avatar", ""));
        } else if (obj.has("logoPicMiddle")) {
            // 轮播图2要使用, 支持两种属性
            announcer.setAvatarUrl(obj.optString("logoPicMiddle", ""));
        } else if (obj.has("logoSmall")) {
            // 根据专辑id返回专辑信息的数组，播音员的头像属性使用此字段表示
            announcer.setAvatarUrl(obj.optString("logoSmall"));
        } else if (obj.has("logoPic")) {
            // 推荐列表中使用此字段表示播音员头像
            announcer.setAvatarUrl(obj.optString("logoPic"));
        } else if (obj.has("anchorLogo")) {
            announcer.setAvatarUrl(obj.optString("anchorLogo"));
        }

        setAnnouncer(announcer);

        if (obj.has("avatarPath")) {
            setAvatarPath(obj.optString("avatarPath"));
        }

        setPublic(obj.optBoolean("isPublic"));

        setUid(obj.optLong("uid"));
        setAutoStart(obj.optBoolean("autoStart", false));
        setZoneId(obj.optInt("zoneId"));

        setLastUptrackAt(obj.optString("lastUptrackAt"));

        setIsV(obj.optBoolean("is_v"));
        setLastUptrackAtHour(obj.optInt("last_uptrack_at_hour"));

        setOfficialType(obj.optInt("officialType"));

        setUser_source(obj.optString("user_source"));

        setVerify_type(obj.optInt("verify_type"));

        if (obj.has("recReason")) {
            setRecReason(obj.optString("recReason"));
        } else if (obj.has("recommendReason")) {
            // 猜你喜欢的接口中使用了这个字段表示针对此专辑的推荐理由
            setRecReason(obj.optString("recommendReason"));

        } else if (obj.has("recommend_reason")) {
            setRecReason(obj.optString("recommend_reason"));
        }

        if (obj.has("recReasonYouxuan")) {
            setRecReasonYouxuan(obj.optString("recReasonYouxuan"));
        }

        if (obj.has("xinpinTag")) {
            setXinpinTag(obj.optString("xinpinTag"));
        }

        setPlayTrackId(obj.optLong("playTrackId"));

        setBoughtCount(obj.optInt("boughtCount"));

        if (obj.has("updatedCount")) {
            setUpdateCount(obj.optInt("updatedCount"));

        } else if (obj.has("updateCount")) {
            setUpdateCount(obj.optInt("updateCount"));

        }

        setIsExclusive(obj.optBoolean("exclusive"));
        if (obj.has("commentsCounts")) {
            setCommentsCounts(obj.optInt("commentsCounts"));

        } else if (obj.has("commentsCount")) {
            // 猜你喜欢的接口，榜单类的接口等多处使用了此字段
            setCommentsCounts(obj.optInt("commentsCount"));

        } else if (obj.has("count_comment")) {
            // 轮播图的接口
            setCommentsCounts(obj.optInt("count_comment"));

        } else if (obj.has("comments_count")) {
            setCommentsCounts(obj.optInt("comments_count"));

        }

        if (obj.has("scoresCount")) {
            setScoresCount(obj.optInt("scoresCount"));
        }


        // is_paid wins. Otherwise isPaid is used, and false when that is absent too.
        if (obj.has("is_paid")) {
            // 简要专辑信息
            setIsPaid(obj.optBoolean("is_paid", false));
        } else {
            //此处是 精品推荐等模块 对于 专辑价格的重置
            setIsPaid(obj.optBoolean("isPaid", false));
        }

        // priceTypeEnum wins over price_type_enum. Both fall back to 0.
        if (obj.has("priceTypeEnum")) {
            setPriceTypeEnum(obj.optInt("priceTypeEnum", 0));
        } else {
            setPriceTypeEnum(obj.optInt("price_type_enum", 0));
        }


        setIfShowBubble(obj.optBoolean("ifShowBubble", true));

        // Derived from the bubble flag, not read from JSON. ifShowBubble defaults to true, so with
        // the key absent this gives false. "ifShowBubble": false gives true.
        setAuthorizedMember(!isIfShowBubble());

        // -1 marks a missing price. The discounted and album prices below default to 0 instead.
        setPrice(obj.optDouble("price", -1));
        if (obj.has("discounted_price")) {
            setDiscountedPrice(obj.optDouble("discounted_price", 0));
        } else {
            setDiscountedPrice(obj.optDouble("discountedPrice", 0));
        }
        if (obj.has("dooolyVipPrice")) {
            setDooolyVipPrice(obj.optDouble("dooolyVipPrice", 0));
        }

        if (obj.has("album_price")) {
            setAlbumPrice(obj.optDouble("album_price", 0));
        } else {
            setAlbumPrice(obj.optDouble("albumPrice", 0));
        }
        if (obj.has("album_discounted_price")) {
            setAlbumDiscountedPrice(obj.optDouble("album_discounted_price", 0));
        } else {
            setAlbumDiscountedPrice(obj.optDouble("albumDiscountedPrice", 0));
        }

        if (obj.has("score")) {
            // Feed中根据配置获取更新和完结状态时有用到此字段
            setScore(obj.optDouble("score", 0));

        } else if (obj.has("commentScore")) {
            // 根据专辑ID列表返回的专辑列表中使用此字段表示专辑评分
            setScore(obj.optDouble("commentScore", 0));

        } else if (obj.has("albumScore")) {
            // 播音员专辑列表中使用此字段来表示专辑评分
            setScore(obj.optDouble("albumScore", 0));

        }
        if(obj.has("new_album_score")){
            setAlbumNewScore(obj.optDouble("new_album_score",0));
        }

        if (obj.has("albumRankList")) {
            setAlbumRankInfo(gson.fromJson(obj.optString("albumRankList"), AlbumRankInfo.class));
        }

        setAuthor(obj.optString("author", ""));

        if (obj.has("isAuthorized")) {
            setAuthorized(obj.optBoolean("isAuthorized"));
        } else if (obj.has("is_authorized")) {
            setAuthorized(obj.optBoolean("is_authorized"));
        }

        setCommented(obj.optBoolean("isCommented"));
        setListenedPercentage(obj.optInt("listenProgressRate"));
        setInBlacklist(obj.optBoolean("isInBlacklist"));
        setShowRecommendTab(obj.optBoolean("isShowRecommendTab"));
        setCommentBlackList(obj.optBoolean("isCommentBlackList"));
        setListenDuration(obj.optLong("listenDuration"));
        //价格相关一系列
        if (obj.has("price_type_id")) {
            setPriceTypeId(obj.optInt("price_type_id"));
        } else {
            setPriceTypeId(obj.optInt("priceTypeId"));
        }

        setTotalTrackCount(obj.optInt("totalTrackCount"));

        if (obj.has("price_unit_per_album")) {
            setPriceUnit(obj.optString("price_unit_per_album"));
        } else {
            setPriceUnit(obj.optString("priceUnit"));
        }

        if (obj.has("priceShowType")) {
            setPriceShowType(obj.optInt("priceShowType"));
        }

        if (obj.has("display_price_with_unit")) {
            setDisplayPrice(obj.optString("display_price_with_unit"));
        } else {
            setDisplayPrice(obj.optString("displayPrice"));
        }

        if (obj.has("display_discounted_price_with_unit")) {
            setDisplayDiscountedPrice(obj.optString("display_discounted_price_with_unit"));
        } else {
            setDisplayDiscountedPrice(obj.optString("displayDiscountedPrice"));
        }
        // 猜你喜欢
        setPlayTrackId(obj.optLong("playTrackId"));
        setCoverLargePop(obj.optString("coverLargePop"));

        // A price_types object overrides the price, discounted price, price type id, price unit
        // and total track count read earlier. This holds even when its own keys are missing. Those
        // then give 0 or "", and NaN for the two prices, since optDouble without a fallback
        // returns NaN.
        if (obj.has("price_types")) {
            //此大体在专辑详情页,有购买相关的地方 会使用到该字段
            JSONObject object = obj.optJSONObject("price_types");
            if (object != null) {
                setFreeTrackCount(object.optInt("free_track_count"));
                setPriceUnit(object.optString("price_unit"));
                setPriceTypeId(object.optInt("price_type_id"));
                setPrice(object.optDouble("price"));
                setTotalTrackCount(object.optInt("total_track_count"));
                setDescription(object.optString("description"));
                setFreeTrackIds(object.optString("free_track_ids"));
                setDiscountedPrice(object.optDouble("discounted_price"));
            }
        } else if (obj.has("priceTypes")) {
            //此大体在专辑详情页,有购买相关的地方 会使用到该字段
            JSONArray array = obj.optJSONArray("priceTypes");
            if (array != null && array.length() != 0) {
                //注意 此处必须为 021 接口 由于021接口部分价格相关字段由多维化。
                albumPriceType = AlbumPriceType.parse(array.optJSONObject(0));
            }
        }

        //价格相关一系列结束

        setFromAudioPlus(obj.optBoolean("isFromAudioPlus"));
        setShowFeedButton(obj.optBoolean("showFeedButton"));
        setShowCommentAlert(obj.optBoolean("showCommentAlert"));
        setCommentAlertMsg(obj.optString("commentAlertMsg"));

        if (obj.has("activityTag")) {
            setActivityTag(obj.optString("activityTag"));
        } else if (obj.has("activityLabel")) {
            setActivityTag(obj.optString("activityLabel"));
        }
        if (obj.has("subscribesCounts")) {
            setSubscribeCount(obj.optLong("subscribesCounts", 0));
        } else {
            setSubscribeCount(obj.optLong("subscribeCount", 0));
        }

        if (obj.has("isDraft")) {
            isDraft = obj.optBoolean("isDraft");
        }

        if (obj.has("unReadAlbumCommentCount")) {
            setUnReadAlbumCommentCount(obj.optInt("unReadAlbumCommentCount", 0));
        }

        if (obj.has("canShareAndStealListen")) {
            setCanShareAndStealListen(obj.optBoolean("canShareAndStealListen"));
        }

        if (obj.has("isSupportCoupon")) {
            setSupportCoupon(obj.optBoolean("isSupportCoupon"));
        }

        if (obj.has("hasWiretapped")) {
            setHasWiretapped(obj.optBoolean("hasWiretapped"));
        }
        if (obj.has("cpsProductCommission")) {
            setCpsProductCommission(obj.optDouble("cpsProductCommission"));
        }
        if (obj.has("isCpsProductExist")) {
            setCpsProductExist(obj.optBoolean("isCpsProductExist"));
        }
        if (obj.has("cpsPromotionRate")) {
            setCpsPromotionRate(obj.optDouble("cpsPromotionRate"));
        }
        if (obj.has("merchantOrderNo")) {
            setMerchantOrderNo(obj.optString("merchantOrderNo"));
        }
        if (obj.has("refundId")) {
            setRefundId(obj.optLong("refundId"));
        }
        if (obj.has("refundStatusId")) {
            setRefundStatusId(obj.optInt("refundStatusId"));
        }
        if (obj.has("commentStatusId")) {
            setCommentStatusId(obj.optInt("commentStatusId"));
        }
        if (obj.has("refundSupportType")) {
            setRefundSupportType(obj.optInt("refundSupportType"));
        } else if (obj.has("refund_support_type")) {
            setRefundSupportType(obj.optInt("refund_support_type"));
        }
        if (obj.has("infoType")) {
            setInfoType(obj.optString("infoType"));
        }
        if (obj.has("hotAlbum")) {
            setHotAlbum(obj.optBoolean("hotAlbum"));
        }

        if (obj.has("categoryTag")) {
            setCategoryTag(obj.optString("categoryTag"));
        } else if (obj.has("tags")) {
            // 会是一个列表
            JSONArray jsonArray = obj.optJSONArray("tags");
            // Only the first tag is used. If "tags" is not an array, optJSONArray gives null and
            // the category tag keeps its earlier value.
            if (jsonArray != null && jsonArray.length() > 0) {
                setCategoryTag(jsonArray.getString(0));
            }
        }

        setColumnType(obj.optInt("columnType"));

        setVipPrice(obj.optDouble("vipPrice",0));
        setDisplayVipPrice(obj.optString("displayVipPrice"));

        setVip(obj.optBoolean("isVip"));
        if (obj.has("isVipFree")) {
            setVipFree(obj.optBoolean("isVipFree"));
        } else if (obj.has("vipFree")) {
            setVipFree(obj.optBoolean("vipFree"));
        }

        isTrainCamp = obj.optBoolean("isTrainCamp");

        setBuyForGift(obj.optBoolean("isBuyForGift"));

        setHasRecs(obj.optBoolean("hasRecs"));

        if(obj.has("isNoCopyright")) {
            setNoCopyright(obj.optBoolean("isNoCopyright"));
        }

        // 为了兼容性，加这个字段。outline有历史遗留问题
        setOutline(obj.optString("outline", ""));
        setNextUpdateDes(obj.optString("nextUpdateDes", ""));

        if (obj.has("highLightTitle2")) {
            setHighLightTitle2(obj.optString("highLightTitle2", ""));
        }
        if (obj.has("highLightTitle2type")) {
            setHighLightTitle2type(obj.optInt("highLightTitle2type"));
        }
        if (obj.has("highLightTitle")) {
            setHighLightTitle(obj.optString("highLightTitle", ""));
        }

        // bidding ad
        if (obj.has("adInfo")) {
            try {
                adInfo = gson.fromJson(obj.optString("adInfo"), AnchorAlbumAd.class);
                // 广告数据名称为空时用专辑名代替
                if (adInfo != null && TextUtils.isEmpty(adInfo.getName())) {
                    adInfo.setName(super.getAlbumTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the direct mapping yields no ad, or an ad whose id is 0, the nested adPosition
            // object is mapped instead. That result replaces adInfo and does not get the
            // empty-name fallback. Without adPosition the first result stays.
            if (adInfo == null || adInfo.getAdid() == 0) {
                JSONObject adInfoObj = obj.optJSONObject("adInfo");
                if (adInfoObj != null) {
                    try {
                        if (adInfoObj.has("adPosition")) {
                            adInfo = gson.fromJson(adInfoObj.optString("adPosition"), AnchorAlbumAd.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (obj.has("anchorBiddingAdData")) {
            try {
                adInfo = gson.fromJson(obj.optString("anchorBiddingAdData"), AnchorAlbumAd.class);
                if (TextUtils.isEmpty(adInfo.getName())) {
                    adInfo.setName(super.getAlbumTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the title chain at 282, so a "name" key replaces the title taken from
        // album_title, albumTitle or title. The ad name fallback above has already copied the
        // earlier title, so the ad keeps that one.
        if (obj.has("name")) {
            // webview
            setAlbumTitle(obj.optString("name", ""));
        }
        if (obj.has("materialType")) {
            // 素材类型
            setMaterialType(obj.optString("materialType", ""));
        }
        // Overrides whatever play count the chain at 385 picked. A non-numeric value falls back to
        // -1 here, while the chain used 0.
        if (obj.has("playCount")) {
            // 播放数量
            setPlayCount(obj.optLong("playCount", -1));
        }
        // "count" is read a second time, as an object. If the chain above picked "count" while it
        // held an object, optLong stored 0 there, and the play value here replaces it. A subscribe
        // value also overrides the count read at 741. When "count" is a plain number,
        // optJSONObject gives null and nothing changes.
        if (obj.has("count")) {
            JSONObject objCount = obj.optJSONObject("count");
            // "count" 也可能是数字
            if (objCount != null) {
                if (objCount.has("play")) {
                    // 播放数量
                    setPlayCount(objCount.optLong("play", -1));
                }
                if (objCount.has("subscribe")) {
                    // 订阅数量
                    setSubscribeCount(objCount.optLong("subscribe", -1));
                }
            }
        }
        if (obj.has("roomId")) {
            setRoomId(obj.optLong("roomId", -1));
        }
        // Any categoryName also becomes the category tag. It replaces the value chosen from
        // categoryTag or tags at 799.
        if (obj.has("categoryName")) {
            setCategoryTag(obj.optString("categoryName", ""));
        }

        // Mapped from the same key as the local object at 360, into the field. A failure keeps the
        // previous RecInfo.
        if (obj.has("recInfo")) {
            try {
                recInfo = gson.fromJson(obj.optString("recInfo"), RecInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (obj.has("trackId")) {
            setTrackId(obj.optLong("trackId", 0));
        }

        setShareSupportType(obj.optInt("shareSupportType"));
        // Written straight to the field. An absent key keeps the previous value.
        if (obj.has("vipFreeType")) {
            this.vipFreeType = obj.optInt("vipFreeType");
        }

        // Defaults to true when the key is absent.
        setEditableWhenOffline(obj.optBoolean("editableWhenOffline", true));

        if (obj.has("originalStatus")) {
            setOriginalStatus(obj.optInt("originalStatus"));
        }

        if (obj.has("isOfficialPublish")) {
            setOfficialPublish(obj.optBoolean("isOfficialPublish"));
        }

        // Overrides isOfficialPublish when both are sent. 1 gives true and any other number gives
        // false.
        if (obj.has("contractStatus")) {
            setOfficialPublish(obj.optInt("contractStatus") == 1 ? true : false);
        }

        if (obj.has("isVideo")) {
            setVideo(obj.optBoolean("isVideo"));
        }

        // This field is separate from the album intro set through setAlbumIntro. It starts as ""
        // and changes only when the key is present.
        if (obj.has("intro")) {
            this.intro = obj.optString("intro");
        }

        if (obj.has("isAutoBuy")) {
            this.isAutoBuy = obj.optBoolean("isAutoBuy");
        }

        if (obj.has("clickInfo")) {
            setClickInfo(new AlbumClickInfo(obj.optJSONObject("clickInfo")));
        }

        if (obj.has("realLink")) {
            setRealLink(obj.optString("realLink"));
        }

        // subscribeStatus overrides the favourite flag read from isFavorite at 474.
        if (obj.has("subscribeStatus")) {
            setFavorite(obj.optBoolean("subscribeStatus"));
        }


        if (obj.has("vipResource")) {
            try {
                this.wholeAlbumVipButtonSource = gson.fromJson(obj.optString("vipResource"), WholeAlbumVipButtonSource.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("headVideo")) {
            try {
                this.headVideo = gson.fromJson(obj.optString("headVideo"), HeadVideo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // albumFreeToPaidInfo wins. Otherwise a new holder is built that carries only the activate
        // reminder.
        if (obj.has("albumFreeToPaidInfo")) {
            try {
                albumFreeToPaidInfo = gson.fromJson(obj.optString("albumFreeToPaidInfo"), AlbumFreeToPaidInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj.has("activateReminder")) {
            try {
                albumFreeToPaidInfo = new AlbumFreeToPaidInfo();
                albumFreeToPaidInfo.activateReminder = gson.fromJson(obj.optString("activateReminder"), AlbumFreeToPaidInfo.ActivateReminder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj.has("isFollowing")) {
            setFollowing(obj.optBoolean("isFollowing"));
        }

        if (obj.has("albumIntroduces")) {
            setAlbumIntroduces(parseJsonArray(obj.optJSONArray("albumIntroduces"), String.class));
        }
        if (obj.has("subscriptionItemId")) {
            setSubscriptionItemId(obj.optString("subscriptionItemId"));
        }
        if (obj.has("subscriptionProductId")) {
            setSubscriptionProductId(obj.optString("subscriptionProductId"));
        }
        if (obj.has("coverPathHighClear")) {
            setCoverPathHighClear(obj.optString("coverPathHighClear"));
        }
        if (obj.has("ageLevel")) {
            setAgeLevel(obj.optInt("ageLevel"));
        }

        if (obj.has("vipFirstStatus")) {
            this.vipPriorListenStatus = obj.optInt("vipFirstStatus");
        }

        if (obj.has("isXimiFirstListenAlbum")) {
            this.isXimiFirstListenAlbum = obj.optBoolean("isXimiFirstListenAlbum");
        }

        if (obj.has("showXimiGuidance")) {
            this.showXimiGuidance = obj.optBoolean("showXimiGuidance", false);
        }
        if (obj.has("ximiVipFreeType")) {
            this.ximiVipFreeType = obj.optInt("ximiVipFreeType");
        }
        if (obj.has("campTags")) {
            setTrainingCampTags(obj.optJSONArray("campTags"));
        }
        // Only the first group id is kept. A missing or empty array leaves campGroupId as it was.
        if (obj.has("campGroups")) {
            JSONArray jsonArray = obj.optJSONArray("campGroups");
            if (jsonArray != null && jsonArray.length() > 0) {
                campGroupId = jsonArray.optLong(0);
            }
        }
        if (obj.has("preferredType")) {
            setPreferredType(obj.optInt("preferredType"));
        }
        // The raw JSON text is stored in the extras map under a fixed key rather than parsed into
        // a field.
        if (obj.has("coupon")) {
            getExtras().put("album_coupons_string", obj.optString("coupon"));
        }
        if (obj.has("comment")) {
            albumComment = new BoutiqueAlbumComment(obj.optJSONObject("comment"));
        }

        // albumSubscript wins over script. Both are parsed from their string form.
        if (obj.has("albumSubscript")) {
            albumSubscript = new AlbumSubscript(obj.optString("albumSubscript"));
        } else if (obj.has("script")) {
            albumSubscript = new AlbumSubscript(obj.optString("script"));
        }

        // The list is replaced only when the array has entries. An empty array keeps the earlier
        // videos.
        if (obj.has("introVideos")) {
            JSONArray jsonArray = obj.optJSONArray("introVideos");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<IntroVideo> introVideoList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    introVideoList.add(new IntroVideo(jsonArray.optJSONObject(i).toString()));
                }
                setIntroVideos(introVideoList);
            }
        }

        if (obj.has("ebook")) {
            try {
                ebook = gson.fromJson(obj.optString("ebook"), Ebook.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // The list is created only when the first entry arrives. New entries are appended after
        // any already held, and an empty array leaves a null list null.
        if (obj.has("albumFriendListeners")) {
            JSONArray jsonArray = obj.optJSONArray("albumFriendListeners");
            JSONObject temp;
            for (int i = 0; i < jsonArray.length(); i++) {
                temp = jsonArray.optJSONObject(i);
                Anchor anchor = new Anchor();
                if (temp.has("nickname")) {
                    anchor.setNickName(temp.optString("nickname"));
                }
                if (temp.has("uid")) {
                    anchor.setUid(temp.optLong("uid"));
                }
                if (temp.has("smallLogo")) {
                    anchor.setLogo(temp.optString("smallLogo"));
                }
                if (albumFriendListeners == null) {
                    albumFriendListeners = new ArrayList<>();
                }
                albumFriendListeners.add(anchor);
            }
        }

        if (obj.has("producerName")) {
            producerName = obj.optString("producerName");
        }

        if (obj.has("tracksIsAllPurchased")) {
            isTracksAllPurchased = obj.optBoolean("tracksIsAllPurchased");
        }

        if (obj.has("financialStatus")) {
            setFinancialStatus(obj.optInt("financialStatus"));
        }

        if(obj.has("warningMsg")) {
            setWarningMsg(obj.optString("warningMsg"));
        }

        if (obj.has("headerCoverPath")) {
            // headerCoverPath
            this.headerCoverPath = obj.optString("headerCoverPath");
        }
        if (obj.has("sleepAidImgUrl")) {
            this.sleepAidImgUrl = obj.optString("sleepAidImgUrl");
        }
        if (obj.has("sleepAidGoto")) {
            this.sleepAidGoto = obj.optString("sleepAidGoto");
        }
        
        // Same pattern as the coupon: the raw text goes into the extras map under its own key.
        if (obj.has("checkin")) {
            // 整辑签到
            getExtras().put("whole_universal_album_check_in", obj.optString("checkin"));
        }
        if (obj.has("positionChange")) {
            setPositionChange(obj.optInt("positionChange"));
        }
        if (obj.has("popularity")) {
            setPopularity(obj.optString("popularity"));
        }

        // The raw config text goes into the extras map, next to the server time below.
        if (obj.has("config")) {
            getExtras().put("whole_album_price_bar_config", obj.optString("config"));
        }
        if (obj.has("now")) {
            // 当前时间，毫秒
            getExtras().put("whole_album_now", obj.optLong("now"));
        }
        if (obj.has("iting")) {
            // iTing链接
            setIting(obj.optString("iting"));
        } else if(obj.has("iTingUrl")) {
            // iTing链接
            setIting(obj.optString("iTingUrl"));
        }
        if (obj.has("bannerUrl")) {
            // 专辑banner的路径
            setBannerUrl(obj.optString("bannerUrl"));
        }
        // The flag and the expire time are read independently. Either can stay at its earlier
        // value when only the other is sent.
        if (obj.has("isSampleAlbumTimeLimited")) {
            isSampleAlbumTimeLimited = obj.optBoolean("isSampleAlbumTimeLimited");
        }
        if (obj.has("sampleAlbumExpireTime")) {
            sampleAlbumExpireTime = obj.optLong("sampleAlbumExpireTime");
        }
        if (obj.has("recallSrc")) {
            // 召回来源, 比如CF召回 or Topic召回
            setRecallSrc(obj.optString("recallSrc"));
        }
        if (obj.has("semanticScore")) {
            // 语义模型预估分
            setSemanticScore(obj.optDouble("semanticScore"));
        }
        if (obj.has("showTag1")) {
            // 解析新的
            setShowTag1(obj.optString("showTag1"));
        }
        if (obj.has("showTag2")) {
            setShowTag2(obj.optString("showTag2"));
        }
        if (obj.has("interestDescription")) {
            setInterestDescription(obj.optString("interestDescription"));
        }
        if (obj.has("abInfo")) {
            setAbInfo(obj.optString("abInfo"));
        }
        if (obj.has("albumNotice")) {
            setAlbumNotice(AlbumNotice.parse(obj.optJSONObject("albumNotice")));
        }
        if (obj.has("showVideoAdverts")) {
            setShowVideoAdverts(obj.optBoolean("showVideoAdverts", false));
        }
        if (obj.has("synthesisCoverNow")) {
            setSynthesisCoverNow(obj.optString("synthesisCoverNow"));
        }
        if (obj.has("synthesisCoverPast")) {
            setSynthesisCoverPast(obj.optString("synthesisCoverPast"));
        }
        if (obj.has("progressType")) {
            setProgressType(obj.optInt("progressType"));
        }
        if (obj.has("firstPaidTrackId")) {
            setFirstPaidTrackId(obj.optLong("firstPaidTrackId"));
        }
        if (obj.has("lastPaidTrackId")) {
            setLastPaidTrackId(obj.optLong("lastPaidTrackId"));
        }
        if (obj.has("labelCode")) {
            setLabelCode(obj.optInt("labelCode"));
        }
        if (obj.has("labelText")) {
            setLabelText(obj.optString("labelText"));
        }
        if (obj.has("monthlyTicketVote")) {
            setMonthlyTicketVote(obj.optBoolean("monthlyTicketVote"));
        }
        if (obj.has("monthlyTicketCount")) {
            setMonthlyTicketCount(obj.optLong("monthlyTicketCount"));
        }
        // ext is used only when it is an object. Each nested model is set only when its key is
        // present.
        if (obj.has("ext")) {
            JSONObject ext = obj.optJSONObject("ext");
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
        if (obj.has("lastListenTrackId")) {
            setLastListenTrackId(obj.optLong("lastListenTrackId"));
        }
        if (obj.has("listItemsRelationship")) {
            setListItemsRelationship(obj.optInt("listItemsRelationship"));
        }
        
        if (obj.has("refId")) {
            setRefId(obj.optLong("refId"));
        }

        if (obj.has("landingPage")) {
            setLandingPage(obj.optString("landingPage"));
        }
        if (obj.has("ubtTraceId")) {
            this.ubtTraceId = obj.optString("ubtTraceId");
        }
        if (obj.has("ubt")) {
            setUbt(Ubt.parse(obj.optJSONObject("ubt")));
        }
        if (obj.has("startPlayTrackId")) {
            setStartPlayTrackId(obj.optLong("startPlayTrackId"));
        }

        if (obj.has("categoryCanModify")) {
            // true is used only when the key is present but not a boolean. An absent key leaves
            // the value unchanged.
            setCategoryCanModify(obj.optBoolean("categoryCanModify", true));
        }
        if (obj.has("categoryModifyRemind")) {
            setCategoryModifyRemind(obj.optString("categoryModifyRemind"));
        }
        if (obj.has("categoryCanNotModifyWarn")) {
            setCategoryCanNotModifyWarn(obj.optString("categoryCanNotModifyWarn"));
        }
        // A liveInfo that fails to map is dropped, and the previous live info stays.
        if (obj.has("liveInfo")) {
            try {
                setLiveInfo(gson.fromJson(obj.optString("liveInfo"), RankLiveInfo.class));
            } catch (Exception e) {
            }
        }
    }

    private AlbumInteractInfo albumInteractInfo;

    /**
     * On non-null input, the interact info is replaced by a new object. A null input keeps the old
     * one. logoPicList is mapped with a fresh Gson from getGson().
     */
    private void parseInteractInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        albumInteractInfo = new AlbumInteractInfo();
        albumInteractInfo.setOnlineCount(obj.optLong("onlineCount"));
        albumInteractInfo.setThemeId(obj.optLong("themeId"));
        albumInteractInfo.setLogoPicList((List<String>) getGson()
                .fromJson(obj.optString("logoPicList"), new TypeToken<List<String>>() {
                }.getType()));
    }
    /**
     * Accessor pair for the gift switch that parseAlbum fills from isOpenGiftSwitch at 199.
     */
    public boolean getIsOpenGiftSwitch() {
        return isOpenGiftSwitch;
    }
    public void setIsOpenGiftSwitch(boolean isOpenGiftSwitch) {
        this.isOpenGiftSwitch = isOpenGiftSwitch;
    }

}
