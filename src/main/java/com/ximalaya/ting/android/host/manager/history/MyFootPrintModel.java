/*
 * Holds one page of footprint albums plus its paging counters, bound to JSON keys through
 * SerializedName. parse unwraps the "data" field of a response envelope and maps that string onto
 * these fields with Gson.
 */
package com.ximalaya.ting.android.host.manager.history;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MyFootPrintModel implements Serializable {
	@SerializedName("list")
	public List<MyFootPrintAlbum> albumInfoMobileResultList;

	// 总数
	@SerializedName("totalCount")
	public long totalCount;

	// 页码
	@SerializedName("pageId")
	public long pageId;

	// 每页大小
	@SerializedName("pageSize")
	public long pageSize;

	// 最大页码
	@SerializedName("maxPageId")
	public long maxPageId;

	/**
	 * 解析返回结果中的data字段
	 */
	public static MyFootPrintModel parse(String json) {
		// Returns null for null input, for a response without "data", and for any parse error, so
		// callers cannot tell these cases apart.
		if (json == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.has("data"))
				return null;
			// 纯json转bean
			return new Gson().fromJson(jsonObject.optString("data"), MyFootPrintModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
