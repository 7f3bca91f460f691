/*
 * Declares no methods; IChitchatAction extends it alongside the function contract.
 */
package com.ximalaya.ting.android.live.host.liverouter.chitchat;

public interface IChitchatFragmentAction {
}
