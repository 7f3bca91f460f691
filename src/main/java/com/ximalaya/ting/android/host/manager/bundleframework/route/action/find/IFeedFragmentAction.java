/*
 * Route-action contract the feed module exposes for creating its pages: publishing dynamic posts,
 * post and comment detail, short video detail, topics, messages and question pages. Most methods
 * are factories returning a BaseFragment2. A few return narrower tag types from
 * IDiscoverFunctionAction or IMainFunctionAction; others return a Class, a long or a boolean, or
 * return nothing. The nested IStickScrollViewFragment lets a page report sticky-scroll state and
 * expose its scrolling container.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.data.model.dynamic.DynamicMultiMessage;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.model.album.AlbumListenNote;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.feed.community.DynamicCommentReplyParam;
import com.ximalaya.ting.android.host.model.feed.community.DynamicDetailParam;
import com.ximalaya.ting.android.host.model.feed.community.HotTopicParam;
import com.ximalaya.ting.android.host.model.feed.community.QuestionDetailPageParam;
import com.ximalaya.ting.android.host.model.feed.community.TopicDetailParam;
import com.ximalaya.ting.android.host.model.share.MCShareData;
import com.ximalaya.ting.android.host.socialModule.OfficeFileDownloadTask;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IFeedFragmentAction extends IAction {
    BaseFragment2 newAnchorDynamicFragment(long uid, String title);
    BaseFragment2 newDownloadOfficeFileCompletedFragment(OfficeFileDownloadTask task);
    BaseFragment2 newDownloadOfficeFileFragment(OfficeFileDownloadTask task);
    /**
     * The newCreateDynamicFragment overloads choose the draft source by argument type. The Track,
     * MCShareData, AlbumM and AlbumListenNote overloads all take (object, int), so
     * newCreateDynamicFragment(null, 0) is ambiguous and fails to compile without a cast.
     */
    BaseFragment2 newCreateDynamicFragment(String content);
    BaseFragment2 newCreateDynamicFragment(Track track, int mypage);
    BaseFragment2 newCreateDynamicFragment(MCShareData mcShareData, int from);
    BaseFragment2 newCreateDynamicFragment(AlbumM track, int mypage);
    BaseFragment2 newCreateDynamicFragment(DynamicMultiMessage dynamicMultiMessage);
    /**
     * Takes seven positional arguments, five of them long or int. Swapping albumId and trackId, or
     * communityId and a long id, still compiles, so keep the order.
     */
    BaseFragment2 newCreateDynamicFragment(String url, String imgPath, long communityId, String communityName, int dataDissimilarity, long albumId, long trackId);
    BaseFragment2 newCreateDynamicFragment(AlbumListenNote listenNote,int from);
    BaseFragment2 newCreateFindDynamicFragment(boolean offsetViewPort,BaseFragment2 fromFragment);
    /**
     * These detail overloads differ only by signature: (long, long, boolean), (long, boolean) and
     * (long, boolean, boolean). For example, newDynamicDetailFragmentNew(5L, true) picks the
     * two-argument form, where true means isFromNotification, not isComment.
     */
    BaseFragment2 newDynamicDetailFragmentNew(long activeId, long groupId, boolean isComment);
    /**
     * Returns IDiscoverFunctionAction.ITagDynamicDetail instead of BaseFragment2, so callers see
     * only what that interface declares.
     */
    IDiscoverFunctionAction.ITagDynamicDetail newDynamicDetailFragmentNew(DynamicDetailParam dynamicDetailParam);
    BaseFragment2 newDynamicDetailFragmentNew(long activeId, boolean isFromNotification);
    BaseFragment2 newDynamicDetailFragmentNew(long activeId, boolean isFromNotification, boolean isUseSelfBarrageConfigs);
    /**
     * Three reply-list overloads exist: this five-argument one adds showInput, the four-argument
     * one further down omits it, and the third takes a DynamicCommentReplyParam.
     */
    BaseFragment2 newDynamicCommentReplyListFragment(long activeId, long replyCommentId,
            long tragetUserId, long hostUserId, boolean showInput);
    BaseFragment2 newDynamicCommentReplyListFragment(DynamicCommentReplyParam param);
    /**
     * Returns void and needs the MainActivity, so, unlike the new-prefixed methods, nothing is
     * handed back to the caller.
     */
    void startDynamicDetailFragmentNewOnlyForIting(MainActivity activity, long activeId, String from, boolean isComment);
    BaseFragment2 newDynamicCommentReplyListFragment(long activeId, long replyCommentId, long replyUserId, long hostUserId);
    BaseFragment2 newDynamicLongPicPreviewFragment(FindCommunityModel.Lines data);
    BaseFragment2 newDynamicLotteryResultFragmentFromITing(long dynamicId);
    BaseFragment2 newQuestionDetailPageFragment(long questionId);
    BaseFragment2 newQuestionDetailPageFragment(QuestionDetailPageParam param);
    /**
     * Short video detail entry points are split by source rather than by a flag. FromKaChaHomePage
     * takes a user id, not a video id.
     */
    BaseFragment2 newDynamicShortVideoDetailFragmentFromITing(long videoId,long anchorUid,String anchorName,String sourcePage);
    BaseFragment2 newDynamicShortVideoDetailFragmentFromKaCha(long videoId);
    BaseFragment2 newDynamicShortVideoDetailFragmentFromAnchor(long videoId);
    BaseFragment2 newDynamicShortVideoDetailFragmentFromKaChaHomePage(long uid);
    /**
     * These two return IDiscoverFunctionAction.ITagDynamicShortVideoDetail. The zone variant takes
     * no video id, only isMimeHomePage, anchorUid, commentType and paseSise.
     */
    IDiscoverFunctionAction.ITagDynamicShortVideoDetail newDynamicShortVideoDetailFragmentFromComment(long videoId,int commentType,long anchorUid,boolean isShowInput);
    IDiscoverFunctionAction.ITagDynamicShortVideoDetail newDynamicShortVideoDetailFragmentFromZone(boolean isMimeHomePage,long anchorUid,int commentType,int paseSise);
    BaseFragment2 newEditVideoPage(String originVideoPath, long communityId, VideoInfoBean.Vtool vtool, boolean applyScroll);
    BaseFragment2 newDynamicChooseVideoCoverFragment(String originVideoPath);
    BaseFragment2 newDynamicTopicDetailFragment(long topicId);
    BaseFragment2 newFeedAnchorVideoFragment(long uid);
    BaseFragment2 newListenerGroupMessageFragment() ;
    BaseFragment2 newCreateOrModifyTopicFragment(long communityId);
    BaseFragment2 newRecommendAuthorListFragment();
    BaseFragment2 newHotTopicListFragment(HotTopicParam hotTopicParam);
    BaseFragment2 newPraiseMessageDetailListFragment();
    BaseFragment2 newCommentMessageDetailListFragment();
    BaseFragment2 newPraiseMessageDetailListFragmentWithTitle();
    BaseFragment2 newCommentMessageDetailListFragmentWithTitle();
    BaseFragment2 newMyFollowTopicListFragment();
    BaseFragment2 newShortAudioListFragment();
    BaseFragment2 newCreateDynamicFragmentForITing(String categoryId, String topicName);
    IMainFunctionAction.AbstractFindingFragment newFindingFragment();
    BaseFragment2 newTopicDetailFragment(long topicId);
    BaseFragment2 newTopicDetailFragment(long topicId, long communityId);
    BaseFragment2 newTopicDetailFragment(TopicDetailParam topicDetailParam);
    BaseFragment2 newVideoPickFragment() ;
    BaseFragment2 newCreateDynamicFragmentForITing(String categoryId) ;
    /**
     * Looks up a fragment Class by an int fid; the caller gets a type, not an instance.
     */
    Class findLiveBundleFragmentClassByFid(int fid);
    long getCreateDynamicModelCommunityId();
    /**
     * Applies the recSrc and recTrack strings to a fragment the caller already has, rather than
     * creating one.
     */
    void setRecSrcAndRecTrack(BaseFragment2 fragment, String recSrc, String recTrack);
    boolean switchChildTabInFindingFragment(Fragment fragment,String tagId);
    BaseFragment2 newBookTopicListFragment();
    BaseFragment2 newBookTopicDetail(long topicId);

    /**
     * For pages inside a sticky-scroll layout: onScrollToEdge receives the stick state with a
     * vertical offset, and getScrollView exposes the ViewGroup that scrolls.
     */
    interface IStickScrollViewFragment {
        void onScrollToEdge(int stickState, int verticalOffset);

        ViewGroup getScrollView();
    }

}
