/*
 * Holds the promotion target attached to an ad on top of the inherited Advertis fields: a promote
 * type string, the promoted ids, category and keyword ids, a count detail and three flags. The
 * type checks compare a constant against the stored type, so a null or unrecognised type yields
 * false instead of throwing. All state is per instance except one RecommendRecordAd kept in a
 * static field and shared by every instance.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.ximalaya.ting.android.host.data.model.ad.RecommendRecordAd;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public class AnchorAlbumAd extends Advertis {
    /**类型专辑**/
    public static final String PROMOTE_TYPE_ALBUM = "ALBUM";
    /**类型声音**/
    public static final String PROMOTE_TYPE_TRACK = "TRACK";
    /**直播**/
    public static final String PROMOTE_TYPE_LIVE = "LIVE";
    /**类型微趣**/
    public static final String PROMOTE_TYPE_MIRCO = "MICRO";
    /**
     * Kept as a String, unlike promoteId and promoteTrackId, which are longs.
     */
    private String promoteAlbumId;
    private int categoryId;
    private int subcategoryId;
    private int[] keywordIds;

    /**
     * Starts false and changes only through setShowed.
     */
    private boolean showed = false;
    private String promoteType;
    private SubDataDetail subDataDetail;
    private long promoteId;
    private long promoteTrackId;//新锚点广告的声音ID 当ad本身的类型是专辑的时候，补充声音的信息
    private boolean isOldData;  //是否是专辑下穿的老数据
    /**
     * Defaults to true, so collect reporting stays on unless setNeedReportCollect(false) is
     * called.
     */
    private boolean isNeedReportCollect = true; //是否需要上报collect接口
    /**
     * Created once when the class loads and reachable without an instance; every AnchorAlbumAd
     * sees the same object.
     */
    public static final RecommendRecordAd sRecommendRecordAd = new RecommendRecordAd();


    /**
     * 判断下穿明星专辑的类型是否为声音类型专辑
     */
    public boolean isTrackType(){
        // Calling equals on the constant makes a null promoteType return false; the match is exact
        // and case-sensitive, so "track" is not a track type.
        return PROMOTE_TYPE_TRACK.equals(getPromoteType());
    }
    /**
     * Same check for "ALBUM"; LIVE and MICRO have no check method here and must be compared with
     * getPromoteType directly.
     */
    public boolean isAlbumType(){
        return PROMOTE_TYPE_ALBUM.equals(getPromoteType());
    }

    public String getPromoteAlbumId() {
        return promoteAlbumId;
    }

    public void setPromoteAlbumId(String promoteAlbumId) {
        this.promoteAlbumId = promoteAlbumId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(int subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this model.
     */
    public int[] getKeywordIds() {
        return keywordIds;
    }

    public void setKeywordIds(int[] keywordIds) {
        this.keywordIds = keywordIds;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public String getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    public SubDataDetail getSubDataDetail() {
        return subDataDetail;
    }

    public void setSubDataDetail(SubDataDetail subDataDetail) {
        this.subDataDetail = subDataDetail;
    }

    public long getPromoteId() {
        return promoteId;
    }

    public void setPromoteId(long promoteId) {
        this.promoteId = promoteId;
    }

    public long getPromoteTrackId() {
        return promoteTrackId;
    }

    public void setPromoteTrackId(long promoteTrackId) {
        this.promoteTrackId = promoteTrackId;
    }

    public boolean isOldData() {
        return isOldData;
    }

    public void setOldData(boolean oldData) {
        isOldData = oldData;
    }

    public boolean isNeedReportCollect() {
        return isNeedReportCollect;
    }

    public void setNeedReportCollect(boolean needReportCollect) {
        isNeedReportCollect = needReportCollect;
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing AnchorAlbumAd; it holds a
     * single count.
     */
    public class SubDataDetail {
        private long num;

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }
    }
}
