/*
 * Acts as the entry activity for an outside single-sign-on request. onCreate asks the router for
 * the "main" bundle, and when that bundle reports it is installed, it starts the bundle's login
 * activity for a result and forwards the caller's extras. onActivityResult copies the login result
 * back to the caller and adds this app's package name under "_xmly_ting_app_package". For one
 * fixed calling package whose signing-certificate MD5 matches a fixed value, it also adds the H5
 * cookie string. When the bundle fails to install locally or the hand-off throws, onBundleError
 * finishes with only the package name as the result.
 */
package com.ximalaya.ting.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.im.base.utils.MD5;

import java.util.Locale;

public class LoginActivity extends Activity {

	/**
	 * Request code that onActivityResult matches before it handles a result; for any other code it
	 * skips straight to finish().
	 */
	public final static int REQUEST_OAUTH_SSO_AUTHORIZE = 0x100;  // 请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// Only a local install error ends the activity here; a remote install error does
			// nothing, so the activity stays open and waits.
			Router.getActionByCallback("main", new Router.IBundleInstallCallback() {

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                    onBundleError();
                }

                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Install callbacks for bundles other than the main bundle are ignored.
                    if (Configure.mainBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            // The callback can arrive after the activity is no longer valid; in
                            // that case nothing is started and no result is set.
                            if(ToolUtil.activityIsValid(LoginActivity.this)) {
                                // The router can return a null class; then no login screen is
                                // started and the activity stays open.
                                Class login = ((MainActionRouter) Router.getActionRouter("main")).getActivityAction().getLoginActivity();
                                if(null!=login){
                                    Intent intent = new Intent(LoginActivity.this, login);

                                    // The caller's extras are copied so the login screen receives
                                    // the original request parameters.
                                    Intent clientIntent = getIntent();
                                    if (clientIntent != null && clientIntent.getExtras() != null) {
                                        intent.putExtras(clientIntent.getExtras());
                                    }
                                    startActivityForResult(intent, REQUEST_OAUTH_SSO_AUTHORIZE);
                                }
                            }
                        } catch (Exception e) {
                            onBundleError();
                            e.printStackTrace();
                        }
                    }
                }
            });

		} catch (Exception e) {
            onBundleError();
			e.printStackTrace();
		}
	}

	/**
	 * The isFinishing guard stops a second setResult and finish when both the callback and the
	 * outer catch report an error. The result is RESULT_OK, and its extras hold only the package
	 * name.
	 */
	private void onBundleError() {
            if(!isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("_xmly_ting_app_package", getPackageName());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	        if (requestCode == REQUEST_OAUTH_SSO_AUTHORIZE) {   // 根据请求码判断是否为获取accesToken
	            if (resultCode == RESULT_OK) {  // 根据处理结果的结果码判断是否成功获取
	                // 从返回结果里面提取bundle
	                Intent resultIntent = new Intent();
	                // On RESULT_OK the data intent is used without a null check, and its extras,
	                // or a new Bundle, become the reply bundle.
	                Bundle bundle = data.getExtras();
	                if(bundle == null) {
	                    bundle = new Bundle();
	                }
	                bundle.putString("_xmly_ting_app_package", getPackageName());
	                // 将accesToken和packageName传给调用放
	                resultIntent.putExtras(bundle);
	                // 签名校验通过的调用方额外返回cookie
	                if ("com.ximalaya.qunfeng".equals(getCallingPackage())) {
	                    try
	                    {
	                        // Looking up a package that is not installed throws. The catch below
	                        // swallows it, so the reply is still sent but without the cookie.
	                        PackageInfo packageInfo = getPackageManager().getPackageInfo("com.ximalaya.qunfeng", PackageManager.GET_SIGNATURES);
	                        if (containAppSignature(packageInfo.signatures, "22a001357629de32518a24508149689f"))
	                        {
	                            // The cookie is added only when the caller's signature check
	                            // passes.
	                            String cookies = CommonRequestM.getInstanse().getCookieForH5(null);
	                            resultIntent.putExtra("main_app_cookie", cookies);
	                        }
	                    } catch (Exception e)
	                    {
	                        e.printStackTrace();
	                    }
	                }
	                setResult(RESULT_OK, resultIntent); //设置结果返回值
	            } else if (resultCode == RESULT_CANCELED) { // 根据处理结果的结果码判断是否成功获取
	                // 从返回结果里面提取errorMessage
	                if (data != null) {
	                    // A cancel that carries data is passed back as RESULT_CANCELED, with the
	                    // login screen's extras plus the package name, through callAuthSDKError.
	                    Bundle bundle = data.getExtras();
	                    if (bundle == null) {
	                        bundle = new Bundle();
	                    }
	                    bundle.putString("_xmly_ting_app_package", getPackageName());
	                    callAuthSDKError(bundle);
	                }
	                else {  // 取消
	                    // A cancel with no data intent becomes a plain cancel with no extras.
	                    setResult(RESULT_CANCELED);
	                }
	            }
	        }
		// Runs for every request code, so this activity closes after any result.
		finish();
	}	


	
	/**
	 * Hashes each certificate's bytes to an MD5 hex string and compares it without regard to case.
	 * The match is a substring test, so a target made of several digests joined together matches
	 * any one of them. It returns false for a null array, a null target or an empty array.
	 */
	public static boolean containAppSignature(Signature[] signatures, String targetSignature)
	{
		if ((signatures != null) && (targetSignature != null))
		{
			for (int i = 0; i < signatures.length; i++)
			{
				Signature signature = signatures[i];
				String signatureMd5 = MD5.hexdigest(signature.toByteArray());
				if (targetSignature.toLowerCase(Locale.getDefault()).contains(signatureMd5.toLowerCase(Locale.getDefault())))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only sets the result. finish() is left to the caller, which here is onActivityResult.
	 */
	private void callAuthSDKError(Bundle errBundle) {
		Intent result = new Intent();
		result.putExtras(errBundle);
		setResult(RESULT_CANCELED, result);
	}

	
	// end LoginActivity
}
