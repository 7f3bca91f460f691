/*
 * Wraps a list of assistant entries, each holding an id and a profile uid.
 */
package com.calvotix.ting.android.host.model.graphic;

import java.util.List;

public class RoomPingModel {

    /**
     * The fields are primitive longs, so entries without a value read as 0 and cannot be told
     * apart from a real 0.
     */
    public static class RichTextAssistants{
        private long id;
        private long profileUid;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getProfileUid() {
            return profileUid;
        }

        public void setProfileUid(long profileUid) {
            this.profileUid = profileUid;
        }
    }

    /**
     * Null until set; a getter caller must handle both null and an empty list.
     */
    private List<RichTextAssistants> richTextAssistants;

    public List<RichTextAssistants> getRichTextAssistants() {
        return richTextAssistants;
    }

    public void setRichTextAssistants(List<RichTextAssistants> richTextAssistants) {
        this.richTextAssistants = richTextAssistants;
    }
}
