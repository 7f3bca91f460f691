/*
 * Builds an album list of local images from MediaStore. getLocalImages queries the external images
 * table newest first and skips rows whose file is missing or empty. Each kept photo goes into a
 * leading all-photos entry and into its bucket's folder entry; a folder entry is created the first
 * time its bucket appears and is looked up through a SparseArray keyed by bucket id.
 * parseFolderName turns a few common bucket names into display labels.
 */
package com.calvotix.ting.android.host.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.calvotix.ting.android.host.model.Photo.DubPicture;
import com.calvotix.ting.android.host.model.Photo.LocalImageFolderInfo;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 照片读取
 */
public class PhotoUtil {
    /**
     * 从 MediaStore.Images.Media.EXTERNAL_CONTENT_URI 读取本地图片，按文件夹分组
     * @return 首项为全部照片，其后为各文件夹
     */
    public static List<LocalImageFolderInfo> getLocalImages(Context context) {

        // Only _ID, BUCKET_ID, BUCKET_DISPLAY_NAME and DATA are read below. The thumbnail path is
        // also taken from DATA, so smallPicUrl equals localPath.
        String[] cols = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA
        };
        ArrayList<LocalImageFolderInfo> localImageFolderList = new ArrayList<>();
        SparseArray<LocalImageFolderInfo> localImageFolderMap = new SparseArray<>();
        // The all-photos entry sits at index 0 with folder id 0 and starts selected. Bucket
        // folders are appended after it in the order their first photo appears.
        LocalImageFolderInfo defaultLoop = new LocalImageFolderInfo();
        defaultLoop.setFolderId(0);
        defaultLoop.setSelected(true);
        defaultLoop.setFolderName("全部照片");
        defaultLoop.setPhotoList(new ArrayList<DubPicture>());
        localImageFolderList.add(0, defaultLoop);

        Cursor cs = null;
        try {
            // Sorting by DATE_TAKEN descending makes the first kept photo of each list its newest
            // one, which is why the first match becomes the cover.
            cs = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cols, "", null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            if (cs != null) {
                int columnIndex_bucket_display_name = cs.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int columnIndex_bucket_id = cs.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int columnIndex_data = cs.getColumnIndex(MediaStore.Images.Media.DATA);
                int columnIndex_id = cs.getColumnIndex(MediaStore.Images.Media._ID);
                int columnIndex_thumb_data = cs.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cs.moveToNext()) {
                    int bucket_id = cs.getInt(columnIndex_bucket_id);
                    String bucket_diaply_name = cs.getString(columnIndex_bucket_display_name);
                    int photoId = cs.getInt(columnIndex_id);
                    String localPath = cs.getString(columnIndex_data);
                    String smallPath = cs.getString(columnIndex_thumb_data);
                    File imageFile = new File(localPath);
                    // Rows that point at deleted or zero-length files are dropped, so the lists
                    // can be shorter than the MediaStore row count.
                    if (imageFile.exists() && imageFile.length() > 0){
                        DubPicture pic = new DubPicture();
                        pic.pictureId = photoId;
                        pic.localPath = localPath;
                        pic.smallPicUrl = smallPath;
                        if (defaultLoop.getCoverPhoto() == null){
                            defaultLoop.setCoverPhoto(pic);
                        }
                        defaultLoop.getPhotoList().add(pic);

                        // A bucket seen for the first time gets its entry, cover and list position
                        // here. Later photos of the same bucket are only appended to its list.
                        LocalImageFolderInfo loopInfo = localImageFolderMap.get(bucket_id);
                        if (loopInfo == null){
                            loopInfo = new LocalImageFolderInfo();
                            loopInfo.setPhotoList(new ArrayList<DubPicture>());
                            loopInfo.setFolderId(bucket_id);
                            loopInfo.setFolderName(parseFolderName(bucket_diaply_name));
                            loopInfo.setCoverPhoto(pic);
                            localImageFolderMap.put(bucket_id, loopInfo);
                            localImageFolderList.add(loopInfo);
                        }
                        loopInfo.getPhotoList().add(pic);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the list built so far is returned. It always holds at
            // least the all-photos entry, which may be empty.
            Logger.e(e);
        } finally {
            if (cs != null) {
                cs.close();
            }
        }

        return localImageFolderList;
    }

    //获取文件夹名
    private static String parseFolderName(String folderName){
        // Null or empty names become an empty string. "Screenshots", "Camera" and "WeiXin" map to
        // fixed Chinese labels, and all other names pass through unchanged.
        if (TextUtils.isEmpty(folderName))return "";
        switch (folderName){
            case "Screenshots":
                return "截屏";
            case "Camera":
                return "相机";
            case "WeiXin":
                return "微信";
            default:
                return folderName;
        }
    }
}
