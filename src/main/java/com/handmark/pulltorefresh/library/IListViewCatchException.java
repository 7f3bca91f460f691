package com.handmark.pulltorefresh.library;

/** Decides about an exception thrown while a pull-to-refresh list lays out its rows. */
public interface IListViewCatchException {

    /** True when the exception is handled (swallowed); false lets it through. */
    boolean onException(Throwable throwable);
}
