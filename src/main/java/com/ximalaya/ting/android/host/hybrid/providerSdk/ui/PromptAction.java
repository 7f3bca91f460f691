/*
 * Shows a native prompt dialog with a message, an optional title, optional default text and two
 * buttons, and reports which button was pressed along with the entered text. doAction validates
 * the input, replaces any earlier dialog, reads the first two labels, wires the listeners and
 * shows the dialog. The first button answers buttonIndex 0 and the second answers 1, both with
 * "value", while cancelling the dialog itself reports a failure. reset and onDestroy dismiss the
 * dialog through dismissDialog.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.content.DialogInterface;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.PromptDialog;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromptAction extends BaseAction {

    private PromptDialog mPromptDialog;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
        super.doAction(hybridContainer, jsonObject, callback, component, uri);
        String message = jsonObject.optString("message");
        String title = jsonObject.optString("title");
        String defaultValue = jsonObject.optString("defaultValue");
        JSONArray buttonLabels = jsonObject.optJSONArray("buttonLabels");
        // A message and at least two labels are required, and labels beyond the second are
        // ignored. For example, ["OK"] fails here.
        if (TextUtils.isEmpty(message) || buttonLabels == null || buttonLabels.length() < 2) {
            callback.callback(NativeResponse.fail(-1L, "params error"));
            return;
        }

        // Closes a prompt still visible from an earlier call before the field is replaced.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }

        mPromptDialog = new PromptDialog(hybridContainer.getActivityContext());
        mPromptDialog.setMessage(message);

        if (!TextUtils.isEmpty(title)) {
            mPromptDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(defaultValue)) {
            mPromptDialog.setDefaultText(defaultValue);
        }
        String lableOk = null;
        String lableCancel = null;
        // A failed lookup is caught and leaves that label null, so the emptiness check below
        // reports it.
        try {
            lableOk = buttonLabels.getString(0);
            lableCancel = buttonLabels.getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If either label is empty, the call answers with a failure and the dialog is not shown.
        if (TextUtils.isEmpty(lableOk) || TextUtils.isEmpty(lableCancel)) {
            callback.callback(NativeResponse.fail(-1L, "button labels error"));
        } else {
            mPromptDialog.setBtnOkListener(lableOk, new PromptDialog.OnPromptClick() {
                @Override
                public void onClick(String text) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Index 0 is the first label in buttonLabels.
                        jsonObject.put("buttonIndex", 0);
                        jsonObject.put("value", text);
                        callback.callback(NativeResponse.success(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            mPromptDialog.setBtnCancelListener(lableCancel, new PromptDialog.OnPromptClick() {
                @Override
                public void onClick(String text) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The cancel button is still a success, and the page tells the buttons
                        // apart by buttonIndex.
                        jsonObject.put("buttonIndex", 1);
                        jsonObject.put("value", text);
                        callback.callback(NativeResponse.success(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Cancelling the dialog itself reports a failure, unlike the second button's listener,
            // which reports success with buttonIndex 1.
            mPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.callback(NativeResponse.fail(-1L, "用户取消"));
                }
            });
            mPromptDialog.show();
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        dismissDialog();
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        dismissDialog();
        super.onDestroy(hybridContainer);
    }

    /**
     * Sets the field to null whether or not the dialog was showing.
     */
    private void dismissDialog() {
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
        mPromptDialog = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
