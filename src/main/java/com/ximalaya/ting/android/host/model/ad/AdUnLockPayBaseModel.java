/*
 * Holds an ad-unlock response for paid content: landing link, unlock status, ad id, response id,
 * interval and popup text. converToAdvertis turns it into a minimal Advertis. isIsUnlocked and
 * isIsUnlockLimit are both derived from unlockStatus, and the two can be true at the same time.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public class AdUnLockPayBaseModel {
    private String link;//落地页
    private int unlockStatus;//当前解锁状态，0 为未解锁
    /**
     * Gson reads this from the JSON key "positionName", not "sourceName".
     */
    @SerializedName("positionName")
    private String sourceName;
    private long responseId;
    private int adid;
    private int unlockIntervalTime;
    private String popButtonCopy;//按钮文案
    /**
     * Kept as a String, not a number, exactly as received.
     */
    private String albumUnlockLimitCount;//今日已解锁数量
    private String recommendAlbums;//推荐专辑

    /**
     * Creates a fresh Advertis carrying only adid and link; every other Advertis field keeps its
     * default.
     */
    public Advertis converToAdvertis(){
        Advertis ad = new Advertis();
        ad.setAdid(this.adid);
        ad.setLinkUrl(this.getLink());
        return ad;
    }

    public String getRecommendAlbums() {
        return recommendAlbums;
    }

    public void setRecommendAlbums(String recommendAlbums) {
        this.recommendAlbums = recommendAlbums;
    }

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Any nonzero status counts as unlocked. For example, a status of 2 makes this true and also
     * makes isIsUnlockLimit true.
     */
    public boolean isIsUnlocked() {
        return unlockStatus != 0;//0 为未解锁
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    /**
     * True only for statuses 2 and 3. Status 1 is unlocked without a limit, and 0 is neither.
     */
    public boolean isIsUnlockLimit() {
        return getUnlockStatus() == 2 || getUnlockStatus() == 3;
    }

    public int getAdid() {
        return adid;
    }

    public String getAlbumUnlockLimitCount() {
        return albumUnlockLimitCount;
    }

    public void setAlbumUnlockLimitCount(String albumUnlockLimitCount) {
        this.albumUnlockLimitCount = albumUnlockLimitCount;
    }

    public String getPopButtonCopy() {
        return popButtonCopy;
    }

    public void setPopButtonCopy(String popButtonCopy) {
        this.popButtonCopy = popButtonCopy;
    }

    public int getUnlockIntervalTime() {
        return unlockIntervalTime;
    }

    public void setUnlockIntervalTime(int unlockIntervalTime) {
        this.unlockIntervalTime = unlockIntervalTime;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }
}
