/*
 * Opens a native text-input dialog for a web page and returns the entered text through the
 * callback. doAction closes any earlier dialog and builds a new InputDialog, configured only by
 * whichever of placeholder, text, type and maxLength are given. It then wires the OK, dismiss and
 * cancel listeners, shows the dialog and starts watching the soft keyboard. When the keyboard
 * hides, the dialog is dismissed and a cancel failure goes to mCallback. Dismissing the dialog
 * stops the watch and forces the keyboard down.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.InputDialog;
import com.ximalaya.ting.android.host.view.other.SoftKeyBoardListener;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAction extends BaseAction {

	private InputDialog mInputDialog;
	/**
	 * Keeps the latest callback for the keyboard listener. That listener is a field created once
	 * with the object, so it cannot capture the callback of a particular call.
	 */
	private BaseJsSdkAction.AsyncCallback mCallback;

	/**
	 * Created lazily in watchKeyBoard and reused by later calls.
	 */
	private SoftKeyBoardListener softKeyBoardListener;

	@Override
	public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
		super.doAction(hybridContainer, jsonObject, callback, component, uri);
		mCallback = callback;
		String placeHolder = jsonObject.optString("placeholder");
		String def = jsonObject.optString("text");
		String type = jsonObject.optString("type");
		// -1 means no limit was given, and the check below then skips setMaxLength.
		int maxLength = jsonObject.optInt("maxLength", -1);

		if (mInputDialog != null && mInputDialog.isShowing()) {
			mInputDialog.dismiss();
			mInputDialog = null;
		}

		mInputDialog = new InputDialog(hybridContainer.getActivityContext());

		// Optional settings are applied only when non-empty, so the dialog otherwise keeps its own
		// defaults.
		if (!TextUtils.isEmpty(placeHolder)) {
			mInputDialog.setPlaceHolderText(placeHolder);
		}

		if (!TextUtils.isEmpty(def)) {
			mInputDialog.setDefaultText(def);
		}

		if (!TextUtils.isEmpty(type)) {
			mInputDialog.setInputType(type);
		}

		if (maxLength != -1) {
			mInputDialog.setMaxLength(maxLength);
		}

		// A press on OK returns the typed text under "text".
		mInputDialog.setBtnOkListener("确定", new InputDialog.OnPromptClick() {
			@Override
			public void onClick(String text) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("text", text);
					callback.callback(NativeResponse.success(jsonObject));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Removes the keyboard listener first, so that forcing the keyboard down below
				// does not reach keyBoardHide, which would dismiss again and report a cancel.
				cancleWatch();
				//强制隐藏键盘
				Activity activity = hybridContainer.getActivityContext();
				InputMethodManager imm = SystemServiceManager.getInputMethodManager(activity);
				if (imm == null) {
					return;
				}
				// getCurrentFocus can be null, and hideSoftInputFromWindow needs a focused view's
				// window token.
				if (activity.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				}
			}
		});

		mInputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.callback(NativeResponse.fail(-1L, "用户取消"));
			}
		});

		mInputDialog.show();

		// Starts watching only after show, and binds the listener to the current activity on every
		// call.
		watchKeyBoard(hybridContainer.getActivityContext());
	}

	@Override
	public void reset(IHybridContainer hybridContainer) {
		super.reset(hybridContainer);
		dismissDialog();
	}

	@Override
	public void onDestroy(IHybridContainer hybridContainer) {
		dismissDialog();
		super.onDestroy(hybridContainer);
	}

	/**
	 * Dismissing fires the dismiss listener set in doAction, which also stops the keyboard watch.
	 */
	private void dismissDialog() {
		if (mInputDialog != null && mInputDialog.isShowing()) {
			mInputDialog.dismiss();
		}
		mInputDialog = null;
	}

	@Override
	public boolean needStatRunloop() {
		return false;
	}

	private void watchKeyBoard(Activity activity) {
		if(softKeyBoardListener == null){
			softKeyBoardListener = new SoftKeyBoardListener();
		}
		softKeyBoardListener.init(activity);
		softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
	}

	public void cancleWatch(){
		if(softKeyBoardListener != null){
			softKeyBoardListener.removeOnSoftKeyBoardChangeListener();
		}
	}

	SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
		@Override
		public void keyBoardShow(int height) {

		}

		@Override
		public void keyBoardHide(int height) {
			// A hidden keyboard counts as the user giving up on input, so the dialog closes and
			// the page receives a cancel failure.
			dismissDialog();
			if(mCallback != null){
				mCallback.callback(NativeResponse.fail(-1L, "用户取消"));
			}
		}
	};
}
