/*
 * Holds a topic's cover, feed position, id, link, names, banner, type, description and icon. All
 * ten fields move through an Android Parcel. Gson can fill linkUrl from either a "targetUrl" key
 * or a "linkUrl" key. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommunityTopicItem implements Parcelable {

    public String coverPath;//专题封面图链接
    public int feedPos;//专题在信息流中的位置
    public long topicId;//专题ID
    @SerializedName(value = "targetUrl", alternate = "linkUrl")
    public String linkUrl; // 兼容 targetUrl 和 linkUrl 两种字段
    public String title;//显示名称
    public String name;//其他地方所用名称
    public String topBannerPath;//顶部Banner
    public int refType;//关联类型
    public String desc;//简介
    public String icon;//头像

    /**
     * The constructor is protected, so it is reached through CREATOR, subclasses or this package.
     * Reads mirror writeToParcel field by field, so a reordered or retyped field would shift every
     * value after it.
     */
    protected CommunityTopicItem(Parcel in) {
        coverPath = in.readString();
        feedPos = in.readInt();
        topicId = in.readLong();
        linkUrl = in.readString();
        title = in.readString();
        name = in.readString();
        topBannerPath = in.readString();
        refType = in.readInt();
        desc = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(coverPath);
        out.writeInt(feedPos);
        out.writeLong(topicId);
        out.writeString(linkUrl);
        out.writeString(title);
        out.writeString(name);
        out.writeString(topBannerPath);
        out.writeInt(refType);
        out.writeString(desc);
        out.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityTopicItem> CREATOR = new Creator<CommunityTopicItem>() {
        @Override
        public CommunityTopicItem createFromParcel(Parcel in) {
            return new CommunityTopicItem(in);
        }

        @Override
        public CommunityTopicItem[] newArray(int size) {
            return new CommunityTopicItem[size];
        }
    };
}
