/*
 * Holds one configuration entry, named by group and name, whose raw value is a string and whose
 * metaType and metaSubType tell how to read it. The bool, int and float getters first check that
 * metaType matches the requested code (1 bool, 2 int, 3 float). On a mismatch they report to the
 * ConfigureCenter singleton with the entry's group and name, then throw CastException. The
 * overloads that take a default swallow any exception and return that default. Lists (6) and maps
 * (7) are parsed from the JSON value with Gson, and metaSubType picks the element type.
 */
package com.ximalaya.ting.android.configurecenter.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IVFetch;
import com.ximalaya.ting.android.configurecenter.exception.CastException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Item implements IVFetch {
    public String group;
    public String name;
    public int metaType;
    public int metaSubType;
    public String value;

    @Override
    public void update(Item item) throws Exception {
        // Only the value and its type codes are copied, so group and name keep the entry's
        // identity when it is refreshed.
        this.value = item.value;
        this.metaType = item.metaType;
        this.metaSubType = item.metaSubType;
    }

    /**
     * Maps a metaType code to the Java class it stands for; codes not listed, such as 8 or 9, fall
     * back to Object.
     */
    private Class parseMetaType(int metaType) {
        switch (metaType) {
            case 1:
                return Boolean.class;
            case 2:
                return Integer.class;
            case 3:
                return Float.class;
            case 4:
                return String.class;
            case 5:
                return Enum.class;
            case 6:
                return List.class;
            case 7:
                return Map.class;
            case 10:
                return JSONObject.class;
            default:
                return Object.class;
        }
    }

    @Override
    public boolean getBool(boolean defaultValue) throws Exception {
        // Any exception from getBool(), including the CastException thrown on a type mismatch, is
        // caught and defaultValue is returned; the mismatch has already been reported to
        // ConfigureCenter by then.
        boolean value = defaultValue;
        try {
            value = getBool();
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public int getInt(int defaultValue) throws Exception {
        int value = defaultValue;
        try {
            // Besides a type mismatch, text that Integer.valueOf cannot parse, such as "abc" or
            // null, throws NumberFormatException and also yields defaultValue.
            value = getInt();
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public float getFloat(float defaultValue) throws Exception {
        float value = defaultValue;
        try {
            value = getFloat();
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public String getString(String defaultValue) throws Exception {
        String value = defaultValue;
        try {
            value = getString();
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public List getList() throws Exception {
        // A non-list entry yields null without reporting an error, unlike the scalar getters.
        if (metaType != 6) {
            return null;
        }
        return (List) getListOrMap(6);
    }

    @Override
    public Map getMap() throws Exception {
        if (metaType != 7) {
            return null;
        }
        return (Map) getListOrMap(7);
    }

    @Override
    public String getJson() throws Exception {
        return value;
    }

    @Override
    public boolean getBool() throws Exception {
        if (metaType != 1) {
            onCaseValueError(genErrorMsg(1));
            throw new CastException();
        }

        // Boolean.valueOf never throws: it gives true only for "true" in any letter case, so "1",
        // "yes" or null all give false.
        Boolean result = Boolean.valueOf(value);

        return result;
    }

    /**
     * The stored code is placed directly before the text, so an int request on a string entry
     * gives "4can`t cast to 2".
     */
    private String genErrorMsg(int destType) {
        return metaType + "can`t cast to " + destType;
    }

    @Override
    public int getInt() throws Exception {
        if (metaType != 2) {
            onCaseValueError(genErrorMsg(2));
            throw new CastException();
        }

        int result = Integer.valueOf(value);

        return result;
    }

    @Override
    public float getFloat() throws Exception {
        if (metaType != 3) {
            onCaseValueError(genErrorMsg(3));
            throw new CastException();
        }

        // Float.valueOf accepts forms such as "1.5" or "2e3"; text it cannot parse throws
        // NumberFormatException.
        float result = Float.valueOf(value);

        return result;
    }

    @Override
    public String getString() throws Exception {
        if (metaType != 4 && TextUtils.isEmpty(value)) {
            onCaseValueError(genErrorMsg(4));
            throw new CastException();
        }

        return value;
    }

    /**
     * Returns the raw value with no type check and no error report, whatever metaType is.
     */
    public String getValue() {
        return value;
    }

    @Override
    public Enum getEnum() throws Exception {
        return null;
    }

    // type: 6 = list, 7 = map; metaSubType: 1 = bool, 2 = int, 3 = float, 4 = string
    private Object getListOrMap(int type) {
        // A new Gson is built on each call. An unknown metaSubType leaves target null. Malformed
        // JSON is caught below, reported, and also gives null, so callers must handle a null list
        // or map.
        Object target = null;
        try {
            switch (metaSubType) {
                case 2:
                    if (type == 6) {
                        target = new Gson().fromJson(value,
                                new TypeToken<ArrayList<Integer>>() {
                                }.getType());
                    } else if (type == 7) {
                        target = new Gson().fromJson(value,
                                new TypeToken<HashMap<String, Integer>>() {
                                }.getType());
                    }
                    break;
                case 1:
                    if (type == 6) {
                        target = new Gson().fromJson(value,
                                new TypeToken<ArrayList<Boolean>>() {
                                }.getType());
                    } else if (type == 7) {
                        target = new Gson().fromJson(value,
                                new TypeToken<HashMap<String, Boolean>>() {
                                }.getType());
                    }
                    break;
                case 3:
                    if (type == 6) {
                        target = new Gson().fromJson(value,
                                new TypeToken<ArrayList<Float>>() {
                                }.getType());
                    } else if (type == 7) {
                        target = new Gson().fromJson(value,
                                new TypeToken<HashMap<String, Float>>() {
                                }.getType());
                    }
                    break;
                case 4:
                    if (type == 6) {
                        target = new Gson().fromJson(value,
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                    } else if (type == 7) {
                        target = new Gson().fromJson(value,
                                new TypeToken<HashMap<String, String>>() {
                                }.getType());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCaseValueError(e.getMessage());
        }
        return target;
    }

    private void onCaseValueError(String msg) {
        // An entry whose metaType was never set keeps the int default 0 and, like any non-positive
        // code, is not reported.
        if (metaType <= 0) {
            return;
        }
        ConfigureCenter.getInstance().onCastValueError(group, name, msg);
    }

}
