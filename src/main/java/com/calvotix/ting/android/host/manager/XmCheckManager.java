/*
 * Gates the customer service page and the account log-off dialog behind a remote configuration
 * switch read from ConfigureCenter. When the switch is off, each open method shows a toast with
 * contact text instead. When it is on, each method finds a MainActivity, first the top activity
 * and then the application's main activity, and opens its destination there. If no MainActivity is
 * found, it shows a toast. The customer service entry check reads the same switch as
 * isCanShowXMLYInfo.
 */
package com.calvotix.ting.android.host.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.user.LogOffConfirmDialogFragment;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;

public class XmCheckManager {

    /** 判断是否能展示喜马客服入口 */
    public static boolean isCanShowXmCustomerServiceEnter (){
        return isCanShowXMLYInfo();
    }

    public static boolean isCanShowXMLYInfo (){
        // The switch is in the my_club group and defaults to false, so both destinations stay
        // closed when the value is not available.
        return ConfigureCenter.getInstance().getBool("my_club", "android_xmly_info_can_show_enable", false);
    }

    /** 打开喜马客服页面 */
    public static void openXmCustomerServicePage (){

        if(!isCanShowXMLYInfo()){
            CustomToast.showSuccessToast("如您在使用产品遇到问题，请联系客服协助处理【000-12345678】");
            return;
        }

        MainActivity mainActivity = null;
        Activity topActivity = BaseApplication.getTopActivity();
        if(topActivity instanceof MainActivity){
            mainActivity = (MainActivity) topActivity;
        }
        if(mainActivity == null){
            Activity mainAct = BaseApplication.getMainActivity();
            if(mainAct instanceof  MainActivity){
                mainActivity = (MainActivity) mainAct;
            }
        }

        if(mainActivity == null){
            CustomToast.showSuccessToast("mainActivity为空，打开失败");
            return;
        }

        // An empty URL from ChitchatUrls shows a failure notice through NotifyBar instead of
        // opening a page.
        String serviceCenterUrl = ChitchatUrls.getServiceCenterUrl();
        if(!TextUtils.isEmpty(serviceCenterUrl)){
            mainActivity.startFragment(NativeHybridFragment.newInstance(serviceCenterUrl,  true));
        }else {
            NotifyBar.showFailToast("无法跳转，链接为空");
        }
    }

    public static void openLogOffConfirmDialogFragment (){

        if(!isCanShowXMLYInfo()){
            CustomToast.showSuccessToast("如您需要注销MyClub账号，请联系客服协助处理【000-12345678】。");
            return;
        }

        MainActivity mainActivity = null;
        Activity topActivity = BaseApplication.getTopActivity();
        if(topActivity instanceof MainActivity){
            mainActivity = (MainActivity) topActivity;
        }
        if(mainActivity == null){
            Activity mainAct = BaseApplication.getMainActivity();
            if(mainAct instanceof  MainActivity){
                mainActivity = (MainActivity) mainAct;
            }
        }

        if(mainActivity == null){
            CustomToast.showSuccessToast("mainActivity为空，打开失败");
            return;
        }

        // 展示注销dialog
        LogOffConfirmDialogFragment.Companion.newInstance().show(mainActivity.getSupportFragmentManager(), "logoff");
    }

}
