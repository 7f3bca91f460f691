/*
 * Holds one search keyword entry, which Gson fills from JSON and which can travel between Android
 * components either as a Parcel or through Java serialization. Gson binds each field by its
 * SerializedName key, or by the field name when there is no annotation. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order, so a new field has to go in at
 * the same position in both. copy builds a new instance through the setters, and displayType
 * drives the classification predicates: 1 for recommended, 2 for new and 3 for hot.
 */
package com.ximalaya.ting.android.host.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.io.Serializable;

public class SearchHotWord implements Parcelable, Serializable {

    /**
     * Gson reads this value from "word", and also accepts "searchWord" or "historyWord" as
     * alternate keys when deserializing; when serializing it writes only "word".
     */
    @SerializedName(value = "word", alternate = {"searchWord", "historyWord"})
    private String searchWord;
    @SerializedName("display_type")
    private int displayType;
    @SerializedName("is_through")
    private boolean isThrough;
    @SerializedName("through_type")
    private int throughType;
    @SerializedName("tgt_id")
    private int tgId;
    /**
     * Fields without a SerializedName annotation, such as url, intro, count and shift, are bound
     * to the JSON key that matches the field name exactly, so renaming one of them changes which
     * key fills it.
     */
    private String url;
    private String intro;

    private int count;
    private int shift;


    @SerializedName("display_word")
    private String displayWord;
    @SerializedName("outside_hot_search_type")
    private int outsideHotSearchType;
    /**
     * hasUpdate and the fields after it up to isLocalCache have no annotation either, so Gson
     * binds them by their exact field names.
     */
    private boolean hasUpdate;

    @SerializedName("score")
    private int hotScore;
    private long timeStamp;
    private boolean hasTraced;
    private String abInfo;
    private String icon;
    private String busId;
    private String productId;
    private String xmRequestId;
    private String requestId;
    private boolean isLocalCache;

    @SerializedName("bizType")
    private String bizType;
    /**
     * The JSON key "bizInfo" is deserialized as an Advertis object, and isAdWord decides whether
     * this is an ad from bizType alone.
     */
    @SerializedName("bizInfo")
    private Advertis adInfo;


    /**
     * Reads values in the order writeToParcel writes them, and a single mismatch shifts every
     * later field. Each boolean travels as one byte, and any nonzero byte reads back as true.
     */
    protected SearchHotWord(Parcel in) {
        searchWord = in.readString();
        displayType = in.readInt();
        isThrough = in.readByte() != 0;
        throughType = in.readInt();
        tgId = in.readInt();
        url = in.readString();
        intro = in.readString();
        count = in.readInt();
        shift = in.readInt();
        displayWord = in.readString();
        outsideHotSearchType = in.readInt();
        hasUpdate = in.readByte() != 0;
        hotScore = in.readInt();
        timeStamp = in.readLong();
        hasTraced = in.readByte() != 0;
        abInfo = in.readString();
        icon = in.readString();
        busId = in.readString();
        productId = in.readString();
        // requestId is read before xmRequestId even though the fields are declared in the opposite
        // order; this matches writeToParcel, so reversing only one side would swap the two values.
        requestId = in.readString();
        xmRequestId = in.readString();
        isLocalCache = in.readByte() != 0;
        bizType = in.readString();
        // The nested Advertis is rebuilt with its own class loader; if writeParcelable wrote a
        // null, this reads back null.
        adInfo = in.readParcelable(Advertis.class.getClassLoader());
    }

