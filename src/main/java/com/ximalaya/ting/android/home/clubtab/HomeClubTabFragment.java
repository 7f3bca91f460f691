/*
 * Drives the club tab page: a refreshable list with a club header card, a friends title and one
 * row per friend. Each resume triggers a refresh. onRefresh loads clubs first, then friends, then
 * calls updateListData, which rebuilds the rows from both results. Each step continues to the next
 * whether the request succeeds or fails, and each callback stops early when canUpdateUi is false.
 * The last successful club and friend results stay in fields, so a later failed request reuses
 * them.
 */
package com.ximalaya.ting.android.home.clubtab;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.fragment.user.UserInfoBuilder;
import com.calvotix.ting.android.host.fragment.user.UserInfoHeaderBuilder;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.club.ClubInfoList;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.refreshload.OldFixRefreshLoadMoreRecyclerView;
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener;
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView;
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder;
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.home.model.FriendModeList;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HomeClubTabFragment extends BasePageFragment implements OnRefreshListener {

    /**
     * Set only on a successful club request, so an error keeps the previous value.
     */
    private ClubInfoList mClubInfoList;
    /**
     * Replaced only on a successful friend request. It is read by updateListData and startDiscuss.
     */
    private FriendModeList mFriendDataList;

    private RefreshLoadMoreRecyclerView mRecyclerView;
    private HomeClubTabListAdapter mAdapter;

    private final List<MultiTypeModel> mListData = new ArrayList<>();


    @Override
    protected int getBackgroundColor() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_home_fra_ch_friend_list;
    }

    /**
     * Left empty: loading starts from onMyResume through performRefresh, not here.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mRecyclerView = (RefreshLoadMoreRecyclerView) findViewById(R.id.host_common_recycler_view);
        mRecyclerView.bindSwipeRefreshLayout((SwipeRefreshLayout) mRecyclerView.getParent());
        mAdapter = new HomeClubTabListAdapter(this, mListData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setNoContentTitle("暂无最近在线的好友，试着去邀请更多朋友加入吧");
        mRecyclerView.setNoContentButton("去邀请", new Runnable() {
            @Override
            public void run() {
                try {
                    BaseFragment2 fragment2 = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newContactsFragment();
                    HomeClubTabFragment.this.startFragment(fragment2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView host_quanzi_tv = (TextView) findViewById(R.id.host_quanzi_tv);
        ViewUtil.check2SetLightBold(host_quanzi_tv);
    }

    /**
     * Lets the very first resume refresh with true and every later one with false.
     */
    private boolean mIsFirstResume = true;

    @Override
    public void onRefresh() {
        requestClubList();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        if (mIsFirstResume) {
            mRecyclerView.performRefresh(true);
            mIsFirstResume = false;
        } else {
            mRecyclerView.performRefresh(false);
        }
        new XMTraceApi.Trace()
                .pageView(31501, "圈子页")
                .put("currPage", "圈子页")
                .createTrace();
    }


    @Override
    public void onPause() {
        super.onPause();
        new XMTraceApi.Trace()
                .pageExit2(31502)
                .createTrace();
    }

    /*
    开始一个群聊，邀请指定好友
     */
    public void startDiscuss(ChUserInfo object) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("inviteUid", String.valueOf(object.uid));
            // privateRoom is "true" exactly when friendSwitch is 0, for example friendSwitch 1
            // gives "false". This needs a friend list to have been loaded already.
            map.put("privateRoom", String.valueOf(mFriendDataList.friendSwitch == 0));
            ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startCreateRoomWithoutFragment(mActivity, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seeProfile(ChUserInfo chUserInfo) {
        DCDialogFragment
                .Companion
                .builder(this, true, "UserProfileDialogFragment", new Function1<BottomSheetBuilder, Unit>() {
                    @Override
                    public Unit invoke(BottomSheetBuilder builder) {
                        builder.peekHeight(1);
                        builder.setHeaderElevation(false);
                        builder.header(new UserInfoHeaderBuilder(chUserInfo.uid), null);
                        builder.content(new UserInfoBuilder(chUserInfo.uid, null, chUserInfo.roomId), null);
                        return null;
                    }
                });
    }


    /**
     * A club failure still moves on to the friend request, so friends can show without clubs.
     */
    private void requestClubList() {
        MainHomeRequestM.loadHomeRelativeClubList(new IDataCallBack<ClubInfoList>() {
            @Override
            public void onSuccess(ClubInfoList object) {
                if (!canUpdateUi()) {
                    return;
                }
                mClubInfoList = object;
                // Friends are requested only after clubs answer, so updateListData always sees the
                // newest club result.
                requestFriendList();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                requestFriendList();
            }
        });
    }

    private void requestFriendList() {
        HashMap<String, String> map = new HashMap<>();
        // Asks for up to 1000 friends in a single page; this screen never loads more.
        map.put("size", "1000");
        MainHomeRequestM.getChFriendList(map, new IDataCallBack<FriendModeList>() {
            @Override
            public void onSuccess(FriendModeList object) {
                if (!canUpdateUi()) {
                    return;
                }
                mFriendDataList = object;
                updateListData();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                updateListData();
            }
        });
    }


    private void updateListData() {

        // True only when a friend list arrived and is non-empty.
        boolean hasFriends = mFriendDataList != null && mFriendDataList.friends != null && mFriendDataList.friends.size() > 0;

        // A missing club result is replaced by an empty list object, so the header row and the
        // field reads below never see null.
        if (mClubInfoList == null) {
            // 无数据
            mClubInfoList = new ClubInfoList();
        }

        // canCreateClub alone counts as having clubs, matching the add-club entry the header card
        // inserts.
        boolean hasClub = (mClubInfoList.data != null && mClubInfoList.data.size() > 0) || mClubInfoList.canCreateClub;

        List<MultiTypeModel> allData = new ArrayList<>();

        // With neither clubs nor friends, allData stays empty and goes straight to the final
        // notifyLoadSuccess.
        if (hasClub || hasFriends) {
            allData.add(new MultiTypeModel(this.mClubInfoList, HomeClubTabListAdapter.TYPE_HEADER));
            allData.add(new MultiTypeModel("我的好友圈", HomeClubTabListAdapter.TYPE_FRIEND_TITLE));
            if (!hasFriends) {
                // Local view type for the no-friends footer. The same value is registered as the
                // extra view and checked in the created-view callback.
                final int NO_CONTENT_TYPE = 3;
                mRecyclerView.setExtraView(NO_CONTENT_TYPE, R.layout.framework_view_no_content_with_button);
                mRecyclerView.setOnExtraViewCreatedListener(new OldFixRefreshLoadMoreRecyclerView.OnExtraViewCreatedListener() {
                    @Override
                    public void onViewCreated(int viewType, View view) {
                        if (viewType == NO_CONTENT_TYPE) {
                            // Pushes the footer's content 100dp down from the top and keeps 60dp
                            // below it.
                            view.setPadding(0, BaseUtil.dp2px(mContext, 100), 0, BaseUtil.dp2px(mContext, 60));
                            TextView titleObj = view.findViewById(R.id.framework_tv_no_content_title);
                            TextView btnObj = view.findViewById(R.id.framework_btn_no_content);
                            titleObj.setText("暂无最近在线的好友，试着去邀请更多朋友加入吧");
                            btnObj.setText("去邀请");
                            btnObj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        BaseFragment2 fragment2 = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newContactsFragment();
                                        HomeClubTabFragment.this.startFragment(fragment2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
                // Header and title are delivered first and then the footer is shown. The early
                // return skips the friend rows and the final notify.
                mRecyclerView.notifyLoadSuccess(allData);
                mRecyclerView.showFooterView(NO_CONTENT_TYPE);
                return;
            }
            // mFriendDataList is non-null here because hasFriends was true.
            mAdapter.setFriendSwitch(mFriendDataList.friendSwitch);
            for (ChUserInfo data : this.mFriendDataList.friends) {
                allData.add(new MultiTypeModel(data, HomeClubTabListAdapter.TYPE_FRIEND));
            }
        }

        // Delivers header, title and friend rows, or an empty list when nothing is available.
        mRecyclerView.notifyLoadSuccess(allData);
    }
}
