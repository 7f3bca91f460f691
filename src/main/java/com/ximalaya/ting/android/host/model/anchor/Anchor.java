/*
 * Holds one anchor (user) profile and fills it from JSON text in one of two ways. The String
 * constructor parses the text and looks for a set of marker keys. When none are present, Gson maps
 * the text onto a temporary Anchor using the @SerializedName primary and alternate keys, and a
 * fixed subset of fields is copied across. Otherwise parseSearchAnchor reads keys by hand, often
 * trying several alternative keys in a fixed priority order. Parse errors are printed and
 * swallowed, so a failure leaves a partly filled object. The remaining fields are plain state set
 * by callers, such as the ISection section and UI flags like isSoundPlaying or isSelected.
 */
package com.ximalaya.ting.android.host.model.anchor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.ISection;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.live.RankLiveInfo;
import com.ximalaya.ting.android.host.model.live.SearchLiveRoomInfo;
import com.ximalaya.ting.android.host.model.medal.MedalBasicInfo;
import com.ximalaya.ting.android.host.model.play.TalentResultModel;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getId and setId read and write uid, so the ISection id and the user id are always the same
 * value.
 */
public class Anchor implements ISection {

	@SerializedName("nickname")
	private String  nickName;
	/**
	 * Gson fills this from "smallLogo" or "logoPic". parseSearchAnchor instead tries middlePic,
	 * middleLogo, smallLogo, smallPic and logoPic, in that order.
	 */
	@SerializedName(alternate = "logoPic", value = "smallLogo")
	private String  logo;
	/**
	 * Gson accepts "uid" or "id" here. parseSearchAnchor reads only "uid" or "userid" and sends
	 * "id" to liveId instead.
	 */
	@SerializedName(alternate = "id", value = "uid")
	private long    uid;
	private boolean isFollowing;
	private String sourceNickname;
	private int albumCounts;
	private String  headMessage;
	/**
	 * parseSearchAnchor tries personDescribe, then intro, then desc. A later "introduction" key
	 * overwrites whichever of these was chosen.
	 */
	@SerializedName(alternate = "intro", value = "personDescribe")
	private String  personDescribe;
	/**
	 * On the manual path the priority is tracks_counts, then tracks, then tracksCounts. The
	 * presence of "tracks" alone is enough to route input to that path.
	 */
	@SerializedName(alternate = "tracks_counts", value = "tracksCounts")
	private int     tracksCounts;
	/**
	 * The manual path tries followers_counts, fansCount, followers and followersCounts in that
	 * order. For example, {"fansCount":10,"followers":20} gives 10. "follows" is read only by
	 * Gson.
	 */
	@SerializedName(alternate = {"followersCounts", "followers", "follows", "fansCount"}, value = "followers_counts")
	private long    followersCounts;
	@SerializedName("followings_counts")
	private long    followingsCounts;
	private String  verifyTitle;
	private String  personalSignature;
	private String  ptitle;
	private String  community;
	private boolean isRecommend;
	private long    anchorCategoryId;
	private String anchorCategoryTitle;
	private long    communityId;
	private String  communityName;
	private String  communityUrl;
	/**
	 * parseSearchAnchor stores -1 when "communityType" is absent. The Gson path leaves it at 0, so
	 * the two formats report a missing value differently.
	 */
	private int     communityType;
	private boolean isLoginBan;
	private String  redirectItingUrl;
	/**
	 * This field is separate from ptitle, and the two differ only in case. parseSearchAnchor fills
	 * them from the distinct keys "pTitle" and "ptitle".
	 */
	private String  pTitle;
	private long    create_time;
	private long    last_update;
	private long    updated_at;
	private boolean isVip;
	private boolean isVerified;
	private int     verifyType;
	/**
	 * Gson reads "isFollowed" or "hasFollowed". The manual path prefers "is_follow" and leaves the
	 * field unchanged when neither key is present.
	 */
	@SerializedName(alternate = "hasFollowed", value = "isFollowed")
	private boolean isFollowed;
	private int     userGrade;
	/**
	 * The manual path stores -1 when "anchorGrade" is missing. The Gson path keeps the field
	 * default of 0.
	 */
	private int     anchorGrade;
	private int     commons;
	/**
	 * -1 stays in place unless the input carries "vLogoType". Gson builds the object through the
	 * no-arg constructor, so this initializer also runs on that path.
	 */
	private int     vLogoType = -1;
	private int     positionChange;
	private int     positionChangeValue;
	private String score;
	/**
	 * Neither parsing path sets this list; only setTracks does, and getTracks exposes it.
	 */
	private List<TrackM> anchorTrackLists;

	private String  sourceType;
	/**
	 * The manual path prefers "itingUrl" over "liveItingUrl". The same "itingUrl" value is also
	 * copied into mCommunityIting.
	 */
	@SerializedName(alternate = "liveItingUrl", value = "itingUrl")
	private String  liveItingUrl;
	private int     liveStatus;
	private boolean isNeedRefreshFollowStatus;

