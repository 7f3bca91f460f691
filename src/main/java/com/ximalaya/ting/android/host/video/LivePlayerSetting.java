/*
 * Reads the remote live_chase_frame switch once the configuration center has loaded, and applies
 * it to the shared XmPlayerManager as its FLV load control. isFlvControl stays null until that
 * callback runs. Calls made before then each register a callback; once it is set,
 * configureUseChaseFrame does nothing.
 */
package com.ximalaya.ting.android.host.video;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

public class LivePlayerSetting {
    public static Boolean isFlvControl;

    public static void configureUseChaseFrame() {
        if (isFlvControl == null) {
            ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
                @Override
                public void onResult(boolean cacheError) {
                    // A missing key defaults to false.
                    boolean configureIfUseChasFrame = ConfigureCenter.getInstance().getBool("client", "live_chase_frame", false);
                    Logger.i("ConfigureInit", "configureIfUseChaseFrame=" + configureIfUseChasFrame);
                    isFlvControl = configureIfUseChasFrame;
                    XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setFlvLoadControl(configureIfUseChasFrame);
                }
            });
        }
    }
}
