/*
 * Provides vertical RecyclerView pull-to-refresh with a load-more footer row. setAdapter wraps the
 * caller's adapter in HeaderViewAdapterWrapper, carries existing header views over and appends the
 * footer. Reaching the bottom, or tapping the footer, calls startLoadingMore and then onMore, but
 * only while mHasMore is true and isLoadingMore is false. finishLoadingMore, setHasMore and
 * onRefreshComplete clear isLoadingMore and set the footer text. Pulls reach the listener's
 * onRefresh because the class registers itself as its own OnRefreshListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A pull-to-refresh RecyclerView (vertical list) with a "load more" footer: when the list is
 * scrolled to its end and more data is announced ({@link #setHasMore(boolean)}), the listener's
 * onMore is called once until {@link #finishLoadingMore()} / {@link #onRefreshComplete(boolean)}.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView>
        implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /** Told to reload (pull) or to load the next page (end reached). */
    public interface IRefreshLoadMoreListener {
        /**
         * Called from onRefresh(PullToRefreshBase) after isLoadingMore has been cleared.
         */
        void onRefresh();

        /**
         * Called right after startLoadingMore, from the scroll listener or from a footer tap.
         */
        void onMore();
    }

    /**
     * Footer text while more data is available and nothing is loading.
     */
    private static final String TEXT_LOAD_MORE = "点击或上滑加载更多";
    /**
     * Footer text shown by startLoadingMore, together with the progress bar.
     */
    private static final String TEXT_LOADING_MORE = "正在加载...";
    /**
     * Footer text once mHasMore is false.
     */
    private static final String TEXT_NO_MORE = "到底了~";

    /**
     * Built in init and added as a footer row by setAdapter.
     */
    protected View footerView;
    protected TextView footerLoadingTV;
    protected ProgressBar footerLoadingBar;

    private IRefreshLoadMoreListener mRefreshLoadMoreListener;
    private boolean mHasMore = false;
    /**
     * Guards against repeat onMore calls until a finish, setHasMore or pull refresh clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Read in onCreateViewHolder, so only item holders created after it is set get the click
     * handler.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    private void init() {
        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        // Converts dp to pixels. At density 2.0, 12 dp gives 24 px of padding, the 18 dp bar is 36
        // px, and the text margin is 24 / 2 = 12 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footerLoadingBar = new ProgressBar(getContext());
        int barSize = (int) (18 * getResources().getDisplayMetrics().density);
        footer.addView(footerLoadingBar, new LinearLayout.LayoutParams(barSize, barSize));
        footerLoadingTV = new TextView(getContext());
        footerLoadingTV.setTextSize(13);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = padding / 2;
        footer.addView(footerLoadingTV, tvLp);
        // RecyclerView params, because the footer becomes a RecyclerView item view.
        footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHasMore && !isLoadingMore && mRefreshLoadMoreListener != null) {
                    // The flag is set before onMore, so if onMore calls finishLoadingMore
                    // synchronously the flag ends up cleared, not stuck true.
                    startLoadingMore();
                    mRefreshLoadMoreListener.onMore();
                }
            }
        });
        footerView = footer;
        setOnRefreshListener(this);
        // Leaves the footer blank, with both bar and text hidden, until setHasMore or
        // finishLoadingMore runs.
        resetState();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        // finishLoadingMore already picks the no-more or load-more text from the flag stored just
        // above.
        finishLoadingMore();
        if (hasMore) {
            footerLoadingBar.setVisibility(GONE);
            footerLoadingTV.setVisibility(VISIBLE);
            footerLoadingTV.setText(TEXT_LOAD_MORE);
        }
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Does not check mHasMore, so the callers shown here guard before calling it.
     */
    public void startLoadingMore() {
        isLoadingMore = true;
        footerLoadingBar.setVisibility(VISIBLE);
        footerLoadingTV.setVisibility(VISIBLE);
        footerLoadingTV.setText(TEXT_LOADING_MORE);
    }

    /**
     * Always hides the bar and shows the text. Only the wording depends on mHasMore.
     */
    public void finishLoadingMore() {
        isLoadingMore = false;
        if (!mHasMore) {
            footerLoadingBar.setVisibility(GONE);
            footerLoadingTV.setVisibility(VISIBLE);
            footerLoadingTV.setText(TEXT_NO_MORE);
        } else {
            footerLoadingBar.setVisibility(GONE);
            footerLoadingTV.setVisibility(VISIBLE);
            footerLoadingTV.setText(TEXT_LOAD_MORE);
        }
    }

    public void resetState() {
        // Also forces start-only pulling, whatever mode was set before.
        setMode(Mode.PULL_FROM_START);
        footerLoadingBar.setVisibility(GONE);
        footerLoadingTV.setVisibility(GONE);
    }

    /**
     * Counts only the inner adapter's items. For example, a wrapper with 1 header, 0 items and the
     * footer has getItemCount 2, but this returns true.
     */
    private boolean isEmpty() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null) {
            return true;
        }
        if (adapter instanceof HeaderViewAdapterWrapper) {
            return ((HeaderViewAdapterWrapper) adapter).getRealItemCount() == 0;
        }
        return adapter.getItemCount() == 0;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // LinearLayoutManager defaults to vertical, which matches the vertical direction and the
        // canScrollVertically checks below.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Checked only when the scroll state changes. canScrollVertically(1) false means
                // the bottom is reached, and the emptiness check stops a list of only headers and
                // footer from asking for more.
                if (!rv.canScrollVertically(1) && !isEmpty() && mHasMore && !isLoadingMore
                        && mRefreshLoadMoreListener != null) {
                    startLoadingMore();
                    mRefreshLoadMoreListener.onMore();
                }
            }
        });
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows the adapter's rows with the header views and the load-more footer around them. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A fresh wrapper is built on every call, so the footer is always re-added below.
        RecyclerView.Adapter old = mRefreshableView.getAdapter();
        HeaderViewAdapterWrapper wrapper = new HeaderViewAdapterWrapper(adapter);
        if (old instanceof HeaderViewAdapterWrapper) {
            HeaderViewAdapterWrapper oldWrapper = (HeaderViewAdapterWrapper) old;
            if (oldWrapper.mInnerAdapter != null) {
                // Detaches the old wrapper's observer, so the old inner adapter's changes no
                // longer reach it.
                oldWrapper.mInnerAdapter.unregisterAdapterDataObserver(oldWrapper.mDataObserver);
            }
            for (int i = 0; i < oldWrapper.getHeaderCount(); i++) {
                // Keys ascend in insertion order, so valueAt(i) copies the headers in their
                // original order. Footers are not copied here.
                wrapper.addHeaderView(oldWrapper.mHeaderViews.valueAt(i));
            }
        }
        mRefreshableView.setAdapter(wrapper);
        // Needs the wrapper to be set already, because addFooterView ignores other adapters.
        addFooterView(footerView);
    }

    /**
     * Completes the base refresh, then setHasMore clears isLoadingMore and updates the footer.
     */
    public void onRefreshComplete(boolean hasMore) {
        super.onRefreshComplete();
        setHasMore(hasMore);
    }

    public int getHeaderViewsCount() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        return adapter instanceof HeaderViewAdapterWrapper ? ((HeaderViewAdapterWrapper) adapter).getHeaderCount() : 0;
    }

    public void addHeaderView(View view) {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        // Headers added before setAdapter are held in a wrapper with no inner adapter, and
        // setAdapter later copies them over.
        if (adapter == null) {
            adapter = new HeaderViewAdapterWrapper(null);
            mRefreshableView.setAdapter(adapter);
        }
        // A non-wrapper adapter set directly on the RecyclerView gets no header.
        if (adapter instanceof HeaderViewAdapterWrapper) {
            ((HeaderViewAdapterWrapper) adapter).addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter instanceof HeaderViewAdapterWrapper) {
            ((HeaderViewAdapterWrapper) adapter).addFooterView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Clearing the flag lets load-more fire again after a pull refresh, even if a load-more
        // was still pending.
        isLoadingMore = false;
        if (mRefreshLoadMoreListener != null) {
            mRefreshLoadMoreListener.onRefresh();
        }
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        // With the footer in place, the item count includes it, so after setAdapter this mostly
        // comes down to whether the list can scroll down.
        return adapter == null || adapter.getItemCount() == 0 || !mRefreshableView.canScrollVertically(1);
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** Wraps the real adapter with header and footer rows. */
    class HeaderViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header n gets view type 10000 + n and footer n gets 20000 + n. An inner view type equal
         * to one of these keys would be given the fixed view instead.
         */
        private static final int BASE_ITEM_TYPE_HEADER = 10000;
        private static final int BASE_ITEM_TYPE_FOOTER = 20000;

        private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
        private final SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();
        private final RecyclerView.Adapter mInnerAdapter;

        /**
         * Shifts the inner adapter's positions by the header count, so notifications land on the
         * right wrapper rows.
         */
        private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, with 2 headers, an inner change at 0 is reported at wrapper
                // position 2.
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full data-set change rather than translated.
                notifyDataSetChanged();
            }
        };

        HeaderViewAdapterWrapper(RecyclerView.Adapter adapter) {
            mInnerAdapter = adapter;
            if (adapter != null) {
                // Registered here. setAdapter unregisters it when this wrapper is replaced.
                adapter.registerAdapterDataObserver(mDataObserver);
            }
        }

        int getHeaderCount() {
            return mHeaderViews.size();
        }

        int getFooterCount() {
            return mFooterViews.size();
        }

        int getRealItemCount() {
            return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
        }

        void addHeaderView(View view) {
            // The key is based on the current size, so the first header gets 10000 and the second
            // 10001.
            mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        }

        void addFooterView(View view) {
            // A view already present is skipped, so repeated addFooterView calls never show
            // footerView twice.
            if (mFooterViews.indexOfValue(view) < 0) {
                mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, view);
            }
        }

        private boolean isHeaderViewPos(int position) {
            return position < getHeaderCount();
        }

        private boolean isFooterViewPos(int position) {
            // With 2 headers and 5 items, positions 0–1 are headers, 2–6 are items and 7 onward
            // are footers.
            return position >= getHeaderCount() + getRealItemCount();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View fixed = mHeaderViews.get(viewType);
            if (fixed == null) {
                fixed = mFooterViews.get(viewType);
            }
            if (fixed != null) {
                // A view can have only one parent, so a fixed view is detached before it is reused
                // in a new holder.
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                // ViewHolder is abstract, so an empty anonymous subclass wraps the fixed view.
                return new RecyclerView.ViewHolder(fixed) {
                };
            }
            final RecyclerView.ViewHolder holder = mInnerAdapter.onCreateViewHolder(parent, viewType);
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracting the header count gives the inner position. A negative
                        // result, such as NO_POSITION (-1), is ignored, and the listener gets a
                        // null parent with the position also used as the id.
                        int position = holder.getAdapterPosition() - getHeaderCount();
                        if (position >= 0 && mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(null, v, position, position);
                        }
                    }
                });
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                // With 2 headers and 5 items, position 7 maps to footer index 0, key 20000.
                return mFooterViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }
            return mInnerAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Fixed views are returned as they are and need no binding.
            if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                return;
            }
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getRealItemCount() + getFooterCount();
        }
    }
}
