/*
 * An activity that never sets a content view. When it is started with the push router action and a
 * non-empty "url" extra, it opens that URL with an ACTION_VIEW intent, and in every case it then
 * finishes itself.
 */
package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

public class PushRouterActivity extends Activity {

    private static final String PUSH_ROUTER_ACTION = "com.ximalaya.android.push.router";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && PUSH_ROUTER_ACTION.equals(getIntent().getAction())) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // startActivity throws when no app can handle the URI. The exception is caught
                // here so that finish() still runs.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        finish();
    }
}
