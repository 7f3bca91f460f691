/*
 * Event payload reporting an item id and whether it is now collected.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class ListenNoteBusData extends BaseBusData {
    public ListenNoteBusData(String action) {
        this.action = action;
    }

    public long id;

    public boolean isCollected;

}
