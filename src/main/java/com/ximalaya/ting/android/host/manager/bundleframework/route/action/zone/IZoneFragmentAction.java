/*
 * Declares the Zone bundle's entry points for community pages. Most methods return a new fragment,
 * or a fragment class, for the caller to show. A few return nothing and are handed the fragment or
 * activity to work with. Shared Bundle key strings and share-type ints let callers and the module
 * agree on arguments. Small callback interfaces carry results back: a picked community or
 * category, or a URL from detail navigation.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone;

import android.app.Activity;
import android.net.Uri;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.feed.BaseDynamicAction;
import com.ximalaya.ting.android.host.model.feed.community.CommunityHomeParam;
import com.ximalaya.ting.android.host.model.feed.community.CreatePostModel;
import com.ximalaya.ting.android.host.socialModule.util.SharePanelUtil;

import java.lang.ref.WeakReference;

/**
 * Zone模块-对外暴露的fragment
 */
public interface IZoneFragmentAction extends IAction {

    /**
     * Bundle argument keys; the string values, not the constant names, must match on both sides,
     * so changing a value breaks any code still using the old literal.
     */
    String BUNDLE_KEY_COMMUNITY_ID = "community_id";
    String BUNDLE_KEY_COMMUNITY_INFO="key_community_info";
    String BUNDLE_KEY_FROM_ALBUM_ID = "from_album_id";
    String BUNDLE_KEY_ALBUM_BG_COLOR_STR = "album_bg_color_str";
    String BUNDLE_KEY_DISCUSS_TAG_ID = "key_discuss_tag_id";

    // 分享到圈子的内容类型
    int SHARE_TYPE_ALBUM = 1;
    int SHARE_TYPE_TRACK = 2;
    /**
     * The share types take values 1 to 3, so 0 is not one of them.
     */
    int SHARE_TYPE_LIVE = 3;

    /**
     * Returns the community the user picked as id, name and category id; taken by
     * newSelectCommunityFragment and dyncSelectCircleFragment.
     */
    interface SelectCommunityCallback {
        void selectCommunity(long id, String name, int categoryId);
    }

    /**
     * Returns only the picked category id; taken by newSelectCategoryFragment.
     */
    interface SelectCategoryCallback {
        void selectCategory(long categoryId);
    }

    /**
     * 根据fid返回Fragment的对应实现类，这里的fid为每个Fragment唯一的id
     */
    Class findBundleFragmentClassByFid(int fid);

    /**
     * 根据fid返回Fragment的对应新实例，这里的fid为每个Fragment唯一的id
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    /**
     * 功能：专辑-社区新建话题页面
     */
    Class<? extends BaseFragment> newAlbumTopicTabFragment();

    /*
     * 功能：新建专辑-详情话题tab页面
     * 入参：albumId
     */
    BaseFragment2 newDiscussTabFragment(long albumId);

    /**
     * 获取圈子二级页
     */
    Class<? extends BaseFragment> feedCircleFragment();


    /**
     * 新建圈子动态编辑页面
     * 入参为fragment指针与CreatePostModel的实体类
     */
    void newCreatePostFragment(WeakReference<BaseFragment2> weakfragment, CreatePostModel model);

    /**
     * 新建圈子动态编辑页面,从zone模块
     * 入参为fragment
     */
    void newCreatePostFragmentFromZone(BaseFragment2 weakfragment);

    /**
     * Unlike the void newCreatePostFragmentFromZone, this returns the editor built with the given
     * BaseDynamicAction, leaving the caller to show it.
     */
    BaseFragment newCreatePostFragmentOutSide(BaseFragment2 mWeakFragment, BaseDynamicAction action);


    /**
     * 问吧跳转贴子编辑页
     * @param mWeakFragment
     */
    void newCreatePostFreeQAFragmentFromZone(BaseFragment2 mWeakFragment);

    /**
     * Returning counterpart of newCreatePostFreeQAFragmentFromZone, which also takes a
     * BaseDynamicAction.
     */
    BaseFragment newCreatePostFreeQAFragmentOutSide(BaseFragment2 mWeakFragment, BaseDynamicAction action);


    /**
     * 我的帖子列表页面
     */
    BaseFragment2 newMyPostFragment(int dataType);

