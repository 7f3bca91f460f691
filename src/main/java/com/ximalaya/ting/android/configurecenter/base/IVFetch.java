/*
 * Reads one item's value as a given type after update has loaded an Item. Every read declares
 * Exception, so callers must handle a missing or mistyped value even on the overloads that take a
 * default.
 */
package com.ximalaya.ting.android.configurecenter.base;

import com.ximalaya.ting.android.configurecenter.model.Item;

import java.util.List;
import java.util.Map;

/** Typed reads of one config value. */
public interface IVFetch {

    void update(Item item) throws Exception;

    boolean getBool(boolean defaultValue) throws Exception;

    int getInt(int defaultValue) throws Exception;

    float getFloat(float defaultValue) throws Exception;

    String getString(String defaultValue) throws Exception;

    List getList() throws Exception;

    Map getMap() throws Exception;

    String getJson() throws Exception;

    boolean getBool() throws Exception;

    int getInt() throws Exception;

    float getFloat() throws Exception;

    String getString() throws Exception;

    /**
     * Has no default-taking overload, unlike the bool, int, float and string reads.
     */
    Enum getEnum() throws Exception;
}
