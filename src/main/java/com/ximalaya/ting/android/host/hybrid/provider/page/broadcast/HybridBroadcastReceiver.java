/*
 * Turns each local broadcast into a bridge callback by passing the intent's "data" string extra to
 * the current callback as a success response. The callback can be swapped, so repeated
 * subscriptions to one action reuse a single receiver.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

/**
 * 自定义的广播接收者
 */
public class HybridBroadcastReceiver extends BroadcastReceiver {

  private BaseJsSdkAction.AsyncCallback callback;

  public HybridBroadcastReceiver(BaseJsSdkAction.AsyncCallback callback) {
    this.callback = callback;
  }

  public void setCallback(BaseJsSdkAction.AsyncCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The field is read once so the null check and the call use the same callback.
    BaseJsSdkAction.AsyncCallback callback = this.callback;
    if (callback == null) {
      return;
    }
    if (intent == null) {
      callback.callback(NativeResponse.fail());
    } else {
      // getStringExtra yields null when the sender attached no "data" extra.
      String data = intent.getStringExtra("data");
      callback.callback(NativeResponse.success(data));
    }
  }
}
