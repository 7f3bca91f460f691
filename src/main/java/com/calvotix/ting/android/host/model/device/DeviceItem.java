package com.calvotix.ting.android.host.model.device;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DeviceItem {
}
