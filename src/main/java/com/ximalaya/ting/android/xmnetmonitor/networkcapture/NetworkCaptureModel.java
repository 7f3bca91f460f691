/*
 * Wraps one captured message as a stat record whose serialized form is the message itself and
 * which is never marked for upload.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

import com.ximalaya.ting.android.apmbase.statistic.AbsStatData;

public class NetworkCaptureModel extends AbsStatData {

    public String message;

    NetworkCaptureModel(
        String message) {
        this.message = message;
    }

    @Override
    public String serialize() {
        try {
            return message;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean shouldUpload() {
        return false;
    }
}
