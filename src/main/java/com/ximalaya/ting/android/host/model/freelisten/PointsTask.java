/*
 * Holds a points task with activity and task ids, button state and text, titles, a jump button, a
 * style type number and a list of StepInfo stages. Each stage carries a number, status, condition,
 * worth, gain and reward types and an amount string. Both classes are Parcelable, and the Parcel
 * constructor and writeToParcel of each must walk the same field order, which here differs from
 * the declaration order. PointsTask writes its stages as a list whose elements are rebuilt through
 * the StepInfo CREATOR.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳朵攒能量之领积分（活动中心h5页面拉起dialog使用）
 */
public class PointsTask implements Parcelable {

    /**
     *  活动id
     */
    private int activityId;

    /**
     * 任务id
     */
    private int taskId;

    /**
     * 任务状态是否可领取（false:不可领取，true：可领取）
     */
    private boolean btnDisable;

    /**
     *  领取文案
     */
    private String btnText;

    /**
     * 副标题（ICON_BTN显示“已集满3根羽毛”“还差18根羽毛就完成任务了，快去分享”，后端定副标题）
     */
    private String subTitle;

    /**
     *  主标题（任务名称）
     */
    private String title;

    /**
     * 跳转按钮文案（跳转活动之前，跳转按钮才显示）
     */
    private String jumpBtnText;

    /**
     * 跳转按钮跳转链接
     */
    private String jumpBtnUrl;

    /**
     * 积分任务样式类型（枚举值：ICON_BTN、DIALOG）
     */
    private int pointsTaskStyleType;

    /**
     * 分层记录所有阶段的内容（包括计入内容，奖励类型，状态，激励描述等）
     */
    private List<StepInfo> stepInfo;


    /**
     * Reads title, subTitle, btnText, activityId, taskId, btnDisable, jumpBtnText, jumpBtnUrl,
     * pointsTaskStyleType and stepInfo, the same sequence writeToParcel uses; a new field must go
     * at the same position in both.
     */
    protected PointsTask(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        btnText = in.readString();
        activityId = in.readInt();
        taskId = in.readInt();
        // The boolean travels as an int: 1 gives true, and any other value, including the 0
        // written for false, gives false.
        btnDisable = in.readInt() == 1;
        jumpBtnText = in.readString();
        jumpBtnUrl = in.readString();
        pointsTaskStyleType = in.readInt();
        // A fresh list is created before readList fills it, and the StepInfo class loader lets
        // Parcel resolve the stage elements.
        stepInfo = new ArrayList<>();
        in.readList(stepInfo,StepInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(btnText);
        dest.writeInt(activityId);
        dest.writeInt(taskId);
        // Writes 1 for true and 0 for false, the encoding the constructor decodes.
        dest.writeInt(btnDisable ? 1 : 0);
        dest.writeString(jumpBtnText);
        dest.writeString(jumpBtnUrl);
        dest.writeInt(pointsTaskStyleType);
        // Each stage goes through Parcel.writeValue; as a Parcelable, StepInfo is written with its
        // class name and its own writeToParcel.
        dest.writeList(stepInfo);
    }

    /**
     * Used to rebuild PointsTask objects and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PointsTask> CREATOR = new Parcelable.Creator<PointsTask>() {
        @Override
        public PointsTask createFromParcel(Parcel in) {
            return new PointsTask(in);
        }

        @Override
        public PointsTask[] newArray(int size) {
            return new PointsTask[size];
        }
    };

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Returns btnDisable as stored; no method here combines it with the step statuses.
     */
    public boolean isBtnDisable() {
        return btnDisable;
    }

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

    public void setBtnDisable(boolean btnDisable) {
        this.btnDisable = btnDisable;
    }

    public String getJumpBtnText() {
        return jumpBtnText;
    }

    public void setJumpBtnText(String jumpBtnText) {
        this.jumpBtnText = jumpBtnText;
    }

    public String getJumpBtnUrl() {
        return jumpBtnUrl;
    }

    public void setJumpBtnUrl(String jumpBtnUrl) {
        this.jumpBtnUrl = jumpBtnUrl;
    }

    /**
     * An int; this class attaches no names or meanings to its values.
     */
    public int getPointsTaskStyleType() {
        return pointsTaskStyleType;
    }

    public void setPointsTaskStyleType(int pointsTaskStyleType) {
        this.pointsTaskStyleType = pointsTaskStyleType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this task's stages.
     */
    public List<StepInfo> getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(List<StepInfo> stepInfo) {
        this.stepInfo = stepInfo;
    }

    /**
     * 0 means no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 阶段信息
     */
    public static class StepInfo implements Parcelable{

        /**
         * 阶段（1,2,3...）
         */
        private int stepNo;

        /**
         * 阶段状态(0:不可领取，1：可领取，2：已领取)
         */
        private int stepStatus;

        /**
         * 达成条件，如连续收听小时数
         */
        private int condition;

        /**
         * 每阶段激励详情
         */
        private int worth;

        /**
         * 赠送类型（0：现金，1：积分）
         */
        private int gainType;

        /**
         * 奖励激励类型（1：随机，2：固定）
         */
        private int rewardType;

        /**
         * 计入（100积分或者0.1现金，若为现金类型，直接吐多少金分钱的值，如：0.01，0.01）
         */
        private String amount;


        /**
         * Reads six ints and then the amount string, in the order writeToParcel writes them;
         * inserting a field between them shifts every later int.
         */
        protected StepInfo(Parcel in) {
            stepNo = in.readInt();
            stepStatus = in.readInt();
            condition = in.readInt();
            worth = in.readInt();
            gainType = in.readInt();
            rewardType = in.readInt();
            amount = in.readString();
        }


        /**
         * Defines the StepInfo parcel format: stepNo, stepStatus, condition, worth, gainType,
         * rewardType, amount.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(stepNo);
            dest.writeInt(stepStatus);
            dest.writeInt(condition);
            dest.writeInt(worth);
            dest.writeInt(gainType);
            dest.writeInt(rewardType);
            dest.writeString(amount);
        }

        public int getStepNo() {
            return stepNo;
        }

        public void setStepNo(int stepNo) {
            this.stepNo = stepNo;
        }

        public int getStepStatus() {
            return stepStatus;
        }

        public void setStepStatus(int stepStatus) {
            this.stepStatus = stepStatus;
        }

        public int getCondition() {
            return condition;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }

        public int getGainType() {
            return gainType;
        }

        public void setGainType(int gainType) {
            this.gainType = gainType;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        /**
         * Kept as a String, so an amount such as 0.01 passes through unchanged; no arithmetic is
         * done on it here.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Called for each stage element when PointsTask reads its stage list from a Parcel.
         */
        public static final Parcelable.Creator<StepInfo> CREATOR = new Parcelable.Creator<StepInfo>() {
            @Override
            public StepInfo createFromParcel(Parcel in) {
                return new StepInfo(in);
            }

            @Override
            public StepInfo[] newArray(int size) {
                return new StepInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
