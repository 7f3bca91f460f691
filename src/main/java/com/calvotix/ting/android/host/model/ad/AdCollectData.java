/*
 * Mutable set of ad tracking parameters layered on BaseAdCollectData, filled by callers through
 * setters and read back through getters. Most optional values use boxed types such as Long,
 * Integer and Boolean, so an unset value stays null. Int fields such as categoryId, showPlace and
 * frames default to 0 and cannot express absence. Two fields carry Gson names, rec_src and
 * rec_track, while the rest use their Java names. No value is computed or checked: each accessor
 * reads or writes exactly one field.
 */
package com.calvotix.ting.android.host.model.ad;

import com.google.gson.annotations.SerializedName;

/**
 * 广告的统计数据，继承于基类广告统计数据，增加广告内容
 */
public class AdCollectData extends BaseAdCollectData {
    /**
     * adBucketIds : chatgroup2,mainHall
     * isPrompted : false
     * isSkip : false
     * effectiveExposure : false
     * popupId :
     * answer :
     */
    /**
     * adc参数
     */
    private Long albumId;
    /**
     * bucketIds and adBucketIds are separate fields with separate accessors, so setting one does
     * not fill the other.
     */
    private String bucketIds;
    private String type;
    private Long broadcastId;
    private String realLink;
    private String dropDownStage;
    /**
     * completeType and isDisplayedInScreen are boxed Integers. Null means not reported, which is
     * distinct from any numeric code.
     */
    private Integer completeType;
    private Integer isDisplayedInScreen;
    private String adBucketIds;
    private String popupId;
    private String answer;

    /**
     * Serialized as rec_src and rec_track, snake_case unlike the camelCase keys of the other
     * fields.
     */
    @SerializedName("rec_src")
    private String recSrc;
    @SerializedName("rec_track")
    private String recTrack;
    /**
     * 顶部开机广告统计需要传的参数
     */
    private String androidId;
    /**
     * time is a String, so whatever format the caller builds is sent unchanged.
     */
    private String time;
    private String trackId;

    private String adSource;

    // 以下为客户端折叠广告对应的埋点
    private String sequence;// 广告位序列 0,1,2
    private String homeRank;// 记录广告在盒子中的位置
    private String rank; // 记录关键词广告位置 0,1,2
    // 开屏现够点广告标识
    private String displayAnimation;// t,代表开启动画，f,代表关闭动画
    /**
     * 原有参数
     */
    private Integer sourcePage;
    private String radioId;
    private Integer keywordId;
    /**
     * An int, so an unset value is 0, which matches neither 1 nor 2 from the comment.
     */
    private int showPlace; // 2代表是轮播图，1代表补位,前端自己算出来

    /**
     * Category ids are ints and read as 0 when never set.
     */
    private int categoryId;
    private int subcategoryId;

    /**
     * frames is an int and reads as 0 when never set.
     */
    private int frames;

    private String adpr; //ADC中的adpr参数

    /**
     * showToken and responseId are opaque strings passed through without parsing.
     */
    private String showToken;
    private String responseId;  //获取广告策略接口返回值
    private int showType;

    /**
     * Unlike categoryId, subcategoryId has its accessors first in the class, but both behave the
     * same way.
     */
    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getShowToken() {
        return showToken;
    }

    public void setShowToken(String showToken) {
        this.showToken = showToken;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }

