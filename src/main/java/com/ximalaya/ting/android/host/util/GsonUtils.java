/*
 * Wraps one shared Gson instance to turn JSON strings or trees into objects, lists and maps, and
 * objects back into JSON strings. Most readers return null for an empty string and catch parse
 * failures by printing the stack trace, so callers must check for null or empty results.
 * parsJsonObj and parsJsonArray call each other recursively to turn org.json trees into plain Maps
 * and Lists without any Gson model class.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.util.OpenSdkGsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: gson工具类，静态全局gson对象
 */
public class GsonUtils {

    /**
     * Every method here uses this one instance; Gson instances are thread-safe, so concurrent
     * calls can share it.
     */
    private static Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T t = null;
        try {
            // Only JsonSyntaxException is caught and turned into a null result; other runtime
            // exceptions from Gson reach the caller.
            t = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * JsonElement 转 T
     * @param element
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T parseElement(JsonElement element, Class<T> clazz) {
        // There is no empty check here, so a null element goes straight to Gson.
        T t = null;
        try {
            t = gson.fromJson(element, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 转换为json字符串，
     * 在允许任意环境运行时会先对反射转换的类型做检查
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        // When the SDK flag allows running in any environment, the object's reflective types are
        // checked before serialising; what happens if that check fails is decided inside
        // OpenSdkGsonUtil.
        if (OpenSdkGsonUtil.isAllowRunAtAnyEnvironment()) {
            OpenSdkGsonUtil.checkReflectiveTypeToJson(gson, object);
        }
        return gson.toJson(object);
    }


    /**
     * 解析json List
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Builds the List<clazz> type at runtime, because a TypeToken cannot capture the generic
        // parameter T; for example, clazz=String.class gives List<String>.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(clazz);
        // There is no try/catch here, so malformed JSON throws to the caller instead of returning
        // null.
        List<T> retList = gson.fromJson(json, type);
        return retList;
    }

    /**
     * 解析Map
     * @param json
     * @return
     */
    public static Map<String, List<String>> parseMap(String json) {
        try {
            Map<String, List<String>> retList;
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the full generic type, so the inner arrays
            // are read as lists of strings.
            retList = gson.fromJson(json, new TypeToken<HashMap<String, List<String>>>() {
            }.getType());

            // Gson returns null for input such as "null", and an empty map replaces that result;
            // only an empty string makes this method return null.
            if (retList == null)
                retList = new HashMap<>();
            return retList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure ends here and also gives an empty map, never null.
        return new HashMap<String, List<String>>();
    }

    /**
     * The result is cast unchecked to the caller's T, so a mismatch between type and T shows up as
     * a ClassCastException where the caller assigns the result.
     */
    public static <T> T parseType(String json, Type type) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            T ret = gson.fromJson(json, type);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 私有的List参数化类型
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            // The element class is reported as the only type argument.
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            // The raw type is List, so Gson builds its default list implementation, an ArrayList.
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // A null owner marks a top-level type, which List is.
            return null;
        }
    }

    /**
     * 适用于无预设gson类的json对象转map操作
     *
     * @param jsonObject
     * @return
     */
    public static Map<String, Object> parsJsonObj(JSONObject jsonObject) {
        // Nested objects become Maps and arrays go through parsJsonArray; strings, numbers,
        // booleans and JSONObject.NULL are stored as org.json returns them.
        try {
            Map<String, Object> res = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                if (value instanceof JSONObject) {
                    res.put(key, parsJsonObj((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    res.put(key, parsJsonArray((JSONArray) value));
                } else {
                    res.put(key, value);
                }
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only on an exception, for example a null jsonObject; the empty map is immutable,
        // so callers cannot add to it.
        return Collections.emptyMap();
    }

    /**
     * 适用于无预设gson的JSONArray转换，结果为list
     *
     * @param jsonArray
     * @return
     */
    private static Object parsJsonArray(JSONArray jsonArray) {
        try {
            // An empty array maps to null, not to an empty list, so a key holding [] ends up in
            // the parent map with a null value.
            if (jsonArray.length() == 0) {
                return null;
            }
            List list = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                if (object instanceof JSONObject) {
                    list.add(parsJsonObj((JSONObject) object));
                } else if (object instanceof JSONArray) {
                    list.add(parsJsonArray((JSONArray) object));
                } else {
                    list.add(object);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only after an exception, as an immutable empty list.
        return Collections.emptyList();
    }

    /**
     * 解析复杂map
     *
     * @param str
     * @param type
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> Map<K, V> parseMapFromJson(String str, Type type) {
        try {
            // There is no empty check: Gson returns null for a null or empty string, and that null
            // is passed back as is; only a thrown exception gives the empty map.
            Map<K, V> value = gson.fromJson(str, type);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

}
