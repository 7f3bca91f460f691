package com.ximalaya.ting.android.host.model.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FindCommunityModel {
    public int lines;
    public boolean hasMore;
    public String listEmpty;
    public boolean hasTopic;
    public boolean hasFollowing;
    public boolean totalSize;
    public String json;
    public String emptyTip;
    public String pullTip;
    public int startScore;
    public int endScore;
    public String lastTimeLine;
    public boolean hasRecommendAuthor;
    public boolean hasRecommendCommunity;
    public boolean hasLivingRoom;
}
