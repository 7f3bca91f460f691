/*
 * Builds the on-disk locations of downloaded beautify resources and remembers the current SDK
 * license file name. Every path grows from getResourcePath, which appends a resource folder to the
 * asset download directory of ShootFileUtils. Base paths add one folder per resource kind, and
 * store paths go deeper into the unpacked bundle, where each material's folder is named by its
 * sourceCode. The license name is static state shared across the process and is changed only
 * through updateByteSDKLicenseFileName.
 */
package com.ximalaya.ting.android.host.live.video_beautify;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.nvs.MaterialInfo;
import com.ximalaya.ting.android.host.util.shoot.ShootFileUtils;

import java.io.File;

public class BytesFileUtils {
    /**
     * Starts as null, so getByteSDKLicenseFileName returns null until a first non-empty name has
     * been set.
     */
    private static String licenseFileName = null;
    public final static String RESOURCE = "resource";

    public static String BEAUTIFY_MODEL_RES_FILEMD5KEY="beautify_model_res_filemd5key";
    public static String BEAUTIFY_FILTERS_FILEMD5KEY="beautify_filters_filemd5key";
    public static String BEAUTIFY_COMPOSE_MAKEUP_FILEMD5KEY="beautify_compose_makeup_filemd5key";

    /**
     * Maps a material type tag to the directory that holds its files. Stickers and filters go to
     * their unpacked store folders, and AI gifts go to the base folder. A null, empty or unknown
     * type gives an empty string, which callers must treat as no directory.
     */
    public static String getDownloadFileDirByType(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals(BeautifySettingConstants.TYPE_STICKER)) {
          return   BytesFileUtils.getStickerFileStorePath();
        }
        else if (type.equals(BeautifySettingConstants.TYPE_FILTER)) {
            return BytesFileUtils.getFilterFileStorePath();
        }
        else if (type.equals(BeautifySettingConstants.TYPE_AIGIFT)) {
            return BytesFileUtils.getAiGiftsFileBasePath();
        }

        return "";
    }


    /**
     * 贴纸文件存放路径
     *
     * @param materialInfo MaterialInfo
     * @return StickerFilepath
     */
    public static String getStickerFilepath(MaterialInfo materialInfo) {
        // A null material, or one whose type is not STICKER, yields an empty string rather than a
        // path.
        if (materialInfo == null || !BeautifySettingConstants.TYPE_STICKER.equals(materialInfo.type)) {
            return "";
        }
        // Example: a sourceCode of "abc" gives <download
        // dir>/resource/StickerFiles/StickerResource.bundle/stickers/abc where the separator is
        // '/'.
        return getStickerFileStorePath() + File.separator + materialInfo.sourceCode;
    }

    /**
     * 滤镜文件存放路径
     *
     * @param materialInfo MaterialInfo
     * @return FilterFilepath
     */
    public static String getFilterFilepath(MaterialInfo materialInfo) {
        // Same guard as the sticker path, but checked against FILTER.
        if (materialInfo == null || !BeautifySettingConstants.TYPE_FILTER.equals(materialInfo.type)) {
            return "";
        }
        return getFilterFileStorePath() + File.separator + materialInfo.sourceCode;
    }

    /**
     * 子目录: resource/ComposeMakeupFiles
     *
     * @return 合成美妆资源路径
     */
    public static String getComposeMakeupFileBasePath() {
        return getResourcePath() + File.separator + "ComposeMakeupFiles";
    }

    /**
     * 模型文件 下载路径
     *
     * @return 模型文件下载路径
     */
    public static String getModelFileBasePath() {
        return getResourcePath() + File.separator + "ModelFiles";
    }

    /**
     * @return 滤镜zip包路径
     */
    public static String getFilterFileBasePath() {
        return getResourcePath() + File.separator + "FilterFiles";
    }

    /**
     * @return 滤镜zip包解压后路径: resource/FilterFiles/FilterResource.bundle/Filter 下面有各种滤镜文件夹
     */
    public static String getFilterFileStorePath() {
        return getFilterFileBasePath() + File.separator + "FilterResource.bundle" + File.separator + "Filter";
    }

    /**
     * 子目录: resource/StickerFiles
     *
     * @return 贴纸包根目录
     */
    public static String getStickerFileBasePath() {
        return getResourcePath() + File.separator + "StickerFiles";
    }

    /**
     * zip 包解压缩后的 根目录
     * resource/StickerFiles/StickerResource.bundle/stickers/
     *
     * @return 解压文件地址
     */
    public static String getStickerFileStorePath() {
        return getStickerFileBasePath() + File.separator + "StickerResource.bundle" + File.separator + "stickers";
    }

    /**
     * AI 礼物资源根目录
     * resource/AiGiftsFiles
     *
     * @return AI 礼物资源路径
     */
    public static String getAiGiftsFileBasePath() {
        return getResourcePath() + File.separator + "AiGiftsFiles";
    }

    public static String getAiGiftsFilePath(String filename) {
        // Uses the same base as getAiGiftsFileBasePath with the filename appended. A null filename
        // is concatenated as the text "null".
        return getResourcePath() + File.separator + "AiGiftsFiles" + File.separator + filename;
    }

    /**
     * License 存储的根目录
     *
     * @return 返回 License 存放路径
     */
    public static String getLicenseBasePath() {
        return getResourcePath() + File.separator + "LicenseBag.bundle";

    }

    /**
     * 美颜资源根目录: 资源下载目录下的 resource
     *
     * @return resource 路径
     */
    public static String getResourcePath() {
        // Nothing is cached, so each call asks ShootFileUtils again and every derived path follows
        // any change to the download directory.
        return ShootFileUtils.getAssetDownloadDir()
                + File.separator + RESOURCE;

    }

    /**
     * Replaces the stored name only when the argument is non-empty and differs from it, and
     * returns true exactly then. Passing the current name, null or an empty string returns false
     * and keeps the old value.
     */
    public static boolean updateByteSDKLicenseFileName(String assertLicenseFileName) {
        if (!TextUtils.isEmpty(assertLicenseFileName)
                && !TextUtils.equals(assertLicenseFileName, licenseFileName)) {
            licenseFileName = assertLicenseFileName;
            return true;
        }
        return false;
    }

    public static String getByteSDKLicenseFileName() {
        return licenseFileName;
    }

}
