/*
 * Keeps the set of remote streams being played, keyed by stream id in arrival order. It turns add,
 * delete, reconnect and retry requests into start or stop play calls on the AV service, plus
 * notifications to the view-layer listener. Adds and deletes both go through
 * updateStreamMapAndPlay, which ignores ids that are already present on add and absent on delete.
 * setAvService must come first, because without it adds and deletes return early and nothing is
 * recorded. Retries run on the main looper after a one-second delay and share the per-stream
 * failure counts, which stopPlayAllStreams clears.
 */
package com.ximalaya.ting.android.liveav.lib.streammanager;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IXmStreamService;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明 流管理基类具体的实现逻辑
 */
public class StreamServiceImpl implements IXmStreamService {

    public final String TAG = "BaseStreamManager";
    private IStreamManagerListener mStreamManagerListener;
    private IXmAVService mAVService;

    /**
     * Insertion-ordered, so the mix input and the connected users come out in the order the
     * streams were added; stopPlayAllStreams replaces the map rather than clearing it.
     */
    private LinkedHashMap<String, StreamInfo> mStreamId2StreamInfoMap = new LinkedHashMap<>();//记录流信息
    /**
     * Both keys and values are stream ids. Entries are put when a stream is added, and removed on
     * delete, on retry give-up and by stopPlayAllStreams.
     */
    private final Map<String, String> mUid2StreamIdMap = new HashMap<>();//记录streamid映射关系

