/*
 * Pairs a description text with a list of albums. Both are set once in the constructor and only
 * read afterwards; the list reference is stored and returned as passed, with no copy made.
 */
package com.ximalaya.ting.android.host.model;

import com.ximalaya.ting.android.host.model.album.AlbumM;

import java.util.List;

public class SubscribeRecommendAlbumMListWithDescription{
	private  String description;
	private  List<AlbumM> albumMList;

	public SubscribeRecommendAlbumMListWithDescription(String description, List<AlbumM> albumMList) {
		this.description = description;
		this.albumMList = albumMList;
	}

	public String getDescription() {
		return description;
	}

	public List<AlbumM> getAlbumMList() {
		return albumMList;
	}
}
