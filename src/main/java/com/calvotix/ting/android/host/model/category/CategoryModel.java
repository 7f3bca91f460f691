/*
 * Describes a parent interest category with its id, icon, name and list of sub-categories. Both
 * this class and SecondCategory expose getters only, so their values cannot be changed through
 * them.
 */
package com.calvotix.ting.android.host.model.category;

import java.util.List;

/**
 * 标签 Model
 */
public class CategoryModel {
    private int parentId;
    private String parentIcon;
    private String parentName;
    private List<SecondCategory> subInterests;

    public int getParentId() {
        return parentId;
    }

    public String getParentIcon() {
        return parentIcon;
    }

    public String getParentName() {
        return parentName;
    }

    public List<SecondCategory> getSubInterests() {
        return subInterests;
    }

    public static class SecondCategory {
        private int categoryId;
        private String categoryIcon;
        private String categoryName;
        /**
         * Defaults to false; this class has no way to change it.
         */
        private boolean  selected;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryIcon() { // icon
            return categoryIcon;
        }

        public String getCategoryName() { // name
            return categoryName;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
