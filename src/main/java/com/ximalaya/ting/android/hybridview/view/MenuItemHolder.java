package com.ximalaya.ting.android.hybridview.view;

import android.view.View;

/**
 * One menu entry of a container's title bar: a tag that identifies it, its text, an icon
 * (drawable resource name), a style (1 = show as text) and the click listener.
 */
public class MenuItemHolder {

    public String itemTag;
    public String title;
    public String icon;
    public int style;
    public int textColor = -1;
    /** Whether setTextColor was called; -1 is also opaque white, so it cannot mark "no color". */
    public boolean hasTextColor;
    /** A custom view to show instead of the icon/text, may be null. */
    public View _selfView;
    /** Set by a fading title bar for the icon it fades with the bar, may be null. */
    public CrossFadeIcon _crossFadeIcon;
    private OnMenuItemClickedListener onMenuItemClickedListener;

    public MenuItemHolder(String itemTag, String title, String icon, int style,
                          OnMenuItemClickedListener listener) {
        this.itemTag = itemTag;
        this.title = title;
        this.icon = icon;
        this.style = style;
        this.onMenuItemClickedListener = listener;
    }

    public void setOnMenuItemClickedListener(OnMenuItemClickedListener listener) {
        this.onMenuItemClickedListener = listener;
    }

    public OnMenuItemClickedListener getOnMenuItemClickedListener() {
        return onMenuItemClickedListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.hasTextColor = true;
    }

    public void setSelfView(View view) {
        this._selfView = view;
    }

    public void onMenuItemClicked() {
        if (onMenuItemClickedListener != null) {
            onMenuItemClickedListener.onMenuItemClicked();
        }
    }

    public interface OnMenuItemClickedListener {
        void onMenuItemClicked();
    }
}
