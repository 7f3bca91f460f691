/*
 * Extends the SDK ad model with targeting data: position name, category, subcategory and keyword
 * ids. It also adds a promote type, a shown flag and a nested count holder. createAdReportModel
 * copies the targeting fields and a caller-given position index into a report builder, so those
 * fields should be set before it is called.
 */
package com.calvotix.ting.android.host.model.ad;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public class AnchorAlbumAd extends Advertis {


    /**
     * These are known values for promoteType, but setPromoteType accepts any string, so nothing
     * enforces them.
     */
    public static final String PROMOTE_TYPE_LIVE = "LIVE";
    public static final String PROMOTE_TYPE_MIRCO = "MICRO";
    public static final String PROMOTE_TYPE_ALBUM = "ALBUM";
    public static final String PROMOTE_TYPE_TRACK = "TRACK";

    private String positionName;

    private String promoteAlbumId;
    private int categoryId;
    private int subcategoryId;
    private int [] keywordIds;

    /**
     * Starts false on each new instance, and only setShowed changes it.
     */
    private boolean showed = false;
    private String promoteType;
    private SubDataDetail subDataDetail;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public int[] getKeywordIds() {
        return keywordIds;
    }

    /**
     * Stores the caller's array reference itself, so later edits to that array show up here and in
     * createAdReportModel.
     */
    public void setKeywordIds(int[] keywordIds) {
        this.keywordIds = keywordIds;
    }

    /**
     * Creates a builder for adType and positionName, then adds categoryId, subcategoryId,
     * keywordIds and positionIndex. Fields that were never set go in as null or 0. It returns the
     * builder rather than a finished model, so callers can add more before building.
     */
    public AdReportModel.Builder createAdReportModel(String adType,int positionIndex){
        AdReportModel.Builder adReportModel = AdReportModel.newBuilder(adType,positionName);
        adReportModel.categoryId(categoryId);
        adReportModel.subcategoryId(subcategoryId);
        adReportModel.keywordId(keywordIds);
        adReportModel.position(positionIndex);
        return adReportModel;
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

    /**
     * Not static, so an instance can only be made through an enclosing AnchorAlbumAd, for example
     * ad.new SubDataDetail().
     */
    public class SubDataDetail{
        private long num;

        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }
    }

    public SubDataDetail getSubDataDetail() {
        return subDataDetail;
    }

    public void setSubDataDetail(SubDataDetail subDataDetail) {
        this.subDataDetail = subDataDetail;
    }


}
