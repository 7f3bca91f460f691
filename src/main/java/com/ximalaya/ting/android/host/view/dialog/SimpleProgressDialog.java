/*
 * A loading dialog that cannot be cancelled. It inflates a layout and starts rotating its loading
 * image as soon as it is constructed. Its dismiss stops that rotation before closing.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.ui.AnimationUtil;

public class SimpleProgressDialog extends XmBaseDialog{

	private ImageView mIvLoading;

	public SimpleProgressDialog(Context context) {
		super(context, R.style.host_simple_loading_dialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.host_simple_loading_dialog, null);
		mIvLoading = contentView.findViewById(R.id.host_iv_loading);
		AnimationUtil.rotateView(context, mIvLoading, 0, null, new CustomLinearInterpolator());
		// Back key and outside touches do not close it, so only an explicit dismiss does.
		setCancelable(false);
		setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void dismiss() {
		// Stops the rotation before closing so the animation does not keep running on the removed
		// view.
		AnimationUtil.stopAnimation(mIvLoading);
		super.dismiss();
	}
}
