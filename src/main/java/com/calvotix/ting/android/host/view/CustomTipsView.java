/*
 * Shows a queue of tooltip popups one at a time, each pointing at an anchor view above or below
 * it. Callers build Tips (usually through Tips.Builder), queue them with addTip or setTipsMap,
 * then call showAllTips. showAllTipsInner filters the queue and styles and shows the head tip.
 * dismiss() pops the head, and the dismiss listener shows the next tip after a short delay, until
 * the queue is empty. Mask-level tips also add a ShadowView overlay to the activity's decor view,
 * and dismiss() removes it again.
 */
package com.calvotix.ting.android.host.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.ShadowView;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用的tip组件
 */

public class CustomTipsView extends PopupWindow {

    private static final String TAG = CustomTipsView.class.getSimpleName();
    private Activity activity; //上下文
    /**
     * THEME_DARK or THEME_LIGHT; when set, it overrides the arrow images chosen per tip level. The
     * default -1 keeps the per-level images.
     */
    private int theme = -1;
    private TextView tvContent;
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;
    private View vContainer;
    /**
     * Queue-busy flag, separate from PopupWindow.isShowing(). It is set when a showing pass starts
     * and cleared only when the queue runs dry, so showAllTips ignores repeat calls while a queue
     * is in progress.
     */
    private boolean isShowing = false;
    //展示内容框
    private FrameLayout flContent;
    //显示的视图
    private View contentLayout;
    // 是否能消失
    private boolean canDismiss = true;
    private int layoutId = R.layout.host_layout_tips;

    /**
     * 提示队列
     */
    private List<Tips> tipsList = new CopyOnWriteArrayList<>();
    /**
     * Extra click handler, fired together with the head tip's own onClickCallback when a touch
     * lands within the text's horizontal span.
     */
    private IHandleOk mHanderClick;


    /**
     * Bound to the activity's main looper; used to delay showing the next tip after a dismiss.
     */
    private Handler mHandler;


    /**
     * Uses the built-in text bubble and registers this instance in the static weak registry that
     * onStartFragment clears.
     */
    public CustomTipsView(Activity activity) {
        this.activity = activity;
        initUi(activity);
        mViewList.add(new WeakReference<>(this));
    }

    /***
     * 自定义视图
     */
    public CustomTipsView(Activity activity, int theme, View contentLayout,boolean dismiss) {
        // Fields must be assigned before initUi, which reads contentLayout to choose between the
        // custom view and the text bubble, and reads canDismiss through dismiss().
        this.contentLayout = contentLayout;
        this.theme = theme;
        this.activity = activity;
        this.canDismiss = dismiss;
        initUi(activity);
        mViewList.add(new WeakReference<>(this));
    }


    private ImageView ivUp;
    private ImageView ivDown;
    /**
     * Screen x the arrow points at; set by showNormalTips or adjustLocation and read by reLocation
     * to centre the bubble.
     */
    private int centerXOfAnchor;

