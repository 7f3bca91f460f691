/*
 * Translucent placeholder screen that also starts the player connection when it is not yet
 * connected. onCreate records a creation time used to ignore early taps and schedules an automatic
 * finish after 2000 ms. Then, if XmPlayerManager reports it is not connected, it initialises the
 * manager and the local media service.
 */
package com.ximalaya.ting.android.host.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 半透明的空Activity
 * 点击整个页面则关闭这个Activity，两秒后也会自动关闭
 */
public class TranslucentEmptyActivity extends Activity {

    private long mCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_translucent_empty_layout);
        mCreateTime = System.currentTimeMillis();
        findViewById(R.id.host_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为了防止刚启动Activity就被关闭，所以增加延迟关闭机制，
                //设置1秒作为延迟
                if (System.currentTimeMillis() - mCreateTime > 1000) {
                    finish();
                }
            }
        });
        /**
         * 两秒后自动关闭，消失
         */
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                finish();
                // Passing 0 for both animations makes the automatic close happen without a
                // transition.
                overridePendingTransition(0, 0);
            }
        }, 2 * 1000);
        XmPlayerManager mXmPlayerManager = XmPlayerManager.getInstance(this);
        if (mXmPlayerManager != null && !mXmPlayerManager.isConnected()) {
            // Initialisation is flagged as not in-app before init(true). The local media service
            // is then set up with the player manager obtained from the application-level context.
            mXmPlayerManager.setIfInAppInitialization(false);
            mXmPlayerManager.init(true);
            TingLocalMediaService.getInstance().init(ToolUtil.getCtx(), XmPlayerManager.getInstance(ToolUtil.getCtx()));
        }
    }
}
