/*
 * Hosts a RecyclerView inside a SmartRefreshLayout and lets callers add header rows above the
 * adapter's items. When inflation finishes, onFinishInflate creates the recycler view, attaches a
 * scroll listener that calls two overridable hooks, applies any stored layout manager, adds the
 * list as a full-size child, and installs the header and footer returned by the factory methods.
 * setAdapter wraps the caller's adapter in HeaderViewAdapterWrapper, which places header views
 * first, inner items next and footer views last, and shifts every inner change notification by the
 * header count. Item clicks go through the wrapper to the listener set with
 * setOnItemClickListener.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

public class SmartRefreshRecycleView extends SmartRefreshLayout {

    /**
     * Set by setAdapter and null until then, which getHeaderViewsCount reports as zero headers.
     */
    protected HeaderViewAdapterWrapper mHeaderViewAdapterWrapper;
    /**
     * Called by the wrapper with a null parent and the wrapper position, which counts header rows,
     * passed as both position and id.
     */
    protected AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Created during onFinishInflate and null before it, so setAdapter and the header methods need
     * inflation to have finished.
     */
    protected RefreshRecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    /**
     * Kept so that a layout manager given before inflation can be applied once the recycler view
     * exists.
     */
    protected RecyclerView.LayoutManager mLayoutManager;

    /**
     * Read only when the wrapper attaches to the recycler view, so it must be set before
     * setAdapter to make headers and footers span a full grid row.
     */
    private boolean mFootTakeUpOneRow = false;


    public SmartRefreshRecycleView(Context context) {
        super(context);
    }

    public SmartRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFootTakeUpOneRow(boolean footTakeUpOneRow) {
        mFootTakeUpOneRow = footTakeUpOneRow;
    }

    @Override
    public void onFinishInflate() {
        // The framework calls this after XML inflation, so an instance built only in code never
        // gets its list or its refresh header and footer.
        super.onFinishInflate();
        initRecyclerView();
        initHeaderAndFooter();
    }

    protected void initHeaderAndFooter() {
        if (mLayoutManager != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        // Adds the list as this layout's child at full width and height; a null header or footer
        // from the factories just skips the setter call.
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RefreshHeader refreshHeader = newRefreshHeader();
        if (refreshHeader != null) {
            setRefreshHeader(refreshHeader);
        }

        RefreshFooter refreshFooter = newRefreshFooter();
        if (refreshFooter != null) {
            setRefreshFooter(refreshFooter);
        }
    }

    protected void initRecyclerView() {
        mRecyclerView = newRecyclerView();
        // Forwards every scroll event to the two hook methods, which do nothing here, so
        // subclasses can react without adding their own listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handOnRecyclerViewScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handOnRecyclerViewScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected RefreshRecyclerView newRecyclerView() {
        return new RefreshRecyclerView(getContext(), this);
    }

    /**
     * Factory hooks for subclasses; returning null from either means no header or footer is set.
     */
    protected RefreshHeader newRefreshHeader() {
        return new MaterialHeader(getContext());
    }

    protected RefreshFooter newRefreshFooter() {
        return new ClassicsFooter(getContext());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Before inflation the recycler view is null, so the manager is only stored here and
        // applied later in initHeaderAndFooter.
        this.mLayoutManager = layoutManager;
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        // Each call builds a new wrapper, so headers added to a previous wrapper are not carried
        // over.
        mHeaderViewAdapterWrapper = new HeaderViewAdapterWrapper(adapter);
        mRecyclerView.setAdapter(mHeaderViewAdapterWrapper);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addHeaderView(View header) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Does nothing unless setAdapter has installed the wrapper; a header added before that is
        // dropped, not kept for later.
        if (!(adapter instanceof HeaderViewAdapterWrapper)) {
            return;
        }
        ((HeaderViewAdapterWrapper) adapter).addHeaderView(header);
    }

    public void addHeaderView(int index, View header) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(adapter instanceof HeaderViewAdapterWrapper)) {
            return;
        }
        ((HeaderViewAdapterWrapper) adapter).addHeaderView(index, header);
    }

    public void removeHeaderView(View header) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (!(adapter instanceof HeaderViewAdapterWrapper)) {
            return;
        }
        ((HeaderViewAdapterWrapper) adapter).removeHeaderView(header);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public int getHeaderViewsCount(){
        return mHeaderViewAdapterWrapper != null ? mHeaderViewAdapterWrapper.getHeaderCount() : 0;
    }

    /**
     * Empty hooks called from the scroll listener added in initRecyclerView.
     */
    protected void handOnRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void handOnRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Maps positions to three ranges: headers, inner items, footers. With 2 headers, 5 inner items
     * and 1 footer there are 8 rows: headers at 0–1, inner items 0–4 at 2–6, the footer at 7.
     */
    class HeaderViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter mInnerAdapter;
        /**
         * An inner adapter view type equal to one of these keys would be built from the stored
         * header or footer view instead.
         */
        private static final int BASE_ITEM_TYPE_HEADER = 10000;
        private static final int BASE_ITEM_TYPE_FOOTER = 20000;
        /**
         * Tag key under which onBindViewHolder stores the bound position for the click handler.
         */
        private static final int TAG_CLICK_ITEM_POSITION = -1;

        private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
        private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

        /**
         * Re-posts inner changes on this wrapper with positions shifted past the headers; with 2
         * headers, an inner insert at 3 becomes an insert at 5.
         */
        private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int headerCount = getHeaderCount();
                notifyItemMoved(fromPosition+headerCount, toPosition + headerCount);
            }
        };

        public HeaderViewAdapterWrapper(RecyclerView.Adapter adapter) {
            adapter.registerAdapterDataObserver(mDataObserver);
            this.mInnerAdapter = adapter;
        }

        private boolean isHeaderViewPos(int position) {
            return position < getHeaderCount();
        }

        public int getHeaderCount() {
            return mHeaderViews.size();
        }

        public void addHeaderView(View view) {
            if (mHeaderViews.indexOfValue(view) == -1) {
                // A view already present is ignored; the new key is 10000 plus the current count.
                mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), view);
                notifyDataSetChanged();
            }
        }

        public void addHeaderView(int index, View view) {
            if (mHeaderViews.indexOfValue(view) == -1) {
                // put replaces the view under a key already in use, so with headers at keys 10000
                // and 10001, adding at index 0 replaces the first and the count stays 2.
                mHeaderViews.put(BASE_ITEM_TYPE_HEADER + index, view);
                notifyDataSetChanged();
            }
        }

        public void removeHeaderView(View view) {
            int index = mHeaderViews.indexOfValue(view);
            if (index != -1) {
                mHeaderViews.removeAt(index);
                notifyDataSetChanged();
            }
        }

        private boolean isFooterViewPos(int position) {
            return position >= getHeaderCount() + mInnerAdapter.getItemCount();
        }

        public int getFooterCount() {
            return mFooterViews.size();
        }

        public void addFooterView(View view) {
            // Sends no change notification, unlike the header methods.
            mFooterViews.put(BASE_ITEM_TYPE_FOOTER + mFooterViews.size(), view);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Header and footer types reuse the stored view itself as the item view instead of
            // inflating one.
            if (mHeaderViews.get(viewType) != null) {
                viewHolder = new HeaderViewHolder(mHeaderViews.get(viewType));
            } else if (mFooterViews.get(viewType) != null) {
                viewHolder = new FooterViewHolder(mFooterViews.get(viewType));
            } else {
                viewHolder = mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // Every holder, including the inner adapter's, gets this listener, replacing any click
            // listener the inner adapter set on the item root.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tag counts header rows, so with 2 headers a click on inner item 0
                        // reports 2; a missing tag gives -1 and the click is dropped.
                        int position = v.getTag(TAG_CLICK_ITEM_POSITION) == null ? -1 : (int) v.getTag(TAG_CLICK_ITEM_POSITION);
                        if (position < 0) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            return viewHolder;
        }


        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                // keyAt runs in ascending key order, so header order follows keys, not call order.
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                return mFooterViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }
            return mInnerAdapter.getItemViewType(position - getHeaderCount());
        }

        private int getRealItemCount() {
            return mInnerAdapter.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Takes effect only for a GridLayoutManager already set when the wrapper attaches, and
            // replaces its span size lookup.
            if (mFootTakeUpOneRow) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    if (layoutManager instanceof GridLayoutManager) {
                        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                boolean isFullRow = isFooterViewPos(position);
                                boolean isHeader = isHeaderViewPos(position);
                                isFullRow = isFullRow || isHeader;
                                int spanSize = gridLayoutManager.getSpanCount();
                                // With a span count of 3, headers and footers take 3 spans and
                                // each inner item takes 1.
                                int showNum = isFullRow ? spanSize : 1;
                                return showNum;
                            }
                        });
                    }
                }
            }
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Written before the header and footer checks so those rows also report a click
            // position.
            holder.itemView.setTag(TAG_CLICK_ITEM_POSITION, position);
            if (isHeaderViewPos(position)) {
                return;
            }
            if (isFooterViewPos(position)) {
                return;
            }
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads fall back to a full bind, which also refreshes the click tag; the
            // partial branch leaves the tag from the last full bind.
            if (ToolUtil.isEmptyCollects(payloads)) {
                onBindViewHolder(holder, position);
            } else {
                if (isHeaderViewPos(position)) {
                    return;
                }
                if (isFooterViewPos(position)) {
                    return;
                }
                mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getRealItemCount() + getFooterCount();
        }


        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
