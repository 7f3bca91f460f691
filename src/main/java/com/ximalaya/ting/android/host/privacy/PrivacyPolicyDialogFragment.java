/*
 * Shows a non-cancelable privacy consent dialog whose body text turns the first occurrence of each
 * of two agreement titles into underlined, colored links that open their URLs in an outside app.
 * Callers build it with newInstance and then call showDialog, which stores the fragment manager,
 * tag and callback and posts showTask, so the show and the tracking event happen on a later
 * handler pass rather than inside the caller. Agreeing initializes the application, records
 * consent in shared preferences and on the server, then notifies the listener; disagreeing ends
 * the process. onDestroyView drops the stored references and removes any still-queued showTask.
 */
package com.ximalaya.ting.android.host.privacy;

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

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.ximalaya.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyPolicyDialogFragment extends BaseDialogFragmentNew {
    /**
     * pendingManager, pendingTag, showCallback and showPending hold showDialog's arguments until
     * showTask runs; onDestroyView nulls the manager and callback.
     */
    private FragmentManager pendingManager;
    private String pendingTag;
    private Callback showCallback;
    private boolean showPending;

    private DialogListener listener;
    /**
     * Runs from the handler after showDialog; with showPending true it shows the dialog and
     * reports the tracking event, and only when showPending is false does it call showCallback,
     * passing false.
     */
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (showPending) {
                PrivacyPolicyDialogFragment.this.show(pendingManager, pendingTag);
                reportPushDialog();
            } else if (showCallback != null) {
                showCallback.onShow(showPending);
            }
        }
    };

    public static PrivacyPolicyDialogFragment newInstance(DialogListener listener) {
        PrivacyPolicyDialogFragment privacyPolicyDialogFragment = new PrivacyPolicyDialogFragment();
        privacyPolicyDialogFragment.setListener(listener);
        return privacyPolicyDialogFragment;
    }

    /**
     * Returns null when the policy string resource is empty, and onViewCreated then leaves the
     * layout's own text in place. Each span covers the matched word plus one character on each
     * side, e.g. a match from index 10 to 14 yields spans over 9 to 15, so the word needs at least
     * one character before and after it in the text. Only the first occurrence of each word is
     * linked, because find is called once.
     */
    @Nullable
    private SpannableString buildPolicyText() {
        String text = context.getText(R.string.host_privacy_policy).toString();
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableString spannableString = new SpannableString(text);

        // 链接区域向匹配文字两侧各扩展一个字符
        Pattern pattern = Pattern.compile("用户协议");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            int ralaxAgree = matcher.start() - 1;
            int ralaxAgreeEnd = matcher.end() + 1;
            spannableString.setSpan(new UnderlineSpan(), ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click handler only opens the URL; the LinkMovementMethod set in onViewCreated is
            // what routes taps on this span here.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(UrlConstants.getConchRuleAgreementUrl());
                }
            }, ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.host_theme_text_private)), ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same three spans as above, for the privacy-policy word, opening the privacy policy URL
        // instead.
        pattern = Pattern.compile("隐私政策");
        matcher = pattern.matcher(text);
        if (matcher.find()) {
            int ralaxAgree = matcher.start() - 1;
            int ralaxAgreeEnd = matcher.end() + 1;
            spannableString.setSpan(new UnderlineSpan(), ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                   openUrl(UrlConstants.getConchPrivacyPolicyUrl());
                }
            }, ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.host_theme_text_private)), ralaxAgree, ralaxAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Builds an ACTION_VIEW intent so the link opens in whichever app handles the URL, outside
     * this dialog.
     */
    private void openUrl(String urlStr) {
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * Posts the current time in milliseconds as "ts"; the callback only logs, so a failed or false
     * response is not retried and does not change the consent already saved locally.
     */
    private void reportPrivacyAgreed() {
        LogUtil.info("PrivacyPolicy", "同意状态记录到服务器");
        Map<String, String> param = new HashMap<>();
        param.put("ts", "" + System.currentTimeMillis());
        CommonRequestM.postPrivacyAgreed(param, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean.equals(true)) {
                    LogUtil.debug("PrivacyPolicy", "同意状态已记录到服务端");
                }
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.debug("PrivacyPolicy", "同意状态记录失败");
            }


        });
    }


    public interface DialogListener {
        void onAgreed();

        void onDisagreed();
    }

    /**
     * Receives whether the dialog was shown; in this class it is only called from showTask's false
     * branch.
     */
    public interface Callback {
        void onShow(boolean added);
    }

    private void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Records one tracking event of type "appPush" each time showTask shows the dialog.
     */
    private void reportPushDialog() {
        UserTracking userTracking = new UserTracking();
        userTracking.setPushType("示例应用隐私政策弹窗");
        userTracking.statIting("event", "appPush");
    }

    /**
     * Keeps the manager, tag and callback for showTask, then posts it.
     */
    public void showDialog(FragmentManager manager, String tag, Callback callback) {
        // The post is made with zero delay, so show runs on a later handler pass; calling this
        // again before then overwrites the stored arguments.
        pendingManager = manager;
        pendingTag = tag;
        showCallback = callback;
        showPending = true;
        HandlerManager.postOnUIThreadDelay(showTask, 0);
    }

    @Override
    public void onDestroyView() {
        // Clears the manager and callback and removes a still-queued showTask so it cannot show
        // the dialog through a stale manager after the view is gone, then sends the
        // "final_dialog_dismiss" event to EventManager listeners.
        pendingManager = null;
        showCallback = null;
        HandlerManager.removeCallbacks(showTask);
        EventManager.getInstance().notifyEvent(new EventManager.Event("final_dialog_dismiss"));
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancel disabled, back presses and outside taps cannot close the dialog; the user
        // must use the agree or disagree control.
        setCancelable(false);
        TextView textView = view.findViewById(R.id.host_tv_content);
        SpannableString ss = buildPolicyText();
        if (ss != null) {
            textView.setText(ss);
        }
        // Needed for the ClickableSpans to receive taps; it is set even when buildPolicyText
        // returned null.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        View agreedButton = view.findViewById(R.id.host_btn_agree);
        agreedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sequence is: dismiss, application initialization, free-flow proxy request,
                // three preference writes marking consent, server report and finally the listener.
                PrivacyPolicyDialogFragment.this.dismiss();
                MainApplication.getInstance().init();
                MainApplication.getInstance().applicationManager.initAfterPrivacyAgreed();
                IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
                if (freeFlowService != null) {
                    freeFlowService.requestFreeFlowInfoAndSetProxy(true, 0);
                }
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_privacy_policy_agreed_new", true);
                // The version name stored under privacy_policy_last_version records which app
                // version the consent was given in.
                String versionName = SerialInfo.getVersionName(BaseApplication.getMyApplicationContext());
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("privacy_policy_last_version", versionName);
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("privacy_policy_disabled", true);
                reportPrivacyAgreed();
                if (listener != null) {
                    listener.onAgreed();
                }
            }
        });
        TextView disagreedText = view.findViewById(R.id.host_tv_disagree);
        disagreedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills this process and exits the VM; the listener's onDisagreed is not called
                // from here.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.host_dialog_privacy_policy;
    }
}
