/*
 * Registers the three mini-game recording actions under the names JavaScript uses to call them:
 * start, stop and event registration.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.miniGame;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class MiniGameProvider extends BaseJsSdkProvider{

    public MiniGameProvider(){
        addAction("startRecord", MiniGameStartRecordAction.class);
        addAction("stopRecord", MiniGameStopRecordAction.class);
        addAction("registerRecord", MiniGameRegisterAction.class);
    }
}
