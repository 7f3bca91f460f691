/*
 * Asks WeChat for subscribe-message consent and, once the user approves, has the server send a
 * templated message to that user. doAction first checks scene, templateId, url, title and content.
 * It then sends a SubscribeMessage.Req through the WeChat API and registers an observer on
 * WXAuthCodeObservable. The observer's onResp fetches a passport nonce, builds and signs a
 * parameter map, and posts it as JSON on a background thread. Failures along this chain, and the
 * final success carrying the openid, go to the same page callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.pay.wxpay.WXPayConstants;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.IWXAuthObserver;
import com.ximalaya.ting.android.wxcallback.wxsharelogin.WXAuthCodeObservable;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤起微信订阅消息
 */
public class WxSubscibeAction extends BaseAction {

	public static final String TAG = "WxSubscibeAction";
	private static final int		WX_MAX_TITLE_LENGTH		= 15;

	/**
	 * Random number set on each request and sent as the request's reserved field.
	 */
	private int reservedId = 0;

	@Override
	public void doAction(final IHybridContainer hybridContainer, JSONObject arg1, final BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
		super.doAction(hybridContainer, arg1, callback, component, url);

		McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + arg1);

		// The default -1 also marks a missing scene, so a page that passes -1 explicitly is
		// rejected too.
		int scene = arg1.optInt("scene", -1);//场景	  必填
		if (scene == -1) {
			callback.callback(NativeResponse.fail(-1, "参数错误"));
			return;
		}

		String templateId = arg1.optString("templateId");//模板ID	  必填
		if (TextUtils.isEmpty(templateId)) {
			callback.callback(NativeResponse.fail(-1, "参数错误"));
			return;
		}

		String url1 = arg1.optString("url");
		// url is optional; when present it must begin with "http", which also accepts "https".
		if (!TextUtils.isEmpty(url1) && !url1.startsWith("http")) {
			callback.callback(NativeResponse.fail(-1, "参数错误"));
			return;
		}

		String title = arg1.optString("title");
		// The title must be non-empty and at most WX_MAX_TITLE_LENGTH characters; a 16-character
		// title fails.
		if (TextUtils.isEmpty(title) || title.length() > WX_MAX_TITLE_LENGTH) {
			callback.callback(NativeResponse.fail(-1, "参数错误"));
			return;
		}

		String valueString = "", colorString = "";
		// content must be a JSON object. A missing value or color inside it becomes an empty
		// string through optString.
		JSONObject content = arg1.optJSONObject("content");
		if (content == null) {
			callback.callback(NativeResponse.fail(-1, "参数错误"));
			return;
		}
		valueString = content.optString("value");
		colorString = content.optString("color");

		SubscribeMessage.Req req = new SubscribeMessage.Req();
		req.scene = scene;
		req.templateID = templateId;

		// nextInt(1000) yields a value from 0 to 999.
		reservedId = new Random().nextInt(1000);
		req.reserved = String.valueOf(reservedId);

		IWXAPI wXApi1 = WXAPIFactory.createWXAPI(hybridContainer.getActivityContext(), WXPayConstants.WEIXIN_APP_ID_FOR_PAY, false);

		wXApi1.sendReq(req);

