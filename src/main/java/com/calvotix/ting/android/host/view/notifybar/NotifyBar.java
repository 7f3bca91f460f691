/*
 * Describes one animated notification bar through chained setters and hands it to NotifyBarManager
 * through show(). Fields stay package-visible so the manager and its record can read them. The
 * type and biz fields start at -1, which the manager takes as a signal to replace the current bar
 * rather than update it. The static showToast helpers first filter the text through
 * isValidMessage, then build a bar with no buttons, and for such a bar the manager shows only the
 * text through ToastUtil. Each button passed in is both appended to mNotifyBarButtons and
 * remembered as the OK or cancel button.
 */
package com.calvotix.ting.android.host.view.notifybar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.ArrayList;

/**
 * 动画通知栏
 */
public class NotifyBar {

    /**
     * Only UI_V2 is public; UI_LIVE is compared in isUILive against the value given to
     * setUIVersion.
     */
    public static final int UI_V2 = 1;
    private static final int UI_LIVE = 2;
    int backgroundColor = Integer.MAX_VALUE;
    String text;
    /**
     * While type is -1, NotifyBarManager.show dismisses the current bar and builds a new one
     * instead of updating it; a biz of -1 has the same effect.
     */
    int type = -1;
    /**
     * Because the default is -1, dismissByRoomId(-1) also matches bars that never had a room set.
     */
    long roomId = -1;
    int biz = -1;
    private int mUIVersion = 0;
    public static final int BIZ_NORMAL = 0;
    public static final int BIZ_INVITE = 1;
    public static final int BIZ_RAISE = 2;
    public static final int BIZ_INVITE_RESULT = 3;
    public static final int BIZ_BAD_NETWORK = 4;

    public static final int COVER_STYLE_CIRCLE = 0;
    public static final int COVER_STYLE_ROUND_RECT = 1;
    public static final int COVER_STYLE_CIRCLE_LIVE = 2;

    private static final int BG_COLOR_INT_NORMAL_TOAST = Color.parseColor("#3C3C46");
    public static final int BG_COLOR_INT_NORMAL = Color.parseColor("#353846");
    public static final int BG_COLOR_INT_FAIL = Color.parseColor("#F75E6A");
    /**
     * 展示出来之后，是否自动按照给定的单位时间后，自动隐藏
     */
    boolean autoDismiss = true;

    /**
     * 自动隐藏的间隔时间
     */
    long autoDismiss_interval = 3000L;

    /**
     * 扩展字段，附加使用的 bar 事件
     */
    final ArrayList<NotifyBarButton> mNotifyBarButtons = new ArrayList<>();
    public String title;
    public String subtitle;
    public String iTingUrl;
    public String displayImageUrl;
    int titleIcon;
    /**
     * 封面样式，取值为 {@link #COVER_STYLE_CIRCLE} 等 COVER_STYLE_* 常量
     */
    public int coverStyle;
    private NotifyBarButton mOkButton = null;
    private NotifyBarButton mCancelButton = null;
    private View.OnClickListener mViewClickListener;

    Activity mActivity;

    View mCustomView;

    @Deprecated
    public NotifyBar addButton(NotifyBarButton button) {
        mCancelButton = button;
        mNotifyBarButtons.add(button);
        return this;
    }

    public NotifyBar setCancelButton(NotifyBarButton button) {
        mCancelButton = button;
        mNotifyBarButtons.add(button);
        return this;
    }

    public  NotifyBar setOkButton(NotifyBarButton button) {
        // Each call appends, so setting the OK button twice leaves both buttons in
        // mNotifyBarButtons, while getOkButton returns only the last one.
        mNotifyBarButtons.add(button);
        mOkButton = button;
        return this;
    }

    public long getRoomId() {
        return roomId;
    }

