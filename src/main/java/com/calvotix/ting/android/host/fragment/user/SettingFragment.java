/*
 * Builds a settings page. initUi makes this fragment the click listener for each settings row and
 * sets labels and badges from MMKV flags and ConfigureCenter values. onClick dispatches each row
 * by view id to a web page, another fragment, an app-store jump or the logout flow. The
 * teenager-mode flag in MMKV is read again in initUi, onClick and onMyResume, so the row's label
 * and behaviour follow the value stored at that moment. Long presses open a debug page or add a
 * uid line under the version text, which onBackPressed removes before normal back handling
 * resumes.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.util.MarketUtils;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class SettingFragment extends BasePageFragment implements View.OnClickListener, View.OnLongClickListener{

    /**
     * Extra line showing the uid under the version text; it stays null until the first long press
     * on the version text.
     */
    protected TextView mAppInfoView;

    public static SettingFragment newInstance(){
        return new SettingFragment();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.host_iv_back).setOnClickListener(this);
        findViewById(R.id.host_hobby_fl).setOnClickListener(this);
        // The feedback row is the only row whose visibility is decided here; XmCheckManager
        // chooses between VISIBLE and GONE.
        View viewFeedBack = findViewById(R.id.host_feedback_fl);
        //客服入口是否需要显示
        if (XmCheckManager.isCanShowXmCustomerServiceEnter()){
            viewFeedBack.setVisibility(View.VISIBLE);
        } else {
            viewFeedBack.setVisibility(View.GONE);
        }
        //未成年人模式是否开启
        if (!MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)){
            ((TextView)findViewById(R.id.host_teenager_txt)).setText(R.string.host_chitchat_setting_underage);
        } else {
            ((TextView)findViewById(R.id.host_teenager_txt)).setText("退出未成年人模式");
        }

        viewFeedBack.setOnClickListener(this);
        findViewById(R.id.host_partner_fl).setOnClickListener(this);
        findViewById(R.id.host_update_fl).setOnClickListener(this);
        findViewById(R.id.host_account_sync_fl).setOnClickListener(this);
        findViewById(R.id.host_operate_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_user_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_private_rules_fl).setOnClickListener(this);
        findViewById(R.id.host_logout_fl).setOnClickListener(this);
        findViewById(R.id.host_teenager_fl).setOnClickListener(this);
        findViewById(R.id.host_score_fl).setOnClickListener(this);
        findViewById(R.id.host_third_sdk).setOnClickListener(this);
        findViewById(R.id.host_user_info).setOnClickListener(this);

        ((TextView)findViewById(R.id.host_version_tv)).setText(getString(R.string.host_chitchat_setting_version) + SerialInfo.getVersionName(mContext));
        findViewById(R.id.host_version_tv).setOnLongClickListener(this);

        findViewById(R.id.host_myclub_ic).setOnLongClickListener(this);

        //隐私协议更新
        int newVer = ConfigureCenter.getInstance().getInt("my_club", "privacy_agreement_version", 0);
        int lastReadVer = MmkvCommonUtil.getInstance(mContext).getInt("key_privacy_policy_version_last_read", 0);
        if (newVer > lastReadVer){
            findViewById(R.id.host_iv_privacy_new).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.host_myclub_ic) {
            startFragment(DebugFragment.newInstance());
        } else if (id == R.id.host_version_tv) {
                    // The view is built only while the field is null, so it is added at most once
                    // per fragment instance, even after onBackPressed detaches it.
                    if (mAppInfoView == null) {
                        mAppInfoView = new TextView(mActivity);
                        mAppInfoView.setTextColor(0xff000000);
                        mAppInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
                        // Casts the version text's parent to LinearLayout, so the layout must keep
                        // that text inside a LinearLayout or this long press throws.
                        LinearLayout mVersionWrap = (LinearLayout) (findViewById(R.id.host_version_tv)
                                .getParent());
                        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lyp.leftMargin = BaseUtil.dp2px(mActivity, 20);
                        mVersionWrap.addView(mAppInfoView, lyp);
                        showInfo();
                    }
        }
        // Both long-press targets and any other view consume the event, so no ordinary click
        // follows a long press.
        return true;
    }

    protected void showInfo() {
        long uid = com.calvotix.ting.android.host.manager.account.UserInfoManager.getUid();
        mAppInfoView.setText("uid  = " + uid);
    }

    @Override
    public boolean onBackPressed() {
        // A first back press while the uid line is attached only detaches it and consumes the
        // event; the next back press falls through to the base class.
        if (mAppInfoView != null && mAppInfoView.getParent() != null) {
            ViewStatusUtil.removeView(mAppInfoView);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_setting;
    }

    @Override
    public void onClick(View v) {
        // Returns early when OneClickHelper rejects the click, so no branch below runs for that
        // click.
        if (!OneClickHelper.getInstance().onClick(v)) return;
        if (v.getId() == R.id.host_iv_back) {
            finishFragment();
        } else if (v.getId() == R.id.host_hobby_fl) {
            try {
                // A missing "main" router or a failing cast or call lands in the catch, which only
                // prints the stack trace, so the tap does nothing visible.
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                BaseFragment2 fragment = router.getFragmentAction().newRecommendCategoriesFragment(true, null, false);
                if (fragment != null) {
                    FragmentStarter.checkActivityAndStartFragment(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.host_partner_fl) {
            // An empty default means a missing config value takes the toast branch instead of
            // opening a blank web page.
            String url = ConfigureCenter.getInstance().getString("my_club", "feedback_knowledge", "");
            if (!TextUtils.isEmpty(url)){
                startFragment(NativeHybridFragment.newInstance(url, true));
            } else {
                NotifyBar.showFailToast("无法跳转，链接为空");
            }
        } else if (v.getId() == R.id.host_feedback_fl) {
            XmCheckManager.openXmCustomerServicePage();
        } else if (v.getId() == R.id.host_update_fl) {
            // Update checks run only when hosted by MainActivity, since its update manager
            // performs them; in any other activity the tap is ignored.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getMcUpdateManager().checkUpdata(null, false);
            }
        } else if (v.getId() == R.id.host_account_sync_fl) {
            startFragment(AccountSyncFragment.newInstance());
           } else if (v.getId() == R.id.host_operate_rules_fl) {
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getOperateRulesUrl(), true));
        } else if (v.getId() == R.id.host_user_rules_fl) {
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getUserAgreeRulesUrl(), true));
        } else if (v.getId() == R.id.host_private_rules_fl) {
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getPrivateRulesUrl(), true));
            // Looks up the badge inside the clicked row, so the badge must be a child of the
            // private-rules row.
            ImageView ivNew = v.findViewById(R.id.host_iv_privacy_new);
            if (ivNew.getVisibility() == View.VISIBLE){
                ivNew.setVisibility(View.GONE);

                // Storing the current config version as read means initUi leaves the dot unset on
                // the next build until the config version increases again.
                int newVer = ConfigureCenter.getInstance().getInt("my_club", "privacy_agreement_version", 0);
                MmkvCommonUtil.getInstance(mContext).saveInt("key_privacy_policy_version_last_read", newVer);
            }
        } else if (v.getId() == R.id.host_logout_fl) {
            logOut();
        } else if (v.getId() == R.id.host_teenager_fl){
            //未开启时进入未成年人模式设置
            if (!MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)){
                // With the flag off, the teenager row opens the setup fragment. The label is
                // refreshed in onMyResume when the user comes back.
                startFragment(new TeenagerFragment());
            } else {
                String txtStr = ((TextView)findViewById(R.id.host_teenager_txt)).getText().toString();
                // The exit dialog needs both the flag and the exit label, so a label still showing
                // the enter text blocks it.
                if (txtStr.equals("退出未成年人模式")){
                    if (mActivity != null && mActivity instanceof MainActivity){
                        ((MainActivity)mActivity).showTeenagerDialog();
                    }
                }
            }
        } else if (v.getId() == R.id.host_score_fl) {
            MarketUtils.goToMarketByManufacturer(mContext, mContext.getPackageName());

        } else if (v.getId() == R.id.host_user_info) {
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getUserInfoCollectUrl(), true));

        } else if (v.getId() == R.id.host_third_sdk) {
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getThirdSdkUrl(), true));
        }
    }
    /**
     * Logout first asks for confirmation; only the OK button reaches requestLogout, and cancel
     * just closes the dialog.
     */
    private void logOut() {
        new DialogBuilder<>(mActivity).setMessage(getString(R.string.host_chitchat_setting_is_logout)).setMsgTextSize(16).setOkBtn(getString(R.string.host_chitchat_setting_sure), new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                requestLogout();
            }
        }).setCancelBtn(getString(R.string.host_chitchat_setting_cancel)).showConfirm();
    }

    private void requestLogout() {
        // The progress dialog stays up until one of the callbacks hides it.
        showProgressDialog();
        CommonRequestM.processLogout(new IDataCallBack<Void>() {
            @Override
            public void onSuccess(Void object) {
                // Local sign-out runs before the canUpdateUi check, so the account is cleared even
                // if the fragment is gone when the server replies.
                com.calvotix.ting.android.host.manager.account.UserInfoManager.logOut(mContext);
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                ActivityStarter.startLoginActivity(mActivity, null, true);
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

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        // Reads the flag again on every resume so changes made in TeenagerFragment or elsewhere
        // show up. When the flag is off, the enter label is restored and nothing else happens.
        if (!MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)){
            ((TextView)findViewById(R.id.host_teenager_txt)).setText(R.string.host_chitchat_setting_underage);
            return;
        }
        // The config value defaults to true, so when the key is absent and the flag is on,
        // MainActivity's teenager dialog opens on each resume.
        if(ConfigureCenter.getInstance().getBool("my_club", "forbid_teenager_mode", true)){
            if (mActivity != null && mActivity instanceof MainActivity){
                ((MainActivity)mActivity).showTeenagerDialog();
            }
        }
        ((TextView)findViewById(R.id.host_teenager_txt)).setText("退出未成年人模式");
    }
}
