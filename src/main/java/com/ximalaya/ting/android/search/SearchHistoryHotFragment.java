/*
 * Shows the search page's word list in a vertical RecyclerView: a recommended section from a
 * comma-separated config value, a category section fetched from the server, and search history
 * read from the parent SearchFragment's stored string. initUi fills the recommended section,
 * builds the adapter on the shared list with the parent's click callback, then starts the request.
 * Both the success and error paths end in updateHistoryHotWord, so history is loaded whether or
 * not the fetch works. The parent also calls updateHistoryHotWord after each save, and
 * clearSearchHistory asks the parent to empty the stored history.
 */
package com.ximalaya.ting.android.search;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.search.SearchHotWordModel;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.read.utils.XMUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryHotFragment extends BaseFragment2 {

    /**
     * Sections in display order; the adapter is built on this list in initUi and the request
     * callback appends to it.
     */
    private List<SearchHotWordModel> searchHotWordList = new ArrayList<>();
    private RecyclerView mHotWordRv;
    private HomeSearchHotWordAdapter mHomeSearchHotWordAdapter;
    /**
     * Handed to the adapter in initUi, so the parent must set it before the view is created.
     */
    private HotWordItemClickCallBack hotWordItemClickCallBack;


    @Override
    protected String getPageLogicName() {
        return SearchHistoryHotFragment.class.getSimpleName();
    }
    /**
     * Returns a fragment with an empty arguments bundle; the parent replaces it with its own right
     * after.
     */
    public static SearchHistoryHotFragment newInstance(BaseFragment2 baseFragment2, int categoryId, String categoryName, int searchHotWordType) {
        Bundle bundle = new Bundle();
        SearchHistoryHotFragment searchHistoryHotFragment = new SearchHistoryHotFragment();
        searchHistoryHotFragment.setArguments(bundle);
        return searchHistoryHotFragment;
    }

    public void setHotWordItemClickCallBack(HotWordItemClickCallBack hotWordItemClickCallBack) {
        this.hotWordItemClickCallBack=hotWordItemClickCallBack;
    }
    @Override
    protected void initUi(Bundle savedInstanceState) {
        mHotWordRv = (RecyclerView) findViewById(R.id.search_hot_word_rv);
        // Runs before the adapter is built, so the recommended section is the first entry.
        addRecommendHotWord();

        mHotWordRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mHomeSearchHotWordAdapter = new HomeSearchHotWordAdapter(this,searchHotWordList);
        mHomeSearchHotWordAdapter.setHotWordItemClickCallBack(hotWordItemClickCallBack);
        mHotWordRv.setAdapter(mHomeSearchHotWordAdapter);

        requestHotWord();
        SearchRelationTrace.INSTANCE.exposeShowSearchHotWordPage();
    }

    private void addRecommendHotWord(){
        // Clearing first keeps a recreated view from holding two recommended sections.
        searchHotWordList.clear();
        // Empty pieces are skipped, so an empty config value leaves the section with no words.
        // "a,b" gives two words.
        String recommendHotWord = ConfigureCenter.getInstance().getString("my_club", "search_recommend_hot_word_key", "");
        String[] recommendHotWordArray = recommendHotWord.split(",");
        SearchHotWordModel searchHotWordBean = new SearchHotWordModel();
        searchHotWordBean.setName("推荐");
        List<SearchHotWordModel.SearchHotWord> searchHotWords = new ArrayList<>();
        for (String hotWord : recommendHotWordArray) {
            if (TextUtils.isEmpty(hotWord)) {
                continue;
            }
            SearchHotWordModel.SearchHotWord classify = new SearchHotWordModel.SearchHotWord();
            classify.setCategoryName(hotWord);
            searchHotWords.add(classify);
        }
        searchHotWordBean.setHotWordList(searchHotWords);
        searchHotWordList.add(searchHotWordBean);

    }

    /**
     * Needs the adapter from initUi, so it only works after the view is built; outside a
     * SearchFragment it does nothing. Stored "a,b," becomes two history words, since empty pieces
     * are skipped.
     */
    public void updateHistoryHotWord() {
        if (!(getParentFragment() instanceof SearchFragment)) {
            return;
        }
        String cacheHotWord = ((SearchFragment)getParentFragment()).getCacheSearchHistoryHotWord();
        String[] cacheHotWordArray = cacheHotWord.split(",");
        List<SearchHotWordModel.SearchHotWord> inputHotWords = new ArrayList<>();
        for (String hotWord : cacheHotWordArray) {
            if (!TextUtils.isEmpty(hotWord)) {
                SearchHotWordModel.SearchHotWord inputHotWord = new SearchHotWordModel.SearchHotWord();
                inputHotWord.setCategoryName(hotWord);
                inputHotWords.add(inputHotWord);
            }
        }

        mHomeSearchHotWordAdapter.addOrUpdateItem(inputHotWords);
    }

    /**
     * The parent overwrites the stored history with an empty string and then calls
     * updateHistoryHotWord here.
     */
    public void clearSearchHistory() {
        if (!(getParentFragment() instanceof SearchFragment)) {
            return;
        }
        ((SearchFragment)getParentFragment()).cacheSearchHistoryHotWord("", true);
    }


    @Override
    protected void loadData() {

    }

    public void requestHotWord() {
        CommonRequestM.getMetadataList(new IDataCallBack<List<SearchHotWordModel.SearchHotWord>>() {
            @Override
            public void onSuccess(List<SearchHotWordModel.SearchHotWord> searchHotWords) {

                // An empty result adds no category section; history is loaded either way.
                if (XMUtils.isListValid(searchHotWords)) {
                    SearchHotWordModel searchHotWordBean = new SearchHotWordModel();
                    searchHotWordBean.setName("分类");
                    searchHotWordBean.setHotWordList(searchHotWords);
                    searchHotWordList.add(searchHotWordBean);
                }

                updateHistoryHotWord();
            }

            @Override
            public void onError(int i, String s) {
                updateHistoryHotWord();
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.search_fra_search_history_hot;
    }

    @Override
    public void onDestroyView() {
        // Reports leaving the hot-word page, matching the exposure reported in initUi.
        super.onDestroyView();
        SearchRelationTrace.INSTANCE.exposeExitSearchHotWordPage();
    }
}
