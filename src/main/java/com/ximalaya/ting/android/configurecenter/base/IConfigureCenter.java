/*
 * Contract of the config centre. init takes the ICreateSignature that requests need and returns
 * the centre for chaining. update and handlePushInfo declare NoCreateSignatureException for calls
 * made without one. Typed reads come in two kinds: overloads with a default value and overloads
 * that declare NonException. Three callback types report fetch outcomes: ConfigFetchCallback per
 * fetch, ConfigureCallback as a boolean, and AsyncConfigCallback for a single value.
 */
package com.ximalaya.ting.android.configurecenter.base;

import android.content.Context;

import com.ximalaya.ting.android.configurecenter.exception.NoCreateSignatureException;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.configurecenter.model.Item;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The config centre: values by group and item name, refreshed from the server, kept on disk. */
public interface IConfigureCenter {

    /** Told after each fetch of the configuration. */
    interface ConfigFetchCallback {
        void onUpdateSuccess();

        void onRequestError();
    }

    /** Told once the fetch ends: true when it succeeded. */
    interface ConfigureCallback {
        void onResult(boolean success);
    }

    /** Gets one value that may only be known after the next fetch. */
    interface AsyncConfigCallback {
        void onData(String groupName, String itemName, Object value);
    }

    long getLastUpdateTime();

    void switchEnvironment(Context context, int env);

    IConfigureCenter init(Context context, ICreateSignature signature);

    /**
     * Varargs, so a caller can name any number of groups, or none.
     */
    void update(Context context, String... groupNames) throws NoCreateSignatureException;

    void handlePushInfo(Context context, String data) throws NoCreateSignatureException;

    void registerConfigFetchCallback(ConfigFetchCallback callback);

    void unRegisterConfigFetchCallback(ConfigFetchCallback callback);

    void registerConfigureCallback(ConfigureCallback callback);

    void unRegisterConfigureCallback(ConfigureCallback callback);

    /**
     * Async callbacks are added by passing them to getJsonByAsync or getJsonStringByAsync; this
     * removes one of them.
     */
    void removeAsyncConfigCallback(AsyncConfigCallback callback);

    boolean getBool(String groupName, String name, boolean defValue);

    int getInt(String groupName, String name, int defValue);

    float getFloat(String groupName, String name, float defValue);

    String getString(String groupName, String name, String defValue);

    Enum getEnum(String groupName, String name);

    List getList(String groupName, String name);

    Map getMap(String groupName, String name);

    JSONObject getJson(String groupName, String name);

    String getJsonString(String groupName, String name, String defaultValue);

    Item getItemSetting(String groupName, String name);

    /**
     * Declares NonException, unlike the overloads with a default, so callers can tell a missing
     * item from one equal to their default.
     */
    boolean getBool(String groupName, String name) throws NonException;

    int getInt(String groupName, String name) throws NonException;

    float getFloat(String groupName, String name) throws NonException;

    String getString(String groupName, String name) throws NonException;

    /**
     * The value comes through AsyncConfigCallback.onData with its group and item names, rather
     * than as a return value.
     */
    void getJsonByAsync(String groupName, String name, AsyncConfigCallback callBack);

    void getJsonStringByAsync(String groupName, String name, AsyncConfigCallback callBack);

    void setEnvironment(int environment);

    int getEnvironment();

    String getXABTestBucketIds(Context context);

    void removeConfigSettings(Context context);

    String getFpData(Context context);

    void upDateFp(Context context);
}
