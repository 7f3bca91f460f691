/*
 * Shows an inner RecyclerView adapter with header views before its items and footer views after
 * them, moving positions by the header count. An observer registered on the inner adapter shifts
 * its change notices by that count, while adding or removing a header or footer redraws the whole
 * list. Header and footer positions get view types in a low negative range. onCreateViewHolder
 * turns such a type back into its view and wraps it in a holder that binding skips, and every
 * other type goes to the inner adapter.
 */
package com.ximalaya.ting.android.framework.adapter.from_himalaya;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before and footer views after its items. Header and footer
 * positions get view types of their own (below {@link #BASE_FOOTER_TYPE} and {@link #BASE_HEADER_TYPE}).
 */
public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Whether a header view is to be shown or taken away. */
    public enum ExtraViewState {
        ADD, REMOVE
    }

    /** A header view with the state it is to be put in. */
    public static class ViewWrapper {
        public final View view;
        public final ExtraViewState state;

        public ViewWrapper(View view, ExtraViewState state) {
            this.view = view;
            this.state = state;
        }

        public static ViewWrapper of(View view, ExtraViewState state) {
            return new ViewWrapper(view, state);
        }
    }

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from Integer.MIN_VALUE / 2
     * (-1073741824), so the two ranges stay apart unless there are a billion headers.
     */
    private static final int BASE_HEADER_TYPE = Integer.MIN_VALUE;
    private static final int BASE_FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    // every header view shown so far, so that each keeps one view type of its own
    private final List<View> mHeaderTypeViews = new ArrayList<>();

    public RecyclerAdapterWrapper(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Inner positions start after the headers, so each notice is shifted. For example, with 2
        // headers, an inner insert of 3 items at 0 becomes notifyItemRangeInserted(2, 3).
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            // Moves are not shifted and mapped one by one; the whole list is redrawn instead.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    public int getFootersCount() {
        return mFooters.size();
    }

    /**
     * A view already among the headers is ignored, and each real change redraws the whole list
     * because every later position shifts.
     */
    public void addHeaderView(View view) {
        if (view != null && !mHeaders.contains(view)) {
            mHeaders.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaders.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !mFooters.contains(view)) {
            mFooters.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooters.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** Adds or removes the given header views, in the given order, then redraws once. */
    public void adaptHeadViews(ViewWrapper... viewWrappers) {
        if (viewWrappers == null) {
            return;
        }
        // Tracks whether any wrapper changed the headers, so that a batch of changes redraws only
        // once and a batch with no effect does not redraw.
        boolean changed = false;
        for (ViewWrapper wrapper : viewWrappers) {
            if (wrapper == null || wrapper.view == null) {
                continue;
            }
            if (wrapper.state == ExtraViewState.ADD) {
                if (!mHeaders.contains(wrapper.view)) {
                    mHeaders.add(wrapper.view);
                    changed = true;
                }
            } else if (mHeaders.remove(wrapper.view)) {
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // mHeaderTypeViews only grows, so a header keeps its type even when it is removed and
        // added again. For example, if headers A and B were first seen as types MIN_VALUE and
        // MIN_VALUE+1, then after A is removed, B still has MIN_VALUE+1.
        if (position < mHeaders.size()) {
            View header = mHeaders.get(position);
            int typeIndex = mHeaderTypeViews.indexOf(header);
            if (typeIndex < 0) {
                mHeaderTypeViews.add(header);
                typeIndex = mHeaderTypeViews.size() - 1;
            }
            return BASE_HEADER_TYPE + typeIndex;
        }
        // With 2 headers, position 5 is inner position 3 and takes the inner adapter's type for
        // it.
        int inner = mInnerAdapter.getItemCount();
        if (position < mHeaders.size() + inner) {
            return mInnerAdapter.getItemViewType(position - mHeaders.size());
        }
        // A footer's type is its index among the footers. For example, with 2 headers and 3 inner
        // items, position 6 is footer 1 and gets type MIN_VALUE/2 + 1.
        return BASE_FOOTER_TYPE + (position - mHeaders.size() - inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header range is checked against every header type seen so far, not only the current
        // headers, because a type index points into mHeaderTypeViews.
        if (viewType >= BASE_HEADER_TYPE && viewType < BASE_HEADER_TYPE + mHeaderTypeViews.size()) {
            return new ExtraHolder(detach(mHeaderTypeViews.get(viewType - BASE_HEADER_TYPE)));
        }
        if (viewType >= BASE_FOOTER_TYPE && viewType < BASE_FOOTER_TYPE + mFooters.size()) {
            return new ExtraHolder(detach(mFooters.get(viewType - BASE_FOOTER_TYPE)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * An Android view can have only one parent, and RecyclerView adds the holder's view itself, so
     * any old parent gives the view up first.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders only carry their fixed view and have nothing to bind.
        if (holder instanceof ExtraHolder) {
            return;
        }
        // The inner adapter sees its own positions, without the headers.
        mInnerAdapter.onBindViewHolder(holder, position - mHeaders.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof ExtraHolder) {
            return;
        }
        // a full bind without payloads goes to the inner adapter's full bind (its payload bind may handle payloads only)
        if (payloads.isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaders.size());
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaders.size(), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInnerAdapter.getItemCount() + mFooters.size();
    }

    private static final class ExtraHolder extends RecyclerView.ViewHolder {
        ExtraHolder(View itemView) {
            super(itemView);
        }
    }
}
