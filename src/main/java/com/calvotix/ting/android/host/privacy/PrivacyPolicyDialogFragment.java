/*
 * A non-cancelable dialog shows the privacy text from a string resource and turns the first match
 * of each of two terms into a link to an agreement page. Tapping agree dismisses the dialog,
 * starts app and statistics initialization, requests free-flow info, saves the agreement flags
 * locally, posts a timestamp to the server and then notifies the DialogListener. Tapping disagree
 * ends the process. show stores the manager, tag and callback that mRunnable reads. onDestroyView
 * clears them, drops any pending mRunnable and broadcasts a dismissal event.
 */
package com.calvotix.ting.android.host.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.calvotix.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 隐私政策弹窗（本地内容展示）
 */
public class PrivacyPolicyDialogFragment extends BaseDialogFragmentNew {

    /**
     * Set only through newInstance and may be null, so the agree handler checks it before calling
     * onAgreed.
     */
    private DialogListener mListener;
    private FragmentManager mFragmentManager;
    private String mTagString;
    /**
     * Read only by mRunnable, to choose between showing the dialog again and reporting to
     * mCallBack.
     */
    private boolean mIsShow;
    private Callback mCallBack;

    public static PrivacyPolicyDialogFragment newInstance(DialogListener dialogListener) {
        PrivacyPolicyDialogFragment dialog = new PrivacyPolicyDialogFragment();
        dialog.setListener(dialogListener);
        return dialog;
    }

    private void setListener(DialogListener dialogListener) {
        mListener = dialogListener;
    }

    /**
     * The manager and tag are kept before super.show so that mRunnable can show the dialog again
     * later with the same values.
     */
    public void show(FragmentManager manager, String tag, Callback callBack) {
        mFragmentManager = manager;
        mTagString = tag;
        mCallBack = callBack;
        super.show(manager, tag);
    }

    /**
     * When mIsShow is set, this calls the superclass show directly, so this class's show override
     * does not run and mCallBack is not replaced, and then records the shown event. Otherwise it
     * only passes mIsShow to the callback, if one is set.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsShow) {
                PrivacyPolicyDialogFragment.super.show(mFragmentManager, mTagString);
                userTrackOnShown();
            } else {
                if (mCallBack != null) {
                    mCallBack.onShow(mIsShow);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The references are cleared and the runnable is removed here so that a queued mRunnable
        // cannot show the dialog or call back after the view is gone.
        mFragmentManager = null;
        mCallBack = null;
        HandlerManager.removeCallbacks(mRunnable);
        EventManager.getInstance().notifyEvent(new EventManager.Event("final_dialog_dismiss"));
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The back key and outside taps cannot close the dialog, so the user must press agree or
        // disagree.
        setCancelable(false);
        TextView tvContent = rootView.findViewById(R.id.host_tv_content);
        SpannableString clickableSpan = getClickableSpan();
        if (clickableSpan != null) {
            tvContent.setText(clickableSpan);
        }
        // ClickableSpan only receives taps when LinkMovementMethod is set. It is set even when
        // getClickableSpan returned null and the layout's own text stays.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        View btnAgree = rootView.findViewById(R.id.host_btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler dismisses the dialog first, then initializes. Local flags are saved
                // before the server post and the listener call, so agreement is recorded on the
                // device even if the request fails.
                dismiss();
                // 初始化SDK
                MainApplication.getInstance().init();
                MainApplication.getInstance().chitApplicationManager.initStatistics();

                // 同意隐私政策后，请求免流信息并设置代理
                IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
                // The service can be absent, and then the free-flow request is skipped.
                if (freeFlowService != null) {
                    freeFlowService.requestFreeFlowInfoAndSetProxy(true, 0);
                }

                // 保存隐私政策已同意状态
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .saveBoolean("key_privacy_policy_agreed_new", true);

                // 保存隐私政策版本号和弹窗显示状态
                String version = SerialInfo.getVersionName(BaseApplication.getMyApplicationContext());
                // The current app version name is stored as the version at which the policy was
                // last accepted, next to a flag that disables the dialog.
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .saveString("privacy_policy_last_version", version);
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .saveBoolean("privacy_policy_disabled", true);
                // 将同意状态上报到服务端
                saveAgreed();
                if (mListener != null) {
                    mListener.onAgreed();
                }
            }
        });

        TextView btnDisagree = rootView.findViewById(R.id.host_tv_disagree);
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不同意则直接退出应用
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.host_dialog_privacy_policy;
    }

    private void saveAgreed() {
        Logger.i("PrivacyPolicy", "同意状态记录到服务器");
        Map<String, String> map = new HashMap<>();
        // The only parameter is the agreement time as a millisecond epoch string.
        map.put("ts", System.currentTimeMillis() + "");
        CommonRequestM.postPrivacyAgreed(map, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // A null or false result is treated the same as an error: it is only logged and
                // never retried.
                if (isSuccess != null && isSuccess.equals(true)) {
                    Logger.d("PrivacyPolicy", "同意状态已记录到服务端");
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("PrivacyPolicy", "同意状态记录失败");
            }
        });
    }

    /**
     * 将需要点击的动作进行跳转和处理。
     */
    @Nullable
    private SpannableString getClickableSpan() {
        // An empty resource returns null, and the caller then leaves the TextView text unchanged.
        String text = mContext.getText(R.string.host_privacy_policy).toString();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        // Only the first occurrence is styled, and the span is widened by one character on each
        // side. For example, a match at 5..9 gets the span 4..10. So the term must have at least
        // one character before and after it, or setSpan gets an index outside the text.
        Matcher matcherVip = Pattern.compile("用户协议").matcher(text);
        if (matcherVip.find()) {
            int startIndex = matcherVip.start() - 1;
            int endIndex = matcherVip.end() + 1;
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(ChitchatUrls.getConchRuleAgreementUrl());
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//clickable
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_theme_text_private)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//textColor
        }

        // This is the same widening and styling as the first term, but tapping opens the privacy
        // policy URL.
        Matcher matcherAgreement = Pattern.compile("隐私政策").matcher(text);
        if (matcherAgreement.find()) {
            int startIndex = matcherAgreement.start() - 1;
            int endIndex = matcherAgreement.end() + 1;
            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(ChitchatUrls.getConchPrivacyPolicyUrl());
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//clickable
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_theme_text_private)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//textColor
        }

        return spannableString;
    }

    /**
     * The URL goes to whichever app handles ACTION_VIEW for the parsed URI.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Records a view of this dialog as an "appPush" event with the dialog's push type label.
     */
    private void userTrackOnShown() {
        UserTracking userTracking = new UserTracking();
        userTracking.setPushType("喜马拉雅隐私政策弹窗");
        userTracking.statIting("event", "appPush");
    }

    public interface DialogListener {
        /**
         * 同意隐私协议。
         */
        void onAgreed();

        /**
         * 不同意隐私协议
         */
        void onDisagreed();
    }

    /**
     * Receives the mIsShow value when mRunnable does not show the dialog.
     */
    public interface Callback {
        void onShow(boolean isShow);
    }
}
