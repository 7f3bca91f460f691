/*
 * Handles the user's choice of share destination before any share content is fetched.
 * dispatchShareDstType first logs a selection event for a fixed set of share-type codes when
 * showShare is set, taking the page name from the code and the item id from the destination's
 * English name. It then routes by destination name. Group, QR-code, invitation-card and desktop
 * destinations get a ready-made model through ShareDispatcherCallback.onShare, and
 * share_short_content gets no callback. Code 105 gets a web-page model, and everything else goes
 * to onRequestGetShareContent so the content can be fetched; setQrCodeTrack builds the poster
 * model for the qrcode branch.
 */
package com.ximalaya.ting.android.host.manager.share.assist;

import android.app.Activity;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.manager.share.model.QRShareModel;
import com.ximalaya.ting.android.host.manager.share.model.TingCircleShareModel;
import com.ximalaya.ting.android.host.manager.share.model.WeikeQRShareModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareModel;

public class ShareTypeDispatcher {

    /**
     * Logging and routing are independent: the routing chain below runs whether or not showShare
     * is set and whether or not an event was sent.
     */
    public void dispatchShareDstType(AbstractShareType shareType, ShareWrapContentModel shareModel, boolean showShare, Activity activity, IShareAssistListener.ShareDispatcherCallback shareDispatcherCallback){

            // Only these twelve codes produce an event, and only when showShare is true.
            if (showShare && (shareModel.customShareType == 12
                        || shareModel.customShareType == 11
                        || shareModel.customShareType == 68
                        || shareModel.customShareType == 58
                        || shareModel.customShareType == 13
                        || shareModel.customShareType == 38
                        || shareModel.customShareType == 49
                        || shareModel.customShareType == 39
                        || shareModel.customShareType == 44
                        || shareModel.customShareType == 47
                        || shareModel.customShareType == 51
                        || shareModel.customShareType == 105)) {

                UserTracking tracking = new UserTracking();

                tracking.setSrcModule("selectSharePlatform").setItem("button");
                // The user id is attached only when getUid returns a non-zero value.
                if (UserInfoMannage.getUid() != 0) {
                    tracking.setUserId(UserInfoMannage.getUid());
                }
                // courseSetPageClick is the fallback kept by the code-39 and code-44 branches that
                // record a course-set id. For example, code 44 with weikeCourseType 1 logs
                // courseSetPageClick, while weikeCourseType 2 logs coursePageClick.
                String pageName = "courseSetPageClick";
                String shareId = null;
                switch (shareModel.customShareType) {
                    case 12:
                        tracking.setSrcPage("album");
                        // The page id and the isCps flag are set only when the album is present;
                        // otherwise the event goes out without them.
                        if (shareModel.getAlbumModel() != null) {
                            tracking.setSrcPageId(shareModel.getAlbumModel().getId());
                            tracking.setIsCps(shareModel.getAlbumModel().isCpsProductExist());
                        }
                        pageName = "albumPageClick";
                        break;
                    case 11:
                    case 68:
                    case 58:
                        tracking.setSrcPage("track");
                        if (shareModel.soundInfo != null) {
                            tracking.setSrcPageId(shareModel.soundInfo.getDataId());
                            tracking.setIsCps(shareModel.soundInfo.isCpsProductExist());
                        }
                        pageName = "trackPageClick";
                        break;
                    case 38:
                    case 49:
                        // Codes 38 and 49 also record the screen orientation read from the
                        // activity, and add the page id only when soundInfo exists.
                        tracking.setSrcPage("视频页");
                        if (DeviceUtil.isLandscape(activity)) {
                            tracking.setScreenType("landscape");
                        } else {
                            tracking.setScreenType("portrait");
                        }
                        if (shareModel.soundInfo != null) {
                            tracking.setSrcPageId(shareModel.soundInfo.getDataId());
                        }
                        pageName = "trackPageClick";
                        break;
                    case 27:
                        if (shareModel.liveId > 0) {
                            tracking.setSrcPageId(shareModel.liveId);
                        } else if (shareModel.roomId > 0) {
                            tracking.setSrcPageId(shareModel.roomId);
                        }
                        pageName = "livePageClick";
                        break;
                    case 39:
                        // A positive live-room id takes priority over weikeCourseType. Otherwise
                        // type 1 records a course id and any other value a course-set id, and both
                        // of these set the earning flag to false.
                        if (shareModel.weikeLiveRoomId > 0) {
                            pageName = "courseLivePageClick";
                            tracking.setCourseLiveId(shareModel.weikeLiveRoomId);
                        } else if (shareModel.weikeCourseType == 1) {
                            pageName = "coursePageClick";
                            tracking.setWeikeCourseId(shareModel.weikeCourseId);
                            tracking.setIsWeikeShareEarn(false);
                        } else {
                            tracking.setWeikeCourseSetId(shareModel.weikeCourseId);
                            tracking.setIsWeikeShareEarn(false);
                        }
                        break;
                    case 47:
                        pageName = "searchPageClick";
                        tracking.setSrcPage("热搜排行榜");
                        tracking.setIsNewUser(shareModel.isNewUser);
                        break;
                    case 44:
                        // Same split as code 39 but keyed on weikeCourseType 2, with the earning
                        // flag set to true.
                        if (shareModel.weikeCourseType == 2) {
                            pageName = "coursePageClick";
                            tracking.setWeikeCourseId(shareModel.weikeCourseId);
                            tracking.setIsWeikeShareEarn(true);
                        } else {
                            tracking.setWeikeCourseSetId(shareModel.weikeCourseId);
                            tracking.setIsWeikeShareEarn(true);
                        }
                        break;
                    case 42:
                        pageName = "circlePageClick";
                        tracking.setSrcPage("圈子");
                        tracking.setPostId(shareModel.communityId);
                        break;
                    case 43:
                        pageName = "postPageClick";
                        tracking.setSrcPage("帖子");
                        tracking.setPostId(shareModel.communityArticleId);
                        break;
                    case 13:
                        pageName = "userPageClick";
                        tracking.setSrcPage("user");
                        tracking.setSrcPageId(ShareModelUidHelper.getShareUid(shareModel));
                        break;
                    case 51:
                        tracking.setSrcPage("localTing");
                        tracking.setSrcPageId(shareModel.localCityCode);
                        pageName = "localTingPageClick";
                        break;
                    default:
                        // Code 105 is in the logged set but has no case of its own, so it is
                        // logged under pageClick.
                        pageName = "pageClick";
                        break;
                }
                // The destination's English name is mapped to the id used in the event;
                // share_wx_group is logged as weixin.
                switch (shareType.getEnName()) {
                    case "weixinGroup":
                        shareId = "weixinGroup";
                        break;
                    case "weixin":
                    case "share_wx_group":
                        shareId = "weixin";
                        break;
                    case "tSina":
                        shareId = "weibo";
                        break;
                    case "qzone":
                        shareId = "qqZone";
                        break;
                    case "qq":
                        shareId = "qq";
                        break;
                    case "more":
                        shareId = "more";
                        break;
                    case "community":
                        shareId = "circle";
                        break;
                    case "xmGroup":
                        shareId = "group";
                        break;
                    case "qrcode":
                        shareId = "2dCodeShare";
                        break;
                    case "weike_qrcode":
                        shareId = "invitationCard";
                        break;
                    case "tingZone":
                        shareId = "chaos";
                        break;
                    case "url":
                        shareId = "copylink";
                        break;
                    default:
                        // Names not listed, such as add_to_desktop or share_short_content, give a
                        // null id.
                        shareId = null;
                        break;
                }
                // A null id suppresses the event entirely even though the tracking object has
                // already been filled in.
                if (shareId != null) {
                    tracking.setItemId(shareId).statIting("event", pageName);
                }
            }
            // Destination names are checked before the share-type code, so a code-105 share to
            // qrcode or tingZone follows the name branch instead of the code-105 branch.
            if ("tingZone".equals(shareType.getEnName())) {
                // This group model copies mcShareData and albumListenNote as well, which the
                // tingZone branch of ShareResultBridger does not.
                TingCircleShareModel tingCircleShareModel = new TingCircleShareModel();
                tingCircleShareModel.albumModel = shareModel.getAlbumModel();
                tingCircleShareModel.soundInfo = shareModel.soundInfo;
                tingCircleShareModel.customShareType = shareModel.customShareType;
                tingCircleShareModel.simpleShareData = shareModel.simpleShareData;
                tingCircleShareModel.mcShareData = shareModel.mcShareData;
                tingCircleShareModel.liveId = shareModel.liveId;
                tingCircleShareModel.roomId = shareModel.roomId;
                tingCircleShareModel.anchorUid = shareModel.anchorUid;
                tingCircleShareModel.albumListenNote = shareModel.albumListenNote;
                shareDispatcherCallback.onShare(shareType, tingCircleShareModel);
                // The group-share event is logged after the model has been handed to the callback.
                ShareTrackHelper.setXMGroupTrack(shareModel);
            } else if ("qrcode".equals(shareType.getEnName())) {
                Track track = shareModel.soundInfo;
                // The QR branch sends the model from setQrCodeTrack directly, so no content fetch
                // is requested.
                shareDispatcherCallback.onShare(shareType, setQrCodeTrack(shareModel));
            } else if ("weike_qrcode".equals(shareType.getEnName())) {
                WeikeQRShareModel weikeQRShareModel = new WeikeQRShareModel();
                weikeQRShareModel.courseId = shareModel.weikeCourseId;
                weikeQRShareModel.courseType = shareModel.weikeCourseType;
                weikeQRShareModel.shareType = shareModel.customShareType;
                weikeQRShareModel.coverUrl = shareModel.weikeCover;
                shareDispatcherCallback.onShare(shareType, weikeQRShareModel);
            } else if ("add_to_desktop".equals(shareType.getEnName())) {
                ShareModel shareModelDestop = new ShareModel();
                // Only codes 12 and 54 fill in id, title and content, with content holding a cover
                // or picture address. For any other code, or a null album, only the type is set.
                if (12 == shareModel.customShareType) {
                    AlbumM albumM = shareModel.getAlbumModel();
                    if (albumM != null) {
                        shareModelDestop.setId(albumM.getId());
                        shareModelDestop.setTitle(albumM.getAlbumTitle());
                        shareModelDestop.setContent(albumM.getValidCover());
                    }
                } else if (54 == shareModel.customShareType) {
                    shareModelDestop.setId(shareModel.radioId);
                    shareModelDestop.setTitle(shareModel.title);
                    shareModelDestop.setContent(shareModel.picUrl);
                }
                shareModelDestop.setType(shareModel.customShareType);       // 用来标记下分享类型
                shareDispatcherCallback.onShare(shareType, shareModelDestop);
            } else if ("share_short_content".equals(shareType.getEnName())) {
                // do nothing
            } else if (105 == shareModel.customShareType) {
                // Code 105 is answered from fields already on the wrap model, so no content
                // request is made; the description, thumbnail bytes and page URL come from the ai
                // fields and the bitmap.
                ShareModel.WXShareModel wxShareModel = new ShareModel.WXShareModel(shareModel.aiShareType, 3);
                wxShareModel.setTitle(shareModel.title);
                wxShareModel.setDescription(shareModel.aiSoundContent);
                wxShareModel.setThumbData(BitmapUtils.bitmap2Bytes(shareModel.bitmap));
                wxShareModel.setWebpageUrl(shareModel.aiSoundShareUrl);
                wxShareModel.setType(shareModel.customShareType);
                shareDispatcherCallback.onShare(shareType, wxShareModel);
            } else {
                // Any destination not matched above, unless the code is 105, needs share content
                // first and is passed on as the wrap model alone.
                shareDispatcherCallback.onRequestGetShareContent(shareModel);
            }
    }

