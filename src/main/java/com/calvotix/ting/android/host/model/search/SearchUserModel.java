/*
 * Builds the user section of a search result from its JSON text. parse reads the more flag, title
 * and module type through opt getters, then has SearchUtils.parseList turn the items text into
 * UserModel objects via UserModel::parse. getPageType returns the module type, and the other base
 * accessors return the stored fields.
 */
package com.calvotix.ting.android.host.model.search;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.search.SearchUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserModel extends SearchCommonBaseModel<UserModel> {

	private boolean hasMore;
	private String moduleType;
	private String title;
	private List<UserModel> items;

	public static SearchUserModel parse(String jsonStr) {
		// Null or empty input returns null without parsing.
		if(!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				SearchUserModel searchUserModel = new SearchUserModel();
				searchUserModel.setHasMore(jsonObject.optBoolean("hasMore"));
				searchUserModel.setTitle(jsonObject.optString("title"));
				searchUserModel.setModuleType(jsonObject.optString("moduleType"));
				// When items is absent, optString passes an empty string to parseList.
				List<UserModel> list = SearchUtils.parseList(jsonObject.optString("items"), UserModel::parse);
				searchUserModel.setItems(list);
				return searchUserModel;
			} catch (JSONException e) {
				// Only a JSONException is caught, giving null; other exceptions reach the caller,
				// such as the per-module catch in SearchMetaPageData.
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override public List<UserModel> getItems() {
		return items;
	}

	public void setItems(List<UserModel> items) {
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
