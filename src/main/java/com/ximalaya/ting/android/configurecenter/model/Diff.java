package com.ximalaya.ting.android.configurecenter.model;

import java.util.List;

/** The changes of a batch diff request. */
public class Diff {

    /** One group's changes: items added or changed, names deleted, the new version and item count. */
    public static class GroupDiff {
        public String groupName;
        public long version;
        /** Number of items the group has on the server after the change; 0 when not given. */
        public int itemNum;
        /** The whole group is replaced by {@link #items} instead of merged. */
        public boolean full;
        public List<Item> items;
        public List<String> deletedItems;
    }

    public List<GroupDiff> groups;
}
