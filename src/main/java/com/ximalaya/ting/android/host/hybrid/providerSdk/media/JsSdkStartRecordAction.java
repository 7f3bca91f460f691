/*
 * Starts audio recording for a page only when a user is logged in, and tells the shared
 * startRecord whether the requesting page falls outside the trusted set. A page counts as trusted
 * when it is a local file page loaded inside a component, or when its host passes
 * InternalDomainCheck or equals "component.xm".
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.media;

import android.net.Uri;

import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.BaseRecordAction;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * jssdk 开始录音
 */
public class JsSdkStartRecordAction extends BaseRecordAction {

    // 开始录制音频
    @Override
    public void doAction(IHybridContainer container, JSONObject args, BaseJsSdkAction.AsyncCallback callback, Component currentComp, String webviewUrl) {
        super.doAction(container, args, callback, currentComp, webviewUrl);

        if (!UserInfoMannage.hasLogined()) {
            callback.callback(NativeResponse.fail(-1, "请先登录"));
            return;
        }
        boolean hasCheckWhiteList = false;
        Uri uri = Uri.parse(container.getWebViewLastLoadUrl());
        // The scheme test uses contains, so "file" matches. A file URL with no current component
        // still falls through to the host check.
        boolean isLocalFile = uri != null && uri.getScheme() != null && uri.getScheme().contains("file");
        if (!isLocalFile || currentComp == null) {
            String host = uri != null ? uri.getHost() : "";
            hasCheckWhiteList = host != null && (InternalDomainCheck.getInstance().isInternalDomain(host) || "component.xm".equals(host));
        } else {
            // 本地组件页面视为可信
            hasCheckWhiteList = true;
        }
        // The last argument is the negation of the trust result, so it is true for an untrusted
        // page.
        startRecord(container, args, callback, !hasCheckWhiteList);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
