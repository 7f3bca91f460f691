/*
 * Declares one method through which implementors return a list of integers.
 */
package com.ximalaya.ting.android.host.manager.feed;

import java.util.List;

public interface IDynamicWrapperAdapterCode {
    List<Integer> getWrapperAdapter();
}
