/*
 * Builds the ShanYanUIConfig for two one-key authorization pages, a login page and a phone-binding
 * page. Each method puts the logo in a vertical header, inflates a layout anchored to one edge and
 * wires clicks on views inside it. Both views then go to the builder as custom views, along with
 * the number, button, checkbox and privacy settings. For the login page, thirdLogin registers a
 * listener on the OneKeyLoginManager singleton whose checkbox state gates the WeChat icon. The
 * binding page passes wxBizKey on to PhoneInputActivity.
 */
package com.ximalaya.ting.android.account.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.ximalaya.ting.android.account.activity.login.PhoneInputActivity;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 闪验 授权appui
 */
public class OneKeyConfigUtils {


    /**
     * 授权页的ui
     */
    public static ShanYanUIConfig getMyConfig(Context context, OnWxClick mOnWxClick) {
        ImageView imgTitle = new ImageView(context);
        imgTitle.setImageResource(R.drawable.host_mc_login_logo);
        LinearLayout.LayoutParams logoTitleIvParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo sits 130 dp below the top of the header; dp2px converts the value so the gap
        // scales with screen density.
        logoTitleIvParam.topMargin = BaseUtil.dp2px(130);
        imgTitle.setLayoutParams(logoTitleIvParam);

        TextView textView = new TextView(context);
        textView.setText("注册/登录账号");
        textView.setTextColor(McColorUtils.parseColor("#444444"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Header container spanning the page width, stacking its children vertically and centring
        // them horizontally; on this page it holds only the logo.
        LinearLayout ll = new LinearLayout(context);
        RelativeLayout.LayoutParams LPtitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(LPtitle);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(imgTitle);

        // Inflated with a null parent, so the root's XML layout params are dropped. The
        // RelativeLayout params set below decide its size and place: centred and 20 dp above the
        // bottom.
        LinearLayout other = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.main_third_login, null);
        RelativeLayout.LayoutParams LPother = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LPother.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LPother.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LPother.bottomMargin = BaseUtil.dp2px(20);
        other.setLayoutParams(LPother);

        // Wires the WeChat and phone icons inside other and registers the checkbox listener before
        // the config is built.
        thirdLogin(context, other, mOnWxClick);

        // The vertical offsets order the page from top to bottom: number at 297, login button at
        // 361, privacy text at 433, leaving gaps of 64 and 72. The two privacy labels link to the
        // agreement and policy URLs from ChitchatUrls, and the newline in the connector text
        // breaks the sentence onto a second line.
        return new ShanYanUIConfig.Builder()
                .setNumFieldOffsetY(297)
                .setNumberSize(28)

                // 登录按钮
                .setLogBtnOffsetY(361)
                .setLogBtnImgPath(context.getDrawable(R.drawable.host_btn_shape_purple_r16))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(52)
                .setLogBtnWidth(279)
                .setAuthNavHidden(false)
                .setNavText("")
                // 不显示logo、slogan
                .setSloganHidden(true)
                .setLogoHidden(true)
                .setShanYanSloganHidden(true)

                // checkBox ui
                .setCheckBoxMargin(0, 0, 2, 0)
                .setPrivacyState(false)

                // 没勾选checkbox的toast样式改造
                .setPrivacyCustomToast(new LoginToast(context))
                .setPrivacyCustomToastText("请确认是否同意协议")
                .setCheckedImgPath(context.getDrawable(R.drawable.host_chitchat_btn_checked))
                .setUncheckedImgPath(context.getDrawable(R.drawable.host_chitchat_btn_not_checked))
                .setCheckBoxWH(16, 16)
                .setcheckBoxOffsetXY(0, 6)

                // agree title
                .setPrivacyOffsetY(433)
                .setAppPrivacyColor(McColorUtils.parseColor("#bbbbbb"), McColorUtils.parseColor("#8D8AE1"))
                .setPrivacySmhHidden(false)
                .setAppPrivacyOne("用户协议", ChitchatUrls.getUserAgreeRulesUrl())
                .setAppPrivacyTwo("隐私政策", ChitchatUrls.getPrivateRulesUrl())
                .setPrivacyText("我已阅读并同意", "\n以及", "和", "", "")
                .setPrivacyTextSize(12)

                .addCustomView(ll, false, false, null)
                .addCustomView(other, false, false, null)
                .build();

    }

    /**
     * 第三方登录
     *
     * @param c          context
     * @param mOtherView ll
     */
    private static void thirdLogin(Context c, LinearLayout mOtherView, OnWxClick mOnWxClick) {
        // A one-element array lets both anonymous listeners read and write the same flag, since
        // captured locals must be effectively final. It starts false, so the WeChat icon stays
        // blocked until the checkbox reports checked.
        final boolean[] isAgree = {false};
        // 设置点击监听
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String msg) {
                // type 2：协议勾选框状态变化，code 1 为已勾选
                if (type == 2) {
                    // Any code other than 1 clears the flag, so unchecking after checking blocks
                    // WeChat again; events of other types leave the flag as it is.
                    if (code == 1) {
                        isAgree[0] = true;
                    } else {
                        isAgree[0] = false;
                    }
                }
            }
        });
        ImageView mIvWechat = mOtherView.findViewById(R.id.main_wechat_iv);

        mIvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement, a prompt appears through LoginToast on the authorization page
                // and the callback is skipped. With agreement and a null mOnWxClick, the click
                // does nothing.
                if (!isAgree[0]) {
                    LoginToast.showToast("请确认是否同意协议");
                    return;
                }
                if (mOnWxClick != null) {
                    mOnWxClick.onWxClick();
                }
            }
        });

        ImageView mIvPhone = mOtherView.findViewById(R.id.main_phone_iv);

        mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click trace, then opens the phone input page; this path does not
                // consult isAgree.
                new XMTraceApi.Trace()
                        .click(62578)
                        .put("item", "手机")
                        .put("currPage", "一键登陆页面")
                        .createTrace();

                c.startActivity(new Intent(c, PhoneInputActivity.class));
            }
        });
    }

    /**
     * Callback through which the caller handles a WeChat icon click; it runs only after the
     * agreement checkbox has reported checked.
     */
    public interface OnWxClick {
        void onWxClick();
    }

    /**
     * 授权页的ui
     */
    public static ShanYanUIConfig getMyBindConfig(Context context, String wxBizKey) {
        // FIT_XY stretches the image to the view bounds, which wrap_content sets to its intrinsic
        // size. The 8 dp bottom margin separates the logo from the caption.
        ImageView imgTitle = new ImageView(context);
        imgTitle.setImageResource(R.drawable.host_welcome_logo);
        imgTitle.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llp.setMargins(0, 0, 0, BaseUtil.dp2px(8));
        imgTitle.setLayoutParams(llp);

        TextView textView = new TextView(context);
        textView.setText("注册/登录");
        textView.setTextColor(McColorUtils.parseColor("#444444"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Unlike the login page, this header holds both the logo and the caption text.
        LinearLayout ll = new LinearLayout(context);
        RelativeLayout.LayoutParams LPtitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(LPtitle);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(imgTitle);
        ll.addView(textView);

        // Also inflated with a null parent, but anchored to the top with a 322 dp margin instead
        // of to the bottom.
        LinearLayout other = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.main_onekey_phone_login, null);
        RelativeLayout.LayoutParams LPother = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LPother.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LPother.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        LPother.setMargins(0, BaseUtil.dp2px(context, 322), 0, 0);

        other.setLayoutParams(LPother);

        // Opens PhoneInputActivity with key_need_bind set to true and wxBizKey under key_wx_bizkey
        // as extras; no agreement check is made on this path.
        View textView1 = other.findViewById(R.id.main_tv_phone);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhoneInputActivity.class);
                intent.putExtra("key_need_bind", true);
                intent.putExtra("key_wx_bizkey", wxBizKey);
                context.startActivity(intent);
            }
        });


        // Everything sits higher than on the login page: number at 200, button at 258 with its own
        // label, privacy text at 398, which is 140 below the button. The checkbox offset drops to
        // 0, 0, and this method registers no action listener.
        return new ShanYanUIConfig.Builder()
                .setNumFieldOffsetY(200)
                .setNumberSize(28)

                // 登录按钮
                .setLogBtnOffsetY(258)
                .setLogBtnImgPath(context.getDrawable(R.drawable.host_btn_shape_purple_r16))
                .setLogBtnTextColor(McColorUtils.parseColor("#ffffff"))
                .setLogBtnTextSize(16)
                .setLogBtnText("本机号码一键绑定")
                .setLogBtnHeight(52)
                .setLogBtnWidth(279)
                .setAuthNavHidden(false)
                .setNavText("")
                // 不显示logo、slogan
                .setSloganHidden(true)
                .setLogoHidden(true)
                .setShanYanSloganHidden(true)

                // checkBox ui
                .setCheckBoxMargin(0, 0, 2, 0)
                .setPrivacyState(false)

                // 没勾选checkbox的toast样式改造
                .setPrivacyCustomToast(new LoginToast(context))
                .setPrivacyCustomToastText("请确认是否同意协议")
                .setCheckedImgPath(context.getDrawable(R.drawable.host_chitchat_btn_checked))
                .setUncheckedImgPath(context.getDrawable(R.drawable.host_chitchat_btn_not_checked))
                .setCheckBoxWH(16, 16)
                .setcheckBoxOffsetXY(0, 0)

                // agree title
                .setPrivacyOffsetY(398)
                .setAppPrivacyColor(McColorUtils.parseColor("#bbbbbb"), McColorUtils.parseColor("#8D8AE1"))
                .setPrivacySmhHidden(false)
                .setAppPrivacyOne("用户协议", ChitchatUrls.getUserAgreeRulesUrl())
                .setAppPrivacyTwo("隐私政策", ChitchatUrls.getPrivateRulesUrl())
                .setPrivacyText("我已阅读并同意", "\n以及", "和", "", "")
                .setPrivacyTextSize(12)

                .addCustomView(ll, false, false, null)
                .addCustomView(other, false, false, null)
                .build();
    }
}
