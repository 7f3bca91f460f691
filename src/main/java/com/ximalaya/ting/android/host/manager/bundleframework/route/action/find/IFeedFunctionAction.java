/*
 * Functional contract of the feed module: views and adapters for the dynamic list, popups and
 * pages for publishing posts, tab switching, and listener registration for group messages.
 * Publishing from MC schedules and rooms returns its result through a callback. Nested types cover
 * list click callbacks and a voice-clip player with its callback. Others cover a short-video play
 * manager driven by list scroll events, a follow-state holder and a refresh hook for feed
 * fragments.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.adapter.CommunityBaseListAdapter;
import com.ximalaya.ting.android.host.data.model.feed.DiscussTabMenuM;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.ITingGroupNewMessageNotify;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.BaseDynamicAction;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.feed.community.PageStyle;
import com.ximalaya.ting.android.host.model.feed.community.PublishTemplate;
import com.ximalaya.ting.android.host.socialModule.DiscoverHolderAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;
import java.util.Map;

public interface IFeedFunctionAction extends IAction {

    public ISubscibeFollowView getSubscibeFollowView(Context context);

    public IDynamicVoicePlayer getDynamicVoicePlayer(Context context);

    /**
     * Builds the community list adapter from the host fragment, its ListView and a load-more
     * footer adapter; item actions come back through dynamicItemClickListener.
     */
    public DiscoverHolderAdapter<IDynamicBean> getDynamicCommunityAdapter(Context context, BaseFragment2 fragment, long faxianPosition, DynamicItemClickListener dynamicItemClickListener, ListView listView, DiscoverHolderAdapter<FindCommunityModel.Lines> loadMoreFooterAdapterWrapper, String dynamicSource);

    public void createDynamicFragment(String situation, BaseFragment2 currentFragment, BaseDynamicAction baseDynamicAction);

    public void showCreateDynamicPop(BaseFragment2 currentFragment, List<PublishTemplate> publishTemplateList, PageStyle pageStyle, int configJson, BaseDynamicAction baseDynamicAction, DialogInterface.OnDismissListener onDismissListener, String params);

    public void showDiscussCreateDynamicPop(BaseFragment2 fragment, int type, List<DiscussTabMenuM> discussTabMenus, BaseDynamicAction baseDynamicAction, long faxianPosition);

    public void showFeedCreateDynamicPop(BaseFragment2 fragment);

    /**
     * Pairs with removeTingGroupMessageNotify below; pass the same listener instance to both.
     */
    public void addTingGroupMessageNotify(ITingGroupNewMessageNotify notify);

    public void removeTingGroupMessageNotify(final ITingGroupNewMessageNotify notify);

    List<VideoInfoBean> getVideos(Context context);

    void showFollowDynamicComments(BaseFragment2 fragment, long dynamicId, String type, boolean focus);

    public void showFeedTabByItingTabId(BaseFragment2 fragment, int tabId, int contentType);

    public Class<? extends Fragment> getFeedVideoFragmentClazz();

    public void onMainActivityDestroy();

    public void openOfficeFile(BaseFragment2 fragment, Map<String, String> bundleParams);

    void openVideoChoosePage(BaseFragment2 baseFragment2);

    void showFeedRecommendTab(BaseFragment2 fragment, int position);

    void showFeedRecommendTab(BaseFragment2 fragment);

    /**
     * Both publishers are asynchronous: the DyncFollowContent result arrives through the
     * IDataCallBack, not as a return value.
     */
    void publishMcScheduleDynamic(String content, long scheduleId, boolean isInternalScheduleMember,
                                  IDataCallBack<DyncFollowModel.DyncFollowContent> callback);

    void publishMcRoomDynamic(String content, long roomId, boolean isInternalRoomMember,
                              IDataCallBack<DyncFollowModel.DyncFollowContent> callback);

    /**
     * Callbacks from list items back to the hosting page. Three take the affected IDynamicBean;
     * updateSomeInfo takes none.
     */
    interface DynamicItemClickListener {
        public void pullBtnClick(IDynamicBean dynamic);

        public void deleteDynamic(IDynamicBean dynamic);

        public void updateShareCount(IDynamicBean dynamic);

        public void updateSomeInfo();
    }

    /**
     * Player for voice clips addressed by a path String. stop and release are separate calls, and
     * the autoChange flag on stop has a matching parameter on IPlayerCallBack.onPlayStop.
     */
    public interface IDynamicVoicePlayer {

        public boolean isPlaying();

        public void play(String path);

        public void stop(boolean autoChange);

        public void release();

        public int getCurrentPosition();

        public void setPlayerCallBack(IPlayerCallBack playerCallBack);

        public interface IPlayerCallBack {
            public void onPlayStart();

            public void onPlayError();

            public void onPlayStop(boolean autoChange);

            public void onPlayCompletion();

            public void onPlayProgress(int progress);
        }
    }

    /**
     * Scroll hooks for short-video play in a list. The two dispatch methods take the visible
     * window plus a total count, and stopListViewPlay needs both the list view and its feed
     * adapter.
     */
    public interface IShortVideoPlayManager {

        void dispatchScrollStateChange(int scrollState, int firstVisibleItem, int visibleItemCount,int allCount);

        void dispatchScrollChange(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void restCurrentPlayPosition();

        void stopListViewPlay(RefreshLoadMoreListView listView, CommunityBaseListAdapter<IFeedItemCell> feedListAdapter);
    }

    /**
     * Follow state for one user. The constructor sets only uid and follow, so showHasFollowedBtn
     * keeps its field default of true. For example, new FollowStatus(42L, false) yields follow
     * false and showHasFollowedBtn true.
     */
    public static class FollowStatus {
        public boolean follow = false;
        public boolean showHasFollowedBtn = true;
        public long uid;

        public FollowStatus(long uid, boolean follow) {
            this.follow = follow;
            this.uid = uid;
        }
    }

    /**
     * Single refresh hook, so callers can trigger loadRefresh on a feed fragment without knowing
     * its class.
     */
    public interface IBaseFeedFragmentTag {
        void loadRefresh();
    }
}
