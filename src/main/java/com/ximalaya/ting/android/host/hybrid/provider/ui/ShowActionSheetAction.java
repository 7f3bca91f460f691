/*
 * Turns a page's request for an action sheet into a native bottom dialog. doAction reads up to six
 * text/key items from "itemList" and refuses the call when no usable item is found or a sheet is
 * already open. Otherwise it builds an ActionSheetDialog that answers the same callback with the
 * tapped row's key. The dialog is kept in a field so that overlapping calls can be refused; its
 * dismiss listener clears the field, and reset and onDestroy close any sheet still showing.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.ui.actionsheet.ActionSheetDialog;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowActionSheetAction extends BaseAction {

    /**
     * The sheet currently showing, or null; the only state shared by doAction, the dismiss
     * listener and onDestroy.
     */
    private ActionSheetDialog actionSheetDialog;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component targetComponent, String targetComponentId) {
        super.doAction(hybridContainer, jsonObject, callback, targetComponent, targetComponentId);
        try {
            // Keyed by item text, so two items with the same text keep only the last key. Rows
            // appear in the order sent.
            Map<String, String> itemListMap = new LinkedHashMap<>();
            // Items are read only when params exist and the container's lifecycle check passes;
            // otherwise the map stays empty and the empty-data failure below answers the call.
            if (jsonObject != null && hybridContainer.checkLifecycle()) {

                if (jsonObject.optJSONArray("itemList") != null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("itemList");
                    // The size limit is checked before any entry is read, so seven entries fail at
                    // once even if some of them are invalid.
                    if (jsonArray.length() > 6) {
                        callback.callback(NativeResponse.fail());
                        return;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject arrJsonObject = jsonArray.getJSONObject(i);
                        String text = arrJsonObject.optString("text");
                        String key = arrJsonObject.optString("key");
                        String icon = arrJsonObject.optString("icon");
                        // An entry missing text or key is skipped rather than failing the whole
                        // call; for example, three entries with one lacking "key" give a two-row
                        // sheet.
                        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
                            itemListMap.put(text, key);
                        }
                    }

                }
            }
            if (itemListMap.size() == 0) {
                callback.callback(NativeResponse.fail(-1, "actionsheet数据为空"));
                return;
            }

            // Only one sheet at a time: a second call while one is visible fails and leaves the
            // first untouched.
            if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
                callback.callback(NativeResponse.fail(-1, "当前已经有显示actionsheet"));
                return;
            }

            actionSheetDialog = new ActionSheetDialog(hybridContainer.getActivityContext());
            actionSheetDialog.setSheetList(itemListMap).setCallback(callback).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on any dismissal, whether by row tap, cancel or outside
                    // close, lets the next call build a fresh sheet.
                    actionSheetDialog = null;
                }
            });
            actionSheetDialog.show();
        } catch (Exception e) {
            // Any exception, for example getJSONObject on an array element that is not an object,
            // ends in a generic failure and shows no sheet.
            callback.callback(NativeResponse.fail());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        // A reset page goes through the same cleanup as a destroyed one, so no sheet outlives it.
        onDestroy(hybridContainer);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        // Only a sheet still showing is dismissed and released; a dismissed one was already
        // cleared by its listener.
        if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
            actionSheetDialog.dismiss();
            actionSheetDialog = null;
        }
    }
}
