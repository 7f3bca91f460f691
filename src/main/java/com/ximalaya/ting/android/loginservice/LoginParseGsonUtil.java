package com.ximalaya.ting.android.loginservice;

import com.google.gson.Gson;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON helpers of the login service: reading optional strings, and turning an answer into the
 * model a callback expects.
 */
public class LoginParseGsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * The string under name, or null when it is absent or JSON null (org.json's optString would
     * give "" or "null").
     */
    public static String optString(JSONObject jsonObject, String name) {
        if (jsonObject == null || name == null || !jsonObject.has(name) || jsonObject.isNull(name)) {
            return null;
        }
        return jsonObject.optString(name, null);
    }

    /**
     * Parses json into type: a class that implements ILoginJsonModel fills itself with fromJSON;
     * anything else goes through Gson. String gives the body itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String json, Type type) throws Exception {
        if (type == null || json == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == String.class) {
            return (T) json;
        }
        if (raw != null && ILoginJsonModel.class.isAssignableFrom(raw)) {
            Object model = raw.getDeclaredConstructor().newInstance();
            ((ILoginJsonModel) model).fromJSON(new JSONObject(json));
            return (T) model;
        }
        return GSON.fromJson(json, type);
    }

    /**
     * The T of the IDataCallBackUseLogin&lt;T&gt; that callBack's class (or a superclass) declares;
     * BaseResponse when it cannot be told (raw or lambda callbacks).
     */
    public static Type callBackType(IDataCallBackUseLogin<?> callBack) {
        if (callBack != null) {
            for (Class<?> c = callBack.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Type t : c.getGenericInterfaces()) {
                    if (t instanceof ParameterizedType
                            && ((ParameterizedType) t).getRawType() == IDataCallBackUseLogin.class) {
                        Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                        if (rawClass(arg) != null) {
                            return arg;
                        }
                    }
                }
            }
        }
        return BaseResponse.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }
}
