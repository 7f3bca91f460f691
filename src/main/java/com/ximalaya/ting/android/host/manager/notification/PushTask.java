/*
 * Holds one in-app push banner: its display fields, the expiry, priority and spacing taken from
 * its rule, and the moment it arrived. As a Delayed, it reports readiness from a static last-show
 * time shared by all tasks plus its own delayTime, and it orders by descending priority. execTask
 * asks PushManager to show the banner and moves that shared timestamp only on success, which
 * spaces out consecutive banners. Type names the built-in push groups; a task made from a free
 * string keeps that string as bizCode instead.
 */
package com.ximalaya.ting.android.host.manager.notification;

import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description: 推送模型。级别优先
 */
public class PushTask implements Delayed {
    /**
     * 业务标识
     */
    private String bizCode;

    /**
     * 优先级【可配置优先级】
     */
    protected long priority;

    /**
     * 过期时间【客户端过期时间从到达本地开始计算】
     */
    public long expireTime = 200; //默认时间ms

    /**
     * 展示用的Snackbar
     */
    public WeakReference<Snackbar> snackbar;

    /**
     * 是否来自socket
     */
    public boolean isFromSocket;

    /**
     * 占位图
     */
    public int defaultImageSrc;

    /**
     * 标题
     */
    public String title;

    /**
     * 子标题
     */
    public String subtitle;

    /**
     * 图片url
     */
    public String displayImageUrl;

    /**
     * 直接跳转的链接
     */
    public String iTingUrl;

    public long msgId;

    /**
     * 展示间隔，由推送规则设置，不用主动设置
     */
    public long delayTime;

    /**
     * Null for tasks created from a string.
     */
    public Type mType;

    /**
     * 进入队列的时间
     */
    private long arriveTime;

    /**
     * 上次展示的时间
     */
    private static AtomicLong lastShowTime = new AtomicLong(0L);

    public int msgType = -1;

    public long userId;

    public String bizType;

    public boolean pushOnBright;

    public int userLiveStatus = -1;// 用户直播状态 -1 未设置，9 直播中

    public int timeShowCost;

    public String uniqueId;


    /**
     * Both constructors stamp arriveTime, the base for isExpired, and set exactly one of mType or
     * bizCode.
     */
    private PushTask(Type type) {
        mType = type;
        arriveTime = System.currentTimeMillis();
    }

    private PushTask(String type) {
        bizCode = type;
        arriveTime = System.currentTimeMillis();
    }

    public static PushTask create(Type type) {
        return new PushTask(type);
    }

    public static PushTask create(String pushBizType) {
        return new PushTask(pushBizType);
    }


    public PushTask setDefaultImageSrc(int imageSrc) {
        defaultImageSrc = imageSrc;
        return this;
    }

    public PushTask setSubTitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public PushTask setTitle(String title) {
        this.title = title;
        return this;
    }

    public PushTask setSnackbar(Snackbar snackbar) {
        this.snackbar = new WeakReference<>(snackbar);
        return this;
    }

    public PushTask setFromSocket(boolean fromSocket) {
        isFromSocket = fromSocket;
        return this;
    }

    public String getBizCode() {
        return this.bizCode;
    }

    /**
     * 带有分组功能的推送组
     */
    public enum Type {
        AFTER_LISTEN("after_listen", 1),//听后更新通知
        NEW_VERSION_GUIDE("new_version_guide", 2),//新用户首次听一条引导
        ACHIEVEMENT("achievement", 3),//听后个人成就弹窗
        VIP_ACTIVITY("vip_activity", 4),//vip活动弹窗
        XIMI_SNACKBAR_HINT_TIP("ximi_snackbar_hint_tip", 5),
        VIP_PRIVILEGE_FLOATING_COMPONENT("vip_privilege_floating_component", 6),//会员通用悬浮组件
        PLAY_PAGE_SHARE("play_page_share", 7),//播放返回页分享
        PLAYPAGE_FRIEND_LISTENED_SNACKBAR_VIEW("playpage_friend_listened_snackbar_view", 8),//声音底部看朋友在听snackbar
        PLAY_FORWARD_VIEW("play_forward_view", 9),//播放页顶部看朋友在听view
        APP_UPDATE("app_update", 10),//app更新通知
        ELDERLY_VIPPRIVILEGE_SNACKBAR_COMPONENT("elderly_vipprivilege_snackbar_component", 11),//极简版会员通用浮层组件
        BUSINESSS_NACKBAR_HINT_TIP("businesss_nackbar_hint_tip", 12),//小贴板
        BLUETOOTH("bluetooth", 13),//蓝牙状态变化
        LIVE("live", 14),//直播

        STRONG_MESSAGE("strong_message", 16),//强消息

        /**
         * 通用
         */
        DEFAULT("default", 17),

        MC_SUBSCRIBE("mc_subscribe", 18),//引导用户订阅
        LOCK_SCREEN_PLAY("lockscreen_play_android", 19),//锁屏播放Android版
        USER_CHAT("user_chat", 20);//聊天


        private String name;
        private int index;

        private Type(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Case-insensitive match on name; unknown or null input gives DEFAULT rather than null.
         */
        public static Type create(String name) {
            for (Type type : Type.values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return DEFAULT;
        }

    }

    /**
     * 距离可以展示还有多久
     */
    @Override
    public long getDelay(TimeUnit unit) {
        long now = System.currentTimeMillis();
        // Negative once the wait is over. For example, last show at 10000 ms, delayTime 3000 and
        // now 11000 leave 2000 ms. Until anything has been shown, lastShowTime is 0, so every task
        // is ready at once.
        return unit.convert(lastShowTime.get() + delayTime - now, TimeUnit.MILLISECONDS);
    }

    /**
     * 根据优先级重新排序
     */
    @Override
    public int compareTo(Delayed another) {
        // Higher priority sorts first: this at 5 against another at 2 gives -3, placing this
        // ahead. The long difference is narrowed to int.
        return (int) (((PushTask) another).priority - this.priority);
    }

    public boolean isLivePush() {
        // Any positive status counts, not only the in-live value 9.
        return userLiveStatus > 0;
    }

    /**
     * 用户是否处于直播中
     */
    public boolean isInLiveProcess() {
        return userLiveStatus == 9;
    }

    /**
     * 已过期
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // Allows 100 ms of grace. Arrived at 0 with expireTime 200, now 300 gives -100 and the
        // task is still valid, while now 301 gives -101 and it is expired. Until a rule sets it,
        // expireTime is 200 ms.
        return (arriveTime + expireTime - now) < -100;
    }

    public void execTask() {
        boolean successful = PushManager.getInstance().execTask(this);
        // Only a shown task advances the shared timestamp, so a failed attempt does not delay the
        // next task.
        if (successful) {
            long now = System.currentTimeMillis();
            lastShowTime.getAndSet(now);
        }
    }
}
