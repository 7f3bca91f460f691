/*
 * Builds the server request that publishes a feed post from a saved draft model and sends it, with
 * one nested subclass per post kind. Each subclass overrides createSubmitParams: it first calls
 * the base version for the shared fields, then wraps the result in a kind-specific params object
 * and adds a numeric type and extra fields. submit() builds the params once and posts them through
 * CommonRequestM.createDynamic. On a non-null response it removes the draft from shared storage
 * and notifies listeners; otherwise it marks the draft with status 2, stores it back, broadcasts
 * failure and shows a toast. The optional ISubmitCallback is told the outcome only if it is set
 * before the response arrives.
 */
package com.ximalaya.ting.android.host.socialModule.submit;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.album.AlbumListenNote;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.model.feed.BaseDynamicAction;
import com.ximalaya.ting.android.host.model.feed.DiscussDynamicAction;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.social.CreateDynamicParams;
import com.ximalaya.ting.android.host.model.social.HyperLinkInfoBean;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.model.social.VoiceInfoBean;
import com.ximalaya.ting.android.host.socialModule.manager.DynamicManager;
import com.ximalaya.ting.android.host.socialModule.util.SocialParseUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;
import java.util.Map;

public abstract class BaseDynamicSubmitter implements IDynamicSubmitter {
    /**
     * Only the SubmitShortVideo constructor sets this to true; after a successful publish it
     * decides whether the shooting-tool record is uploaded.
     */
    protected boolean isShortVideoSubmit = false;
    /**
     * The draft being published. It is read when params are built and is also changed: image beans
     * are rewritten by buildImagePathParam, and the status is set to 2 on failure.
     */
    protected TempCreateDynamicModel tempCreateDynamicModel;
    protected Context mContext;
    /**
     * May stay null; every use in submit() checks for null first, so submitting without a callback
     * still updates storage and sends broadcasts.
     */
    protected ISubmitCallback mSubmitCallback;

    public BaseDynamicSubmitter(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
        this.tempCreateDynamicModel = tempCreateDynamicModel;
        this.mContext = context;
    }

    @Override
    public void setSubmitCallback(ISubmitCallback submitCallback) {
        this.mSubmitCallback = submitCallback;
    }

    @Override
    public CreateDynamicParams createSubmitParams() {
        CreateDynamicParams params = new CreateDynamicParams();
        if (!TextUtils.isEmpty(tempCreateDynamicModel.getContent())) {
            params.text = tempCreateDynamicModel.getContent().trim();
        }

        if (tempCreateDynamicModel.getCommunityId() != 0) {
            params.communityId = tempCreateDynamicModel.getCommunityId();
        }

        if (tempCreateDynamicModel.getInteractiveSpan() != null
                && tempCreateDynamicModel.getInteractiveSpan().spans != null
                && tempCreateDynamicModel.getInteractiveSpan().spans.size() > 0) {
            params.interactiveSpan = tempCreateDynamicModel.getInteractiveSpan();
        }

        if (tempCreateDynamicModel.getBaseDynamicAction() != null) {
            BaseDynamicAction baseDynamicAction = tempCreateDynamicModel.getBaseDynamicAction();
            // Only a DiscussDynamicAction adds anything here: its tab context id, plus bizSource
            // "CATEGORY_TAB". Subclasses that set their own bizSource do so after wrapping these
            // params.
            if (baseDynamicAction instanceof DiscussDynamicAction) {
                params.categoryTabContextId = ((DiscussDynamicAction) baseDynamicAction).categoryTabContextId;
                params.bizSource = "CATEGORY_TAB";
            }
        }
        return params;
    }

