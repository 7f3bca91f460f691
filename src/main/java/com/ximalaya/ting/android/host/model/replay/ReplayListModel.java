/*
 * Holds one page of replay results: paging values on the outer object and a list of per-room
 * replay entries, each a nested Data. Every field in both classes is a plain value behind a getter
 * and setter pair with no validation. Nothing here keeps totalSize, pageSize or lastPage
 * consistent with the size of data, so whoever fills the object decides them.
 */
package com.ximalaya.ting.android.host.model.replay;

import java.util.List;

public class ReplayListModel {

    /**
     * Stored as given and never derived from pageId, pageSize or totalSize, so a caller that stops
     * paging on it relies on whoever set it.
     */
    private boolean lastPage;
    private int pageId;
    private int pageSize;
    private int totalSize;
    /**
     * Null until setData is called; the reference is kept and handed back as is, so changes made
     * through it show up in later getData calls.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * One replay entry mixing club values (avatar, id, name, role type) with room values (room id,
     * replay id, title, creation time) and two counts; ids and the creation time are longs, the
     * counts ints.
     */
    public static class Data {

        private String clubAvatar;
        private long clubId;
        private String clubName;
        private int clubRoleType;
        private int playsCount;
        private long roomCreateTime;
        private long roomId;
        private long roomReplayId;
        private String roomTitle;
        private int speakerCount;
        /**
         * Kept by reference like the outer data list, and null until setUsers runs.
         */
        private List<User> users;

        public String getClubAvatar() {
            return clubAvatar;
        }

        public long getClubId() {
            return clubId;
        }

        public String getClubName() {
            return clubName;
        }

        public int getClubRoleType() {
            return clubRoleType;
        }

        public int getPlaysCount() {
            return playsCount;
        }

        public long getRoomCreateTime() {
            return roomCreateTime;
        }

        public long getRoomId() {
            return roomId;
        }

        public long getRoomReplayId() {
            return roomReplayId;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public int getSpeakerCount() {
            return speakerCount;
        }


        public List<User> getUsers() {
            return users;
        }


        public void setClubAvatar(String clubAvatar) {
            this.clubAvatar = clubAvatar;
        }

        public void setClubId(long clubId) {
            this.clubId = clubId;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        public void setClubRoleType(int clubRoleType) {
            this.clubRoleType = clubRoleType;
        }

        public void setPlaysCount(int playsCount) {
            this.playsCount = playsCount;
        }

        public void setRoomCreateTime(long roomCreateTime) {
            this.roomCreateTime = roomCreateTime;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setRoomReplayId(long roomReplayId) {
            this.roomReplayId = roomReplayId;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public void setSpeakerCount(int speakerCount) {
            this.speakerCount = speakerCount;
        }


        public void setUsers(List<User> users) {
            this.users = users;
        }
    }
}
