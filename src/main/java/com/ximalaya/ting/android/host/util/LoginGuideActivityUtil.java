/*
 * Opens the login screen in its guide mode and records in a static flag that it was opened, and
 * decides from clip content whether that guide can be skipped.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.activity.login.LoginActivity;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class LoginGuideActivityUtil {
    public static boolean mHasLoginFromLoginGuide;

    public static void startLoginGuideActivity(Context context){
        try {
            // Set before launching, so it stays true even if starting the activity throws.
            mHasLoginFromLoginGuide = true;
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("key_login_goto_guide_login", true);
            ToolUtil.checkIntentAndStartActivity(context, intent);
        }catch (Exception e){
            Logger.e(e);
        }
    }
    public static boolean needSkipLoginGuide(){
        // Skip when ClipUtils reports non-empty clip content for the application context.
        return !TextUtils.isEmpty(ClipUtils.getRealXmClipContent(BaseApplication.getMyApplicationContext(), false));
    }

}
