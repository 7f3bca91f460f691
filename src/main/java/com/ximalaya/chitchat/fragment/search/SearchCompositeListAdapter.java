/*
 * Binds each search section to a row that holds a title, a "more" link and a nested vertical list.
 * Every row uses the same layout, and sections are told apart by the model's own view type, which
 * getPositionByViewType searches so the fragment can locate a section. convert creates the nested
 * adapter the first time a row view is bound, and afterwards only replaces its data. A tap on
 * "more" asks the parent result fragment to switch to that section's page type.
 */
package com.ximalaya.chitchat.fragment.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.model.search.SearchCommonBaseModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.search.adapter.SearchOtherCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCompositeListAdapter extends BaseRecyclerAdapter<MultiTypeModel> {
    private final SearchCompositeFragment mFragment;
    /**
     * Holds the nested adapter created most recently; each row's own adapter is read back through
     * that row's RecyclerView.
     */
    private SearchOtherCommonAdapter otherCommonAdapter;

    public SearchCompositeListAdapter(SearchCompositeFragment view, List<MultiTypeModel> datas) {
        super(view.getContext(), datas);
        this.mFragment = view;
    }

    public MultiTypeModel getItem(int position) {
        // There is no bounds check, so an out-of-range position throws from the list.
        return mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one constant for every position, so all rows share the section layout; the
        // per-section type comes from MultiTypeModel.getViewType.
        return R.layout.main_search_item_live_layout;
    }

    /**
     * Returns the first matching index, or -1 when there is none. Example: with section types [1,
     * 3, 4], asking for 4 gives 2.
     */
    public int getPositionByViewType(int viewType) {
        int position = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            MultiTypeModel item = mDatas.get(i);
            if (viewType == item.getViewType()) {
                position = i;
                break;
            }
        }
        return position;
    }




    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel item, int position) {
        TextView tvTitleName = holder.getView(R.id.main_live_title);
        RecyclerView rvItem = holder.getView(R.id.main_live_item_rv);
        TextView tvMore = holder.getView(R.id.main_live_item_more);
        Adapter itemAdapter = rvItem.getAdapter();
        // Setup runs once per row view; a recycled view keeps its adapter and goes straight to
        // replacing the data.
        if (itemAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rvItem.setLayoutManager(layoutManager);
            // Turning change animations off lets the fragment's notifyItemChanged calls redraw
            // items in place without a cross-fade.
            if (rvItem.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) rvItem.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            otherCommonAdapter = new SearchOtherCommonAdapter(mFragment,rvItem.getContext(), new ArrayList<>());
            rvItem.setAdapter(otherCommonAdapter);
        }
        // A model of another type leaves the title, link and nested list as they were last bound.
        if (item.getModel() instanceof SearchCommonBaseModel) {
            SearchCommonBaseModel model = (SearchCommonBaseModel) item.getModel();
            tvTitleName.setText(model.getTitle());
            tvMore.setVisibility(model.haseMore() ? View.VISIBLE : View.GONE);
            if (rvItem.getAdapter() instanceof SearchOtherCommonAdapter) {
                SearchOtherCommonAdapter itemAdapter1 = (SearchOtherCommonAdapter) rvItem.getAdapter();
                itemAdapter1.replaceData(model.getItems());
            }
        }

        setClickListener(tvMore, item, holder, position);

    }

    @Override
    protected int getConvertViewId( int position) {
        return position;
    }

    @Override
    protected void onClick(View v, MultiTypeModel item, int position, CommonRecyclerViewHolder holder) {
        if (v.getId() == R.id.main_live_item_more) {
            // Acts only when this fragment sits inside SearchResultTransFromFragment; anywhere
            // else the tap does nothing.
            if (mFragment.getParentFragment() instanceof SearchResultTransFromFragment
                    && item.getModel() instanceof SearchCommonBaseModel) {
                SearchCommonBaseModel model = (SearchCommonBaseModel) item.getModel();
                ((SearchResultTransFromFragment) mFragment.getParentFragment()).clickOtherFragmentByPageType(model.getPageType());
            }
        }
    }
}
