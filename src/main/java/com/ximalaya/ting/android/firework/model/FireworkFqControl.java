/*
 * Holds the frequency-control state kept for pop-ups. GlobalControl decides, from its interval,
 * daily limit and count, whether a pop-up at a given time is blocked, and flags itself for saving
 * when a value changes. FireworkControl records, per plan and firework, whether and when it was
 * shown, along with its destination and resource MD5. GlobalControl's day rolls over lazily:
 * beIntercepted calls initDayCount once a day has passed since todayInitTime.
 */
package com.ximalaya.ting.android.firework.model;

/**
 * Frequency-control records kept in the database: the app-wide control (one row, tag
 * "global_tag") and the per plan/firework show record.
 */
public class FireworkFqControl {

    /**
     * App-wide control: at most limitCount pop-ups a day, at least intervalMilliseconds apart.
     * Every setter marks it changed, so the handler knows to write it back.
     */
    public static class GlobalControl {
        public static final String GLOBAL_TAG = "global_tag";

        private String tag = GLOBAL_TAG;
        private long intervalMilliseconds;
        private long lastPopupTime;
        private int limitCount;
        private long resourceIntervals;
        /**
         * Starts as the origin of the day the object is made; a restored value replaces it through
         * setTodayInitTime.
         */
        private long todayInitTime = Model.getOneDayOriginTime();
        private int showCount;
        /**
         * Set by the value constructor, by any setter whose value differs and by a day rollover;
         * only setChange(false) clears it.
         */
        private boolean change;

        public GlobalControl() {
        }

        public GlobalControl(long intervalMilliseconds, long lastPopupTime, int limitCount,
                             long resourceIntervals, int showCount) {
            this.intervalMilliseconds = intervalMilliseconds;
            this.lastPopupTime = lastPopupTime;
            this.limitCount = limitCount;
            this.resourceIntervals = resourceIntervals;
            this.showCount = showCount;
            // A control built from values starts marked changed, so it counts as unsaved even
            // before any setter runs.
            this.change = true;
        }

        /** Starts a new day's count when the stored day is not today. */
        public void initDayCount() {
            long today = Model.getOneDayOriginTime();
            // Compares with the current day origin, so a second call on the same day leaves the
            // count alone.
            if (todayInitTime != today) {
                todayInitTime = today;
                showCount = 0;
                change = true;
            }
        }

        /** True when a pop-up at the given time would break the interval or the daily count. */
        public boolean beIntercepted(long now) {
            // The interval is tested first and only when positive; e.g. interval 600000 with the
            // last pop-up at 1,000,000 blocks every time before 1,600,000.
            if (intervalMilliseconds > 0 && lastPopupTime + intervalMilliseconds > now) {
                return true;
            }
            // A limit of 0 or below means no daily cap, so only the interval can block.
            if (limitCount <= 0) {
                return false;
            }
            // Once now is a day or more past todayInitTime, the count restarts at 0; e.g. limit 3
            // with 3 shows is blocked until then and passes after.
            if (now >= todayInitTime + FireworkData.ONE_DAY) {
                initDayCount();
            }
            return showCount >= limitCount;
        }

        public String getTag() {
            return tag;
        }

        public long getIntervalMilliseconds() {
            return intervalMilliseconds;
        }

        public void setIntervalMilliseconds(long intervalMilliseconds) {
            // Writing the same value again leaves change as it was; every other value setter
            // follows the same rule.
            if (this.intervalMilliseconds != intervalMilliseconds) change = true;
            this.intervalMilliseconds = intervalMilliseconds;
        }

        public long getLastPopupTime() {
            return lastPopupTime;
        }

        public void setLastPopupTime(long lastPopupTime) {
            if (this.lastPopupTime != lastPopupTime) change = true;
            this.lastPopupTime = lastPopupTime;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public void setLimitCount(int limitCount) {
            if (this.limitCount != limitCount) change = true;
            this.limitCount = limitCount;
        }

        public long getResourceIntervals() {
            return resourceIntervals;
        }

        public void setResourceIntervals(long resourceIntervals) {
            if (this.resourceIntervals != resourceIntervals) change = true;
            this.resourceIntervals = resourceIntervals;
        }

        public long getTodayInitTime() {
            return todayInitTime;
        }

        public void setTodayInitTime(long todayInitTime) {
            if (this.todayInitTime != todayInitTime) change = true;
            this.todayInitTime = todayInitTime;
        }

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            if (this.showCount != showCount) change = true;
            this.showCount = showCount;
        }

        public boolean isChange() {
            return change;
        }

        public void setChange(boolean change) {
            this.change = change;
        }
    }

    /** Whether a firework of a plan has been shown, and when; with the resource and destination. */
    public static class FireworkControl {
        /**
         * planId and fireworkId are fixed at construction and name the record; the show state,
         * time, destination and MD5 are set afterwards and carry no change flag.
         */
        private final int planId;
        private final int fireworkId;
        private boolean hasShow;
        private long lastShowTime;
        private String destUrl;
        private String resMd5;

        public FireworkControl(int planId, int fireworkId) {
            this.planId = planId;
            this.fireworkId = fireworkId;
        }

        public int getPlanId() {
            return planId;
        }

        public int getFireworkId() {
            return fireworkId;
        }

        public boolean isHasShow() {
            return hasShow;
        }

        public void setHasShow(boolean hasShow) {
            this.hasShow = hasShow;
        }

        public long getLastShowTime() {
            return lastShowTime;
        }

        public void setLastShowTime(long lastShowTime) {
            this.lastShowTime = lastShowTime;
        }

        public String getDestUrl() {
            return destUrl;
        }

        public void setDestUrl(String destUrl) {
            this.destUrl = destUrl;
        }

        public String getResMd5() {
            return resMd5;
        }

        public void setResMd5(String resMd5) {
            this.resMd5 = resMd5;
        }
    }
}
