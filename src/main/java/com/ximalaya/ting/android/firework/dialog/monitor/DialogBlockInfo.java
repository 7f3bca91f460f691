/*
 * Holds one record of a dialog, popup or other overlay seen on screen and hands it to an
 * IReporter. DialogMonitor fills the class name, text and position fields. report then stamps
 * howLongAfterClick and howLongAfterBack from DialogMonitor's static touch and back-key times,
 * logs the record and passes this same object to the reporter. print does the same stamping and
 * logging but reports nothing.
 */
package com.ximalaya.ting.android.firework.dialog.monitor;

import android.text.TextUtils;
import android.util.Log;

public class DialogBlockInfo {

    /**
     * Kind of block; every record starts as "dialog".
     */
    public String blockType = "dialog";
    public String pageName;
    public int whenAfterStartup;
    public int whenAfterPageShow;
    public String userType;
    public String payType;

    public String className;
    /**
     * Starts empty rather than null. report uses TextUtils.isEmpty, so a null description passed
     * to newInstance also counts as empty.
     */
    public String description = "";

    public int overlapSize; // 遮盖层数
    /**
     * Index of the dialog's root view in the window manager's list of root views, set by
     * DialogMonitor.checkDialogInfo.
     */
    public int level;
    /**
     * Milliseconds from the last recorded activity touch to the report. If no touch was ever
     * recorded the static time is 0, so the value equals the current epoch time.
     */
    public long howLongAfterClick;
    public long howLongAfterBack;

    // 1: 遍历 DecorView
    public int detectType;

    /**
     * Sets only class name and description; every other field keeps its default.
     */
    public static DialogBlockInfo newInstance(String className, String description) {
        DialogBlockInfo dialogBlockInfo = new DialogBlockInfo();
        dialogBlockInfo.className = className;
        dialogBlockInfo.description = description;
        return dialogBlockInfo;
    }

    /**
     * Recomputes both elapsed times from the current clock and logs them with the full record,
     * without calling any reporter.
     */
    public void print() {
        howLongAfterClick = System.currentTimeMillis() - DialogMonitor.sActivityTouchTime;
        howLongAfterBack = System.currentTimeMillis() - DialogMonitor.sBackClickTime;

        Log.e("z_dialog", " 上次点击事件发生距离当前过了： " + howLongAfterClick + ", 距离点击返回：" + howLongAfterBack);
        Log.e("z_dialog", "     >>> " + toString());
    }

    public void report(IReporter reporter) {
        // A record with neither a class name nor text is dropped before any timing or logging.
        if (TextUtils.isEmpty(className) && TextUtils.isEmpty(description)) {
            return;
        }

        // Both times are measured when report runs, so for DialogMonitor's delayed reports they
        // include the 100 ms posting delay.
        howLongAfterClick = System.currentTimeMillis() - DialogMonitor.sActivityTouchTime;
        howLongAfterBack = System.currentTimeMillis() - DialogMonitor.sBackClickTime;

        Log.e("z_dialog", " 上次点击事件发生距离当前过了： " + howLongAfterClick + ", 距离点击返回：" + howLongAfterBack);
        Log.e("z_dialog", "     >>> " + toString());

        // With no reporter set the record is still logged, just not delivered.
        if (reporter != null) {
            reporter.onReport(this);
        }

    }

    @Override
    public String toString() {
        return "DialogBlockInfo{" +
                "blockType='" + blockType + '\'' +
                ", pageName='" + pageName + '\'' +
                ", whenAfterStartup=" + whenAfterStartup +
                ", whenAfterPageShow=" + whenAfterPageShow +
                ", userType='" + userType + '\'' +
                ", payType='" + payType + '\'' +
                ", className='" + className + '\'' +
                ", description='" + description + '\'' +
                ", overlapSize=" + overlapSize +
                ", level=" + level +
                ", howLongAfterClick=" + howLongAfterClick +
                ", howLongAfterBack=" + howLongAfterBack +
                ", detectType=" + detectType +
                '}';
    }
}
