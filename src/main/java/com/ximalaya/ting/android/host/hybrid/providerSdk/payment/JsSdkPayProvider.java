/*
 * Registers the payment action names the web page can call and maps each one to the class that
 * handles it. "zf1" and "wxPay" share the same WeChat handler, and "zf2" and "aliPay" share the
 * Alipay handler.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.payment;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkPayProvider extends BaseJsSdkProvider {

	public JsSdkPayProvider() {
		addAction("xmPay", XMPayAction.class);
		addAction("zf1", WXPayAction.class);
		addAction("wxPay", WXPayAction.class);
		addAction("zf2", AliPayAction.class);
		addAction("aliPay", AliPayAction.class);
		// "autoRenew" has a single entry, because AutoRenewAction picks the channel itself from
		// the request's own "type" field.
		addAction("autoRenew", AutoRenewAction.class);
		addAction("getSupportPayType", GetSupportPayTypeAction.class);//支持的充值类型
		addAction("isUnionPayInstalled", IsUnionPayInstalledAction.class);//是否安装云闪付
		addAction("unionPay", UnionPayAction.class);//云闪付
		addAction("jdPay", JdPayAction.class);//京东
		addAction("getSignature", GetSignatureAction.class);//获取调用阿里签名
	}
}
