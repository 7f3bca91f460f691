/*
 * Shows the paged list of users invited by link and lets the user generate a new invite link. On
 * setup it reads the remaining quota and the batch-invite flag from InviteDataManager, wires the
 * refresh/load-more list and starts a refresh at once. Each page response stores the next cursor,
 * hands the rows to the list view and pushes the remaining quota into the activity-scoped
 * InviteViewModel, whose observer copies it into mLeftInviteCount. Generating a link either asks
 * for a count in a dialog or uses one code. It then calls the server, lowers the quota and opens
 * the share dialog.
 */
package com.ximalaya.ting.android.home.contacts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.SimpleDragViewLayout;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.home.model.InviteViewModel;
import com.ximalaya.ting.android.home.model.QuickInviteListModel;
import com.ximalaya.ting.android.home.model.QuickInvitedUserModel;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.common.invite.InviteDataManager;
import com.ximalaya.ting.android.host.common.invite.InviteUpdateListener;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuickInviteFragment extends BaseFragment2 implements
        OnLoadNextPageListener, InviteUpdateListener, OnRefreshListener,
        SimpleDragViewLayout.IChildViewTopListener {

    private RefreshLoadMoreRecyclerView mRecyclerView;

    /**
     * The adapter receives this same list instance, so the rows it shows are the ones held here.
     */
    private final List<QuickInvitedUserModel> mListData = new ArrayList<>();
    /**
     * Paging cursor: 0 asks for the first page, and each response replaces it with the id to send
     * for the next page.
     */
    private long mRequestedLastId = 0;
    /**
     * Stays -1 until initUi reads the real count, and any value of 0 or below makes
     * onClickGenerateLink do nothing.
     */
    private int mLeftInviteCount = -1;
    private boolean mEnableBatchInvite;
    private InviteViewModel mViewModel;

    /**
     * Tracks whether the list can still scroll up. It is updated on every scroll and reported to
     * the enclosing drag layout through isTopScrollable.
     */
    private boolean mIsTopScrollable = true;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Scoped to the activity, so other fragments in the same activity share this view model's
        // quota and button-click values.
        mViewModel = new ViewModelProvider(requireActivity()).get(InviteViewModel.class);
        mLeftInviteCount = InviteDataManager.getInstance().getInviteCount();
        mEnableBatchInvite = InviteDataManager.getInstance().isEnableQuickInvite();
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.setNoContentTitle("暂无已加入的好友");
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) findViewById(R.id.main_swipe_layout));
        ((SwipeRefreshLayout) findViewById(R.id.main_swipe_layout)).setColorSchemeColors(ContextCompat.getColor(mContext, R.color.framework_color_purple));
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A direction of -1 asks about scrolling upward. A false result means the list is
                // at its top, so the drag layout may take the gesture.
                mIsTopScrollable = recyclerView.canScrollVertically(-1);
            }
        });
        mRecyclerView.setAdapter(new QuickInviteAdapter(mContext, mListData));
        mRecyclerView.setAutoExpandNoContentLayout(false);
        mRecyclerView.setOnLoadNextPageListener(this);
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
        // Triggers the first page load through onRefresh, which requests with cursor 0.
        mRecyclerView.performRefresh();
        // Registered here and removed in onDestroyView, so count and permission pushes only reach
        // this fragment while its view exists.
        InviteDataManager.getInstance().addInviteUpdateListener(this);
        mViewModel.getInviteCountLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null quota becomes 0, which blocks link generation.
                mLeftInviteCount = integer != null ? integer : 0;
            }
        });
        mViewModel.getWechatInviteButtonClickLD().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The flag is reset to false after handling. LiveData hands its last value to new
                // observers, so a stale true would otherwise generate a link again when the view
                // is recreated.
                if (aBoolean) {
                    onClickGenerateLink();
                    mViewModel.getWechatInviteButtonClickLD().setValue(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InviteDataManager.getInstance().removeInviteUpdateListener(this);
    }

    @Override
    public boolean isTopScrollable() {
        return mIsTopScrollable;
    }

    @Override
    public void onRefresh() {
        requestData(0L);
    }

    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace()
                .pageExit2(35406)
                .createTrace();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        new XMTraceApi.Trace()
                .pageView(35405, "链接邀请")
                .put("currPage", "链接邀请")
                .createTrace();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_home_fra_quick_invite;
    }

    public void onClickGenerateLink() {
        new XMTraceApi.Trace()
                .click(35413)
                .put("currPage", "链接邀请")
                .createTrace();
        // The click is traced before this check, so taps with no quota are still counted.
        if (mLeftInviteCount <= 0) {
            return;
        }
        // With batch invite on, the user picks how many codes to put in one link, capped by the
        // remaining count. Otherwise each link carries exactly one code.
        if (mEnableBatchInvite) {
            InviteCountInputDialogFragment fragment = InviteCountInputDialogFragment.newInstance(
                    mLeftInviteCount, new IDataCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer codeQuota) {
                            requestGenerateInviteLink(codeQuota);
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
            fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
        } else {
            requestGenerateInviteLink(1);
        }
    }

    @Override
    public void onLoadNextPage() {
        requestData(mRequestedLastId);
    }

    private void requestData(long lastId) {
        MainHomeRequestM.getQuickInvitedList(lastId, new IDataCallBack<QuickInviteListModel>() {
            @Override
            public void onSuccess(QuickInviteListModel listModel) {
                // Drops the response if the fragment can no longer touch its views, for example
                // after the view is destroyed.
                if (!canUpdateUi()) {
                    return;
                }
                // The list and quota updates run inside this Runnable, so the fields below change
                // when it runs rather than when the callback returns.
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<QuickInvitedUserModel> userList = listModel.getUserList();
                        // A missing list is passed on as empty, so the list view still gets its
                        // success and has-more signals.
                        if (userList == null) {
                            userList = new ArrayList<>();
                        }
                        // For example, a refresh sends 0, the server answers lastId 57, and the
                        // next load-more sends 57.
                        mRequestedLastId = listModel.getLastId();
                        mRecyclerView.notifyLoadSuccess(userList, listModel.isHasMore());
                        // Goes through the LiveData so the observer set in initUi updates
                        // mLeftInviteCount, along with any other observer of this shared model.
                        mViewModel.getInviteCountLiveData().setValue(listModel.getLeftQuota());
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    private void requestGenerateInviteLink(int codeQuota) {
        // The dialog is hidden on both success and error, but only while the UI can still be
        // updated.
        showProgressDialog();
        MainHomeRequestM.generateInviteLink(codeQuota, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                int codeCount = response.optInt("codeQuota");
                // A missing or non-positive codeQuota ends here with no quota change and no share
                // dialog.
                if (codeCount <= 0) {
                    return;
                }
                // The local count drops by what the server actually granted, floored at 0. With 5
                // left and 3 granted it becomes 2, and with 5 left and 7 granted it becomes 0.
                mViewModel.getInviteCountLiveData().setValue(Math.max(0, mLeftInviteCount - codeCount));
                String shortUrl = response.optString("shortUrl");
                XDCSCollectUtil.statErrorToXDCS("chit-poster", String.format("请求邀请链接响应 [shortUrl = %s] [code = %s]", shortUrl, response.optString("code")));
                ShareQuickInviteLinkDialogFragment fragment = ShareQuickInviteLinkDialogFragment.newInstance(shortUrl, codeCount);
                // The share sheet goes on the parent's child fragment manager. When this fragment
                // has no parent, the link is generated but no dialog appears.
                if (getParentFragment() != null) {
                    fragment.show(getParentFragment().getChildFragmentManager(), fragment.getClass().getSimpleName());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showFailToast(errMsg);
            }
        });
    }

    @Override
    public void onInviteCountUpdate(int count) {
        mLeftInviteCount = count;
    }

    @Override
    public void onQuickInvitePermissionUpdate(boolean enabled) {
        // Only the flag changes. An open count dialog keeps the mode it was opened with.
        if (mEnableBatchInvite == enabled) {
            return;
        }
        mEnableBatchInvite = enabled;
    }
}