    /**
     * 获取帖子列表页中嵌套引用的tab页面
     */
    Class<? extends BaseFragment> newPostListTabFragment();

    /**
     * 新建我的圈子页面
     */
    BaseFragment newMyCommunitiesFragment();

    /**
     * 功能：选择关联圈子页面
     */
    BaseFragment newSelectCommunityFragment(SelectCommunityCallback callback, boolean jump2Circle);

    /**
     * 功能：选择关联分类页面
     */
    BaseFragment newSelectCategoryFragment(long fid, long categoryId, SelectCategoryCallback callback, boolean jump2Circle);

    /**
     * 功能：赏的专辑列表
     */
    BaseFragment2 newStarAlbumsListFragment(long uid);

    /**
     * 功能：赏的声音列表
     */
    BaseFragment2 newStarTracksListFragment(long uid);


    /**
     * 动态标签-选择圈子Fragment
     */
    BaseFragment dyncSelectCircleFragment(SelectCommunityCallback callback);

    //圈子主页
    BaseFragment2 newCommunityHomepageFragment(long fid);

    /**
     * Overload that takes a CommunityHomeParam instead of only the long fid, for callers that need
     * to pass more than the id.
     */
    BaseFragment2 newCommunityHomepageFragment(CommunityHomeParam param);

    //底部分享弹窗
    void showMoreActionDialog(BaseFragment2 mFragment,
                              FindCommunityModel.Lines fromObj,
                              int frameType);

    /**
     *
     * @param mFragment
     * @param fromObj
     * @param feedShareCallback 分享回调
     */
    void getMoreActionDialogItems(BaseFragment2 mFragment, FindCommunityModel.Lines fromObj,
                                  SharePanelUtil.FeedShareCallback feedShareCallback);

    /**
     * Receives the URL string produced by dispatchRnDetailNavigation.
     */
    interface GoRnDetailCallback {
        void callback(String url);
    }

    /**
     * Works from the given Activity and Uri and hands its URL to the callback instead of returning
     * it.
     */
    void dispatchRnDetailNavigation(Activity activity, Uri uri, GoRnDetailCallback callback);

    // 打开圈子搜索结果页
    BaseFragment2 newCommunitySearchResultFragment();

    /**
     * Returns a fragment for sharing the item identified by dataType and dataId into the community
     * given as a String id.
     */
    BaseFragment shareToCommunity(int dataType, long dataId, String communityId);

    /**
     * 获取圈子tab-问答 的fragment实现类，避免直接引用该类
     */
    Class<? extends BaseFragment2> getDiscussTabFragmentClass();

    // 打开问答详情页
    BaseFragment2 newQuestionDetailFragment(long questionId, long answerId);

    // 打开创建问答页
    BaseFragment2 newQuestionCreateFragment();

    /**
     * Takes a CreatePostModel to fill the page, unlike the no-argument newQuestionCreateFragment.
     */
    BaseFragment2 newQuestionCreatePostFragment(CreatePostModel post);

    /**
     * PK结束页创建问答语音贴
     */
    BaseFragment2 newPkCreatePostFragment(String url, long pkTraceId);

    /**
     * 广场
     */
    BaseFragment2 newCommunitySquareFragment();
    /**
     * Overload of the no-argument newCommunitySquareFragment that takes a URL string.
     */
    BaseFragment2 newCommunitySquareFragment(String url);

    /**
     * 付费问答答主列表
     */
    BaseFragment2 newPaidQuestionAnswererListFragment(long id);

    /**
     * 第一步创建圈子
     */
    BaseFragment2 newCreateStep1Fragment();

    /**
     * 编辑或创建自由回答贴
     */
    BaseFragment2 newCreateModifyFreeAnswerPostFragment(CreatePostModel post);

    /**
     * 编辑或创建帖子
     */
    BaseFragment2 newCreateModifyPostFragment(CreatePostModel post);

    /**
     * 创建问答贴
     */
    BaseFragment2 newCreateQAPostFragment(CreatePostModel post);

    /**
     * 创建自由问答贴
     */
    BaseFragment2 newCreateFreeQuestionPostFragment(CreatePostModel post);

}
