/*
 * Binds a list of search word sections, such as history, categories and recommendations, into rows
 * that each show a title, a flow of word chips and, for history, a delete icon. Each bind reports
 * an exposure event for its section, and each chip tap goes to the HotWordItemClickCallBack and
 * then to a click trace. The host fragment supplies the context, receives delete taps when it is a
 * SearchHistoryHotFragment, and is the origin for the category link. addOrUpdateItem keeps the
 * history section in step with a new word list.
 */
package com.ximalaya.ting.android.search;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.model.search.SearchHotWordModel;
import com.calvotix.ting.android.host.util.search.SearchUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.layout.FlowLayout;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.read.utils.XMUtils;

import java.util.List;

public class HomeSearchHotWordAdapter extends BaseRecyclerAdapter<SearchHotWordModel> {

    private HotWordItemClickCallBack hotWordItemClickCallBack;
    /**
     * Kept to call back into the fragment on delete taps and to open the category page from it.
     */
    private BaseFragment2 mHostFragment;

    public HomeSearchHotWordAdapter(BaseFragment2 fragment2,
                                    List<SearchHotWordModel> list) {
        super(fragment2.getContext(), list);
        mHostFragment = fragment2;
    }

    public void setHotWordItemClickCallBack(HotWordItemClickCallBack hotWordItemClickCallBack) {
        this.hotWordItemClickCallBack = hotWordItemClickCallBack;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.search_item_search_hot_word;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, SearchHotWordModel model, int position) {
        TextView typeView = holder.getView(R.id.search_hot_search_type);
        FlowLayout wordArea = holder.getView(R.id.search_history_section);
        ImageView deleteView = holder.getView(R.id.search_hot_search_delete);
        typeView.setText(model.getName());
        addHistoryLabelViews(model, wordArea, model.getHotWordList());
        if (model.isHistoryType()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        setClickListener(deleteView, model, holder, position);
        setClickListener(typeView, model, holder, position);

        if (model.isClassifyType()) {
            // Exposure is reported each time the row is bound, so a row scrolled back into view
            // reports again.
            SearchRelationTrace.INSTANCE.exposeSearchCategoryItem(model.getName());
        } else if (model.isHistoryType()) {
            SearchRelationTrace.INSTANCE.exposeSearchHistoryItem(model.getName());
        } else {
            SearchRelationTrace.INSTANCE.exposeSearchRecommendItem(model.getName());
        }

        //添加右侧图标
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.main_search_more_arrow);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set to
            // its intrinsic size or the arrow would not appear.
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        }
        // Both branches are needed because rows are reused; a non-category row must clear an arrow
        // left over from an earlier bind.
        if (model.isClassifyType()) {
            typeView.setCompoundDrawables(null, null, drawable, null);
        } else {
            typeView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Finds the section titled 搜索历史 by name. An invalid or empty list removes that section; a
     * valid list replaces its words or, if the section is missing, inserts a new one at the top.
     * The whole list is then redrawn.
     */
    public void addOrUpdateItem(List<SearchHotWordModel.SearchHotWord> hotWordList) {
        SearchHotWordModel model = null;
        for (SearchHotWordModel item : mDatas) {
            if ("搜索历史".equals(item.getName())) {
                model = item;
                break;
            }
        }

        if (model != null) {
            if (!XMUtils.isListValid(hotWordList)) {
                mDatas.remove(model);
            } else {
                model.setHotWordList(hotWordList);
            }
        } else if (XMUtils.isListValid(hotWordList)) {
            model = new SearchHotWordModel();
            model.setName("搜索历史");
            model.setHotWordList(hotWordList);
            mDatas.add(0, model);
        }

        notifyDataSetChanged();
    }


    @Override
    protected void onClick(View v, SearchHotWordModel item, int position, CommonRecyclerViewHolder holder) {
        // A delete tap is ignored unless the host fragment is a SearchHistoryHotFragment, which
        // performs the clearing.
        if (v.getId() == R.id.search_hot_search_delete) {
            if (mHostFragment instanceof SearchHistoryHotFragment) {
                ((SearchHistoryHotFragment) mHostFragment).clearSearchHistory();
            }
        } else if (v.getId() == R.id.search_hot_search_type) {
            // Only category titles act as links; taps on other titles are ignored.
            if (!item.isClassifyType()) return;
            //from分类搜索类型
            ToolUtil.clickUrlAction(mHostFragment, SearchUtils.getChitSearchSourceUrl(0), v);
        }
    }

    private void addHistoryLabelViews(SearchHotWordModel model, FlowLayout flowLayout, List<SearchHotWordModel.SearchHotWord> historyList) {
        // Chips from an earlier bind of this reused row are removed first, so words never pile up.
        flowLayout.removeAllViews();
        if (ToolUtil.isEmptyCollects(historyList))
            return;

        for (int i = 0; i < historyList.size(); i++) {
            SearchHotWordModel.SearchHotWord hotWord = historyList.get(i);
            // Null words and words without a category name are skipped and get no chip.
            if (null == hotWord || TextUtils.isEmpty(hotWord.getCategoryName()))
                continue;

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View viewItem = buildChildView(model, flowLayout, hotWord);
            if (viewItem != null) {
                flowLayout.addView(viewItem, params);
            }
        }
    }

    private View buildChildView(SearchHotWordModel searchHotWordModel, ViewGroup parent, SearchHotWordModel.SearchHotWord model) {
        if (model == null || TextUtils.isEmpty(model.getCategoryName())) return null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_item_history_word, parent, false);
        if (view == null)
            return null;

        TextView tvWord = view.findViewById(R.id.search_tv_word);
        tvWord.setText(model.getCategoryName());
        tvWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing and no click trace is sent. The position
                // passed is always 0, not the chip's index.
                if (hotWordItemClickCallBack != null) {
                    hotWordItemClickCallBack.onItemClick(searchHotWordModel, model, 0);
                    if (searchHotWordModel.isHistoryType()) {
                        SearchRelationTrace.INSTANCE.clickSearchHistoryItem(model.getCategoryName());
                    } else if (searchHotWordModel.isClassifyType()) {
                        SearchRelationTrace.INSTANCE.clickSearchCategoryItem(model.getCategoryName());
                    } else {
                        SearchRelationTrace.INSTANCE.clickSearchRecommendItem(model.getCategoryName());
                    }
                }
            }
        });
        return view;
    }
}
