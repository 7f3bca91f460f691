/*
 * Holds one section of albums: a title, a list of FreeListenAlbum, a type number, button colour
 * and texts, a banner, a jump link with its text, and a list of RewardInfo. It is Parcelable, and
 * writeToParcel and the Parcel constructor must walk the fields in the same order. The two lists
 * go out through writeList and come back into new ArrayList instances. The button text is stored
 * in buttonTextV2 but exposed through getButtonText and setButtonText.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FreeListenAlbumData implements Parcelable {

    /**
     * 标题
     */
    private String title;

    /**
     * 专辑列表
     */
    private List<FreeListenAlbum> albumList;

    /**
     * 免费类型
     */
    private int freeListenType;

    /**
     * 限时标签背景色
     */
    private String buttonColor;

    /**
     * 跳过文案
     */
    private String buttonTextV2;

    /**
     * 礼物文案
     */
    private String buttonGiftText;

    /**
     * banner
     */
    private String banner;

    /**
     * 更多跳转链接
     */
    private String jumpUrl;

    /**
     * 更多说用文案
     */
    private String jumpText;

    /**
     * 赠送积分
     */
    private List<RewardInfo> rewardInfos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FreeListenAlbum> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<FreeListenAlbum> albumList) {
        this.albumList = albumList;
    }

    public int getFreeListenType() {
        return freeListenType;
    }

    public void setFreeListenType(int freeListenType) {
        this.freeListenType = freeListenType;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    /**
     * Reads buttonTextV2, so the accessor name and the field name differ; anything that binds by
     * field name must use buttonTextV2.
     */
    public String getButtonText() {
        return buttonTextV2;
    }

    public void setButtonText(String buttonTextV2) {
        this.buttonTextV2 = buttonTextV2;
    }

    public String getButtonGiftText() {
        return buttonGiftText;
    }

    public void setButtonGiftText(String buttonGiftText) {
        this.buttonGiftText = buttonGiftText;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public List<RewardInfo> getRewardInfos() {
        return rewardInfos;
    }

    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    /**
     * Reads title, album list, type, button colour, button text, gift text, banner, jump URL, jump
     * text and reward list, the same order writeToParcel uses. Each list is read into a fresh
     * ArrayList with its element class's loader so Parcel can resolve the element types. The
     * setAlbumList call reassigns the list that was just read.
     */
    protected FreeListenAlbumData(Parcel in) {
        title = in.readString();
        albumList = new ArrayList<>();
        in.readList(albumList,FreeListenAlbum.class.getClassLoader());
        setAlbumList(albumList);
        freeListenType = in.readInt();
        buttonColor = in.readString();
        buttonTextV2 = in.readString();
        buttonGiftText = in.readString();
        banner = in.readString();
        jumpUrl = in.readString();
        jumpText = in.readString();
        // Building a local list and handing it to setRewardInfos gives the same result as the
        // album list handling above.
        List<RewardInfo> rewardInfoList = new ArrayList<>();
        in.readList(rewardInfoList,RewardInfo.class.getClassLoader());
        setRewardInfos(rewardInfoList);
    }

    public static final Creator<FreeListenAlbumData> CREATOR = new Creator<FreeListenAlbumData>() {
        @Override
        public FreeListenAlbumData createFromParcel(Parcel in) {
            return new FreeListenAlbumData(in);
        }

        @Override
        public FreeListenAlbumData[] newArray(int size) {
            return new FreeListenAlbumData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeList writes each element through Parcel.writeValue, so every element must be a type
        // Parcel can write; FreeListenAlbum qualifies because it is Parcelable.
        dest.writeList(albumList);
        dest.writeInt(freeListenType);
        dest.writeString(buttonColor);
        dest.writeString(buttonTextV2);
        dest.writeString(buttonGiftText);
        dest.writeString(banner);
        dest.writeString(jumpUrl);
        dest.writeString(jumpText);
        // Written last, matching the final read in the constructor.
        dest.writeList(rewardInfos);
    }
}
