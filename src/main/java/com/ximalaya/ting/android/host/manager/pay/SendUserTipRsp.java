/*
 * Declares an empty class with no fields or methods.
 */
package com.ximalaya.ting.android.host.manager.pay;

public class SendUserTipRsp {
}
