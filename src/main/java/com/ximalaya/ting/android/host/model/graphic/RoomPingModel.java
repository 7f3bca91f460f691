/*
 * Holds a list of RichTextAssistants, each pairing an id with a profileUid; it is not Parcelable
 * and both ids are primitive longs, so they read as 0 rather than null when absent.
 */
package com.ximalaya.ting.android.host.model.graphic;

import java.util.List;

public class RoomPingModel {
    private List<RichTextAssistants> richTextAssistants;

    public List<RichTextAssistants> getRichTextAssistants() {
        return richTextAssistants;
    }

    public void setRichTextAssistants(List<RichTextAssistants> richTextAssistants) {
        this.richTextAssistants = richTextAssistants;
    }

    public static class RichTextAssistants{
        private long id;
        private long profileUid;

        public long getId() {
            return id;
        }

        public long getProfileUid() {
            return profileUid;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setProfileUid(long profileUid) {
            this.profileUid = profileUid;
        }
    }
}
