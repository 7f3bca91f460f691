/*
 * Keeps the live-room camera, beauty and filter settings in one shared instance for the whole
 * process. initLoadLocalSetting fills the filter, sticker and AI gift tables from a material list,
 * then restores this user's settings from JSON in shared preferences, and does so only on its
 * first call. The setters change the in-memory VideoLiveBeautifySetting and return whether the
 * value changed, while setFilter and setSticker also notify the registered listeners.
 * saveLocalBeautifyInfoToSp writes the current filter and sticker ids and the per-filter strengths
 * back under the user's key. reportLiveBeautifySetting builds a post body from the same state and
 * sends it.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.live.ByteDanceMaterialListVo;
import com.ximalaya.ting.android.host.model.live.ByteDanceMaterialVo;
import com.ximalaya.ting.android.host.model.nvs.MaterialInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间美颜缓存类
 */

public class VideoLiveBeautifyCache {

    /**
     * The full storage key is this prefix plus "_" plus the uid, so the stored key has two
     * underscores before the uid.
     */
    public static final String SP_SAVE_VIDEOLIVE_BEAUTIFY_SETTING = "video_live_beautify_setting_save_";


    /**
     * Set to true at the end of initLoadLocalSetting. After that, any later call returns at once
     * and its material list is ignored.
     */
    private boolean isInited = false;


    //ano: 缓存的用户设定的美颜等相机模块设置
    private VideoLiveBeautifySetting beautifySetting = new VideoLiveBeautifySetting();


    //ano: 每个滤镜维护单独的强度参数
    private Map</*filter id*/Integer, /*filter单独的强度*/Integer> mFilterConfigMap = new HashMap<>();


    //ano: 后台给的ai表情换脸的资源
    //key=id value=对应数据
    private Map<String, ByteDanceMaterialVo> mAiGiftInfoMap = new HashMap<>();


    //ano: 从后台拉取的所有滤镜列表 只缓存集合，不缓存内容
    private List<MaterialInfo> mAllFilterList;


    //ano:  从后台拉取的所有贴纸列表 只缓存集合，不缓存内容
    private List<MaterialInfo> mAllStickerList;


    //ano:  当前正在使用的filter
    private MaterialInfo mCurrentFilter;


    //ano: 当前正在使用的sticker
    private MaterialInfo mCurrentSticker;

    /**
     * A copy-on-write list lets a listener add or remove itself inside onBeautifyItemChanged while
     * setFilter or setSticker is looping, without a ConcurrentModificationException.
     */
    private List<IVideoBeautifyChangeCallback> mBeautifyItemChangeListeners = new CopyOnWriteArrayList<>();


    /**
     * Holder-class idiom: INSTANCE is created when SingletonHolder is first loaded, and the JVM
     * runs class initialization on one thread only.
     */
    public static VideoLiveBeautifyCache getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public static class SingletonHolder {

        private static final VideoLiveBeautifyCache INSTANCE = new VideoLiveBeautifyCache();
    }


