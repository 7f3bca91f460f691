package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

import java.util.List;
import java.util.Map;

/**
 * Where the sound-ad managers (head, tail and insert sound patches) get their ads and send their
 * logs; the app side supplies it.
 */
public interface IXmAdsDataHandle {

    /** Loads the insert/head/tail sound-patch ads for the request params (e.g. trackId). */
    void getInsertSoundPatchAd(Map<String, String> params, IDataCallBack<List<Advertis>> callback);

    /** Uploads one head-sound-ad event (load, play, skip...) with its details. */
    void uploadHeadSoundAdLog(String event, Map<String, String> details);
}
