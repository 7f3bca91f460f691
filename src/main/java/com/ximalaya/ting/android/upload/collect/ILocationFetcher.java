package com.ximalaya.ting.android.upload.collect;

/** The device's location as text, sent with the upload stats. */
public interface ILocationFetcher {
    String getLocation();
}
