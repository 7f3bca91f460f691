/*
 * Models one day of a daily lesson plan: a display order, a study status, a timestamp and a date
 * string, plus a trainingDayType classification that the isXxx helpers test. parse builds an
 * instance from a JSON string, and the Parcel form carries day, dayStr, order and status only.
 * After either path, trainingDayType is back at NOT_INIT_DAY, and only outside assignment sets it.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 训练营每日课程
 */
public class AppointedDay implements Parcelable {


    //指定每日课程获取到的前台第几天，用于排序标记
    public int order = -1;
    /**
     * {@link #STATUS_CHECK_LATER}}
     * {@link #STATUS_CHECK_TODAY}
     * {@link #STATUS_COURSE_UNFINISH}
     */
    public int status = -1;
    public long day;
    //格式默认为 YYYY-MM-DD
    public String dayStr;
    /**
     * {@link #NOT_INIT_DAY}
     * {@link #NOT_TRAINING_DAY}
     * {@link #TRAINING_FREE_LISTEN_DAY}
     * {@link #TRAINING_OPEN_DAY}
     * {@link #TRAINING_DAY}
     */
    public int trainingDayType = NOT_INIT_DAY;

    //当天状态，今天已完成，训练日，非训练日，(开启前)
    public static final int NOT_TRAINING_DAY = -1;
    public static final int NOT_INIT_DAY = -2;
    public static final int TRAINING_FREE_LISTEN_DAY = 0;
    public static final int TRAINING_OPEN_DAY = 1;
    public static final int TRAINING_END_DAY = 2;
    public static final int TRAINING_DAY = 3;

    public static final int NO_CONTENT = 4;

    //今日学习任务状态，0:今日可学习，1:过会再来，3:课程未完结 4: 无内容
    public static final int STATUS_CHECK_TODAY = 0;
    public static final int STATUS_CHECK_LATER = 1;
    public static final int STATUS_COURSE_UNFINISH = 3;
    public static final int STATUS_NO_CONTENT = 4;


    /**
     * 已完成的状态
     * {@link #FINISHED_TODAY}
     * {@link #FINISHED_NOT_TODAY}
     * {@link #UNFINISHED}
     */
    //当天已完成
    public static final int FINISHED_TODAY = 0;
    //本期已完成，今天不是最后一天
    public static final int FINISHED_NOT_TODAY = 1;
    //本期未完成
    public static final int UNFINISHED = 3;

    public AppointedDay(){
    }

    /**
     * Reads must follow writeToParcel's order. A new field has to be appended to both methods at
     * the same position.
     */
    protected AppointedDay(Parcel in) {
        day = in.readLong();
        dayStr = in.readString();
        order = in.readInt();
        status = in.readInt();
    }

    public static final Creator<AppointedDay> CREATOR = new Creator<AppointedDay>() {
        @Override
        public AppointedDay createFromParcel(Parcel in) {
            return new AppointedDay(in);
        }

        @Override
        public AppointedDay[] newArray(int size) {
            return new AppointedDay[size];
        }
    };

    /**
     * Returns null for a null or empty string, and also for malformed JSON, because the JSONObject
     * constructor throws before any instance is created. In valid JSON, missing keys leave order
     * and status at -1, day at 0 and dayStr empty.
     */
    public static AppointedDay parse(String json){
        AppointedDay appointedDay = null;
        if (!TextUtils.isEmpty(json)){
            try {
                JSONObject object = new JSONObject(json);
                appointedDay = new AppointedDay();
                appointedDay.order = object.optInt("order",-1);
                appointedDay.status = object.optInt("status",-1);
                appointedDay.day = object.optLong("day");
                appointedDay.dayStr = object.optString("dayStr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appointedDay;
    }

    /**
     * Two days are equal when dayStr, day, order and status all match; trainingDayType is ignored.
     * For any other type the call falls to Object.equals, which compares identity and so returns
     * false here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppointedDay){
            AppointedDay o = (AppointedDay) obj;
            return TextUtils.equals(o.dayStr,dayStr) && o.day == day
                    && order == o.order && status == o.status;
        }
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(day);
        dest.writeString(dayStr);
        dest.writeInt(order);
        dest.writeInt(status);
    }

    /**
     * 是否已完成
     */
    public boolean isFinished(){
        // Example: status 1 returns true, while status 3 or the initial -1 returns false.
        return status == FINISHED_TODAY || status == FINISHED_NOT_TODAY;
    }

    /**
     * 是否是免费试听
     */
    public boolean isFreeListenDay() {
        return  this.trainingDayType == TRAINING_FREE_LISTEN_DAY;
    }
    /**
     * 是否是训练打开日
     */
    public boolean isTrainingOpenDay(){
        return trainingDayType == TRAINING_OPEN_DAY;
    }

    public boolean isTrainingEndDay() {
        return this.trainingDayType == TRAINING_END_DAY;
    }

    public boolean isTrainingDay() {
        // The inclusive range 0..3 covers the free-listen, open, end and TRAINING_DAY values. So 2
        // counts as a training day, while NOT_TRAINING_DAY (-1) and NOT_INIT_DAY (-2) do not.
        return this.trainingDayType <=3 && this.trainingDayType>=0;
    }

}
