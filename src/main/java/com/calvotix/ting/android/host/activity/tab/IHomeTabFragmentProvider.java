/*
 * Contract for supplying home tabs: the ordered tab list, and a factory that turns one tab's data
 * into its fragment.
 */
package com.calvotix.ting.android.host.activity.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface IHomeTabFragmentProvider {

    ArrayList<TabFragmentControlData> getTabList();

    /**
     * 创建 tab 对应的 Fragment，创建失败时可能抛出异常，由调用方处理。
     */
    Fragment createFragmentByData(TabFragmentControlData data) throws Exception;

    public static class TabFragmentControlData {
        // 控制tab的id和title
        public int id;
        public String title;

        // 控制Tab对应的Fragment
        public Fragment fragment;
        public boolean isFragmentAdd;

        /**
         * Joins the id and then the title, so id 7 with title Mine gives the tag 7Mine.
         */
        public String getTag() {
            return id + title;
        }
    }

}
