/*
 * Parses the config server's JSON into per-group item lists and merges diff answers into a cache.
 * parseBatchDiffData turns an answer into a Diff of GroupDiffs. createConfig builds a new Config
 * from that Diff and serializes the groups back to JSON. mergeCacheAndLocal applies a Diff in
 * place to a map of groups that the caller owns. It reports failed groups and groups whose count
 * does not match through two caller-supplied lists.
 */
package com.ximalaya.ting.android.configurecenter.model;

import android.text.TextUtils;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The configuration parsed from a server answer. Answers are JSON:
 * {"ret":0, "data":{"groups":[{"groupName":"android","version":3,"itemNum":2,"full":false,
 * "items":[{"name":"k","metaType":1,"value":"true"}],"deletedItems":["old"]}]}}
 * ("data" may be left out; a ret other than 0 is a failed answer).
 */
public class Config {

    /**
     * One shared instance; Gson instances are safe to use from several threads.
     */
    private static final Gson GSON = new Gson();

    public ArrayMap<String, Group> groups;
    /** The groups as JSON, as kept in the cache. */
    public String json;

    /** The whole configuration of a sync answer, or null when the answer is not usable. */
    public static Config createConfig(String result, ICreateSignature signature) {
        Diff diff = parseBatchDiffData(result, signature);
        // A malformed or failed answer yields null rather than an empty config.
        if (diff == null) {
            return null;
        }
        ArrayMap<String, Group> groups = new ArrayMap<>();
        if (diff.groups != null) {
            for (Diff.GroupDiff gd : diff.groups) {
                // Groups without a name are dropped. A later group with the same name replaces an
                // earlier one in the map.
                if (gd == null || TextUtils.isEmpty(gd.groupName)) {
                    continue;
                }
                Group group = new Group();
                group.groupName = gd.groupName;
                group.version = gd.version;
                // Copies the list, so later changes to the config's items do not alter the Diff's
                // own list.
                group.items = gd.items == null ? new ArrayList<Item>() : new ArrayList<>(gd.items);
                groups.put(gd.groupName, group);
            }
        }
        Config config = new Config();
        config.groups = groups;
        // A snapshot taken now: later edits to groups are not reflected in json.
        config.json = GSON.toJson(groups);
        return config;
    }

    /** The changes of a diff answer, or null when the answer is not usable. */
    public static Diff parseBatchDiffData(String result, ICreateSignature signature) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            // Malformed JSON throws here and is caught below, so the method returns null.
            JsonElement root = JsonParser.parseString(result);
            JsonArray groupArray = null;
            // A bare array is taken as the groups array itself.
            if (root.isJsonArray()) {
                groupArray = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                // For example, {"ret":1} returns null. A ret that is not a number makes getAsInt
                // throw, which also ends in null.
                if (obj.has("ret") && obj.get("ret").getAsInt() != 0) {
                    return null;
                }
                // When "data" is missing or is not an object, the top-level object is searched, so
                // {"groups":[...]} also works.
                JsonObject data = obj.has("data") && obj.get("data").isJsonObject() ? obj.getAsJsonObject("data") : obj;
                if (data.has("groups") && data.get("groups").isJsonArray()) {
                    groupArray = data.getAsJsonArray("groups");
                }
            }
            // A usable answer with no groups gives an empty Diff, not null: {"ret":0} yields zero
            // groups.
            Diff diff = new Diff();
            diff.groups = new ArrayList<>();
            if (groupArray != null) {
                for (JsonElement element : groupArray) {
                    // A JSON null element becomes a null entry; both loops in this class skip null
                    // entries.
                    diff.groups.add(GSON.fromJson(element, Diff.GroupDiff.class));
                }
            }
            return diff;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Applies the diff to the cached groups. Groups whose merge fails are named in failureGroupNames;
     * groups whose item count then differs from the server's count are listed in exceptionGroups
     * (only on the first request of a round). Returns whether anything changed.
     */
    public static boolean mergeCacheAndLocal(Diff diff, Map<String, Group> cacheMap, List<String> failureGroupNames,
                                             List<ExceptionGroup> exceptionGroups, int requestTimes) throws Exception {
        // Nothing to apply, so it reports no change.
        if (diff == null || diff.groups == null || cacheMap == null) {
            return false;
        }
        boolean changed = false;
        for (Diff.GroupDiff gd : diff.groups) {
            if (gd == null || TextUtils.isEmpty(gd.groupName)) {
                continue;
            }
            try {
                Group group = cacheMap.get(gd.groupName);
                // An unknown group is added to the map before merging, so it stays there even if
                // the merge below throws.
                if (group == null) {
                    group = new Group();
                    group.groupName = gd.groupName;
                    group.items = new ArrayList<>();
                    cacheMap.put(gd.groupName, group);
                }
                // A full group starts from an empty list, so only the diff's items remain
                // afterwards.
                if (group.items == null || gd.full) {
                    group.items = new ArrayList<>();
                }
                if (gd.deletedItems != null) {
                    Iterator<Item> it = group.items.iterator();
                    while (it.hasNext()) {
                        Item item = it.next();
                        // Null entries are removed in the same pass as the deleted names.
                        if (item == null || gd.deletedItems.contains(item.name)) {
                            it.remove();
                        }
                    }
                }
                if (gd.items != null) {
                    for (Item update : gd.items) {
                        if (update == null || update.name == null) {
                            continue;
                        }
                        Item existing = null;
                        // Linear search by name; only the first item with a matching name is
                        // updated.
                        for (Item item : group.items) {
                            if (update.name.equals(item.name)) {
                                existing = item;
                                break;
                            }
                        }
                        if (existing != null) {
                            // Updated in place, so anyone holding this Item sees the new value.
                            // When there is no match, the diff's own Item object is added to the
                            // cache.
                            existing.update(update);
                        } else {
                            group.items.add(update);
                        }
                    }
                }
                // The group takes the diff's version even when no items changed.
                group.version = gd.version;
                changed = true;
                // Example: itemNum 5, with 4 items after the merge and requestTimes 0, records an
                // ExceptionGroup. An itemNum of 0 or less turns the check off, and so does
                // requestTimes 1 or more.
                if (gd.itemNum > 0 && gd.itemNum != group.items.size() && requestTimes < 1) {
                    exceptionGroups.add(new ExceptionGroup(gd.groupName, gd.version, group.items.size(), gd.itemNum,
                            GSON.toJson(group.items)));
                }
            } catch (Exception e) {
                // Changes made before the exception stay in the cached group, and the other groups
                // are still merged.
                failureGroupNames.add(gd.groupName);
            }
        }
        return changed;
    }
}
