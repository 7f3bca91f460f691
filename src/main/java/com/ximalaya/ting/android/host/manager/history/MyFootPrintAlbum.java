/*
 * Gson model for one footprint item: an album, a live room, a club live or a local ebook, told
 * apart by type. Several keys accept an older album-named JSON key as an alternate.
 * PrintAlbumRequest copies type, item id and live business type out of an item for a request.
 */
package com.ximalaya.ting.android.host.manager.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFootPrintAlbum implements Serializable {

    /**
     * Footprint type codes for the type field. These are a separate set from the cloud history
     * type codes.
     */
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_LOCAL_EBOOK = 4;
    public static final int TYPE_MYCLUB_LIVE = 3;

    /**
     * JSON with albumId instead of itemId also fills this field.
     */
    @SerializedName(value = "itemId", alternate = {"albumId"})
    public long itemId;//专辑ID

    @SerializedName(value = "type")
    public int type;//包类型

    @SerializedName(value = "landingUrl")
    public String landingUrl;//跳转链接

    @SerializedName(value = "itemTitle", alternate = {"albumTitle"})
    public String itemTitle = "";//专辑标题

    @SerializedName(value = "subItemTitle", alternate = {"albumSubtitle"})
    public String subItemTitle = "";//专辑子标题

    @SerializedName(value = "itemCoverUrl", alternate = {"albumCoverPath"})
    public String itemCoverUrl = "";//专辑封面

    @SerializedName("avatarUrl")
    public String avatarUrl = "";//头像

    @SerializedName("extId")
    public String extId;//扩展id

    @SerializedName("childId")
    public long childId;//子id

    @SerializedName("uid")
    public long uid;//用户id

    @SerializedName("createdAt")
    public long createdAt;//创建时间
    @SerializedName("lastUpdateAt")
    public String lastUpdateAt;//最后更新时间
    @SerializedName("participantsInfo")
    public String participantsInfo = "";//专辑主播信息
    @SerializedName("speakerLogoList")
    public List<String> speakerLogoList = new ArrayList<>();//演讲人封面


    @SerializedName("liveBizType")
    public int liveBizType;//直播业务类型

    @SerializedName("liveSubBizType")
    public int liveSubBizType;//直播子业务类型

    @SerializedName("albumSubscript")
    public String albumSubscript ="";//专辑角标

    /**
     * Reduced request form holding only type, itemId and liveBizType, copied from a
     * MyFootPrintAlbum when constructed.
     */
    static class PrintAlbumRequest {

        public int type;

        public long itemId;

        public int liveBizType;

        public PrintAlbumRequest(MyFootPrintAlbum myFoot) {
            this.type = myFoot.type;
            this.itemId = myFoot.itemId;
            this.liveBizType = myFoot.liveBizType;
        }
    }
}
