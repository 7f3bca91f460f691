/*
 * Builds an app title bar with left, center and right slots (LinearLayouts inside the inflated
 * host_title_bar layout) from ActionType configs. Callers construct it with an Activity, call
 * inflate with a container, queue configs through addAction, then call create or update to turn
 * queued configs into views. Built views are kept by tag in actionTypeHashMap, and their configs
 * are kept in actionTypesOld, so repeated create or update calls only build configs that are new.
 * A one-shot global-layout listener divides the screen width among the three slots. Right-side
 * views compete for at most MAX_ACTIONS visible places by priority, and setTheme swaps icons and
 * text colors on views that are already built.
 */
package com.ximalaya.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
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

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TitleBar {
	public static final int LEFT = -1;
	public static final int CENTER = 0;
	public static final int RIGHT = 1;
	/** 徽标左间距 */
	public static final int BADGE_LEFT_MARGIN = 0;
	/** 徽标右间距 */
	public static final int BADGE_RIGHT_MARGIN = 0;
	/** 红点右边距 */
	public static final int RED_RIGHT_MARGIN = 7;
	/** 红点上边距 */
	public static final int RED_TOP_MARGIN = 12;
	/** 徽标上间距*/
	public static final int BADGE_TOP_MARGIN = 6;
	/** 徽标下间距 */
	public static final int BADGE_BOTTOM_MARGIN = 0;
	/**显示徽标时图标补位*/
	public static final int ICON_PADDING_SHOW_BADGE = 3;
	public static final int SPACE = 8;
	/**
	 * Cap on simultaneously visible right-side views, enforced by canAddAction and setVisibility.
	 */
	private static final int MAX_ACTIONS = 3;
	/**
	 * Per-slot config queues filled by addAction in call order; createLayout walks them in that
	 * order, so that is the order views are appended unless a config sets an index.
	 */
	private List<ActionType> actionTypesLeft = new ArrayList<>();
	private List<ActionType> actionTypesRight = new ArrayList<>();
	private List<ActionType> actionTypesCenter = new ArrayList<>();
	/**
	 * Tag-to-view map, written only by addView once a view is really built; addAction rejects a
	 * tag only when it already has an entry here, so it catches tags whose view already exists.
	 */
	private HashMap<String, View> actionTypeHashMap = new HashMap<>();
	/**
	 * Configs that have already produced a view; createLayout skips them so create and update can
	 * be called repeatedly without duplicating views.
	 */
	private List<ActionType> actionTypesOld = new ArrayList<>();
	private View titleBar;
	private Activity context;
	private ViewGroup titleContainer;
	private float spacing = 8F;
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
	public static final int THEME_LIGHT = 0;
	public static final int THEME_DARK = 1;
	/**
	 * Starts dark, matching addView, which always builds icons from drawable (the dark-theme
	 * resource).
	 */
	private int mTheme = THEME_DARK;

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

	private LinearLayout viewL;
	private LinearLayout viewR;
	private LinearLayout viewC;

	/**
	 * Describes one title-bar element: cls chooses TextView or ImageView, otherwise a positive
	 * layout resource is inflated; location picks the slot; priority ranks right-side icons, where
	 * a lower number outranks a higher one in canAddAction.
	 */
	public static class ActionType {

		public static final String BACK = "back";
		public static final String TITLE = "title";
		public int layout;
		public int content;
		public String drawableRes;
		public int drawableLight;
		public int drawable;
		public int color;
		public int height;
		public int width;
		public String tag;
		public int location;
		public Class cls;
		public int priority = 0;
        /**
         * Used as dp for the outer margin, or as raw pixels when hasPadding is true.
         */
        public int space = 8;
		public String colorStr;
		public View.OnClickListener listener;
		public Typeface typeface;
		public int fontSize;
		public boolean hasMargin = true;
		/** 为true时左右留space（像素）的内边距，不再加外边距 */
		public boolean hasPadding;
		/** 文字颜色资源id，有值时代替color */
		public int colorRes;
		public int padding = 0;
		public ImageView.ScaleType scaleType = null;
		public int colorForSetColorFilter;//给图片设置给定颜色

		/**
		 * Center TextView showing the default app-name string, with a color resource that addView
		 * uses because it is positive.
		 */
		public static ActionType TITLE() {
			return new ActionType(ActionType.TITLE, CENTER, R.string.host_ximalaya, 0, R.color.host_theme_title_bar_text, TextView.class);
		}
		/**
		 * In elderly mode the same drawable serves both themes, so setTheme never changes the back
		 * icon; otherwise the icon is a 50dp square with 8dp padding and 3dp margin, sized only
		 * when an application context is available.
		 */
		public static ActionType BACK() {
			if (ElderlyModeManager.getInstance().isElderlyMode()) {
				return new ActionType(ActionType.BACK, LEFT, 0, R.drawable.host_btn_back_elderly,R.drawable.host_btn_back_elderly, 0, ImageView.class);
			} else {
				ActionType actionType = new ActionType(ActionType.BACK, LEFT, 0, R.drawable.host_ic_standard_back_arrow_left_2
						, R.drawable.host_ic_standard_back_arrow_left_white, 0, ImageView.class);
				Context context = BaseApplication.getMyApplicationContext();
				if (context != null) {
					actionType.height = actionType.width = BaseUtil.dp2px(context, 50f);
					actionType.padding = 8;
					actionType.space = 3;
					actionType.scaleType = ImageView.ScaleType.CENTER_INSIDE;
				}

				return actionType;
			}


		}

		/**
		 * Right-side icon with drawableLight 0, so setTheme keeps the same icon in both themes;
		 * colorForSetColorFilter is applied as a color filter in addView when nonzero.
		 */
		public static ActionType buildRightImageActionType(Context context, String tag, int content, int drawable, int colorForSetColorFilter) {
			ActionType actionType = new ActionType(tag, RIGHT, content, drawable, 0, ImageView.class);
			actionType.colorForSetColorFilter = colorForSetColorFilter;
			if (context != null) {
				actionType.height = actionType.width = BaseUtil.dp2px(context, 50f);
				actionType.padding = 8;
				actionType.space = 3;
				actionType.scaleType = ImageView.ScaleType.CENTER_INSIDE;
			}
			return actionType;
		}
        /**
         * Same as buildRightImageActionType but 40dp with no padding or margin, so several icons
         * can sit edge to edge.
         */
        public static ActionType buildRightMultiImageActionType(Context context, String tag, int content,  int drawable,int colorForSetColorFilter) {
			ActionType actionType = new ActionType(tag, RIGHT, content, drawable, 0, ImageView.class);
			actionType.colorForSetColorFilter = colorForSetColorFilter;
			if (context != null) {
				actionType.height = actionType.width = BaseUtil.dp2px(context, 40f);
				actionType.padding = 0;
				actionType.space = 0;
				actionType.scaleType = ImageView.ScaleType.CENTER_INSIDE;
			}
            return actionType;
        }

        /**
         * Insert position passed to LinearLayout.addView; -1 appends after existing children.
         */
        private int index = -1;

		/**
		 * Config for an element inflated from a layout resource, with the default 8dp margin.
		 */
		public ActionType(String tag, int location, int layout) {
			this(tag, location, layout, 8);
		}

		/**
		 * Tags key the view map and every lookup, so an empty tag is rejected at construction.
		 */
		public ActionType(String tag, int location, int content, int drawable, int drawableLight, int color, Class cls, int priority, int space) {
			if (TextUtils.isEmpty(tag)) {
				throw new IllegalStateException("ActionType TAG must not be empty");
			}
			this.tag = tag;
			this.location = location;
			this.content = content;
			this.drawable = drawable;
			this.drawableLight = drawableLight;
			this.color = color;
			this.cls = cls;
			this.priority = priority;
			this.space = space;
		}

		public ActionType(String tag, int location, int content, int drawable, int color, Class cls) {
			this(tag, location, content, drawable, color, cls, 0);
		}
		/**
		 * Layout-based config: content, drawable and cls stay unset, so addView reaches the
		 * inflate branch only if layout is positive.
		 */
		public ActionType(String tag, int location, int layout,int space) {
			if (TextUtils.isEmpty(tag)) {
				throw new IllegalStateException("ActionType TAG must not be empty");
			}
			this.tag = tag;
			this.location = location;
			this.layout = layout;
			this.space = space;

		}

		public ActionType(String tag, int location, int content, int drawable, int color, Class cls, int priority) {
			this(tag, location, content, drawable, color, cls, priority, SPACE);
		}

		public ActionType(String tag, int location, int content, int drawable, int drawableLight, int color, Class cls) {
			this(tag, location, content, drawable, drawableLight, color, cls, 0, SPACE);
		}


		/**
		 * Passes -1 as drawableLight; setTheme ignores non-positive resources, so such icons keep
		 * their dark icon under the light theme.
		 */
		public ActionType(String tag, int location, int content, int drawable, int color, Class cls, int priority, int space) {
			this(tag, location, content, drawable, -1, color, cls, priority, space);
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

		/**
		 * Literal text that takes precedence over the content string resource when a TextView is
		 * built.
		 */
		private String contentStr;

		public ActionType setContentStr(String contentStr) {
			this.contentStr = contentStr;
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

		public ActionType setIndex(int index) {
			this.index = index;
			return this;
		}

		public ActionType setSize(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public ActionType hasMargin(boolean hasMargin) {
			this.hasMargin = hasMargin;
			return this;
		}
	}

	public TitleBar(Activity context) {
		this.context = context;
	}

	public TitleBar setSpacing(float spacing) {
		this.spacing = spacing;
		return this;
	}

	/**
	 * Must run before create, update or removeView, which all use the slot containers found here.
	 */
	public TitleBar inflate(ViewGroup titleBarContainer) {
		if (titleBarContainer == null) {
			throw new IllegalStateException("Title Bar Container Layout must not be null");
		}
		titleContainer = titleBarContainer;
		// With attachToRoot true, LayoutInflater returns the container itself, so titleBar is the
		// container and the background, height and padding changes below are applied to it.
		titleBar = LayoutInflater.from(context).inflate(R.layout.host_title_bar, titleBarContainer, true);
		if(titleBar.getBackground() == null){
			titleBar.setBackgroundResource(R.drawable.host_gray_underline);
		}
		titleBar.setClickable(true);
		// Only registers the layout listener; slot widths are computed later on the next layout
		// pass.
		resize();
		fitStatusBar();
		viewL = (LinearLayout) titleBar.findViewById(R.id.layout_left);
		viewR = (LinearLayout) titleBar.findViewById(R.id.layout_right);
		viewC = (LinearLayout) titleBar.findViewById(R.id.layout_center);
		return this;
	}

	public void hideTitleBar(){
		if(titleContainer!=null){
			titleContainer.setVisibility(View.GONE);
		}
	}

	public void show() {
		if(titleContainer!=null) {
			titleContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null configs, tags that already have a built view and locations other than LEFT, CENTER or
	 * RIGHT are ignored; the listener is stored on the config and attached when its view is built.
	 */
	public TitleBar addAction(ActionType actionType, View.OnClickListener listener) {
		if (actionType != null && !actionTypeHashMap.containsKey(actionType.tag)) {
			actionType.setOnClickListener(listener);
			switch (actionType.location) {
				case LEFT:
					actionTypesLeft.add(actionType);
					break;
				case RIGHT:
					actionTypesRight.add(actionType);
					break;
				case CENTER:
					actionTypesCenter.add(actionType);
					break;
			}
		}
		return this;
	}

	/**
	 * Before inflate the slot containers are null, so adding a view throws a NullPointerException
	 * that createLayout catches and prints, leaving the configs unbuilt.
	 */
	public TitleBar create() {
		createLayout(viewL, actionTypesLeft);
		createLayout(viewC, actionTypesCenter);
		createLayout(viewR, actionTypesRight);
		return this;
	}

	/**
	 * Builds any configs queued since the last call and re-registers the layout listener so slot
	 * widths are recomputed with the new views.
	 */
	public void update(){
		createLayout(viewL, actionTypesLeft);
		createLayout(viewC, actionTypesCenter);
		createLayout(viewR, actionTypesRight);
		resize();
	}

	/**
	 * 从titlebar移除一个view
	 * @param tag
	 */
	public void removeView(String tag) {
		// Removing from all three slots is harmless because a view has only one parent; the config
		// stays in actionTypesOld, so update will not rebuild it, and getActionView returns null
		// afterwards.
		View view = getActionView(tag);
		if (view != null) {
			viewL.removeView(view);
			viewC.removeView(view);
			viewR.removeView(view);
			actionTypeHashMap.remove(tag);
		}
	}


	/**
	 * [private]
	 * 根据配置添加尚未添加的标题栏元素
	 *
	 * @param viewGroup 左、中、右容器
	 * @param types     左、中、右配置集合
	 */
	private void createLayout(LinearLayout viewGroup, List<ActionType> types) {
		for (ActionType type : types) {
			// List.contains uses equals, which ActionType does not override, so this matches the
			// same config object, not the same tag.
			if (actionTypesOld.contains(type))
				continue;

			try {
				addView(type, viewGroup);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
	}

	private void fitStatusBar() {
		// Adds the status-bar height to both the height and the top padding, so the bar grows by
		// that amount and its content sits below the status bar.
		if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR && titleBar != null) {
			ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
			if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
				layoutParams.height += BaseUtil.getStatusBarHeight(context);
				titleBar.setLayoutParams(layoutParams);
				titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + BaseUtil.getStatusBarHeight(context)
						, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
			}
		}
	}

	/**
	 * [private] 添加元素到当前titleBar
	 *
	 * @param actionType 单个元素配置对象
	 * @param viewGroup  左中右容器
	 */
	private void addView(ActionType actionType, LinearLayout viewGroup) {

		//元素默认宽高
		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Zero width or height means "not set" and falls back to wrap-content width and
		// match-parent height.
		if (actionType.width != 0) {
			width = actionType.width;
		}
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		if (actionType.height != 0) {
			height = actionType.height;
		}
        int space = actionType.space;
		View v = null;

		//判断元素类型
		if (actionType.cls == TextView.class) {
			width = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (actionType.width != 0) {
				width = actionType.width;
			}
			height = LinearLayout.LayoutParams.WRAP_CONTENT;
			if (actionType.height != 0) {
				height = actionType.height;
			}
			TextView tv = new TextView(context);
			// Text color precedence runs from the weakest to the strongest: color resource (or a
			// default color), then colorRes, then colorStr, since each later call overwrites the
			// earlier one.
			tv.setTextColor(context.getResources().getColor((actionType.color > 0) ? actionType.color : R.color.host_color_000000_cfcfcf));
			if (actionType.colorRes > 0)
				tv.setTextColor(context.getResources().getColor(actionType.colorRes));
			if (!TextUtils.isEmpty(actionType.colorStr))
				tv.setTextColor(McColorUtils.parseColor(actionType.colorStr));

			String str = "";
			// Literal text wins over the string resource; with neither, the view shows and
			// announces an empty string.
			if (!TextUtils.isEmpty(actionType.contentStr)) {
				str = actionType.contentStr;
			} else if (actionType.content > 0) {
				str = context.getResources().getString(actionType.content);
			}

			tv.setContentDescription(str);
			tv.setText(str);
			// TextView.setTextSize(float) uses sp, so the default is 18sp.
			tv.setTextSize((actionType.fontSize > 0) ? actionType.fontSize : 18);

			if (actionType.typeface == null)
				tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			else
				tv.setTypeface(actionType.typeface);
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setLines(1);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setMaxLines(1);

			// In elderly mode the title always uses bold at 18sp, overriding the configured font
			// and size.
			if(actionType.tag.equals(ActionType.TITLE)&&ElderlyModeManager.getInstance().isElderlyMode()){
				tv.setTypeface(Typeface.create("sans-serif-light",Typeface.BOLD));
				tv.setTextSize(18);
			}

			if (actionType.drawable > 0) {
				tv.setCompoundDrawablePadding(BaseUtil.dp2px(context, 5f));
				tv.setCompoundDrawables(LocalImageUtil.getDrawable(context, actionType.drawable), null, null, null);
			}

			v = tv;
		} else if (actionType.cls == ImageView.class && actionType.drawable > 0) {
			ImageView iv = new ImageView(context);
			v = iv;
			Drawable drawable = LocalImageUtil.getDrawable(context, actionType.drawable);
			if (actionType.color > 0)
				drawable = LocalImageUtil.changeColor(context, actionType.drawable, actionType.color);
			// colorStr recolors the drawable after color, so it wins when both are set.
			if ( 0 != actionType.colorForSetColorFilter) {
				LocalImageUtil.setColorFilter(iv,actionType.colorForSetColorFilter);
			}
			if (!TextUtils.isEmpty(actionType.colorStr))
				drawable = LocalImageUtil.changeColor(context, actionType.drawable, actionType.colorStr);
			// Padding is given in dp and converted, e.g. 8 becomes dp2px(8) on all four sides.
			if (actionType.padding > 0) {
				int padding = BaseUtil.dp2px(context, actionType.padding);
				iv.setPadding(padding, padding, padding, padding);
			}
			iv.setImageDrawable(drawable);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setContentDescription(actionType.content > 0 ? context.getResources().getString(actionType.content) : "");
		} else if (actionType.layout > 0) {
			v = LayoutInflater.from(context).inflate(actionType.layout, viewGroup, false);
		}

		// Views are recorded in the map and in actionTypesOld only after being built.
		if (v != null) {
			v.setOnClickListener(actionType.listener);
			AutoTraceHelper.bindData(v,"");
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			// hasPadding puts space pixels inside both horizontal edges and skips margins;
			// otherwise only left-slot views get a left margin and right-slot views a right
			// margin, e.g. BACK() gets dp2px(3) on its left, while center views get none.
			if (actionType.hasPadding) {
				v.setPadding(space, v.getPaddingTop(), space, v.getPaddingBottom());
			} else if (actionType.hasMargin) {
                if (actionType.location == LEFT)
                    layoutParams.leftMargin = BaseUtil.dp2px(context, space);
                else if (actionType.location == RIGHT)
                    layoutParams.rightMargin = BaseUtil.dp2px(context, space);
            }
			viewGroup.addView(v, actionType.index, layoutParams);
			actionTypeHashMap.put(actionType.tag, v);
			//记录已添加的元素，避免重复添加
			actionTypesOld.add(actionType);
		}
	}

	/**
	 * One listener object is created lazily and reused; each call registers it again, and it
	 * removes itself on first run, so each registration resizes once.
	 */
	private void resize() {
		if(mOnGlobalLayoutListener == null){
			mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ToolUtil.removeGlobalOnLayoutListener(titleBar.getViewTreeObserver(), this);

					if (titleBar == null)
						return;

					View layoutl = titleBar.findViewById(R.id.layout_left);
					if (layoutl == null) {
						return;
					}
					View layoutr = titleBar.findViewById(R.id.layout_right);
					if (layoutr == null) {
						return;
					}
					View layoutc = titleBar.findViewById(R.id.layout_center);
					if (layoutc == null) {
						return;
					}
					ViewGroup.LayoutParams layoutlParam = layoutl.getLayoutParams();
					ViewGroup.LayoutParams layoutcParam = layoutc.getLayoutParams();
					ViewGroup.LayoutParams layoutrParam = layoutr.getLayoutParams();
					layoutlParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutcParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutrParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					// measure(0, 0) passes UNSPECIFIED specs, so each slot reports its natural
					// content width.
					layoutl.measure(0, 0);
					layoutc.measure(0, 0);
					layoutr.measure(0, 0);
					int lWidth = layoutl.getMeasuredWidth();
					int rWidth = layoutr.getMeasuredWidth();
					int cWidth = layoutc.getMeasuredWidth();
					// Usable width is the screen width minus 10dp on each side.
					int maxWidth = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 10f) * 2;

					// With both sides empty each gets a third; with one empty both get the other's
					// width so the center stays centered, e.g. left 150, right 0 gives 150 each.
					if (lWidth == 0 && rWidth == 0) {
						lWidth = rWidth = maxWidth / 3;
					} else if (lWidth == 0 || rWidth == 0) {
						lWidth = rWidth = Math.max(lWidth, rWidth);
					}

					// No center content lets the left slot take all space the right does not.
					// Otherwise the center gets what is left after twice the wider side, e.g.
					// maxWidth 1000, sides 150 gives center 700; if that is negative, e.g. sides
					// 600 and 300, the center gets 1000 - 600 = 400 and the narrower side becomes
					// 1000 - 600 = 400.
					if (cWidth == 0) {
						lWidth = maxWidth - rWidth;
					} else {
						cWidth = maxWidth - Math.max(lWidth, rWidth) * 2;
						if (cWidth < 0) {
							cWidth = maxWidth - Math.min(lWidth, rWidth) * 2;
							if (lWidth > rWidth)
								rWidth = maxWidth - lWidth;
							else
								lWidth = maxWidth - rWidth;
						}
					}

					// Fill mode sizes the center using the narrower side and pads it on the wider
					// side's edge by the difference, e.g. left 200, right 100, maxWidth 1000 gives
					// a center of 800 with 100 left padding.
					if (titleFillSpace) {
						cWidth = maxWidth - Math.min(lWidth, rWidth) * 2;

						if (lWidth > rWidth) {
							layoutc.setPadding(lWidth - rWidth, 0, 0, 0);
						} else if (lWidth < rWidth) {
							layoutc.setPadding(0, 0, rWidth - lWidth, 0);
						}
					}

					layoutlParam.width = lWidth;
					layoutcParam.width = cWidth;
					layoutrParam.width = rWidth;

					// The added rules depend on the container type: center horizontally and pin
					// the right slot to the right edge.
					if (titleBar instanceof RelativeLayout) {
						RelativeLayout.LayoutParams layoutcParams = (RelativeLayout.LayoutParams) layoutcParam;
						layoutcParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						RelativeLayout.LayoutParams layoutrParams = (RelativeLayout.LayoutParams) layoutrParam;
						layoutrParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else if (titleBar instanceof FrameLayout) {
						FrameLayout.LayoutParams layoutcParams = (FrameLayout.LayoutParams) layoutcParam;
						layoutcParams.gravity = Gravity.CENTER;
						FrameLayout.LayoutParams layoutrParams = (FrameLayout.LayoutParams) layoutrParam;
						layoutrParams.gravity = Gravity.RIGHT;
					}

					layoutl.setLayoutParams(layoutlParam);
					layoutr.setLayoutParams(layoutrParam);
					layoutc.setLayoutParams(layoutcParam);
				}
			};
		}
		titleBar.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	private int getChildsWidth(ViewGroup layoutc) {
		if (layoutc == null)
			return 0;

		int width = 0;
		for (int i = 0; i < layoutc.getChildCount(); i++) {
			if (layoutc.getChildAt(i).getVisibility() == View.GONE)
				continue;

			int w = layoutc.getChildAt(i).getMeasuredWidth();
			if (w == 0) {
				w = layoutc.getChildAt(i).getLayoutParams().width;
			}
			width += w;
		}

		return width;
	}

	/**
	 * Read only inside the layout listener, so a change takes effect on the next resize, such as
	 * the one from inflate or update.
	 */
	private boolean titleFillSpace;

	public void setTitleFillSpace(boolean titleFillSpace) {
		this.titleFillSpace = titleFillSpace;
	}

	/**
	 * Returns the queued config, not its view, and still finds it after removeView.
	 */
	public TitleBar.ActionType getBackAction(){
		if(actionTypesLeft != null){
			for(TitleBar.ActionType actionType : actionTypesLeft){
				if(actionType != null && ActionType.BACK.equals(actionType.tag)){
					return actionType;
				}
			}
		}
		return null;
	}

    /**
     * Unregisters the layout listener if a registration is still pending.
     */
    public void release() {
        if (titleBar != null) {
            ToolUtil.removeGlobalOnLayoutListener(titleBar.getViewTreeObserver(), mOnGlobalLayoutListener);
        }
    }

    /**
     * Only right-slot tags can be made visible, and only when canAddAction allows it; hiding needs
     * no check and does not recompute slot widths.
     */
    public void setVisibility(String tag,int visibility){
		View v = getActionView(tag);
		if(v==null){
			return;
		}
		if(visibility==View.VISIBLE){
			if(v.getVisibility()==View.VISIBLE){
				return;
			}
			ActionType actionType = null;
			for(ActionType type:actionTypesRight){
				if(type.tag.equals(tag)){
					actionType = type;
					break;
				}
			}
			if(actionType==null){
				return;
			}
			Logger.i("TitleBar","检查图标"+actionType.tag+"是否可以显示");
			if(canAddAction(actionType.priority)){
				getActionView(tag).setVisibility(View.VISIBLE);
				//刷新布局，使图标重新计算位置
				mOnGlobalLayoutListener.onGlobalLayout();
			}
		}else{
			if(v.getVisibility()!=View.VISIBLE){
				return;
			}
			getActionView(tag).setVisibility(View.GONE);
		}


	}

	/**
	 * Asks for one place among the visible right-side views.
	 */
	public  boolean canAddAction(int priority){
		return canAddAction(priority,1);
	}

	//检查是否可以添加 priority优先级
	public boolean canAddAction(int priority,int actionTypeSpace){
		// showCount counts all visible right views; showAboveCount counts those whose priority
		// number is equal or lower, which this request cannot displace.
		int showCount = 0;
		int showAboveCount = 0;
		for(ActionType type:actionTypesRight){
			View view = this.getActionView(type.tag);
			if(view!=null&&view.getVisibility()==View.VISIBLE){
				showCount++;
				if(type.priority<=priority){
					showAboveCount++;
				}
			}
		}

		if(showCount+actionTypeSpace<=MAX_ACTIONS){
			//可见图标总数不超过3，可以显示
			Logger.i("TitleBar","可见图标总数不超过3，可以显示");
			return true;
		}
		// Example: visible priorities 0, 0, 1 and a request at priority 1 give showAboveCount 3,
		// and 3 + 1 > 3, so it is refused.
		if(showAboveCount+actionTypeSpace>MAX_ACTIONS){
			//有更高优先级的图标，不可显示
			Logger.i("TitleBar","有更高优先级的图标，不可显示");
			return false;
		}

		//隐藏所有低优先级图标，可以显示
		Logger.i("TitleBar","隐藏所有低优先级图标，可以显示");
		// Every visible or hidden right view with a higher priority number is hidden, not just
		// enough to free one place, e.g. visible 0, 2, 5 with a request at 1 hides both 2 and 5.
		for(ActionType type:actionTypesRight){
			View view = this.getActionView(type.tag);
			if(type.priority>priority&&view!=null){
				view.setVisibility(View.GONE);
			}
		}
		return true;
	}

	/**
	 * Same-theme calls are ignored; the new theme is stored only after all three slots are
	 * updated.
	 */
	public void setTheme(int theme){
		if(mTheme == theme){
			return;
		}
		setTheme(theme,actionTypesLeft);
		setTheme(theme,actionTypesCenter);
		setTheme(theme,actionTypesRight);
		mTheme = theme;
	}

	/**
	 * Only views already built are changed; views built later still start with dark icons and
	 * their configured text color.
	 */
	private void setTheme(int theme,List<ActionType> actionTypes){
		for(TitleBar.ActionType actionType : actionTypes){
			View v = actionTypeHashMap.get(actionType.tag);
			if(v != null){
				// The dark theme uses drawable and the light theme uses drawableLight. Configs
				// built without a light drawable hold 0 or -1 there and keep their icon.
				if(v instanceof ImageView){
					int res = theme == THEME_DARK?actionType.drawable:actionType.drawableLight;
					if(res > 0){
						Drawable drawable = LocalImageUtil.getDrawable(context, res);
						if (actionType.color > 0)
							drawable = LocalImageUtil.changeColor(context, res, actionType.color);
						if (!TextUtils.isEmpty(actionType.colorStr))
							drawable = LocalImageUtil.changeColor(context, res, actionType.colorStr);
						((ImageView) v).setImageDrawable(drawable);
					}
				}
				// Text color is fixed per theme: black for dark, white for light, replacing any
				// color the config set.
				if(v instanceof TextView){
					((TextView) v).setTextColor(theme == THEME_DARK?0xff000000:0xffffffff);
				}
			}
		}
	}
}
