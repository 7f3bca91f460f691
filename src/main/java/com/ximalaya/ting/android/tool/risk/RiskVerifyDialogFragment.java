/*
 * Shows a full-screen, non-cancelable dialog that hosts a verification web page and reports the
 * outcome to an IRiskVerifyDialogCallback. The URL arrives in the fragment arguments and is read
 * in onCreate. onCreateView builds a RiskVerifyWebView and, if a callback is already set, forwards
 * the page's success or failure to it and dismisses. onActivityCreated then applies cookies from
 * the configured device proxy and loads the page. A close button, positioned in onViewCreated from
 * the screen size, reports code 2 and dismisses.
 */
package com.ximalaya.ting.android.tool.risk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RiskVerifyDialogFragment extends RickVerifyBaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key under which the page URL is stored.
     */
    public static final String LOAD_URL = "ricky_verify_load_url";

    public static final String TAG = "RiskVerifyDialogFragment";

    private String mUrl;

    private RiskVerifyWebView mRiskVerifyWebView;
    private IRiskVerifyDialogCallback mRiskVerifyDialogCallback;

    private ImageView mIvClose;

    /**
     * Passing the URL through the arguments bundle keeps it across fragment recreation, whereas
     * the callback set later is only a field.
     */
    public static RiskVerifyDialogFragment instance(String url) {
        RiskVerifyDialogFragment riskVerifyFragment = new RiskVerifyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, url);
        riskVerifyFragment.setArguments(bundle);
        return riskVerifyFragment;
    }

    /**
     * Must be called before onCreateView, or page results are never wired up. The close button
     * still reads it at click time.
     */
    public void setRiskVerifyDialogCallback(IRiskVerifyDialogCallback riskVerifyDialogCallback) {
        mRiskVerifyDialogCallback = riskVerifyDialogCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString(LOAD_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.risk_verify_fragment_dialog, container, false);
        WebView webView = view.findViewById(R.id.risk_verify_webview);
        mRiskVerifyWebView = new RiskVerifyWebView();
        mRiskVerifyWebView.setupView(webView);
        // Skipped when no callback is set, in which case the web view gets no result listener at
        // all.
        if (mRiskVerifyDialogCallback != null) {
            mRiskVerifyWebView.setWebVerifyCallback(new RiskVerifyWebView.WebVerifyCallback() {
                @Override
                public void onSuccess(String token) {
                    if (mRiskVerifyDialogCallback != null) {
                        mRiskVerifyDialogCallback.onSuccess(token);
                    }
                    // Both outcomes close the dialog after notifying. Failures from the page are
                    // reported with code 1.
                    dismiss();
                }

                @Override
                public void onFail(String resultMsg) {
                    if (mRiskVerifyDialogCallback != null) {
                        mRiskVerifyDialogCallback.onFail(1, resultMsg);
                    }
                    dismiss();
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.risk_verify_iv_close);
        mIvClose.setOnClickListener(this);
        //设置关闭按钮的位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvClose.getLayoutParams();
        // The close button is pinned to the top and pushed down by a margin computed from screen
        // width and height.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int height = RiskVerifyScreenUtil.getScreenHeight(getContext());
        int width = RiskVerifyScreenUtil.getScreenWidth(getContext());
        int topDistance;
        if (!isTabletDevice(getContext())) {
            // Phone portrait: half the amount by which height exceeds width, less 68 dp. For a
            // 1000x2000 screen that is 500 px minus 68 dp.
            topDistance = (height - width) / 2 - (RiskVerifyScreenUtil.dp2px(getActivity(), 68));
            // Phone landscape: a quarter of the width-height gap. For a 2000x1000 screen, 500 -
            // 250 = 250.
            if(width > height){
                //Mobile landscape mode
                topDistance = (width - height) / 2 - (width - height) / 4;
            }
        } else {
            // Tablet
            final int HEIGHT_FACTOR_DISTANCE_DP = 100; // Height factor
            // Tablet: the offset starts at 100 dp (30 dp in landscape) and is subtracted from the
            // vertical margin of a content box. The box height is the smaller of five sixths of
            // the screen height and 500 dp, and its width is nine tenths of that. With height
            // 1600, 500 dp = 1000 px and 100 dp = 200 px: box 1000x900, margin (1600-900)/2 = 350,
            // top 150.
            topDistance = RiskVerifyScreenUtil.dp2px(getActivity(), HEIGHT_FACTOR_DISTANCE_DP);
            if(width > height) {
                //Tablet landscape mode
                final int HEIGHT_FACTOR_DISTANCE_LANDSCAPTE_DP = 30;
                topDistance = RiskVerifyScreenUtil.dp2px(getActivity(), HEIGHT_FACTOR_DISTANCE_LANDSCAPTE_DP);
            }
            int minWebViewHeightDp = (int) Math.min(height * 5 / 6, RiskVerifyScreenUtil.dp2px(getActivity(), 500));
            int minWebViewWidthDp = minWebViewHeightDp * 9 / 10;
            int webMarginV = (height - minWebViewWidthDp) / 2;
            topDistance = webMarginV - topDistance;
            // The right margin grows by a quarter of the gap between screen width and box height,
            // taken as absolute so it never goes negative. Width 2560 and box 1000 give 390.
            int screenHorizontalMargin = Math.abs((width - minWebViewHeightDp)/4);
            params.rightMargin += screenHorizontalMargin;
        }
        params.topMargin = topDistance;
        mIvClose.setLayoutParams(params);
    }

    /**
     * Masks screenLayout down to its size bits and compares the result with the large bucket, so
     * anything ordered above it also counts.
     */
    private boolean isTabletDevice(Context activityContext) {
        // Large and xlarge screens count as tablets
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here so that both the URL from onCreate and the web view from
        // onCreateView exist.
        loadUrl();
    }

    private void loadUrl() {
        if (mRiskVerifyWebView == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        // 设置cookie
        RiskVerifyConfig config = RiskVerifyManager.getInstance().getRiskVerifyConfig();
        if (config != null && config.deviceClientProxy != null) {
            // getCookie must return non-null here, since replace is called on its result directly.
            // That text is removed from the cookie string before it is applied to the web view.
            String cookie = config.deviceClientProxy.getCookie(mUrl).replace(".audio.example", "");
            mRiskVerifyWebView.setCookies(cookie);
        }
        mRiskVerifyWebView.loadUrl(mUrl);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds on the framework dialog, then removes the title and makes the window span the
        // screen with a transparent background.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog == null) {
            return null;
        }
        // 外部点击是否可以dismiss
        dialog.setCanceledOnTouchOutside(false);
        // 设置无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (window != null) {
            // The gravity set here is overwritten by lp.gravity = CENTER when the attributes are
            // applied below.
            window.setGravity(Gravity.TOP);
            // 设置padding为0
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置宽高为屏幕宽高
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = RiskVerifyScreenUtil.getScreenWidth(getContext());
            lp.height = RiskVerifyScreenUtil.getScreenHeight(getContext());

            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.color.risk_verify_transparent);
            window.setWindowAnimations(R.style.risk_verify_dialog_push_in_out);
        }

        setCancelable(false); // 将setCancelable(boolean cancelable) 这个方法设为false，那么当用户点击手机上的返回键和dialog之外的区域时，对话框就不会消失



        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.risk_verify_iv_close) {
            if (mRiskVerifyDialogCallback != null) {
                mRiskVerifyDialogCallback.onFail(2, "用户取消");
            }
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy, which then clears the base class's
        // isAdd flag.
        if (mRiskVerifyWebView != null) {
            mRiskVerifyWebView.destroy();
        }


        super.onDestroy();
    }

    /**
     * Implemented by the caller to receive either the verification token or a failure code and
     * message.
     */
    public interface IRiskVerifyDialogCallback {

        void onSuccess(String token);

        /**
         * fail
         *
         * @param code 1:程序问题   2：用户点击关闭取消
         * @param msg
         */
        void onFail(int code, String msg);
    }
}
