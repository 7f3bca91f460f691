package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answered question of a training assignment, filled from the server's JSON (Gson) and carried
 * in AssignmentMyAnswers through a Parcel. No caller reads any of its fields yet, so it has none
 * and parcels as empty.
 */
public class TrainingSingleQuestionInfo implements Parcelable {

    public TrainingSingleQuestionInfo() {
    }

    protected TrainingSingleQuestionInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrainingSingleQuestionInfo> CREATOR = new Creator<TrainingSingleQuestionInfo>() {
        @Override
        public TrainingSingleQuestionInfo createFromParcel(Parcel in) {
            return new TrainingSingleQuestionInfo(in);
        }

        @Override
        public TrainingSingleQuestionInfo[] newArray(int size) {
            return new TrainingSingleQuestionInfo[size];
        }
    };
}
