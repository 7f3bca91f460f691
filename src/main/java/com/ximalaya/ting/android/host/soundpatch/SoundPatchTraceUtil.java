/*
 * Records the start of a sound patch's playback as a trace event with a fixed meta id and service
 * id, sent to the xlog channel. The SoundPatchInfo overload reads the sgId from the patch's extra
 * bundle and forwards it with the track id and url; the other overload builds and sends the event
 * directly.
 */
package com.ximalaya.ting.android.host.soundpatch;

import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

public class SoundPatchTraceUtil {
    private static final String TAG = "SoundPatchTraceUtil";
    public static void markSoundPatchStartPlay(String type, SoundPatchInfo patchInfo) {
        if (patchInfo == null) {
            return;
        }

        Bundle extraInfo = patchInfo.getExtraInfo();
        String sgId = "";
        if (extraInfo != null) {
            // Bundle.getString returns null when the key is absent; TextUtils.isEmpty treats that
            // null as empty.
            sgId = extraInfo.getString("sgId");
        }

        // Logging stops only when both values are empty; a patch with just one of them is still
        // traced.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(sgId)) {
            Logger.d(TAG, "SoundPatchTraceUtil markSoundPatchStartPlay type=null or sgId=null");
            return;
        }
        markSoundPatchStartPlay(type, patchInfo.getTrackId(), sgId, patchInfo.getUrl());

    }

    public static void markSoundPatchStartPlay(String type, long trackId, String sgId, String url) {
        Logger.d(TAG, "SoundPatchTraceUtil markSoundPatchStartPlay type=" + type + ", sgId=" + sgId + ", trackId=" + trackId + ", url=" + url);

        // The track id is sent as its decimal string, while type, sgId and url are put as given,
        // possibly null.
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(54294)
                .setServiceId("others")
                .put("soundPatchType", type)
                .put("trackId", String.valueOf(trackId))
                .put("id", sgId)
                .put("url", url);
        XmLogManager.sendToXlog(trace);
    }
}
