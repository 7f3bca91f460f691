/*
 * AlarmRecord holds one alarm's schedule and options together with the Alarm that chooses its
 * sound. clone builds an independent copy, including a separate Alarm. update copies another
 * record's values into this instance in place.
 */
package com.ximalaya.ting.android.host.model.alarm;

/**
 * 一条闹铃的记录。其实就是闹铃App所提供的一些设置
 */
public class AlarmRecord {
    public int clockHour;
    public int clockMinute;
    public int reapeatDays;// 重复日期bit map
    public boolean isOn;
    public boolean isForecastOn;
    public Reporter reporter;
    public String locationCityName;
    public String locationCityCode;
    public Alarm alarm;
    public long beforeTime;

    public AlarmRecord() {

    }

    /**
     * Each reporter pairs a numeric id with a display name; the ids are 0 and 11, so code must
     * look them up by id rather than by ordinal.
     */
    public enum Reporter {
        XIAOYA(0, "小雅"),
        XIAOYUEYUE(11, "岳云鹏");

        Reporter(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;
        private String name;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * record.alarm must be non-null, because Alarm.clone reads its fields; the copy gets its own
     * Alarm, so later edits to it do not change the source.
     */
    public static AlarmRecord clone(AlarmRecord record) {
        AlarmRecord clone = new AlarmRecord();
        clone.clockHour = record.clockHour;
        clone.clockMinute = record.clockMinute;
        clone.reapeatDays = record.reapeatDays;
        clone.isOn = record.isOn;
        clone.isForecastOn = record.isForecastOn;
        clone.reporter = record.reporter;
        clone.locationCityName = record.locationCityName;
        clone.locationCityCode = record.locationCityCode;
        clone.alarm = Alarm.clone(record.alarm);
        clone.beforeTime = record.beforeTime;

        return clone;
    }

    /**
     * Unlike clone, this keeps a reference to the same Alarm object as record, and it does not
     * assign beforeTime.
     */
    public void update(AlarmRecord record) {
        clockHour = record.clockHour;
        clockMinute = record.clockMinute;
        reapeatDays = record.reapeatDays;
        isOn = record.isOn;
        isForecastOn = record.isForecastOn;
        reporter = record.reporter;
        locationCityName = record.locationCityName;
        locationCityCode = record.locationCityCode;
        alarm = record.alarm;
    }

    @Override
    public String toString() {
        return "AlarmRecord{" +
                "clockHour=" + clockHour +
                ", clockMinute=" + clockMinute +
                ", reapeatDays=" + reapeatDays +
                ", isOn=" + isOn +
                ", isForecastOn=" + isForecastOn +
                ", reporter=" + reporter +
                ", locationCityName='" + locationCityName + '\'' +
                ", locationCityCode='" + locationCityCode + '\'' +
                ", alarm=" + alarm +
                '}';
    }
}
