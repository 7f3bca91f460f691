/*
 * Publishes a short-video post as a chain of asynchronous steps driven by the task's base class.
 * When the task runs, it registers with DynamicManager, and doActionBeforeSubmit starts the
 * pipeline. The pipeline grabs a cover frame on a background thread, uploads the cover, clips the
 * chosen time range of the video, uploads the clipped file, sends optional material info, and then
 * calls startSubmit. Each step writes its result into the shared TempCreateDynamicModel and saves
 * it with changeDynamicFromShare, so a resumed task can skip steps whose results are already
 * recorded. Every failure goes through setVideoDynamicFailAndChangeShareAndNotify, and
 * DynamicManager lets only one clip or upload task hold its slot at a time.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IMediaStreamClipper;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.manager.DynamicManager;
import com.ximalaya.ting.android.host.socialModule.upload.IUploadCallback;
import com.ximalaya.ting.android.host.socialModule.upload.SocialUploadManager;
import com.ximalaya.ting.android.host.socialModule.upload.ToUploadVideo;
import com.ximalaya.ting.android.host.socialModule.upload.UploadCallbackData;
import com.ximalaya.ting.android.host.socialModule.util.SocialToolUtils;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateShortVideoDynamic extends BaseDynamicTask {
    private static final String TAG = "CreateShortVideoDynamic";
    /**
     * Directory for clipped output files; clipVideo creates it on demand before each clip. It is
     * public, static and not final.
     */
    public static String APP_BASE_VIDEO_DIR = FileUtil.getPrivateRootDir(BaseApplication.getMyApplicationContext()) + "/ting/video/";
    /**
     * Suffix of the temporary cover file, whose name is prefixed with the model's save time; a
     * save time of 123 gives "123xmly_tem_video_cover.jpg". deleteClipVideoCover only deletes
     * paths ending with this suffix.
     */
    public static final String TEM_VIDEO_COVER_FILE = "xmly_tem_video_cover.jpg";    //临时的视频封面图片文件

    /**
     * Only ever set to null in this class, when a clip ends in success or in error.
     */
    public TempCreateDynamicModel clippingDynamicModel;//clipTataus标记

    public CreateShortVideoDynamic(TempCreateDynamicModel tempCreateDynamicModel, Context mContext) {
        super(tempCreateDynamicModel, mContext);
    }

    /**
     * Time in milliseconds of the last clip progress that was forwarded; it starts at 0, so the
     * first progress callback always passes the 300 ms throttle in onProgress.
     */
    private long recordLastClipProgressTime;//用于计时，是不是超过一段时间了

    //开始发布
    @Override
    public void execute() {
        super.execute();
        // Records the save time as a string in SocialUtil's posting record, then registers this
        // task with DynamicManager's video task list.
        SocialUtil.recordPostingDynamic.add(String.valueOf(tempCreateDynamicModel.getSaveTime()));
        DynamicManager.getSingleton().addCreateVideoTask(this);
    }

    @Override
    public void createSuccess(FindCommunityModel.Lines lines) {
        super.createSuccess(lines);
        // Deregisters before runNextTask so the next queued task does not see this finished one.
        DynamicManager.getSingleton().removeCreateVideoTask(this);
        DynamicManager.getSingleton().runNextTask();
    }

    @Override
    public void createError(int errorCode, String message) {
        super.createError(errorCode, message);
        DynamicManager.getSingleton().removeCreateVideoTask(this);
        // Errors can happen after clipVideo has claimed the single clip/upload slot, so both
        // registrations are dropped before the next task runs.
        DynamicManager.getSingleton().removeClipOrUploadTask(this);
        DynamicManager.getSingleton().runNextTask();
    }

    @Override
    public void createDiscard() {
        super.createDiscard();
        DynamicManager.getSingleton().removeClipOrUploadTask(this);
        DynamicManager.getSingleton().removeCreateVideoTask(this);
        DynamicManager.getSingleton().runNextTask();
    }

    @Override
    protected void showPostSuccessToast() {
        //视频投稿不提示
    }

    @Override
    public void doActionBeforeSubmit() {
        super.doActionBeforeSubmit();

        // Status 5 is saved to the shared store before any asynchronous work begins.
        tempCreateDynamicModel.setStatus(5);

        DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);

        //开始保存视频封面，然后上传，然后剪辑视频，然后提交动态等等
        saveVideoCoverPicToFileAndUpload(tempCreateDynamicModel, mContext);
    }

    public IMediaStreamClipper mediaStreamClipper;

    private ObjectUploadManager mObjectUploadManager;

    /**
     * Created lazily and then reused, so each addUploadListener and its matching
     * removeUploadListener act on the same manager instance.
     */
    private ObjectUploadManager getObjectUploadManager() {
        if (mObjectUploadManager == null) {
            mObjectUploadManager = ObjectUploaderUtil.getObjectUploadManager(mContext);
        }
        return mObjectUploadManager;
    }

    /**
     * 首先保存视频的封面图到文件
     * 1.封面保存成功之后，然后开始上传，
     * 2.然后剪辑视频
     * 3.然后提交动态等等
     *
     * @param tempCreateDynamicModel
     */
    private void saveVideoCoverPicToFileAndUpload(final TempCreateDynamicModel tempCreateDynamicModel, final Context context) {
        final VideoInfoBean mVideoInfoBean = tempCreateDynamicModel.getVideoInfoModel();
        // A resumed task may already have its cover file on disk; it is only reused if the
        // recorded path still exists, otherwise the frame is extracted again.
        if (mVideoInfoBean != null && !TextUtils.isEmpty(mVideoInfoBean.getLocalVideoThumPath()) && new File(mVideoInfoBean.getLocalVideoThumPath()).exists()) {
            //已经保存过了，赶紧上传，这里有可能，恢复过来的，那么检查一下本地文件已经存在了
            Logger.log("video>>> video cover already saved in DynamicManager.saveVideoCoverPicToFileAndUpload()");
            uploadVideoCover(tempCreateDynamicModel, context);
        } else {
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap getBitmapOfVideo = SocialToolUtils.getVideoFrameImageByTimeUs(mVideoInfoBean.getPath(), mVideoInfoBean.getVideoChooseCoverSecond() * 1000L);//这个耗时大，所以放到线程
                        // The file name depends only on the save time, so a re-extraction for the
                        // same post writes to the same path as before.
                        final File tempImage = ToolUtil.getTempImageFile(tempCreateDynamicModel.getSaveTime() + TEM_VIDEO_COVER_FILE);
                        if (tempImage != null) {
                            BitmapUtils.writeBitmapToFile(getBitmapOfVideo, tempImage.getAbsolutePath(), TEM_VIDEO_COVER_FILE);
                        } else {
                            // A null temp file fails the post without posting anything to the UI
                            // thread.
                            setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
                            return;
                        }

                        // The model update, broadcast and cover upload run on the UI thread; if
                        // the video model has become null by then, the chain stops here without a
                        // failure notice.
                        HandlerManager.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tempCreateDynamicModel.getVideoInfoModel() != null) {
                                    tempCreateDynamicModel.getVideoInfoModel().setLocalVideoThumPath(tempImage.getAbsolutePath());
                                    Logger.log("video>>> save video cover success in DynamicManager.saveVideoCoverPicToFileAndUpload()" + "   path = " + tempImage.getAbsolutePath());
                                    DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);
                                    DynamicManager.sendSaveVideoCoverToFileSuccessBroadCast(context, tempCreateDynamicModel.getSaveTime(), tempImage.getAbsolutePath());
                                    uploadVideoCover(tempCreateDynamicModel, context);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from frame extraction or file writing fails the post,
                        // including a null video model, whose getPath call throws inside the try.
                        CustomToast.showDebugFailToast(e + "");
                        e.printStackTrace();
                        setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
                        SocialToolUtils.doXDCSForShortVideo("saveVideoCoverPicToFileAndUpload is fail,Exception info = " + e.toString());
                    }
                }
            });
        }
    }

    private void uploadVideoCover(final TempCreateDynamicModel tempCreateDynamicModel, final Context context) {//把封面图进行上传
        // The upload is skipped when the address map already holds a non-empty URL keyed by the
        // current local cover path. For example, the map {"/x/123xmly_tem_video_cover.jpg" → some
        // URL} with that same local path goes straight to clipping.
        if (//之前有保存过了，那就不用上传了
                !(tempCreateDynamicModel == null || tempCreateDynamicModel.getUploadVideoPicSuccessAddress() == null
                        || tempCreateDynamicModel.getVideoInfoModel() == null)
                        && tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath() != null
                        && tempCreateDynamicModel.getUploadVideoPicSuccessAddress().get(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath()) != null
                        && !TextUtils.isEmpty(tempCreateDynamicModel.getUploadVideoPicSuccessAddress().get(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath()))) {
            Logger.log("video>>>  video cover already upload");

            clipVideo(tempCreateDynamicModel, context);
        } else {
            Logger.log("video>>>  start upload video cover," + "the path = " + tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath());

            List<String> list = new ArrayList<>();
            // Only an existing file is added, so a missing cover leaves the list empty.
            if (tempCreateDynamicModel.getVideoInfoModel() != null && !TextUtils.isEmpty(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath()) && new File(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath()).exists()) {
                list.add(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath());
            }
            IUploadCallback uploadCallback = new IUploadCallback() {
                @Override
                public void uploadSuccess(UploadCallbackData data) {
                    if (data != null) {//成功之后，开始剪辑视频
                        // The returned URL map replaces the stored one, keyed by local path, which
                        // is what the skip check above looks up on a resume.
                        tempCreateDynamicModel.setUploadVideoPicSuccessAddress(data.fileUrls);
                        DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);
                        clipVideo(tempCreateDynamicModel, context);//开始剪辑视频

                        // The temp cover is deleted after clipping starts. Its URL stays recorded
                        // under the old path, so a resume that rebuilds the same file name still
                        // skips the upload.
                        deleteClipVideoCover(tempCreateDynamicModel);//删除临时封面图片

                        Logger.log("CreateShortVideoDynamicupload video cover success");
                    }
                }

                @Override
                public void uploadPause() {

                }

                @Override
                public void uploadFail(int errorCode, final String errorDes) {
                    if (ConstantsOpenSdk.isDebug) {
                        HandlerManager.postOnMainAuto(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showDebugFailToast(errorDes);
                            }
                        });
                    }
                    SocialToolUtils.doXDCSForShortVideo("uploadVideoCover fail ,netType = " + NetworkUtils.getNetWorkDetailStr(context.getApplicationContext()));
                    Logger.log("CreateShortVideoDynamicupload video cover fail");
                    setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
                }
            };
            // The list holds at most one cover path.
            SocialUploadManager.upload(UploadType.chaos.getName(), list, uploadCallback);//开始上传封面图片列表,暂时只有一个封面图片
        }
    }

    //删除上传后的临时封面文件
    private void deleteClipVideoCover(TempCreateDynamicModel tempCreateDynamicModel) {
        // Only the generated temp cover (suffix check) is deleted, so a thumbnail path that does
        // not end with the suffix is left on disk.
        if (tempCreateDynamicModel.getVideoInfoModel() != null && !TextUtils.isEmpty(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath())
                && new File(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath()).exists()
                && tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath().endsWith(TEM_VIDEO_COVER_FILE)) {
            File file = new File(tempCreateDynamicModel.getVideoInfoModel().getLocalVideoThumPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    //删除已经剪辑好了并上传成功了的临时视频文件
    private void deleteClipOutputFile(TempCreateDynamicModel tempCreateDynamicModel) {
        if (tempCreateDynamicModel != null && tempCreateDynamicModel.getVideoInfoModel() != null && !TextUtils.isEmpty(tempCreateDynamicModel.getVideoInfoModel().getClipVideoSuccessOutputFile())) {
            File file = new File(tempCreateDynamicModel.getVideoInfoModel().getClipVideoSuccessOutputFile());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Set just before clipStream, read by the clipper's onSuccess, and reset to "" afterwards or
     * on error; one clip at a time per instance relies on this single field.
     */
    private String clipVideoOutputFileName = "";

    //进行剪辑视频
    private void clipVideo(final TempCreateDynamicModel tempCreateDynamicModel, final Context context) {
        // Only one clip or upload task may run across DynamicManager. If another holds the slot,
        // this task only flags itself waiting and not executing, and returns without claiming
        // anything.
        if (DynamicManager.getSingleton().isClipOrUploadTaskExist()) {
            Logger.d("dynamic", "video task exist");
            this.mWaiting = true;
            this.mExecuting = false;
            return;
        }

        tempCreateDynamicModel.setStatus(3);
        // Claims the slot; it is released in onUploadFinish or in the failure handler.
        DynamicManager.getSingleton().saveClipOrUploadTask(this);

        // One listener serves both upload paths below: re-uploading an existing clipped file, and
        // uploading after a fresh clip.
        final IObjectUploadListener uploadListener = new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject objectToUpload) {

            }

            @Override
            public void onUploadProgress(IToUploadObject objectToUpload, int progress) {
                //回调
                DynamicManager.sendVideoUploadProgressBroadCast(context, tempCreateDynamicModel.getSaveTime(), progress);

                // Every upload progress callback rewrites status 4 and saves the model.
                tempCreateDynamicModel.setStatus(4);
                DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);

                Logger.log("video>>> video uploadProgress = " + progress);
            }

            @Override
            public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {

            }

            @Override
            public void onUploadFinish(IToUploadObject objectToUpload) {
                Logger.log("video>>>  video upload success!!!");

                // Only the first upload item's id and URL are kept. If the object is not a
                // ToUploadVideo or has no items, nothing is recorded but the post is still
                // submitted.
                if (objectToUpload instanceof ToUploadVideo && objectToUpload.getUploadItems() != null && objectToUpload.getUploadItems().size() > 0
                        && objectToUpload.getUploadItems().get(0) != null) {
                    tempCreateDynamicModel.setUploadVideoFileSucessId(objectToUpload.getUploadItems().get(0).getUploadId());
                    tempCreateDynamicModel.setUploadVideoSuccessOriginUrl(objectToUpload.getUploadItems().get(0).getFileUrl());

                    deleteClipOutputFile(tempCreateDynamicModel);//删除剪辑好了的文件，因为已经上传到服务器了

                    //上传短视频素材
                    uploadVideoMaterial(tempCreateDynamicModel.getVideoInfoModel().getVtool(), objectToUpload.getUploadItems().get(0).getUploadId());
                    DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);
                }

                // The slot is released before submitting, and the listener is removed afterwards
                // so later uploads on the shared manager no longer reach this task.
                DynamicManager.getSingleton().removeClipOrUploadTask(CreateShortVideoDynamic.this);
                CreateShortVideoDynamic.this.startSubmit();//开始提交动态

                getObjectUploadManager().removeUploadListener(this);
            }

            @Override
            public void onUploadError(final IToUploadObject objectToUpload, int errorCode, final String errorString) {
                // Code 50001 is treated as a picture-code challenge. The error string is parsed as
                // JSON for captchaId, version and captchaInfo. The task is not failed here: the
                // listener stays registered so a re-upload after verification reports back to it.
                // An error string that is not JSON goes on to the failure path below.
                if (errorCode == 50001) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        Map<String, String> params = new HashMap<>();
                        params.put("captchaId", jsonObject.optString("captchaId"));
                        params.put("version", jsonObject.optString("version"));
                        params.put("captchaInfo", jsonObject.optString("captchaInfo"));

                        // Verification success re-uploads the same object through the
                        // still-registered listener. A cancel is re-routed with code -2, which
                        // takes the failure path below. A failed verification only fails the post
                        // when RiskManageUtil judges it final; otherwise nothing happens here.
                        RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                            @Override
                            public void onVerifySuccess() {
                                if (objectToUpload instanceof ToUploadVideo) {
                                    getObjectUploadManager().upload(((ToUploadVideo) objectToUpload));
                                }
                            }

                            @Override
                            public void onVerifyCancle(int responseCode, String responseMessage) {
                                onUploadError(objectToUpload, -2, "取消上传");
                            }

                            @Override
                            public void onVerifyFail(int responseCode, String responseMessage) {
                                if (RiskManageUtil.isFinalVerifyFail(responseCode, responseMessage)) {
                                    onUploadError(objectToUpload, responseCode, responseMessage);
                                }
                            }
                        });
                        riskManageUtil.picIdentifyCodeVerify(params);
                        // Returning here keeps both the listener and the slot while verification
                        // is pending.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
                // The listener is removed so this failed task gets no further upload callbacks.
                getObjectUploadManager().removeUploadListener(this);
                SocialToolUtils.doXDCSForShortVideo("video upLoadError! errorString = " + errorString + " netType = " + NetworkUtils.getNetWorkDetailStr(context.getApplicationContext()));
                if (ConstantsOpenSdk.isDebug) {
                    HandlerManager.postOnMainAuto(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showDebugFailToast("短视频上传失败" + errorString);
                        }
                    });
                }
            }
        };

        final VideoInfoBean mVideoInfoBean = tempCreateDynamicModel.getVideoInfoModel();

        //剪辑已经成功了
        if (mVideoInfoBean != null && !TextUtils.isEmpty(mVideoInfoBean.getClipVideoSuccessOutputFile())) {
            //已经上传并且有记录了
            if (tempCreateDynamicModel.getUploadVideoFileSucessId() != 0 && !TextUtils.isEmpty(tempCreateDynamicModel.getUploadVideoSuccessOriginUrl())) {
                startSubmit();//开始提交动态
                return;
            }

            if (new File(mVideoInfoBean.getClipVideoSuccessOutputFile()).exists()) {
                //这里应该上传，而不是提交动态
                getObjectUploadManager().addUploadListener(uploadListener);

                //然后上传剪辑的视频
                ToUploadVideo toUploadVideo = new ToUploadVideo();
                toUploadVideo.addVideoInfo(mVideoInfoBean.getClipVideoSuccessOutputFile());
                getObjectUploadManager().upload(toUploadVideo);

                Logger.log("video>>> video has clip success output file");
                return;
            } else {
                Logger.log("video>>>  clip success output file not exits");
            }
        }
        try {
            // The clipper comes from the "video" action router; if that router or its function
            // action is unavailable, the exception is caught below and the post fails.
            mediaStreamClipper = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().getMediaStreamClipper(new IVideoFunctionAction.IVideoMediaStreamClipperListener() {
                @Override
                public void onSuccess() {
                    clippingDynamicModel = null;
                    // Records the output path so a resume can upload this file instead of clipping
                    // again.
                    mVideoInfoBean.setClipVideoSuccessOutputFile(clipVideoOutputFileName);
                    tempCreateDynamicModel.setVideoInfoModel(mVideoInfoBean);//保存已经剪辑了的结果数据
                    DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);

                    SocialToolUtils.notifyMediaUpdateFile(context, clipVideoOutputFileName);//通知多媒体库，更新

                    getObjectUploadManager().addUploadListener(uploadListener);

                    //然后上传剪辑的视频
                    ToUploadVideo toUploadVideo = new ToUploadVideo();
                    toUploadVideo.addVideoInfo(clipVideoOutputFileName);
                    getObjectUploadManager().upload(toUploadVideo);

                    // Reset only after the upload has been handed the path.
                    clipVideoOutputFileName = "";
                }

                @Override
                public void onError(int what, final int extra) {
                    // Extra -1013 additionally shows a user-visible toast before the common
                    // failure handling.
                    if (extra == -1013) {
                        CustomToast.showFailToast("内存不足");
                    }
                    SocialToolUtils.doXDCSForShortVideo("clipVideo error,what = " + what + " extra = " + extra + " videoInfo = " + mVideoInfoBean.toString());

                    if (ConstantsOpenSdk.isDebug) {
                        HandlerManager.postOnMainAuto(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.showDebugFailToast("短视频剪辑失败");
                            }
                        });
                    }

                    clippingDynamicModel = null;//clipTataus
                    clipVideoOutputFileName = "";
                    setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
                }

                @Override
                public void onProgress(int progress) {
                    //回调
                    if (System.currentTimeMillis() - recordLastClipProgressTime < 300) {//控制频率进行回调
                        return;
                    }
                    Logger.log("video>>>  progress = " + progress);
                    DynamicManager.sendVideoClipProgressBroadCast(context, tempCreateDynamicModel.getSaveTime(), progress);

                    tempCreateDynamicModel.setStatus(3);
                    DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);

                    recordLastClipProgressTime = System.currentTimeMillis();
                }
            });
            final File directory = new File(APP_BASE_VIDEO_DIR);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // Names have only second resolution and no year; the single clip/upload slot keeps two
            // clips from being generated at the same moment by DynamicManager tasks.
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM_dd_HH_mm_ss");
            clipVideoOutputFileName = APP_BASE_VIDEO_DIR + sdfDate.format(new Date()) + "_clip.mp4";

            Logger.log("video>>> start clipping video");
            // Clips the source between the model's low and high cut seconds into the timestamped
            // file; the result arrives through the listener above.
            mediaStreamClipper.clipStream(mVideoInfoBean.getPath(), clipVideoOutputFileName, mVideoInfoBean.getVideoCutLowSecond(),
                    mVideoInfoBean.getVideoCutHithSecond());
        } catch (Exception e) {
            e.printStackTrace();
            setVideoDynamicFailAndChangeShareAndNotify(context, tempCreateDynamicModel);
            SocialToolUtils.doXDCSForShortVideo("clipVideo excetpion ,catch Exception info = " + e.toString());
        }
    }

    //上传短视频素材
    private void uploadVideoMaterial(VideoInfoBean.Vtool vtool, long uploadId) {
        if (vtool == null) {
            return;
        }

        vtool.setVideoId(uploadId);
        CommonRequestM.uploadShootVideosMaterials(vtool);
    }

    /**
     * Common failure path: saves status 2, broadcasts the failure with the save time, shows a
     * toast, reports -1 through onSubmitError, and drops both DynamicManager registrations.
     */
    private void setVideoDynamicFailAndChangeShareAndNotify(Context context, TempCreateDynamicModel tempCreateDynamicModel) {
        tempCreateDynamicModel.setStatus(2);
        DynamicManager.changeDynamicFromShare(context, tempCreateDynamicModel);
        DynamicManager.sendFailBroadCast(context, tempCreateDynamicModel.getSaveTime());

        CustomToast.showFailToast("发布失败！");
        CreateShortVideoDynamic.this.onSubmitError(-1, "发布失败");
        DynamicManager.getSingleton().removeCreateVideoTask(this);
        DynamicManager.getSingleton().removeClipOrUploadTask(CreateShortVideoDynamic.this);
    }

    @Override
    public void delete() {
        // Releases the clipper only if clipVideo has created one.
        super.delete();
        if (mediaStreamClipper != null) {
            mediaStreamClipper.release();
        }
    }

}
