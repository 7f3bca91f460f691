/*
 * A single-method listener that receives one assembled FlowUploadData record.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

public interface OnDataCallback {
    void onData(FlowUploadData data);
}
