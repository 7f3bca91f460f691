/*
 * Static helpers for the social screens, grouped loosely by task. They resolve colours, turn byte
 * sizes, counts, durations and timestamps into display strings, and take one video frame as a
 * Bitmap. They also ask the media scanner to index a file, report short-video errors, attach click
 * spans to text, choose list column counts from screen width in dp, and copy media ids from a feed
 * into a trace. The methods share no state. The only chains between them are these: frame capture
 * uses rotateBitmap and falls back to the system retriever, the one-argument duration formatter
 * clamps and then delegates to the TimeUnit overload, and parseTimeAndLocation builds on
 * convertTimeNew.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IMediaMetadataRetriever;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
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

public class SocialToolUtils extends ToolUtil {

    /**
     * 获取颜色值，优先使用栈顶Activity，否则使用Application
     *
     * @param resId 资源id
     * @return 颜色值
     */
    public static int getColor(@ColorRes int resId) {
        // The colour is resolved against the top Activity when one exists, so theme-dependent
        // colours follow that Activity. Otherwise it falls back to the application context.
        if (MainApplication.getTopActivity() != null) {
            return ContextCompat.getColor(MainApplication.getTopActivity(), resId);
        }
        return ContextCompat.getColor(MainApplication.getMyApplicationContext(), resId);
    }

    /**
     * 获取文件大小
     *
     * @param size Bytes
     * @return String  KB|MB|GB
     */
    public static String getFriendlySize(long size) {
        // Every branch uses integer division, so the result truncates: 1536 bytes gives 1KB and
        // 1048575 gives 1023KB. Negative sizes fall into this first branch and print as bytes.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return (size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return ((size / 1024) / 1024) + "MB";
        }
        // From 1024^3 bytes upward the result is whole gigabytes, for example 3221225472 gives
        // 3GB.
        return ((size / 1024) / 1024 / 1024) + "GB";
    }

    /**
     * Values below unit are printed as a plain integer. Otherwise num is divided by unit and
     * printed with one decimal followed by unitStr, for example num 15300, unit 1000 and unitStr
     * "k" give "15.3k". The decimal separator follows the default locale.
     */
    public static String formatNumberByUnit(long num, float unit, String unitStr) {
        if (num < unit) {
            return num + "";
        }
        float format = num / unit;
        return String.format(Locale.getDefault(), "%.1f" + unitStr, format);
    }

    /**
     * 获取某一帧的图片
     *
     * @param filePath      视频文件地址
     * @param frameTimeInUs 目标微秒
     */
    @Nullable
    public static Bitmap getVideoFrameImageByTimeUs(String filePath, long frameTimeInUs) {
        // The first attempt uses the retriever supplied by the video bundle router. Any exception
        // there, including a failed router lookup, switches to the system MediaMetadataRetriever.
        // The router's retriever is released in finally on every path.
        IMediaMetadataRetriever retriever = null;
        try {
            retriever = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction().getMediaMetaRetriever();
            retriever.setDataSource(filePath);
            String rotate = retriever.extractMetadata("rotate");
            String width = retriever.extractMetadata("video_width");
            String height = retriever.extractMetadata("video_height");

            int wi = TextUtils.isEmpty(width) ? 0 : SocialParseUtils.parseInt(width);
            int vh = TextUtils.isEmpty(width) ? 0 : SocialParseUtils.parseInt(height);
            // Rotation comes from the metadata in degrees, and 0 means the rotation step below is
            // skipped.
            int ro = TextUtils.isEmpty(rotate) ? 0 : SocialParseUtils.parseInt(rotate);//视频旋转方向

            // Frames wider than 720 are scaled down with the aspect ratio kept: a 1920x1080 video
            // gives 720 x (720*1080/1920) = 720x405.
            if (SocialParseUtils.parseInt(width) > 720) {
                vh = (int) ((720 * vh) / (float) wi);
                wi = 720;
            }

            Bitmap rawFrame = retriever.getScaledFrameAtTime(frameTimeInUs, wi, vh);
            // A non-zero rotation is applied so the Bitmap matches the display orientation. If
            // rotateBitmap returns null, the frame is fetched again unrotated rather than
            // returning null.
            if (ro != 0) {//旋转视频缩放图片
                Bitmap matrixFrame = rotateBitmap(rawFrame, ro);
                //旋转失败时重新取帧
                if (matrixFrame == null) {
                    return retriever.getScaledFrameAtTime(frameTimeInUs, wi, vh);
                }
                return matrixFrame;
            }
            return rawFrame;
        } catch (Exception ex) {
            ex.printStackTrace();
            //取帧失败时改用系统 MediaMetadataRetriever 取帧
            try {
                // This fallback returns a full-size frame with no scaling or rotation. If it also
                // throws, the method ends with null.
                return getVideoFrameBySystemMediaMate(filePath, frameTimeInUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return null;
    }

    /**
     * 使用系统{@link android.media.MediaMetadataRetriever#getFrameAtTime} 方法取帧
     */
    public static Bitmap getVideoFrameBySystemMediaMate(String filePath, long frameTimeInUs) {
        // Unlike the router-based method, exceptions from setDataSource or getFrameAtTime reach
        // the caller, and only errors from release are swallowed. Without an option flag,
        // getFrameAtTime returns a frame near the requested time rather than exactly at it.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime(frameTimeInUs);
        } finally {
            try {
                if (retriever != null) {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The whole bitmap is rotated with filtering, and 90 or 270 degrees swap its sides, so 720x405
     * becomes 405x720. Because bmp is first read inside the try, a null bmp or a failing
     * createBitmap returns null instead of throwing.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        try {
            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通知扫描该文件，将该文件加入媒体数据库中
     */
    public static void notifyMediaUpdateFile(Context context, String path) {
        // The path is turned into a Uri through FileProviderUtil.fromFile and broadcast as a scan
        // request, so the media database picks the file up.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(FileProviderUtil.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }


    //短视频模块xdcs
    public static void doXDCSForShortVideo(String message) {
        // A null or empty message is sent as an empty string under the fixed tag
        // DynamicShortVideoException. If the service is not registered the report is dropped, and
        // any failure is only logged.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        try {
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DynamicShortVideoException", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向SpannableStringBuilder添加CharacterClickSpan
     *
     * @param fragment        当前fragment
     * @param stringBuilder   原text
     * @param spanBeans       点击列表
     * @param iClickKeyword 点击监听
     */
    public static void addCharacterSpan(BaseFragment2 fragment, SpannableStringBuilder stringBuilder, List<CharacterMatcher.SpanBean> spanBeans, CharacterClickSpan.IClickKeywordListener iClickKeyword) {
        // An empty span list leaves the builder untouched. Each bean is applied inside its own
        // try, so a bean whose start or end is out of range makes setSpan throw and is skipped
        // without stopping the rest. All spans share one fixed colour and the same listener.
        if (ToolUtil.isEmptyCollects(spanBeans))
            return;
        for (int i = 0; i < spanBeans.size(); i++) {
            try {
                CharacterMatcher.SpanBean characterBean = spanBeans.get(i);
                stringBuilder.setSpan(
                        new CharacterClickSpan(
                                fragment, characterBean.keyword, Color.parseColor("#4AA1DB"), iClickKeyword),
                        characterBean.start,
                        characterBean.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将时间 转化为 00:00 方式展示
     *
     * @param millisecond 毫秒数
     * @return 00:00 分:秒
     */
    public static String parseTimeToString(long millisecond) {
        // Negative durations are clamped to 0, so they print as 00:00 rather than with minus
        // signs.
        if (millisecond < 0) {
            millisecond = 0;
        }
        return parseTimeToString(millisecond, TimeUnit.MILLISECONDS);
    }

    /**
     * 将时间 转化为 00:00 方式展示
     *
     * @param number 时间数值
     * @param type   时间单位
     * @return 00:00 分:秒
     */
    public static String parseTimeToString(long number, TimeUnit type) {

        // Only seconds and milliseconds are accepted, and any other unit throws.
        if (type != TimeUnit.SECONDS && type != TimeUnit.MILLISECONDS) {
            throw new RuntimeException("time unit must be second or millisecond");
        }

        // Milliseconds are truncated to whole seconds first. Minutes are not capped at 59: 3725000
        // ms gives 3725 s, then 62 minutes and 5 seconds, printed as 62:05. Locale.US keeps the
        // digits ASCII.
        if (type == TimeUnit.MILLISECONDS) {
            number = number / 1000;
        }
        long second = number % 60;
        long minute = number / 60;

        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * 获取展示用的时间
     * 刚刚
     * x分钟前
     * x小时前
     * 昨天 HH:mm
     * MM-dd HH:mm
     * yyyy-MM-dd HH:mm
     *
     * @param timeStamp 时间戳
     * @return 时间
     */
    public static String convertTimeNew(long timeStamp) {
        // The bucket is chosen first by elapsed milliseconds and then refined with calendar fields
        // in the default time zone. A future timestamp gives a negative difference and returns 刚刚.
        long now = System.currentTimeMillis();
        long between = now - timeStamp;
        if (between < 1000 * 60) {
            return "刚刚";
        }

        Calendar calendarTs = Calendar.getInstance();
        calendarTs.setTimeInMillis(timeStamp);
        int timeStampYear = calendarTs.get(Calendar.YEAR);
        int timeStampDay = calendarTs.get(Calendar.DAY_OF_MONTH);
        int timeStampDayOfYear = calendarTs.get(Calendar.DAY_OF_YEAR);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        int nowYear = calendarNow.get(Calendar.YEAR);
        int nowDay = calendarNow.get(Calendar.DAY_OF_MONTH);
        int nowDayOfYear = calendarNow.get(Calendar.DAY_OF_YEAR);


        // At 24 hours or more, a different calendar year shows the full date. A day-of-year
        // exactly one below today shows 昨天 HH:mm, and anything else shows MM-dd HH:mm.
        if (between >= 1000 * 60 * 60 * 24) {
            if (timeStampYear != nowYear) {//不是同一年
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                return sdf.format(new Date(timeStamp));
            } else if (timeStampDayOfYear + 1 == nowDayOfYear) {//说明是昨天
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timeStr = sdf.format(new Date(timeStamp));
                return "昨天 " + timeStr;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                return sdf.format(new Date(timeStamp));
            }
        } else if (between >= 1000 * 60 * 60) {
            long hours = between / (60 * 60 * 1000);
            if (timeStampDay != nowDay) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timeStr = sdf.format(new Date(timeStamp));
                return "昨天 " + timeStr;
            } else {
                return hours + "小时前";
            }
        } else if (between >= 1000 * 60) {

            long minutes = between / (60 * 1000);
            if (timeStampDay != nowDay) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String timeStr = sdf.format(new Date(timeStamp));
                return "昨天" + " " + timeStr;
            } else {
                return minutes + "分钟前";
            }
        } else {
            return "刚刚";
        }
    }

    /**
     * 获取中文格式的时间
     * 不同年：yyyy年MM月dd日 HH:mm
     * 同一年：MM月dd日 HH:mm
     *
     * @param timeStamp 时间戳
     * @return 时间
     */
    public static String convertTimeForChinese(long timeStamp) {
        // Only the year is compared, in the default time zone. A timestamp from any other year,
        // past or future, gets the year prefix.
        long now = System.currentTimeMillis();

        Calendar calendarTs = Calendar.getInstance();
        calendarTs.setTimeInMillis(timeStamp);
        int timeStampYear = calendarTs.get(Calendar.YEAR);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        int nowYear = calendarNow.get(Calendar.YEAR);

        SimpleDateFormat sdf;
        if (timeStampYear != nowYear) {//不是同一年
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        }

        return sdf.format(new Date(timeStamp));
    }

    /**
     * 拼接时间和地点 用  ·  隔开
     *
     * @param timeStamp 时间戳
     * @param location  地点
     * @return 拼接后的字符串
     */
    public static String parseTimeAndLocation(long timeStamp, String location) {
        // The location is appended after a spaced middle dot only when it is non-empty, so a post
        // 5 minutes old at location X gives 5分钟前 · X.
        String timeStr = convertTimeNew(timeStamp);
        if (!TextUtils.isEmpty(location)) {
            return timeStr + " · " + location;
        }

        return timeStr;
    }

    /**
     * 根据屏幕宽度(dp)返回列数：4.5、8.5、12.5
     */
    public static float getColumnsCount() {
        // The breakpoints are inclusive: a 600 dp screen gets 8.5, 599 dp gets 4.5 and 840 dp gets
        // 12.5.
        int w = BaseUtil.getScreenWidthForDp(getCtx());
        if (w >= 840) {
            return (float) 12 + 0.5f;
        } else if (w >= 600) {
            return (float) 8 + 0.5f;
        } else {
            return (float) 4 + 0.5f;
        }
    }

    /**
     * 短剧聚合的猜你喜欢列表，根据屏幕宽度分别展示3.3、6.3、10.3个卡片
     */
    public static float getPlayletALlLikeColumnsCount() {
        // This uses the same 600 and 840 dp breakpoints with a 0.3 fraction, so a 720 dp width
        // gets 6.3.
        int w = BaseUtil.getScreenWidthForDp(getCtx());
        if (w >= 840) {
            return (float) 10 + 0.3f;
        } else if (w >= 600) {
            return (float) 6 + 0.3f;
        } else {
            return (float) 3 + 0.3f;
        }
    }

    /**
     * 短剧聚合的推荐列表，根据屏幕宽度分别展示2、4、6个卡片
     */
    public static float getPlayletALlRecommendColumnsCount() {
        // Same breakpoints, with whole counts returned as float, so 840 dp yields 6 and 599 dp
        // yields 2.
        int w = BaseUtil.getScreenWidthForDp(getCtx());
        if (w >= 840) {
            return (float) 6;
        } else if (w >= 600) {
            return (float) 4;
        } else {
            return (float) 2;
        }
    }

    /**
     * Gives the same result as the no-argument getColumnsCount but takes the width from the
     * caller, so no Context is read; 700 dp returns 8.5.
     */
    public static float getColumnsCount(int screenWidthDp) {
        if (screenWidthDp >= 840) {
            return (float) 12 + 0.5f;
        } else if (screenWidthDp >= 600) {
            return (float) 8 + 0.5f;
        } else {
            return (float) 4 + 0.5f;
        }
    }

    /**
     * 打点辅助工具
     *
     * @param feed feed 对象
     * @param trace trace
     */
    public static void traceMedia(FindCommunityModel.Lines feed, XMTraceApi.Trace trace) {
        // feed must be non-null, and a feed without nodes leaves the trace unchanged. Nodes are
        // visited in order and each put overwrites its key, so the last matching node wins. A
        // track node also writes albumId, so it can replace an album node's id. Non-positive
        // parsed ids are recorded as an empty string, and unknown node types are ignored.
        if (feed.content == null || ToolUtil.isEmptyCollects(feed.content.nodes))
            return;

        for (FindCommunityModel.Nodes nodes : feed.content.nodes) {
            if ("album".equals(nodes.type)) {
                long albumId = SocialParseUtils.parseAlbumId(nodes);
                trace.put("albumId", albumId > 0 ? String.valueOf(albumId) : "");
            } else if ("video".equals(nodes.type) || "recommend_video".equals(nodes.type)) {
                String videoId = SocialParseUtils.parseVideoId(nodes);
                trace.put("videoId", videoId);
            } else if ("listenList".equals(nodes.type)) {
                long listenNoteId = SocialParseUtils.parseListenNoteId(nodes);
                trace.put("specialId", listenNoteId > 0 ? String.valueOf(listenNoteId) : "");
            } else if ("track".equals(nodes.type)) {
                long trackId = SocialParseUtils.parseTrackId(nodes);
                trace.put("trackId", trackId > 0 ? String.valueOf(trackId) : "");
                long albumId = SocialParseUtils.parseAlbumIdInTrack(nodes);
                trace.put("albumId", albumId > 0 ? String.valueOf(albumId) : "");
            }
        }
    }
}
