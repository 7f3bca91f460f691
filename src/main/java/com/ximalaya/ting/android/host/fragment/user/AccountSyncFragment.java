/*
 * Account management screen with two server-backed toggles, one for whether the profile is shown
 * and one for automatic publishing, plus entries to album sync, room sync, the black list, account
 * log-off and verification. loadData fires two independent requests: the settings reply fills
 * accountInfo and the toggles, and the user-info reply fills the nickname. accountInfo is the
 * state the handlers share. Until it arrives, the verification gate in onCheckedChanged and
 * onClick lets everything through and startVerification does nothing. Each toggle change is saved
 * at once and rolled back in the UI if the save fails.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.black.BlackListFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.club.ClubStatusManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.AccountInfo;
import com.ximalaya.ting.android.host.model.user.RoomSyncModel;
import com.ximalaya.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.ting.android.host.util.NameTextHelper;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.List;

/**
 * 账号同步
 */
public class AccountSyncFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox showProfileCheckBox;
    private CheckBox autoPublishCheckBox;
    /**
     * Settings returned by getAccountSettings; stays null until that request succeeds.
     */
    private AccountInfo accountInfo;
    private TextView nicknameView;
    private LinearLayout roomSyncLayout;
    private LinearLayout blackListLayout;
    private TextView roomSyncView;
    /**
     * Room sync choices; roomSyncType starts at TYPE_FIRST and is replaced by whatever type the
     * RoomSyncFragment callback reports.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private int roomSyncType =  TYPE_FIRST;
    /**
     * Passed to RoomSyncFragment together with roomSyncType.
     */
    private List<RoomSyncModel.DistributeItemList> distributeItems;

    /**
     * Opens the verification target from the loaded settings through NameTextHelper.handleIting;
     * before the settings load it does nothing.
     */
    private void startVerification() {
        if (accountInfo != null) {
            NameTextHelper.handleIting(accountInfo.getVerifyIting());
        }
    }

    public AccountSyncFragment() {
    }

    public static AccountSyncFragment newInstance(){
        return new AccountSyncFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_account_sync;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("账号管理");
        showProfileCheckBox = (CheckBox) findViewById(R.id.host_show_account_cb);
        autoPublishCheckBox = (CheckBox) findViewById(R.id.host_auto_update_cb);
        // Read from MMKV with a false default; only when it is true do the auto-update and
        // sync-setting rows get click listeners and become visible, and the whole sync section is
        // shown.
        boolean isInRecordPlayWhiteList = MmkvCommonUtil.getInstance(mContext).getBoolean("key_is_in_record_play_whitelist", false);
        findViewById(R.id.host_show_xima_accout_ll).setOnClickListener(this);
        if(isInRecordPlayWhiteList) {
            View autoUpdateView = findViewById(R.id.host_auto_update_ll);
            autoUpdateView.setOnClickListener(this);
            View result = findViewById(R.id.host_sync_setting_ll);
            result.setOnClickListener(this);
            // 0 is the value of View.VISIBLE.
            ViewUtil2.setViewsVisibility(0, autoUpdateView, result);
            findViewById(R.id.host_sync_ll).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.host_account_logoff_ll).setOnClickListener(this);
        nicknameView = (TextView) findViewById(R.id.host_xima_nickname_tv);
        roomSyncLayout = (LinearLayout) findViewById(R.id.host_room_sync_ll);
        roomSyncLayout.setOnClickListener(this);
        roomSyncView = (TextView) findViewById(R.id.host_room_sync_tv);
        blackListLayout = (LinearLayout) findViewById(R.id.host_xima_black_ll);
        blackListLayout.setOnClickListener(this);
        findViewById(R.id.host_go_verify_ll).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // A failure of this request closes the screen, because the toggles would otherwise show
        // states not taken from the server.
        CommonRequestM.getAccountSettings(new IDataCallBack<AccountInfo>() {

            private void showErrorAndFinish(final String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "获取数据失败" : message);
                finishFragment();
            }

            private void applySettings(final AccountInfo object) {
                showProfileCheckBox.setChecked(object.isShowXiMaInfo());
                autoPublishCheckBox.setChecked(object.isAutoPublishFeed());
                // Listeners are attached only after the initial setChecked calls, so loading the
                // stored state does not fire onCheckedChanged and send it back as a save.
                showProfileCheckBox.setOnCheckedChangeListener(AccountSyncFragment.this);
                autoPublishCheckBox.setOnCheckedChangeListener(AccountSyncFragment.this);
            }
            @Override
            public void onSuccess(AccountInfo object) {
                // The reply can arrive after the fragment has left the screen; it is then dropped
                // without touching any view.
                if (!canUpdateUi()) {
                    return;
                }
                if (object != null) {
                    accountInfo = object;
                    // accountInfo is set at once for the click handlers, while the checkbox update
                    // is deferred through doAfterAnimation.
                    doAfterAnimation(() -> applySettings(object));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // An empty message falls back to a generic failure text before the screen closes.
                doAfterAnimation(() -> showErrorAndFinish(message));
            }
        });
        // Runs independently of the settings request; its failure only shows a toast and the
        // screen stays open.
        CommonRequestM.getUserInfo(UserInfoManager.getUid(), new IDataCallBack<CommonResponse<UserDetailModel>>() {
            @Override
            public void onSuccess(CommonResponse<UserDetailModel> object) {
                if (canUpdateUi() && object != null && object.getData() != null) {
                    doAfterAnimation(() -> applyNickname(object));
                }
            }

            private void applyNickname(final CommonResponse object) {
                // An empty name leaves whatever text the layout already shows.
                if (!TextUtils.isEmpty(((UserDetailModel) object.getData()).getXimaUserName())) {
                    nicknameView.setText(((UserDetailModel) object.getData()).getXimaUserName());
                }
            }

            @Override
            public void onError(int code, String message) {
                CustomToast.showFailToast(TextUtils.isEmpty(message) ? "请求个人信息失败" : message);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning auto-publish on is blocked when the account is loaded, not verified and has a
        // verification link; all other changes go straight to the server.
        if (buttonView == autoPublishCheckBox) {
            boolean needVerify = false;
            if (isChecked) {
                if (accountInfo != null && !accountInfo.isVerified() && !TextUtils.isEmpty(accountInfo.getVerifyIting())) {
                    needVerify = true;
                    // This setChecked runs with the listener still attached, so it re-enters this
                    // method with isChecked false, which takes the save path and calls
                    // setAutoPublish(false) before the dialog opens.
                    autoPublishCheckBox.setChecked(false);
                    showVerifyDialog();
                }
            }
            if (!needVerify) {
                setAutoPublish(isChecked);
            }
        } else if (buttonView == showProfileCheckBox){
            setShowProfile(isChecked);
        }
    }

    /**
     * Saves the auto-publish flag; success refreshes the club status, and failure puts the box
     * back to its previous value.
     */
    private void setAutoPublish(boolean isChecked) {
        CommonRequestM.saveAutoPublish(isChecked, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String object) {
                ClubStatusManager.refreshStatus();
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "设置失败" : message);
                // The listener is removed around the revert so restoring the old value does not
                // start another save; for example, a failed save of true sets the box back to
                // unchecked silently.
                autoPublishCheckBox.setOnCheckedChangeListener(null);
                autoPublishCheckBox.setChecked(!isChecked);
                autoPublishCheckBox.setOnCheckedChangeListener(AccountSyncFragment.this);
            }
        });
    }

    /**
     * Same save-and-revert flow as setAutoPublish, for the show-profile flag.
     */
    private void setShowProfile(boolean isChecked) {
        CommonRequestM.saveShowProfile(isChecked, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String object) {
                ClubStatusManager.refreshStatus();
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "设置失败" : message);
                showProfileCheckBox.setOnCheckedChangeListener(null);
                showProfileCheckBox.setChecked(!isChecked);
                showProfileCheckBox.setOnCheckedChangeListener(AccountSyncFragment.this);
            }
        });
    }

    /**
     * Cancel only closes the dialog; OK runs startVerification.
     */
    private void showVerifyDialog() {
        new DialogBuilder(getActivity()).setMessage("请先在ExampleFM app申请成为认证主播，再开启此选项")
                .setTitle("提示")
                .setCancelBtn("取消", null)
                .setOkBtn("认证", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        startVerification();
                    }
                }).showConfirm();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.host_sync_setting_ll) {
            // Same gate as turning on auto-publish: an unverified account with a verification link
            // gets the dialog instead of the album sync page.
            if (accountInfo != null && !accountInfo.isVerified() && !TextUtils.isEmpty(accountInfo.getVerifyIting())) {
                showVerifyDialog();
            } else {
                startFragment(AlbumSyncFragment.newInstance());
            }

        } else if (i == R.id.host_account_logoff_ll) {
            // The log-off confirmation is shown in the child fragment manager under the tag
            // logoff.
            LogOffConfirmDialogFragment.Companion.newInstance().show(getChildFragmentManager(), "logoff");
        } else if (i == R.id.host_room_sync_ll) {
            // The page starts from the current roomSyncType; the callback stores the chosen type
            // and shows its label, so the next visit starts from that choice.
            RoomSyncFragment fragment = new RoomSyncFragment(roomSyncType, distributeItems);
            fragment.setOnItemClickListener(new RoomSyncFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int type, String msg) {
                    roomSyncType = type;
                    roomSyncView.setText(msg);
                }
            });
            startFragment(fragment);
        } else if (i == R.id.host_xima_black_ll) {
            startFragment(new BlackListFragment());
        }else if (i == R.id.host_go_verify_ll) {
            startVerification();
        }
    }
}
