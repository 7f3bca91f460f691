/*
 * Asks for the user's phone contacts, shows the users they match as a selectable grid to follow,
 * and then moves on to the next setup page. A refresh requested at startup checks READ_CONTACTS
 * and runs ContactsSync2 with the shared listener. That listener's callbacks either fill the grid
 * with recommended users or, on an error or a permission refusal, skip straight to the next page.
 * The confirm button batch-follows the checked users, or moves on directly when the stored account
 * status marks the user as pre-registered. mIsPreRegisterState also picks the title, the adapter
 * mode and which page comes next.
 */
package com.ximalaya.ting.android.account.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.account.adapter.ContactFriendAdapter;
import com.ximalaya.ting.android.account.model.UserModelWrapper;
import com.ximalaya.ting.android.account.request.MainAccountRequest;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.common.ContactsSync2;
import com.ximalaya.ting.android.host.common.IContactsSyncListener;
import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenContactsGuideFragment extends BasePageFragment implements View.OnClickListener, OnRefreshListener, IFragmentFinish {
    /**
     * Backing list handed to the adapter in initUi; onClickConfirm reads each entry's checked
     * state from this same list to build the follow request.
     */
    private final List<UserModelWrapper> mListData = new ArrayList<>();
    /**
     * Registered with ContactsSync2 in initUi and removed in onDestroyView; the same instance is
     * also passed to syncContacts in onRefresh.
     */
    private final IContactsSyncListener mContactsSyncListener = new IContactsSyncListener() {
        @Override
        public void onContactsSyncSuccess(List<LocalContactsUser> localContacts, List<UserModel> remoteRecommendUsers) {
            if (!canUpdateUi()) {
                return;
            }

            // Each recommended user is wrapped with the flag true. A null or empty list takes the
            // else branch, which shows the no-content title and an empty list at once rather than
            // after the animation, whatever the pre-register state.
            if (remoteRecommendUsers != null && !remoteRecommendUsers.isEmpty()) {
                final List<UserModelWrapper> displayList = new ArrayList<>(remoteRecommendUsers.size());
                for (UserModel model : remoteRecommendUsers) {
                    displayList.add(new UserModelWrapper(model, true));
                }

                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mTvTitle.setText(mIsPreRegisterState ?
                                R.string.main_chitchat_title_open_contacts_guide_for_code :
                                R.string.main_chitchat_title_open_contacts_guide);
                        // The column count is the list size capped at 3: one user gives 1 column,
                        // two give 2, five give 3.
                        if (displayList.size() == 1) {
                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                        } else if (displayList.size() == 2) {
                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                        } else {
                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        }
                        mRecyclerView.notifyLoadSuccess(displayList);
                    }
                });
            } else {
                mTvTitle.setText(R.string.main_chitchat_title_open_contacts_no_content);
                mRecyclerView.notifyLoadSuccess(new ArrayList<>());
            }
        }

        @Override
        public void onContactsNoChange(List<LocalContactsUser> localContacts) {
            // With no local contacts nothing can match, so it reuses the empty branch of
            // onContactsSyncSuccess. Otherwise recommendations are fetched from the server again,
            // and a failed fetch is handled like a load error.
            if (localContacts == null || localContacts.isEmpty()) {
                onContactsSyncSuccess(null, null);
                return;
            }

            MainAccountRequest.getRecommendUsersFromContact(new IDataCallBack<List<UserModel>>() {
                @Override
                public void onSuccess(@Nullable List<UserModel> object) {
                    onContactsSyncSuccess(null, object);
                }

                @Override
                public void onError(int code, String message) {
                    onContactsLoadError(true);
                }
            });
        }

        @Override
        public void onLocalContactsLoaded(List<LocalContactsUser> localContacts) {

        }

        @Override
        public void onContactsLoadError(boolean hasLocalCache) {
            if (!canUpdateUi()) {
                return;
            }

            // Stops the refresh indicator and moves on to the next page instead of showing an
            // error; onContactsSyncError does the same.
            mRecyclerView.stopLoading();
            goToNextPage();
        }

        @Override
        public void onContactsSyncError(int errorCode, String errorMsg) {
            if (!canUpdateUi()) {
                return;
            }
            mRecyclerView.stopLoading();
            goToNextPage();
        }
    };
    /**
     * True when the stored accountStatus equals 1; set once in initUi and not updated afterwards.
     */
    private boolean mIsPreRegisterState;
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private TextView mTvTitle;

    public static OpenContactsGuideFragment newInstance(boolean canBack) {
        OpenContactsGuideFragment fragment = new OpenContactsGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", canBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // With canBack true, the back button calls finishFragment. With false, the button is made
        // INVISIBLE, which keeps its layout space, and retainOneFragment is called on the account
        // activity after the enter animation.
        if (SafeGetter.getBoolFromArgument(this, "canBack")) {
            findViewById(R.id.main_iv_back).setOnClickListener(this);
        } else {
            findViewById(R.id.main_iv_back).setVisibility(View.INVISIBLE);

            // 保持Account页面最后一个Fragment一直存在
            doAfterAnimation(new IHandleOk() {
                @Override
                public void onReady() {
                    FragmentActivity context = getActivity();
                    if (context instanceof BaseAccountActivity) {
                        ((BaseAccountActivity) context).retainOneFragment();
                    }
                }
            });
        }

        int accountStatus = MmkvCommonUtil.getInstance(mContext).getInt("accountStatus");
        mIsPreRegisterState = accountStatus == 1;
        mTvTitle = (TextView) findViewById(R.id.main_tv_title);
        if (mIsPreRegisterState) {
            mTvTitle.setText(R.string.main_chitchat_title_open_contacts_guide_for_code);
        }
        findViewById(R.id.main_btn_continue).setOnClickListener(this);
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.main_common_recycler_view);

        // Starts with three columns; onContactsSyncSuccess replaces the layout manager once the
        // result count is known.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The recycler view's direct parent must be a SwipeRefreshLayout or this cast throws.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setAdapter(new ContactFriendAdapter(mContext, mListData, !mIsPreRegisterState));
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setExtraView(-1, R.layout.main_layout_contacts_no_friend);

        ContactsSync2.getInstance().addContactsSyncListener(mContactsSyncListener);

        // 主动触发一次刷新以加载联系人
        mRecyclerView.performRefresh();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_guide_contacts;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContactsSync2.getInstance().removeContactsSyncListener(mContactsSyncListener);
        // Undoes the registration made in initUi and clears the local sync result held by the
        // shared ContactsSync2 instance.
        ContactsSync2.getInstance().resetLocalSyncResult();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_iv_back) {
            finishFragment();
        } else if (v.getId() == R.id.main_btn_continue) {
            onClickConfirm();
        }
    }

    @Override
    public void onRefresh() {
        // Called for each refresh of the list. Granting the permission starts syncContacts, whose
        // outcome arrives through mContactsSyncListener; refusing it stops loading and skips to
        // the next page. mActivity must implement ISetRequestPermissionCallBack for the cast to
        // succeed.
        Map<String, Integer> tips = new HashMap<>();
        tips.put(Manifest.permission.READ_CONTACTS, R.string.host_record_permission_read_contacts);
        PermissionManager.checkPermission(mActivity, (IMainFunctionAction.ISetRequestPermissionCallBack) mActivity,
                tips,
                new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        ContactsSync2.getInstance().syncContacts(mContactsSyncListener);
                    }

                    @Override
                    public void userReject(Map<String, Integer> permessionResult) {
                        mRecyclerView.stopLoading();
                        goToNextPage();
                    }
                },
                "“MyClub”想访问您的通讯录，用于获知和上传您的联系人，方便邀请他们加入MyClub中。");
    }

    private void onClickConfirm() {
        // Taps during a refresh are ignored, so confirm cannot act before the contacts result has
        // arrived.
        if (mRecyclerView.isLoading()) {
            return;
        }

        // Pre-registered users skip the follow request entirely.
        if (mIsPreRegisterState) {
            goToNextPage();
        } else {
            List<Long> selectedUids = new ArrayList<>();
            for (UserModelWrapper model : mListData) {
                if (model.isChecked()) {
                    selectedUids.add(model.getUserModel().getUid());
                }
            }

            // With nothing checked, a confirmation dialog appears: OK moves to the next page, and
            // cancel keeps the user here.
            if (selectedUids.isEmpty()) {
                new DialogBuilder(mActivity)
                        .setMessage(R.string.main_chitchat_dialog_message_follow_guide_no_select)
                        .setOkBtn(R.string.main_chitchat_dialog_btn_confirm_follow_guide_no_select, new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                goToNextPage();
                            }
                        })
                        .setCancelBtn(R.string.main_chitchat_dialog_btn_cancel_follow_guide_no_select)
                        .showConfirm();
                return;
            }

            // Joins the uids with commas and removes the trailing one, so uids 12 and 34 give
            // "12,34". The list is non-empty at this point, so deleteCharAt always has a character
            // to remove.
            StringBuilder builder = new StringBuilder();
            for (Long id : selectedUids) {
                builder.append(id).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);

            showProgressDialog();

            HashMap<String, String> jsonBody = new HashMap<>(1);
            jsonBody.put("followingUids", builder.toString());
            // On success the progress dialog closes, a toast confirms and the flow continues. On
            // error the dialog closes, the server message is shown and the user stays here to
            // retry. Both paths first check canUpdateUi.
            MainAccountRequest.postBatchFollow(jsonBody, new IDataCallBack<CommonResponse>() {
                @Override
                public void onSuccess(@Nullable CommonResponse object) {
                    if (!canUpdateUi()) {
                        return;
                    }

                    hideProgressDialog();
                    CustomToast.showToast("关注成功");
                    goToNextPage();
                }

                @Override
                public void onError(int code, String message) {
                    if (!canUpdateUi()) {
                        return;
                    }

                    hideProgressDialog();
                    CustomToast.showToast(message);
                }
            });
        }
    }

    /**
     * Pre-registered users return to NicknameReadyFragment; others go to FollowGuideListFragment
     * with false.
     */
    private void goToNextPage() {
        FragmentStarter.checkActivityAndStartFragment(
                mIsPreRegisterState ? NicknameReadyFragment.newInstance() : FollowGuideListFragment.newInstance(false));
    }

    @Override
    public void onFinishCallback(Class<?> serviceFragmentClass, int finishFromViewId, Object... results) {
        // Closes this page only when the first result is Boolean true; a null results array or a
        // first value of another type is ignored.
        if (results == null || !(results[0] instanceof Boolean)) {
            return;
        }
        boolean finish = (Boolean) results[0];
        if (finish) {
            finishFragment();
        }
    }
}