	private int section; // 用于标记当前处于哪个viewType模块

	private String mobileHash;

	private String phone;

    private String abInfo;
	// 高光区标题
    private String highLightTitle;
	// 高光区标题2
    private String highLightTitle2;

    private boolean isHasShowHeadLottie;

    /**
     * Filled by the manual path from a nested "liveInfo" object, or copied from the Gson-built
     * instance on the 1.0 path.
     */
    private RankLiveInfo liveInfo;
    /**
     * This field is exposed through getSearchLiveInfo and setSearchLiveRoomInfo, not through
     * accessors named after the field.
     */
    private SearchLiveRoomInfo liveRoom;

	private String iting;

	private String  soundUrl;
	// 是否展示推荐标签
	private boolean isShowRecommendTag;
	// 是否播放声音
	private boolean isSoundPlaying;
	// 是否已经声音签名喜欢
	private boolean hasFavourite;
	// 声音签名的trackId
	private long voiceSignatureTrackId;
	//声音签名的时长
	private int voiceSignatureDurationSeconds;

	// 是否已经带着“未登录”的状态点击过关注按钮
	private boolean isHasClickFollowBtnWithUnLogin;
	//用户听书的时长
	private int listeningDuration;

	//用户听书的时长字符串
	private String listeningDurationStr;

	//播放的专辑数量
	private int     listenAlbums;

	//关注状态
	@SerializedName(alternate = "followStatus", value = "followingStatus")
	private int  followingStatus;

	//月票数量
	@SerializedName("monthlyTicketCount")
	private long monthlyTicketCount;

	//搜索tab模块是否点击过
	private boolean isSearchModuleItemClicked;

	//描述
	private String indexDesc;

	/**
	 * Built by a fresh Gson from the nested object's text. It is also copied from the temporary
	 * instance on the 1.0 path.
	 */
	private TalentResultModel talentFlagStatusInfo;

	private String xmRequestId;

	//主播榜排名模块字段
	private AnchorRankSortModel mRankSortModel;

	//主播类型
	private int mAnchorType;

	//真实姓名
	private String mRealName;

	//公众身份
	private String mPublicIdentity;

	//肖像图大图
	private String mImagePic;

	// 擅长分类详情
	private List<AnchorHouseCategoryDetailModel> mCategoryList;

	//故事标题
	private String mStoryTitle;

	//故事图片
	private String mStoryPic;

	//故事url
	private String mStoryUrl;

	//社群iting
	private String mCommunityIting;

	//抠图大图
	private String mMattingPic;


	private String mRecReasonContent;

	private String mXiaoyaGradeIcon;

	/**
	 * -1 is kept unless "xiaoyaGrade" is present. The manual read also falls back to -1.
	 */
	private int mXiaoyaGrade = -1;

	private String mRecSrc;

	private String mRecTrack;

	private int mBizType;

	private int mSubBizType;

	/**
	 * The String constructor copies neither this field nor mReason, and parseSearchAnchor reads
	 * neither. Here they are filled only by setters or by deserializing Anchor directly with Gson.
	 */
	@SerializedName("type")
	private String mType;

	@SerializedName("reason")
	private String mReason;

	private int mvpGrade;

	//专辑实体
	private AlbumM mMasterpiece;

	//麦序直播间
	private AnchorMcLiveRoom mcLiveRoom;

	private MedalBasicInfo medal;

	//推荐类型
	private int recommendType = 0;

    /**
     * The backing field is declared below. parseSearchAnchor always overwrites it, with 0 when
     * "recUserType" is absent.
     */
    public int getRecUserType() {
        return recUserType;
    }

    public void setRecUserType(int recUserType) {
        this.recUserType = recUserType;
    }

    private int recUserType;

	//是否选中
	private boolean isSelected = false;

	public String getXmRequestId() {
		return xmRequestId;
	}

	public void setXmRequestId(String xmRequestId) {
		this.xmRequestId = xmRequestId;
	}

	public long getMonthlyTicketCount() {
		return monthlyTicketCount;
	}

	public void setMonthlyTicketCount(long monthlyTicketCount) {
		this.monthlyTicketCount = monthlyTicketCount;
	}

	public String getIting() {
		return iting;
	}

	public void setIting(String iting) {
		this.iting = iting;
	}

	public TalentResultModel getTalentFlagStatusInfo() {
		return talentFlagStatusInfo;
	}

	public void setTalentFlagStatusInfo(TalentResultModel talentFlagStatusInfo) {
		this.talentFlagStatusInfo = talentFlagStatusInfo;
	}

	public String getIndexDesc() {
		return indexDesc;
	}

	public void setIndexDesc(String indexDesc) {
		this.indexDesc = indexDesc;
	}

	public int getListeningDuration() {
		return listeningDuration;
	}

	public void setListeningDuration(int listeningDuration) {
		this.listeningDuration = listeningDuration;
	}

	public String getListeningDurationStr() {
		return listeningDurationStr;
	}

