/*
 * Handles a page request to open the native record-track screen for a given url and id. It first
 * checks both parameters and requires a logged-in user. It then asks the Router for the "record"
 * bundle, which arrives asynchronously. Once that bundle is installed, it gets the record fragment
 * action and starts the new fragment on top of the container's attached fragment. Bad parameters,
 * a missing login, an install error or an exception during launch are each reported back through
 * the async callback with NativeResponse.fail.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class AddRecordTextAction extends BaseAction {

    @Override
    public void doAction(final IHybridContainer containerFragment, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String responseId) {
        super.doAction(containerFragment, jsonObject, callback, component, responseId);
        final String url = jsonObject.optString("url");
        final String id = jsonObject.optString("id");
        // optString returns an empty string for a missing key, so this one check covers keys that
        // are absent and keys that are empty; e.g. {"url":"a"} with no id fails with -1.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
            callback.callback(NativeResponse.fail(-1, "参数异常"));
            return;
        }

        if (UserInfoMannage.hasLogined()) {
            Router.getActionByCallback("record", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // The reference comparison lets only the record bundle's install event open
                    // the screen; install events for any other bundle are ignored.
                    if (bundleModel == Configure.recordBundleModel) {
                        // The casts require the attached fragment to be a BaseFragment2 and the
                        // router to be a RecordActionRouter; a failed cast or a null along this
                        // chain lands in the catch and is reported as a plain failure.
                        try {
                            ((BaseFragment2) containerFragment.getAttachFragment()).startFragment(((RecordActionRouter) Router.getActionRouter("record")).getFragmentAction().newRecordTrackFragment(url,
                                    2, id, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail());
                        }
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                    // Remote and local install errors get the same failure, and only when the
                    // record bundle is the one that failed.
                    if (bundleModel == Configure.recordBundleModel) {
                        callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                    }
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                    if (bundleModel == Configure.recordBundleModel) {
                        callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                    }
                }

            });
        } else {
            // The login screen is opened and the call fails at once, so the page has to call again
            // after the user logs in.
            UserInfoMannage.gotoLogin(containerFragment.getActivityContext());
            callback.callback(NativeResponse.fail(-1, "请先登录"));
        }

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
