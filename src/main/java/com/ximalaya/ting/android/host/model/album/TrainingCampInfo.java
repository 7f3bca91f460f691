/*
 * Parcelable schedule data for a training camp: ids, trial days, open, sale and end times,
 * group-join text and link, an appointed day, a calendar list and lite-app info. Two static
 * parsers build it from a JSON string. parse also reads liteAppInfo through Gson, while
 * parseCampInfo leaves it null. Both return null for empty input and swallow any exception.
 * liteAppInfo is not carried through a Parcel.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

import java.util.List;

import org.json.JSONObject;

public class TrainingCampInfo implements Parcelable {

    public long trainingId;
    public int phraseInfoId;
    public long tryDay; // 试听天数
    public long openStart;
    public long saleEnd;  // 售卖结束时间
    public long openEnd; // 课程结束时间
    public int classId;
    public String addGroupText;
    public String groupUrl;
    /**
     * Filled by AppointedDay.parse from the nested JSON text under the key appointedDay.
     */
    public AppointedDay appointedDay;
    public List<AppointedDay> calendarInfoList;
    /**
     * Set only by parse. parseCampInfo and the Parcel constructor leave it null.
     */
    public LiteAppInfo liteAppInfo;

    /**
     * The read order matches writeToParcel field for field, and liteAppInfo is absent from both.
     */
    protected TrainingCampInfo(Parcel in) {
        trainingId = in.readLong();
        phraseInfoId = in.readInt();
        tryDay = in.readLong();
        openStart = in.readLong();
        saleEnd = in.readLong();
        openEnd = in.readLong();
        classId = in.readInt();
        addGroupText = in.readString();
        groupUrl = in.readString();
        appointedDay = in.readParcelable(AppointedDay.class.getClassLoader());
        // Read through AppointedDay.CREATOR. A null list written by writeTypedList comes back as
        // null.
        calendarInfoList = in.createTypedArrayList(AppointedDay.CREATOR);
    }

    public static final Creator<TrainingCampInfo> CREATOR = new Creator<TrainingCampInfo>() {
        @Override
        public TrainingCampInfo createFromParcel(Parcel in) {
            return new TrainingCampInfo(in);
        }

        @Override
        public TrainingCampInfo[] newArray(int size) {
            return new TrainingCampInfo[size];
        }
    };

    public TrainingCampInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trainingId);
        dest.writeInt(phraseInfoId);
        dest.writeLong(tryDay);
        dest.writeLong(openStart);
        dest.writeLong(saleEnd);
        dest.writeLong(openEnd);
        dest.writeInt(classId);
        dest.writeString(addGroupText);
        dest.writeString(groupUrl);
        dest.writeParcelable(appointedDay, flags);
        dest.writeTypedList(calendarInfoList);
    }

    /**
     * Returns null for null or empty input, or when the JSON is malformed before the object
     * exists. Because current is assigned before the fields are read, an exception after that
     * point returns a partly filled object instead of null.
     */
    public static TrainingCampInfo parseCampInfo(String string) {
        TrainingCampInfo current = null;
        try {
            if (!TextUtils.isEmpty(string)) {
                JSONObject json = new JSONObject(string);
                current = new TrainingCampInfo();
                // Missing numeric keys give 0, and missing string keys give an empty string rather
                // than null.
                current.trainingId = json.optLong("trainingId");
                current.phraseInfoId = json.optInt("phraseInfoId");
                current.tryDay = json.optLong("tryDay");
                current.openStart = json.optLong("openStart");
                current.saleEnd = json.optLong("saleEnd");
                current.openEnd = json.optLong("openEnd");
                current.classId = json.optInt("classId");
                current.addGroupText = json.optString("addGroupText");
                current.groupUrl = json.optString("groupUrl");
                // optString returns a nested object's JSON text, which AppointedDay.parse then
                // reads.
                current.appointedDay = AppointedDay.parse(json.optString("appointedDay"));
                // Each element of the calendar list is handed to AppointedDay.parse through the
                // IParse callback.
                current.calendarInfoList = ViewStatusUtil.parseList(json.optString("calendarInfoList"), new ViewStatusUtil.IParse<AppointedDay>() {
                    @Override
                    public AppointedDay parse(String jsonString) throws Exception {
                        return AppointedDay.parse(jsonString);
                    }
                });
            }
        } catch (Exception ex) {
            // The error is only printed; callers see it as a null or partial result.
            ex.printStackTrace();
        }
        return current;
    }

    /**
     * Does the same work as parseCampInfo, and also reads liteAppInfo.
     */
    public static TrainingCampInfo parse(String string) {
        TrainingCampInfo current = null;
        try {
            if (!TextUtils.isEmpty(string)) {
                JSONObject json = new JSONObject(string);
                current = new TrainingCampInfo();
                current.trainingId = json.optLong("trainingId");
                current.phraseInfoId = json.optInt("phraseInfoId");
                current.tryDay = json.optLong("tryDay");
                current.openStart = json.optLong("openStart");
                current.saleEnd = json.optLong("saleEnd");
                current.openEnd = json.optLong("openEnd");
                current.classId = json.optInt("classId");
                current.addGroupText = json.optString("addGroupText");
                current.groupUrl = json.optString("groupUrl");
                current.appointedDay = AppointedDay.parse(json.optString("appointedDay"));
                // liteAppInfo is parsed with a new Gson only when the key gives a non-empty
                // string, and otherwise stays null. A Gson failure here is caught below before
                // calendarInfoList is read, leaving that list null.
                String liteAppInfoStr = json.optString("liteAppInfo");
                if (!TextUtils.isEmpty(liteAppInfoStr)) {
                    current.liteAppInfo = new Gson().fromJson(liteAppInfoStr, LiteAppInfo.class);
                }
                current.calendarInfoList = ViewStatusUtil.parseList(json.optString("calendarInfoList"), new ViewStatusUtil.IParse<AppointedDay>() {
                    @Override
                    public AppointedDay parse(String jsonString) throws Exception {
                        return AppointedDay.parse(jsonString);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return current;
    }

}
