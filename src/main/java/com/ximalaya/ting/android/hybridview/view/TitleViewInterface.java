package com.ximalaya.ting.android.hybridview.view;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The title bar of a hybrid container: title text, back/close buttons, a progress bar and
 * menu entries that pages add through the JS bridge.
 */
public interface TitleViewInterface {

    void setContentView(View view);

    View getContentView();

    View titleView();

    void setTitle(String title);

    void setTitleViewVisible(boolean visible);

    ProgressBar getProgressBar();

    void setShowClose();

    void hideShowClose();

    View closeView();

    void getLocationInWindow(int[] location);

    void addTagList(View node);

    void addActioneMenu(MenuItemHolder menuItemHolder);

    MenuItemHolder getActionMenu(String menuTag);

    void removeActionMenu(String menuTag);

    void updateActionBar();

    /**
     * Hides the bar or picks its layout.
     *
     * @return the title layout id to use, -1 when the title is hidden
     */
    int hideTitle(int titleLayoutId, int titleStyle);

    void setHomeButtonEnable(boolean enable);

    void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    /**
     * Removes all menu entries. Title bars that keep no menu list of their own have nothing to
     * remove.
     */
    default void removeAllActionMenu() {
    }

    /**
     * Set as the tag of the close view, it takes over the close button's click.
     */
    interface ReplaceCloseBtnClick {
        void click();
    }
}
