package com.calvotix.ting.android.host.model.upload;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ErrEventsModel {
    private List<Object> events;

    public List<Object> getEvents() {
        return events;
    }
}
