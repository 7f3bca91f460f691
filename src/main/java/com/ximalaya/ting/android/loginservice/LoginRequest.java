/*
 * Sends the account server's requests on a shared pool of background threads and hands their
 * results back on the main thread. Each public method builds its field map (usually a copy of the
 * caller's), picks the answer model, and decides whether the request is signed and whether it
 * counts as a sign-in. It then goes through signedPost, post or get into send. send fetches a
 * nonce and adds the signature when signed, sends the request, and passes the body to handleBody.
 * handleBody reads ret, msg and the model once, then routes the outcome to onSuccess, onError or
 * the weakly held IHandleRequestCode. The shared state is the executor, the main-thread Handler
 * and that weak reference.
 */
package com.ximalaya.ting.android.loginservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;
import com.ximalaya.ting.android.loginservice.model.AuthCode;
import com.ximalaya.ting.android.loginservice.model.AuthInfo;
import com.ximalaya.ting.android.loginservice.model.HasLogin;
import com.ximalaya.ting.android.loginservice.model.LogoutModel;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;
import com.ximalaya.ting.android.loginservice.model.SimpleAuthInfo;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the account server (URLs from LoginUrlConstants), sent through the app's
 * IRequestData on a background thread; results come back on the main thread.
 *
 * <p>Every answer is JSON with "ret" (0 = success) and "msg". ret 0 goes to onSuccess with the
 * parsed model; any other ret goes to onError(ret, msg), except the sign-in answers that the
 * registered IHandleRequestCode takes (RET_* below). Requests that change the account are signed:
 * a fresh nonce from the server is added, then LoginEncryptUtil's signature.
 */
public class LoginRequest {
    /** Code for failures of this client itself (no answer, unreadable answer). */
    public static final int ERROR_CODE_DEFALUT = 604;

    /** Sign-in answers handed to IHandleRequestCode. */
    public static final int RET_NO_BIND_PHONE = 20004;
    public static final int RET_NEED_VERIFY = 20005;
    public static final int RET_ACCOUNT_FROZE = 20006;
    public static final int RET_NO_SET_PSWD = 20007;
    public static final int RET_RESET_PSWD = 20008;
    public static final int RET_ALREADY_BINDED = 20011;

    /**
     * send compares the method only against METHOD_GET; any other value, METHOD_POST included,
     * goes out through postByJson.
     */
    private static final String METHOD_GET = "get";
    private static final String METHOD_POST = "post";

    /**
     * Cached pool: a request that finds no idle thread gets a new one, so a slow nonce fetch does
     * not hold up other requests. The threads are daemons named login-request, so they do not keep
     * the VM alive on their own.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "login-request");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Every onSuccess, onError and IHandleRequestCode call in this class is posted through this
     * Handler, so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Written by setHandleRequestCode and read from worker threads in handleBody; null until a
     * handler is set.
     */
    private static WeakReference<IHandleRequestCode> sHandleRequestCode;

    /**
     * The handler for the special sign-in answers; kept weakly, so the page that sets it owns it.
     */
    public static void setHandleRequestCode(WeakReference<IHandleRequestCode> handleRequestCode) {
        sHandleRequestCode = handleRequestCode;
    }

    private static IHandleRequestCode getHandleRequestCode() {
        // Reads the field once into a local, so a concurrent setHandleRequestCode cannot swap it
        // between the null check and get(). Gives null when nothing is set or the referent has
        // been collected.
        WeakReference<IHandleRequestCode> ref = sHandleRequestCode;
        return ref == null ? null : ref.get();
    }

    // ---------------------------------------------------------------- SMS and phone

    /**
     * Asks the server to send a code to params' "mobile" (sendType 1 SMS, 2 voice call).
     * actionType tells what the code is for (1 sign-in).
     */
    public static void sendSms(FragmentActivity activity, int actionType, IRequestData requestData,
                               Map<String, String> params, IDataCallBackUseLogin<BaseResponse> callBack) {
        // actionType goes into the copy, so the caller's map stays unchanged; signing later writes
        // nonce and signature into this copy too.
        Map<String, String> body = copy(params);
        body.put("actionType", String.valueOf(actionType));
        signedPost(requestData, LoginUrlConstants.getInstanse().sendSms(), body, BaseResponse.class, callBack, false);
    }

