/*
 * Publishes a rich article whose body is a JSON list of nodes. Construction parses the nodes and
 * records their image and audio paths in the draft model, and execute uploads whatever is still
 * missing. Non-GIF images are compressed then uploaded, audio goes through PostAudioUploader, and
 * the two run independently; each success stores its URLs and rechecks, so the last to finish
 * triggers startSubmit. startSubmit rewrites the article JSON with uploaded URLs before the base
 * class submits. The draft model is the shared state and is written back through DynamicManager
 * after changes, and any failure marks it failed and broadcasts that.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.social.PostEditorItemNode;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.model.social.VoiceInfoBean;
import com.ximalaya.ting.android.host.socialModule.manager.DynamicManager;
import com.ximalaya.ting.android.host.socialModule.upload.IUploadCallback;
import com.ximalaya.ting.android.host.socialModule.upload.SocialUploadManager;
import com.ximalaya.ting.android.host.socialModule.upload.UploadCallbackData;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.upload.common.UploadType;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePostDynamicTask extends BaseDynamicTask {
    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes, passed to the image compressor as its size limit.
     */
    private static final long MAX_UPLOAD_SIZE = 1024 * 1024 * 5;
    /**
     * Parsed in the constructor and reused by rewriteContent; it stays null when the draft has no
     * article content.
     */
    private List<PostEditorItemNode> mNodes;
    private Gson mGson;

    public CreatePostDynamicTask(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
        super(tempCreateDynamicModel, context);
        parseArticleContent(tempCreateDynamicModel);
    }

    @Override
    public void doActionBeforeSubmit() {
        super.doActionBeforeSubmit();
        // With isPreSubmit true, missing resources start uploading; if none are missing, this
        // submits at once.
        verifyResourceAllUploaded(true);
    }

    @Override
    public void startSubmit() {
        // rewriteContent stores the rewritten article on the model before the base class submits.
        rewriteContent();
        super.startSubmit();
    }

    /**
     * Rebuilds the article JSON from mNodes in their original order, with nodeNum set to the node
     * count. The result is stored on the model even if writing failed part way, since the
     * exception is only printed.
     */
    private void rewriteContent() {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonWriter jw = new JsonWriter(stringWriter);
            jw.beginObject();
            jw.name("nodeNum").value(mNodes.size());
            jw.name("nodes");
            jw.beginArray();
            Map<String, String> originImps = tempCreateDynamicModel.getPicOrginPathsMap();
            for (PostEditorItemNode node : mNodes) {
                jw.beginObject();
                jw.name("type").value(node.type);
                // An image node's editor path may map to a compressed copy through the origin map.
                // That copy, or the original path if unmapped (a GIF, for example), keys the
                // uploaded-image map: a.jpg maps to a_c.jpg, which maps to its remote URL.
                if (node.type == 1) {
                    String content = node.content;
                    String originUrl = null;
                    //到了这里已经都压缩存储了
                    if (originImps != null) {
                        originUrl = originImps.get(content);
                    }
                    if (!TextUtils.isEmpty(originUrl)) {
                        content = originUrl;
                    }
                    jw.name("content").value(tempCreateDynamicModel.getUploadSuccessArticleImg().get(content));
                    jw.name("width").value(node.width);
                    jw.name("height").value(node.height);
                } else if (node.type == 4) {
                    // For an audio node, the stored JSON is parsed to find its local audioUrl, and
                    // the uploaded info for that url replaces it. If nothing was uploaded for it,
                    // the node is written without content.
                    if(mGson == null) mGson = new Gson();
                    VoiceInfoBean audioInfoBean = mGson.fromJson(node.content, VoiceInfoBean.class);
                    VoiceInfoBean uploadedInfoBean = tempCreateDynamicModel.getUploadSuccessVoiceInfoBeanMap().get(audioInfoBean.audioUrl);
                    if (uploadedInfoBean != null) {
                        jw.name("content").value(mGson.toJson(uploadedInfoBean));
                    }
                } else {
                    // Other node types keep their text and interactive span unchanged.
                    jw.name("content").value(node.content);
                    jw.name("interactiveSpan").value(node.interactiveSpan);
                }
                jw.endObject();
            }
            jw.endArray();
            jw.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tempCreateDynamicModel.setArticleRichContent(stringWriter.toString());
    }

    /**
     * 检验所有的音频、图片是否都已经上传完毕，如果没有，则开始上传
     */
    private synchronized void verifyResourceAllUploaded(boolean isPreSubmit) {
        // synchronized, so concurrent upload callbacks run this check one at a time.
        boolean isPictureNeedUpload = !allImgUploaded();
        boolean isAudiosNeedUpload = !allAudioUploaded();
        // When called with false from an upload callback, a resource that is still missing is left
        // to its own pending upload, so only the last upload to finish reaches startSubmit.
        if (isAudiosNeedUpload || isPictureNeedUpload) {
            if (isPreSubmit) {//只在预发表处理，其他情况，图片和音频都要保证都上传成功，才进行下一步
                if (isPictureNeedUpload) {
                    uploadImage();
                }
                if (isAudiosNeedUpload) {
                    uploadAudio();
                }
            }
        } else {//都上传完毕，进行post
            startSubmit();
        }
    }

    //图片压缩，然后上传
    private void uploadImage() {
        // GIFs are taken out of a copy before compression and appended afterwards, so they upload
        // unchanged. For example, [a.jpg, b.gif, c.png] compresses [a.jpg, c.png] and uploads [a',
        // c', b.gif].
        List<String> originImagePaths = new ArrayList<>(tempCreateDynamicModel.getPicPaths());
        ArrayList<String> gifUrls = new ArrayList<>();
        for (String path : originImagePaths) {
            if (ImageManager.isGifUrl(path)) {
                gifUrls.add(path);
            }
        }
        if (!gifUrls.isEmpty()) {
            originImagePaths.removeAll(gifUrls);
        }
        BitmapUtils.compressImages(originImagePaths, false, MAX_UPLOAD_SIZE, new BitmapUtils.CompressCallback3() {
            @Override
            public void onFinished(final List<Uri> uriList, boolean hasError) {
                // A null list, or an empty one when there were images to compress, fails the whole
                // draft; an all-GIF draft has nothing to compress and passes this check.
                if (uriList == null || (uriList.isEmpty() && !originImagePaths.isEmpty())) { //压缩失败
                    CustomToast.showFailToast("图片压缩失败");
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            tempCreateDynamicModel.setStatus(2);
                            DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                            DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                        }
                    });
                    return;
                }
                final List<String> result = new ArrayList<>();
                for (Uri uri : uriList) {
                    result.add(uri.getPath());
                }
                // The origin map pairs each editor path with the path actually uploaded, which
                // rewriteContent needs to find each image's URL.
                if (!ToolUtil.isEmptyCollects(originImagePaths)) {
                    HashMap<String, String> imgMap = new HashMap<>();
                    if (result.size() != originImagePaths.size()) { //如果压缩图片失败了，结果数量不符，那么就原图
                        for (String s : originImagePaths) {
                            imgMap.put(s, s);
                        }
                    } else {
                        // Paths are paired by index, so result i must be the compressed copy of
                        // original i. An empty entry maps an image to its own path.
                        for (int i = 0; i < originImagePaths.size(); i++) {
                            String origin = null, target = null;
                            origin = result.get(i);
                            if (!TextUtils.isEmpty(origin)) {
                                target = origin;
                                imgMap.put(originImagePaths.get(i), target);
                            } else {
                                imgMap.put(originImagePaths.get(i), originImagePaths.get(i));
                            }
                        }
                    }
                    tempCreateDynamicModel.setPicOrginPathsMap(imgMap);
                    // result is rebuilt in original order from the map, so a failed pairing
                    // uploads the original images.
                    result.clear();
                    for (String s : originImagePaths) {
                        result.add(imgMap.get(s));
                    }
                }
                //把gif加回上传图片列表
                if (!gifUrls.isEmpty()) {
                    result.addAll(gifUrls);
                }
                // The picture list now holds the paths to upload, which allImgUploaded checks
                // against the uploaded-image map.
                tempCreateDynamicModel.setPicPaths(result);
                // The draft is written back through DynamicManager before the upload is posted to
                // the main thread.
                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                HandlerManager.obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SocialUploadManager.upload(UploadType.communityArticle.getName(), result, new IUploadCallback() {
                            @Override
                            public void uploadSuccess(UploadCallbackData uploadCallbackData) {
                                // Results that arrive after delete are ignored. A success stores
                                // the returned URLs and rechecks without starting new uploads.
                                if (mCanceled) return;
                                if (uploadCallbackData != null) {
                                    tempCreateDynamicModel.putUploadSuccessArticleImg(uploadCallbackData.fileUrls);
                                    DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                                }
                                verifyResourceAllUploaded(false);
                            }

                            @Override
                            public void uploadFail(int status, String reason) {
                                if (mCanceled) return;
                                // A failure sets status 2, writes the draft back and broadcasts a
                                // failure for its save time; nothing retries here.
                                tempCreateDynamicModel.setStatus(2);
                                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                                DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                                CustomToast.showFailToast(reason);
                            }

                            @Override
                            public void uploadPause() {

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 上传语音
     */
    private void uploadAudio() {
        // Uploads every audio path in one batch. Success replaces the voice info map, stores the
        // uploaded audio paths and rechecks; failure marks the draft failed in the same way as an
        // image failure.
        new PostAudioUploader(tempCreateDynamicModel.getAudioPaths(), new PostAudioUploader.UploadCallback() {
            @Override
            public void uploadSuccess(Map<String, VoiceInfoBean> uploadSuccessVoiceInfoMap, Map<String, String> uploadSuccessAudio) {
                if (mCanceled) return;
                if (uploadSuccessVoiceInfoMap != null && uploadSuccessAudio != null) {
                    tempCreateDynamicModel.setUploadSuccessVoiceInfoBeanMap(uploadSuccessVoiceInfoMap);
                    tempCreateDynamicModel.putUploadSuccessAudio(uploadSuccessAudio);
                    DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                }
                verifyResourceAllUploaded(false);
            }

            @Override
            public void uploadFail() {
                if (mCanceled) return;
                tempCreateDynamicModel.setStatus(2);
                DynamicManager.changeDynamicFromShare(mContext, tempCreateDynamicModel);
                DynamicManager.sendFailBroadCast(mContext, tempCreateDynamicModel.getSaveTime());
                CustomToast.showFailToast("上传失败");
            }
        }).upload(mContext);
    }

    /**
     * 检测此记录下的图片是否有上传成功的
     *
     * @return true全部成功，false有失败的
     */
    private boolean allImgUploaded() {
        // True when there are no images; otherwise true only when every current picture path,
        // which after compression is the uploaded path, has an entry in the uploaded-image map.
        List<String> imgs = tempCreateDynamicModel.getPicPaths();
        if (ToolUtil.isEmptyCollects(imgs)) {
            return true;
        }
        String tempPath;
        for (String path : imgs) {
            tempPath = tempCreateDynamicModel.getUploadSuccessArticleImg().get(path);
            if (tempPath == null) return false;
        }
        return true;
    }

    private boolean allAudioUploaded() {
        // Same rule for audio paths against the uploaded-audio map.
        List<String> audios = tempCreateDynamicModel.getAudioPaths();
        if (ToolUtil.isEmptyCollects(audios)) {
            return true;
        }
        String tempPath;
        for (String audio : audios) {
            tempPath = tempCreateDynamicModel.getUploadSuccessAudio().get(audio);
            if (tempPath == null) return false;
        }
        return true;
    }

    private void parseArticleContent(TempCreateDynamicModel temp) {
        // Empty content leaves mNodes null and the model's paths untouched.
        if (TextUtils.isEmpty(temp.getArticleRichContent())) {
            return;
        }
        try {
            JSONObject content = new JSONObject(temp.getArticleRichContent());
            int nodeNum = content.optInt("nodeNum");
            JSONArray nodes = content.optJSONArray("nodes");//获取节点
            JSONObject nodeJo;
            List<String> imgUrls = new ArrayList<>();
            List<String> audioUrls = new ArrayList<>();
            // Reads exactly nodeNum entries. Every node needs type, content and interactiveSpan,
            // and image nodes also need width and height. A missing key or a short array throws
            // JSONException, which stops parsing with mNodes holding only the earlier nodes and no
            // paths stored.
            mNodes = new ArrayList<>(nodeNum);
            for (int i = 0; i < nodeNum; i++) {
                nodeJo = nodes.getJSONObject(i);
                PostEditorItemNode node = new PostEditorItemNode();
                node.type = nodeJo.getInt("type");
                node.content = nodeJo.getString("content");
                node.interactiveSpan = nodeJo.getString("interactiveSpan");
                if (node.type == 1) { //图文
                    imgUrls.add(node.content);
                    node.width = nodeJo.getInt("width");
                    node.height = nodeJo.getInt("height");
                } else if (node.type == 4) {
                    //解析出audioPath
                    JSONObject jo = new JSONObject(node.content);
                    // Audio nodes keep their JSON in content; its audioUrl is collected, or an
                    // empty string when the key is absent.
                    audioUrls.add(jo.optString("audioUrl"));
                }
                mNodes.add(node);
            }
            // Paths are replaced only when some were found, so an article without images keeps the
            // model's earlier picture list.
            if (!imgUrls.isEmpty()) {
                temp.setPicPaths(imgUrls);
            }
            if (!audioUrls.isEmpty()) {
                temp.setAudioPaths(audioUrls);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
