/*
 * Describes one recommended album in search results, built mostly by Gson through parse from a
 * JSON array. SerializedName maps snake_case keys such as is_paid and cover_path onto the fields.
 * The album subscript arrives as a raw string and is turned into an AlbumSubscript only when its
 * value is first asked for, then cached.
 */
package com.ximalaya.ting.android.host.model.search;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.album.AlbumSubscript;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchAlbumRecommend {

    private int id;
    @SerializedName("is_paid")
    private boolean isPaid;
    private String title;
    private String albumSubscript;
    private AnchorAlbumAd adInfo;
    /**
     * Gson accepts either is_vipfree or vipFreeType for this value; when both keys appear, the one
     * read last wins.
     */
    @SerializedName(value = "is_vipfree", alternate = "vipFreeType")
    private int vipFreeType;
    /**
     * Unannotated and distinct from vipFreeType, so Gson fills it only from a key named exactly
     * isVipFree.
     */
    private boolean isVipFree;
    @SerializedName("preferredType")
    private int preferredType;
    @SerializedName("cover_path")
    private String coverPath;

    /**
     * Cached parse of albumSubscript. Once built it is kept, even if setAlbumSubscript later
     * replaces the raw string.
     */
    private AlbumSubscript albumSubscriptObject;

    /**
     * Returns 0 without building the cache when the raw subscript is null or empty. Otherwise it
     * builds the AlbumSubscript on the first call and delegates to it on every call.
     */
    public int getAlbumSubscriptValue() {
        if (TextUtils.isEmpty(this.albumSubscript))
            return 0;
        if (albumSubscriptObject == null)
            albumSubscriptObject = new AlbumSubscript(this.albumSubscript);
        return albumSubscriptObject.getAlbumSubscriptValue();
    }

    public AnchorAlbumAd getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AnchorAlbumAd adInfo) {
        this.adInfo = adInfo;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbumSubscript() {
        return albumSubscript;
    }

    public void setAlbumSubscript(String albumSubscript) {
        this.albumSubscript = albumSubscript;
    }

    /**
     * Deserialises each array element with Gson into a new list, so an empty array gives an empty
     * list. Any exception, including input that is not a JSON array, is logged and null is
     * returned instead of a partial list, so callers must handle null.
     */
    public static List<SearchAlbumRecommend> parse(String res){
        try {
            JSONArray jsonArr = new JSONArray(res);
            List<SearchAlbumRecommend> list;
            list = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                Object jsonObject = jsonArr.get(i);
                String json = jsonObject.toString();
                SearchAlbumRecommend recommend = new Gson().fromJson(json, SearchAlbumRecommend.class);
                list.add(recommend);
            }
            return list;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void setVipFree(boolean isVipFree) {
        this.isVipFree = isVipFree;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public int getPreferredType() {
        return preferredType;
    }

    public void setPreferredType(int preferredType) {
        this.preferredType = preferredType;
    }

    /**
     * Only the value 1 counts as preferred; 0, which is the default when the key is missing, and
     * every other value do not.
     */
    public boolean isPreferred() {
        return preferredType == 1;
    }
}
