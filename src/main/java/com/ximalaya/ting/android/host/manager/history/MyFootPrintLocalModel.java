/*
 * Converts a footprint album collection between its in-memory form and a JSON string. The
 * in-memory form is an ordered id list plus an id-to-album map. convert writes one array entry per
 * id, holding the album's itemId and a Gson-serialized copy of the album; parse rebuilds the list
 * and map from that array. Both return null for null or empty input and when any exception is
 * thrown.
 */
package com.ximalaya.ting.android.host.manager.history;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFootPrintLocalModel implements Serializable {
	private static final String NAME_ARRAY = "array";
	private static final String NAME_ID = "id";
	private static final String NAME_ITEM = "item";
	// 存放id列表
	public List<Long> ids = new ArrayList<>();
	// 存放具体的album对象
	public Map<Long,MyFootPrintAlbum> albumMap = new HashMap<>();

	/**
	 * Array order follows ids, and ids with no album in albumMap are skipped; for example, ids [5,
	 * 7] with only 5 mapped gives a one-entry array. The stored "id" is the album's own itemId
	 * rather than the list key, so parse rebuilds the keys from itemId.
	 */
	public static String convert(MyFootPrintLocalModel model) {
		if (model == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			for (Long id : model.ids) {
				MyFootPrintAlbum info = model.albumMap.get(id);
				if (info == null)
					continue;
				JSONObject jsonItem = new JSONObject();
				jsonItem.put(NAME_ID, info.itemId);
				jsonItem.put(NAME_ITEM, new Gson().toJson(info));
				array.put(jsonItem);
			}
			jsonObject.put(NAME_ARRAY, array);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MyFootPrintLocalModel parse(String string) {
		if (TextUtils.isEmpty(string))
			return null;
		try {
			JSONObject jsonObject = new JSONObject(string);
			MyFootPrintLocalModel model = new MyFootPrintLocalModel();
			// A string without the "array" key yields an empty model rather than null.
			if (jsonObject.has(NAME_ARRAY)) {
				JSONArray array = jsonObject.optJSONArray(NAME_ARRAY);
				JSONObject tmpObject;
				long tmpId;
				for (int i = 0; i < array.length(); i++) {
					tmpObject = array.optJSONObject(i);
					// Entries without "id" default to -1 and are dropped. A non-object element
					// makes tmpObject null, and the resulting exception makes the whole parse
					// return null. A repeated id is added to ids twice, while the map keeps the
					// last album.
					tmpId = tmpObject.optLong(NAME_ID,-1);
					if(-1 == tmpId)
						continue;
					// A missing "item" falls back to "{}", which gives an album with only default
					// field values.
					MyFootPrintAlbum info = new Gson().fromJson(tmpObject.optString(NAME_ITEM,"{}"),MyFootPrintAlbum.class);
					model.ids.add(tmpId);
					model.albumMap.put(tmpId, info);
				}
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
