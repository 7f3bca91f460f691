/*
 * Hosts the single sign-on authorization screen, whose fragment comes from the separately
 * installed login bundle. onCreate may block screenshots, then asks the router for the login
 * bundle. When that bundle installs and the activity is still valid, it mounts the bundle's SSO
 * fragment over the content root and forwards any oauth_info parcelable from the launching intent.
 * Install errors and exceptions go to onBundleError, which finishes the activity so no empty
 * window is left, and the back key reports a cancelled result.
 */
package com.ximalaya.ting.android.host.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.sso.SsoAuthInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class SsoAuthorizeActivity extends BaseFragmentActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set unless the stored key_open_screen_shot_enable flag reads true, so by
        // default screenshots and screen recordings of this window are blocked.
        if(!MmkvCommonUtil.getInstance(getContext()).getBoolean("key_open_screen_shot_enable")){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        try {
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // The callback can report bundles other than login, so only a name match on
                    // the login bundle goes on, and the validity check keeps a fragment from being
                    // added to an activity that is no longer usable.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        if (ToolUtil.activityIsValid(SsoAuthorizeActivity.this)) {//判断当前的生命周期
                            try {
                                onBundleInstallSuccess();
                            } catch (Exception e) {
                                onBundleError();
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }
            });
        } catch (Exception e) {
            onBundleError();
            e.printStackTrace();
        }
    }

    private void onBundleError(){
        if(ConstantsOpenSdk.isDebug){
            CustomToast.showFailToast("登录bundle安装失败");
        }
        //避免安装失败时，无界面退不出来
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The argument bundle carries oauth_info only when the intent has it, and with no intent the
     * fragment gets an empty bundle. A failed cast of the login router, or any other exception,
     * reaches the caller, which turns it into onBundleError.
     */
    private void onBundleInstallSuccess() throws Exception{
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            SsoAuthInfo parcelableExtra = (SsoAuthInfo) intent.getParcelableExtra("oauth_info");
            if (parcelableExtra != null) {
                bundle.putParcelable("oauth_info", parcelableExtra);
            }
            addFragment(android.R.id.content, ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getSsoAuthorizeFragment(bundle));
        } else {
            Bundle bundle = new Bundle();
            addFragment(android.R.id.content, ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getSsoAuthorizeFragment(bundle));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED before finishing so the caller sees a cancellation, and
        // returning false reports every key, back included, as not consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            finish();
        }
        return false;
    }
}
