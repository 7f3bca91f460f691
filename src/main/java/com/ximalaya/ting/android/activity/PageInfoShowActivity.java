/*
 * Shows page monitoring results. It displays the "load_time" extra as page load time text and the
 * bitmap held in the static MonitorEnv field, each only when it is present.
 */
package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.pagemonitor.MonitorEnv;

public class PageInfoShowActivity extends Activity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_page_monitor);
        Intent mIntent = getIntent();
        imageView = findViewById(R.id.page_monitor_view_show);
        TextView mProgressTv = findViewById(R.id.page_monitor_info);
        if (mIntent != null) {
            String mPagePath = mIntent.getStringExtra("load_time");
            // When the extra is missing or empty, the text view keeps whatever text the layout
            // gives it.
            if (!TextUtils.isEmpty(mPagePath)) {
                mProgressTv.setText("页面加载时间:" +mPagePath);
            }
        }
        // The bitmap comes from a static field shared through MonitorEnv, not from the intent.
        // When it is null, the image view keeps its layout default.
        if (MonitorEnv.sMonitorBitmap != null) {
            imageView.setImageBitmap(MonitorEnv.sMonitorBitmap);
        }
    }
}
