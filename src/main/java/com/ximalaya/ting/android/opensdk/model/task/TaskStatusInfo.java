/*
 * Carries a switch flag and a minimum offset value between processes as a Parcelable, and keeps
 * one static receiver slot through which notifyInfo hands an instance to whoever registered last.
 */
package com.ximalaya.ting.android.opensdk.model.task;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskStatusInfo implements Parcelable {
    public boolean mSwitch;
    public long mOffsetRangeMin;

    public TaskStatusInfo() {
    }

    public TaskStatusInfo(Parcel in) {
        // Any int other than 1 reads back as false, which matches the 1/0 encoding in
        // writeToParcel.
        mSwitch = in.readInt() == 1;
        mOffsetRangeMin = in.readLong();
    }

    public static final Creator<TaskStatusInfo> CREATOR = new Creator<TaskStatusInfo>() {
        @Override
        public TaskStatusInfo createFromParcel(Parcel in) {
            return new TaskStatusInfo(in);
        }

        @Override
        public TaskStatusInfo[] newArray(int size) {
            return new TaskStatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSwitch ? 1 : 0);
        dest.writeLong(mOffsetRangeMin);
    }

    private static TaskStatusInfoReceiver sReceiver = null;

    /**
     * Only one receiver is held, so a later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public static void registerInfoReceiver(TaskStatusInfoReceiver eventReceiver) {
        TaskStatusInfo.sReceiver = eventReceiver;
    }

    public static void notifyInfo(TaskStatusInfo info) {
        // The field is read once so that the null check and the call use the same receiver.
        TaskStatusInfoReceiver receiver = sReceiver;
        if (receiver != null) {
            receiver.onReceive(info);
        }
    }


    public interface TaskStatusInfoReceiver {
        void onReceive(TaskStatusInfo info);
    }
}
