/*
 * Keeps the IM connection logged in as the app's current user. init sets up the SDK and the chat
 * service and ties app login and logout to IM login. initIMLogin builds a token model, and login
 * sends it, records success in isLoginOk and relays the outcome to the registered
 * ConchIMLoginCallbacks. Connection status changes feed back in: a token failure schedules
 * checkIMLoginStatus with growing delays on the main thread, and a successful connection resets
 * the count and cancels pending retries.
 */
package com.ximalaya.ting.andoid.host.common.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvotix.ting.android.host.model.account.ImcTokenModel;
import com.calvotix.ting.android.host.util.ErrorUploadUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.sina.util.dnscache.net.DNSCacheInterceptor;
import com.ximalaya.ting.andoid.host.common.chat.upload.IMPicUploadFuncImpl;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.client.IMSDKWorkType;
import com.ximalaya.ting.android.im.client.XmIMClient;
import com.ximalaya.ting.android.im.xchat.IXChatService;
import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.callback.ILoginStatusChangeListener;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashSet;

/**
 * IM登录管理
 */
public class IMLoginManage implements ILoginStatusChangeListener {

	private static final String TAG = "IMLoginManage";

	/**
	 * Set true only in the login success callback, and cleared at the start of each initIMLogin
	 * and in imLogout; logOut consults it.
	 */
	private boolean isLoginOk;

	public static IMLoginManage getInstance() {
		return SingleInstance.INSTANCE;
	}

	/**
	 * Holder class: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
	 */
	private static class SingleInstance {
		private static final IMLoginManage INSTANCE = new IMLoginManage();
	}

