/*
 * Connects KTV protobuf messages to the IM layer. initKtvParsePbMsgAdapters registers a Wire
 * ADAPTER with ImDeCodeUtil for each KTV message type, covering both server pushes and request
 * responses. convertKtvPbMessage takes a decoded message and dispatches it to the matching
 * KtvPbParser.convert overload. Only the push types have a conversion path, so a decoded response
 * yields null from the converter.
 */
package com.ximalaya.ting.android.liveim.ktv.utils.pbparse;

import Ktv.ClearSongRsp;
import Ktv.ConfirmSongRsp;
import Ktv.DeleteSongRsp;
import Ktv.GiveUpSongRsp;
import Ktv.OrderSongRsp;
import Ktv.PlaySongRsp;
import Ktv.ReportProRsp;
import Ktv.RoomSongStatusNotify;
import Ktv.RoomSongStatusRsp;
import Ktv.SongListBatchUpdate;
import Ktv.SongListNotify;
import Ktv.SongListRsp;
import Ktv.SongListUpdate;
import Ktv.TopSongRsp;
import Ktv.TopSongUpdate;
import Ktv.WaitSingerConfirm;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.coder.ImDeCodeUtil;

public class KtvPbMsgUtil {

    /**
     * ktv 消息体转换为Im消息体
     */
    public static ImMessage convertKtvPbMessage(Message msg) {
        // Only six push types are converted. Response types registered below, such as
        // OrderSongRsp, fall through to null here, as do any other message and a null argument.
        if (msg instanceof SongListNotify) {
            // Each branch calls the overload for the cast type. Because the results are returned
            // as ImMessage, every parser return type must remain an ImMessage subtype for this to
            // compile.
            return KtvPbParser.convert((SongListNotify) msg);
        } else if (msg instanceof SongListUpdate) {
            return KtvPbParser.convert((SongListUpdate) msg);
        } else if (msg instanceof TopSongUpdate) {
            return KtvPbParser.convert((TopSongUpdate) msg);
        } else if (msg instanceof WaitSingerConfirm) {
            return KtvPbParser.convert((WaitSingerConfirm) msg);
        } else if (msg instanceof RoomSongStatusNotify) {
            return KtvPbParser.convert((RoomSongStatusNotify) msg);
        } else if (msg instanceof SongListBatchUpdate) {
            return KtvPbParser.convert((SongListBatchUpdate) msg);
        }

        return null;
    }

    /**
     * 初始化解析器
     */
    public static void initKtvParsePbMsgAdapters() {
        // Push and notify types: the same six that convertKtvPbMessage handles.
        ImDeCodeUtil.addPbAdapter(SongListNotify.class, SongListNotify.ADAPTER);
        ImDeCodeUtil.addPbAdapter(SongListUpdate.class, SongListUpdate.ADAPTER);
        ImDeCodeUtil.addPbAdapter(SongListBatchUpdate.class, SongListBatchUpdate.ADAPTER);
        ImDeCodeUtil.addPbAdapter(TopSongUpdate.class, TopSongUpdate.ADAPTER);
        ImDeCodeUtil.addPbAdapter(WaitSingerConfirm.class, WaitSingerConfirm.ADAPTER);
        ImDeCodeUtil.addPbAdapter(RoomSongStatusNotify.class, RoomSongStatusNotify.ADAPTER);

        // Response types for song requests. They get decoders here but no conversion in
        // convertKtvPbMessage.
        ImDeCodeUtil.addPbAdapter(OrderSongRsp.class, OrderSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(DeleteSongRsp.class, DeleteSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(PlaySongRsp.class, PlaySongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(SongListRsp.class, SongListRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(ConfirmSongRsp.class, ConfirmSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(GiveUpSongRsp.class, GiveUpSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(RoomSongStatusRsp.class, RoomSongStatusRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(TopSongRsp.class, TopSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(ClearSongRsp.class, ClearSongRsp.ADAPTER);
        ImDeCodeUtil.addPbAdapter(ReportProRsp.class, ReportProRsp.ADAPTER);

    }
}
