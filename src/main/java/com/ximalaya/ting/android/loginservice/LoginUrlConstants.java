/*
 * Builds the full request URLs for the login service's passport and web endpoints. Two static base
 * hosts are shared by the lazily created singleton, and the static setters can replace them at
 * runtime. Each full-URL endpoint method joins the passport host, passed through
 * chooseEnvironmentUrl, with a fixed path. The host is read and rewritten again on every call, so
 * a host change or environment switch affects the next URL built, not URLs already returned.
 */
package com.ximalaya.ting.android.loginservice;

import android.net.Uri;
import android.text.TextUtils;

public class LoginUrlConstants {
    /**
     * Created at most once by getInstanse. It is volatile so the double-checked read outside the
     * lock sees a fully constructed instance.
     */
    private static volatile LoginUrlConstants singleton;
    /**
     * The base hosts are static, not per instance, so the setters affect every caller. Paths are
     * appended with no separator, so a host must end with a slash, as these defaults do.
     */
    private static String SERVER_PASSPORT_ADDRESS_S = "https://passport.sampleapp.example/";
    private static String SERVER_NET_ADDRESS_S      = "https://www.sampleapp.example/";

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static LoginUrlConstants getInstanse() {
        if (singleton == null) {
            synchronized (LoginUrlConstants.class) {
                if (singleton == null) {
                    singleton = new LoginUrlConstants();
                }
            }
        }
        return singleton;
    }

    /**
     * Replaces the passport base for all later URLs. The value still goes through
     * chooseEnvironmentUrl when read, so pass the unprefixed host. A host already holding test
     * would gain a second prefix under id 2.
     */
    public static void setPassportAddressHost(String serverHost){
        SERVER_PASSPORT_ADDRESS_S = serverHost;
    }

    /**
     * Same as setPassportAddressHost, but for the web host that getServerNetSAddressHost reads.
     */
    public static void setNetAddressHost(String serverHost){
        SERVER_NET_ADDRESS_S = serverHost;
    }

    /**
     * The only method here that uses the web host; every endpoint below uses the passport host.
     */
    public String getServerNetSAddressHost(){
        return chooseEnvironmentUrl(SERVER_NET_ADDRESS_S);
    }

    public  String getPassportNetAddressHost(){
        return chooseEnvironmentUrl(SERVER_PASSPORT_ADDRESS_S);
    }

