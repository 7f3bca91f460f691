/*
 * Account management screen that loads the user's account settings and profile, and turns two
 * checkboxes into server save calls. It also routes row taps to other screens, the verification
 * flow or the log-off dialog, and shows a tip-enable row. Both checkboxes get their listener only
 * after the account-settings response has set their starting state, so filling them in from the
 * server never sends a save. mAccountInfo is shared by the toggle, the sync-setting row and
 * gotoVerify. While it is null, the verify gate is skipped and gotoVerify does nothing. A failed
 * save shows a toast and flips the box back with its listener detached, so the rollback does not
 * send a second request.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.black.BlackListFragment;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.AccountInfo;
import com.ximalaya.ting.android.host.model.user.RoomSyncModel;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.calvotix.ting.android.host.util.VerifyInfoUtilKt;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.myclub.manager.ICanShowTipEnableFunCallBack;
import com.ximalaya.ting.android.myclub.manager.ITipOpenCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

/**
 * 账号管理
 */
public class AccountSyncFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Room-sync type values. mCurRoomSyncType starts at ROOM_SYNC_TYPE_CLOSE and is later
     * overwritten with the raw list position picked in RoomSyncFragment.
     */
    public static final int ROOM_SYNC_TYPE_CLOSE = 0;
    public static final int ROOM_SYNC_TYPE_MIC = 1;
    public static final int ROOM_SYNC_TYPE_CREATE_MIC = 2;
    /**
     * No listener is attached in initUi. loadData attaches this fragment as the listener once the
     * server values are in place.
     */
    private CheckBox mShowAccountCb, mAutoUpdateCb;
    private TextView mXimaNickName;
    /**
     * Null until getAccountSettings succeeds with a non-null body.
     */
    private AccountInfo mAccountInfo;
    private TextView mTvRoomSync;
    private LinearLayout mLlRoomSync, mLlBlackList;
    /**
     * Passed unchanged, with mCurRoomSyncType, into each new RoomSyncFragment.
     */
    private List<RoomSyncModel.DistributeItemList> distributeItemList;
    private int mCurRoomSyncType = ROOM_SYNC_TYPE_CLOSE;
    private LinearLayout mLayoutUserTipEnable;
    private ImageView mIvUserTipEnableArrow;
    private TextView mIvUserTipEnableStatus;

    public static AccountSyncFragment newInstance() {
        return new AccountSyncFragment();
    }

    @Override
    protected void initUi(Bundle bundle) {
        setTitle("账号管理");
        mShowAccountCb = findViewById(R.id.host_show_account_cb);
        mAutoUpdateCb = findViewById(R.id.host_auto_update_cb);
        mLayoutUserTipEnable =(LinearLayout) findViewById(R.id.host_user_tip_enable_layout);
        mIvUserTipEnableArrow =(ImageView) findViewById(R.id.host_user_tip_enable_arrow);
        mIvUserTipEnableStatus =(TextView) findViewById(R.id.host_user_tip_enable_stute);
        findViewById(R.id.host_show_xima_accout_ll).setOnClickListener(this);
        findViewById(R.id.host_sync_setting_ll).setOnClickListener(this);
        findViewById(R.id.host_sync_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.host_account_logoff_ll).setOnClickListener(this);
        mXimaNickName = findViewById(R.id.host_xima_nickname_tv);
        mLlRoomSync = findViewById(R.id.host_room_sync_ll);
        mLlRoomSync.setOnClickListener(this);
        mTvRoomSync = findViewById(R.id.host_room_sync_tv);
        mLlBlackList = findViewById(R.id.host_xima_black_ll);
        mLlBlackList.setOnClickListener(this);
        findViewById(R.id.host_go_verify_ll).setOnClickListener(this);
        findViewById(R.id.host_import_xima_album).setOnClickListener(this);
        View accountInfoLayout = findViewById(R.id.host_xima_accout_info_ll);
        View goVerifyLl = findViewById(R.id.host_go_verify_ll);
        // When the account info may not be shown, its block and the verify row are hidden. The
        // blacklist row's top margin is also zeroed, but only if its layout params carry margins.
        if (XmCheckManager.isCanShowXMLYInfo()) {
            accountInfoLayout.setVisibility(View.VISIBLE);
            goVerifyLl.setVisibility(View.VISIBLE);
        } else {
            accountInfoLayout.setVisibility(View.GONE);
            goVerifyLl.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mLlBlackList.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin = 0;
                mLlBlackList.setLayoutParams(layoutParams);
            }
        }
        // Starts hidden. updateTipUi may reveal it now from the cached user model, and again later
        // from the fresh user-info response.
        mLayoutUserTipEnable.setVisibility(View.GONE);
        updateTipUi(UserInfoManager.getInstance().getUserDetailInfo());
    }

    /**
     * A null model counts as not enabled. In the enabled case the arrow is hidden and taps do
     * nothing. In the other case taps open the main router's tip-enable dialog, and a success
     * callback switches the row to the enabled look. Only when the row is still hidden is the
     * router asked whether it may be shown. updateTipUi can run twice, from initUi and after
     * loadData, so each run replaces the earlier click listener.
     */
    private void updateTipUi(UserDetailModel model) {
        boolean isTipEnable = false;
        if (model != null) {
            isTipEnable = model.isTipEnable();
        }
        if (isTipEnable) {
            mLayoutUserTipEnable.setVisibility(View.VISIBLE);
            mIvUserTipEnableArrow.setVisibility(View.GONE);
            mIvUserTipEnableStatus.setText("已开通");
            // An empty listener overrides one set by an earlier call that would open the dialog.
            mLayoutUserTipEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            mIvUserTipEnableArrow.setVisibility(View.VISIBLE);
            mIvUserTipEnableStatus.setText("去开通");
            mLayoutUserTipEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The router lookup and cast can throw. The exception is only printed, so the
                    // tap then has no effect.
                    try {
                        MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                        actionRouter.getFunctionAction().showMcTipFunEnableDialogFragment(new ITipOpenCallBack() {
                            @Override
                            public void onTipEnableOpenSuccess() {
                                // Applies the same look as the enabled branch, without a new
                                // request, once the dialog reports success.
                                if (null != mIvUserTipEnableStatus) {
                                    mIvUserTipEnableArrow.setVisibility(View.GONE);
                                    mIvUserTipEnableStatus.setText("已开通");
                                    mLayoutUserTipEnable.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
            // On the second call the row may already be visible from the first query, so the
            // router is not asked again.
            if (mLayoutUserTipEnable.getVisibility() != View.VISIBLE) {
                try {
                    MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                    actionRouter.getFunctionAction().checkCanShowMcTipFunEnable(new ICanShowTipEnableFunCallBack() {
                        @Override
                        public void onCanShowTipEnableFun(boolean canShow) {
                            if (null != mLayoutUserTipEnable) {
                                // A true result shows the row in its "去开通" state. A false result
                                // leaves it hidden.
                                if (canShow) {
                                    mLayoutUserTipEnable.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Confirm dialog whose OK button leads into gotoVerify. Cancel just closes it.
     */
    private void showGoToVerifyDialog() {
        new DialogBuilder<>(getActivity())
                .setMessage("请先申请成为认证主播，再开启此选项")
                .setTitle("提示")
                .setCancelBtn("取消", null)
                .setOkBtn("认证", () -> {
                    gotoVerify();
                }).showConfirm();
    }

    /**
     * A non-empty verify URL takes priority. Otherwise the verify iting is used even if it is
     * empty.
     */
    private void gotoVerify() {
        if(mAccountInfo != null) {
            if(!TextUtils.isEmpty(mAccountInfo.getVerifyUrl()))
                VerifyInfoUtilKt.goVerify(mAccountInfo.getVerifyUrl());
            else
                VerifyInfoUtilKt.goVerify(mAccountInfo.getVerifyIting());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The gate only blocks checking, and only for an unverified account with a non-empty
        // verify iting. The box is unchecked with its listener removed, so the rollback does not
        // re-enter here and send a save. Unchecking always goes through to the request.
        if (buttonView == mAutoUpdateCb) {
            if (isChecked && (mAccountInfo != null && !mAccountInfo.isVerified() && !TextUtils.isEmpty(mAccountInfo.getVerifyIting()))) {
                mAutoUpdateCb.setOnCheckedChangeListener(null);
                mAutoUpdateCb.setChecked(false);
                mAutoUpdateCb.setOnCheckedChangeListener(this);
                showGoToVerifyDialog();
                return;
            }
            // 保存自动发布  动态 接口

            requestSaveAutoPublish(isChecked);
        } else if (buttonView == mShowAccountCb) {
            // 显示喜马拉亚账号接口

            requestShowAccount(isChecked);
        }
    }

    /**
     * 请求保存自动发布动态
     */
    private void requestSaveAutoPublish(boolean isSave) {
        // On success, other parts of the app are told the user info changed. On failure the box is
        // set to the opposite of what was sent. Example: checking sends isSave true, and an error
        // sets it back to false with the listener detached.
        CommonRequestM.saveAutoPublish(isSave, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                ClubStatusChangeManager.notifyMyUserInfoUpdate();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                NotifyBar.showFailToast(TextUtils.isEmpty(errMsg) ? "设置失败" : errMsg);
                mAutoUpdateCb.setOnCheckedChangeListener(null);
                mAutoUpdateCb.setChecked(!isSave);
                mAutoUpdateCb.setOnCheckedChangeListener(AccountSyncFragment.this);
            }
        });
    }

    /**
     * 请求显示喜马拉雅账号
     */
    private void requestShowAccount(boolean isSave) {
        // Same success and rollback pattern as requestSaveAutoPublish, applied to mShowAccountCb.
        CommonRequestM.saveShowProfile(isSave, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                ClubStatusChangeManager.notifyMyUserInfoUpdate();
            }

            @Override
            public void onError(int code, String msg) {
                NotifyBar.showFailToast(TextUtils.isEmpty(msg) ? "设置失败" : msg);
                mShowAccountCb.setOnCheckedChangeListener(null);
                mShowAccountCb.setChecked(!isSave);
                mShowAccountCb.setOnCheckedChangeListener(AccountSyncFragment.this);
            }
        });
    }

    @Override
    protected void loadData() {
        // 更新账号管理数据   接口
        CommonRequestM.getAccountSettings(new IDataCallBack<AccountInfo>() {

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // A null body leaves mAccountInfo null and the boxes without listeners, so
                // toggling them then sends nothing.
                if (!canUpdateUi() || accountInfo == null) {
                    return;
                }
                mAccountInfo = accountInfo;
                // Both boxes are set before the listeners are attached, so these setChecked calls
                // do not trigger requestSaveAutoPublish or requestShowAccount.
                doAfterAnimation(() -> {
                    mShowAccountCb.setChecked(accountInfo.isShowXiMaInfo());
                    mAutoUpdateCb.setChecked(accountInfo.isAutoPublishFeed());
                    mShowAccountCb.setOnCheckedChangeListener(AccountSyncFragment.this);
                    mAutoUpdateCb.setOnCheckedChangeListener(AccountSyncFragment.this);
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // The screen is closed after the toast, because the toggles never received a
                // server state.
                doAfterAnimation(() -> {
                    NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "获取数据失败" : message);
                    finishFragment();
                });
            }
        });

        // 获取喜马拉雅账户信息
        CommonRequestM.getUserInfo(UserInfoManager.getUid(), new IDataCallBack<CommonResponse<UserDetailModel>>() {

            @Override
            public void onSuccess(CommonResponse<UserDetailModel> response) {
                // A failed profile load leaves the nickname as laid out and the tip row as initUi
                // left it.
                if (!canUpdateUi() || response == null || response.getData() == null) {
                    return;
                }
                doAfterAnimation(() -> {
                    // An empty name keeps whatever text the view already shows.
                    if (!TextUtils.isEmpty(response.getData().getXimaUserName()))
                        mXimaNickName.setText(response.getData().getXimaUserName());
                    updateTipUi(response.getData());
                });
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the settings request, a failure here only shows a toast and keeps the
                // screen open.
                CustomToast.showFailToast(TextUtils.isEmpty(message) ? "请求个人信息失败" : message);
            }
        });
    }


    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_account_sync;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.host_sync_setting_ll) {
            // The same verify gate as the auto-publish checkbox. A null mAccountInfo lets the user
            // straight into AlbumSyncFragment.
            if(mAccountInfo != null && !mAccountInfo.isVerified() && !TextUtils.isEmpty(mAccountInfo.getVerifyIting())) {
                showGoToVerifyDialog();
                return;
            }
            startFragment(AlbumSyncFragment.newInstance());
        } else if (id == R.id.host_import_xima_album) {
            try {
                // Any router failure is printed and the tap is ignored.
                MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                actionRouter.getFragmentAction().toFlutterAlbums();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.host_account_logoff_ll) {
            XmCheckManager.openLogOffConfirmDialogFragment();
        } else if (id == R.id.host_room_sync_ll) {
            // A new fragment is built on every tap with the current type. Its item callback stores
            // the chosen position and label, so the next opening starts from that choice.
            RoomSyncFragment roomSyncFragment = new RoomSyncFragment(mCurRoomSyncType, distributeItemList);
            roomSyncFragment.setOnItemClickListener(new RoomSyncFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String content) {
                    mCurRoomSyncType = position;
                    mTvRoomSync.setText(content);
                }
            });
            startFragment(roomSyncFragment);
        } else if (id == R.id.host_xima_black_ll) {
            startFragment(new BlackListFragment());
        } else if (id == R.id.host_go_verify_ll) {
            gotoVerify();
        }
    }


}
