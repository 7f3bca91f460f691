/*
 * Builds and handles a bottom action sheet for album and track items, plus click handling for
 * anchor items. The usual path is that showBottomDialogAndRequestInfo shows a loading dialog and
 * asks the server for the item's authorization status. It writes that status onto the item, then
 * calls showBottomDialog, which gets the item list from getBottomBaseDialogModel and shows a
 * BaseBottomDialog. A tap dismisses the sheet and goes to onBottomDialogItemClicked, which picks a
 * handler by the item's runtime type and then by the tapped item's title. The class holds no state
 * of its own; follow writes the static AnchorFollowManage.srcPage.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.download.ActionCallBack;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.LoadingDialog;
import com.ximalaya.ting.android.host.listener.IBottomDialogItemClickListener;
import com.ximalaya.ting.android.host.listener.ICollectStatusCallback;
import com.ximalaya.ting.android.host.manager.account.AnchorFollowManage;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.AlbumOrTrackStatus;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.anchor.Anchor;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.model.dialog.ItemType;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.view.BaseBottomDialog;
import com.ximalaya.ting.android.main.downloadModule.quality.ChooseTrackQualityDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class ChannelBottomDialogUtil {
    //专辑、声音dialog item标题
    private static final String COLLECT_ALBUM_ITEM_TITLE = "订阅专辑";
    /**
     * These titles are both the text shown on each sheet item and the keys the click handlers
     * compare with TextUtils.equals, so changing a string changes both what users see and which
     * branch runs.
     */
    private static final String SIMILAR_ITEM_TITLE = "找相似";
    private static final String SEE_ALBUM_ITEM_TITLE = "查看专辑";
    private static final String SEE_ANCHOR_TITLE = "查看主播";
    private static final String DOWNLOAD_ITEM_TITLE = "下载";
    //用户dialog item标题
    private static final String FOLLOW_ITEM_TITLE = "关注";
    private static final String SHARE_ITEM_TITLE = "分享";

    /**
     * Handles a tap on a track item. It returns silently unless the fragment has an activity, the
     * track has both an album and an announcer, and the title is non-empty. Dispatch goes by title
     * only; a title other than download, see album or see anchor does nothing.
     */
    public static void onTrackBottomDialogItemClicked(BaseFragment2 fragment, Track track, BaseDialogModel baseDialogModel) {
        if (fragment == null || fragment.getActivity() == null
                || track == null || track.getAlbum() == null
                || baseDialogModel == null || TextUtils.isEmpty(baseDialogModel.title)
                || track.getAnnouncer() == null) {
            return;
        }
        String title = baseDialogModel.title;
        if (TextUtils.equals(title, DOWNLOAD_ITEM_TITLE)) {
            downloadSingleTrack(fragment, track);
        } else if (TextUtils.equals(title, SEE_ALBUM_ITEM_TITLE)) {
            seeAlbumDetails(track.getAlbum().getAlbumId(), fragment);
        } else if (TextUtils.equals(baseDialogModel.title, SEE_ANCHOR_TITLE)) {
            seeAnchorDetails(track.getAnnouncer().getAnnouncerId(), fragment);
        }
    }

    //下载单个声音
    private static void downloadSingleTrack(final BaseFragment2 fragment2, final Track track) {
        // A track that is already downloaded stops here with a toast instead of being queued
        // again.
        if (RouteServiceUtil.getDownloadService().isDownloaded(track)) {
            CustomToast.showFailToast("已下载");
            return;
        }
        // When a quality setting is already active, the download starts at once. Otherwise the
        // quality dialog asks first; only its confirm starts the download, and cancel does
        // nothing.
        if (RouteServiceUtil.getDownloadService().isTrackQualitySettingActive()) {
            DownloadTools.downloadSound(fragment2, track, 0);
        } else {
            ChooseTrackQualityDialog.newInstance(fragment2.getContext(), track, new ActionCallBack() {
                @Override
                public void onConfirm() {
                    DownloadTools.downloadSound(fragment2, track, 0);
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    /**
     * Handles a tap on an anchor (user) item: follow or share, matched by title. The fragment's
     * activity is passed to shareUser unchecked, and shareUser returns when it is null.
     */
    public static void onUserBottomDialogItemClicked(BaseFragment2 fragment, Anchor anchor, BaseDialogModel baseDialogModel) {
        if (fragment == null || baseDialogModel == null || anchor == null || TextUtils.isEmpty(baseDialogModel.title)) {
            return;
        }
        String title = baseDialogModel.title;
        if (TextUtils.equals(title, FOLLOW_ITEM_TITLE)) {
            follow(fragment, anchor);
        } else if (TextUtils.equals(title, SHARE_ITEM_TITLE)) {
            shareUser(fragment.getActivity(), anchor);
        }
    }

    /**
     * Handles a tap on an album item: subscribe, batch download or find similar. Only the
     * fragment, the model and its title are checked here.
     */
    public static void onAlbumBottomDialogItemClicked(BaseFragment2 fragment, AlbumM albumM, BaseDialogModel model) {
        if (fragment == null || model == null || TextUtils.isEmpty(model.title)) {
            return;
        }
        String title = model.title;
        if (TextUtils.equals(title, COLLECT_ALBUM_ITEM_TITLE)) {
            doCollect(fragment, albumM);
        } else if (TextUtils.equals(title, DOWNLOAD_ITEM_TITLE)) {
            // Downloading needs a login, so a logged-out user is sent to the login page and the
            // batch download page is not opened.
            if (!UserInfoMannage.hasLogined()) {
                UserInfoMannage.gotoLogin(fragment.getContext());
            } else {
                try {
                    // The page comes through the "main" action router; any exception from the
                    // lookup, the cast or the page creation is printed and swallowed, so the tap
                    // then has no effect.
                    fragment.startFragment(((MainActionRouter) Router
                            .getActionRouter("main"))
                            .getFragmentAction()
                            .newBatchDownloadFragment(albumM.getId(), albumM.isPaid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(title, SIMILAR_ITEM_TITLE)) {
            try {
                // Opens the similar-recommendation page for this album with the fixed page title
                // "相似推荐".
                fragment.startFragment(((MainActionRouter) Router
                        .getActionRouter("main"))
                        .getFragmentAction().newSimilarRecommendFragment(albumM.getId(), "相似推荐"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only subscribes and never unsubscribes. isFavorite is read only when logged in, so a
     * logged-out user always goes on to doCollectActionV2.
     */
    private static void doCollect(final BaseFragment fragment, final AlbumM album) {
        if (fragment == null || album == null) {
            return;
        }

        boolean isCollected = false;
        if (UserInfoMannage.hasLogined()) {
            isCollected = album.isFavorite();
        }
        if (isCollected) {
            CustomToast.showFailToast("亲，  您已经订阅过该专辑了哦");
            return;
        }
        //订阅专辑
        AlbumEventManage.doCollectActionV2(album, fragment, new ICollectStatusCallback() {
            @Override
            public void onCollectSuccess(int result, boolean isCollect) {
                // The reply can arrive after the fragment has left the screen; this guard keeps
                // the album and the toasts untouched in that case.
                if (!fragment.canUpdateUi()) {
                    return;
                }
                // Result 0 stores the new favorite state on the album and toasts success or
                // cancel-success according to isCollect. Result 791 shows the already-subscribed
                // toast; other results and onError show nothing.
                if (result == 0) {
                    album.setFavorite(isCollect);
                    CustomToast.showSuccessToast(isCollect ? R.string.host_collect_success : R.string.host_cancel_collect_success);
                } else if (result == 791) {
                    CustomToast.showFailToast("亲，您已经订阅过该专辑了哦");
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Shares the album through the main router's function action with page id 12; a missing action
     * or any exception means nothing happens.
     */
    private static void shareAlbum(BaseFragment2 fragment, AlbumM album) {
        try {
            if (fragment != null && album != null && ((MainActionRouter) Router
                    .getActionRouter("main")).getFunctionAction() != null) {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction().shareAlbum(fragment.getActivity(), album, 12);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the private overload, this passes activity and track straight through with no null
     * checks of its own; exceptions are printed and swallowed.
     */
    public static void shareTrack(FragmentActivity activity, Track track, int pageId) {
        try {
            if (((MainActionRouter) Router
                    .getActionRouter("main")).getFunctionAction() != null) {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction().shareTrack(activity, track, pageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the album page for the given id from the fragment's activity; without an activity
     * nothing opens.
     */
    private static void seeAlbumDetails(long albumId, BaseFragment2 fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            AlbumEventManage.startMatchAlbumFragment(albumId, 8, 9, null, null, -1, fragment.getActivity());
        }
    }

    /**
     * A zero or negative anchor id is ignored.
     */
    private static void seeAnchorDetails(long anchorId, BaseFragment2 fragment) {
        if (fragment != null && anchorId > 0) {
            fragment.startFragment(newAnchorSpaceFragment(anchorId, 9), null);
        }
    }

    /**
     * Returns null when the main router has no fragment action or the lookup throws, so callers
     * may get null.
     */
    public static BaseFragment newAnchorSpaceFragment(long anchorId, int pageId) {
        try {
            if (((MainActionRouter) Router
                    .getActionRouter("main")).getFragmentAction() != null) {
                return ((MainActionRouter) Router
                        .getActionRouter("main")).getFragmentAction().newAnchorSpaceFragment(anchorId, pageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the anchor's uid and updates the Anchor object in place on success. onError is
     * empty, so failures leave the anchor unchanged and show nothing.
     */
    private static void follow(final BaseFragment2 fragment, final Anchor anchor) {
        AnchorFollowManage.srcPage = "search";
        // Captured before the request: a following status of 1 or 2 counts as already followed,
        // which decides whether the success toast appears.
        final boolean isFollowed = anchor.isFollowed()
                || anchor.getFollowingStatus() == 1
                || anchor.getFollowingStatus() == 2;
        AnchorFollowManage.followV3(fragment.getActivity(), anchor.getUid(), false, 81, new IDataCallBack<Boolean>() {

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(Boolean result) {
                if (!fragment.canUpdateUi()) {
                    return;
                }
                if (null != result) {
                    // The toast shows only for a fresh follow. For example, status 2 with result
                    // true sets the state but shows no toast.
                    if (result == true && !isFollowed) {
                        CustomToast.showSuccessToast("关注成功");
                    }
                    anchor.setFollowed(result);
                    // A true result is stored as status 1 and false as 3, with a flag asking views
                    // to refresh their follow state.
                    anchor.setFollowingStatus(result ? 1 : 3);
                    anchor.setNeedRefreshFollowStatus(true);
                }
            }
        }, true);
    }

    /**
     * Page id 11 is passed to the public overload, which needs a non-null activity and track.
     */
    private static void shareTrack(BaseFragment2 fragment, Track track) {
        if (fragment != null && fragment.getActivity() != null && track != null) {
            shareTrack(fragment.getActivity(), track, 11);
        }
    }

    /**
     * Builds share content of type 13 with a home-page model that carries only the anchor's
     * nickname and uid, then opens the share dialog.
     */
    private static void shareUser(Activity activity, Anchor anchor) {
        if (activity != null && anchor != null) {
            ShareWrapContentModel shareContent = new ShareWrapContentModel(13);
            HomePageModel homePageModel = new HomePageModel();
            homePageModel.setNickname(anchor.getNickName());
            homePageModel.setUid(anchor.getUid());
            shareContent.uid = anchor.getUid();
            shareContent.homeModel = homePageModel;
            new ShareManager(activity, shareContent).showShareDialog();
        }
    }

    //根据点击数据的类型分发Dialog item点击回调
    public static void onBottomDialogItemClicked(BaseFragment2 fragment, Object clickData, BaseDialogModel baseDialogModel) {
        // Types other than AlbumM, Track and Anchor fall through every branch and are ignored.
        if (clickData == null) {
            return;
        }
        if (clickData instanceof AlbumM) {
            onAlbumBottomDialogItemClicked(fragment, (AlbumM) clickData, baseDialogModel);
        } else if (clickData instanceof Track) {
            onTrackBottomDialogItemClicked(fragment, (Track) clickData, baseDialogModel);
        } else if (clickData instanceof Anchor) {
            onUserBottomDialogItemClicked(fragment, (Anchor) clickData, baseDialogModel);
        }
    }

    /**
     * Fetches fresh authorization status before showing the sheet, because the album download item
     * depends on isAuthorized.
     */
    public static void showBottomDialogAndRequestInfo(final Object item, final Fragment fragment) {
        if (!(fragment instanceof BaseFragment2)) {
            return;
        }
        final BaseFragment2 fragment2 = (BaseFragment2) fragment;
        boolean isAlbum = item instanceof AlbumM;
        // Only albums and tracks are handled; anything else returns before the loading dialog
        // appears.
        if (!isAlbum && !(item instanceof Track)) {
            return;
        }
        // The loading dialog is shown before the request and cancelled first thing in both
        // callbacks, so it never stays open after a reply.
        final LoadingDialog loadingDialog = new LoadingDialog(fragment2.getActivity());
        loadingDialog.setTitle("正在加载，请稍后");
        loadingDialog.showIcon(true);
        loadingDialog.show();
        ArrayMap<String, String> params = new ArrayMap<>();
        if (isAlbum) {
            params.put("id", String.valueOf(((AlbumM) item).getId()));
            params.put("type", "Album");
        } else if (item instanceof Track) {
            // Tracks are looked up by getDataId, albums by getId, and "type" tells the server
            // which one it is.
            params.put("id", String.valueOf(((Track) item).getDataId()));
            params.put("type", "Track");
        }
        CommonRequestM.getAlbumOrTrackStatus(params, new IDataCallBack<AlbumOrTrackStatus>() {
            @Override
            public void onSuccess(AlbumOrTrackStatus object) {
                // A null reply closes the loader and shows no sheet and no toast.
                loadingDialog.cancel();
                if (null == object) {
                    return;
                }
                // When the fragment can no longer update its UI, the status is dropped and no
                // sheet opens.
                if (fragment2.canUpdateUi()) {
                    if (item instanceof AlbumM) {
                        ((AlbumM) item).setAuthorized(object.isAuthorized);
                    } else if (item instanceof Track) {
                        ((Track) item).setAuthorized(object.isAuthorized);
                        ((Track) item).setHasCopyRight(object.isHoldCopyright);
                    }
                    showBottomDialog(item, fragment2);
                }
            }

            @Override
            public void onError(int code, String message) {
                loadingDialog.cancel();
                // An empty server message falls back to a generic network-error toast.
                if (TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast("网络异常，请稍后重试");
                } else {
                    CustomToast.showFailToast(message);
                }
            }
        });
    }

    /**
     * 显示底部弹窗，item点击统一交由【onBottomDialogItemClicked】处理
     */
    public static void showBottomDialog(final Object clickData, final BaseFragment fragment) {
        // The click handlers need a BaseFragment2, so other fragments get no sheet.
        if (!(fragment instanceof BaseFragment2)) {
            return;
        }
        final BaseFragment2 fragment2 = (BaseFragment2) fragment;
        List<BaseDialogModel> list = getBottomBaseDialogModel(clickData, fragment2);
        // A null or empty list, as for an Anchor, shows nothing.
        if (ToolUtil.isEmptyCollects(list)) {
            return;
        }
        Activity activity = fragment2.getActivity();
        if (activity == null) {
            // Falls back to the top activity when the fragment is detached; a finishing activity
            // still aborts.
            activity = BaseApplication.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        BaseBottomDialog dialog = new BaseBottomDialog(activity, list,
                new IBottomDialogItemClickListener() {
                    @Override
                    public void onItemClick(BaseBottomDialog dialog, final BaseDialogModel model) {
                        // The sheet is dismissed before the handler runs, so pages opened by the
                        // handler are not covered by it.
                        dialog.dismiss();
                        if (model == null) {
                            return;
                        }
                        onBottomDialogItemClicked(fragment2, clickData, model);
                    }
                });
        dialog.show();
    }

    /**
     * Returns null for a null input or for any type other than AlbumM and Track.
     */
    public static List<BaseDialogModel> getBottomBaseDialogModel(Object clickData, BaseFragment2 fragment) {

        if (clickData == null || fragment == null) {
            return null;
        }
        if (clickData instanceof AlbumM) {
            return getAlbumBottomBaseDialogModel(fragment, (AlbumM) clickData);
        } else if (clickData instanceof Track) {

            return getTrackBottomBaseDialogModel(fragment, (Track) clickData);
        }
        return null;
    }

    /**
     * Subscribe and find-similar are always present; download is added only for free or authorized
     * albums. For example, paid with isAuthorized false gives two items, and free gives three.
     */
    public static List<BaseDialogModel> getAlbumBottomBaseDialogModel(BaseFragment2 fragment2,
                                                                      AlbumM clickData) {
        List<BaseDialogModel> baseDialogModels = new ArrayList<>();
        baseDialogModels.add(new BaseDialogModel(ItemType.FOLLOW, COLLECT_ALBUM_ITEM_TITLE, 0));
        if (!clickData.isPaid() || clickData.isAuthorized()) {
            baseDialogModels.add(new BaseDialogModel(ItemType.DOWNLOAD, DOWNLOAD_ITEM_TITLE, 1));
        }
        baseDialogModels.add(new BaseDialogModel(ItemType.FIND_SIMILAR, SIMILAR_ITEM_TITLE, 2));
        return baseDialogModels;
    }

    /**
     * Returns exactly one item: an independent track gets the see-anchor title, any other track
     * the see-album title. Clicks are dispatched by title, not by ItemType.
     */
    public static List<BaseDialogModel> getTrackBottomBaseDialogModel(BaseFragment2 fragment2,
                                                                      Track clickTrack) {
        List<BaseDialogModel> baseDialogModels = new ArrayList<>();
        if (clickTrack.isIndependentTrack()) {
            baseDialogModels.add(new BaseDialogModel(ItemType.SHOW_ALBUM, SEE_ANCHOR_TITLE, 1));
        } else {
            baseDialogModels.add(new BaseDialogModel(ItemType.SHOW_ANCHOR, SEE_ALBUM_ITEM_TITLE, 1));
        }
        return baseDialogModels;
    }

}
