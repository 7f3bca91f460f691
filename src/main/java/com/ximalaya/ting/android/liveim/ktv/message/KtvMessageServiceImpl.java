/*
 * Bridges KTV song-room features to the IM connection inherited from BaseChatService. Each request
 * method takes a fresh unique id, builds a protobuf request from the Ktv package, and sends it
 * with sendIMMessage. The reply is then checked for the expected response type and a zero
 * resultCode. A match reaches the caller's onSuccess as an app-level response object; anything
 * else reaches onError with a code and message. Incoming protobuf messages go the other way:
 * parsePbMessage converts them through KtvPbMsgUtil, and dispatchMessage routes ImMessage objects
 * by concrete type to every listener in the inherited mCommonMessageListeners.
 */
package com.ximalaya.ting.android.liveim.ktv.message;

import Ktv.ClearSongReq;
import Ktv.ClearSongRsp;
import Ktv.ConfirmSongReq;
import Ktv.ConfirmSongRsp;
import Ktv.DeleteSongReq;
import Ktv.DeleteSongRsp;
import Ktv.GiveUpSongReq;
import Ktv.GiveUpSongRsp;
import Ktv.Model.SongItem;
import Ktv.OrderSongReq;
import Ktv.OrderSongRsp;
import Ktv.PlaySongReq;
import Ktv.PlaySongRsp;
import Ktv.ReportProReq;
import Ktv.ReportProRsp;
import Ktv.RoomSongStatusReq;
import Ktv.RoomSongStatusRsp;
import Ktv.SongListReq;
import Ktv.SongListRsp;
import Ktv.TopSongReq;
import Ktv.TopSongRsp;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;
import com.ximalaya.ting.android.liveim.base.BaseChatService;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp;
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp;
import com.ximalaya.ting.android.liveim.ktv.data.songlist.SongListItem;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvRoomSongStatusNotify;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongIndexUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListBatchUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListUpdate;
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvWaitConfirmNotify;
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack;
import com.ximalaya.ting.android.liveim.ktv.utils.pbparse.KtvPbMsgUtil;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * IKtv消息服务实现类
 */
public class KtvMessageServiceImpl extends BaseChatService<IKtvMessageListener> implements IKtvMessageService {
    public KtvMessageServiceImpl(Context context) {
        super(context);
    }

    /**
     * The instanceof chain picks one callback per message, and the outer loop repeats that choice
     * for each registered listener, so every listener gets the same callback once. An ImMessage of
     * any type not named here reaches no listener and is dropped without logging.
     */
    @Override
    protected void dispatchMessage(ImMessage imMessage) {
        for (IKtvMessageListener messageListener : mCommonMessageListeners) {
            if (imMessage instanceof KtvSongListInfo) {
                messageListener.onGetSongListNotify((KtvSongListInfo) imMessage);
            } else if (imMessage instanceof KtvSongListUpdate) {
                messageListener.onGetSongListUpdate((KtvSongListUpdate) imMessage);
            } else if (imMessage instanceof KtvSongIndexUpdate) {
                messageListener.onGetSongTopNotify((KtvSongIndexUpdate) imMessage);
            } else if (imMessage instanceof KtvWaitConfirmNotify) {
                messageListener.onGetWaitConfirmNotify((KtvWaitConfirmNotify) imMessage);
            } else if (imMessage instanceof KtvRoomSongStatusNotify) {
                messageListener.onGetRoomSongStatusNotify((KtvRoomSongStatusNotify) imMessage);
            }else if (imMessage instanceof KtvSongListBatchUpdate){
                messageListener.onGetSongListBatchUpdate((KtvSongListBatchUpdate) imMessage);
            }
        }
    }

    /**
     * Conversion is fully delegated to KtvPbMsgUtil. Whatever it returns is what this service
     * works with, so a new push message type needs a conversion there and a branch in
     * dispatchMessage before any listener can see it.
     */
    @Override
    protected ImMessage parsePbMessage(Message pbMessage) {
        return KtvPbMsgUtil.convertKtvPbMessage(pbMessage);
    }

