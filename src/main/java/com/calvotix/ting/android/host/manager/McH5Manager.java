package com.calvotix.ting.android.host.manager;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.schema.SchemaHandler;

public class McH5Manager {

    // 此工具类，统一管理app内的h5跳转
    public static void openSchemeOrH5(String schemeOrH5) {
        if (TextUtils.isEmpty(schemeOrH5)) {
            CustomToast.showSuccessToast("schemeOrH5为空，打开失败：" + schemeOrH5);
            return;
        }

        final MainActivity mainActivity = obtainMainActivity();
        if (mainActivity == null) {
            CustomToast.showSuccessToast("MainActivity获取失败，打开失败:" + schemeOrH5);
            return;
        }

        // The prefix test also matches https links, and it runs before the scheme check, so any
        // string starting with http takes this branch.
        if (schemeOrH5.startsWith("http")) {// 走h5的网页操作
            mainActivity.startFragment(NativeHybridFragment.newInstance(schemeOrH5, true));
        } else if (schemeOrH5.startsWith("ichitchat://")) {//走scheme跳转
            SchemaHandler.getInstance().handSchema(schemeOrH5);
        } else {
            CustomToast.showSuccessToast("暂不支持当前链接类型跳转，打开失败：" + schemeOrH5);
        }
    }

    public static MainActivity obtainMainActivity(){
        MainActivity mainActivity = null;
        // Prefers the top activity so the fragment opens on what the user sees. Falls back to the
        // application's main activity, and returns null if neither one is a MainActivity.
        Activity topActivity = BaseApplication.getTopActivity();
        if(topActivity instanceof MainActivity){
            mainActivity = (MainActivity) topActivity;
        }
        if(mainActivity == null){
            Activity mainAct = BaseApplication.getMainActivity();
            if(mainAct instanceof MainActivity){
                mainActivity = (MainActivity) mainAct;
            }
        }

        return mainActivity;
    }

}
