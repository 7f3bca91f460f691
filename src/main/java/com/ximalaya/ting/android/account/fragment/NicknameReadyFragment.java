/*
 * Shows a message that highlights the user's stored nickname in one of two wordings, and asks the
 * server for the account's status each time the page resumes. initUi builds the message from MMKV
 * values. requestCheckAccountStatus overwrites those same MMKV keys with the server's answer, so
 * the page shows whatever the last check saved. The status answer also drives navigation: status 2
 * leads to one of three pages chosen by inviter type, status 3 opens the main activity, and any
 * other status keeps the user here. The two buttons lead to phone input or, behind a READ_CONTACTS
 * check, to the contacts guide.
 */
package com.ximalaya.ting.android.account.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.HashMap;
import java.util.Map;

public class NicknameReadyFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * Read once in initUi from MMKV and defaults to true when the key is absent; only false
     * selects the not-invited wording and title.
     */
    private boolean mUiTypePre;

    public static NicknameReadyFragment newInstance() {
        NicknameReadyFragment fragment = new NicknameReadyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.main_tv_title);
        TextView tvContinue = (TextView) findViewById(R.id.main_btn_continue);
        tvContinue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContinue.setOnClickListener(this);
        TextView message = (TextView) findViewById(R.id.main_tv_message);
        String nickname = MmkvCommonUtil.getInstance(mContext).getString("nickName");

        mUiTypePre = MmkvCommonUtil.getInstance(mContext).getBoolean("key_nickname_ready_ui_type_pre", true);
        if (!mUiTypePre) {
            // 手机号未被邀请时的提示语，高亮预留的用户名
            title.setText("手机号未被邀请");
            // The fixed prefix is 26 characters long and ends with '@', so index 26 is the first
            // nickname character. With nickname "abc" the span covers indices 26 to 29, and the
            // '@' stays uncolored; editing the prefix text means changing the 26 as well.
            SpannableStringBuilder builder = new SpannableStringBuilder("您的手机号还没有被邀请，但我们已为您预留好了用户名@" + nickname + "，快去问朋友要邀请码吧~");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 26, 26 + nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(builder);
        } else {
            // 用户名已预留成功的提示语，高亮"@用户名"
            SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.main_chitchat_message_nickname_ready, "@" + nickname));
            // Here the span starts at 0 and covers 1 + nickname length characters, so it matches
            // "@nickname" only while the formatted resource begins with its placeholder; nickname
            // "abc" colors indices 0 to 4, which is "@abc".
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)), 0, 1 + nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(builder);
        }


        TextView openContactsAccess = (TextView) findViewById(R.id.main_btn_open_contacts);
        openContactsAccess.setOnClickListener(this);

        // 用于关闭登录页面限制剩余的一个Fragment实例
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                // The callback runs after the enter animation, when the view may already be gone,
                // so it returns without touching the activity.
                if (!canUpdateUi()) {
                    return;
                }
                FragmentActivity context = getActivity();
                if (context instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) context).retainOneFragment();
                }
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        // 每次回到页面时重新查询账号状态，决定是否跳转
        requestCheckAccountStatus();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_nickname_ready;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_btn_continue) {
            // Opens phone input, then hides the keyboard using the tapped button's window token; a
            // null manager just skips the hiding.
            FragmentStarter.checkActivityAndStartFragment(new PhoneInputFragment());
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } else if (v.getId() == R.id.main_btn_open_contacts) {
            // With the permission already granted, the guide opens at once. Otherwise
            // PermissionManager asks first, and only the agree path opens it, while a rejection
            // leaves the user here. The guide gets canBack true, so it keeps its back button.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                FragmentStarter.checkActivityAndStartFragment(OpenContactsGuideFragment.newInstance(true));
            } else {
                Map<String, Integer> tips = new HashMap<>();
                tips.put(Manifest.permission.READ_CONTACTS, R.string.host_record_permission_read_contacts);
                // mActivity is cast to ISetRequestPermissionCallBack, so the hosting activity must
                // implement it or the cast throws.
                PermissionManager.checkPermission(mActivity, (IMainFunctionAction.ISetRequestPermissionCallBack) mActivity,
                        tips,
                        new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                FragmentStarter.checkActivityAndStartFragment(OpenContactsGuideFragment.newInstance(true));
                            }

                            @Override
                            public void userReject(Map<String, Integer> permessionResult) {
                            }
                        },
                        "“MyClub”想访问您的通讯录，用于获知和上传您的联系人，以便于获得好友邀请码。");
            }
        }
    }

    private void requestCheckAccountStatus() {
        CommonRequestM.checkAccountStatus(new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(@Nullable AccountStatusModel object) {
                // Results that arrive after the page is torn down, or that have a null body, are
                // dropped before anything is saved; onError also ignores failures, so the next
                // resume simply asks again.
                if (!canUpdateUi()) {
                    return;
                }
                if (object == null) {
                    return;
                }

                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setNickname(object.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }

                // OpenContactsGuideFragment reads accountStatus, where 1 marks a pre-registered
                // user, and initUi here reads nickName the next time this view is built.
                MmkvCommonUtil.getInstance(mContext).saveInt("accountStatus", object.getStatus());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterName", object.getInviterName());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterAvatar", object.getInviterAvatar());
                MmkvCommonUtil.getInstance(mContext).saveString("nickName", object.getNickname());
                MmkvCommonUtil.getInstance(mContext).saveString("realName", object.getRealName());
                MmkvCommonUtil.getInstance(mContext).saveString("userAvatar", object.getAvatar());
                // Inviter type and club name and logo are written only for club invites (type 1);
                // for other types the previously stored values are left as they were.
                if (object.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(mContext).saveInt("inviterType", 1);
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubName", object.getInviterClubName());
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubLogo", object.getInviterClubLogo());
                }
                // For status 2, inviter type 1 shows the club success page with club name and
                // logo, 0 goes to real-name creation, and any other type shows the personal-invite
                // success page with inviter name and avatar.
                if (object.getStatus() == 2) {
                    if (object.getInviterType() == 1) { // 被俱乐部邀请
                        FragmentStarter.checkActivityAndStartFragment(
                                InvitedSuccessByClubFragment.newInstance(object.getInviterName(), object.getInviterClubName(), object.getInviterClubLogo()));
                    } else if (object.getInviterType() == 0) {
                        FragmentStarter.checkActivityAndStartFragment(new CreateRealNameFragment());
                    } else { // 被他人直接邀请成功
                        FragmentStarter.checkActivityAndStartFragment(
                                InvitedSuccessFragment.newInstance(object.getInviterName(), object.getInviterAvatar()));
                    }
                } else if (object.getStatus() == 3) {
                    ActivityStarter.startMainActivity(mActivity, true);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
