/*
 * Fetches emergency announcements from the server and keeps them per page position, with at most
 * one request every five minutes. It also remembers which announcements the user has closed.
 * updateEmergencyPlan throttles and calls requestEmergencyPlan. The response callback clears and
 * refills the sparse array, sets mHasRequestFinish and notifies listeners queued through the
 * listener overload of getEmergencyAnnouncement. Closed keys are loaded from SharedPreferences on
 * the first mark or check, then written back as one comma-joined string after each new close.
 */
package com.ximalaya.ting.android.host.manager;

import android.util.SparseArray;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.EmergencyPlan;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyPlanManager {

    public static final int POSITION_HOME_PAGE = 1;
    public static final int POSITION_ACCOUNT_PAGE = 2;
    public static final int POSITION_PLAY_PAGE = 3;

    /**
     * 5 * 60 * 1000 = 300,000 ms, the minimum gap between two requests.
     */
    private static final int REQUEST_PLAN_MIN_INTERVAL = 5 * 60 * 1000;

    /**
     * Keyed by POSITION_* value; if two announcements share a position, the one added later
     * replaces the earlier.
     */
    private SparseArray<EmergencyPlan.Announcement> mEmergencyAnnouncement;
    /**
     * Starts at 0, so the first updateEmergencyPlan call always passes the interval check.
     */
    private long mLastUpdateTime;
    /**
     * Null until the first mark or check loads it; entries have the form "position_id".
     */
    private List<String> mHasClosedAnnouncementList;
    /**
     * Listeners waiting for the response; each is called once, then the list is cleared.
     */
    private List<IOnEmergencyPlayRequestFinishListener> mListeners;
    /**
     * Set to true by either callback and never reset here, so listeners passed after the first
     * response are not queued.
     */
    private boolean mHasRequestFinish;

    private EmergencyPlanManager() {
        mEmergencyAnnouncement = new SparseArray<>();
        mListeners = new ArrayList<>();
    }

    private static class EmergencyPlanManagerHolder {
        static EmergencyPlanManager sInstace = new EmergencyPlanManager();
    }

    public static EmergencyPlanManager getInstance() {
        return EmergencyPlanManagerHolder.sInstace;
    }

    public void updateEmergencyPlan() {
        long curTime = System.currentTimeMillis();
        // The timestamp is stored before the request is sent, so a failed request also blocks
        // retries for five minutes. Example: last update at 1,000,000 and a call at 1,200,000
        // gives 200,000, which is below 300,000, so nothing is sent.
        if (curTime - mLastUpdateTime > REQUEST_PLAN_MIN_INTERVAL) {
            mLastUpdateTime = curTime;
            requestEmergencyPlan();
        }
    }

    /**
     * Returns null when no announcement is stored for that position, including before the first
     * response.
     */
    public EmergencyPlan.Announcement getEmergencyAnnouncement(int position) {
        return mEmergencyAnnouncement.get(position);
    }

    /**
     * The current value, possibly null, is returned at once; a caller that gets null before the
     * first response should re-query from its onRequestFinish callback.
     */
    public EmergencyPlan.Announcement getEmergencyAnnouncement(int position, IOnEmergencyPlayRequestFinishListener l) {
        if (!mHasRequestFinish) {
            mListeners.add(l);
        }
        return getEmergencyAnnouncement(position);
    }

    public void markAnnouncementClosed(int position, EmergencyPlan.Announcement announcement) {
        if (mHasClosedAnnouncementList == null) {
            loadHasClosedAnnouncements();
        }
        if (mHasClosedAnnouncementList != null) {
            String key = composeAnnouncementKey(position, announcement);
            // The key is added only once, so repeated closes do not grow the stored string.
            if (!mHasClosedAnnouncementList.contains(key)) {
                mHasClosedAnnouncementList.add(key);
                saveHasClosedAnnouncements();
            }
        }
    }

    public boolean hasAnnouncementClosed(int position, EmergencyPlan.Announcement announcement) {
        if (mHasClosedAnnouncementList == null) {
            loadHasClosedAnnouncements();
        }
        if (mHasClosedAnnouncementList != null) {
            String key = composeAnnouncementKey(position, announcement);
            return mHasClosedAnnouncementList.contains(key);
        }
        return false;
    }

    private void saveHasClosedAnnouncements() {
        // An empty list is never written, so the stored value cannot be cleared through this
        // method.
        if (!ToolUtil.isEmptyCollects(mHasClosedAnnouncementList)) {
            String value = ToolUtil.collectionToString(",", mHasClosedAnnouncementList);
            if (!TextUtils.isEmpty(value)) {
                SharedPreferencesUtil.getInstance(BaseApplication.getTopActivity())
                        .saveString("key_emergency_announcement_has_closed", value);
            }
        }
    }

    private void loadHasClosedAnnouncements() {
        String value = SharedPreferencesUtil.getInstance(BaseApplication.getTopActivity())
                .getString("key_emergency_announcement_has_closed");
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split(",");
            // Wrapped in a new ArrayList because the list from Arrays.asList is fixed-size and
            // markAnnouncementClosed calls add on it.
            mHasClosedAnnouncementList = new ArrayList<>(Arrays.asList(split));
        } else {
            mHasClosedAnnouncementList = new ArrayList<>();
        }
    }

    private void requestEmergencyPlan() {
        Map<String, String> params = new HashMap<>();
        // Sent as the string "true" or "false".
        params.put("isVip", String.valueOf(UserInfoMannage.isVipUser()));
        CommonRequestM.getEmergencyPlan(params, new IDataCallBack<EmergencyPlan>() {
            @Override
            public void onSuccess(EmergencyPlan emergencyPlan) {
                mHasRequestFinish = true;
                // Cleared before refilling, so announcements the server no longer returns
                // disappear, including when the plan is null.
                mEmergencyAnnouncement.clear();
                if (emergencyPlan != null && !ToolUtil.isEmptyCollects(emergencyPlan.getAnnouncements())) {
                    for (EmergencyPlan.Announcement announcement : emergencyPlan.getAnnouncements()) {
                        if (announcement != null && !TextUtils.isEmpty(announcement.getPosition())) {
                            // A position string such as "1,3" registers the same announcement for
                            // the home page and the play page; pieces that are not numbers are
                            // caught and skipped.
                            String[] posStrArr = announcement.getPosition().split(",");
                            if (posStrArr.length > 0) {
                                for (String posStr : posStrArr) {
                                    try {
                                        int position = Integer.parseInt(posStr);
                                        addEmergencyAnnouncement(position, announcement);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                notifyRequestFinish();
            }

            @Override
            public void onError(int code, String message) {
                // On error the previously stored announcements are kept, but waiting listeners are
                // still released.
                mHasRequestFinish = true;
                notifyRequestFinish();
            }
        });
    }

    private void notifyRequestFinish() {
        for (IOnEmergencyPlayRequestFinishListener l : mListeners) {
            l.onRequestFinish();
        }
        mListeners.clear();
    }

    private void addEmergencyAnnouncement(int position, EmergencyPlan.Announcement announcement) {
        // Positions other than 1, 2 and 3 are dropped.
        if (announcement != null && isValidPosition(position)) {
            mEmergencyAnnouncement.put(position, announcement);
        }
    }

    private String composeAnnouncementKey(int position, EmergencyPlan.Announcement announcement) {
        // Example: position 3 with id 42 gives "3_42", so one announcement closed on one page
        // still shows on its other pages.
        return position + "_" + announcement.getId();
    }

    private boolean isValidPosition(int position) {
        return position == POSITION_HOME_PAGE || position == POSITION_ACCOUNT_PAGE || position == POSITION_PLAY_PAGE;
    }

    public interface IOnEmergencyPlayRequestFinishListener {
        void onRequestFinish();
    }
}
