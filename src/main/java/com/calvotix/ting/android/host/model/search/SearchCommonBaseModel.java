/*
 * Read-only contract shared by every search section model, returned by SearchMetaPageData type
 * lookup.
 */
package com.calvotix.ting.android.host.model.search;

import java.util.List;

public abstract class SearchCommonBaseModel<T> {

    public abstract String getTitle();

    public abstract boolean haseMore();

    public abstract String getPageType();

    public abstract List<T> getItems();
}
