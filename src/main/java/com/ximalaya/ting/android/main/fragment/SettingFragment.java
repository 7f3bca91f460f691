/*
 * Builds and runs the app's settings screen. initUi looks up the views, restores each toggle from
 * SharedPreferencesUtil, and then wires the listeners. onClick and onCheckedChanged turn taps into
 * navigation, logout, cache clearing or saved preferences. onMyResume and the login callbacks
 * refresh the parts that depend on login state. In debug builds, two radio groups switch the
 * request server environment and the trace server environment; changing the request environment
 * also saves the choice, clears cached DNS config and logs the user out.
 */
package com.ximalaya.ting.android.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.user.McTestFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.constant.UrlConstants;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.ComponentUtil;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.setting.AppConfig;
import com.ximalaya.ting.android.host.util.NotificationUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, checked-change listener and login-status listener; the
 * login-status registration lasts from onCreate to onDestroy.
 */
public class SettingFragment extends BaseFragment2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ILoginStatusChangeListener {

    /**
     * Stays true until the first onMyResume finishes, so the push subtitle is refreshed only when
     * the screen becomes visible again, not on its first showing.
     */
    private boolean isFirstVisible = true;
    private TextView mTvCacheSize;
    private CheckBox mSbWithoutWifi;
    private CheckBox mSbPlayCompleteRecommend;
    /**
     * Built once in initDialog; onClick calls isShowing on it, so initDialog must run before any
     * click can reach the login branch.
     */
    private DialogBuilder mLogoutDialog;
    private TextView mLoginButton;
    // 推送
    private TextView mPushSubtitle;
    private View mAccountSafetyView;
    private View mAccountSafetyDivider;

    private TextView mTvTrackQuality;
    /**
     * Assigned inside switchOnlineCode before initUi looks it up again, because
     * showOrHideIsolation dereferences it during that call.
     */
    private TextView isolation;
    private TextView mPreferenceSetting;
    private LinearLayout mDarkSettingLay;
    private TextView mTvDarkMode;
    private CheckBox mVolumeBalance;
    private View mVolumeBalanceSpace;

    public SettingFragment() {
        super(false, null);
    }

