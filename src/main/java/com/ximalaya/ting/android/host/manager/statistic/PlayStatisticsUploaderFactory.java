/*
 * Builds the uploader for a statistic type code and its payload, and gives every uploader the
 * looper of one shared HandlerThread. setHandlerThread must be called before newUploader, which
 * otherwise returns null. Each case checks the payload's runtime type. Most cases take a Track and
 * several also take an XmPlayRecord; the background-sound cases take a BgSound, the mix cases a
 * Map and case 21 a DocReadStatisticsInfo. A payload of the wrong type, or an unknown code, falls
 * out of the switch and yields null, so callers must handle a null uploader.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.HandlerThread;

import com.ximalaya.ting.android.host.data.model.play.DocReadStatisticsInfo;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.statistic.IPlayStatisticsUploaderFactory;
import com.ximalaya.ting.android.opensdk.player.statistic.IXmPlayStatisticUploader;

import java.util.Map;

public class PlayStatisticsUploaderFactory implements IPlayStatisticsUploaderFactory {

    /**
     * Set from outside and read on every newUploader call; its looper is handed to each uploader,
     * so all of them are built on this one thread's looper.
     */
    private HandlerThread mHandlerThread;

    @Override
    public IXmPlayStatisticUploader newUploader(int type, Object data) {
        // Without a thread there is no looper, so no uploader is created.
        if (mHandlerThread == null) {
            return null;
        }
        switch (type) {
            case 0: {
                //TrackPlayCountUploader
                if (data != null && data instanceof Track) {
                    // For example, type 0 with a Track gives a TrackPlayCountUploader, while type
                    // 0 with an XmPlayRecord breaks out of the switch and returns null.
                    return new TrackPlayCountUploader(mHandlerThread.getLooper(), (Track) data);
                }
                break;
            }
            case 1: {
                if (data != null && data instanceof Track) {
                    // Type 1, like the other two-branch cases, accepts either a Track or an
                    // existing XmPlayRecord and picks the matching constructor.
                    return new TrackPlayStatisticsUploader(mHandlerThread.getLooper(), (Track) data);
                } else if (data != null && data instanceof XmPlayRecord) {
                    return new TrackPlayStatisticsUploader(mHandlerThread.getLooper(), (XmPlayRecord) data);
                }
                break;
            }
            case 2: {
                if (data != null && data instanceof Track) {
                    return new RadioPlayCountUploader(mHandlerThread.getLooper(), (Track) data);
                }
                break;
            }
            case 3: {
                if (data != null && data instanceof Track) {
                    return new RadioPlayStatisticsUploader(mHandlerThread.getLooper(), (Track) data);
                } else if (data != null && data instanceof XmPlayRecord) {
                    return new RadioPlayStatisticsUploader(mHandlerThread.getLooper(), (XmPlayRecord) data);
                }
                break;
            }
            case 4: {
                if (data != null && data instanceof Track) {
                    return new ActivityPlayCountUploader(mHandlerThread.getLooper(), (Track) data);
                }
                break;
            }
            case 5: {
                if (data != null && data instanceof Track) {
                    return new ActivityPlayStatisticsUploader(mHandlerThread.getLooper(), (Track) data);
                } else if (data != null && data instanceof XmPlayRecord) {
                    return new ActivityPlayStatisticsUploader(mHandlerThread.getLooper(), (XmPlayRecord) data);
                }
                break;
            }
            case 11: {
                if (data != null && data instanceof Track) {
                    return new LivePlayStatisticsUploader(mHandlerThread.getLooper(), (Track) data);
                } else if (data != null && data instanceof XmPlayRecord) {
                    return new LivePlayStatisticsUploader(mHandlerThread.getLooper(), (XmPlayRecord) data);
                }
                break;
            }
            case 17: {
                // The background sound cases take a BgSound instead of a Track.
                if (data != null && data instanceof BgSound) {
                    return new BgSoundPlayCountUploader(mHandlerThread.getLooper(), (BgSound) data);
                }
                break;
            }
            case 18: {
                if (data != null && data instanceof BgSound) {
                    return new BgSoundPlayStatisticsUploader(mHandlerThread.getLooper(), (BgSound) data);
                }
                break;
            }
            case 16: {
                if (data != null && data instanceof Map) {
                    // Building from a Map may throw; the exception is printed and the case breaks
                    // out to return null instead of propagating.
                    try {
                        return new MixPlayStatisticsCountRecord(mHandlerThread.getLooper(), (Map) data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 15: {
                if (data != null && data instanceof Map) {
                    try {
                        return new MixPlayStatisticsUploader(mHandlerThread.getLooper(), (Map) data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 21: {
                if (data != null && data instanceof DocReadStatisticsInfo) {
                    return new PlayDocReadStatisticCountUploader(mHandlerThread.getLooper(), (DocReadStatisticsInfo) data);
                }
                break;
            }

            case 19: {
                // instanceof is false for null, so these cases reject null without an explicit
                // check.
                if (data instanceof Track) {
                    return new MyclubReplayPlayCountUploader(mHandlerThread.getLooper(), (Track) data);
                }
                break;
            }

            case 20: {
                if (data instanceof Track) {
                    return new MyclubReplayStatisticsUploader(mHandlerThread.getLooper(), (Track) data);
                } else if (data instanceof XmPlayRecord) {
                    return new MyclubReplayStatisticsUploader(mHandlerThread.getLooper(), (XmPlayRecord) data);
                }
                break;
            }
        }
        // Reached for unknown type codes and for payloads of the wrong type.
        return null;
    }

    @Override
    public void setHandlerThread(HandlerThread handlerThread) {
        // Passing null here makes every later newUploader call return null.
        mHandlerThread = handlerThread;
    }

}
