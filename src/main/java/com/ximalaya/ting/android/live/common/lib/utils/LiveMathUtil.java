/*
 * Performs arithmetic on doubles by converting each operand through Double.toString into
 * BigDecimal, so results follow the printed decimal values rather than binary rounding. The file
 * also formats numbers for display, either truncating large values, trimming decimals, or
 * shortening counts of ten thousand and more with a "w" suffix. The unboxing helpers turn null
 * into zero, false or a given default.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 直播-数学工具类
 *
 */
public class LiveMathUtil {

	private static final long TEN_THOUSAND = 10000L;
	private static final long ONE_THOUSAND = 1000L;
	// 默认除法运算精度
	private static final int DEF_DIV_SCALE = 10;
	private static NumberFormat mNumberFormat;

	// 这个类不能实例化
	private LiveMathUtil() {
	}

	/**
	 * 提供精确的加法运算。
	 *
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Example: add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004, because the operands
		// are taken as their decimal strings. NaN or infinite operands make the BigDecimal
		// constructor throw NumberFormatException; the same holds for sub, mul and div.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 *
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差
	 */

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 *
	 * @param v1 被乘数
	 * @param v2 乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 *
	 * @param v1 被除数
	 * @param v2 除数
	 * @return 两个参数的商
	 */
	public static double div(double v1, double v2) {
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 *
	 * @param v1    被除数
	 * @param v2    除数
	 * @param scale 表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Rounds half up at the given scale, for example div(2, 3, 2) gives 0.67. A zero divisor
		// makes BigDecimal throw ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static int getIntValueSafe(Integer count) {
		return count != null ? count.intValue() : 0;
	}

	public static long getLongValueSafe(Long min) {
		return min != null ? min.longValue() : 0;
	}

	public static int getIntValueSafeWithDefault(Integer count, int def) {
		return count != null ? count.intValue() : def;
	}

	public static long getLongValueSafeWithDefault(Long ret, Long defaultValue) {
		// defaultValue must be non-null whenever ret is null, since it is unboxed.
		return ret == null ? defaultValue.longValue() : ret.longValue();
	}

	public static boolean getBooleanValueSafe(Boolean bool) {
		return bool != null ? bool.booleanValue() : false;
	}

	/**
	 * 大数字熬命兑换需要格式化
	 */
	public static String formatBigXidian(double xidian) {
		// Zero, negative and NaN give "0". Values of 100000 and above are cut to an int with no
		// rounding, so 123456.78 gives "123456"; smaller positive values go to formatDouble.
		if (xidian > 0) {
			if (xidian >= 100000) {
				return (int) xidian + "";
			} else {
				return LiveMathUtil.formatDouble(xidian);
			}
		}
		return "0";
	}

	public static String formatDouble(double xidian) {
		if (xidian == 0) return "0";
		// Keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5" and 3.456 gives
		// "3.46".
		DecimalFormat myformat2 = new DecimalFormat("0.##");
		return myformat2.format(xidian);
	}

	public static String getCountFormat(long count) {
		if (count >= 10000) {
			if (mNumberFormat == null) {
				mNumberFormat = new DecimalFormat("##0.#");
				mNumberFormat.setRoundingMode(RoundingMode.HALF_UP);
			}
			// Example: 12345 becomes 1.2345 and prints as "1.2w"; 10000 prints as "1w". Below
			// 10000 the count prints as is, with negatives shown as "0".
			return mNumberFormat.format(1.0 * count / 10000) + "w";
		}
		return String.valueOf(count < 0 ? 0 : count);
	}
}