    @Override
    protected String getPageLogicName() {
        return "设置";
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // Adds a text action tagged "tagExitApp" to the title bar; update is called after
        // addAction so the new action takes effect.
        TitleBar.ActionType actionType = new TitleBar.ActionType("tagExitApp", 1, R.string.main_exit_app, 0, 0, TextView.class);
        actionType.setFontSize(14);
        titleBar.addAction(actionType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished only when the host is MainActivity; the bind-phone info
                // is cleared and the click is logged in every case.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).finishMy();
                }

                ToolUtil.removeLastBindPhoneInfo();
                new UserTracking("设置", "button").setItemId("退出应用").statIting("event", "pageClick");
            }
        });
        titleBar.update();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Reset on every view creation, so a recreated view again skips the push refresh on its
        // first resume.
        isFirstVisible = true;

        setTitle(R.string.main_setup);
        // The debug environment switches and the continue-play switch run before the other
        // lookups; switchOnlineCode does its own lookup of the isolation row because it may hide
        // or show it immediately.
        switchOnlineCode();
        switchTraceOnlineCode();
        switchContinuePlay();

        mLoginButton = (TextView) findViewById(R.id.main_tv_login);
        mSbWithoutWifi = (CheckBox) findViewById(R.id.main_sb_without_wifi);
        mSbPlayCompleteRecommend = (CheckBox) findViewById(R.id.main_sb_play_complete_recommend);
        mTvCacheSize = (TextView) findViewById(R.id.main_tv_cache_size);
        // Defaults are downloading over mobile data off and play-complete recommend on;
        // onCheckedChanged writes back to the same keys. The checked state is set before
        // initListener attaches listeners, so restoring it does not trigger a write.
        mSbWithoutWifi.setChecked(SharedPreferencesUtil.getInstance(mContext).getBoolean("is_download_enabled_in_3g", false));
        mSbPlayCompleteRecommend.setChecked(SharedPreferencesUtil.getInstance(mContext).getBoolean("play_complete_recommend", true));
        mPushSubtitle = (TextView) findViewById(R.id.main_pushSetting_sub);
        mAccountSafetyView = findViewById(R.id.main_tv_account_safety);
        mAccountSafetyDivider = findViewById(R.id.main_v_account_safety_divider);
        // The privacy row is shown or hidden from the login state at init only; the login
        // callbacks below do not change it.
        findViewById(R.id.main_privacySetting).setVisibility(UserInfoManager.hasLogined() ? View.VISIBLE : View.GONE);

        mTvTrackQuality = (TextView) findViewById(R.id.main_tv_track_quality);
        isolation = (TextView) findViewById(R.id.main_tv_isolation);
        mPreferenceSetting = (TextView) findViewById(R.id.main_preferenceSetting);
        mPreferenceSetting.setVisibility(View.VISIBLE);

        mDarkSettingLay = (LinearLayout) findViewById(R.id.main_setting_dark_mode);
        mTvDarkMode = (TextView) findViewById(R.id.main_tv_dark_mode);
        // Tapping the dark-mode row opens DarkModeSettingFragment.
        mDarkSettingLay.setOnClickListener(view -> {
            startFragment(new DarkModeSettingFragment());
        });

        mVolumeBalance = (CheckBox) findViewById(R.id.main_volume_setting);
        mVolumeBalanceSpace = (View) findViewById(R.id.main_volume_setting_divide);
        mVolumeBalance.setChecked(SharedPreferencesUtil.getInstance(mContext).getBoolean("play_volumn_balance", false));

        // The volume-balance checkbox and its divider appear together, only when
        // PlayTools.canShowVolumBalance returns true.
        boolean canShow = PlayTools.canShowVolumBalance();
        mVolumeBalance.setVisibility(canShow ? View.VISIBLE : View.GONE);
        mVolumeBalanceSpace.setVisibility(canShow ? View.VISIBLE : View.GONE);

        // initListener dereferences mLoginButton, mSbWithoutWifi, mVolumeBalance and
        // mAccountSafetyView, so it must follow their lookups. initDialog prepares the logout
        // confirmation before any click.
        initListener();
        initDialog();

        // For the "and-GP" channel the check-update row is hidden.
        if ("and-GP".equals(DeviceUtil.getChannelInApk(getActivity()))) {
            findViewById(R.id.main_tv_check_update).setVisibility(View.GONE);
        }

        // The play-complete recommend row and its divider show only when the config-center flag
        // "toc"/"recommendplay2" is true; the flag defaults to false.
        if (!ConfigureCenter.getInstance().getBool("toc", "recommendplay2", false)) {
            findViewById(R.id.main_rl_play_complete_recommend).setVisibility(View.GONE);
            findViewById(R.id.main_divide4).setVisibility(View.GONE);
        }

        // Hides the WeChat bind row when logged out; onLogin and onLogout toggle it later.
        if (!UserInfoManager.hasLogined()) {
            setBindWeixinViewVisibility(false);
        }

        TextView uidText = (TextView) findViewById(R.id.main_tv_uid);
        // Shows the current uid and device token as plain text at the bottom of the screen.
        uidText.setText("uid: " + UserInfoManager.getUid());

        TextView tokenText = (TextView) findViewById(R.id.main_tv_device_token);
        tokenText.setText("deviceToken: " + DeviceUtil.getDeviceToken(mContext));
    }

    /**
     * Shows or hides the bind row and its divider together based on the flag.
     */
    private void setBindWeixinViewVisibility(boolean hasLogin) {
        findViewById(R.id.main_ll_bind_weixin).setVisibility(hasLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_divider_bind).setVisibility(hasLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * Every clickable row routes to the single onClick, which dispatches by view id. bindData
     * attaches an empty string as trace data to each view.
     */
    private void initListener() {
        findViewById(R.id.main_tv_down_cache).setOnClickListener(this);
        findViewById(R.id.main_tv_push_set).setOnClickListener(this);
        findViewById(R.id.main_tv_check_update).setOnClickListener(this);
        findViewById(R.id.main_tv_about).setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mSbWithoutWifi.setOnCheckedChangeListener(this);
        mSbPlayCompleteRecommend.setOnCheckedChangeListener(this);
        mVolumeBalance.setOnCheckedChangeListener(this);
        findViewById(R.id.main_tv_timing_shutdown).setOnClickListener(this);
        // 内测
        findViewById(R.id.main_tv_debug_name).setOnClickListener(this);
        findViewById(R.id.main_tv_isolation).setOnClickListener(this);// 隔离服务

        findViewById(R.id.main_newVersionIntro).setOnClickListener(this);// 新版本介绍
        findViewById(R.id.main_privacySetting).setOnClickListener(this); // 隐私设置
        findViewById(R.id.main_specialFunc).setOnClickListener(this); // 已有特色功能
        findViewById(R.id.main_tv_clean_cache).setOnClickListener(this);// 清除缓存
        // 音质选择
        findViewById(R.id.main_ll_track_quality_level).setOnClickListener(this);

        // 账号安全
        mAccountSafetyView.setOnClickListener(this);

        // 回味直播
        findViewById(R.id.main_room_replay).setOnClickListener(this);

        // 【中台】设置页面清除缓存
        findViewById(R.id.main_tv_trace_clear_cache).setOnClickListener(this);
        mPreferenceSetting.setOnClickListener(this);
        //去绑定 微信账号
        findViewById(R.id.main_ll_bind_weixin).setOnClickListener(this);

        AutoTraceHelper.bindData(findViewById(R.id.main_tv_down_cache), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_push_set), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_check_update), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_about), "");
        AutoTraceHelper.bindData(mLoginButton, "");
        AutoTraceHelper.bindData(mSbWithoutWifi, "");
        AutoTraceHelper.bindData(mSbPlayCompleteRecommend, "");
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_timing_shutdown), "");
        // 内测
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_debug_name), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_newVersionIntro), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_privacySetting), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_specialFunc), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_preferenceSetting), "");

        AutoTraceHelper.bindData(findViewById(R.id.main_ll_track_quality_level), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_tv_account_safety), "");

        // Handled by a separate if after the main chain in onClick.
        findViewById(R.id.main_tv_ksh_trace_debug).setOnClickListener(this);
    }

    /**
     * The button text becomes logout when logged in and login otherwise. The account-safety row
     * and divider show only when logged in. mAccountSafetyView is used without a null check, so
     * this must run after initUi.
     */
    private void updateLoginStatus() {
        if (!UserInfoManager.hasLogined()) {
            if (mLoginButton != null) {
                mLoginButton.setText(R.string.main_login);
            }
        } else {
            if (mLoginButton != null) {
                mLoginButton.setText(R.string.main_logout);
            }
        }
        mAccountSafetyView.setVisibility(UserInfoManager.hasLogined() ? View.VISIBLE : View.GONE);
        mAccountSafetyDivider.setVisibility(UserInfoManager.hasLogined() ? View.VISIBLE : View.GONE);
    }

    /**
     * The null check keeps an existing dialog on repeat calls. Confirming logs a logout event with
     * the uid and login type when a user model exists, then calls logout.
     */
    private void initDialog() {
        if (mLogoutDialog == null) {
            mLogoutDialog = new DialogBuilder(getActivity()).setTitleVisibility(false).setMessage(R.string.main_logout_msg).setOkBtn(new DialogBuilder.DialogCallback() {

                @Override
                public void onExecute() {
                    LoginInfoModelNew loginInfoModel =
                            UserInfoManager.getInstance().getUser();
                    if (loginInfoModel != null) {
                        new UserTracking().setItem("user")
                                .setItemId(loginInfoModel.getUid())
                                .setThirdParty(loginInfoModel.getLoginType())
                                .statIting("event", "logout");
                    }
                    logout();
                }
            });
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_setting;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.main_title_bar;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Order on each resume: bind info, cache info, login button and account rows, then the push
     * subtitle on later visits, then the red dot. isFirstVisible is cleared last so the check
     * above sees the old value.
     */
    @Override
    public void onMyResume() {
        tabIdInBugly = 38526;
        super.onMyResume();
        loadBindInfo();
        loadDownCacheInfo();
        updateLoginStatus();
        if (!isFirstVisible) {
            // 再次可见时更新推送状态
            getPushSetLocal();
        }
        resetViewsStatus();

        isFirstVisible = false;
    }

    @Override
    protected boolean onPrepareNoContentView() {
        return false;
    }

    @Override
    protected boolean setNetworkErrorButtonVisiblity() {
        return false;
    }

    @Override
    protected void onNoContentButtonClick(View view) {
    }

    /**
     * 重置各个条目的可见状态
     */
    private void resetViewsStatus() {
        // isLookOverNewVersionIntroduce returns false, so the new-version red dot is set to GONE.
        findViewById(R.id.main_setting_newVersionRed).setVisibility(isLookOverNewVersionIntroduce(mContext) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View clickedView) {

        int viewId = clickedView.getId();

        if (viewId == R.id.main_tv_down_cache) {

        } else if (viewId == R.id.main_tv_push_set) {

        } else if (viewId == R.id.main_tv_check_update) {

        } else if (viewId == R.id.main_tv_about) {

        } else if (viewId == R.id.main_tv_login) {
            // When logged in, shows the logout confirmation unless it is already up, and logs the
            // click; when logged out, opens the login page.
            if (UserInfoManager.hasLogined()) {

                if (!mLogoutDialog.isShowing()) {
                    mLogoutDialog.showConfirm();
                }

                new UserTracking("设置", "button").setItemId("退出账号").statIting("event", "pageClick");
            } else {
                UserInfoManager.gotoLogin(getActivity());
            }

        } else if (viewId == R.id.main_tv_debug_name) {
            startFragment(McTestFragment.newInstance());
        } else if (viewId == R.id.main_tv_clean_cache) {
            //清除缓存
            MmkvCommonUtil.getInstance(mContext).clear();
            ToastUtil.showToast("已清除缓存");
        } else if (viewId == R.id.main_newVersionIntro) {
            //新版本介绍
            new UserTracking().setSrcPage("设置").setSrcModule("选项条").setItem("button").setItemId("新版本介绍").statIting("event", "pageClick");
            // For example, with version "6.5.3" the URL ends
            // "appFunctionIntro?version=6.5.3&device=android&contentType=0". After opening the
            // page, saveCurrentVersion records the current version code.
            String url = UrlConstants.getHybridHost()
                    + "hybrid/api/appFunctionIntro?version=" + DeviceUtil.getVersion(mContext)
                    + "&device=android&contentType=0";
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            bundle.putBoolean("show_share_btn", true);
            startFragment(NativeHybridFragment.class, bundle, null);
            saveCurrentVersion();
        } else if (viewId == R.id.main_privacySetting) {
            //隐私设置
            new UserTracking().setSrcPage("设置").setSrcModule("选项条").setItem("button").setItemId("隐私设置").statIting("event", "pageClick");
        } else if (viewId == R.id.main_specialFunc) { // 已有特色功能
            new UserTracking().setSrcPage("设置").setSrcModule("选项条").setItem("button").setItemId("特色功能").statIting("event", "pageClick");
            // Same URL as the new-version page but with contentType=1. It does not record the
            // version.
            String url = UrlConstants.getHybridHost()
                    + "hybrid/api/appFunctionIntro?version="
                    + DeviceUtil.getVersion(mContext)
                    + "&device=android&contentType=1";
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            bundle.putBoolean("show_share_btn", true);
            startFragment(NativeHybridFragment.class, bundle, null);
        } else if (viewId == R.id.main_room_replay) {
            PlayTools.checkToPlayFragment(true, null, null, true, 142796L);
        } else if (viewId == R.id.main_tv_trace_clear_cache) {
            // Clears the trace SDK cache using the application context.
            XMTraceApi.getInstance().clearCache(BaseApplication.getMyApplicationContext());
        }

        // 【中台】打开埋点调试菜单
        if(viewId == R.id.main_tv_ksh_trace_debug){
            XMTraceApi.getInstance().showDebugMenuDialog(getActivity());
        }
    }

    /**
     * Logs out first, then closes this fragment, then opens the login page with the fragment's
     * context.
     */
    private void logout() {
        UserInfoManager.logOut(mContext);
        finish();
        UserInfoManager.gotoLogin(mContext);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox writes only its own key.
        if (buttonView.getId() == R.id.main_sb_without_wifi) {
            //无wifi
            SharedPreferencesUtil.getInstance(mContext).saveBoolean("is_download_enabled_in_3g", isChecked);
        } else if (buttonView.getId() == R.id.main_sb_play_complete_recommend) {
            SharedPreferencesUtil.getInstance(mContext).saveBoolean("play_complete_recommend", isChecked);
        } else if (buttonView.getId() == R.id.main_volume_setting) {
            // 【播放】音量平衡设置
            SharedPreferencesUtil.getInstance(mContext).saveBoolean("play_volumn_balance", isChecked);
            // Volume balance is also applied to the player at once, and the change is logged as
            // "on" or "off" with ID "6134".
            XmPlayerManager.getInstance(mContext).setVolumnBalance(isChecked);

            new UserTracking().setSrcPage("设置").setSrcModule("选项条").setItem("音量平衡")
                    .setItemId(isChecked ? "on" : "off").setID("6134")
                    .statIting("event", "pageClick");
        }
    }

    /**
     * @return 是否开启登录页面
     */
    private boolean ifToLogin() {
        if (!UserInfoManager.hasLogined()) {
            UserInfoManager.gotoLogin(mContext);
            return true;
        }
        return false;
    }

    /**
     * 更新appconfig
     */
    private void updateAppconfig() {
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        CommonRequestM.updateAppConfig(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String object) {
                JSONObject response = ToolUtil.requestIsSuccess(object);
                if (null != response) {
                    AppConfig appConfig = AppConfig.getInstance();
                    appConfig.tankDefaultCdnDomain = response.optString("tankDefaultCdnDomain");
                    Log.i("CDNDOMAIN_SETTING", appConfig.tankDefaultCdnDomain);
                    if (!TextUtils.isEmpty(appConfig.tankDefaultCdnDomain)) {
                        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("TANK_DEFAULT_CDN_DOMAIN", appConfig.tankDefaultCdnDomain);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 是否使用续播功能
     */
    private void switchContinuePlay() {
        boolean isContinuePlay = SharedPreferencesUtil.getInstance(mContext).getBoolean("TINGMAIN_KEY_CONTINUE_PLAY", true);
        CheckBox switchBtn = (CheckBox) findViewById(R.id.main_continueListenSwitch);
        switchBtn.setChecked(isContinuePlay);
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
                SharedPreferencesUtil.getInstance(mContext).saveBoolean("TINGMAIN_KEY_CONTINUE_PLAY", flag);
                XmPlayerConfig.getInstance(mContext).setBreakpointResume(flag);
            }
        });
        AutoTraceHelper.bindData(switchBtn, "");
    }

    /**
     * Offers a choice of request server environment, shown only in debug builds.
     */
    private void switchOnlineCode() {
        RadioGroup environmentRadiogGroup = (RadioGroup) findViewById(R.id.main_choose_environment);
        TextView debugSvrName = ((TextView) findViewById(R.id.main_tv_debug_name));
        isolation = (TextView) findViewById(R.id.main_tv_isolation);

        // In non-debug builds, or if either view is missing, the group is hidden and the method
        // returns. The border view is hidden only when the group exists.
        if (!ConstantsOpenSdk.isDebug || environmentRadiogGroup == null || debugSvrName == null) {
            if (environmentRadiogGroup != null) {
                environmentRadiogGroup.setVisibility(View.GONE);
                findViewById(R.id.main_is_debug_border).setVisibility(View.GONE);
            }
            return;
        }

        // 1: 正式环境, 4: 测试环境, 6: UAT
        int environment = SharedPreferencesUtil.getInstance(mContext).getInt("key_request_environment",
                ConstantsOpenSdk.isDebug && AppConstants.isDebugSvrTest ? 4 : 1);
        // A saved 6 checks UAT but leaves the isolation row as the layout has it. Any other value
        // checks no button but is still passed to switchOnline below.
        if (environment == 1) {
            environmentRadiogGroup.check(R.id.main_release);
            // 正式环境隐藏Isolation选项
            showOrHideIsolation(false);
        } else if (environment == 4) {
            environmentRadiogGroup.check(R.id.main_debug);
            showOrHideIsolation(true);
        } else if (environment == 6) {
            environmentRadiogGroup.check(R.id.main_uat);
        }
        UrlConstants.switchOnline(environment);
        // ConfigureCenter gets 1 for environment 1 and 4 for anything else; for example, UAT (6)
        // maps to 4.
        ConfigureCenter.getInstance().switchEnvironment(mContext, environment == 1 ? 1 : 4);
        debugSvrName.setText(DeviceUtil.getVersion(mContext) + "_" + DeviceUtil.getAppVersionCode(mContext));
        environmentRadiogGroup.setVisibility(View.VISIBLE);

        // check was called above before this listener is set, so restoring the saved environment
        // does not trigger the switch, logout and config refresh below.
        environmentRadiogGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An unrecognised checkedId falls back to 1.
                int environmentType = 1;
                if (checkedId == R.id.main_release) {
                    environmentType = 1;
                } else if (checkedId == R.id.main_debug) {
                    environmentType = 4;
                } else if (checkedId == R.id.main_uat) {
                    environmentType = 6;
                }
                UrlConstants.switchOnline(environmentType);
                ConfigureCenter.getInstance().switchEnvironment(mContext, environmentType == 1 ? 1 : 4);

                // Drops the cached "ConfigText" from the DNS prefs file for this process, chosen
                // by DNSCache.isMainProcess, so the new environment does not reuse the old DNS
                // config.
                SharedPreferences preferences = MainApplication.getMyApplicationContext().getSharedPreferences(DNSCache.isMainProcess ? "HttpDNSConstantsJson_main" : "HttpDNSConstantsJson_player", Context.MODE_PRIVATE);
                preferences.edit().remove("ConfigText").apply();
                // The choice is saved before logout so the next read of "key_request_environment"
                // sees it. Then the user is logged out, the app config is fetched again and local
                // components are cleared.
                SharedPreferencesUtil.getInstance(mContext).saveInt("key_request_environment", environmentType);
                logout();
                updateAppconfig();
                // 清除组件本地存储
                ComponentUtil.clearAllLocalComp();

                // 正式环境隐藏Isolation选项
                if (environmentType == 1) {
                    showOrHideIsolation(false);
                } else {
                    showOrHideIsolation(true);
                }
            }
        }
        );
    }

    /**
     * Relies on isolation having been assigned.
     */
    private void showOrHideIsolation(boolean isShow) {
        if (isShow) {
            isolation.setVisibility(View.VISIBLE);
        } else {
            isolation.setVisibility(View.GONE);
        }
    }

    /**
     * 切换中台服务器环境（仅供测试使用）
     */
    private void switchTraceOnlineCode() {
        RadioGroup environmentRadiogGroup = (RadioGroup) findViewById(R.id.main_choose_trace_environment);
        if (!ConstantsOpenSdk.isDebug || environmentRadiogGroup == null) {
            if (environmentRadiogGroup != null) {
                environmentRadiogGroup.setVisibility(View.GONE);
            }
            return;
        }
        XMTraceApi xmTraceApi = XMTraceApi.getInstance();
        if (xmTraceApi == null) {
            return;
        }
        // 2: 正式, 3: 测试, 1: UAT
        int serverType = xmTraceApi.getSerVerType();
        if (serverType == 2) {
            environmentRadiogGroup.check(R.id.main_trace_release);
        } else if (serverType == 3) {
            environmentRadiogGroup.check(R.id.main_trace_debug);
        } else if (serverType == 1) {
            environmentRadiogGroup.check(R.id.main_trace_uat);
        }
        environmentRadiogGroup.setVisibility(View.VISIBLE);
        environmentRadiogGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                XMTraceApi xmTraceApi = XMTraceApi.getInstance();
                if (checkedId == R.id.main_trace_release) {
                    if (xmTraceApi != null) {
                        xmTraceApi.switchService(2);
                    }
                } else if (checkedId == R.id.main_trace_debug) {
                    if (xmTraceApi != null) {
                        xmTraceApi.switchService(3);
                    }
                } else if (checkedId == R.id.main_trace_uat) {
                    if (xmTraceApi != null) {
                        xmTraceApi.switchService(1);
                    }
                }
            }
        }
        );
    }

    private void loadDownCacheInfo() {
    }

    /**
     * 加载绑定信息
     */
    private void loadBindInfo() {

    }

    /**
     * 获取推送设置
     */
    private void getPushSetLocal() {
        if (canPush(mContext)) {
            mPushSubtitle.setText("");
        } else {
            mPushSubtitle.setText(R.string.main_push_do_not_miss);
        }
    }

    /**
     * Delegates to NotificationUtil's check of the system notification setting for the given
     * context.
     */
    public boolean canPush(Context context) {
        return NotificationUtil.isSystemNotificationEnable(context);
    }

    /**
     * 保存当前版本号
     */
    private void saveCurrentVersion() {
        SharedPreferencesUtil.getInstance(mContext).saveInt("TINGMAIN_KEY_CURRENT_VERSION", SerialInfo.getVersionCode(mContext));
    }

    /**
     * 新版本介绍红点标记，目前恒为 false
     */
    private static boolean isLookOverNewVersionIntroduce(Context context) {
        SharedPreferencesUtil.getInstance(context).getInt("TINGMAIN_KEY_CURRENT_VERSION", -1);
        SerialInfo.getVersionCode(context);
        return false;
    }

    /**
     * 是否显示红点
     */
    public static boolean hasRedIcon(Context context) {
        return isLookOverNewVersionIntroduce(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and removed in onDestroy, so callbacks stop once the fragment is
        // destroyed.
        UserInfoManager.getInstance().addLoginStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().removeLoginStatusChangeListener(this);
    }

    @Override
    public void onLogout(LoginInfoModelNew loginInfoModelNew) {
        // The canUpdateUi guard keeps the bind row from being touched when the fragment can no
        // longer update its views.
        if (canUpdateUi()) {
            setBindWeixinViewVisibility(false);
        }
    }

    @Override
    public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {

    }

    @Override
    public void onLogin(LoginInfoModelNew loginInfoModelNew) {
        if (canUpdateUi()) {
            // Shows the bind row again after login, under the same guard as onLogout.
            setBindWeixinViewVisibility(true);
        }
    }

}
