/*
 * Shows a bottom popup menu laid out as a grid of cells, each with an icon and a title. The
 * setters fill the title and icon lists and set the column count, backgrounds and selector. showAt
 * builds the PopupWindow and GridView only once, on its first call, then refreshes the adapter,
 * attaches the click and key listeners, and shows the popup at the bottom through ToolUtil.
 * Because the grid is built just once, the column count, grid background and selector must be set
 * before the first showAt to take effect. Title and icon changes do show, since the adapter reads
 * the lists again on every refresh.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMenu {
	private Context mContext;
	private PopupWindow mMenuWindow;
	private GridView mGridView;
	/**
	 * The number of titles sets the number of cells, and icons are matched to titles by position.
	 */
	private List<String> mTitle = new ArrayList<>();
	private List<Integer> mIcon = new ArrayList<>();
	private MenuAdapter mMenuAdapter;
	private int mColNumber = 3;
	private int mGridBackground;
	private int mItemBackground;
	private int mMenuClickSelector;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private View.OnKeyListener mOnKeyListener;

	public TabMenu(Context context) {
		mContext = context;
	}

	/**
	 * addAll copies the element references into the menu's own lists, so later edits to the
	 * caller's lists are not seen.
	 */
	public TabMenu(Context context, List<String> names, List<Integer> icons, AdapterView.OnItemClickListener onItemClickListener) {
		mContext = context;
		mTitle.clear();
		mTitle.addAll(names);
		mIcon.clear();
		mIcon.addAll(icons);
		mOnItemClickListener = onItemClickListener;
	}

	public void setMenuTitle(List<String> names) {
		mTitle.clear();
		mTitle.addAll(names);
	}

	public void setMenuIcon(List<Integer> icons) {
		mIcon.clear();
		mIcon.addAll(icons);
	}

	/**
	 * A value of zero or less is ignored and the previous column count stays.
	 */
	public void setMenuColumn(int column) {
		if (column > 0) {
			mColNumber = column;
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setMenuSelector(int resId) {
		mMenuClickSelector = resId;
	}

	/**
	 * Everything inside the null check runs once per TabMenu; only the adapter refresh at the end
	 * runs on every show.
	 */
	private void init() {
		if(mMenuWindow == null){
			mMenuWindow = new PopupWindow(mContext);
			mGridView = new GridView(mContext);
			mGridView.setNumColumns(mColNumber);
			mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mGridView.setVerticalSpacing(BaseUtil.dp2px(mContext, 10));
			mGridView.setHorizontalSpacing(1);
			mGridView.setGravity(Gravity.CENTER);
			// Zero, the default, leaves the GridView's own background and selector in place.
			if (mGridBackground > 0) {
				mGridView.setBackgroundResource(mGridBackground);
			}
			if (mMenuClickSelector > 0) {
				mGridView.setSelector(mMenuClickSelector);
			}
			int padding = BaseUtil.dp2px(mContext, 10);
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			mGridView.setLayoutParams(layoutParams);
			mGridView.setPadding(padding, padding, padding, padding);
			
			// Consumes MENU or BACK only while the popup is shown, closing it; in every other case
			// it returns false so the key passes on.
			mOnKeyListener = new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (mMenuWindow != null && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
						if (isShowing()) {
							mMenuWindow.dismiss();
							return true;
						}
					}
					return false;
				}
			};
			
			mMenuAdapter = new MenuAdapter();
			mGridView.setAdapter(mMenuAdapter);
			
			mMenuWindow.setContentView(mGridView);
			mMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The empty bitmap drawable gives the window a background with no image, and being
			// focusable lets the grid receive the key events above.
			mMenuWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
			mMenuWindow.setAnimationStyle(R.style.host_popup_window_from_bottom_animation);
			mMenuWindow.setOutsideTouchable(true);
			mMenuWindow.setFocusable(true);
		}
		// Runs on every show so title and icon edits made since the last show appear.
		mMenuAdapter.notifyDataSetChanged();
	}

	public void setBackground(int background) {
		this.mGridBackground = background;
	}
	
	public void setItemBackgroud(int background) {
		mItemBackground = background;
	}
	
	public boolean isShowing() {
		if (mMenuWindow == null) {
			return false;
		}
		return mMenuWindow.isShowing();
	}
	
	/**
	 * Does nothing before the first showAt; the listeners it clears are put back by the next
	 * showAt.
	 */
	public void dismiss() {
		if (mMenuWindow != null) {
			mGridView.setOnItemClickListener(null);
			mGridView.setOnKeyListener(null);
			mMenuWindow.dismiss();
		}
	}
	
	public void showAt(View v) {
		init();
		// Listeners are attached again on each show because dismiss removes them.
		mGridView.setOnKeyListener(mOnKeyListener);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		ToolUtil.showPopWindow(mMenuWindow, v, Gravity.BOTTOM, 0, 0);
	}
	
	private class MenuAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mTitle.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item object; click handlers work from the position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.host_item_tab_menu, null);
				// The item background is applied only when a cell is inflated, so a recycled cell
				// keeps the background it was created with; with the default 0 no background is
				// set.
				convertView.setBackgroundResource(mItemBackground);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.main_tab_menu_icon);
				viewHolder.title = (TextView) convertView.findViewById(R.id.main_tab_menu_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 填充内容
			if (mIcon.size() > position) {
				viewHolder.icon.setImageResource(mIcon.get(position));
			} else {
				viewHolder.icon.setImageDrawable(null);
			}
			if (mTitle.size() > position) {
				viewHolder.title.setText(mTitle.get(position));
			}
			return convertView;
		}
	}
	
	private class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
