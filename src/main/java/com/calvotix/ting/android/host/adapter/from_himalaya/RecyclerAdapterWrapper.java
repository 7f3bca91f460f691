/*
 * Puts a list of header views and a list of footer views around a BaseRecyclerAdapter's rows, so
 * positions run headers, then inner items, then footers. getItemViewType gives headers and footers
 * negative types from two fixed bases. onCreateViewHolder turns those types back into the stored
 * views, and all other types and binds go to the inner adapter with the header count taken off the
 * position. An observer registered in the constructor replays the inner adapter's changes here,
 * shifted by the current header count. Adding or removing a header or footer view refreshes the
 * whole list.
 */
package com.calvotix.ting.android.host.adapter.from_himalaya;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a {@link BaseRecyclerAdapter} with header views above its items and footer views below
 * them. Header and footer rows get view types of their own; item rows keep the inner adapter's
 * types, and changes of the inner adapter are passed on with the header offset.
 */
public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Whether adaptHeadViews should show (ADD) or drop (REMOVE) a header view. */
    public enum ExtraViewState {
        ADD, REMOVE
    }

    /** A header view and what adaptHeadViews should do with it. */
    public static class ViewWrapper {
        public final View view;
        public final ExtraViewState state;

        private ViewWrapper(View view, ExtraViewState state) {
            this.view = view;
            this.state = state;
        }

        /**
         * The constructor is private, so this factory is the only way to build the arguments of
         * adaptHeadViews.
         */
        public static ViewWrapper of(View view, ExtraViewState state) {
            return new ViewWrapper(view, state);
        }
    }

    /**
     * Header types run upward from Integer.MIN_VALUE and footer types from Integer.MIN_VALUE / 2
     * (-1,073,741,824), so both lie below zero and the two ranges meet only after 2^30 header
     * types.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final BaseRecyclerAdapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    // header view types are kept per view, so a header keeps its type when another header is dropped
    private final List<View> mHeaderTypeViews = new ArrayList<>();
    /**
     * Footer types come from a footer's position in this list, so they shift when an earlier
     * footer is removed.
     */
    private final List<View> mFooterViews = new ArrayList<>();

    public RecyclerAdapterWrapper(BaseRecyclerAdapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Each inner range change is passed on with its positions moved down by the number of
        // headers shown at that moment; with 2 headers, an insert at inner position 3 is reported
        // at 5.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a full refresh, not as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public BaseRecyclerAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    /** Adds a header view below the ones already there; a view already added is not added again. */
    public void addHeaderView(View view) {
        // A null view is ignored, and a view can sit among the headers only once, so each header
        // keeps one entry in the type list.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // Only a view that was present triggers a refresh; its entry in mHeaderTypeViews stays, so
        // a re-added view gets its old type back.
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** Shows the ADD views (in the given order, after the headers that stay) and drops the REMOVE ones. */
    public void adaptHeadViews(ViewWrapper... viewWrappers) {
        if (viewWrappers == null) {
            return;
        }
        // Every wrapper is applied first and the list is refreshed once at the end, and only if a
        // view was actually added or removed.
        boolean changed = false;
        for (ViewWrapper wrapper : viewWrappers) {
            if (wrapper == null || wrapper.view == null) {
                continue;
            }
            if (wrapper.state == ExtraViewState.ADD) {
                if (!mHeaderViews.contains(wrapper.view)) {
                    mHeaderViews.add(wrapper.view);
                    changed = true;
                }
            } else if (mHeaderViews.remove(wrapper.view)) {
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeadersCount();
        if (position < headers) {
            // A header's type is its place in mHeaderTypeViews, which is appended to the first
            // time a view is asked for and never shrinks; with headers A and B at MIN_VALUE and
            // MIN_VALUE + 1, dropping A leaves B at MIN_VALUE + 1.
            View header = mHeaderViews.get(position);
            int index = mHeaderTypeViews.indexOf(header);
            if (index < 0) {
                mHeaderTypeViews.add(header);
                index = mHeaderTypeViews.size() - 1;
            }
            return TYPE_HEADER_BASE + index;
        }
        int inner = mInnerAdapter.getItemCount();
        if (position < headers + inner) {
            // Inner rows keep the inner adapter's own type, asked for with the header count taken
            // off the position.
            return mInnerAdapter.getItemViewType(position - headers);
        }
        // With 2 headers and 10 items, position 13 is footer index 1, so its type is MIN_VALUE / 2
        // + 1.
        return TYPE_FOOTER_BASE + (position - headers - inner);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The range check uses mHeaderTypeViews, so a header holder can only be made for a type
        // getItemViewType has already handed out.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderTypeViews.size()) {
            // The stored view itself becomes the holder's item view, so it is first taken out of
            // any parent it still has, since a view can have only one parent.
            return new ExtraViewHolder(detach(mHeaderTypeViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new ExtraViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = getHeadersCount();
        // Header and footer holders get no bind; their views are shown as they were handed in.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            // The cast relies on every inner row holder being a CommonRecyclerViewHolder, as the
            // inner adapter creates them.
            mInnerAdapter.onBindViewHolder((CommonRecyclerViewHolder) holder, position - headers);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int headers = getHeadersCount();
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            // a full bind goes to the inner adapter's full bind: adapters that take partial binds override the
            // payload variant for those only
            if (payloads.isEmpty()) {
                mInnerAdapter.onBindViewHolder((CommonRecyclerViewHolder) holder, position - headers);
            } else {
                mInnerAdapter.onBindViewHolder((CommonRecyclerViewHolder) holder, position - headers, payloads);
            }
        }
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
