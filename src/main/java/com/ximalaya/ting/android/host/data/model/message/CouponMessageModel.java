/*
 * Holds a single message text that defaults to a fixed test string.
 */
package com.ximalaya.ting.android.host.data.model.message;

public class CouponMessageModel {
	public String message = "test message";
	
}
