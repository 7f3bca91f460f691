/*
 * Null-tolerant checks for collections and adapters: each helper treats a null argument as empty
 * or as giving no result, so callers need no separate null check.
 */
package com.calvotix.ting.android.host.util.collection;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */

public class CollectionsUtil {
    /**
     * 获取集合的大小,如果集合为null 则返回0
     */
    public static int getArraySize(Collection collection) {
        return collection != null ? collection.size() : 0;
    }

    /**
     * 通过获取集合中对应位置的对象
     *
     * @param list     要获取对象的集合
     * @param position 要获取对象的索引
     * @return 当索引不合法时，返回null
     */

    public static <T> T getObjectForIndex(List<T> list, int position) {
        // Returns null for a null list or an index outside 0..size-1, so a null result can also
        // mean the element itself is null.
        return list != null && position >= 0 && position < getArraySize(list) ? list.get(position) : null;
    }

    /**
     * 判断集合是否为空
     */
    public static boolean isEmptyCollection(Collection collection) {
        return (collection == null || collection.size() <= 0);
    }

    /**
     * 判断适配器Adapter是否为空
     */
    public static boolean isEmptyAdapter(BaseAdapter adapter) {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * RecyclerView.Adapter是否为空
     */
    public static boolean isEmptyAdapter(RecyclerView.Adapter adapter) {
        // Checks getItemCount because RecyclerView.Adapter has no isEmpty method.
        return adapter == null || adapter.getItemCount() <= 0;
    }

}
