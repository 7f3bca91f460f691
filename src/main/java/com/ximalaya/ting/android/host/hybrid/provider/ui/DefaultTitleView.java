/*
 * Native title bar for hybrid pages, implementing the container's TitleViewInterface on a
 * LinearLayout. initActionBar inflates a layout into this view. Only when that layout is the
 * standard component_actionbar does it bind the back, close, title, subtitle, icon and progress
 * views, so most other methods first check that these fields are set. Action menu items are kept
 * in a tag-keyed list and are only drawn into the comp_actionbar_content container when
 * updateActionBar runs. A global layout listener, added in initActionBar and removed on detach,
 * caps title widths to leave room for the side buttons.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.HybridBaseFragment;
import com.ximalaya.ting.android.host.hybrid.HybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.FileUtils;
import com.ximalaya.ting.android.host.util.view.AccessibilityClassNameUtil;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.LinkedList;

/**
 * 默认的title view，android的actionbar
 *
 */
public class DefaultTitleView extends LinearLayout implements
		TitleViewInterface, ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Context given at construction, used for inflating, loading images and app info, and, when it
	 * is an Activity, for back navigation.
	 */
	private Context context;
	private TextView titleView;
	private TextView subTitleView;
	private ImageView homeIconView;
	private View closeBack;
	private View viewBack;
	private ViewGroup actionbarLayout;
	/**
	 * Menu items in display order with the newest first; null until the first addActioneMenu call
	 * and again after removeAllActionMenu.
	 */
	private LinkedList<MenuItemHolder> menus;
	/**
	 * Tags for the custom view that setContentView puts in the home area and the centred view that
	 * addTagList adds, so a later call can find and replace each one.
	 */
	private static final String TAG_CONTENT_VIEW = "contentView";
	private static final String TAG_CENTER_CONTENT_VIEW = "centerContentView";
	private View homeUpView;
	private ProgressBar progressBar;

	/**
	 * Round image shown in place of the text title; created lazily by initTitleImage, attached to
	 * the nearest FrameLayout ancestor, and dropped by reset.
	 */
	private RoundImageView titleImageView;

	public DefaultTitleView(Context context) {
		super(context);
		this.context = context;
	}

	public DefaultTitleView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}

	public DefaultTitleView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		this.context = context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 返回需要使用的标题布局id，隐藏标题时返回-1
	 */
	@Override
	public int hideTitle(int titleLayoutId, int titleStyle) {
		// A layout id of 1 means hide: the bar is collapsed and -1 tells the caller no title
		// layout is used. Otherwise a titleStyle of -1 selects the default component_actionbar
		// layout, and any other style value is returned as the layout id to use.
		if (titleLayoutId == 1) {
			if (actionbarLayout != null) {
				actionbarLayout.setVisibility(View.GONE);
			}
			return -1;
		} else {
			if (titleStyle == -1) {
				return HybridEnv.getResource("component_actionbar", "layout");
			}
			return titleStyle;
		}
	}

	/**
	 * Inflates titleLayoutId into this view and looks up child views by resource name. Views are
	 * bound only for component_actionbar; for any other layout the fields stay null and most title
	 * and menu methods return early.
	 */
	public void initActionBar(int titleLayoutId, String title, HybridBaseFragment baseFragment) {
		final HybridBaseFragment fragment = baseFragment;
		View view = View.inflate(context, titleLayoutId, this);
		if (titleLayoutId == HybridEnv.getResource("component_actionbar", "layout")) {
			homeUpView = view.findViewById(HybridEnv.getResource("comp_actionbar_up", "id"));
			viewBack = view.findViewById(HybridEnv.getResource("comp_actionbar_back", "id"));
			closeBack = view.findViewById(HybridEnv.getResource("comp_actionbar_close", "id"));
			progressBar = (ProgressBar) view.findViewById(HybridEnv.getResource("comp_progress_bar", "id"));
			progressBar.setProgress(0);
			int homeIconId = HybridEnv.getResource("comp_actionbar_icon", "id");
			// The home icon is optional: when the lookup gives no positive id, homeIconView stays
			// null and is skipped below.
			if (homeIconId > 0) {
				homeIconView = (ImageView) view.findViewById(homeIconId);
			} else {
				homeIconView = null;
			}
			titleView = (TextView) view.findViewById(HybridEnv.getResource("comp_actionbar_title", "id"));
			subTitleView = (TextView) view.findViewById(HybridEnv.getResource("comp_actionbar_sub_title", "id"));
			actionbarLayout = (ViewGroup) view.findViewById(HybridEnv.getResource("comp_actionbar", "id"));

			ApplicationInfo app = context.getApplicationInfo();
			PackageManager pm = context.getPackageManager();
			// A null title falls back to the app label from the package manager; the app icon also
			// fills the home icon when there is one.
			titleView.setText(title == null ? app.loadLabel(pm) : title);
			if (homeIconView != null) {
				homeIconView.setImageDrawable(app.loadIcon(pm));
			}

			// set the click listener
			viewBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fragment is given the back press first; only if there is no fragment or
					// it does not consume the press does an Activity context get onBackPressed.
					if (fragment == null || !fragment.onBackPressed()) {
						if (context instanceof Activity) {
							((Activity) context).onBackPressed();
						}
					}
				}
			});
			AutoTraceHelper.bindData(viewBack, "");
			closeBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					// A ReplaceCloseBtnClick stored as the close view's tag replaces the default
					// close action; otherwise the fragment is closed, and it must then be a
					// HybridFragment because it is cast.
					if (tag != null && tag instanceof TitleViewInterface.ReplaceCloseBtnClick) {
						((TitleViewInterface.ReplaceCloseBtnClick) tag).click();
					} else if (fragment != null) {
						((HybridFragment) fragment).close();
					}
				}
			});
			AutoTraceHelper.bindData(closeBack, "");

			// Drives the max-width calculation in onGlobalLayout; the listener is removed again in
			// onDetachedFromWindow.
			getViewTreeObserver().addOnGlobalLayoutListener(this);

            //标记不同View，但是含义一样的控件，适用于无障碍场景
            AccessibilityClassNameUtil.setAccessibilityClassName(homeUpView,"Button");
		}
	}

	@Override
	public void getLocationInWindow(int[] location) {
		// Reports the bar layout's position rather than this view's own; with no bar the array is
		// left as passed in.
		if (actionbarLayout != null) {
			actionbarLayout.getLocationInWindow(location);
		}
	}

	/**
	 * Undoes setImageTitle: the text title is shown again, the subtitle is hidden, and the round
	 * image is detached. titleImageView is cleared only when it has a parent, so an image that was
	 * never attached stays and the next initTitleImage does not build a new one.
	 */
	public void reset() {
		if (titleImageView != null) {
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
			}
			if (subTitleView != null) {
				subTitleView.setVisibility(View.GONE);
			}
			if (titleImageView != null) {
				titleImageView.setImageResource(R.drawable.host_default_hulu);
				ViewGroup vg = (ViewGroup) titleImageView.getParent();
				if (vg != null) {
					vg.removeView(titleImageView);
					titleImageView = null;
				}
			}
		}
	}

	/**
	 * Builds the 50dp round image once. Its top margin is this view's height minus 50dp plus 14dp,
	 * so the image's bottom lands 14dp past this view's height from the FrameLayout top. At
	 * density 2 with a 96px height, the margin is 96 - 100 + 28 = 24px.
	 */
	public void initTitleImage() {
		if (titleImageView == null) {
			int width = BaseUtil.dp2px(context, 50);
			int top = BaseUtil.dp2px(context, 14);
			titleImageView = new RoundImageView(context);
			titleImageView.setCornerRadius(width / 2);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.topMargin = getHeight() - width + top;
			// Adding the image to a FrameLayout ancestor lets it overlap content outside this bar;
			// if there is no such ancestor the image stays unattached.
			FrameLayout actionBar = getFrameLayoutParent(this);
			if (actionBar != null) {
				actionBar.addView(titleImageView, params);
			}
		}
	}

	/**
	 * Walks up the parent chain recursively and returns the first FrameLayout. It returns null
	 * when a parent is null or is not a View.
	 */
	private FrameLayout getFrameLayoutParent(View child) {
		ViewParent parent = child.getParent();
		if (parent instanceof FrameLayout) {
			return (FrameLayout) parent;
		} else if (parent != null && parent instanceof View) {
			return getFrameLayoutParent((View) parent);
		}
		return null;
	}

	/**
	 * The text title is made INVISIBLE rather than GONE, so it keeps its space in the layout while
	 * the image is shown.
	 */
	public void setImageTitle(String url, int defaultIconRes) {
		initTitleImage();
		if (titleImageView != null) {
			if (titleView != null) {
				titleView.setVisibility(View.INVISIBLE);
			}
			if (subTitleView != null) {
				subTitleView.setVisibility(View.GONE);
			}
			titleImageView.setVisibility(View.VISIBLE);
			ImageManager.from(context).displayImage(titleImageView, url, R.drawable.host_default_hulu, defaultIconRes);
		}
	}

	@Override
	public void setHomeButtonEnable(boolean enable) {
		// Only changes whether the back view can be clicked; its visibility stays the same.
		if (actionbarLayout != null && viewBack != null) {
			if (true == enable) {
				viewBack.setClickable(true);
			} else {
				viewBack.setClickable(false);
			}
		}
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		if (actionbarLayout != null && homeUpView != null) {
			// INVISIBLE rather than GONE keeps the up view's space, so the other views in the bar
			// do not shift.
			if (showHomeAsUp) {
				homeUpView.setVisibility(View.VISIBLE);
			} else {
				homeUpView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void addActioneMenu(MenuItemHolder item) {
		// Items are keyed by itemTag: an item with the same tag is replaced in place, otherwise
		// the new item goes to the front. Nothing is drawn until updateActionBar. For example,
		// adding A, then B, then a new A gives [B, A'].
		if (menus == null) {
			menus = new LinkedList<MenuItemHolder>();
		}

		boolean findSame = false;
		for (int i = 0; i < menus.size(); i++) {
			MenuItemHolder o = menus.get(i);
			if (o.itemTag.equals(item.itemTag)) {
				findSame = true;
				menus.set(i, item);
				break;
			}
		}

		if (!findSame) {
			menus.addFirst(item);
		}
	}

	@Override
	public MenuItemHolder getActionMenu(String tag) {
		// Returns the first item whose itemTag equals tag, or null when there is no list or no
		// match.
		if (menus == null)
			return null;

		for (int i = 0; i < menus.size(); i++) {
			MenuItemHolder o = (MenuItemHolder) menus.get(i);
			if (o.itemTag.equals(tag)) {
				return o;
			}
		}
		return null;
	}

	@Override
	public void removeActionMenu(String tag) {
		// Removes the first item with this tag from the list and its view from the content
		// container. The break after remove is needed because continuing a for-each over a
		// modified LinkedList throws ConcurrentModificationException.
		if (actionbarLayout == null) {
			return;
		}
		ViewGroup layout = (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_content",
				"id"));
		if (menus == null || layout == null) {
			return;
		}

		for (MenuItemHolder m : menus) {
			if (tag.equals(m.itemTag)) {
				menus.remove(m);
				break;
			}
		}

		View view = layout.findViewWithTag(tag);
		if (view != null)
			layout.removeView(view);
	}

	@Override
	public void removeAllActionMenu() {
		if (actionbarLayout == null) {
			return;
		}
		ViewGroup layout = (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_content",
				"id"));
		if (menus == null || layout == null) {
			return;
		}

		for (MenuItemHolder m : menus) {
			View view = layout.findViewWithTag(m.itemTag);
			if (view != null)
				layout.removeView(view);
		}
		menus.clear();
		menus = null;

		View view = actionbarLayout.findViewWithTag(TAG_CENTER_CONTENT_VIEW);
		if (view != null) {
			actionbarLayout.removeView(view);
			if (homeIconView != null) {
				homeIconView.setVisibility(View.VISIBLE);
			}
			titleView.setVisibility(View.VISIBLE);
			if (subTitleView != null && !TextUtils.isEmpty(subTitleView.getText().toString())) {
				subTitleView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void updateActionBar() {
		if (actionbarLayout == null) {
			return;
		}
		ViewGroup layout = (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_content",
				"id"));
		if (menus == null || menus.size() == 0 || layout == null) {
			return;
		}

		for (final MenuItemHolder item : menus) {
			View view = layout.findViewWithTag(item.itemTag);
			if (view != null)
				layout.removeView(view);

			View child = item._selfView;
			if (child == null) {
				child = View.inflate(context, HybridEnv.getResource("component_actionbar_menu_text_and_icon", "layout"),
						null);
				TextView textView = (TextView) child.findViewById(HybridEnv.getResource("comp_actionbar_text", "id"));
				ImageView iconView = (ImageView) child.findViewById(HybridEnv.getResource("comp_actionbar_icon", "id"));
				if (!TextUtils.isEmpty(item.title)) {
					iconView.setContentDescription(item.title);
				}
				textView.setText(item.title);
				// Style 1 shows the text and the icon each only when present. Any other style
				// shows only the icon, and falls back to the text when there is no icon.
				if (item.style == 1) {
					if (!TextUtils.isEmpty(item.title)) {
						textView.setVisibility(View.VISIBLE);
					} else {
						textView.setVisibility(View.GONE);
					}
					// No color set keeps the layout's default color.
					if (item.hasTextColor) {
						textView.setTextColor(item.textColor);
					}

					if (!TextUtils.isEmpty(item.icon)) {
						iconView.setVisibility(View.VISIBLE);
						setImageResource(iconView, item.icon);
					} else {
						iconView.setVisibility(View.GONE);
					}
				} else {
					textView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(item.icon)) {
						iconView.setVisibility(View.VISIBLE);
						setImageResource(iconView, item.icon);
					} else {
						iconView.setVisibility(View.GONE);
						textView.setVisibility(View.VISIBLE);
					}
				}
			}
			// The right padding of 20 is in raw pixels, not dp.
			child.setPadding(0, 0, 20, 0);
			child.setTag(item.itemTag);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					item.onMenuItemClicked();
				}
			});
			AutoTraceHelper.bindData(child, "");
			layout.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Resolves an icon string in this order: an http or https URL is loaded by ImageManager at
	 * 30dp, then an existing local file path is decoded directly, and otherwise the string is a
	 * drawable resource name looked up through HybridEnv. For example, "ic_share" becomes a
	 * drawable lookup.
	 */
	private void setImageResource(ImageView iconView, String iconIdStr) {
		if (TextUtils.isEmpty(iconIdStr)) {
			return;
		} else if (iconIdStr.startsWith("http") || iconIdStr.startsWith("https")) {
			ImageManager
					.from(getContext())
					.displayImage(iconView, iconIdStr, -1, BaseUtil.dp2px(getContext(), 30),
							BaseUtil.dp2px(getContext(), 30));
			return;
		} else if (FileUtils.fileIsExist(iconIdStr)) {
			try {
				iconView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(iconIdStr)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		iconView.setImageResource(HybridEnv.getResource(iconIdStr, "drawable"));
	}

	/**
	 * Centres view in the bar, replaces any earlier centred view, and hides the title and
	 * subtitle. It only acts when the bar is a RelativeLayout. The left margin is the back view's
	 * current width plus getExtraBackMarginWidth, and that width is 0 before the back view has
	 * been laid out.
	 */
	@Override
	public void addTagList(View view) {
		if (view == null || actionbarLayout == null) {
			return;
		}

		View prevView = actionbarLayout.findViewWithTag(TAG_CENTER_CONTENT_VIEW);
		if (prevView != null) {
			actionbarLayout.removeView(prevView);
		}

		if (actionbarLayout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.setTag(TAG_CENTER_CONTENT_VIEW);
			if (viewBack!=null){
				layoutParams.setMargins(viewBack.getWidth() + getExtraBackMarginWidth(),0,0,0);
			}
			actionbarLayout.addView(view, layoutParams);
			titleView.setVisibility(GONE);
			subTitleView.setVisibility(GONE);
		}

	}

	@Override
	public void setTitle(String title) {
		// Setting a text title also removes any centred view from addTagList. It does not make a
		// titleView that addTagList or setContentView hid visible again.
		if (titleView != null) {
			titleView.setText(title);
			if (actionbarLayout != null) {
				View prevView = actionbarLayout.findViewWithTag(TAG_CENTER_CONTENT_VIEW);
				if (prevView != null) {
					actionbarLayout.removeView(prevView);
				}
			}
		}
	}

	public void setSubTitle(String subTitle) {
		if (subTitleView != null) {
			subTitleView.setText(subTitle);
		}
	}

	@Override
	public View titleView() {
		return titleView;
	}

	@Override
	public View getContentView() {
		return actionbarLayout;
	}

	@Override
	public void setTitleViewVisible(boolean visiable) {
		if (visiable) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	@Override
	public void setShowClose() {
		if (closeBack != null) {
			closeBack.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideShowClose() {
		if (closeBack != null) {
			closeBack.setVisibility(View.GONE);
		}
	}

	@Override
	public View closeView() {
		return closeBack;
	}

	@Override
	public void setContentView(View view) {
		if (actionbarLayout == null) {
			return;
		}
		LinearLayout layout = (LinearLayout) actionbarLayout.findViewById(HybridEnv.getResource("comp_actionbar_home",
				"id"));
		if (layout != null) {
			if (homeIconView != null) {
				homeIconView.setVisibility(View.GONE);
			}
			if (titleView != null) {
				titleView.setVisibility(View.GONE);
			}
			if (subTitleView != null) {
				subTitleView.setVisibility(View.GONE);
			}
			View contentView = layout.findViewWithTag(TAG_CONTENT_VIEW);
			if (contentView != null) {
				layout.removeView(contentView);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			layout.addView(view, layoutParams);
			view.setTag(TAG_CONTENT_VIEW);
		}
	}

	@Override
	public void onGlobalLayout() {
		int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int sideContentWidth = 0;
		if (viewBack != null && viewBack.getVisibility() == View.VISIBLE) {
			sideContentWidth += viewBack.getWidth();
		}

		if (closeBack != null && closeBack.getVisibility() == View.VISIBLE) {
			sideContentWidth += closeBack.getWidth();
		}

		int maxWidth = Math.max(BaseUtil.dp2px(getContext(), 160), windowWidth - sideContentWidth * 2);
		// setMaxWidth is called only when the value changes, because it asks for a new layout and
		// would otherwise fire this listener again on every pass.
		if (titleView != null && maxWidth != titleView.getMaxWidth()) {
			titleView.setMaxWidth(maxWidth);
		}

		if (subTitleView != null && maxWidth != subTitleView.getMaxWidth()) {
			subTitleView.setMaxWidth(maxWidth);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/**
	 * Extra left offset for the centred view in addTagList; it is 0 here and subclasses can
	 * override it.
	 */
	protected int getExtraBackMarginWidth() {
		return 0;
	}
}
