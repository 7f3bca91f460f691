/*
 * Ties three kids-mode singletons to the player service: init starts each of them and destroy
 * releases them in the same order.
 */
package com.ximalaya.ting.android.host.manager;

import com.ximalaya.ting.android.host.manager.kidmode.KidsAntiAddiction;
import com.ximalaya.ting.android.host.manager.kidmode.KidsModePlayStatManager;
import com.ximalaya.ting.android.host.manager.kidmode.ReadingPlanService;

public class PlayServiceInitStub {

    public static void onPlayerServiceInit() {
        KidsModePlayStatManager.getInstance().init();
        ReadingPlanService.getInstance().init();
        KidsAntiAddiction.getInstance().init();
    }

    /**
     * Must be paired with onPlayerServiceInit.
     */
    public static void onPlayerServiceDestroy() {
        KidsModePlayStatManager.getInstance().release();
        ReadingPlanService.getInstance().release();
        KidsAntiAddiction.getInstance().release();
    }

}
