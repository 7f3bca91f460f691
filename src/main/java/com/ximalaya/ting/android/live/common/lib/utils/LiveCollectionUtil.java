package com.ximalaya.ting.android.live.common.lib.utils;

import java.util.List;

/**
 * 集合工具类
 * 不用担心NPE
 *
 */
public class LiveCollectionUtil {

    /**
     * 尝试从集合中获取某个位置的数据
     * 处理了NPE，越界等异常
     * @param data
     * @param position
     * @param <T>
     * @return
     */
    public static <T> T getDataFromPosition(List<T> data, int position) {
        // Valid positions run from 0 to size - 1. For an empty list the upper bound is -1, so
        // every position returns null. A stored null element also returns null and cannot be told
        // apart.
        if (data == null || position < 0 || position > data.size() - 1) {
            return null;
        }
        return data.get(position);
    }

    /**
     * 返回集合长度
     *
     * @param data
     * @return
     */
    public static int getCollectionSize(List data) {
        return data == null ? 0 : data.size();
    }

    /**
     * 判断集合是不是空
     *
     * @param data
     * @return
     */
    public static boolean isEmptyCollection(List data) {
        // A null list counts as empty.
        return data == null || data.size() <= 0;
    }
}
