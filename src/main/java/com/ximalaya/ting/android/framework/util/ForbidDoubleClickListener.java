/*
 * Wraps a click listener and forwards a click only when OneClickHelper.getInstance().onClick(v)
 * returns true for that view.
 */
package com.ximalaya.ting.android.framework.util;

import android.view.View;

public class ForbidDoubleClickListener implements View.OnClickListener {

	private View.OnClickListener mOnClickListener;

	public  ForbidDoubleClickListener(View.OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}

	@Override
	public void onClick(View v) {

		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}

		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}

	}

}
