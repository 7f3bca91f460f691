/*
 * Holds one ad's data in plain fields and moves it across processes or components as an Android
 * Parcelable. CREATOR builds an empty instance and hands the Parcel to readFromParcel.
 * readFromParcel reads the values back in exactly the order writeToParcel wrote them, and nothing
 * but that shared order says which value is which. Only the fields read in readFromParcel travel:
 * trackId, insertSoundStyle, ventPositionTime, hasInsertSoundPlayed and the block from adpr to
 * clientIp keep their defaults on the receiving side. The rest of the class is getters and setters
 * that store and return references as given.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** An ad as the ad server sends it: what to show or play, where it links, and the urls to report to. */
public class Advertis implements Parcelable {

    private int adDownloaderType;
    private String adMark;
    private String adPositionId;
    /**
     * adVolumeGain and volume are two separate floats, both parceled with writeFloat; nothing in
     * this class relates one to the other.
     */
    private float adVolumeGain;
    private int adid;
    private int adtype;
    private String appPackageName;
    /**
     * Parceled with writeValue, which tags the value's type, so it may be null; a non-null value
     * must be a type Parcel.writeValue can handle, or writing the ad throws.
     */
    private BusinessExtraInfo businessExtraInfo;
    /**
     * clickTokens, clickUrls, showTokens, showUrls and the two third-party url lists all go
     * through writeStringList, so a null list arrives as null and an empty list as empty, never
     * one for the other.
     */
    private List<String> clickTokens;
    private List<String> clickUrls;
    private String description;
    private String downloadAppDesc;
    private String downloadAppLogo;
    private String downloadAppName;
    private String downloadLink;
    private int downloadProgressBarClickType;
    private String imageUrl;
    private int inScreenSource;
    private boolean isAutoNotifyInstall;
    private boolean isEnableOriginality;
    /**
     * An int despite its is- prefix, so it goes through writeInt/readInt like the other ints
     * rather than the one-byte boolean form.
     */
    private int isInternal;
    private boolean isLandScape;
    private boolean isPreviewAd;
    private boolean isShareFlag;
    private String linkUrl;
    private String materialProvideSource;
    private String name;
    private int openlinkType;
    private int position;
    private String realLink;
    private String recSrc;
    private String recTrack;
    private long responseId;
    private AdShareDataForOpenSDK shareData;
    private List<String> showTokens;
    private List<String> showUrls;
    private int soundType;
    private String soundUrl;
    private List<String> thirdClickStatUrls;
    private List<String> thirdShowStatUrls;
    private String thirdStatUrl;
    private String videoCover;
    private float volume;
    /** Ad slot id of the third-party SDK that serves this ad. */
    private String dspPositionId;
    /** Set on sound-patch ads: the track they were loaded for, and the patch style (2 head, 3 tail);
     * neither is carried in the Parcel. */
    private long trackId;
    private int insertSoundStyle;
    /** On AI insert sound ads: where in the track the ad goes in (ms, from the server; 0 = none);
     * and whether an insert ad has been played yet. Neither is carried in the Parcel. */
    private long ventPositionTime;
    private boolean hasInsertSoundPlayed;

    /**
     * Leaves every field at its Java default; CREATOR relies on this blank instance before
     * readFromParcel fills it.
     */
    public Advertis() {
    }