    @Override
    public void submit() {
        // Params are built at call time, so every upload the draft refers to must already have
        // finished. Otherwise image, audio and video fields are filled with local paths, or with
        // nothing.
        CommonRequestM.createDynamic(createSubmitParams(), new IDataCallBack<FindCommunityModel.Lines>() {
            @Override
            public void onSuccess(FindCommunityModel.Lines s) {
                // A null body counts as a failure: it takes the same storage and broadcast steps
                // as onError, but reports code -1 with a fixed message.
                if (s != null) {
                    // The draft is dropped from shared storage before any broadcast or callback
                    // runs, so listeners reacting to success no longer find it there.
                    DynamicManager.removeDynamicFromShare(mContext, tempCreateDynamicModel);
                    // The chatroom broadcast goes out only when the draft carries a positive
                    // anchor uid.
                    if (tempCreateDynamicModel.getAnchorUid() > 0) {
                        DynamicManager.sendSuccessUserChatroomBroadCast(mContext, tempCreateDynamicModel.getAnchorUid());
                    }

                    if (tempCreateDynamicModel.isFromAnchorSpace()) {
                        new UserTracking()
                                .setItem("feed")
                                .setItemId(tempCreateDynamicModel.getSaveTime())
                                .setSrcPage("发布动态页")
                                .setContent(TextUtils.isEmpty(tempCreateDynamicModel.getContent()) ? "" : tempCreateDynamicModel.getContent())
                                .statIting("event", "myMoves");
                    }

                    //拍摄时分享短视频打点

                    try {
                        // Any exception from the shooting-point upload is caught here, so a failed
                        // tracking call cannot stop onSubmitSuccess below from running.
                        if (isShortVideoSubmit && tempCreateDynamicModel.getVideoInfoModel() != null && tempCreateDynamicModel.getVideoInfoModel().getVtool() != null) {
                            uploadShootPoint(tempCreateDynamicModel.getVideoInfoModel().getVtool(), s.id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mSubmitCallback != null) {
                        mSubmitCallback.onSubmitSuccess(s);
                    }
                } else {
                    // Status 2 marks the draft as failed. changeDynamicFromShare stores that
                    // state, and the failure broadcast identifies the draft by its save time.
                    tempCreateDynamicModel.setStatus(2);
                    DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                    DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                    CustomToast.showFailToast("发布失败");
                    if (mSubmitCallback != null) {
                        mSubmitCallback.onSubmitError(-1, "发布失败");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network or server errors follow the same failure steps as a null body, but show
                // the message the server returned and pass its code through.
                tempCreateDynamicModel.setStatus(2);
                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                CustomToast.showFailToast(message);
                if (mSubmitCallback != null) {
                    mSubmitCallback.onSubmitError(code, message);
                }
            }
        });
    }

    /**
     * Links the shooting-tool record to the newly created feed id, s.id, by setting it on the
     * Vtool object held by the draft itself, and then uploads that record.
     */
    private void uploadShootPoint(VideoInfoBean.Vtool vtool, long feedId){
        vtool.setFeedId(feedId);
        CommonRequestM.uploadShootVideoRecords(vtool);
    }

    public static class SubmitTrack extends BaseDynamicSubmitter {

        public SubmitTrack(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            // Type 2 with bizSource "TRACK_SHARE". The draft must hold a chosen track, because
            // getChooseTrack() is dereferenced without a check.
            CreateDynamicParams.TrackDynamicParams params = new CreateDynamicParams.TrackDynamicParams(super.createSubmitParams());
            params.type = 2;
            params.trackId = tempCreateDynamicModel.getChooseTrack().getDataId();
            params.bizSource = "TRACK_SHARE";
            return params;
        }
    }

    public static class SubmitImages extends BaseDynamicSubmitter {
        public SubmitImages(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.ImageDynamicParams params = new CreateDynamicParams.ImageDynamicParams(super.createSubmitParams());
            // Type 4. The image list sent is the draft's own list, after upload results have been
            // written into it.
            params.type = 4;
            params.imageInfos = buildImagePathParam(tempCreateDynamicModel);
            return params;
        }

        /**
         * 构建图片数据数据。需要图片上传成功后获得的op地址为提交的图片地址
         */
        private List<ImageInfoBean> buildImagePathParam(TempCreateDynamicModel tempCreateDynamicModel) {
            final List<ImageInfoBean> picList = tempCreateDynamicModel.getPicList();
            Map<String, String> uploadSuccessImgPaths = tempCreateDynamicModel.getUploadSuccessImgPaths();
            Map<String, Long> uploadSuccessImgIds = tempCreateDynamicModel.getUploadSuccessImgIds();
            for (ImageInfoBean imageInfoBean : picList) {
                if (imageInfoBean.needUpload) {
                    // The id lookup must come before originUrl is replaced, because both maps are
                    // keyed by the local path. Once originUrl is overwritten, neither map matches
                    // it any more, including on a later call.
                    if (uploadSuccessImgIds.get(imageInfoBean.originUrl) != null) {
                        imageInfoBean.id = uploadSuccessImgIds.get(imageInfoBean.originUrl);
                    }
                    if (uploadSuccessImgPaths.get(imageInfoBean.originUrl) != null) {
                        imageInfoBean.originUrl = uploadSuccessImgPaths.get(imageInfoBean.originUrl);
                    }
                }
            }
            return picList;
        }
    }

    public static class SubmitAlbum extends BaseDynamicSubmitter {
        public SubmitAlbum(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.AlbumDynamicParams params = new CreateDynamicParams.AlbumDynamicParams(super.createSubmitParams());
            // Type 3 with bizSource "ALBUM_SHARE". A chosen album is required, because its id is
            // read without a null check.
            params.type = 3;
            params.albumId = tempCreateDynamicModel.getChooseAlbum().getId();
            params.bizSource = "ALBUM_SHARE";
            return params;
        }

    }

    public static class SubmitListenNote extends BaseDynamicSubmitter {

        public SubmitListenNote(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.ListenDynamicParams params = new CreateDynamicParams.ListenDynamicParams(super.createSubmitParams());
            // Type 15. The listen-list id comes from the note's album id and is set only when a
            // note was chosen; bizSource is set either way.
            params.type = 15;
            AlbumListenNote chooseListenNote = tempCreateDynamicModel.getChooseListenNote();
            if (chooseListenNote != null) {
                params.listenListId = chooseListenNote.getAlbumId();
            }
            params.bizSource = "LISTEN_LIST_SHARE";
            return params;
        }
    }

    public static class SubmitVoice extends BaseDynamicSubmitter {

        public SubmitVoice(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.VoiceDynamicParams params = new CreateDynamicParams.VoiceDynamicParams(super.createSubmitParams());
            // Type 11. A voice post can also carry images, which are resolved the same way as in
            // SubmitImages.
            params.type = 11;
            params.imageInfos = buildImagePathParam(tempCreateDynamicModel);
            VoiceInfoBean voiceInfoBean = tempCreateDynamicModel.getVoiceInfoBean();
            // The sound id and duration come from the voice bean and are set only when it exists.
            if (voiceInfoBean != null) {
                params.soundId = voiceInfoBean.soundId;
                params.soundDuration = voiceInfoBean.duration;
            }
            List<String> audioPaths = tempCreateDynamicModel.getAudioPaths();
            Map<String, String> uploadSuccessAudio = tempCreateDynamicModel.getUploadSuccessAudio();
            // Only the first audio path is used. If its upload result is missing from the
            // non-empty map, get returns null and soundLink is left null.
            if (!ToolUtil.isEmptyCollects(audioPaths) && !ToolUtil.isEmptyMap(uploadSuccessAudio)) {
                params.soundLink = uploadSuccessAudio.get(audioPaths.get(0));
            }
            return params;
        }


        /**
         * 构建图片数据数据。需要图片上传成功后获得的op地址为提交的图片地址
         */
        private List<ImageInfoBean> buildImagePathParam(TempCreateDynamicModel tempCreateDynamicModel) {
            final List<ImageInfoBean> picList = tempCreateDynamicModel.getPicList();
            Map<String, String> uploadSuccessImgPaths = tempCreateDynamicModel.getUploadSuccessImgPaths();
            Map<String, Long> uploadSuccessImgIds = tempCreateDynamicModel.getUploadSuccessImgIds();
            for (ImageInfoBean imageInfoBean : picList) {
                if (imageInfoBean.needUpload) {
                    if (uploadSuccessImgIds.get(imageInfoBean.originUrl) != null) {
                        imageInfoBean.id = uploadSuccessImgIds.get(imageInfoBean.originUrl);
                    }
                    if (uploadSuccessImgPaths.get(imageInfoBean.originUrl) != null) {
                        imageInfoBean.originUrl = uploadSuccessImgPaths.get(imageInfoBean.originUrl);
                    }
                }
            }
            return picList;
        }
    }

    public static class SubmitLive extends BaseDynamicSubmitter {

        public SubmitLive(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.LiveDynamicParams params = new CreateDynamicParams.LiveDynamicParams(super.createSubmitParams());
            // Type 8. Every live field is read from getLiveTemModel(), so the draft must hold a
            // live model; each call here dereferences it directly.
            params.type = 8;
            params.liveRoomUrl = tempCreateDynamicModel.getLiveTemModel().getPicUrl();
            params.liveRecordTitle = tempCreateDynamicModel.getLiveTemModel().getLiveTitle();
            params.roomId = tempCreateDynamicModel.getLiveTemModel().getRoomId();
            params.liveRoomName = tempCreateDynamicModel.getLiveTemModel().getAnchorName();
            params.liveType = tempCreateDynamicModel.getLiveTemModel().getType();
            params.liveRecordId = tempCreateDynamicModel.getLiveTemModel().getLiveId();
            return params;
        }
    }

    public static class SubmitShortVideo extends BaseDynamicSubmitter {

        public SubmitShortVideo(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
            // Set after super() has run, so this subclass alone enables the shooting-point upload
            // in submit().
            isShortVideoSubmit = true;
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.VideoDynamicParams params = new CreateDynamicParams.VideoDynamicParams(super.createSubmitParams());
            // Type 9. The cover, upload id and origin play URL come from video upload results that
            // are already stored on the draft.
            params.type = 9;
            params.videoCoverUrl = getVideoCoverAddress(tempCreateDynamicModel);
            params.videoUploadId = tempCreateDynamicModel.getUploadVideoFileSucessId();
            params.videoWidth = getVideoWidth(tempCreateDynamicModel);
            params.videoHeight = getVideoHeight(tempCreateDynamicModel);
            params.videoOriginPlayPath = tempCreateDynamicModel.getUploadVideoSuccessOriginUrl();
            if (tempCreateDynamicModel.getVideoInfoModel() != null && tempCreateDynamicModel.getVideoInfoModel().getAd() != null) {
                VideoInfoBean.Ad ad = tempCreateDynamicModel.getVideoInfoModel().getAd();
                params.ad = ad;
                // A distribution album id is set only when the ad's product type is 1, sharing to
                // an album is allowed, and the product code is non-empty. The code is then parsed
                // as an int.
                if (ad.getProductType() == 1 && ad.isCanShare2Album() && !TextUtils.isEmpty(ad.getProductCode())) {
                    params.distributeAlbumId = SocialParseUtils.parseInt(ad.getProductCode());
                }
            }

            if (tempCreateDynamicModel.getVideoInfoModel() != null && tempCreateDynamicModel.getVideoInfoModel().getVtool() != null) {
                params.vtool = tempCreateDynamicModel.getVideoInfoModel().getVtool();
            }
            if (tempCreateDynamicModel.getVideoInfoModel() != null) {
                // The cast applies to the difference, and integer division then truncates. For
                // example, 15900 - 500 = 15400, and 15400 / 1000 gives 15.
                params.videoDuration = (int) (tempCreateDynamicModel.getVideoInfoModel().getVideoCutHithSecond() - tempCreateDynamicModel.getVideoInfoModel().getVideoCutLowSecond()) / 1000;
            }
            return params;
        }

        /**
         * 获取视频封面图片地址
         */
        private String getVideoCoverAddress(TempCreateDynamicModel tempCreateDynamicModel) {
            // The uploaded-cover map is keyed by the local thumbnail path. A non-empty map without
            // that key still returns null here; the empty string is returned only when the checks
            // above fail.
            VideoInfoBean videoInfoBean = tempCreateDynamicModel.getVideoInfoModel();
            if (videoInfoBean != null && videoInfoBean.getLocalVideoThumPath() != null
                    && tempCreateDynamicModel.getUploadVideoPicSuccessAddress() != null
                    && tempCreateDynamicModel.getUploadVideoPicSuccessAddress().size() > 0) {
                return tempCreateDynamicModel.getUploadVideoPicSuccessAddress().get(videoInfoBean.getLocalVideoThumPath());
            }
            return "";
        }

        /**
         * 获得视频的宽
         */
        private int getVideoWidth(TempCreateDynamicModel tempCreateDynamicModel) {
            VideoInfoBean videoInfoBean = tempCreateDynamicModel.getVideoInfoModel();
            // Falls back to 0 when the draft has no video info, so the width is then sent as 0.
            if (videoInfoBean != null) {
                return videoInfoBean.getWidth();
            }
            return 0;
        }

        /**
         * 获得视频的高
         */
        private int getVideoHeight(TempCreateDynamicModel tempCreateDynamicModel) {
            VideoInfoBean videoInfoBean = tempCreateDynamicModel.getVideoInfoModel();
            // Like the width, the height falls back to 0 when the draft has no video info.
            if (videoInfoBean != null) {
                return videoInfoBean.getHeigh();
            }
            return 0;
        }
    }

    public static class SubmitText extends BaseDynamicSubmitter {

        public SubmitText(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            // Type 1 with no wrapper: the base params object itself is returned, carrying only the
            // shared fields.
            CreateDynamicParams params = super.createSubmitParams();
            params.type = 1;
            return params;
        }
    }

    public static class SubmitPost extends BaseDynamicSubmitter {

        public SubmitPost(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams.PostDynamicParams params = new CreateDynamicParams.PostDynamicParams(super.createSubmitParams());
            // The section and category ids are copied only when nonzero, and the title only when
            // non-empty. Rich content is always copied, even if it is null.
            if (tempCreateDynamicModel.getSectionId() != 0) {
                params.sectionId = tempCreateDynamicModel.getSectionId();
            }
            if (tempCreateDynamicModel.getCategoryId() != 0) {
                params.categoryId = tempCreateDynamicModel.getCategoryId();
            }

            // Type 10 is set after the id checks. Its place here has no effect on those checks.
            params.type = 10;
            if (!TextUtils.isEmpty(tempCreateDynamicModel.getArticleTitle())) {
                params.articleTitle = tempCreateDynamicModel.getArticleTitle();
            }
            params.articleRichContent = tempCreateDynamicModel.getArticleRichContent();
            return params;
        }
    }

    public static class SubmitHyperLink extends BaseDynamicSubmitter {

        public SubmitHyperLink(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
            super(tempCreateDynamicModel, context);
        }

        @Override
        public CreateDynamicParams createSubmitParams() {
            CreateDynamicParams params = super.createSubmitParams();
            // The shared params are wrapped whether or not link info exists.
            CreateDynamicParams.HyperLinkParams hyperLinkParams = new CreateDynamicParams.HyperLinkParams(params);
            HyperLinkInfoBean hyperLinkInfoBean = tempCreateDynamicModel.getHyperLinkInfoBean();
            // Type 13 and the share title, intro, content URL and icon URL are set only when the
            // draft has link info. Without it, the wrapper goes out with its default type and no
            // link fields.
            if (hyperLinkInfoBean != null) {
                hyperLinkParams.type = 13;
                hyperLinkParams.shareTitle = hyperLinkInfoBean.title;
                hyperLinkParams.shareIntro = hyperLinkInfoBean.intro;
                hyperLinkParams.contentUrl = hyperLinkInfoBean.contentUrl;
                hyperLinkParams.iconUrl = hyperLinkInfoBean.iconUrl;
            }
            return hyperLinkParams;
        }
    }
}
