/*
 * Builds the live section of a search result from its JSON text, with ScheduleModel as the item
 * type. parse fills the more flag, title and module type via opt getters. SearchUtils.parseList
 * then turns the items text into ScheduleModel objects using ScheduleModel::parse. getPageType
 * returns the module type.
 */
package com.calvotix.ting.android.host.model.search;

import android.text.TextUtils;

import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.util.search.SearchUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLiveModel extends SearchCommonBaseModel<ScheduleModel> {

	private boolean hasMore;
	private String moduleType;
	private String title;
	private List<ScheduleModel> items;

	public static SearchLiveModel parse(String jsonStr) {
		// Null or empty input returns null without parsing.
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				SearchLiveModel model = new SearchLiveModel();
				model.setHasMore(jsonObject.optBoolean("hasMore"));
				model.setTitle(jsonObject.optString("title"));
				model.setModuleType(jsonObject.optString("moduleType"));
				// A missing items key gives optString an empty string, which is what parseList
				// receives.
				List<ScheduleModel> list = SearchUtils.parseList(jsonObject.optString("items"), ScheduleModel::parse);
				model.setItems(list);
				return model;
			} catch (JSONException e) {
				// A JSONException from the constructor leaves the method at the null return.
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override public List<ScheduleModel> getItems() {
		return items;
	}

	public void setItems(List<ScheduleModel> items) {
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
