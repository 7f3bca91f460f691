/*
 * Supplies placeholder hints for the bullet-comment input: the full hint list, one random hint, or
 * one random tip for above the input box. Each method reads a pipe-separated string from
 * configure-center group "toc", caches the split list in static fields, and falls back to a
 * built-in list when the config is empty. All three methods share mTrackId. The first two also
 * share mHints even though they read different config keys, so whichever fills mHints first for a
 * track serves both.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DanmaHintTool {

    /**
     * This is the track the caches belong to; a cache hit needs only this id to match and the list
     * to be non-empty.
     */
    private static long mTrackId;
    private static List<String> mHints;
    private static int mIndex;
    private static List<String> mBulletInputTopHints;

    private static final List<String> mBackupHints = new ArrayList<String>() {
        {
            add("我猜测，此刻你可能有话想说");
            add("说点什么吧，也许TA也正在看");
            add("万千思绪，下笔汇集一句");
            add("爱发言的人运气都不会太差");
        }
    };
    private static final List<String> mBackupBulletInputTopHints = new ArrayList<String>() {{
        add("幽默、友善的发言会获得更多回应哦～");
        add("有学识的观点，会显得更有范儿～");
        add("点赞，可以让优秀的弹幕保留更久！");
        add("请不要提前剧透哦～，这是基本的“弹幕礼仪”");
        add("与节目无关的表态，会损害大家的收听体验！");
        add("请避免使用低俗的用词");
        add("都是地球人，请不要地域攻击～");
        add("“恶意刷屏”会被举报哦～");
        add("请不要发送带有私人信息的弹幕");
        add("请避免讨论违反法律法规的话题哦！");
    }};

    /**
     * 获取弹幕输入默认提示列表
     */
    public static List<String> getRankContent(long trackId) {
        if (mTrackId == trackId && !ToolUtil.isEmptyCollects(mHints)) {
            return mHints;
        }
        mTrackId = trackId;
        String[] tones = null;
        String content = ConfigureCenter.getInstance().getString("toc", "interaction_bulletguide", "");
        if (!TextUtils.isEmpty(content)) {
            // For example, "a|b|c" splits to [a, b, c]; the escape is needed because a bare | is
            // regex alternation.
            tones = content.split("\\|");
        }
        // With an empty config the backup list instance itself is returned and not cached, so the
        // next call for the same track reads the config again; mTrackId has already been updated.
        if (tones == null) {
            return mBackupHints;
        }
        mHints = Arrays.asList(tones);
        return mHints;
    }

    /**
     * 随机获取一条弹幕输入默认提示
     */
    public static String getRankRandomContent(long trackId) {
        Random random = new Random();
        if (mTrackId == trackId && !ToolUtil.isEmptyCollects(mHints)) {
            int i = random.nextInt(mHints.size());
            return mHints.get(i);
        }
        mTrackId = trackId;
        String[] tones = null;
        String content = ConfigureCenter.getInstance().getString("toc", "comment_introducer", "");
        if (!TextUtils.isEmpty(content)) {
            tones = content.split("\\|");
        }
        if (tones == null) {
            int i = random.nextInt(mBackupHints.size());
            return mBackupHints.get(i);
        }
        mHints = Arrays.asList(tones);
        // nextInt(size) yields an index from 0 to size-1, so with three hints the index is 0, 1 or
        // 2.
        int i = random.nextInt(mHints.size());
        return mHints.get(i);
    }

    /**
     * 弹幕输入框上方提示：幽默、友善的发言会获得更多回应哦～。。。
     */
    public static String getBulletInputTopHintRankRandomContent(long trackId) {
        Random random = new Random();
        if (mTrackId == trackId && !ToolUtil.isEmptyCollects(mBulletInputTopHints)) {
            int i = random.nextInt(mBulletInputTopHints.size());
            return mBulletInputTopHints.get(i);
        }
        mTrackId = trackId;
        String[] tones = null;
        String content = ConfigureCenter.getInstance().getString("toc", "interactionhintplaceholder", "");
        if (!TextUtils.isEmpty(content)) {
            tones = content.split("\\|");
        }
        if (tones == null) {
            int i = random.nextInt(mBackupBulletInputTopHints.size());
            return mBackupBulletInputTopHints.get(i);
        }
        mBulletInputTopHints = Arrays.asList(tones);
        int i = random.nextInt(mBulletInputTopHints.size());
        return mBulletInputTopHints.get(i);
    }


}
