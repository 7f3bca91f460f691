/*
 * Pager adapter for fragments that catches exceptions thrown in finishUpdate, rethrowing them in
 * debug builds and reporting them to Bugly otherwise. As written it returns no fragment and a
 * count of zero, so pages come from subclasses that override getItem and getCount.
 */
package com.calvotix.ting.android.host.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override

    public void finishUpdate(ViewGroup container) {
        // 调试包中重新抛出异常，正式包中只上报
        try {
            super.finishUpdate(container);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                McLogger.debugLog("MyFragmentStatePagerAdapter==发生了异常=" + ex);
                // Compiles without a throws clause because the try body can throw only unchecked
                // exceptions, so this rethrow is unchecked.
                throw ex;
            } else {
                CrashReport.postCatchedException(ex);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
