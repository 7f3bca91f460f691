/*
 * Declares no methods; IListenAction extends it, so it adds no obligations.
 */
package com.ximalaya.ting.android.live.host.liverouter.listen;

public interface IListenFunctionAction {
}
