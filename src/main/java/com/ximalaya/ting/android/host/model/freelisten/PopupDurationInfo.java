/*
 * Holds the display data for a free-listening duration popup (skin and button colours, button
 * texts, a free album area, album cover URLs, a membership button, a points task and a list of
 * RewardInfo entries) and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor form a pair: they write and read the same eleven fields in the same
 * order. Any field that is added, removed or moved must change in both, or every later field is
 * read from the wrong position. The only constructor is protected and reads a Parcel, so code
 * outside the package and its subclasses gets instances through CREATOR and then adjusts them with
 * the setters.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PopupDurationInfo implements Parcelable {

    /**
     * 免费收听类型
     */
    private int freeListenType;
    /**
     * 背景皮肤色
     */
    private String backgroundSkin;
    /**
     * 标题皮肤色
     */
    private String titleSkin;
    /**
     * 按钮颜色
     */
    private String buttonColor;
    /**
     * 按钮文案
     */
    private String buttonTextV2;

    /**
     * 按钮上的赠送文案
     */
    private String buttonGiftText;

    /**
     * 免费专辑区信息
     */
    private FreeAlbumArea freeAlbumArea;
    /**
     * 封面url
     */
    private List<String> albumCoverUrls;
    /**
     * 成为会员按钮
     */
    private IconButton vipButton;
    /**
     * 积分任务
     */
    private PointsTask pointsTask;

    /**
     * Unlike the other nested objects, this list travels through writeList and readArrayList.
     * These tag each element with its type and rebuild it through RewardInfo's class loader, so
     * every element has to be something Parcel can write as a value, such as a Parcelable.
     */
    private List<RewardInfo> rewardInfos;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Nested objects and lists
     * that were written as null come back as null, because writeParcelable, writeStringList and
     * writeList each record a null marker.
     */
    protected PopupDurationInfo(Parcel in) {
        freeListenType = in.readInt();
        backgroundSkin = in.readString();
        titleSkin = in.readString();
        buttonColor = in.readString();
        buttonTextV2 = in.readString();
        buttonGiftText = in.readString();
        // Passing the nested class's own class loader lets readParcelable find that type's
        // CREATOR.
        freeAlbumArea = in.readParcelable(FreeAlbumArea.class.getClassLoader());
        albumCoverUrls = in.createStringArrayList();
        vipButton = in.readParcelable(IconButton.class.getClassLoader());
        pointsTask = in.readParcelable(PointsTask.class.getClassLoader());
        rewardInfos = in.readArrayList(RewardInfo.class.getClassLoader());
    }

    public int getFreeListenType() {
        return freeListenType;
    }

    public void setFreeListenType(int freeListenType) {
        this.freeListenType = freeListenType;
    }

    public String getBackgroundSkin() {
        return backgroundSkin;
    }

    public void setBackgroundSkin(String backgroundSkin) {
        this.backgroundSkin = backgroundSkin;
    }

    public String getTitleSkin() {
        return titleSkin;
    }

    public void setTitleSkin(String titleSkin) {
        this.titleSkin = titleSkin;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    /**
     * This accessor pair reads and writes the buttonTextV2 field, which is the name the parcel
     * order follows.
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

    public FreeAlbumArea getFreeAlbumArea() {
        return freeAlbumArea;
    }

    public void setFreeAlbumArea(FreeAlbumArea freeAlbumArea) {
        this.freeAlbumArea = freeAlbumArea;
    }

    public List<String> getAlbumCoverUrls() {
        return albumCoverUrls;
    }

    public void setAlbumCoverUrls(List<String> albumCoverUrls) {
        this.albumCoverUrls = albumCoverUrls;
    }

    public IconButton getVipButton() {
        return vipButton;
    }

    public void setVipButton(IconButton vipButton) {
        this.vipButton = vipButton;
    }

    public PointsTask getPointsTask() {
        return pointsTask;
    }

    public void setPointsTask(PointsTask pointsTask) {
        this.pointsTask = pointsTask;
    }

    public List<RewardInfo> getRewardInfos() {
        return rewardInfos;
    }

    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written contents, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(freeListenType);
        dest.writeString(backgroundSkin);
        dest.writeString(titleSkin);
        dest.writeString(buttonColor);
        dest.writeString(buttonTextV2);
        dest.writeString(buttonGiftText);
        // The flags received here are passed on to each nested Parcelable write.
        dest.writeParcelable(freeAlbumArea, flags);
        dest.writeStringList(albumCoverUrls);
        dest.writeParcelable(vipButton, flags);
        dest.writeParcelable(pointsTask, flags);
        dest.writeList(rewardInfos);
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances. newArray
     * serves parcels that hold typed arrays of this class.
     */
    public static final Creator<PopupDurationInfo> CREATOR = new Creator<PopupDurationInfo>() {
        @Override
        public PopupDurationInfo createFromParcel(Parcel in) {
            return new PopupDurationInfo(in);
        }

        @Override
        public PopupDurationInfo[] newArray(int size) {
            return new PopupDurationInfo[size];
        }
    };
}
