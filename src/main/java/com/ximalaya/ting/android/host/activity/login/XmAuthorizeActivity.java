/*
 * Lets another app obtain an authorization code for the signed-in user. onCreate validates the
 * launch: the four required extras must be present and non-empty with the flag true, the caller's
 * package must equal package_name, and a native signature built from the state, the caller's
 * certificate MD5 and its package must equal se. It then authorizes at once if a user is logged
 * in, or opens login and continues in onLogin, treating a later resume without login as a cancel.
 * gotoAuthorize fetches auth info and shows XmAuthorizeFragment, whose callbacks end through
 * callAuthSuccess, callAuthError or callAuthCancle, and each of those sets a result and finishes.
 */
package com.ximalaya.ting.android.host.activity.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.XmAuthorizeFragment;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.AuthCode;
import com.ximalaya.ting.android.loginservice.model.AuthInfo;
import com.ximalaya.ting.android.player.MD5;

import java.util.HashMap;
import java.util.Map;

public class XmAuthorizeActivity extends BaseFragmentActivity2 implements ILoginStatusChangeListener {
    /**
     * State token from the caller. It is read during validation and then used in the signature,
     * the auth-info request and the fragment.
     */
    private String authState;

    /**
     * Sent as error_code for each validation failure in onCreate.
     */
    public static final int AUTH_ERROR_PARMAS_ERR = 606;
    /**
     * Distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a failure apart
     * and read error_code and error_desc.
     */
    private static final int RESULT_ERROR = -100;

    /**
     * False until the first onResumeMy. After that, a resume means the user has come back to this
     * screen, for example from the login page.
     */
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResumed = false;
        Intent intent = getIntent();
        // Presence is checked first. The value checks below are still needed because an extra can
        // exist with a false or empty value.
        if (intent == null || !intent.hasExtra("key_login_from_xm_auth")
                || !intent.hasExtra("auth_state_xm_auth")
                || !intent.hasExtra("package_name")
                || !intent.hasExtra("auth_se_xm_auth")) {
            callAuthError(AUTH_ERROR_PARMAS_ERR, "参数校验失败");
            return;
        }

        boolean isFromXmAuth = intent.getBooleanExtra("key_login_from_xm_auth", false);

        authState = intent.getStringExtra("auth_state_xm_auth");
        String packageName = intent.getStringExtra("package_name");
        String se = intent.getStringExtra("auth_se_xm_auth");
        if(!isFromXmAuth ||
                TextUtils.isEmpty(authState)||TextUtils.isEmpty(packageName)||TextUtils.isEmpty(se)){
            callAuthError(AUTH_ERROR_PARMAS_ERR, "参数校验失败");
            return;
        }

        //包名需与发起授权的应用一致
        String callingPackage = getCallingPackage();
        if (TextUtils.isEmpty(callingPackage) || !TextUtils.equals(callingPackage, packageName)) {
            callAuthError(AUTH_ERROR_PARMAS_ERR, "参数校验失败");
            return;
        }

        //校验参数是否合法
        try {
            // A missing package raises NameNotFoundException, and it is caught below along with
            // any signing failure and reported as the same parameter error.
            String checkSignStr = checkSign(packageName);
            if(!TextUtils.equals(checkSignStr,se)){
                callAuthError(AUTH_ERROR_PARMAS_ERR, "参数校验失败");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callAuthError(AUTH_ERROR_PARMAS_ERR, "参数校验失败");
            return;
        }

        auth();

    }

    /**
     * Only the first signature entry is hashed. The map holds the state token, the MD5 hex digest
     * of that certificate and the package name, and the native helper returns the string that
     * onCreate compares with se.
     */
    private String checkSign(String packageName) throws PackageManager.NameNotFoundException{
        PackageManager packageManager = getPackageManager();
        PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        byte[] signature = info.signatures[0].toByteArray();
        String md5 = MD5.hexdigest(signature);
        Map<String, String> map = new HashMap<>();
        map.put("auth_state_xm_auth", authState);
        map.put("se", md5);
        map.put("package_name", packageName);
        return LoginEncryptUtil.getInstance().getSignatureNative(this, map);
    }

    private void auth(){

        if(UserInfoMannage.hasLogined()){
            gotoAuthorize();
        } else {
            // Registered before login opens so that onLogin can continue with gotoAuthorize.
            // onDestroy removes it.
            UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            if(intent!=null && intent.getExtras()!=null){
                // All incoming extras go to the login screen, plus a marker that shows the login
                // started from this authorization flow.
                bundle.putAll(intent.getExtras());
            }
            //用于标识从“喜马拉雅授权登录”发起的登录
            bundle.putBoolean("key_login_from_xm_auth_activity",true);
            UserInfoMannage.gotoLogin(this, 2,bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
    }

    private void gotoAuthorize(){
        // The outcome is mapped as follows: ret 0 shows the consent fragment, a null result
        // reports 604, any other ret reports that ret and its message, and a request failure
        // passes its own code through.
        LoginRequest.authInfo(LoginService.getInstance().getRquestData(), authState,new IDataCallBackUseLogin<AuthInfo>() {
            @Override
            public void onSuccess(AuthInfo result) {
                if (result != null && result.getRet() == 0) {
                    XmAuthorizeFragment xmAuthorizeFragment = XmAuthorizeFragment.newInstance(authState,result, new XmAuthorizeFragment.IAuthStateCallBack() {
                        @Override
                        public void onSuccess(AuthCode authCode) {
                            // The callback counts as a success only when it carries a non-empty
                            // code. Otherwise a null result becomes 604, and a result with no code
                            // reports its own ret and msg.
                            if (authCode != null && !TextUtils.isEmpty(authCode.getCode())) {
                                callAuthSuccess(authCode.getCode());
                            } else {
                                if(authCode == null){
                                    callAuthError(604, "网络请求失败");
                                }else {
                                    callAuthError(authCode.getRet(), authCode.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            callAuthError(errorCode,errorMsg);
                        }

                        @Override
                        public void onCancle() {
                            callAuthCancle();
                        }
                    });
                    addFragment(android.R.id.content,xmAuthorizeFragment);
                } else if (result == null) {
                    callAuthError(604, "网络请求失败");
                } else {
                    callAuthError(result.getRet(), result.getMsg());
                }
            }

            @Override
            public void onError(int code, String message) {
                callAuthError(code, message);
            }
        });
    }

    @Override
    public void onResumeMy() {
        super.onResumeMy();
        // 界面onresume时表明需要走一次授权流程，如果未登陆，且不是第一次进入页面（授权流程未启动），那么会走到未登录分支
        if(!UserInfoMannage.hasLogined() && isResumed){
            callAuthCancle();
        }
        isResumed = true;
    }

    /**
     * Returns the code under auth_code with RESULT_OK.
     */
    private void callAuthSuccess(String authCode){
        Intent intent = new Intent();
        intent.putExtra("auth_code",authCode);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void callAuthError(int errorCode, String erorDesc){
        Intent intent = new Intent();
        intent.putExtra("error_code",errorCode);
        intent.putExtra("error_desc",erorDesc);
        setResult(RESULT_ERROR,intent);
        finish();
    }

    private void callAuthCancle(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * When login completes while this screen waits, the flow goes straight on to fetching auth
     * info with the new session.
     */
    @Override
    public void onLogin(LoginInfoModelNew loginInfoModel) {
        gotoAuthorize();
    }


    /**
     * Logout and user changes are ignored during authorization.
     */
    @Override
    public void onLogout(LoginInfoModelNew loginInfoModel) {

    }

    @Override
    public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {

    }
}
