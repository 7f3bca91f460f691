/*
 * Builds one album section of a search result from its JSON text. parse reads the more flag, title
 * and module type with opt getters, so absent keys give false or empty strings, then maps the
 * items array into SearchAlbumSubModel objects with Gson. The base-class accessors hand these
 * fields back, and getPageType returns the module type.
 */
package com.calvotix.ting.android.host.model.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索的专辑的model
 */
public class SearchAlbumModel extends SearchCommonBaseModel<SearchAlbumSubModel> {

	private boolean hasMore;
	private String moduleType;
	private String title;
	private List<SearchAlbumSubModel> items;

	public static SearchAlbumModel parse(String jsonStr) {
		// Null or empty input skips parsing and ends at the null return, as does any error caught
		// below.
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				SearchAlbumModel searchTrackModel = new SearchAlbumModel();
				searchTrackModel.setHasMore(jsonObject.optBoolean("hasMore"));
				searchTrackModel.setTitle(jsonObject.optString("title"));
				searchTrackModel.setModuleType(jsonObject.optString("moduleType"));
				JSONArray jsonArray = jsonObject.optJSONArray("items");
				// Without an items key the list stays null rather than becoming empty.
				if(jsonObject.has("items")) {
					Gson gson = new Gson();
					// The anonymous TypeToken keeps the generic element type, so Gson builds
					// SearchAlbumSubModel objects instead of untyped maps.
					Type type = new TypeToken<List<SearchAlbumSubModel>>() {}.getType();
					List<SearchAlbumSubModel> list = gson.fromJson(jsonObject.optString("items"), type);
					searchTrackModel.setItems(list);
					if(list != null) {
						McLogger.debugLog("搜索专辑解析：成功=size=" + list.size());
					}
				}
				return searchTrackModel;
			} catch (Throwable e) {
				// Throwable is caught, so any failure, such as a Gson syntax error, yields null
				// instead of a partly built model.
				e.printStackTrace();
				McLogger.debugLog("搜索专辑解析：异常=" + e);
			}
		}
		return null;
	}

	@Override public List<SearchAlbumSubModel> getItems() {
		return items;
	}

	public void setItems(List<SearchAlbumSubModel> items) {
		this.items = items;
	}

	@Override public String getTitle() {
		return title;
	}

	@Override public boolean haseMore() {
		return isHasMore();
	}

	@Override public String getPageType() {
		return getModuleType();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
