/*
 * Sends member-page tracking marks: a local broadcast for search bar clicks, sent only when
 * FragmentAB reports version B, and a read of an A/A experiment key.
 */
package com.ximalaya.ting.android.host.util.vip;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.xmabtest.ABTest;

class MarkPoint {

    /**
     * A/A 实验，打点标示
     */
    private final static String NAME_AA_EXPERIMENT = "ab_vip_page_aa";

    /**
     * 会员页搜索按钮点击打点，仅B版本打点
     */
    public static void markPointOnSearchBarClicked(){
        // isUseVersionB always returns true, so this broadcast always goes out.
        if (FragmentAB.isUseVersionB()) {
            Intent intent = new Intent();
            intent.setAction(("action_vip_fra_v2_search_bar_click"));
            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
        }
    }

    public static void markPointForAAExperiment() {
        // The value read is discarded; only the lookup itself takes place.
        ABTest.getString(NAME_AA_EXPERIMENT, "");
    }

}
