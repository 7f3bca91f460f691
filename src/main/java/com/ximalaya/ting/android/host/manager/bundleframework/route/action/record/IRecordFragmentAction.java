/*
 * Declares the fragment-factory contract for the recording module. Callers receive ready-built
 * BaseFragment or DialogFragment instances for creator screens such as my works, recording,
 * editing, uploading, album creation, dubbing material and AI tools. Many screens have several
 * overloads that take a Bundle, an id, a model object or loose fields. The integer constants pick
 * the starting tab or video sub-type of the "my works" screens that take preTab, defaultVideoTab
 * or tab arguments.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.record;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.album.AlbumClickInfo;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.calvotix.ting.android.host.model.play.DubTransferModel;
import com.ximalaya.ting.android.host.model.track.TrackPushInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import javax.annotation.Nullable;

public interface IRecordFragmentAction extends IAction {

    /**
     * 共有以下5类：
     * 1.我的专辑（TAB_ALBUM）
     * 2.我的声音（TAB_TRACK）
     * 3.我的视频
     * 3.1.短视频（TYPE_SHORT_VIDEO）
     * 3.2.节目（TYPE_PROGRAM_VIDEO）
     * 3.3.我的配音（TYPE_MY_DUB）
     * 4.PPT（TAB_PPT）
     * 5.卡搭（TAB_KACHA）
     */
    int TAB_ALBUM = 0;
    /**
     * Tab indices run 0 to 4 in the order of the list above, with no gaps.
     */
    int TAB_TRACK = 1;
    int TAB_VIDEO = 2;
    int TAB_PPT = 3;
    int TAB_KACHA = 4;
    /**
     * The TYPE_ constants are a separate numbering for the sub-types inside the video tab, so they
     * share values with the TAB_ constants: TYPE_SHORT_VIDEO and TAB_VIDEO are both 2, and
     * TYPE_MY_DUB and TAB_TRACK are both 1.
     */
    int TYPE_SHORT_VIDEO = 2;//短视频
    int TYPE_PROGRAM_VIDEO = 3;//节目
    /**
     * The list above orders my dubbing third, but its value is 1, the lowest of the three
     * sub-types.
     */
    int TYPE_MY_DUB = 1;//我的配音

    /**
     * @param showCreate 当精选tab无数据时是否显示"添加内容"，我的专辑列表只有当isMyAlbum为true且showCreate为true时可以显示，其他均不可显示
     */
    BaseFragment newMyTrackFragment(boolean showCreate);

    /**
     * Its flag controls whether the track list is shown; the overload above controls the "add
     * content" prompt instead.
     */
    BaseFragment newMyTrackFragmentFromPost(boolean showTrackList);


    /**
     * 精读文稿上传，AI帮写好发送旁白
     */
    BaseFragment newDubUploadFragmentNew(Object data);

    /**
     * The whole dubbing setup arrives as one DubTransferModel rather than as separate id and name
     * fields.
     */
    BaseFragment newVideoDubMakeFragment(DubTransferModel data);

    //通过记住上次选择的tab来决定默认tab
    BaseFragment newMyProgramsFragmentNew(int preTab);

    /**
     * Unlike the one-argument form, this overload also takes a video sub-type, one of the TYPE_
     * values, for when the video tab opens.
     */
    BaseFragment newMyProgramsFragmentNew(int preTab, int defaultVideoTab);

    BaseFragment newMyVideoWorksFragment(int tab);

    BaseFragment newRecordTrackFragment(Bundle bundle);

    /**
     * The recording-screen overloads accept a full Bundle, only an album id, loose title, type,
     * url and source fields, or a TrackPushInfo.
     */
    BaseFragment newRecordTrackFragment(long albumId);

    BaseFragment newRecordTrackFragment(String title, int type, String url, String from);

    BaseFragment newRecordTrackFragment(String title, int type, String url, String from, String firThirParentPageId);

    BaseFragment newRecordTrackFragment(TrackPushInfo trackPushInfo);

    BaseFragment newRecordTrackFragment(long albumId, String recordText, @Nullable String recordTextJson);

    /**
     * @param path 如果是时光机；如果是单词读白，传入title。
     */
    BaseFragment newRecordEditFragmentFromMc(String path);

    /**
     * This is the only factory here that returns a DialogFragment, which suits a share sheet shown
     * over the current page.
     */
    DialogFragment newShareTrackDialogFragment(long trackId);

    BaseFragment newRecordHomePageFragment(Bundle bundle);

    BaseFragment newCreateAlbumFragment(AlbumM albumM);

    BaseFragment newCreateAlbumFragment(Bundle bundle);

    /**
     * isPaid is an int, not a boolean, so it carries whatever paid-state code the album model
     * uses.
     */
    BaseFragment newRecordUploadFragment(long albumId, String albumCoverUrlLarge, String albumName, int isPaid);

    /**
     * 团播声音编辑页面
     * 此处安排扮演身份，音频发行
     */
    BaseFragment newRecordEditFragment(String path);

    /**
     * 选择音频发布
     *
     * @param isPaid
     * @param recordText
     */
    BaseFragment newRecordChooseUploadFragment(int isPaid, String recordText);

    /**
     * 开放式编辑页
     *
     * @param authRecTrack
     */
    BaseFragment newRecordEditFragment(Track authRecTrack);

    /**
     * linePicHeight gives the height of linePic, while size stays a string.
     */
    BaseFragment newDubMaterialCommonListFragment(String cultureCode, String linePic, int linePicHeight, String size);

    BaseFragment newDubMaterialSquareFragment(String recommondKeywords);

    BaseFragment newDubMaterialSquareFragment(String pageTitle, long keywordId);

    BaseFragment newDubChallengeListFragment();

    BaseFragment newDubMakeFragment(long albumId, long materialId, String materialName);

    BaseFragment newDubImagePickFragment(String albumCoverUrlLarge, long albumId);

    BaseFragment newRecordUploadFragment(String source);

    /**
     * share is passed as a string and type as a plain int.
     */
    BaseFragment newRecordUgcReadListFragment(int pageId,String share, int type);

    /**
     * This edit-screen overload starts from an existing track id, title, category id and word
     * text, not from a file path or a Track.
     */
    BaseFragment newRecordEditFragment(long trackId, String title, int categoryId, String wordStr);

    BaseFragment newRecordUgcHomeFragment();

    BaseFragment newUgcMyMaterialFragment();

    BaseFragment newCommunityCreateOrManageFragment(long communityId);

    BaseFragment newAlbumClickRateImproveFragment(long albumId, AlbumClickInfo albumClickInfo);

    BaseFragment newPptUploadFragment(String lessonName);

    BaseFragment newInteractiveRecordFragment(long topicId);

    BaseFragment newAiAlbumFragment(long albumId, String albumName);

    BaseFragment newChatRoomFragment(boolean isLiveChat, long roomId, String liveChatUrl);

    BaseFragment newAudioComicFragment();

    BaseFragment newAiAlbumListFragment(long albumId, String albumName);

    /**
     * albumSignType is a long, unlike the int type codes used elsewhere in this interface.
     */
    BaseFragment newAudioComicMaterialDownloadFragment(String coverUrl, long albumId, long albumSignType);

    /**
     * 从首页创建fragment
     * @param fId 换成首页兼容出现问题的fragmentId
     * @throws BundleException 抛出异常，搜索首页fragment，查看使用方式，有使用的地方需要验证是否抛出异常
     */
    BaseFragment newFragmentByFid(int fId) throws BundleException;

    /**
     * title is the only input, which suits a screen that shows a heading over a fixed tool list.
     */
    BaseFragment newAIBrokerAIToolsFragment(String title);

}
