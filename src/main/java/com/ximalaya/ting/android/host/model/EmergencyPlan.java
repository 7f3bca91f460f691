package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class EmergencyPlan {
    private List<EmergencyPlan.Announcement> announcements;

    public List<EmergencyPlan.Announcement> getAnnouncements() {
        return announcements;
    }

    public static class Announcement {
        private String content;
        private String position;
        private long id;

        public String getContent() {
            return content;
        }

        public String getPosition() {
            return position;
        }

        public long getId() {
            return id;
        }
    }
}
