/*
 * Holds two paged lists side by side, one of tracks and one of micro lessons, each wrapped in a
 * ListModeBase; both stay null until their setters are called.
 */
package com.calvotix.ting.android.host.model.album;

import com.calvotix.ting.android.host.model.base.ListModeBase;
import com.calvotix.ting.android.host.model.track.TrackM;

public class TrackAndMicLessonBean {

    ListModeBase<TrackM> mTrackList;

    public ListModeBase<TrackM> getTrackList() {
        return mTrackList;
    }

    public void setTrackList(ListModeBase<TrackM> mTrackList) {
        this.mTrackList = mTrackList;
    }

    ListModeBase<MicroLessonBean> mMicroLessonList;

    public ListModeBase<MicroLessonBean> getMicroLessonList() {
        return mMicroLessonList;
    }

    public void setMicroLessonList(ListModeBase<MicroLessonBean> mMicroLessonList) {
        this.mMicroLessonList = mMicroLessonList;
    }
}
