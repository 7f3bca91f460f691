/*
 * Works out which ad pages have their app installed and shares the result with the player process.
 * checkIsInstall reads the "ad"/"checkApkInstallState" config on a background task. It treats each
 * key except openCheck as a package to look up and its value as a page id, and fills apkInfoMap.
 * It then forces a rebuild of the cached pair and writes it to MMKV. In the main process,
 * getApkPageState builds the pair from the map: underscore-joined ids of installed pages first,
 * then of pages not installed. The player process cannot see this object's state, so it only reads
 * the two MMKV keys written after each rebuild.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.upload.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdApkPageInfoManager {
    /**
     * Keyed by the config key, which is also passed to AdCommonUtils.checkAppInstalled as the
     * package to look up. The shown code only adds or replaces entries, so keys that leave the
     * config stay in the map.
     */
    private final Map<String, ApkInfo> apkInfoMap = new ConcurrentHashMap<>();
    private boolean openCheck;
    private Pair<String, String> mApkPageState;
    /**
     * Set after a config refresh so the next main-process read rebuilds mApkPageState instead of
     * returning the cached pair. It is volatile because the background task writes it.
     */
    private volatile boolean resetPageState;

    private AdApkPageInfoManager(){}

    public static AdApkPageInfoManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * In the player process the returned pair is never null; its parts come from MMKV. In the main
     * process, null means checking is off or no pages are configured.
     */
    public Pair<String, String> getApkPageState() {
        if (BaseUtil.isPlayerProcess(ToolUtil.getCtx())){
            return getApkPageStateForPlayProcess();
        }else {
            return getApkPageStateForMainProcess();
        }

    }

    // 播放进程从 mmkv 中读取主进程保存的状态
    private Pair<String, String> getApkPageStateForPlayProcess(){
        String coveredPageState = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_ad_apk_install_ed");
        String notCoveredPageState = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_ad_apk_no_install");
        return new Pair<>(coveredPageState,notCoveredPageState);
    }

    /**
     * Synchronized so the background rebuild and caller reads do not build the pair at the same
     * time. Example: A→"1" installed, B→"2" not installed, C→"3" installed gives ("1_3", "2"). The
     * id order follows map iteration, so "3_1" is also possible. A side with no entries stays
     * null.
     */
    private synchronized Pair<String, String> getApkPageStateForMainProcess(){
        if (!openCheck) {
            return null;
        }
        if (mApkPageState != null && !resetPageState) {
            return  mApkPageState;
        }
        // Cleared before the empty check, so an empty map still uses up the reset and returns
        // null.
        resetPageState = false;
        if (ToolUtil.isEmptyMap(apkInfoMap)) {
            return null;
        }
        Collection<ApkInfo> apkInfoCollection = apkInfoMap.values();
        String coveredPageState = null;
        String notCoveredPageState = null;
        List<String> coveredList = new ArrayList<>();
        List<String> notCoveredList = new ArrayList<>();
        for (ApkInfo apkInfo : apkInfoCollection) {
            if (apkInfo.isInstalled){
                coveredList.add(apkInfo.pageId);
            }else {
                notCoveredList.add(apkInfo.pageId);
            }
        }
        try {
            if (!ToolUtil.isEmptyCollects(coveredList)) {
                coveredPageState = StringUtils.join(coveredList.toArray(new String[coveredList.size()]), "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!ToolUtil.isEmptyCollects(notCoveredList)) {
                notCoveredPageState = StringUtils.join(notCoveredList.toArray(new String[notCoveredList.size()]), "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mApkPageState = new Pair<>(coveredPageState,notCoveredPageState);
        return mApkPageState;
    }

    public void checkIsInstall() {
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread. A missing config leaves the map, the flag and the
                // saved MMKV values as they were.
                JSONObject jsonLocation = ConfigureCenter.getInstance().getJson("ad", "checkApkInstallState");
                if (jsonLocation != null) {
                    boolean openCheck = jsonLocation.optBoolean("openCheck", false);
                    AdApkPageInfoManager.this.openCheck = openCheck;
                    if (openCheck) {
                        try {
                            Iterator<String> pageNames = jsonLocation.keys();
                            while (pageNames.hasNext()) {
                                String pageName = pageNames.next();
                                // The flag sits in the same object as the page entries, so it is
                                // skipped. Every other key is a package name, and its string value
                                // is the page id.
                                if(TextUtils.equals(pageName, "openCheck")){
                                    continue;
                                }
                                apkInfoMap.put(pageName, new ApkInfo(pageName, jsonLocation.optString(pageName), AdCommonUtils.checkAppInstalled(pageName)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The rebuild is forced even when checking is off so the saved values follow.
                    // In that case the rebuild returns null, and the MMKV keys are removed.
                    resetPageState = true;
                    Pair<String, String> pageState = getApkPageStateForMainProcess();
                    savePageStateForPlayProcess(pageState);
                }
            }
        });
    }

    /**
     * The player process only sees what this method writes, so it must run after each rebuild. A
     * null state removes both keys instead of leaving the old values behind.
     */
    private void savePageStateForPlayProcess(Pair<String,String> pageState){
        if (pageState!=null){
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("key_ad_apk_install_ed", pageState.first);
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("key_ad_apk_no_install", pageState.second);
        }else {
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_ad_apk_install_ed");
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_ad_apk_no_install");
        }
    }

    private static class ApkInfo {
        private String pageName;
        private String pageId;
        private boolean isInstalled;

        public ApkInfo(String pageName, String pageId, boolean isInstalled) {
            this.pageName = pageName;
            this.pageId = pageId;
            this.isInstalled = isInstalled;
        }

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * loading makes that happen once.
     */
    private static class SingletonHolder {
        private static final AdApkPageInfoManager INSTANCE = new AdApkPageInfoManager();
    }
}
