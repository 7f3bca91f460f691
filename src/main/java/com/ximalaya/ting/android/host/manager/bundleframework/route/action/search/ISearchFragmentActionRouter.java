/*
 * Declares the fragment-factory contract for search screens. The overloads differ in their
 * starting input (nothing, a typed word, a hot-word model, voice text, a hint type), whether the
 * search runs at once, and which result tab or vertical list opens. Further factories cover
 * elderly mode, follow and fan lists, and album, download, list and radio searches.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.search;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.search.SearchHotWord;

public interface ISearchFragmentActionRouter extends IAction {

    /**
     * 搜索结果，对应tab：综合
     */
    BaseFragment newSearchFragment();

    /**
     * 搜索结果，对应tab：综合 其中搜索次数+1
     *
     * @param isFromHint 是否是半屏搜索Frag
     */
    BaseFragment newSearchFragment(boolean isFromHint);

    /**
     * @param word 全部结果，直接搜索
     */
    BaseFragment newSearchFragmentByWordAndSearchNow(String word);

    /**
     * The half-screen variant of the immediate word search above.
     */
    BaseFragment newSearchFragmentByWordAndSearchNow(String word, boolean isFromHint);

    /**
     * Also carries a tip-card title and an int type for the new-search tip card.
     */
    BaseFragment newSearchFragmentByWordAndSearchNow(String word, boolean isFromHint, String newSearchTipCardTitle, int type);

    /**
     *
     * @param chooseType 0、全部，1、声音，2、直播，3、主播，4、听单，5、有声书，6、相关的服务，7、情景
     * @return
     */
    BaseFragment newSearchFragmentWithChooseType(int chooseType);

    /**
     * @param hwv 【判空】
     * @param tab 0综合/1声音/2专辑/3直播/4同城/5主播/6听单/7有声书/8情景/9亲情账户
     */
    BaseFragment newSearchFragmentByHotWord(int tab, int position, String moduleType, SearchHotWord hwv);

    /**
     * @param word         【判空】
     * @param isFromHint
     * @param fragmentType
     */
    BaseFragment newSearchFragmentByVoice(String word, boolean isFromHint, int fragmentType);

    /**
     * Vertical searches open a single-category screen instead of the combined results.
     */
    BaseFragment newSearchVerticalFragmentByAnchor();
    /**
     * The paid-album vertical takes a path and a sub id.
     */
    BaseFragment newSearchVerticalFragmentByPaidAlbum(String path, int subId);

    /**
     * The radio vertical and the my-album search both take the focused tab as a long.
     */
    BaseFragment newSearchVerticalFragmentByRadio(long focusTabNum);

    /**
     * searchActionType chooses what is done with the hot-word model.
     */
    BaseFragment newSearchFragment(SearchHotWord hotWordModel, int searchActionType);

    /**
     * This is the only factory that needs the host MainActivity in order to load a search for the
     * word.
     */
    BaseFragment loadSearchFragmentByWord(MainActivity activity, String searchWord);

    BaseFragment newSearchFragmentByRecommendSearchHotWordMore(boolean isFromHint);

    BaseFragment newSearchFragmentByMyAlbum(long focusTabNum);

    BaseFragment newInstanceByWordAndLoadSuggestWord(String word);

    BaseFragment newSearchFragmentBySearchHotWordAndSearchNow(SearchHotWord mSearchHotWordModel, boolean isFromHint);

    /**
     * Searches the word at once and also treats it as a hot word; the boolean picks the
     * half-screen form.
     */
    BaseFragment newSearchFragmentByWordAndSearchNowAndHotWord(String word,boolean isFromHint);
    BaseFragment newSearchFragmentByHintWord(String mType);
    /**
     * There are three elderly-mode entries: a pre-filled word, an immediate search, or an empty
     * screen.
     */
    BaseFragment newSearchFragmentInElderlyMode(String word);
    BaseFragment newSearchFragmentInElderlyModeAndSearchNow(String searchNow);
    BaseFragment newSearchFragmentInElderlyMode();

    /**
     * Follow and fan searches are scoped to the user given by targetId.
     */
    BaseFragment newSearchFollowFragment(long targetId);
    BaseFragment newSearchFansFragment(long targetId);


    /**
     * key selects the anchor list, and mSearchTip gives the hint text.
     */
    BaseFragment newSearchAnchorListFragment(int key, String mSearchTip);

    /**
     * Album track and download track searches are both scoped by album id.
     */
    BaseFragment newSearchAlbumTrackFragment(long albumId);

    BaseFragment newSearchDownloadTrackFragment(long albumId);

    /**
     * The list searches take a count.
     */
    BaseFragment newSearchTingListTrackFragment(int count);

    BaseFragment newSearchTingListAlbumFragment(int count);
    BaseFragment newSearchRadioListFragment(int radio);
}
