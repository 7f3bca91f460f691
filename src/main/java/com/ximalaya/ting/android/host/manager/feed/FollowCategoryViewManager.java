/*
 * Holds the selection state for a subscribed-album list: a head sort dimension read from per-user
 * MMKV storage, a selected category id, and a finished/not-listened filter. setMetaData normalizes
 * incoming category metadata by prepending a synthetic event entry (id -2) when the cart entry has
 * items and a synthetic "全部" entry (id -1) carrying a total count, then keeps the bean so
 * getCategoryDimensionModel can look up the entry whose id matches the current selection.
 * resetData re-reads the stored sort and clears the rest; the two enums map request keys to
 * display titles.
 */
package com.ximalaya.ting.android.host.manager.feed;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.CategoryModel;
import com.ximalaya.ting.android.host.model.mylisten.WoTingSubscribeCategory;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.database.MmkvUserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理
 *
 */

public class FollowCategoryViewManager {
    
    /**
     * Also used as the category id of the synthetic entries, so a selected id of -1 matches the
     * prepended "全部" model and -2 matches the "活动" model.
     */
    public final static int CATEGORY_DIMENSION_DEFAULT = -1;
    public final static int CATEGORY_DIMENSION_EVENT = -2;
    
    /**
     * Fallback used whenever the stored sort value is missing, malformed or matches no enum key.
     */
    private static final CalDimension CAL_DIMEN_DEFAULT = CalDimension.RECENT_LISTEN;
    /**
     * The stored value is either a bare key or "key,extra"; only the part before the comma is
     * used, and only when splitting yields exactly two parts.
     */
    private static final String KEY_HEAD_DIMENSION_SORT_TYPE = "keySubscribeSortType";
    private Context mContext;

    public final static int TYPE_PULLDOWN = 1;
    public final static int TYPE_HEADER_LIST = 2;

    public static interface ICategoryViewListener {
        public void showOrHide(boolean show);
        public void requestForLoadData(int reason);
    }

    private ICategoryViewListener mCategoryListener;

    private MmkvUserUtil mMmkvUserUtil;
    
    private CalDimension mHeadCurDimension  = CAL_DIMEN_DEFAULT;
    /**
     * Compared by value against CategoryModel ids in getCategoryDimensionModel, so it must hold a
     * real category id or one of the two constants above.
     */
    private int mCategoryDimension = CATEGORY_DIMENSION_DEFAULT;
    private FinishOrNotDimension mFinishOrNotDimension = FinishOrNotDimension.ALL;
    private WoTingSubscribeCategory.DataBean mCategoryDataBean;

    private int mLastCategoryDimension;
    private CalDimension mLastRequestDimension;

    public FollowCategoryViewManager(Context context, ICategoryViewListener listener) {
        this.mContext = context;
        this.mCategoryListener = listener;
        // Must be assigned before parseHeadCalDimension runs, since that reads from it.
        mMmkvUserUtil = MmkvUserUtil.getInstance(mContext);
        parseHeadCalDimension();
        mCategoryDimension= CATEGORY_DIMENSION_DEFAULT;
    }

    /**
     * Example: "recent_update,5" splits into two parts, giving RECENT_UPDATE; "a,b,c" has three
     * parts and falls back to RECENT_LISTEN; "recent_update," splits into a single part because
     * Java drops trailing empty strings, so it also falls back.
     */
    private void parseHeadCalDimension() {
        String sortType = mMmkvUserUtil.getStringCompat(KEY_HEAD_DIMENSION_SORT_TYPE);
        if (!TextUtils.isEmpty(sortType)) {
            if (sortType.contains(",")) {
                String[] sorts = sortType.split(",");
                if (sorts != null && sorts.length == 2) {
                    sortType = sorts[0];
                } else {
                    sortType = null;
                }
            }
        } else {
            sortType = null;
        }
        mHeadCurDimension = CalDimension.getValue(sortType);
    }

    /**
     * The passed bean's category list is modified in place, and each call prepends the synthetic
     * entries again; a selection that survives the checks is kept across refreshes.
     */
    public void setMetaData(WoTingSubscribeCategory.DataBean data) {
        // When data is null the later checks are short-circuited, so isEventTabNotInCurMetaData
        // never receives null.
        if (data == null || !data.isShowCategoryResults() || ToolUtil.isEmptyCollects(data.getCategoryResults())
            || isEventTabNotInCurMetaData(data)) {
            mCategoryDimension = CATEGORY_DIMENSION_DEFAULT;
        }
        // Both helpers insert at index 0, so running event first and then all yields the order
        // [全部, 活动, server categories...].
        addCategoryEventModel(data);
        addCategoryAllModel(data);
        this.mCategoryDataBean = data;
    }

