/*
 * Container holding a public list of XdcsEventErrorInfo events, initially null.
 */
package com.ximalaya.ting.android.host.xdcs;

import java.util.List;

public class XdcsEventRecordError {
    public List<XdcsEventErrorInfo> events;
}
