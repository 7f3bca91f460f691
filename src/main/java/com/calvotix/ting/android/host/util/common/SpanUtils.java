package com.calvotix.ting.android.host.util.common;

/**
 * The host SpanUtils under the calvotix package name some callers import; SpanUtils.with and all
 * builder methods are inherited.
 */
public class SpanUtils extends com.ximalaya.ting.android.host.util.common.SpanUtils {
}
