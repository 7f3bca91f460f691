/*
 * Shows a native confirm dialog with one to three buttons and reports the index of the one tapped.
 * The required "message" argument becomes the dialog body. The optional "title" argument becomes
 * the heading, or the heading is hidden when it is empty. setBuildButtonLabel maps label positions
 * to ok, neutral and cancel buttons, wires each to callbackButtonIndex, and picks the show style
 * from the label count. The builder is kept in mBuilder so that a new request, reset or onDestroy
 * can dismiss the previous dialog.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmAction extends BaseAction {
    private DialogBuilder mBuilder;
    @Override
    public void doAction(final IHybridContainer container, JSONObject args,final BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        // The local names are swapped: title holds the "message" argument, which is required, and
        // content holds the optional "title" argument.
        String title = args.optString("message");
        String content = args.optString("title");
        final JSONArray buttonLabels = args.optJSONArray("buttonLabels");
        // Between one and three labels are accepted.
        if (TextUtils.isEmpty(title) || buttonLabels == null || buttonLabels.length() == 0 || buttonLabels.length() > 3){
            callback.callback(NativeResponse.fail(-1,"params error"));
            return;
        }

        // Any dialog from an earlier request is closed before mBuilder is replaced, so only one
        // confirm dialog per action is shown at a time.
        dismissDialog();

        mBuilder = new DialogBuilder(container.getActivityContext());
        mBuilder.setMessage(title);
        if (!TextUtils.isEmpty(content)){
            mBuilder.setTitle(content);
        }else {
            mBuilder.setTitleVisibility(false);
        }
        setBuildButtonLabel(callback, mBuilder, buttonLabels);

    }

    /**
     * Index 0 becomes the ok button, the last index (when above 0) becomes cancel, and anything in
     * between becomes neutral. For ["Yes","No"], Yes is ok and reports 0, and No is cancel and
     * reports 1. For ["A","B","C"], A is ok, B is neutral and C is cancel. Each button reports its
     * own array index.
     */
    private void setBuildButtonLabel(final BaseJsSdkAction.AsyncCallback callback, DialogBuilder builder, JSONArray buttonLabels) {
        int length = buttonLabels.length();

        for (int i = 0; i < length; i++){
            String label = buttonLabels.optString(i);
            if (!TextUtils.isEmpty(label)) {
                if (i == 0){//底0
                    // Each branch copies i into its own final local so that the anonymous callback
                    // captures that iteration's index.
                    final int index = i;
                    builder.setOkBtn(label, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                }else if (i == buttonLabels.length() - 1){//顶2
                    final int index = i;
                    builder.setCancelBtn(label, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                }else{//中1
                    final int index = i;
                    builder.setNeutralBtn(label, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                }
            }else{

                // An empty label sends a failure and no dialog is shown.
                callback.callback(NativeResponse.fail(-1,"button labels error"));
                return;
            }
        }
        // With one button the dialog is made non-cancelable, and no outside-cancel listener is
        // set, so the only reply path is buttonIndex 0.
        if (length == 1){
            builder.setCancelable(false);
            builder.showWarning();
        }else if (length == 2){
            // For two or three buttons, dismissing from outside sends a "用户取消" failure instead of
            // a button index.
            builder.setOutsideTouchExecCallback(false);
            builder.setOutSideCancelListener(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    callback.callback(NativeResponse.fail(-1,"用户取消"));
                }
            });
            builder.showConfirm();
        }else if (length == 3){
            builder.setOutsideTouchExecCallback(false);
            builder.setOutSideCancelListener(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    callback.callback(NativeResponse.fail(-1,"用户取消"));
                }
            });
            builder.showMultiButton() ;
        }
    }

    /**
     * buttonIndex is put as a number here, whereas ActionSheetAction sends its cancel index as the
     * string "-1".
     */
    private void callbackButtonIndex(BaseJsSdkAction.AsyncCallback callback, int index) {
        JSONObject result = new JSONObject();
        try {
            result.put("buttonIndex",index);
            callback.callback(NativeResponse.success(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        dismissDialog();
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        dismissDialog();
        super.onDestroy(container);
    }

    /**
     * Shared by doAction, reset and onDestroy; mBuilder is cleared whether or not it was showing.
     */
    private void dismissDialog(){
        if (mBuilder != null && mBuilder.isShowing()){
            mBuilder.dismiss();
        }
        mBuilder = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