	/**
	 * Does nothing while the IM connection is CONNECTED. Otherwise it initialises the SDK, logs in
	 * the current user if there is one, and ties app login and logout to IM login and logout. Each
	 * such call replaces the previous app login listener with a fresh one, which removeListener
	 * detaches.
	 */
	public void init(Context context) {
		if (!isIMLoginConnected()) {
			mContext = context;
			mHandler = new Handler(Looper.getMainLooper());
			XmIMClient.getInstance().init(context, IMSDKWorkType.PRIVATE_PUSH_BOTH);

			//先预埋一个
			XmIMClient.getInstance().addIMHttpInterceptor(new DNSCacheInterceptor());

			// The service lookup and registration run only while mChatService is null. In debug
			// builds a failure propagates out of init; otherwise its stack trace is printed and
			// setup continues.
			if (mChatService == null) {
				try {
					mChatService = XmIMClient.getInstance().getService(IXChatService.class);
					mChatService.registerLoginStatusChangeListener(this);
					mChatService.initPicUploadFunction(new IMPicUploadFuncImpl());
					mChatService.enableIMSync(false);
				} catch (Exception e) {
					if (ConstantsOpenSdk.isDebug) {
						throw e;
					} else {
						e.printStackTrace();
					}
				}
			}
			// An already signed-in user is logged in right away, since the listener below fires
			// only on later app logins.
			if (UserInfoMannage.hasLogined()) {
				initIMLogin(UserInfoMannage.getUid());
			}

			IMClientManager.getInstance().init();

			removeListener();
			mLoginStatusListener = new com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener() {
				@Override
				public void onLogin(LoginInfoModelNew user) {
					initIMLogin(user.getUid());
				}

				@Override
				public void onLogout(LoginInfoModelNew oldUser) {
					if (mChatService != null) {
						mChatService.logout();
					}
				}

				@Override
				public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {
				}
			};

			UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginStatusListener);
		}
	}

	private com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener mLoginStatusListener;


	public void removeListener(){
		if(mLoginStatusListener != null){
			UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginStatusListener);
		}
	}

	private IMLoginManage() {
	}

	private IXChatService mChatService;
	private Context mContext;
	private Handler mHandler;


	/**
	 * Unlike logOut, this logs out whatever isLoginOk says, and then clears the flag.
	 */
	public void imLogout() {
		if (mChatService != null) {
			mChatService.logout();
		}
		isLoginOk = false;
	}

	/**
	 * 初始化IM登录
	 */
	public void initIMLogin(long uid) {

		// Cleared first, so isLoginOk reads false until the new login's success callback runs.
		isLoginOk = false;
		// The model carries a fixed app key, the current time as the token creation time, and the
		// app's stored user token.
		ImcTokenModel model = new ImcTokenModel();
		model.appKey = "ch";
		model.createTokenTimestamp = System.currentTimeMillis();
		model.token = UserInfoMannage.getToken();

		login(model);
	}

	public boolean isLoginOk() {
		return isLoginOk;
	}

	public void logOut() {
		if (isLoginOk) {
			mChatService.logout();
		}
	}

	private void login(final ImcTokenModel model) {
		if (mChatService == null) {
			return;
		}

		// The uid is read from UserInfoMannage again rather than taken from initIMLogin's
		// argument. The device token is read with the context that init saved.
		final IMLoginInfo info = new IMLoginInfo(model.appKey, UserInfoMannage.getUid(), model.token, model.createTokenTimestamp, DeviceUtil.getDeviceToken(mContext));
		mChatService.login(info, new ILoginCallback() {
			@Override
			public void onSuccess() {
				isLoginOk = true;
				dispatchSuccess();
				Logger.d(TAG, "login, onSuccess， ImcTokenModel = " + model.toString());
			}

			@Override
			public void onError(int i, String s) {
				// On failure the user sees a toast with the SDK message, callbacks get the code
				// with a prefixed message, and only codes that ErrorUploadUtil selects are
				// uploaded.
				NotifyBar.showFailToast(s);
				dispatchError(i, "initIMLogin,getChatToken error " + s);
				if( ErrorUploadUtil.isIMErrNeedReport(i)){
					ErrorUploadUtil.uploadBaseHttpError("IM_CONNECT" , i , s , "_login Fail");
				}

				Logger.d(TAG, "login, onError， ImcTokenModel = " + model.toString());
			}
		});
	}
	/**
	 * Counts consecutive TOKEN_INCORRECT reports since the last CONNECTED; it sets the retry
	 * delay.
	 */
	private int mLoginFailCount = 0;

	/**
	 * Re-fetches the service if needed, and starts a fresh login only when the connection is idle
	 * or the token was rejected, the network is up and a user is signed in.
	 */
	public void checkIMLoginStatus() {
		if (mChatService == null) {
			mChatService = XmIMClient.getInstance().getService(IXChatService.class);
		}

		if (mChatService == null) {
			return;
		}
		IMConnectionStatus status = mChatService.getCurrentIMConnStatus();
		if ((status == IMConnectionStatus.IM_IDLE || status == IMConnectionStatus.TOKEN_INCORRECT)
				&& NetworkUtils.isNetworkAvaliable(mContext) && UserInfoMannage.hasLogined()) {
			initIMLogin(UserInfoMannage.getUid());
		}
	}

	private boolean isIMLoginConnected() {
		return mChatService != null && mChatService.getCurrentIMConnStatus() == IMConnectionStatus.CONNECTED;
	}

	@Override
	public void onLoginStatusChanged(final IMConnectionStatus status) {
		if (status == IMConnectionStatus.CONNECTED) {
			mLoginFailCount = 0;
			if (mHandler != null) {
				// A CONNECTED status cancels every retry still pending on mHandler.
				mHandler.removeCallbacksAndMessages(null);
			}
		} else if (status == IMConnectionStatus.TOKEN_INCORRECT) {
			mLoginFailCount = mLoginFailCount + 1;
			// After the 11th consecutive failure the count resets and no retry is posted; a later
			// TOKEN_INCORRECT starts again from one.
			if (mLoginFailCount > 10) {
				mLoginFailCount = 0;
				return;
			}

			// The delay doubles with each failure: a count of 1 gives 2 << 1 = 4 seconds, 3 gives
			// 16 seconds, and 10 gives 2048 seconds.
			final int delayMillis = (2 << mLoginFailCount) * 1000;

			//自增指数
			if (mHandler != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkIMLoginStatus();
					}
				}, delayMillis);
			}
		}
	}

	@Override
	public void onLoginProcessFail(int i, String s) {

	}

	public interface ConchIMLoginCallback{
		void onSuccess();
		void onConchLoginError(int code , String message);
	}

	/**
	 * Created on the first add. As a HashSet it holds each callback once and notifies them in no
	 * fixed order.
	 */
	private HashSet<ConchIMLoginCallback> mLoginCallbacks;
	public void addLoginCallback(ConchIMLoginCallback callback){
		if(callback == null){
			return;
		}
		if(mLoginCallbacks == null){
			mLoginCallbacks = new HashSet<>();
		}
		mLoginCallbacks.add(callback);
	}

	public void removeLoginCallback(ConchIMLoginCallback callback){
		if(callback == null){
			return;
		}
		if(mLoginCallbacks != null){
			mLoginCallbacks.remove(callback);
		}
	}

	private void dispatchSuccess(){
		if(mLoginCallbacks != null && mLoginCallbacks.size() > 0){
			for(ConchIMLoginCallback callback : mLoginCallbacks){
				if(callback != null){
					callback.onSuccess();
				}
			}
		}
	}

	private void dispatchError(int code ,String message){
		if(mLoginCallbacks != null && mLoginCallbacks.size() > 0){
			for(ConchIMLoginCallback callback : mLoginCallbacks){
				if(callback != null){
					callback.onConchLoginError(code ,message);
				}
			}
		}
	}
}
