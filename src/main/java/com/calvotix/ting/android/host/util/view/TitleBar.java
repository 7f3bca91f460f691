/*
 * Builds and manages a title bar inflated into a caller-supplied container, with actions placed in
 * left, center and right linear layouts. Callers describe each action with an ActionType, register
 * it with addAction, then call create or update, which builds every action not yet built as a
 * TextView, ImageView or inflated layout and records the view by tag. A global layout listener
 * registered by resize sizes the three groups after layout so the center group stays centered
 * between equal-width sides. The right group allows at most three visible actions, with priority
 * deciding which get hidden, and setTheme swaps icons and text colors on all built actions.
 * inflate must run before create, update, removeView or setVisibility.
 */
package com.calvotix.ting.android.host.util.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps per-bar state: registered actions per group, the views built for them keyed by tag, the
 * built set, the title-fill flag and the current theme.
 */
public class TitleBar {
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;
    public static final int BADGE_TOP_MARGIN = 6;
    public static final int BADGE_BOTTOM_MARGIN = 0;
    public static final int BADGE_LEFT_MARGIN = 0;
    public static final int BADGE_RIGHT_MARGIN = 0;
    public static final int SPACE = 8;
    public static final int RED_TOP_MARGIN = 12;
    public static final int RED_RIGHT_MARGIN = 7;
    public static final int ICON_PADDING_SHOW_BADGE = 3;

    /**
     * Upper bound on visible right-group actions, enforced only by canAddAction; left and center
     * groups are never counted.
     */
    private static final int MAX_ACTIONS = 3;
    /**
     * Created on the first resize and reused, so each resize registers the same instance again; it
     * removes itself on its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Mutable description of one action. The tag must be non-empty and is the key into the view
     * map. The location picks the group, and a value other than LEFT, CENTER or RIGHT makes
     * addAction store nothing. addView uses cls to choose a TextView or an ImageView, and falls
     * back to the layout resource otherwise.
     */
    public static class ActionType {
        public static final String BACK = "back";
        public static final String TITLE = "title";
        public String tag;
        public int location;
        /**
         * String resource id; addView shows empty text when it is zero or less, unless contentStr
         * is set.
         */
        public int content;
        public int drawable;
        /**
         * Icon used by setTheme for THEME_LIGHT; the colour-based constructors pass -1 here.
         */
        public int drawableLight;
        public int color;
        public String colorStr;
        public int fontSize;
        public Typeface typeface;
        public int layout;
        public Class cls;
        public int width;
        public int height;
        /**
         * A larger value means a lower priority: canAddAction hides right-group actions whose
         * value exceeds the requested one.
         */
        public int priority = 0;
        /**
         * Passed straight to ViewGroup.addView, where -1 appends at the end and any other value
         * inserts at that child position.
         */
        private int index = -1;
        /**
         * When non-empty, replaces the content text and is also used as the TextView content
         * description.
         */
        private String contentStr;
        public View.OnClickListener listener;
        /**
         * When true, addView gives the view left and right padding of space pixels.
         */
        public boolean hasPadding = true;
        public int space = SPACE;

        public ActionType(String tag, int location, int content, int drawable, int color, Class cls, int priority) {
            this(tag, location, content, drawable, color, cls, priority, SPACE);
        }

        public ActionType(String tag, int location, int content, int drawable, int color, Class cls, int priority, int space) {
            this(tag, location, content, drawable, -1, color, cls, priority, space);
        }

        public ActionType(String tag, int location, int content, int drawable, int color, Class cls) {
            this(tag, location, content, drawable, color, cls, 0);
        }

        /**
         * Every constructor except the two layout-based ones ends here; a null or empty tag throws
         * IllegalStateException before any field is set.
         */
        public ActionType(String tag, int location, int content, int drawable, int drawableLight, int color, Class cls, int priority, int space) {
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
                this.location = location;
                this.content = content;
                this.drawable = drawable;
                this.drawableLight = drawableLight;
                this.color = color;
                this.cls = cls;
                this.priority = priority;
                this.space = space;
            } else {
                throw new IllegalStateException("ActionType TAG must not be empty");
            }
        }

        public ActionType(String tag, int location, int layout) {
            this(tag, location, layout, SPACE);
        }

