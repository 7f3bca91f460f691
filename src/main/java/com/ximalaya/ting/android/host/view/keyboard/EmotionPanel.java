/*
 * Hosts a keyboard emotion panel: a paged grid of emotion packages with a tab strip of package
 * icons, plus a keyword or trending emotion search whose results appear in a popup above the
 * panel. Taps on grid items are routed by item type to an EmotionHandler supplied by the host,
 * which inserts, deletes or edits emotions and follows search-mode changes. Search state (keyword,
 * 1-based page, total count, load-more flag, search-mode flag) is shared between the pager
 * listeners, the search requests and the popup's scroll listener. A search always opens the popup
 * first, because the popup's loading and empty views are created there and the later visibility
 * switches use them.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.emotion.ChatEmotionPagerAdapter;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.data.model.emotion.HotTagM;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.ArrayList;
import java.util.List;

public class EmotionPanel extends FrameLayout {

    /**
     * Modes for switchSearchWindowMode, which set which of the empty text and the loading spinner
     * is visible over the result list.
     */
    private final static int SEARCH_EMPTY = 0;
    private final static int SEARCH_LOADING = 1;
    private final static int SEARCH_OK = 2;

    private ViewPager vpEmotion;
    private ChatEmotionPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener mEmotionPanelVPListener;
    private Context mContext;
    private EmotionHandler mEmotionHandler;
    //loading 提示
    private ProgressBar pbLoading;
    private PopupWindow mSearchResultWindow;
    private SearchResultAdapter mAdapter;
    private RecyclerView rvSearchResult;
    private TextView tvEmpty;
    private View mAnchor;

    /**
     * The hot-tag preview that is currently masked as the active search tag; it is unmasked when
     * another tag is chosen or the popup is dismissed.
     */
    private PreviewImageView mLastMasked;

    /**
     * 1-based page of the current search; page 1 replaces the results and shows the spinner, while
     * higher pages append.
     */
    private int mEmotionPageId = 1;
    /**
     * Keyword of the last request, reused by load-more and compared by the public searchEmotion to
     * skip repeated queries.
     */
    private String mKeyword = "";
    /**
     * Total result count reported by the server for the current query; load-more runs only while
     * fewer items than this are shown.
     */
    private int mCurrentTotalCount = 0;
    /**
     * Set when a further page is requested and cleared when any result arrives, so scroll events
     * cannot request the same page twice.
     */
    private boolean mLoadingMore = false;

    private boolean isSearchEmotionMode = false;

    public EmotionPanel(Context context) {
        this(context, null);
    }

    public EmotionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // The inflated layout is attached to this panel, so the pager, the indicator and the tab
        // group below are children of this view.
        View root = View.inflate(mContext, R.layout.host_layout_emotion_panel, this);

        vpEmotion = root.findViewById(R.id.host_emotion_view_pager);
        final EmotionPagerIndicator pagerIndicator = root.findViewById(R.id.host_indicator_dot);
        final RadioGroup pkgTab = root.findViewById(R.id.host_emotion_pkg_tab);
        List<EmotionManage.EmotionPkgInfo> pkgInfo = EmotionManage.getInstance().getEmotionPkgList();
        if (pkgInfo != null) {
            for (int i = 0; i < pkgInfo.size(); i++) {
                RadioButton tabItem = genEmotionPkgTabItem(pkgInfo.get(i));
                // Each tab's view id is its package index, so selectPkg and the tab click handler
                // can turn an id straight into a package position.
                tabItem.setId(i);
                pkgTab.addView(tabItem);
            }
        }
        pagerAdapter = new ChatEmotionPagerAdapter(mContext);
        vpEmotion.setAdapter(pagerAdapter);
        pagerIndicator.setTotalPageCount(pagerAdapter.getCount());
        vpEmotion.addOnPageChangeListener(pagerIndicator);
        // Starts on the first package, and the indicator shows only that package's pages instead
        // of every page in the pager.
        pkgTab.check(0);
        EmotionManage.EmotionPkgInfo pkg = EmotionManage.getInstance().getPkgInfoByIndex(0);
        if (pkg != null) {
            pagerIndicator.setVisibleRange(0, pkg.mPageCount);
        }

        if (mEmotionPanelVPListener == null) {
            mEmotionPanelVPListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any pager movement during a search closes the search popup and tells the
                    // handler to clear its search content.
                    if (isSearchEmotionMode) {
                        exitSearchEmotionMode(true);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the global page position to the package that owns it; -1 means no
                    // package matches, and the tab and indicator then stay as they are.
                    int pkgIndex = EmotionManage.getInstance().getPkgIndexByPageId(position);
                    if (pkgIndex == -1) {
                        return;
                    }
                    pkgTab.check(pkgIndex);
                    EmotionManage.EmotionPkgInfo pkg = EmotionManage.getInstance().getPkgInfoByIndex(pkgIndex);
                    if (pkg == null) {
                        return;
                    }
                    int startPageId = EmotionManage.getInstance().getStartPageIdByIndex(pkgIndex);
                    // Limits the indicator dots to the selected package, e.g. a package starting
                    // at page 5 with 4 pages shows dots for pages 5 to 8.
                    pagerIndicator.setVisibleRange(startPageId, pkg.mPageCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }
        vpEmotion.addOnPageChangeListener(mEmotionPanelVPListener);

        pagerAdapter.setOnEmotionClickListener(new ChatEmotionPagerAdapter.IOnEmotionClick() {
            @Override
            public void onEmotionClick(EmotionManage.EmotionItem emotion, int index, View view, boolean isLastPageItem, int startPageIndex, EmotionManage.EmotionPkgInfo pkg) {
                if (emotion == null) {
                    return;
                }
                switch (emotion.type) {
                    case 0:
                        // In type-0 packages, grid item 27 is the delete key rather than an
                        // emotion.
                        if (index == 27 /*最后一个*/) {
                            //点击删除默认表情
                            if (mEmotionHandler != null) {
                                mEmotionHandler.delEmotion();
                            }
                        } else {
                            // For type 0 the item data is a drawable resource id. The emotion name
                            // comes from EmotionUtil by startPageIndex, which the pager adapter
                            // passes as the emotion's index in the package (page start + index).
                            int pic = (int) emotion.data;
                            String emotionName = EmotionUtil.getInstance().getEmotionNameAt(startPageIndex);
                            Drawable drawable = ContextCompat.getDrawable(mContext, pic);
                            if (mEmotionHandler != null) {
                                mEmotionHandler.clickDefaultEmotion(emotionName, drawable);
                            }
                        }
                        break;
                    case 2:
                        // On the favorite package, item 0 of the page flagged by isLastPageItem
                        // opens the favorites editor instead of sending an emotion.
                        if (isLastPageItem && index == 0 && TextUtils.equals(pkg.mPkgName, "favorite")) {
                            //是管理器
                            if (mEmotionHandler != null) {
                                mEmotionHandler.editEmotion();
                            }
                        } else {
                            EmotionM.Emotion e = (EmotionM.Emotion) emotion.data;
                            //点击单个表情
                            if (mEmotionHandler != null) {
                                mEmotionHandler.clickEmotion(e);
                            }
                        }
                        break;

                    case 1:
                        if (isLastPageItem && index == 0) {
                            //热搜标签 根据关键字查询
                            searchEmotionMode("", null);
                        } else if (view instanceof PreviewImageView) {
                            PreviewImageView iv = (PreviewImageView) view;
                            //点击的是表情
                            if (iv.isMasked()) {
                                //取消标签关键字搜索
                                iv.mask(false);
                                exitSearchEmotionMode(true);
                            } else {
                                //执行关键字搜索
                                HotTagM.HotTag hotTag = (HotTagM.HotTag) emotion.data;
                                if (hotTag == null) {
                                    return;
                                }
                                searchEmotionMode(hotTag.key, view);
                            }
                        }

                        break;
                }
            }
        });
    }

    /**
     * 进入表情搜索模式
     *
     * @param keyword 关键字
     */
    private void searchEmotionMode(String keyword, View view) {
        // Page 1 is set before the request so that showSearchResult replaces the previous results
        // and the spinner is shown.
        isSearchEmotionMode = true;
        mEmotionPageId = 1;
        searchEmotion(keyword, 1, view);
        if (mEmotionHandler != null) {
            mEmotionHandler.enterSearchMode(keyword);
        }
    }

    /**
     * The anchor's on-screen position, when it is shown, decides where the popup sits; otherwise
     * the panel's own position is used.
     */
    public void setAnchor(View anchor) {
        mAnchor = anchor;
    }

    public void exitSearchEmotionMode(boolean cleanContent) {
        // Repeated calls, such as one for every scroll callback, reach the handler only once per
        // search session.
        if (!isSearchEmotionMode) {
            return;
        }
        isSearchEmotionMode = false;
        if (mSearchResultWindow != null && mSearchResultWindow.isShowing()) {
            mSearchResultWindow.dismiss();
        }
        if (mEmotionHandler != null) {
            mEmotionHandler.exitSearchMode(cleanContent);
        }
    }


    /**
     * 外部请求切换表情包
     *
     * @param checkId 表情包序号
     */
    public void selectPkg(int checkId) {
        // checkId is a package index, because tab ids are assigned by index; performClick runs the
        // tab's own listener, which moves the pager.
        RadioGroup tabGroup = findViewById(R.id.host_emotion_pkg_tab);
        if (tabGroup != null) {
            CenterRadioButton tabItem = tabGroup.findViewById(checkId);
            if (tabItem != null) {
                tabItem.performClick();
            }
        }
    }

    /**
     * 生成表情包 单Item
     *
     * @return 单Tab布局
     */
    private RadioButton genEmotionPkgTabItem(EmotionManage.EmotionPkgInfo pkg) {
        final CenterRadioButton rb = new CenterRadioButton(mContext);
        rb.setGravity(Gravity.CENTER);
        rb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rb.setChecked(true);
                int id = rb.getId();
                List<EmotionManage.EmotionPkgInfo> pkgList = EmotionManage.getInstance().getEmotionPkgList();
                // An id beyond the current package list is ignored, which covers the list having
                // shrunk since the tabs were built.
                if (id >= pkgList.size()) {
                    return;
                }
                // The first page of a package is the sum of the page counts of all packages before
                // it, e.g. counts 3, 2, 4 and tab id 2 give page 3 + 2 = 5.
                int targetPageId = 0;
                for (int i = 0; i < id; i++) {
                    EmotionManage.EmotionPkgInfo info = pkgList.get(i);
                    targetPageId += info.mPageCount;
                }
                vpEmotion.setCurrentItem(targetPageId);
            }
        });
        AutoTraceHelper.bindData(rb, "");
        // The vertical line drawable on the right of each tab separates it from the next tab.
        rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.host_v_line, 0);
        rb.setBackground(ContextCompat.getDrawable(mContext, R.drawable.host_bg_pkg_tab_selector));
        int itemSize = (int) mContext.getResources().getDimension(R.dimen.host_emotion_pkg_tab_height);
        rb.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        if (pkg != null && !TextUtils.isEmpty(pkg.mPkgName)) {
            rb.setContentDescription(getPkgName(pkg.mPkgName));
        }
        // A local icon resource takes priority; when mIconRes is -1, the icon is downloaded from
        // mIconUrl and set when the bitmap arrives, so a remote tab briefly has no icon.
        if (pkg.mIconRes != -1) {
            rb.setMyButtonDrawable(pkg.mIconRes);
        } else if (!TextUtils.isEmpty(pkg.mIconUrl)) {
            ImageManager.from(mContext).downloadBitmap(pkg.mIconUrl, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String url, Bitmap result) {
                    rb.setMyButtonDrawable(new BitmapDrawable(mContext.getResources(), result));
                }
            });
        }
        return rb;
    }

    /**
     * Turns a package name into a readable label for the tab's content description; unknown names
     * give an empty string.
     */
    private String getPkgName(String pkg) {
        switch (pkg) {
            case "xiCat":
                return "喜猫表情";
            case "hot":
                return "最火表情";
            case "favorite":
                return "我的表情";
            case "normal":
                return "默认表情";
        }
        return "";
    }

    /**
     * 根据关键字搜索
     */
    public void searchEmotion(String keyword) {
        // Runs only while search mode is active and only when the keyword changed, so typing the
        // same text again sends no request; null refView keeps the current tag mask.
        if (isSearchEmotionMode && !TextUtils.equals(keyword, mKeyword)) {
            mEmotionPageId = 1;
            searchEmotion(keyword, mEmotionPageId, null);
        }
    }

    /**
     * 根据关键字搜索
     *
     * @param keyword 关键字
     */
    private void searchEmotion(String keyword, int page, View refView) {
        // The keyword is stored before the request so that load-more pages ask for the same query.
        mKeyword = keyword;

        // Opening the popup first also creates tvEmpty and pbLoading, which switchSearchWindowMode
        // uses right after.
        showSearchWindow(refView);

        //展示加载窗口
        if (mEmotionPageId == 1) {
            switchSearchWindowMode(SEARCH_LOADING);
        }

        //执行搜索
        if (TextUtils.isEmpty(keyword)) {
            CommonRequestM.getTrendingEmotion(page, new IDataCallBack<EmotionM>() {
                @Override
                public void onSuccess(EmotionM emotion) {
                    if (emotion != null && emotion.emojis != null) {
                        // The total comes from the server reply and limits load-more; null data
                        // and errors both end up as an empty list, so the empty hint appears on
                        // page 1.
                        mCurrentTotalCount = emotion.count;
                        showSearchResult(emotion.emojis);
                    } else {
                        showSearchResult(new ArrayList<EmotionM.Emotion>());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    showSearchResult(new ArrayList<EmotionM.Emotion>());
                }
            });
        } else {
            CommonRequestM.searchEmotion(keyword, page, new IDataCallBack<EmotionM>() {
                @Override
                public void onSuccess(EmotionM emotion) {
                    if (emotion != null && emotion.emojis != null) {
                        mCurrentTotalCount = emotion.count;
                        showSearchResult(emotion.emojis);
                    } else {
                        showSearchResult(new ArrayList<EmotionM.Emotion>());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    showSearchResult(new ArrayList<EmotionM.Emotion>());
                }
            });
        }
    }

    /**
     * Needs showSearchWindow to have run first, because the empty text and the spinner are created
     * there.
     */
    private void switchSearchWindowMode(int mode) {
        switch (mode) {
            case SEARCH_EMPTY:
                tvEmpty.setVisibility(VISIBLE);
                pbLoading.setVisibility(INVISIBLE);
                break;
            case SEARCH_LOADING:
                tvEmpty.setVisibility(INVISIBLE);
                pbLoading.setVisibility(VISIBLE);
                break;
            case SEARCH_OK:
                tvEmpty.setVisibility(INVISIBLE);
                pbLoading.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * 在面板上方显示搜索结果窗口
     */
    private void showSearchWindow(View refView) {
        // The popup and its contents are built once and reused, so the adapter and result views
        // persist across searches.
        if (mSearchResultWindow == null) {
            mSearchResultWindow = new PopupWindow(mContext);
            FrameLayout layout = new FrameLayout(mContext);
            layout.setBackgroundResource(R.color.host_white);
            FrameLayout.LayoutParams lpMatched = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rvSearchResult = new RecyclerView(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSearchResult.setLayoutManager(layoutManager);
            rvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    //这里的修改可以加载更多
                    if (!mLoadingMore && !recyclerView.canScrollHorizontally(1) && mAdapter.getItemCount() < mCurrentTotalCount) {
                        mLoadingMore = true;
                        mEmotionPageId++;
                        searchEmotion(mKeyword, mEmotionPageId, null);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            mAdapter = new SearchResultAdapter();
            rvSearchResult.setAdapter(mAdapter);
            layout.addView(rvSearchResult, lpMatched);
            if (tvEmpty == null) {
                tvEmpty = new TextView(mContext);
                tvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_e8e8e8));
                tvEmpty.setTextSize(14);
                tvEmpty.setGravity(Gravity.CENTER);
                tvEmpty.setText("没有搜索到相关表情~");
                tvEmpty.setVisibility(INVISIBLE);
            }
            layout.addView(tvEmpty, lpMatched);
            if (pbLoading == null) {
                pbLoading = new ProgressBar(mContext);
                pbLoading.setIndeterminate(false);
                pbLoading.setIndeterminateDrawable(ContextCompat.getDrawable(mContext, R.drawable.host_custom_loading));
                pbLoading.setVisibility(View.INVISIBLE);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            layout.addView(pbLoading, lp);
            mSearchResultWindow.setContentView(layout);
        }
        if (!mSearchResultWindow.isShowing()) {
            // The popup is 70dp tall, matching the 70dp result cells, and as wide as the screen.
            int windowHeight = BaseUtil.dp2px(mContext, 70);
            mSearchResultWindow.setHeight(windowHeight);
            mSearchResultWindow.setWidth(BaseUtil.getScreenWidth(mContext));
            // PopupWindow needs a background drawable for outside touches and back-key dismissal
            // to work; a transparent one keeps the white layout visible.
            mSearchResultWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int[] locations = new int[2];
            if (mAnchor != null && mAnchor.isShown()) {
                mAnchor.getLocationOnScreen(locations);
            } else {
                getLocationOnScreen(locations);
            }
            // Subtracting the height puts the popup's bottom edge on the top of the anchor or
            // panel, e.g. top at 1200px with a 210px popup gives y = 990.
            mSearchResultWindow.showAtLocation(EmotionPanel.this, Gravity.NO_GRAVITY, locations[0], locations[1] - windowHeight);
            mSearchResultWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal in any way, including an outside tap, clears the active tag mask
                    // so the grid does not keep showing a finished search.
                    if (mLastMasked != null) {
                        mLastMasked.mask(false);
                    }
                }
            });
        }

        // refView is non-null only for a hot-tag tap, where it has been checked as a
        // PreviewImageView, so the cast holds.
        if (refView != null) {
            //表情此时打开状态
            //两种情况 一、关闭pop 二、切换标签
            if (mLastMasked != null) {
                mLastMasked.mask(false);
            }
            mLastMasked = (PreviewImageView) refView;
            mLastMasked.mask(true);
        }
    }

    /**
     * 展示搜索结果
     *
     * @param data 搜索结果数据
     */
    private void showSearchResult(List<EmotionM.Emotion> data) {
        // The load-more flag is cleared before anything else so that scrolling can request again
        // even when the adapter is missing.
        mLoadingMore = false;
        if (mAdapter == null) {
            return;
        }
        // Only first-page results change the spinner and empty-hint state; later pages are
        // appended, even when empty, and leave the display as it is.
        if (mEmotionPageId == 1) {
            mAdapter.replaceData(data);
            if (data.isEmpty()) {
                switchSearchWindowMode(SEARCH_EMPTY);
            } else {
                switchSearchWindowMode(SEARCH_OK);
            }
        } else {
            mAdapter.appendData(data);
        }
    }


    public void setEmotionHandler(EmotionHandler handler) {
        this.mEmotionHandler = handler;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the adapter's click listener and clears the handler so a detached panel does not
        // call back into its host, then closes an open result popup.
        if (pagerAdapter != null) {
            pagerAdapter.removeEmotionListener();
            setEmotionHandler(null);
        }
        if (mSearchResultWindow != null && mSearchResultWindow.isShowing()) {
            mSearchResultWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Host callbacks for panel actions; every call in this panel first checks whether a handler is
     * set.
     */
    public interface EmotionHandler {
        //默认表情删除
        void delEmotion();

        //默认表情添加
        void clickDefaultEmotion(String emotionName, Drawable emotionDrawable);

        //来自服务器的表情添加
        void clickEmotion(EmotionM.Emotion emotion);

        //编辑收藏表情
        void editEmotion();

        //进入标签搜索模式
        void enterSearchMode(String hotWord);

        //关闭标签搜索模式
        void exitSearchMode(boolean clean);

        //标签搜索结果变化
        void searchKeywordChange(String keyword);
    }

    /**
     * 热搜表情
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

        /**
         * Holds results across pages: replaced when page 1 arrives and appended for later pages.
         */
        private List<EmotionM.Emotion> mData;

        public SearchResultAdapter() {
            mData = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are bare FrameLayouts, and the ViewHolder sizes them and adds the image view.
            return new ViewHolder(new FrameLayout(getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final EmotionM.Emotion emotion = mData.get(position);
            // Loads the emotion's main image, with a placeholder drawable while it loads.
            ImageManager.from(mContext).displayImage(holder.ivContent, emotion.main, R.drawable.host_image_default_f3f4f5);

            holder.ivContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a result sends it to the handler and then ends search mode, which
                    // closes the popup and asks the handler to clean its search content.
                    if (mEmotionHandler != null) {
                        mEmotionHandler.clickEmotion(emotion);
                    }
                    exitSearchEmotionMode(true);
                }
            });
            AutoTraceHelper.bindData(holder.ivContent, emotion);
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        //----------------------------- adapter 对外的方法 -----------------------------------------//

        public void appendData(List<EmotionM.Emotion> data) {
            if (mData != null) {
                // Notifies a full data change instead of an item range, so every visible cell is
                // rebound on each appended page.
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Copies the incoming items into the existing list rather than keeping the caller's list.
         */
        public void replaceData(List<EmotionM.Emotion> data) {
            if (mData != null) {
                mData.clear();
                mData.addAll(data);
            } else {
                mData = new ArrayList<>(data);
            }
            notifyDataSetChanged();
        }

        //----------------------------- ViewHolder ------------------------------------------------//

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivContent;

            public ViewHolder(View itemView) {
                super(itemView);
                FrameLayout layout = (FrameLayout) itemView;
                // A 70dp cell with a centered 60dp image leaves a 5dp white border on each side
                // and fills the 70dp popup height.
                layout.setLayoutParams(new ViewGroup.LayoutParams(BaseUtil.dp2px(mContext, 70), BaseUtil.dp2px(mContext, 70)));
                layout.setBackgroundResource(R.color.host_white);
                ivContent = new ImageView(mContext);
                ivContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int contentSize = BaseUtil.dp2px(mContext, 60);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentSize, contentSize);
                lp.gravity = Gravity.CENTER;
                layout.addView(ivContent, lp);
            }
        }
    }
}
