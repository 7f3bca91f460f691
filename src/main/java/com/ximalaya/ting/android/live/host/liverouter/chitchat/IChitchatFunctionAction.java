/*
 * Declares no methods, so implementers of IChitchatAction owe nothing here.
 */
package com.ximalaya.ting.android.live.host.liverouter.chitchat;

public interface IChitchatFunctionAction {
}
