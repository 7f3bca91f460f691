/*
 * Short-lived activity that hands the data Uri of its launching intent to the game bundle's
 * function action and then closes itself. It first checks the intent and its Uri and finishes at
 * once if either is missing. Otherwise it asks GameRouterUtil for the game bundle and, once the
 * bundle is installed, passes the Uri to IGameFunctionAction.handleIntent. Every outcome ends in
 * finish(), so the activity does not stay open after routing: success, error, a null action, or a
 * remote or local install failure.
 */
package com.ximalaya.ting.android.host.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.GameRouterUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

public class ShareJumpActivity extends BaseFragmentActivity2 {
    private static final String TAG = "ShareJumpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added ahead of super.onCreate, before anything else in
        // this method touches the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            Logger.e(TAG, "Failed to start mini app. intent is null");
            finish();
            return;
        }
        Uri uri = intent.getData();
        Logger.d(TAG, "ShareJumpActivity onCreate: " + uri + ",process=" + BaseUtil.getCurProcessName(this));
        // The Uri is captured by the install callback below, so it must be non-null before routing
        // starts.
        if (uri == null) {
            Logger.e(TAG, "Failed to start mini app. uri is null");
            finish();
            return;
        }

        GameRouterUtil.getGameBundle(new Router.SimpleBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                IGameFunctionAction funAction = GameRouterUtil.getFunAction();
                if (funAction != null) {
                    // The Boolean result is not read; success and error both just close the
                    // activity.
                    funAction.handleIntent(uri, new IDataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean s) {
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                            Logger.d(TAG, "ShareJumpActivity onError: " + s);
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                finish();
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                finish();
            }
        });
    }
}
