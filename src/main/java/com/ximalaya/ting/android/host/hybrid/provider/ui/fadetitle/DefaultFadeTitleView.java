/*
 * Draws a hybrid page's title bar whose background and icons fade from transparent to opaque as a
 * fraction runs from 0 to 1. The caller picks the layout with hideTitle, then passes it to
 * initActionBar, which wires the back, close and title views only for the fade layout. Menu items
 * are first collected with addActioneMenu and put on screen only by updateActionBar, which then
 * reapplies the current fade through doUpdateAlpha. The last fraction is kept in mPercent, and
 * setTitle and setSubTitle read it, so titles show only while the bar is fully opaque. Extra fade
 * listeners, keyed by type, receive the raw fraction on each update.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui.fadetitle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.host.hybrid.HybridBaseFragment;
import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.view.CrossFadeIcon;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.hybridview.view.SpecialIconFadeListener;
import com.ximalaya.ting.android.hybridview.view.TitleViewFadeInterface;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.HashMap;
import java.util.LinkedList;

public class DefaultFadeTitleView extends LinearLayout implements TitleViewFadeInterface {

    private CrossFadeIcon homeBackView;
    private CrossFadeIcon homeCloseView;
    private ViewGroup actionbarLayout;
    private LinkedList<MenuItemHolder> menus;
    private HashMap<String, SpecialIconFadeListener> specialIconFadeListeners;
    private TextView titleView, subTitleView;
    /**
     * Mutated background drawable whose alpha, from 0 to 255, follows the fade fraction; mutate
     * keeps these alpha changes off other users of the same resource.
     */
    private Drawable actionbarLayoutDrawable;
    private boolean fade;//是否支持渐变状态栏
    private Context context;
    /**
     * Appended to an icon name to find its low-layer variant, e.g. "share" looks up "share_low" as
     * well.
     */
    private static final String CROSS_FADE_LOW_ICON = "_low";//有的图标需要两个图，高亮度和低亮度，变化渐变的时候
    /**
     * Last fraction passed to doUpdateAlpha; it starts at 0, so the title stays hidden until a
     * call with exactly 1.0.
     */
    private float mPercent;

    public DefaultFadeTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public DefaultFadeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DefaultFadeTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Type 1 hides the bar and returns -1, meaning no layout to inflate; any other type returns
     * defaultStyle, with -1 replaced by the fade layout id.
     */
    public int hideTitle(int navbarType, int defaultStyle) {
        if (navbarType == 1) {
            if (actionbarLayout != null) {
                actionbarLayout.setVisibility(GONE);
            }
            return -1;
        } else {
            if (defaultStyle == -1) {
                return HybridEnv.getResource("component_actionbar_for_fade", "layout");
            } else {
                return defaultStyle;
            }
        }
    }

    public View initActionBar(int defaultStyle, String title, boolean fade, final HybridBaseFragment fragment) {
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // the lookups below search inside it.
        View parent = LayoutInflater.from(context).inflate(defaultStyle, this);
        // Other layouts are inflated but leave every field null, so the null-guarded methods then
        // do nothing.
        if (defaultStyle == HybridEnv.getResource("component_actionbar_for_fade", "layout")) {
            this.fade = fade;
            homeBackView = (CrossFadeIcon) parent
                    .findViewById(HybridEnv.getResource("comp_actionbar_fade_back", "id"));
            homeBackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment gets the back press first; only when it is absent or returns
                    // false does the activity handle it.
                    if (fragment == null
                            || !fragment.onBackPressed()) {
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                }
            });
            AutoTraceHelper.bindData(homeBackView, "");
            homeCloseView = (CrossFadeIcon)parent
                    .findViewById(HybridEnv.getResource("comp_actionbar_fade_close", "id"));
            homeCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ReplaceCloseBtnClick stored as the close view's tag takes over the click
                    // entirely; otherwise the fragment, cast to HybridFragment, is closed.
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof TitleViewInterface.ReplaceCloseBtnClick) {
                        TitleViewInterface.ReplaceCloseBtnClick replaceCloseBtnClick
                            = (TitleViewInterface.ReplaceCloseBtnClick) tag;
                        replaceCloseBtnClick.click();
                        return;
                    }
                    if (fragment != null) {
                        ((HybridFragment) fragment).close();
                    }
                }
            });
            AutoTraceHelper.bindData(homeCloseView, "");
            titleView = (TextView) parent
                    .findViewById(HybridEnv.getResource("comp_actionbar_fade_title", "id"));

            subTitleView = (TextView) parent
                .findViewById(HybridEnv.getResource("comp_actionbar_fade_sub_title", "id"));

            actionbarLayout = (ViewGroup) parent.findViewById(HybridEnv.getResource("comp_fade_actionbar", "id"));
            // Consuming every touch keeps taps on the bar from reaching views beneath it.
            actionbarLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            actionbarLayoutDrawable = getResources().getDrawable(HybridEnv.getResource("component_title_bg", "drawable"));
            if (actionbarLayoutDrawable != null) {
                actionbarLayoutDrawable = actionbarLayoutDrawable.mutate();
                // Alpha 0 keeps the bar transparent until the first doUpdateAlpha call.
                actionbarLayoutDrawable.setAlpha(0);
            }
            // setBackground exists from API 16; older releases use the deprecated setter.
            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(actionbarLayoutDrawable);
            } else {
                setBackgroundDrawable(actionbarLayoutDrawable);
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            PackageManager pm = context.getPackageManager();
            // Only a null title falls back to the application label; an empty string is shown as
            // is.
            titleView.setText(title == null ? appInfo.loadLabel(pm)
                    : title);
        }
        return parent;
    }

    @Override
    public void getLocationInWindow(int[] location) {
        // Without a bar the array is left unchanged.
        if (actionbarLayout != null) {
            actionbarLayout.getLocationInWindow(location);
        }
    }

    /**
     * 设置home按钮是否可用
     *
     * @param enable
     */
    public void setHomeButtonEnable(boolean enable) {
        // Only toggles clickability; the back icon stays visible either way.
        if (actionbarLayout != null) {
            if (homeBackView != null) {
                if (enable) {
                    homeBackView.setClickable(true);
                } else {
                    homeBackView.setClickable(false);
                }
            }
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enable) {
        if (actionbarLayout != null) {
            if (homeBackView != null) {
                if (enable) {
                    homeBackView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space, so the views beside it do not shift.
                    homeBackView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setContentView(View v) {

    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            // Shown only at full opacity with non-empty text; the text is stored regardless, so
            // doUpdateAlpha can reveal it once the fraction reaches 1.0.
            if (mPercent == 1.0F && !TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            subTitleView.setText(subTitle);
        }
    }

    @Override
    public View titleView() {
        return titleView;
    }

    @Override
    public void addTagList(View node) {

    }

    @Override
    public void addActioneMenu(MenuItemHolder menuItemHolder) {
        // Replaces an item with the same itemTag in place, keeping its position, and puts new tags
        // at the front; nothing is drawn until updateActionBar. Example: [a, b] plus c gives [c,
        // a, b], then a new a gives [c, a', b].
        if (menus == null) {
            menus = new LinkedList<MenuItemHolder>();
        }
        boolean canReplace = false;
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).itemTag.equals(menuItemHolder.itemTag)) {
                menus.set(i, menuItemHolder);
                canReplace = true;
                break;
            }
        }
        if (!canReplace) {
            menus.addFirst(menuItemHolder);
        }
    }

    @Override
    public MenuItemHolder getActionMenu(String menuTag) {
        if (menus == null) {
            return null;
        }
        // Linear search that returns the first holder whose tag matches, or null.
        for (int i = 0; i < menus.size(); i++) {
            MenuItemHolder menu = menus.get(i);
            if (menu.itemTag.equals(menuTag)) {
                return menu;
            }
        }
        return null;
    }

    @Override
    public void removeActionMenu(String menuTag) {
        LinearLayout menuGroup = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_fade_content", "id"));
        // With no bar or no menu list, nothing is removed, not even the matching fade listener.
        if (menus == null || menuGroup == null) {
            return;
        }
        // Stops after the first match, which also keeps the enhanced for loop from going on over a
        // list it just changed.
        for (MenuItemHolder menu : menus) {
            if (menuTag.equals(menu.itemTag)) {
                menus.remove(menu);
                break;
            }
        }
        // updateActionBar tags each menu view with its itemTag, so the same tag finds the
        // on-screen view.
        View removeView = menuGroup.findViewWithTag(menuTag);
        if (removeView != null) {
            menuGroup.removeView(removeView);
        }
        if (specialIconFadeListeners != null) {
            // A fade listener registered with a type equal to this tag stops receiving updates.
            specialIconFadeListeners.remove(menuTag);
        }
    }

    public void removeAllActionMenu() {
        LinearLayout menuGroup = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_fade_content", "id"));
        if (menus == null || menuGroup == null) {
            return;
        }
        // Removes each item's view by tag before dropping the list, so the next addActioneMenu
        // starts with a fresh list.
        for (MenuItemHolder menu : menus) {
            View remvoeView = menuGroup.findViewWithTag(menu.itemTag);
            if (remvoeView != null) {
                menuGroup.removeView(remvoeView);
            }
        }
        menus.clear();
        menus = null;

        // A view tagged centerContentView takes the title's place; removing it shows the title
        // again, and the subtitle only if it has text.
        View centView = actionbarLayout.findViewWithTag("centerContentView");//居中布局
        if (centView != null) {
            actionbarLayout.removeView(centView);
            titleView.setVisibility(View.VISIBLE);
            if (subTitleView != null && !TextUtils.isEmpty(subTitleView.getText().toString())) {
                subTitleView.setVisibility(View.VISIBLE);
            } else if (subTitleView != null){
                subTitleView.setVisibility(View.GONE);
            }
        }
        //添加一个置空的判断,如果添加了特效,需要恢复.
        if (specialIconFadeListeners != null) {
            // Listeners are dropped too, so icons faded by them get no further updates.
            specialIconFadeListeners.clear();
            specialIconFadeListeners = null;
        }
    }

    @Override
    public void updateActionBar() {
        // Rebuilds the menu views in list order: each item's old view is removed and, if it has a
        // custom view or an icon name, a new one is added after the ones already there.
        LinearLayout menuGroup = actionbarLayout == null ? null : (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_fade_content", "id"));
        if (menus == null || menus.size() == 0 || menuGroup == null) {
            return;
        }

        for (final MenuItemHolder item : menus) {
            View remvoeView = menuGroup.findViewWithTag(item.itemTag);
            if (remvoeView != null) {
                menuGroup.removeView(remvoeView);
            }
            if (item._selfView != null || !TextUtils.isEmpty(item.icon)) {
                View menuview = item._selfView;
                // Without a custom view, the text-and-icon layout is inflated and its
                // CrossFadeIcon stored in _crossFadeIcon so doUpdateAlpha can fade it.
                if (menuview == null) {
                    menuview = View.inflate(
                            context,
                            HybridEnv.getResource("component_actionbar_fade_menu_text_and_icon", "layout"), null);
                    CrossFadeIcon icon = (CrossFadeIcon)menuview
                            .findViewById(HybridEnv.getResource("comp_actionbar_fade_icon", "id"));
                    item._crossFadeIcon = icon;
                    if (!TextUtils.isEmpty(item.icon)) {
                        icon.setVisibility(View.VISIBLE);
                        setImageResource(icon, item.icon);
                    }
                }
                // Raw pixel padding on the right, not scaled by density.
                menuview.setPadding(0, 0, 20, 0);
                menuview.setTag(item.itemTag);
                menuview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.onMenuItemClicked();
                    }

                });
                AutoTraceHelper.bindData(menuview, "");
                menuGroup.addView(menuview, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        // Reapplies the current fraction so the newly added icons match the bar's present state.
        doUpdateAlpha(mPercent);
    }

    private void setImageResource(CrossFadeIcon icon, String iconStr) {
        if (TextUtils.isEmpty(iconStr)) {
            return;
        }
        if (!TextUtils.isEmpty(iconStr)) {
            // A lookup result of 0 or less is skipped, so an icon with no "_low" drawable keeps
            // only its high layer.
            int iconResource = HybridEnv.getResource(iconStr, "drawable");
            if (iconResource > 0) {
                icon.setHighLayerIconResId(iconResource);
            }
        }
        String lowLayerIconStr = iconStr + CROSS_FADE_LOW_ICON;
        if (!TextUtils.isEmpty(lowLayerIconStr)) {
            int lowLayIconResource = HybridEnv.getResource(lowLayerIconStr, "drawable");
            if (lowLayIconResource > 0) {
                icon.setLowLayerIconResId(lowLayIconResource);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            // INVISIBLE below full opacity keeps the title's space; doUpdateAlpha shows it when
            // the fraction reaches 1.0.
            if (mPercent == 1.0F) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            titleView.setText(title);
            if (actionbarLayout != null) {
                // A text title replaces any centered custom view.
                View centView = actionbarLayout.findViewWithTag("centerContentView");//居中布局
                if (centView != null) {
                    actionbarLayout.removeView(centView);
                }
            }
        }
    }

    @Override
    public ProgressBar getProgressBar() {
        // This bar has no progress bar, so callers always get null.
        return null;
    }

    @Override
    public View getContentView() {
        return actionbarLayout;
    }

    @Override
    public void setTitleViewVisible(boolean visible) {
        if (visible) {
            // Hides or shows the whole view, background included.
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowClose() {
        if (homeCloseView != null) {
            homeCloseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideShowClose() {
        if (homeCloseView != null) {
            homeCloseView.setVisibility(View.GONE);
        }
    }

    @Override
    public View closeView() {
        return homeCloseView;
    }

    @Override
    public boolean isActionBarFade() {
        return fade;
    }

    @Override
    public void doUpdateAlpha(float mPercent) {
        // Example: 0.5 gives background alpha 127 (255 × 0.5 = 127.5, truncated) and cross-fade
        // percentage 50 for every icon. Expects initActionBar with the fade layout to have set
        // homeBackView and titleView first.
        this.mPercent = mPercent;
        if (actionbarLayoutDrawable != null) {
            actionbarLayoutDrawable.setAlpha((int) (255 * mPercent));
        }
        homeBackView.setCrossFadePercentage((int) (100 * mPercent));
        // The close icon is only updated while visible; one shown later keeps its old percentage
        // until the next call.
        if (homeCloseView != null && homeCloseView.getVisibility() == View.VISIBLE) {
            homeCloseView.setCrossFadePercentage((int) (100 * mPercent));
        }
        if (menus != null) {
            for (MenuItemHolder menu : menus) {
                if (menu._crossFadeIcon != null) {
                    menu._crossFadeIcon.setCrossFadePercentage((int) (100 * mPercent));
                }
            }
        }

        if (specialIconFadeListeners != null) {
            for (String key : specialIconFadeListeners.keySet()) {
                // Special listeners get the raw fraction, not the scaled 0–100 value.
                specialIconFadeListeners.get(key).doFade(mPercent);
            }
        }

        // Exact float comparison: 0.99 still leaves the title invisible and the subtitle gone.
        if (mPercent == 1.0F) {
            titleView.setVisibility(View.VISIBLE);
            if (subTitleView != null && !TextUtils.isEmpty(subTitleView.getText().toString())) {
                subTitleView.setVisibility(View.VISIBLE);
            } else if (subTitleView != null){
                subTitleView.setVisibility(View.GONE);
            }
        } else {
            titleView.setVisibility(View.INVISIBLE);
            if (subTitleView != null) {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSpecialIconFadeListener(String type, SpecialIconFadeListener specialIconFadeListener) {
        if (specialIconFadeListeners == null) {
            specialIconFadeListeners = new HashMap<>();
        }
        // One listener per type; registering the same type again replaces the earlier one.
        specialIconFadeListeners.put(type, specialIconFadeListener);
    }
}
