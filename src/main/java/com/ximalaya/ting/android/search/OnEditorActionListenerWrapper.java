/*
 * Forwards editor actions to a listener held by a weak reference, so the text field does not keep
 * it alive; the wrapped listener is also exposed through IWrapper.
 */
package com.ximalaya.ting.android.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.manager.wrapper.IWrapper;

import java.lang.ref.WeakReference;

/**
 * Description: 包一层 onEditor() 监听，防止内存泄漏
 *
 */
public class OnEditorActionListenerWrapper implements TextView.OnEditorActionListener, IWrapper<TextView.OnEditorActionListener> {

    WeakReference<TextView.OnEditorActionListener> weakReference;

    public OnEditorActionListenerWrapper(TextView.OnEditorActionListener listener) {
        weakReference = new WeakReference<>(listener);
    }

    @Override
    public TextView.OnEditorActionListener getWrapContent() {
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * After the listener is collected, false is returned, which leaves the action unhandled so the
     * field applies its default behavior.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        TextView.OnEditorActionListener listener = getWrapContent();
        if (listener != null) {
            return listener.onEditorAction(v, actionId, event);
        }
        return false;
    }
}
