/*
 * Shows a native action sheet built from the page's button labels and reports which one was
 * tapped. doAction accepts one to six labels and turns each into an {id, text} object, where id is
 * the label's index as a string. It dismisses any sheet this action is still showing, then shows a
 * JsSdkActionSheetDialog. Selections go straight to the callback held by that dialog. Cancelling
 * replies with a success whose buttonIndex is "-1". The dialog is kept in a field so that reset
 * and onDestroy can close it with the container.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.JsSdkActionSheetDialog;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheetAction extends BaseAction {

    /**
     * Holds only the most recent sheet; a new request dismisses the old one before it replaces it.
     */
    private JsSdkActionSheetDialog actionSheetDialog;

    @Override
    public void doAction(final IHybridContainer container, JSONObject args,final BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        String title = args.optString("title");
        String cancelButtonLabel = args.optString("cancelButtonLabel");
        JSONArray buttonLabels = args.optJSONArray("buttonLabels");
        // Examples: a missing array or [] fails with "error no buttonLabels", ["A","B"] passes,
        // and seven labels fail with the size message.
        if (buttonLabels == null || buttonLabels.length() <= 0) {
            callback.callback(NativeResponse.fail(-1,"error no buttonLabels"));
        } else if (buttonLabels.length() > 6) {
            callback.callback(NativeResponse.fail(-1,"actionsheet buttonLabels must less then 7"));
        } else {

            if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
                actionSheetDialog.dismiss();
                actionSheetDialog = null;
            }
            List<JSONObject> sheetDataList = new ArrayList<>();
            for (int i = 0; i < buttonLabels.length(); i++){
                JSONObject temp = new JSONObject();
                try {
                    // The index is stored as a string, so the ids read "0", "1" and so on. If a
                    // put throws, the partial object is still added, so list positions stay
                    // aligned with label indexes.
                    temp.put("id",String.valueOf(i))  ;
                    temp.put("text",buttonLabels.optString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sheetDataList.add(temp);
            }
            try {
                // The try covers both building and showing, so a failure such as an unusable
                // activity context becomes an "actionsheet show failed" reply and does not escape
                // doAction.
                actionSheetDialog = new JsSdkActionSheetDialog(container.getActivityContext());
                if (!TextUtils.isEmpty(title)){
                    actionSheetDialog.setTitleText(title);
                }
                if (!TextUtils.isEmpty(cancelButtonLabel)){
                    actionSheetDialog.setCancelText(cancelButtonLabel);
                }
                actionSheetDialog.setSheetList(sheetDataList).setCallback(callback);
                actionSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        try {
                            JSONObject result = new JSONObject();
                            // Cancellation counts as a success with buttonIndex "-1", written as a
                            // string like the ids, rather than as a failure.
                            result.put("buttonIndex","-1") ;
                            callback.callback(NativeResponse.success(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                actionSheetDialog.show();
            }catch (Exception e){
                e.printStackTrace();
                callback.callback(NativeResponse.fail(-1,"actionsheet show failed"));
            }
        }

    }

    /**
     * Routing reset through onDestroy means a reset runs super.reset and then super.onDestroy as
     * well as closing the sheet.
     */
    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        onDestroy(container);
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        // The dialog is dismissed only while it is showing, but the field is cleared either way so
        // no reference to an activity-bound dialog is kept.
        if (actionSheetDialog != null && actionSheetDialog.isShowing()){
            actionSheetDialog.dismiss();
        }
        actionSheetDialog = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