    /**
     * keywordId and sourcePage are boxed, so null means unset, unlike the int categoryId and
     * showPlace.
     */
    public Integer getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(Integer keywordId) {
        this.keywordId = keywordId;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public Integer getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(Integer sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * sourceId is declared lower in the class but is an ordinary String field like the others.
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAdpr() {
        return adpr;
    }

    public void setAdpr(String adpr) {
        this.adpr = adpr;
    }

    /**
     * Despite the is prefix this returns a boxed Integer, not a boolean. Unboxing a null result
     * into an int throws NullPointerException.
     */
    public Integer isDisplayedInScreen() {
        return isDisplayedInScreen;
    }

    public void setDisplayedInScreen(Integer displayedInScreen) {
        isDisplayedInScreen = displayedInScreen;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getBucketIds() {
        return bucketIds;
    }

    public void setBucketIds(String bucketIds) {
        this.bucketIds = bucketIds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(Long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getRealLink() {
        return realLink;
    }

    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    private String sourceId;

    public String getDropDownStage() {
        return dropDownStage;
    }

    public void setDropDownStage(String dropDownStage) {
        this.dropDownStage = dropDownStage;
    }

    public Integer getCompleteType() {
        return completeType;
    }

    public void setCompleteType(Integer completeType) {
        this.completeType = completeType;
    }

    public String getAdBucketIds() {
        return adBucketIds;
    }

    public void setAdBucketIds(String adBucketIds) {
        this.adBucketIds = adBucketIds;
    }

    public String getPopupId() {
        return popupId;
  }

  public void setPopupId(String popupId) {
    this.popupId = popupId;
  }

  /**
   * 1反向，2正向，3不区分
   */
  private Integer bootUpOrder;

  /**
   * Null means unset and is separate from the three codes in the field comment.
   */
  public Integer getBootUpOrder() {
    return bootUpOrder;
  }

  public void setBootUpOrder(Integer bootUpOrder) {
    this.bootUpOrder = bootUpOrder;
  }

  /**
   * 关闭按钮样式 1 点击后消失 、 2 点击跳转
   */
  private Integer closeStyle;

  /**
   * closeStyle is a boxed Integer; null means not reported.
   */
  public Integer getCloseStyle() {
    return closeStyle;
  }

  public void setCloseStyle(Integer closeStyle) {
    this.closeStyle = closeStyle;
  }

  /**
   * 赠书栏序位。1:第一个，2:第二个
   */
  private Integer columnSequence;

  /**
   * columnSequence is a boxed Integer and null until set, unlike the 1-based positions in its
   * comment.
   */
  public Integer getColumnSequence() {
    return columnSequence;
  }

  public void setColumnSequence(Integer columnSequence) {
    this.columnSequence = columnSequence;
  }

  /**
   * 赠书栏投放的是哪种样式 banner / flag
   */
  private String sponsorStyle;

  /**
   * sponsorStyle is free text with no check against the two names in its comment.
   */
  public String getSponsorStyle() {
    return sponsorStyle;
  }

  public void setSponsorStyle(String sponsorStyle) {
    this.sponsorStyle = sponsorStyle;
  }

  /**
   * 是弹窗
   */
  private Boolean isPrompted;

  /**
   * 是跳过广告
   */
  private Boolean isSkip;

  /**
   * 是有效曝光
   */
  private Boolean isEffectiveExposure;

  /**
   * These getters drop the is prefix, so getPrompted reads isPrompted. Each may return null when
   * never set, and unboxing that null into a boolean throws.
   */
  public Boolean getPrompted() {
    return isPrompted;
  }

  public void setPrompted(Boolean prompted) {
    isPrompted = prompted;
  }

  public Boolean getSkip() {
    return isSkip;
  }

  public void setSkip(Boolean skip) {
    isSkip = skip;
  }

  /**
   * Effective exposure is a Boolean, so true, false and never set are three distinct states.
   */
  public Boolean getEffectiveExposure() {
    return isEffectiveExposure;
  }

  public void setEffectiveExposure(Boolean effectiveExposure) {
    isEffectiveExposure = effectiveExposure;
  }

  public String getAnswer() {
    return answer;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  /**
   * homeRank, rank and sequence are plain strings; the caller chooses the index base.
   */
  public String getHomeRank() {
    return homeRank;
  }

  public void setHomeRank(String homeRank) {
    this.homeRank = homeRank;
  }

  public String getRank() {
    return rank;
  }

  public void setRank(String rank) {
    this.rank = rank;
  }

  public String getSequence() {
    return sequence;
  }

  public void setSequence(String sequence) {
    this.sequence = sequence;
  }

	/**
	 * Holds the animation flag as text; nothing here checks it against the values in the field
	 * comment.
	 */
	public String getDisplayAnimation() {
		return displayAnimation;
	}

	public void setDisplayAnimation(String displayAnimation) {
		this.displayAnimation = displayAnimation;
	}
}
