/*
 * Holds one vote: whether the current user has voted, the ids of the items they chose, the vote
 * id, its name, its participant count and its item list. It is filled either from a server
 * JSONObject, where Gson turns the two nested arrays into typed lists, or from a Parcel. Parcels
 * are written by writeToParcel and read back in the same field order, with CREATOR routing them to
 * the Parcel constructor.
 */
package com.ximalaya.ting.android.opensdk.model.dailyNews;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyVoteVO implements Parcelable {

    private boolean userVotedFlag;
    private List<Long> userVotedItemIdList;
    private long voteId;
    private String voteName;
    private int voteUserNum;
    private List<DailyVoteItem> items;

    public DailyVoteVO() {
    }

    /**
     * Copies only the keys that are present, so absent keys keep their defaults of false, 0 or
     * null. The steps run in order inside one try, and any exception is printed and swallowed,
     * leaving a partly filled object. This includes a null json, or a null gson once an array key
     * is present. For example, if items fails to parse, voteId and voteName are already set but
     * userVotedItemIdList stays null.
     */
    public DailyVoteVO(JSONObject json, Gson gson) {
        try {
            if (json.has("userVotedFlag")) {
                setUserVotedFlag(json.optBoolean("userVotedFlag"));
            }
            if (json.has("voteId")) {
                setVoteId(json.optLong("voteId"));
            }
            if (json.has("voteName")) {
                setVoteName(json.optString("voteName"));
            }
            if (json.has("voteUserNum")) {
                setVoteUserNum(json.optInt("voteUserNum"));
            }
            if (json.has("items")) {
                // optString returns the nested array as JSON text, which Gson then parses again.
                // The anonymous TypeToken subclass keeps the generic element type that a plain
                // List class would lose.
                setItems(gson.fromJson(json.optString("items"), new TypeToken<List<DailyVoteItem>>() {
                }.getType()));
            }
            if (json.has("userVotedItemIdList")) {
                setUserVotedItemIdList(gson.fromJson(json.optString("userVotedItemIdList"), new TypeToken<List<Long>>() {
                }.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected DailyVoteVO(Parcel in) {
        userVotedFlag = in.readByte() != 0;
        voteId = in.readLong();
        voteName = in.readString();
        voteUserNum = in.readInt();
        // createTypedArrayList pairs with writeTypedList and builds each item through
        // DailyVoteItem.CREATOR. A null list written as -1 comes back as null.
        items = in.createTypedArrayList(DailyVoteItem.CREATOR);
        userVotedItemIdList = new ArrayList<Long>();
        // The list is created before readList fills it, so a null list written by writeToParcel
        // comes back empty, not null. A null class loader is enough because Long values are
        // written as plain values with no class name to resolve.
        in.readList(userVotedItemIdList, null);
    }

    public boolean isUserVotedFlag() {
        return userVotedFlag;
    }

    public void setUserVotedFlag(boolean userVotedFlag) {
        this.userVotedFlag = userVotedFlag;
    }

    public long getVoteId() {
        return voteId;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public int getVoteUserNum() {
        return voteUserNum;
    }

    public void setVoteUserNum(int voteUserNum) {
        this.voteUserNum = voteUserNum;
    }

    public List<DailyVoteItem> getItems() {
        return items;
    }

    public void setItems(List<DailyVoteItem> items) {
        this.items = items;
    }

    public List<Long> getUserVotedItemIdList() {
        return userVotedItemIdList;
    }

    public void setUserVotedItemIdList(List<Long> userVotedItemIdList) {
        this.userVotedItemIdList = userVotedItemIdList;
    }


    public static final Creator<DailyVoteVO> CREATOR = new Creator<DailyVoteVO>() {
        @Override
        public DailyVoteVO createFromParcel(Parcel in) {
            return new DailyVoteVO(in);
        }

        @Override
        public DailyVoteVO[] newArray(int size) {
            return new DailyVoteVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte((byte) (userVotedFlag ? 1 : 0));
        dest.writeLong(voteId);
        dest.writeString(voteName);
        dest.writeInt(voteUserNum);
        dest.writeTypedList(items);
        dest.writeList(userVotedItemIdList);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
