/*
 * Holds one page of recommended albums plus its paging numbers. The JSONObject constructor reads
 * the paging fields and a list array, while the JSONArray constructor reads only an array of
 * albums. Both turn each element into an AlbumM through parseAlbum.
 */
package com.ximalaya.ting.android.host.model.album;

import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 推荐专辑模块
public class AlbumRecommends {

	private int        pageId;               // 当前页码
	private int        pageSize;             // 每页大小
	private int        maxPageId;            // 最大页码值
	private int        totalCount;           // 总的数据条数
	private List<AlbumM> albumRecommends; //推荐的专辑列表

	/**
	 * 当前页码
	 *
	 * @return
	 */
	public int getPageId() {
		return pageId;
	}

	/**
	 * 设置当前页码
	 *
	 * @param _pageId
	 */
	public void setPageId(int _pageId) {
		pageId = _pageId;
	}

	/**
	 * 获取pageSize
	 *
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置pageSize
	 *
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 获取最大页码值
	 *
	 * @return
	 */
	public int getMaxPageId() {
		return maxPageId;
	}

	/**
	 * 设置最大页码值
	 *
	 * @param maxPageId
	 */
	public void setMaxPageId(int maxPageId) {
		this.maxPageId = maxPageId;
	}

	/**
	 * 获取推荐专辑列表
	 */
	public List<AlbumM> getAlbumRecommendsList() {
		return albumRecommends;
	}

	/**
	 * 设置推荐专辑列表
	 */
	public void setAlbumRecommendsList(List<AlbumM> albumRecommends) {
		this.albumRecommends = albumRecommends;
	}

	public AlbumRecommends() {

	}

	/**
	 * A null object leaves every int at 0 and the list null; a non-null object with missing paging
	 * keys gets -1 instead, so 0 and -1 tell the two cases apart.
	 */
	public AlbumRecommends(JSONObject json) {
		if (json == null) {
			return;
		}
		setPageId(json.optInt("pageId", -1));
		setPageSize(json.optInt("pageSize", -1));
		setMaxPageId(json.optInt("maxPageId", -1));
		setTotalCount(json.optInt("totalCount", -1));
		// A missing, non-array or empty list leaves albumRecommends null rather than an empty
		// list, so callers must check for null.
		if (json.has("list")) {
			JSONArray jsonArray = json.optJSONArray("list");
			if (jsonArray != null && jsonArray.length() > 0) {
				albumRecommends = new ArrayList<AlbumM>();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// An element that getJSONObject cannot read as an object throws
						// JSONException; that element is logged and skipped while the loop goes
						// on. For example, a three-element array with a string in the middle
						// yields two albums.
						AlbumM album = new AlbumM();
						album.parseAlbum(jsonArray.getJSONObject(i));
						albumRecommends.add(album);
					} catch (JSONException e) {
						Logger.e("AlbumRecommends", CdnUtil.exception2String(e));
					}
				}
			}
		}
	}

	/**
	 * Sets no paging fields, so pageId, pageSize, maxPageId and totalCount stay 0; null or empty
	 * input leaves the list null.
	 */
	public AlbumRecommends(JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			albumRecommends = new ArrayList<AlbumM>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					AlbumM album = new AlbumM();
					album.parseAlbum(jsonArray.getJSONObject(i));
					albumRecommends.add(album);
				} catch (JSONException e) {
					Logger.e("AlbumRecommends", CdnUtil.exception2String(e));
				}
			}
		}
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
