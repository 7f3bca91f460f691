/*
 * Registers the UI action names that page scripts can call, mapping each name to the class that
 * handles it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkUIProvider extends BaseJsSdkProvider {

    /**
     * Keys are the exact strings pages send, so "isVisable" must stay as written. "alert" and
     * "confirm" share one handler, so the same ConfirmAction class serves both names.
     */
    public JsSdkUIProvider() {
        addAction("alert", ConfirmAction.class);
        addAction("confirm", ConfirmAction.class);
        addAction("prompt", PromptAction.class);
        addAction("toast", ToastAction.class);
        addAction("showLoading", ShowLoadingAction.class);
        addAction("hideLoading", HideLoadingAction.class);
        addAction("actionSheet", ActionSheetAction.class);
        addAction("input", InputAction.class);
        addAction("chosen", ChosenAction.class);
        addAction("datepicker", DatePickerAction.class);
        addAction("timepicker", TimePickerAction.class);
        addAction("datetimepicker", DateTimePickerAction.class);
        addAction("setStatusBar", SetStatusBarAction.class);
        addAction("setGlobalPlayBar", SetPlayBarAction.class);
        addAction("setOrientation", SetOrientationAction.class);
        addAction("onOrientationChange", OnOrientationChangeAction.class);
        addAction("setBrightness", SetBrightnessAction.class);
        addAction("isVisable", IsVisibleAction.class);
        addAction("xmAlert", XmAlertAction.class);
        addAction("isInMainTab", IsInMainTabAction.class);
    }
}
