/*
 * Holds a reward response (a response id, a ret code and an optional Data body) and moves it
 * between Android components as a Parcelable. The outer object writes its two numbers and then
 * hands Data to writeParcelable, and Data nests an IncentiveTask the same way, so one flattening
 * call walks all three levels. Each type reads its fields back in exactly the order it wrote them.
 * Adding, removing or reordering a field therefore needs the matching change on both the write
 * side and the read side, including readFromParcel.
 */
package com.ximalaya.ting.android.host.model.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class IncentiveRewardResponse implements Parcelable {

    private long responseId;
    private int ret;
    /**
     * May be null; writeParcelable then records a null marker and the read side gives null back.
     */
    private Data data;

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data does not override toString, so the data part prints in the default class-name-and-hash
     * form rather than as its fields.
     */
    @Override
    public String toString() {
        return "IncentiveRewardResponse{" +
                "responseId=" + responseId +
                ", ret=" + ret +
                ", data=" + data +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.responseId);
        dest.writeInt(this.ret);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reads the same sequence as the Parcel constructor, so an already built instance can be
     * refilled in place; the parcel must be positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        this.responseId = source.readLong();
        this.ret = source.readInt();
        // The class loader lets readParcelable load the Data class whose name was written into the
        // parcel.
        this.data = source.readParcelable(Data.class.getClassLoader());
    }

    public IncentiveRewardResponse() {
    }

    /**
     * Must mirror writeToParcel: long, then int, then the nested Data.
     */
    protected IncentiveRewardResponse(Parcel in) {
        this.responseId = in.readLong();
        this.ret = in.readInt();
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild instances, so it must
     * stay public, static and under that name.
     */
    public static final Parcelable.Creator<IncentiveRewardResponse> CREATOR = new Parcelable.Creator<IncentiveRewardResponse>() {
        @Override
        public IncentiveRewardResponse createFromParcel(Parcel source) {
            return new IncentiveRewardResponse(source);
        }

        @Override
        public IncentiveRewardResponse[] newArray(int size) {
            return new IncentiveRewardResponse[size];
        }
    };

    /**
     * Task details attached to a reward. Every field is flattened as a plain int or String, and a
     * null String is read back as null.
     */
    public static class IncentiveTask implements Parcelable {
        private int activityId;
        private int taskId;
        private String text;
        /**
         * stepNo and amount are kept as text; nothing in this class parses them as numbers.
         */
        private String stepNo;
        private int rewardType;
        private String amount;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getStepNo() {
            return stepNo;
        }

        public void setStepNo(String stepNo) {
            this.stepNo = stepNo;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public IncentiveTask() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes activityId, taskId, text, stepNo, rewardType, amount in that order, and the
         * Parcel constructor reads the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.activityId);
            dest.writeInt(this.taskId);
            dest.writeString(this.text);
            dest.writeString(this.stepNo);
            dest.writeInt(this.rewardType);
            dest.writeString(this.amount);
        }

        protected IncentiveTask(Parcel in) {
            this.activityId = in.readInt();
            this.taskId = in.readInt();
            this.text = in.readString();
            this.stepNo = in.readString();
            this.rewardType = in.readInt();
            this.amount = in.readString();
        }

        public static final Creator<IncentiveTask> CREATOR = new Creator<IncentiveTask>() {
            @Override
            public IncentiveTask createFromParcel(Parcel source) {
                return new IncentiveTask(source);
            }

            @Override
            public IncentiveTask[] newArray(int size) {
                return new IncentiveTask[size];
            }
        };
    }

    /**
     * Reward outcome body: a success flag with failure details (failCode, toast, retry, message),
     * the award display fields and an optional nested task.
     */
    public static class Data implements Parcelable {
        private boolean success;
        private int failCode;
        private String toast;
        private boolean retry;
        /**
         * message is neither written by writeToParcel nor read by the Parcel constructor, so an
         * instance rebuilt from a Parcel always has message null.
         */
        private String message;

        private int awardCount;
        private String awardText;
        private String gotoPointUrl;
        private String awardTips;
        private IncentiveTask incentiveTask;
        private String jumpText;
        private String jumpUrl;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getFailCode() {
            return failCode;
        }

        public void setFailCode(int failCode) {
            this.failCode = failCode;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }

        public boolean isRetry() {
            return retry;
        }

        public void setRetry(boolean retry) {
            this.retry = retry;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(int awardCount) {
            this.awardCount = awardCount;
        }

        public String getAwardText() {
            return awardText;
        }

        public void setAwardText(String awardText) {
            this.awardText = awardText;
        }

        public String getGotoPointUrl() {
            return gotoPointUrl;
        }

        public void setGotoPointUrl(String gotoPointUrl) {
            this.gotoPointUrl = gotoPointUrl;
        }

        public String getAwardTips() {
            return awardTips;
        }

        public void setAwardTips(String awardTips) {
            this.awardTips = awardTips;
        }

        public String getJumpText() {
            return jumpText;
        }

        public void setJumpText(String jumpText) {
            this.jumpText = jumpText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public IncentiveTask getIncentiveTask() {
            return incentiveTask;
        }

        public void setIncentiveTask(IncentiveTask incentiveTask) {
            this.incentiveTask = incentiveTask;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans go out as a single byte, 1 for true and 0 for false, and are read back as
            // true for any nonzero byte.
            dest.writeByte(this.success ? (byte) 1 : (byte) 0);
            dest.writeInt(this.failCode);
            dest.writeString(this.toast);
            dest.writeByte(this.retry ? (byte) 1 : (byte) 0);
            dest.writeInt(this.awardCount);
            dest.writeString(this.awardText);
            // awardTips is written before gotoPointUrl, the reverse of their declaration order.
            // The constructor reads them in this same order, and that match is what matters:
            // swapping either side alone would put each string into the other's field.
            dest.writeString(this.awardTips);
            dest.writeString(this.gotoPointUrl);
            dest.writeString(this.jumpText);
            dest.writeString(this.jumpUrl);
            // Written last, so it must also be read last; a null task is carried as a null marker.
            dest.writeParcelable(this.incentiveTask, flags);
        }

        protected Data(Parcel in) {
            this.success = in.readByte() != 0;
            this.failCode = in.readInt();
            this.toast = in.readString();
            this.retry = in.readByte() != 0;

            this.awardCount = in.readInt();
            this.awardText = in.readString();
            this.awardTips = in.readString();
            this.gotoPointUrl = in.readString();
            this.jumpText = in.readString();
            this.jumpUrl = in.readString();
            // Uses IncentiveTask's class loader to load the nested class named in the parcel.
            this.incentiveTask = in.readParcelable(IncentiveTask.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
