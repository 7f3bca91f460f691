/*
 * Builds an anchor profile from JSON text by one of two paths. If any of four marker keys is
 * present, the String constructor hands the parsed object to parseSearchAnchor, which tries
 * alternative key names in a fixed priority. Otherwise Gson maps the text onto a temporary Anchor
 * through the SerializedName annotations, and a subset of its fields is copied over. Parse errors
 * are printed and leave fields at their defaults. The rest of the class is plain getters and
 * setters.
 */
package com.calvotix.ting.android.host.model.anchor;

import com.calvotix.ting.android.host.model.track.TrackM;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播详情
 */
public class Anchor {
	/**
	 * Gson fills this from "smallLogo"; parseSearchAnchor prefers "middlePic", then "middleLogo",
	 * then "smallLogo", and leaves it unchanged when none is present.
	 */
	@SerializedName(value = "smallLogo")
	private String logo;//头像
	
	private long uid;
	
	private String pTitle;

	private boolean isVerified;//是否为认证用户

	/**
	 * Gson accepts four key spellings here; parseSearchAnchor checks only "followers_counts",
	 * "followers" and "followersCounts", in that order.
	 */
	@SerializedName(alternate = {"followersCounts", "followers", "follows"}, value = "followers_counts")
	private long followersCounts;//fans count
	@SerializedName(value = "followings_counts")
	private long followingsCounts;
	private String personDescribe;//header description
	@SerializedName(value = "nickname")
	private String nickName;
	/**
	 * Gson reads "tracksCounts" or "tracks_counts"; the hand parser tries "tracks_counts", then
	 * "tracks", then "tracksCounts".
	 */
	@SerializedName(alternate = "tracks_counts", value = "tracksCounts")
	private int tracksCounts;
	private boolean isFollowed;
	private boolean isFollowing;
	private String verifyTitle;
	// 主播等级
	private int anchorGrade;

	private long communityId;
	private String community;
	private String personalSignature;
	/**
	 * Differs from pTitle only by letter case: parseSearchAnchor fills pTitle from "pTitle", while
	 * this field changes only through setPtitle.
	 */
	private String ptitle;

	private String communityUrl;

	/**
	 * Gson takes "smallPic" or "largeLogo"; the hand parser prefers "largeLogo" and otherwise
	 * stores "smallPic", which is the empty string if that key is missing too.
	 */
	@SerializedName(value = "smallPic" , alternate = "largeLogo")
	private String largeLogo;//header picture
	private String middleLogo;

	private long create_time;
	private boolean isLoginBan;
	private boolean isRecommend;//是否是推荐主播
    private boolean isShowRecommendTag;
    //下列为专辑搜索结果中主播所需字段
	private long last_update;
	private long updated_at;
	private int verifyType;
	private boolean isVip;
	/**
	 * Filled only through setTracks; neither parsing path writes it.
	 */
	private List<TrackM> anchorTrackLists;
	private String anchorCategoryTitle;
	private long anchorCategoryId;

	//tab list 点击事件携带字段
	private boolean isSearchModuleItemClicked;

	private int liveStatus;

	private int followingStatus;


	/**
	 * parseSearchAnchor sets -1 when "communityType" is absent, while a Gson-built instance keeps
	 * 0 because this field is not copied.
	 */
	private int communityType;
	
