/*
 * Shows the user's joined communities as a horizontal, paged strip with a total-count header, a
 * see-all button and an empty placeholder. A host fills the first page through setData, which also
 * sets the count and the visibility. Scrolling to the right edge then calls loadList, which
 * requests the stored page id and appends the results to the same adapter list. When no further
 * pages are reported and showMore is on, the shared FIND_MORE_COMMUNITY sentinel is appended and
 * drawn as a tile leading to recommendations. Item, see-all and find-more clicks go to the
 * OnItemClickListener, and removeCommunity drops one entry while the removal observer switches
 * between list, empty view and hidden.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.feed.community.CommunityInfo;
import com.ximalaya.ting.android.host.model.feed.community.CommunityInfoList;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinedCommunityLayout extends FrameLayout {

    private JoinedAdapter mAdapter;
    private TextView tvJoinedCount;
    private RecyclerViewCanDisallowInterceptInHost rvRecommend;
    private Space spaceBottom;
    /**
     * Sentinel placed as the last list entry; the adapter recognises it by identity (==), not by
     * content, so only this exact instance renders as the find-more tile.
     */
    public static final CommunityInfo FIND_MORE_COMMUNITY = new CommunityInfo();
    /**
     * Next page id for loadList to request; setData sets it to 2 when more pages follow, and each
     * successful reply that reports more increments it.
     */
    private int mCurrentPageId = 1;
    private boolean mHasMore = false;
    /**
     * Reacts only to range removals; clear() and whole-list replacements use notifyDataSetChanged
     * and bypass it, so setData sets visibility itself for those cases.
     */
    private RecyclerView.AdapterDataObserver mCountObserver;
    /**
     * Set while a page request is pending, so repeated scroll-state callbacks at the edge do not
     * start a second request; every callback path resets it.
     */
    private boolean isLoading = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * True hides the whole layout on an empty list, false keeps it visible with the empty view;
     * read by setData and the removal observer when they run.
     */
    private boolean mGoneIfEmpty = true;
    private boolean mShowMore = true;
    /**
     * Header total set by setData and decremented by removeCommunity, independent of how many
     * items are currently loaded.
     */
    private int mTotalCount;
    private ViewGroup llEmptyView;
    private TextView btnSeeAll;
    private String pageSource = "";

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void jump2Joined();

        void jump2Recommend();
    }

    public JoinedCommunityLayout(Context context) {
        super(context);
        init(context, null);
    }

    public JoinedCommunityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JoinedCommunityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * XML flags are read before inflating; without attrs the defaults stay (both flags true,
     * pageSource empty), while an attribute set lacking pageSource leaves it null, as
     * TypedArray.getString returns null for absent values.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JoinedCommunityLayout);
            mGoneIfEmpty = ta.getBoolean(R.styleable.JoinedCommunityLayout_goneIfEmpty, true);
            mShowMore = ta.getBoolean(R.styleable.JoinedCommunityLayout_showMore, true);
            pageSource = ta.getString(R.styleable.JoinedCommunityLayout_pageSource);
            ta.recycle();
        }

        // Starts hidden; only setData or the removal observer with goneIfEmpty off make it
        // visible, so nothing shows before data arrives.
        setVisibility(View.GONE);

        inflate(getContext(), R.layout.host_layout_joined_community, this);
        spaceBottom = findViewById(R.id.host_space_bottom);
        tvJoinedCount = findViewById(R.id.host_tv_joined_communities);
        btnSeeAll = findViewById(R.id.host_tv_see_all);
        rvRecommend = findViewById(R.id.host_rv_joined_list);
        llEmptyView = findViewById(R.id.host_joined_empty_view);

        TextView joinFindMore = findViewById(R.id.host_join_find_more);
        joinFindMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When OneClickHelper rejects the click, no navigation happens.
                if (!OneClickHelper.getInstance().onClick(v)) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.jump2Recommend();
                }
            }
        });

        rvRecommend.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecyclerView.ItemDecoration horizontalDecoration = ViewStatusUtil.createItemDecoration(15, 0, 10, 0, 0);
        rvRecommend.addItemDecoration(horizontalDecoration);
        mAdapter = new JoinedAdapter(new ArrayList<>());
        mCountObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // The sentinel counts as an item, so removing the last real community while the
                // find-more tile remains does not trigger the empty state. Example: removing the
                // only row of one gives count 0 and the layout hides or shows the empty view.
                if (mAdapter.getItemCount() == 0) {
                    if (mGoneIfEmpty) {
                        setVisibility(View.GONE);
                    } else {
                        setVisibility(View.VISIBLE);
                        showEmptyView();
                    }
                } else {
                    hideEmptyView();
                }
            }
        };
        mAdapter.registerAdapterDataObserver(mCountObserver);
        rvRecommend.setAdapter(mAdapter);
        rvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollHorizontally(1) false means the list cannot move further right; a page
                // is requested only while mHasMore is true, and loadList ignores calls made while
                // a request is pending.
                if (!recyclerView.canScrollHorizontally(1)) {
                    if (mHasMore) {
                        loadList();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        btnSeeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickHelper.getInstance().onClick(v)) {
                    return;
                }
                if (mAdapter == null) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.jump2Joined();
                }
            }
        });
        AutoTraceHelper.bindData(btnSeeAll, "default", "");
    }

    /**
     * True only for an existing adapter with no rows; the sentinel counts as a row, so a list
     * holding just the find-more tile is not empty.
     */
    public boolean isEmpty() {
        return mAdapter != null && mAdapter.getItemCount() == 0;
    }

    public void setGoneIfEmpty(boolean goneIfEmpty) {
        this.mGoneIfEmpty = goneIfEmpty;
    }

    public void setBottomSpaceVisibility(boolean visible) {
        spaceBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Affects only later setData or loadList calls that reach the last page; a sentinel already
     * appended stays.
     */
    public void showMore(boolean showMore) {
        this.mShowMore = showMore;
    }

    /**
     * Removes the first match found by List.indexOf, whose notifyItemRemoved lets the observer
     * update the empty state; the header total drops by one on every call, whether or not the
     * entry was present.
     */
    public void removeCommunity(CommunityInfo communityInfo) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.remove(communityInfo);
        mTotalCount--;
        updateJoinedCount();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the given view to the list's setDisallowInterceptTouchEventView; a null view or
     * missing list changes nothing.
     */
    public void setSlideView(ViewGroup view) {
        if (view != null && rvRecommend != null) {
            rvRecommend.setDisallowInterceptTouchEventView(view);
        }
    }

    private void showEmptyView() {
        if (btnSeeAll != null) {
            btnSeeAll.setVisibility(View.GONE);
        }
        if (llEmptyView != null) {
            llEmptyView.setVisibility(VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (btnSeeAll != null) {
            // The see-all button appears only for a logged-in user.
            btnSeeAll.setVisibility(UserInfoMannage.hasLogined() ? VISIBLE : GONE);
        }
        if (llEmptyView != null) {
            llEmptyView.setVisibility(GONE);
        }
    }

    /**
     * Fetches page mCurrentPageId and appends it. Example: after setData with hasMore the id is 2;
     * a reply with hasMore true adds its items and moves the id to 3, while one with hasMore false
     * adds items, clears mHasMore so edge scrolling stops, and appends the sentinel if showMore is
     * on.
     */
    private void loadList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("pageId", mCurrentPageId + "");
        CommonRequestM.getJoinedCommunityList(params, new IDataCallBack<CommunityInfoList>() {
            @Override
            public void onSuccess(@Nullable CommunityInfoList result) {
                // A null result only releases the loading flag; page id and mHasMore stay, so the
                // next edge scroll asks for the same page again.
                if (result == null) {
                    isLoading = false;
                    return;
                }
                if (result.list != null && !result.list.isEmpty()) {
                    mAdapter.addListData(result.list);
                }
                if (result.hasMore) {
                    mCurrentPageId++;
                    mHasMore = true;
                } else {
                    mHasMore = false;
                    if (mShowMore) {
                        mAdapter.addListData(Collections.singletonList(FIND_MORE_COMMUNITY));
                    }
                }
                isLoading = false;
            }

            @Override
            public void onError(int code, String message) {
                // The page id is kept here too, so the same page is retried on the next edge
                // scroll.
                isLoading = false;
                CustomToast.showFailToast(message);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the first page. An empty list (per ToolUtil.isEmptyCollects) clears the adapter
     * directly, bypassing the removal observer, so visibility is set here. A non-empty list is
     * kept by the adapter as the same object, so the sentinel and later pages are appended into
     * the caller's list.
     */
    public void setData(List<CommunityInfo> communityInfoList, boolean hasMore, int totalCount) {
        mTotalCount = totalCount;
        if (ToolUtil.isEmptyCollects(communityInfoList)) {
            mAdapter.clear();
            if (mGoneIfEmpty) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                showEmptyView();
            }
        } else {
            hideEmptyView();
            mHasMore = hasMore;
            if (hasMore) {
                // The first page counts as page 1, so the next request asks for page 2.
                mCurrentPageId = 2;
            } else {
                if (mShowMore) {
                    communityInfoList.add(FIND_MORE_COMMUNITY);
                }
            }
            mAdapter.setDataList(communityInfoList);
            setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so totalCount is shown even when the list is empty.
        updateJoinedCount();
    }

    private void updateJoinedCount() {
        if (tvJoinedCount != null) {
            // Wraps the total in full-width parentheses, e.g. 12 becomes （12）.
            tvJoinedCount.setText("（" + mTotalCount + "）");
        }
    }

    /**
     * Backs the strip with a CommunityInfo list that may end with the sentinel; two view types
     * separate real communities from the find-more tile.
     */
    private class JoinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CommunityInfo> mDataList;

        private static final int ITEM_TYPE_COMMUNITY_JOINED_VIEW = 0;
        private static final int ITEM_TYPE_SEE_MORE = 1;

        public JoinedAdapter(List<CommunityInfo> dataList) {
            mDataList = dataList;
        }

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        public void setDataList(List<CommunityInfo> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        public void addListData(List<CommunityInfo> dataList) {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }

        public void clear() {
            if (mDataList != null) {
                mDataList.clear();
                notifyDataSetChanged();
            }
        }

        public void remove(CommunityInfo communityInfo) {
            if (mDataList == null) {
                return;
            }
            int index = mDataList.indexOf(communityInfo);
            if (index >= 0) {
                mDataList.remove(index);
                notifyItemRemoved(index);
            }
        }

        /**
         * Returns the first entry only when its memberType is 4; otherwise, or on an empty list,
         * null.
         */
        public CommunityInfo findOwnCommunity() {
            if (mDataList != null && !mDataList.isEmpty()) {
                CommunityInfo head = mDataList.get(0);
                if (head.memberType != 4) {
                    return null;
                }
                return head;
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 5 items, position 4 holding the sentinel becomes the find-more tile
            // and positions 0 to 3 are community rows; the sentinel at any other position is bound
            // as a community row.
            return position == getItemCount() - 1 && getItem(position) == FIND_MORE_COMMUNITY ? ITEM_TYPE_SEE_MORE : ITEM_TYPE_COMMUNITY_JOINED_VIEW;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_SEE_MORE) {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.host_item_recycle_see_more, parent, false);
                return new SeeMoreViewHolder(inflate);
            }
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.host_joined_item_view, parent, false);
            return new CommunityJoinedViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == ITEM_TYPE_SEE_MORE) {
                bindSeeMoreViewHolder((SeeMoreViewHolder) holder, position);
            } else {
                bindCommunityJoinedView((CommunityJoinedViewHolder) holder, position);
            }
        }

        /**
         * Bounds-checked lookup returning null outside 0..size-1, which bindCommunityJoinedView
         * treats as nothing to bind.
         */
        private CommunityInfo getItem(int position) {
            if (mDataList != null && position >= 0 && position < mDataList.size()) {
                return mDataList.get(position);
            }
            return null;
        }

        private void bindSeeMoreViewHolder(SeeMoreViewHolder seeMoreViewHolder, int position) {
            seeMoreViewHolder.tvSeeMore.setText("发现更多");
            ViewGroup.LayoutParams layoutParams = seeMoreViewHolder.seeMoreLayout.getLayoutParams();
            // Fixes the find-more tile at 70 by 89 dp, converted to pixels for the current
            // density.
            layoutParams.width = BaseUtil.dp2px(getContext(), 70);
            layoutParams.height = BaseUtil.dp2px(getContext(), 89);
            seeMoreViewHolder.seeMoreLayout.setLayoutParams(layoutParams);
            seeMoreViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!OneClickHelper.getInstance().onClick(v)) {
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.jump2Recommend();
                    }
                }
            });
        }

        private void bindCommunityJoinedView(CommunityJoinedViewHolder holder, int position) {
            final CommunityInfo item = getItem(position);
            if (item == null) {
                return;
            }
            holder.communityAvatarView.setData(item);
            holder.communityAvatarView.setRadii(BaseUtil.dp2px(getContext(), 6), BaseUtil.dp2px(getContext(), 6),
                    BaseUtil.dp2px(getContext(), 6), BaseUtil.dp2px(getContext(), 6));
            holder.communityAvatarView.setTag(item);
            holder.communityAvatarView.setAvatarClickListener(new CommunityAvatarView.CommunityAvatarViewListener() {
                @Override
                public void onAvatarClick() {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.communityAvatarView, holder.getAdapterPosition());
                    }
                    item.noticeCount = 0;
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
            holder.tvCommunityName.setText(item.name);
            // A trace event is created on every bind, so a row scrolled back into view or redrawn
            // after a click is reported again.
            new XMTraceApi.Trace()
                    .setMetaId(36405)
                    .setServiceId("slipPage")
                    .put("communityId", item.id + "")
                    .put("communityName", item.name)
                    .put("communityType", item.type + "")
                    .put("currPage", pageSource)
                    .createTrace();
            AutoTraceHelper.bindData(holder.itemView, "default", item);
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        private class SeeMoreViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSeeMore;
            public ViewGroup seeMoreLayout;

            public SeeMoreViewHolder(View itemView) {
                super(itemView);
                seeMoreLayout = itemView.findViewById(R.id.host_see_more_layout);
                tvSeeMore = (TextView) itemView.findViewById(R.id.host_see_more_tv);
            }
        }

        public class CommunityJoinedViewHolder extends RecyclerView.ViewHolder {
            public CommunityAvatarView communityAvatarView;
            public TextView tvCommunityName;

            public CommunityJoinedViewHolder(@NonNull View itemView) {
                super(itemView);
                communityAvatarView = itemView.findViewById(R.id.host_community_avatar);
                tvCommunityName = (TextView) itemView.findViewById(R.id.host_tv_name);
            }
        }
    }
}
