/*
 * A translucent activity that requests the permissions passed in the "request_permission_list"
 * extra. It returns the result as a local broadcast with action "action_request_permiss", carrying
 * the request code, the permission list and the grant results. Without that extra it finishes at
 * once.
 */
package com.ximalaya.ting.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;

public class TranslucentFixPermissionWhiteBugActivity extends BaseFragmentActivity2 {
    private long mCreateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_translucent_layout);
        String[] permissions = getIntent().getStringArrayExtra(
                "request_permission_list");
        if (permissions != null) {
            // The request code 123 comes back in the broadcast as "request_code".
            ActivityCompat.requestPermissions(this, permissions, 123);
            mCreateTime = System.currentTimeMillis();
            findViewById(R.id.host_root_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the root view closes the activity only after more than 1000 ms have
                    // passed since the request. For example, a tap 800 ms after creation is
                    // ignored.
                    if (System.currentTimeMillis() - mCreateTime > 1000) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("action_request_permiss");
        intent.putExtra("request_code", requestCode);
        intent.putExtra("permission_list", permissions);
        intent.putExtra("grants_list", grantResults);
        //把结果通过广播返回
        finish();
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app's process get it.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
