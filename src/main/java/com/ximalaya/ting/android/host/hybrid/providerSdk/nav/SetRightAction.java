/*
 * Installs, replaces or clears the single right-hand text button on a hybrid page's native title
 * bar at the page script's request, and reports taps on that button back through the script
 * callback. Existing action menus on the title view are removed first, so each call leaves at most
 * one button from this action. A reset listener registered on the container removes the "right"
 * menu again when the page resets.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import android.widget.Toast;

import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.providerSdk.StatisticsHelper;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class SetRightAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(container, params, callback, component, functionName);
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + params);
        if (container.getTitleView() == null) {
            if (HybridEnv.isDebug()) {
                ToastCompat.makeText(container.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        NativeHybridFragment nativeHybridFragment = (NativeHybridFragment) container.getAttachFragment();
        if (nativeHybridFragment.getShareButtonHandler() != null) {
            nativeHybridFragment.getShareButtonHandler().setShareButtonState(3);
        }
        String text = params.optString("text");
        boolean disable = params.optBoolean("disable", false);
        String color = params.optString("color");

        final TitleViewInterface titleView = container.getTitleView();
        // McColorUtils gives #ff333333 for an empty or unparsable "color", so a color is always
        // set.
        int ColorInt = -1;
        try {
            ColorInt = McColorUtils.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不管是否disable 都移除之前添加的
        try {
            titleView.removeAllActionMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With disable nothing new is added, so the page is left with no right button and gets
        // success at once.
        if (disable) {
            callback.callback(NativeResponse.success());

        } else {
            // "right" is the key the reset listener removes by. The callback fires success on
            // every tap, so the page may receive it many times from one call.
            MenuItemHolder menuItemHolder = new MenuItemHolder("right", text, "", 1, new MenuItemHolder.OnMenuItemClickedListener() {
                @Override
                public void onMenuItemClicked() {
                    callback.callback(NativeResponse.success());
                }
            });

            menuItemHolder.setTextColor(ColorInt);

            titleView.addActioneMenu(menuItemHolder);
            titleView.updateActionBar();

            StatisticsHelper.statisticsDoActionFinish(callback);
        }

        // A new listener is registered on every call, the disable path included.
        container.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void reset(IJsSdkContainer IJsSdkContainer) {
                titleView.removeActionMenu("right");
            }
        });


    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
