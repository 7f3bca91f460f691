/*
 * Describes a community with counts, id, logos, name, join state, default section and category
 * ids, and essence articles. Gson fills it from JSON, and it is passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must stay in lockstep, handling the
 * same fields with the same types in the same order.
 */
package com.ximalaya.ting.android.host.model.community;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityInfo implements Parcelable {

    public int articleCount;//文章总数
    public int id;//圈子ID
    public int type;

    public String icon;//图片
    /**
     * Gson fills this field from either an "introduce" key or an "intro" key.
     */
    @SerializedName(value = "introduce", alternate = "intro")
    public String introduce;//简介
    public boolean isJoin;//是否已加入 true是 false否

    public String logo;//logo链接
    public String logoMiddle;//logo中等图片链接
    public String logoSmall;//logo较小图片链接
    public int memberCount;//圈子成员总数
    public String name;//圈子名称
    public int sectionId;//专题ID
    public String url;
    public long defaultSectionId;//默认选中的板块ID
    public long defaultCategoryId;//默认选中的分区ID

    public int memberType;

    //精华文章
    public List<EssenceArticle> essenceArticles;

    // 最新精华文章
    public ArticleInfo latestEssenceArticle;

    public String desc;

    public long ownerUid;

    /**
     * Summary of one article: its link, id, title, creation time, and praise and comment counts.
     */
    public static class ArticleInfo {
        public String url;
        public long id;
        public String title;
        public long createdAt;
        public int praiseCount;
        public int commentCount;
    }

    public static final Creator<CommunityInfo> CREATOR = new Creator<CommunityInfo>() {
        @Override
        public CommunityInfo createFromParcel(Parcel in) {
            return new CommunityInfo(in);
        }

        @Override
        public CommunityInfo[] newArray(int size) {
            return new CommunityInfo[size];
        }
    };

    /**
     * Only the fields written in writeToParcel travel through the parcel; any other field, such as
     * icon, desc or the article lists, is left null or zero after unparceling.
     */
    protected CommunityInfo(Parcel in) {
        articleCount = in.readInt();
        id = in.readInt();
        type = in.readInt();
        introduce = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isJoin = in.readByte() != 0;
        logo = in.readString();
        logoMiddle = in.readString();
        logoSmall = in.readString();
        memberCount = in.readInt();
        name = in.readString();
        sectionId = in.readInt();
        url = in.readString();
        defaultSectionId = in.readLong();
        defaultCategoryId = in.readLong();
        memberType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(articleCount);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(introduce);
        dest.writeByte((byte) (isJoin ? 1 : 0));
        dest.writeString(logo);
        dest.writeString(logoMiddle);
        dest.writeString(logoSmall);
        dest.writeInt(memberCount);
        dest.writeString(name);
        dest.writeInt(sectionId);
        dest.writeString(url);
        dest.writeLong(defaultSectionId);
        dest.writeLong(defaultCategoryId);
        dest.writeInt(memberType);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
