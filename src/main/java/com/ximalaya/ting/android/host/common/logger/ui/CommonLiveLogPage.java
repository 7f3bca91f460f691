/*
 * A floating debug panel that lists cached log messages for one level, with a row of tag buttons
 * for filtering and buttons to clear and close. show() builds a level-0 page over the top
 * activity's content and closes the page it made before. On attach the page registers with the log
 * cache, which at once pushes every message and tag; on detach it unregisters. Cache callbacks run
 * on logging threads, so they are posted to the main-thread handler before they touch the list or
 * the views. A tap on the panel body switches its height between 100 dp and 500 dp.
 */
package com.ximalaya.ting.android.host.common.logger.ui;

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

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.logger.CommonLiveLoggerCache;
import com.ximalaya.ting.android.host.common.logger.LoggerMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommonLiveLogPage extends FrameLayout implements CommonLiveLoggerCache.ILogMessageUpdateListener {

    /**
     * Held weakly, so a page that was closed and dropped can still be collected; show() uses it to
     * close the previous page.
     */
    private static WeakReference<CommonLiveLogPage> currentPage;

    private LoggerPagerAdapter loggerAdapter;
    /**
     * The adapter's backing list, changed only inside runnables posted to the main thread.
     */
    private ArrayList<LoggerMessage> messages = new ArrayList<>();
    /**
     * Compared with the level in each cache callback; 0 is the level the cache uses for all
     * messages.
     */
    private int level = 0;// 显示哪个level
    //ui
    protected TextView minimizeButton;
    protected View fullView;
    protected ViewGroup rootView;
    private ListView logList;
    private LinearLayout tagLayout;
    private Set<String> tags;
    /**
     * Null shows every tag. The cache reads this through getFilterTag when it routes single
     * messages.
     */
    private String filterTag;// 过滤Tag

    public CommonLiveLogPage(int level) {
        // Uses the top activity as context. Setting level after initView is fine because level is
        // read only by later callbacks.
        this(BaseApplication.getTopActivity());
        this.level = level;
    }

    public CommonLiveLogPage(Context context) {
        super(context);
        initView();
    }

    public CommonLiveLogPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_common_logger_page, this);
        // The inflated layout is this frame's first child.
        rootView = (ViewGroup) getChildAt(0);
        minimizeButton = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BaseUtil.dp2px(getContext(), 50),
                BaseUtil.dp2px(getContext(), 50));
        layoutParams.topMargin = BaseUtil.dp2px(getContext(), 100);

        DrawableBuildUtil.newGradientDrawableBuilder().
                cornerRadius(BaseUtil.dp2px(getContext(), 100)).
                color(Color.BLACK).build();
        minimizeButton.setBackgroundColor(Color.BLACK);
        minimizeButton.setTextColor(Color.RED);
        minimizeButton.setTextSize(10);
        minimizeButton.setText("最小化");
        minimizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        fullView = findViewById(R.id.live_common_log_full);
        logList = findViewById(R.id.live_common_log_list_view);
        tagLayout = findViewById(R.id.live_tag_layout);

        findViewById(R.id.live_common_log_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        findViewById(R.id.live_common_log_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonLiveLoggerCache.getInstance().clearLogs();
            }
        });

        loggerAdapter = new LoggerPagerAdapter(getContext(), messages);
        logList.setAdapter(loggerAdapter);

        fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        //触发一次切换，使页面缩回去
        post(new Runnable() {
            @Override
            public void run() {
                // expanded starts true, so this first switch sets the height to 100 dp and leaves
                // the page collapsed; the next tap opens it to 500 dp.
                toggleExpanded();
            }
        });
    }

    private boolean isAttachedToParent() {
        return getParent() != null;
    }

    public static void show(ViewGroup parent) {
        if (currentPage != null && currentPage.get() != null) {
            // Only the page made by the last show() is tracked, so only that one can be closed
            // here.
            currentPage.get().close();
        }
        if (parent == null) {
            // With no parent given, the page goes over the top activity's content view.
            parent = (ViewGroup) BaseApplication.getTopActivity().findViewById(android.R.id.content);
        }
        CommonLiveLogPage commonLiveLogsPages = new CommonLiveLogPage(0);
        currentPage = new WeakReference<>(commonLiveLogsPages);
        int collapsedHeight = BaseUtil.dp2px(BaseApplication.getTopActivity(), 100);
        // Added collapsed; adding the page attaches it, which registers it with the cache.
        parent.addView(commonLiveLogsPages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight));
    }

    private void refreshTagButtons() {
        // Rebuilt from scratch on every tag update, so button numbers follow the current set
        // order.
        tagLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText("0:" + "ALL");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagLayout.addView(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the filter and asking for a null tag makes the cache push the full list
                // at level 0.
                filterTag = null;
                CommonLiveLoggerCache.getInstance().filterByTag(filterTag);
            }
        });
        int i = 0;
        for (final String tag : this.tags) {
            i++;
            TextView textViewTag = new TextView(getContext());
            // Tags are numbered from 1 in set order, after the 0:ALL button, and use the same
            // color as their messages.
            textViewTag.setText(i + ":" + tag);
            textViewTag.setTextColor(CommonLiveLoggerCache.getInstance().getTagColor(tag));
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagLayout.addView(textViewTag);
            textViewTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before filterByTag, so the cache also skips later single messages of
                    // other tags.
                    filterTag = tag;
                    CommonLiveLoggerCache.getInstance().filterByTag(filterTag);
                }
            });
        }
    }

    public void close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Removing the page detaches it, which unregisters it in onDetachedFromWindow.
            parent.removeView(this);
        }
    }

    @Override
    public String getFilterTag() {
        return filterTag;
    }

    private boolean expanded = true;

    protected void toggleExpanded() {
        ViewGroup.LayoutParams layoutParam = getLayoutParams();
        // Params are null until the page has a parent, so the switch is retried on the next turn
        // of the message loop.
        if (layoutParam == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    toggleExpanded();
                }
            });
            return;
        }

        if (expanded) {
            layoutParam.height = BaseUtil.dp2px(getContext(), 100);
            layoutParam.height = BaseUtil.dp2px(getContext(), 100);
        } else {
            layoutParam.height = BaseUtil.dp2px(getContext(), 500);
            // Expanding also forces full width.
            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        expanded = !expanded;
        setLayoutParams(layoutParam);
    }

    public CommonLiveLogPage createForLevel(int level) {
        // Builds a page for the given level on the top activity; it is not added to any parent
        // here.
        return new CommonLiveLogPage(level);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering pushes all messages at level 0 plus the tag set, so a page whose level is 0
        // fills at once.
        CommonLiveLoggerCache.getInstance().addListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonLiveLoggerCache.getInstance().removeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLevelMessageUpdate(int level, final List<LoggerMessage> messages) {
        // Logging threads keep adding to the cache's list, so it is copied at once under the
        // list's own lock, and the copy is applied to this page's own list on the main thread.
        if (level == this.level && messages != null) {
            final List<LoggerMessage> snapshot;
            synchronized (messages) {
                snapshot = new ArrayList<>(messages);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonLiveLogPage.this.messages.clear();
                    CommonLiveLogPage.this.messages.addAll(snapshot);
                    CommonLiveLogPage.this.loggerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onLevelMessageUpdate(int level, final LoggerMessage message) {
        // Only the page's own level is applied: a level-0 page gets every message, and a
        // debug-level page gets only Log.DEBUG ones.
        if (level == this.level && message != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonLiveLogPage.this.messages.add(message);
                    CommonLiveLogPage.this.loggerAdapter.notifyDataSetChanged();
                    // Scrolls only when the user is near the end. With 50 rows after the add, a
                    // last visible position of 47 stays put, while 48 or 49 scrolls to row 49.
                    if (logList.getLastVisiblePosition() < CommonLiveLogPage.this.messages.size() - 2) {
                        return;
                    }

                    // Posted so the list has laid out the new row before it scrolls.
                    logList.post(new Runnable() {
                        @Override
                        public void run() {
                            logList.smoothScrollToPosition(CommonLiveLogPage.this.messages.size() - 1);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onTagUpdate(final Set<String> tags) {
        // The cache passes its live key set, so it is copied on the calling thread, in its
        // iteration order, before the rebuild is posted.
        this.tags = tags == null ? null : new LinkedHashSet<>(tags);
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshTagButtons();
            }
        });
    }
}
