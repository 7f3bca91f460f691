/*
 * Shows a bottom-anchored rating dialog that asks the user to rate the app. show() stores titles,
 * trace tags and optional callbacks in fields, and initUi fills any empty ones from
 * AppCommentManager config before wiring the close button, both text buttons and the rating bar.
 * Good and bad choices each run the caller's callback if one was given. Otherwise a good choice
 * opens the app-market review page and a bad choice opens the feedback fragment, and either path
 * then dismisses the dialog. Display and every click are logged through XMTraceApi. onStart sizes
 * the window, and onConfigurationChanged closes the dialog when the screen width changes.
 */
package com.ximalaya.ting.android.host.manager.appcomment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 基础好评弹窗（底部样式）
 *
 * @array dialogTitle 标题信息
 * @array businessType 业务标识
 * @array currPage 当前页面
 */
public class AppCommentBottomDialog extends BaseLoadDialogFragment implements View.OnClickListener {

    private ImageView mCloseIv;
    private TextView mTvBad;
    private TextView mTvGood;
    private RatingBar mRatingBar;

    private String mTitle;
    private String mPraiseTitle;
    private String mFeedbackTitle;

    private String mBusType; // 业务类型

    private String mCurrPage;// 当前页面

    private IOnBtnClick mIGoodClick;
    private IOnBtnClick mIBadClick;

    /**
     * Screen width at construction. onConfigurationChanged compares the current width against it.
     */
    private int mLastScreenWidth = 0;

    /**
     * Returns null without showing anything when fragment is null. Values go into fields, not
     * arguments, and initUi substitutes defaults for any left empty.
     */
    public static AppCommentBottomDialog show(BaseFragment2 fragment, String title,
                                              String praiseTxt, String feedbackTxt,
                                              String busType, String currPage,
                                              IOnBtnClick goodClick, IOnBtnClick badClick) {
        if (fragment == null)
            return null;


        AppCommentBottomDialog dialog = new AppCommentBottomDialog();
        dialog.mBusType = busType;
        dialog.mCurrPage = currPage;

        dialog.mTitle = title;
        dialog.mPraiseTitle = praiseTxt;
        dialog.mFeedbackTitle = feedbackTxt;

        dialog.mIGoodClick = goodClick;
        dialog.mIBadClick = badClick;

        dialog.show(fragment.getFragmentManager(), "AppCommentBottomDialog");

        return dialog;
    }

    public AppCommentBottomDialog() {
        mLastScreenWidth = BaseUtil.getScreenWidth(ToolUtil.getCtx());
    }