    /**
     * copy uses this empty constructor; Gson also uses a no-argument constructor when one exists.
     */
    public SearchHotWord() {
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * 是否是新词
     *
     * @return boolean
     */
    public boolean isNewWord() {

        return displayType == 2;
    }

    public boolean isRecommendWord() {
        return displayType == 1;
    }

    /**
     * The check looks only at bizType and ignores displayType. It is case-sensitive and returns
     * false for a null bizType, because the literal is the receiver of equals.
     */
    public boolean isAdWord() {
        return "AD".equals(bizType);
    }

    /**
     * 是否是热点词
     *
     * @return boolean
     */
    public boolean isHotWord() {
        return displayType == 3;
    }

    /**
     * True for every value that one of isRecommendWord, isNewWord or isHotWord accepts; for
     * example displayType 2 gives true, while 0 or 4 gives false.
     */
    public boolean isRedRecommend() {
        return displayType == 1 || displayType == 2 || displayType == 3;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * isIsThrough and isThrough both return the same field, and setIsThrough and setThrough both
     * write it.
     */
    public boolean isIsThrough() {
        return isThrough;
    }

    public void setIsThrough(boolean through) {
        isThrough = through;
    }

    public int getThroughType() {
        return throughType;
    }

    public void setThroughType(int throughType) {
        this.throughType = throughType;
    }

    @SuppressWarnings("unused")
    public int getTgId() {
        return tgId;
    }

    public void setTgId(int tgId) {
        this.tgId = tgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isThrough() {
        return isThrough;
    }

    public void setThrough(boolean through) {
        isThrough = through;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    /**
     * getWord and setWord are aliases that read and write searchWord, the same field as
     * getSearchWord and setSearchWord.
     */
    public String getWord() {
        return searchWord;
    }

    public void setWord(String word) {
        this.searchWord = word;
    }

    public String getDisplayWord() {
        return displayWord;
    }

    public void setDisplayWord(String displayWord) {
        this.displayWord = displayWord;
    }

    public int getOutsideHotSearchType() {
        return outsideHotSearchType;
    }

    public void setOutsideHotSearchType(int outsideHotSearchType) {
        this.outsideHotSearchType = outsideHotSearchType;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getHotScore() {
        return hotScore;
    }

    public void setHotScore(int hotScore) {
        this.hotScore = hotScore;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isHasTraced() {
        return hasTraced;
    }

    public void setHasTraced(boolean hasTraced) {
        this.hasTraced = hasTraced;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getXmRequestId() {
        return xmRequestId;
    }

    public void setXmRequestId(String xmRequestId) {
        this.xmRequestId = xmRequestId;
    }

    public boolean isLocalCache() {
        return isLocalCache;
    }

    public void setLocalCache(boolean localCache) {
        isLocalCache = localCache;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setAdInfo(Advertis adInfo) {
        this.adInfo = adInfo;
    }

    public Advertis getAdInfo() {
        return adInfo;
    }

    /**
     * Returns null for null input. Otherwise it copies each field through a setter. isThrough and
     * searchWord are each written twice, through their two accessor pairs, with the same value.
     * String and Advertis references are shared with the source rather than duplicated.
     */
    public static SearchHotWord copy(SearchHotWord word) {
        if (word == null) {
            return null;
        }
        SearchHotWord searchHotWord = new SearchHotWord();
        searchHotWord.setThroughType(word.getThroughType());
        searchHotWord.setThrough(word.isIsThrough());
        searchHotWord.setIsThrough(word.isIsThrough());
        searchHotWord.setUrl(word.getUrl());
        searchHotWord.setDisplayType(word.getDisplayType());
        searchHotWord.setCount(word.getCount());
        searchHotWord.setIntro(word.getIntro());
        searchHotWord.setSearchWord(word.getSearchWord());
        searchHotWord.setShift(word.getShift());
        searchHotWord.setTgId(word.getTgId());
        searchHotWord.setWord(word.getWord());
        searchHotWord.setDisplayWord(word.getDisplayWord());
        searchHotWord.setOutsideHotSearchType(word.getOutsideHotSearchType());
        searchHotWord.setHasUpdate(word.isHasUpdate());
        searchHotWord.setHotScore(word.getHotScore());
        searchHotWord.setTimeStamp(word.getTimeStamp());
        searchHotWord.setHasTraced(word.isHasTraced());
        searchHotWord.setAbInfo(word.getAbInfo());
        searchHotWord.setIcon(word.getIcon());
        searchHotWord.setBusId(word.getBusId());
        searchHotWord.setProductId(word.getProductId());
        searchHotWord.setXmRequestId(word.getXmRequestId());
        searchHotWord.setRequestId(word.getRequestId());
        searchHotWord.setLocalCache(word.isLocalCache());
        searchHotWord.setBizType(word.getBizType());
        searchHotWord.setAdInfo(word.getAdInfo());
        return searchHotWord;
    }

    /**
     * Returns 0 because this object writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads by, and booleans are
     * encoded as 1 or 0 bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchWord);
        dest.writeInt(displayType);
        dest.writeByte((byte) (isThrough ? 1 : 0));
        dest.writeInt(throughType);
        dest.writeInt(tgId);
        dest.writeString(url);
        dest.writeString(intro);
        dest.writeInt(count);
        dest.writeInt(shift);
        dest.writeString(displayWord);
        dest.writeInt(outsideHotSearchType);
        dest.writeByte((byte) (hasUpdate ? 1 : 0));
        dest.writeInt(hotScore);
        dest.writeLong(timeStamp);
        dest.writeByte((byte) (hasTraced ? 1 : 0));
        dest.writeString(abInfo);
        dest.writeString(icon);
        dest.writeString(busId);
        dest.writeString(productId);
        dest.writeString(requestId);
        dest.writeString(xmRequestId);
        dest.writeByte((byte) (isLocalCache ? 1 : 0));
        dest.writeString(bizType);
        dest.writeParcelable(adInfo, flags);
    }

    /**
     * The Parcelable machinery uses CREATOR to rebuild instances through the protected Parcel
     * constructor; newArray allocates typed arrays whose slots are all null.
     */
    public static final Creator<SearchHotWord> CREATOR = new Creator<SearchHotWord>() {
        @Override
        public SearchHotWord createFromParcel(Parcel in) {
            return new SearchHotWord(in);
        }

        @Override
        public SearchHotWord[] newArray(int size) {
            return new SearchHotWord[size];
        }
    };
}
