package com.calvotix.ting.android.host.listener;

/**
 * Asks the implementer to refresh its search hint, by selected index or by parent category.
 */
public interface ISearchHintUpdate {
    void updateSearchHint(int selectedSearchHintIndex);
    void updateSearchHintWithParentCategoryId();
}
