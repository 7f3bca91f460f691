/*
 * A SmartRefreshLayout subclass that hosts a RefreshRecyclerView and wraps the caller's adapter in
 * an inner adapter that shows header views before the wrapped items and footer views after them.
 * In onFinishInflate, initRecyclerView creates the list and routes its scroll events to two
 * overridable hooks. initLayout then applies any stored layout manager, adds the list at full size
 * and installs the header and footer built by the factories. The wrapper shifts positions by the
 * header count both ways: on the way in for binding and view types, and on the way out for the
 * wrapped adapter's change notifications. setAdapter and the header methods use the list created
 * during inflation, so they need onFinishInflate to have run.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.List;

public class SmartRefreshRecycleView extends SmartRefreshLayout {

    /**
     * The caller's adapter exactly as given to setAdapter; the list itself only ever sees the
     * wrapper.
     */
    protected RecyclerView.Adapter originalAdapter;
    /**
     * The wrapper set on the list. It stays null until setAdapter runs, which is why
     * getHeaderViewsCount checks it.
     */
    protected HeaderFooterAdapter headerFooterAdapter;
    protected RefreshRecyclerView refreshRecyclerView;
    /**
     * Kept so that a manager set before inflation can still be applied in initLayout.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Read at click time by every holder's click handler, so setting it later also affects holders
     * that already exist.
     */
    protected AdapterView.OnItemClickListener itemClickListener;

    /**
     * Outer positions are laid out as [0, headers) for headers, then the wrapped items, then the
     * footers. For example, with 2 headers, 5 items and 1 footer, the count is 8, outer position 3
     * is wrapped position 1, and position 7 is the footer.
     */
    class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Header view types are 10000 plus an index and footer types are 20000 plus an index.
         * onCreateViewHolder checks these keys before asking the wrapped adapter, so the wrapped
         * adapter's view types must avoid any key in use.
         */
        private static final int HEADER_KEY_BASE = 10000;
        private static final int FOOTER_KEY_BASE = 20000;
        /**
         * SparseArrayCompat.indexOfValue returns -1 when the view is absent, and it compares by
         * reference.
         */
        private static final int NOT_FOUND_KEY = -1;

        private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
        private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
        private RecyclerView.Adapter wrappedAdapter;

        /**
         * The dataObserver field initializer runs before this body, so the observer already exists
         * when it is registered with the wrapped adapter.
         */
        public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
            adapter.registerAdapterDataObserver(dataObserver);
            wrappedAdapter = adapter;
        }

        /**
         * Turns the wrapped adapter's notifications into outer ones by adding the header count.
         * For example, with 2 headers, an insert at wrapped position 0 is reported as an insert at
         * 2.
         */
        private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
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
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // Both the source and the destination are shifted by the same header count.
                int headerCount = getHeaderCount();
                notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            // Forwards the payload so that the payload-aware onBindViewHolder below can pass it to
            // the wrapped adapter.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }
        };


        private int getRealItemCount() {
            return wrappedAdapter.getItemCount();
        }

        /**
         * With 2 headers and 5 items, positions 7 and up are footers.
         */
        private boolean isFooterViewPos(int position) {
            return position >= headerViews.size() + wrappedAdapter.getItemCount();
        }

        private boolean isHeaderViewPos(int position) {
            return position < headerViews.size();
        }

        /**
         * The key is FOOTER_KEY_BASE plus the current footer count, so the first footer gets 20000
         * and the second 20001.
         */
        public void addFooterView(View footer) {
            footerViews.put(FOOTER_KEY_BASE + footerViews.size(), footer);
        }

        /**
         * The same view instance is added only once. Keys grow with the count, so headers appear
         * in the order they were added, and the whole list is refreshed.
         */
        public void addHeaderView(View view){
            if (headerViews.indexOfValue(view) == NOT_FOUND_KEY) {
                headerViews.put(HEADER_KEY_BASE + headerViews.size(), view);
                notifyDataSetChanged();
            }
        }

        public int getFooterCount() {
            return footerViews.size();
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getRealItemCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                return headerViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }
            return wrappedAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (footTakeUpOneRow) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            boolean isFooter = isFooterViewPos(position);
                            boolean isHeader = isHeaderViewPos(position);
                            boolean isFullSpan = isFooter || isHeader;
                            // With a span count of 3, a header or footer position returns 3 and a
                            // normal item returns 1.
                            int spanCount = isFullSpan ? gridLayoutManager.getSpanCount() : 1;
                            return spanCount;
                        }
                    });
                }
            }
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Wraps a stored header view as is; nothing is ever bound into it.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position is kept under tag key -1 for the item click listener
            holder.itemView.setTag(-1, position);
            // Headers and footers are shown as given, so there is nothing to bind for them.
            if (isHeaderViewPos(position)) {
                return;
            }
            if (isFooterViewPos(position)) {
                return;
            }
            // The wrapped adapter sees its own position, which is the outer position minus the
            // header count.
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (headerViews.get(viewType) != null) {
                holder = (new HeaderViewHolder(headerViews.get(viewType)));
            } else if (footerViews.get(viewType) != null) {
                holder = (new FooterViewHolder(footerViews.get(viewType)));
            } else {
                holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
            // Set on every holder, including headers and footers. It replaces any click listener
            // the wrapped adapter put on itemView in its own onCreateViewHolder.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int position = -1;
                        if (v.getTag(-1) != null) {
                            // The tagged value is the outer position, which counts headers. It is
                            // passed as both the position and the id, with a null parent.
                            position = (int) v.getTag(-1);
                        }
                        // A view that was never bound has no tag, so a click on it does nothing.
                        if (position < 0) {
                            return;
                        }
                        itemClickListener.onItemClick(null,v,position, position);
                    }
                }
            });

            return holder;
        }

        public void removeHeaderView(View view) {
            // Removes the view by its index. The keys of the remaining headers keep their values.
            int index = headerViews.indexOfValue(view);
            if (index != NOT_FOUND_KEY) {
                headerViews.removeAt(index);
                notifyDataSetChanged();
            }
        }

        /**
         * The key is HEADER_KEY_BASE plus the index, and SparseArrayCompat keeps its keys sorted.
         * So with headers at 10000 and 10001, insertHeaderView(5, v) places v at key 10005, after
         * both.
         */
        public void insertHeaderView(int index,View view) {
            if (headerViews.indexOfValue(view) == NOT_FOUND_KEY) {
                headerViews.put(HEADER_KEY_BASE + index, view);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            boolean isEmptyPayLoad = ToolUtil.isEmptyCollects(payloads);
            if (isEmptyPayLoad) {
                onBindViewHolder(holder,position);
            }else {
                if (isHeaderViewPos(position)) {
                    return;
                }
                if (isFooterViewPos(position)) {
                    return;
                }
                wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }
    }

    /**
     * Acts only when the list's adapter is the wrapper; before setAdapter the call returns without
     * effect.
     */
    public void insertHeaderView(int index,View headerView) {
        RecyclerView.Adapter adapter = refreshRecyclerView.getAdapter();
        if (!(adapter instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
        headerFooterAdapter.insertHeaderView(index,headerView);
    }

    public void addHeaderView2(View itemView) {
        RecyclerView.Adapter adapter = refreshRecyclerView.getAdapter();
        if (!(adapter instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
        headerFooterAdapter.addHeaderView(itemView);
    }


    /**
     * A null from either factory skips installing that part, so the layout keeps whatever it
     * already has.
     */
    protected void initLayout() {
        if (layoutManager != null) {
            refreshRecyclerView.setLayoutManager(layoutManager);
        }
        addView(refreshRecyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        RefreshHeader header = createHeader();
        if (header != null) {
            setRefreshHeader(header);
        }
        RefreshFooter footer = createFooter();
        if (footer != null) {
            setRefreshFooter(footer);
        }
    }

    /**
     * Scroll state changes and scroll deltas from the list go to onRecyclerScrollStateChanged and
     * onRecyclerScrolled, which subclasses override.
     */
    protected void initRecyclerView() {
        refreshRecyclerView = createRecyclerView();
        refreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onRecyclerScrolled(recyclerView,dx,dy);
            }
        });
    }

    protected RefreshRecyclerView createRecyclerView() {
        // This layout is passed to the list it hosts.
        return new RefreshRecyclerView(getContext(), this);
    }

    protected RefreshFooter createFooter() {
        return new ClassicsFooter(getContext());
    }

    protected RefreshHeader createHeader() {
        return new MaterialHeader(getContext());
    }

    /**
     * Empty by default; subclasses hook into scroll state changes here.
     */
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView,int newState) {

    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public SmartRefreshRecycleView(Context context) {
        super(context);
    }

    public SmartRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing unless the wrapper is the list's current adapter.
     */
    public void removeHeaderView2(View itemView) {
        RecyclerView.Adapter adapter = refreshRecyclerView.getAdapter();
        if (!(adapter instanceof HeaderFooterAdapter)) {
            return;
        }
        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
        headerFooterAdapter.removeHeaderView(itemView);
    }

    /**
     * Returns 0 until setAdapter has created the wrapper.
     */
    public int getHeaderViewsCount() {
        if (headerFooterAdapter != null) {
            return headerFooterAdapter.getHeaderCount();
        }
        return 0;
    }
    public RecyclerView getRecyclerView() {
        return refreshRecyclerView;
    }

    @Override
    public void onFinishInflate() {
        // The list must exist before initLayout adds it and applies the layout manager.
        super.onFinishInflate();
        initRecyclerView();
        initLayout();
    }

    /**
     * Each call builds a new wrapper with no headers or footers, so views added to an earlier
     * wrapper are not carried over.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        originalAdapter = adapter;
        headerFooterAdapter = new HeaderFooterAdapter(adapter);
        refreshRecyclerView.setAdapter(headerFooterAdapter);
    }

    /**
     * add a new row view for foot view
     */
    private boolean footTakeUpOneRow = false;
    /**
     * The flag is read only in onAttachedToRecyclerView, so it must be set before the adapter is
     * attached.
     */
    public void setFootTakeUpOneRow(boolean footTakeUpOneRow) {
        this.footTakeUpOneRow = footTakeUpOneRow;
    }

    /**
     * Applied now if the list exists; otherwise initLayout applies it after inflation.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        this.layoutManager = layout;
        if (refreshRecyclerView != null) {
            refreshRecyclerView.setLayoutManager(layout);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
