/*
 * Holds one tag entry read from JSON by Gson; the annotation on metadataList also accepts the key
 * metadataValueList. The numeric constants are the values stored in type. equals and hashCode use
 * only type, iting, tagName and logoUrl, so tagId, metadataList and metadataValueType never affect
 * equality.
 */
package com.ximalaya.ting.android.host.model.album;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.model.search.SearchMetadata;

import java.util.List;

public class TagResult {
    /**
     * An instance whose type was never set reads as 0, which matches TAG_NORMAL.
     */
    public static final int TAG_NORMAL = 0;//普通标签
    public static final int TAG_RANKING = 1;// 热门榜单
    public static final int TAG_BRAND = 2;// 品牌专区
    public static final int TAG_FREE_LISTEN = 3;// 限时免费榜单

    private int tagId;
    /**
     * 标签名称
     */
    private String tagName;
    /**
     * 标签的Iting
     */
    private String iting;

    /**
     * metadata中的属性列表
     */
    @SerializedName(value = "metadataList", alternate = {"metadataValueList"})
    private List<SearchMetadata> metadataList;

    /**
     * 标签类型{@link #TAG_RANKING} {@link #TAG_NORMAL} {@link #TAG_BRAND}
     */
    private int type;

    /**
     * metadata 各项值的类型
     */
    private int metadataValueType;

    /**
     * logo
     */
    private String logoUrl;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getIting() {
        return iting;
    }

    public void setIting(String iting) {
        this.iting = iting;
    }

    public List<SearchMetadata> getMetadataList() {
        return metadataList;
    }

    public void setMetadataList(List<SearchMetadata> metadataList) {
        this.metadataList = metadataList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMetadataValueType() {
        return metadataValueType;
    }

    public void setMetadataValueType(int metadataValueType) {
        this.metadataValueType = metadataValueType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() means an instance of a subclass never equals a plain TagResult,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        TagResult result = (TagResult) o;

        // TextUtils.equals counts two nulls as equal, so two tags that both lack a logo can still
        // match. Because tagId is not compared, two tags with different ids but the same type,
        // link, name and logo are equal.
        return type == result.type &&
                TextUtils.equals(iting, result.iting)
                && TextUtils.equals(tagName, result.tagName)
                && TextUtils.equals(logoUrl, result.logoUrl);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so equal objects get equal hashes. For example,
        // type 1 with all three strings null gives 1, then 31, then 961, then 29791.
        int result = Integer.valueOf(type).hashCode();
        result = 31 * result + (iting != null ? iting.hashCode() : 0);
        result = 31 * result + (tagName != null ? tagName.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        return result;
    }


}