    /**
     * Builds the QR poster model from the share-type code, with type chosen per code and, for
     * albums, tracks and code 38, by isPaid. For example, code 12 with a paid album gives type 0,
     * and code 37 with a free track gives 3. A code matching no branch, or a branch whose album or
     * sound is null, sets no id or type; only pageIndex is copied.
     */
    private QRShareModel setQrCodeTrack(ShareWrapContentModel shareModel) {
        QRShareModel qrShareModel = new QRShareModel();
        qrShareModel.pageIndex = shareModel.posterPageIndex;
        if (shareModel.customShareType == 36) {
            if (shareModel.getAlbumModel() != null) {
                qrShareModel.id = shareModel.getAlbumModel().getId();
                qrShareModel.type = shareModel.getAlbumModel().isPaid() ? 0 : 1;
            }
        } else if (shareModel.customShareType == 37) {
            if (shareModel.soundInfo != null) {
                qrShareModel.id = shareModel.soundInfo.getDataId();
                qrShareModel.picUrl = shareModel.soundInfo.getValidCover();
                qrShareModel.type = shareModel.soundInfo.isPaid() ? 2 : 3;
                qrShareModel.shareSubType = shareModel.paramSubType;
            }
        } else if(shareModel.customShareType == 13){
            qrShareModel.id = ShareModelUidHelper.getShareUid(shareModel);
            qrShareModel.type = 4;
        } else if (shareModel.customShareType == 12
                || shareModel.customShareType == 34) {
            if (shareModel.getAlbumModel() != null) {
                // isSelectFirst is true for category id 3 or for one fixed album id; the track
                // branch below checks the same two values on the track and its album.
                qrShareModel.isSelectFirst = shareModel.getAlbumModel().getCategoryId() == 3
                        || (shareModel.getAlbumModel().getId() == 11549955);
                qrShareModel.id = shareModel.getAlbumModel().getId();
                qrShareModel.type = shareModel.getAlbumModel().isPaid() ? 0 : 1;
            }
            // Code 34 differs from 12 only by setting the isCps flag.
            if (shareModel.customShareType == 34) {
                qrShareModel.isCps = true;
            }
            // A specialSubType of 0 or less leaves shareSubType untouched.
            if (shareModel.specialSubType > 0) {
                qrShareModel.shareSubType = shareModel.specialSubType;
            }
        } else if (shareModel.customShareType == 11
                || shareModel.customShareType == 68
                || shareModel.customShareType == 58) {
            if (shareModel.soundInfo != null) {
                qrShareModel.isSelectFirst = shareModel.soundInfo.getCategoryId() == 3
                        || (shareModel.soundInfo.getAlbum() != null
                        && shareModel.soundInfo.getAlbum().getAlbumId() == 11549955);
                qrShareModel.id = shareModel.soundInfo.getDataId();
                qrShareModel.picUrl = shareModel.soundInfo.getValidCover();
                qrShareModel.type = shareModel.soundInfo.isPaid() ? 2 : 3;
                qrShareModel.sharePoint = shareModel.sharePoint;
                qrShareModel.shareSubType = shareModel.paramSubType;
            }
        } else if (shareModel.customShareType == 38){
            // Code 38 uses its own pair of type values: 5 for paid and 6 for free.
            if (shareModel.soundInfo != null) {
                qrShareModel.id = shareModel.soundInfo.getDataId();
                qrShareModel.type = shareModel.soundInfo.isPaid() ? 5 : 6;
            }
        } else if (shareModel.customShareType == 42) {
            qrShareModel.id = shareModel.communityId;
            qrShareModel.type = 7;
        } else if (shareModel.customShareType == 43) {
            // Code 43 keeps the community id in id and adds the article id, giving type 8 against
            // type 7 for code 42.
            qrShareModel.id = shareModel.communityId;
            qrShareModel.articleId = shareModel.communityArticleId;
            qrShareModel.type = 8;
        } else if (shareModel.customShareType == 41) {
            // Code 41 and codes 46 and 57 all produce type 9 with isDubVideoShare set; the latter
            // two also carry the anchor name and avatar and the isDubbingInfoPage flag.
            qrShareModel.id = shareModel.trackId;
            qrShareModel.picUrl = shareModel.picUrl;
            qrShareModel.dubRoleNames = shareModel.roleNames;
            qrShareModel.isDubVideoShare = true;
            qrShareModel.ipTagName = shareModel.ipTagName;
            qrShareModel.isInvitedDub = shareModel.isInvitedDub;
            qrShareModel.fromPage = shareModel.fromPage;
            qrShareModel.type = 9;
        } else if (shareModel.customShareType == 46 || shareModel.customShareType == 57){
            qrShareModel.id = shareModel.trackId;
            qrShareModel.picUrl = shareModel.picUrl;
            qrShareModel.dubRoleNames = shareModel.roleNames;
            qrShareModel.ipTagName = shareModel.ipTagName;
            qrShareModel.anchorName = shareModel.anchorUsername;
            qrShareModel.anchorAvatarUrl = shareModel.anchorUserAvatar;
            qrShareModel.isDubVideoShare = true;
            qrShareModel.isInvitedDub = shareModel.isInvitedDub;
            qrShareModel.isDubbingInfoPage = shareModel.isDubbingInfoPage;
            qrShareModel.fromPage = shareModel.fromPage;
            qrShareModel.type = 9;
        }
        return qrShareModel;
    }
}
