/*
 * Builds the track section of a search result from its JSON text. parse reads the more flag, title
 * and module type with opt getters. It then converts each element of the items array into a TrackM
 * with Gson, one element at a time. The base-class accessors return these fields, with getPageType
 * giving the module type.
 */
package com.calvotix.ting.android.host.model.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.model.track.TrackM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTrackModel extends SearchCommonBaseModel<TrackM> {

	private boolean hasMore;
	private String moduleType;
	private String title;
	private List<TrackM> items;

	public static SearchTrackModel parse(String jsonStr) {
		// Null or empty input returns null.
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				SearchTrackModel searchTrackModel = new SearchTrackModel();
				searchTrackModel.setHasMore(jsonObject.optBoolean("hasMore"));
				searchTrackModel.setTitle(jsonObject.optString("title"));
				searchTrackModel.setModuleType(jsonObject.optString("moduleType"));
				// The loop needs items to be an array; parseData calls this only after confirming
				// that the items key exists.
				JSONArray jsonArray = jsonObject.optJSONArray("items");
				Gson gson = new Gson();
				List<TrackM> list = new ArrayList<>();
				for(int i = 0; i < jsonArray.length(); i++) {
					// optString(i) yields each element's JSON text, which Gson maps onto TrackM
					// fields; the list keeps the array's order and length.
					list.add(gson.fromJson(jsonArray.optString(i), TrackM.class));
				}
				searchTrackModel.setItems(list);
				return searchTrackModel;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override public List<TrackM> getItems() {
		return items;
	}

	public void setItems(List<TrackM> items) {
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
