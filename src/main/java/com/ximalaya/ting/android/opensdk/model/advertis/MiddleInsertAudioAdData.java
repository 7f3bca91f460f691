/*
 * Holds the data of an audio ad that is inserted mid-playback: ids, report strings, third-party
 * stat URL lists, cover, GIF and link URLs, a mark, a style id and a map of extra covers. Gson
 * fills it from JSON, and some fields accept more than one key name. Android moves it between
 * components as a Parcelable: CREATOR builds an empty instance and then calls readFromParcel.
 * writeToParcel and readFromParcel share one fixed order that differs from the declaration order,
 * so a new field must go at the same position in both.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleInsertAudioAdData implements Parcelable{
	
	private int adId;
	private String adUniqId;
	private String clickPostMap; //点击上报
	private String ubtReportMap;
	private List<String> thirdShowStatUrls;
	private List<String> thirdClickStatUrls;
	private String adpr;
	private String recSrc;
	private String recTrack;
	private String bucketIds;
	
	/**
	 * Gson reads this from any of the keys image, cover or imageUrl, and writes it under image.
	 */
	@SerializedName(value = "image", alternate = { "cover", "imageUrl"} )
	private String imageUrl;//封面图
	/**
	 * Read from videoCover or videoUrl and written as videoCover.
	 */
	@SerializedName(value = "videoCover", alternate = { "videoUrl"} )
	private String videoCover;//微视频
	/**
	 * Read from link or linkUrl and written as link.
	 */
	@SerializedName(value = "link", alternate = { "linkUrl"} )
	private String linkUrl;//跳转地址
	private String realLink;
	private String dpRealLink;
	private String fullScreenGif;
	private String halfScreenGif;
	private String halfScreenCover;

	private String adMark;
	private String styleId;
	
	/**
	 * Extra cover URLs keyed by string. writeMap parcels the map, and it comes back as a HashMap.
	 */
	private Map<String, String> appendedCovers;
	private String commonReportMap;


	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order is the wire format: recSrc, adId, commonReportMap and so on, with
	 * appendedCovers and then thirdClickStatUrls last. A Parcel stores no field names, so swapping
	 * two lines here without the same change in readFromParcel shifts every later value into the
	 * wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.recSrc);
		dest.writeInt(this.adId);
		dest.writeString(this.commonReportMap);
		dest.writeString(this.adUniqId);
		dest.writeString(this.ubtReportMap);
		dest.writeString(this.clickPostMap);
		// The list is written with its size, so createStringArrayList in the reader can rebuild it
		// at this position.
		dest.writeStringList(this.thirdShowStatUrls);
		dest.writeString(this.recTrack);
		dest.writeString(this.adpr);	
		dest.writeString(this.bucketIds);
		dest.writeString(this.fullScreenGif);
		dest.writeString(this.halfScreenGif);
		dest.writeString(this.halfScreenCover);	
		dest.writeString(this.imageUrl);		
		dest.writeString(this.videoCover);
		dest.writeString(this.linkUrl);
		dest.writeString(this.realLink);
		dest.writeString(this.dpRealLink);
		dest.writeString(this.adMark);	
		dest.writeString(this.styleId);
		// writeMap tags each key and value with its type, so the reader needs no element types.
		dest.writeMap(this.appendedCovers);
		
		// Stays after the map because the reader takes it as the final item.
		dest.writeStringList(this.thirdClickStatUrls);
	}
	
	
	/**
	 * Mirrors writeToParcel step by step. All 22 fields are parceled, so on the fresh instance
	 * from CREATOR every field is overwritten.
	 */
	public void readFromParcel(Parcel source) {
		this.recSrc = source.readString();
		this.adId = source.readInt();
		this.commonReportMap = source.readString();
		this.adUniqId = source.readString();
		this.ubtReportMap = source.readString();
		this.clickPostMap = source.readString();
		this.thirdShowStatUrls = source.createStringArrayList();
		this.recTrack = source.readString();
		this.adpr = source.readString();
		this.bucketIds = source.readString();
		this.fullScreenGif = source.readString();
		this.halfScreenGif = source.readString();
		this.halfScreenCover = source.readString();
		this.imageUrl = source.readString();
		this.videoCover = source.readString();
		this.linkUrl = source.readString();
		this.realLink = source.readString();
		this.dpRealLink = source.readString();
		this.adMark = source.readString();
		this.styleId = source.readString();
		// The class loader is only needed for Parcelable values. The entries here are strings, and
		// those are read back from their type tags.
		this.appendedCovers = source.readHashMap(HashMap.class.getClassLoader());
		this.thirdClickStatUrls = source.createStringArrayList();
	}
	/**
	 * @param commonReportMap the commonReportMap to set
	 */
	public void setCommonReportMap(String commonReportMap) {
		this.commonReportMap = commonReportMap;
	}
	
	
	/**
	 * @return the commonReportMap
	 */
	public String getCommonReportMap() {
		return commonReportMap;
	}

	/**
	 * @param adUniqId the adUniqId to set
	 */
	public void setAdUniqId(String adUniqId) {
		this.adUniqId = adUniqId;
	}
	
	 
	/**
	 * @return the adUniqId
	 */
	public String getAdUniqId() {
		return adUniqId;
	}

	/**
	 * @param ubtReportMap the ubtReportMap to set
	 */
	public void setUbtReportMap(String ubtReportMap) {
		this.ubtReportMap = ubtReportMap;
	}
	
	
	/**
	 * @return the ubtReportMap
	 */
	public String getUbtReportMap() {
		return ubtReportMap;
	}
	 

	/**
	 * @param clickPostMap the clickPostMap to set
	 */
	public void setClickPostMap(String clickPostMap) {
		this.clickPostMap = clickPostMap;
	}
	
	
	/**
	 * @return the clickPostMap
	 */
	public String getClickPostMap() {
		return clickPostMap;
	}

	public void setRecSrc(String recSrc) {
		this.recSrc = recSrc;
	}
	public String getRecSrc() {
		return recSrc;
	}


	public void setAdId(int adId) {
		this.adId = adId;
	}
	public int getAdId() {
		return adId;
	}


	/**
	 * @param thirdShowStatUrls the thirdShowStatUrls to set
	 */
	public void setThirdShowStatUrls(List<String> thirdShowStatUrls) {
		this.thirdShowStatUrls = thirdShowStatUrls;
	}
	
	
	/**
	 * @return the thirdShowStatUrls
	 */
	public List<String> getThirdShowStatUrls() {
		// Returns the stored list itself, so a caller that changes it changes this object.
		return thirdShowStatUrls;
	}
	 

	/**
	 * @param thirdClickStatUrls the thirdClickStatUrls to set
	 */
	public void setThirdClickStatUrls(List<String> thirdClickStatUrls) {
		this.thirdClickStatUrls = thirdClickStatUrls;
	}
	
	
	/**
	 * @return the thirdClickStatUrls
	 */
	public List<String> getThirdClickStatUrls() {
		return thirdClickStatUrls;
	}
	

	/**
	 * @param recTrack the recTrack to set
	 */
	public void setRecTrack(String recTrack) {
		this.recTrack = recTrack;
	}
	
	
	/**
	 * @return the recTrack
	 */
	public String getRecTrack() {
		return recTrack;
	}

	/**
	 * @param adpr the adpr to set
	 */
	public void setAdpr(String adpr) {
		this.adpr = adpr;
	}
	
	
	/**
	 * @return the adpr
	 */
	public String getAdpr() {
		return adpr;
	}

	/**
	 * @param bucketIds the bucketIds to set
	 */
	public void setBucketIds(String bucketIds) {
		this.bucketIds = bucketIds;
	}
	
	
	/**
	 * @return the bucketIds
	 */
	public String getBucketIds() {
		return bucketIds;
	}

	public String getFullScreenGif() {
		return fullScreenGif;
	}
	public void setFullScreenGif(String fullScreenGif) {
		this.fullScreenGif = fullScreenGif;
	}
	public String getHalfScreenGif() {
		return halfScreenGif;
	}
	public void setHalfScreenGif(String halfScreenGif) {
		this.halfScreenGif = halfScreenGif;
	}
	public String getHalfScreenCover() {
		return halfScreenCover;
	}
	public void setHalfScreenCover(String halfScreenCover) {
		this.halfScreenCover = halfScreenCover;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getVideoCover() {
		return videoCover;
	}
	public void setVideoCover(String videoCover) {
		this.videoCover = videoCover;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setRealLink(String realLink) {
		this.realLink = realLink;
	}
	public String getRealLink() {
		return realLink;
	}
	public void setDpRealLink(String dpRealLink) {
		this.dpRealLink = dpRealLink;
	}
	public String getDpRealLink() {
		return dpRealLink;
	}
	 
	/**
	 * Used by Android to rebuild instances. createFromParcel starts from the implicit default
	 * constructor and then hands off to readFromParcel, and newArray supplies typed arrays.
	 */
	public static final Creator<MiddleInsertAudioAdData> CREATOR = new Creator<MiddleInsertAudioAdData>(){


		@Override
		public MiddleInsertAudioAdData createFromParcel(Parcel source) {
			MiddleInsertAudioAdData _mAdvertis = new MiddleInsertAudioAdData();
			_mAdvertis.readFromParcel(source);
			return _mAdvertis;
		}

		@Override
		public MiddleInsertAudioAdData[] newArray(int size) {
			return new MiddleInsertAudioAdData[size];
		}

	};
	public void setAdMark(String adMark) {
		this.adMark = adMark;
	}
	public String getAdMark() {
		return adMark;
	}
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}
	public String getStyleId() {
		return styleId;
	}
	/**
	 * Returns the stored map itself, not a copy.
	 */
	public Map<String, String> getAppendedCovers() {
		return appendedCovers;
	}
	public void setAppendedCovers(Map<String, String> appendedCovers) {
		this.appendedCovers = appendedCovers;
	}




}
