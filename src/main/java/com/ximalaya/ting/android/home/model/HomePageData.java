/*
 * Holds one page of home data: feed and recommended schedule lists, recommended room records,
 * replay cards, and the paging fields pageId, pageSize and lastPage. @Keep stops code shrinking
 * from removing or renaming the class. The fields are filled from outside, since only the replay
 * cards have a setter.
 */
package com.ximalaya.ting.android.home.model;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.host.model.replay.RoomReplayCard;
import com.ximalaya.ting.android.host.model.schedule.ScheduleModel;

import java.util.List;

@Keep
public class HomePageData {
    private List<ScheduleModel> feedSchedules;
    private List<ScheduleModel> recommendSchedules;
    private List<HomeRecommendRoom> roomRecords;
    private List<RoomReplayCard> roomReplayCards;

    private int pageId;
    private int pageSize;
    private boolean lastPage;


    public List<ScheduleModel> getFeedSchedules() {
        return feedSchedules;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ScheduleModel> getRecommendSchedules() {
        return recommendSchedules;
    }

    /**
     * Reads the roomReplayCards field under a different name, and setReplayModels writes that same
     * field.
     */
    public List<RoomReplayCard> getReplayModels() {
        return roomReplayCards;
    }

    public List<HomeRecommendRoom> getRoomRecords() {
        return roomRecords;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setReplayModels(List<RoomReplayCard> replayCards) {
        this.roomReplayCards = replayCards;
    }
}
