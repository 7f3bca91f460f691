/*
 * Event payload carrying an album id and whether it is now subscribed.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class AlbumRelatedBusData extends BaseBusData {

    public long albumId;
    public boolean isSubscribe;

    public AlbumRelatedBusData(String action) {
        this.action = action;
    }

}