	/**
	 * Gson uses this no-argument constructor for its temporary instance, so the mapping does not
	 * re-enter the String constructor.
	 */
	public Anchor(){
		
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

	public void setSearchModuleItemClicked(boolean isSearchModuleItemClicked) {
		this.isSearchModuleItemClicked = isSearchModuleItemClicked;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	/**
	 * 解析搜索结果Anchor的Json数据
	 * @param jsonData
	 */
	public Anchor(String jsonData) {
        // Invalid JSON is printed and leaves objects null, so the instance returns with every
        // field at its default.
        JSONObject objects = null;
		try {
			objects = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(objects==null){
			return;
		}
		// Any one of these four keys selects the hand parser; otherwise Gson maps the text. For
		// {"nickname":"a","followers":5} none matches, so Gson runs and followersCounts becomes 5
		// through its alternate name.
		if(objects.has("followers_counts")||objects.has("verifyType")||objects.has("tracks")||objects.has("isFollowed")) {
			parseSearchAnchor(objects);
		} else {
			try {
				Gson gson = new Gson();
				// Gson builds a separate Anchor, and only the thirteen fields below are copied;
				// followingsCounts, liveStatus or anchorGrade stay at defaults even when present
				// in the JSON.
				Anchor anchor = gson.fromJson(jsonData, Anchor.class);
				this.nickName = anchor.nickName;
				this.logo = anchor.logo;
				this.personDescribe = anchor.personDescribe;
				this.uid = anchor.uid;
				this.middleLogo = anchor.middleLogo;
				this.largeLogo = anchor.largeLogo;
				this.isVerified = anchor.isVerified;
				this.tracksCounts = anchor.tracksCounts;
				this.followersCounts = anchor.followersCounts;
				this.isFollowed = anchor.isFollowed;
			    this.isFollowing = anchor.isFollowing;
			    this.verifyTitle = anchor.verifyTitle;
				this.isVip = anchor.isVip;
			
			} catch (Exception e) {
				// A failure inside fromJson happens before any copy, so every field keeps its
				// default.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Public and reusable on an existing instance: keys guarded by has() leave their field
	 * untouched when absent, while the unguarded opt* reads overwrite with 0, false or the empty
	 * string. An exception midway keeps the fields already set and skips the rest.
	 */
	public void parseSearchAnchor(JSONObject objects){
		try {
			if(objects.has("followers_counts")){
				setFollowersCounts(objects.optLong("followers_counts"));
			}else if (objects.has("followers")){
				setFollowersCounts(objects.optLong("followers"));
			}else if (objects.has("followersCounts")){
				setFollowersCounts(objects.optLong("followersCounts"));
			}
			if (objects.has("followingStatus")){
				setFollowingStatus(objects.optInt("followingStatus"));
			}
			setFollowingsCounts(objects.optLong("followings_counts"));
			setVerified(objects.optBoolean("isVerified"));
			if(objects.has("tracks_counts")){
				setTracksCounts(objects.optInt("tracks_counts"));
			}else if (objects.has("tracks")){
				setTracksCounts(objects.optInt("tracks"));
			}else if (objects.has("tracksCounts")){
				setTracksCounts(objects.optInt("tracksCounts"));
			}
			// Only the nested object's "url" string is kept, in community; a non-object value or
			// one without "url" leaves community unchanged.
			if (objects.has("community")) {
				JSONObject community = objects.optJSONObject("community");
				if (community != null && community.has("url")) {
					setCommunity(community.optString("url"));
				}
			}
			if(objects.has("communityType")){
				setCommunityType(objects.optInt("communityType"));
			}else {
				setCommunityType(-1);
			}
			if(objects.has("communityUrl")){
				setCommunityUrl(objects.optString("communityUrl"));
			}
			if(objects.has("personDescribe")){
				setPersonDescribe(objects.optString("personDescribe"));
			}else if (objects.has("intro")){
				setPersonDescribe(objects.optString("intro"));
			}
			if (objects.has("middlePic")) {
				setLogo(objects.optString("middlePic"));
			} else if (objects.has("middleLogo")) {
				setLogo(objects.optString("middleLogo"));
			} else if(objects.has("smallLogo")){
				setLogo(objects.optString("smallLogo"));
			}

			if (objects.has("largeLogo")){
				setLargeLogo(objects.optString("largeLogo"));
			} else {
				setLargeLogo(objects.optString("smallPic"));
			}

			if(objects.has("liveStatus")){
				setLiveStatus(objects.optInt("liveStatus"));
			}
			setVip(objects.optBoolean("isVip"));
			
			setNickName(objects.optString("nickname"));
		    setUid(objects.optLong("uid"));
		    setMiddleLogo(objects.optString("middleLogo"));
			setCreate_time(objects.optLong("create_time"));
			setLoginBan(objects.optBoolean("isLoginBan"));
		    setLast_update(objects.optLong("last_update"));
		    setUpdated_at(objects.optLong("updated_at"));
		    setVerifyType(objects.optInt("verifyType"));
		    setRecommend(objects.optBoolean("is_recommend"));
			setShowRecommendTag(objects.optBoolean("is_show_recommend_tag"));
            setpTitle(objects.optString("pTitle"));
		    // "is_follow" wins over "isFollowed"; with neither, isFollowed keeps its previous
		    // value.
		    if (objects.has("is_follow")){
				setFollowed(objects.optBoolean("is_follow"));
			} else if (objects.has("isFollowed")){
				setFollowed(objects.optBoolean("isFollowed"));
			}

			setFollowing(objects.optBoolean("isFollowing"));
		    setNickName(objects.optString("nickname"));
			// "pTtitle" takes precedence; otherwise "verifyTitle" is read, giving the empty string
			// when that key is also missing.
			if (objects.has("pTtitle")){
				setVerifyTitle(objects.optString("pTtitle"));
			} else {
					setVerifyTitle(objects.optString("verifyTitle"));
			}
			// Defaults to -1 when "anchorGrade" is missing, unlike the 0 of the other numeric
			// reads and of a Gson-built instance.
			setAnchorGrade(objects.optInt("anchorGrade", -1));
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}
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
	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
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
	/**
	 * Despite the parameter name, this is the only setter for logo, which the hand parser may fill
	 * from "middlePic" or "middleLogo".
	 */
	public void setLogo(String smallLogo) {
		this.logo = smallLogo;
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
	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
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

	public void setLoginBan(boolean isLoginBan) {
		this.isLoginBan = isLoginBan;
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

	public void setVip(boolean isVip) {
		this.isVip = isVip;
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

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public boolean isShowRecommendTag() {
		return isShowRecommendTag;
	}

	public void setShowRecommendTag(boolean isShowRecommendTag) {
		this.isShowRecommendTag = isShowRecommendTag;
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

	public String getCommunityUrl() {
		return communityUrl;
	}

	public void setCommunityUrl(String communityUrl) {
		this.communityUrl = communityUrl;
	}

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }
	public int getCommunityType() {
		return communityType;
	}

	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}
}
