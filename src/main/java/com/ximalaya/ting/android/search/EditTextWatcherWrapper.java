/*
 * Forwards each TextWatcher callback to a watcher held only by a weak reference, so registering
 * the wrapper on a text field does not keep the real watcher alive. Once the watcher has been
 * collected, every callback silently does nothing. The caller must keep its own strong reference
 * for as long as it wants updates.
 */
package com.ximalaya.ting.android.search;

import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

/**
 * Description: 包裹 editText 的文本监听，防止内存泄漏
 *
 */
public class EditTextWatcherWrapper implements TextWatcher {

    WeakReference<TextWatcher> weakReference = null;

    public EditTextWatcherWrapper(TextWatcher textWatcher) {
        weakReference = new WeakReference<>(textWatcher);
    }

    /**
     * Returns null once the wrapped watcher has been collected.
     */
    public TextWatcher getTextWatcher() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcher textWatcher = getTextWatcher();
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcher textWatcher = getTextWatcher();
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextWatcher textWatcher = getTextWatcher();
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }
}
