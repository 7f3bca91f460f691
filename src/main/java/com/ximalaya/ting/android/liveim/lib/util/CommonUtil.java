/*
 * Small null-safe helpers: an emptiness test that treats null as empty, and unboxing helpers that
 * turn a null wrapper into 0 or false.
 */
package com.ximalaya.ting.android.liveim.lib.util;

import java.util.Collection;

/**
 * 常用工具类
 */
public class CommonUtil {

    /**
     * 某个集合是否为空
     *
     * @param collection 集合
     * @param <T>        泛型集合元素
     * @return true：集合为空（null或没有元素）
     */
    public static <T> boolean isEmptyCollects(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    // 拆箱前检查，防止空指针异常
    public static long getLongValueCheckBeforeUnBox(Long value) {
        // A null and a real 0 give the same result, so callers cannot tell them apart afterwards.
        return value != null ? value : 0;
    }

    // 拆箱前检查，防止空指针异常
    public static int getIntegerValueCheckBeforeUnBox(Integer value) {
        return value != null ? value : 0;
    }

    // 拆箱前检查，防止空指针异常
    public static boolean getBooleanValueCheckBeforeUnBox(Boolean value) {
        return value != null ? value : false;
    }
}
