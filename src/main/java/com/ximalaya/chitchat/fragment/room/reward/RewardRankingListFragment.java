/*
 * Shows one tab of a tip ranking, either for the current session or for all time, selected by the
 * type and business id passed to newInstance. Session data comes from RoomTipRankingManager when
 * its cached list has entries; otherwise both types are requested through CommonRequestM. The
 * results fill mListData, the list shared with the adapter, and the page state is switched between
 * loading, empty, error and OK. Touch handling decides whether a drag goes to the list, the
 * enclosing CoordinatorLayout or the tab ViewPager, and a GestureDetector turns single taps into
 * profile dialogs.
 */
package com.ximalaya.chitchat.fragment.room.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvotix.ting.android.host.adapter.RewardRankingAdapter;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.chitchat.fragment.room.manager.RoomTipRankingManager;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏排行榜列表 Fragment
 */
public class RewardRankingListFragment extends BaseFragment2 implements RewardRankingAdapter.OnItemClickListener, RewardRankingAdapter.OnItemShownListener {

    public static final int TYPE_SESSION = 0;
    public static final int TYPE_WHOLE = 1;
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_BIZ_ID = "arg_biz_id";

    /**
     * TYPE_SESSION or TYPE_WHOLE; any value other than TYPE_SESSION loads the whole ranking.
     */
    private int mType;
    private long mBizId;
    private RecyclerView mRecyclerView;
    private RewardRankingAdapter mAdapter;
    /**
     * The adapter receives this same list, so it is always changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final List<TipUserInfo> mListData = new ArrayList<>();

    public static RewardRankingListFragment newInstance(int type, long bizId) {
        RewardRankingListFragment fragment = new RewardRankingListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putLong(ARG_BIZ_ID, bizId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the defaults stay at 0, which is TYPE_SESSION, and a business id
            // of 0; an argument bundle missing the id yields -1.
            mType = getArguments().getInt(ARG_TYPE, TYPE_SESSION);
            mBizId = getArguments().getLong(ARG_BIZ_ID, -1L);
        }
    }
    
    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.main_reward_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RewardRankingAdapter(mContext, mListData);
        // Only the shown-listener is registered on the adapter; item taps reach onItemClick
        // through mGestureDetector instead.
        mAdapter.setOnItemShownListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);

        // 设置触摸监听器
        setupTouchHandling();
        
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void loadData() {
        if (mType == TYPE_SESSION) {
            loadSessionRankingList();
        } else {
            loadWholeRankingList();
        }
    }
    
    @Override
    protected boolean onPrepareNoContentView() {
        // Returning false lets the base fragment use the layout from getNoContentView.
        return false;
    }
    
    /**
     * Coordinate touch scrolling between the RecyclerView, the parent CoordinatorLayout and the ViewPager
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchHandling() {
        // Enable nested scrolling
        mRecyclerView.setNestedScrollingEnabled(true);
        
        // Set up touch listener to handle scrolling conflicts
        mRecyclerView.post(() -> {
            float[] lastPos = new float[2];
            ViewConfiguration.get(mRecyclerView.getContext()).getScaledTouchSlop();
            
            mRecyclerView.setOnTouchListener((v, event) -> {
                // Find parents for scroll detection
                ViewParent parent = v.getParent();
                CoordinatorLayout coordinatorLayout = null;
                
                // Find CoordinatorLayout (main layout)
                while (parent != null && !(parent instanceof CoordinatorLayout)) {
                    parent = parent.getParent();
                }
                if (parent instanceof CoordinatorLayout) {
                    coordinatorLayout = (CoordinatorLayout) parent;
                }
                
                // Find ViewPager (tab container)
                parent = v.getParent();
                ViewPager viewPager = null;
                while (parent != null && !(parent instanceof ViewPager)) {
                    parent = parent.getParent();
                }
                if (parent instanceof ViewPager) {
                    viewPager = (ViewPager) parent;
                }
                
                // Without both a CoordinatorLayout and a ViewPager above it, the list handles
                // touches on its own.
                if (coordinatorLayout == null || viewPager == null) return false;
                
                final CoordinatorLayout finalCoordinatorLayout = coordinatorLayout;
                final ViewPager finalViewPager = viewPager;
                
                float x = event.getX();
                float y = event.getY();
                
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only ACTION_DOWN records the position, so later deltas measure from
                        // where the finger first touched, not from the previous move.
                        lastPos[0] = x;
                        lastPos[1] = y;
                        // Keeps the CoordinatorLayout from taking the gesture at its start, before
                        // a direction is known.
                        finalCoordinatorLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - lastPos[0];
                        float deltaY = y - lastPos[1];
                        
                        // Determine scroll direction - give precedence to horizontal scroll if horizontal movement is significant
                        if (Math.abs(deltaX) > Math.abs(deltaY) * 1.2) {
                            // Prioritize horizontal scrolling for ViewPager
                            finalCoordinatorLayout.requestDisallowInterceptTouchEvent(true);
                            finalViewPager.requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Let the RecyclerView handle the scroll if it can scroll
                            finalCoordinatorLayout.requestDisallowInterceptTouchEvent(true);
                            
                            boolean canScrollUp = mRecyclerView.canScrollVertically(-1);
                            boolean canScrollDown = mRecyclerView.canScrollVertically(1);
                            
                            // A downward drag (positive deltaY) with the list already at its top,
                            // or an upward drag with the list at its bottom, lets the
                            // CoordinatorLayout intercept so it can scroll.
                            if ((deltaY > 0 && !canScrollUp) || (deltaY < 0 && !canScrollDown)) {
                                // RecyclerView can't scroll in this direction, pass to parent
                                finalCoordinatorLayout.requestDisallowInterceptTouchEvent(false);
                            } else {
                                // RecyclerView can scroll, keep control
                                finalCoordinatorLayout.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }
                
                // Always returns false, so the RecyclerView still receives and scrolls with every
                // event.
                return false;
            });
            
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // Each intercepted event is fed to the gesture detector, so taps are
                    // recognised on top of normal scrolling.
                    return mGestureDetector.onTouchEvent(e);
                }
            });
        });
    }
    
    private void loadSessionRankingList() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        
        // A non-empty cached session list is shown directly, with no request; only an empty cache
        // triggers the network call.
        List<TipUserInfo> tipList = RoomTipRankingManager.getInstance().getSessionTipList();
        if (tipList.isEmpty()) {
            CommonRequestM.getUserTipSessionRankingList(mBizId, new IDataCallBack<List<TipUserInfo>>() {
                @Override
                public void onSuccess(List<TipUserInfo> object) {
                    // Skips the update when the fragment can no longer update its UI, for example
                    // after it has been detached.
                    if (!canUpdateUi()) {
                        return;
                    }

                    if (ToolUtil.isEmptyCollects(object)) {
                        // An empty response switches to the no-content state and leaves earlier
                        // rows in mListData.
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
                        return;
                    }

                    mListData.clear();
                    mListData.addAll(object);
                    mAdapter.notifyDataSetChanged();
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                }
                
                @Override
                public void onError(int code, String message) {
                    if (canUpdateUi()) {
                        // Falls back to a fixed error text when the server sends no message.
                        CustomToast.showFailToast(message != null ? message : "服务错误");
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                    }
                }
            });
        } else {
            mListData.clear();
            mListData.addAll(tipList);
            mAdapter.notifyDataSetChanged();
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        }
    }
    
    private void loadWholeRankingList() {
        // The whole ranking is always fetched from the network and has no cache.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        
        CommonRequestM.getUserTipWholeRankingList(mBizId, new IDataCallBack<List<TipUserInfo>>() {
            @Override
            public void onSuccess(List<TipUserInfo> object) {
                if (!canUpdateUi()) {
                    return;
                }

                if (ToolUtil.isEmptyCollects(object)) {
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
                    return;
                }

                mListData.clear();
                mListData.addAll(object);
                mAdapter.notifyDataSetChanged();
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
            }
            
            @Override
            public void onError(int code, String message) {
                if (canUpdateUi()) {
                    CustomToast.showFailToast(message != null ? message : "服务错误");
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                }
            }
        });
    }
    
    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_room_reward_list;
    }
    
    @Override
    protected View getNoContentView() {
        // Use custom no-content layout
        ViewGroup  mMainLayout = (ViewGroup) findViewById(R.id.main_cl_main);
        // Inflated with main_cl_main as parent for layout parameters, but not attached to it; the
        // base fragment places the returned view.
        return LayoutInflater.from(mMainLayout.getContext()).inflate(R.layout.host_layout_no_content, mMainLayout, false);
    }

    @Override
    public void onItemClick(TipUserInfo tipUserInfo) {
        // Rows without a positive user id are ignored.
        if (tipUserInfo != null && tipUserInfo.getUid() > 0) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(tipUserInfo.getUid());
            userInfo.setLogo(tipUserInfo.getLogoPicSmall());
            showUserProfile(userInfo, false);

            // Dismiss the dialog when a user profile is shown
            if (getParentFragment() != null && getParentFragment() instanceof TabbedRewardRankingDialogFragment) {
                TabbedRewardRankingDialogFragment parentDialog = (TabbedRewardRankingDialogFragment) getParentFragment();
                parentDialog.dismissAllowingStateLoss();
            }
        }
    }

    private void showUserProfile(UserInfo userInfo, boolean isChit) {
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showRoomUserProfileDialog(userInfo, isChit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onItemShown(TipUserInfo tipUserInfo) {
        // 上报排行榜头像曝光
        RewardRankingManager.getInstance().trackRewardRankingHeadExposure();
    }

    public void refreshData() {
        // Reloads according to mType, replacing the current rows once new data arrives.
        loadData();
    }
    /**
     *  添加一个GestureDetector来处理手势检测
     */
    GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap counts only over a row and only when OneClickHelper returns true; otherwise it
            // is dropped.
            if (child != null && OneClickHelper.getInstance().onClick(child)) {
                int position = mRecyclerView.getChildAdapterPosition(child);
                // NO_POSITION, a row that is leaving or not yet bound, is ignored so mListData is
                // never indexed with -1.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(mListData.get(position));
                    RewardRankingManager.getInstance().trackRewardRankingHeadClick();
                    return true;
                }
            }
            return false;
        }
    });
}
