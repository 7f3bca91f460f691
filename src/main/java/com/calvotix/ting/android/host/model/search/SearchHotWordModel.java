/*
 * Holds one group of search hot words: a name, a numeric type and its word entries. Setting the
 * name also sets the type by matching it against the three name constants. isClassifyType and
 * isHistoryType test that type, and setType can override it afterwards.
 */
package com.calvotix.ting.android.host.model.search;

import java.io.Serializable;
import java.util.List;

public class SearchHotWordModel implements Serializable {

    public static final String CLASSIFY_TYPE_NAME = "分类";
    public static final String HISTORY_TYPE_NAME = "搜索历史";
    public static final String RECOMMEND_TYPE_NAME = "推荐";

    /**
     * Internal codes that setName assigns; the default of 0 matches none of them.
     */
    private static final int CLASSIFY_TYPE = 1;
    private static final int HISTORY_TYPE = 2;
    private static final int RECOMMEND_TYPE = 3;

    private int type;
    private String name;
    private List<SearchHotWord> hotWordList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

        // A String switch throws NullPointerException for a null name. A name matching no constant
        // leaves the current type unchanged, so a fresh object given an unknown name stays at 0.
        switch (name) {
            case CLASSIFY_TYPE_NAME:
                type = CLASSIFY_TYPE;
                break;
            case HISTORY_TYPE_NAME:
                type = HISTORY_TYPE;
                break;
            case RECOMMEND_TYPE_NAME:
                type = RECOMMEND_TYPE;
                break;
        }
    }

    public boolean isClassifyType() {
        return type == CLASSIFY_TYPE;
    }

    public boolean isHistoryType() {
        return type == HISTORY_TYPE;
    }

    public List<SearchHotWord> getHotWordList() {
        return hotWordList;
    }

    public void setHotWordList(List<SearchHotWord> hotWordList) {
        this.hotWordList = hotWordList;
    }

    /**
     * One entry of a group, with a category id and name, a meta id and a cover string.
     */
    public static class SearchHotWord {

        private long categoryId;
        private String categoryName;
        private int metaId;
        private String cover;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getMetaId() {
            return metaId;
        }

        public void setMetaId(int metaId) {
            this.metaId = metaId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
