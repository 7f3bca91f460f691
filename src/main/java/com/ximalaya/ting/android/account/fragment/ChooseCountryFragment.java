/*
 * Lets the user pick a country calling code from an indexed list or a search view, and hands the
 * choice to an IChooseCountryListener before closing. loadData waits for the enter animation, then
 * fetchAndTrimData builds the index list from a fixed set of common entries followed by the
 * resource entries and wires it to the side bar, whose data helper computes pinyin and index tags.
 * The isFirstPage flag switches between the index page and the search page, and updatePageView
 * swaps the visible controls. As the search text changes, filterData ranks matching resource
 * entries into searchListData, and item clicks read from whichever list matches the current page.
 */
package com.ximalaya.ting.android.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.activity.login.IChooseCountryListener;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.model.account.InternationalCodeModel;
import com.ximalaya.ting.android.host.view.bar.indexsidebar.BaseIndexBarDataHelper;
import com.ximalaya.ting.android.host.view.bar.indexsidebar.BasePinYinData;
import com.ximalaya.ting.android.host.view.bar.indexsidebar.IndexSideBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseCountryFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView backBtn;
    private TextView searchCountryBtn;
    private EditText searchCountryEt;
    private TextView title;
    private ImageView searchBtn;
    private ListView mListView;
    private IndexSideBar mIndexSideBar;
    private TextView mTvShowIndex;

    /**
     * Bound on the index page: the common entries first, then every resource entry; row binding
     * and onItemClick on that page index into it by position.
     */
    private List<InternationalCodeModel> multiListData = new ArrayList<>();
    /**
     * Only the resource entries; search iterates this list, so the common entries never appear in
     * search results.
     */
    private List<InternationalCodeModel> listData = new ArrayList<>();
    /**
     * Results of the latest search in ranked order; onItemClick on the search page indexes into
     * it.
     */
    private List<InternationalCodeModel> searchListData = new ArrayList<>();

    private MyAdapter adapter;
    private IChooseCountryListener listener;

    private InputMethodManager inputManager;
    /**
     * True while the index page is shown and false on the search page; the back button, back key,
     * item clicks and row binding all branch on it.
     */
    private boolean isFirstPage = true;

    /**
     * Added ahead of the resource entries in fetchAndTrimData; all share the same third argument,
     * and two of them share code 1.
     */
    private List<InternationalCodeModel> constantModels = new ArrayList<InternationalCodeModel>() {
        {
            add(new InternationalCodeModel("中国", "86", "常用"));
            add(new InternationalCodeModel("中国澳门", "853", "常用"));
            add(new InternationalCodeModel("中国台湾", "886", "常用"));
            add(new InternationalCodeModel("中国香港", "852", "常用"));
            add(new InternationalCodeModel("美国", "1", "常用"));
            add(new InternationalCodeModel("日本", "81", "常用"));
            add(new InternationalCodeModel("澳大利亚", "61", "常用"));
            add(new InternationalCodeModel("加拿大", "1", "常用"));
            add(new InternationalCodeModel("英国", "44", "常用"));
            add(new InternationalCodeModel("韩国", "82", "常用"));
            add(new InternationalCodeModel("新加坡", "65", "常用"));
            add(new InternationalCodeModel("法国", "33", "常用"));
            add(new InternationalCodeModel("德国", "49", "常用"));
        }
    };

    public ChooseCountryFragment() {
        super(true,1,null);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        backBtn = (ImageView) findViewById(R.id.login_back_btn);
        searchCountryBtn = (TextView) findViewById(R.id.login_tv_search);
        searchCountryEt = (EditText) findViewById(R.id.login_et_search_input);
        title = (TextView) findViewById(R.id.login_choose_country_title);
        searchBtn = (ImageView) findViewById(R.id.login_iv_search);
        mListView = (ListView) findViewById(R.id.login_list_view);
        mIndexSideBar = (IndexSideBar) findViewById(R.id.login_side_bar);
        mTvShowIndex = (TextView) findViewById(R.id.login_tv_show_index);
        // Installs the helper defined below, whose methods compute the pinyin and index tags that
        // search and row headers read.
        mIndexSideBar.setDataHelper(new CountryIndexBarDataHelper());

        adapter = new MyAdapter(mContext, new ArrayList<InternationalCodeModel>());
        initListener();
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchCountryBtn.setOnClickListener(this);
        AutoTraceHelper.bindData(backBtn,"");
        AutoTraceHelper.bindData(searchBtn,"");
        AutoTraceHelper.bindData(searchCountryBtn,"");
        // Each edit reruns the search; only afterTextChanged does any work.
        searchCountryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    filterData(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back_btn) {
            // On the index page back closes the fragment; on the search page it returns to the
            // index page and rebuilds the lists, as onBackPressed does.
            if (isFirstPage) {
                finishFragment();
            } else {
                isFirstPage = true;
                updatePageView();
                loadData();
            }
        } else if (id == R.id.login_iv_search) {
            // The search icon only acts on the index page, switching to the search page and
            // focusing the input.
            if (isFirstPage) {
                isFirstPage = false;
                updatePageView();
                searchCountryEt.requestFocus();
            }
        } else if (id == R.id.login_tv_search) {
            if (!isFirstPage) {
                if (searchCountryEt != null) {
                    searchCountryEt.getText();
                }
            }
        }
    }

    /**
     * Toggles between the search input with its button and the title, search icon and side bar,
     * and empties the adapter so the list is blank until new data is set.
     */
    private void updatePageView() {
        searchCountryBtn.setVisibility(isFirstPage ? View.GONE : View.VISIBLE);
        searchCountryEt.setVisibility(isFirstPage ? View.GONE : View.VISIBLE);
        title.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        searchBtn.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        mIndexSideBar.setVisibility(isFirstPage ? View.VISIBLE : View.GONE);
        adapter.clear();
        if (!isFirstPage) {
            // The keyboard is requested after 300 ms; the flag is checked again inside the
            // runnable because the user may have returned to the index page in the meantime.
            searchCountryEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFirstPage) {
                        if (inputManager == null) {
                            inputManager = SystemServiceManager.getInputMethodManager(searchCountryEt.getContext());
                        }
                        searchCountryEt.requestFocus();
                        inputManager.showSoftInput(searchCountryEt, 0);
                    }
                }
            }, 300);
        } else {
            hideSoftInput();
        }
    }

    @Override
    protected void loadData() {
        // The page is marked as loading at once, and the list is built only after the enter
        // animation and only if the UI can still be updated.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                if (canUpdateUi()) {
                    mListView.setVisibility(View.VISIBLE);
                    fetchAndTrimData();
                }
            }
        });
    }

    private void fetchAndTrimData() {
        String[] localCountries = getResourcesSafe().getStringArray(R.array.login_country_list);
        // Both lists are cleared first, so reloading on return from search does not duplicate
        // entries.
        multiListData.clear();
        listData.clear();
        multiListData.addAll(constantModels);
        // With an empty or missing resource array nothing below runs, the adapter is never
        // attached and the page stays in its loading state.
        if (localCountries != null && localCountries.length > 0) {
            for (int i = 0; i < localCountries.length; i++) {
                // Each resource string becomes one model through the single-argument constructor.
                listData.add(new InternationalCodeModel(localCountries[i]));
            }
            multiListData.addAll(listData);
            adapter.setListData(multiListData);
            mIndexSideBar.setListViewWithIndexBar(mListView);
            mIndexSideBar.setNeedRealIndex(true);
            // The list is passed as already sorted; its order is exactly the common entries
            // followed by the resource order.
            mIndexSideBar.setSourceDatasAlreadySorted(true);
            mIndexSideBar.setSourceDatas(multiListData);
            mIndexSideBar.setmPressedShowTextView(mTvShowIndex);
            mIndexSideBar.invalidate();
            mListView.setAdapter(adapter);
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        }
    }

    private void filterData(String filterStr) {
        searchListData.clear();
        // An empty query only refreshes the adapter after clearing results, without touching list
        // visibility or load state.
        if (TextUtils.isEmpty(filterStr))
        {
            adapter.notifyDataSetChanged();
            return;
        }
        boolean filtered=false;
        for (InternationalCodeModel countryInfo : listData) {
            // Name and code are matched against the raw text and the pinyin fields against its
            // upper-cased form, so every listData entry needs non-null pinyin fields before a
            // search.
            if (countryInfo.countryName.contains(filterStr) ||
                    countryInfo.countryCode.contains(filterStr) ||
                    countryInfo.pinyinContent.contains(filterStr.toUpperCase(Locale.getDefault())) ||
                    countryInfo.simplePinyin.contains(filterStr.toUpperCase(Locale.getDefault()))) {
                if(!searchListData.contains(countryInfo))
                {
                    // Entries whose initials start with the query go to the front, an exact
                    // initials match takes index 0, and later prefix matches go just behind it;
                    // other matches are appended. For query ab and initials ABC, AB, ABD in that
                    // order: ABC goes to 0, AB to 0, ABD to 1, giving AB, ABD, ABC.
                    if (countryInfo.simplePinyin.startsWith(filterStr.toUpperCase(Locale.getDefault()))) {
                    if (countryInfo.simplePinyin.equals(filterStr.toUpperCase(Locale.getDefault()))) {
                        searchListData.add(0, countryInfo);
                        filtered=true;
                    }
                    else if (filtered && searchListData.size() > 0) {
                        searchListData.add(1, countryInfo);
                    } else {
                        searchListData.add(0, countryInfo);
                    }
                }
                else {
                    searchListData.add(countryInfo);
                }
                }

            }
        }
        // No match hides the list and marks the page as having no content.
        if (searchListData.isEmpty()) {
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
            mListView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.VISIBLE);
            adapter.setListData(searchListData);
            adapter.notifyDataSetChanged();
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.login_fra_choose_country;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice comes from the list that matches the current page, with the position
        // bounds-checked against it.
        InternationalCodeModel chooseModel = null;
        if (isFirstPage) {
            if (multiListData != null && position >= 0 && position < multiListData.size()) {
                chooseModel = multiListData.get(position);
            }
        } else {
            if (searchListData != null && position >= 0 && position < searchListData.size()) {
                chooseModel = searchListData.get(position);
            }
        }
        // Without a listener, or with an out-of-range position, the click does nothing and the
        // page stays open.
        if (listener != null && chooseModel != null) {
            listener.onCountryChosenListener(chooseModel);
            isFirstPage = true;
            finishFragment();
        }
    }

    @Override
    public void onMyResume() {
        tabIdInBugly=45948;
        super.onMyResume();
        hideSoftInput();
    }

    private void hideSoftInput() {
        Activity activity = getActivity();
        // Needs an activity with a focused view, because that view's window token is passed to
        // hide the keyboard.
        if (activity != null && activity.getCurrentFocus() != null) {
            SystemServiceManager.hideSoftInputFromWindow(activity, activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key mirrors the back button: on the search page it returns to the index page,
        // rebuilds the lists and returns true so the key is consumed.
        if (isFirstPage) {
            return super.onBackPressed();
        } else {
            isFirstPage = true;
            updatePageView();
            loadData();
        }
        return true;
    }

    @Override
    protected String getPageLogicName() {
        return "chooseCountry";
    }

    public void setIChooseCountryListener(IChooseCountryListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onPrepareNoContentView() {
        setNoContentImageView(com.ximalaya.ting.android.host.R.drawable.host_no_search_result);
        setNoContentTitle("没有找到相关结果");
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    /**
     * Draws rows for both pages: group headers and borders on the index page, only a top border on
     * the search page.
     */
    class MyAdapter extends HolderAdapter<InternationalCodeModel> {

        /**
         * Margins are converted from dp to pixels once per adapter: 15 dp left and 30 dp right for
         * row borders.
         */
        int borderLeftMargin = BaseUtil.dp2px(ChooseCountryFragment.this.mContext, 15);
        int borderRightMargin = BaseUtil.dp2px(ChooseCountryFragment.this.mContext, 30);
        int borderRightMargin2 = BaseUtil.dp2px(ChooseCountryFragment.this.mContext, 60);

        public MyAdapter(Context context, List<InternationalCodeModel> list) {
            super(context, list);
        }

        public int getConvertViewId() {
            return R.layout.login_item_country;
        }

        public BaseViewHolder buildHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        public void bindViewDatas(BaseViewHolder baseViewHolder, InternationalCodeModel internationalCodeModel, int position) {
            // Every border and the header are hidden first, so recycled views keep nothing from
            // their previous row.
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            viewHolder.borderTop.setVisibility(View.GONE);
            viewHolder.borderBottom.setVisibility(View.GONE);
            viewHolder.indexTop.setVisibility(View.GONE);
            if (isFirstPage) {
                // A row starts a new group when its indexTag differs from the previous row in
                // multiListData; it then shows the tag header, a top border and a bottom border
                // starting at the left edge, while a row inside a group gets a bottom border inset
                // by 15 dp. This reads multiListData by position, so the adapter must hold that
                // list on this page.
                if (position > 0) {
                    if (!TextUtils.equals(multiListData.get(position - 1).indexTag, internationalCodeModel.indexTag)) {
                        viewHolder.borderTop.setVisibility(View.VISIBLE);
                        viewHolder.borderBottom.setVisibility(View.VISIBLE);
                        setBorderMargin(viewHolder.borderBottom, true);
                        viewHolder.indexTop.setText(internationalCodeModel.indexTag);
                        viewHolder.indexTop.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.borderBottom.setVisibility(View.VISIBLE);
                        setBorderMargin(viewHolder.borderBottom, false);
                    }
                } else if (position == 0) {
                    viewHolder.borderTop.setVisibility(View.GONE);
                    viewHolder.borderBottom.setVisibility(View.VISIBLE);
                    setBorderMargin(viewHolder.borderBottom, true);
                    viewHolder.indexTop.setText(internationalCodeModel.pinyinContent);
                    viewHolder.indexTop.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.borderTop.setVisibility(View.VISIBLE);
            }
            viewHolder.countryName.setText(internationalCodeModel.countryName);
            viewHolder.countryNum.setText("+" + internationalCodeModel.countryCode);
        }

        /**
         * The cast requires the border's parent to be a RelativeLayout. The left margin is 0 at a
         * group start and 15 dp inside a group; the right margin is always 30 dp.
         */
        void setBorderMargin(View border, boolean isLeft) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) border.getLayoutParams();
            layoutParams.setMargins(isLeft ? 0 : borderLeftMargin, 0, borderRightMargin, 0);
            border.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v, InternationalCodeModel data, int position, BaseViewHolder holder) {
        }
    }


    static class ViewHolder extends HolderAdapter.BaseViewHolder {
        public TextView indexTop;
        public TextView countryName;
        public TextView countryNum;
        public View borderTop;
        public View borderBottom;

        public ViewHolder(View convertView) {
            indexTop = (TextView) convertView.findViewById(R.id.login_tv_index);
            countryName = (TextView) convertView.findViewById(R.id.login_tv_country_name);
            countryNum = (TextView) convertView.findViewById(R.id.login_tv_country_num);
            borderTop = convertView.findViewById(R.id.login_border_top);
            borderBottom = convertView.findViewById(R.id.login_border_bottom);
        }
    }

     static class CountryIndexBarDataHelper extends BaseIndexBarDataHelper {

        @Override
        protected void convertStrToPing(List<? extends BasePinYinData> list) {
            List<InternationalCodeModel> countryCodeModels = (List<InternationalCodeModel>) list;
            for (InternationalCodeModel code : countryCodeModels) {
                String character = code.countryName;
                //逐字转成拼音，没有多音字库，多音字的拼音可能不准
                if (TextUtils.isEmpty(code.pinyinContent)) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder simpleBuilder = new StringBuilder();
                    for (int i = 0; i < character.length(); i++) {
                        String pinyin = Pinyin.toPinyin(character.charAt(i)).toUpperCase(Locale.getDefault());
                        sb.append(pinyin);
                        simpleBuilder.append(pinyin.charAt(0));
                    }
                    code.pinyinContent = sb.toString();
                    code.simplePinyin = simpleBuilder.toString();
                }
            }
        }

        @Override
        public BaseIndexBarDataHelper fillInexTag(List<? extends BasePinYinData> sourceList) {
            if (sourceList == null || sourceList.size() == 0) {
                return this;
            }
            int len = sourceList.size();
            for (int i = 0; i < len; i++) {
                BasePinYinData cityBean = sourceList.get(i);

                // Entries not flagged for pinyin, or without pinyinContent, keep whatever indexTag
                // they already had.
                if (!cityBean.isNeedToPinyin) {
                    continue;
                }

                if (TextUtils.isEmpty(cityBean.pinyinContent)) {
                    continue;
                }

                // The tag is the first letter of pinyinContent when it is A to Z, otherwise one
                // fixed symbol; ABC gives A, while a leading digit gives the symbol.
                char lastPinYinChar = cityBean.pinyinContent.charAt(0);

                if (lastPinYinChar >= 'A' && lastPinYinChar <= 'Z') {
                    cityBean.indexTag = String.valueOf(lastPinYinChar);
                } else {
                    cityBean.indexTag = "\u2605";
                }

            }
            return this;
        }
    }

}
