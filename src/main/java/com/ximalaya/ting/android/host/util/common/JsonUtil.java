/*
 * Serialises an object to a JSON string with Gson on a MyAsyncTask and hands the string to an
 * IResult callback from onPostExecute. toJson builds a new task for each call and sets the
 * callback before myexec starts it. The static optJsonForClass separately reads a typed value from
 * a JSONObject under the first of several candidate keys.
 */
package com.ximalaya.ting.android.host.util.common;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对象转json数据的工具类
 */
public class JsonUtil extends MyAsyncTask<Object, Void, String> {

    private IResult iResult;
    public static interface IResult {
        void execute(String result);
    }

    public JsonUtil() {
    }

    /**
     *
     * @param obj List Object ,转json array, 否则转json object
     * @param result 转换结果回调
     */
    public static void toJson(Object obj, IResult result) {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.setResult(result);
        jsonUtil.myexec(obj);
    }

    /**
     * Returns the value for the first key in tips that the object contains, converted according to
     * cls; later keys are not checked once one matches. Example: tips "id","uid" on an object
     * holding only "uid" gives the uid value. Returns null for an empty tips list, a null object,
     * or no matching key.
     */
    public static Object optJsonForClass(Class cls,JSONObject jsonObject,String... tips) {
        if (tips == null || tips.length <= 0 || jsonObject == null) {
            return null;
        }
        for (String tip : tips) {
            if (!jsonObject.has(tip)) {
                continue;
            }
            if (cls == String.class) {
                return jsonObject.optString(tip);
            }
            if (cls == JSONObject.class) {
                return jsonObject.optJSONObject(tip);
            }
            if (cls == JSONArray.class) {
                return jsonObject.optJSONArray(tip);
            }
            if (cls == Boolean.class) {
                return jsonObject.optBoolean(tip);
            }
            if (cls == Long.class) {
                return jsonObject.optLong(tip);
            }
            if (cls == Double.class) {
                return jsonObject.optDouble(tip,0);
            }
            if (cls == Integer.class) {
                return jsonObject.optInt(tip);
            }
            // Any other class gets the raw opt value, unconverted.
            return jsonObject.opt(tip);
        }
        return null;
    }

    @Override
    protected String doInBackground(Object... objs) {
        // Only the first argument is serialised. No argument, or an exception from Gson, yields an
        // empty string, which still reaches the callback.
        if(objs == null || objs.length <= 0)
            return "";
        try {
            Gson gson = new Gson();
            return gson.toJson(objs[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(iResult != null)
         iResult.execute(result);
    }

    public void setResult(IResult result) {
        this.iResult = result;
    }
}
