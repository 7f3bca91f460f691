/*
 * Dialog callback that records the user's consent to mobile-data use in NetworkUtils.isAllowUse3G,
 * then forwards the click to the wrapped accept callback when one was given.
 */
package com.ximalaya.ting.android.host.util.server;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;

class Allow3GCallback implements DialogBuilder.DialogCallback{

    final DialogBuilder.DialogCallback acceptCallback;

    Allow3GCallback(DialogBuilder.DialogCallback callback){
        acceptCallback = callback;
    }

    @Override
    public void onExecute() {
        /***
         *  保存用户选项
         */
        NetworkUtils.isAllowUse3G = true;
        if (acceptCallback != null) {
            acceptCallback.onExecute();
        }
    }
}
