/*
 * Decides when to show a listening-achievement ("honor") entry for children's-category albums,
 * records taps on it, and builds the matching share, label text, pulse animation and detail page.
 * Each album gets two independent click records in MMKV. The album-page pair (KEY_CLICK_*) is
 * written by clickHonor and read by needShowHonor. The play-page pair (KEY_PLAY_CLICK_*) is
 * written by onPlayShareClick and read by needShowHonorInPlay and showHonorForShareDialog. Each
 * record stores the click time and the listening value divided by 60 at that moment. The show
 * checks compare against it using either a two-hour window after the click or a test of whether
 * the listening value has moved into a later bucket. The singleton holds in memory only the cached
 * remote switch.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.manager.DynamicImageProcessor;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.model.ChildShareDataModel;
import com.ximalaya.ting.android.host.model.album.TagResult;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.search.SearchMetadata;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.Locale;

/**
 * 专辑分享成长相关
 */
public class AlbumShareGrowManager {
    private static final String TAG = "AlbumShareGrowManager";

    //儿童分类
    private static final int CHILD_CATEGORY_ID = 6;
    /**
     * Metadata id that isForParentAlbum looks for in an album's tag metadata.
     */
    private static final int PARENT_METADATA_ID = 170;

    // 未登录播放、点击有效间隔
    private static final long DURATION_TWO_HOUR = 2 * 60 * 60 * 1000;
    // 显示荣誉逻辑-利用关闭小时数对比查
    private static final int DISMISS_HOUR = 2;
    /**
     * Bucket size for the album-page check; needShowHonor adds DISMISS_HOUR to the saved value
     * before dividing by it.
     */
    private static final int SHOW_HOUR_PER_TIME_FOR_ALBUM = 5;
    /**
     * Key prefixes that are joined with the album id. The album-page keys and the play-page keys
     * below never overlap, so a tap on one entry does not hide the other.
     */
    private static final String KEY_CLICK_TIME = "key_click_time_";
    private static final String KEY_CLICK_LISTEN_HOUR = "key_click_listen_hour_";

    /**
     * Play-page counterparts, written only by onPlayShareClick. The play check divides by a bucket
     * size of 2 and adds no offset.
     */
    private static final String KEY_PLAY_CLICK_TIME = "key_play_click_time_";
    private static final String KEY_PLAY_CLICK_LISTEN_HOUR = "key_play_click_listen_hour_";
    private static final int SHOW_HOUR_PER_TIME_FOR_PLAY = 2;

    /**
     * These cache the remote switch after its first read; nothing synchronizes them.
     */
    private boolean mHasReadAbTest;
    private boolean mShowHonor;

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's class
     * initialization creates the singleton lazily and exactly once.
     */
    private static class Holder {
        private static final AlbumShareGrowManager INSTANCE = new AlbumShareGrowManager();
    }

    private AlbumShareGrowManager() {

    }

    public static AlbumShareGrowManager getInstance() {
        return Holder.INSTANCE;
    }

    private boolean isShowHonor() {
        if (!mHasReadAbTest) {
            mHasReadAbTest = true;
            // The "toc"/"shareHonor" switch defaults to true when it is absent. It is read only
            // once, so later config changes have no effect for the rest of the singleton's life.
            mShowHonor = ConfigureCenter.getInstance().getBool("toc", "shareHonor", true);
        }

        return mShowHonor;
    }

    /**
     * 是否显示荣誉中心
     *
     * @param albumId           专辑ID
     * @param listenDurationSec 累计收听秒数
     * @param categoryId        分类ID
     * @return true 为显示，false为不显示
     */
    public boolean needShowHonor(long albumId, long listenDurationSec, int categoryId) {

        // The album page shows the entry only for the children's category and only while the
        // remote switch is on.
        if (categoryId != CHILD_CATEGORY_ID || !isShowHonor()) return false;
        Context context = MainApplication.getMyApplicationContext();
        long oldClickTime = MmkvCommonUtil.getInstance(context).getLong(KEY_CLICK_TIME + albumId, -1L);
        // For a logged-out user, or when listening is zero, the decision depends only on play
        // state and click time.
        if (!UserInfoMannage.hasLogined() || listenDurationSec == 0L) {
            return needShowNotLogin(albumId, oldClickTime);
        }

        if (oldClickTime == -1L) {
            Logger.d(TAG, "album first, unClick");
            // Never tapped: any positive listening value shows the entry, and a negative one does
            // not.
            return listenDurationSec > 0;
        }

        // 当前收听时长
        int curHour = (int) (listenDurationSec / 60);
        long interval = System.currentTimeMillis() - oldClickTime;
        // During the two hours after the last recorded tap, the entry keeps showing.
        if (interval < DURATION_TWO_HOUR) {
            Logger.d(TAG, "album click < 2, lastClick: " + oldClickTime + ", cur: " + System.currentTimeMillis());
            return true;
        } else {
            int saveTime = MmkvCommonUtil.getInstance(context).getInt(KEY_CLICK_LISTEN_HOUR + albumId, -1);
            // Worked example: a saved 3 gives (3+2)/5 = 1. A curHour of 9 gives 1, so the entry is
            // hidden; a curHour of 10 gives 2, so it shows. With no saved value the default -1
            // gives 1/5 = 0, so any curHour of 5 or more shows.
            int saveShow = (saveTime + DISMISS_HOUR) / SHOW_HOUR_PER_TIME_FOR_ALBUM;
            int curShow = curHour / SHOW_HOUR_PER_TIME_FOR_ALBUM;
            Logger.d(TAG, "album click > 2, clickListenHour: " + saveTime + ", curListenHour: " + curHour);
            return curShow > saveShow;
        }
    }

