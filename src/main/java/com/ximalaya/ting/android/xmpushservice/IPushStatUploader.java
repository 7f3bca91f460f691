/*
 * Contract for uploading push receipt and click statistics, each method returning whether the
 * upload succeeded.
 */
package com.ximalaya.ting.android.xmpushservice;

import com.ximalaya.ting.android.xmpushservice.model.PushStat;

import java.util.Map;

public interface IPushStatUploader {
    boolean uploadPushReceive(PushStat pushStat);

    boolean uploadPushClick(PushStat pushStat);

    boolean uploadPushClickWithParams(Map<String, String> params);
}
