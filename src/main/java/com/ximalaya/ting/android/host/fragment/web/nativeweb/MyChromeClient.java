/*
 * Routes the hybrid page's web view callbacks into native behaviour. Progress and title events run
 * their own handling first and are then forwarded to an optional second client. Both the old and
 * the new file-chooser callbacks feed one overload, which picks a capture or chooser code for the
 * fragment. The title is pushed into the fragment's title view, and when isFirework() is true an
 * error-looking title triggers the fragment's load-failure path. JavaScript alerts become a native
 * dialog only when the view's context is a live Activity; otherwise the alert is cancelled and a
 * diagnostic exception is posted through CrashReport.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.hybridview.HybridAPI;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.ICheckPermissionCallback;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

class MyChromeClient extends HybridView.ThirdWebChromeClient {
    private NativeHybridFragment mFragment = null;
    /**
     * Optional delegate from the caller; each forwarded callback runs after this class's own
     * handling and is skipped when null.
     */
    private HybridView.ThirdWebChromeClient mCustomWebChromeClient = null;

    MyChromeClient(NativeHybridFragment fragment, HybridView.ThirdWebChromeClient customWebChromeClient) {
        mFragment = fragment;
        mCustomWebChromeClient = customWebChromeClient;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mCustomWebChromeClient != null) {
            mCustomWebChromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (mFragment != null) {
            TitleViewInterface titleView = mFragment.getTitleView();
            if (titleView != null) {
                titleView.setTitle(title);
            }

            // A plain substring check, so a title such as "Page 404 Not Found" or "Server Error"
            // counts as a failed load, but only when the fragment reports isFirework().
            if ((title.contains("404") || title.contains("500") || title.contains("Error"))
                    && mFragment.isFirework()) {
                mFragment.onLoadFail();
            }
        }

        if (mCustomWebChromeClient != null) {
            mCustomWebChromeClient.onReceivedTitle(view, title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Entry point for the single-file callback: any non-empty capture string counts as a
        // capture request, and the web view comes from the fragment because this callback does not
        // receive one.
        onShowFileChooser(mFragment != null? mFragment.getWebView() : null, acceptType, !TextUtils.isEmpty(capture), uploadFile);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = null;
        if (fileChooserParams != null) {
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        // Only the first accept type is used; with no params or an empty list the type is "",
        // which falls through to the generic chooser with code 0.
        return onShowFileChooser(webView, acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : "",
                fileChooserParams != null && fileChooserParams.isCaptureEnabled(), filePathCallback);
    }

    /**
     * Shared dispatcher for both chooser entry points; the callback is raw because it may expect a
     * single Uri or a Uri array, and the fragment is left to answer it.
     */
    public boolean onShowFileChooser(WebView webView, String fileType, boolean capture, ValueCallback filePathCallback) {
        // Without a fragment no chooser can open, so the callback gets an error text (an internal
        // parameter error, please retry) and false is returned.
        if (mFragment == null) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue("内部参数错误，请重试");
            }
            return false;
        }

        boolean isImageCapture = "image/capture".equals(fileType) || (capture && "image/*".equals(fileType));
        boolean isVideoCapture = "video/capture".equals(fileType) || (capture && "video/*".equals(fileType));
        if (isImageCapture) {
            mFragment.onCapture(filePathCallback, 3);
        } else if (isVideoCapture) {
            mFragment.onCapture(filePathCallback, 4);
        } else if ("image/*".equals(fileType)) {
            mFragment.onShowFileChooser(filePathCallback, 1);
        } else if ("video/*".equals(fileType)) {
            mFragment.onShowFileChooser(filePathCallback, 2);
        } else if ("*/*".equals(fileType)) {
            //文件
            mFragment.onShowFileChooser(filePathCallback, 5);
        } else {
            mFragment.onShowFileChooser(filePathCallback, 0);
        }
        return true;
    }

    private boolean checkPermission(ICheckPermissionCallback cb) {
        if (cb == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT > 21) {
            if (!HybridAPI.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                HybridAPI.getSDPermission(cb);
            } else {
                cb.onResult(true, null);
            }
        } else {
            cb.onResult(true, null);
        }

        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, final String url, String message, JsResult result) {

        // An alert dialog needs an Activity window, so a missing view, a missing context or a
        // non-Activity context cancels the result so the page's alert() returns, and the report
        // records which of these was missing.
        if (view == null || view.getContext() == null || !(view.getContext() instanceof  Activity)) {
            result.cancel();
            StringBuilder stringBuilder = new StringBuilder();
            if (view != null) {
                stringBuilder.append("view != null");
                if (view.getContext() != null) {
                    stringBuilder.append("context " + view.getContext().getClass().getCanonicalName());
                } else {
                    stringBuilder.append("context == null");
                }
            } else {
                stringBuilder.append("view == null");
            }

            if (mFragment != null) {
                if (mFragment.getActivity() != null) {
                    stringBuilder.append("mFragment getActivity " + mFragment.getActivity().getClass().getCanonicalName()
                    + " isFinishing " + mFragment.getActivity().isFinishing());
                } else {
                    stringBuilder.append("mFragment getActivity == null");
                }
            } else {
                stringBuilder.append("mFragment == null");
            }

            CrashReport.postCatchedException(new Exception("onJsAlert Error url " + url + " message " +
                    message + "context " +stringBuilder.toString()));
            return true;
        }

        if (((Activity)view.getContext()).isFinishing()) {
            CrashReport.postCatchedException(new Exception("onJsAlert activity isFinishing url " + url + " message " +
                    message + "context " + view.getContext().getClass().getCanonicalName()));
            result.cancel();
            return true;
        }

        // OK confirms the result; any other way of closing the dialog reaches the dismiss listener
        // below, which cancels it.
        DialogBuilder builder = new DialogBuilder(view.getContext()).setOkBtn("确定", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                result.confirm();
            }
        }).setMessage(message);
        Uri uri;
        String domain = "";
        if (url != null && (uri = Uri.parse(url)) != null && uri.getHost() != null) {
            domain = uri.getHost();
        }
        builder.setTitle("网址为" + domain + "的页面显示");

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                result.cancel();
            }
        });

        // The window token can become invalid between the checks above and showing the dialog, so
        // BadTokenException is caught, the result is cancelled and the case is reported.
        try {
            builder.showWarning();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            result.cancel();
            CrashReport.postCatchedException(new Exception("onJsAlert url badToken" + url + " message " +
                    message + "context " +view.getContext().getClass().getCanonicalName()));
        }
        // Every path returns true, so the web view never shows its own alert.
        return true;
    }
}