    /****
     * 活动Tab已打开，此时状态为活动
     * 当前的meta信息中没有活动Tab，需要修正为默认状态
     * @param data
     * @return
     */
    private boolean isEventTabNotInCurMetaData(WoTingSubscribeCategory.DataBean data) {
        // Only matters while the event tab is selected; any other selection is left alone.
        if (mCategoryDimension != CATEGORY_DIMENSION_EVENT) {
            return false;
        }
        if (data.getSubscribeCartEntry() == null || data.getSubscribeCartEntry().getCartItemCount() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 新增“全部”分类
     *
     * @param data
     */
    private void addCategoryAllModel(WoTingSubscribeCategory.DataBean data) {
        if (data == null)
            return;

        if (data.getCategoryResults() == null) {
            data.setCategoryResults(new ArrayList<>());
        }

        List<CategoryModel> models = data.getCategoryResults();

        // The server total is preferred; when it is zero or negative the counts of the entries
        // already in the list are summed, e.g. categories of 3 and 5 give 8.
        int totalAlbumCount = data.getTotalSize();
        if (totalAlbumCount <= 0) {
            totalAlbumCount = 0;
            for (CategoryModel model : models) {
                totalAlbumCount += model.getCategoryNum();
            }
        }

        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setCategoryId(CATEGORY_DIMENSION_DEFAULT);
        categoryModel.setCategoryName("全部");
        categoryModel.setCategoryNum(totalAlbumCount);

        models.add(0, categoryModel);
    }


    /**
     * Added only when the cart entry reports at least one item; no album count is set on this
     * entry.
     */
    private void addCategoryEventModel(WoTingSubscribeCategory.DataBean data) {
        if (data == null)
            return;

        if (data.getSubscribeCartEntry() == null || data.getSubscribeCartEntry().getCartItemCount() <= 0) {
            return;
        }

        if (data.getCategoryResults() == null) {
            data.setCategoryResults(new ArrayList<>());
        }

        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setCategoryId(CATEGORY_DIMENSION_EVENT);
        categoryModel.setCategoryName("活动");

        data.getCategoryResults().add(0, categoryModel);
    }

    /***
     * 获取当前顶部的TAB维度
     * @return
     */
    public CalDimension getHeadCurDimension() {
        return mHeadCurDimension;
    }

    /***
     * 获取当前分类Tab维度的数据
     *
     * @return
     */
    public CategoryModel getCategoryDimensionModel() {
        // Linear search; returns null when no metadata is held or when the selected id is absent
        // from the current list.
        if (mCategoryDataBean != null && !ToolUtil.isEmptyCollects(mCategoryDataBean.getCategoryResults())) {
            for (CategoryModel model : mCategoryDataBean.getCategoryResults()) {
                if (model != null && model.getCategoryId() == mCategoryDimension) {
                    return model;
                }
            }
        }

        return null;
    }

    public int getCategoryDimension() {
        return mCategoryDimension;
    }

    public FinishOrNotDimension getFinishOrNotDimension() {
        return mFinishOrNotDimension;
    }

    public WoTingSubscribeCategory.DataBean getCategoryDataBean() {
        return mCategoryDataBean;
    }

    /**
     * Unlike the constructor, also drops the held metadata and the finish filter, returning the
     * manager to its initial state.
     */
    public void resetData() {
        parseHeadCalDimension();
        mCategoryDimension= CATEGORY_DIMENSION_DEFAULT;
        mCategoryDataBean = null;
        mFinishOrNotDimension = FinishOrNotDimension.ALL;
    }

    public void resetCategoryDimension(){
        mCategoryDimension= CATEGORY_DIMENSION_DEFAULT;
    }

    public void resetFinishOrNotDimension(){
        mFinishOrNotDimension = FinishOrNotDimension.ALL;
    }

    public static enum CalDimension {
        RECENT_LISTEN("recent_listen", "最近常听"), RECENT_UPDATE("recent_update", "最近更新"), NEW_SUBSCRIBE(
                "new_subscribe", "最新订阅");

        private String key;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        private String title;

        private CalDimension(String key, String title) {
            this.key = key;
            this.title = title;
        }

        /**
         * Null, empty or unknown keys all return RECENT_LISTEN, so callers always get a non-null
         * value.
         */
        public static CalDimension getValue(String key) {
            if (TextUtils.isEmpty(key)) {
                return CAL_DIMEN_DEFAULT;
            }

            for (CalDimension dimension : CalDimension.values()) {
                if (key.equals(dimension.getKey())) {
                    return dimension;
                }
            }

            return CAL_DIMEN_DEFAULT;
        }
    }

    /**
     * ALL means no filtering; FINISHED and NOTListen select the finish or not-listened id strings
     * from the metadata when album lists are requested.
     */
    public static enum FinishOrNotDimension {
        ALL("all", "全部"), FINISHED("finished", "完结"), NOTListen("notListen", "未收听");

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        private String key;
        private String title;

        private FinishOrNotDimension(String key, String title) {
            this.key = key;
            this.title = title;
        }

    }

}