	public void setListeningDurationStr(String listeningDurationStr) {
		this.listeningDurationStr = listeningDurationStr;
	}

	public int getListenAlbums() {
		return listenAlbums;
	}

	public void setListenAlbums(int listenAlbums) {
		this.listenAlbums = listenAlbums;
	}

	public int getFollowingStatus() {
		return followingStatus;
	}

	public void setFollowingStatus(int followingStatus) {
		this.followingStatus = followingStatus;
	}

	public boolean isSearchModuleItemClicked() {
		return isSearchModuleItemClicked;
	}

	public void setSearchModuleItemClicked(boolean searchModuleItemClicked) {
		isSearchModuleItemClicked = searchModuleItemClicked;
	}

	public boolean isHasClickFollowBtnWithUnLogin() {
		return isHasClickFollowBtnWithUnLogin;
	}

	public void setHasClickFollowBtnWithUnLogin(boolean hasClickFollowBtnWithUnLogin) {
		isHasClickFollowBtnWithUnLogin = hasClickFollowBtnWithUnLogin;
	}

	public boolean isNeedRefreshFollowStatus() {
		return isNeedRefreshFollowStatus;
	}

	public void setNeedRefreshFollowStatus(boolean needRefreshFollowStatus) {
		isNeedRefreshFollowStatus = needRefreshFollowStatus;
	}

	public boolean isHasShowHeadLottie() {
		return isHasShowHeadLottie;
	}

