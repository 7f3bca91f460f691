/*
 * Binds page-level bridge call names to their action classes so the PageProvider base can dispatch
 * them. The three broadcast actions share per-container state through BroadcastReceiverManager, so
 * a page subscribes with "registerReceiver" and must use "unRegisterReceiver", with that exact
 * casing, to drop the subscription.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page;

import com.ximalaya.ting.android.host.hybrid.provider.page.broadcast.RegisterReceiverAction;
import com.ximalaya.ting.android.host.hybrid.provider.page.broadcast.SendBroadcastAction;
import com.ximalaya.ting.android.host.hybrid.provider.page.broadcast.UnregisterReceiverAction;
import com.ximalaya.ting.android.host.hybrid.provider.page.copypaste.CopyTextAction;
import com.ximalaya.ting.android.host.hybrid.provider.page.share.ShareAction;
import com.ximalaya.ting.android.hybridview.provider.page.PageProvider;

public class XMPageProvider extends PageProvider {
  public XMPageProvider() {
    addAction("share", ShareAction.class);
    addAction("registerReceiver", RegisterReceiverAction.class);
    addAction("unRegisterReceiver", UnregisterReceiverAction.class);
    addAction("sendBroadcast", SendBroadcastAction.class);
    addAction("copyText", CopyTextAction.class);
  }
}
