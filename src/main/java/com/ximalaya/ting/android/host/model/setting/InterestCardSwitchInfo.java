package com.ximalaya.ting.android.host.model.setting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class InterestCardSwitchInfo {
    public int userType;
    public String clientAb;
    public PopInfo popInfo;
    /** Which user campaign scene applies, e.g. NewUserActiveManager.SCENETYPE_RECALLUSER. */
    public String sceneType;

    /** The new-user rights popup the server sends; passed to the dialog in its arguments. */
    public static class PopInfo implements Parcelable {
        public String id;
        public String coverPath;
        public String link;
        public String giftActName;
        public boolean needLogin;
        public RenderData renderData;
        /** Absolute end of the count-down (ms), worked out on the client from renderData.needSec. */
        public long countDownEndTime;

        public PopInfo() {
        }

        protected PopInfo(Parcel in) {
            id = in.readString();
            coverPath = in.readString();
            link = in.readString();
            giftActName = in.readString();
            needLogin = in.readByte() != 0;
            renderData = in.readParcelable(RenderData.class.getClassLoader());
            countDownEndTime = in.readLong();
        }

        /** A popup can show only with an id and a cover image. */
        public boolean isValid() {
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(coverPath);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(coverPath);
            dest.writeString(link);
            dest.writeString(giftActName);
            dest.writeByte((byte) (needLogin ? 1 : 0));
            dest.writeParcelable(renderData, flags);
            dest.writeLong(countDownEndTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PopInfo> CREATOR = new Creator<PopInfo>() {
            @Override
            public PopInfo createFromParcel(Parcel in) {
                return new PopInfo(in);
            }

            @Override
            public PopInfo[] newArray(int size) {
                return new PopInfo[size];
            }
        };
    }

    public static class RenderData implements Parcelable {
        /** Seconds of the count-down; 0 means none. */
        public long needSec;
        /** Image shown once the count-down is over. */
        public String timeOverCoverPath;

        public RenderData() {
        }

        protected RenderData(Parcel in) {
            needSec = in.readLong();
            timeOverCoverPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(needSec);
            dest.writeString(timeOverCoverPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RenderData> CREATOR = new Creator<RenderData>() {
            @Override
            public RenderData createFromParcel(Parcel in) {
                return new RenderData(in);
            }

            @Override
            public RenderData[] newArray(int size) {
                return new RenderData[size];
            }
        };
    }
}
