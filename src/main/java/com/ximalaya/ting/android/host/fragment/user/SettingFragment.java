/*
 * A settings screen. initUi wires every row to onClick, which drops clicks that OneClickHelper
 * rejects and then branches on the view id to open pages, check for updates or log out. A privacy
 * red dot shows while the remote-config agreement version is above the last-read version in MMKV;
 * opening the privacy page stores the latest version and hides it. Logout needs a confirm dialog,
 * then a server request, before local user data is cleared and the login screen opens. A long
 * press on the version text adds a uid line, which back removes; onMyResume shows the teenager
 * dialog whenever its flag is set.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.constants.UrlConstants;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.ximalaya.ting.android.host.fragment.teenager.TeenagerFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.AccountNavigator;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.launcher.FragmentLauncher;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager;

public class SettingFragment extends BasePageFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Null until the first long press on the version text. onBackPressed detaches it but keeps the
     * reference, so later long presses do not add it again.
     */
    protected TextView versionInfoView;

    @Override
    protected int getContainerBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    /**
     * Only the OK button runs doLogout; cancel just closes the dialog.
     */
    private void showLogoutConfirm() {
        new DialogBuilder<>(mActivity).setMessage("是否确认退出登录？")
                .setMsgTextSize(16).setOkBtn("确定", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                doLogout();
            }
        }).setCancelBtn("取消").showConfirm();
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Nothing to load; every row comes from the static layout.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The progress dialog shows until the request returns. On success the local account is cleared
     * even if the screen is gone, and only the dialog and navigation depend on canUpdateUi. On
     * error the account stays and the server message is shown.
     */
    private void doLogout() {
        showProgressDialog();
        CommonRequestM.processLogout(new IDataCallBack<Void>() {
            @Override
            public void onSuccess(@Nullable Void aVoid) {
                //删除USER信息
                UserInfoManager.logOut(mContext);

                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                AccountNavigator.navigateToLogin(mActivity, null, true);
            }

            @Override
            public void onError(int code, String message) {
                if (canUpdateUi()) {
                    hideProgressDialog();
                    NotifyBar.showToast(message);
                }
            }
        });
    }

    /**
     * 显示当前用户 uid
     */
    protected void showUidInfo() {
        // Needs versionInfoView to exist; it is called only right after onLongClick creates it.
        long uid = UserInfoManager.getUid();
        versionInfoView.setText("uid  = " + uid);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_setting;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // 初始化点击事件
        findViewById(R.id.host_iv_back).setOnClickListener(this);
        findViewById(R.id.host_hobby_fl).setOnClickListener(this);
        findViewById(R.id.host_feedback_fl).setOnClickListener(this);
        findViewById(R.id.host_partner_fl).setOnClickListener(this);
        findViewById(R.id.host_update_fl).setOnClickListener(this);
        findViewById(R.id.host_account_sync_fl).setOnClickListener(this);
        findViewById(R.id.host_operate_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_user_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_private_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_logout_fl).setOnClickListener(this);
        findViewById(R.id.host_teenager_fl).setOnClickListener(this);

        // 版本信息
        TextView tvVersion = (TextView) findViewById(R.id.host_version_tv);
        tvVersion.setText("版本 " + SerialInfo.getVersionName(mContext));
        tvVersion.setOnLongClickListener(this);

        findViewById(R.id.host_myclub_ic).setOnLongClickListener(this);
        //显示隐私协议红点提示
        ConfigureCenter configManager = ConfigureCenter.getInstance();
        int latestPrivacyVersion = configManager.getInt("my_club", "privacy_agreement_version", 0);
        int oldReadVersion = MmkvCommonUtil.getInstance(mContext).getInt("key_privacy_policy_version_last_read", 0);
        // Example: config version 3 against a stored 2 shows the dot; both default to 0, so with
        // no config and no record the dot stays hidden.
        if (latestPrivacyVersion > oldReadVersion) {
            findViewById(R.id.host_iv_privacy_new).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the uid line is attached, back only removes it and is consumed; the next back
        // press goes to the superclass.
        if (versionInfoView != null && versionInfoView.getParent() != null) {
            ViewUtil2.removeFromParent(versionInfoView);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }

        // Ids with no branch fall through and do nothing.
        int id = v.getId();
        if (id == R.id.host_iv_back) {
            finishFragment();
        } else if (id == R.id.host_hobby_fl) {
            // Any exception from routing is printed and the click then does nothing.
            try {
                BaseFragment2 fragment = Router.getMainActionRouter().getFragmentAction().newRecommendCategoriesFragment(true, java.util.Collections.emptyList(), false);
                if (fragment != null) {
                    FragmentLauncher.start(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.host_partner_fl) {
            ConfigureCenter configManager = ConfigureCenter.getInstance();
            // An empty config value shows a failure toast instead of opening a blank page.
            String url = configManager.getString("my_club", "feedback_knowledge", "");
            if (!TextUtils.isEmpty(url)) {
                startFragment(NativeHybridFragment.newInstance(url, true));
            } else {
                NotifyBar.showFailToast("无法跳转，链接为空");
            }
        } else if (id == R.id.host_feedback_fl) {
            String url = UrlConstants.getServiceCenterUrl();
            if (!TextUtils.isEmpty(url)) {
                startFragment(NativeHybridFragment.newInstance(url, true));
            } else {
                NotifyBar.showFailToast("无法跳转，链接为空");
            }
        } else if (id == R.id.host_update_fl) {
            // 检查更新
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getUpdateManager().checkUpdate(null, false);
            }
        } else if (id == R.id.host_account_sync_fl) {
            // 账号同步
            startFragment(AccountSyncFragment.newInstance());
        } else if (id == R.id.host_operate_rules_fl) {
            // 操作规则
            startFragment(NativeHybridFragment.newInstance(UrlConstants.getOperateRulesUrl(), true));
        } else if (id == R.id.host_user_rules_fl) {
            // 用户协议
            startFragment(NativeHybridFragment.newInstance(UrlConstants.getUserAgreeRulesUrl(), true));

        } else if (id == R.id.host_private_rules_fl) {
            // 隐私协议
            startFragment(NativeHybridFragment.newInstance(UrlConstants.getPrivateRulesUrl(), true));
            // The lookup searches only inside the clicked row, so it relies on the dot being a
            // child of host_private_rules_fl.
            ImageView privacy = (ImageView) v.findViewById(R.id.host_iv_privacy_new);
            if (privacy.getVisibility() == View.VISIBLE) {
                privacy.setVisibility(View.GONE);
                ConfigureCenter configManager = ConfigureCenter.getInstance();
                int latestPrivacyVersion = configManager.getInt("my_club", "privacy_agreement_version", 0);
                // Storing the latest version keeps initUi from showing the dot again until the
                // config version rises.
                MmkvCommonUtil.getInstance(mContext).saveInt("key_privacy_policy_version_last_read", latestPrivacyVersion);
            }
        } else if (id == R.id.host_logout_fl) {
            // 退出登录
            showLogoutConfirm();
        } else if (id == R.id.host_teenager_fl) {
            startFragment(new TeenagerFragment());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Always returns true, so long presses on any view wired here are consumed, even ids with
        // no branch.
        int vid = v.getId();
        if (vid == R.id.host_myclub_ic) {
            startFragment(DebugFragment.newInstance());
        } else if (vid == R.id.host_version_tv) {
            if (versionInfoView == null) {
                versionInfoView = new TextView(mActivity);
                versionInfoView.setTextColor(Color.BLACK);
                versionInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
                // The uid line goes into the version text's own LinearLayout, full width, with a
                // 20dp left margin.
                LinearLayout parent = (LinearLayout) findViewById(R.id.host_version_tv).getParent();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = BaseUtil.dp2px(mActivity, 20);
                parent.addView(versionInfoView, params);
                showUidInfo();
            }
        }

        return true;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Runs on each resume, so the teenager dialog keeps showing while the flag is true, and
        // only when hosted by MainActivity.
        if(!SharedPrefsManager.getInstance().getBoolean("key_chit_teenager_open",false)) return;
        if(mActivity!=null&&mActivity instanceof MainActivity){
            ((MainActivity)mActivity).showTeenagerDialog();
        }
    }
}
