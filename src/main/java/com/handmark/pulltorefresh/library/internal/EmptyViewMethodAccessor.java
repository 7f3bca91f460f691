package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/** Lets the pull-to-refresh wrapper and its list share the empty view. */
public interface EmptyViewMethodAccessor {

    /** Sets the empty view on the wrapper. */
    void setEmptyView(View emptyView);

    /** Sets the empty view on the list itself. */
    void setEmptyViewInternal(View emptyView);
}
