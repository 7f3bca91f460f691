/*
 * Manages two tip views for a hybrid page. The first is a warning strip held in a ViewStub, which
 * is inflated the first time it is shown and hidden again after a delay. The second is an error
 * view that shows a URL and copies it to the clipboard on a long press. needShowWarnLine arms a
 * one-shot flag, and showWarnTipViewIfNecessary consumes that flag, shows the strip and schedules
 * a close message on a main-looper handler. The injectJavascript flag is only stored and returned
 * here.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;

/**
 * 提示警告信息view管理
 *
 */
public class WarnTipViewManager {
	private View warnTipView;
	private ViewStub warnTipStubView;
	private boolean showWarnLine = false;
	private boolean injectJavascript = true;
	
	/**
	 * The handler is bound to the context's main looper, so the delayed hide touches views on the
	 * UI thread.
	 */
	private Handler handler;
	private static final int TIP_SHOW_TIME = 2000;// 提示框有效时间
	private static final int CLOSE_TIP_VIEW = 0;// 消息类型

	public WarnTipViewManager(final Context context) {
		initInjectDev();
		warnTipStubView = new ViewStub(context);
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case CLOSE_TIP_VIEW:
					setWarnTipViewVisible(View.GONE);
					break;
				default:
					setWarnTipViewVisible(View.GONE);
				}
			}
		};
	}

	/** 初始化检测注入方式 **/
	public void initInjectDev() {
		showWarnLine = false;
		this.injectJavascript = true;
	}

	/**
	 * 设置是否检测注入方式的漏洞
	 * 
	 * @param injectJavascript
	 */
	public void setInjectCtrBySecurity(boolean injectJavascript) {
		this.injectJavascript = injectJavascript;
	}

	public boolean getInjectPromise() {
		return injectJavascript;
	}

	/**
	 * 获取提示warning的ViewStub
	 * 
	 * @return
	 */
	public View getWarnTipStubView() {
		// The layout is set only when the lookup by name finds an id above zero; the caller is
		// expected to place the returned stub in a view hierarchy.
		int layoutid = HybridEnv.getResource("component_tip_warn", "layout");
		if (layoutid > 0) {
			warnTipStubView.setLayoutResource(layoutid);
		}
		return warnTipStubView;
	}

	/**
	 * 获取warn提示信息的View, 该会惰性加载出对应View
	 * 
	 * @return
	 */
	private View getWarnTipView() {
		if (warnTipView == null && warnTipStubView != null) {
			// ViewStub.inflate needs the stub to have a parent, so this works only after the
			// caller has added the stub from getWarnTipStubView.
			View view = warnTipStubView.inflate();
			// The search is by tag, so the view that is shown and hidden is the tagged view (the
			// inflated root or one of its descendants), not necessarily the whole inflated layout.
			warnTipView = view.findViewWithTag("component_tip_warn");
		}
		return warnTipView;
	}

	/**
	 * 是否展示warning提示信息
	 * 
	 * @param visibility
	 */
	private void setWarnTipViewVisible(int visibility) {
		View view = getWarnTipView();
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 需要展示警告
	 */
	public void needShowWarnLine() {
		showWarnLine = true;
	}

	/**
	 * 获取错误view页面,长按拷贝Url到剪贴板
	 * 
	 * @param url
	 *            错误页面地址
	 * @return
	 */
	public View getErrorView(final Context context, String url) {
		int errorLayoutId = R.layout.component_tip_error;
		if(errorLayoutId > 0 && context != null){
			View errorView = LayoutInflater.from(context).inflate(errorLayoutId, null);
			if (errorView != null) {
				TextView UrlTv = (TextView) errorView.findViewWithTag("component_tip_error_url");
				if (UrlTv != null) {
					// A null or empty URL is shown and copied as an empty string.
					if (TextUtils.isEmpty(url)) {
						url = "";
					}
					final String finalUrl = url;
					UrlTv.setText(finalUrl);
					UrlTv.setOnLongClickListener(new View.OnLongClickListener() {
						@SuppressWarnings({ "deprecation", "unused" })
						@Override
						public boolean onLongClick(View v) {
							// Devices before Honeycomb use the older text clipboard API, and newer
							// ones set an unlabeled plain-text ClipData; a short toast, 复制成功,
							// confirms the copy.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					            cmb.setText(finalUrl);
					        } else {
					            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					            ClipData clip = ClipData.newPlainText(null, finalUrl);
					            cmb.setPrimaryClip(clip);
					        }
							Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
							// Returning false leaves the long press unconsumed, so the view's
							// other long-click handling can still run.
							return false;
						}
					});
				}
			}
			return errorView;
		}
		return null;
	}

	/**
	 * 是否需要展示提示警报信息
	 */
	public void showWarnTipViewIfNecessary() {
		if (showWarnLine) {
			// Clearing the flag first means each needShowWarnLine call yields at most one display,
			// and the tip hides itself after TIP_SHOW_TIME (2000 ms).
			showWarnLine = false;
			setWarnTipViewVisible(View.VISIBLE);
			if (handler != null) {
				handler.sendEmptyMessageDelayed(CLOSE_TIP_VIEW, TIP_SHOW_TIME);
			}
		}
	}
}