    /**
     * 填充物料信息并加载本地保存的美颜设置，只执行一次
     */
    public void initLoadLocalSetting(ByteDanceMaterialListVo videoFxAndStickerList) {
        if (isInited) {
            return;
        }
        //ano: 填充滤镜、贴纸、ai换脸数据
        fillLocalFilterStickerInfos(videoFxAndStickerList);


        // The uid is part of the key, so each account on the same device keeps its own saved
        // settings.
        String key = SP_SAVE_VIDEOLIVE_BEAUTIFY_SETTING + "_" + UserInfoMannage.getUid();
        String configJsonStr = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(key);
        // Malformed JSON throws here and is only printed, so the in-memory defaults stay in place.
        try {
            if (!TextUtils.isEmpty(configJsonStr)) {
                VideoLiveBeautifySetting beautifySetting = CommonRequestM.sGson.fromJson(configJsonStr, VideoLiveBeautifySetting.class);
                if (beautifySetting != null) {
                    // Copies the values field by field into the existing object rather than
                    // replacing it, so any reference already handed out by getBeautifySetting
                    // still sees the loaded values.
                    loadLocalSaveInfoToCache(beautifySetting);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when parsing failed, so bad stored data is not parsed again on the next call.
        isInited = true;
    }


    /**
     * 把本地滤镜、表情、ai表情的信息填入维护map
     * 滤镜加上 "无" 项
     */
    private void fillLocalFilterStickerInfos(ByteDanceMaterialListVo videoFxAndStickerList) {

        // Everything is cleared first. A null list, or an empty one, leaves both lists null and
        // both maps empty.
        setFilterList(null);
        setStickerList(null);
        mFilterConfigMap.clear();
        mAiGiftInfoMap.clear();
        if (videoFxAndStickerList != null) {

            //ano: 把滤镜、表情 装进去
            if (videoFxAndStickerList.videoFxList != null && videoFxAndStickerList.videoFxList.size() > 0) {
                List<MaterialInfo> allFilterList = BytesUtils.convertByteModelListToOld(videoFxAndStickerList.videoFxList);

                //ano: 把每项的默认值配置进去
                for (MaterialInfo materialInfo : allFilterList) {
                    // Each filter starts at strength 50. Strengths restored later by
                    // loadLocalSaveInfoToCache overwrite these defaults for matching ids.
                    mFilterConfigMap.put(materialInfo.id, 50);
                }
                //这里设置无项
                MaterialInfo emptyMaterial = new MaterialInfo();
                // The id -1 marks the "none" entry. setFilterConfig ignores it, and
                // saveLocalBeautifyInfoToSp stores -1 whenever the current filter id is not
                // positive.
                emptyMaterial.id = -1;
                emptyMaterial.displayName = "无";
                emptyMaterial.coverResId = R.drawable.host_live_icon_beautify_none;
                // Put at index 0 so the "none" entry comes before every real filter. It is added
                // after the default loop, so it gets no entry in mFilterConfigMap here.
                allFilterList.add(0, emptyMaterial);


                setFilterList(allFilterList);
            }

            if (videoFxAndStickerList.strickerList != null && videoFxAndStickerList.strickerList.size() > 0) {
                List<MaterialInfo> stickerList = BytesUtils.convertByteModelListToOld(videoFxAndStickerList.strickerList);
                setStickerList(stickerList);
            }

            //ano: ai表情换脸的配置
            if (videoFxAndStickerList.aiGiftResourceVoList != null && videoFxAndStickerList.aiGiftResourceVoList.size() > 0) {
                for (ByteDanceMaterialVo item : videoFxAndStickerList.aiGiftResourceVoList) {
                    // Keyed by the id as a string, to match getAiGiftInfoById. If two items share
                    // an id, the later one wins.
                    mAiGiftInfoMap.put(item.id + "", item);
                }
            }

        }
    }


    /**
     * 得到本地缓存的ai礼物配置
     */
    public Map<String, ByteDanceMaterialVo> getAiGiftInfoMap() {
        return mAiGiftInfoMap;
    }

    /**
     * 根据礼物ID返回礼物实体
     */
    public ByteDanceMaterialVo getAiGiftInfoById(String giftId) {
        return mAiGiftInfoMap.get(giftId);
    }


    /**
     * 把本地存的美颜配置信息具体加载到内存
     */
    private void loadLocalSaveInfoToCache(VideoLiveBeautifySetting beautifySetting) {
        this.beautifySetting.isCameraFront = beautifySetting.isCameraFront;
        this.beautifySetting.isCameraMirror = beautifySetting.isCameraMirror;
        this.beautifySetting.isOpenBeautify = beautifySetting.isOpenBeautify;
        this.beautifySetting.strength = beautifySetting.strength;
        this.beautifySetting.thinface = beautifySetting.thinface;
        this.beautifySetting.whitening = beautifySetting.whitening;
        this.beautifySetting.sharpen = beautifySetting.sharpen;
        this.beautifySetting.bigEye = beautifySetting.bigEye;
        this.beautifySetting.smallface = beautifySetting.smallface;
        this.beautifySetting.quangu = beautifySetting.quangu;
        this.beautifySetting.xiaegu = beautifySetting.xiaegu;
        this.beautifySetting.thinNose = beautifySetting.thinNose;
        this.beautifySetting.mouseshape = beautifySetting.mouseshape;
        this.beautifySetting.falinwen = beautifySetting.falinwen;
        // Saved strengths go into both the held setting and the live map. Ids that are no longer
        // in the material list are still kept.
        if (beautifySetting.mFilterConfigMap != null && beautifySetting.mFilterConfigMap.size() > 0) {
            for (Integer key : beautifySetting.mFilterConfigMap.keySet()) {
                Integer value = beautifySetting.mFilterConfigMap.get(key);

                //也存进新的里面
                this.beautifySetting.mFilterConfigMap.put(key, value);

                mFilterConfigMap.put(key, value);
            }
        }

        //正在用的filter and sticker
        Pair<Boolean, MaterialInfo> pair1 = checkMaterInfoInUse(beautifySetting.filterIDInUse, mAllFilterList);
        mCurrentFilter = pair1.first ? pair1.second : null;

        Pair<Boolean, MaterialInfo> pair2 = checkMaterInfoInUse(beautifySetting.stickerIDInUse, mAllStickerList);
        mCurrentSticker = pair2.first ? pair2.second : null;

    }


    /**
     * 从还保存的srcList里面判断上次正在使用的物料是否还在，
     * 且数据完整没有
     */
    private Pair<Boolean, MaterialInfo> checkMaterInfoInUse(int id, List<MaterialInfo> srcList) {
        // Only materials of type "STICKER" or "FILTER" get a path to check, so any other type
        // returns (false, null). For example, a saved filter id 12 whose folder was deleted gives
        // (false, null), and mCurrentFilter ends up null.
        MaterialInfo materialInfo = BytesUtils.findTargetInList(id, srcList);
        if (materialInfo != null) {
            String directoryNeedCheckExist = null;
            if ("STICKER".equals(materialInfo.type)) {
                directoryNeedCheckExist = BytesFileUtils.getStickerFilepath(materialInfo);
            } else if ("FILTER".equals(materialInfo.type)) {
                directoryNeedCheckExist = BytesFileUtils.getFilterFilepath(materialInfo);
            }

            if (directoryNeedCheckExist != null) {
                File file = new File(directoryNeedCheckExist);
                if (file.exists()) {
                    return new Pair<>(true, materialInfo);
                }
            }
        }

        return new Pair<>(false, null);
    }


    /**
     * 设置所有滤镜列表
     */
    public void setFilterList(List<MaterialInfo> filterList) {
        mAllFilterList = filterList;
    }

    /**
     * 得到所有滤镜列表
     */
    public List<MaterialInfo> getAllFilterList() {
        return mAllFilterList;
    }

    /**
     * 设置所有贴图列表
     */
    public void setStickerList(List<MaterialInfo> stickerList) {
        mAllStickerList = stickerList;
    }

    /**
     * 得到所有贴图列表
     */
    public List<MaterialInfo> getAllStickerList() {
        return mAllStickerList;
    }

    /**
     * 得到美颜设置信息
     */
    public VideoLiveBeautifySetting getBeautifySetting() {
        // A lazy init with null loads the saved values but leaves both lists null. Because
        // isInited is then true, a later initLoadLocalSetting with a real list returns without
        // filling them.
        if (isInited == false) {
            initLoadLocalSetting(null);
        }
        return beautifySetting;
    }


    /**
     * 保存美颜配置到本地
     */
    public void saveLocalBeautifyInfoToSp() {
        try {
            String key = SP_SAVE_VIDEOLIVE_BEAUTIFY_SETTING + "_" + UserInfoMannage.getUid();

            //正在使用的filter
            if (mCurrentFilter != null && mCurrentFilter.id > 0) {
                beautifySetting.filterIDInUse = mCurrentFilter.id;
            } else {
                beautifySetting.filterIDInUse = -1;
            }

            if (mCurrentSticker != null && mCurrentSticker.id > 0) {
                beautifySetting.stickerIDInUse = mCurrentSticker.id;
            } else {
                beautifySetting.stickerIDInUse = -1;
            }

            //吧filter对应配置也存进去
            beautifySetting.mFilterConfigMap = mFilterConfigMap;

            String jsonStr = CommonRequestM.sGson.toJson(beautifySetting);
            SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(key, jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //ano: 判断是否开了美颜
    public synchronized boolean isOpenBeautify() {
        // getBeautifySetting runs the lazy init first if it has not happened yet.
        VideoLiveBeautifySetting beautifySetting = getBeautifySetting();
        if (beautifySetting != null) {
            return beautifySetting.isOpenBeautify;
        }
        return true;
    }


    /**
     * 设置前后置
     */
    public synchronized boolean setIsCameraFrontOrNot(boolean isCameraFront) {
        // Each setter returns true only when the stored value actually changed, so callers can
        // tell a real change from a repeat.
        if (beautifySetting.isCameraFront != isCameraFront) {
            beautifySetting.isCameraFront = isCameraFront;
            return true;
        }
        return false;
    }

    /**
     * 设置镜像or非镜像
     */
    public synchronized boolean setIsCameraMirrorOrNot(boolean isCameraMirror) {
        if (beautifySetting.isCameraMirror != isCameraMirror) {
            beautifySetting.isCameraMirror = isCameraMirror;
            return true;
        }
        return false;
    }


    /**
     * 开启关闭美颜
     */
    public synchronized boolean openBeautifyOrNot(boolean isOpenBeautify) {
        if (beautifySetting.isOpenBeautify != isOpenBeautify) {
            beautifySetting.isOpenBeautify = isOpenBeautify;
            return true;
        }
        return false;
    }


    /**
     * Restores the same values as the field initializers in VideoLiveBeautifySetting. It leaves
     * the camera flags, the beauty on/off flag and the filter strengths untouched.
     */
    public void reserAllBaseBeautifyConfig() {
        beautifySetting.strength = 60;
        beautifySetting.whitening = 30;
        beautifySetting.sharpen = 40;
        beautifySetting.bigEye = 35;
        beautifySetting.thinface = 40;
        beautifySetting.smallface = 20;
        beautifySetting.quangu = 15;
        beautifySetting.xiaegu = 15;
        beautifySetting.thinNose = 20;
        beautifySetting.mouseshape = 15;
        beautifySetting.falinwen = 30;
    }

    /**
     * 重置所有滤镜的配置默认值
     */
    public void resetAllFilterConfig() {
        // Only ids already in the map are reset to 50. A filter with no entry gets one later
        // through getSingleFilterConfig.
        if (mFilterConfigMap != null && mFilterConfigMap.size() > 0) {
            for (Integer key : mFilterConfigMap.keySet()) {
                mFilterConfigMap.put(key, 50);
            }
        }
    }


    /**
     * 根据id得到对应美颜设置信息
     */
    public int getBaseBeautifyConfigById(int id) {
        // Ids 1 to 11 map to the base and face-shape fields, and any other id gives -1. For
        // example, id 7 returns quangu, which is 15 by default.
        VideoLiveBeautifySetting beautifySetting = getBeautifySetting();
        int returnValue = -1;
        switch (id) {
            case 1://磨皮强度，：对应 strength 基础美颜强度， 取值范围 [0-100]
                returnValue = beautifySetting.strength;
                break;
            case 2://瘦脸强度 对应 thinface表示瘦脸   [0-100]
                returnValue = beautifySetting.thinface;
                break;
            case 3: //放大眼睛强度 对应 bigEye表示大眼 [0-100]
                returnValue = beautifySetting.bigEye;
                break;
            case 4://锐化强度 对应 sharpen： 锐化 取值范围 [0-100]
                returnValue = beautifySetting.sharpen;
                break;
            case 5:// 美白强度 对应  whitening    取值范围 [0-100]
                returnValue = beautifySetting.whitening;
                break;
            case 6://小脸
                returnValue = beautifySetting.smallface;
                break;
            case 7://颧骨
                returnValue = beautifySetting.quangu;
                break;
            case 8://下颚骨
                returnValue = beautifySetting.xiaegu;
                break;
            case 9://瘦鼻
                returnValue = beautifySetting.thinNose;
                break;
            case 10://嘴型
                returnValue = beautifySetting.mouseshape;
                break;
            case 11://去法令纹
                returnValue = beautifySetting.falinwen;
                break;
            default:
                break;
        }
        return returnValue;
    }


    /**
     * Like every change*Effect method, this has no range check and stores any int it is given.
     */
    public synchronized boolean changeSmoothEffect(int progress) {
        if (beautifySetting.strength != progress) {
            beautifySetting.strength = progress;
            return true;
        }
        return false;
    }

    public synchronized boolean changeWhiteEffect(int progress) {
        if (beautifySetting.whitening != progress) {
            beautifySetting.whitening = progress;
            return true;
        }
        return false;
    }


    public synchronized boolean changeBigEyeEffect(int bigEye) {
        if (beautifySetting.bigEye != bigEye) {
            beautifySetting.bigEye = bigEye;
            return true;
        }
        return false;
    }

    public synchronized boolean changeThinFaceEffect(int thinface) {
        if (beautifySetting.thinface != thinface) {
            beautifySetting.thinface = thinface;
            return true;
        }
        return false;
    }

    public synchronized boolean changeSharpEffect(int sharp) {
        if (beautifySetting.sharpen != sharp) {
            beautifySetting.sharpen = sharp;
            return true;
        }
        return false;
    }


    public synchronized boolean changeSmallfaceEffect(int smallFace) {
        if (beautifySetting.smallface != smallFace) {
            beautifySetting.smallface = smallFace;
            return true;
        }
        return false;
    }

    public synchronized boolean changeQuanguEffect(int quangu) {
        if (beautifySetting.quangu != quangu) {
            beautifySetting.quangu = quangu;
            return true;
        }
        return false;
    }

    public synchronized boolean changeXiaeguEffect(int xiaegu) {
        if (beautifySetting.xiaegu != xiaegu) {
            beautifySetting.xiaegu = xiaegu;
            return true;
        }
        return false;
    }


    public synchronized boolean changeThinNoseEffect(int thinNose) {
        if (beautifySetting.thinNose != thinNose) {
            beautifySetting.thinNose = thinNose;
            return true;
        }
        return false;
    }


    public synchronized boolean changeMouseshapeEffect(int mouseshape) {
        if (beautifySetting.mouseshape != mouseshape) {
            beautifySetting.mouseshape = mouseshape;
            return true;
        }
        return false;
    }


    public synchronized boolean changeFalinwenEffect(int falinwen) {
        if (beautifySetting.falinwen != falinwen) {
            beautifySetting.falinwen = falinwen;
            return true;
        }
        return false;
    }

    public MaterialInfo getCurrentFilter() {
        return mCurrentFilter;
    }

    /**
     * 得到单个滤镜的强度值，没有时写入默认值50
     */
    public int getSingleFilterConfig(int filterID) {
        // Reading a missing id has a side effect: 50 is written into the map, and
        // saveLocalBeautifyInfoToSp will persist it.
        Integer value = mFilterConfigMap.get(filterID);
        if (value != null) {
            return value;
        }

        mFilterConfigMap.put(filterID, 50);
        return 50;
    }

    public void setFilterConfig(int value) {
        // Ignored when there is no current filter, when the current filter is the "none" entry, or
        // when the value is outside 0 to 100. For example, 120 is dropped and the old strength is
        // kept.
        if (mCurrentFilter != null && mCurrentFilter.id != -1) {
            if (value >= 0 && value <= 100) {
                mFilterConfigMap.put(mCurrentFilter.id, value);
            }
        }
    }

    public void setFilter(MaterialInfo filter, int filterValue) {
        // The current filter is assigned before setFilterConfig, so the value is stored under the
        // new filter's id. Listeners are notified even when filter is null or unchanged.
        mCurrentFilter = filter;
        setFilterConfig(filterValue);

        if (mBeautifyItemChangeListeners.size() > 0) {
            for (IVideoBeautifyChangeCallback callback : mBeautifyItemChangeListeners) {
                callback.onBeautifyItemChanged("FILTER", filter);
            }
        }
    }


    public MaterialInfo getCurrentSticker() {
        return mCurrentSticker;
    }

    public void setSticker(MaterialInfo sticker) {
        // Listeners are always notified with "STICKER", even when sticker is null.
        mCurrentSticker = sticker;

        if (mBeautifyItemChangeListeners.size() > 0) {
            for (IVideoBeautifyChangeCallback callback : mBeautifyItemChangeListeners) {
                callback.onBeautifyItemChanged("STICKER", sticker);
            }
        }

    }

    public void addBeautifyItemChangeListener(IVideoBeautifyChangeCallback listener) {
        // The contains check keeps the same listener from being registered twice, so it is
        // notified once per change.
        if (!mBeautifyItemChangeListeners.contains(listener)) {
            mBeautifyItemChangeListeners.add(listener);
        }
    }

    public void removeBeautifyItemChangeListener(IVideoBeautifyChangeCallback listener) {
        mBeautifyItemChangeListeners.remove(listener);
    }


    /**
     * 上报美颜设置信息
     */
    public void reportLiveBeautifySetting(boolean isBaseBeautify, final String operate, final long liveId) {
        BeautifyPostData beautifyPostData;
        if (isBaseBeautify) {
            beautifyPostData = produceBaseBeautifyPostData(operate, liveId);
        } else {
            beautifyPostData = produceBeautifyPropPostData(operate, liveId);
        }
        if (beautifyPostData == null) {
            return;
        }

        String dataString = CommonRequestM.sGson.toJson(beautifyPostData);
        // Both callbacks only log the result. A failed report is not retried.
        CommonRequestM.postBeautifyData(dataString, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.d("XmVideoBeautify", "上报成功！" + "操作：" + operate + " 场次：" + liveId);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("XmVideoBeautify", "上报失败！" + "操作：" + operate + " 场次：" + liveId);
            }
        });
    }


    /**
     * 根据当前最新的数据生成美颜上报数据载体
     */
    public BeautifyPostData produceBaseBeautifyPostData(String operation, long liveId) {
        BeautifyPostData beautifyPostData = new BeautifyPostData();
        beautifyPostData.operation = operation;
        beautifyPostData.uid = UserInfoMannage.getUid();
        beautifyPostData.liveId = liveId;
        beautifyPostData.scene = "美颜参数";
        beautifyPostData.data = genBaseBeautifyData();
        return beautifyPostData;
    }

    public BeautifyPostData produceBeautifyPropPostData(String operation, long liveId) {
        BeautifyPostData beautifyPostData = new BeautifyPostData();
        beautifyPostData.operation = operation;
        beautifyPostData.uid = UserInfoMannage.getUid();
        beautifyPostData.liveId = liveId;
        beautifyPostData.scene = "道具使用";
        // With no sticker in use, the prop is sent as an empty string, not null.
        if (mCurrentSticker != null) {
            beautifyPostData.prop = mCurrentSticker.displayName;
        } else {
            beautifyPostData.prop = "";
        }
        return beautifyPostData;
    }

    /**
     * 生成 美颜vo里面的data值
     */
    private BeautifyPostData.BeautyParamater genBaseBeautifyData() {
        BeautifyPostData.BeautyParamater beautyParamater = new BeautifyPostData.BeautyParamater();
        // 关闭美颜时各项数值上报为0
        if (beautifySetting.isOpenBeautify) {
            beautyParamater.bigEye = beautifySetting.bigEye;
            // Renames fields for the report: quangu becomes cheekbone, smallface cutFace, xiaegu
            // jawbone, mouseshape mouth, thinNose nose, falinwen smilesFolds and strength smooth.
            beautyParamater.cheekbone = beautifySetting.quangu;
            beautyParamater.cutFace = beautifySetting.smallface;
            beautyParamater.jawbone = beautifySetting.xiaegu;
            beautyParamater.mouth = beautifySetting.mouseshape;
            beautyParamater.nose = beautifySetting.thinNose;
            beautyParamater.sharp = beautifySetting.sharpen;
            beautyParamater.smilesFolds = beautifySetting.falinwen;
            beautyParamater.smooth = beautifySetting.strength;
            beautyParamater.thinface = beautifySetting.thinface;
            beautyParamater.whiten = beautifySetting.whitening;
        } else {
            beautyParamater.bigEye = 0;
            beautyParamater.cheekbone = 0;
            beautyParamater.cutFace = 0;
            beautyParamater.jawbone = 0;
            beautyParamater.mouth = 0;
            beautyParamater.nose = 0;
            beautyParamater.sharp = 0;
            beautyParamater.smilesFolds = 0;
            beautyParamater.smooth = 0;
            beautyParamater.thinface = 0;
            beautyParamater.whiten = 0;
        }

        // The filter is reported even when beauty is off. The "none" entry is not null, so it is
        // sent as "无" with its strength, and getSingleFilterConfig inserts 50 for it if it has no
        // entry.
        if (mCurrentFilter != null) {
            beautyParamater.filterName = mCurrentFilter.displayName;
            beautyParamater.filterNum = getSingleFilterConfig(mCurrentFilter.id);
        } else {
            beautyParamater.filterName = "";
            beautyParamater.filterNum = 0;
        }

        return beautyParamater;
    }

}
