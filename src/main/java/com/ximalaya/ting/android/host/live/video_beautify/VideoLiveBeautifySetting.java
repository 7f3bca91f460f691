/*
 * Holds the camera flags, base beauty and face-shape strengths, per-filter strengths, and the
 * filter and sticker ids in use. The cache stores it as JSON and it can also go through a Parcel.
 * writeToParcel and readFromParcel must handle the fields in exactly the same order, because a
 * Parcel has no field names.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间美颜配置
 */
public class VideoLiveBeautifySetting implements Parcelable {


    public boolean isCameraFront = true;// 前置或者后置
    public boolean isCameraMirror = true;//设置是否镜像

    public boolean isOpenBeautify = true;//是不是美颜打开
    //base beautify config
    public int strength = 60;           //磨皮强度，：对应 strength 基础美颜强度， 取值范围 [0-100]
    public int thinface = 40;           //瘦脸强度 对应 thinface表示瘦脸   [0-100]
    public int bigEye = 35;             //放大眼睛强度 对应 bigEye表示大眼 [0-100]
    public int sharpen = 40;            //锐化强度 对应 sharpen： 锐化 取值范围 [0-100]
    public int whitening = 30;          // 美白强度 对应  whitening    取值范围 [0-100]

    //美型
    public int smallface = 20;          //小脸
    public int quangu = 15;             //颧骨
    public int xiaegu = 15;             //下颚骨
    public int thinNose = 20;           //瘦鼻
    public int mouseshape = 15;         //嘴型
    public int falinwen = 30;           //去法令纹





    //ano: 每个滤镜维护单独的强度参数
    public Map<Integer, Integer> mFilterConfigMap = new HashMap<>();


    /**
     * Both in-use ids default to 0 as plain ints. The cache writes -1 before saving when nothing
     * is in use.
     */
    public int filterIDInUse;                  //正在使用的filter
    public int stickerIDInUse;                //正在使用的贴纸





    // reserve version 保留可扩展字段  版本号
    public long version;


    public VideoLiveBeautifySetting() {

    }


    /**
     * Used by CREATOR and fills every field in the order writeToParcel wrote them.
     */
    protected VideoLiveBeautifySetting(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCameraFront ? 1 : 0));
        dest.writeByte((byte) (isCameraMirror ? 1 : 0));
        dest.writeByte((byte) (isOpenBeautify ? 1 : 0));
        dest.writeInt(strength);
        dest.writeInt(thinface);
        dest.writeInt(bigEye);
        dest.writeInt(sharpen);
        dest.writeInt(whitening);
        dest.writeInt(smallface);
        dest.writeInt(quangu);
        dest.writeInt(xiaegu);
        dest.writeInt(thinNose);
        dest.writeInt(mouseshape);
        dest.writeInt(falinwen);

        // The filter id is written before the map and the sticker id after it. readFromParcel
        // reads them back at the same two positions.
        dest.writeInt(filterIDInUse);

        // The map is written as its size followed by boxed key and value pairs. For example, {3:
        // 50} becomes size 1, then 3, then 50.
        dest.writeInt(mFilterConfigMap.size());
        for (Map.Entry<Integer, Integer> entry : mFilterConfigMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }

        dest.writeInt(stickerIDInUse);
        dest.writeLong(version);
    }

    public void readFromParcel(Parcel in) {
        isCameraFront = in.readByte() != 0;
        isCameraMirror = in.readByte() != 0;
        isOpenBeautify = in.readByte() != 0;
        strength = in.readInt();
        thinface = in.readInt();
        bigEye = in.readInt();
        sharpen = in.readInt();
        whitening = in.readInt();
        smallface = in.readInt();
        quangu = in.readInt();
        xiaegu = in.readInt();
        thinNose = in.readInt();
        mouseshape = in.readInt();
        falinwen = in.readInt();

        filterIDInUse = in.readInt();
        int size = in.readInt();
        // Replaces any existing map instead of merging into it, so entries that were not parcelled
        // are dropped.
        mFilterConfigMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            mFilterConfigMap.put(key, value);
        }

        stickerIDInUse = in.readInt();
        version = in.readLong();
    }

    @Override
    public int describeContents() {
        // Nothing here carries a file descriptor, so 0 is returned.
        return 0;
    }

    public static final Creator<VideoLiveBeautifySetting> CREATOR = new Creator<VideoLiveBeautifySetting>() {
        @Override
        public VideoLiveBeautifySetting createFromParcel(Parcel in) {
            return new VideoLiveBeautifySetting(in);
        }

        @Override
        public VideoLiveBeautifySetting[] newArray(int size) {
            return new VideoLiveBeautifySetting[size];
        }
    };
}
