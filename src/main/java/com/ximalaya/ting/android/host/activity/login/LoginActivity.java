/*
 * Entry screen for the login flows: once the "login" bundle is installed, it reads the launching
 * Intent's extras, shows one login fragment over the content view and relays results back to the
 * caller. onCreate copies flags into fields, then onBundleInstallSuccess picks a fragment in a
 * fixed priority: guide, quick, free-password, duiba, game, OAuth SDK, phone binding, then
 * default. onResume later closes the screen once the user is logged in, or pushes a bind-phone SMS
 * fragment when a pending bind record exists. OAuth SDK callers who are already logged in go to
 * SsoAuthorizeActivity, whose result is passed back with the app package name. Back presses go
 * first to certain login fragments, then follow the flow flags.
 */
package com.ximalaya.ting.android.host.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.sso.SsoAuthInfo;
import com.ximalaya.ting.android.host.util.FullScreenUseNotchUtil;
import com.ximalaya.ting.android.host.util.LoginTraceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.loginservice.model.BindLoginInfoModel;
import com.ximalaya.ting.android.loginservice.verify.VerifyManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LoginActivity extends BaseFragmentActivity2 {
    /**
     * Taken from the "shouldBindPhone" extra; it selects the SMS-verify branch and stops onResume
     * from finishing a logged-in user.
     */
    private boolean shouldBindPhone;
    /**
     * True for OAuth SDK callers, from "login_from_oauth_sdk" or from "key_login_from_xm_auth"
     * when that extra is present. It makes back return RESULT_CANCELED, and a forget-password
     * result can change it.
     */
    private boolean isFormOAuth2SDK;
    private boolean gotoQuickLogin, goToMySpacePage, gotoFreePasswordLogin;
    /**
     * Login source from "login_by", defaulting to 2; the value 1000 stops onResume from closing
     * the screen for a logged-in user.
     */
    private int loginBy;
    private boolean isFromXMAuthorizeActivity;
    private boolean isFromXmAuth;

    /**
     * From "login_from_guide": with an empty back stack, back opens the main activity instead of
     * just closing.
     */
    private boolean isFromGuide;
    /**
     * Request code for SsoAuthorizeActivity, 0x100 = 256.
     */
    public static final int REQUEST_OAUTH_SSO_AUTHORIZE = 0x100;
    /**
     * Request code 0x200 = 512; its OK result may reset isFormOAuth2SDK before reaching the
     * fragments.
     */
    public static final int REQUEST_OAUTH_SSO_FORGET_PASSWORD = 0x200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The guide-login full-screen mode is set before super.onCreate runs, ahead of the base
        // activity's own setup.
        Intent intent = getIntent();
        if (intent != null) {
            boolean isGotoGuideLogin = intent.getBooleanExtra("key_login_goto_guide_login", false);
            if (isGotoGuideLogin) {
                FullScreenUseNotchUtil.setFullScreenWithSystemUi(getWindow(), true);
            }
        }
        super.onCreate(savedInstanceState);
        // Unless the stored "key_open_screen_shot_enable" flag is true, FLAG_SECURE blocks
        // screenshots and screen recording of the login screens.
        if (!MmkvCommonUtil.getInstance(getContext()).getBoolean("key_open_screen_shot_enable")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        }
        if (intent != null) {
            shouldBindPhone = intent.getBooleanExtra("shouldBindPhone", false);
            isFormOAuth2SDK = intent.getBooleanExtra("login_from_oauth_sdk", false);
            isFromXMAuthorizeActivity = intent.getBooleanExtra("key_login_from_xm_auth_activity", false);
            // The xm-auth flag overrides isFormOAuth2SDK only when the extra is present: an absent
            // extra keeps the "login_from_oauth_sdk" value, while a present false clears it.
            if (intent.hasExtra("key_login_from_xm_auth")) {
                isFromXmAuth = intent.getBooleanExtra("key_login_from_xm_auth", false);
                isFormOAuth2SDK = isFromXmAuth;
            }
            isFromGuide = intent.getBooleanExtra("login_from_guide", false);
            loginBy = intent.getIntExtra("login_by", 2);
            goToMySpacePage = intent.getBooleanExtra("jumpToMySpace", false);
            gotoQuickLogin = intent.getBooleanExtra("key_use_quick_login_key", false);
            gotoFreePasswordLogin = intent.getBooleanExtra("key_use_free_password_key", false);
        }

        try {
            // Login fragments come from the separately installed "login" bundle, so nothing is
            // shown until the install callback succeeds. Every failure path, including one thrown
            // here, closes the activity through onBundleError.
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Acts only for the login bundle and only while the activity is valid;
                    // exceptions from building the fragment also end in onBundleError.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        if (ToolUtil.activityIsValid(LoginActivity.this)) {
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
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }
            });
        } catch (Exception e) {
            onBundleError();
            e.printStackTrace();
        }

    }

    /**
     * Shows exactly one fragment, and the order of the else-if chain sets the priority. For
     * example, an Intent carrying both the guide-login and quick-login flags gets only the guide
     * fragment. "jumpToMainActivity" defaults to true when absent. Fragments go into
     * android.R.id.content, where getCurFragment reads them back.
     */
    private void onBundleInstallSuccess() throws Exception {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isGameHallActivity = intent.getBooleanExtra("intentGame", false);
            boolean isFromDuiba = intent.getBooleanExtra("login_from_duiba", false);
            boolean isLoginFromHotline = intent.getBooleanExtra("login_from_hotline", false);
            boolean shouldJumpToMainActivity = intent.getBooleanExtra("jumpToMainActivity", true);

            boolean isGotoGuideLogin = intent.getBooleanExtra("key_login_goto_guide_login", false);
            if (isGotoGuideLogin) {
                Bundle bundle = new Bundle();
                LoginTraceUtil.traceGotoLogin("new");
                Fragment loginFragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getGuideLoginFragment(bundle);
                addFragment(android.R.id.content, loginFragment);
            } else if (gotoQuickLogin) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("jumpToMainActivity", shouldJumpToMainActivity);
                bundle.putBoolean("login_from_hotline", isLoginFromHotline);
                bundle.putBoolean("login_from_guide", isFromGuide);
                bundle.putString("openChannel", intent.getStringExtra("openChannel"));
                bundle.putBoolean("jumpToMySpace", goToMySpacePage);
                bundle.putInt("login_by", loginBy);
                // The one-key pre-verify result and login info are forwarded as they are; either
                // is null if the caller did not set it.
                bundle.putParcelable("key_one_key_quick_pre_verify",
                        intent.getParcelableExtra("key_one_key_quick_pre_verify"));
                bundle.putParcelable("key_one_key_quick_login_info",
                        intent.getParcelableExtra("key_one_key_quick_login_info"));
                bundle.putBoolean("key_login_from_xm_auth_activity", isFromXMAuthorizeActivity);
                Fragment loginFragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getOneKeyQuickLoginFragment(bundle);
                addFragment(android.R.id.content, loginFragment);
            } else if (gotoFreePasswordLogin) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("jumpToMainActivity", shouldJumpToMainActivity);
                bundle.putBoolean("login_from_hotline", isLoginFromHotline);
                bundle.putBoolean("login_from_guide", isFromGuide);
                bundle.putString("openChannel", intent.getStringExtra("openChannel"));
                bundle.putBoolean("jumpToMySpace", goToMySpacePage);
                bundle.putInt("login_by", loginBy);
                Fragment loginFragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getFreePasswordLoginFragment(bundle);
                addFragment(android.R.id.content, loginFragment);
            } else if (isFromDuiba) {
                Fragment and;
                Bundle bundle = new Bundle();
                bundle.putBoolean("login_from_duiba", true);
                bundle.putString("currentUrl", intent.getStringExtra("currentUrl"));
                bundle.putBoolean("jumpToMainActivity", shouldJumpToMainActivity);
                and = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getLoginFragment(bundle);
                addFragment(android.R.id.content, and);
            } else if (isGameHallActivity) {
                Fragment and;
                String packId = intent.getStringExtra("packId");
                // Without a "packId" extra no fragment is added. The game fragment is also kept in
                // mGameOneKeyLoginFragment so that defaultOnActivityResult forwards results to it.
                if (packId != null) {
                    and = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getGameOneKeyLoginFragment(packId);
                    mGameOneKeyLoginFragment = (BaseFragment2) and;
                    addFragment(android.R.id.content, and);
                }
            } else if (isFormOAuth2SDK) {
                // A logged-in OAuth caller skips login and goes straight to SsoAuthorizeActivity,
                // whose result returns under REQUEST_OAUTH_SSO_AUTHORIZE. If the Intent has no
                // extras, the caller gets RESULT_CANCELED with a parameter-check error instead.
                if (UserInfoMannage.hasLogined()) {
                    FragmentActivity fragmentActivity = LoginActivity.this;
                    Intent intentAuthorize = new Intent(fragmentActivity, SsoAuthorizeActivity.class);
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        intentAuthorize.putExtra("oauth_info", SsoAuthInfo.parseBundleData(bundle));
                        fragmentActivity.startActivityForResult(intentAuthorize, REQUEST_OAUTH_SSO_AUTHORIZE);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("error", fragmentActivity.getResources().getString(R.string.host_sso_authorize_common_error_param_check_failed));
                        callAuthSDKError(bundle);
                    }
                } else {
                    // When not logged in, the parsed SsoAuthInfo travels in the fragment arguments
                    // as "oauth_info", and "is_quick_login" picks the SSO quick-login fragment
                    // over the normal one.
                    boolean isQuickLogin = intent.getBooleanExtra("is_quick_login", false);
                    Fragment fragment;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("jumpToMainActivity", shouldJumpToMainActivity);
                    bundle.putBoolean("login_from_oauth_sdk", isFormOAuth2SDK);
                    bundle.putBoolean("key_login_from_xm_auth", isFromXmAuth);
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        bundle.putParcelable("oauth_info", SsoAuthInfo.parseBundleData(data));
                        if (isQuickLogin) {
                            fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getSsoQuickLoginFragment(bundle);
                        } else {
                            fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getLoginFragment(bundle);
                        }
                        addFragment(android.R.id.content, fragment);
                    } else {
                        Bundle bundleErrorParam = new Bundle();
                        bundleErrorParam.putString("error", getResources().getString(R.string.host_sso_authorize_common_error_param_check_failed));
                        callAuthSDKError(bundleErrorParam);
                    }
                }
            } else if (shouldBindPhone) {
                // The bind-phone flow reads uid, bizKey and the email flag from the nested "data"
                // bundle; missing keys give 0, null and false. Without that bundle nothing is
                // shown.
                Bundle data = intent.getBundleExtra("data");
                if (data != null) {
                    long uid = data.getLong("uid");
                    String bizKey = data.getString("bizKey");
                    boolean isEmail = data.getBoolean("loginByEmail");
                    // Positional flags: here the last argument is false, whereas checkBindInfo
                    // passes isFormOAuth2SDK in that slot.
                    Fragment fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getGetAndVerifySmsCodeFragment(uid, bizKey, true, isEmail, false);
                    addFragment(android.R.id.content, fragment);
                }
            } else {
                Fragment fragment;
                Bundle bundle = new Bundle();
                bundle.putBoolean("jumpToMainActivity", shouldJumpToMainActivity);
                bundle.putBoolean("login_from_hotline", isLoginFromHotline);
                bundle.putBoolean("login_from_guide", isFromGuide);
                bundle.putString("openChannel", intent.getStringExtra("openChannel"));
                bundle.putBoolean("jumpToMySpace", goToMySpacePage);
                bundle.putInt("login_by", loginBy);
                fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getLoginFragment(bundle);
                addFragment(android.R.id.content, fragment);
            }
        } else {
            // With no Intent at all, the plain login fragment is shown with empty arguments.
            Fragment fragment;
            Bundle bundle = new Bundle();
            fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getLoginFragment(bundle);
            addFragment(android.R.id.content, fragment);
        }
    }

    /**
     * Shows the failure toast only in debug builds, then finishes once even if several error
     * callbacks arrive.
     */
    private void onBundleError() {
        if (ConstantsOpenSdk.isDebug) {
            CustomToast.showFailToast("登录bundle安装失败");
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Does not call super, so nothing from the base classes, fragment state included, is written
     * to outState; a recreated activity rebuilds its flow from the Intent in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On authorize success, the result extras are returned with RESULT_OK, plus
        // "_xmly_ting_app_package" set to this app's package name.
        if (requestCode == REQUEST_OAUTH_SSO_AUTHORIZE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                Bundle data1 = data.getExtras();
                if (data1 == null) {
                    data1 = new Bundle();
                }
                data1.putString("_xmly_ting_app_package", getPackageName());
                intent.putExtras(data1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    Bundle data1 = data.getExtras();
                    if (data1 == null) {
                        data1 = new Bundle();
                    }
                    data1.putString("_xmly_ting_app_package", getPackageName());
                    callAuthSDKError(data1);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_OAUTH_SSO_FORGET_PASSWORD) {
            // A successful forget-password result may carry "login_from_oauth_sdk", which changes
            // later back and onResume behaviour. The result still goes on to the fragments
            // afterwards.
            if (resultCode == Activity.RESULT_OK && data != null) {
                isFormOAuth2SDK = data.getBooleanExtra("login_from_oauth_sdk", false);
            }
            defaultOnActivityResult(requestCode, resultCode, data);
        } else {
            defaultOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Pushes a fragment over the content view onto the back stack, so back pops it.
     * commitAllowingStateLoss lets the commit go through even after state saving, as when called
     * from onResume. Null fragments and a finishing or destroyed activity are ignored.
     */
    public void startFragment(Fragment fragment) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A fragment that consumes back takes priority. Otherwise OAuth callers get
        // RESULT_CANCELED, and guide callers with an empty back stack go to the main screen
        // instead of just closing.
        if (onInterceptOnBackPressed()) return;
        if (isFormOAuth2SDK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (isFromGuide) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                toMainActivity();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 在登录页里一些fragment自行处理返回事件;
     */
    private boolean onInterceptOnBackPressed() {
        // Only the top fragment whose page logic name is one of these six login pages gets the
        // back press, and its return value tells whether it handled it. Any other fragment, or one
        // that is not a BaseFragment2, gives false.
        BaseFragment2 baseFragment = getCurFragment();
        if (baseFragment != null && (TextUtils.equals(baseFragment.getPageLogicNameForPublic(), "getAndVerifySmsCode") ||
                TextUtils.equals(baseFragment.getPageLogicNameForPublic(), "chooseCountry") ||
                TextUtils.equals(baseFragment.getPageLogicNameForPublic(), "smsVerification") ||
                TextUtils.equals("login", baseFragment.getPageLogicNameForPublic()) ||
                TextUtils.equals("login_quick", baseFragment.getPageLogicNameForPublic()) ||
                TextUtils.equals("login_guide", baseFragment.getPageLogicNameForPublic()))) {
            return baseFragment.onBackPressed();
        }
        return false;
    }

    /**
     * Kept so that activity results also reach the game one-key login fragment apart from the
     * visibility test below; if it also passes that test, it receives the same result twice.
     */
    private BaseFragment2 mGameOneKeyLoginFragment;

    private void defaultOnActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!ToolUtil.isEmptyCollects(fragments)) {
                for (Fragment fragment : fragments) {
                    // Only fragments that are user-visible, shown and not hidden get the result.
                    // Exceptions are printed so that forwarding to the game fragment still runs.
                    if (fragment.getUserVisibleHint() && fragment.isVisible() && !fragment.isHidden()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGameOneKeyLoginFragment != null) {
            mGameOneKeyLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns RESULT_CANCELED with the given bundle as extras, such as an "error" string, and
     * closes the screen.
     */
    private void callAuthSDKError(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes once logged in, except for OAuth SDK callers, phone binding and loginBy 1000.
        // Otherwise it checks for a pending bind-phone record on every resume.
        if (UserInfoMannage.hasLogined() && !isFormOAuth2SDK && !shouldBindPhone && loginBy != 1000) {
            finish();
        } else {
            checkBindInfo();
        }
    }

    /**
     * The fragment must be a BaseFragment, because its added flag is cleared through that type;
     * the removal is committed with state loss allowed.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ((BaseFragment) fragment).setIsAdd(false);
        ft.commitAllowingStateLoss();
    }

    /**
     * When a bind record with login info exists, an SMS-verify fragment on top is removed first so
     * that only one stays. A new one is then pushed with the record's uid, bizKey, email flag and
     * the OAuth flag. This runs from onResume, so it repeats each time the screen returns while
     * the record exists.
     */
    private void checkBindInfo() {
        BindLoginInfoModel lastBindPhoneInfo = ToolUtil.getLastBindPhoneInfo();
        if (lastBindPhoneInfo != null && lastBindPhoneInfo.getLoginInfoModel() != null) {
            try {
                BaseFragment2 baseFragment = getCurFragment();
                if (baseFragment != null) {
                    String pageTag = baseFragment.getPageLogicNameForPublic();
                    if (TextUtils.equals(pageTag, "getAndVerifySmsCode")) {
                        removeFragment(baseFragment);
                    }
                }
                Fragment fragment = ((LoginActionRouter) Router.getActionRouter("login")).getFragmentAction().getGetAndVerifySmsCodeFragment(lastBindPhoneInfo.getLoginInfoModel().getUid(), lastBindPhoneInfo.getLoginInfoModel().getBizKey(), true, lastBindPhoneInfo.isLoginByEmail(), isFormOAuth2SDK);
                if (fragment != null) {
                    startFragment(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the fragment currently in android.R.id.content, or null when there is none or it is
     * not a BaseFragment2.
     */
    private BaseFragment2 getCurFragment() {
        if (getSupportFragmentManager() == null) {
            return null;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment instanceof BaseFragment2) {
            return (BaseFragment2) fragment;
        } else {
            return null;
        }
    }

    /**
     * Cache for the reflective lookup below: once both values are set, later calls invoke the
     * method directly without searching again.
     */
    private Method noteStateNotSavedMethod;
    private Object fragmentMgr;
    /**
     * Simple class names at which the superclass walk stops.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};

    /**
     * 反射拿到Activity mFragments属性下noteStateNotSaved()方法，并执行;
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        // Reads the "mFragments" field of the nearest superclass named "Activity" or
        // "FragmentActivity", then finds "noteStateNotSaved" on that object's class hierarchy and
        // calls it. Any reflection failure is logged and swallowed.
        String fragmentClassName = "mFragments";
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            // The walk starts at the superclass, so this class itself is never checked. If no name
            // matches, cls ends up null and prepareField throws, which the catch logs.
            Class<?> cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (cls != null
                    && !cls.getSimpleName().equals(activityClassName[0])
                    && !cls.getSimpleName().equals(activityClassName[1]));

            Field fragmentMgrField = prepareField(cls, fragmentClassName);
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Looks only in the given class, not its superclasses, and throws NoSuchFieldException for a
     * null class or a missing field. The field is made accessible so that a private field can be
     * read.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            c = c.getSuperclass();
        }
    }

    /**
     * Tries each class from the object's own up to, but not including, Object, and returns the
     * first declared method matching the name and parameter types. With no types given, only a
     * no-argument method matches; null means none was found.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            if (clazz == null) {
                return null;
            }
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                //这里的异常不能往外抛，否则不会继续到父类中查找
            }
        }

        return null;
    }

    /**
     * Opens the main activity carrying this Intent's data Uri, sets "show_recommend_sound" for a
     * widget launch and copies the notification start-play action, then closes the login screen.
     */
    public void toMainActivity() {
        Intent intent = MainActivity.getMainActivityIntent(this);
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            intent.setData(uri);
        }

        if (getIntent() != null && "com.ximalaya.ting.android.launch_from_widget".equals(getIntent().getAction())) {
            intent.putExtra("show_recommend_sound", true);
        }

        // Uses contains rather than equals, so any action that includes this string matches.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_START_PLAY")) {
            intent.setAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_START_PLAY");
        }

        startActivity(intent);
        finish();
    }

    /**
     * Forwards configuration changes to VerifyManager; exceptions from it are printed and not
     * rethrown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            VerifyManager.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
