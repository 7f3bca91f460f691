/*
 * Dialog callback that hands its wrapped callback to DownloadTools.changeNetWorkSet, which saves
 * the mobile-data setting on a background task and runs the callback afterwards.
 */
package com.ximalaya.ting.android.host.util.server;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;

class ChangeNetWorkSetCallback implements DialogBuilder.DialogCallback{


    final DialogBuilder.DialogCallback acceptCallback;

    ChangeNetWorkSetCallback(DialogBuilder.DialogCallback callback){
        acceptCallback = callback;
    }

    @Override
    public void onExecute() {
        /***
         *  后台处理请求
         */
        DownloadTools.changeNetWorkSet(acceptCallback);
    }
}
