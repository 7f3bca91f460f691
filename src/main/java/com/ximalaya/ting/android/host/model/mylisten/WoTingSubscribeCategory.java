package com.ximalaya.ting.android.host.model.mylisten;

import com.ximalaya.ting.android.host.model.CategoryModel;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the category tabs
 * of the subscribe list and the album ids behind the finished / not-listened filters.
 */
public class WoTingSubscribeCategory {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean showCategoryResults;
        private List<CategoryModel> categoryResults;
        private int totalSize;
        private String finishIdStr;
        private String notListenIdStr;
        // Filled in by the client from a separate request, not part of the reply.
        private transient SubscribeCartEntry subscribeCartEntry;

        public boolean isShowCategoryResults() {
            return showCategoryResults;
        }

        public void setShowCategoryResults(boolean showCategoryResults) {
            this.showCategoryResults = showCategoryResults;
        }

        public List<CategoryModel> getCategoryResults() {
            return categoryResults;
        }

        public void setCategoryResults(List<CategoryModel> categoryResults) {
            this.categoryResults = categoryResults;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public String getFinishIdStr() {
            return finishIdStr;
        }

        public void setFinishIdStr(String finishIdStr) {
            this.finishIdStr = finishIdStr;
        }

        public String getNotListenIdStr() {
            return notListenIdStr;
        }

        public void setNotListenIdStr(String notListenIdStr) {
            this.notListenIdStr = notListenIdStr;
        }

        public SubscribeCartEntry getSubscribeCartEntry() {
            return subscribeCartEntry;
        }

        public void setSubscribeCartEntry(SubscribeCartEntry subscribeCartEntry) {
            this.subscribeCartEntry = subscribeCartEntry;
        }
    }
}
