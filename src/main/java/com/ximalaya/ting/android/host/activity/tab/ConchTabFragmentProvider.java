/*
 * Builds the descriptors for the four bottom tabs (room, search, message, mine) and turns a
 * descriptor into its fragment. The constructor adds them to the inherited mTabList in display
 * order. HomeFragmentController reads that list and calls createFragmentByData the first time a
 * tab is shown. Titles come from string resources when a top activity exists, and from fixed
 * fallback strings otherwise. Because a tab's tag is its id plus its title, the two title sources
 * give different tags.
 */
package com.ximalaya.ting.android.host.activity.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class ConchTabFragmentProvider extends HomeTabFragmentProvider{
    public ConchTabFragmentProvider() {

        IHomeTabFragmentProvider.TabFragmentControlData tab = null;

        // The top activity can be null, which is why every tab has a fallback title; the context
        // is only read here and not stored.
        Context mContext = BaseApplication.getTopActivity();

        tab = new IHomeTabFragmentProvider.TabFragmentControlData();
        if (mContext != null) {
            tab.title = mContext.getString(R.string.host_tab_name_room);
        } else {
            tab.title = "conch_room";
        }
        // This id must equal a view id in the navigation layout, since the controller matches
        // clicks, selection state and fragments to tabs by this value.
        tab.id = R.id.host_tab_room;
        mTabList.add(tab);

        tab = new IHomeTabFragmentProvider.TabFragmentControlData();
        if (mContext != null){
            tab.title = mContext.getString(R.string.host_tab_name_search);
        } else {
            tab.title = "conch_search";
        }
        tab.id = R.id.host_tab_search;
        mTabList.add(tab);

        tab = new IHomeTabFragmentProvider.TabFragmentControlData();
        if (mContext != null){
            tab.title = mContext.getString(R.string.host_tab_name_message);
        } else {
            tab.title = "conch_message";
        }
        tab.id = R.id.host_tab_message;
        mTabList.add(tab);

        tab = new IHomeTabFragmentProvider.TabFragmentControlData();
        if (mContext != null){
            tab.title = mContext.getString(R.string.host_tab_name_mine);
        } else {
            tab.title = "conch_mine";
        }
        tab.id = R.id.host_tab_mine;
        mTabList.add(tab);
    }

    @Override
    public Fragment createFragmentByData(IHomeTabFragmentProvider.TabFragmentControlData tab) {

        // Each branch returns the fragment from its factory; an exception is printed and control
        // falls to the throw at the end, so callers get a RuntimeException rather than null.
        if (tab.id == R.id.host_tab_room) {
            try {
                return Router.getMainActionRouter().getFragmentAction().newCHomeFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (tab.id == R.id.host_tab_search) {
            // The stored flag defaults to false, so the search tab builds the search fragment
            // unless the flag has been set to true.
            boolean playRecordShow = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_is_in_record_play_whitelist", false);
            Fragment fragment = null;
            try {
                if (playRecordShow) {
                    fragment = Router.getMainActionRouter().getFragmentAction().newDiscoverTabFragment();
                } else {
                    fragment = Router.getMainActionRouter().getFragmentAction().newSearchFragment(false);
                }
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tab.id == R.id.host_tab_message) {
            try {
                return Router.getMainActionRouter().getFragmentAction().newSessionListFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tab.id == R.id.host_tab_mine) {
            try {
                return UserInfoFragment.newSelfInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for an id that no branch handles, or after any factory above throws.
        throw new RuntimeException(" no fragment impl for tab  " + tab);
    }

}
