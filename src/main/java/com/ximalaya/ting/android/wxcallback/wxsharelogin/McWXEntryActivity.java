/*
 * Receives WeChat SDK callbacks and logs each step through McLogger. onCreate and onNewIntent pass
 * the intent to an IWXAPI, which calls onReq for messages sent by WeChat and onResp for results of
 * calls the app made. Both callbacks route to the WXAuthCodeObservable singleton, keyed by
 * transaction strings such as the TRANSACTION_* constants, then close the activity. A response
 * with no transaction is given one derived from its type, so an observer registered under that key
 * is still found. A show-message request that carries extInfo starts MainActivity instead.
 */
package com.ximalaya.ting.android.wxcallback.wxsharelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class McWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Extra name under which startApp passes WeChat's extInfo to MainActivity.
     */
    public static final String KEY_EXT_INFO_FROM_WX = "key_ext_info_from_wx";
    private static final int BITMAP_LENGTH_LIMIT = 10 * 1024;
    /**
     * 分享
     */
    public static final String TRANSACTION_SHARE_TO_FRIEND = "0";
    public static final String TRANSACTION_SHARE_TO_CIRCLE = "1";
    public static final String TRANSACTION_INVITE_FRIENDS = "2";
    public static final String TRANSACTION_DOWNLOAD_SHARE = "3";
    public static final String TRANSACTION_INVITE_FROM_CIRCLE = "4";
    /**
     * 授权登录
     */
    public static final String TRANSACTION_LOGIN = "5";
    public static final String TRANSACTION_BIND = "6";
    /**
     * 自动续费授权
     */
    public static final String TRANSACTION_ENTRUST = "7";
    /**
     * Key given to type-19 responses, which arrive without a transaction.
     */
    public static final String TRANSACTION_OPEN_MINI_PROGRAM = "8";
    /**
     * Key used for show-message requests that have no extInfo to open the app with.
     */
    public static final String TRANSACTION_SHOW_MESSAGE_FROM_WX = "9";
    /**
     * Set in onCreate; onNewIntent relies on onCreate having run first.
     */
    private IWXAPI api;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        McLogger.debugLog("微信分享McWXEntryActivity=", "onCreate==");
        Intent intent = getIntent();
        if (intent != null) {
            McLogger.debugLog("微信分享McWXEntryActivity=", "onCreate==intent=data="+intent.getDataString()
                    +",extras="+intent.getExtras());
        } else {
            McLogger.debugLog("微信分享McWXEntryActivity=", "onCreate==intent=null");
        }
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
		// Parses the SDK payload in the intent and calls back onReq or onResp on this activity.
		api.handleIntent(this.getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        McLogger.debugLog("微信分享McWXEntryActivity=", "onNewIntent==");
		// Replacing the stored intent makes later getIntent calls return the newest callback, not
		// the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        McLogger.debugLog("微信分享McWXEntryActivity=", "onReq==");
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            McLogger.debugLog("微信分享McWXEntryActivity=", "ShowMessageFromWX.Req==");

            // A payment-contract message is reported to the TRANSACTION_ENTRUST observer as a
            // success with messageExt as its text and code 0; that observer is then removed.
            if (showReq.message != null && "from=weixin_papay".equals(showReq.message.messageExt)) {
                WXAuthCodeObservable.getInstance().notifyWXAuthBack(TRANSACTION_ENTRUST, true, showReq.message.messageExt, 0);
            } else if (showReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                // obj is null unless the message carries a WXAppExtendObject, so any other media
                // falls through to the observer path.
                WXAppExtendObject obj = showReq.message != null && showReq.message.mediaObject instanceof WXAppExtendObject
                        ? (WXAppExtendObject) showReq.message.mediaObject : null;
                if (obj != null && !TextUtils.isEmpty(obj.extInfo)) {
                    McLogger.debugLog("微信分享McWXEntryActivity=", "extInfo===" + obj.extInfo);
                    startApp(obj.extInfo);
                } else {
                    // This overload reads without removing, so the observer stays registered for
                    // later messages.
                    WXAuthCodeObservable.getInstance().notifyWXAuthBack(TRANSACTION_SHOW_MESSAGE_FROM_WX, showReq);
                }
            }
        }
		// Runs for every request, including the ones handled above, and removes the observer
		// registered under req.transaction.
		WXAuthCodeObservable.getInstance().notifyWXAuthBack(req);
        if (Build.VERSION.SDK_INT >= 16) {
            // finishAffinity also closes activities below this one in the task that share its
            // affinity; it exists from API 16, so older devices close only this activity.
            finishAffinity();
        } else {
            finish();
        }
	}

	@Override
	public void onResp(BaseResp resp) {

        McLogger.debugLog("微信分享McWXEntryActivity=", "BaseResp==");
		// The transaction is the string the app set on its outgoing request, returned by WeChat
		// with the result.
		final String transaction = resp.transaction;

        // Only ERR_OK counts as success; any other code, a user cancel included, hands errStr to
        // the observer.
        boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;

		if (transaction != null) {
            switch (transaction) {
                case TRANSACTION_SHARE_TO_FRIEND:
                case TRANSACTION_SHARE_TO_CIRCLE:
                    WXAuthCodeObservable.getInstance().notifyWXAuthBack(transaction, success,
                            success ? "" : resp.errStr, resp.errCode);
                    break;
                case TRANSACTION_INVITE_FRIENDS:
                    WXAuthCodeObservable.getInstance().notifyWXAuthBack(transaction, success,
                            success ? "" : resp.errStr, resp.errCode);
                    break;
                case TRANSACTION_LOGIN:
                case TRANSACTION_BIND:
                    WXAuthCodeObservable.getInstance().notifyWXAuthBack(transaction, success,
                            success ? ((SendAuth.Resp) resp).code : resp.errStr, resp.errCode);
                    break;
                default:
                    // Other keys reach their observer through the notify below.
                    break;
            }
        } else {
            // Keys by type: 19 becomes "8", and 18, 1 and 2 become "18", "1" and "2"; other types
            // keep a null key. "1" and "2" are also the circle-share and invite strings, so
            // observers under those keys receive such responses.
            if (resp.getType() == 19) {
                resp.transaction = TRANSACTION_OPEN_MINI_PROGRAM;
            } else if(resp.getType() == 18) {
                resp.transaction = String.valueOf(18);
            } else if(resp.getType() == 1) {
                resp.transaction = String.valueOf(1);
            } else if(resp.getType() == 2) {
                resp.transaction = String.valueOf(2);
            }
        }

        // Switch-handled keys were already removed above, so this call only reaches an observer
        // registered again under the same key.
        WXAuthCodeObservable.getInstance().notifyWXAuthBack(resp);
        // With shareData set, the type-derived key overwrites whatever transaction the response
        // had, and the response is sent again; a type-2 response tagged "0" goes first to the "0"
        // observer and then to the "2" one.
        if (WXAuthCodeObservable.getInstance().shareData) {
            if (resp.getType() == 19) {
                resp.transaction = TRANSACTION_OPEN_MINI_PROGRAM;
            } else if(resp.getType() == 18) {
                resp.transaction = String.valueOf(18);
            } else if(resp.getType() == 1) {
                resp.transaction = String.valueOf(1);
            } else if(resp.getType() == 2) {
                resp.transaction = String.valueOf(2);
            }
            WXAuthCodeObservable.getInstance().notifyWXAuthBack(resp);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * Called from the WeChat callback, so the start adds FLAG_ACTIVITY_NEW_TASK; any Throwable is
     * only printed and onReq still closes the activity.
     */
    private void startApp(final String extInfo) {
        McLogger.debugLog("微信分享McWXEntryActivity=", "startApp==");
        try {
            Intent it = new Intent(this, MainActivity.class);
            it.putExtra(KEY_EXT_INFO_FROM_WX, extInfo);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
