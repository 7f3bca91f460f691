/*
 * Wraps FragmentStatePagerAdapter so an exception from finishUpdate is printed and then rethrown
 * when ConstantsOpenSdk.isDebug is set, or reported through CrashReport otherwise; getItem and
 * getCount here supply no pages.
 */
package com.ximalaya.ting.android.host.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        // Outside debug the exception is not rethrown, so the caller continues after the failed
        // update.
        try{super.finishUpdate(container);}catch (Exception e){e.printStackTrace();if (ConstantsOpenSdk.isDebug) { throw e;}else {CrashReport.postCatchedException(e);}}
    }
}
