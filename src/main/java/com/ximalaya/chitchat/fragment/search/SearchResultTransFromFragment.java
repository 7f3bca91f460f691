/*
 * Fragment that requests composite search results for a keyword read from its arguments and, when
 * the response has a non-empty head list, builds a tab strip over a ViewPager whose pages come
 * from HomeSearchPagerAdapter. While the view exists it listens to the player and its play list,
 * and forwards each change to the page currently shown so its track list reflects playback. Tab
 * selections and the full tab list are reported through the tracing API. mPageData and
 * mHomePageAdapter stay null until the first usable response, so the listeners check for that
 * before touching pages.
 */
package com.ximalaya.chitchat.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.search.SearchMetaHeadData;
import com.calvotix.ting.android.host.model.search.SearchMetaPageData;
import com.calvotix.ting.android.host.player.IXmPlayListChangeListener;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener;
import com.calvotix.ting.android.host.util.collection.CollectionsUtil;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.search.SearchRelationTrace;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class SearchResultTransFromFragment extends BaseFragment2 {
    private String mKeyword = "";
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager mViewPager;
    private HomeSearchPagerAdapter mHomePageAdapter;
    /**
     * Stores the keyword in the argument bundle under "key_keyword".
     */
    public static SearchResultTransFromFragment newInstance(String mKeyWord) {
        SearchResultTransFromFragment searchResultTransFromFragment = new SearchResultTransFromFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("key_keyword", mKeyWord);
        searchResultTransFromFragment.setArguments(bundle);
        return searchResultTransFromFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Reads "kw" with an empty-string default, so mKeyword holds a non-null string even when
        // the key is absent.
        if (getArguments() != null) {
            mKeyword = getArguments().getString("kw", "");
        }
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.host_id_live_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.host_id_stickynavlayout_content);
        // The request is sent only after both views are looked up, because its success callback
        // reaches initViewPager, which uses them.
        requestSearchList(mKeyword);
        SearchRelationTrace.INSTANCE.exposeShowSearchResultPage();
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Registered on every resume and removed in onDestroyView.
        addPlayerStatusListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void addPlayerStatusListener() {
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener);
        XmPlayerManager.getInstance(mContext).addPlayListChangeListener(mPlayListChangeListener);
    }

    void removePlayerStatusListener() {
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener);
        XmPlayerManager.getInstance(mContext).removePlayListChangeListener(mPlayListChangeListener);
    }



    private void initViewPager(final SearchMetaPageData metaPageData) {
       // The adapter gets the head list that defines the tabs, the whole page data and the
       // keyword.
       mHomePageAdapter = new HomeSearchPagerAdapter(getChildFragmentManager(), metaPageData.getHeadList(), metaPageData, getContext(), mKeyword);
        mViewPager.setAdapter(mHomePageAdapter);
        // Centers the tab row inside the strip; if the first child is missing or is not a
        // LinearLayout, the exception is swallowed and the default gravity stays.
        try {

            ((LinearLayout) pagerSlidingTabStrip.getChildAt(0)).setGravity(Gravity.CENTER);
        } catch (Exception e) {

        }

        // Bound after the adapter is set, so the strip reads the pages that now exist.
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setDisallowInterceptTouchEventView(getSlideView());
        pagerSlidingTabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int i) {


            }
        });
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when the user switches.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks mPageData but reads the list from metaPageData; both hold the same
                // object, because mPageData is assigned just before initViewPager runs. The range
                // check skips positions outside the head list.
                if (mPageData != null && mPageData.getHeadList() != null) {
                    List<SearchMetaHeadData> headList = metaPageData.getHeadList();
                    if (position >= 0 && position < headList.size()) {
                        SearchMetaHeadData searchMetaHeadData = headList.get(position);
                        if (searchMetaHeadData != null) {
                            // One click trace per selected tab, carrying the tab description and
                            // the page name.
                            new XMTraceApi.Trace()
                                    .click(65135)
                                    .put("tabName", searchMetaHeadData.getDescription())
                                    .put("currPage", "搜索结果页")
                                    .createTrace();
                            McLogger.debugLog("搜索埋点=", "65135=" + searchMetaHeadData.getDescription());
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sends one exposure trace per non-null head as soon as the pager is built, whether or not
        // that tab is visible; three heads give three traces, each with exploreType "0".
        List<SearchMetaHeadData> headList = metaPageData.getHeadList();
        if (headList != null) {
            for (int i = 0; i < headList.size(); i++) {

                SearchMetaHeadData searchMetaHeadData = headList.get(i);

                if (searchMetaHeadData != null) {

                    new XMTraceApi.Trace()
                            .setMetaId(65136)
                            .setServiceId("slipPage")
                            .put("tabName", searchMetaHeadData.getDescription())
                            .put("currPage", "搜索结果页")
                            .put("exploreType", "0")
                            .createTrace();

                    McLogger.debugLog("搜索埋点=", "65136=" + searchMetaHeadData.getDescription());
                }
            }
        }


    }

    /**
     * Walks every adapter page and selects each SearchOtherCommonFragment whose page type equals
     * pageType, skipping the call if it is already current. pageType must be non-null, since
     * equals is called on it. If several pages match, the last match ends up selected. Call only
     * after the pager is built, because mHomePageAdapter is read without a null check.
     */
    public void clickOtherFragmentByPageType(String pageType) {
        for (int i = 0; i < mHomePageAdapter.getCount(); i++) {
            Fragment item = mHomePageAdapter.getItem(i);
            if (item instanceof SearchOtherCommonFragment) {
                if (pageType.equals(((SearchOtherCommonFragment) item).getPageType())) {
                    if (i != pagerSlidingTabStrip.getCurrentItem()) {
                        pagerSlidingTabStrip.setCurrentItem(i);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removePlayerStatusListener();
        // Pairs with the exposure sent in initUi, marking that the user left the result page.
        SearchRelationTrace.INSTANCE.exposeExitSearchResultPage();
    }

    /**
     * Set only from a response with a non-empty head list; the page-change listener tests it
     * before tracing.
     */
    SearchMetaPageData mPageData = null;

    private void requestSearchList(final String searchWord) {
        // Both callbacks replace this loading state with OK, so a failed or empty response leaves
        // a blank page rather than a spinner.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        CommonRequestM.getSearchList("Composite", searchWord, 0, 20, new IDataCallBack<SearchMetaPageData>() {
            @Override
            public void onSuccess(SearchMetaPageData pageData) {

                // Drops the response once the fragment can no longer update its views.
                if (!canUpdateUi()) return;
                onPageLoadingCompleted(LoadCompleteType.OK);
                // A null response or an empty head list clears the loading state but builds no
                // pager.
                if (canUpdateUi() && pageData != null && !CollectionsUtil.isEmptyCollection(pageData.getHeadList())) {
                    mPageData = pageData;
                    initViewPager(pageData);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) return;
                onPageLoadingCompleted(LoadCompleteType.OK);
            }
        });
    }

    /**
     * Refreshes track rows only on the visible page, and only when that page is a composite page
     * or a Track-type page; all other pages are left alone.
     */
    private final SimplePlayerStatusListener mPlayerStatusListener = new SimplePlayerStatusListener() {

        @Override
        public void onPlayerStatusChanged(PlayerSnapshot state) {
            if (!canUpdateUi() || mHomePageAdapter == null) {
                return;
            }
            BaseFragment currentFragmentItem = mHomePageAdapter.getCurrentFragmentItem();
            if (currentFragmentItem instanceof SearchCompositeFragment) {
                ((SearchCompositeFragment) currentFragmentItem).updateTrackRvAdapterList();
            } else if (currentFragmentItem instanceof SearchOtherCommonFragment) {
                SearchOtherCommonFragment searchOtherCommonFragment = (SearchOtherCommonFragment) currentFragmentItem;
                if (!TextUtils.equals("Track", searchOtherCommonFragment.getPageType())) {
                    return;
                }
                searchOtherCommonFragment.updateTrackRvAdapterList();
            }
        }
    };

    /**
     * Same dispatch as the status listener, triggered when the play list itself changes.
     */
    private final IXmPlayListChangeListener mPlayListChangeListener = new IXmPlayListChangeListener() {

        @Override
        public void onTrackListChange() {
            if (!canUpdateUi() || mHomePageAdapter == null) {
                return;
            }
            BaseFragment currentFragmentItem = mHomePageAdapter.getCurrentFragmentItem();
            if (currentFragmentItem instanceof SearchCompositeFragment) {
                ((SearchCompositeFragment) currentFragmentItem).updateTrackRvAdapterList();
            } else if (currentFragmentItem instanceof SearchOtherCommonFragment) {
                SearchOtherCommonFragment searchOtherCommonFragment = (SearchOtherCommonFragment) currentFragmentItem;
                if (!TextUtils.equals("Track", searchOtherCommonFragment.getPageType())) {
                    return;
                }
                searchOtherCommonFragment.updateTrackRvAdapterList();
            }
        }
    };

    @Override
    public int getContainerLayoutId() {
        return R.layout.chitchat_fra_search_result;
    }

    /**
     * Left empty because the request starts from initUi.
     */
    @Override
    protected void loadData() {


    }


}
