/*
 * Implements the ITrace hooks. Sound-patch start events go to SoundPatchTraceUtil, and a service
 * start is logged as a trace event. getTicket builds a player ticket through XuidManager when an
 * MMKV switch enables it. The ticket request is a per-type attribute prefix followed by the user
 * id, which is 0 when no user is logged in.
 */
package com.ximalaya.ting.android.host.trace;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil;
import com.ximalaya.ting.android.routeservice.service.trace.ITrace;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.Map;

public class ITraceImpl implements ITrace {

    /**
     * Only types 0, 1 and 2 have a prefix, so any other type makes getTicket return null.
     */
    private final Map<Integer, String> mTicketAttrMap = new ArrayMap<Integer, String>() {
        {
            put(0, "b=xlog_kafka&s=ubt_play&u=");
            put(1, "b=playTrack&s=play&u=");
            put(2, "b=nyx&s=nyx_play&u=");
        }
    };

    @Override
    public void init(Context context) {

    }

    @Override
    public void traceOnSoundPatchPlayStart(String oriSoundObjUrl, long duration, String source, String playUrl) {
        SoundPatchTraceUtil.markSoundPatchStartPlay(oriSoundObjUrl, duration, source, playUrl);
    }

    @Override
    public void traceOnStartServiceLaunchCount() {
        new XMTraceApi.Trace()
                .setMetaId(56126)
                .setServiceId("others")
                .put("description", "StartService")
                .createTrace();
    }

    /**
     * Defaults to false, so tickets are off unless the switch has been stored as true.
     */
    private boolean needUseNewTicketSdk() {
        return MMKVUtil.getInstance().getBoolean("item_use_ticket_sdk_for_player", false);
    }

    @Override
    public String getTicket(int type) {
        if (!needUseNewTicketSdk()) {
            return null;
        }

        // For example, type 1 with uid 123 produces the request "b=playTrack&s=play&u=123".
        String ticketAttr = mTicketAttrMap.get(type);
        if (TextUtils.isEmpty(ticketAttr)) {
            return null;
        }
        long uid = 0L;
        if (UserInfoMannage.hasLogined()) {
            uid = UserInfoMannage.getUid();
        }
        String ticket = null;
        // A failure is printed and yields null, the same result as a disabled switch or an unknown
        // type.
        try {
            ticket = XuidManager.INSTANCE.getTicketForAllProcess(ticketAttr + uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticket;
    }
}
