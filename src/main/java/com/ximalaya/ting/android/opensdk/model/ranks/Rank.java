/*
 * Describes one ranking list as plain bean fields, each with a getter and a setter that store or
 * return it with no checks, copying or Parcelable support. The first entry is held twice: as
 * rankFirstItemId with rankFirstItemTitle, and among the items of rankItemList. Nothing here keeps
 * the two in step, so a caller that changes one must update the other.
 */
package com.ximalaya.ting.android.opensdk.model.ranks;

import java.util.List;
import com.ximalaya.ting.android.opensdk.model.ranks.RankItem;

/**
 * A ranking list: its key, title, period and first entries.
 */
public class Rank {
    private String rankKey;
    private String rankTitle;
    private String rankContentType;
    private String coverUrl;
    /**
     * A long id, unlike Track's int categoryId.
     */
    private long categoryId;
    /**
     * rankPeriod and rankOrderNum are ints taken as given; no range is checked.
     */
    private int rankPeriod;
    private int rankOrderNum;
    private long rankFirstItemId;
    private String rankFirstItemTitle;
    /**
     * Null until set. The setter keeps the caller's list object rather than a copy, so later
     * changes to that list show up through getRankItemList.
     */
    private List<RankItem> rankItemList;

    public String getRankKey() {
        return rankKey;
    }

    public void setRankKey(String rankKey) {
        this.rankKey = rankKey;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public String getRankContentType() {
        return rankContentType;
    }

    public void setRankContentType(String rankContentType) {
        this.rankContentType = rankContentType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getRankPeriod() {
        return rankPeriod;
    }

    public void setRankPeriod(int rankPeriod) {
        this.rankPeriod = rankPeriod;
    }

    public int getRankOrderNum() {
        return rankOrderNum;
    }

    public void setRankOrderNum(int rankOrderNum) {
        this.rankOrderNum = rankOrderNum;
    }

    public long getRankFirstItemId() {
        return rankFirstItemId;
    }

    public void setRankFirstItemId(long rankFirstItemId) {
        this.rankFirstItemId = rankFirstItemId;
    }

    public String getRankFirstItemTitle() {
        return rankFirstItemTitle;
    }

    public void setRankFirstItemTitle(String rankFirstItemTitle) {
        this.rankFirstItemTitle = rankFirstItemTitle;
    }

    public List<RankItem> getRankItemList() {
        return rankItemList;
    }

    public void setRankItemList(List<RankItem> rankItemList) {
        this.rankItemList = rankItemList;
    }

}
