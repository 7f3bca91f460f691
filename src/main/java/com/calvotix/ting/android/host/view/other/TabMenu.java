/*
 * Shows a grid of icon-and-title items in a popup window anchored to the bottom of a given view.
 * The setters store titles, icons, column count, backgrounds, the pressed selector and the
 * item-click listener. On its first call, showAt builds the PopupWindow and GridView; on every
 * call it refreshes the adapter, attaches the key and click listeners and shows the window.
 * Because the window is built only once, column count, grid background and selector must be set
 * before the first showAt, while titles and icons are re-read on every show. dismiss detaches both
 * listeners, and showAt attaches them again.
 */
package com.calvotix.ting.android.host.view.other;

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

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签菜单，从底部弹出的网格菜单
 */
public class TabMenu {

    /**
     * Titles set the number of grid cells; icons are matched to titles by position and may be
     * fewer. Both lists are filled with addAll, so later changes to a caller's own list don't
     * reach the menu.
     */
    private List<String> mTitle = new ArrayList<String>();
    private List<Integer> mIcon = new ArrayList<Integer>();
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private PopupWindow mMenuWindow;
    private MenuAdapter mMenuAdapter;
    private int mColNumber = 3;
    /**
     * Zero means unset here and for the selector below: init applies the grid background and the
     * selector only when they are greater than zero.
     */
    private int mGridBackground;
    private int mItemBackground;
    private GridView mGridView;
    /**
     * Created once in init, attached to the grid by showAt and removed again by dismiss.
     */
    private View.OnKeyListener mOnKeyListener;
    private int mMenuClickSelector;

    public TabMenu(Context context) {
        mContext = context;
    }

    public TabMenu(Context context, List<String> menuTitle, List<Integer> menuIcon, AdapterView.OnItemClickListener listener) {
        mContext = context;
        mTitle.clear();
        mTitle.addAll(menuTitle);
        mIcon.clear();
        mIcon.addAll(menuIcon);
        mOnItemClickListener = listener;
    }

    public void setMenuTitle(List<String> menuTitle) {
        mTitle.clear();
        mTitle.addAll(menuTitle);
    }

    public void setMenuIcon(List<Integer> menuIcon) {
        mIcon.clear();
        mIcon.addAll(menuIcon);
    }

    /**
     * Zero or negative counts are ignored. The value is read only when init first builds the grid,
     * so a change after the first showAt is not shown.
     */
    public void setMenuColumn(int n) {
        if (n > 0) {
            mColNumber = n;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setMenuSelector(int selector) {
        mMenuClickSelector = selector;
    }

    /**
     * Everything inside the null check runs only on the first call; the adapter refresh at the end
     * runs on every call.
     */
    private void init() {
        if (mMenuWindow == null) {
            mMenuWindow = new PopupWindow(mContext);
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(mColNumber);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mGridView.setVerticalSpacing(BaseUtil.dp2px(mContext, 10));
            mGridView.setHorizontalSpacing(1);
            mGridView.setGravity(Gravity.CENTER);
            if (mGridBackground > 0) {
                mGridView.setBackgroundResource(mGridBackground);
            }
            if (mMenuClickSelector > 0) {
                mGridView.setSelector(mMenuClickSelector);
            }
            int padding = BaseUtil.dp2px(mContext, 10);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mGridView.setLayoutParams(params);
            mGridView.setPadding(padding, padding, padding, padding);

            // Menu or Back while the window shows closes it and consumes the key; other keys, or
            // these keys while the window is hidden, return false so they pass on.
            mOnKeyListener = new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (mMenuWindow == null) {
                        return false;
                    }
                    if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                            && isShowing()) {
                        mMenuWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            };

            mMenuAdapter = new MenuAdapter();
            mGridView.setAdapter(mMenuAdapter);
            mMenuWindow.setContentView(mGridView);
            mMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The drawable holds no bitmap, so it draws nothing and the area around the padded
            // grid stays transparent.
            mMenuWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                    (Bitmap) null));
            mMenuWindow.setAnimationStyle(R.style.host_popup_window_from_bottom_animation);
            mMenuWindow.setOutsideTouchable(true);
            // A focusable popup receives key events itself, which the grid's key listener needs in
            // order to see Menu and Back.
            mMenuWindow.setFocusable(true);
        }
        // Runs on every show, so titles or icons replaced since the last show are displayed.
        mMenuAdapter.notifyDataSetChanged();
    }

    public void setBackground(int resId) {
        mGridBackground = resId;
    }

    public void setItemBackgroud(int resId) {
        mItemBackground = resId;
    }

    public boolean isShowing() {
        // Returns false until the first showAt has created the window.
        return mMenuWindow == null ? false : mMenuWindow.isShowing();
    }

    public void dismiss() {
        if (mMenuWindow != null) {
            // Clearing the listeners means the grid holds none while hidden; showAt sets them
            // again before the next show.
            mGridView.setOnItemClickListener(null);
            mGridView.setOnKeyListener(null);
            mMenuWindow.dismiss();
        }
    }

    public void showAt(View master) {
        // init must run first: before it, mGridView and mMenuWindow are still null.
        init();

        mGridView.setOnKeyListener(mOnKeyListener);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        ToolUtil.showPopWindow(mMenuWindow, master, Gravity.BOTTOM, 0, 0);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from titles alone, so surplus icons are never shown; with 4 titles
            // and 2 icons, cells 2 and 3 get no icon.
            return mTitle.size();
        }

        @Override
        public Object getItem(int position) {
            // Items carry no object; click listeners identify a cell by its position, which is
            // also its id.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.host_item_tab_menu, null);
                // Applied only to newly inflated cells, so a recycled cell keeps the item
                // background that was set when it was created.
                convertView.setBackgroundResource(mItemBackground);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.main_tab_menu_icon);
                holder.title = (TextView) convertView.findViewById(R.id.main_tab_menu_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions beyond the icon list get their icon cleared, so a recycled view
            // shows no icon.
            if (mIcon.size() > position) {
                holder.icon.setImageResource(mIcon.get(position));
            } else {
                holder.icon.setImageDrawable(null);
            }
            if (mTitle.size() > position) {
                holder.title.setText(mTitle.get(position));
            }
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
