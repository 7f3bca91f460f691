package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;

import java.util.List;

/**
 * An ad delivered as a pop-up (content types 30-33 and 39), parsed by Gson from the ad request.
 * Its fields are copied into an Advertis for showing and reporting.
 */
public class AdModel extends FireworkShowInfo {
    public int adid;
    public String name;
    public int planId;
    public long responseId;
    public String adMark;
    public int adType;
    public int clickType;
    public String link;
    public String realLink;
    public String dpRealLink;
    public String apkUrl;
    public long endAt;
    public int linkType;
    public int loadingShowTime;
    public int openLinkType;
    public String thirdStatUrl;
    public List<String> thirdClickStatUrls;
    public List<String> thirdShowStatUrls;
    public List<String> clickTokens;
    public List<String> showTokens;
    public boolean auto;
    public boolean isShareFlag;
    public ShareData shareData;
    public String recSrc;
    public String recTrack;
    public boolean isLandScape;
    public int isInternal;
    public String adpr;
    public String bucketIds;

    public String cover;
    public String bgCover;
    public String videoUrl;
    public String videoMD5;
    public String h5Link;
    public String h5MD5;
    public boolean music;
    public boolean defaultOpenMusic;

    /** MD5 of the resource shown (the h5 or the video), set while checking. */
    public transient String resMd5;
    /** realLink without its changing parts, to compare destinations. */
    private transient String commonPath;

    protected AdModel(Parcel in) {
        super(in);
    }

    @Override
    public int getId() {
        return adid;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCommonPath() {
        return commonPath;
    }

    public void setCommonPath(String commonPath) {
        this.commonPath = commonPath;
    }

    public static class ShareData {
        public String linkUrl;
        public String linkTitle;
        public String linkCoverPath;
        public String linkContent;
        public boolean isExternalUrl;
    }
}
