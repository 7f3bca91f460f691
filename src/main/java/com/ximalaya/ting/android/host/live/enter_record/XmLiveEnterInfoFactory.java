/*
 * Supplies fresh, empty record models so that a DataCachePool can create one when it has none to
 * reuse.
 */
package com.ximalaya.ting.android.host.live.enter_record;

public class XmLiveEnterInfoFactory implements ObjectFactory<XmLiveEnterRecordModel> {
    @Override
    public XmLiveEnterRecordModel createObject() {
        return new XmLiveEnterRecordModel();
    }
}
