package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.HashMap;
import java.util.Map;

/** An event for the stats server with its values as text (props: empty on a new event, its callers put into it). */
public class XdcsEvent extends BaseEvent {
    public Map<String, String> props = new HashMap<>();

    public Map<String, String> getProps() {
        return props;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    @Override
    public String toString() {
        return "XdcsEvent{type=" + getType() + ", ts=" + getTs() + ", props=" + props + "}";
    }
}
