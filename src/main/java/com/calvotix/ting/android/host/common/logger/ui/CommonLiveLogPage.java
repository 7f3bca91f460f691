/*
 * Shows a resizable in-window log viewer for one level of CommonLiveLoggerCache. It registers as
 * the cache's listener while attached. Callbacks may come from any thread, so each one posts to a
 * main-looper handler, and only that handler changes mMessages, which LoggerPagerAdapter renders.
 * A tag bar built from onTagUpdate lets the user choose a filter tag; the page returns it from
 * getFilterTag and asks the cache to rebuild the list for that tag. showLoggerUi closes the page
 * it last showed before adding a new one, and holds that page only through a weak reference.
 */
package com.calvotix.ting.android.host.common.logger.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotix.ting.android.host.common.logger.CommonLiveLoggerCache;
import com.calvotix.ting.android.host.common.logger.LoggerMessage;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommonLiveLogPage extends FrameLayout implements CommonLiveLoggerCache.ILogMessageUpdateListener {

    protected TextView mCloseView;

    private ListView mListView;

    private LinearLayout mLinearLayout;

    protected View mFullView;

    /**
     * Backing list handed to the adapter; it is changed only inside runnables posted to mHandler,
     * so the list view never sees it change off the main thread.
     */
    private ArrayList<LoggerMessage> mMessages = new ArrayList<>();

    protected ViewGroup mLogView;

    private LoggerPagerAdapter mLoggerPagerAdapter;

    /**
     * Level this page displays; callbacks for any other level are dropped. The Context
     * constructors leave it at 0.
     */
    private int mLevel = 0;

    /**
     * Latest tag set, replaced on the callback thread and read by updateTagView on the main
     * thread.
     */
    private Set<String> mTags;

    /**
     * Null means no tag filter, which is the state after "0:ALL" is tapped and before any tag is
     * chosen.
     */
    private String mSelectTag;

    /**
     * Bound to the main looper so listener callbacks from logging threads can be moved onto the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CommonLiveLogPage(Context context) {
        super(context);
        init();
    }

    public CommonLiveLogPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonLiveLogPage(int mLevel) {
        // init runs inside this call before mLevel is set; that works because init never reads
        // mLevel and callbacks only arrive after the page is attached.
        this(BaseApplication.getTopActivity());
        this.mLevel = mLevel;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init(){
        // Passing this as root attaches the layout directly, so child 0 is the inflated layout's
        // root.
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_common_logger_page,this);
        mLogView = (ViewGroup) getChildAt(0);
        mCloseView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(BaseUtil.dp2px(getContext(),50),BaseUtil.dp2px(getContext(),50));
        layoutParams.topMargin = BaseUtil.dp2px(getContext(),100);
        ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
            .cornerRadius(BaseUtil.dp2px(getContext(),100))
            .color(Color.BLACK)
            .build();
        mCloseView.setBackgroundColor(Color.BLACK);
        mCloseView.setTextColor(Color.RED);
        mCloseView.setTextSize(10);
        mCloseView.setText("最小化");
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                full();
            }
        });
        mFullView = findViewById(R.id.live_common_log_full);
        mListView = findViewById(R.id.live_common_log_list_view);
        mLinearLayout = findViewById(R.id.live_tag_layout);
        findViewById(R.id.live_common_log_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        findViewById(R.id.live_common_log_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonLiveLoggerCache.getInstance().clear();
            }
        });
        mLoggerPagerAdapter = new LoggerPagerAdapter(getContext(),mMessages);
        mListView.setAdapter(mLoggerPagerAdapter);
        mFullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                full();
            }
        });
        // Posted because layout params exist only after the page is added to a parent. The first
        // run sees full == true, so it sets the height to 100dp and flips the flag.
        post(new Runnable() {
            @Override
            public void run() {
                full();
            }
        });
    }

    /**
     * True means the next full() call sets the height to 100dp; false means it sets the height to
     * 500dp and the width to match the parent. Each call flips it.
     */
    private boolean full = true;

    protected void full(){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Until a parent assigns layout params the resize cannot be applied, so the call reposts
        // itself and retries on a later frame.
        if(layoutParams == null){
            post(new Runnable() {
                @Override
                public void run() {
                    full();
                }
            });
            return;
        }
        if(full){
            layoutParams.height = BaseUtil.dp2px(getContext(),100);
            layoutParams.height = BaseUtil.dp2px(getContext(),100);
        }else{
            layoutParams.height = BaseUtil.dp2px(getContext(),500);
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }
        full = !full;
        // Reapplying the same params object is what triggers the new layout; changing its fields
        // alone does not.
        setLayoutParams(layoutParams);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so a page removed by closePage stops receiving cache
        // updates through onDetachedFromWindow.
        CommonLiveLoggerCache.getInstance().addNotify(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonLiveLoggerCache.getInstance().removeNotify(this);
    }

    public void closePage(){
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null){
            parent.removeView(this);
        }
    }

    /**
     * Replaces the whole list, for example after clear or a tag change. Other levels and a null
     * list are ignored. The list is copied under its own lock when the callback arrives, since
     * logging threads keep adding to it, and the copy is applied when the posted task runs.
     */
    @Override
    public void onLevelMessageUpdate(final int level, final List<LoggerMessage> list) {
        if(level != mLevel){
            return;
        }
        if(list == null){
            return;
        }
        final List<LoggerMessage> snapshot;
        synchronized (list) {
            snapshot = new ArrayList<>(list);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling happen in one main-thread task, so the adapter is never
                // notified while the list is partly filled.
                mMessages.clear();
                mMessages.addAll(snapshot);
                mLoggerPagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLevelMessageUpdate(int level, final LoggerMessage message) {
        if(level != mLevel){
            return;
        }
        if(message == null){
            return;
        }
        // Each message gets its own posted task, so messages reach mMessages in the order the
        // callbacks posted them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessages.add(message);
                mLoggerPagerAdapter.notifyDataSetChanged();
                // Checked before the list lays out the new row, so this compares the old last
                // visible position with the old last index (size - 2) and scrolls only when the
                // list was at its end. Otherwise the list stays where it is.
                if (mListView.getLastVisiblePosition() < mMessages.size() - 2) {
                    // 此时无需处理
                    return;
                }
                // Posted to the list view so the scroll runs after the new row is laid out. For
                // example, with 10 messages after the add and the old last visible position at 8,
                // the check passes and the list scrolls to 9.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(mMessages.size() - 1);
                    }
                });
            }
        });
    }

    @Override
    public String getFilterTag() {
        return mSelectTag;
    }

    @Override
    public void onTagUpdate(Set<String> tags) {
        // Copied into a LinkedHashSet so later changes to the caller's set have no effect, while
        // the caller's iteration order is kept for numbering.
        this.mTags = tags == null ? null : new LinkedHashSet<>(tags);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTagView();
            }
        });
    }

    private void updateTagView() {
        // Rebuilt from scratch on every update: "0:ALL" comes first, then the tags numbered from 1
        // in set order. For example, tags net and play give "1:net" and "2:play", each in the
        // color the cache gives that tag.
        mLinearLayout.removeAllViews();
        TextView allTv = new TextView(getContext());
        allTv.setText("0:ALL");
        allTv.setTextColor(Color.WHITE);
        allTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        mLinearLayout.addView(allTv);
        allTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectTag = null;
                // The filtered list is not built here; the cache's reply arrives later through
                // onLevelMessageUpdate(int, List).
                CommonLiveLoggerCache.getInstance().updateListByTag(mSelectTag);
            }
        });
        int index = 0;
        for (String tag : mTags) {
            index++;
            TextView textView = new TextView(getContext());
            textView.setText(index + ":" +tag);
            textView.setTextColor(CommonLiveLoggerCache.getInstance().getColor(tag));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            mLinearLayout.addView(textView);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectTag = tag;
                    CommonLiveLoggerCache.getInstance().updateListByTag(mSelectTag);
                }
            });
        }
    }

    private boolean isShowing() {
        return getParent() != null;
    }

    /**
     * Creates its context from the current top activity, not from this page's context.
     */
    public CommonLiveLogPage newPageByLevel(int level){
        return new CommonLiveLogPage(level);
    }

    /**
     * Weak, so the static field does not keep a closed page and its activity alive.
     */
    private static WeakReference<CommonLiveLogPage> mStaticPageRef;

    public static void showLoggerUi(ViewGroup viewGroup){
        if(mStaticPageRef != null && mStaticPageRef.get() != null){
            mStaticPageRef.get().closePage();
        }
        if(viewGroup == null){
            // With no container given, the page goes into the top activity's content view.
            viewGroup = (ViewGroup) BaseApplication.getTopActivity().findViewById(android.R.id.content);
        }
        CommonLiveLogPage loggerPage = new CommonLiveLogPage(0);
        mStaticPageRef = new WeakReference<>(loggerPage);
        // Added at full width and 100dp high; the full() call posted by init then applies the
        // 100dp collapse again and sets the flag for the next tap to expand.
        viewGroup.addView(loggerPage,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dp2px(BaseApplication.getTopActivity(),100)));
    }
}
