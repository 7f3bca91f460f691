/*
 * Shared helpers for the social feed screens: resource colours, readable sizes, counts and times,
 * video frame capture, media-scanner notice, error reporting, keyword spans, column counts by
 * screen width, and trace fields for feed items. All methods are static. Some build on each other:
 * parseTimeAndLocation uses convertTimeNew, and frame capture uses rotateBitmap. The feed-content
 * helpers call DyncParseUtils to get typed ids out of content nodes. Extending ToolUtil makes
 * inherited helpers such as isEmptyCollects and getCtx available here.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IMediaMetadataRetriever;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.socialModule.CharacterClickSpan;
import com.ximalaya.ting.android.host.socialModule.CharacterMatcher;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DyncSocialToolUtils extends ToolUtil {

    /**
     * Resolves the colour against the top activity when one exists, and otherwise against the
     * application context.
     */
    public static int getColor(@ColorRes int resId) {
        if (MainApplication.getTopActivity() != null) {
            return ContextCompat.getColor(MainApplication.getTopActivity(), resId);
        }
        return ContextCompat.getColor(MainApplication.getMyApplicationContext(), resId);
    }

    /**
     * Steps by 1024 with integer division, so values are truncated: 1536 gives "1KB" and 5,000,000
     * gives "4MB". The GB threshold, 1024*1024*1024, still fits in an int.
     */
    public static String getFriendlySize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return (size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return (size / 1024 / 1024) + "MB";
        }
        return (size / 1024 / 1024 / 1024) + "GB";
    }

    /**
     * 按给定基数和单位格式化数字，小于基数时原样返回
     */
    public static String formatNumberByUnit(long num, float base, String unit) {
        if (num < base) {
            return num + "";
        }
        // Keeps one decimal and uses the default locale, so some devices show a comma separator.
        // Example: num 1500, base 1000, unit "K" gives "1.5K".
        return String.format(Locale.getDefault(), "%.1f" + unit, (float) num / base);
    }

    /**
     * Reads the size and rotation metadata, then fetches the frame at frameTimeUs (microseconds),
     * scaled to at most 720 wide with the aspect ratio kept. The frame is then turned upright. An
     * exception is printed, and the method returns whatever bitmap it had by then, possibly null.
     * The retriever is released in finally whenever one was obtained.
     */
    public static Bitmap getVideoFrameImageByTimeUs(String pathName, long frameTimeUs) {
        Bitmap bitmap = null;
        IMediaMetadataRetriever mmr = null;
        try {
            //获取元数据读取器
            mmr = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().getMediaMetaRetriever();
            //设置文件路径
            mmr.setDataSource(pathName);
            String rotation = mmr.extractMetadata("rotate");
            String widthStr = mmr.extractMetadata("video_width");
            String heightStr = mmr.extractMetadata("video_height");
            int videoWidth = TextUtils.isEmpty(widthStr) ? 0 : DyncParseUtils.parseInt(widthStr);
            int videoHeight = TextUtils.isEmpty(widthStr) ? 0 : DyncParseUtils.parseInt(heightStr);
            int degrees = TextUtils.isEmpty(rotation) ? 0 : DyncParseUtils.parseInt(rotation);
            int outputWidth = videoWidth;
            int outputHeight = videoHeight;
            //限制输出图片的宽度，最大720
            if(DyncParseUtils.parseInt(widthStr) > 720){
                // Example: a 1920x1080 video becomes 720x405, since 1080*720/1920 = 405.
                outputHeight = (int) ((float) (videoHeight * 720) / videoWidth);
                outputWidth = 720;
            }
            bitmap = mmr.getScaledFrameAtTime(frameTimeUs, outputWidth, outputHeight);
            //按视频的旋转角度把这个frame转到正向
            if (degrees != 0) {
                bitmap = rotateBitmap(bitmap, degrees);
                // If rotation fails, an unrotated frame is fetched again so the caller still gets
                // an image.
                if (bitmap == null) {
                    bitmap = mmr.getScaledFrameAtTime(frameTimeUs, outputWidth, outputHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                mmr.release();
            }
        }
        return bitmap;
    }

    /**
     * 旋转图片
     *
     * @param bitmap  原图
     * @param degrees 旋转的角度
     * @return 旋转后的图片，失败时为null
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // With filter set to true the result is smoothed, and for 90 or 270 degrees the width and
        // height swap. A null source throws inside the try and also returns null.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void notifyMediaUpdateFile(Context context,String path) {
        // Asks the media scanner to index the file at path; the Uri is built by FileProviderUtil.
        // context must be non-null.
        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        localIntent.setData(FileProviderUtil.fromFile(new File(path)));
        context.sendBroadcast(localIntent);
        return ;
    }

    /**
     * 长短视业务页面播放异常通知
     */
    public static void doXDCSForShortVideo(String errorMsg) {
        // An empty or null message becomes an empty string before reporting. The error is sent
        // under the fixed tag DynamicShortVideoException, and a missing service or any exception
        // skips the report.
        if(TextUtils.isEmpty(errorMsg)){
            errorMsg = "";
        }
        try{
            IXdcsPost xdcsPostService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if(xdcsPostService != null){
                xdcsPostService.statErrorToXDCS("DynamicShortVideoException", errorMsg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each bean's range gets a clickable span in a fixed colour. A bean whose start or end falls
     * outside builder throws and is skipped on its own, so the remaining spans are still applied.
     */
    public static void addCharacterSpan(BaseFragment2 fragment, SpannableStringBuilder builder, List<CharacterMatcher.SpanBean> spanBeans, CharacterClickSpan.IClickKeywordListener keywordListener){
        if(ToolUtil.isEmptyCollects(spanBeans)){
            return;
        }
        for (int i = 0; i < spanBeans.size(); i++) {
            try {
                CharacterMatcher.SpanBean bean = spanBeans.get(i);
                CharacterClickSpan dynamicSpan = new CharacterClickSpan(fragment,bean.keyword, Color.parseColor("#4AA1DB"),keywordListener);
                builder.setSpan(dynamicSpan, bean.start, bean.end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static String parseTimeToString(long time) {
        // Negative input is clamped to 0, so -500 gives "00:00".
        long realTime = (time <0?0:time);
        return parseTimeToString(realTime, TimeUnit.MILLISECONDS);
    }
    /**
     * 时间转换
     *
     * @param time 时间，单位由timeUnit指定
     * @return mm:ss格式的字符串
     */
    public static String parseTimeToString(long time, TimeUnit timeUnit) {
        // Only seconds and milliseconds are accepted; any other unit throws.
        if (timeUnit != TimeUnit.SECONDS && timeUnit != TimeUnit.MILLISECONDS) {
            throw new RuntimeException("time unit must be second or millisecond");
        }

        if (timeUnit == TimeUnit.MILLISECONDS) {
            time /= 1000;
        }
        // Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, which gives "62:05".
        long second = time % 60;
        time /= 60;
        long minute = time;

        String timeStrFormat = "%02d:%02d";
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, timeStrFormat, minute, second);
    }

    /**
     * Picks a relative label by the gap between now and publishTime. The constant named second
     * holds 60,000 ms, so any gap under that, including a future publish time, returns the
     * just-now text.
     */
    public static String convertTimeNew(long publishTime) {
        long longPublishTime = publishTime;
        long curTime = System.currentTimeMillis();
        long time = curTime - longPublishTime;
        final long second = 60 * 1000;
        final long hour = 60 * second;
        final long day = 24 * hour;
        if (time < second) {
            return "刚刚";
        } else {
            Calendar oldCalendar = Calendar.getInstance();
            oldCalendar.setTimeInMillis(longPublishTime);
            int oldYear = oldCalendar.get(Calendar.YEAR);
            int oldDay = oldCalendar.get(Calendar.DAY_OF_MONTH);
            int oldDayOfYear = oldCalendar.get(Calendar.DAY_OF_YEAR);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(curTime);
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
            int nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
            // For a gap of 24 hours or more: a different year shows the full date, the previous
            // day of the same year shows the yesterday label with the time, and anything else
            // shows month-day with the time. Example: day-of-year 100 against 101 gives the
            // yesterday label.
            if (time >= day) {

                SimpleDateFormat dateFormat;
                // 不同年份
                if (oldYear != nowYear) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                }
                // 昨天
                else if (oldDayOfYear + 1 == nowDayOfYear) {
                    SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    return "昨天 " + f.format(new Date(longPublishTime));
                }
                // 超过一天展示月日时分
                else {
                    dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                }
                return dateFormat.format(new Date(longPublishTime));
            } else if (time >= hour) {
                // 昨天
                if (oldDay != nowDay) {
                    // For a gap from one hour up to a day, a different day of the month counts as
                    // yesterday, such as 23:30 against 01:00. Otherwise whole hours are shown, so
                    // 150 minutes gives 2.
                    SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    return "昨天 " + f.format(new Date(longPublishTime));
                }
                // 今天一小时以上
                else {
                    Long hours = time / hour;
                    return hours + "小时前";
                }
            } else if (time >= second) {
                // 昨天
                if (oldDay != nowDay) {
                    // The same yesterday rule applies to gaps under an hour. Otherwise whole
                    // minutes are shown, so 90 seconds gives 1.
                    SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    return "昨天 " + f.format(new Date(longPublishTime));
                }
                // 今天一小时之内
                else {
                    Long minutes = time / second;
                    return minutes + "分钟前";
                }
            } else {
                return "刚刚";
            }
        }
    }

    /**
     * The location is appended after a middle-dot separator only when it is non-empty.
     */
    public static String parseTimeAndLocation(long publishTime, String location) {
        String resultStr = convertTimeNew(publishTime);
        if(!TextUtils.isEmpty(location)){
            resultStr = resultStr+" · "+location;
        }
        return resultStr;
    }

    /**
     * Breakpoints are at 600 and 840 in the dp scale: a 400 dp screen gets 4.5, 700 gets 8.5 and
     * 900 gets 12.5.
     */
    public static float getColumnsCount(){
        int screenWidth = BaseUtil.getScreenWidthForDp(ToolUtil.getCtx());
        if (screenWidth>=840){
            return 12.5f;
        }else if (screenWidth>=600){
            return 8.5f;
        }else{
            return 4.5f;
        }
    }

    /**
     * Same breakpoints and values as the no-argument version, for a width the caller supplies on
     * the same dp scale.
     */
    public static float getColumnsCount(int screenWidth){
        if (screenWidth>=840){
            return 12.5f;
        }else if (screenWidth>=600){
            return 8.5f;
        }else{
            return 4.5f;
        }
    }

    /**
     * Same 600 and 840 breakpoints, with values 3.3, 6.3 and 10.3 from narrow to wide.
     */
    public static float getPlayletALlLikeColumnsCount(){
        int screenWidth = BaseUtil.getScreenWidthForDp(ToolUtil.getCtx());
        if (screenWidth>=840){
            return 10.3f;
        }else if (screenWidth>=600){
            return 6.3f;
        }else{
            return 3.3f;
        }
    }

    /**
     * Same breakpoints, with whole values of 2, 4 and 6 from narrow to wide.
     */
    public static float getPlayletALlRecommendColumnsCount(){
        int screenWidth = BaseUtil.getScreenWidthForDp(ToolUtil.getCtx());
        if (screenWidth>=840){
            return 6f;
        }else if (screenWidth>=600){
            return 4f;
        }else{
            return 2f;
        }
    }

    /**
     * Writes the ids from each content node into trace, which must be non-null. A later node of
     * the same kind overwrites the earlier key, and an id of 0 or below is written as an empty
     * string. Track nodes also set albumId, so a track after an album replaces the album's
     * albumId.
     */
    public static void traceMedia(DyncFollowModel.DyncFollowData item,XMTraceApi.Trace trace){
        if(item == null || item.content == null || ToolUtil.isEmptyCollects(item.content)){
            return;
        }
        for (int i = 0; i < item.content.size(); i++) {
            DyncFollowModel.Content contentItem = item.content.get(i);
            if("album".equals(contentItem.type)){
                long albumId = DyncParseUtils.parseAlbumId(contentItem);
                trace.put("albumId",albumId > 0 ? String.valueOf(albumId) :"");
            }else if("video".equals(contentItem.type) || "recommend_video".equals(contentItem.type)){
                trace.put("videoId",DyncParseUtils.parseVideoId(contentItem));
            }
            else if("listenList".equals(contentItem.type)){
                long listenListId = DyncParseUtils.parseListenNoteId(contentItem);
                trace.put("specialId",listenListId > 0 ? String.valueOf(listenListId) :"");
            }
            else if("track".equals(contentItem.type)){
                long trackId = DyncParseUtils.parseTrackId(contentItem);
                long albumId = DyncParseUtils.parseAlbumIdInTrack(contentItem);
                trace.put("trackId",trackId > 0 ? String.valueOf(trackId) :"");
                trace.put("albumId",albumId > 0 ? String.valueOf(albumId) :"");
            }
        }
    }
}
