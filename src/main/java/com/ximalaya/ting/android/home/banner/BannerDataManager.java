/*
 * Keeps one process-wide holder for the home banner list. request starts a fetch with the manager
 * itself as the callback. The result replaces the list, which getBanners then returns.
 */
package com.ximalaya.ting.android.home.banner;

import com.ximalaya.ting.android.home.model.HomeBannerModel;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例，专门获取所有的banner
 */
public class BannerDataManager implements IDataCallBack<List<HomeBannerModel>> {

	/**
	 * Eagerly created single instance, reached only through getInstance.
	 */
	private static final BannerDataManager manager = new BannerDataManager();

	List<HomeBannerModel> data = new ArrayList<>();

	public List<HomeBannerModel> getBanners() {
		return data;
	}

	public static BannerDataManager getInstance() {
		return manager;
	}

	public void request() {
		MainHomeRequestM.getBannerList(this);
	}

	@Override
	public void onSuccess(List<HomeBannerModel> object) {
		// The list is replaced wholesale, not copied, so callers holding an earlier getBanners
		// result keep the old list.
		data = object;
	}

	@Override
	public void onError(int code, String message) {
		// A failed request leaves an empty list rather than the previous banners.
		data = new ArrayList<>();
	}
}