    // 非正式环境时在主域名前插入环境名（test / uat）
    public static String chooseEnvironmentUrl(String urlProject) {
        // Id 1 returns the URL untouched; getCurrEnvironName maps 2 to test and 3 to uat.
        if (1 == ConstantsForLogin.environmentId ){
            return urlProject;
        }
        // Null or empty input is returned as is, before any parsing.
        if (TextUtils.isEmpty(urlProject)) {
            return urlProject;
        }
        String host = null;
        String[] strings = null;
        // If the URL has no host, getHost yields null and split throws. The catch leaves strings
        // null, so the URL is returned unchanged.
        try {
            host = Uri.parse(urlProject).getHost();
            strings = host.split("\\.");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (strings != null) {
            // With two labels, the environment name goes in front of the whole host, e.g. a.b
            // under id 2 becomes test.a.b.
            if (strings.length == 2) {
                return urlProject.replaceFirst(host, getCurrEnvironName() + "." + host);
            } else if (strings.length >= 3) {
                String appendHost = strings[strings.length - 2];
                return urlProject.replaceFirst(host, host.replace(appendHost, getCurrEnvironName() + "." + appendHost));
            }

        }
        // A host with a single label falls through unchanged.
        return urlProject;
    }

    /**
     * Unlike the one-argument form, this picks among three whole URLs the caller supplies; any id
     * other than 2 or 3 yields urlProject.
     */
    public static String chooseEnvironmentUrl(String urlProject, String test, String uat) {
        if (1 == ConstantsForLogin.environmentId ){
            return urlProject;
        } else if (2 == ConstantsForLogin.environmentId){
            return test;
        } else  if (3 == ConstantsForLogin.environmentId){
            return uat;
        }
        return urlProject;
    }

    /**
     * Any id other than 2 or 3 gives an empty name.
     */
    private static String getCurrEnvironName() {
        if ( 1 == ConstantsForLogin.environmentId ){
            return "";
        } else  if (2 == ConstantsForLogin.environmentId){
            return "test";
        } else if (3 == ConstantsForLogin.environmentId){
            return "uat";
        }
        return "";
    }

    //获取第三方access token
    public String getAccessTokenByCode(int loginFlag) {
        // loginFlag is inserted as a decimal path segment, e.g. 4 gives
        // thirdparty-mobile/v1/auth/4/accessByCode after the host.
        return getPassportNetAddressHost() + "thirdparty-mobile/v1/auth/" + loginFlag + "/accessByCode";
    }

    //第三方登录
    public String thirdPartyLogin() {
        return getPassportNetAddressHost() + "mobile/login/thirdparty/v1";
    }

    //第三方sdk token登录
    public String accessByToken(int loginFlag) {
        return getPassportNetAddressHost() + "thirdparty-mobile/v1/auth/" + loginFlag + "/accessByToken";
    }

    //用户名 密码 登录
    public String loginByPsw() {
        return getPassportNetAddressHost() + "mobile/login/pwd/v3";
    }

    //获取随机数
    public String getLoginNone() {
        // The current time in milliseconds ends the path, so each call yields a distinct URL.
        // getLoginNonePath exposes the path without host or timestamp.
        return getPassportNetAddressHost() + getLoginNonePath() + System.currentTimeMillis();
    }
    public String getLoginNonePath(){
        return "mobile/nonce/";
    }

    //手机号 验证码快速登录
    public String quickLogin() {
        return getPassportNetAddressHost() + "mobile/login/quick/v2";
    }

    //获取当前第三方绑定状态
    public String getBindStatus() {
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/getBindStatus";
    }

    //获取第三方绑定信息，请求第三方绑定的时候需要的参数
    public String getBindThirdToken(int loginFlag) {
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/" + loginFlag + "/token";
    }

    //第三方绑定
    public String bindThird() {
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/bind";
    }

    //第三方解绑
    public String getUnBindThird(int loginFlag) {
        return getPassportNetAddressHost() + "mobile/v1/thirdparty/" + loginFlag + "/unbind";
    }

    //发送验证码
    public String sendSms() {
        return getPassportNetAddressHost() + "mobile/sms/v3/send";
    }

    //校验短信是否和手机对应
    public String verifySms() {
        return getPassportNetAddressHost() + "mobile/sms/v2/verify";
    }

    //绑定手机
    public String bindPhone() {
        return getPassportNetAddressHost() + "mobile/login/mobile/bind/v2";
    }

    //验证手机号
    public String loginValidateMobile() {
        return getPassportNetAddressHost() + "mobile/login/mobile/validate/v1";
    }

    //设置密码
    public String setPwd() {
        return getPassportNetAddressHost() + "mobile/password/set";
    }

    //修改密码
    public String updatePwd() {
        return getPassportNetAddressHost() + "mobile/password/modify";
    }

    //登录态校验， 判断是否已经登录了
    public String checkIsLogin() {
        // Built from checkIsLoginPath, so the full URL and the bare path cannot drift apart.
        return getPassportNetAddressHost() + checkIsLoginPath();
    }
    public String checkIsLoginPath(){
        return "mobile/login/check";
    }

    public String authenticationLogin(){
        return getPassportNetAddressHost() + "mobile/authentication/mobile";
    }

    public String changeBindCheckPhone(){
        return  getPassportNetAddressHost() + "mobile/mobile/bind/check";
    }
    public String changeBind(){
        return  getPassportNetAddressHost() + "mobile/mobile/bind/change";
    }
    /**
     * 获取一键登录手机号和自己服务器的sdkkey
     *
     * @return
     */
    public String oneKeyGetPhoneNumAndKey() {
        return getPassportNetAddressHost() + "authentication-server/mobile/get/p1/v1";
    }
    /**
     * 获取一键登录手机号和自己服务器的sdkkey 切换Mobtech
     *
     * @return
     */
    public String oneKeyGetPhoneNumAndKeyUseMobtech() {
        return getPassportNetAddressHost() + "authentication-server/mobile/access/mobtech/v1";
    }
    /**
     * 获取一键登录手机号和自己服务器的sdkkey 切换JVerify
     *
     * @return
     */
    public String oneKeyGetPhoneNumAndKeyUseJVerify() {
        return getPassportNetAddressHost() + "authentication-server/mobile/get/jg/p1/v1";
    }
    /**
     * 获取一次性随机数
     *
     * @return
     */
    public String oneKeyGetPhoneNumNonce() {
        // Like getLoginNone, a millisecond timestamp makes each nonce URL distinct, but under a
        // different path prefix.
        return getPassportNetAddressHost() + "authentication-server/nonce/" + System.currentTimeMillis();
    }

    /**
     * 一键登录
     *
     * @return
     */
    public String oneKeyLogin() {
        return getPassportNetAddressHost() + "mobile/login/lightning/v1";
    }

    /**
     * 获取授权码状态
     *
     * @return
     */
    public String getAuthState(){
        return getPassportNetAddressHost() + "mobile/app/auth/state";
    }
    /**
     * 获取授权码信息
     *
     * @return
     */
    public String getAuthInfo(){
        return getPassportNetAddressHost() + "mobile/app/auth/info";
    }
    /**
     * 获取授权码
     *
     * @return
     */
    public String getAuthCode(){
        return getPassportNetAddressHost() + "mobile/app/auth/code";
    }
    /**
     * 通过授权码登录
     *
     * @return
     */
    public String getAuthLogin() {
        return getPassportNetAddressHost() + "mobile/app/auth/login";
    }
    /**
     * 刷新token
     *
     * @return
     */
    public String refreshToken() {
        // Composed from refreshTokenPath; unlike most endpoints here, this path is not under
        // mobile/.
        return getPassportNetAddressHost() + refreshTokenPath();
    }
    public String refreshTokenPath(){
        return "user-http-app/v1/token/refresh";
    }

    /**
     * 生成二维码
     * @return
     */
    public String generateQRCode() {
        // The timestamp suffix gives each QR generation request a new URL.
        return getPassportNetAddressHost() + "mobile/v1/qrcode/gen/" + System.currentTimeMillis();
    }
    /**
     * 校验二维码
     * @return
     */
    public String checkQRcode(){
        return getPassportNetAddressHost() + "mobile/v1/qrcode/check";
    }
    /**
     * 退出登陆
     * @return
     */
    public String logout(){
        return getPassportNetAddressHost() + "mobile/logout";
    }

    /**
     * 账号互通接口，前置检查
     * @return
     */
    public String freePassportCheck(){
        return getPassportNetAddressHost() + "mobile/login/freePassport/check";
    }

    /**
     * 账号互通接口，登录
     * @return
     */
    public String freePassportLogin(){
        return getPassportNetAddressHost() + "mobile/login/freePassport/login";
    }
}
