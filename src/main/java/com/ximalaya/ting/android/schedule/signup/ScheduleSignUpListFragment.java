/*
 * Shows the paged list of people who signed up for one schedule, loading 20 items per request.
 * initUi reads the schedule id, builds the adapter over mListData, hooks up pull-to-refresh and
 * load-more, starts the first refresh and registers a status listener, which onDestroyView
 * removes. Refresh and next-page requests share one callback. That callback sets the adapter's
 * approve flag, carries cached display state over to the new items and hands the page to the
 * recycler view. Status changes pushed through ScheduleManager update the matching item in
 * mListData and redraw one row, or all rows.
 */
package com.ximalaya.ting.android.schedule.signup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.schedule.IScheduleSignUpListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.ScheduleRequest;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSignUpListFragment extends BaseFragment2
        implements OnRefreshListener, OnLoadNextPageListener {

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private ScheduleSignUpAdapter mAdapter;
    private long mScheduleId;
    /**
     * This is the same list instance the adapter was built with, and both the request callback and
     * the status listener read it.
     */
    private final List<ScheduleSignUpItemModel> mListData = new ArrayList<>();
    /**
     * Holds the page number from the last successful response. onLoadNextPage requests the page
     * after it.
     */
    private int mCurPageCount;
    private final int mPageSize = 20;

    private final IDataCallBack<ScheduleSignUpListModel> mListRequestCallback =
            new IDataCallBack<ScheduleSignUpListModel>() {
                @Override
                public void onSuccess(final ScheduleSignUpListModel object) {
                    // The response may arrive after the fragment can no longer touch its views.
                    if (!canUpdateUi()) {
                        return;
                    }
                    // A null response, or one without data, is shown as an empty list.
                    if (object == null || object.getData() == null) {
                        // 直接提示空列表
                        mRecyclerView.notifyLoadSuccess(new ArrayList<>(), true);
                    } else {
                        // The approve flag is updated before the new rows are delivered, so they
                        // bind with the current value.
                        mAdapter.setCanSignUpNow(object.getApproveAble());
                        // 刷新成功
                        HandlerExtension.doMainThreadIdle(new Runnable() {
                            @Override
                            public void run() {
                                // 拷贝数据
                                if (!mListData.isEmpty()) {
                                    for (ScheduleSignUpItemModel model1 : object.getData()) {
                                        for (ScheduleSignUpItemModel model2 : mListData) {
                                            if (model1.getSignUpId() == model2.getSignUpId()) {
                                                model1.setContentLines(model2.getContentLines());
                                                model1.setContentExpanded(model2.isContentExpanded());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The second argument is whether more pages remain, which is the
                                // inverse of isLastPage.
                                mRecyclerView.notifyLoadSuccess(object.getData(), !object.isLastPage());
                                mCurPageCount = object.getPage();
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    mRecyclerView.notifyLoadError(code, message);
                    NotifyBar.showFailToast(message);
                }
            };

    private final IScheduleSignUpListener mScheduleSignUpListener = new IScheduleSignUpListener() {
        @Override
        public void onScheduleSignUpStatusChanged(long signUpId, int status) {
            // Searches linearly by signUpId and stops at the first match. An unknown id changes
            // nothing.
            for (int i = 0; i < mListData.size(); i++) {
                ScheduleSignUpItemModel model = mListData.get(i);
                if (model.getSignUpId() != signUpId) {
                    continue;
                }
                model.setSignUpStatus(status);
                // When an approval arrives while approving was off, the flag is turned on and
                // every row is refreshed, so other unapproved buttons lose their selected look.
                // Otherwise only row i is refreshed.
                if (status == 1 && !mAdapter.isCanSignUpNow()) {
                    // 判断是否支持同意了以后其他可以点亮的 item 自动点亮
                    mAdapter.setCanSignUpNow(true);
                    // 更新全部
                    mAdapter.updateAllItems(status);
                } else {
                    mAdapter.updateItem(i, status);
                }
                break;
            }
        }
    };

    public static ScheduleSignUpListFragment newInstance(long scheduleId) {
        ScheduleSignUpListFragment fragment = new ScheduleSignUpListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("schedule_id", scheduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle bundle) {
        // The id comes from the "schedule_id" argument written by newInstance.
        mScheduleId = SafeGetter.getLongFromArgument(this, "schedule_id");
        setTitle("想聊的人");
        mRecyclerView = findViewById(R.id.host_common_recycler_view);
        mAdapter = new ScheduleSignUpAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        // The recycler view's parent in this layout must be a SwipeRefreshLayout, or the cast
        // throws.
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        // The first load starts here through the refresh listener, which is why loadData is left
        // empty.
        mRecyclerView.performRefresh();
        // Registered here and removed in onDestroyView, so the listener lives only as long as the
        // view.
        ScheduleManager.getInstance().addScheduleChangeListener(mScheduleSignUpListener);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        if (titleBar.getTitle() instanceof TextView) {
            TextView textView = (TextView) titleBar.getTitle();
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(18);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313));
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_list_common;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ScheduleManager.getInstance().removeScheduleChangeListener(mScheduleSignUpListener);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        ScheduleRequest.requestScheduleApproveList(mScheduleId, 1,
                mPageSize, mListRequestCallback);
    }

    @Override
    public void onLoadNextPage() {
        ScheduleRequest.requestScheduleApproveList(mScheduleId, mCurPageCount + 1,
                mPageSize, mListRequestCallback);
    }
}
