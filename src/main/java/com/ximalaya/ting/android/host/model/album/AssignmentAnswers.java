/*
 * Holds one page of training answers with its total count, total pages and current page number.
 * Only the three counters go into the Parcel form, in the order totalCount, totalPage, page, and
 * the constructor reads them back in that same order. An instance rebuilt from a Parcel therefore
 * has answers set to null, and adding a field means appending it to both methods.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssignmentAnswers implements Parcelable {

    public int totalCount;
    public int totalPage;
    public int page;
    public List<TrainingAnswerInfo> answers;

    public AssignmentAnswers() {
    }

    protected AssignmentAnswers(Parcel in) {
        totalCount = in.readInt();
        totalPage = in.readInt();
        page = in.readInt();
    }

    public static final Creator<AssignmentAnswers> CREATOR = new Creator<AssignmentAnswers>() {
        @Override
        public AssignmentAnswers createFromParcel(Parcel in) {
            return new AssignmentAnswers(in);
        }

        @Override
        public AssignmentAnswers[] newArray(int size) {
            return new AssignmentAnswers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(totalPage);
        dest.writeInt(page);
    }
}
