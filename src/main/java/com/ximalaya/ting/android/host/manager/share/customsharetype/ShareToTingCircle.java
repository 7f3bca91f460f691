/*
 * Posts the share model's content as a dynamic in the "feed" bundle. It first requires a
 * MainActivity host and a logged-in user. Once the feed bundle installs, customShareType selects a
 * builder, which asks the feed router for a create-dynamic fragment. That fragment is started, and
 * its finish callback reports success or failure from a Boolean result. Hyperlink-style types are
 * wrapped in a DynamicMultiMessage and validated first. A validation error is reported with its
 * own message, while other errors and install failures report a generic failure.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.data.model.dynamic.DynamicHyperLinkObject;
import com.ximalaya.ting.android.host.data.model.dynamic.DynamicMultiMessage;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.FeedActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.model.TingCircleShareModel;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

/**
 * 分享到听圈
 */
public class ShareToTingCircle extends AbstractShareType {
    /**
     * Holds the model cast in doShare; the builder methods and the install callback read it later,
     * so it must be set before they run.
     */
    private TingCircleShareModel mTingCircleShareModel;

    public ShareToTingCircle(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    /**
     * 点击分享
     */
    @Override
    protected void doShare(final Activity mCurrentActivity) {
        // The cast comes before the activity check, so a model of another class throws here rather
        // than reaching shareFail.
        mTingCircleShareModel = (TingCircleShareModel) shareModel;
        if (!(mCurrentActivity instanceof MainActivity)) {
            shareFail(new ShareFailMsg(6, "未知错误"));
            return;
        }
        // A user who is not logged in never reaches the feed bundle; the else branch handles that
        // case.
        if (UserInfoMannage.hasLogined()) {
            try {
                // The fragment work waits for the feed bundle to install, so it runs in this
                // callback rather than straight away.
                Router.getActionByCallback("feed", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        // The installed bundle must be the same object as
                        // Configure.feedBundleModel; any other bundle, or null, returns with no
                        // callback.
                        if (bundleModel == null || bundleModel != Configure.feedBundleModel) {
                            return;
                        }
                        try {
                            BaseFragment fragment = null;
                            // Each group of type codes maps to one builder, for example 58 goes to
                            // getShareTrackFragment, which passes soundInfo with 1. An unlisted
                            // code leaves fragment null.
                            switch (mTingCircleShareModel.customShareType) {
                                case 12:
                                case 34:
                                case 36:
                                    fragment = getShareAlbumFragment();
                                    break;
                                case 103:
                                    fragment = getShareMCFragment();
                                    break;
                                case 11:
                                case 21:
                                case 37:
                                case 58:
                                case 68:
                                    fragment = getShareTrackFragment();
                                    break;
                                case 59:
                                    fragment = getShareListenNoteFragment();
                                    break;
                                case 27:
                                case 69:
                                    fragment = getShareLiveFragment();
                                    break;

                                // These five codes are the only ones getCommonShareFragment turns
                                // into hyperlink dynamics.
                                case 23:
                                case 50:
                                case 70:
                                case 72:
                                case 77:
                                    fragment = getCommonShareFragment(mTingCircleShareModel.customShareType);
                                    break;
                                default:
                                    break;
                            }
                            // The finish callback is attached only to a built fragment; a null
                            // fragment still reaches startFragment below.
                            if (fragment != null) {
                                ((BaseFragment2) fragment).setCallbackFinish(new IFragmentFinish() {
                                    @Override
                                    public void onFinishCallback(Class<?> parent, int position, Object... objects) {
                                        // Only a non-empty extras array whose first item is a
                                        // Boolean decides the result: true means success, and
                                        // false or any other shape means failure.
                                        if (objects != null && objects.length != 0
                                                && objects[0] != null && objects[0] instanceof Boolean) {
                                            if ((boolean) objects[0]) {
                                                shareSuccess();
                                            } else {
                                                shareFail(new ShareFailMsg(6, "分享失败！"));
                                            }
                                        } else {
                                            shareFail(new ShareFailMsg(6, "分享失败！"));
                                        }
                                    }
                                });
                            }
                            ((MainActivity)mCurrentActivity).startFragment(fragment);
                        } catch (ShareDynamicException e) {
                            // Validation errors from getCommonShareFragment carry their own
                            // message into the failure report.
                            e.printStackTrace();
                            shareFail(new ShareFailMsg(6, e.getMessage()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareFail(new ShareFailMsg(6, "分享失败！"));
                        }

                    }

                    // Install failures report a share failure.
                    @Override
                    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        // A local or remote install failure of the feed bundle reports the same
                        // generic failure.
                        shareFail(new ShareFailMsg(6, "分享失败！"));
                    }

                    @Override
                    public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                        shareFail(new ShareFailMsg(6, "分享失败！"));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                shareFail(new ShareFailMsg(6, "分享失败！"));
            }
        } else {
            // A logged-out user is reported as a success before being sent to the login screen,
            // and nothing is posted.
            shareSuccess();
            UserInfoMannage.gotoLogin(mCurrentActivity);
        }
    }

    private BaseFragment getShareLiveFragment() throws Exception {
        // Without simpleShareData no live fragment is built and null is returned. Otherwise the
        // picture, content, live id, title, type, room id and anchor uid are passed on.
        if (mTingCircleShareModel.simpleShareData != null) {
            return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(mTingCircleShareModel.simpleShareData.getPicUrl(),
                    mTingCircleShareModel.simpleShareData.getContent(), mTingCircleShareModel.liveId,
                    mTingCircleShareModel.simpleShareData.getTitle(), mTingCircleShareModel.customShareType,
                    mTingCircleShareModel.roomId, mTingCircleShareModel.anchorUid);
        } else {
            return null;
        }
    }

    /**
     * The track, album, MC and listen-note builders differ only in the model field passed and the
     * number after it (1, 2, 6 and 4).
     */
    private BaseFragment getShareTrackFragment() throws Exception {
        return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(mTingCircleShareModel.soundInfo, 1);
    }

    private BaseFragment getShareAlbumFragment() throws Exception {
        return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(mTingCircleShareModel.albumModel, 2);
    }

    private BaseFragment getShareMCFragment() throws Exception {
        return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(mTingCircleShareModel.mcShareData, 6);
    }

    private BaseFragment getShareListenNoteFragment() throws Exception {
        return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(mTingCircleShareModel.albumListenNote, 4);
    }


    /**
     * Builds a DynamicMultiMessage from simpleShareData, whose title, content and placeholder
     * become the title, description and content. It then attaches a hyperlink object that is
     * checked before the feed router builds the fragment.
     */
    private BaseFragment getCommonShareFragment(int customShareType) throws Exception {
        DynamicMultiMessage dynamicMultiMessage = new DynamicMultiMessage();
        // simpleShareData is read without a null check, so a missing value throws and ends as the
        // generic failure in doShare.
        dynamicMultiMessage.title = mTingCircleShareModel.simpleShareData.getTitle();
        dynamicMultiMessage.description = mTingCircleShareModel.simpleShareData.getContent();
        dynamicMultiMessage.content = mTingCircleShareModel.simpleShareData.getPlaceHolder();

        DynamicMultiMessage.IDynamicObject dynamicObject = null;
        // The default branch only runs if a type outside the five listed is passed in; doShare
        // never does that.
        switch (customShareType) {
            case 23:
            case 50:
            case 70:
            case 72:
            case 77:
                dynamicObject = new DynamicHyperLinkObject();
                ((DynamicHyperLinkObject) dynamicObject).hyperLinkUrl = mTingCircleShareModel.simpleShareData.getUrl();
                ((DynamicHyperLinkObject) dynamicObject).hyperLinkIconUrl = mTingCircleShareModel.simpleShareData.getPicUrl();
                break;
            default:
                dynamicObject = null;
                break;
        }
        // A missing object or one whose checkArgs fails throws ShareDynamicException, whose
        // message doShare passes to ShareFailMsg.
        if (dynamicObject == null) {
            throw new ShareDynamicException("暂时不支持此类型的分享！");
        } else {
            if (!dynamicObject.checkArgs())
                throw new ShareDynamicException("参数异常");
        }

        dynamicMultiMessage.dynamicObject = dynamicObject;
        return ((FeedActionRouter) Router.getActionRouter("feed")).getFragmentAction().newCreateDynamicFragment(dynamicMultiMessage);
    }

    /**
     * Its own class lets doShare tell validation errors, reported with their message, from other
     * exceptions, reported generically.
     */
    private static class ShareDynamicException extends Exception {
        public ShareDynamicException(String message) {
            super(message);
        }
    }
}
