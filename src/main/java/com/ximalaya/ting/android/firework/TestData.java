/*
 * Builds fixed sample parameter maps for testing. get1 to get3 describe a plan and firework with a
 * location and current closeAt and jumpAt times. getN1 to getN3 describe a native dialog instead,
 * with a nativeId from Util.stringToMD5 and a dialog title, and no plan, firework or jumpAt
 * fields. Each call returns a new HashMap, so a caller can change it without affecting later
 * calls. Time values are read at call time and stored as decimal strings.
 */
package com.ximalaya.ting.android.firework;

import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.HashMap;
import java.util.Map;

public class TestData {


    /**
     * location joins a page class name and a tab label with a colon.
     */
    public static Map<String, String> get1() {

        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");
        data.put("planId", "56");
        data.put("planName", "test");
        data.put("fireworkId", "30");
        data.put("fireworkName", "stest");
        data.put("location", "com.ximalaya.ting.android.main.categoryModule.fragment.CategoryRecommendFragment:商业财经");
        // Concatenating with "" turns the millisecond time into its decimal string. closeAt and
        // jumpAt are read in two separate calls, so they can differ by a millisecond.
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        data.put("jumpAt", "" + TimeService.currentTimeMillis());
        return data;
    }


    /**
     * Same keys as get1, with different plan, firework and location values.
     */
    public static Map<String, String> get2() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");

        data.put("planId", "57");
        data.put("planName", "test1");
        data.put("fireworkId", "3");
        data.put("fireworkName", "stest");
        data.put("location", "om.ximalaya.ting.android.main.fragment.find.child.RecommendFragmentNew:recommendNew");
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        data.put("jumpAt", "" + TimeService.currentTimeMillis());
        return data;
    }


    public static Map<String, String> get3() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");

        data.put("planId", "58");
        data.put("planName", "test2");
        data.put("fireworkId", "34");
        data.put("fireworkName", "stest4");
        data.put("location", "com.ximalaya.ting.android.main.categoryModule.fragment.CategoryRecommendFragment:教育培训");
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        data.put("jumpAt", "" + TimeService.currentTimeMillis());
        return data;
    }

    /**
     * nativeId and dialogTitle take the place of the plan and firework fields.
     */
    public static Map<String, String> getN1() {

        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");
        data.put("location", "com.ximalaya.ting.android.main.categoryModule.fragment.CategoryRecommendFragment:商业财经");
        data.put("nativeId", Util.stringToMD5("ewrasfasf"));
        data.put("dialogTitle", "dailog1");
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        return data;
    }


    /**
     * Same shape as getN1, with its own location, nativeId input and title.
     */
    public static Map<String, String> getN2() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");
        data.put("location", "om.ximalaya.ting.android.main.fragment.find.child.RecommendFragmentNew:recommendNew");
        data.put("nativeId", Util.stringToMD5("affdasfeww"));
        data.put("dialogTitle", "dailog2");
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        return data;
    }


    public static Map<String, String> getN3() {

        Map<String, String> data = new HashMap<>();
        data.put("uid", "2344234");
        data.put("deviceId", "72cf5e38-9076-3835-9570-62255ced47fe");
        data.put("location", "com.ximalaya.ting.android.main.categoryModule.fragment.CategoryRecommendFragment:教育培训");
        data.put("nativeId", Util.stringToMD5("sqerffsfsd"));
        data.put("dialogTitle", "dailog3");
        data.put("closeAt", "" + TimeService.currentTimeMillis());
        return data;
    }
}
