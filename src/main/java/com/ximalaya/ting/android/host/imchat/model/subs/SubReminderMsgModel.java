/*
 * Parcelable model for a reminder-letter message, holding its type, version, the reminded message
 * id, the wording choice, content text, an extension string and a per-user reminder limit. CREATOR
 * builds an empty instance and fills it through readFromParcel instead of a Parcel constructor.
 */
package com.ximalaya.ting.android.host.imchat.model.subs;

import android.os.Parcel;
import android.os.Parcelable;

public class SubReminderMsgModel implements Parcelable {
    public int type; // 1-提醒信的消息 2-更新用户的提醒限额Ext
    public int version; // 版本号
    public long remindedMsgId; // 提醒消息的id
    public int wordsType; // 0 随机文案；1 指定文案
    public String content; // 运营人员配置的文案，累起来对应发出类别为10的消息的content
    public String extend;
    public int limitNum; // 用户提醒次数限额

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.version);
        dest.writeLong(this.remindedMsgId);
        dest.writeInt(this.wordsType);
        dest.writeString(this.content);
        dest.writeString(this.extend);
        dest.writeInt(this.limitNum);
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, int, long, int, string, string,
     * int. A mismatch shifts every later field.
     */
    public void readFromParcel(Parcel source) {
        this.type = source.readInt();
        this.version = source.readInt();
        this.remindedMsgId = source.readLong();
        this.wordsType = source.readInt();
        this.content = source.readString();
        this.extend = source.readString();
        this.limitNum = source.readInt();
    }

    public SubReminderMsgModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubReminderMsgModel> CREATOR = new Creator<SubReminderMsgModel>() {
        @Override
        public SubReminderMsgModel createFromParcel(Parcel source) {
            // A fresh instance is used for each unparcel, so no state carries over between reads.
            SubReminderMsgModel msgModel = new SubReminderMsgModel();
            msgModel.readFromParcel(source);
            return msgModel;
        }

        @Override
        public SubReminderMsgModel[] newArray(int size) {
            return new SubReminderMsgModel[size];
        }
    };
}
