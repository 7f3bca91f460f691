/*
 * Shows a pull-to-refresh, paged list of schedules, either the user's own or a second list chosen
 * by a boolean argument, each with its own endpoint and empty-state prompt. Setup wires the
 * recycler view, adapter and listeners, registers for schedule changes and triggers the first
 * refresh. Refresh and next-page loads both hand results to the view's success or error callbacks.
 * Paging is keyed by the start time of the last item in the data list. A floating text view
 * mirrors the day label of the first visible row, updated on scroll and after each refresh.
 */
package com.ximalaya.ting.android.schedule.records;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.schedule.IScheduleUpdateListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.model.schedule.ScheduleModelList;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.ScheduleTimeUtil;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class ScheduleListFragment  extends BaseFragment2 implements
        OnRefreshListener, OnLoadNextPageListener, IScheduleUpdateListener {

    protected RefreshLoadMoreRecyclerView mRecyclerView;
    protected ScheduleListAdapter mAdapter;
    protected TextView mFloatView;
    /**
     * Handed to the adapter at setup; getLoadParams and updateHeaderDate read it for the paging
     * cursor and the header day.
     */
    protected List<ScheduleModel> mListData = new ArrayList<>();
    /**
     * Sent as the size parameter on every request.
     */
    protected int mPageSize = 10;
    protected ScheduleTimeUtil mScheduleTimeUtil = new ScheduleTimeUtil();

    private boolean mIsMine;

    /**
     * Arguments carry the flag so initUi can read it back, leaving it false if no arguments are
     * set.
     */
    public static ScheduleListFragment newInstance(boolean isMine) {
        ScheduleListFragment scheduleListFragment = new ScheduleListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMine", isMine);
        scheduleListFragment.setArguments(bundle);
        return scheduleListFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIsMine = getArguments().getBoolean("isMine");
        }
        mFloatView = (TextView) findViewById(R.id.main_schedule_float);
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.main_schedule_rv);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.host_swipe_layout);
        mRecyclerView.bindSwipeRefreshLayout(swipeRefreshLayout);
        // The flag is read before this line, so the adapter and the empty-state prompt match the
        // chosen list.
        mAdapter = new ScheduleListAdapter(this, mListData, mIsMine);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        if (mIsMine) {
            mRecyclerView.setNoContentTitle("暂无活动，赶紧来创建一个吧");
            mRecyclerView.setNoContentButton("创建预告", new Runnable() {
                @Override
                public void run() {
                    CreateScheduleFragment createScheduleFragment = new CreateScheduleFragment();
                    startFragment(createScheduleFragment);
                }
            });
        } else {
            mRecyclerView.setNoContentTitle("暂无活动，先去关注一些有意思的人吧~");
            mRecyclerView.setNoContentButton("去关注", new Runnable() {
                @Override
                public void run() {
                    try {
                        MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                        FragmentStarter.startFragment(router.getFragmentAction().newSearchFragment(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Every scroll, however small, refreshes the floating day header from the first visible
        // row.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateHeaderDate();
            }
        });
        // Registered here and removed in onDestroyView, so create events stop once the view is
        // destroyed.
        ScheduleManager.getInstance().addScheduleChangeListener(this);
        // The first load goes through this refresh rather than loadData, which does nothing.
        mRecyclerView.performRefresh();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_schedule_list_item;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ScheduleManager.getInstance().removeScheduleChangeListener(this);
    }

    @Override
    public void onRefresh() {
        ScheduleRequest.loadScheduleList(getLoadUrl(), getLoadParams(true), new IDataCallBack<ScheduleModelList>() {
            @Override
            public void onSuccess(final ScheduleModelList object) {
                // Callbacks can arrive after the view is gone, so each one checks canUpdateUi
                // before touching any views.
                if (!canUpdateUi()) {
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        // A null data list becomes an empty one, so the float view hides, and
                        // lastPage decides whether more pages can load.
                        List<ScheduleModel> data = object.data == null ? new ArrayList<ScheduleModel>() : object.data;
                        mRecyclerView.notifyLoadSuccess(data, !object.lastPage);
                        // The header is hidden on an empty refresh; updateHeaderDate then shows it
                        // again only if a row is in range.
                        mFloatView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
                        updateHeaderDate();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // The error code and message are dropped; the view always receives -1.
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    @Override
    public void onLoadNextPage() {
        // Same flow as onRefresh, but using the last item's start time as the cursor and without
        // touching the header.
        ScheduleRequest.loadScheduleList(getLoadUrl(), getLoadParams(false), new IDataCallBack<ScheduleModelList>() {
            @Override
            public void onSuccess(final ScheduleModelList object) {
                if (!canUpdateUi()) {
                    return;
                }
                HandlerExtension.doMainThreadIdle(new Runnable() {
                    @Override
                    public void run() {
                        List<ScheduleModel> data = object.data == null ? new ArrayList<ScheduleModel>() : object.data;
                        mRecyclerView.notifyLoadSuccess(data, !object.lastPage);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                mRecyclerView.notifyLoadError(-1);
            }
        });
    }

    /**
     * The cast assumes a LinearLayoutManager; a first position of -1, when nothing is laid out,
     * fails the range check and leaves the header as it was.
     */
    private void updateHeaderDate() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstViewPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstViewPosition >= 0 && firstViewPosition < mListData.size()) {
            ScheduleModel schedule = mListData.get(firstViewPosition);
            mFloatView.setVisibility(View.VISIBLE);
            // The empty check also catches a cached empty string, unlike the adapter's null-only
            // check.
            if (TextUtils.isEmpty(schedule.getFormatTime())) {
                schedule.setFormatTime(mScheduleTimeUtil.getDayTime(schedule.startTime));
            }
            mFloatView.setText(schedule.getFormatTime());
        }
    }

    private String getLoadUrl() {
        // For example, with the own-list flag set the base mobile URL gets
        // /api/v1/schedule/query/my appended, otherwise /api/v1/schedule/query/relevant.
        return ChitchatUrls.getChitChatBaseMobileUrl() + (mIsMine ? "/api/v1/schedule/query/my" : "/api/v1/schedule/query/relevant");
    }

    private HashMap<String, String> getLoadParams(boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(mPageSize));
        // currentTs is always the largest long, 9223372036854775807, sent as text.
        params.put("currentTs", String.valueOf(Long.MAX_VALUE));
        // A refresh, or a next-page load while the list is empty, sends lastTs 0; otherwise a last
        // item whose startTime is 5000 sends lastTs 5000.
        if (!isRefresh && mListData != null && mListData.size() > 0) {
            params.put("lastTs", String.valueOf(mListData.get(mListData.size() - 1).startTime));
        } else {
            params.put("lastTs", "0");
        }
        params.put("uid", String.valueOf(UserInfoManager.getUid()));
        return params;
    }

    @Override
    public void onScheduleCreate(long scheduleId) {
        // Any created schedule asks the view to refresh the list.
        mRecyclerView.performRefresh(false);
    }

    @Override
    public void onScheduleDelete(long scheduleId) {

    }

    @Override
    public void onScheduleUpdate(long scheduleId) {

    }

}
