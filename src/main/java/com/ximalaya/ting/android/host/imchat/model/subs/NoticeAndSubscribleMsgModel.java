/*
 * Parcelable model for a notice or subscription message, with sender fields, a material type and a
 * list of content items that are themselves Parcelable. Parcel reads are positional, so in each
 * class writeToParcel and the Parcel constructor must handle the fields in the same order. The
 * outer class passes the item list through writeTypedList and createTypedArrayList with the nested
 * CREATOR.
 */
package com.ximalaya.ting.android.host.imchat.model.subs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeAndSubscribleMsgModel implements Parcelable {
    public long userId;
    public long messageId;
    public String nickname;
    public String avatar;
    public int materialType;
    public String bizCode;
    /**
     * Written with writeTypedList, so a null list comes back as null and each element is written
     * through its own writeToParcel.
     */
    public List<NoticeAndSubscribleItem> contents;

    public static final int TYPE_TEXT_MSG = 1;
    public static final int TYPE_PIC_MSG = 2;
    public static final int TYPE_PIC_TEXT_MSG = 3;

    /**
     * One content entry of the message; its eight fields travel through a Parcel as one long
     * followed by seven strings.
     */
    public static class NoticeAndSubscribleItem implements Parcelable {
        public long materialId;
        public String pic;
        public String url;
        public String title;
        public String content;
        public String jumpText;
        public String floatPic;
        public String summary;

        @Override
        public String toString() {
            return "NoticeAndSubscribleItem{" +
                    "materialId=" + materialId +
                    ", pic='" + pic + '\'' +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", jumpText='" + jumpText + '\'' +
                    ", floatPic='" + floatPic + '\'' +
                    ", summary='" + summary + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the reading constructor exactly, and a new field has to be
            // added at the same position in both. The order is materialId, pic, url, title,
            // content, jumpText, floatPic, summary.
            dest.writeLong(this.materialId);
            dest.writeString(this.pic);
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.jumpText);
            dest.writeString(this.floatPic);
            dest.writeString(this.summary);
        }

        public NoticeAndSubscribleItem() {
        }

        /**
         * Reads in the same order as writeToParcel; readString returns null for a string written
         * as null, so null fields survive the round trip.
         */
        protected NoticeAndSubscribleItem(Parcel in) {
            this.materialId = in.readLong();
            this.pic = in.readString();
            this.url = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.jumpText = in.readString();
            this.floatPic = in.readString();
            this.summary = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each content item.
         */
        public static final Creator<NoticeAndSubscribleItem> CREATOR = new Creator<NoticeAndSubscribleItem>() {
            @Override
            public NoticeAndSubscribleItem createFromParcel(Parcel source) {
                return new NoticeAndSubscribleItem(source);
            }

            @Override
            public NoticeAndSubscribleItem[] newArray(int size) {
                return new NoticeAndSubscribleItem[size];
            }
        };
    }

    @Override
    public String toString() {
        return "NoticeAndSubscribleMsgModel{" +
                "userId=" + userId +
                ", messageId=" + messageId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", materialType=" + materialType +
                ", bizCode='" + bizCode + '\'' +
                ", contents=" + contents +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeLong(this.messageId);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.materialType);
        // contents is written before bizCode, although bizCode is declared earlier, so the reading
        // constructor must also read the list first.
        dest.writeTypedList(this.contents);
        dest.writeString(this.bizCode);
    }

    public NoticeAndSubscribleMsgModel() {
    }

    protected NoticeAndSubscribleMsgModel(Parcel in) {
        this.userId = in.readLong();
        this.messageId = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.materialType = in.readInt();
        // Yields null when contents was null at write time; otherwise it yields a new ArrayList of
        // items built through NoticeAndSubscribleItem.CREATOR.
        this.contents = in.createTypedArrayList(NoticeAndSubscribleItem.CREATOR);
        this.bizCode = in.readString();
    }

    /**
     * Entry point for unparcelling this model; it delegates to the protected Parcel constructor
     * above.
     */
    public static final Parcelable.Creator<NoticeAndSubscribleMsgModel> CREATOR = new Parcelable.Creator<NoticeAndSubscribleMsgModel>() {
        @Override
        public NoticeAndSubscribleMsgModel createFromParcel(Parcel source) {
            return new NoticeAndSubscribleMsgModel(source);
        }

        @Override
        public NoticeAndSubscribleMsgModel[] newArray(int size) {
            return new NoticeAndSubscribleMsgModel[size];
        }
    };
}