	public void setHasShowHeadLottie(boolean hasShowHeadLottie) {
		isHasShowHeadLottie = hasShowHeadLottie;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getLiveItingUrl() {
		return liveItingUrl;
	}

	public void setLiveItingUrl(String liveItingUrl) {
		this.liveItingUrl = liveItingUrl;
	}

	public RankLiveInfo getLiveInfo() {
		return liveInfo;
	}

	public void setLiveInfo(RankLiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public SearchLiveRoomInfo getSearchLiveInfo() {
		return liveRoom;
	}

	public void setSearchLiveRoomInfo(SearchLiveRoomInfo searchLiveInfo) {
		this.liveRoom = searchLiveInfo;
	}

	public String getHighLightTitle() {
		return highLightTitle;
	}

	public void setHighLightTitle(String highLightTitle) {
		this.highLightTitle = highLightTitle;
	}

	public String getHighLightTitle2() {
		return highLightTitle2;
	}

	public void setHighLightTitle2(String highLightTitle2) {
		this.highLightTitle2 = highLightTitle2;
	}

	public String getAbInfo() {
		return abInfo;
	}

	public void setAbInfo(String abInfo) {
		this.abInfo = abInfo;
	}

	public Anchor() {
	}

	/**
	 * Text that is not valid JSON is printed and leaves every field at its default. The object is
	 * never half-built on that branch.
	 */
	public Anchor(String data) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jobj == null) return;
		// None of these eight keys being present marks the input as the 1.0 format. For example,
		// {"nickname":"a","uid":5} goes to Gson, while {"uid":5,"userGrade":3} goes to
		// parseSearchAnchor.
		if (!jobj.has("followers_counts") && !jobj.has("verifyType") && !jobj.has("tracks") && !jobj.has("isFollowed")
				&& !jobj.has("anchorType")
				&& !jobj.has("vLogoType") && !jobj.has("userGrade") && !jobj.has("userid")) {// 没有这些字段，说明是1.0格式的数据
			try {
				// Only the fields assigned below are copied from the Gson result; every other
				// field keeps its constructor default. So anchorGrade stays 0 and communityType
				// stays 0 here, whereas the manual path would give -1 for both when absent.
				Anchor oldAnchorModel = new Gson().fromJson(data, Anchor.class);
				this.nickName = oldAnchorModel.nickName;
				this.logo = oldAnchorModel.logo;
				this.uid = oldAnchorModel.uid;
				this.middleLogo = oldAnchorModel.middleLogo;
				this.largeLogo = oldAnchorModel.largeLogo;
				this.isVerified = oldAnchorModel.isVerified;
				this.tracksCounts = oldAnchorModel.tracksCounts;
				this.followersCounts = oldAnchorModel.followersCounts;
				this.personDescribe = oldAnchorModel.personDescribe;
				this.isFollowed = oldAnchorModel.isFollowed;
				this.isFollowing = oldAnchorModel.isFollowing;
				this.verifyTitle = oldAnchorModel.verifyTitle;
				this.isVip = oldAnchorModel.isVip;
				this.vLogoType = oldAnchorModel.vLogoType;
				this.positionChange = oldAnchorModel.positionChange;
				this.score = oldAnchorModel.score;
				this.listenAlbums = oldAnchorModel.listenAlbums;
				this.listeningDuration = oldAnchorModel.listeningDuration;
				this.listeningDurationStr = oldAnchorModel.listeningDurationStr;
				this.indexDesc = oldAnchorModel.indexDesc;
				this.talentFlagStatusInfo = oldAnchorModel.talentFlagStatusInfo;
				this.liveInfo = oldAnchorModel.liveInfo;
				this.liveRoom = oldAnchorModel.liveRoom;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {// 说明是2.0数据, 则按2.0方案解析
			parseSearchAnchor(jobj);
		}
	}

	/**
	 * This method is public and can be called on an existing object. Some fields are overwritten
	 * on every call, with "" or 0 or false when the key is missing (personalSignature, middleLogo,
	 * mobileHash, recUserType). Others change only when their key exists. Calling it with
	 * {"uid":1} therefore clears personalSignature but keeps nickName.
	 */
	public void parseSearchAnchor(JSONObject jobj) {
		// One try block wraps every step. An exception in any nested parse skips all later fields,
		// and the earlier assignments remain.
		try {
			if (jobj.has("followers_counts")) {
				setFollowersCounts(jobj.optLong("followers_counts"));
			} else if (jobj.has("fansCount")) {
				setFollowersCounts(jobj.optLong("fansCount"));
			} else if (jobj.has("followers")) {
				setFollowersCounts(jobj.optLong("followers"));
			} else if (jobj.has("followersCounts")) {
				setFollowersCounts(jobj.optLong("followersCounts"));
			}
			if(jobj.has("followingStatus")){
				setFollowingStatus(jobj.optInt("followingStatus"));
			}else if(jobj.has("followStatus")){
				setFollowingStatus(jobj.optInt("followStatus"));
			}
			// These reads are unconditional, so a missing key resets the field to 0 or false
			// rather than keeping its old value.
			setFollowingsCounts(jobj.optLong("followings_counts"));
			setVerified(jobj.optBoolean("isVerified"));
			if (jobj.has("tracks_counts")) {
				setTracksCounts(jobj.optInt("tracks_counts"));
			} else if (jobj.has("tracks")){
				setTracksCounts(jobj.optInt("tracks"));
			} else if (jobj.has("tracksCounts")) {
				setTracksCounts(jobj.optInt("tracksCounts"));
			}
			// "url" inside the nested community object goes to community. The top-level
			// "communityName" read further down runs later and overrides the nested name.
			if (jobj.has("community")) {
				JSONObject communityObj = jobj.optJSONObject("community");
				if (communityObj != null) {
					if (communityObj.has("url")) {
						setCommunity(communityObj.optString("url"));
					}
					if (communityObj.has("communityName")) {
						setCommunityName(communityObj.optString("communityName"));
					}
				}
			}
			if(jobj.has("communityType")){
				setCommunityType(jobj.optInt("communityType"));
			} else {
				setCommunityType(-1);
			}
			if(jobj.has("communityUrl")){
				setCommunityUrl(jobj.optString("communityUrl"));
			}
			if(jobj.has("communityName")){
				setCommunityName(jobj.optString("communityName"));
			}

			if(jobj.has("monthlyTicketCount")){
				setMonthlyTicketCount(jobj.optLong("monthlyTicketCount"));
			}

			if (jobj.has("personDescribe")) {
				setPersonDescribe(jobj.optString("personDescribe"));
			} else if (jobj.has("intro")) {
				setPersonDescribe(jobj.optString("intro"));
			} else if (jobj.has("desc")) {
				setPersonDescribe(jobj.optString("desc"));
			}
			// optString returns "" for a missing key, so these two fields become empty strings,
			// not null.
			setPersonalSignature(jobj.optString("personalSignature"));
			setPtitle(jobj.optString("ptitle"));
			if (jobj.has("middlePic")) {
				setLogo(jobj.optString("middlePic"));
			} else if (jobj.has("middleLogo")) {
				setLogo(jobj.optString("middleLogo"));
			} else if (jobj.has("smallLogo")) {
				setLogo(jobj.optString("smallLogo"));
			} else if (jobj.has("smallPic")) {
				setLogo(jobj.optString("smallPic"));
			} else if (jobj.has("logoPic")) {
				setLogo(jobj.optString("logoPic"));
			}
			// With no "largeLogo" key, "smallPic" is used. If that is also missing, the result is
			// "".
			if (jobj.has("largeLogo")) {
				setLargeLogo(jobj.optString("largeLogo"));
			} else {
				setLargeLogo(jobj.optString("smallPic"));
			}
			if (jobj.has("liveStatus")) {
				setLiveStatus(jobj.optInt("liveStatus"));
			}
			if (jobj.has("itingUrl")) {
				setLiveItingUrl(jobj.optString("itingUrl"));
			} else if(jobj.has("liveItingUrl")) {
				setLiveItingUrl(jobj.optString("liveItingUrl"));
			}
			setVip(jobj.optBoolean("isVip"));
			if (jobj.has("nickname")) {
				setNickName(jobj.optString("nickname"));
			} else if (jobj.has("nickName")) {
				setNickName(jobj.optString("nickName"));
			}
			// "id" is deliberately not used here. It is read as liveId only when a positive roomId
			// was parsed.
			if (jobj.has("uid")) {
				setUid(jobj.optLong("uid"));
			} else if (jobj.has("userid")) {
				setUid(jobj.optLong("userid"));
			}
			// This runs after the logo chain, so middleLogo gets the "middleLogo" value, or "" if
			// it is absent, independently of which key filled logo.
			setMiddleLogo(jobj.optString("middleLogo"));
			setCreate_time(jobj.optLong("create_time"));
			setLoginBan(jobj.optBoolean("isLoginBan"));
			setLast_update(jobj.optLong("last_update"));
			setUpdated_at(jobj.optLong("updated_at"));
			setVerifyType(jobj.optInt("verifyType"));
			setRecommend(jobj.optBoolean("is_recommend"));
			setShowRecommendTag(jobj.optBoolean("is_show_recommend_tag"));
			setpTitle(jobj.optString("pTitle"));
			if (jobj.has("is_follow")) {
				setFollowed(jobj.optBoolean("is_follow"));
			}  else if (jobj.has("isFollowed")) {
				setFollowed(jobj.optBoolean("isFollowed"));
			}
			setFollowing(jobj.optBoolean("isFollowing"));
			// The key "pTtitle" takes priority. Otherwise verifyTitle is read, and becomes "" when
			// that is missing too.
			if (jobj.has("pTtitle")) {
				setVerifyTitle(jobj.optString("pTtitle"));
			} else {
				setVerifyTitle(jobj.optString("verifyTitle"));
			}
			// The explicit fallbacks give 0 for a missing userGrade and -1 for a missing
			// anchorGrade.
			setUserGrade(jobj.optInt("userGrade", 0));
			setAnchorGrade(jobj.optInt("anchorGrade", -1));
			setMvpGrade(jobj.optInt("mvpGrade"));
			if (jobj.has("sourceType")) {
				setSourceType(jobj.optString("sourceType"));
			}
			if (jobj.has("sourceNickname")) {
				setSourceNickname(jobj.optString("sourceNickname"));
			}
			if (jobj.has("commons")) {
				setCommons(jobj.optInt("commons"));
			}
			if (jobj.has("album_counts")) {
				setAlbumCounts(jobj.optInt("album_counts"));
			}
			if (jobj.has("vLogoType")) {
				setVLogoType(jobj.optInt("vLogoType"));
			}
			if(jobj.has("score")) {
				setScore(jobj.optString("score"));
			}
			if(jobj.has("positionChange")) {
				setPositionChange(jobj.optInt("positionChange"));
			}
			if(jobj.has("positionChangeValue")) {
				setPositionChangeValue(jobj.optInt("positionChangeValue"));
			}
			if(jobj.has("sortObject")) {
				JSONObject sortObj = jobj.optJSONObject("sortObject");
				if(sortObj != null) {
					AnchorRankSortModel rankModel = new AnchorRankSortModel();
					if(sortObj.has("showValue")) {
						rankModel.setShowValue(sortObj.optString("showValue"));
					}
					if(sortObj.has("unit")) {
						rankModel.setUnit(sortObj.optString("unit"));
					}
					setRankSortModel(rankModel);
				}
			}
			if(jobj.has("redirectItingUrl")) {
				setRedirectItingUrl(jobj.optString("redirectItingUrl"));
			}
			if(jobj.has("soundUrl")) {
				setSoundUrl(jobj.optString("soundUrl"));
			}
			if(jobj.has("listeningDurationStr")) {
				setListeningDurationStr(jobj.optString("listeningDurationStr"));
			}

			if(jobj.has("listeningDuration")) {
				setListeningDuration(jobj.optInt("listeningDuration"));
			}

			if(jobj.has("listenAlbums")) {
				setListenAlbums(jobj.optInt("listenAlbums"));
			}

			if(jobj.has("indexDesc")) {
				setIndexDesc(jobj.optString("indexDesc"));
			}

			// A malformed nested value throws here and, through the outer catch, stops parsing of
			// every field after this one.
			if(jobj.has("talentFlagStatusInfo")) {
				TalentResultModel talentResultModel = new Gson().fromJson(jobj.optString("talentFlagStatusInfo"), TalentResultModel.class);
				setTalentFlagStatusInfo(talentResultModel);
			}

			if (jobj.has("anchorType")) {
				setAnchorType(jobj.optBoolean("anchorType") ? 1 : 0);
			}

			if (jobj.has("realName")) {
				setRealName(jobj.optString("realName"));
			}

			if (jobj.has("publicIdentity")) {
				setPublicIdentity(jobj.optString("publicIdentity"));
			}

			// This runs after the personDescribe chain, so "introduction" wins over
			// personDescribe, intro and desc when present.
			if (jobj.has("introduction")) {
				setPersonDescribe(jobj.optString("introduction"));
			}

			if (jobj.has("album")) {
				setMasterpiece(new AlbumM(jobj.optString("album")));
			}

			if (jobj.has("imagePic")) {
				setImagePic(jobj.optString("imagePic"));
			}

			if (jobj.has("categoryVOList")) {
				List<AnchorHouseCategoryDetailModel> anchorHouseCategoryModels = new ArrayList<>();
				JSONArray categoryVOJObj = jobj.optJSONArray("categoryVOList");
				if (categoryVOJObj != null && categoryVOJObj.length() > 0) {
					for (int i = 0; i < categoryVOJObj.length(); i++) {
						anchorHouseCategoryModels.add(new AnchorHouseCategoryDetailModel(categoryVOJObj.optString(i)));
					}
				}

				setCategoryList(anchorHouseCategoryModels);
			}

			if (jobj.has("storyTitle")) {
				setStoryTitle(jobj.optString("storyTitle"));
			}
			if (jobj.has("storyPic")) {
				setStoryPic(jobj.optString("storyPic"));
			}
			if (jobj.has("storyUrl")) {
				setStoryUrl(jobj.optString("storyUrl"));
			}
			// The same key already fed liveItingUrl, so when "itingUrl" is present both fields
			// hold the same string.
			if (jobj.has("itingUrl")) {
				setCommunityIting(jobj.optString("itingUrl"));
			}
			if (jobj.has("mattingPic")) {
				setMattingPic(jobj.optString("mattingPic"));
			}

			if(jobj.has("recReasonContent")) {
				setRecReasonContent(jobj.optString("recReasonContent"));
			}

			if(jobj.has("xiaoyaGradeIcon")) {
				setXiaoyaGradeIcon(jobj.optString("xiaoyaGradeIcon"));
			}

			if(jobj.has("xiaoyaGrade")) {
				setXiaoyaGrade(jobj.optInt("xiaoyaGrade", -1));
			}

			if(jobj.has("recSrc")) {
				setRecSrc(jobj.optString("recSrc"));
			}
			
			if(jobj.has("recTrack")) {
				setRecTrack(jobj.optString("recTrack"));
			}

			if(jobj.has("highLightTitle")) {
				setHighLightTitle(jobj.optString("highLightTitle"));
			}

			if(jobj.has("highLightTitle2")) {
				setHighLightTitle2(jobj.optString("highLightTitle2"));
			}

			if(jobj.has("abInfo")) {
				setAbInfo(jobj.optString("abInfo"));
			}

			if (jobj.has("age")) {
				setAge(jobj.optInt("age"));
			}

			if (jobj.has("city")) {
				setCity(jobj.optString("city"));
			}

			if (jobj.has("gender")) {
				setGender(jobj.optInt("gender"));
			}

			// This must run before the check below, which reads liveRoomId. A liveRoomId left over
			// from an earlier call also counts when "roomId" is absent.
			if (jobj.has("roomId")) {
				setLiveRoomId(jobj.optInt("roomId"));
			}

			// "id" is taken as liveId only for entries with a positive room id. For example,
			// {"roomId":7,"id":99} sets liveId to 99, while {"id":99} alone leaves liveId
			// unchanged.
			if (getLiveRoomId() > 0) {
				if (jobj.has("id")) {
					setLiveId(jobj.optLong("id"));
				}
			}

			if (jobj.has("liveType")) {
				setLiveType(jobj.optInt("liveType"));
			}

			if (jobj.has("roomName")) {
				setLiveRoomName(jobj.optString("roomName"));
			}

			// Unconditional, so a missing key stores "".
			setMobileHash(jobj.optString("mobileHash"));

			setRecUserType(jobj.optInt("recUserType"));

			// Parsed with a new Gson instance from the nested value's text. Malformed content
			// throws into the outer catch and skips the remaining keys.
			if (jobj.has("mcLiveRoom")) {
				AnchorMcLiveRoom recomRoom = new Gson().fromJson(jobj.optString("mcLiveRoom"),AnchorMcLiveRoom.class);
				setMcLiveRoom(recomRoom);
			}

			if (jobj.has("medal")) {
				setMedal(GsonUtils.parseJson(jobj.optString("medal"), MedalBasicInfo.class));
			}

			if (jobj.has("liveInfo")) {
				setLiveInfo(GsonUtils.parseJson(jobj.optString("liveInfo"), RankLiveInfo.class));
			}

			if (jobj.has("liveRoom")) {
				setSearchLiveRoomInfo(GsonUtils.parseJson(jobj.optString("liveRoom"), SearchLiveRoomInfo.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AnchorRankSortModel getRankSortModel() {
		return mRankSortModel;
	}

	public void setRankSortModel(AnchorRankSortModel rankSortModel) {
		mRankSortModel = rankSortModel;
	}

	public String getRedirectItingUrl() {
		return redirectItingUrl;
	}

	public void setRedirectItingUrl(String redirectItingUrl) {
		this.redirectItingUrl = redirectItingUrl;
	}

	public int getVLogoType() {
		return vLogoType;
	}

	public void setVLogoType(int vLogoType) {
		this.vLogoType = vLogoType;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setFollowing(boolean following) {
		isFollowing = following;
	}

	private String middleLogo;

	/**
	 * Despite the field name, Gson's primary key here is "smallPic", with "largeLogo" and "avatar"
	 * as alternates. The manual path prefers "largeLogo" and falls back to "smallPic".
	 */
	@SerializedName(alternate = {"largeLogo", "avatar"}, value = "smallPic")
	private String largeLogo;


	public String getMiddleLogo() {
		return middleLogo;
	}

	public void setMiddleLogo(String middleLogo) {
		this.middleLogo = middleLogo;
	}

	public String getLargeLogo() {
		return largeLogo;
	}

	public void setLargeLogo(String largeLogo) {
		this.largeLogo = largeLogo;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setVerified(boolean verified) {
		isVerified = verified;
	}

	public int getTracksCounts() {
		return tracksCounts;
	}

	public void setTracksCounts(int tracksCounts) {
		this.tracksCounts = tracksCounts;
	}

	public long getFollowersCounts() {
		return followersCounts;
	}

	public void setFollowersCounts(long followersCounts) {
		this.followersCounts = followersCounts;
	}

	public String getPersonDescribe() {
		return personDescribe;
	}

	public void setPersonDescribe(String personDescribe) {
		this.personDescribe = personDescribe;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean followed) {
		this.isFollowed = followed;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public boolean isLoginBan() {
		return isLoginBan;
	}

	public void setLoginBan(boolean loginBan) {
		isLoginBan = loginBan;
	}

	public long getLast_update() {
		return last_update;
	}

	public void setLast_update(long last_update) {
		this.last_update = last_update;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean vip) {
		isVip = vip;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}

	public List<TrackM> getTracks() {
		return anchorTrackLists;
	}

	public void setTracks(List<TrackM> anchorTrackLists) {
		this.anchorTrackLists = anchorTrackLists;
	}

	public long getFollowingsCounts() {
		return followingsCounts;
	}

	public void setFollowingsCounts(long followingsCounts) {
		this.followingsCounts = followingsCounts;
	}

	public String getVerifyTitle() {
		return verifyTitle;
	}

	public void setVerifyTitle(String verifyTitle) {
		this.verifyTitle = verifyTitle;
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

	public long getAnchorCategoryId() {
		return anchorCategoryId;
	}

	public void setAnchorCategoryId(long anchorCategoryId) {
		this.anchorCategoryId = anchorCategoryId;
	}

	public String getAnchorCategoryTitle() {
		return anchorCategoryTitle;
	}

	public void setAnchorCategoryTitle(String anchorCategoryTitle) {
		this.anchorCategoryTitle = anchorCategoryTitle;
	}

	public int getUserGrade() {
		return userGrade;
	}

	public void setUserGrade(int userGrade) {
		this.userGrade = userGrade;
	}

	public int getAnchorGrade() {
		return anchorGrade;
	}

	public void setAnchorGrade(int anchorGrade) {
		this.anchorGrade = anchorGrade;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}

	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public String getCommunityUrl() {
		return communityUrl;
	}

	public void setCommunityUrl(String communityUrl) {
		this.communityUrl = communityUrl;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	@Override
	public int getSection() {
		return section;
	}

	@Override
	public void setSection(int section) {
		this.section = section;
	}

	/**
	 * The id is the user id; setId overwrites uid.
	 */
	@Override
	public long getId() {
		return this.uid;
	}

	@Override
	public void setId(long id) {
		this.uid = id;
	}

	@Override
	public String getHeadMessage() {
		return headMessage;
	}

	@Override
	public void setHeadMessage(String headMessage) {
		this.headMessage = headMessage;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceNickname() {
		return sourceNickname;
	}

	public void setSourceNickname(String sourceNickname) {
		this.sourceNickname = sourceNickname;
	}

	public int getAlbumCounts() {
		return albumCounts;
	}

	public void setAlbumCounts(int albumCounts) {
		this.albumCounts = albumCounts;
	}

	public String getMobileHash() {
		return mobileHash;
	}

	public void setMobileHash(String mobileHash) {
		this.mobileHash = mobileHash;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCommunityType() {
		return communityType;
	}

	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}

	public int getCommons() {
		return commons;
	}

	public void setCommons(int commons) {
		this.commons = commons;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public boolean isSoundPlaying() {
		return isSoundPlaying;
	}

	public void setSoundPlaying(boolean soundPlaying) {
		isSoundPlaying = soundPlaying;
	}

	public boolean isHasFavourite() {
		return hasFavourite;
	}

	public long getVoiceSignatureTrackId() {
		return voiceSignatureTrackId;
	}

	public int getVoiceSignatureDurationSeconds() {
		return voiceSignatureDurationSeconds;
	}

	public void setHasFavourite(boolean favourite) {
		hasFavourite = favourite;
	}

	public int getPositionChange() {
		return positionChange;
	}

	public void setPositionChange(int positionChange) {
		this.positionChange = positionChange;
	}

	public int getPositionChangeValue() {
		return positionChangeValue;
	}

	public void setPositionChangeValue(int positionChangeValue) {
		this.positionChangeValue = positionChangeValue;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returns the first non-empty value among logo, middleLogo and largeLogo, or "" when all are
	 * empty or null, so it never returns null. For example, logo "" and middleLogo "m" gives "m".
	 */
	public String getValidLogo() {
		return TextUtils.isEmpty(getLogo()) ? (TextUtils.isEmpty(getMiddleLogo()) ? (TextUtils.isEmpty(getLargeLogo()) ? "" : getLargeLogo()) : getMiddleLogo()) : getLogo();
	}

	public int getAnchorType() {
		return mAnchorType;
	}

	public void setAnchorType(int anchorType) {
		mAnchorType = anchorType;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getPublicIdentity() {
		return mPublicIdentity;
	}

	public void setPublicIdentity(String publicIdentity) {
		mPublicIdentity = publicIdentity;
	}

	public String getImagePic() {
		return mImagePic;
	}

	public void setImagePic(String imagePic) {
		mImagePic = imagePic;
	}

	public List<AnchorHouseCategoryDetailModel> getCategoryList() {
		return mCategoryList;
	}

	public void setCategoryList(List<AnchorHouseCategoryDetailModel> categoryList) {
		mCategoryList = categoryList;
	}

	public String getStoryTitle() {
		return mStoryTitle;
	}

	public void setStoryTitle(String storyTitle) {
		mStoryTitle = storyTitle;
	}

	public String getStoryPic() {
		return mStoryPic;
	}

	public void setStoryPic(String storyPic) {
		mStoryPic = storyPic;
	}

	public String getStoryUrl() {
		return mStoryUrl;
	}

	public void setStoryUrl(String storyUrl) {
		mStoryUrl = storyUrl;
	}

	public String getCommunityIting() {
		return mCommunityIting;
	}

	public void setCommunityIting(String communityIting) {
		mCommunityIting = communityIting;
	}

	public String getMattingPic() {
		return mMattingPic;
	}

	public void setMattingPic(String mattingPic) {
		mMattingPic = mattingPic;
	}

	public AlbumM getMasterpiece() {
		return mMasterpiece;
	}

	public void setMasterpiece(AlbumM masterpiece) {
		mMasterpiece = masterpiece;
	}

	public String getRecReasonContent() {
		return mRecReasonContent;
	}

	public void setRecReasonContent(String recReasonContent) {
		mRecReasonContent = recReasonContent;
	}
	
	public String getXiaoyaGradeIcon() {
		return mXiaoyaGradeIcon;
	}

	public void setXiaoyaGradeIcon(String xiaoyaGradeIcon) {
		mXiaoyaGradeIcon = xiaoyaGradeIcon;
	}

	public int getXiaoyaGrade() {
		return mXiaoyaGrade;
	}

	public void setXiaoyaGrade(int xiaoyaGrade) {
		mXiaoyaGrade = xiaoyaGrade;
	}

	public String getRecSrc() {
		return mRecSrc;
	}

	public void setRecSrc(String recSrc) {
		mRecSrc = recSrc;
	}

	public String getRecTrack() {
		return mRecTrack;
	}

	public void setRecTrack(String recTrack) {
		mRecTrack = recTrack;
	}

	public int getBizType() {
		return mBizType;
	}

	public void setBizType(int bizType) {
		mBizType = bizType;
	}

	public int getSubBizType() {
		return mSubBizType;
	}

	public void setSubBizType(int subBizType) {
		mSubBizType = subBizType;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String reason) {
		mReason = reason;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	/**
	 * These seven fields are filled only by parseSearchAnchor, from age, city, gender, roomId, id,
	 * liveType and roomName. The 1.0 path leaves them at their defaults.
	 */
	private int  gender;
	private int  age;
	private String city;
	private int liveRoomId;
	private long liveId;
	private int liveType;
	private String liveRoomName;

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getLiveRoomId() {
		return liveRoomId;
	}

	public void setLiveRoomId(int liveRoomId) {
		this.liveRoomId = liveRoomId;
	}

	public long getLiveId() {
		return liveId;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public int getLiveType() {
		return liveType;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public String getLiveRoomName() {
		return liveRoomName;
	}

	public void setLiveRoomName(String liveRoomName) {
		this.liveRoomName = liveRoomName;
	}

	/**
	 * Neither parser touches this flag; it changes only through setShowTitle.
	 */
	private boolean showTitle;

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public int getMvpGrade() {
		return mvpGrade;
	}

	public void setMvpGrade(int mvpGrade) {
		this.mvpGrade = mvpGrade;
	}

	public AnchorMcLiveRoom getMcLiveRoom() {
		return mcLiveRoom;
	}

	public void setMcLiveRoom(AnchorMcLiveRoom mcLiveRoom) {
		this.mcLiveRoom = mcLiveRoom;
	}

	public MedalBasicInfo getMedal() {
		return medal;
	}

	public void setMedal(MedalBasicInfo medal) {
		this.medal = medal;
	}

	/**
	 * Defaults to false and is changed only by setSelected; no parsing path sets it.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

}
