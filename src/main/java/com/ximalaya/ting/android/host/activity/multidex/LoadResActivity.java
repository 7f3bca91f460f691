package com.ximalaya.ting.android.host.activity.multidex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.multidex.MultiDex;

import com.ximalaya.ting.android.host.MainApplication;

/**
 * Shown while the secondary dex files are installed on a first start below API 21: it installs
 * them off the main thread, records the install (MainApplication.installFinish, which ends the
 * application's wait in waitForDexOpt) and closes. Back does nothing meanwhile.
 */
public class LoadResActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        FrameLayout root = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiDex.install(getApplication());
                    MainApplication app = MainApplication.getInstance();
                    if (app != null) {
                        app.installFinish(getApplication());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }, "LoadResActivity").start();
    }

    @Override
    public void onBackPressed() {
        // The app cannot go on before the install is done.
    }
}
