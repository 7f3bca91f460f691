/*
 * A builder-style description of one notification bar: title text and icon, colours, buttons, an
 * optional custom view, and the type, biz and room id that identify it. The fields are
 * package-private, and NotifyBarRecord and NotifyBarManager read them directly. show hands the bar
 * to the NotifyBarManager singleton, which decides whether to show it fresh or merge it into the
 * current bar. The static helpers build a one-off BIZ_NORMAL bar in the fail or the normal colour
 * after filtering the text. Because type and biz start at -1, a bar built by the helpers is never
 * merged into another bar.
 */
package com.ximalaya.ting.android.framework.view.notifybar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.ArrayList;

public class NotifyBar {

    private static final int BG_COLOR_INT_NORMAL = Color.parseColor("#3C3C46");
    private static final int BG_COLOR_INT_FAIL = Color.parseColor("#F75E6A");

    /**
     * Values for biz. NotifyBarManager merges two bars only when both their biz and type match and
     * neither is -1.
     */
    public static final int BIZ_NORMAL = 0;
    public static final int BIZ_INVITE = 1;
    public static final int BIZ_RAISE = 2;
    public static final int BIZ_INVITE_RESULT = 3;
    public static final int BIZ_BAD_NETWORK = 4;

    /**
     * Integer.MAX_VALUE marks "no colour chosen", and NotifyBarRecord then uses its own default
     * background.
     */
    int backgroundColor = Integer.MAX_VALUE;
    View mCustomView;
    /**
     * The list order is the left-to-right button order, and a button's index here is the position
     * passed to its listener.
     */
    final ArrayList<NotifyBarButton> mNotifyBarButtons = new ArrayList<>();
    String text;
    /**
     * 0 means no icon is shown beside the title.
     */
    int titleIcon;
    int type = -1;
    long roomId = -1;
    int biz = -1;
    /**
     * When null, the bar is attached to BaseApplication.getTopActivity() at show time.
     */
    Activity mActivity;

    boolean autoDismiss = true;
    /**
     * In milliseconds; the timer starts only after the slide-in animation ends.
     */
    long autoDismiss_interval = 3000L;

    /**
     * Empty text is always rejected. In debug builds any other text passes. Otherwise text
     * containing "Exception:" or "java." is dropped, so "java.net.SocketTimeoutException" shows
     * only in debug builds.
     */
    private static boolean isValidMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return false;
        if (ConstantsOpenSdk.isDebug) return true;
        if (msg.contains("Exception:") || msg.contains("java.")) return false;
        return true;
    }

    public static void showFailToast(String text) {
        if (!isValidMessage(text)) return;
        new NotifyBar()
                .setTitle(text)
                .setBackgroundColor(BG_COLOR_INT_FAIL)
                .setBiz(BIZ_NORMAL)
                .show();
    }

    public static void showToast(String toast) {
        if (!isValidMessage(toast)) return;
        new NotifyBar()
                .setTitle(toast)
                .setBackgroundColor(BG_COLOR_INT_NORMAL)
                .setBiz(BIZ_NORMAL)
                .show();
    }

    /**
     * Duplicates are not checked; adding the same button twice gives two buttons.
     */
    public NotifyBar addButton(NotifyBarButton button) {
        mNotifyBarButtons.add(button);
        return this;
    }

    public int getBiz() {
        return biz;
    }

    public long getRoomId() {
        return roomId;
    }

    public NotifyBar setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * With false, no timer is posted, and the bar stays until it is dismissed through the manager
     * or by a tap.
     */
    public NotifyBar setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public NotifyBar setAutoDismissInterval(long value) {
        this.autoDismiss_interval = value;
        return this;
    }

    public NotifyBar setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NotifyBar setBiz(int biz) {
        this.biz = biz;
        return this;
    }

    /**
     * When set, this view replaces all of the bar's inflated children.
     */
    public NotifyBar setCustomView(View view) {
        this.mCustomView = view;
        return this;
    }

    public NotifyBar setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public NotifyBar setTitle(String title) {
        this.text = title;
        return this;
    }

    public NotifyBar setTitleIcon(int res) {
        this.titleIcon = res;
        return this;
    }

    public NotifyBar setType(int type) {
        this.type = type;
        return this;
    }

    public NotifyBar show() {
        // Returns this bar even when the manager drops it, for example when no live activity
        // exists.
        NotifyBarManager.getInstance().show(this);
        return this;
    }
}
