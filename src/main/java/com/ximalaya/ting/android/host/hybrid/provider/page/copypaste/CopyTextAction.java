/*
 * Handles a hybrid page's request to copy text. It reads the "content" field from the request JSON
 * and trims it. If text is left, it puts the text on the system clipboard and reports success; if
 * nothing is left, it reports failure.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.copypaste;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONObject;

/**
 * 复制文本
 */
public class CopyTextAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String functionName) {
        super.doAction(hybridContainer, jsonObject, callback, component, functionName);
        //获取要复制的文字
        String content = jsonObject != null ? jsonObject.optString("content") : "";
        // A missing request object gives "" here, so trim never sees null. Whitespace-only input
        // such as "  " trims to "" and is rejected below.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            //参数校验失败
            callback.callback(NativeResponse.fail());
        } else {
            //复制
            SystemServiceManager.setClipBoardData(hybridContainer.getActivityContext().getApplicationContext(), content);
            callback.callback(NativeResponse.success());
        }
    }
}
