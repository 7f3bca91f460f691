/*
 * Shows a list of suggested users to follow, all pre-checked, lets the user toggle single rows or
 * all of them, then follows the checked users in one batch request and moves on. Loading is driven
 * by the recycler view's refresh. onRefresh either reuses the users handed to newInstance or asks
 * the server, adding a stored invite uid when it applies. loadSuccess then wraps each user as
 * checked and hands the list to the recycler view. Confirm, skip, a failed list load and a
 * finished or failed follow request all end in doAfterFollowSuccess, which either closes this page
 * or opens the channel selection step.
 */
package com.ximalaya.ting.android.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.album.McInterestManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.account.adapter.FollowGuideAdapter;
import com.ximalaya.ting.android.account.model.UserModelWrapper;
import com.ximalaya.ting.android.account.request.MainAccountRequest;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FollowGuideListFragment extends BasePageFragment implements View.OnClickListener, OnRefreshListener {
    /**
     * Backing list shared with the adapter. Selection and startBatchFollow read each wrapper's
     * checked flag from it, and this class never adds to it directly.
     */
    private final List<UserModelWrapper> mListData = new ArrayList<>();
    private RefreshLoadMoreRecyclerView mRecyclerView;
    private FollowGuideAdapter mAdapter;
    protected View mBtnConfirm;
    private TextView mTvSelectAll;
    /**
     * Decides whether the select-all action checks every row or clears every row. It is set true
     * after each load because loadSuccess creates every wrapper already checked.
     */
    private boolean mIsAllSelected;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean mIsFromHome;        // 是否从首页直接进入，用于进入页面时判断是否隐藏最后一步按钮
    /**
     * Caller-supplied users. When the page comes from home and this list is non-empty, onRefresh
     * shows them and makes no network request.
     */
    private List<UserModel> userModels = new ArrayList<>();

    /**
     * Leaves userModels empty, so onRefresh always asks the server.
     */
    public static FollowGuideListFragment newInstance(boolean isFromHome) {
        FollowGuideListFragment fragment = new FollowGuideListFragment();
        fragment.mIsFromHome = isFromHome;
        return fragment;
    }
    /**
     * The given list reference is kept as is. With isFromHome true and a non-empty list, the first
     * refresh shows these users directly.
     */
    public static FollowGuideListFragment newInstance(boolean isFromHome,List<UserModel> userModel) {
        FollowGuideListFragment fragment = new FollowGuideListFragment();
        fragment.mIsFromHome = isFromHome;
        fragment.userModels =userModel;

        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.main_tv_skip).setOnClickListener(this);
        mBtnConfirm = findViewById(R.id.main_confirm_fl);
        mBtnConfirm.setOnClickListener(this);
        mTvSelectAll = (TextView) findViewById(R.id.main_tv_select_all);
        mTvSelectAll.setOnClickListener(this);

        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.main_common_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_swipe_layout);
        mRecyclerView.bindSwipeRefreshLayout(mSwipeRefreshLayout);
        mAdapter = new FollowGuideAdapter(FollowGuideListFragment.this, mListData);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnRefreshListener(this);
        // Triggers onRefresh through the listener set above, so the first load starts while the
        // enter animation may still be running.
        mRecyclerView.performRefresh(false);

        // 动画结束后
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                // safe check，Fragment动画有可能存在耗时等可能，此时用户有可能退出该页面了
                if (!canUpdateUi()) {
                    return;
                }
                // 只保留该 Fragment
                if (getActivity() instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) getActivity()).retainOneFragment();
                }

                // 仍在加载时，延时显示刷新状态
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // After 100 ms the spinner is shown only if the page is still alive and
                        // the load has not finished yet, so a fast load never flashes it.
                        if (canUpdateUi() && mRecyclerView.isLoading()) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                    }
                }, 100);
            }
        });
        // 从首页活动进入的关注界面，需要对应修改样式
        if (mIsFromHome) {
            // Null checks let this run even if the layout lacks either view. INVISIBLE hides the
            // continue button but keeps its space.
            View continueView = findViewById(R.id.main_btn_continue);
            if (continueView != null) {
                continueView.setVisibility(View.INVISIBLE);
            }
            View followView = findViewById(R.id.main_follow_tv);
            if (followView != null) {
                followView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // A page view is recorded on every resume and an exit on every stop, so one visit can log
        // several pairs.
        tracePageShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        tracePageExit();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_follow_guide_list;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onClick(View v) {
        // Confirm follows the checked users. Skip goes to the next step without following anyone.
        if (v == mBtnConfirm) {
            traceNextBtnClick(66529, "开始探索");
            startBatchFollow();
        } else if (v == mTvSelectAll) {
            onClickSelectAll();
        } else if (v.getId() == R.id.main_tv_skip) {
            doAfterFollowSuccess();
            traceNextBtnClick(66528, "跳过");
        }
    }

    @Override
    public void onRefresh() {
        // The preloaded users pass through loadSuccess like server data, which also disables
        // pull-to-refresh afterwards.
        if (mIsFromHome && !userModels.isEmpty()){
            loadSuccess(userModels);
            return;
        }
        long uidByMmkv = MmkvCommonUtil.getInstance(getContext()).getLong("key_chit_invite_uid", 0L);
        Map<String, String> requestParam = new HashMap<>();
        // The invite uid is sent only when it is non-zero and not the current user's own uid. For
        // example, a stored 0 or the user's own uid sends an empty parameter map.
        if (uidByMmkv != UserInfoManager.getUid() && uidByMmkv != 0) {
            requestParam.put("inviteUid", uidByMmkv + "");
        }
        CommonRequestM.getFollowGuideList(requestParam, new IDataCallBack<CommonResponse<List<UserModel>>>() {
            @Override
            public void onSuccess(CommonResponse<List<UserModel>> response) {
                if (!canUpdateUi()) {
                    return;
                }
                // A missing body or missing data is reported as a load error with code -1. Unlike
                // onError, this path does not move the flow on.
                if (response == null || response.getData() == null) {
                    mRecyclerView.notifyLoadError(-1);
                    return;
                }
                List<UserModel> list = response.getData();
                loadSuccess(list);
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // The error is shown after the enter animation, and the flow then continues as if
                // following were done, so a failed list never leaves the user stuck here.
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mRecyclerView.notifyLoadError(code, message);
                        doAfterFollowSuccess();
                    }
                });

            }
        });
    }

    /**
     * Every user is wrapped as checked, so the page opens fully selected. The view update waits
     * for the enter animation, and pull-to-refresh is then disabled so the list loads only once.
     * An empty list still shows the select-all text, but onClickSelectAll returns early for it.
     */
    private void loadSuccess(List<UserModel> list) {
        final List<UserModelWrapper> listData = new ArrayList<>(list.size());
        for (UserModel userModel : list) {
            UserModelWrapper wrapper = new UserModelWrapper(userModel, true);
            listData.add(wrapper);
        }
        doAfterAnimation(() -> {
            mRecyclerView.notifyLoadSuccess(listData);
            mIsAllSelected = true;
            mTvSelectAll.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(false);
        });

    }

    /**
     * 关注选中的用户
     */
    protected void startBatchFollow() {
        List<Long> list = new ArrayList<>();
        for (UserModelWrapper wrapper : mListData) {
            if (wrapper.isChecked()) {
                list.add(wrapper.getUserModel().getUid());
            }
        }
        // With no row checked, no request is sent and the flow continues straight away.
        if (list.isEmpty()) {
            doAfterFollowSuccess();
            return;
        }
        // Joins the uids with commas and drops the trailing one. For example, uids 12 and 34 give
        // "12,34". The empty check above guarantees there is a character to delete.
        StringBuilder uids = new StringBuilder();
        for (Long uid : list) {
            uids.append(uid).append(",");
        }
        uids.deleteCharAt(uids.length() - 1);
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>(1);
        map.put("followingUids", uids.toString());
        MainAccountRequest.postBatchFollow(map, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (!canUpdateUi()) {
                    return;
                }
                // The dialog is hidden only if the page can still update its UI. Otherwise the
                // callback returns before touching views.
                hideProgressDialog();
                doAfterFollowSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                CustomToast.showToast(message);
                // 即使失败了也跳转下一页
                doAfterFollowSuccess();
            }
        });
    }

    /**
     * 关注操作完成后执行的操作
     */
    protected void doAfterFollowSuccess() {
        // From home the page just closes. Otherwise the same callback is passed to both of the
        // channel page's callback slots, so either outcome ends in goToRecommendCategoryFragment.
        if (mIsFromHome) {
            finishFragment();
            return;
        }
        DialogBuilder.DialogCallback callback = () -> {
            goToRecommendCategoryFragment();
        };

        FragmentStarter.checkActivityAndStartFragment(SelectChannelFragment.newInstance(callback, callback));
    }

    private void goToRecommendCategoryFragment() {
        McInterestManager.setAppStartInterestOpenFinish();
        // Defaults to enabled, so if the notification query throws, the user goes to the main
        // activity rather than the notification guide.
        boolean isEnabled = true;
        try {
            isEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        } catch (Exception e) {
            // ignore
        }
        if (isEnabled) {
            ActivityStarter.startMainActivity(mActivity, true);
        } else {
            FragmentStarter.checkActivityAndStartFragment(new OpenNotificationsGuideFragment());
        }

    }

    /**
     * Receives a row's new state; position is not used. Checking a row returns early unless every
     * row is now checked. Unchecking any row always means not all are selected.
     */
    public void onCheckChanged(int position, boolean isChecked) {
        if (isChecked) {    // 勾选，判断是否勾选了所有，并修改文本
            for (UserModelWrapper wrapper : mListData) {
                if (!wrapper.isChecked()) {
                    return;
                }
            }
            mIsAllSelected = true;
            mTvSelectAll.setText("清空选择");
        } else {    // 取消勾选，并修改文本
            mIsAllSelected = false;
            mTvSelectAll.setText("全选");
        }
    }

    /**
     * 点击全选按钮
     */
    private void onClickSelectAll() {
        if (mListData.isEmpty()) {
            return;
        }
        // Every row gets the opposite of the current all-selected state. From all selected this
        // clears them all; from a partial selection it checks them all.
        for (UserModelWrapper wrapper : mListData) {
            wrapper.setChecked(!mIsAllSelected);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mIsAllSelected = !mIsAllSelected;
        mTvSelectAll.setText(mIsAllSelected ? "清空选择" : "全选");
    }

    /**
     * Each click trace carries a fresh random request id, so two clicks never share one.
     */
    private void traceNextBtnClick(int event, String item) {
        new XMTraceApi.Trace()
                .click(event)
                .put("currPage", "关注引导页")
                .put("item", item)
                .put("xmRequestId", UUID.randomUUID().toString())
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * The invite uid is attached only when it is positive. Otherwise the same page view is sent
     * without it.
     */
    private void tracePageShown() {
        long uidByMmkv = MmkvCommonUtil.getInstance(getContext()).getLong("key_chit_invite_uid", 0L);
        if (uidByMmkv > 0L) {
            new XMTraceApi.Trace()
                    .pageView(66526, "关注引导页")
                    .put("isDuplicateView", "2")
                    .put("inviteUid", uidByMmkv + "")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .pageView(66526, "关注引导页")
                    .put("isDuplicateView", "2")
                    .createTrace();
        }

    }

    /**
     * Same rule as the page-view trace: the invite uid is added only when the stored value is
     * positive.
     */
    private void tracePageExit() {
        long uidByMmkv = MmkvCommonUtil.getInstance(getContext()).getLong("key_chit_invite_uid", 0L);
        if (uidByMmkv > 0) {
            new XMTraceApi.Trace()
                    .pageExit2(66527)
                    .put("currPage", "关注引导页")
                    .put("inviteUid", uidByMmkv + "")
                    .put("isDuplicateView", "2")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .pageExit2(66527)
                    .put("currPage", "关注引导页")
                    .put("isDuplicateView", "2")
                    .createTrace();
        }

    }
}
