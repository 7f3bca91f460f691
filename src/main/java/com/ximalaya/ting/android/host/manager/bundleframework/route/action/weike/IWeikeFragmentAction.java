package com.ximalaya.ting.android.host.manager.bundleframework.route.action.weike;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Weike模块-对外暴露的fragment
 */
public interface IWeikeFragmentAction extends IAction {

    /**
     * 根据fid返回Fragment的对应新实例，这里的fid为每个Fragment唯一的id
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    /**
     * 根据fid返回Fragment的对应实现类，这里的fid为每个Fragment唯一的id
     */
    Class findWeikeBundleFragmentClassByFid(int fid);

    /**
     * 新建微课首页默认Fragment
     */
    BaseFragment newWeikeHomePageFragment(String moduleType);

    /**
     * 新建微课tab列表Fragment
     */
    BaseFragment newWeikeHomePageFragmentInTab(String moduleType);


    /**
     * 新建微课分类Fragment
     */
    BaseFragment newWeikeClassificationFragment(String categoryId, int pageSource, String categoryName);

    /**
     * 新建微课课程首页Fragment
     */
    BaseFragment newWeikeCourseDetailFragment(long albumId, int pageSource, String pageId);

    /**
     * 新建微课分享Fragment
     *
     * @param shareType  分享类型
     * @param pageSource
     * @param id         分享的id
     */
    BaseFragment newWeikeQrShareFragment(int shareType, int pageSource, long id, String pageId);

    /**
     * 新建直播页面
     */
    BaseFragment newWeikeLiveFragment(long albumId, long userId);

    /**
     * 新建精品课
     */
    BaseFragment newWeikePaidListFragment(String moduleType);

    /**
     * 新建微课简单播放页
     * @param albumId
     * @param trackId
     */
    BaseFragment newWeikeSimplePlayFragment(long albumId, long trackId);

}