    public NotifyBar setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }


    public NotifyBar setUIVersion(int version) {
        mUIVersion = version;
        return this;
    }

    public int getUIVersion() {
        return mUIVersion;
    }

    /**
     * Returns true whatever mUIVersion holds.
     */
    public boolean isUIV2() {
        return true;
    }

    public NotifyBarButton getOkButton() {
        return mOkButton;
    }

    public NotifyBarButton getCancelButton() {
        return mCancelButton;
    }

    public boolean isUILive() {
        // True when the version is UI_LIVE (2) or when coverStyle is COVER_STYLE_CIRCLE_LIVE (2);
        // either one alone is enough.
        return mUIVersion == UI_LIVE || coverStyle == COVER_STYLE_CIRCLE_LIVE;
    }

    public NotifyBar setViewClickListener(View.OnClickListener mFrameLayoutClickListener) {
        this.mViewClickListener = mFrameLayoutClickListener;
        return this;
    }

    public View.OnClickListener getViewClickListener() {
        return mViewClickListener;
    }

    public NotifyBar() {

    }

    public NotifyBar setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public NotifyBar setAutoDismiss(boolean auto) {
        autoDismiss = auto;
        return this;
    }

    public NotifyBar setAutoDismissInterval(long interval) {
        autoDismiss_interval = interval;
        return this;
    }

    public NotifyBar setTitle(String text) {
        // The text goes into the text field, which the manager passes to ToastUtil for bars
        // without buttons; the public title field is not touched here.
        this.text = text;
        return this;
    }

    public NotifyBar setSubTitle(String subTitle) {
        this.subtitle = subTitle;
        return this;
    }

    public NotifyBar setItingUrl(String mItingUrl) {
        this.iTingUrl = mItingUrl;
        return this;
    }

    public NotifyBar setDisplayImageUrl(String mDisplayImageUrl) {
        this.displayImageUrl = mDisplayImageUrl;
        return this;
    }

    public NotifyBar setTitleIcon(int iconRes) {
        this.titleIcon = iconRes;
        return this;
    }

    public int getBiz() {
        return biz;
    }

    public NotifyBar setBiz(int biz) {
        this.biz = biz;
        return this;
    }

    public NotifyBar setCustomView(View customView) {
        this.mCustomView = customView;
        return this;
    }

    public NotifyBar setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public NotifyBar setType(int type) {
        this.type = type;
        return this;
    }


    public NotifyBar show() {
        // Control passes to the singleton manager, which decides whether to update the current
        // bar, replace it, or fall back to a plain toast.
        NotifyBarManager.getInstance().show(this);
        return this;
    }




    public static void showToast(String afterPutOffline) {
        if (!isValidMessage(afterPutOffline)) {
            return;
        }
        new NotifyBar()
                .setTitle(afterPutOffline)
                .setBackgroundColor(BG_COLOR_INT_NORMAL_TOAST)
                .setBiz(BIZ_NORMAL)
                .show();
    }

    /**
     * Unlike the other helpers, this one leaves biz at -1 and sets no color, so in the manager
     * this bar always replaces the current one.
     */
    public static void showToast(String afterPutOffline, long roomId) {
        if (!isValidMessage(afterPutOffline)) {
            return;
        }
        new NotifyBar()
                .setRoomId(roomId)
                .setTitle(afterPutOffline)
                .show();
    }

    public static void showFailToast(String afterPutOffline) {
        if (!isValidMessage(afterPutOffline)) {
            return;
        }
        new NotifyBar()
                .setTitle(afterPutOffline)
                .setBackgroundColor(BG_COLOR_INT_FAIL)
                .setBiz(BIZ_NORMAL)
                .show();
    }

    /**
     * Text that TextUtils.isEmpty reports as empty is dropped. Debug builds accept anything else,
     * while release builds drop text containing "Exception:" or "java.", so "java.io.IOException:
     * timeout" never reaches the user there.
     */
    private static boolean isValidMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        if (ConstantsOpenSdk.isDebug) {
            return true;
        }

        return !(message.contains("Exception:") || message.contains("java."));
    }


}
