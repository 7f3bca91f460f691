/*
 * Records in key-value storage whether the app-start interest guide has finished. The setter only
 * ever writes true. The private reader treats a missing key as false, meaning not yet finished.
 */
package com.calvotix.ting.android.host.manager.album;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class McInterestManager {

    public final static String MMKV_HAS_APP_START_INTEREST_GUIDE_FINISH="mmkv_has_app_start_Interest_guide_finish";

    private static boolean hasAppStartInterestOpenFinish(){
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(MMKV_HAS_APP_START_INTEREST_GUIDE_FINISH,false);
    }

    public static void setAppStartInterestOpenFinish(){
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean(MMKV_HAS_APP_START_INTEREST_GUIDE_FINISH,true);
    }
}