		// Final copies let the anonymous callbacks below capture the validated arguments.
		final String templateId2 = templateId;
		final String url2 = url1;
		final String title2 = title;
		final int scene2 = scene;
		final String finalValueString = valueString;
		final String finalColorString = colorString;
		WXAuthCodeObservable.getInstance().registerObserver(new IWXAuthObserver() {
			@Override
			public String getKey() {
				return "18";
			}

			@Override
			public void onReq(BaseReq baseReq1) {

			}

			@Override
			public void onResp(BaseResp baseResp1) {
				// Any error code other than ERR_OK fails the page with WeChat's errStr.
				if (baseResp1.errCode == BaseResp.ErrCode.ERR_OK) {
					final String openId = baseResp1.openId;

					// A response whose action is "cancel" counts as the user declining, even when
					// errCode is OK.
					if (baseResp1 instanceof SubscribeMessage.Resp) {
						String action = ((SubscribeMessage.Resp) baseResp1).action;
						if ("cancel".equals(action)) {
							callback.callback(NativeResponse.fail(-1, "用户取消"));
							return;
						}
					}

					CommonRequestM.getInstanse().getPassportNonceRequest(null, new IDataCallBack<String>() {
						@Override
						public void onSuccess(final String nonce) {
							// An empty nonce is reported as a request error, and nothing is
							// posted.
							if (TextUtils.isEmpty(nonce)) {
								callback.callback(NativeResponse.fail(-1, "接口请求出错"));
								return;
							}
							try {

								final Map<String, String> params = new HashMap<>();

								params.put("touser", openId);// 用户openid
								params.put("templateId", templateId2);//模版ID
								if (!TextUtils.isEmpty(url2)) {
									params.put("url", url2);//跳转地址
								}
								params.put("scene", String.valueOf(scene2));//微信上显示的场景
								params.put("title", title2);//自定义内容
								params.put("contentValue", finalValueString);//自定义内容
								params.put("contentColor", finalColorString);//自定义内容

								// The nonce goes into the map before signing, so the signature
								// covers it along with the message fields. thirdpartyId is added
								// only after the signature is computed.
								params.put("nonce", nonce);
								params.put("signature", signatureParams(hybridContainer.getActivityContext(), params));
								params.put("thirdpartyId", "10");

								// Serialization and the post run off the calling thread.
								AsyncTask.execute(new Runnable() {
									@Override
									public void run() {
										Gson gson = new Gson();
										// The TypeToken gives Gson the map's generic type for
										// serialization.
										String json = gson.toJson(params, new TypeToken<Map<String, String>>() {
										}.getType());

										CommonRequestM.getInstanse().postWeiXinMessage(null, new IDataCallBack<String>() {
											@Override
											public void onSuccess(final String response) {
												try {
													JSONObject jsonObject = new JSONObject(response);
													// A missing ret defaults to -1 and so counts as
													// failure. Only ret 0 returns success, with the
													// openid in the result.
													int ret = jsonObject.optInt("ret", -1);
													String msg = jsonObject.optString("msg");
													if (ret == 0) {
														JSONObject resultJson = new JSONObject();
														resultJson.put("openid", openId);
														callback.callback(NativeResponse.success(resultJson));
													} else {
														callback.callback(NativeResponse.fail(-1, msg));
													}
												} catch (JSONException e) {
													e.printStackTrace();
													// A response that is not valid JSON fails with a
													// parse-error message.
													callback.callback(NativeResponse.fail(-1, "结果解析异常"));
												}

											}

											@Override
											public void onError(final int code, final String msg) {
												Log.d(TAG, msg);
												callback.callback(NativeResponse.fail(-1, msg));
											}
										}, json);

									}
								});
							} catch (Exception e) {
								// An exception while building the parameters is only printed; this
								// path sends no callback.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(final int errorCode, final String errorMsg) {
							Log.d(TAG, errorMsg);
							callback.callback(NativeResponse.fail(-1, errorMsg));
						}
					});

				} else {
					callback.callback(NativeResponse.fail(-1, baseResp1.errStr));
				}
			}

			@Override
			public void onResult(boolean b, String s, int i) {

			}
		});
	}

	/************
	 * 将参数生成签名
	 ************/
	private static String signatureParams(Context context, Map<String, String> params) {
		// The signature is built with the application context and a flag that is true when
		// environmentId is not 1. The context argument is not used.
		return LoginEncryptUtil.getInstance().createLoginParamSign(MainApplication.getMyApplicationContext(), 1 != BaseConstants.environmentId, params);
	}

	@Override
	protected boolean needStatRunloop() {
		return false;
	}
}
