/*
 * Defines the four home tabs (room, search, message and mine) and builds each tab's fragment. The
 * constructor fills the inherited tab list in display order. createFragmentByData maps a tab id to
 * a fragment, taken from the main bundle router or from UserInfoFragment, and throws when no
 * fragment results.
 */
package com.calvotix.ting.android.host.activity.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class ConchTabFragmentProvider extends HomeTabFragmentProvider {

    public ConchTabFragmentProvider() {
        // This may be null when no activity is on top, so each title below falls back to a fixed
        // string. The tab tag is the id plus the title, so the fallback also changes the tag the
        // fragment is stored under.
        Context context = MainApplication.getTopActivity();
        TabFragmentControlData tabFragmentControlData = new TabFragmentControlData();

        if (context != null) {
            tabFragmentControlData.title = context.getString(R.string.host_tab_name_room);
        } else {
            tabFragmentControlData.title = "conch_room";
        }
        tabFragmentControlData.id = R.id.host_tab_room;
        mTabList.add(tabFragmentControlData);

        TabFragmentControlData tabFragmentControlData1 = new TabFragmentControlData();
        if (context != null) {
            tabFragmentControlData1.title = context.getString(R.string.host_tab_name_search);
        } else {
            tabFragmentControlData1.title = "conch_search";
        }
        tabFragmentControlData1.id = R.id.host_tab_search;
        mTabList.add(tabFragmentControlData1);

        TabFragmentControlData tabFragmentControlData2 = new TabFragmentControlData();
        if (context != null) {
            tabFragmentControlData2.title = context.getString(R.string.host_tab_name_message);
        } else {
            tabFragmentControlData2.title = "conch_message";
        }
        // The message tab uses the host_tab_subscribe id, so it is built as the subscribe list
        // fragment.
        tabFragmentControlData2.id = R.id.host_tab_subscribe;
        mTabList.add(tabFragmentControlData2);


        TabFragmentControlData tabFragmentControlData3 = new TabFragmentControlData();
        if (context != null) {
            tabFragmentControlData3.title = context.getString(R.string.host_tab_name_mine);
        } else {
            tabFragmentControlData3.title = "conch_mine";
        }
        tabFragmentControlData3.id = R.id.host_tab_mine;
        mTabList.add(tabFragmentControlData3);

    }

    @Override
    public Fragment createFragmentByData(TabFragmentControlData data) {
        int tabId = data.id;
        // Each branch catches and prints its failure, then falls through to the throw at the end
        // instead of returning null.
        if (tabId == R.id.host_tab_room) {
            try {
                // Router.getActionRouter("main") is cast to MainActionRouter; if the lookup or the
                // cast fails, control lands in the catch.
                return ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newCHomeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tabId == R.id.host_tab_search) {
            MmkvCommonUtil mmkvCommonUtil = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext());
            mmkvCommonUtil.getBoolean("key_is_in_record_play_whitelist", true);
            try {
                return ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newDiscoverTabFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tabId == R.id.host_tab_subscribe) {
            try {
                return ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newSubscribeListFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tabId == R.id.host_tab_mine) {
            try {
                // The mine tab is built directly, without going through the router.
                return UserInfoFragment.newHomeTabInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an unknown id or when the chosen branch threw. HomeFragmentController
        // catches this and adds no fragment for that tab.
        throw new RuntimeException(" no fragment impl for tab  " + data);
    }

}
