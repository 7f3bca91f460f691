/*
 * Holds a post being composed and how far its media uploads have got: local picture and audio
 * paths, the chosen community, album, track, listen note or link, and maps keyed by local path
 * that hold each upload's result. Setters replace a whole list or map. The put methods instead
 * merge new results into a map they create on first use, so results from earlier calls stay.
 * Getters return the stored collections themselves, so a caller who changes a returned map or list
 * changes this model too.
 */
package com.ximalaya.ting.android.host.model.social;

import com.ximalaya.ting.android.host.model.album.AlbumListenNote;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.model.community.InteractiveSpanBean;
import com.ximalaya.ting.android.host.model.feed.BaseDynamicAction;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.listenergroup.LiveTemModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TempCreateDynamicModel {
    private LiveTemModel liveTemModel;
    /**
     * Declared as HashMap rather than Map, so its getter and setter demand that concrete type, and
     * any other Map kind must be copied into a HashMap first.
     */
    private HashMap<String,String> picOrginPathsMap;
    /**
     * Starts null and is created only by putUploadSuccessArticleImg, so getUploadSuccessArticleImg
     * returns null until a non-null map has been put.
     */
    private Map<String,String> uploadSuccessArticleImg;
    private Map<String,VoiceInfoBean> uploadSuccessVoiceInfoBeanMap;
    private String articleRichContent;
    private List<String> picPaths;
    private int status;
    /**
     * saveTime, like most fields from uid down, has a getter but no setter here. It keeps its
     * default (0, false or null) unless it is filled at field level.
     */
    private long saveTime;
    private List<String> audioPaths;
    private Map<String,String> uploadSuccessAudio;
    private VideoInfoBean videoInfoModel;
    private Map<String,String> uploadVideoPicSuccessAddress;
    /**
     * The video upload's result is kept as two fields, a file id and an origin URL, set
     * separately. Until they are set they hold 0 and null.
     */
    private long uploadVideoFileSucessId;
    private String uploadVideoSuccessOriginUrl;
    private List<ImageInfoBean> picList;
    private Map<String,String> uploadSuccessImgPaths;
    private VoiceInfoBean voiceInfoBean;
    private long uid;
    private boolean isPost;
    private String articleTitle;
    private long communityId;
    private String communityName;
    private int communityType;
    private String content;
    private InteractiveSpanBean interactiveSpan;
    private Album chooseAlbum;
    private Track chooseTrack;
    private HyperLinkInfoBean hyperLinkInfoBean;
    private BaseDynamicAction baseDynamicAction;
    private long anchorUid;
    private boolean isFromAnchorSpace;
    /**
     * Keyed by the same local paths as uploadSuccessImgPaths, but holds upload ids where that map
     * holds URLs. Both maps are filled only through their put methods.
     */
    private Map<String, Long> uploadSuccessImgIds;
    private AlbumListenNote chooseListenNote;
    private long sectionId;
    private long categoryId;

    public LiveTemModel getLiveTemModel() {
        return liveTemModel;
    }

    /**
     * Returns the stored map, not a copy, and it is null until setPicOrginPathsMap supplies one.
     */
    public HashMap<String,String> getPicOrginPathsMap() {
        return picOrginPathsMap;
    }

    public Map<String,String> getUploadSuccessArticleImg() {
        return uploadSuccessArticleImg;
    }

    public Map<String,VoiceInfoBean> getUploadSuccessVoiceInfoBeanMap() {
        return uploadSuccessVoiceInfoBeanMap;
    }

    public void setArticleRichContent(String articleRichContent) {
        this.articleRichContent = articleRichContent;
    }

    public List<String> getPicPaths() {
        return picPaths;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setPicOrginPathsMap(HashMap<String,String> picOrginPathsMap) {
        this.picOrginPathsMap = picOrginPathsMap;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    public void setUploadSuccessVoiceInfoBeanMap(Map<String,VoiceInfoBean> uploadSuccessVoiceInfoBeanMap) {
        this.uploadSuccessVoiceInfoBeanMap = uploadSuccessVoiceInfoBeanMap;
    }
    /** Adds uploaded audio (local path to uploaded URL) to the ones uploaded before. */
    public void putUploadSuccessAudio(Map<String,String> uploaded) {
        // A null argument returns before the map is created, so getUploadSuccessAudio can still
        // return null after this call.
        if (uploaded == null) {
            return;
        }
        // Created on first use: putting {a.mp3 -> url1} makes a one-entry map, and then putting
        // {b.mp3 -> url2} leaves both entries. Even an empty argument creates the map, so
        // afterwards the getter returns an empty map instead of null.
        if (uploadSuccessAudio == null) {
            uploadSuccessAudio = new HashMap<>();
        }
        // putAll overwrites, so if a.mp3 is put again with url3, url3 replaces url1.
        uploadSuccessAudio.putAll(uploaded);
    }

    public List<String> getAudioPaths() {
        return audioPaths;
    }

    public Map<String,String> getUploadSuccessAudio() {
        return uploadSuccessAudio;
    }

    public String getArticleRichContent() {
        return articleRichContent;
    }

    public void setAudioPaths(List<String> audioPaths) {
        this.audioPaths = audioPaths;
    }

    public VideoInfoBean getVideoInfoModel() {
        return videoInfoModel;
    }

    public Map<String,String> getUploadVideoPicSuccessAddress() {
        return uploadVideoPicSuccessAddress;
    }

    public void setUploadVideoFileSucessId(long uploadVideoFileSucessId) {
        this.uploadVideoFileSucessId = uploadVideoFileSucessId;
    }

    public void setUploadVideoSuccessOriginUrl(String uploadVideoSuccessOriginUrl) {
        this.uploadVideoSuccessOriginUrl = uploadVideoSuccessOriginUrl;
    }

    public long getUploadVideoFileSucessId() {
        return uploadVideoFileSucessId;
    }

    public String getUploadVideoSuccessOriginUrl() {
        return uploadVideoSuccessOriginUrl;
    }

    public void setVideoInfoModel(VideoInfoBean videoInfoModel) {
        this.videoInfoModel = videoInfoModel;
    }

    public List<ImageInfoBean> getPicList() {
        return picList;
    }

    public Map<String,String> getUploadSuccessImgPaths() {
        return uploadSuccessImgPaths;
    }

    public VoiceInfoBean getVoiceInfoBean() {
        return voiceInfoBean;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPost() {
        return isPost;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public long getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public int getCommunityType() {
        return communityType;
    }

    public String getContent() {
        return content;
    }

    public InteractiveSpanBean getInteractiveSpan() {
        return interactiveSpan;
    }

    public Album getChooseAlbum() {
        return chooseAlbum;
    }

    public Track getChooseTrack() {
        return chooseTrack;
    }

    public HyperLinkInfoBean getHyperLinkInfoBean() {
        return hyperLinkInfoBean;
    }

    public BaseDynamicAction getBaseDynamicAction() {
        return baseDynamicAction;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public boolean isFromAnchorSpace() {
        return isFromAnchorSpace;
    }

    public Map<String, Long> getUploadSuccessImgIds() {
        return uploadSuccessImgIds;
    }

    public AlbumListenNote getChooseListenNote() {
        return chooseListenNote;
    }

    public long getSectionId() {
        return sectionId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setUploadVideoPicSuccessAddress(Map<String,String> uploadVideoPicSuccessAddress) {
        this.uploadVideoPicSuccessAddress = uploadVideoPicSuccessAddress;
    }

    /** Adds the upload ids of uploaded images (local path to upload id) to the ones before. */
    public void putAllUploadSuccess(Map<String, Long> uploadedIds) {
        if (uploadedIds == null) {
            return;
        }
        // Same lazy creation as the audio map, so ids from separate upload rounds accumulate here.
        if (uploadSuccessImgIds == null) {
            uploadSuccessImgIds = new HashMap<>();
        }
        uploadSuccessImgIds.putAll(uploadedIds);
    }

    /** Adds the addresses of uploaded images (local path to uploaded URL) to the ones before. */
    public void putUploadSuccessImagePath(Map<String, String> uploadedPaths) {
        if (uploadedPaths == null) {
            return;
        }
        if (uploadSuccessImgPaths == null) {
            uploadSuccessImgPaths = new HashMap<>();
        }
        uploadSuccessImgPaths.putAll(uploadedPaths);
    }

    /** Adds the addresses of uploaded article images (local path to uploaded URL). */
    public void putUploadSuccessArticleImg(Map<String, String> uploadedImgs) {
        if (uploadedImgs == null) {
            return;
        }
        // Kept apart from uploadSuccessImgPaths, so article images and post pictures never share a
        // map.
        if (uploadSuccessArticleImg == null) {
            uploadSuccessArticleImg = new HashMap<>();
        }
        uploadSuccessArticleImg.putAll(uploadedImgs);
    }
}
