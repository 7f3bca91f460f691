/*
 * Hosts the search screen: a text box with clear and cancel buttons above a container that holds
 * the history-and-hot-word child page and, after a search, a result page added over it. Text
 * searches start from the keyboard's search action, a tapped hot word or loadSearch, and go
 * through doSearch, which hides the keyboard, swaps in a new result page, puts the word at the
 * front of a stored history of at most ten entries and refreshes the history page. Emptying the
 * box by typing, the clear button or cancel removes the result page, shows the history page again
 * and reopens the keyboard. Child pages are looked up by their fragment tags, so each tag must
 * name one child at a time.
 */
package com.ximalaya.ting.android.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.model.search.SearchHotWordModel;
import com.calvotix.ting.android.host.util.search.SearchUtils;
import com.ximalaya.chitchat.fragment.search.SearchResultTransFromFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.SoftKeyBoardListener;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Serves as its own hot-word click, editor-action, text-watcher and click listener, so all input
 * events arrive in the methods below.
 */
public class SearchFragment extends BaseFragment2 implements HotWordItemClickCallBack,
        TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

    //当前搜索框 提示搜索信息
    private String searchHint = "";
    private static final String TAG = "SearchFragment",
            TAG2 = "SearchFragment_HintWord",
            TAG_SEARCH_RESULT = "search_data",
            TAG_SEARCH_HOT_SEARCH_DETAIL = "search_hot_search_detail";
    /**
     * Category keyword used as the box's hint and as the fallback search word when the box is
     * searched empty.
     */
    private String keywordFromCategory;
    private EditText mSearchTextEt;
    private ImageView mClearBtn;
    private TextView mSearchCancelBtn;
    private SoftKeyBoardListener listener;
    private Runnable runnable;
    /**
     * These three values are passed unchanged to the history page's factory and arguments in
     * getSearchHistoryHotFragment.
     */
    private int searchHotWordType;
    private int categoryId;
    private String categoryName;
    private static final String TAG_SEARCH_HISTORY_HOT_WORD = "search_word";
    /**
     * Storage key for the history: comma-joined words, newest first, each followed by a comma, at
     * most ten.
     */
    private static final String SEARCH_HOT_SEARCH_CACHE_KEY = "search_hot_search_cache_key";
    /**
     * Set to true when replaceFragment adds a result page and to false when
     * removeSearchDataFraShowHistoryFra takes it away.
     */
    private boolean mIsShowSearchResult = false;

    /**
     * The keyword is kept in the field and in the arguments bundle.
     */
    public static SearchFragment newInstance( String keywordFromCategory) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keywordFromCategory", keywordFromCategory);
        fragment.setArguments(bundle);
        fragment.keywordFromCategory = keywordFromCategory;
        return fragment;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // watchKeyBoard builds its listener only once, so calling it on every resume does not
        // stack listeners.
        watchKeyBoard();

        // The keyboard reopens 100 ms after any pending animation only when the box is empty, so
        // returning to a result page leaves it closed.
        if (TextUtils.isEmpty(getEditTextContent(mSearchTextEt))) {//对没有再输入文字的特殊处理
            openSoftInput(100);
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mSearchTextEt = (EditText) findViewById(R.id.record_edit_text);
        mClearBtn = (ImageView) findViewById(R.id.search_clear_search_text);
        mSearchCancelBtn = (TextView) findViewById(R.id.search_cancel_button);
        mContainerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4));

        // When the system recreates the fragment, the field set in newInstance is gone, so the
        // keyword is read back from the arguments.
        if (TextUtils.isEmpty(keywordFromCategory) && getArguments() != null) {
            keywordFromCategory = getArguments().getString("keywordFromCategory");
        }
        if (!TextUtils.isEmpty(keywordFromCategory)) {
            mSearchTextEt.setHint(keywordFromCategory);
        }

        // Listeners are set before the history page is added; that page is committed
        // synchronously, so it exists when initUi returns.
        regListener();
        addSearchHotWordFragment();

    }

    private void regListener() {
        mSearchCancelBtn.setOnClickListener(this);
        EditText.OnEditorActionListener onEditorActionWrapper = new OnEditorActionListenerWrapper(this);
        TextWatcher textWatcherWrapper = new EditTextWatcherWrapper(this);
        mSearchTextEt.setOnEditorActionListener(onEditorActionWrapper);
        mSearchTextEt.addTextChangedListener(textWatcherWrapper);
        mClearBtn.setOnClickListener(this);

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.search_fra_search;
    }

    @Override
    protected void loadData() {
    }


    /**
     * Empty text shows a toast and stops, so nothing is cached or traced. The arguments go to
     * replaceFragment in its declared order: searchType becomes type, searchMode sourceType,
     * isRecommendKeyword positionName and isQuick keywordId. The history is saved after the page
     * swap, which also refreshes the hidden history page.
     */
    private void doSearch(int searchType, int searchMode, int isRecommendKeyword, int isQuick, String text) {
        if (TextUtils.isEmpty(text)) {
            CustomToast.showFailToast(R.string.search_please_input_search_keyword);
            return;
        }
        hideSoftInput();
        replaceFragment(text,searchType,searchMode,isRecommendKeyword,isQuick);
        cacheSearchHistoryHotWord(text, false);
        SearchRelationTrace.INSTANCE.clickDoSearch(text);
    }

    /**
     * With isFlashCache true the stored history becomes an empty string. Otherwise a non-empty
     * word goes in front, duplicates keep their first (newest) position and ten words at most are
     * kept. Example: stored "b,a," plus "a" gives "a,b,a,", which splits to a, b, a and is saved
     * as "a,b,". An empty word with isFlashCache false does nothing, not even the refresh.
     */
    public void cacheSearchHistoryHotWord(String newSearchHotWord, boolean isFlashCache) {
        if (isFlashCache || !TextUtils.isEmpty(newSearchHotWord)) {
            if (isFlashCache) {
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(SEARCH_HOT_SEARCH_CACHE_KEY, "");
            } else {
                String cacheHotWord = getCacheSearchHistoryHotWord();
                String totalHotWord = newSearchHotWord;
                if (!TextUtils.isEmpty(cacheHotWord)) {
                    totalHotWord = newSearchHotWord + "," + cacheHotWord;
                }

                StringBuilder stringBuilder = new StringBuilder();
                // split drops trailing empty strings, so the comma after the last word adds no
                // empty entry.
                String[] hotWordArray = totalHotWord.split(",");
                Set<String> hotWordArraySet = new LinkedHashSet<>();
                for (String hotWord : hotWordArray) {
                    if (!hotWordArraySet.contains(hotWord)) {
                        // Once ten distinct words are collected the loop stops, so the oldest
                        // entries fall off.
                        if (hotWordArraySet.size() < 10) {
                            stringBuilder.append(hotWord).append(",");
                            hotWordArraySet.add(hotWord);
                        }else
                            break;
                    }
                }

                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(SEARCH_HOT_SEARCH_CACHE_KEY, stringBuilder.toString());
            }

            // The history page reads the new value back through getCacheSearchHistoryHotWord.
            Fragment searchHistoryHotWordFragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_HISTORY_HOT_WORD);
            if (searchHistoryHotWordFragment instanceof SearchHistoryHotFragment) {
                ((SearchHistoryHotFragment)searchHistoryHotWordFragment).updateHistoryHotWord();
            }

        }
    }

    /**
     * Returns the raw stored string, or an empty string when nothing has been saved.
     */
    public String getCacheSearchHistoryHotWord() {
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(SEARCH_HOT_SEARCH_CACHE_KEY, "");
    }

    /**
     * 去搜索
     * @param keyword
     * @param type
     * @param sourceType
     * @param positionName
     * @param keywordId
     */
    private void replaceFragment(String keyword,int type, int sourceType, int positionName,int keywordId) {
        // Without UI access no page is swapped, though doSearch still saves and traces the word.
        if(!canUpdateUi()){
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // A new result page is built for every search, even for the same word; setArguments below
        // replaces any arguments newInstance gave it with the keyword and type.
        BaseFragment2 fragment=SearchResultTransFromFragment.newInstance(keyword);
        // 传入搜索类型和数据类型
        Bundle bundle = new Bundle();
        bundle.putString("kw", keyword);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        Fragment searchData = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
        Fragment searchHistory = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_HISTORY_HOT_WORD);

        // A later search removes the old result page and adds its own under the same tag. The
        // first search adds it.
        if (searchData != null ) {
            transaction.remove(searchData);
            transaction.add(R.id.search_fragment_container, fragment,
                    TAG_SEARCH_RESULT);
        } else {
            transaction.add(R.id.search_fragment_container, fragment,
                    TAG_SEARCH_RESULT);
        }
        // The history page is hidden, not removed, so its list survives and
        // removeSearchDataFraShowHistoryFra can show it again.
        if (searchHistory != null) {
            transaction.hide(searchHistory);
        }

        //点击后，一定显示搜索结果页面
        mIsShowSearchResult = true;
        // A synchronous commit makes the new page findable by its tag at once; allowing state loss
        // keeps a commit after the state is saved from throwing.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * setArguments replaces the bundle made in newInstance with the category id and name; this
     * fragment becomes the hot-word click callback.
     */
    private BaseFragment2 getSearchHistoryHotFragment() {
        SearchHistoryHotFragment searchHistoryHotFragment = SearchHistoryHotFragment.newInstance(this, categoryId, categoryName, searchHotWordType);
        searchHistoryHotFragment.setHotWordItemClickCallBack(this);
        Bundle historyHotBundle = new Bundle();
        historyHotBundle.putInt("category_id", categoryId);
        historyHotBundle.putString("categoryName", categoryName);
        searchHistoryHotFragment.setArguments(historyHotBundle);
        return searchHistoryHotFragment;
    }

    /**
     * An existing history page, such as one restored by the child fragment manager, is shown
     * instead of adding a second one under the same tag.
     */
    private void addSearchHotWordFragment() {
        if (!canUpdateUi()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment searchHistoryHotWordFragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_HISTORY_HOT_WORD);
        if (searchHistoryHotWordFragment != null) {
            transaction.show(searchHistoryHotWordFragment);
        } else {
            BaseFragment2 fragment = getSearchHistoryHotFragment();
            transaction.add(R.id.search_fragment_container, fragment, TAG_SEARCH_HISTORY_HOT_WORD);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Shows or adds the history page and removes the result page. Unlike replaceFragment this
     * commit is asynchronous, so a findFragmentByTag right after may still return the result page.
     */
    private void removeSearchDataFraShowHistoryFra() {
        if (!canUpdateUi()) {
            return;
        }

        Fragment searchDataFra = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment searchHistoryHotWordFragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_HISTORY_HOT_WORD);

        if (searchHistoryHotWordFragment != null) {
            transaction.show(searchHistoryHotWordFragment);
        } else {
            BaseFragment2 fragment = getSearchHistoryHotFragment();
            transaction.add(R.id.search_fragment_container, fragment, TAG_SEARCH_HISTORY_HOT_WORD);
        }

        if (searchDataFra != null) {
            transaction.remove(searchDataFra);
        }

        //退出搜索结果页面，显示历史词页面
        mIsShowSearchResult = false;
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected String getPageLogicName() {
        return TAG;
    }

    /**
     * Does nothing before the box and activity exist, and hides only while the input method is
     * active.
     */
    public void hideSoftInput() {
        if (mSearchTextEt != null && mActivity != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(mSearchTextEt.getWindowToken(), 0);
            }
        }
    }

    /**
     * Negative delays are ignored. The open waits for doAfterAnimation to run its callback, then
     * for delayTime on the root view; without a root view postRunnable drops it.
     */
    private void openSoftInput(final long delayTime) {
        if (mSearchTextEt == null || delayTime < 0) {
            return;
        }

        doAfterAnimation(() -> postRunnable(() -> openSoftInput(), delayTime));
    }

    /**
     * Checked again because this runs later from a posted runnable. Focus and cursor are set on
     * the box before the keyboard is requested for it.
     */
    private void openSoftInput() {
        if (mSearchTextEt == null || !canUpdateUi() || mActivity == null) {
            return;
        }

        mSearchTextEt.setFocusable(true);
        mSearchTextEt.setFocusableInTouchMode(true);
        mSearchTextEt.requestFocus();
        mSearchTextEt.setCursorVisible(true);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mSearchTextEt, 0);
        }
    }


    /**
     * 获取当前输入框的文字，如果为空，显示输入框提示文字
     *
     * @return
     */
    private String getEditTextContentOrHint() {
        // Typed text comes first, then getSearchHint; when both are empty the result is an empty
        // string, not the bare label.
        if (mSearchTextEt == null) {
            return "";
        }
        String text = getEditTextContent(mSearchTextEt);
        if (TextUtils.isEmpty(text)) {
            text = getSearchHint();
        }
        return TextUtils.isEmpty(text) ? "" : "当前搜索框内容为" + text;
    }

    /**
     * 直接返回输入框里面的查询语句
     *
     * @param editText
     * @return
     */
    public String getEditTextContent(EditText editText) {
        // Returns null, not an empty string, when the box or its text is missing; callers test
        // with TextUtils.isEmpty, which treats both alike.
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return editText.getText().toString();
    }

    /**
     * 直接返回输入框里面的查询语句,已经修剪了多余的空格
     *
     * @param editText
     * @return
     */
    public String getEditTextContentTrim(EditText editText) {
        // Trimmed, so a box holding only spaces counts as empty in loadSearch.
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return editText.getText().toString().trim();
    }

    /**
     * @return 提示语
     */
    public String getSearchHint() {
        // Order: the box's trimmed hint, then keywordFromCategory, then searchHint, which starts
        // as an empty string.
        if (mSearchTextEt != null && !TextUtils.isEmpty(mSearchTextEt.getHint())) {
            return mSearchTextEt.getHint().toString().trim();
        } else if (!TextUtils.isEmpty(keywordFromCategory)) {
            return keywordFromCategory;
        } else {
            return searchHint;
        }
    }

    /**
     * Only the latest runnable is kept in the field; nothing is posted when there is no root view.
     */
    private void postRunnable(Runnable runnable, long delayMillis) {
        this.runnable = runnable;
        if (getView() != null) {
            getView().postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void onItemClick(SearchHotWordModel searchHotWordModel, SearchHotWordModel.SearchHotWord searchHotWord, int position) {
        // Three cases in order: a classify-type model with a positive category id opens that
        // category's URL; else a non-zero meta id opens the meta URL and hides the keyboard; else
        // a non-empty name is put in the box and searched, with position passed as
        // isRecommendKeyword. A word matching none does nothing.
        if (searchHotWordModel != null && searchHotWordModel.isClassifyType() && searchHotWord.getCategoryId() > 0) {
            ToolUtil.clickUrlAction(this, SearchUtils.getChitSearchSourceUrl(searchHotWord.getCategoryId()), null);
        } else if (searchHotWord.getMetaId() != 0) {
            ToolUtil.clickUrlAction(this, SearchUtils.getChitSearchSourceUrl(searchHotWord.getMetaId()), null);
            hideSoftInput();
        } else if (!TextUtils.isEmpty(searchHotWord.getCategoryName())) {
            // setText fires afterTextChanged with non-empty text, which only shows the clear
            // button.
            mSearchTextEt.setText(searchHotWord.getCategoryName());
            doSearch(0, 0, position, 0, searchHotWord.getCategoryName());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty text only shows the clear button; text becoming empty, whether deleted or
        // set by code, removes the result page, shows history and reopens the keyboard at once.
        if (s.length() > 0) {//临界条件
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            removeSearchDataFraShowHistoryFra();
            openSoftInput(0);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mClearBtn.setVisibility(View.INVISIBLE);
        }
    }


    private void loadSearch(int searchMode) {
        // An empty box falls back to keywordFromCategory, which is also written into the box so
        // the searched word shows; if both are empty doSearch shows the toast.
        String keyword = getEditTextContentTrim(mSearchTextEt);
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keywordFromCategory)) {
            keyword = keywordFromCategory;
            mSearchTextEt.setText(keyword);
        }
        doSearch(searchMode, 0, 0, 0, keyword);

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with a non-null view starts a search.
        boolean doSearch = mSearchTextEt != null && v != null && actionId == EditorInfo.IME_ACTION_SEARCH;
        if (doSearch) {
            // Mode is 5 when the box had text and 4 when empty: text "abc" picks "input", which
            // equals "input", giving 5; an empty box picks "displayWord", giving 4.
            int mode = "input".equals(TextUtils.isEmpty(v.getText()) ? "displayWord" : "input") ? 5 : 4;
            loadSearch(mode);

        }
        return true;// 只要不是false就表示我处理完毕了。如果是false那么edittext内部也会处理从而有多种不必要的情况
    }


    private void watchKeyBoard() {
        // Built once per fragment instance and bound to the current activity; later resumes reuse
        // it.
        if (listener == null) {
            listener = new SoftKeyBoardListener();
            listener.init(mActivity);
            listener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    if (!canUpdateUi()) {
                        return;
                    }
                    // The box takes focus and shows its cursor while the keyboard is up, and loses
                    // both when it hides.
                    mSearchTextEt.requestFocus();
                    mSearchTextEt.setCursorVisible(true);
                }

                @Override
                public void keyBoardHide(int height) {
                    mSearchTextEt.clearFocus();
                    mSearchTextEt.setCursorVisible(false);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks that OneClickHelper rejects are dropped before any id check.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return;
        }
        //数字类的，用switch不好，但是具体情况得灵活处理
        int clickId = view.getId();
        // With a result page present, cancel goes back to the history page and keeps this screen;
        // with none it closes the keyboard and the screen.
        if (clickId == R.id.search_cancel_button) {
            Fragment searchResultFragment = getChildFragmentManager().findFragmentByTag(TAG_SEARCH_RESULT);
            if (searchResultFragment != null) {
                // Clearing the text already fires afterTextChanged before the calls below run.
                mSearchTextEt.setText("");
                mSearchTextEt.requestFocus();

                removeSearchDataFraShowHistoryFra();
                openSoftInput(0);
            } else {
                hideSoftInput();
                finishFragment();
            }
        }
        if (clickId == R.id.search_clear_search_text) {
            mSearchTextEt.setText("");
            mSearchTextEt.requestFocus();

            removeSearchDataFraShowHistoryFra();
            openSoftInput(0);
        }

    }

}
