package com.ximalaya.ting.android.main.util.imageviewer.window;

/**
 * Closing of a viewer window. onPreDismiss comes when the user asks to close (back key); the
 * listener then plays its leave animation and calls dismissReal. onDismiss comes once the window
 * is gone.
 */
public interface IContentWindowDismissListener {
    void onPreDismiss(IContentViewWindow window);

    void onDismiss(IContentViewWindow window);
}