    /**
     * Retry attempts per stream id; an absent key means no retry has run yet for that stream.
     */
    private final Map<String, Integer> mRetryStream = new HashMap<>();//记录拉流失败次数
    /**
     * Bound to the main looper, so delayed retries run on the main thread whatever thread called
     * retryPlayStream.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public void setAvService(IXmAVService avService) {
        mAVService = avService;
    }

    @Override
    public void setStreamManagerListener(IStreamManagerListener listener) {
        mStreamManagerListener = listener;
    }

    @Override
    public void playStreams(List<StreamInfo> streamInfoList) {
        updateStreamMapAndPlay(true, streamInfoList);
    }

    @Override
    public void deleteStreams(List<StreamInfo> streamInfoList) {
        updateStreamMapAndPlay(false, streamInfoList);
    }

    @Override
    public void deleteStreamByStreamId(List<String> notExitStreamIds) {
        // Removes the entry and stops its playback; the listener is not told and retry
        // counts stay.
        if (mStreamId2StreamInfoMap == null || notExitStreamIds == null || notExitStreamIds.isEmpty()) {
            return;
        }
        for (String notExitStreamId : notExitStreamIds) {
            log(true, "onStreamUpdated DEL (deleteBadStreams) ", " streamID:", notExitStreamId);
            if (mStreamId2StreamInfoMap.containsKey(notExitStreamId)) {
                StreamInfo streamInfo = mStreamId2StreamInfoMap.remove(notExitStreamId);
                if (streamInfo != null) {
                    //暂停播放这路流
                    if (mAVService != null) {
                        // Picks the audio or the video stop call according to how the stream was
                        // published.
                        if (streamInfo.isOnlyAudioPublish) {
                            mAVService.stopPlayAudioStream(streamInfo.streamId);
                        } else {
                            mAVService.stopPlayVideoStream(streamInfo.streamId);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void stopPlayAllStreams() {
        if (mStreamId2StreamInfoMap != null && !mStreamId2StreamInfoMap.isEmpty()) {
            //暂停播放这路流
            for (String streamId : mStreamId2StreamInfoMap.keySet()) {
                log("stopPlayingStream");
                if (mAVService != null) {
                    StreamInfo streamInfo = mStreamId2StreamInfoMap.get(streamId);
                    // A null entry falls through to the video stop call.
                    if (streamInfo != null && streamInfo.isOnlyAudioPublish) {
                        mAVService.stopPlayAudioStream(streamId);
                    } else {
                        mAVService.stopPlayVideoStream(streamId);
                    }
                }
            }
        }
        // A fresh map instead of clear(). A retry still pending on the handler then finds no entry
        // and no count, so it returns without playing.
        mStreamId2StreamInfoMap = new LinkedHashMap<>();
        mRetryStream.clear();
        mUid2StreamIdMap.clear();
    }

    @Override
    public void updateMixInputStream() {
        // With no AV service, nothing is sent and the mix keeps its last input.
        if (mAVService != null) {
            if (mStreamId2StreamInfoMap != null
                    && mStreamId2StreamInfoMap.size() > 0) {
                // Sends a copy of every tracked stream in insertion order; the else branch sends
                // an empty list, so the mix is emptied rather than left with stale inputs.
                mAVService.hostUpdateMixInputStream(new ArrayList<StreamInfo>(mStreamId2StreamInfoMap.values()));
            } else {
                mAVService.hostUpdateMixInputStream(new ArrayList<StreamInfo>());
            }
        }
    }


    @Override
    public void retryPlayStream(String streamId) {
        // Each call schedules one attempt 1000 ms later. For a stream that keeps failing: call 1
        // stores 1 and replays, calls 2 and 3 store 2 and 3 and replay, and call 4 sees 3. That
        // call drops the stream from both maps, reports onStreamPlayFailed and clears the count.
        // The result is three replays, then a give-up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //失败后延时 1 秒重试
                if (!mRetryStream.containsKey(streamId)) {
                    //首次重试，记录次数为1
                    StreamInfo streamInfo = mStreamId2StreamInfoMap.get(streamId);
                    // The stream may have been deleted during the delay; no count is stored then,
                    // so a later failure starts again as a first retry.
                    if (mAVService == null || streamInfo == null) {
                        return;
                    }
                    mRetryStream.put(streamId, 1);
                    if (mStreamManagerListener != null) {
                        mAVService.startPlayVideoStream(streamInfo.streamId,
                                mStreamManagerListener.getRenderViewByStreamInfo(streamInfo));
                    } else {
                        mAVService.startPlayVideoStream(streamInfo.streamId, null);
                    }
                } else {
                    int count = mRetryStream.get(streamId);
                    if (count >= 3) {//失败大于三次已经无法自动恢复 直接更新状态
                        // The listener is told only if the stream was still tracked, but the count
                        // is dropped either way.
                        if (mStreamId2StreamInfoMap.containsKey(streamId)) {
                            StreamInfo remove = mStreamId2StreamInfoMap.remove(streamId);
                            mUid2StreamIdMap.remove(streamId);
                            if (mStreamManagerListener != null) {
                                mStreamManagerListener.onStreamPlayFailed(remove);
                            }
                        }
                        mRetryStream.remove(streamId);
                    } else {
                        mRetryStream.put(streamId, count + 1);
                        StreamInfo streamInfo = mStreamId2StreamInfoMap.get(streamId);
                        // The stream vanished while this retry waited, so its count is dropped and
                        // the next failure starts again at 1.
                        if (mAVService == null || streamInfo == null) {
                            mRetryStream.remove(streamId);
                            return;
                        }
                        if (mStreamManagerListener != null) {
                            mAVService.startPlayVideoStream(streamInfo.streamId,
                                    mStreamManagerListener.getRenderViewByStreamInfo(streamInfo));
                        } else {
                            mAVService.startPlayVideoStream(streamInfo.streamId, null);
                        }
                    }
                }

            }
        }, 1000);
    }

    @Override
    public void updateStreamExtraInfo(StreamInfo streamInfo) {
        // Passes the info straight to the listener; the entry in the stream map is not replaced.
        if (mStreamManagerListener != null) {
            mStreamManagerListener.onStreamExtraInfoUpdate(streamInfo);
        }
    }

    @Override
    public void reconnect() {
        // Deletes and then re-adds every tracked stream. Each one is stopped with onStreamStopPlay
        // and then started again with onStreamStartPlay. The snapshot list is needed because the
        // delete pass empties the map. Retry counts are kept.
        if(mStreamId2StreamInfoMap != null && mStreamId2StreamInfoMap.size() > 0){
            List<StreamInfo> streamInfoList = new ArrayList<>(mStreamId2StreamInfoMap.values());
            updateStreamMapAndPlay(false, streamInfoList);
            updateStreamMapAndPlay(true, streamInfoList);
        }
    }

    @Override
    public List<IMUser> getConnectedUsers() {
        // Builds a new IMUser for each tracked stream, using the stream's userId as both id and
        // name; the list is empty when nothing is tracked.
        List<IMUser> users = new ArrayList<>();
        if (mStreamId2StreamInfoMap != null && !mStreamId2StreamInfoMap.isEmpty()) {
            for (StreamInfo streamInfo : mStreamId2StreamInfoMap.values()) {
                IMUser user = new IMUser();
                user.userID = streamInfo.userId;
                user.userName = streamInfo.userId;
                users.add(user);
            }
        }
        return users;
    }

    private void updateStreamMapAndPlay(boolean isAdd, List<StreamInfo> streamInfoList) {
        // Without an AV service nothing is recorded, so streams offered before setAvService are
        // not tracked or replayed later.
        if (mAVService == null) {
            return;
        }
        if (mStreamId2StreamInfoMap == null) {
            mStreamId2StreamInfoMap = new LinkedHashMap<>();
        }
        if (isAdd) {
            int size = streamInfoList != null ? streamInfoList.size() : 0;
            for (int i = 0; i < size; i++) {
                StreamInfo item = streamInfoList.get(i);
                // A null item ends the whole pass and skips the items after it; for example, [a,
                // null, b] adds only a.
                if (item == null) {
                    return;
                }
                LiveLogUtil.logPullStream("onStreamUpdated ADD  streamID:" + item.streamId);
                // Duplicates are ignored: an id that is already tracked is neither replayed nor
                // reported again.
                if (!mStreamId2StreamInfoMap.containsKey(item.streamId)) {
                    //如果map中没有这个streamId的信息，则将streamInfo加入到map中
                    mStreamId2StreamInfoMap.put(item.streamId, item);
                    mUid2StreamIdMap.put(item.streamId, item.streamId);
                    // 立刻拉取这路视频流，显示在屏幕上
                    if (mAVService != null) {
                        // Playback starts only when a listener exists and allows auto play. With
                        // no listener, the stream is recorded but not played.
                        if (mStreamManagerListener != null && !mStreamManagerListener.isForbidAutoStreamPlay()) {
                            if (item.isOnlyAudioPublish) {
                                //仅音频流
                                mAVService.startPlayAudioStream(item.streamId);
                            } else {
                                if (mStreamManagerListener != null) {
                                    mAVService.startPlayVideoStream(item.streamId,
                                            mStreamManagerListener.getRenderViewByStreamInfo(item));
                                } else {
                                    mAVService.startPlayVideoStream(item.streamId, null);
                                }
                            }
                        }
                    }
                    // The listener gets onStreamStartPlay even when auto play is forbidden and
                    // nothing was started.
                    if (mStreamManagerListener != null) {
                        mStreamManagerListener.onStreamStartPlay(item);
                    }
                }
            }
        } else {
            int size = streamInfoList != null ? streamInfoList.size() : 0;
            for (int i = 0; i < size; i++) {
                StreamInfo item = streamInfoList.get(i);
                // As with add, a null item stops the loop for the rest of the list.
                if (item == null) {
                    return;
                }
                LiveLogUtil.logPullStream("onStreamUpdated DEL   streamID:" + item.streamId);
                // Ids that are not tracked are skipped with no stop call and no callback.
                if (mStreamId2StreamInfoMap.containsKey(item.streamId)) {
                    StreamInfo streamInfo = mStreamId2StreamInfoMap.remove(item.streamId);
                    mUid2StreamIdMap.remove(item.streamId);
                    //暂停播放这路流
                    if (mAVService != null) {
                        if (streamInfo.isOnlyAudioPublish) {
                            mAVService.stopPlayAudioStream(streamInfo.streamId);
                        } else {
                            mAVService.stopPlayVideoStream(streamInfo.streamId);
                        }
                    }
                    if (mStreamManagerListener != null) {
                        mStreamManagerListener.onStreamStopPlay(streamInfo);
                    }
                }

            }
        }
    }

    /**
     * The one-string form logs with isOnline false. Every overload hands off to Logger.
     */
    protected void log(String msg) {
        log(false, msg);
    }

    protected void log(boolean isOnline, Object... msgs) {
        Logger.log(isOnline, msgs);
    }

    protected void log(boolean isOnline, String msg) {
        Logger.log(isOnline, msg);
    }
}
