/*
 * Wraps an optional error listener so callers can report errors without a null check; with no
 * listener, errors are dropped.
 */
package com.ximalaya.android.resource.offline.config;

import com.ximalaya.android.resource.offline.IErrorListener;

public final class ErrorListenerDelegate implements IErrorListener {

    private IErrorListener delegate;

    public ErrorListenerDelegate(IErrorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onError(String info) {
        if (delegate != null) {
            delegate.onError(info);
        }
    }

}