    /**
     * Public, so an existing instance can be refilled as well as built through CREATOR. Each read
     * must match the type and position that writeToParcel used, because the Parcel is a flat
     * stream: swapping two reads or skipping one shifts every later value, e.g. reading adid
     * before adVolumeGain would take the float's bits as the int. Fields this method does not read
     * keep what they held before the call, so a refilled instance keeps its trackId and the
     * in-memory fields.
     */
    public void readFromParcel(Parcel in) {
        adDownloaderType = in.readInt();
        adMark = in.readString();
        adPositionId = in.readString();
        adVolumeGain = in.readFloat();
        adid = in.readInt();
        adtype = in.readInt();
        appPackageName = in.readString();
        // readValue finds the object's Parcelable creator through the loader passed here;
        // getClass() is the runtime class, so a subclass passes its own loader.
        businessExtraInfo = (BusinessExtraInfo) in.readValue(getClass().getClassLoader());
        // createStringArrayList returns a new ArrayList, or null when the writer stored a null
        // list.
        clickTokens = in.createStringArrayList();
        clickUrls = in.createStringArrayList();
        description = in.readString();
        downloadAppDesc = in.readString();
        downloadAppLogo = in.readString();
        downloadAppName = in.readString();
        downloadLink = in.readString();
        downloadProgressBarClickType = in.readInt();
        imageUrl = in.readString();
        inScreenSource = in.readInt();
        // A boolean travels as one byte, 1 or 0, because the writes use writeByte; any non-zero
        // byte reads as true.
        isAutoNotifyInstall = in.readByte() != 0;
        isEnableOriginality = in.readByte() != 0;
        isInternal = in.readInt();
        isLandScape = in.readByte() != 0;
        isPreviewAd = in.readByte() != 0;
        isShareFlag = in.readByte() != 0;
        linkUrl = in.readString();
        materialProvideSource = in.readString();
        name = in.readString();
        openlinkType = in.readInt();
        position = in.readInt();
        realLink = in.readString();
        recSrc = in.readString();
        recTrack = in.readString();
        responseId = in.readLong();
        shareData = (AdShareDataForOpenSDK) in.readValue(getClass().getClassLoader());
        showTokens = in.createStringArrayList();
        showUrls = in.createStringArrayList();
        soundType = in.readInt();
        soundUrl = in.readString();
        thirdClickStatUrls = in.createStringArrayList();
        thirdShowStatUrls = in.createStringArrayList();
        thirdStatUrl = in.readString();
        videoCover = in.readString();
        volume = in.readFloat();
        // Read last because it is written last; a new field belongs after it in both methods.
        dspPositionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(adDownloaderType);
        dest.writeString(adMark);
        dest.writeString(adPositionId);
        dest.writeFloat(adVolumeGain);
        dest.writeInt(adid);
        dest.writeInt(adtype);
        dest.writeString(appPackageName);
        // writeValue stores a type tag before the value, which is what lets readValue on the other
        // side return null or rebuild the right class.
        dest.writeValue(businessExtraInfo);
        dest.writeStringList(clickTokens);
        dest.writeStringList(clickUrls);
        dest.writeString(description);
        dest.writeString(downloadAppDesc);
        dest.writeString(downloadAppLogo);
        dest.writeString(downloadAppName);
        dest.writeString(downloadLink);
        dest.writeInt(downloadProgressBarClickType);
        dest.writeString(imageUrl);
        dest.writeInt(inScreenSource);
        dest.writeByte((byte) (isAutoNotifyInstall ? 1 : 0));
        dest.writeByte((byte) (isEnableOriginality ? 1 : 0));
        dest.writeInt(isInternal);
        dest.writeByte((byte) (isLandScape ? 1 : 0));
        dest.writeByte((byte) (isPreviewAd ? 1 : 0));
        dest.writeByte((byte) (isShareFlag ? 1 : 0));
        dest.writeString(linkUrl);
        dest.writeString(materialProvideSource);
        dest.writeString(name);
        dest.writeInt(openlinkType);
        dest.writeInt(position);
        dest.writeString(realLink);
        dest.writeString(recSrc);
        dest.writeString(recTrack);
        dest.writeLong(responseId);
        // shareData is written the same way as businessExtraInfo, so it too may be null and must
        // be a type writeValue accepts.
        dest.writeValue(shareData);
        dest.writeStringList(showTokens);
        dest.writeStringList(showUrls);
        dest.writeInt(soundType);
        dest.writeString(soundUrl);
        dest.writeStringList(thirdClickStatUrls);
        dest.writeStringList(thirdShowStatUrls);
        dest.writeString(thirdStatUrl);
        dest.writeString(videoCover);
        dest.writeFloat(volume);
        dest.writeString(dspPositionId);
    }

    /**
     * 0 declares no special contents, such as file descriptors, in this object's own writes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this public static field up when it unmarshals an Advertis, for example while
     * AdvertisList's readList rebuilds each element; renaming it or making it non-public breaks
     * that lookup.
     */
    public static final Creator<Advertis> CREATOR = new Creator<Advertis>() {
        @Override
        public Advertis createFromParcel(Parcel in) {
            // Built empty and then filled, because the reading lives in the public instance method
            // rather than in a Parcel constructor.
            Advertis advertis = new Advertis();
            advertis.readFromParcel(in);
            return advertis;
        }

        @Override
        public Advertis[] newArray(int size) {
            return new Advertis[size];
        }
    };

    public int getAdDownloaderType() {
        return adDownloaderType;
    }

