/*
 * Debug screen whose button reaches a dialog method by reflection and whose lifetime is tied to a
 * local broadcast. The receiver is registered through LocalBroadcastManager in onCreate and
 * removed from the same manager in onDestroy.
 */
package com.ximalaya.ting.android.host.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.R;

import java.lang.reflect.Method;

/**
 * 测试用Activity
 * 点击按钮通过反射唤起广告浮层，收到TEST_ACTION广播后关闭
 */
public class TestDialogActivity extends Activity {
    public static final String TEST_ACTION = "com.ximalaya.ting.android.action.TEST_DIALOG_AD";
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_test_dialog);
        findViewById(R.id.host_btn_call_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The class is resolved by name at runtime. A missing class, a missing method
                    // or an exception thrown inside the invoked method all land in the catch below
                    // and are shown as a failure toast.
                    Class<?> aClass = Class.forName("com.ximalaya.ting.android.main.dialog.universal.ADUniversalPaymentActionsDialog");
                    Method method = aClass.getDeclaredMethod("requestAndShowDialogTest", Context.class);
                    // A null receiver is passed, so this only works for a static method. A
                    // non-static method would throw NullPointerException into the catch.
                    method.invoke(null, TestDialogActivity.this);
                    ToastManager.showToast("唤起浮层成功");
                } catch (Exception e) {
                    ToastManager.showToast("唤起浮层失败：" + e.getMessage());
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TEST_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Only broadcasts sent with TEST_ACTION through LocalBroadcastManager in this process
        // reach this receiver; a normal sendBroadcast does not.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in onCreate, so the receiver does not keep the
        // destroyed activity referenced.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