        /**
         * Layout-based action: cls stays null and drawable stays 0, so addView skips the view
         * branches and inflates layout instead.
         */
        public ActionType(String tag, int location, int layout, int space) {
            if (!TextUtils.isEmpty(tag)) {
                this.tag = tag;
                this.location = location;
                this.layout = layout;
                this.space = space;
            } else {
                throw new IllegalStateException("ActionType TAG must not be empty");
            }
        }

        /**
         * Centered TextView with a default string resource and the theme title colour; callers
         * normally replace the text through setContent or setContentStr.
         */
        public static ActionType TITLE() {
            return new ActionType(TITLE, CENTER, R.string.host_ximalaya, 0, R.color.host_theme_title_bar_text, TextView.class);
        }

        /**
         * Left ImageView with the black back icon; color 0 means addView applies no tint.
         */
        public static ActionType BACK() {
            return new ActionType(BACK, LEFT, 0, R.drawable.host_ic_back_black, 0, ImageView.class);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public ActionType setContent(int content) {
            this.content = content;
            return this;
        }

        public int getContent() {
            return this.content;
        }

        public ActionType setContentStr(String content) {
            this.contentStr = content;
            return this;
        }

        public ActionType setDrawable(int drawable) {
            this.drawable = drawable;
            return this;
        }

        public ActionType setColor(int color) {
            this.color = color;
            return this;
        }

        public ActionType setColorStr(String colorStr) {
            this.colorStr = colorStr;
            return this;
        }

        public ActionType setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public ActionType setFontStyle(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Read only when addView builds the view; once the action is in the built set, later
         * changes have no effect.
         */
        public ActionType setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * A zero for either dimension keeps addView's default for it: wrap content for width, and
         * match parent for height (wrap content for text).
         */
        public ActionType setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Despite its name, this sets hasPadding, which controls the horizontal padding addView
         * applies.
         */
        public ActionType hasMargin(boolean hasMargin) {
            hasPadding = hasMargin;
            return this;
        }

        public ActionType setSpace(int space) {
            this.space = space;
            return this;
        }
    }

    private Activity context;
    private ViewGroup titleContainer;
    private View titleBar;
    /**
     * The lists keep registration order, which is the order views are appended when index is -1.
     */
    private List<ActionType> actionTypesLeft = new ArrayList();
    private List<ActionType> actionTypesRight = new ArrayList();
    private List<ActionType> actionTypesCenter = new ArrayList();

    /**
     * Filled only by addView, so a registered action has no entry here until create or update
     * builds it.
     */
    private HashMap<String, View> actionTypeHashMap = new HashMap();
    /**
     * Actions whose views are already built; createLayout skips them, so update only builds newly
     * added actions. ActionType does not override equals, so membership is by identity.
     */
    private List<ActionType> actionTypesOld = new ArrayList<>();
    private LinearLayout viewL;
    private LinearLayout viewR;
    private LinearLayout viewC;

    private boolean titleFillSpace;
    private float spacing = 8;

    /**
     * Starts dark, matching the black default text colour and the drawable field used by the view
     * builders.
     */
    private int mTheme = THEME_DARK;

    public TitleBar(Activity context) {
        this.context = context;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public View getActionView(String tag) {
        return actionTypeHashMap.get(tag);
    }

    public View getBack() {
        return getActionView(ActionType.BACK);
    }

    public View getTitle() {
        return getActionView(ActionType.TITLE);
    }

    public LinearLayout getViewL() {
        return viewL;
    }

    public LinearLayout getViewR() {
        return viewR;
    }

    public LinearLayout getViewC() {
        return viewC;
    }

    public TitleBar setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * Because attachToRoot is true, LayoutInflater returns the container itself, so titleBar
     * refers to titleContainer, and the background, padding, status bar and layout-type checks
     * below all apply to the container.
     */
    public TitleBar inflate(ViewGroup titleContainer) {
        if (titleContainer == null) {
            throw new IllegalStateException("Title Bar Container Layout must not be null");
        }

        this.titleContainer = titleContainer;
        this.titleBar = LayoutInflater.from(context).inflate(R.layout.host_title_bar, titleContainer, true);
        // The grey underline is applied only when the container has no background of its own.
        if (this.titleBar.getBackground() == null) {
            this.titleBar.setBackgroundResource(R.drawable.host_gray_underline);
        }
        // A clickable bar consumes touches on its empty areas so they do not reach views behind
        // it.
        this.titleBar.setClickable(true);

        // No actions exist yet, so this only registers the sizing listener for the next layout
        // pass.
        resize();
        // Each call adds the status bar height again, so this must run only once per bar.
        fitStatusBar();

        this.viewL = (LinearLayout) this.titleBar.findViewById(R.id.layout_left);
        this.viewR = (LinearLayout) this.titleBar.findViewById(R.id.layout_right);
        this.viewC = (LinearLayout) this.titleBar.findViewById(R.id.layout_center);

        return this;
    }

    /**
     * Both visibility methods act on the container and do nothing before inflate.
     */
    public void hideTitleBar() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (titleContainer != null) {
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null actions and tags that already have a built view are ignored. The same tag added twice
     * before create lands in the list twice; both are then built and the map keeps the later view.
     */
    public TitleBar addAction(ActionType actionType, View.OnClickListener listener) {
        if (actionType != null && !actionTypeHashMap.containsKey(actionType.tag)) {
            actionType.setOnClickListener(listener);
            switch (actionType.location) {
                case LEFT:
                    actionTypesLeft.add(actionType);
                    break;
                case CENTER:
                    actionTypesCenter.add(actionType);
                    break;
                case RIGHT:
                    actionTypesRight.add(actionType);
                    break;
            }
        }
        return this;
    }

    /**
     * Builds pending actions group by group, left, center, then right; unlike update, it does not
     * re-register the sizing listener.
     */
    public TitleBar create() {
        createLayout(viewL, actionTypesLeft);
        createLayout(viewC, actionTypesCenter);
        createLayout(viewR, actionTypesRight);
        return this;
    }

    /**
     * Builds only actions added since the last build, then re-registers the sizing listener so the
     * new widths take effect on the next layout pass.
     */
    public void update() {
        createLayout(viewL, actionTypesLeft);
        createLayout(viewC, actionTypesCenter);
        createLayout(viewR, actionTypesRight);
        resize();
    }

    /**
     * The owning group is not stored, so removal is tried on all three; ViewGroup.removeView
     * ignores a view that is not its child. The ActionType stays in its list and in the built set,
     * so update does not rebuild it.
     */
    public void removeView(String tag) {
        View view = getActionView(tag);
        if (view != null) {
            viewL.removeView(view);
            viewC.removeView(view);
            viewR.removeView(view);
            actionTypeHashMap.remove(tag);
        }
    }

    /**
     * A NullPointerException, for example from a null group before inflate, is printed and
     * skipped; since addView records the action only after adding the view, a later update tries
     * it again.
     */
    private void createLayout(LinearLayout viewGroup, List<ActionType> actionTypes) {
        for (ActionType actionType : actionTypes) {
            if (actionTypesOld.contains(actionType)) {
                continue;
            }
            try {
                addView(actionType, viewGroup);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when the status bar colour can be changed and the bar has margin layout params. It
     * grows the height by the status bar height and adds the same top padding, so the content
     * keeps its height below the status bar.
     */
    private void fitStatusBar() {
        if (this.titleBar == null) {
            return;
        }

        if (!StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            return;
        }
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp == null || !(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        lp.height += BaseUtil.getStatusBarHeight(context);
        titleBar.setLayoutParams(lp);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + BaseUtil.getStatusBarHeight(context), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * addView picks the first matching case: a TextView class, an ImageView class with a drawable,
     * then a layout resource. An action that matches none gets no view and is not marked built.
     * Each branch records the tag and marks the action built only after the view is added.
     */
    private void addView(ActionType actionType, LinearLayout viewGroup) {
        int actionWidth = actionType.width != 0 ? actionType.width : LinearLayout.LayoutParams.WRAP_CONTENT;
        int actionHeight = actionType.height != 0 ? actionType.height : LinearLayout.LayoutParams.MATCH_PARENT;
        if (actionType.cls == TextView.class) {
            actionWidth = actionType.width != 0 ? actionType.width : LinearLayout.LayoutParams.WRAP_CONTENT;
            actionHeight = actionType.height != 0 ? actionType.height : LinearLayout.LayoutParams.WRAP_CONTENT;
            TextView textView = new TextView(context);
            // Uses the colour resource when its id is positive, else black; a non-empty colorStr
            // then overrides either.
            textView.setTextColor(ContextCompat.getColor(context, (actionType.color) > 0 ? actionType.color : R.color.host_black));
            if (!TextUtils.isEmpty(actionType.colorStr)) {
                textView.setTextColor(McColorUtils.parseColor(actionType.colorStr));
            }
            textView.setText(actionType.content > 0 ? context.getResources().getString(actionType.content) : "");
            if (!TextUtils.isEmpty(actionType.contentStr)) {
                textView.setText(actionType.contentStr);
            }
            // TextView.setTextSize takes sp, so the default is 18sp.
            textView.setTextSize(actionType.fontSize > 0 ? actionType.fontSize : 18);
            textView.setTypeface(actionType.typeface != null ? actionType.typeface : Typeface.defaultFromStyle(0));
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setContentDescription(actionType.contentStr);
            textView.setMaxLines(1);
            // The drawable is placed to the left of the text with 5dp between them.
            if (actionType.drawable > 0) {
                textView.setCompoundDrawablePadding(BaseUtil.dp2px(context, 5));
                textView.setCompoundDrawables(LocalImageUtil.getDrawable(context, actionType.drawable), null, null, null);
            }

            textView.setOnClickListener(actionType.listener);
            AutoTraceHelper.bindData(textView, "");
            if (actionType.hasPadding) {
                textView.setPadding(actionType.space, 0, actionType.space, 0);
            }
            viewGroup.addView(textView, actionType.index, new LinearLayout.LayoutParams(actionWidth, actionHeight));
            actionTypeHashMap.put(actionType.tag, textView);
            actionTypesOld.add(actionType);
        } else if (actionType.cls == ImageView.class && actionType.drawable > 0) {
            ImageView actionImageView = new ImageView(context);
            Drawable drawable = LocalImageUtil.getDrawable(context, actionType.drawable);
            // colorStr is applied last, so it wins when both tints are set.
            if (actionType.color > 0) {
                drawable = LocalImageUtil.changeColor(context, actionType.drawable, actionType.color);
            }
            if (!TextUtils.isEmpty(actionType.colorStr)) {
                drawable = LocalImageUtil.changeColor(context, actionType.drawable, actionType.colorStr);
            }

            actionImageView.setImageDrawable(drawable);

            actionImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            actionImageView.setOnClickListener(actionType.listener);
            AutoTraceHelper.bindData(actionImageView, "");
            if (actionType.hasPadding) {
                actionImageView.setPadding(actionType.space, 0, actionType.space, 0);
            }
            viewGroup.addView(actionImageView, actionType.index, new LinearLayout.LayoutParams(actionWidth, actionHeight));

            actionTypeHashMap.put(actionType.tag, actionImageView);
            actionTypesOld.add(actionType);
        } else if (actionType.layout > 0) {
            // Inflated with the group as parent but not attached; its root layout params are then
            // replaced by ones built from width and height, so the sizes in the layout XML are not
            // used.
            View actionView = LayoutInflater.from(context).inflate(actionType.layout, viewGroup, false);
            if (actionView != null) {
                actionView.setOnClickListener(actionType.listener);
                AutoTraceHelper.bindData(actionView, "");
                if (actionType.hasPadding) {
                    actionView.setPadding(actionType.space, 0, actionType.space, 0);
                }
                viewGroup.addView(actionView, actionType.index, new LinearLayout.LayoutParams(actionWidth, actionHeight));
                actionTypeHashMap.put(actionType.tag, actionView);
                actionTypesOld.add(actionType);
            }
        }
    }

    /**
     * Registers a listener that sizes the three groups once after the next layout pass.
     */
    private void resize() {
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs once per registration; update
                    // and setVisibility bring it back.
                    ToolUtil.removeGlobalOnLayoutListener(titleBar.getViewTreeObserver(), this);
                    if (titleBar == null) {
                        return;
                    }

                    View left = titleBar.findViewById(R.id.layout_left);
                    if (left == null) {
                        return;
                    }
                    View right = titleBar.findViewById(R.id.layout_right);
                    if (right == null) {
                        return;
                    }
                    View center = titleBar.findViewById(R.id.layout_center);
                    if (center == null) {
                        return;
                    }

                    ViewGroup.LayoutParams lcParams = left.getLayoutParams();
                    ViewGroup.LayoutParams ccParams = center.getLayoutParams();
                    ViewGroup.LayoutParams rcParams = right.getLayoutParams();

                    // Widths are reset to wrap content and measured with unspecified specs, so
                    // each group reports its natural width, not the width set by a previous run.
                    lcParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ccParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rcParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    left.measure(0, 0);
                    center.measure(0, 0);
                    right.measure(0, 0);

                    int leftW = left.getMeasuredWidth();
                    int rightW = right.getMeasuredWidth();
                    int centerW = center.getMeasuredWidth();
                    // Any requested orientation other than portrait or unspecified takes the
                    // screen height as the width.
                    int requestedOrientation = context.getRequestedOrientation();
                    int deviceWidth = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ? BaseUtil.getScreenWidth(context) : BaseUtil.getScreenHeight(context);
                    // Screen width less 10dp on each side; for example, 1080px at density 3 gives
                    // 1080 - 30*2 = 1020.
                    int availableWidth = deviceWidth - BaseUtil.dp2px(context, 10) * 2;

                    // Makes the sides equal when one is empty: both empty gives each a third (1020
                    // / 3 = 340), and one empty copies the other's width. When both are non-empty,
                    // the widths are left as measured.
                    if (leftW == 0 && rightW == 0) {
                        leftW = availableWidth / 3;
                        rightW = leftW;
                    } else if (leftW == 0 && rightW != 0) {
                        leftW = Math.max(leftW, rightW);
                        rightW = leftW;
                    } else if (leftW != 0 && rightW == 0) {
                        rightW = Math.max(leftW, rightW);
                        leftW = rightW;
                    }

                    // With a title, the center gets what the wider side leaves twice, e.g. left
                    // 200, right 300 gives 1020 - 600 = 420. If that goes negative, e.g. left 600,
                    // right 100, the center becomes 1020 - 200 = 820 and the narrower side 1020 -
                    // 600 = 420. With no title, the left group takes all width not used by the
                    // right group.
                    if (centerW != 0) {
                        centerW = availableWidth - Math.max(leftW, rightW) * 2;
                        if (centerW < 0) {
                            centerW = availableWidth - Math.min(leftW, rightW) * 2;
                            if (leftW > rightW) {
                                rightW = availableWidth - leftW;
                            } else {
                                leftW = availableWidth - rightW;
                            }
                        }
                    } else {
                        leftW = availableWidth - rightW;
                    }

                    // The center then spans what the narrower side leaves twice, and the
                    // difference is added as padding on the side nearer the wider group. For
                    // example, left 100 and right 300 give a center width of 820 with 200 right
                    // padding.
                    if (titleFillSpace) {
                        centerW = availableWidth - Math.min(leftW, rightW) * 2;
                        if (leftW > rightW) {
                            center.setPadding(leftW - rightW, 0, 0, 0);
                        } else if (leftW < rightW) {
                            center.setPadding(0, 0, rightW - leftW, 0);
                        }
                    }

                    lcParams.width = leftW;
                    ccParams.width = centerW;
                    rcParams.width = rightW;

                    // The param types depend on the container's layout class. The center is
                    // centered horizontally and the right group aligned to the right edge, while
                    // the left group keeps its default start position.
                    if (titleBar instanceof RelativeLayout) {
                        ccParams = (RelativeLayout.LayoutParams) ccParams;
                        ((RelativeLayout.LayoutParams) ccParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rcParams = (RelativeLayout.LayoutParams) rcParams;
                        ((RelativeLayout.LayoutParams) rcParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else if (titleBar instanceof FrameLayout) {
                        ccParams = (FrameLayout.LayoutParams) ccParams;
                        ((FrameLayout.LayoutParams) ccParams).gravity = Gravity.CENTER;
                        rcParams = (FrameLayout.LayoutParams) rcParams;
                        ((FrameLayout.LayoutParams) rcParams).gravity = Gravity.RIGHT;
                    }

                    left.setLayoutParams(lcParams);
                    right.setLayoutParams(rcParams);
                    center.setLayoutParams(ccParams);
                }
            };
        }
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Sums widths of children that are not GONE. When a child's measured width is 0, its layout
     * param width is used instead, which can be a negative WRAP_CONTENT or MATCH_PARENT value.
     */
    private int getChildsWidth(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return 0;
        }
        int childsWidth = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i).getVisibility() != View.GONE) {
                int childWidth = viewGroup.getChildAt(i).getMeasuredWidth();
                if (childWidth == 0) {
                    childWidth = viewGroup.getChildAt(i).getLayoutParams().width;
                }
                childsWidth += childWidth;
            }
        }
        return childsWidth;
    }

    /**
     * Read by the sizing listener on its next run, so it takes effect after a later create, update
     * or visible setVisibility.
     */
    public void setTitleFillSpace(boolean titleFillSpace) {
        this.titleFillSpace = titleFillSpace;
    }

    /**
     * Has an effect only while the listener is still registered, since it removes itself after its
     * first run.
     */
    public void release() {
        if (titleBar != null) {
            ToolUtil.removeGlobalOnLayoutListener(titleBar.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }

    /**
     * The name parameter is an action tag. Showing a view is allowed only for right-group actions
     * and goes through canAddAction, which may hide lower-priority actions first. Hiding works for
     * any group and never checks the limit.
     */
    public void setVisibility(String title, int visibility) {
        View view = getActionView(title);
        if (view == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            ActionType actionType = null;
            for (ActionType type : actionTypesRight) {
                if (type.tag.equals(title)) {
                    actionType = type;
                    break;
                }
            }
            if (actionType == null) {
                return;
            }
            Logger.i("TitleBar", "检查图标" + actionType.tag + "是否可以显示");

            if (!canAddAction(actionType.priority)) {
                return;
            }
            // Calling the listener directly sizes the groups at once and also drops any pending
            // registration, because the listener removes itself.
            getActionView(title).setVisibility(View.VISIBLE);
            // 修正按钮位置
            mOnGlobalLayoutListener.onGlobalLayout();
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        getActionView(title).setVisibility(View.GONE);
    }

    /**
     * 检查是否可以添加某个按钮
     */
    public boolean canAddAction(int priority) {
        return canAddAction(priority, 1);
    }

    /**
     * 检查是否可以添加某个按钮
     */
    public boolean canAddAction(int priority, int count) {
        // count1 counts visible right-group actions, and count2 counts those with a priority value
        // no greater than the request. For example, visible priorities 0, 1 and 5 with a request
        // of priority 2: count1 + 1 = 4 exceeds 3, count2 + 1 = 3 does not, so priority 5 is
        // hidden and the call returns true.
        int count1 = 0, count2 = 0;
        for (ActionType type : actionTypesRight) {
            View view = getActionView(type.tag);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                count1++;
                if (type.priority <= priority) {
                    count2++;
                }
            }
        }

        if (count1 + count <= MAX_ACTIONS) {
            Logger.i("TitleBar", "可见图标总数不超过" + MAX_ACTIONS + "，可以显示");
            return true;
        } else if (count2 + count > MAX_ACTIONS) {
            Logger.i("TitleBar", "有更高优先级的图标，不可显示");
            return false;
        } else {
            Logger.i("TitleBar", "隐藏所有低优先级图标，可以显示");
        }

        // Every right action with a greater priority value is hidden, whether or not it was
        // visible. Actions with an equal value count as blocking and are not hidden.
        for (ActionType type : actionTypesRight) {
            if (type.priority > priority) {
                View view = getActionView(type.tag);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    /**
     * Starts as THEME_DARK, so a first call with THEME_DARK changes nothing. Dark uses drawable
     * and black text; light uses drawableLight and white text. This overrides the text colors set
     * at creation.
     */
    public void setTheme(int mTheme) {
        if (this.mTheme == mTheme) {
            return;
        }
        setTheme(mTheme, actionTypesLeft);
        setTheme(mTheme, actionTypesCenter);
        setTheme(mTheme, actionTypesRight);

        this.mTheme = mTheme;
    }

    /**
     * Applies the theme to one group's built views; actions with no view in the map are skipped.
     */
    private void setTheme(int theme, List<ActionType> actionTypes) {
        for (ActionType type : actionTypes) {
            View view = actionTypeHashMap.get(type.tag);
            if (view == null) {
                continue;
            }
            if (view instanceof ImageView) {
                // An action without a drawable for the theme (drawableLight -1) keeps its icon.
                int res = theme == THEME_DARK ? type.drawable : type.drawableLight;
                if (res > 0) {
                    Drawable drawable = LocalImageUtil.getDrawable(context, res);
                    // The action's tint is applied again on the new icon, with colorStr winning as
                    // in addView.
                    if (type.color > 0) {
                        drawable = LocalImageUtil.changeColor(context, res, type.color);
                    }
                    if (!TextUtils.isEmpty(type.colorStr)) {
                        drawable = LocalImageUtil.changeColor(context, res, type.colorStr);
                    }
                    ((ImageView) view).setImageDrawable(drawable);
                }
            }
            // Text actions get plain black or white, ignoring color and colorStr; inflated layouts
            // whose root is neither an ImageView nor a TextView are left unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme == THEME_DARK ? Color.BLACK : Color.WHITE);
            }
        }
    }
}
