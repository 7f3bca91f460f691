package com.ximalaya.ting.android.host.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.image.ImgBucket;
import com.ximalaya.ting.android.host.model.image.ImgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's images grouped by folder (media store bucket) for the image pickers. The
 * query runs on the calling thread, so call it off the main thread. Needs read access to storage;
 * without it the list is empty.
 */
public class ImageFetcher {

    private static volatile ImageFetcher sInstance;

    private final ContentResolver mContentResolver;

    private ImageFetcher(Context context) {
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    public static ImageFetcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageFetcher.class) {
                if (sInstance == null) {
                    sInstance = new ImageFetcher(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * One bucket per folder, newest image first inside each and folders in the order of their
     * newest image. Files that no longer exist are skipped. Never null.
     */
    public List<ImgBucket> getImagesBucketList() {
        Map<String, ImgBucket> buckets = new LinkedHashMap<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        };
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return new ArrayList<>();
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                String bucketId = bucketIdIndex >= 0 ? cursor.getString(bucketIdIndex) : null;
                String bucketName = bucketNameIndex >= 0 ? cursor.getString(bucketNameIndex) : null;
                if (bucketId == null) {
                    bucketId = "";
                }
                ImgBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImgBucket();
                    bucket.setBucketName(bucketName == null ? "" : bucketName);
                    bucket.setImageList(new ArrayList<ImgItem>());
                    bucket.setCount(0);
                    buckets.put(bucketId, bucket);
                }
                ImgItem item = new ImgItem();
                item.setPath(path);
                bucket.getImageList().add(item);
                bucket.setCount(bucket.getCount() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }
}
