/*
 * Holds one vote option's id, text and count and moves it between components as an Android
 * Parcelable. It writes a long id, a string name and an int count, then reads them back in that
 * order through the protected constructor that CREATOR calls.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

/** One option of a daily-news vote: its id, text and vote count. */
public class DailyVoteItem implements Parcelable {

    private long id;
    private String itemName;
    /**
     * The vote count is an int, and setItemVoteNum stores any value, negative included, without
     * checks.
     */
    private int itemVoteNum;

    public DailyVoteItem() {
    }

    /**
     * The order must mirror writeToParcel. For example, reading the count before the name would
     * take the string's bytes as an int.
     */
    protected DailyVoteItem(Parcel in) {
        id = in.readLong();
        itemName = in.readString();
        itemVoteNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(itemName);
        dest.writeInt(itemVoteNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailyVoteItem> CREATOR = new Creator<DailyVoteItem>() {
        @Override
        public DailyVoteItem createFromParcel(Parcel in) {
            return new DailyVoteItem(in);
        }

        @Override
        public DailyVoteItem[] newArray(int size) {
            return new DailyVoteItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemVoteNum() {
        return itemVoteNum;
    }

    public void setItemVoteNum(int itemVoteNum) {
        this.itemVoteNum = itemVoteNum;
    }
}
