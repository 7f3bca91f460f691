/*
 * Shows a progress dialog whose content is replaced, on each show, by an inflated layout with a
 * title, a message, a horizontal bar and a percent label. The title and message are cached in
 * fields so they can be set before the layout exists, and show copies them in. setProgress works
 * only after show has inflated the bar, and moves the label along the bar. delayShow posts a show
 * after 500 ms, and a dismiss before then stops it through the shared isDismiss flag.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class HorizontalProgressDialog extends ProgressDialog{
    private RelativeLayout mWrapProgress;
    private View layout_2;
    private String message;
    private String title;
    private boolean indeterminate = false;
    private boolean isDismiss = false;
    private Handler mHandler;
    private Runnable mRunnable;

    private ProgressBar mProgressBar;
    private TextView mProgressTag;
    
    public HorizontalProgressDialog(Context context) {
        super(context);
    }
    
    public HorizontalProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    public void setMessage(CharSequence message) {
    	// A null message is stored as an empty string. Before show, layout_2 is null, so the text
    	// is only cached and show applies it later.
    	this.message = message == null ? "" : message.toString();
    	if (layout_2 != null ) {
    		((TextView)layout_2.findViewById(R.id.msg_tv)).setText(this.message);
    	}
    }
    
    @Override
    public void setTitle(CharSequence title) {
    	this.title = title == null ? "" : title.toString();
    	if (layout_2 != null ) {
    		((TextView)layout_2.findViewById(R.id.title_tv)).setText(this.title);
    	}
    }
    
    @Override
    public void show() {
        try{
            super.show();
            // The layout is inflated again on every show, so the view fields below are reassigned
            // and point at the newest layout.
            layout_2 = LayoutInflater.from(getContext()).inflate(R.layout.framework_horizontal_progress_dialog, null);

            GlobalGrayManager.globalGray(getWindow());
            getWindow().setContentView(layout_2);
            getWindow().setGravity(Gravity.CENTER);
            // When both texts are empty, the message falls back to a fixed loading text. The title
            // view is made visible in both branches.
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(message)){
                layout_2.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                ((TextView)layout_2.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "" : title);
                ((TextView)layout_2.findViewById(R.id.msg_tv)).setText("加载中...");
            } else {
                layout_2.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
                ((TextView)layout_2.findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "" : title);
                ((TextView)layout_2.findViewById(R.id.msg_tv)).setText(message);
            }
            // setProgress reads these views, so until show has run it does nothing.
            mProgressBar = (ProgressBar)layout_2.findViewById(R.id.host_progress_bar);
            mProgressBar.setIndeterminate(indeterminate);
            mProgressTag = (TextView)layout_2.findViewById(R.id.tag_progress);
            mWrapProgress = (RelativeLayout) layout_2.findViewById(R.id.wrap_progress);

            if(Build.VERSION.SDK_INT >= 14){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setDimAmount(0.5f);
            }
        }catch(Exception exp){
            // Any failure during setup is printed and swallowed, which can leave the layout only
            // partly bound.
            exp.printStackTrace();
        }
    }
    
    @Override
    public void setProgress(int value) {
        if(mProgressBar != null){
            mProgressBar.setProgress(value);
            // The label is removed and added back so that the new margin in its layout params is
            // laid out again.
            mWrapProgress.removeView(mProgressTag);
            mProgressTag.setText(value+"%");
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mProgressTag.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The offset is the share of the wrapper width minus 20 dp, then 50 px back. For
            // example, value 50, a width of 600 px and 20 dp = 40 px give 0.5 × 560 = 280, and 280
            // − 50 = 230. Value 5 gives 28, and 28 − 50 is below 20, so it is clamped to 20.
            int progressPx = (int) ((value/100.0)* (mWrapProgress.getWidth() - BaseUtil.dp2px(getContext(),20)));
            if (progressPx-50 < 20) {//有测算成分。后期可优化。
                progressPx = 20;
            } else {
                progressPx-=50;
            }
            // Text size is 10 at exactly 100 and 14 otherwise.
            if (value == 100) {
                mProgressTag.setTextSize(10);
            } else {
                mProgressTag.setTextSize(14);
            }
            params.leftMargin = progressPx ;
            mProgressTag.setLayoutParams(params);
            mWrapProgress.addView(mProgressTag);
            mProgressTag.invalidate();
            mWrapProgress.invalidate();
        }
    }
    
    /**
     * 延迟弹框
     */
    public void delayShow(){
    	// The lock is the class object, so delayShow and dismiss are serialized across all
    	// instances.
    	synchronized (HorizontalProgressDialog.class) {
    		// Cancels any show still pending from an earlier call, so at most one delayed show is
    		// queued.
    		removeDelay();
    		isDismiss = false;
    		mRunnable = new Runnable(){
				@Override
				public void run() {
					// A dismiss that runs before the delay ends sets isDismiss, so the show is
					// skipped.
					if (!isDismiss) {
						show();
					}
				}};
		
    		// This Handler binds to the calling thread's Looper, so delayShow must be called on a
    		// thread that has one.
    		mHandler = new Handler();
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
    	synchronized (HorizontalProgressDialog.class) {
    		// The pending runnable is not removed here. The flag alone stops it from showing the
    		// dialog.
    		isDismiss = true;
    		// super.dismiss runs only while the dialog is visible.
    		if (isShowing()) {
    			super.dismiss();
    		}
    	}
    }
}