    /** Checks "mobile" + "code"; the answer's bizKey stands for the verified phone. */
    public static void verifySms(IRequestData requestData, Map<String, String> params,
                                 IDataCallBackUseLogin<VerifySmsResponse> callBack) {
        // isLogin is false here, so any non-zero ret goes straight to onError, even one in the
        // RET_ set.
        signedPost(requestData, LoginUrlConstants.getInstanse().verifySms(), copy(params), VerifySmsResponse.class, callBack, false);
    }

    /** Signs in with "mobile" + "code" (or "encryptedMobile" + "code"). */
    public static void quickLogin(IRequestData requestData, Map<String, String> params,
                                  IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // isLogin is true: a non-zero ret in the RET_ set goes to the registered
        // IHandleRequestCode instead of onError, if one is registered.
        signedPost(requestData, LoginUrlConstants.getInstanse().quickLogin(), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Signs in with "account" + "password". */
    public static void loginByPsw(IRequestData requestData, Map<String, String> params,
                                  IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().loginByPsw(), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Binds a verified phone ("smsKey") to the account of "bizKey"; "forceBind" takes it from another account. */
    public static void bindPhone(IRequestData requestData, Map<String, String> params,
                                 IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().bindPhone(), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Moves the account from the phone of "oldSmsKey" to that of "newSmsKey". */
    public static void changeBind(IRequestData requestData, Map<String, String> params,
                                  IDataCallBackUseLogin<BaseResponse> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().changeBind(), copy(params), BaseResponse.class, callBack, false);
    }

    // ---------------------------------------------------------------- one-key login

    /** Signs in with the carrier token of the one-key SDK. */
    public static void oneKeyLogin(IRequestData requestData, Map<String, String> params,
                                   IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().oneKeyLogin(), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Turns the carrier token of the one-key SDK into a verified-phone key. */
    public static void oneKeyLoginGetPhoneNum(IRequestData requestData, Map<String, String> params,
                                              IDataCallBackUseLogin<OneKeyLoginModel> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().oneKeyGetPhoneNumAndKey(), copy(params), OneKeyLoginModel.class, callBack, false);
    }

    // ---------------------------------------------------------------- third party

    /** Signs in with a provider's auth code ("code") for the provider's third-party id. */
    public static void loginByThirdCode(IRequestData requestData, int thirdId, Map<String, String> params,
                                        IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        // thirdId only selects the URL; the fields are sent as given, so the caller must put the
        // provider id into params itself.
        signedPost(requestData, LoginUrlConstants.getInstanse().getAccessTokenByCode(thirdId), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Signs in with a provider's access token ("accessToken", "openId"). */
    public static void loginByThirdToken(IRequestData requestData, int thirdId, Map<String, String> params,
                                         IDataCallBackUseLogin<LoginInfoModelNew> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().accessByToken(thirdId), copy(params), LoginInfoModelNew.class, callBack, true);
    }

    /** Binds a third-party account ("code", "thirdpartyId") to the signed-in account. */
    public static void bindThird(IRequestData requestData, Map<String, String> params,
                                 IDataCallBackUseLogin<BaseResponse> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().bindThird(), copy(params), BaseResponse.class, callBack, false);
    }

    // ---------------------------------------------------------------- session

    public static void logout(IRequestData requestData, IDataCallBackUseLogin<LogoutModel> callBack) {
        // Unsigned, so no nonce is fetched; the body is an empty map.
        post(requestData, LoginUrlConstants.getInstanse().logout(), new HashMap<>(), LogoutModel.class, callBack, false);
    }

    /** Exchanges the session token for a new one; the answer's type is the callback's. */
    public static <T> void refreshToken(IRequestData requestData, IDataCallBackUseLogin<T> callBack) {
        // The answer type comes from the callback's declared generic argument. A lambda or raw
        // callback gets BaseResponse, whatever its T.
        post(requestData, LoginUrlConstants.getInstanse().refreshToken(), new HashMap<>(),
                LoginParseGsonUtil.callBackType(callBack), callBack, false);
    }

    /** Whether the session is still signed in; "url" is the request that raised the doubt. */
    public static void checkIsLoginHasReason(IRequestData requestData, Map<String, String> params,
                                             IDataCallBackUseLogin<HasLogin> callBack) {
        get(requestData, LoginUrlConstants.getInstanse().checkIsLogin(), copy(params), HasLogin.class, callBack);
    }

    /** Checks the sign-in-again code ("authCode") kept from the last logout. */
    public static void freePassportCheck(IRequestData requestData, Map<String, String> params,
                                         IDataCallBackUseLogin<SimpleAuthInfo> callBack) {
        signedPost(requestData, LoginUrlConstants.getInstanse().freePassportCheck(), copy(params), SimpleAuthInfo.class, callBack, false);
    }

    // ---------------------------------------------------------------- authorizing other apps

    public static void authInfo(IRequestData requestData, String authState, IDataCallBackUseLogin<AuthInfo> callBack) {
        // A fresh map, so no copy is needed; state is the only field, and the GET is unsigned.
        Map<String, String> params = new HashMap<>();
        params.put("state", authState);
        get(requestData, LoginUrlConstants.getInstanse().getAuthInfo(), params, AuthInfo.class, callBack);
    }

    public static void authCode(IRequestData requestData, String authState, IDataCallBackUseLogin<AuthCode> callBack) {
        // Same field as authInfo, but posted and signed, so a nonce is fetched first.
        Map<String, String> params = new HashMap<>();
        params.put("state", authState);
        signedPost(requestData, LoginUrlConstants.getInstanse().getAuthCode(), params, AuthCode.class, callBack, false);
    }

    // ---------------------------------------------------------------- plumbing

    /**
     * A fresh nonce from the server ({"ret":0,"nonce":"..."}), fetched on the calling thread.
     */
    static String getNonce(IRequestData requestData) throws LoginException {
        // Blocking GET; within this class it runs only on send's worker thread.
        String body = requestData.get(LoginUrlConstants.getInstanse().getLoginNone(), new HashMap<>());
        try {
            JSONObject json = new JSONObject(body);
            String nonce = json.optString("nonce", "");
            // Fails when ret is non-zero or the nonce is empty. Example: {} has no ret, so the
            // check reads 0, but the empty nonce throws with the ret default 604.
            // {"ret":5,"msg":"m"} throws with code 5 and message m.
            if (json.optInt("ret", 0) != 0 || TextUtils.isEmpty(nonce)) {
                throw new LoginException(json.optInt("ret", ERROR_CODE_DEFALUT), json.optString("msg", "获取随机数失败"));
            }
            return nonce;
        } catch (LoginException e) {
            throw e;
        } catch (Exception e) {
            // A null or non-JSON body makes JSONObject throw and ends here with 604.
            throw new LoginException(ERROR_CODE_DEFALUT, "获取随机数失败");
        }
    }

    /**
     * Callers' maps are copied because send writes nonce and signature into the map it gets; a
     * null map becomes an empty one.
     */
    private static Map<String, String> copy(Map<String, String> params) {
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    /**
     * signedPost, post and get differ only in the method and signed flag they pass to send; get
     * never counts as a sign-in.
     */
    private static <T> void signedPost(IRequestData requestData, String url, Map<String, String> params,
                                       Type type, IDataCallBackUseLogin<T> callBack, boolean isLogin) {
        send(requestData, url, params, type, callBack, isLogin, METHOD_POST, true);
    }

    private static <T> void post(IRequestData requestData, String url, Map<String, String> params,
                                 Type type, IDataCallBackUseLogin<T> callBack, boolean isLogin) {
        send(requestData, url, params, type, callBack, isLogin, METHOD_POST, false);
    }

    private static <T> void get(IRequestData requestData, String url, Map<String, String> params,
                                Type type, IDataCallBackUseLogin<T> callBack) {
        send(requestData, url, params, type, callBack, false, METHOD_GET, false);
    }

    private static <T> void send(final IRequestData requestData, final String url, final Map<String, String> params,
                                 final Type type, final IDataCallBackUseLogin<T> callBack, final boolean isLogin,
                                 final String method, final boolean signed) {
        // Without an IRequestData, nothing is sent and the callback gets 604 on the main thread.
        if (requestData == null) {
            postError(callBack, ERROR_CODE_DEFALUT, "登录服务未初始化");
            return;
        }
        EXECUTOR.execute(() -> {
            String body;
            try {
                if (signed) {
                    // The nonce goes into params before the signature is computed, so the
                    // signature covers it; swapping these two steps would sign a map without the
                    // nonce.
                    params.put("nonce", getNonce(requestData));
                    params.put("signature", LoginEncryptUtil.getInstance().createLoginParamSign(
                            requestData.getContext(), 1 != ConstantsForLogin.environmentId, params));
                }
                // GET goes through requestData.get, any other method through postByJson, both
                // blocking this worker thread.
                body = METHOD_GET.equals(method) ? requestData.get(url, params) : requestData.postByJson(url, params);
            } catch (LoginException e) {
                postError(callBack, e.getCode(), e.getErrorMessage());
                return;
            } catch (Exception e) {
                postError(callBack, ERROR_CODE_DEFALUT, "网络请求失败");
                return;
            }
            // handleBody also runs on this worker thread, so JSON and model parsing stay off the
            // main thread.
            handleBody(requestData, url, params, type, callBack, isLogin, method, body);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> void handleBody(IRequestData requestData, String url, Map<String, String> params, Type type,
                                       IDataCallBackUseLogin<T> callBack, boolean isLogin, String method, String body) {
        // An empty or null body counts as a failed request (604), not as an answer.
        if (TextUtils.isEmpty(body)) {
            postError(callBack, ERROR_CODE_DEFALUT, "网络请求失败");
            return;
        }
        int ret;
        String msg;
        T result;
        try {
            JSONObject json = new JSONObject(body);
            // A missing ret reads as 0, so a JSON body without ret is treated as success.
            ret = json.optInt("ret", 0);
            msg = json.optString("msg", "");
            // The whole body is parsed into the model even when ret is non-zero, so the handler
            // cases below get a model. If this parse throws, the callback gets 604 instead of the
            // server's ret.
            result = LoginParseGsonUtil.parse(body, type);
        } catch (Exception e) {
            postError(callBack, ERROR_CODE_DEFALUT, "解析数据异常");
            return;
        }
        if (ret == 0) {
            final T model = result;
            MAIN.post(() -> {
                if (callBack != null) {
                    callBack.onSuccess(model);
                }
            });
            return;
        }
        // Only sign-in requests whose answer parsed as LoginInfoModelNew can reach the handler.
        // With no handler, or with a ret outside the RET_ set, the answer falls through to
        // onError.
        if (isLogin && result instanceof LoginInfoModelNew) {
            final LoginInfoModelNew model = (LoginInfoModelNew) result;
            final IHandleRequestCode handler = getHandleRequestCode();
            if (handler != null && isHandledCode(ret)) {
                final int code = ret;
                // Lets the handler parse the answer of a request it sends again into the same type
                // as this one.
                final IRequestCallBack<T> parser = content -> LoginParseGsonUtil.parse(content, type);
                MAIN.post(() -> {
                    switch (code) {
                        case RET_NO_BIND_PHONE:
                            handler.noBindPhone(model);
                            break;
                        case RET_NEED_VERIFY:
                            handler.gotoVerficate(model);
                            break;
                        case RET_ACCOUNT_FROZE:
                            // accountFroze gets the model's msg and the unfreezeTime read again
                            // from the raw body; frozenUntil gives 0 when that field is missing or
                            // the body is not JSON.
                            handler.accountFroze(model.getMsg(), frozenUntil(body));
                            break;
                        case RET_NO_SET_PSWD:
                            handler.noSetPswd();
                            break;
                        case RET_RESET_PSWD:
                            handler.resetPsw(model);
                            break;
                        case RET_ALREADY_BINDED:
                            // Copies the sent fields and drops the nonce and signature this
                            // attempt added, so the handler gets the fields the request was built
                            // with.
                            Map<String, String> again = new HashMap<>(params);
                            again.remove("nonce");
                            again.remove("signature");
                            // Hands over what is needed to send the same request again: the
                            // connection, URL, fields, original callback, parser and method.
                            handler.alreadyBinded(model, requestData, url, again, (IDataCallBackUseLogin) callBack,
                                    (IRequestCallBack) parser, method);
                            break;
                        default:
                            break;
                    }
                });
                return;
            }
        }
        // Every other non-zero ret reaches onError with the server's own ret and msg.
        postError(callBack, ret, msg);
    }

    private static boolean isHandledCode(int ret) {
        return ret == RET_NO_BIND_PHONE || ret == RET_NEED_VERIFY || ret == RET_ACCOUNT_FROZE
                || ret == RET_NO_SET_PSWD || ret == RET_RESET_PSWD || ret == RET_ALREADY_BINDED;
    }

    private static long frozenUntil(String body) {
        try {
            return new JSONObject(body).optLong("unfreezeTime", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The null check also runs on the main thread, so for a null callback the error is simply
     * dropped.
     */
    private static void postError(IDataCallBackUseLogin<?> callBack, int code, String message) {
        MAIN.post(() -> {
            if (callBack != null) {
                callBack.onError(code, message);
            }
        });
    }
}
