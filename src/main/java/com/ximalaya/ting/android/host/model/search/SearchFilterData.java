package com.ximalaya.ting.android.host.model.search;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

    /**
     * Represents one selectable category filter in search, with an item count, name, id, tab name
     * and selection flag. Instances come from JSON through the string constructor or static parse,
     * or from the id and name constructors. createDefaultAllSearchFilterItem builds a local "all"
     * entry whose marker id lets isLocalConfigDefaultAllSearchItem recognise it. equals and
     * hashCode use only the category id and name, so count, tab name and selection do not affect
     * matching in collections.
     */
    public class SearchFilterData {

        private static final String DEFAULT_ALL_SEARCH_NAME = "全部";
        /**
         * Integer.MIN_VALUE marks the local "all" item; any category arriving with this id would
         * be treated as that item.
         */
        private static final int DEFAULT_LOCAL_ALL_SEARCH_ID = Integer.MIN_VALUE;

        private int count;
        private String categoryName;
        private int categoryId;
        private String tabName;
        /**
         * Left out of equals and hashCode, so toggling selection never changes whether two items
         * match.
         */
        private boolean isSelected;


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public SearchFilterData(int categoryId, String categoryName) {
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }

        public SearchFilterData(int categoryId, String categoryName, boolean selected) {
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.isSelected = selected;
        }

        public SearchFilterData() {
        }

        /**
         * The name and the id are each taken from the first key present, checked in order:
         * generic, ebook, live room, then dub. Missing keys leave a null name, an id of 0 and a
         * count of 0. Malformed JSON is logged and leaves the same defaults.
         */
        public SearchFilterData(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("count")) {
                    setCount(jsonObject.optInt("count"));
                }
                if (jsonObject.has("categoryName")) {
                    setCategoryName(jsonObject.optString("categoryName"));
                } else if (jsonObject.has("ebookCategoryName")) {
                    // 小说搜索存储的是 ebookCategoryName
                    setCategoryName(jsonObject.optString("ebookCategoryName"));
                } else if (jsonObject.has("liveRoomCategoryName")) {
                    // 主播搜索存储的是 liveRoomCategoryName
                    setCategoryName(jsonObject.optString("liveRoomCategoryName"));
                } else if (jsonObject.has("dubCategoryName")) {
                    // 配音搜索存储的是 dubCategoryName
                    setCategoryName(jsonObject.optString("dubCategoryName"));
                }

                if (jsonObject.has("categoryId")) {
                    setCategoryId(jsonObject.optInt("categoryId"));
                } else if (jsonObject.has("ebookCategoryId")) {
                    // 小说搜索存储的是 ebookCategoryId
                    setCategoryId(jsonObject.optInt("ebookCategoryId"));
                } else if (jsonObject.has("liveRoomCategoryId")) {
                    // 主播搜索存储的是 liveRoomCategoryId
                    setCategoryId(jsonObject.optInt("liveRoomCategoryId"));
                } else if (jsonObject.has("dubCategoryId")) {
                    // 配音搜索存储的是 dubCategoryId
                    setCategoryId(jsonObject.optInt("dubCategoryId"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Checks only the generic, ebook and live room keys, not the dub keys, and returns null
         * when the input is not valid JSON, so callers must test for null. Example:
         * {"dubCategoryId":5} gives an id of 0 here, but 5 through the string constructor.
         */
        public static SearchFilterData parse(String res) {
            SearchFilterData recommend = null;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject!=null) {
                recommend = new SearchFilterData();
                if (jsonObject.has("count")) {
                    recommend.setCount(jsonObject.optInt("count"));
                }
                if (jsonObject.has("categoryName")) {
                    recommend.setCategoryName(jsonObject.optString("categoryName"));
                } else if (jsonObject.has("ebookCategoryName")) {
                    // 小说搜索存储的是 ebookCategoryName
                    recommend.setCategoryName(jsonObject.optString("ebookCategoryName"));
                } else if (jsonObject.has("liveRoomCategoryName")) {
                    // 主播搜索存储的是 liveRoomCategoryName
                    recommend.setCategoryName(jsonObject.optString("liveRoomCategoryName"));
                }

                if (jsonObject.has("categoryId")) {
                    recommend.setCategoryId(jsonObject.optInt("categoryId"));
                } else if (jsonObject.has("ebookCategoryId")) {
                    // 小说搜索存储的是 ebookCategoryId
                    recommend.setCategoryId(jsonObject.optInt("ebookCategoryId"));
                } else if (jsonObject.has("liveRoomCategoryId")) {
                    // 主播搜索存储的是 liveRoomCategoryId
                    recommend.setCategoryId(jsonObject.optInt("liveRoomCategoryId"));
                }

            }
            return recommend;
        }

        /**
         * Builds the "all" entry with the marker id and the name 全部; the argument sets its initial
         * selection state.
         */
        public static SearchFilterData createDefaultAllSearchFilterItem(boolean selected) {
            SearchFilterData searchFilterData = new SearchFilterData(DEFAULT_LOCAL_ALL_SEARCH_ID, DEFAULT_ALL_SEARCH_NAME);
            searchFilterData.setSelected(selected);
            return searchFilterData;
        }

        public static boolean isLocalConfigDefaultAllSearchItem(int id) {
            return id == DEFAULT_LOCAL_ALL_SEARCH_ID;
        }

        @Override
        public boolean equals(Object o) {
            // For null or a non-SearchFilterData argument this falls back to Object.equals, which
            // returns false in both cases.
            if (o == null || !(o instanceof SearchFilterData)) {
                return super.equals(o);
            }

            SearchFilterData data = (SearchFilterData) o;
            String categoryName = data.getCategoryName();
            int categoryId = data.getCategoryId();
            // TextUtils.equals treats two null names as equal, so two items with the same id and
            // no name match each other.
            if (categoryId == this.categoryId && TextUtils.equals(categoryName, this.categoryName)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares, so equal items hash alike; a null
            // name contributes 0.
            return 31 * categoryId + (categoryName != null ? categoryName.hashCode() : 0);
        }
    }
