/*
 * Holds the reporting state of one shown operation slot. The constructor stamps the start time,
 * marks the record STAT_START and seeds the end-page list with the page it showed on. Callers then
 * feed it playback times, the item being played, later pages and a set of boolean flags. They read
 * these back to judge whether the show has ended or playback has changed. The nested UserAction
 * types are separate timestamped records of purchases and plays, each tied to a plan and firework
 * id.
 */
package com.ximalaya.ting.android.firework;

import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 运营位上报事件
 */
public class FireworkEarning {

    public String planId;
    public String planName;
    public String fireworkId;
    public String location;
    public String pageName;
    private long albumId;
    private long mediaId;
    public int type;
    public long startTime;
    public long endTime;
    public List<String> endPages = new ArrayList<>();
    public String normalEndPage;
    public int endType;
    public long firstPlayTime;
    public long playStartTime;
    public long playEndTime;

    /**
     * Field initializers run before this body, so normalStat goes from 0 to STAT_START here. The
     * starting page is added without the duplicate check that addEndPage applies.
     */
    public FireworkEarning(String planId, String fireworkId, int type, String planName, String location, String pageName) {
        normalStat = STAT_START;
        hasRecordValidShow = new AtomicBoolean(false);
        startTime = TimeService.currentTimeMillis();
        this.planId = planId;
        this.fireworkId = fireworkId;
        this.type = type;
        this.planName = planName;
        this.location = location;
        this.pageName = pageName;
        this.endPages.add(pageName);
    }

    public String getNormalEndPage() {
        return normalEndPage;
    }

    public void setNormalEndPage(String normalEndPage) {
        this.normalEndPage = normalEndPage;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    /**
     * Only a call made while firstPlayTime is still 0 fixes it; later calls move playStartTime
     * alone. Example: calls with 100 then 250 leave firstPlayTime at 100 and playStartTime at 250.
     */
    public void setPlayStartTime(long playTime) {
        if (firstPlayTime == 0) {
            firstPlayTime = playTime;
        }
        this.playStartTime = playTime;
    }

    public long getPlayEndTime() {
        return playEndTime;
    }

    public void setPlayEndTime(long realEndTime) {
        this.playEndTime = realEndTime;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns false when neither id is set. Otherwise a nonzero albumId is the only value
     * compared, and mediaId is ignored. Example: albumId 5, mediaId 9 and playTrackId 9 give true,
     * because 5 differs from 9.
     */
    public boolean isPlayChanged(long playTrackId) {
        if (mediaId == 0 && albumId == 0) {
            return false;
        }
        if (albumId != 0) {
            return albumId != playTrackId;
        }
        if (mediaId != 0) {
            return mediaId != playTrackId;
        }
        return false;
    }

    private boolean playStart;
    private boolean playPause;
    private boolean playEnd;

    /**
     * Keeps endPages free of repeats, comparing names with equals.
     */
    public void addEndPage(String pageName) {
        if (!endPages.contains(pageName)) {
            endPages.add(pageName);
        }
    }

    /**
     * A page counts when it is recorded exactly, or when a recorded name starts with it. With
     * "A:tab" recorded, "A" matches but "A:tab:x" does not.
     */
    public boolean isEndPage(String pageName) {
        if (pageName == null) return false;
        if (endPages.contains(pageName)) {
            return true;
        } else {
            //记录的页面以该页面名开头的也算结束页面
            for (String str : endPages) {
                if (str.startsWith(pageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isPlayStart() {
        return playStart;
    }

    public void setPlayStart(boolean playStart) {
        this.playStart = playStart;
    }

    public boolean isPlayPause() {
        return playPause;
    }

    public void setPlayPause(boolean playPause) {
        this.playPause = playPause;
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public boolean isPlayEnd() {
        return playEnd;
    }

    public static final int STAT_START = 1;
    public static final int STAT_NORMAL_END = 2;

    public void setStat(int stat) {
        normalStat = stat;
    }

    public int getNormalStat() {
        return normalStat;
    }

    /**
     * Starts at 0, but the constructor sets STAT_START. setStat stores any int without checking
     * it.
     */
    private int normalStat = 0;

    //已经记录了有效展现时间
    private AtomicBoolean hasRecordValidShow;

    /**
     * The flag lives in an AtomicBoolean made in the constructor, so each set and get is an atomic
     * write or read.
     */
    public void setHasRecordValidShow(boolean hasRecordValidShow) {
        this.hasRecordValidShow.set(hasRecordValidShow);
    }

    public boolean isHasRecordValidShow() {
        return this.hasRecordValidShow.get();
    }

    private boolean pageFirstReShow = false;

    public void setPageFirstReShow(boolean first) {
        this.pageFirstReShow = first;
    }

    public boolean isPageFirstReShow() {
        return pageFirstReShow;
    }

    private boolean hideIn2Dot5m;

    public void setHideIn2Dot5m(boolean hideIn2Dot3m) {
        this.hideIn2Dot5m = hideIn2Dot3m;
    }

    public boolean isHideIn2Dot5m() {
        return hideIn2Dot5m;
    }

    /**
     * Base record of one user action; clientTime comes from TimeService at the moment the object
     * is built.
     */
    public static class UserAction {
        public int type;
        public String byFireworkId;
        public String byPlanId;
        public long clientTime;

        public UserAction(int type, String byPlanId, String byFireworkId) {
            clientTime = TimeService.currentTimeMillis();
            this.type = type;
            this.byPlanId = byPlanId;
            this.byFireworkId = byFireworkId;
        }
    }

    /**
     * Subclasses pass type, plan and firework straight to UserAction in that order. Their own
     * public fields keep default values until assigned.
     */
    public static class BuyReport extends UserAction {
        public String thingId;
        public String thintType;
        public float money;
        public BuyReport(int type, String plan, String firework) {
            super(type, plan, firework);
        }
    }

    /**
     * The ids here are int, while the outer class keeps album and media ids as long.
     */
    public static class PlayNum extends UserAction {
        public int mediaId;
        public int albumId;

        public PlayNum(int type, String plan, String firework) {
            super(type, plan, firework);
        }
    }

    public static class PlayTimeSpan extends UserAction {
        public int mediaId;
        public int albumId;

        public PlayTimeSpan(int type, String plan, String firework) {
            super(type, plan, firework);
        }
    }
}
