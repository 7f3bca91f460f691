/*
 * Stands in for the feed tab's page while the "feed" bundle is fetched. loadData shows the loading
 * state and asks Router for that bundle with an install callback. The callback reacts only when
 * the reported BundleModel is the same instance as Configure.feedBundleModel and the fragment can
 * still update its UI. A local install error ends loading with OK plus a notice in debug builds,
 * or with the network-error state otherwise. Success only rewrites the info text in debug builds
 * and does not change the loading state.
 */
package com.ximalaya.ting.android.host.fragment.other.fake;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.MainBottomTabProvider;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class FakeBundleFragment extends IMainFunctionAction.AbstractFindingFragment implements MainBottomTabProvider {

    /**
     * Bound in initUi; the install callbacks still null-check it before writing.
     */
    TextView mInfo;
    /**
     * Stored for MainBottomTabProvider callers through setTabClicked and isTabClicked; nothing
     * else in this class reads it.
     */
    private boolean isTabClicked;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mInfo = findViewById(R.id.host_tv_info);
    }

    @Override
    protected void loadData() {
        // The loading state is set before the request so that only the callbacks below can replace
        // it.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        Router.getActionByCallback("feed", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // Reference equality, so a callback carrying any other BundleModel instance, or
                // null, changes nothing on this page.
                if (bundleModel != null && bundleModel == Configure.feedBundleModel) {
                    // canUpdateUi is checked so the view is touched only while the fragment can
                    // update its UI at the moment the callback runs.
                    if (canUpdateUi() && mInfo != null && ConstantsOpenSdk.isDebug) {
                        mInfo.setText("");
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                if (bundleModel != null && bundleModel == Configure.feedBundleModel) {
                    if (canUpdateUi()) {
                        // Debug builds keep the page in OK state and show the failure as text.
                        // Release builds write the same text as the success path and switch to the
                        // network-error page.
                        if (ConstantsOpenSdk.isDebug){
                            onPageLoadingCompleted(LoadCompleteType.OK);
                            if (mInfo != null) {
                                mInfo.setText("测试环境提示，FeedBundle安装失败");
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
        return R.layout.host_fra_fake_bundle;
    }

    @Override
    public void setTabClicked(boolean isClick) {
        isTabClicked = isClick;
    }

    public boolean isTabClicked() {
        return isTabClicked;
    }

    @Override
    protected String getPageLogicName() {
        return "FakeFeedBundlePage";
    }

    @Override
    public void loadNetData() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRefresh() {

    }
}
