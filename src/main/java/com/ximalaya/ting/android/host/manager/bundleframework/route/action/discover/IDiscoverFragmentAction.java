/*
 * Declares factory calls that return list adapters, plus two calls that act on a fragment or open
 * a screen, all reached through one IAction type. The adapters come in two families. The
 * CommunityBaseListAdapter factories take a Context, a weakly held fragment and a
 * FeedStreamPageParam. The DiscoverHolderAdapter factories take the fragment itself together with
 * the ListView the adapter is for.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover;

import android.content.Context;
import android.widget.ListView;

import com.ximalaya.ting.android.host.adapter.CommunityBaseListAdapter;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.community.FeedStreamPageParam;
import com.ximalaya.ting.android.host.socialModule.DiscoverHolderAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IDiscoverFragmentAction extends IAction {

    void handleEventGoToSearchByKeyword(BaseFragment2 baseFragment2, Map<String, String> extra);

    void startDubPlayFragment(FindCommunityModel.Lines lines, String name, int disableShareType);

    /**
     * The fragment arrives as a WeakReference, so the adapter does not keep it alive. An
     * implementation must allow get() to return null once the fragment is collected.
     */
    CommunityBaseListAdapter newCommunityArticlesAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    /**
     * Typed CommunityBaseListAdapter<IFeedItemCell>, whereas the sibling factories that return the
     * raw type leave element types unchecked.
     */
    CommunityBaseListAdapter<IFeedItemCell> newDiscussTabTopicArticlesAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    CommunityBaseListAdapter newAlbumTabCommunityArticlesAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    CommunityBaseListAdapter<IFeedItemCell> newAlbumTabTopicArticlesAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    CommunityBaseListAdapter newListenSquareArticlesAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    CommunityBaseListAdapter feedCircleListAdapter(Context context, WeakReference<BaseFragment2> attachedFragment, FeedStreamPageParam pageParam);

    /**
     * Unlike the CommunityBaseListAdapter factories, these receive the BaseFragment2 directly
     * rather than through a WeakReference.
     */
    DiscoverHolderAdapter newFindRecommendAdapter(Context context, BaseFragment2 baseFragment2, String tabName, ListView listView);

    DiscoverHolderAdapter newFindCommunityAdapter(Context context, BaseFragment2 baseFragment2, String srcChannel, ListView listView);

    /**
     * Five-argument form. The overload below takes the same arguments plus a trailing srcChannel
     * string.
     */
    DiscoverHolderAdapter getDynamicAdapter(Context context, BaseFragment2 baseFragment2, long communityId, IFeedFunctionAction.DynamicItemClickListener listener, ListView listView);

    DiscoverHolderAdapter getDynamicAdapter(Context context, BaseFragment2 baseFragment2, long communityId, IFeedFunctionAction.DynamicItemClickListener listener, ListView listView, String srcChannel);
}