    @Override
    protected void initUi(View inflateView, Bundle savedInstanceState) {
        // Empty business type and button texts fall back to a fixed label and to configured
        // strings with built-in defaults.
        if (TextUtils.isEmpty(mBusType)) mBusType = "基础好评弹窗";

        if (TextUtils.isEmpty(mPraiseTitle)) {
            mPraiseTitle = AppCommentManager.INSTANCE.getConfigString("praiseTitle", "给好评");
        }
        if (TextUtils.isEmpty(mFeedbackTitle)) {
            mFeedbackTitle = AppCommentManager.INSTANCE.getConfigString("feedbackTitle", "去吐槽");
        }

        mCloseIv = mContainerView.findViewById(R.id.host_close_iv);
        mTvBad = mContainerView.findViewById(R.id.host_tv_bad);
        mTvGood = mContainerView.findViewById(R.id.host_tv_good);
        mTvGood.setText(mPraiseTitle);
        mTvBad.setText(mFeedbackTitle);

        TextView titleTv = mContainerView.findViewById(R.id.host_title_tv);
        mRatingBar = mContainerView.findViewById(R.id.main_app_comment_dialog_rating_bar);

        mCloseIv.setOnClickListener(this);
        mTvBad.setOnClickListener(this);
        mTvGood.setOnClickListener(this);

        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Reacts only to user drags while the UI can update. The integer progress decides the
            // route: 1 or 2 stars go to onBadClick, and 3 to 5 go to onGoodClick.
            if (fromUser && canUpdateUi()) {
                int progress = mRatingBar.getProgress();
                traceClick(progress + "星");

                if (progress <= 2) {
                    onBadClick();
                } else {
                    onGoodClick();
                }
            }
        });

        // 设置标题信息以及埋点信息
        if (!TextUtils.isEmpty(mTitle)) {
            titleTv.setText(mTitle);
        } else {
            // If both the passed and configured titles are empty, mTitle stays empty, the layout's
            // own text remains, and the trace below records the empty title.
            String title = AppCommentManager.INSTANCE.getDialogTitle("如果您喜欢喜马拉雅，请给我们一个五星好评吧！");
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
                titleTv.setText(title);
            }
        }
        new XMTraceApi.Trace()
                .setMetaId(53711)
                .setServiceId("dialogView") // 展示
                .put("currPage", mCurrPage)
                .put("businessType", mBusType)
                .put("dialogTitle", mTitle)
                .createTrace();
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseIv) {
            dismiss();
        } else if (v == mTvBad) {
            traceClick(mFeedbackTitle);
            onBadClick();
        } else if (v == mTvGood) {
            traceClick(mPraiseTitle);
            onGoodClick();
        }
    }

    /**
     * 好评点击
     */
    private void onGoodClick() {
        // With no main activity the method returns before dismiss, so the dialog stays open.
        Activity activity = MainApplication.getMainActivity();
        if (activity == null)
            return;

        // The manager is notified of the positive click in both branches, before the callback or
        // the market jump.
        AppCommentManager.INSTANCE.onAppCommendDialogActiveClick();
        if (mIGoodClick == null) {
            // 跳转应用市场评价页
            try {
                String packageName = activity.getPackageName();
                // Starts from the generic market details URI. Some device makers get their own
                // URI, and one of them also requires its market package at version 84000 or above.
                // resolveActivity prevents starting an intent nothing can handle, and shows a
                // toast instead.
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (McDevicesUtils.isOppoDevice() && getLocalVersion("com.heytap.market") >= 84000L) {
                    uri = Uri.parse("oaps://mk/developer/comment?pkg=" + packageName);
                    intent.setPackage("com.heytap.market");
                } else if (McDevicesUtils.isXiaomiDevice()) {
                    uri = Uri.parse("market://comments?id=" + packageName);
                } else if (McDevicesUtils.isVivoDevice()) {
                    uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
                }
                intent.setData(uri);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, 100);
                } else {
                    CustomToast.showFailToast("暂未安装应用市场");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mIGoodClick.onBtnClick();
        }
        dismiss();
    }

    /**
     * 差评点击
     */
    private void onBadClick() {
        Activity activity = MainApplication.getMainActivity();
        // Needs the concrete MainActivity to start a fragment. Otherwise it returns without
        // dismissing.
        if (!(activity instanceof MainActivity))
            return;

        if (mIBadClick == null) {
            // 吐槽跳转
            String url = AppCommentManager.INSTANCE.getConfigString("feedbackUrl",
                    UrlConstants.getInstanse().getFeedbackUrl());

            try {
                // A failed cast or route lookup is caught and printed, and the dialog is still
                // dismissed below.
                MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                BaseFragment fragment = actionRouter.getFragmentAction().newFeedBackMainFragment(url);
                ((MainActivity) activity).startFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mIBadClick.onBtnClick();
        }
        dismiss();
    }

    /**
     * 埋点
     */
    private void traceClick(String itemType) {
        // itemType is either a button's text or a star count such as "4星", which ties each click
        // to its source.
        new XMTraceApi.Trace()
                .setMetaId(53712)
                .setServiceId("dialogClick") // 点击
                .put("currPage", mCurrPage)
                .put("Item", itemType)
                .put("businessType", mBusType)
                .put("dialogTitle", mTitle)
                .createTrace();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_app_comment_dialog;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null)
            return;

        // Anchors the window at the bottom, full width and content height, with a transparent
        // background and no decor padding, so the layout's own bottom-sheet shape shows.
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.BOTTOM;
            win.setBackgroundDrawable(new ColorDrawable(0x00000000));

            View decorView = win.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            win.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
            win.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before calling super.onCreateView so that call sees the new value.
        parentNeedBg = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 获取已安装应用的版本号，未安装或出错时返回 0
     */
    private long getLocalVersion(String packageName) {
        long version;
        try {
            PackageInfo packageInfo = BaseApplication.getMyApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            // Uses the long version code from API 28 on. A package that is not installed throws,
            // which yields 0, so the version-gated market branch is skipped.
            version = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            version = 0L;
        }
        return version;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A width change, such as rotation or a window resize, closes the dialog, but only while
        // it is still attached.
        if(BaseUtil.getScreenWidth(ToolUtil.getCtx()) != mLastScreenWidth){
            if(isAdded())
                dismiss();
        }
    }

    /**
     * Caller hook that replaces the built-in market or feedback action for a button.
     */
    public interface IOnBtnClick {
        void onBtnClick();
    }
}
