/*
 * Plain holder for a banner: the image and titles it shows, a redirect or third-party url, and the
 * album, track, column or user ids it can point to, plus share and external-url flags. Unlike the
 * parcelable models nearby, it has no serialization code of its own. Every field is reached only
 * through its getter and setter and starts at Java's default (0, null or false) until set.
 */
package com.ximalaya.ting.android.opensdk.model.banner;


/**
 * A banner of a list page: what it shows and where a tap leads.
 */
public class Banner {
    private long bannerId;
    private String bannerTitle;
    private String bannerShortTitle;
    private String bannerUrl;
    /**
     * Stored separately from bannerUrl; this class neither chooses between the two nor checks
     * either for null.
     */
    private String bannerRedirectUrl;
    /**
     * An integer code with no range check; setBannerContentType stores any value it is given.
     */
    private int bannerContentType;
    private long bannerUid;
    /**
     * The ids from here down are independent longs with 0 as the unset value. A banner may carry
     * several at once, since no setter clears the others.
     */
    private long albumId;
    private long trackId;
    private long columnId;
    private int columnContentType;
    private String thirdPartyUrl;
    private boolean isCanShare;
    private boolean isExternalUrl;

    public long getBannerId() {
        return bannerId;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getBannerShortTitle() {
        return bannerShortTitle;
    }

    public void setBannerShortTitle(String bannerShortTitle) {
        this.bannerShortTitle = bannerShortTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerRedirectUrl() {
        return bannerRedirectUrl;
    }

    public void setBannerRedirectUrl(String bannerRedirectUrl) {
        this.bannerRedirectUrl = bannerRedirectUrl;
    }

    public int getBannerContentType() {
        return bannerContentType;
    }

    public void setBannerContentType(int bannerContentType) {
        this.bannerContentType = bannerContentType;
    }

    public long getBannerUid() {
        return bannerUid;
    }

    public void setBannerUid(long bannerUid) {
        this.bannerUid = bannerUid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public int getColumnContentType() {
        return columnContentType;
    }

    public void setColumnContentType(int columnContentType) {
        this.columnContentType = columnContentType;
    }

    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }

    public void setThirdPartyUrl(String thirdPartyUrl) {
        this.thirdPartyUrl = thirdPartyUrl;
    }

    public boolean isCanShare() {
        return isCanShare;
    }

    /**
     * This setter drops the is prefix (setCanShare) while the getter keeps it (isCanShare).
     */
    public void setCanShare(boolean isCanShare) {
        this.isCanShare = isCanShare;
    }

    public boolean isExternalUrl() {
        return isExternalUrl;
    }

    public void setExternalUrl(boolean isExternalUrl) {
        this.isExternalUrl = isExternalUrl;
    }

}
