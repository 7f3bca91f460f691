/*
 * Shows an account-authorization page that asks the signed-in user to grant a sub-app access to
 * listed account details, then reports the outcome through IAuthStateCallBack. newInstance stores
 * the state string, the AuthInfo to display and the callback before the fragment is shown. initUi
 * reads AuthInfo to fill the avatar, nickname and consent sentence, and builds tappable links to
 * the user agreement and privacy policy. Tapping confirm sends authState with the login service's
 * request data to LoginRequest.authCode and passes the resulting code or error to the callback.
 * The title-bar cancel action calls onCancle instead.
 */
package com.ximalaya.ting.android.host.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.util.view.VerticalImageSpanNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.AuthCode;
import com.ximalaya.ting.android.loginservice.model.AuthInfo;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class XmAuthorizeFragment extends BaseFragment2 implements View.OnClickListener {


    /**
     * All three fields are filled only by newInstance; authState is passed unchanged to the
     * auth-code request on confirm.
     */
    private AuthInfo mAuthInfo;
    private String  authState;
    private IAuthStateCallBack mStateCallBack;

    /**
     * Assigns the fields directly on the new instance rather than through a Bundle, so callers
     * must create the fragment here for initUi and the click handlers to have data.
     */
    public static XmAuthorizeFragment newInstance(String authState, AuthInfo authInfo, IAuthStateCallBack callBack) {
        XmAuthorizeFragment myOrderFragment = new  XmAuthorizeFragment();
        myOrderFragment.authState = authState;
        myOrderFragment.mAuthInfo = authInfo;
        myOrderFragment.mStateCallBack = callBack;
        return myOrderFragment;
    }
    @Override
    public int getContainerLayoutId() {
        return R.layout.host_xm_authorize_lay;
    }

    @Override
    protected String getPageLogicName() {
        return "账号授权";
    }

    @Override
    public String getTitleFromTitleView() {
        return "账号授权";
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_head_layout;
    }
    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // The action is tagged "tagCancel" so the same view can be found again below; it shows the
        // cancel string in orange at font size 14.
        TitleBar.ActionType at1 = new TitleBar.ActionType("tagCancel", -1, R.string.host_cancel, 0, R.color.host_orange, TextView.class);
        at1.setFontSize(14);
        titleBar.addAction(at1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores the tap once the fragment is no longer attached to an activity.
                if(getActivity() == null){
                    return;
                }

                mStateCallBack.onCancle();
            }
        });
        AutoTraceHelper.bindData(titleBar.getActionView("tagCancel"), "");
        titleBar.update();
        ImageView leftButton = (ImageView) titleBar.getBack();
        TextView rightButton = (TextView) titleBar.getActionView("tagCancel");
        // With the back button hidden, cancel is the only title-bar way to leave, and it always
        // reports onCancle.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
    }
    @Override
    protected void initUi(Bundle savedInstanceState) {

        ImageView mAvatar = findViewById(R.id.host_auth_avatar);
        TextView mPhoneNum = findViewById(R.id.host_auth_phone_num);
        TextView mAuthInfoOne = findViewById(R.id.host_auth_info_1);
        TextView mAuthInfoTwo = findViewById(R.id.host_auth_info_2);
        TextView mAuthInfoThree = findViewById(R.id.host_auth_info_3);
        TextView confirmButton = findViewById(R.id.host_auth_ok);
        TextView  mAuthDesc= findViewById(R.id.host_auth_desc);
        // Falls back to the default avatar drawable while loading or when the avatar cannot be
        // shown.
        ImageManager.from(getContext()).displayImage(mAvatar,mAuthInfo.getAvatar(), R.drawable.host_default_avatar_210 );
        // The nickname fills the first %s and the sub-app name the second.
        mAuthInfoOne.setText(String.format("同意将喜马拉雅账户（%s）的以下信息授权给%s", mAuthInfo.getNickname(), mAuthInfo.getSubAppName()));
        mPhoneNum.setText(mAuthInfo.getNickname());
        Bitmap mCircleBitmap = BitmapFactory.decodeResource(getResourcesSafe(),
                R.drawable.host_auth_circle_icon);

        // If the icon fails to decode, both info lines keep their plain layout text with no
        // leading icon.
        if (mCircleBitmap != null) {
            mAuthInfoTwo.setText(createBitmapStringBuilder(mCircleBitmap, mAuthInfoTwo.getText()));
            mAuthInfoThree.setText(createBitmapStringBuilder(mCircleBitmap, mAuthInfoThree.getText()));
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("确认授权代表同意");
        // append returns the same builder, so length() already counts the new title; subtracting
        // its 8 characters makes the span cover exactly the agreement title.
        stringBuilder.append("《用户服务协议》").setSpan(getRegisterRule(this,mContext), stringBuilder.length()-8, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("和");
        // Same pattern as above: the privacy title is 6 characters, so the span starts 6 back from
        // the new end.
        stringBuilder.append("《隐私政策》").setSpan(getPrivacyRule(this,mContext), stringBuilder.length()-6, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAuthDesc.setText(stringBuilder);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; a highlight
        // color of 0 is transparent, removing the pressed-link background.
        mAuthDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mAuthDesc.setHighlightColor(0);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Returns a span that opens the registration-rule URL in a NativeHybridFragment started from
     * the given fragment; getPrivacyRule below does the same with the privacy-policy URL.
     */
    private static MyClickText getRegisterRule(BaseFragment2 fragment, Context context) {
        return new MyClickText(context) {
            @Override
            public void onClick(View widget) {

                BaseFragment temp = NativeHybridFragment.newInstance(UrlConstants.getInstanse().getRegisterRule(), true);
                if (null != fragment) {
                    fragment.startFragment(temp);
                }
            }
        };
    }

    private static MyClickText getPrivacyRule(BaseFragment2 fragment, Context context) {
        return new MyClickText(context) {
            @Override
            public void onClick(View widget) {
                BaseFragment temp = NativeHybridFragment.newInstance(UrlConstants.getInstanse().getPrivacyRule(), true);
                if (null != fragment) {
                    fragment.startFragment(temp);
                }
            }
        };
    }

    /**
     * Base for the link spans: subclasses supply onClick, while this class draws the text in
     * host_orange with no underline. It keeps the application context to resolve the color.
     */
    public static abstract class MyClickText extends ClickableSpan {

        private Context context;

        public MyClickText(Context context) {
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context,R.color.host_orange));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.host_auth_ok) {
            // Only the confirm button is handled; the request result arrives later in the
            // callback, which forwards success or error unchanged to mStateCallBack.
            LoginRequest.authCode(LoginService.getInstance().getRquestData(), authState, new IDataCallBackUseLogin<AuthCode>() {
                @Override
                public void onSuccess(AuthCode code) {
                    mStateCallBack.onSuccess(code);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    mStateCallBack.onError(errorCode, errorMessage);
                }

            });
        }
    }


    /**
     * Receives exactly one of these per user decision: cancel from the title bar, or the auth-code
     * request's success or failure.
     */
    public interface IAuthStateCallBack {
        void onCancle();

        void onSuccess(AuthCode code);

        void onError(int errorCode, String errorMessage);

    }

    /**
     * Prefixes the text with four spaces and puts the image span on the first one only, so it
     * draws the icon and the other three spaces leave a gap before the text.
     */
    private SpannableStringBuilder createBitmapStringBuilder(Bitmap bitmap, CharSequence text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("    ");
        VerticalImageSpanNew span = new VerticalImageSpanNew(mContext, BitmapUtils.extractBitmap(bitmap, 0, BaseUtil.dp2px(mContext, 5)), 0, 0);
        stringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(text);
        return stringBuilder;
    }
}
