/*
 * Builds one-line log text with a track's id, kind and title, and fixed text for null. For a value
 * whose static type is Track, overload resolution picks the Track version.
 */
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class TrackUtil {

    public static String trackToStr(Track track){
        if (track == null){
            return "track=null";
        }
        return new StringBuilder().append("id=").append(track.getDataId())
                .append(",kind=").append(track.getKind())
                .append(",title=").append(track.getTrackTitle())
                .toString();
    }

    public static String trackToStr(PlayableModel track){
        if (track == null){
            return "track=null";
        }
        return new StringBuilder().append("id=").append(track.getDataId())
                .append(",kind=").append(track.getKind())
                .append(",title=").append(track instanceof Track ? ((Track) track).getTrackTitle():"")
                .toString();
    }
}
