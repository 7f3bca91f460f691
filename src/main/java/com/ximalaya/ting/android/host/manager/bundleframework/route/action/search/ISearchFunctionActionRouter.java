/*
 * Declares the non-UI search contract. It covers hot-word refresh, paged or tab-scoped hint
 * loading with a clear step, elderly-mode hints, hot tabs and a bottom dialog. Results come back
 * asynchronously through the callbacks it is given, and getters return the search fragment types
 * as Class objects.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.search;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.ISearchHintCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.search.SearchHotList;
import com.ximalaya.ting.android.host.model.search.SearchHotWord;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

public interface ISearchFunctionActionRouter extends IAction {
    /**
     * The return type is BaseFragment2, unlike the BaseFragment returned by the search fragment
     * router.
     */
    BaseFragment2 newSearchFragment();

    void updateSearchHotWord();

    /**
     * Loads hints by page number.
     */
    void loadSearchHint(int pageNum, ISearchHintCallback<ListModeBase<SearchHotWord>> callback);

    /**
     * This overload takes a hint count and tab id instead of a page number.
     */
    void loadSearchHint(int hintCount, String tabId, ISearchHintCallback<ListModeBase<SearchHotWord>> callback);

    /**
     * Pairs with the two loaders above to drop their loaded hints.
     */
    void clearSearchHints();

    void loadElderlySearchHint(IDataCallBack<List<String>> callback);

    void loadSearchHotTabs(IDataCallBack<SearchHotList> callback);

    /**
     * data is an untyped Object, so the implementation decides what content the dialog shows.
     */
    void showBottomDialog(Object data, BaseFragment2 mFragment);

    /**
     * These four getters return a type, not an instance, for callers that need to check or name a
     * search fragment class.
     */
    Class<?> getSearchAlbumFragmentClass();

    Class<?> getSearchDataFragmentClass();

    Class<?> getSearchFragmentClass();

    Class<?> getSearchTrackFragmentClass();

}
