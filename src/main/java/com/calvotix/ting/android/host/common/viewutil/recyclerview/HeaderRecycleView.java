/*
 * Wraps whatever adapter is set in an inner adapter that places header views before the real items
 * and footer views after them, and reports a click on any row through an AdapterView-style
 * listener. setAdapter builds the wrapper, addHeaderView adds to it, and the wrapper maps each
 * outer position to a header, an inner item or a footer by counting headers first. Changes the
 * inner adapter reports are relayed with their positions shifted past the headers. addHeaderView
 * does nothing until setAdapter has installed a wrapper.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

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
     * Read by each row's click handler at click time, so a listener set after rows already exist
     * still takes effect.
     */
    protected AdapterView.OnItemClickListener mOnItemClickListener;
    protected HeaderViewAdapterWrapper mHeaderViewAdapterWrapper;
    /**
     * The caller's unwrapped adapter; getAdapter is not overridden, so it returns the wrapper
     * instead.
     */
    protected Adapter mAdapter;

    /**
     * Read only in the wrapper's onAttachedToRecyclerView, which runs when setAdapter hands the
     * wrapper to the view, so this must be set (and the layout manager installed) before
     * setAdapter to affect the grid.
     */
    private boolean mFootTakeUpOneRow = false;

    public HeaderRecycleView(@NonNull Context context) {
        super(context);
    }

    public HeaderRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether footer items take up a whole row in a grid layout.
     *
     * @param footTakeUpOneRow
     */
    public void setFootTakeUpOneRow(boolean footTakeUpOneRow) {
        mFootTakeUpOneRow = footTakeUpOneRow;
    }

    /**
     * Sets Adapter, wrapped so that header and footer views can be added
     *
     * @param adapter
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter clears the list without a wrapper. A new wrapper is made on every other
        // call, so headers added before this call are dropped.
        mAdapter = adapter;
        mHeaderViewAdapterWrapper = adapter != null ? new HeaderViewAdapterWrapper(adapter) : null;
        super.setAdapter(mHeaderViewAdapterWrapper);

    }

    /**
     * Add Header View
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        Adapter adapter = getAdapter();
        // getAdapter returns the wrapper only after setAdapter was given a non-null adapter;
        // otherwise the header is dropped without any error.
        if (!(adapter instanceof HeaderViewAdapterWrapper)) {
            return;
        }
        HeaderViewAdapterWrapper headerViewAdapterWrapper = (HeaderViewAdapterWrapper) adapter;
        // Each new header goes after the existing ones, and the full refresh makes the shift of
        // every inner position visible.
        headerViewAdapterWrapper.addHeaderView(headerView);
        headerViewAdapterWrapper.notifyDataSetChanged();
    }


    /**
     * Set On Item Click Listener
     *
     * @param listener
     */
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Get Header View Count
     *
     * @return
     */
    public int getHeaderViewsCount() {
        // Counts the current wrapper's headers only; footers are not included.
        return mHeaderViewAdapterWrapper != null ? mHeaderViewAdapterWrapper.getHeaderCount() : 0;
    }

    /**
     * Outer positions run headers, then inner items, then footers. With 2 headers, 5 items and 1
     * footer, positions 0-1 are headers, positions 2-6 map to inner 0-4, and position 7 is the
     * footer.
     */
    class HeaderViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used as the view-tag key that stores a row's outer position; the same -1 also serves as
         * the "no position" start value in the click handler.
         */
        private static final int TAG_CLICK_ITEM_POSITION = -1;

        /**
         * Header view types are 10000 plus the header index and footer types are 20000 plus the
         * footer index. Inner view types must stay out of these ranges, or onCreateViewHolder
         * would hand out a header or footer view for them.
         */
        private static final int BASE_ITEM_TYPE_HEADER = 10000;

        private static final int BASE_ITEM_TYPE_FOOTER = 20000;

        /**
         * Keyed by view type; SparseArrayCompat keeps keys sorted and they grow with each
         * addition, so keyAt(i) is the i-th header in insertion order.
         */
        private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();

        private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

        private RecyclerView.Adapter mInnerAdapter;

        public HeaderViewAdapterWrapper(@NonNull RecyclerView.Adapter adapter) {
            // mDataObserver is a field initializer, so it already exists when the constructor body
            // registers it.
            adapter.registerAdapterDataObserver(mDataObserver);
            mInnerAdapter = adapter;
        }

        private boolean isHeaderViewPos(int position) {
            return position < getHeaderCount();
        }

        private boolean isFooterViewPos(int position) {
            return position >= getHeaderCount() + getRealItemCount();
        }

        public int getHeaderCount() {
            return mHeaderViews.size();
        }

        public void addHeaderView(View view) {

            mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), view);

        }

        public int getFooterCount() {
            return mFooterViews.size();
        }

        public void addFooterView(View view) {
            mFooterViews.put(BASE_ITEM_TYPE_FOOTER + mFooterViews.size(), view);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder;
            // Header and footer maps are checked before delegating; the stored View itself becomes
            // the holder's itemView, and nothing is inflated for it.
            if (mHeaderViews.get(viewType) != null) {
                holder = new HeaderViewHolder(mHeaderViews.get(viewType));
            } else if (mFooterViews.get(viewType) != null) {
                holder = new FooterViewHolder(mFooterViews.get(viewType));
            } else {
                holder = mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // Attached to every holder, headers and footers included. A click listener set later
            // on the same itemView, for example while the inner adapter binds it, replaces this
            // one.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = TAG_CLICK_ITEM_POSITION;
                        // The tag holds the outer position written at bind time, so headers count
                        // toward it; a view that was never bound has no tag, and the click is
                        // ignored.
                        if (view.getTag(TAG_CLICK_ITEM_POSITION) != null) {
                            position = (int) view.getTag(TAG_CLICK_ITEM_POSITION);
                            if (position < 0) return;
                            // The parent argument is null and the id argument repeats the
                            // position.
                            mOnItemClickListener.onItemClick(null, view, position, position);

                        }

                    }
                }
            });
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                // keyAt(position) works because header keys are dense from 10000 upward.
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                // Subtracting headers and inner items gives the footer index, e.g. 7 - 2 - 5 = 0
                // yields type 20000.
                return mFooterViews.keyAt(position - getHeaderCount() - getRealItemCount());
            } else {
                return mInnerAdapter.getItemViewType(position - getHeaderCount());
            }
        }

        private int getRealItemCount() {
            return mInnerAdapter.getItemCount();
        }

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
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (mFootTakeUpOneRow) {
                // The cast needs a LinearLayoutManager, a subclass of it, or null; only a
                // GridLayoutManager gets the span lookup.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    // Replaces any existing span lookup. Footers span the full row, and everything
                    // else, headers included, takes one span: with 3 columns, 2 headers, 5 items
                    // and 1 footer, position 7 returns 3 and positions 0-6 return 1.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            boolean isFooterPos = isFooterViewPos(position);
                            int spanCount = gridLayoutManager.getSpanCount();
                            return isFooterPos ? spanCount : 1;
                        }
                    });
                }
            }

            // Forwarded so the inner adapter also learns its RecyclerView; HolderRecyclerAdapter
            // records it here.
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The outer position is tagged on every row before dispatch, including header and
            // footer rows that bind nothing else.
            holder.itemView.setTag(TAG_CLICK_ITEM_POSITION, position);
            if (isHeaderViewPos(position)) {
                return;
            } else if (isFooterViewPos(position)) {
                return;
            } else {
                // The inner adapter sees its own positions, shifted down by the header count, and
                // receives the holder it created itself, because view types are routed the same
                // way.
                mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
            }
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getRealItemCount() + getFooterCount();
        }

        /**
         * Relays inner change events with each start position moved past the headers; an inner
         * insert at 0 with 2 headers becomes an outer insert at 2.
         */
        private RecyclerView.AdapterDataObserver mDataObserver = new AdapterDataObserver() {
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
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                int heardCount = getHeaderCount();
                notifyItemMoved(fromPosition + heardCount, toPosition + heardCount);
            }
        };
    }

}
