/*
 * Placeholder page for the "reactnative" bundle. loadData puts the page into the loading state and
 * requests that bundle from Router. The callback acts only when the returned model is the same
 * instance as Configure.rnBundleModel and canUpdateUi holds. Success ends loading with OK in every
 * build type. A local install error ends with OK plus a notice in debug builds, or with the
 * network-error state in release builds.
 */
package com.ximalaya.ting.android.host.fragment.other.fake;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class FakeElderlyFragment extends BaseFragment2 {

    private TextView mInfo;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mInfo = findViewById(R.id.host_tv_info);
        // Starts the info line with the same text that the release-build callbacks write.
        ViewStatusUtil.setText(mInfo, "");
    }

    @Override
    protected void loadData() {
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        Router.getActionByCallback("reactnative", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // Identity comparison; models from other bundles, or a null model, are ignored.
                if (bundleModel != null && bundleModel == Configure.rnBundleModel) {
                    if (canUpdateUi()) {
                        // Unlike the feed and vip placeholders, success here always ends loading
                        // with OK; the text change stays debug-only.
                        onPageLoadingCompleted(LoadCompleteType.OK);
                        if (mInfo != null && ConstantsOpenSdk.isDebug) {
                            mInfo.setText("");
                        }
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                if (bundleModel != null && bundleModel == Configure.rnBundleModel) {
                    if (canUpdateUi()) {
                        // The debug path shows the failure message with an OK page. The release
                        // path writes the start-up text and shows the network-error state.
                        if (ConstantsOpenSdk.isDebug){
                            onPageLoadingCompleted(LoadCompleteType.OK);
                            if (mInfo != null) {
                                mInfo.setText("测试环境提示，RNBundle安装失败");
                            }
                        } else {
                            if (mInfo != null) {
                                mInfo.setText("");
                            }
                            onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                        }
                    }
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_fake_elderly_bundle;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected String getPageLogicName() {
        return "FakeElderlyFragment";
    }
}
