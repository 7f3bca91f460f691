/*
 * Offers two helpers: a static lookup that reads one typed value from a JSONObject under the first
 * matching key, and a task that turns an object into Gson JSON and hands the string to an IResult
 * callback. toJson creates a task, attaches the callback with setResult, then starts it through
 * myexec; doInBackground builds the string and onPostExecute forwards it.
 */
package com.calvotix.ting.android.host.util.common;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil extends MyAsyncTask<Object,Void,String> {

    private IResult iResult;

    /**
     * Keys are tried in order and the first one present decides the result, e.g. keys ("a","b")
     * with only "b" present return b's value; a null object returns the type's default for the
     * first key, and no match or no keys gives null.
     */
    public static Object optJsonForClass(Class clazz, JSONObject jsonObject, String... arrays) {

        if (arrays != null && arrays.length > 0) {

            for (String array : arrays) {

                if (jsonObject == null || jsonObject.has(array)) {

                    if (clazz == String.class) {
                        return jsonObject == null ? "" : jsonObject.optString(array);
                    } else if (clazz == JSONObject.class) {
                        return jsonObject == null ? null : jsonObject.optJSONObject(array);
                    } else if (clazz == JSONArray.class) {
                        return jsonObject == null ? null : jsonObject.optJSONArray(array);
                    } else if (clazz == Boolean.class) {
                        return jsonObject == null ? false : jsonObject.optBoolean(array);
                    } else if (clazz == Long.class) {
                        return jsonObject == null ? 0l : jsonObject.optLong(array);
                    } else if (clazz == Double.class) {
                        return jsonObject == null ? 0d : jsonObject.optDouble(array, 0d);
                    } else if (clazz == Integer.class) {
                        return jsonObject == null ? 0 : jsonObject.optInt(array);
                    } else {
                        // Any class not listed above gets the untyped opt value.
                        return jsonObject == null ? null : jsonObject.opt(array);
                    }

                }

            }

        }

        return null;

    }

    public static void toJson(Object entity, IResult iResult) {
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.setResult(iResult);
        jsonUtil.myexec(entity);
    }

    public void setResult(IResult iResult) {
        this.iResult = iResult;
    }

    @Override
    protected String doInBackground(Object... objects) {
        // Only the first argument is serialized; no argument or a Gson failure yields "" rather
        // than null.
        if (objects != null && objects.length > 0) {
            try {
                return new Gson().toJson(objects[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Without a callback set through setResult the JSON is simply dropped.
        if (iResult != null) {
            iResult.execute(result);
        }
    }


    public interface IResult {
        void execute(String json);
    }


}
