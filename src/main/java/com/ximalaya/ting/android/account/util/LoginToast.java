/*
 * Shows one-key login prompts as a NotifyBar on the activity obtained from
 * ShanYanOneKeyActivity.a_4. When a_4 is null or its get() returns null, it falls back to an app
 * toast through ToastUtil.
 */
package com.ximalaya.ting.android.account.util;

import android.content.Context;
import android.widget.Toast;

import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

public class LoginToast extends Toast {

    private Context mContext;

    public LoginToast(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Any text set on this Toast is ignored: the NotifyBar branch uses its own fixed title, and
     * the fallback uses a shorter fixed text.
     */
    @Override
    public void show() {
        // 授权页面 用NotifyBar替换toast  如果没有起授权页  则使用系统的toast
        if (ShanYanOneKeyActivity.a_4 != null) {
            ShanYanOneKeyActivity authActivity = ShanYanOneKeyActivity.a_4.get();
            if (authActivity != null) {
                NotifyBar notifyBar = new NotifyBar().setActivity(authActivity);
                notifyBar.setTitle("请确认是否同意下方协议");
                notifyBar.show();
                return;
            }
        }
        ToastUtil.showToast("请确认是否同意协议");
    }

    /**
     * Makes the same choice as show, but puts the caller's text in both branches.
     */
    public static void showToast(String text) {
        if (ShanYanOneKeyActivity.a_4 != null) {
            ShanYanOneKeyActivity authActivity = ShanYanOneKeyActivity.a_4.get();
            if (authActivity != null) {
                NotifyBar notifyBar = new NotifyBar().setActivity(authActivity);
                notifyBar.setTitle(text);
                notifyBar.show();
                return;
            }
        }
        ToastUtil.showToast(text);
    }
}
