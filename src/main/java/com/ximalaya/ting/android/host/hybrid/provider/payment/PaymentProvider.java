/*
 * Maps the hybrid action names "getPayChannels" and "pay" to their handler classes, with "pay"
 * served by PaymentAction.
 */
package com.ximalaya.ting.android.host.hybrid.provider.payment;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class PaymentProvider extends ActionProvider {

	public PaymentProvider() {
		super();
		addAction("getPayChannels", GetPayChannelsAction.class);
		addAction("pay", PaymentAction.class);
	}
}
