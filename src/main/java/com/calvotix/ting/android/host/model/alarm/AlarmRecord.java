/*
 * Holds one alarm entry: hour and minute, a repeat value, on and forecast switches, a Reporter
 * choice, a city name and code, and the Alarm describing its sound. clone makes a separate copy
 * that includes beforeTime and a cloned Alarm. update overwrites this entry in place from another
 * record.
 */
package com.calvotix.ting.android.host.model.alarm;

public class AlarmRecord {
    public int clockHour;
    public int clockMinute;
    public int reapeatDays;
    public boolean isOn;
    public boolean isForecastOn;
    public Reporter reporter;
    public String locationCityName;
    public String locationCityCode;

    public Alarm alarm;

    /**
     * clone copies this field; update does not.
     */
    public long beforeTime;

    /**
     * Pairs a fixed numeric id with a display name, returned by getId and getName.
     */
    public enum Reporter{
        XIAOYA(0,"小雅"),
        XIAOYUEYUE(11,"岳云鹏");
        private int id;
        private String name;
        Reporter(int id,String name){
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * Copies alarm with Alarm.clone, so from.alarm must not be null.
     */
    public static AlarmRecord clone(AlarmRecord from){
        AlarmRecord cloned = new AlarmRecord();
        cloned.clockHour = from.clockHour;
        cloned.clockMinute = from.clockMinute;
        cloned.reapeatDays = from.reapeatDays;
        cloned.isOn = from.isOn;
        cloned.isForecastOn = from.isForecastOn;
        cloned.reporter = from.reporter;
        cloned.locationCityName = from.locationCityName;
        cloned.locationCityCode = from.locationCityCode;
        cloned.alarm = Alarm.clone(from.alarm);
        cloned.beforeTime = from.beforeTime;
        return cloned;
    }

    /**
     * Copies the same fields as clone except beforeTime. alarm is assigned by reference, so
     * afterwards both records share one Alarm object and a change through either shows in both.
     * newItem must not be null.
     */
    public void update(AlarmRecord newItem){
        this.clockHour = newItem.clockHour;
        this.clockMinute = newItem.clockMinute;
        this.reapeatDays = newItem.reapeatDays;
        this.isOn = newItem.isOn;
        this.isForecastOn = newItem.isForecastOn;
        this.reporter = newItem.reporter;
        this.locationCityName = newItem.locationCityName;
        this.locationCityCode = newItem.locationCityCode;
        this.alarm = newItem.alarm;
    }

    @Override
    public String toString() {
        // beforeTime is not included in the text.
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
