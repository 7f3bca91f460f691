/*
 * Serves the listen-later JS calls. It builds a Track from the page's arguments, and then the
 * function argument selects one of five paths: add, play, membership check, list all ids, or jump
 * to a show-notes timestamp. Each path delegates to ToListenManager. Results reach the page
 * through the async callback, mostly from the manager's callbacks rather than directly from
 * doAction. The timestamp path chains three steps: it adds the track quietly, starts playing it,
 * and then registers a one-shot player listener that seeks once playback starts and then removes
 * itself.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.ToListenManager;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.SimpleTrackForToListen;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 稍后再听JsSdk
 */
public class ToListenJsAction extends BaseAction {
    public static final String TAG = "ToListenJsAction";
    /**
     * Values accepted in the function argument, each selecting one case of the switch in doAction.
     */
    private static final String TO_LISTEN_JS_ACTION_FUNC_ADD_TRACK = "add";
    private static final String TO_LISTEN_JS_ACTION_FUNC_PLAY_TRACK = "play";
    private static final String TO_LISTEN_JS_ACTION_FUNC_CHECK_TRACK = "check";
    private static final String TO_LISTEN_JS_ACTION_FUNC_GET_ALL = "getAll";
    private static final String TO_LISTEN_JS_ACTION_FUNC_CLICK_SHOWNOTES_TIME = "clickTime";

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String callbackName) {
        super.doAction(hybridContainer, args, callback, component, callbackName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName()+":"+args);
        // A null args object throws at the first optString and is reported as the -2 failure in
        // the catch.
        try {
            //具体方法
            String functionNameString = args.optString("function");

            // An absent function argument comes back from optString as an empty string and is
            // rejected with code -1 before any track is built.
            if (TextUtils.isEmpty(functionNameString)) {
                callback.callback(NativeResponse.fail(-1, "param functionName is empty"));
                return;
            }
            //音频id
            long dataId = args.optLong("trackId", 0);
            //专辑
            long albumId = args.optLong("albumId", 0);
            //长度
            int duration = args.optInt("duration", 0);
            //创建时间
            long createdAt = args.optLong("createdAt", System.currentTimeMillis());
            //跳转的播放位置
            int timeStamp = args.optInt("timeStamp", -1);
            //专辑标题
            String albumTitle = args.optString("albumTitle");
            //音频标题
            String trackTitle = args.optString("trackTitle");

            //封面
            String coverUrl = args.optString("trackCover");
            // The track is built for every function, including check and getAll, which only use
            // dataId. Absent numeric fields default to 0, absent text to an empty string, and an
            // absent createdAt to the current time. The same coverUrl is set on both the album and
            // the track.
            Track track = new Track();
            track.setDataId(dataId);
            track.setKind("track");
            SubordinatedAlbum album = new SubordinatedAlbum();
            album.setAlbumId(albumId);
            album.setAlbumTitle(albumTitle);
            album.setCoverUrlLarge(coverUrl);
            track.setAlbum(album);
            track.setTrackTitle(trackTitle);
            track.setDuration(duration);
            track.setCoverUrlLarge(coverUrl);
            track.setCreatedAt(createdAt);

            // Alias of track handed to the clickTime callbacks, which pass it on to
            // playAndSeekToPosition.
            Track finalTrack = track;
            switch (functionNameString) {
                case TO_LISTEN_JS_ACTION_FUNC_ADD_TRACK://添加音频
                    // The two leading flags are true here and false in the clickTime case. The
                    // page gets success(true) when the manager reports success and a plain failure
                    // on error.
                    ToListenManager.INSTANCE.addToListenTrack(true, true, track, null, null, new IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>() {
                        @Override
                        public void onSuccess(CopyOnWriteArrayList<SimpleTrackForToListen> simpleTrackForToListens) {
                            callback.callback(NativeResponse.success(true));
                        }

                        @Override
                        public void onError(int i, String s) {
                            callback.callback(NativeResponse.fail());
                        }
                    }, false);
                    break;
                case TO_LISTEN_JS_ACTION_FUNC_PLAY_TRACK://播放音频
                    ToListenManager.INSTANCE.playToListenTracks(false, track, null);
                    break;
                case TO_LISTEN_JS_ACTION_FUNC_CHECK_TRACK://校验音频
                    // Loads the listen-later list and answers success(true) as soon as any entry's
                    // id equals trackId. If no entry matches, or the list is null, it answers
                    // failure. The ids are compared as decimal strings, e.g. an entry with id 123
                    // matches a trackId of 123 because both become "123".
                    ToListenManager.INSTANCE.getTrackListBySync(new IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>() {
                        @Override
                        public void onSuccess(CopyOnWriteArrayList<SimpleTrackForToListen> simpleTrackForToListens) {
                            if (simpleTrackForToListens != null) {
                                for (SimpleTrackForToListen trackForToListen : simpleTrackForToListens) {
                                    if (String.valueOf(trackForToListen.getDataId()).equals(dataId + "")) {
                                        callback.callback(NativeResponse.success(true));
                                        return;
                                    }
                                }
                            }
                            callback.callback(NativeResponse.fail());
                        }

                        @Override
                        public void onError(int i, String s) {
                            callback.callback(NativeResponse.fail());
                        }
                    });
                    break;
                case TO_LISTEN_JS_ACTION_FUNC_GET_ALL://获取所有音频
                    ToListenManager.INSTANCE.getTrackListBySync(new IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>() {
                        @Override
                        public void onSuccess(CopyOnWriteArrayList<SimpleTrackForToListen> simpleTrackForToListens) {

                            // Builds a comma-separated id list. For example, ids 5 and 9 first
                            // give "5,9," and the trailing comma is then deleted, leaving "5,9". A
                            // null or empty list leaves the builder empty, so the page receives an
                            // empty string.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (simpleTrackForToListens != null) {
                                for (SimpleTrackForToListen trackForToListen : simpleTrackForToListens) {
                                    stringBuilder.append(trackForToListen.getDataId());
                                    stringBuilder.append(",");
                                }
                            }
                            if (stringBuilder.toString().endsWith(",")) {
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            }
                            callback.callback(NativeResponse.success(stringBuilder.toString()));
                        }

                        @Override
                        public void onError(int i, String s) {
                            // A load error is answered as success with an empty string, the same
                            // answer the page gets for an empty list.
                            callback.callback(NativeResponse.success(""));
                        }
                    });
                    break;
                case TO_LISTEN_JS_ACTION_FUNC_CLICK_SHOWNOTES_TIME://shownotes点击时间戳
                    // Adds the track with both leading flags false, then plays and seeks whether
                    // the add succeeds or fails, so the jump still happens when adding does not.
                    ToListenManager.INSTANCE.addToListenTrack(false, false, track, null, null, new IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>() {
                        @Override
                        public void onSuccess(CopyOnWriteArrayList<SimpleTrackForToListen> simpleTrackForToListens) {
                            playAndSeekToPosition(finalTrack, timeStamp, callback);
                        }

                        @Override
                        public void onError(int i, String s) {
                            playAndSeekToPosition(finalTrack, timeStamp, callback);
                        }
                    }, false);
                    break;
            }
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(-2, "获取失败"));
        }
    }


    /**
     * Plays the track through the manager and, once that succeeds, attaches a status listener that
     * waits for the next play start. If the track then playing is the requested one, it seeks to
     * timeStamp and answers success; otherwise it answers failure. In either case, as on a player
     * error, the listener removes itself, so it answers only once.
     */
    private void playAndSeekToPosition(Track track, int timeStamp, AsyncCallback callback) {
        ToListenManager.INSTANCE.playToListenTracks(false, track, new IDataCallBack<CopyOnWriteArrayList<SimpleTrackForToListen>>() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<SimpleTrackForToListen> simpleTrackForToListens) {
                // A new listener is added on each call and stays registered until a play start or
                // a player error reaches it.
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addPlayerStatusListener(new IXmPlayerStatusListener() {
                    @Override
                    public void onPlayStart() {
                        // Checks that the start event belongs to the requested track and not to
                        // some other track that began playing.
                        if (PlayTools.isCurrentTrack(BaseApplication.getMyApplicationContext(), track)) {
                            // timeStamp is -1 when the page omitted it; the value is passed to
                            // seekTo unchanged.
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).seekTo(timeStamp);
                            callback.callback(NativeResponse.success(true));
                        } else {
                            callback.callback(NativeResponse.fail());
                        }
                        // Removing the listener after answering keeps later play starts from
                        // answering the same callback again.
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removePlayerStatusListener(this);
                    }

                    @Override
                    public void onPlayPause() {
                    }

                    @Override
                    public void onPlayStop() {
                    }

                    @Override
                    public boolean onError(XmPlayerException e) {
                        // A player error fails the callback and removes the listener, the same
                        // cleanup as after a play start.
                        callback.callback(NativeResponse.fail());
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).removePlayerStatusListener(this);
                        return false;
                    }

                    @Override
                    public void onSoundPrepared() {
                    }

                    @Override
                    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
                    }

                    @Override
                    public void onBufferingStart() {
                    }

                    @Override
                    public void onBufferingStop() {
                    }

                    @Override
                    public void onBufferProgress(int i) {
                    }

                    @Override
                    public void onPlayProgress(int i, int i1) {
                    }

                    @Override
                    public void onSoundPlayComplete() {
                    }
                });

            }

            // If the manager cannot start the tracks, the call is answered with a failure and no
            // listener is attached.
            @Override
            public void onError(int i, String s) {
                callback.callback(NativeResponse.fail());
            }
        });
    }

    /**
     * Parses a decimal int and returns 0 for null or malformed input, e.g. "12x" gives 0.
     */
    private int getIntParams(String params) {
        try {
            return Integer.parseInt(params);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same as getIntParams but for long values, again falling back to 0 when parsing throws.
     */
    private long getLongParams(String params) {
        try {
            return Long.parseLong(params);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns false for the base class's needStatRunloop hook, matching PodCastShowNotesJsAction.
     */
    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