    /**
     * The KTV adapter setup and the conversion used by parsePbMessage both live in KtvPbMsgUtil.
     * This override only forwards to it.
     */
    @Override
    public void initPbMsgParseAdapter() {
        KtvPbMsgUtil.initKtvParsePbMsgAdapters();
    }

    /**
     * Fetches the full song list. On success it hands the caller a ReqSongListRsp of converted
     * SongListItem objects. The callback is invoked without a null check, so callers must pass a
     * non-null one, and this holds for every request method below.
     */
    @Override
    public void requestSongList(IKtvResultCallBack<ReqSongListRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("requestSongList");
        // The same id is written into the request's uniqueId field and passed to sendIMMessage as
        // its first argument. Every request method in this class follows this pattern.
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new SongListReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                // Only a SongListRsp is accepted. Any other reply type, including null, falls to
                // the else branch below.
                if (data instanceof SongListRsp) {
                    SongListRsp rsp = (SongListRsp) data;
                    // A nonzero resultCode is reported as an error carrying the server's own code
                    // and reason, and the list is not read at all.
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    // A missing list and an empty list are treated alike and go to the branch that
                    // builds the response with null.
                    if (rsp.songList != null && !rsp.songList.isEmpty()) {
                        List<SongListItem> items = new ArrayList<>();
                        for (SongItem item : rsp.songList) {
                            // Items that SongListItem.convertToItem cannot turn into a
                            // SongListItem are skipped rather than failing the request. For
                            // example, three SongItems where one converts to null yield a response
                            // with two items. If every item converts to null, the response holds
                            // an empty list, not null.
                            SongListItem convert = SongListItem.convertToItem(item);
                            if(convert !=null){
                                items.add(convert);
                            }
                        }
                        ktvResultCallBack.onSuccess(new ReqSongListRsp(items));
                    } else {//列表为空
                        // Callers must therefore be ready for a null list, and must not expect an
                        // empty list, when the room has no songs.
                        ktvResultCallBack.onSuccess(new ReqSongListRsp(null));
                    }
                } else {
                    // Wrong-type replies are reported with the fixed code 100 and an empty
                    // message. This is the same value every method here uses for that case.
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Transport-level failures from sendIMMessage pass through with their original
                // code and message untouched.
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Asks the server to clear the whole song list. The reply carries no list, so success only
     * confirms the request was accepted.
     */
    @Override
    public void clearAllSongs(IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("clearAllSongs");
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new ClearSongReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof ClearSongRsp) {
                    ClearSongRsp rsp = (ClearSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    // By this point resultCode is 0, so the KtvBaseRsp echoes a zero code along
                    // with the reply's reason and uniqueId. clearAllSongs, orderSong, deleteSong
                    // and topSongIndex build their result this way.
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(rsp.resultCode, rsp.reason,rsp.uniqueId));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Orders a song. The songCode parameter is written into the request's songId field, together
     * with the name and duration exactly as given; none of them is checked here.
     */
    @Override
    public void orderSong(String songCode, String songName, long songDuration, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("orderSong  songCode=" + songCode);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        // The duration is passed through as a raw long. Its unit is whatever the caller and server
        // agree on, and nothing here converts it.
        Message ktvRequest = new OrderSongReq.Builder().songId(songCode).songName(songName).songDuration(songDuration).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof OrderSongRsp) {
                    OrderSongRsp rsp = (OrderSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(rsp.resultCode, rsp.reason,rsp.uniqueId));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Removes one ordered song. orderUid goes into the request's uid field, so the server gets
     * both the song id and who ordered it. The same song ordered by two users is told apart this
     * way.
     */
    @Override
    public void deleteSong(String songCode, long orderUid, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("deleteSong   songCode=" + songCode + "  orderUid=" + orderUid);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new DeleteSongReq.Builder().songId(songCode).uid(orderUid).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof DeleteSongRsp) {
                    DeleteSongRsp rsp = (DeleteSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(rsp.resultCode, rsp.reason,rsp.uniqueId));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Moves an ordered song to the top of the queue. It builds its request the same way as
     * deleteSong, with songId and uid, and differs only in the request and response types.
     */
    @Override
    public void topSongIndex(String songCode, long orderUid, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("topSongIndex   songCode=" + songCode + "  orderUid=" + orderUid);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new TopSongReq.Builder().songId(songCode).uid(orderUid).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof TopSongRsp) {
                    TopSongRsp rsp = (TopSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(rsp.resultCode, rsp.reason,rsp.uniqueId));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Fetches the room's current song state. Unlike the other requests, the successful reply goes
     * through a conversion step that can itself fail.
     */
    @Override
    public void reqRoomSongStatus(IKtvResultCallBack<KtvRoomSongStatusRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("reqRoomSongStatus");
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new RoomSongStatusReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof RoomSongStatusRsp) {
                    RoomSongStatusRsp rsp = (RoomSongStatusRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    // A null from convertPbToRsp is treated as a failure. The caller then gets
                    // onError with code 100, the same as for a wrong-type reply, so the two cases
                    // cannot be told apart from the callback.
                    KtvRoomSongStatusRsp kubSongStatusRsp = KtvRoomSongStatusRsp.convertPbToRsp(rsp);
                    if (kubSongStatusRsp != null) {
                        ktvResultCallBack.onSuccess(kubSongStatusRsp);
                    } else {
                        ktvResultCallBack.onError(100, "");
                    }
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Confirms a song that is waiting for confirmation, identified only by its id.
     */
    @Override
    public void confirmSong(String songCode, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("confirmSong  songCode=" + songCode);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new ConfirmSongReq.Builder().songId(songCode).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof ConfirmSongRsp) {
                    ConfirmSongRsp rsp = (ConfirmSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    // Success is reported with a fixed KtvBaseRsp(0, "", 0L) rather than the
                    // reply's reason and uniqueId. confirmSong, giveUpSong, switchToNextSong and
                    // reportSongStatus all do this, so callers of these methods cannot read the
                    // request id back from the result.
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(0,  "",0L ));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Declines a song that is waiting for confirmation. Apart from its request and response types,
     * it matches confirmSong, including the fixed success result.
     */
    @Override
    public void giveUpSong(String songCode, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("giveUpSong  songCode=" + songCode);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new GiveUpSongReq.Builder().songId(songCode).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof GiveUpSongRsp) {
                    GiveUpSongRsp rsp = (GiveUpSongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(0, "", 0L));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Switching songs sends a PlaySongReq that carries only the unique id. The client names no
     * target song, so the server alone decides what plays next.
     */
    @Override
    public void switchToNextSong(IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("switchToNextSong");
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        Message ktvRequest = new PlaySongReq.Builder().uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof PlaySongRsp) {
                    PlaySongRsp rsp = (PlaySongRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(0, "", 0L));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

    /**
     * Reports playback progress for a song. The play time and status integer are logged and copied
     * into the request unchanged. Range checks and the meaning of the status values are left to
     * the server.
     */
    @Override
    public void reportSongStatus(String songCode, long playTime , int playStatus, IKtvResultCallBack<KtvBaseRsp> ktvResultCallBack) {
        LiveLogUtil.logMsg("reportSongStatus  songCode=" + songCode +"  playTime="+playTime+"  playStatus="+playStatus);
        long uniqueId = ImBaseUtils.getMsgUniqueId();
        // playStatus is written into the request's playSongStatus field. Its name differs from the
        // parameter name, but it carries the same value.
        Message ktvRequest = new ReportProReq.Builder().playTime(playTime).songId(songCode).playSongStatus(playStatus).uniqueId(uniqueId).build();
        sendIMMessage(uniqueId, ktvRequest, new ILiveRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message data) {
                if (data instanceof ReportProRsp) {
                    ReportProRsp rsp = (ReportProRsp) data;
                    if (rsp.resultCode != 0) {
                        ktvResultCallBack.onError(rsp.resultCode, rsp.reason);
                        return;
                    }
                    ktvResultCallBack.onSuccess(new KtvBaseRsp(0, "", 0L));
                } else {
                    ktvResultCallBack.onError(100, "");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // As in every method above, a send failure reaches the caller through onError with
                // the code and message from the IM layer.
                ktvResultCallBack.onError(code, msg);
            }
        });
    }

}
