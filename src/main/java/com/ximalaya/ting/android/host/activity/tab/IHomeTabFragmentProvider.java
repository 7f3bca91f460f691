/*
 * Contract for the controller: an ordered tab list plus a fragment factory that may throw.
 */
package com.ximalaya.ting.android.host.activity.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface IHomeTabFragmentProvider {

    ArrayList<TabFragmentControlData> getTabList();

    Fragment createFragmentByData(IHomeTabFragmentProvider.TabFragmentControlData tab)throws Exception;

    class TabFragmentControlData {
        public String title;
        public int id;
        public Fragment fragment;
        public boolean isFragmentAdd;

        /**
         * The id and title are joined, so id 12 and title "a" give "12a"; the controller uses this
         * as the fragment's tag.
         */
        public String getTag() {
            return id + title;
        }
    }
}
