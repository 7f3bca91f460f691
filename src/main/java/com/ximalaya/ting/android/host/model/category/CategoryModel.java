/*
 * Holds one second-level category (id, name and icon) with the list of third-level categories
 * under it. Every field is read only through getters and none has a setter, so values come from
 * whatever fills the object, not from code here.
 */
package com.ximalaya.ting.android.host.model.category;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CategoryModel {

    /**
     * Third-level entries for this parent. No default list is created, so this stays null until
     * something assigns it.
     */
    private List<SecondCategory> subInterests;
    /**
     * 2级类型id
     */
    private int parentId;
    /**
     * 2级类型名称
     */
    private String parentName;
    /**
     * 2级类型icon
     */
    private String parentIcon;


    public static class SecondCategory {

        /**
         * 是否选中
         */
        private boolean selected;

        /**
         * 3级级类型id
         */
        private int categoryId;
        /**
         * 3级级类型name
         */
        private String categoryName;
        /**
         * 3级级类型icon
         */
        private String categoryIcon;

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }


        /**
         * No setter exists for this flag, so it only reflects the value the object was filled
         * with.
         */
        public boolean isSelected() {
            return selected;
        }
    }

    public String getParentIcon() {
        return parentIcon;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public List<SecondCategory> getSubInterests() {
        return subInterests;
    }
}
