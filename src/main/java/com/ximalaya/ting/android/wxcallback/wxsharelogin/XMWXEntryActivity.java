/*
 * Receives WeChat SDK callbacks without logging. onCreate and onNewIntent pass the intent to an
 * IWXAPI, which calls onReq for messages from WeChat and onResp for results of the app's own
 * calls. Both callbacks route results to the WXAuthCodeObservable singleton by transaction key,
 * then close the activity. Responses with no transaction get a key derived from their type, and a
 * show-message request carrying extInfo starts the host main activity, found by class name at
 * runtime.
 */
package com.ximalaya.ting.android.wxcallback.wxsharelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class XMWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Extra name under which startApp passes WeChat's extInfo to the main activity.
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
    public static final String TRANSACTION_SHOW_MESSAGE_FROM_WX = "9";
    /**
     * Set in onCreate; onNewIntent relies on onCreate having run first.
     */
    private IWXAPI api;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
		api.handleIntent(this.getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;

            // A payment-contract message is reported to the TRANSACTION_ENTRUST observer as a
            // success with code 0; that observer is then removed.
            if (showReq.message != null && "from=weixin_papay".equals(showReq.message.messageExt)) {
                WXAuthCodeObservable.getInstance().notifyWXAuthBack(TRANSACTION_ENTRUST, true, showReq.message.messageExt, 0);
            } else if (showReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                WXAppExtendObject obj = showReq.message != null && showReq.message.mediaObject instanceof WXAppExtendObject
                        ? (WXAppExtendObject) showReq.message.mediaObject : null;
                if (obj != null && !TextUtils.isEmpty(obj.extInfo)) {
                    startApp(obj.extInfo);
                } else {
                    // This overload reads without removing, so the show-message observer stays
                    // registered.
                    WXAuthCodeObservable.getInstance().notifyWXAuthBack(TRANSACTION_SHOW_MESSAGE_FROM_WX, showReq);
                }
            }
        }
		// Runs for every request, including those handled above, and removes the observer under
		// req.transaction.
		WXAuthCodeObservable.getInstance().notifyWXAuthBack(req);
        if (Build.VERSION.SDK_INT >= 16) {
            finishAffinity();
        } else {
            finish();
        }
	}

	@Override
	public void onResp(BaseResp resp) {
		final String transaction = resp.transaction;

        // Only ERR_OK counts as success; any other code hands errStr to the observer.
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
            // Keys by type: 19 becomes "8", and 18, 1 and 2 become "18", "1" and "2", matching the
            // circle-share and invite strings for 1 and 2; other types keep a null key.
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
        // With shareData set, the type-derived key replaces any transaction the response carried
        // and it is sent again, so a type-1 response tagged "5" reaches both the "5" and "1"
        // observers.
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
            // finishAffinity also closes activities below this one that share its affinity; below
            // API 16 only this activity closes.
            finishAffinity();
        } else {
            finish();
        }
    }

    private void startApp(final String extInfo) {
        try {
            // Loading the class by name lets this module start the host activity without a
            // compile-time reference to it; only a missing class is caught.
            Intent it = new Intent(this, Class.forName("com.ximalaya.ting.android.host.activity.MainActivity"));
            it.putExtra(KEY_EXT_INFO_FROM_WX, extInfo);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
