/*
 * Shows a queue of guide tips one at a time in a PopupWindow bubble anchored to a view, optionally
 * over a dimmed overlay with a highlighted focus area. Tips wait in tipsMap, where index 0 is the
 * tip on screen: showAllTips filters the queue, then styles and positions the head, and dismiss
 * removes it. Each dismissal passes through the popup's wrapped dismiss listener, which stores the
 * tip key in SharedPreferences and shows the next head 500 ms later on the main thread, so the
 * queue drains by itself until it is empty. Every instance also registers in a static weak list,
 * so onStartFragment can close all of them together.
 */
package com.ximalaya.ting.android.host.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomTipsView extends PopupWindow
{
    private static final String TAG = CustomTipsView.class.getSimpleName();

    /** key for tips. Flag that whether tips has shown. */
    public static final String KEY_TIPS_MY_LIVING = "has_show_tips_my_live";
    /**
     * A string like these, passed as Tips.key, becomes the SharedPreferences flag that
     * onTipDismiss writes as true and checkTips reads to skip a tip that has already been seen.
     */
    public static final String KEY_TIPS_SHOP = "has_show_tips_shop";
    public static final String KEY_TIPS_VIDEO = "has_show_tips_video";
    public static final String KEY_TIPS_MY_PROGRAM_ALBUM_CLICK_RATE = "has_show_tips_my_program_click_rate";
    public static final String KEY_TIPS_PLAY_COMMUNITY = "has_show_play_community";

    /** 主题 */
    public static final int THEME_DARK = 0;
    /**
     * The theme field starts at -1, which matches neither constant, so the arrow drawable then
     * comes only from the tip level and arrowDrawable.
     */
    public static final int THEME_LIGHT = 1;
    /** 显示位置 */
    public static final int DOWN = 2;
    /**
     * Compared with Tips.direction in showNormalTips; any other value hides both arrows and shows
     * no bubble.
     */
    public static final int UP = 1;
    /**
     * Caps the UP/DOWN flips in showNormalTips. An anchor with no room on either side would
     * otherwise call calculateOffsetAndShow over and over.
     */
    private static final int MAX_RECALCULATE_TIME = 5;

    /** tips列表 */
    private List<Tips> tipsMap;
    /** 主题 */
    private int theme = -1;
    /**
     * initUi points this at host_tv_content_inner when a contentLayout is given, so every later
     * text, colour and background call goes to whichever TextView was picked there.
     */
    private TextView tvContent;
    /**
     * Set by showAllTipsInner and kept until the next call, so onTipDismiss and reLocation can
     * still read the tip after dismiss has removed it from tipsMap.
     */
    private Tips curTips = null;
    private FrameLayout flContent;
    private View contentLayout = null;
    private View contentView;
    /** 是否正在显示 */
    private boolean isShowing = false;
    /** 是否能消失 */
    private boolean canDismiss = true;
    private int layoutId = R.layout.host_layout_tips;
    private ImageView ivDown;
    private ImageView ivUp;
    /**
     * Screen X the arrows and container are centred on, in pixels. showNormalTips or
     * adjustLocation writes it, and reLocation reads it.
     */
    private int centerXOfAnchor;
    /**
     * In dp; only the five-argument constructor sets it, and initUi turns it into the up arrow's
     * bottom margin.
     */
    private int arrowOffset;
    private Activity activity;
    /**
     * Created once and reused for every tip. It removes itself after one layout pass, and
     * onTipDismiss removes it again in case no layout happened.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;
    /**
     * Separate from PopupWindow's own outside-touch flag: it decides whether a touch on the bubble
     * content, or outside the mask focus area, dismisses the tip.
     */
    private boolean mOutsideTouchable = true;
    /**
     * Holds weak references so the registry does not keep popups or their activity alive. Entries
     * are removed only in onStartFragment, so cleared references can build up until that is
     * called.
     */
    private static List<WeakReference<CustomTipsView>> mViewList = new ArrayList<>();
    private View vContainer;
    private IFocusClickListener mFocusClickListener;
    /**
     * Kept apart because the listener actually given to PopupWindow is an internal wrapper; the
     * wrapper calls this one after its own queue handling.
     */
    private PopupWindow.OnDismissListener mOuterDismissListener;//外部设置的dismiss监听
    /**
     * Bound to the activity's main looper so the delayed show of the next tip runs on the UI
     * thread, whatever thread dismiss was called from.
     */
    private Handler mHandler;

    /**
     * Uses the default host_layout_tips layout, with no contentLayout, no theme and outside-touch
     * dismissal on.
     */
    public CustomTipsView(Activity activity) {
        tipsMap = new CopyOnWriteArrayList<>();

        this.activity = activity;
        initUi(activity);


        // Registration happens after initUi, so a constructor that throws leaves no entry in the
        // static list.
        mViewList.add(new WeakReference<>(this));
    }

    public CustomTipsView(Activity activity, int layoutId) {
        tipsMap = new CopyOnWriteArrayList<>();

        this.activity = activity;
        this.layoutId = layoutId;
        initUi(activity);

        mViewList.add(new WeakReference<>(this));
    }

    /***
     *
     * @param theme 主题
     * @param contentLayout 显示内容了类型, 包含一个TextView，且TextView的Id需要为 host_tv_content_inner
     * @param canDismiss 是否可以关闭
     */
    public CustomTipsView(Activity activity, int theme, View contentLayout, boolean canDismiss, int arrowOffset) {
        tipsMap = new CopyOnWriteArrayList<>();

        // These fields must be assigned before initUi, because initUi reads contentLayout and
        // arrowOffset while it builds the view tree.
        this.contentLayout = contentLayout;
        this.theme = theme;
        this.activity = activity;
        this.canDismiss = canDismiss;
        this.arrowOffset = arrowOffset;

        initUi(activity);

        mViewList.add(new WeakReference<>(this));
    }

    /***
     *
     * @param activity
     * @param outsideTouchable 是否可以外部点击关闭
     * @param layoutId 布局, 包含一个TextView，且TextView的Id需要为 host_tv_content
     */
    public CustomTipsView(Activity activity, int layoutId, boolean outsideTouchable) {
        tipsMap = new CopyOnWriteArrayList<>();

        this.activity = activity;
        this.layoutId = layoutId;
        this.mOutsideTouchable = outsideTouchable;
        initUi(activity);

        mViewList.add(new WeakReference<>(this));
    }

    /***
     *
     * @param theme 主题
     *              @param contentLayout 显示内容了类型, 包含一个TextView，且TextView的Id需要为 host_tv_content_inner
     * @param canDismiss 是否可以关闭
     */
    public CustomTipsView(Activity activity, int theme, View contentLayout, boolean canDismiss) {
       // An arrowOffset of 0 makes initUi skip the arrow margin change entirely.
       this(activity,theme,contentLayout,canDismiss,0);
    }

    private void initUi(Activity activity) {
        // Must run first: onTipDismiss posts to this handler, and that can happen as soon as the
        // popup is dismissed.
        mHandler = new Handler(activity.getMainLooper());

        // Inflated without a parent, so the root's layout params from XML are not applied. The
        // popup's MATCH_PARENT width and WRAP_CONTENT height set below give the size instead.
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        GlobalGrayManager.globalGray(contentView);

        // 设置视图的宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // This is only the starting value; showAllTipsInner sets PopupWindow's outside touch again
        // for each tip from its level and modal.
        this.setOutsideTouchable(true);//点击外部popupwindow消失
        update();

        tvContent = (TextView) contentView.findViewById(R.id.host_tv_content);
        vContainer = contentView.findViewById(R.id.host_layout_container);
        flContent = (FrameLayout) contentView.findViewById(R.id.host_fl_content);
        // A custom content view goes inside flContent and supplies its own inner TextView, and the
        // default host_tv_content is made visible only when none is given.
        if (contentLayout != null) {
            flContent.addView(contentLayout);
            tvContent = (TextView) contentLayout.findViewById(R.id.host_tv_content_inner);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        ivUp = (ImageView) contentView.findViewById(R.id.host_iv_up);
        ivDown = (ImageView) contentView.findViewById(R.id.host_iv_down);
        // Example: arrowOffset 12 gives dp2px(7) as the up arrow's bottom margin. Values below 5
        // give a negative margin, and the down arrow is never changed.
        if (arrowOffset != 0) {
            int marginTop = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), arrowOffset - 5);
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) ivUp.getLayoutParams();
            iconLayoutParams.bottomMargin = marginTop;
            ivUp.setLayoutParams(iconLayoutParams);
        }

        this.setContentView(contentView);

        // Handles touches delivered to the popup content. A touch whose raw X falls inside the
        // container's horizontal span counts as a click on the current tip.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vContainer != null && event.getRawX() < vContainer.getX() + vContainer.getWidth()
                        && event.getRawX() > vContainer.getX()) {
                    // Only the head tip's callback fires, because index 0 is the tip being shown.
                    if (tipsMap != null && !tipsMap.isEmpty()) {
                        Tips tips = tipsMap.get(0);
                        if (tips != null && tips.onClickCallback != null) {
                            tips.onClickCallback.onReady();
                        }
                    }
                    if (mHanderClick != null) {
                        mHanderClick.onReady();
                    }
                }

                // Runs whether or not the touch hit the container, so with mOutsideTouchable on,
                // any touch on the popup closes the tip and moves the queue on.
                if (mOutsideTouchable) {
                    CustomTipsView.this.dismiss();
                }

                // Returning true consumes every event, so views under the popup's full-width
                // window never receive these touches.
                return true;
            }
        });

        AutoTraceHelper.bindData(contentView, "");

        // Installs the wrapping dismiss listener right away, so queue advancing works even if the
        // caller never sets a listener.
        setDefaultDismissListener();
    }

    /***
     * 添加Tips列表
     * @param tips
     */
    public void setTipsMap(List<Tips> tips) {
        // Appends in the given order, with no priority sorting and no duplicate check, unlike
        // addTip.
        this.tipsMap.addAll(tips);
    }

    /***
     * 按优先级添加一条Tips
     * @param tip
     */
    public void addTip(Tips tip) {
        // With zero or one queued tip the new one is appended without looking at priority. With an
        // empty list it becomes the head that is shown next.
        if (tipsMap.size() <= 1) {
            Logger.i(TAG, "追加: " + tip.content);
            tipsMap.add(tip);
        } else {
            Logger.i(TAG, tip.content + ", " + tip.priority);
            //默认前面是每次显示的tip
            for (int i = 1; i < tipsMap.size(); i++) {
                Tips item = tipsMap.get(i);
                Logger.i(TAG, item.content + ", " + item.priority);
                // Index 0 is skipped because it is the tip on screen. The new tip goes before the
                // first later tip with priority less than or equal to its own. Example: [A, B(5),
                // C(2)] plus D(3) gives [A, B, D, C]. Equal priorities put the newest first.
                if (item.priority <= tip.priority) {
                    tipsMap.add(i, tip);
                    Logger.i(TAG, "在位置" + i + "插入: " + tip.content);
                    return;
                }
            }
            Logger.i(TAG, "追加: " + tip.content);
            tipsMap.add(tip);
        }
    }

    public boolean isTipsShowing() {
        return isShowing;
    }

    /***
     * 显示所有的Tips
     */
    public void showAllTips() {
        // Stops a second call from restarting the queue while tips are being shown. The flag is
        // cleared only when a show or dismiss finds tipsMap empty.
        if (isShowing) {
            Logger.i(TAG, "正在展示tip......");
            return;
        }
        showAllTipsInner();

    }

    private void showAllTipsInner() {
        // Set before filtering, so calls to showAllTips made while the queue is advancing return
        // early.
        isShowing = true;
        // Filtering runs before every head is shown, so a tip whose anchor became hidden while it
        // waited is dropped instead of shown.
        checkTips();//剔除不用显示的tip
        if (tipsMap != null && tipsMap.size() > 0) {
            try {
                final Tips tip = tipsMap.get(0);
                curTips = tip;

                if (tip != null) {
                    Logger.i(TAG, "展示tip: " + tip.content);

                    boolean canOutsideResponse;
                    // A normal bubble lets touches pass outside unless it is explicitly MODAL;
                    // with the default UNKNOWN_MODAL it behaves as non-modal.
                    if (tip.level == Tips.TIP_NORMAL) {
                        if (tip.modal == Tips.UNKNOWN_MODAL || tip.modal == Tips.NO_MODAL) {
                            canOutsideResponse = true;
                        } else {
                            canOutsideResponse = false;
                        }
                        Logger.i(TAG, "外部响应: "+canOutsideResponse);
                        setOutsideTouchable(canOutsideResponse);
                        if (contentLayout == null) {
                            tvContent.setBackgroundResource(R.drawable.host_bg_rect_c0000000_radius_10);
                            // The dark default background is applied only to the built-in
                            // TextView; a caller's contentLayout keeps its own look.
                            tvContent.setTextColor(!BaseFragmentActivity.sIsDarkMode ? Color.WHITE : 0xff111111);
                        }
                        ivUp.setImageResource(R.drawable.host_tip_triangle_dark);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_dark);
                        showNormalTips(tip, tip.anchor, tip.direction, tip.offset,0);
                    } else if (tip.level == Tips.TIP_MASK) {
                        // The condition reduces to modal == NO_MODAL, so a mask tip blocks outside
                        // touches by default, unlike a normal tip.
                        if (tip.modal != Tips.UNKNOWN_MODAL && tip.modal == Tips.NO_MODAL) {
                            canOutsideResponse = true;
                        } else {
                            canOutsideResponse = false;
                        }
                        Logger.i(TAG, "外部响应: "+canOutsideResponse);
                        setOutsideTouchable(canOutsideResponse);
                        // tvBgDrawable of -1 means unset and keeps the built-in mask background.
                        if (tip.tvBgDrawable != -1) {
                            tvContent.setBackgroundResource(tip.tvBgDrawable);
                        }else {
                            tvContent.setBackgroundResource(R.drawable.host_bg_rect_mask_radius_4);
                        }
                        // This colour is set even when a contentLayout supplies the TextView,
                        // unlike the normal-tip branch.
                        tvContent.setTextColor(!BaseFragmentActivity.sIsDarkMode ? Color.BLACK : 0xff111111);
                        ivUp.setImageResource(R.drawable.host_tip_triangle_light2);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_light2);
                        showMaskTips(tip);
                    }

                    // Runs after the level-based images, so an explicit theme replaces them;
                    // arrowDrawable below overrides both.
                    if (theme == THEME_DARK) {
                        ivUp.setImageResource(R.drawable.host_tip_triangle_theme_dark);
                        ivDown.setImageResource(R.drawable.host_tip_triangle_theme_dark);
                    } else if (theme == THEME_LIGHT) {
                        if (tip.level == Tips.TIP_NORMAL) {
                            ivUp.setImageResource(R.drawable.host_tip_triangle_light1);
                            ivDown.setImageResource(R.drawable.host_tip_triangle_light1);
                        } else if (tip.level == Tips.TIP_MASK) {
                            ivUp.setImageResource(R.drawable.host_tip_triangle_light2);
                            ivDown.setImageResource(R.drawable.host_tip_triangle_light2);
                        }
                    }

                    if (tip.arrowDrawable != -1){
                        ivUp.setImageResource(tip.arrowDrawable);
                        ivDown.setImageResource(tip.arrowDrawable);
                    }

                    // The timer lives on contentView, so it is not cancelled when the tip closes
                    // early. The key check below keeps it from closing a later tip.
                    if (tip.autoDismiss) {
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tipsMap != null && !tipsMap.isEmpty()) {
                                    Tips cur = tipsMap.get(0);
                                    // Dismisses only if the head still has the same key as the tip
                                    // that started the timer. A tip with a null key is never
                                    // auto-dismissed, and a finishing activity is skipped.
                                    if (cur != null && cur.key != null && tip.key != null &&
                                            cur.key.equals(tip.key) && activity != null && !activity.isFinishing()) {
                                        try {
                                            CustomTipsView.this.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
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
            // An empty queue after filtering ends the session: the next showAllTips call can start
            // again.
            curTips = null;
            isShowing = false;
        }
    }

    @Override
    public void dismiss() {
        // While canDismiss is false nothing happens: the popup stays, the head stays queued, and
        // no callbacks run.
        if (!canDismiss) {
            return;
        }

        // PopupWindow's dismiss calls the wrapped listener, whose onTipDismiss posts the next show
        // 500 ms later. The head removal below therefore finishes before that show reads tipsMap.
        super.dismiss();
        // An empty queue only resets isShowing; there is no overlay or callback to handle.
        if (!tipsMap.isEmpty()) {
            Tips tip = tipsMap.get(0);
            if (tip != null) {
                //1. 移除视图
                if (tip.background != null) {
                    // A mask tip's overlay was added to the decor view in showMaskTips and must be
                    // removed here, or the dimmed layer would stay over the activity.
                    if (activity != null && activity.getWindow() != null) {
                        View decorView = activity.getWindow().getDecorView();
                        if (decorView != null && decorView instanceof ViewGroup) {
                            ((ViewGroup) decorView).removeView(tip.background);
                        }
                    }
                }
                //2. 其他动作
                Logger.i(TAG, "移除tip: "+tip.content);
                if (tip.dismissCallback != null) {
                    tip.dismissCallback.onDismissed();
                }
                // Clears the margins reLocation set, so the next tip's layout pass measures and
                // centres from zero.
                if (vContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vContainer.getLayoutParams();
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                    vContainer.setLayoutParams(lp);
                }
                //3. 移除tip
                tipsMap.remove(0);
            }
        } else {
            Logger.i(TAG, "显示所有tip完成");
            isShowing = false;
        }
    }

    /**
     * 取消显示
     */
    public void dismissTips() {
        // The delayed show that dismiss starts later finds the cleared list and resets isShowing.
        // The clear still runs when canDismiss is false, though the popup then stays on screen.
        try {
            dismiss();
            tipsMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * set Tips Content
     * @param content
     */
    private void setContent(String content) {
        // Null or empty content is ignored, so the TextView keeps whatever text it already had.
        if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff, final int gravity) {
        if (anchor == null) {
            return;
        }

        // Showing before the anchor is attached to a window would fail, so the show is posted to
        // the anchor's queue and runs once the anchor is attached.
        if (anchor.getWindowToken() == null) {//锚点还没有窗体令牌时延后显示
            if (curTips != null) {
                Logger.i(TAG, "showAsDropDown anchor window token is null " + curTips.content);
            }
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // The four-argument showAsDropDown with gravity exists only from API 19; older
                    // versions fall back to showAtLocation with no gravity.
                    if (Build.VERSION.SDK_INT >= 19) {
                        CustomTipsView.super.showAsDropDown(anchor, xoff, yoff, gravity);
                    } else {
                        CustomTipsView.super.showAtLocation(anchor, 0, xoff, yoff);
                    }

                }
            });
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /***
     * 显示引导指示
     * @param tip
     */
    private void showMaskTips(Tips tip) {
        // Mask tips are skipped on tablets and without a window, so neither the overlay nor the
        // bubble appears.
        if (activity == null || activity.getWindow() == null || PadAdaptUtil.isPad(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor == null) {
            return;
        }
        if (decor instanceof ViewGroup) {
            // The overlay covers the whole decor view and cuts out one focus area around the
            // anchor.
            ShadowView bgView = new ShadowView(activity);
            int[] location = new int[2];
            // Window coordinates are used here, while showNormalTips uses screen coordinates for
            // the bubble.
            tip.anchor.getLocationInWindow(location);
            bgView.setMode(1);
            bgView.setBackgroundColor(Color.parseColor(BaseFragmentActivity.sIsDarkMode ? "#cc000000" : "#b3000000"));
            // A value of -1 falls back to the anchor. Example: anchor at window (100, 400), size
            // 80x40, no overrides gives a focus centred at (140, 420), 80 wide and 40 tall.
            int width = tip.width == -1 ? tip.anchor.getWidth() : tip.width;
            int height = tip.height == -1 ? tip.anchor.getHeight() : tip.height;
            int x = tip.x == -1 ? location[0] + tip.anchor.getWidth() / 2 : tip.x;
            int y = tip.y == -1 ? location[1] + tip.anchor.getHeight() / 2 : tip.y;

            ShadowView.Focus tipFocusView = bgView.new Focus(tip.shape, x,
                    y,
                    width, height);
            tipFocusView.marginX = tip.marginX;
            tipFocusView.marginY = tip.marginY;
            //设置圆角大小
            if (tip.shape == 3) {
                // The radius is copied only for shape 3; other shapes ignore tip.radius.
                tipFocusView.radius = tip.radius;
            }

            // 设置聚焦区域点击事件
            tipFocusView.callback = new ShadowView.Callback() {
                @Override
                public void onFocusClicked() {
                    // Closes the tip before notifying the listener, so the queue has already
                    // started moving on when onFocusClick runs.
                    dismiss();
                    if (mFocusClickListener != null) {
                        mFocusClickListener.onFocusClick();
                    }
                }

                @Override
                public void onOutsideClicked() {
                    // A touch on the dimmed area outside the focus closes the tip only when
                    // mOutsideTouchable is on.
                    if (mOutsideTouchable) {
                        CustomTipsView.this.dismiss();
                    }
                }
            };

            bgView.addFocus(tipFocusView);
            ((ViewGroup) decor).addView(bgView);
            // Stored on the tip so dismiss can find and remove this exact overlay later.
            tip.background = bgView;
        }
        // With showTip false only the overlay appears, and no bubble is shown.
        if (tip.showTip){
            calculateOffsetAndShow(tip,0);
        }
    }

    private void calculateOffsetAndShow(Tips tip, int retryTime) {
        // With offsetForce set, the caller's offset is used as given; otherwise mask tips get a
        // computed offset and normal tips keep theirs.
        if (!tip.offsetForce) {
            if (tip.level == Tips.TIP_MASK) {
                // The offset is rebuilt from zero and written back into the tip, so each retry
                // after a direction flip recomputes it for the new direction.
                tip.offset = 0;
                if (tip.direction == UP) {
                    tip.offset += tip.marginY;
                    if (tip.shape == 1) {
                        // Example UP, shape 1, anchor 80x40, marginY 10: 10 + max(40, 20) + 20 =
                        // 70. With any other shape it would be 10 + 40 = 50.
                        tip.offset += Math.max(tip.anchor.getWidth() / 2, tip.anchor.getHeight() / 2);
                        //考虑控件高度
                        tip.offset += tip.anchor.getHeight() / 2;
                    } else {
                        tip.offset += tip.anchor.getHeight();
                    }
                } else if (tip.direction == DOWN) {
                    // Example DOWN, shape 1, anchor 80x40, marginY 10: max(40, 20) - 20 + 10 = 30;
                    // any other shape gives just marginY, 10.
                    if (tip.shape == 1) {
                        tip.offset += Math.max(tip.anchor.getWidth() / 2, tip.anchor.getHeight() / 2)
                                - tip.anchor.getHeight() / 2;
                    }
                    tip.offset += tip.marginY;
                }
            }
        }

        showNormalTips(tip, tip.anchor, tip.direction, tip.offset,retryTime);
    }

    private void showNormalTips(final Tips tip, View anchor, int position, int offset, int retryTime) {
        // Tablets never show the bubble, mask tips included.
        if (PadAdaptUtil.isPad(activity)) {
            return;
        }

        if (anchor == null) {
            return;
        }

        // Mask tips with showFinger get a fixed two-character suffix chosen by direction; other
        // tips use rich text when set, otherwise plain content.
        if (tip.level == Tips.TIP_MASK && tip.showFinger) {
            if (tip.direction == DOWN) {
                setContent(tip.content + "\uD83D\uDC46");
            } else if (tip.direction == UP) {
                setContent(tip.content + "\uD83D\uDC47");
            }
        } else if (tip.richContent != null) {
            tvContent.setText(tip.richContent);
        } else {
            setContent(tip.content);
        }
        // Only values above 1 change the TextView, so a view reused from an earlier multi-line tip
        // keeps that line count and gravity.
        if (tip.textLine > 1) {
            tvContent.setLines(tip.textLine);
            tvContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        int[] location = new int[2];
        // Only positive sizes are applied; the -1 defaults leave the container's current size,
        // which dismiss does not reset.
        if (vContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vContainer.getLayoutParams();
            if (tip.width > 0) {
                lp.width = tip.width;
            }
            if (tip.height > 0) {
                lp.height = tip.height;
            }
            vContainer.setLayoutParams(lp);
        }
        // Measures with unspecified limits in both directions, so getMeasuredHeight below is the
        // content's natural height before the popup is shown.
        contentView.measure(0, 0);
        anchor.getLocationOnScreen(location);
        //如果是限定了坐标，则使用限定坐标，其实锚点仅仅是用来计算偏移
        if (tip.y != -1) {
            // A fixed y replaces the anchor's screen Y for the edge checks, so the anchor then
            // mainly sets offsets.
            location[1] = tip.y;
        }
        // A non-zero offsetX is used as an absolute screen X for the arrow, not as a shift from
        // the anchor centre.
        if (tip.offsetX == 0) {
            centerXOfAnchor = location[0] + anchor.getWidth() / 2;
        } else {//直接使用限定坐标
            centerXOfAnchor = tip.offsetX;
        }
        // Checks PopupWindow.isShowing(), the on-screen state, not the queue flag isShowing. A
        // bubble already visible is not shown again, but its arrows are still moved below.
        if (!this.isShowing() && !TextUtils.isEmpty(tvContent.getText())) {
            //显示箭头, 容器跟着箭头走，计算偏移
            if (position == UP) {//在锚点上方
                ivUp.setVisibility(View.INVISIBLE);
                ivDown.setVisibility(View.VISIBLE);
                int realOffset = 0;
                if (tip.level == Tips.TIP_NORMAL) {
                    // showAsDropDown starts at the anchor's bottom edge, so the bubble height,
                    // anchor height and gap are subtracted. Example: height 60, anchor 40, offset
                    // 20 gives -120, leaving a 20 px gap above the anchor.
                    realOffset = -contentView.getMeasuredHeight() - anchor.getHeight() - offset;
                } else if (tip.level == Tips.TIP_MASK) {
                    // The anchor height is left out here because calculateOffsetAndShow already
                    // added it to a mask tip's offset.
                    realOffset = -contentView.getMeasuredHeight() - offset;
                }
                //边缘处理, 超出屏幕
                if (location[1] + anchor.getHeight() + realOffset - contentView.getHeight() < 0) {
                    Logger.i(TAG, "上方空间不足，改为下方显示");
                    // Changes the tip's direction permanently and retries; after
                    // MAX_RECALCULATE_TIME retries it returns without showing anything.
                    tip.direction = DOWN;
                    if (retryTime < MAX_RECALCULATE_TIME) {
                        calculateOffsetAndShow(tip, retryTime + 1);
                    }
                    return;
                }
                showAsDropDown(anchor, 0, realOffset);
            } else if (position == DOWN) {//在锚点下方
                ivUp.setVisibility(View.VISIBLE);
                ivDown.setVisibility(View.INVISIBLE);
                //边缘处理, 超出屏幕
                if (location[1] + anchor.getHeight() + offset > BaseUtil.getScreenHeight(activity)) {
                    Logger.i(TAG, "下方空间不足，改为上方显示");
                    // The downward check is the anchor bottom plus the offset against screen
                    // height. It leaves out the bubble's own height, unlike the upward check.
                    tip.direction = UP;
                    if (retryTime < MAX_RECALCULATE_TIME) {
                        calculateOffsetAndShow(tip, retryTime + 1);
                    }
                    return;
                }
                showAsDropDown(anchor, anchor.getWidth(), offset);
            } else {//其他位置暂时不考虑，不支持显示必定隐藏
                // Any other direction value leaves the bubble unshown and hides both arrows; the
                // arrow margins below are still updated.
                ivUp.setVisibility(View.INVISIBLE);
                ivDown.setVisibility(View.INVISIBLE);
            }
        }

        // Shifts the arrows 16 dp left of the target X; this assumes the arrow drawable is about
        // 32 dp wide so its middle lines up with the anchor.
        int offsetX = BaseUtil.dp2px(activity, 16);

        ViewGroup.MarginLayoutParams iconLayoutParamsUp = (ViewGroup.MarginLayoutParams) ivUp.getLayoutParams();
        iconLayoutParamsUp.leftMargin = centerXOfAnchor - offsetX;


        ViewGroup.MarginLayoutParams iconLayoutParamsDown = (ViewGroup.MarginLayoutParams) ivDown.getLayoutParams();
        iconLayoutParamsDown.leftMargin = centerXOfAnchor - offsetX;
        // The container's centring has to wait for a layout pass, because its measured width is
        // only known after that.
        addOnGlobalLayoutListener();
    }

    /**
     * Adds the shared listener each time a tip is positioned; onGlobalLayout removes it after the
     * first pass, so reLocation runs once per show.
     */
    private void addOnGlobalLayoutListener() {
        if (mGlobalListener == null) {
            mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself before reLocation, because reLocation changes layout params
                    // and would otherwise fire the listener again.
                    if (getContentView() != null && getContentView().getViewTreeObserver() != null) {
                        ToolUtil.removeGlobalOnLayoutListener(getContentView().getViewTreeObserver(), this);
                        reLocation();

                    }
                }
            };
        }
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);
    }

    /**
     * Centres the container on centerXOfAnchor, pulls it back from the right edge, then enforces
     * an 8 px left margin. Both margins are in raw pixels, not dp.
     */
    private void reLocation() {
        if (vContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vContainer.getLayoutParams();
            //最小间距
            int margin = 8;
            // Example: screen 1080, container 400, centre 1000: left 800, but 400 + 800 + 8 >
            // 1080, so left becomes 1080 - 400 - 8 = 672.
            lp.leftMargin = centerXOfAnchor - vContainer.getMeasuredWidth() / 2;

            //自定义设置右侧边距
            int marginRight = 8;
            // containerRightMargin defaults to -1, so only positive values replace the 8 px right
            // margin.
            if (curTips != null && curTips.containerRightMargin > 0) {
                marginRight = curTips.containerRightMargin;
            }
            if (vContainer.getMeasuredWidth() + lp.leftMargin + marginRight
                    > BaseUtil.getScreenWidth(activity)) {//溢出右侧

                lp.leftMargin = BaseUtil.getScreenWidth(activity) - vContainer.getMeasuredWidth() - marginRight;
            }
            if (lp.leftMargin < margin) {//小于最小间距
                // Applied after the right-edge clamp, so a container too wide for the screen keeps
                // the left margin and overflows on the right.
                lp.leftMargin = margin;
            }
            // The right margin is always set, so the container keeps this gap whichever clamp
            // applied.
            lp.rightMargin = marginRight;

            vContainer.setLayoutParams(lp);
        }
    }

    /***
     * check tip 是否可以显示
     */
    private void checkTips() {
        // Removes tips that can't or shouldn't show: no anchor, an anchor that is not VISIBLE, or
        // a one-time tip already marked as seen.
        if (tipsMap != null && tipsMap.size() > 0) {
            for (Tips tip : tipsMap) {
                // A stored flag counts only when autoSaveKeyToSp is on, so tips that never save
                // their key are never filtered as seen.
                boolean isShown = SharedPreferencesUtil.getInstance(activity).getBoolean(tip.key) && tip.autoSaveKeyToSp;
                if (tip.anchor == null || tip.anchor.getVisibility() != View.VISIBLE
                        || (isShown && tip.willRemoveOnShowed)) {
                    // Removing while looping is allowed because CopyOnWriteArrayList's iterator
                    // walks a snapshot; a plain ArrayList would throw here.
                    tipsMap.remove(tip);
                }
            }
        }
    }

    /**
     * The handler runs on every counted content touch, after the head tip's own onClickCallback.
     */
    public void setHanderClick(IHandleOk hanlderClick) {
        mHanderClick = hanlderClick;
    }

    private IHandleOk mHanderClick;

    /***
     * 关闭并移除所有tips
     */
    public static void onStartFragment(){
        // Closes and clears every registered popup, then empties the registry, including entries
        // whose popup was already collected.
        Iterator<WeakReference<CustomTipsView>> iterator = mViewList.iterator();
        while (iterator.hasNext()) {
            WeakReference<CustomTipsView> ref = iterator.next();
            if (ref.get() != null) {
                // Calls dismissTips, so a popup with canDismiss false loses its queue but stays on
                // screen.
                ref.get().dismissTips();//移除前dismiss掉自己
            }
            try {
                iterator.remove();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /***
     * 调整tips位置
     * @param centerXOfAnchor
     */
    public void adjustLocation(int centerXOfAnchor) {
        // Lets a caller move the arrows and container to a new X after showing, for example when
        // the anchor moves; the layout change takes effect at once.
        this.centerXOfAnchor = centerXOfAnchor;
        int offsetX = BaseUtil.dp2px(activity, 16);

        ViewGroup.MarginLayoutParams iconLayoutParamsUp = (ViewGroup.MarginLayoutParams) ivUp.getLayoutParams();
        iconLayoutParamsUp.leftMargin = centerXOfAnchor - offsetX;


        ViewGroup.MarginLayoutParams iconLayoutParamsDown = (ViewGroup.MarginLayoutParams) ivDown.getLayoutParams();
        iconLayoutParamsDown.leftMargin = centerXOfAnchor - offsetX;

        reLocation();
    }

    /**
     * Turning this off also blocks the auto-dismiss timer and queue advancing, because they all go
     * through dismiss.
     */
    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }

    /***
     * Set Theme
     * @param theme
     */
    public CustomTipsView setTheme(int theme) {
        // Read only in showAllTipsInner, so a change applies from the next tip shown.
        this.theme = theme;
        return this;
    }

    /**
     * 设置一个默认的监听，用来关闭引导tip
     */
    private void setDefaultDismissListener() {
        // Passing null still installs the internal wrapper; only the outer listener is empty.
        setOnDismissListener(null);
    }

    /**
     * 设置Focus区域被点击回调
     *
     * @param listener
     */
    public void setFocusClickListener(IFocusClickListener listener) {
        this.mFocusClickListener = listener;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Any listener a caller sets is wrapped, so queue advancing can't be replaced, only added
        // to.
        mOuterDismissListener = onDismissListener;
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onTipDismiss();
                if (mOuterDismissListener != null) {
                    mOuterDismissListener.onDismiss();
                }
            }
        });
    }

    private void onTipDismiss() {
        // Removes the layout listener in case the tip closed before its first layout pass, so it
        // can't run reLocation for a later tip too early.
        ToolUtil.removeGlobalOnLayoutListener(getContentView().getViewTreeObserver(), mGlobalListener);

        // Saving happens on every dismissal, whether by timer, touch or dismissTips, which is what
        // checkTips later reads.
        if (curTips != null && curTips.autoSaveKeyToSp) {
            SharedPreferencesUtil.getInstance(activity).saveBoolean(curTips.key, true);
        }
        // The 500 ms delay leaves a pause between tips and lets dismiss remove the old head first.
        // An empty queue at that time clears isShowing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAllTipsInner();
            }
        }, 500);
    }

    /**
     * Gives callers the TextView initUi picked, which is the inner one when a contentLayout was
     * supplied.
     */
    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * One queued tip: its content, anchor and placement, plus the settings that control styling,
     * modality, timing and one-time display. Fields without public access are set only through
     * Builder.
     */
    public static class Tips {
        /**
         * 简单bubble类型
         */
        public static final int TIP_NORMAL = 1;

        /**
         * 带聚焦区域类型
         */
        public static final int TIP_MASK = 2;

        /** 模态对话框 */
        public static final int MODAL = 0;
        /** 非模态对话框 */
        public static final int NO_MODAL = 1;
        /** TIP未知 */
        public static final int UNKNOWN_MODAL = -1;

        /***
         * tip 内容
         */
        public String content = "";
        /***
         * 富文本内容
         */
        public Spanned richContent;
        /***
         * 锚点
         */
        public View anchor;
        /***
         * 显示位置 DOWN，UP
         */
        public int direction;
        /***
         * 距离锚点的偏移量
         */
        public int offset = 20;
        /**
         * 已经显示后，是否还需要显示
         * true: 一次性，显示后用户就看过了
         * false: 每次进入都显示出来，到下一个都消失了
         */
        public boolean willRemoveOnShowed = true;

        /**
         * When true, showAllTipsInner starts a timer that closes the tip after delay milliseconds.
         */
        boolean autoDismiss = true;
        /**
         * tips 类型
         */
        int level = TIP_NORMAL;
        /**
         * 收到提示的key
         */
        public String key;
        /**
         * When true, the key is saved on dismiss and checked by checkTips; with false the tip can
         * show again each session.
         */
        public boolean autoSaveKeyToSp = true;
        /** 文本行 */
        public int textLine = 1;
        /** 显示优先级 值越大，优先级越大 */
        int priority = 0;
        /** 自定义容器的margin right */
        public int containerRightMargin = -1;
        /** 文本背景 */
        public int tvBgDrawable = -1;
        /** 三角 */
        public int arrowDrawable = -1;
        /**
         * 展示时长
         */
        long delay = 3000;
        /**
         * tips的x轴偏移量，主要是为了调整bubble的位置, 默认箭头对准锚点中间
         */
        public int offsetX;
        /**
         * maskTip专用，是否显示手指引导
         */
        boolean showFinger = true;
        /** 显示图层形状 */
        int shape;
        /** 背景图 */
        ShadowView background;
        /** 圆角大小 */
        int radius;
        /**
         * -1 means unset: mask tips then use the anchor's size for the focus area, and the bubble
         * container keeps its current size.
         */
        int width = -1;
        int height = -1;
        /**
         * -1 means unset: x falls back to the anchor's centre for the focus; y also replaces the
         * anchor's screen Y in showNormalTips when set.
         */
        int x = -1;
        int y = -1;
        /** 外层点击事件 */
        IHandleOk onClickCallback;
        DismissCallback dismissCallback;
        /**
         * Together with level it decides PopupWindow's outside touch in showAllTipsInner;
         * UNKNOWN_MODAL acts as non-modal for normal tips and modal for mask tips.
         */
        private int modal = UNKNOWN_MODAL;
        /**
         * When set, calculateOffsetAndShow keeps the given offset for mask tips instead of
         * computing one from shape and anchor size.
         */
        boolean offsetForce;
        /**
         * Read only for mask tips; false shows the overlay with no bubble.
         */
        private boolean showTip = true;

        /**
         * marginY is added into mask tip offsets; both values are copied into the focus area.
         */
        int marginX;
        int marginY;

        /**
         * Direction must be UP or DOWN for a bubble to appear; any other value leaves only arrow
         * updates.
         */
        public Tips(String content, View anchor, int direction, String key) {
            this.content = content;
            this.anchor = anchor;
            this.direction = direction;
            this.key = key;
        }

        public Tips(Spanned content, View anchor, int direction, String key) {
            this.richContent = content;
            this.anchor = anchor;
            this.direction = direction;
            this.key = key;
        }

        /**
         * Collects optional settings with the same defaults as Tips and copies all of them in
         * create, so fields not set keep those defaults.
         */
        public static class Builder {
            private Spanned richContent;
            private String content;
            private View anchor;
            /**
             * Defaults to DOWN, while the Tips constructors require an explicit direction.
             */
            private int direction = DOWN;
            private int offset = 20;
            private boolean willRemoveOnShowed = true;
            private boolean autoDismiss = true;
            private boolean autoSaveKeyToSp = true;
            private String key;
            private int textLine = 1;
            private int containerRightMargin = -1;
            private int tvBgDrawable = -1;
            private int arrowDrawable = -1;
            private int priority;
            private DismissCallback dismissCallback;
            private IHandleOk onClickCallback;
            private long delay = 3000;
            private int level = TIP_NORMAL;
            private int shape;
            private int radius;
            private int marginX;
            private int marginY;
            private int width = -1;
            private int height = -1;
            private int x = -1;
            private int y = -1;
            /** 模态 */
            private int modal = UNKNOWN_MODAL;
            private boolean offsetForce;
            private int offsetX;
            private boolean showFinger = true;
            /** 是否展示Tips */
            private boolean showTip = true;

            public Builder(String content, View anchor, String key) {
                this.content = content;
                this.anchor = anchor;
                this.key = key;
            }

            public Builder(Spanned richContent, View anchor, String key) {
                this.richContent = richContent;
                this.anchor = anchor;
                this.key = key;
            }

            /***
             * 设置显示位置
             * @param direction
             * @return
             */
            public Builder setDirection(int direction) {
                this.direction = direction;
                return this;
            }

            /***
             * 设置锚点的偏移
             * @param offset
             * @return
             */
            public Builder setOffset(int offset) {
                this.offset = offset;
                return this;
            }

            /**
             * 设置TextView背景
             * @param tvBgDrawable
             * @return
             */
            public Builder setTvBgDrawable(int tvBgDrawable) {
                this.tvBgDrawable = tvBgDrawable;
                return this;
            }

            public Builder setArrowDrawable(int arrowDrawable) {
                this.arrowDrawable = arrowDrawable;
                return this;
            }

            /**
             * 设置消失标识
             * @param willRemoveOnShowed
             * @return
             */
            public Builder setWillRemoveOnShowed(boolean willRemoveOnShowed) {
                this.willRemoveOnShowed = willRemoveOnShowed;
                return this;
            }

            /** 强制偏移 */
            public Builder setOffsetForce(boolean offsetForce) {
                this.offsetForce = offsetForce;
                return this;
            }

            public Builder setAutoDismiss(boolean autoDismiss) {
                this.autoDismiss = autoDismiss;
                return this;
            }

            public Builder setAutoSaveKeyToSp(boolean autoSaveKeyToSp) {
                this.autoSaveKeyToSp = autoSaveKeyToSp;
                return this;
            }

            public Builder setTextLine(int textLine) {
                this.textLine = textLine;
                return this;
            }

            public Builder setContainerRightMargin(int containerRightMargin) {
                this.containerRightMargin = containerRightMargin;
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

            /**
             * 设置是否展示手指
             * @param showFinger
             * @return
             */
            public Builder setShowFinger(boolean showFinger) {
                this.showFinger = showFinger;
                return this;
            }

            public Builder setShape(int shape) {
                this.shape = shape;
                return this;
            }

            public Builder setMarginX(int marginX) {
                this.marginX = marginX;
                return this;
            }

            public Builder setMarginY(int marginY) {
                this.marginY = marginY;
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

            public Builder setPriority(int priority) {
                this.priority = priority;
                return this;
            }

            /** 设置是否在显示时阻断外部事件传递 */
            public Builder setModal(int modal) {
                this.modal = modal;
                return this;
            }

            /** 重新设置偏移量，默认锚点中心 */
            public Builder setOffsetX(int offsetX) {
                this.offsetX = offsetX;
                return this;
            }

            public Builder showTip(boolean showTip) {
                this.showTip = showTip;
                return this;
            }

            /**
             * Rich text wins when both are available; only the constructor chosen here differs,
             * and every other field is copied the same way.
             */
            public Tips create() {
                Tips tip;
                if (richContent != null) {
                    tip = new Tips(richContent, anchor, direction, key);
                } else {
                    tip = new Tips(content, anchor, direction, key);
                }
                tip.radius = this.radius;
                tip.autoDismiss = autoDismiss;
                tip.autoSaveKeyToSp = autoSaveKeyToSp;
                tip.textLine = textLine;
                tip.containerRightMargin = containerRightMargin;
                tip.level = level;
                tip.showFinger = showFinger;
                tip.marginX = marginX;
                tip.marginY = marginY;
                tip.x = x;
                tip.y = y;

                tip.delay = delay;
                tip.willRemoveOnShowed = willRemoveOnShowed;
                tip.onClickCallback = onClickCallback;
                tip.offset = offset;
                tip.offsetX = offsetX;

                tip.shape = shape;
                tip.width = width;
                tip.height = height;
                tip.dismissCallback = dismissCallback;
                tip.priority = priority;
                tip.modal = modal;
                tip.showTip = showTip;
                tip.tvBgDrawable = tvBgDrawable;
                tip.arrowDrawable = arrowDrawable;
                tip.offsetForce = offsetForce;
                return tip;
            }
        }
    }

    /**
     * Called from dismiss after any overlay is removed but before the tip leaves the queue, so
     * tipsMap.get(0) is still this tip.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Called after a mask tip's focus area is tapped and the tip has already been dismissed.
     */
    public interface IFocusClickListener {
        void onFocusClick();
    }
}
