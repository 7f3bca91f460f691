/*
 * Base provider that owns the tab list subclasses fill; createFragmentByData returns null here, so
 * a subclass must override it to supply fragments.
 */
package com.ximalaya.ting.android.host.activity.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class HomeTabFragmentProvider implements IHomeTabFragmentProvider {


    protected ArrayList<TabFragmentControlData> mTabList = new ArrayList<>();

    @Override
    public ArrayList<TabFragmentControlData> getTabList() {
        return mTabList;
    }

    @Override
    public Fragment createFragmentByData(TabFragmentControlData tab) {
        return null;
    }
}
