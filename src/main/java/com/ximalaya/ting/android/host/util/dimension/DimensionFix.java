/*
 * Wraps two Android dimension conversions so that suspicious results get logged before being
 * returned unchanged. getDimensionPixelSizeHook flags pixel sizes below zero or exactly one, and
 * applyDimensionHook flags conversions in points or millimetres. Both build a JSON record,
 * optionally with the current stack, and send it to the debug logger and XmLogger. Both first call
 * initReportConfig, which must run before the flags are read because they start as null Boolean
 * values.
 */
package com.ximalaya.ting.android.host.util.dimension;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DimensionFix {

    /**
     * Null until initReportConfig loads it, and read by unboxing, so reading it before that call
     * would throw.
     */
    public static Boolean sShouldReport;
    public static Boolean sShouldReportStack;

    public static int getDimensionPixelSizeHook(Resources resources, int resId) {
        int result = resources.getDimensionPixelSize(resId);
        initReportConfig();
        // For example, a dimension resolving to 1 px or -3 px is reported, while 0 and 2 are not;
        // the value is returned either way.
        if (sShouldReport && (result < 0 || result == 1)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", result);
                jsonObject.put("resId", resId);
                if (sShouldReportStack) {
                    // The new Throwable only captures the caller's stack at this point and is
                    // never thrown.
                    jsonObject.put("trace", Log.getStackTraceString(new Throwable()));
                }
                Logger.d("dimensionFix", "getDimensionPixelSizeHook = " + jsonObject.toString());
                XmLogger.log("dimensionFix", "getDimensionPixelSizeHook", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static float applyDimensionHook(int unit, float value, DisplayMetrics displayMetrics) {
        initReportConfig();
        if (sShouldReport) {
            // Only point and millimetre units are reported; dp, sp, px and the other units pass
            // straight through.
            if (unit == TypedValue.COMPLEX_UNIT_PT || unit == TypedValue.COMPLEX_UNIT_MM) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("unit", unit);
                    jsonObject.put("value", value);
                    if (sShouldReportStack) {
                        jsonObject.put("trace", Log.getStackTraceString(new Throwable()));
                    }
                    Logger.d("dimensionFix", "applyDimensionHook = " + jsonObject.toString());
                    XmLogger.log("dimensionFix", "applyDimensionHook", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The conversion runs after logging and does not depend on whether the report succeeded.
        return TypedValue.applyDimension(unit, value, displayMetrics);
    }

    /**
     * Each flag is fetched from ConfigureCenter once and then cached. Reporting defaults to on and
     * stack capture to off when the config has no value.
     */
    public static void initReportConfig() {
        if (sShouldReport == null) {
            sShouldReport = ConfigureCenter.getInstance().getBool("toc", "channel_template_android_status", true);
        }
        if (sShouldReportStack == null) {
            sShouldReportStack = ConfigureCenter.getInstance().getBool("toc", "channel_template_report_stack", false);
        }
    }

}
