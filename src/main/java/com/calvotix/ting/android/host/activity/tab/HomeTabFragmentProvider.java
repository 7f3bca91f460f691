/*
 * Base provider holding a mutable tab list for subclasses to fill. getTabList returns that same
 * list, and createFragmentByData returns null unless it is overridden.
 */
package com.calvotix.ting.android.host.activity.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class HomeTabFragmentProvider implements IHomeTabFragmentProvider {

    protected ArrayList<TabFragmentControlData> mTabList = new ArrayList<>();

    @Override
    public ArrayList<TabFragmentControlData> getTabList() {
        return mTabList;
    }

    @Override
    public Fragment createFragmentByData(TabFragmentControlData data) {
        return null;
    }
}
