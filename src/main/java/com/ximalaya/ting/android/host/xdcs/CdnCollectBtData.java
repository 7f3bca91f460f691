/*
 * String-only payload of CdnEvent2 holding a start time, an end time, a battery cost and a traffic
 * cost. Values are stored exactly as given, with no parsing, defaults or range checks, so callers
 * decide the text format of each one.
 */
package com.ximalaya.ting.android.host.xdcs;

public class CdnCollectBtData {

     private String start_time;
     private String end_time;
     private String battery_cost;
     private String traffic_cost;


    public String getBattery_cost() {
        return battery_cost;
    }

    public String getEnd_time() {
        return end_time;
    }


    public String getStart_time() {
        return start_time;
    }

    public String getTraffic_cost() {
        return traffic_cost;
    }

    public void setBattery_cost(String battery_cost) {
        this.battery_cost = battery_cost;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTraffic_cost(String traffic_cost) {
        this.traffic_cost = traffic_cost;
    }

    /**
     * Prints the four fields in declaration order; an unset field appears as the text null.
     */
    @Override
    public String toString() {
        return "CdnCollectBtData [start_time=" + this.start_time +
               ", end_time=" + this.end_time +
               ", battery_cost=" + this.battery_cost +
               ", traffic_cost=" + this.traffic_cost +
               "]";
    }
}
