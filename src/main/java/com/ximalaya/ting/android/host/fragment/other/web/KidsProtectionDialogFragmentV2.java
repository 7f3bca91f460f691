/*
 * Builds the kids-mode dialog on demand. onCreateView configures the window as title-less,
 * cancellable and transparent, then inflates the layout. setContentPrivacy turns the two policy
 * titles at the end of the content text into clickable spans. Each span opens its URL in
 * WebActivity. The "know" button only dismisses; the "set" button first opens the kid-mode home
 * page and then dismisses.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.kidmode.CategoryRecommendKidEntryManager;

/**
 * 青少年模式弹窗，V2版
 */
public class KidsProtectionDialogFragmentV2 extends BaseDialogFragment {

    /**
     * 隐私政策
     */
    private static final String PLATFORM_SERVICE_URL = "https://passport.example/page/privacy_policy";
    /**
     * 儿童隐私政策
     */
    private static final String PRIVACY_SERVICE_URL = "https://passport.example/page/information_protection";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a dialog there is no window to configure, so no view is created.
        if (getDialog() == null) {
            return null;
        }
        // Android requires window features before content is attached; the content is attached
        // only after this method returns, so the call is in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the inflated layout's own background form the
            // visible dialog shape.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View dialogView = inflater.inflate(R.layout.host_dialog_kids_protection_v2, container, false);
        TextView knowBtn = dialogView.findViewById(R.id.host_btn_know);
        TextView contentTV = dialogView.findViewById(R.id.host_tv_content);
        setContentPrivacy(contentTV);

        TextView setBtn = dialogView.findViewById(R.id.host_btn_set);

        knowBtn.setOnClickListener(v -> dismiss());

        // Navigation runs before dismiss, so the kid-mode page is requested while the dialog is
        // still attached.
        setBtn.setOnClickListener(v -> {
            CategoryRecommendKidEntryManager.go2KidModeHomePage();
            dismiss();
        });

        return dialogView;
    }

    /**
     * Both titles are appended after a prefix that contains no 《 character, so indexOf finds each
     * at its appended position. With a prefix of n chars, the spans cover [n, n+6) for 《隐私政策》 and
     * [n+6, n+14) for 《儿童隐私政策》. Neither title matches inside the other, because the character
     * after 《 differs.
     */
    private void setContentPrivacy(TextView contentTV) {
        if (contentTV == null) {
            return;
        }
        String platformStr = "《隐私政策》";
        String privacyStr = "《儿童隐私政策》";
        String contentStr = "为呵护儿童健康成长，听海音频特别推出儿童模式，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。" + platformStr + privacyStr;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);

        //隐私政策
        PrivacyPolicyTextClick privacyPolicyTextClick = new PrivacyPolicyTextClick(getActivity(), PLATFORM_SERVICE_URL);

        spannableStringBuilder.setSpan(privacyPolicyTextClick, contentStr.indexOf(platformStr),
                contentStr.indexOf(platformStr) + platformStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //儿童隐私政策
        PrivacyPolicyTextClick userPrivacyTextClick = new PrivacyPolicyTextClick(getActivity(), PRIVACY_SERVICE_URL);
        spannableStringBuilder.setSpan(userPrivacyTextClick, contentStr.indexOf(privacyStr),
                contentStr.indexOf(privacyStr) + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTV.setText(spannableStringBuilder);
        // ClickableSpan receives taps only with LinkMovementMethod. The transparent highlight
        // hides the default press tint.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        contentTV.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Holds the Activity captured when the text was built. A click opens WebActivity with the URL
     * under "extra_url", but only if that Activity is a MainActivity. A null or different Activity
     * makes the click do nothing.
     */
    public static class PrivacyPolicyTextClick extends ClickableSpan {
        private String url;
        private Activity activity;

        public PrivacyPolicyTextClick(Activity activity, String url) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void onClick(View widget) {
            if (activity instanceof MainActivity) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("extra_url", url);
                activity.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (ds != null) {
                // Only the colour is set and super is not called, so the default link colour and
                // underline of ClickableSpan are not applied.
                ds.setColor(0xfff86442);
            }
        }
    }
}
