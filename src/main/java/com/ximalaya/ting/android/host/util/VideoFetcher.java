/*
 * Reads the device's external video library through MediaStore and turns each row whose file still
 * exists on disk into a VideoInfoBean. getVideos walks every matching row newest first,
 * getVideosByPage reads one window of 30 rows, and getVideoByUri reads only the first row behind a
 * given content Uri. All three share the same per-row steps: look up a thumbnail row by video id,
 * probe the file with MediaMetadataRetriever for rotation and the record flag, then build the
 * bean. The two list methods can report progress through FetchCallback and stop when it says it is
 * cancelled, and every path closes its cursors and releases the retriever before returning.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class VideoFetcher {
    /**
     * Minimum length in seconds used by the overloads that take no limit; it is multiplied by 1000
     * to match the millisecond duration column, so 5 keeps only rows with duration above 5000.
     */
    public static final int VIDEO_DURATION_LIMIT_S = 5;
    /**
     * Matches the row count of one page in getVideosByPage, which writes the literal 30 for its
     * limit and offset.
     */
    public static final int VIDEO_PAGE_SIZE = 30;

    /**
     * Lets a caller watch a list fetch as it grows and stop it; both methods are called on the
     * fetching thread after each accepted video.
     */
    public interface FetchCallback {
        boolean isCancelled();

        /**
         * Receives the same list instance every time, with the new video already appended, so a
         * caller that keeps the reference also sees later additions.
         */
        void onUpdate(List<VideoInfoBean> list);
    }

    public static List<VideoInfoBean> getVideos() {
        return getVideos(VIDEO_DURATION_LIMIT_S);
    }

    /**
     * Applies the default 5-second filter and passes no callback, so results arrive only through
     * the return value.
     */
    public static List<VideoInfoBean> getVideosByPage(int page, boolean isCheckRecordValid) {
        return getVideosByPage(VIDEO_DURATION_LIMIT_S, page, isCheckRecordValid, null);
    }

    public static List<VideoInfoBean> getVideos(int durationLimit) {
        return getVideos(durationLimit, null);
    }

    /**
     * Lists every video longer than durationLimit seconds, newest modification first, or every
     * video when durationLimit is zero or negative. Rows whose file is gone are dropped, and an
     * exception while reading rows returns the videos collected so far.
     */
    public static List<VideoInfoBean> getVideos(int durationLimit, FetchCallback callback) {
        List<VideoInfoBean> localVideos = new ArrayList();
        Context context = MainApplication.mAppInstance;
        String[] thumbColumns = {"_data", "video_id"};
        String[] videoColumns = {"_id", "_data", "duration", "width", "height", "date_modified"};
        Cursor cursor = null;
        if (durationLimit > 0) {
            // The selection compares milliseconds: durationLimit 5 becomes the argument "5000", so
            // a 5000 ms clip is excluded and a 5001 ms clip is kept.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, "duration>?", new String[]{String.valueOf((long) (durationLimit * 1000))}, "date_modified DESC");
        } else {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null, "date_modified DESC");
        }
        Cursor thumbCursor = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A null cursor or an empty result skips the loop and yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int videoId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    int videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                    int videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    long videoDate = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    // One thumbnail query per video row; this cursor is closed at the end of each
                    // pass, and again in finally in case a pass exits early.
                    thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=" + videoId, null, null);
                    String thumbnailData = null;
                    // thumbnailData ends up null when no thumbnail row exists, an empty string
                    // when the row points at a file that is gone, and the file path otherwise.
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        thumbnailData = thumbCursor.getString(thumbCursor.getColumnIndex("_data"));
                        if (thumbnailData != null && !new File(thumbnailData).exists()) {
                            thumbnailData = "";
                        }
                    }
                    // Only files still on disk are added; stale MediaStore rows are skipped
                    // without notifying the callback.
                    if (new File(videoPath).exists()) {
                        boolean isRecordValid = false;
                        // If this probe fails, for example because a null rotation string makes
                        // parseInt throw, the error is reported and the bean is still built with
                        // the cursor's width and height and with isRecordValid false.
                        try {
                            mediaMetadataRetriever.setDataSource(videoPath);
                            int videoRotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                            int tempW;
                            // 旋转90/270度时宽高互换
                            if (videoRotation == 90 || videoRotation == 270) {
                                tempW = videoWidth;
                                videoWidth = videoHeight;
                                videoHeight = tempW;
                            }
                            // isRecordValid becomes true only when this metadata string equals
                            // "yes" ignoring case; an absent or empty value leaves it false.
                            String videoRecord = mediaMetadataRetriever.extractMetadata(16);
                            if (!TextUtils.isEmpty(videoRecord)) {
                                isRecordValid = "yes".equals(videoRecord.toLowerCase());
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        VideoInfoBean info = new VideoInfoBean(videoId, videoPath, videoWidth, videoHeight, videoDate, videoDuration, thumbnailData);
                        info.setRecordValid(isRecordValid);
                        localVideos.add(info);
                        if (callback != null) {
                            // Cancellation is checked after the bean is appended, so the current
                            // video stays in the returned list but is never passed to onUpdate.
                            // The break also leaves this pass's thumbnail cursor for finally to
                            // close.
                            if (callback.isCancelled()) {
                                break;
                            }
                            callback.onUpdate(localVideos);
                        }
                    }
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e2) {
            Logger.e("VideoFetcher", e2.toString());
            // Returns the partial list; finally still runs first and closes everything.
            return localVideos;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The catch is needed because release declares IOException; ignoring it lets the
            // thumbnail cursor below still be closed.
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
            if (thumbCursor != null) {
                thumbCursor.close();
            }
        }
        return localVideos;
    }

    /**
     * Reads one page of videos, newest first: page 0 covers rows 0 to 29 and page 2 covers rows 60
     * to 89. When isCheckRecordValid is false the retriever is never opened, so width and height
     * stay as MediaStore reports them even for rotated clips, and isRecordValid stays false.
     */
    public static List<VideoInfoBean> getVideosByPage(int durationLimit, int page, boolean isCheckRecordValid, FetchCallback callback) {
        List<VideoInfoBean> localVideos = new ArrayList();
        Context context = MainApplication.mAppInstance;
        String[] thumbColumns = {"_data", "video_id"};
        String[] videoColumns = new String[]{"_id", "_data", "duration", "width", "height", "date_modified"};
        Cursor cursor = null;
        try {
            // Android 11 以下通过排序语句追加 limit/offset 实现分页
            StringBuilder stringBuilder = new StringBuilder();
            // For page 2 this builds "date_modified DESC limit 30 offset 60"; the string is used
            // only on the branches below API 30.
            stringBuilder.append("date_modified DESC");
            stringBuilder.append(" limit ");
            stringBuilder.append(30);
            stringBuilder.append(" offset ");
            stringBuilder.append(30 * page);
            String limitSql = stringBuilder.toString();
            if (durationLimit > 0) {
                // Same millisecond threshold as getVideos: durationLimit 5 gives 5000.
                long d = durationLimit * 1000;
                // From API 30 the selection, limit, offset and sort order go into a Bundle under
                // separate query-argument keys instead of riding inside the sort string.
                if (Build.VERSION.SDK_INT >= 30) {
                    String[] strArr = new String[]{String.valueOf(d)};
                    Bundle queryArgs = new Bundle();
                    queryArgs.putString("android:query-arg-sql-selection", "duration>?");
                    queryArgs.putStringArray("android:query-arg-sql-selection-args", strArr);
                    queryArgs.putInt("android:query-arg-limit", 30);
                    queryArgs.putInt("android:query-arg-offset", 30 * page);
                    queryArgs.putString("android:query-arg-sql-sort-order", "date_modified DESC");
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, queryArgs, null);
                } else {
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, "duration>?", new String[]{String.valueOf(d)}, limitSql);
                }
            } else if (Build.VERSION.SDK_INT >= 30) {
                Bundle queryArgs2 = new Bundle();
                queryArgs2.putInt("android:query-arg-limit", 30);
                queryArgs2.putInt("android:query-arg-offset", 30 * page);
                queryArgs2.putString("android:query-arg-sql-sort-order", "date_modified DESC");
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, queryArgs2, null);
            } else {
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null, limitSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        Cursor thumbCursor = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int videoId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    int videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                    int videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    long videoDate = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=" + videoId, null, null);
                    String thumbnailData = null;
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        thumbnailData = thumbCursor.getString(thumbCursor.getColumnIndex("_data"));
                        if (thumbnailData != null && !new File(thumbnailData).exists()) {
                            thumbnailData = "";
                        }
                    }
                    if (new File(videoPath).exists()) {
                        boolean isRecordValid = false;
                        if (isCheckRecordValid) {
                            try {
                                mediaMetadataRetriever.setDataSource(videoPath);
                                int videoRotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                                int tempW;
                                // 旋转90/270度时宽高互换
                                if (videoRotation == 90 || videoRotation == 270) {
                                    tempW = videoWidth;
                                    videoWidth = videoHeight;
                                    videoHeight = tempW;
                                }
                                String videoRecord = mediaMetadataRetriever.extractMetadata(16);
                                if (!TextUtils.isEmpty(videoRecord)) {
                                    isRecordValid = "yes".equals(videoRecord.toLowerCase());
                                }
                            } catch (Exception e2) {
                                CrashReport.postCatchedException(e2);
                            }
                        }
                        VideoInfoBean info = new VideoInfoBean(videoId, videoPath, videoWidth, videoHeight, videoDate, videoDuration, thumbnailData);
                        info.setRecordValid(isRecordValid);
                        localVideos.add(info);
                        // Same order as getVideos: the video just added stays in the result even
                        // when cancellation stops the loop here.
                        if (callback != null) {
                            if (callback.isCancelled()) {
                                break;
                            }
                            callback.onUpdate(localVideos);
                        }
                    }
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e3) {
            Logger.e("VideoFetcher", e3.toString());
            // The partial page is returned after finally closes the cursors and releases the
            // retriever.
            return localVideos;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
            if (thumbCursor != null) {
                thumbCursor.close();
            }
        }
        return localVideos;
    }

    /**
     * Resolves a single video from a content Uri, reading only the first row. Returns null for a
     * null uri, a null or empty cursor, a row whose file is missing, or an exception while
     * reading; the thumbnail and probe rules match getVideos.
     */
    public static VideoInfoBean getVideoByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        Context context = MainApplication.mAppInstance;
        String[] thumbColumns = {"_data", "video_id"};
        String[] videoColumns = new String[]{"_id", "_data", "duration", "width", "height", "date_modified"};
        Cursor thumbCursor = null;
        // Unlike the list methods, this query sits outside any try, so an exception thrown by the
        // provider here reaches the caller.
        Cursor cursor = context.getContentResolver().query(uri, videoColumns, null, null, null);
        VideoInfoBean info = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int videoId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    long videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    int videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                    int videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    long videoDate = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "video_id=" + videoId, null, null);
                    String thumbnailData = null;
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        thumbnailData = thumbCursor.getString(thumbCursor.getColumnIndex("_data"));
                        if (thumbnailData != null && !new File(thumbnailData).exists()) {
                            thumbnailData = "";
                        }
                    }
                    if (new File(videoPath).exists()) {
                        boolean isRecordValid = false;
                        try {
                            mediaMetadataRetriever.setDataSource(videoPath);
                            int videoRotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                            int tempH;
                            // 旋转90/270度时宽高互换
                            if (videoRotation == 90 || videoRotation == 270) {
                                tempH = videoWidth;
                                videoWidth = videoHeight;
                                videoHeight = tempH;
                            }
                            String videoRecord = mediaMetadataRetriever.extractMetadata(16);
                            if (!TextUtils.isEmpty(videoRecord)) {
                                isRecordValid = "yes".equals(videoRecord.toLowerCase());
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        info = new VideoInfoBean(videoId, videoPath, videoWidth, videoHeight, videoDate, videoDuration, thumbnailData);
                        info.setRecordValid(isRecordValid);
                    }
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }
                }
            } catch (Exception e2) {
                Logger.e("VideoFetcher", e2.toString());
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
                throw th;
            }
        }
        // Both the normal path and the Exception path reach this cleanup; info is still null
        // unless the bean was fully built.
        if (cursor != null) {
            cursor.close();
        }
        try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
        if (thumbCursor != null) {
            thumbCursor.close();
        }
        return info;
    }

    /**
     * Sorts the list in place, newest first; null and empty lists are left untouched.
     */
    private static void sortVideoInfoBean(List<VideoInfoBean> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            Collections.sort(infoList, new ComparatorVideoInfo());
        }
    }

    /**
     * 按修改时间倒序排列
     */
    private static class ComparatorVideoInfo implements Comparator<VideoInfoBean> {
        @Override
        public int compare(VideoInfoBean first, VideoInfoBean second) {
            if (first != null && second != null) {
                // Comparing second to first gives descending dates: beans dated 200 and 100 put
                // 200 first. A pair containing a null bean counts as equal.
                return Long.valueOf(second.getDate()).compareTo(Long.valueOf(first.getDate()));
            }
            return 0;
        }
    }

    /**
     * Private constructor, because every member of the class is static.
     */
    private VideoFetcher() {
    }
}