    public String getAdMark() {
        return adMark;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public float getAdVolumeGain() {
        return adVolumeGain;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public BusinessExtraInfo getBusinessExtraInfo() {
        return businessExtraInfo;
    }

    /**
     * Returns the stored list itself, not a copy, as do the other list getters, so a caller that
     * edits it changes this ad.
     */
    public List<String> getClickTokens() {
        return clickTokens;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadAppDesc() {
        return downloadAppDesc;
    }

    public String getDownloadAppLogo() {
        return downloadAppLogo;
    }

    public String getDownloadAppName() {
        return downloadAppName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public int getDownloadProgressBarClickType() {
        return downloadProgressBarClickType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getInScreenSource() {
        return inScreenSource;
    }

    public boolean getIsAutoNotifyInstall() {
        return isAutoNotifyInstall;
    }

    public boolean isEnableOriginality() {
        return isEnableOriginality;
    }

    public int getIsInternal() {
        return isInternal;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public boolean isPreviewAd() {
        return isPreviewAd;
    }

    public void setPreviewAd(boolean isPreviewAd) {
        this.isPreviewAd = isPreviewAd;
    }

    public boolean isShareFlag() {
        return isShareFlag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMaterialProvideSource() {
        return materialProvideSource;
    }

    public String getName() {
        return name;
    }

    public int getOpenlinkType() {
        return openlinkType;
    }

    public int getPosition() {
        return position;
    }

    public String getRealLink() {
        return realLink;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public int getInsertSoundStyle() {
        return insertSoundStyle;
    }

    public void setInsertSoundStyle(int insertSoundStyle) {
        this.insertSoundStyle = insertSoundStyle;
    }

    public long getVentPositionTime() {
        return ventPositionTime;
    }

    public void setVentPositionTime(long ventPositionTime) {
        this.ventPositionTime = ventPositionTime;
    }

    public boolean isHasInsertSoundPlayed() {
        return hasInsertSoundPlayed;
    }

    public void setHasInsertSoundPlayed(boolean hasInsertSoundPlayed) {
        this.hasInsertSoundPlayed = hasInsertSoundPlayed;
    }

    public long getResponseId() {
        return responseId;
    }

    public AdShareDataForOpenSDK getShareData() {
        return shareData;
    }

    public List<String> getShowTokens() {
        return showTokens;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public int getSoundType() {
        return soundType;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public List<String> getThirdClickStatUrls() {
        return thirdClickStatUrls;
    }

    public List<String> getThirdShowStatUrls() {
        return thirdShowStatUrls;
    }

    public String getThirdStatUrl() {
        return thirdStatUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public float getVolume() {
        return volume;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public void setClickTokens(List<String> clickTokens) {
        this.clickTokens = clickTokens;
    }

    public void setIsAutoNotifyInstall(boolean isAutoNotifyInstall) {
        this.isAutoNotifyInstall = isAutoNotifyInstall;
    }

    public void setIsInternal(int isInternal) {
        this.isInternal = isInternal;
    }

    public void setLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public void setOpenlinkType(int openlinkType) {
        this.openlinkType = openlinkType;
    }

    public void setRealLink(String realLink) {
        this.realLink = realLink;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public void setDspPositionId(String dspPositionId) {
        this.dspPositionId = dspPositionId;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public void setShareData(AdShareDataForOpenSDK shareData) {
        this.shareData = shareData;
    }

    public void setShareFlag(boolean isShareFlag) {
        this.isShareFlag = isShareFlag;
    }

    public void setShowTokens(List<String> showTokens) {
        this.showTokens = showTokens;
    }

    public void setThirdClickStatUrls(List<String> thirdClickStatUrls) {
        this.thirdClickStatUrls = thirdClickStatUrls;
    }

    public void setThirdShowStatUrls(List<String> thirdShowStatUrls) {
        this.thirdShowStatUrls = thirdShowStatUrls;
    }

    public void setThirdStatUrl(String thirdStatUrl) {
        this.thirdStatUrl = thirdStatUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * These fields and clientIp below live only in memory: neither readFromParcel nor
     * writeToParcel touches them, so an ad rebuilt from a Parcel has null strings and zero numbers
     * here.
     */
    private String adpr;
    private String apkUrl;
    private String bucketIds;
    private int clickType;
    private String dpRealLink;
    private long endAt;
    private int linkType;
    private int loadingShowTime;
    private int planId;
    private String popupId;
    private String positionName;

    public String getAdpr() {
        return adpr;
    }

    public void setAdpr(String adpr) {
        this.adpr = adpr;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getBucketIds() {
        return bucketIds;
    }

    public void setBucketIds(String bucketIds) {
        this.bucketIds = bucketIds;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getDpRealLink() {
        return dpRealLink;
    }

    public void setDpRealLink(String dpRealLink) {
        this.dpRealLink = dpRealLink;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLoadingShowTime() {
        return loadingShowTime;
    }

    public void setLoadingShowTime(int loadingShowTime) {
        this.loadingShowTime = loadingShowTime;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Not parceled either, unlike the clientIp of AdvertisList, whose own Parcel code does write
     * it.
     */
    private String clientIp;

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}
