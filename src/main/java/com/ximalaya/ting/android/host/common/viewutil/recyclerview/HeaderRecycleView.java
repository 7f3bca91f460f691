/*
 * Wraps whatever adapter is set in an inner adapter that shows the registered header views first,
 * then the wrapped items, then the footer views, all in one flat position space. The wrapper
 * observes the wrapped adapter and re-sends each change shifted past the headers. Headers and
 * footers get their own view types, and all other work goes to the wrapped adapter with the header
 * count subtracted. Row clicks report the flat position, read from a tag set at bind time, to an
 * AdapterView-style listener.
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

public class HeaderRecycleView extends RecyclerView {

    /**
     * The wrapper built by the last setAdapter call; it is null before any adapter is set or after
     * a null one, and getHeaderViewsCount then returns 0.
     */
    protected HeaderAdapter headerAdapter;
    protected AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The adapter as passed in; getAdapter returns the wrapper instead.
     */
    protected Adapter originalAdapter;
    /**
     * Read only when the wrapper attaches, which happens inside setAdapter, so it must be set
     * before the adapter to take effect.
     */
    private boolean footTakeUpOneRow = false;

    public HeaderRecycleView(@NonNull Context context) {
        super(context);
    }

    public HeaderRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * add header view
     */
    public void addHeaderView(View view) {
        // The wrapper only exists after setAdapter, so with no adapter set the view is dropped
        // silently.
        Adapter adapter = getAdapter();
        if(!(adapter instanceof HeaderAdapter)) {
            return;
        }

        HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
        headerAdapter.addHeaderView(view);
        // A full refresh, since every wrapped row's flat position moves down by one.
        headerAdapter.notifyDataSetChanged();
    }


    /**
     * counts of header
     */
    public int getHeaderViewsCount() {
        return headerAdapter != null ? headerAdapter.getHeaderCount() : 0;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        originalAdapter = adapter;
        // A null adapter clears the list without a wrapper. Each other call builds a new wrapper,
        // so headers added for a previous adapter are not carried over.
        headerAdapter = adapter != null ? new HeaderAdapter(adapter) : null;
        super.setAdapter(headerAdapter);
    }

    public void setFootTakeUpOneRow(boolean footTakeUpOneRow) {
        this.footTakeUpOneRow = footTakeUpOneRow;
    }

    /**
     * The listener gets a null parent and the flat position as both position and id, so headers
     * count: the first wrapped item arrives as getHeaderViewsCount().
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Flat position p is a header while p is below the header count, then wrapped item p minus
     * headers, then a footer; e.g. with 2 headers, 5 items and 1 footer, positions 0-1 are
     * headers, 2-6 are items 0-4 and 7 is the footer.
     */
    class HeaderAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Header and footer view types are these bases plus the view's insertion index, so the
         * wrapped adapter's own view types must stay clear of them.
         */
        private static final int HEADER_TYPE_BASE = 10000;
        private static final int FOOTER_TYPE_BASE = 20000;
        private static final int POSITION_TAG_KEY = -1;
        private Adapter wrappedAdapter;
        private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
        private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

        class HeaderViewHolder extends ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public void addHeaderView(View headerView) {
            // Keys are the base plus the current size, and headers are never removed, so keys stay
            // consecutive in insertion order and keyAt(i) is the i-th header's type; e.g. the
            // third header gets 10002.
            headerViews.put(headerViews.size() + HEADER_TYPE_BASE, headerView);
        }

        public void addFooterView(View footerView) {
            footerViews.put(footerViews.size() + FOOTER_TYPE_BASE, footerView);
        }

        public int getHeaderCount() {
            return headerViews.size();
        }

        public int getFooterCount() {
            return footerViews.size();
        }

        private int getRealItemCount() {
            return wrappedAdapter.getItemCount();
        }

        private boolean isHeaderViewPos(int position) {
            return position < headerViews.size();
        }

        private boolean isFooterViewPos(int position) {
            // True for every position past the wrapped items; e.g. with 2 headers and 5 items,
            // positions 7 and up.
            return position >= headerViews.size() + wrappedAdapter.getItemCount();
        }

        /**
         * Shifts each wrapped change past the headers; e.g. an insert at wrapped index 3 with 2
         * headers is announced at flat position 5.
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
                int headerCount = getHeaderCount();
                notifyItemMoved(headerCount + fromPosition, headerCount + toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }
        };


        public HeaderAdapter(Adapter adapter) {
            adapter.registerAdapterDataObserver(dataObserver);
            wrappedAdapter = adapter;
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
                // Footer index is the flat position minus headers and wrapped items; e.g. position
                // 7 with 2 headers and 5 items is footer 0, type 20000.
                return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }

            int adjPosition = position - getHeaderCount();
            return wrappedAdapter.getItemViewType(adjPosition);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            if (footTakeUpOneRow) {
                // The layout manager is read at attach time, so a grid set after the adapter gets
                // no span lookup.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            boolean isFooterPos = isFooterViewPos(position);
                            int spanCount = gridLayoutManager.getSpanCount();
                            // Footers take the full span count; every other row, headers included,
                            // takes one span.
                            return isFooterPos ? spanCount : 1;
                        }
                    });

                }
            }

            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Tagged before the header and footer checks so those rows also click with a position;
            // their views are fixed and need no binding.
            holder.itemView.setTag(POSITION_TAG_KEY, position);
            if (isHeaderViewPos(position)) {

                return;
            }
            if (isFooterViewPos(position)) {

                return;
            }
            int adjPosition = position - getHeaderCount();
            wrappedAdapter.onBindViewHolder(holder, adjPosition);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder;
            View view;
            // Header and footer types are checked first, so a wrapped type equal to one of their
            // keys would be given that fixed view.
            if (headerViews.get(viewType) != null) {
                view = headerViews.get(viewType);
                holder = new HeaderViewHolder(view);
            } else if (footerViews.get(viewType) != null) {
                view = footerViews.get(viewType);
                holder = new FooterViewHolder(view);
            } else {
                holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
            // Every holder, the wrapped adapter's included, gets this listener, which replaces any
            // click listener set on the item view while it was created; a row not yet bound has no
            // tag and its click is ignored.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position;
                        if (v.getTag(POSITION_TAG_KEY) == null) {
                            position = -1;
                        } else {
                            position = (Integer) (v.getTag(POSITION_TAG_KEY));
                        }

                        if (position < 0) {
                            return;
                        }

                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            return holder;
        }
    }
}
