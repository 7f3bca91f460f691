/*
 * Dialog callback that only forwards a click to the wrapped deny callback; when that callback is
 * null, the click does nothing.
 */
package com.ximalaya.ting.android.host.util.server;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;

class DenyCallback implements DialogBuilder.DialogCallback{


    final DialogBuilder.DialogCallback denyCallback;

    DenyCallback(DialogBuilder.DialogCallback callback){
        denyCallback = callback;
    }

    @Override
    public void onExecute() {
        if(denyCallback!=null){
            denyCallback.onExecute();
        }
    }
}
