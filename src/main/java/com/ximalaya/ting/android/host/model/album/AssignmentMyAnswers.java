/*
 * Carries a list of TrainingSingleQuestionInfo answers through an Android Parcel. The constructor
 * reads back the list that writeToParcel writes, and CREATOR lets the platform rebuild instances
 * from a parcel.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssignmentMyAnswers implements Parcelable {
    public List<TrainingSingleQuestionInfo> answers;

    public AssignmentMyAnswers(Parcel in) {
        // Reads the typed list at the parcel's current position, so it must match what
        // writeToParcel wrote. A list written as null reads back as null.
        answers = in.createTypedArrayList(TrainingSingleQuestionInfo.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the answers list, so the constructor has exactly one item to read.
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssignmentMyAnswers> CREATOR = new Creator<AssignmentMyAnswers>() {
        @Override
        public AssignmentMyAnswers createFromParcel(Parcel in) {
            return new AssignmentMyAnswers(in);
        }

        @Override
        public AssignmentMyAnswers[] newArray(int size) {
            return new AssignmentMyAnswers[size];
        }
    };
}
