/*
 * Switches the app to a numbered server environment by writing one id into the static settings of
 * several modules: app constants, uploader, DNS cache, player process, login, logging and both IM
 * libraries.
 */
package com.calvotix.ting.android.host.util.constant;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;

public class EnvironmentChooser {
    
    /**
     * AppConstants, the uploader and the DNS cache take any id. Login and both IM classes are
     * updated only for ids 1, 4 and 6, so any other id leaves them at their earlier values.
     */
    public static void changeEnvironment(int environmentId) {
        AppConstants.environmentId = environmentId;
        XmUploaderConstants.setmEnvironmentId(AppConstants.environmentId);
        DNSCache.environmentId = environmentId;
        // The player-process environment is set only when running in the main process.
        if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            XmPlayerManager.setPlayerProcessRequestEnvironment(AppConstants.environmentId);
        }
        // 登录模块使用自己的环境编号 1/2/3
        if(environmentId == 1) {
            ConstantsForLogin.environmentId = 1;
        } else if(environmentId == 4) {
            ConstantsForLogin.environmentId = 2;
        } else if(environmentId == 6) {
            ConstantsForLogin.environmentId = 3;
        }
        XmLogManager.setEnvironment();

        // For example, id 4 sets login to 2 while both IM classes receive 4 as is.
        if(environmentId == 1) {
            IMDevelopeEnviromentConstants.switchDevelopEnvironment(1);
            com.ximalaya.ting.android.im.core.constants.IMDevelopeEnviromentConstants.switchDevelopEnvironment(1);
        } else if(environmentId == 4) {
            IMDevelopeEnviromentConstants.switchDevelopEnvironment(4);
            com.ximalaya.ting.android.im.core.constants.IMDevelopeEnviromentConstants.switchDevelopEnvironment(4);
        } else if(environmentId == 6) {
            IMDevelopeEnviromentConstants.switchDevelopEnvironment(6);
            com.ximalaya.ting.android.im.core.constants.IMDevelopeEnviromentConstants.switchDevelopEnvironment(6);
        }
    }

}
