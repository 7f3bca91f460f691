/*
 * Holds one hot-list search word and its integer shift. It is built from a JSON string or from a
 * Parcel, and written back with writeToParcel; the parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.ximalaya.ting.android.host.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HotListWord implements Parcelable {
    private String word;
    private int shift;

    /**
     * Reads word and then shift, the same order writeToParcel writes them; reordering either side
     * would swap the values.
     */
    protected HotListWord(Parcel in) {
        word = in.readString();
        shift = in.readInt();
    }

    public static final Creator<HotListWord> CREATOR = new Creator<HotListWord>() {
        @Override
        public HotListWord createFromParcel(Parcel in) {
            return new HotListWord(in);
        }

        @Override
        public HotListWord[] newArray(int size) {
            return new HotListWord[size];
        }
    };

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    /**
     * Keys missing from the JSON leave the defaults, a null word and a shift of 0. Malformed JSON
     * is caught and logged, so the object is still created with those defaults instead of
     * throwing.
     */
    public HotListWord(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("word")) {
                setWord(jsonObject.optString("word"));
            }
            if (jsonObject.has("shift")) {
                setShift(jsonObject.optInt("shift"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(word);
        parcel.writeInt(shift);
    }
}
