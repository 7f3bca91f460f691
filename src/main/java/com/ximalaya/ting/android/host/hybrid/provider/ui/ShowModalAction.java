/*
 * Shows a native alert for the showModal bridge call. "title" and "content" are required, while
 * "showCancel" (default true), "cancelText" and "confirmText" shape the buttons. The confirm
 * button answers the callback with success and the cancel button with fail, so the page learns
 * which one was pressed. If a required field is missing, the call fails and no dialog is shown.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowModalAction extends BaseAction {
    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component targetComponent, String targetComponentId) {
        super.doAction(hybridContainer, jsonObject, callback, targetComponent, targetComponentId);
        try {
             // getString throws JSONException when the key is absent; the catch below turns that
             // into fail before any dialog exists.
             String modalTitle = jsonObject.getString("title");
             String modalConfirmContent = jsonObject.getString("content");
            boolean showCancel = jsonObject.optBoolean("showCancel", true);
            String cancelText = jsonObject.optString("cancelText", "取消");
            String confirmText = jsonObject.optString("confirmText", "确定");
            AlertDialog.Builder builder = new AlertDialog.Builder(hybridContainer.getActivityContext())
                    .setTitle(modalTitle)
                    .setMessage(modalConfirmContent);
            // With showCancel false there is only the confirm button; closing the dialog another
            // way, such as with the back key, calls neither listener.
            if (showCancel) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dilaog, int which) {
                        // Cancel is reported as a plain failure with no code or message, the same
                        // as bad params.
                        callback.callback(NativeResponse.fail());
                    }
                });
            }
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dilaog, int which) {
                    callback.callback(NativeResponse.success());
                }
            })
                    .create()
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad params and a pressed cancel button both reach the page as the same plain fail.
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
