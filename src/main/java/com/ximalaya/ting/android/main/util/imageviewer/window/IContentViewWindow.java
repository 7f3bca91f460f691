package com.ximalaya.ting.android.main.util.imageviewer.window;

import android.view.View;

/**
 * A full-screen window that shows the image viewer: either a transparent dialog or a view laid
 * over the current activity's content.
 */
public interface IContentViewWindow {
    void setOnDismissListener(IContentWindowDismissListener listener);

    void setWindowContentView(View contentView);

    void show();

    /** Closes the window at once (no pre-dismiss step). */
    void dismissReal();
}
