/*
 * Interface extending IAction that hands out login, registration, SMS-code, account-binding and
 * warning-dialog UI objects through factory methods, plus string constants naming page logics.
 * Every method returns a fragment or dialog type, so the caller decides how to show it. Some
 * methods declare BundleException and some do not, so only the former need a try block at the call
 * site.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.activity.login.IChooseCountryListener;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * 描述： 显示登录，注册等逻辑拆分
 */
public interface ILoginFragmentAction extends IAction {
    //一键登录
    String PAGE_LOGIC_LOGIN = "login";
    //快速登录
    String PAGE_LOGIC_LOGIN_QUICK = "login_quick";
    //引导登录
    String PAGE_LOGIC_LOGIN_GUIDE = "login_guide";
    //获取手机验证码
    String PAGE_LOGIC_SMS_VERIFICATION_CODE = "smsVerification";
    //获取、验证短信验证码
    String PAGE_LOGIC_GET_AND_VERIFY_SMS_CODE = "getAndVerifySmsCode";
    /**
     * 选择国家
     */
    String PAGE_LOGIC_CHOOSE_COUNTRY = "chooseCountry";

    /**
     * Returns a dialog fragment rather than a page fragment and takes no arguments.
     */
    BaseDialogFragment newSmsLoginProxyFragment();

    /**
     * Takes its input as an android Bundle, and declares BundleException in its throws clause.
     */
    BaseFragment2 getLoginFragment(Bundle data) throws BundleException;

    BaseFragment2 getGuideLoginFragment(Bundle bundle) throws BundleException;

    BaseFragment2 getOneKeyQuickLoginFragment(Bundle data) throws BundleException;

    BaseFragment2 getSsoAuthorizeFragment(Bundle bundle) throws BundleException;

    /**
     * 第三方SSO授权时的快速登录页（data 中带 oauth_info）
     */
    BaseFragment2 getSsoQuickLoginFragment(Bundle data) throws BundleException;

    /**
     * Unlike the Bundle-based getters above, this one and getBindFragment take no arguments and
     * declare no exception.
     */
    BaseFragment2 getChangeAccountFragment();

    BaseFragment2 getBindFragment();

    /**
     * The three trailing booleans are positional, so swapping them at a call site still compiles
     * but passes the wrong flags.
     */
    BaseFragment2 getGetAndVerifySmsCodeFragment(long appid, String phone,
                                                 boolean shouldUpdate, boolean needSmsCode, boolean isFromLogin) throws BundleException;

    /**
     * Returns the androidx Fragment base type rather than BaseFragment2, takes a moduleId instead
     * of a phone, and declares no exception.
     */
    Fragment newGetAndVerifySmsCodeFragment(boolean needSmsCode, int moduleId);

    BaseFragment2 getGameOneKeyLoginFragment(String url) throws BundleException;

    /**
     * Takes an IChooseCountryListener as its sole argument and returns the framework BaseFragment
     * type, not BaseFragment2.
     */
    BaseFragment getChooseCoutryFragment(
            IChooseCountryListener mChooseCountryListener) throws BundleException;

    BaseFragment newRegisterFragment();

    BaseFragment newRegisterStepThreeFragment(Bundle args);

    BaseFragment newModifyPwdFragment();

    /**
     * This method and the next share one signature (mobile string plus IFragmentFinish callback)
     * and differ only by name.
     */
    BaseDialogFragment getMultiAccountWarningDialogForRecharge(String mobile, IFragmentFinish callback);

    BaseDialogFragment getMultiAccountWarningDialogForVipPurchase(String mobile, IFragmentFinish callback);

    /**
     * 免密登录
     */
    BaseFragment2 getFreePasswordLoginFragment(Bundle data) throws BundleException;

    /**
     * 第三方通用登录Fragment
     */
    BaseFragment2 getThirdLoginTranslucentFragment(int type);
}
