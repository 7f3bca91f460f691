/*
 * Process-wide registry that keeps the number of red dots shown at once under a limit, and sends
 * one delayed analytics report of which dots are flagged. Positions register through
 * addRedDotPosition, which gives each a priority taken from the key list. That list and the limit
 * start with defaults, and remote configuration may replace them once. When a position reports a
 * show through onRedDotShow, the manager counts flagged positions and hides the lowest-priority
 * ones beyond the limit. It also reschedules the report for four seconds later.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedDotManage {

    public static final String RED_DOT_KEY = "redDotKey";

    // 最多同时展示的红点数
    private int mRedDotShowCountMax = 3;
    private static RedDotManage sInstance = null;

    /**
     * Priority order, highest first; a key's index is its priority value, so earlier keys are
     * hidden last.
     */
    private List<String> mRedDotPriorityKeys;
    /**
     * Copy-on-write, so iteration in the report runnable and in onRedDotShow works on a snapshot
     * and does not fail if positions are added or removed meanwhile.
     */
    private CopyOnWriteArrayList<AbstractRedDotPosition> mRedDotPositions;

    /**
     * Gate for the report: the runnable clears it when it runs, so at most one report goes out
     * until setIsNeedUbtSend(true) re-arms it.
     */
    private boolean mIsNeedUbtSend = true;

    private Runnable mUbtSendRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsNeedUbtSend) return;
            mIsNeedUbtSend = false;
            Iterator<? extends IRedDotPosition> iterator = mRedDotPositions.iterator();

            while (iterator.hasNext()) {
                IRedDotPosition next = iterator.next();
                // Only positions whose business flag is set are reported, whether or not their
                // view is currently on screen.
                if (!next.isShowRedDot()) {
                    continue;
                }
                // Keys outside the five constants, such as a new key from configuration, are
                // reported with an empty tab name.
                String chName = "";
                switch (next.getPriorityKey()) {
                    case IRedDotPosition.PriorityKey_Mine:
                        chName = "我的";
                        break;
                    case IRedDotPosition.PriorityKey_Vip:
                        chName = "会员";
                        break;
                    case IRedDotPosition.PriorityKey_Sign:
                        chName = "签到";
                        break;
                    case IRedDotPosition.PriorityKey_Live:
                        chName = "直播";
                        break;
                    case IRedDotPosition.PriorityKey_Subscribe:
                        chName = "订阅";
                        break;
                }

                Logger.e("cf_test", "红点上报： "+chName);
                new XMTraceApi.Trace()
                        .setMetaId(59652)
                        .setServiceId("slipPage")
                        .put("currPage","forAll")
                        .put("xmRequestId","")
                        .put("guideType","引导")
                        .put("tabName", chName)
                        .put("isDuplicateView","2")
                        .createTrace();

            }
        }
    };

    private RedDotManage() {
        mRedDotPriorityKeys = new CopyOnWriteArrayList<>();

        // 初始化红点优先级集合（从大到小）
        mRedDotPriorityKeys.add(IRedDotPosition.PriorityKey_Mine);
        mRedDotPriorityKeys.add(IRedDotPosition.PriorityKey_Vip);
        mRedDotPriorityKeys.add(IRedDotPosition.PriorityKey_Sign);
        mRedDotPriorityKeys.add(IRedDotPosition.PriorityKey_Subscribe);
        mRedDotPriorityKeys.add(IRedDotPosition.PriorityKey_Live);

        mRedDotPositions = new CopyOnWriteArrayList<>();

        // The callback unregisters itself first, so configuration is applied at most once; on
        // failure the default list and limit stay.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean success) {
                ConfigureCenter.getInstance().unRegisterConfigureCallback(this);

                if (success) {
                    // 如果配置中有内容，则设置成新的优先级队列，并更新所有已加入的RedDot
                    String redDotPriority = ConfigureCenter.getInstance().getString("toc", "home_red_dot_priority", "");


                    if (!TextUtils.isEmpty(redDotPriority)) {
                        // Entries are used exactly as split, without trimming: "vip,mine" makes
                        // vip index 0 and mine index 1, and every other key gets -1, which sorts
                        // last and is hidden last.
                        String[] priorities = redDotPriority.split(",");

                        mRedDotPriorityKeys.clear();
                        for (String priority : priorities) {
                            mRedDotPriorityKeys.add(priority);
                        }

                        // Registered positions got their index from the old list, so they are
                        // renumbered; later additions read the new list directly.
                        updataRedDotPositionAll();
                    }

                    // 重置限制的数量
                    mRedDotShowCountMax = ConfigureCenter.getInstance().getInt("toc", "home_red_dot_max_count", 3);
                }
            }
        });
    }

    private void updataRedDotPosition(AbstractRedDotPosition redDotAction) {
        redDotAction.setRedDotPriority(mRedDotPriorityKeys.indexOf(redDotAction.getPriorityKey()));
    }

    private void updataRedDotPositionAll() {
        if(mRedDotPositions != null && mRedDotPositions.size() > 0) {
            Iterator<? extends IRedDotPosition> iterator = mRedDotPositions.iterator();
            while(iterator.hasNext()) {
                IRedDotPosition next = iterator.next();
                next.setRedDotPriority(mRedDotPriorityKeys.indexOf(next.getPriorityKey()));
            }
        }
    }

    /**
     * Lazily creates the single instance under a class lock, checking again inside so concurrent
     * first calls build only one.
     */
    public static RedDotManage getInstance() {
        if(sInstance == null) {
            synchronized (RedDotManage.class) {
                if(sInstance == null) {
                    sInstance = new RedDotManage();
                }
            }
        }
        return sInstance;
    }

    public void addRedDotPosition(AbstractRedDotPosition redDotAction) {
        // Registering the same object twice is ignored, so its priority is not reassigned.
        if (mRedDotPositions.contains(redDotAction)) return;

        mRedDotPositions.add(redDotAction);

        updataRedDotPosition(redDotAction);
    }

    // 给UBT上报用，等待全部红点出现后，一起上报
    public void setIsNeedUbtSend(boolean isNeedSend) {
        mIsNeedUbtSend = isNeedSend;
    }

    public void removeRedDotPosition(AbstractRedDotPosition redDotAction) {
        if(redDotAction == null) {
            return;
        }
        if (mRedDotPositions.contains(redDotAction))
            mRedDotPositions.remove(redDotAction);
    }

    /**
     * Debounces the report: each call while armed cancels the pending runnable and posts it again,
     * so it runs 4000 ms after the last show; once disarmed, nothing is posted.
     */
    public void uploadUbt() {
        if (mIsNeedUbtSend) {
            HandlerManager.obtainMainHandler().removeCallbacks(mUbtSendRunnable);
            HandlerManager.obtainMainHandler().postDelayed(mUbtSendRunnable, 4000);

        }
    }

    // 红点显示后通知事件（超出最大数量时，按优先级从低到高隐藏红点）
    public synchronized void onRedDotShow(AbstractRedDotPosition realRedDotAction) {
        // Synchronized so two shows cannot interleave the count, re-sort and hiding; the count
        // uses the business flag, not view visibility.
        int count = 0;

        Logger.e("cf_test", "红点上报："+"onRedDotShow___ " + realRedDotAction.getPriorityKey());
        uploadUbt();
        Iterator<? extends IRedDotPosition> iterator = mRedDotPositions.iterator();

        // 红点总数量统计
        while (iterator.hasNext()) {
            IRedDotPosition next = iterator.next();
            if (next.isShowRedDot()) {
                count++;
            }
        }

        // 没有超出数量
        if (count <= mRedDotShowCountMax) {
            return;
        }

        // 超出数量后，由队列优先级由大到小，check红点展示状态
        List<AbstractRedDotPosition> redDotPositionList = new ArrayList<>(mRedDotPositions);
        // Sorting by descending priority value puts the lowest-priority keys first, and writing
        // the sorted list back keeps that order for later iterations.
        Collections.sort(redDotPositionList);
        mRedDotPositions.clear();
        mRedDotPositions.addAll(redDotPositionList);

        Iterator<? extends IRedDotPosition> iterator2 = mRedDotPositions.iterator();
        // Example with a limit of 3 and flagged mine(0), vip(1), sign(2), live(4): the count is 4,
        // the sorted list starts at live, live is hidden, the count drops to 3 and the loop stops.
        while (iterator2.hasNext()) {
            IRedDotPosition next = iterator2.next();
            if (next.isShowRedDot()) {
                // Hiding only asks the view to hide; the position's show flag stays set, so it is
                // still counted on the next onRedDotShow.
                next.hidRedDot();
                count--;
                if (count <= mRedDotShowCountMax) {
                    break;
                }
            }
        }
    }
}