    /**
     * Returns true only when the album has been played, either right now or according to its last
     * played track, and it was either never tapped or last tapped less than two hours ago.
     */
    private boolean needShowNotLogin(long albumId, long oldClickTime) {
        Context context = MainApplication.getMyApplicationContext();
        // An album that is playing now skips the play-history lookup.
        if (PlayTools.isAlbumPlaying(context, albumId)) {  //当前正在播放该专辑
            if (oldClickTime == -1L) {
                Logger.d(TAG, "unLogin, unClick");
                return true;
            }

            long interval = System.currentTimeMillis() - oldClickTime;
            Logger.d(TAG, "unLogin, click after: " + interval);
            return interval < DURATION_TWO_HOUR;
        } else {
            // 从未播放过该专辑
            if (XmPlayerManager.getInstance(context).getLastPlayTrackInAlbum(albumId) == null) {
                // No last played track in this album means it has never been played, so nothing
                // shows whatever the click record says.
                Logger.d(TAG, "unLogin, noListen");
                return false;
            }

            // 播放过该专辑
            if (oldClickTime == -1L) {
                Logger.d(TAG, "unLogin, unClick");
                return true;
            }

            long interval = System.currentTimeMillis() - oldClickTime;
            Logger.d(TAG, "unLogin, click after: " + interval);
            return interval < DURATION_TWO_HOUR;
        }
    }

    public void clickHonor(long albumID, long listenDurationSec) {
        Context context = MainApplication.getMyApplicationContext();
        long current = System.currentTimeMillis();
        long oldClickTime = MmkvCommonUtil.getInstance(context).getLong(KEY_CLICK_TIME + albumID, -1L);
        // Records a tap only when no earlier one exists or the previous one is more than two hours
        // old. Taps inside the window keep the first time and value, so repeated taps do not
        // extend the window.
        if (oldClickTime == -1L || current - oldClickTime > DURATION_TWO_HOUR) {
            Logger.d(TAG, "album save click time: " + current);
            MmkvCommonUtil.getInstance(context).saveLong(KEY_CLICK_TIME + albumID, current);
            // The saved value is the listening value divided by 60; needShowHonor later compares
            // it in buckets of five.
            int curHour = (int) (listenDurationSec / 60);
            MmkvCommonUtil.getInstance(context).saveInt(KEY_CLICK_LISTEN_HOUR + albumID, curHour);
        }
    }

