/*
 * Shows a current/maximum character count inside a frame found in a reply layout. initView must
 * run first: it finds the frame, swaps in a freshly inflated counter layout and keeps its text
 * view. updateView then shows or hides the frame and, when shown, writes the count and picks one
 * of two color resources depending on whether the limit is reached.
 */
package com.ximalaya.ting.android.main.view.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;

import java.util.Locale;

class TrackTextCountComponent implements ITextCountComponentInterface {
	private FrameLayout mFlTextCount;
	private TextView mTvCurText;

	@Override
	public void initView(View replyRoot) {
		if (replyRoot == null) return;
		mFlTextCount = replyRoot.findViewById(R.id.main_fl_text_count);
		if (mFlTextCount == null) return;
		View textCount = View.inflate(replyRoot.getContext(), R.layout.main_layout_track_text_count, null);
		ViewStatusUtil.removeViewParent(textCount);
		// Clearing first keeps repeated initView calls from stacking several counter views in the
		// frame.
		mFlTextCount.removeAllViews();
		mFlTextCount.addView(textCount);
		mTvCurText = mFlTextCount.findViewById(R.id.main_tv_count);
	}

	@Override
	public void updateView(boolean show, int curTextCount, int maxTextCount) {
		if (mFlTextCount == null) return;
		mFlTextCount.setVisibility(show ? View.VISIBLE : View.GONE);
		if (mFlTextCount.getVisibility() == View.VISIBLE) {
			// Example: 12 and 140 render as "12/140"; the fixed locale keeps formatting
			// independent of the device locale.
			mTvCurText.setText(String.format(Locale.CHINA, "%d/%d", curTextCount, maxTextCount));

			// A count at or above the max (for example 140/140) picks the first color resource,
			// anything below picks the second.
			int color = ContextCompat.getColor(BaseApplication.getMyApplicationContext(), curTextCount >= maxTextCount ? com.ximalaya.ting.android.host.R.color.host_color_ff4646 : com.ximalaya.ting.android.host.R.color.host_color_aaaaaa);
			mTvCurText.setTextColor(color);

		}
	}
}
