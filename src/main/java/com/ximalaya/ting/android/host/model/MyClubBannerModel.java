/*
 * Holds a banner's room id, title, participant text and hot comments, which come either as a list
 * of comment and avatar pairs or as one string. Only the list has a setter, so callers can replace
 * it after parsing; every other field keeps what Gson filled in.
 */
package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class MyClubBannerModel {
    private String roomId;
    private String participantsInfo;
    private String title;
    private List<HotCommentsDTO> hotCommentsList;
    private String hotComments;

    public String getRoomId() {
        return roomId;
    }

    public String getParticipantsInfo() {
        return participantsInfo;
    }

    public String getTitle() {
        return title;
    }

    public List<HotCommentsDTO> getHotCommentsList() {
        return hotCommentsList;
    }

    public String getHotComments() {
        return hotComments;
    }

    public void setHotCommentsList(List<HotCommentsDTO> hotCommentsList) {
        this.hotCommentsList = hotCommentsList;
    }

    /**
     * One hot comment: its text and the logo picture shown beside it.
     */
    public static class HotCommentsDTO {
        private String comment;
        private String logoPic;

        public String getComment() {
            return comment;
        }

        public String getLogoPic() {
            return logoPic;
        }
    }
}