    /**
     * Inflates the bubble layout, finds its views, and installs the touch and dismiss listeners
     * that drive the queue.
     */
    private void initUi(Activity activity) {
        mHandler=new Handler(activity.getMainLooper());
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        update();
        tvContent = contentView.findViewById(R.id.host_tv_content);
        vContainer = contentView.findViewById(R.id.host_layout_container);
        flContent = contentView.findViewById(R.id.host_fl_content);
        // A custom view goes into the frame; otherwise the text view is made visible.
        if (contentLayout != null) {
            flContent.addView(contentLayout);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        ivUp = contentView.findViewById(R.id.host_iv_up);
        ivDown = contentView.findViewById(R.id.host_iv_down);
        setContentView(contentView);

        // Any touch on the popup dismisses the head tip; the event is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View tvContent = v.findViewById(R.id.host_tv_content);
                if (tvContent != null) {
                    int[] tvLocation = new int[2];
                    tvContent.getLocationOnScreen(tvLocation);
                    // Only the x coordinate is tested, so a touch anywhere in the column spanned
                    // by the text counts as a click. For example, text at x 100 with width 300
                    // accepts raw x strictly between 100 and 400.
                    if (event.getRawX() < (tvLocation[0] + tvContent.getWidth())
                            && event.getRawX() > tvLocation[0]) {
                        if(tipsList!=null && !tipsList.isEmpty()){
                            Tips tips=tipsList.get(0);
                            if(tips!=null && tips.onClickCallback!=null){
                                tips.onClickCallback.onReady();
                            }
                        }
                        if (mHanderClick != null) {
                            mHanderClick.onReady();
                        }
                    }
                }
                // Dismisses even when the touch missed the text; this is ignored when canDismiss
                // is false.
                dismiss();
                return true;
            }
        });

        AutoTraceHelper.bindData(contentView, "");

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the one-shot layout listener in case it never fired for this tip.
                ToolUtil.removeGlobalOnLayoutListener(getContentView().getViewTreeObserver(), mGlobalListener);
                //尝试将已经展示过的tip保存到sp中
                if (curTips != null) {
                    // Stores true under the tip's key, so checkTips drops this tip on later passes
                    // if willRemoveOnShowed is set.
                    if (curTips.autoSaveKeyToSp) {
                        SharedPreferencesUtil.getInstance(activity).saveBoolean(curTips.key, true);
                    }
                }
                //延迟展示下一个
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms later, after dismiss() has already removed the head, so this
                        // shows the following tip or marks the queue finished.
                        showAllTipsInner();
                    }
                },500);
            }
        });
    }

    /**
     * 设置tips,支持一次性设置
     */
    public void setTipsMap(List<Tips> tips) {
        // Appends in the given order with no priority sorting.
        this.tipsList.addAll(tips);
    }

    /**
     * 增加一条tip记录
     * 优先级高的插在最前面
     */
    public void addTip(final Tips tips) {
        // With zero or one tip queued, the new tip is simply appended. Index 0 is the tip that is
        // showing or about to show, so it is never displaced.
        if(tipsList.size()<=1){
            Logger.i(TAG,"追加: "+tips.content);
            tipsList.add(tips);
        }else{
            Logger.i(TAG, tips.content+", "+tips.priority);
            // Scans from index 1 and inserts before the first tip whose priority is lower than or
            // equal to the new one. For example, with [A(head), B p5, C p1], adding D with p3
            // gives [A, B, D, C].
            for(int i=1;i<tipsList.size();i++){
                Tips currTip=tipsList.get(i);
                Logger.i(TAG, currTip.content+", "+currTip.priority);
                // With equal priorities, the newer tip goes ahead of the older one.
                if (currTip.priority <= tips.priority) {
                    tipsList.add(i, tips);
                    Logger.i(TAG,"在位置"+i+"插入: "+tips.content);
                    return;
                }
            }
            Logger.i(TAG,"追加: "+tips.content);
            tipsList.add(tips);
        }
    }

    /**
     * 展示所有tip
     */
    public void showAllTips() {
        // Refers to the queue flag, not the popup's own state, so a call made between two tips of
        // a running queue is ignored.
        if (isShowing) {
            Logger.i(TAG, "正在展示tip......");
            return;
        }

        showAllTipsInner();
    }

    /**
     * 展示所有tip真正的入口
     */
    private void showAllTipsInner() {
        // Filters out stale tips first, then shows the head. The head stays in the list until
        // dismiss() removes it.
        isShowing = true;
        //检测tip队列中没有显示的tip
        checkTips();
        // An empty queue ends the pass: curTips is cleared and the busy flag reset.
        if (tipsList != null && tipsList.size() > 0) {
            try {
                final Tips tip = tipsList.get(0);
                // Remembered for the dismiss listener, which saves its key.
                curTips = tip;
                if (tip != null) {
                    Logger.i(TAG, "展示tip: " + tip.content);
                    //先确定样式
                    if(tip.level==Tips.TIP_NORMAL){
                        // Normal tips let outside touches pass through unless modal is exactly
                        // MODAL.
                        boolean outsideUpResp=false;
                        // Both UNKNOWN_MODAL and NO_MODAL let outside touches pass through to the
                        // layer below.
                        if(tip.modal==Tips.UNKNOWN_MODAL || tip.modal==Tips.NO_MODAL){
                            //不处理本层的外部点击,采用外部点击响应层的响应
                            outsideUpResp=true;
                        }
                        Logger.i(TAG, "外部响应: "+outsideUpResp);
                        setOutsideTouchable(outsideUpResp);
                        // A custom content layout keeps its own styling; only the built-in text
                        // bubble is restyled.
                        if(contentLayout==null){
                            tvContent.setBackgroundResource(R.drawable.host_bg_rect_c0000000_radius_10);
                            tvContent.setTextColor(Color.WHITE);
                        }
                        ivUp.setImageResource(R.drawable.host_tip_triangle_dark);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_dark);
                        // Normal tips use the tip's own offset as given; only mask tips have it
                        // recomputed.
                        showNormalTips(tip, tip.anchor, tip.direction, tip.offset);
                    }else if(tip.level==Tips.TIP_MASK){
                        //响应本层的外部点击
                        boolean outsideUpResp=false;
                        // Mask tips take outside touches only when modal is explicitly NO_MODAL;
                        // the default UNKNOWN_MODAL leaves them disabled.
                        if(tip.modal!=Tips.UNKNOWN_MODAL && tip.modal==Tips.NO_MODAL){
                            //不处理本层的外部点击,采用外部点击响应层的响应
                            outsideUpResp=true;
                        }
                        Logger.i(TAG, "外部响应: "+outsideUpResp);
                        setOutsideTouchable(outsideUpResp);
                        tvContent.setBackgroundResource(R.drawable.host_bg_rect_white_radius_10);
                        tvContent.setTextColor(Color.BLACK);
                        ivUp.setImageResource(R.drawable.host_tip_triangle_light);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_light);
                        showMaskTips(tip);

                    }
                    // Applied after the level styling, so an explicit theme wins over the level's
                    // arrow colour.
                    if(theme==THEME_DARK){
                        ivUp.setImageResource(R.drawable.host_tip_triangle_dark);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_dark);
                    }else if(theme==THEME_LIGHT){
                        ivUp.setImageResource(R.drawable.host_tip_triangle_light);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_light);
                    }
                    // Timer for hiding the tip automatically after tip.delay milliseconds.
                    if (tip.autoDismiss) {
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tipsList != null && !tipsList.isEmpty()) {
                                    Tips curr=tipsList.get(0);
                                    // Dismisses only if this same tip, matched by key, is still at
                                    // the head, so a stale timer cannot close a later tip. Tips
                                    // with a null key are never auto-dismissed.
                                    if(curr!=null && curr.key!=null && tip.key!=null && curr.key.equals(tip.key)){
                                        if (activity != null && !activity.isFinishing()) {
                                            try {
                                                dismiss();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }, tip.delay);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            curTips = null;
            isShowing = false;
        }
    }


    @Override
    public void dismiss() {
        // When dismissal is blocked, the queue does not advance either.
        if (!canDismiss){
            return;
        }
        // Hides the popup before the head is removed, so the delayed next-tip runnable that the
        // dismiss listener posts sees the shortened queue.
        super.dismiss();
        // An empty queue here means every tip has been shown.
        if (!tipsList.isEmpty()) {
            Tips currTip = tipsList.get(0);
            if (currTip != null) {
                // Only mask tips have a background, which showMaskTips added to the decor view.
                if (currTip.background != null) {
                    if (activity != null && activity.getWindow() != null) {
                        View content = activity.getWindow().getDecorView();
                        if (content != null && content instanceof ViewGroup) {
                            ((ViewGroup) content).removeView(currTip.background);
                        }
                    }
                }
                Logger.i(TAG, "移除tip: "+currTip.content);
                if(currTip.dismissCallback!=null){
                    currTip.dismissCallback.onDismissed();
                }
                // Clears the margins set by reLocation so the next tip is positioned from a
                // neutral layout.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vContainer.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
                vContainer.setLayoutParams(params);
                // Pops the head; this is the only place the queue advances.
                tipsList.remove(0);
            }
        } else {
            // The busy flag is cleared here as well as when showAllTipsInner finds nothing left.
            Logger.i(TAG, "显示所有tip完成");
            isShowing = false;
        }
    }


    /**
     * 消失
     */
    public void dismissTips() {
        // Pops and hides the current tip, then drops everything queued. A pending next-tip
        // runnable then finds an empty queue and resets the busy flag.
        dismiss();
        // Clears whatever dismiss() left, including the head when canDismiss kept it.
        tipsList.clear();
    }


    private void setContent(String content) {
        // Empty or null text leaves the previous text in place.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }


    /**
     * Tip last taken from the head; null once the queue has drained.
     */
    private Tips curTips;
    public static final int DOWN = 2;
    public static final int UP = 1;
    /**
     * Preset keys for Tips.key; they become SharedPreferences keys through the dismiss listener
     * and checkTips.
     */
    public static final String KEY_TIPS_MY_LIVING = "has_show_tips_my_live";
    public static final String KEY_TIPS_VIDEO = "has_show_tips_video";
    public static final String KEY_TIPS_SHOP = "has_show_tips_shop";
    public static final String KEY_TIPS_CHILD_PROTECT = "has_show_tips_child_protect";
    public static final String KEY_TIPS_MY_PROGRAM_ALBUM_CLICK_RATE = "has_show_tips_my_program_click_rate";
    public static final String KEY_TIPS_PLAY_COMMUNITY = "has_show_play_community";

    /**
     * One queued tooltip: its text, anchor, placement, mask geometry, timing and callbacks. Width,
     * height, x and y use -1 to mean "derive from the anchor".
     */
    public static class Tips {
        /**
         * 显示的内容
         */
        public String content = "";

        /**
         * 内容如果是spannable的类型
         */
        public Spanned richContent;

        /**
         * 显示的锚点视图,被tip的视图
         */
        public View anchor;

        /**
         * 显示的抬头,向上或者向下
         */
        public int direction;

        /**
         * anchor与tip的距离
         *
         */
        public int offset = 20;

        /**
         * 　用于控制箭头的位置
         */
        public int offsetX;

        /**
         * 唯一标识符
         * 用于开发移除展示过的tip
         */
        public String key;

        /**
         * 是否在展示过就从展示列表中移除掉
         */
        public boolean willRemoveOnShowed = true;

        /**
         * Values for level: TIP_NORMAL is a plain bubble; TIP_MASK also adds a shadow overlay and
         * recomputes the offset.
         */
        public static final int TIP_NORMAL = 1;
        public static final int TIP_MASK = 2;

        /**
         * Values for modal, which decides whether the popup is outside-touchable; see
         * showAllTipsInner.
         */
        public static final int UNKNOWN_MODAL=-1;
        public static final int MODAL = 0;
        public static final int NO_MODAL = 1;

        /**
         * 等级tip或者mask
         */
        int level = TIP_NORMAL;
        /**
         * 自动关闭
         */
        boolean autoDismiss = true;
        /**
         * 是否将展示过的标识存入sp中
         */
        boolean autoSaveKeyToSp = true;
        /**
         * 展示过多久再消失
         */
        long delay = 3000;
        IHandleOk onClickCallback;
        int shape;
        int marginX;
        int marginY;
        /**
         * -1 means the anchor's width is used for the mask focus; height below works the same way.
         */
        int width = -1;
        int height = -1;
        /**
         * Overlay added by showMaskTips; dismiss() removes it from the decor view.
         */
        ShadowView background;
        /**
         * -1 means the anchor's centre in window coordinates is used. A y other than -1 also
         * replaces the anchor's screen y in showNormalTips.
         */
        int x = -1;
        int y = -1;
        int radius;
        DismissCallback dismissCallback;
        /**
         * Higher values are shown earlier; see addTip.
         */
        int priority=0;
        /**
         * Private, so it can be set only through the Builder.
         */
        private int modal=UNKNOWN_MODAL;

        public Tips(String content, View view, int direction, String id) {
            this.content = content;
            this.anchor = view;
            this.direction = direction;
            this.key = id;
        }

        public Tips(Spanned content, View view, int direction, String id) {
            this.richContent = content;
            this.anchor = view;
            this.direction = direction;
            this.key = id;
        }


        /**
         * Fluent builder whose defaults match Tips, except that direction defaults to DOWN.
         */
        public static class Builder {
            private String content;
            private Spanned richContent;
            private View anchor;
            private int direction = DOWN;
            private int offset = 20;
            private int offsetX;
            private String key;
            private boolean willRemoveOnShowed = true;
            private boolean autoDismiss = true;
            private boolean autoSaveKeyToSp = true;
            private long delay = 3000L;
            private IHandleOk onClickCallback;
            private int shape;
            private int marginX;
            private int marginY;
            private int width = -1;
            private int height = -1;
            private int x = -1;
            private int y = -1;
            private int radius;
            private int level = TIP_NORMAL;
            private DismissCallback dismissCallback;
            private int priority;
            private int modal=UNKNOWN_MODAL;

            public Builder(String content, View anchor, String key) {
                this.content = content;
                this.anchor = anchor;
                this.key = key;
            }

            public Builder(Spanned content, View anchor, String key) {
                this.richContent = content;
                this.anchor = anchor;
                this.key = key;
            }

            public Builder setDirection(int direction) {
                this.direction = direction;
                return this;
            }

            public Builder setOffset(int offset) {
                this.offset = offset;
                return this;
            }

            public Builder setWillRemoveOnShowed(boolean willRemoveOnShowed) {
                this.willRemoveOnShowed = willRemoveOnShowed;
                return this;
            }


            public Builder setAutoDismiss(boolean auto) {
                this.autoDismiss = auto;
                return this;
            }


            public Builder setAutoSaveKeyToSp(boolean auto) {
                this.autoSaveKeyToSp = auto;
                return this;
            }

            public Builder setDismissCallback(DismissCallback dismissCallback) {
                this.dismissCallback = dismissCallback;
                return this;

            }

            public Builder setOnClickCallback(IHandleOk onClickCallback) {
                this.onClickCallback = onClickCallback;
                return this;
            }

            public Builder setDelay(long delay) {
                this.delay = delay;
                return this;
            }

            public Builder setLevel(int level) {
                this.level = level;
                return this;
            }


            public Builder setShape(int shape) {
                this.shape = shape;
                return this;
            }

            public Builder setMarginX(int margin) {
                this.marginX = margin;
                return this;
            }

            public Builder setMarginY(int margin) {
                this.marginY = margin;
                return this;
            }

            public Builder setWidth(int width) {
                this.width = width;
                return this;
            }

            public Builder setHeight(int height) {
                this.height = height;
                return this;
            }

            public Builder setRadius(int radius) {
                this.radius = radius;
                return this;
            }

            public Builder setX(int x) {
                this.x = x;
                return this;
            }

            public Builder setY(int y) {
                this.y = y;
                return this;
            }

            public Builder setPriority(int priority){
                this.priority=priority;
                return this;
            }
            public Builder setModal(int modal){
                this.modal=modal;
                return this;
            }

            public Builder setOffsetX(int x) {
                this.offsetX = x;
                return this;
            }

            /**
             * Rich text takes precedence over plain content when both are given.
             */
            public Tips create() {
                Tips tips;
                if (richContent != null) {
                    tips = new Tips(richContent, anchor, direction, key);
                } else {
                    tips = new Tips(content, anchor, direction, key);
                }
                tips.radius = radius;
                tips.autoDismiss = autoDismiss;
                tips.autoSaveKeyToSp = autoSaveKeyToSp;
                tips.level = level;
                tips.marginX = marginX;
                tips.marginY = marginY;
                tips.x = x;
                tips.y = y;
                tips.delay = delay;
                tips.willRemoveOnShowed = willRemoveOnShowed;
                tips.onClickCallback = onClickCallback;
                tips.offset = offset;
                tips.offsetX = offsetX;
                tips.shape = shape;
                tips.width = width;
                tips.height = height;
                tips.dismissCallback = dismissCallback;
                tips.priority=priority;
                tips.modal=modal;
                return tips;
            }

        }
    }

    /**
     * 锚点尚未挂到窗口上时，延迟到锚点post之后再显示
     */
    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff, final int gravity) {

        // Overrides the four-argument overload that the three-argument calls in showNormalTips are
        // routed to by the platform.
        if (anchor == null) {
            return;
        }
        // The anchor is not attached to a window yet, so showing is deferred through the anchor's
        // own message queue.
        if (anchor.getWindowToken() == null) {
            if (curTips != null) {
                Logger.i(TAG, "showAsDropDown anchor window token is null " + curTips.content);
            }
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    CustomTipsView.super.showAsDropDown(anchor, xoff, yoff, gravity);
                }
            });
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }

    }

    // 蒙层tip
    private void showMaskTips(Tips tips) {
        // Builds the highlight overlay around the anchor, then positions the bubble. The overlay
        // is stored on the tip so dismiss() can remove it.
        if (activity != null && activity.getWindow() != null) {
            View content = activity.getWindow().getDecorView();
            if (content == null) {
                return;
            }
            if (content instanceof ViewGroup) {
                ShadowView background = new ShadowView(activity);
                int[] location = new int[2];
                // Window coordinates, matching the decor view the overlay is added to.
                tips.anchor.getLocationInWindow(location);
                background.setMode(1);
                background.setBackgroundColor(Color.parseColor("#80000000"));
                // Defaults to the anchor's size. For example, an anchor at (100, 200) sized 80x40
                // gives a focus of 80x40 centred at (140, 220).
                int width = tips.width == -1 ? tips.anchor.getWidth() : tips.width;
                int height = tips.height == -1 ? tips.anchor.getHeight() : tips.height;
                int x = tips.x == -1 ? location[0] + tips.anchor.getWidth() / 2 : tips.x;
                int y = tips.y == -1 ? location[1] + tips.anchor.getHeight() / 2 : tips.y;
                ShadowView.Focus focus = background.new Focus(tips.shape, x, y, width, height);
                focus.marginX = tips.marginX;
                focus.marginY = tips.marginY;
                // The radius is passed to the focus only when shape is 3.
                if (tips.shape == 3) {
                    focus.radius = tips.radius;
                }
                // Tapping the highlighted area or the shade both dismiss the tip, and the queue
                // then advances.
                focus.callback = new ShadowView.Callback() {
                    @Override
                    public void onFocusClicked() {
                        dismiss();
                    }

                    @Override
                    public void onOutsideClicked() {
                        dismiss();
                    }
                };
                background.addFocus(focus);
                ((ViewGroup) content).addView(background);
                tips.background = background;
            }
            // Runs even when the decor view is not a ViewGroup; the tip then shows without an
            // overlay.
            calculateOffsetAndShow(tips);
        }
    }

    /**
     * Mask tips have their offset rebuilt from zero; normal tips keep their offset. Also
     * re-entered from showNormalTips after a direction flip.
     */
    private void calculateOffsetAndShow(Tips tips) {
        if(tips.level==Tips.TIP_MASK){
            tips.offset=0;
            // For UP with shape 1 and an 80x40 anchor with marginY 10, offset = 10 + max(40, 20) +
            // 20 = 70; other shapes give 10 + 40 = 50.
            if(tips.direction ==UP){
                tips.offset+=tips.marginY;
                if(tips.shape==1){
                    tips.offset+=Math.max(tips.anchor.getWidth()/2, tips.anchor.getHeight()/2);
                    tips.offset+=tips.anchor.getHeight()/2;
                }else{
                    tips.offset+=tips.anchor.getHeight();
                }
            }else if(tips.direction == DOWN){
                // For DOWN with shape 1, only the part of the focus that extends past the anchor
                // is added: max(40, 20) - 20 = 20, plus marginY 10 gives 30.
                if(tips.shape==1){
                    tips.offset+=(Math.max(tips.anchor.getWidth()/2, tips.anchor.getHeight()/2) - tips.anchor.getHeight()/2);
                }
                tips.offset+=tips.marginY;
            }
        }
        showNormalTips(tips,tips.anchor,tips.direction,tips.offset);

    }

    private void showNormalTips(Tips tips, View anchor, int direction, int offset) {
        // On pads nothing is shown and no layout listener is added.
        if (PadAdaptUtil.isPad(activity)) {
            return;
        }
        if (anchor == null) {
            return;
        }
        // Mask tips get an emoji pointing toward the anchor appended to the text, and they ignore
        // richContent.
        if (tips.level == Tips.TIP_MASK) {
            if (tips.direction == DOWN) {
                setContent(tips.content + "👆");
            } else if (tips.direction == UP) {
                setContent(tips.content + "👇");
            }
        } else {
            if (tips.richContent != null) {
                tvContent.setText(tips.richContent);
            } else {
                setContent(tips.content);
            }
        }
        int[] location = new int[2];
        // Zero specs measure unconstrained, so the bubble's height is known before it has been
        // shown.
        contentView.measure(0, 0);
        anchor.getLocationOnScreen(location);
        // An explicit y replaces the anchor's screen y in the fit checks below, though the popup
        // is still dropped from the anchor.
        if (tips.y != -1) {
            location[1] = tips.y;
        }
        // offsetX 0 aims the arrow at the anchor's centre; any other value is an absolute screen
        // x.
        if (tips.offsetX == 0) {
            centerXOfAnchor = location[0] + anchor.getWidth() / 2;
        } else {
            centerXOfAnchor = tips.offsetX;
        }

        // Uses PopupWindow.isShowing(); if the popup is already up or the text is empty, only the
        // arrow and bubble are realigned.
        if (!isShowing() && !TextUtils.isEmpty(tvContent.getText())) {
            if (direction == UP) {
                ivUp.setVisibility(View.INVISIBLE);
                ivDown.setVisibility(View.VISIBLE);
                int yOffset = 0;
                if (tips.level == Tips.TIP_NORMAL) {
                    // A drop-down sits below the anchor by default, so a normal tip moves up by
                    // its own height plus the anchor height and offset. For example, content 60,
                    // anchor 40 and offset 20 give -120.
                    int moveYOffset = -contentView.getMeasuredHeight() - anchor.getHeight();
                    yOffset = moveYOffset - offset;
                } else if (tips.level == Tips.TIP_MASK) {
                    // Mask offsets already include the anchor height from calculateOffsetAndShow,
                    // so only the bubble height is subtracted.
                    int moveYOffset = -contentView.getMeasuredHeight();
                    yOffset = moveYOffset - offset;
                }

                // With an anchor at y 50, 50 + 40 - 120 = -30 < 0, so the tip flips to DOWN. For
                // normal tips this test fails exactly when the DOWN test below would flip back, so
                // they cannot bounce between the two directions.
                if (location[1] + anchor.getHeight() + yOffset < 0) {
                    //取下面
                    Logger.i(TAG, "上方空间不足，改为下方显示");
                    tips.direction = DOWN;
                    calculateOffsetAndShow(tips);
                    return;
                } else {
                    showAsDropDown(anchor, 0, yOffset);
                }

            } else if (direction == DOWN) {
                ivUp.setVisibility(View.VISIBLE);
                ivDown.setVisibility(View.INVISIBLE);
                // Screen y of the bubble's bottom edge when placed below the anchor.
                int bottom = location[1] + anchor.getHeight() + offset + contentView.getMeasuredHeight();
                // If the tip would pass the screen bottom but fits above, it flips to UP and
                // recomputes its offset.
                if (bottom > BaseUtil.getScreenHeight(activity)
                        && location[1] - contentView.getMeasuredHeight() - offset >= 0) {
                    // Flips only when there is room above; otherwise the tip stays below even
                    // though it is clipped.
                    Logger.i(TAG, "下方空间不足，改为上方显示");
                    //取上面
                    tips.direction = UP;
                    calculateOffsetAndShow(tips);
                    return;
                } else {
                    // For a direction other than UP or DOWN, no popup is shown, but the arrows are
                    // hidden and still aligned below.
                    showAsDropDown(anchor, 0, 0 + offset);
                }
            } else {
                ivUp.setVisibility(View.INVISIBLE);
                ivDown.setVisibility(View.INVISIBLE);
            }
        }
        // Places each arrow's left edge 16dp left of centerXOfAnchor.
        int arrowMargin = centerXOfAnchor - BaseUtil.dp2px(activity, 16);
        ((ViewGroup.MarginLayoutParams) ivUp.getLayoutParams()).leftMargin = arrowMargin;
        ((ViewGroup.MarginLayoutParams) ivDown.getLayoutParams()).leftMargin = arrowMargin;
        // The bubble's final width is known only after layout, so horizontal centring waits for
        // the next global layout.
        addOnGlobalLayoutListener();
    }

    /**
     * Reuses a single listener instance so that the dismiss listener can remove it by reference.
     */
    private void addOnGlobalLayoutListener() {
        // 添加布局监听
        if (mGlobalListener == null) {
            mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getContentView() == null || getContentView().getViewTreeObserver() == null) {
                        return;
                    }
                    // One-shot: removed before reLocation so the margin change it makes does not
                    // trigger it again.
                    ToolUtil.removeGlobalOnLayoutListener(getContentView().getViewTreeObserver(), this);
                    reLocation();
                }
            };
        }
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
    }

    // 重新定位
    private void reLocation() {
        // Centres the bubble on centerXOfAnchor, clamped to stay at least 8 px from both screen
        // edges.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vContainer.getLayoutParams();
        // For example, screen 1080, bubble 400 and centre 1000 give 800; 800 + 400 + 8 > 1080, so
        // it becomes 672.
        int offset = centerXOfAnchor - vContainer.getMeasuredWidth() / 2;
        int margin = 8;
        if (offset + vContainer.getMeasuredWidth() + margin > BaseUtil.getScreenWidth(activity)) {
            offset = BaseUtil.getScreenWidth(activity) - vContainer.getMeasuredWidth() - margin;
        }
        // A centre of 100 gives -100, which is raised to 8.
        if (offset < margin) {
            offset = margin;
        }
        params.leftMargin = offset;
        params.rightMargin = margin;
        vContainer.setLayoutParams(params);

    }

    /**
     * 检测展示的view是否还显示,若没有要过滤掉
     */
    private void checkTips() {
        // Drops tips whose anchor is gone or not VISIBLE, and tips already recorded under their
        // key. Removing inside the loop works because the list's iterator walks a snapshot.
        if (tipsList != null && tipsList.size() > 0) {
            for (Tips tips : tipsList) {
                // A stored flag counts only for tips that save their key.
                boolean hasShow = SharedPreferencesUtil.getInstance(activity).getBoolean(tips.key) && tips.autoSaveKeyToSp;
                if (tips.anchor == null || tips.anchor.getVisibility() != View.VISIBLE
                        || (hasShow && tips.willRemoveOnShowed)) {
                    tipsList.remove(tips);
                }
            }
        }
    }

    public void setHanderClick(IHandleOk iHandleOk) {
        this.mHanderClick = iHandleOk;
    }


    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    /**
     * Every instance ever constructed until the next onStartFragment; weak references, so the
     * registry does not keep views alive.
     */
    private static List<WeakReference<CustomTipsView>> mViewList = new ArrayList<>();

    //清除缓存tips
    public static void onStartFragment() {
        // Dismisses and clears each live instance's queue, then empties the registry, including
        // entries whose popup was already collected.
        for (Iterator<WeakReference<CustomTipsView>> it = mViewList.iterator(); it.hasNext(); ) {
            WeakReference<CustomTipsView> w = it.next();
            if (w.get() != null) {
                w.get().dismissTips();
            }
            it.remove();
        }
    }

    /**
     * Called from dismiss() for the head tip, after its overlay is removed and before it leaves
     * the queue.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Re-aims the arrows at the given screen x and re-centres the bubble at once, without waiting
     * for a layout pass.
     */
    public void adjustLocation(int centerXOfAnchor) {
        this.centerXOfAnchor = centerXOfAnchor;
        int offset = centerXOfAnchor - BaseUtil.dp2px(activity, 16);
        ((ViewGroup.MarginLayoutParams) ivUp.getLayoutParams()).leftMargin = offset;
        ((ViewGroup.MarginLayoutParams) ivDown.getLayoutParams()).leftMargin = offset;
        reLocation();
    }

    /**
     * While false, dismiss() does nothing, so touches, auto-dismiss timers and mask taps all leave
     * the tip on screen.
     */
    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }
}
