/*
 * These tests run LoginService and LoginRequest against a stub IRequestData: every postByJson
 * first checks the request's nonce and signature, then picks a canned JSON reply by URL suffix and
 * by whether the mobile and code match. setUp points the shared LoginService singleton at a fresh
 * stub and clears the LoginRequest handler, since both outlive a single test. Callbacks write into
 * AtomicReferences, and await polls them while idling the main looper. The last tests call the
 * signature helper, optString and the login-flag mapping directly, without the stub.
 */
package com.ximalaya.ting.android.loginservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.ILogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;
import com.ximalaya.ting.android.loginservice.loginstrategy.WXLogin;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Phone + SMS code sign-in through LoginService / LoginRequest against an account server that
 * issues one code and checks it; the request rules (nonce and signature, ret handling) with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /** Answers as the account server: nonce, SMS code check, quick login, phone binding. */
    private static class AccountServer implements IRequestData {
        final Map<String, String> lastParams = new HashMap<>();
        /**
         * Reply for the phone-binding URL; a test swaps it for an answer carrying
         * RET_ALREADY_BINDED before calling bindPhone.
         */
        String bindAnswer = "{\"ret\":0,\"uid\":9,\"token\":\"t9\"}";

        @Override
        public String get(String url, Map<String, String> param) {
            // Nonce requests always get the nonce "n-1", which postByJson later demands. Any other
            // GET gets a bare ret 0.
            if (url.contains("mobile/nonce/")) {
                return "{\"ret\":0,\"nonce\":\"n-1\"}";
            }
            return "{\"ret\":0}";
        }

        @Override
        public String postByJson(String url, Map<String, String> param) throws LoginException {
            lastParams.clear();
            lastParams.putAll(param);
            // Recomputes the signature over the params as received. That includes the "signature"
            // key, which the signature test shows the helper leaves out, so a correctly signed
            // request matches. The second argument is true unless environmentId is 1.
            String expected = LoginEncryptUtil.getInstance().createLoginParamSign(null,
                    1 != ConstantsForLogin.environmentId, param);
            // A request without the fetched nonce, or whose signature differs, fails with 403. So
            // a call only succeeds if the client fetched a nonce first and signed its final
            // params.
            if (!"n-1".equals(param.get("nonce")) || !expected.equals(param.get("signature"))) {
                throw new LoginException(403, "bad signature");
            }
            // Only mobile 13800000000 with code 1234 counts as right. For example, code 9999 or
            // 0000 makes both the quick-login and verify URLs answer ret 20001.
            boolean rightCode = "13800000000".equals(param.get("mobile")) && "1234".equals(param.get("code"));
            if (url.endsWith("mobile/login/quick/v2")) {
                return rightCode ? "{\"ret\":0,\"msg\":\"\",\"uid\":7,\"token\":\"t7\",\"mNickname\":\"n7\"}"
                        : "{\"ret\":20001,\"msg\":\"验证码错误\"}";
            }
            if (url.endsWith("mobile/sms/v2/verify")) {
                return rightCode ? "{\"ret\":0,\"bizKey\":\"biz-1\"}" : "{\"ret\":20001,\"msg\":\"验证码错误\"}";
            }
            // The binding reply ignores rightCode; it only depends on bindAnswer.
            if (url.endsWith("mobile/login/mobile/bind/v2")) {
                return bindAnswer;
            }
            return "{\"ret\":0}";
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    private AccountServer mServer;
    private FragmentActivity mActivity;

    @Before
    public void setUp() {
        mServer = new AccountServer();
        // Re-initialised before every test so the singleton talks to this test's stub, not one
        // left by an earlier test.
        LoginService.getInstance().init(RuntimeEnvironment.getApplication(), mServer);
        // Clears any handler an earlier test registered, so ret codes fall back to the callbacks.
        LoginRequest.setHandleRequestCode(null);
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds, before failing with "no
     * answer". Each round idles the main looper so callbacks posted to it run.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result.get());
    }

    /**
     * Success and failure go into one reference, so await returns on either outcome and the test
     * casts to the type it expects.
     */
    private static class Recorder extends XMLoginCallBack {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onLoginBegin() {
        }

        @Override
        public void onXMLoginSuccess(LoginInfoModelNew loginInfoModel, XmLoginInfo xmLoginInfo) {
            result.set(loginInfoModel);
        }

        @Override
        public void onLoginFailed(LoginFailMsg loginFailMsg) {
            result.set(loginFailMsg);
        }
    }

    @Test
    public void rightCodeSignsInAndWrongCodeIsRefused() throws Exception {
        Recorder right = new Recorder();
        LoginService.getInstance().loginQuick(mActivity, "13800000000", "1234", right);
        await(right.result);
        LoginInfoModelNew user = (LoginInfoModelNew) right.result.get();
        assertEquals(7, user.getUid());
        assertEquals("t7", user.getToken());
        assertEquals("n7", user.getNickname());
        // The model keeps the server's ret, 0 for a successful quick login.
        assertEquals(0, user.getRet());

        Recorder wrong = new Recorder();
        LoginService.getInstance().loginQuick(mActivity, "13800000000", "9999", wrong);
        await(wrong.result);
        LoginFailMsg fail = (LoginFailMsg) wrong.result.get();
        // The server's ret 20001 and its msg arrive unchanged in LoginFailMsg.
        assertEquals(20001, fail.getErrorCode());
        assertEquals("验证码错误", fail.getErrorMsg());
    }

    @Test
    public void verifiedCodeGivesTheBizKeyAndARefusalGoesToOnError() throws Exception {
        AtomicReference<Object> ok = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("code", "1234");
        // verifySms takes the stub and the params directly, so the nonce and signature are added
        // by LoginRequest before postByJson checks them.
        LoginRequest.verifySms(mServer, params, callback(ok));
        await(ok);
        assertEquals("biz-1", ((VerifySmsResponse) ok.get()).getBizKey());

        AtomicReference<Object> refused = new AtomicReference<>();
        params.put("code", "0000");
        LoginRequest.verifySms(mServer, params, callback(refused));
        await(refused);
        // callback() joins code and message as "code:message", so 20001 with "验证码错误" gives
        // "20001:验证码错误".
        assertEquals("20001:验证码错误", refused.get());
    }

    @Test
    public void alreadyBoundAnswerGoesToTheHandlerWithTheRequestToRepeat() throws Exception {
        mServer.bindAnswer = "{\"ret\":" + LoginRequest.RET_ALREADY_BINDED + ",\"msg\":\"已绑定其他账号\"}";
        AtomicReference<Object> seen = new AtomicReference<>();
        IHandleRequestCode handler = new HandlerAdapter() {
            @Override
            public void alreadyBinded(LoginInfoModelNew model, IRequestData requestData, String url,
                                      Map<String, String> params, IDataCallBackUseLogin callBack,
                                      IRequestCallBack requestCallBack, String method) {
                // Records the message, the smsKey and whether a nonce is present. The expected
                // "false" means the params given to the handler carry no nonce.
                seen.set(model.getMsg() + "|" + params.get("smsKey") + "|" + params.containsKey("nonce"));
            }
        };
        // The handler is passed in a WeakReference; the local variable keeps it reachable for the
        // rest of the test.
        LoginRequest.setHandleRequestCode(new WeakReference<>(handler));
        AtomicReference<Object> direct = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("bizKey", "b");
        params.put("smsKey", "s");
        LoginRequest.bindPhone(mServer, params, new IDataCallBackUseLogin<LoginInfoModelNew>() {
            @Override
            public void onSuccess(LoginInfoModelNew object) {
                direct.set(object);
            }

            @Override
            public void onError(int code, String message) {
                direct.set(code);
            }
        });
        await(seen);
        assertEquals("已绑定其他账号|s|false", seen.get());
        // The already-bound answer goes only to the handler, so neither onSuccess nor onError of
        // the direct callback runs.
        assertNull(direct.get());
    }

    @Test
    public void weChatSignInReportsTheMissingApp() throws Exception {
        Recorder recorder = new Recorder();
        // The lambda hands LoginService the login strategy to use for the flag. The test expects
        // the failure code 1 through onLoginFailed.
        LoginService.getInstance().loginWithThirdSdk(ILogin.LOGIN_FLAG_WEIXIN, type -> new WXLogin(), mActivity, recorder);
        await(recorder.result);
        LoginFailMsg fail = (LoginFailMsg) recorder.result.get();
        assertEquals(1, fail.getErrorCode());
    }

    @Test
    public void signatureIgnoresOrderEmptyValuesAndItself() {
        Map<String, String> a = new HashMap<>();
        a.put("mobile", "1");
        a.put("code", "2");
        // b copies a, then adds a "signature" key and an empty value; an equal sign for both shows
        // the helper leaves out both keys.
        Map<String, String> b = new HashMap<>(a);
        b.put("signature", "x");
        b.put("empty", "");
        String sa = LoginEncryptUtil.getInstance().createLoginParamSign(null, true, a);
        assertEquals(sa, LoginEncryptUtil.getInstance().createLoginParamSign(null, true, b));
        assertEquals(40, sa.length());
        // Flipping the boolean argument changes the sign for the same params, which is why the
        // stub reads environmentId.
        assertFalse(sa.equals(LoginEncryptUtil.getInstance().createLoginParamSign(null, false, a)));
    }

    @Test
    public void optStringGivesNullForAbsentOrJsonNull() throws Exception {
        org.json.JSONObject json = new org.json.JSONObject("{\"a\":\"x\",\"b\":null}");
        assertEquals("x", LoginParseGsonUtil.optString(json, "a"));
        assertNull(LoginParseGsonUtil.optString(json, "b"));
        assertNull(LoginParseGsonUtil.optString(json, "c"));
        // An unmapped flag such as 12345 comes back unchanged.
        assertTrue(ConstantsForLogin.getThirdIdByLoginFlag(12345) == 12345);
    }

    /**
     * Adapts the callback interface to one reference: a success stores the object, an error stores
     * "code:message".
     */
    private static <T> IDataCallBackUseLogin<T> callback(AtomicReference<Object> result) {
        return new IDataCallBackUseLogin<T>() {
            @Override
            public void onSuccess(T object) {
                result.set(object);
            }

            @Override
            public void onError(int code, String message) {
                result.set(code + ":" + message);
            }
        };
    }

    /**
     * Empty implementations of every handler method, so a test overrides only the one it checks.
     */
    private static class HandlerAdapter implements IHandleRequestCode {
        @Override
        public void noBindPhone(LoginInfoModelNew loginInfoModel) {
        }

        @Override
        public void gotoVerficate(LoginInfoModelNew loginInfoModel) {
        }

        @Override
        public void noSetPswd() {
        }

        @Override
        public void resetPsw(LoginInfoModelNew loginInfoModel) {
        }

        @Override
        public void accountFroze(String msg, long unfreezeTime) {
        }

        @Override
        public void alreadyBinded(LoginInfoModelNew loginInfoModel, IRequestData requestData, String url,
                                  Map<String, String> params, IDataCallBackUseLogin callBack,
                                  IRequestCallBack requestCallBack, String method) {
        }
    }
}
