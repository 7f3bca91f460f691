/*
 * Supplies the search tabs to a view pager, one page per SearchMetaHeadData kept in a private
 * list. The Composite type gets a SearchCompositeFragment built from the page metadata and the
 * keyword. Every other type gets a SearchOtherCommonFragment made for that type and keyword.
 * dataEquals and getDataPosition let the base FlexiblePagerAdapter match pages to tab data, for
 * example after remove changes the list.
 */
package com.ximalaya.chitchat.fragment.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.model.search.SearchMetaHeadData;
import com.calvotix.ting.android.host.model.search.SearchMetaPageData;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.adapter.FlexiblePagerAdapter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchPagerAdapter extends FlexiblePagerAdapter<SearchMetaHeadData>  {
    /**
     * addAll copies the elements into this list, so later changes to the caller's list do not
     * alter the tabs.
     */
    private List<SearchMetaHeadData> mTabModels = new ArrayList<>();
    private Context mContext;
    private String mKeyWord;

    private SearchMetaPageData metaPageData;

    public HomeSearchPagerAdapter(FragmentManager fm, List<SearchMetaHeadData> tabModels, SearchMetaPageData metaPageData, Context context, String keyWord) {
        super(fm);
        mContext = context;
        mTabModels.clear();
        this.metaPageData = metaPageData;
        if (!ToolUtil.isEmptyCollects(tabModels)) {
            mTabModels.addAll(tabModels);
        }
        this.mKeyWord = keyWord;
    }

    @Override
    public Fragment getItem(int position) {
        String type = mTabModels.get(position).getType();

        Fragment fragment;
        // Putting the constant first means a null type is simply treated as a non-Composite tab.
        if ("Composite".equals(type)) {
            fragment = SearchCompositeFragment.newInstance(metaPageData, mKeyWord);
        } else {
            fragment = SearchOtherCommonFragment.newInstance(type, mKeyWord);
        }
        return fragment;
    }

    @Override
    public SearchMetaHeadData getItemData(int position) {
        return mTabModels.get(position);
    }

    @Override
    protected boolean dataEquals(SearchMetaHeadData oldItemData, SearchMetaHeadData newItemData) {
        return oldItemData.equals(newItemData);
    }

    /**
     * Commits the pending fragment transaction with commitAllowingStateLoss, so a page update
     * after state is saved does not throw. The field is then cleared, so the next update starts a
     * new transaction.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    protected int getDataPosition(SearchMetaHeadData searchMetaHeadData) {
        // Returns -1 when the tab is no longer in the list, for example after remove.
        return mTabModels.indexOf(searchMetaHeadData);
    }

    @Override
    public int getCount() {
        return mTabModels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = mTabModels.get(position).getDescription();
        // A null or empty description gives an empty title instead of null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        return title;
    }

    /**
     * Casts whatever page is currently primary, so every tab fragment must be a BaseFragment.
     */
    public BaseFragment getCurrentFragmentItem() {
        return (BaseFragment) getCurrentPrimaryItem();
    }

    /**
     * The position must be within the tab list, or remove throws IndexOutOfBoundsException.
     * notifyDataSetChanged then makes the pager look up its pages again.
     */
    public void remove(int position) {
        mTabModels.remove(position);
        notifyDataSetChanged();
    }
}
