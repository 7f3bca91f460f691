/*
 * Tests two doubles for an equal exact value via BigDecimal.compareTo, which ignores scale; NaN or
 * infinity throws NumberFormatException.
 */
package com.ximalaya.ting.android.host.util;

import java.math.BigDecimal;

/**
 * double类型数据比较工具类，按BigDecimal的精确值比较是否是一样的值。
 */
public class NumberCompareUtil {

    public static boolean isEqual(double v1, double v2) {
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) == 0;
    }
}
