/*
 * Shows a centred progress dialog with an optional title, a message and a spinner bar, replacing
 * the platform content with an inflated layout on each show. Title and message are cached so they
 * can be set before show. The title row stays hidden unless a non-empty title was set. delayShow
 * posts a show to a main-thread Handler after 500 ms. dismiss or a user cancel sets isDismiss so
 * that a pending show is skipped.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager;

public class MyProgressDialog extends ProgressDialog{
    private View layout_2;
    private String message;
    private String title;
    private boolean indeterminate = false;
    private boolean isDismiss = false;
    private Handler mHandler;
    private Runnable mRunnable;
    private boolean mHideTitle = true;
    
    public MyProgressDialog(Context context) {
        super(context);
    }
    
    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    public void setMessage(CharSequence message) {
    	this.message = message == null ? "" : message.toString();
    	if (layout_2 != null ) {
    		((TextView)layout_2.findViewById(R.id.msg_tv)).setText(this.message);
    	}
    }
    
    @Override
    public void setTitle(CharSequence title) {
        if(!TextUtils.isEmpty(title)){
            // mHideTitle is only ever cleared, so once a non-empty title is set, the title row
            // stays visible on later shows.
            mHideTitle = false;
        }
    	this.title = title == null ? "" : title.toString();
    	if (layout_2 != null ) {
    		((TextView)layout_2.findViewById(R.id.title_tv)).setText(this.title);
    	}
    }

    /**
     * A cancel by the user marks the dialog dismissed, so a delayed show that is still pending
     * does nothing.
     */
    private OnCancelListener onCancelListener = new OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            isDismiss = true;
        }
    };
    
    @Override
    public void show() {
        try{
            // The listener is set again before every show, replacing any cancel listener a caller
            // set earlier.
            setOnCancelListener(onCancelListener);
            super.show();
            layout_2 = LayoutInflater.from(getContext()).inflate(R.layout.framework_progress_dialog, null);

            if(null != getWindow()){
                GlobalGrayManager.globalGray(getWindow());
                getWindow().setContentView(layout_2);
                getWindow().setBackgroundDrawableResource(R.color.framework_transparent);
                getWindow().setGravity(Gravity.CENTER);
            }

            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message)){
                // Both branches make the title visible. The mHideTitle check near the end hides it
                // again when no title was ever set.
                layout_2.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                layout_2.findViewById(R.id.title_border).setVisibility(View.VISIBLE);
                ((TextView)layout_2.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "" : title);
                ((TextView)layout_2.findViewById(R.id.msg_tv)).setText("加载中...");
            } else {
                layout_2.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                layout_2.findViewById(R.id.title_border).setVisibility(View.VISIBLE);
                ((TextView)layout_2.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "" : title);
                ((TextView)layout_2.findViewById(R.id.msg_tv)).setText(message);
            }
            ProgressBar hostBar = (ProgressBar)layout_2.findViewById(R.id.host_progress_bar);
            hostBar.setIndeterminate(indeterminate);

            if(Build.VERSION.SDK_INT >= 14){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setDimAmount(0.5f);
            }
            if (mHideTitle) {
                layout_2.findViewById(R.id.title_tv).setVisibility(View.GONE);
                layout_2.findViewById(R.id.title_border).setVisibility(View.GONE);
            }
        }catch(Exception exp){
            // Setup failures are printed and swallowed.
            exp.printStackTrace();
        }
    }

    /**
     * 延迟弹框
     */
    public void delayShow(){
    	synchronized (MyProgressDialog.class) {
    		removeDelay();
    		isDismiss = false;
    		mRunnable = new Runnable(){
				@Override
				public void run() {
					if (!isDismiss) {
						show();
					}
				}};

			// Off the main thread, the Handler is bound to the main Looper so that show runs on
			// the UI thread.
			if (Looper.myLooper() != Looper.getMainLooper()){
				mHandler = new Handler(Looper.getMainLooper());
			} else {
				mHandler = new Handler();
			}

    		mHandler.postDelayed(mRunnable, 500);
    	}
    }

    private void removeDelay(){
    	if(mHandler != null && mRunnable != null){
    		mHandler.removeCallbacks(mRunnable);
    		mHandler = null;
    		mRunnable = null;
    	}
    }
    
    @Override
    public void dismiss() {
    	synchronized (MyProgressDialog.class) {
    		isDismiss = true;
			try {
				// Unlike a visibility check, super.dismiss is always called, and any exception it
				// throws is printed.
				super.dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}
    	}
    }

    public void dismissNoCheckIsShow(){
        // Same as dismiss, which already skips the visibility check.
        dismiss();
    }
}
