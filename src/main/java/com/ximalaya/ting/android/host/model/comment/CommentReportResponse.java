/*
 * Describes a two-level tree: a list of BizTypes, each with its own list of Reasons. It has no
 * logic and no parceling. Each field is stored by its setter and returned unchanged by its getter,
 * and any list stays null until it is set.
 */
package com.ximalaya.ting.android.host.model.comment;

import java.util.List;

public class CommentReportResponse {


    /**
     * Null until set. The getter returns this same list reference rather than a copy.
     */
    private List<BizTypes> bizTypes;

    public List<BizTypes> getBizTypes() {
        return bizTypes;
    }

    public void setBizTypes(List<BizTypes> bizTypes) {
        this.bizTypes = bizTypes;
    }

    /**
     * One category. Its reasons list is the second level of the tree.
     */
    public static class BizTypes {
        private long addTime;

        public long getAddTime() {
            return addTime;
        }

        public int getEntranceId() {
            return entranceId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Reasons> getReasons() {
            return reasons;
        }

        public String getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public void setEntranceId(int entranceId) {
            this.entranceId = entranceId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReasons(List<Reasons> reasons) {
            this.reasons = reasons;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * These fields are declared after the accessors. That placement changes nothing, since
         * initialization does not depend on where a field appears.
         */
        private int entranceId;
        private int id;
        private String name;
        private List<Reasons> reasons;
        private String type;
        private long updateTime;

        /**
         * One entry under a BizTypes. It carries its own bizTypeId and entranceId, and nothing
         * here checks that they match the enclosing BizTypes' id and entranceId.
         */
        public static class Reasons {


            /**
             * Stored as a long with no unit fixed in this class. updateTime is the same.
             */
            private long addTime;

            public long getAddTime() {
                return addTime;
            }

            public int getBizTypeId() {
                return bizTypeId;
            }

            public int getEntranceId() {
                return entranceId;
            }

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }

            public String getText() {
                return text;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            public void setBizTypeId(int bizTypeId) {
                this.bizTypeId = bizTypeId;
            }

            public void setEntranceId(int entranceId) {
                this.entranceId = entranceId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            private int bizTypeId;
            private int entranceId;
            private int id;
            private String reason;
            private String text;
            private long updateTime;
        }
    }
}
