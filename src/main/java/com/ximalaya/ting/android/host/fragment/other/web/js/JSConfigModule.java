/*
 * Exposes share and config calls to a hybrid web page's JavaScript bridge. onShare with a callback
 * shows a share button in the parent fragment, and each click on it calls that JavaScript
 * callback. onShare without a callback removes the button. Both first set the share button state
 * of the hosting NativeHybridFragment, and do all of their work on the UI thread. config answers
 * every request with a fixed not-supported reply.
 */
package com.ximalaya.ting.android.host.fragment.other.web.js;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.js.JSBaseModule;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class JSConfigModule extends JSBaseModule {
    private NativeHybridFragment mNativeHybridFragment;

    public JSConfigModule(Context context, IWebFragment.IJSInterface mJSInterface) {
        super(context, mJSInterface);
        // The parent's current fragment is cast here, so construction throws ClassCastException if
        // it is not a NativeHybridFragment. A null current fragment leaves the field null, and
        // both share methods check for that.
        mNativeHybridFragment = (NativeHybridFragment) mParentFragment.getCurrentFragment();
    }

    public void onShare(final String callback) {
        if (mParentFragment != null && mParentFragment.getActivity() != null) {
            // The button is changed inside runOnUiThread because it touches views. When there is
            // no parent or no activity, the call is dropped.
            mParentFragment.getActivity().runOnUiThread(() -> {
                if (mNativeHybridFragment != null) {
                    mNativeHybridFragment.getShareButtonHandler().setShareButtonState(2);
                }
                addShareButton(callback);
            });
        }
    }

    public void onShare() {
        if (mParentFragment != null && mParentFragment.getActivity() != null) {
            mParentFragment.getActivity().runOnUiThread(() -> {
                if (mNativeHybridFragment != null) {
                    mNativeHybridFragment.getShareButtonHandler().setShareButtonState(2);
                }
                removeShareButton();
            });
        }
    }

    private void removeShareButton() {
        // Does nothing while the parent reports that it cannot update its UI.
        if (!mParentFragment.canUpdateUi()) {
            return;
        }
        mParentFragment.removeShareButton();
    }

    private void addShareButton(final String callback) {
        if (!mParentFragment.canUpdateUi()) {
            return;
        }
        mParentFragment.addShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click calls the saved JavaScript callback with an empty string as its
                // result.
                doJsCallback("", callback);
            }
        });
    }

    public void config(String config, String callback) {
        // The config argument is ignored, and the reply is always ret -1 with msg NotSupport.
        configCallback(-1, "NotSupport", callback);
    }

    private void configCallback(int ret, String msg, String callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);
            // If the JSON cannot be built, the exception is only logged and the page gets no
            // callback.
            doJsCallback(json.toString(), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
