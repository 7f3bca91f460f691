/*
 * Sets the current activity window's brightness from a "brightness" value on a 0 to 100 scale. The
 * value is clamped to that range and turned into the fraction that
 * WindowManager.LayoutParams.screenBrightness expects. A missing key answers with a failure.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.view.Window;
import android.view.WindowManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class SetBrightnessAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
        super.doAction(hybridContainer, jsonObject, callback, component, uri);
        // has() tells a missing key apart from 0. A non-numeric value still passes, and optInt
        // turns it into 0, the darkest setting.
        if (jsonObject.has("brightness")) {
            int brightness = jsonObject.optInt("brightness");
            // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
            if (brightness < 0) {
                brightness = 0;
            }
            if (brightness > 100) {
                brightness = 100;
            }
            setWindowBrightness(hybridContainer, brightness);
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(-1L, "参数错误"));
        }
    }

    //brightness 0--100
    private void setWindowBrightness(IHybridContainer hybridContainer, int brightness) {
        // With no activity or window this returns silently, and the caller still reports success.
        if (hybridContainer.getActivityContext() == null || hybridContainer.getActivityContext().getWindow() == null) {
            return;
        }
        Window window = hybridContainer.getActivityContext().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, 40 becomes 0.4f, and only this window's brightness changes.
        float f = brightness * 1.0f / 100;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
