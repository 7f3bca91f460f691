/*
 * Represents one entry of the daily news list: a component type, up to three nested payloads
 * (topic, live info, club info), ids, list position, jump id, image list, label and source data,
 * and a recommendation flag. Gson fills it by field name, except the three payloads, which
 * @SerializedName maps to the JSON keys "channelTopic", "liveInfo" and "myClubInfo". It is
 * Parcelable, writing the nested payloads first and the plain fields after, and the parcel
 * constructor reads them back in that order.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyNewsModel implements Parcelable {

    /** 今日播报类别 */
    private int componentType;
    /** 今日播报话题数据 */
    @SerializedName("channelTopic")
    private DailyNewsTopic dailyNewsTopic;
    /** 今日播报类别为直播数据时返回的数据类型 */
    @SerializedName("liveInfo")
    private DailyNewsLiveInfo dailyNewsLiveInfo;
    /** 今日播报类别为群聊数据时返回的数据类型 */
    @SerializedName("myClubInfo")
    private DailyNewsMyClubInfo dailyNewsMcInfo;
    /** 内容Id */
    private long contentId;
    /** 今日播报组件Id */
    private long groupId;
    /** 组件Id */
    private long id;
    /** 在List<DailyNewsModel></DailyNewsModel>集合中的位置 */
    private int position;
    /** 组件Iting号 */
    private String componentItingId;
    /** 自定义展示图片列表 */
    private List<String> customDisplayImgList;
    /** 标签id */
    private long labelId;
    /** 标签名字 */
    private String labelName;
    /** 来源 */
    private String source;
    /** 是否推荐 */
    private boolean recFlag;

    /**
     * Lets Gson and callers create an empty instance; all fields start at null, 0 or false.
     */
    public DailyNewsModel() {
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public DailyNewsTopic getDailyNewsTopic() {
        return dailyNewsTopic;
    }

    public void setDailyNewsTopic(DailyNewsTopic dailyNewsTopic) {
        this.dailyNewsTopic = dailyNewsTopic;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Position is never computed in this class; whoever builds the list must set it, and it
     * survives parceling.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public DailyNewsLiveInfo getDailyNewsLiveInfo() {
        return dailyNewsLiveInfo;
    }

    public void setDailyNewsLiveInfo(DailyNewsLiveInfo dailyNewsLiveInfo) {
        this.dailyNewsLiveInfo = dailyNewsLiveInfo;
    }

    public DailyNewsMyClubInfo getDailyNewsMcInfo() {
        return dailyNewsMcInfo;
    }

    public void setDailyNewsMcInfo(DailyNewsMyClubInfo dailyNewsMcInfo) {
        this.dailyNewsMcInfo = dailyNewsMcInfo;
    }

    public String getComponentItingId() {
        return componentItingId;
    }

    public void setComponentItingId(String componentItingId) {
        this.componentItingId = componentItingId;
    }

    public List<String> getCustomDisplayImgList() {
        return customDisplayImgList;
    }

    public void setCustomDisplayImgList(List<String> customDisplayImgList) {
        this.customDisplayImgList = customDisplayImgList;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isRecFlag() {
        return recFlag;
    }

    public void setRecFlag(boolean recFlag) {
        this.recFlag = recFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested payloads go first, each with its class name or a null marker, so any of them may
        // be null; the constructor reads them with their own class loaders in this same order.
        dest.writeParcelable(dailyNewsTopic, flags);
        dest.writeParcelable(dailyNewsLiveInfo, flags);
        dest.writeParcelable(dailyNewsMcInfo, flags);
        dest.writeInt(componentType);
        dest.writeLong(contentId);
        dest.writeLong(groupId);
        dest.writeLong(id);
        dest.writeInt(position);
        dest.writeString(componentItingId);
        // writeStringList pairs with createStringArrayList in the constructor; a null list
        // round-trips as null.
        dest.writeStringList(customDisplayImgList);
        dest.writeLong(labelId);
        dest.writeString(labelName);
        dest.writeString(source);
        // Stored as an int rather than a byte; the reader treats any non-zero value as true, so 1
        // reads back as true and 0 as false.
        dest.writeInt(recFlag ? 1 : 0);
    }
    
    /**
     * Mirrors writeToParcel step for step; inserting a field on only one side misaligns every
     * later read.
     */
    protected DailyNewsModel(Parcel in) {
        dailyNewsTopic = in.readParcelable(DailyNewsTopic.class.getClassLoader());
        dailyNewsLiveInfo = in.readParcelable(DailyNewsLiveInfo.class.getClassLoader());
        dailyNewsMcInfo = in.readParcelable(DailyNewsMyClubInfo.class.getClassLoader());
        componentType = in.readInt();
        contentId = in.readLong();
        groupId = in.readLong();
        id = in.readLong();
        position = in.readInt();
        componentItingId = in.readString();
        customDisplayImgList = in.createStringArrayList();
        labelId = in.readLong();
        labelName = in.readString();
        source = in.readString();
        recFlag = in.readInt() == 0 ? false : true;
    }

    public static final Creator<DailyNewsModel> CREATOR = new Creator<DailyNewsModel>() {
        @Override
        public DailyNewsModel createFromParcel(Parcel in) {
            return new DailyNewsModel(in);
        }

        @Override
        public DailyNewsModel[] newArray(int size) {
            return new DailyNewsModel[size];
        }
    };
}