    /**
     * Returns true at the first metadata entry with the parent id. Null tags, null or empty
     * metadata lists and null entries are skipped, and a null or empty tag list gives false.
     */
    public boolean isForParentAlbum(List<TagResult> tags) {
        if (ToolUtil.isEmptyCollects(tags)) {
            return false;
        }

        for (TagResult tagResult : tags) {
            if (tagResult == null) {
                continue;
            }

            List<SearchMetadata> metadataList = tagResult.getMetadataList();
            if (ToolUtil.isEmptyCollects(metadataList)) {
                continue;
            }

            for (SearchMetadata metadata : metadataList) {
                if (metadata != null) {
                    if (metadata.getMetadataId() == PARENT_METADATA_ID) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void share(Activity context,
                      int type,
                      String achievement,
                      int duration,
                      long albumId,
                      String albumTitle,
                      String albumCoverUrl,
                      boolean isCurUser) {
        if (context == null) {
            return;
        }
        // The wording of the title and description switches on isCurUser. The album title and the
        // achievement text appear in the title as they are.
        StringBuilder title = new StringBuilder();
        title.append(isCurUser ? "我在听" : "我家宝宝在听")
                .append("「")
                .append(albumTitle)
                .append("」")
                .append("，")
                .append(achievement);

        StringBuilder desc = new StringBuilder();
        desc.append("推荐")
                .append(isCurUser ? "你" : "你家宝宝")
                .append("一起听");

        StringBuilder url = new StringBuilder();
        url.append(UrlConstants.getInstanse().getChildAchievementShareUrl());
        // Only achievement is URL-encoded; type, time and albumId are numbers.
        url.append("?")
                .append("type=")
                .append(type)
                .append("&")
                .append("honor=")
                .append(Uri.encode(achievement))
                .append("&")
                .append("time=")
                .append(duration)
                .append("&")
                .append("albumId=")
                .append(albumId);
        // The uid parameter is added only for a logged-in user.
        if (UserInfoMannage.hasLogined()) {
            url.append("&")
                    .append("uid=")
                    .append(UserInfoMannage.getUid());
        }

        SimpleShareData data = new SimpleShareData();
        data.setTitle(title.toString());
        data.setContent(desc.toString());
        // The cover URL is passed through the image processor's WebP-to-JPG conversion before it
        // is shared.
        data.setPicUrl(DynamicImageProcessor.getSingleInstance()
                .transformWebp2JPG(albumCoverUrl));
        data.setUrl(url.toString());
        data.setSubType("72");
        ShareUtils.shareH5(context, data, 19);
    }

    /**
     * 是否在播放发现荣誉
     *
     * @param albumId           专辑ID
     * @param categoryId        分类ID
     * @param listenDurationSec 与该专辑相关的收听时长
     * @return 是否显示荣誉
     */
    public boolean needShowHonorInPlay(long albumId, long categoryId, long listenDurationSec) {
        // Unlike needShowHonor, the play-page check requires nonzero listening, ignores the remote
        // switch and login state, and has no two-hour window.
        if (categoryId != CHILD_CATEGORY_ID || listenDurationSec == 0L) {
            return false;
        }

        Context context = MainApplication.getMyApplicationContext();
        long oldClickTime = MmkvCommonUtil.getInstance(context).getLong(KEY_PLAY_CLICK_TIME + albumId, -1L);
        if (oldClickTime == -1L) {
            return listenDurationSec > 0;
        }

        int curHour = (int) (listenDurationSec / 60);
        // A missing saved value defaults to 0 here, not -1.
        int saveTime = MmkvCommonUtil.getInstance(context).getInt(KEY_PLAY_CLICK_LISTEN_HOUR + albumId, 0);

        // Example: a saved 3 gives 1. A current value of 4 gives 2 and shows; a current value of 3
        // gives 1 and stays hidden.
        int saveShow = saveTime / SHOW_HOUR_PER_TIME_FOR_PLAY;
        int curShow = curHour / SHOW_HOUR_PER_TIME_FOR_PLAY;
        Logger.d(TAG, "play clickListenHour: " + saveTime + ", curListenHour: " + curHour);
        return curShow > saveShow;
    }

    public boolean showHonorForShareDialog(long albumId) {
        Context context = MainApplication.getMyApplicationContext();
        long oldClickTime = MmkvCommonUtil.getInstance(context).getLong(KEY_PLAY_CLICK_TIME + albumId, -1L);
        long interval = System.currentTimeMillis() - oldClickTime;
        Logger.d(TAG, "play lastClick: " + oldClickTime + ", cur: " + System.currentTimeMillis());
        // The -1 test comes first, so a never-tapped album shows. Otherwise the entry shows for
        // the two hours after the last play-page tap.
        if (oldClickTime == -1L || interval < DURATION_TWO_HOUR) {
            return true;
        }

        return false;
    }

    public ChildShareDataModel initShareData(PlayingSoundInfo.AlbumInfo albumInfo,
                                             List<TagResult> tags,
                                             long duration) {
        // Returns null for missing album info, a non-children category or zero duration, so
        // callers must handle null.
        if (albumInfo == null || albumInfo.categoryId != CHILD_CATEGORY_ID || duration == 0L) {
            return null;
        }

        return new ChildShareDataModel(albumInfo.albumId,
                duration,
                getNoNullString(albumInfo.title),
                getNoNullString(albumInfo.coverLarge),
                isForParentAlbum(tags));
    }

    /**
     * Mutates and returns the model it is given. Neither the model nor albumInfo may be null, and
     * unlike initShareData it applies no category or duration check.
     */
    public ChildShareDataModel updateShareData(ChildShareDataModel childShareDataModel,
                                               PlayingSoundInfo.AlbumInfo albumInfo,
                                               List<TagResult> tags,
                                               long duration) {
        childShareDataModel.update(albumInfo.albumId,
                duration,
                getNoNullString(albumInfo.title),
                getNoNullString(albumInfo.coverLarge),
                isForParentAlbum(tags));
        return childShareDataModel;
    }

    /**
     * Null becomes an empty string; any other value is returned unchanged.
     */
    private String getNoNullString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public void onPlayShareClick(long albumID, long listenDurationSec) {
        Context context = MainApplication.getMyApplicationContext();
        long current = System.currentTimeMillis();
        long oldClickTime = MmkvCommonUtil.getInstance(context).getLong(KEY_PLAY_CLICK_TIME + albumID, -1L);
        if (oldClickTime == -1L || current - oldClickTime > DURATION_TWO_HOUR) {
            Logger.d(TAG, "album save click time: " + current);
            MmkvCommonUtil.getInstance(context).saveLong(KEY_PLAY_CLICK_TIME + albumID, current);
            int curHour = (int) (listenDurationSec / 60);
            MmkvCommonUtil.getInstance(context).saveInt(KEY_PLAY_CLICK_LISTEN_HOUR + albumID, curHour);
        }
    }

    public CharSequence getDurationText(long listenDurationSec) {
        String hourText;
        int splitIndex;
        if (inRangeHour(listenDurationSec)) {
            long hours = listenDurationSec / 60;
            hourText = String.format(Locale.getDefault(),
                    "已听%d小时", hours);
            // The split index is the digit count of hours, which is the length of the span to
            // color. For example, 750 gives 12 hours, log10 of about 1.08 plus 1 truncates to 2,
            // and the span covers "12". Zero is handled separately because log10(0) is negative
            // infinity.
            splitIndex = hours == 0 ? 1 : (int) (Math.log10(hours) + 1);
        } else {
            hourText = "已听999+小时";
            // Four characters covers "999+".
            splitIndex = 4;
        }

        SpannableString spannableString = new SpannableString(hourText);
        // The span starts at index 2 to skip the two-character prefix "已听", so only the number is
        // colored.
        spannableString.setSpan(new ForegroundColorSpan(0xffd95959),
                2,
                splitIndex + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private boolean inRangeHour(long listenDurationSec) {
        // Inclusive bound: 59940 shows 999 hours, while 59941 already falls back to the "999+"
        // text.
        return listenDurationSec <= 999L * 60;
    }

    public void setShareHonorTextAnimator(View highlightView) {
        if (highlightView == null) {
            return;
        }

        // The keyframes are spread evenly over 2100 ms. The view grows to 1.14 by 700 ms and
        // returns to 1 by 1400 ms. The last value repeats 1, which holds it at normal size for the
        // final 700 ms.
        ObjectAnimator oan1 = ObjectAnimator.ofFloat(highlightView, "scaleX", 1F, 1.14F, 1F, 1F);
        ObjectAnimator oan2 = ObjectAnimator.ofFloat(highlightView, "scaleY", 1F, 1.14F, 1F, 1F);
        initAnimator(oan1);
        initAnimator(oan2);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(oan1, oan2);
        animSet.start();
    }

    private void initAnimator(ObjectAnimator oan1) {
        if (oan1 == null) {
            return;
        }
        // One repeat means each pulse plays twice, 4200 ms in total.
        oan1.setRepeatCount(1);
        oan1.setRepeatMode(ValueAnimator.RESTART);
        oan1.setInterpolator(new LinearInterpolator());
        oan1.setDuration(2100);
    }

    public void openHonorPage(ChildShareDataModel shareDataModel, Activity context) {
        if (shareDataModel == null || context == null) {
            return;
        }

        try {
            // The router lookup and cast sit inside the try, so if the "main" router is missing or
            // of another type, the exception is caught and printed instead of crashing.
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            BaseFragment2 childFragment = actionRouter.getFragmentAction()
                    .newChildAchievementFragment(shareDataModel.getAlbumId(),
                            shareDataModel.getAlbumTitle(),
                            shareDataModel.getListenDurationM(),
                            shareDataModel.isForParent(),
                            shareDataModel.getAlbumCover());
            // The fragment is built for any activity, but it is started and traced only when the
            // activity is a MainActivity.
            if (context instanceof MainActivity) {
                ((MainActivity) context).startFragment(childFragment);
                new XMTraceApi.Trace()
                        .setMetaId(22679)
                        .setServiceId("dialogClick")
                        .put("currPage", "newPlay")
                        .put("Item", "查收奖状")
                        .createTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
