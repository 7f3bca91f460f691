/*
 * Wraps a RecyclerView with a staggered-grid layout in the pull-to-refresh base, adding pull-down
 * refresh and automatic load-more with a footer. setAdapter wraps the caller's adapter in
 * HeaderViewAdapterWrapper, then appends the footer. The wrapper puts header views before the
 * inner items and footer views after them, and shifts the inner adapter's change notifications by
 * the header count. When the scroll state changes and the list cannot move further down, load-more
 * starts if there are real items, more data and no load already running: the footer switches to
 * its loading state and the listener's onMore runs. setHasMore or onRefreshComplete later clears
 * that flag and sets the footer text, and a pull-down calls onRefresh, which also clears it.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.host.socialModule.util.SocialToolUtils;

public class PullToRefreshDecorationRecyclerView extends PullToRefreshBase<RecyclerView> implements PullToRefreshBase.OnRefreshListener {

    //上拉加载更多布局
    private View footerView;
    //上拉加载更多提示
    private TextView footerLoadingTV;
    //上拉加载更多进度条
    private ProgressBar footerLoadingBar;

    /**
     * Receives onRefresh on pull-down and onMore when the bottom is reached; while it is null,
     * neither fires.
     */
    private PullToRefreshRecyclerView.IRefreshLoadMoreListener mRefreshLoadMoreListener;
    /**
     * Gates load-more and chooses the footer text; isLoadingMore blocks a second onMore until
     * finishLoadingMore, setHasMore or onRefresh clears it.
     */
    private boolean mHasMore = false;
    private boolean isLoadingMore = false;

    /**
     * Receives the wrapper position of a clicked row, with headers counted, as both position and
     * id, and a null parent.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    // 此RecycleView是否在AppBarLayout的内部
    private boolean isInsideAppBarLayout = false;


    /**
     * Colour for the loading header: light grey in dark mode, black otherwise. createLoadingLayout
     * recomputes it when it is still 0, which is the case if that method runs before this
     * initializer, for example from the superclass constructor.
     */
    private int allHeaderViewColor = BaseFragmentActivity.sIsDarkMode? Color.parseColor("#CFCFCF") : Color.parseColor("#000000");
    public PullToRefreshDecorationRecyclerView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshDecorationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshDecorationRecyclerView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshDecorationRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    /**
     * Inflates the footer once; it is attached only later, when setAdapter adds it to the wrapper.
     * resetState then hides it and limits pulling to the start.
     */
    private void init(){
        footerView = View.inflate(getContext(), R.layout.framework_view_footer_refresh, null);
        footerLoadingBar = footerView.findViewById(R.id.ui_footer_loading_bar);
        footerLoadingTV = footerView.findViewById(R.id.ui_footer_loading_tv);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(lp);

        setOnRefreshListener(this);
        setPullToRefreshOverScrollEnabled(false);
        resetState();
    }

    /**
     * Clears the loading flag first, so the footer afterwards depends only on hasMore. With no
     * more data, finishLoadingMore shows the end text; with more data, the spinner is hidden and
     * the load-more prompt is shown.
     */
    public void setHasMore(boolean hasMore){
        mHasMore = hasMore;
        finishLoadingMore();
        if (hasMore){
            footerLoadingBar.setVisibility(GONE);
            footerLoadingTV.setVisibility(VISIBLE);
            footerLoadingTV.setText(com.handmark.pulltorefresh.library.R.string.ptr_ui_load_more);
        }
    }

    /**
     * Called just before onMore; the flag stays set until finishLoadingMore, setHasMore or
     * onRefresh clears it.
     */
    public void startLoadingMore(){
        isLoadingMore = true;
        footerLoadingBar.setVisibility(VISIBLE);
        footerLoadingTV.setVisibility(VISIBLE);
        footerLoadingTV.setText(com.handmark.pulltorefresh.library.R.string.ptr_ui_loading_more);
    }

    /**
     * When more data remains, the footer is left untouched here; setHasMore sets its text right
     * after.
     */
    public void finishLoadingMore(){
        isLoadingMore = false;
        if (!mHasMore) {
            footerLoadingBar.setVisibility(GONE);
            footerLoadingTV.setVisibility(VISIBLE);
            footerLoadingTV.setText("到底了~");
        }
    }


    /**
     * Counts only the inner adapter's items, so headers and the footer cannot make an empty list
     * look filled; with no adapter the list counts as empty.
     */
    private boolean isEmpty(){
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null) return true;
        if (adapter instanceof PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper) {
            return ((PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper)adapter).getRealItemCount() == 0;
        }
        return adapter.getItemCount() == 0;
    }

    /**
     * Limits pulling to the start edge and hides both footer widgets until setHasMore or
     * startLoadingMore shows them again.
     */
    public void resetState(){
        setMode(Mode.PULL_FROM_START);
        footerLoadingBar.setVisibility(GONE);
        footerLoadingTV.setVisibility(GONE);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }


    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // The column count comes from SocialToolUtils. isReadyForPullEnd needs at least three
        // columns before it can report the end.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager((int) SocialToolUtils.getPlayletALlRecommendColumnsCount(), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //到底
                if(!recyclerView.canScrollVertically(1)){
                    if (!isEmpty() && mHasMore && !isLoadingMore){
                        if(mRefreshLoadMoreListener!=null) {
                            startLoadingMore();
                            mRefreshLoadMoreListener.onMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    public void setOnRefreshLoadMoreListener(PullToRefreshRecyclerView.IRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Each call builds a new wrapper, so headers added to an earlier wrapper are not carried over.
     * The footer is added after the wrapper is installed because addFooterView only acts on a
     * wrapper.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter headAndRefreshAdapter = new HeaderViewAdapterWrapper(adapter);
        mRefreshableView.setAdapter(headAndRefreshAdapter);
        addFooterView(footerView);
    }


    /**
     * Finishes the refresh and updates the footer according to whether more data exists.
     */
    public void onRefreshComplete(boolean hasMore) {
        // Ends the pull animation, then updates the load-more state and the footer in one step.
        super.onRefreshComplete();
        setHasMore(hasMore);
    }


    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout = super.createLoadingLayout(context, mode, attrs);

        // Only the library's XmLoadingLayout is recoloured and has its loading drawable cleared;
        // any other layout is returned unchanged.
        if (layout instanceof XmLoadingLayout){
            XmLoadingLayout xmLayout = (XmLoadingLayout)layout;
            if (allHeaderViewColor == 0) {
                allHeaderViewColor = BaseFragmentActivity.sIsDarkMode ? Color.parseColor("#CFCFCF") : Color.parseColor("#000000");
            }
            xmLayout.setAllViewColor(allHeaderViewColor);
            xmLayout.setLoadingDrawable(null);
        }
        return layout;
    }

    /**
     *  获取头布局个数
     */
    public int getHeaderViewsCount() {
        // Returns 0 until setAdapter has installed the wrapper.
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (!(adapter instanceof HeaderViewAdapterWrapper)) {
            return 0;
        }else {
            return ((PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper) adapter).getHeaderCount();
        }
    }

    /**
     * Positions run headers first, then inner items, then footers. Example with one header, five
     * items and one footer: position 0 has type 10000, positions 1–5 map to inner positions 0–4,
     * position 6 has type 20000, and getItemCount is 7. An inner view type equal to a header or
     * footer key in use would get that header or footer view instead, because onCreateViewHolder
     * checks those maps first.
     */
    class HeaderViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int BASE_ITEM_TYPE_HEADER = 10000;

        private static final int BASE_ITEM_TYPE_FOOTER = 20000;

        private static final int TAG_CLICK_ITEM_POSITION = -1;

        private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
        private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

        private RecyclerView.Adapter mInnerAdapter;

        /**
         * Relays the inner adapter's changes with their positions shifted past the headers, so the
         * RecyclerView updates the right rows. It is registered in the constructor.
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
                notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
            }
        };

        public HeaderViewAdapterWrapper(RecyclerView.Adapter adapter) {
            adapter.registerAdapterDataObserver(mDataObserver);
            mInnerAdapter = adapter;
        }

        /**
         * A position counts as a header while it is below the number of headers.
         */
        private boolean isHeaderViewPos(int position) {
            return position < getHeaderCount();
        }

        public int getHeaderCount() {
            return mHeaderViews.size();
        }

        /**
         * The key is 10000 plus the current count, so headers keep their insertion order and each
         * gets its own view type; footers follow the same scheme from 20000.
         */
        public void addHeaderView(View view) {
            mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        }

        /**
         * A position counts as a footer when it is at or past the headers plus the inner items.
         */
        private boolean isFooterViewPos(int position) {
            return position >= getHeaderCount() + getRealItemCount();
        }

        public int getFooterCount() {
            return mFooterViews.size();
        }

        public void addFooterView(View view) {
            mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (mHeaderViews.get(viewType) != null) {
                viewHolder = new HeaderViewHolder(mHeaderViews.get(viewType));
            } else if (mFooterViews.get(viewType) != null) {
                viewHolder = new FooterViewHolder(mFooterViews.get(viewType));
            } else {
                viewHolder = mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
            // Every holder, headers and footers included, gets a click listener that reads the
            // position stored by onBindViewHolder. A missing tag yields -1, and the click is then
            // ignored.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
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
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Only views with StaggeredGridLayoutManager params can span the full width. Only the
            // exact types 10000 and 20000, the first header and the first footer, are set to full
            // span.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                int position = holder.getLayoutPosition();
                if (getItemViewType(position) == BASE_ITEM_TYPE_HEADER
                        || getItemViewType(position) == BASE_ITEM_TYPE_FOOTER){
                    lp.setFullSpan(true);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                return mFooterViews.keyAt(position - getHeaderCount() - getRealItemCount());
            }
            // Inner rows take the inner adapter's type at the position shifted past the headers.
            return mInnerAdapter.getItemViewType(position - getHeaderCount());
        }

        private int getRealItemCount() {
            return mInnerAdapter.getItemCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position is stored before the header and footer checks, so those rows also carry
            // their wrapper position for clicks.
            holder.itemView.setTag(TAG_CLICK_ITEM_POSITION, position);
            if (isHeaderViewPos(position)) {
                return;
            } else if (isFooterViewPos(position)) {
                return;
            }
            // Subtracting the header count gives the inner adapter its own position; for example,
            // wrapper position 3 with one header binds inner item 2.
            int adjPosition = position - getHeaderCount();
            mInnerAdapter.onBindViewHolder(holder, adjPosition);
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getRealItemCount() + getFooterCount();
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View v) {
                super(v);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View v) {
                super(v);
            }
        }
    }


    public interface IRefreshLoadMoreListener{
        void onRefresh();
        void onMore();
    }

    /**
     * Clearing the flag lets load-more start again after a refresh, even if the previous load
     * never reported back.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        //重置为false。
        isLoadingMore = false;
        if(mRefreshLoadMoreListener!=null) {
            mRefreshLoadMoreListener.onRefresh();
        }
    }

    /**
     * Reports the end only when the later of the first two columns' last visible positions is
     * within two of the wrapper's item count and that view's bottom is inside the list. Example:
     * with 20 items including the footer, a last visible position of 18 passes because 18 >= 18.
     * With fewer than three columns it always returns false.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        boolean canPullByRecycler = false;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)mRefreshableView.getLayoutManager();
        if (layoutManager != null) {
            int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 2
                    && firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                final int firstVisibleItemPosition = firstVisibleItemPositions[0];
                final int lastVisibleItemPosition = Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1]);
                if (lastVisibleItemPosition >= mRefreshableView.getAdapter().getItemCount() - 1 - 1) {
                    // The child index is taken as the adapter position minus the first column's
                    // first visible position.
                    final View lastVisibleView = mRefreshableView.getChildAt(lastVisibleItemPosition - firstVisibleItemPosition);
                    if (lastVisibleView != null && lastVisibleView.getBottom() <= mRefreshableView.getBottom()) {
                        canPullByRecycler = true;
                    }
                }
            }
        }
        return canPullByRecycler;
    }

    /**
     * A pull-down can start only when the first column's first visible position is 0 or 1 and the
     * first child's top is not above the list's top. When isInsideAppBarLayout is true it always
     * returns false.
     */
    @Override
    protected boolean isReadyForPullStart() {
        boolean canPullByRecycler = false;

        if (!isInsideAppBarLayout) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)mRefreshableView.getLayoutManager();
            if (layoutManager != null) {
                final int firstVisibleItemPosition;
                int firstVisibleItemPositions[] = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                    firstVisibleItemPosition = firstVisibleItemPositions[0];
                } else {
                    return false;
                }
                if (firstVisibleItemPosition <= 1) {
                    final View firstVisibleChild = mRefreshableView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        canPullByRecycler = firstVisibleChild.getTop() >= mRefreshableView.getTop();
                    }
                }
            }
        }
        return canPullByRecycler;
    }

    /**
     * Both adders act only after setAdapter has installed the wrapper and do nothing before that;
     * each one triggers a full rebind.
     */
    public void addHeaderView(View view){
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if(adapter instanceof PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper){
            PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper headAndRefreshAdapter = (PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper)adapter;
            headAndRefreshAdapter.addHeaderView(view);
            headAndRefreshAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view){
        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if(adapter instanceof PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper){
            PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper dapter = (PullToRefreshDecorationRecyclerView.HeaderViewAdapterWrapper)adapter;
            dapter.addFooterView(view);
            dapter.notifyDataSetChanged();
        }
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

}
