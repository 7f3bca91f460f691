/*
 * Shows a paged notice list and keeps it in step with follow actions. initUi connects the recycler
 * view, the adapter over mListData and the refresh and load-more callbacks, then starts the first
 * refresh. Both paths call requestNoticeList with mCurPageId. A successful page copies line counts
 * and expanded flags from items with the same id, then hands the page to the recycler view on
 * main-thread idle. A follow listener, registered in initUi and removed in onDestroyView, drops
 * the matching follow-request row.
 */
package com.ximalaya.ting.android.home.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.util.HandlerExtension;
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.ting.android.home.model.activities.NoticeModel;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends BaseFragment2
        implements
            OnRefreshListener, OnLoadNextPageListener {

    /**
     * Given to the adapter at creation; read here when merging pages and when handling follow
     * changes.
     */
    private final List<NoticeModel> mListData = new ArrayList<>();

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;
    /**
     * Page number for the next request: 1 after a refresh, raised by one after each non-empty
     * page.
     */
    private int mCurPageId = 1;

    @Override
    protected void initUi(Bundle bundle) {
        setTitle("消息中心");
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.setAdapter(mAdapter = new NoticeAdapter(this, mListData));
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mRecyclerView.setNoContentTitle(R.string.main_home_hint_no_messages);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadNextPageListener(this);
        // Starts the first load through onRefresh, which is why loadData stays empty.
        mRecyclerView.performRefresh();

        // 注册关注变化
        UserFollowChangeManager.addFollowChangeListener(mFollowChangeListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // 退出消息中心页
        new XMTraceApi.Trace().pageExit2(35345).createTrace();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // 进入消息中心列表页
        new XMTraceApi.Trace().pageView(35344, "消息中心列表页").put("currPage", "消息中心列表页").createTrace();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消关注变化
        UserFollowChangeManager.removeFollowChangeListener(mFollowChangeListener);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_list_common;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_bar;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // 加粗标题字体
        if (titleBar.getTitle() instanceof TextView) {
            TextView titleView = ((TextView) titleBar.getTitle());
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setTextSize(18);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.host_main_color_131313));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page.
        mCurPageId = 1;
        requestNoticeList();
    }

    private void requestNoticeList() {
        MainHomeRequestM.getNoticeList(mCurPageId, new IDataCallBack<List<NoticeModel>>() {
            @Override
            public void onSuccess(List<NoticeModel> messageList) {
                // Drops results that arrive after the fragment can no longer update its UI.
                if (!canUpdateUi()) {
                    return;
                }

                // Keeps the row state a user already saw: a fetched item whose id matches a shown
                // item takes that item's line count and expanded flag.
                if (!mListData.isEmpty() && messageList != null) {
                    for (NoticeModel message : messageList) {
                        for (NoticeModel model : mListData) {
                            if (message.getId() == model.getId()) {
                                message.setContentLines(model.getContentLines());
                                message.setContentExpanded(model.isContentExpanded());
                                break;
                            }
                        }
                    }
                }

                // An empty or null page leaves the page number unchanged and tells the list there
                // are no more pages; otherwise the next load-more asks for the following page.
                HandlerExtension.doMainThreadIdle(() -> {
                    boolean needAddPage = true;
                    if (messageList == null || messageList.isEmpty()) {
                        needAddPage = false;
                    } else {
                        mCurPageId++;
                    }
                    mRecyclerView.notifyLoadSuccess(messageList, needAddPage);
                });
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // Any failure is reported to the list with code -1, whatever the server returned.
                HandlerExtension.doMainThreadIdle(() -> mRecyclerView.notifyLoadError(-1));
            }
        });
    }

    /**
     * Removes the row at once, before the close request finishes; a failed request does not bring
     * it back.
     */
    public void requestCloseItem(int position, NoticeModel item) {
        // 直接请求关闭消息，并不管请求结果
        mAdapter.removeData(position);
        MainHomeRequestM.closeNotice(item.getId(), new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {

            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
            }
        });
    }

    @Override
    public void onLoadNextPage() {
        requestNoticeList();
    }

    /**
     * Handles follow events only; an unfollow changes nothing in the list.
     */
    private final IUserFollowChangeListener mFollowChangeListener = new IUserFollowChangeListener() {
        @Override
        public void onFollowStateChanged(long uid, boolean isFollowed) {
            // 取关了, 这不做处理
            if (!isFollowed) {
                return;
            }

            // Removes only the first follow-request item for that uid, and stops there so the
            // removal cannot shift later indexes mid-loop.
            for (int i = 0; i < mListData.size(); i++) {
                NoticeModel item = mListData.get(i);
                // 删除依据uid删除
                if (item.getType() == 1 && item.getUid() == uid) {
                    mAdapter.removeData(i);
                    break;
                }
            }
        }
    };
}
