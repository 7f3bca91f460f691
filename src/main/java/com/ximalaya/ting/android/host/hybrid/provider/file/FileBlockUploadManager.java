/*
 * Singleton that sends hybrid-page file uploads through one lazily created ObjectUploadManager and
 * keeps at most one upload listener per hybrid container. Each upload entry point first registers
 * the caller's listener through addUploadListener, which drops any listener the same container
 * registered earlier. It then builds a HybridToUploadObject, points it at a host read from the
 * configure center when one is found, adds one upload item per path and hands the object to the
 * manager. The container-to-listener map is the only shared state. removeUploadListener takes a
 * container's listener out of both the map and the manager.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBlockUploadManager {

    private ObjectUploadManager mObjectUploadManager;


    /**
     * Keyed by container, so a second registration from the same container replaces the first
     * instead of adding another listener to the upload manager.
     */
    private Map<IHybridContainer, IObjectUploadListener> mIObjectUploadListenerMap = new HashMap<>();

    private FileBlockUploadManager() {
    }

    private static class InnerHoler {
        private static FileBlockUploadManager sFileBlockUploadManager = new FileBlockUploadManager();
    }

    public static FileBlockUploadManager getInstance() {
        return InnerHoler.sFileBlockUploadManager;
    }

    /**
     * Created on first use from the application context and reused by every later call on this
     * singleton.
     */
    private ObjectUploadManager getObjectUploadManager() {
        if (mObjectUploadManager == null) {
            mObjectUploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        }
        return mObjectUploadManager;
    }

    public void addUploadListener(IHybridContainer container, IObjectUploadListener listener) {
        // The old listener is removed from the upload manager as well as from the map; otherwise
        // it would keep receiving events for later uploads alongside the new one.
        IObjectUploadListener iObjectUploadListener = mIObjectUploadListenerMap.get(container);
        if (iObjectUploadListener != null) {
            IObjectUploadListener remove = mIObjectUploadListenerMap.remove(container);
            if (remove != null) {
                getObjectUploadManager().removeUploadListener(remove);
            }
        }
        getObjectUploadManager().addUploadListener(listener);
        mIObjectUploadListenerMap.put(container, listener);
    }

    public void removeUploadListener(IHybridContainer container) {
        IObjectUploadListener remove = mIObjectUploadListenerMap.remove(container);
        if (remove != null) {
            getObjectUploadManager().removeUploadListener(remove);
        }
    }

    public void uploadFile(IHybridContainer container, List<String> filePaths, String serviceName, String fileName,
                           String uploadUrlKey, IObjectUploadListener fileUploadListener) {

        // Registered before upload so the listener is already attached when the manager starts
        // reporting on this object.
        addUploadListener(container, fileUploadListener);

        HybridToUploadObject hybridToUploadObject = new HybridToUploadObject();

        String uploadUrl = null;
        try {
            // A non-empty uploadUrlKey picks which "sys" configuration entry holds the host;
            // otherwise the voiceAnalyzerUploadDomain entry is used.
            if (!TextUtils.isEmpty(uploadUrlKey)) {
                uploadUrl = ConfigureCenter.getInstance().getString("sys", uploadUrlKey);
            } else {
                uploadUrl = ConfigureCenter.getInstance().getString("sys", "voiceAnalyzerUploadDomain");
            }
        } catch (Exception e) {
            // A failed lookup is only logged. uploadUrl stays null, so setUploadHost is skipped
            // and the object keeps the host it started with.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(uploadUrl)) {
            hybridToUploadObject.setUploadHost(uploadUrl);
        }


        // Every path becomes its own upload item with the same fileName and serviceName. A null or
        // empty list still reaches upload, with no items.
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                hybridToUploadObject.addFileInfo(filePaths.get(i), fileName, serviceName);
            }
        }

        getObjectUploadManager().upload(hybridToUploadObject);
    }

    /**
     * Sends an already built object without touching the listener map; the retry after
     * verification in HybridObjectUploadListener resubmits through here.
     */
    public void uploadFile(IToUploadObject toUploadObject) {
        getObjectUploadManager().upload(toUploadObject);
    }

    /**
     * 上传录音文件
     *
     * @param container
     * @param filePath
     * @param serviceName
     * @param fileName
     * @param fileUploadListener
     */
    public void uploadSingleIMVoiceFile(IHybridContainer container, String filePath, String serviceName,
                                        String fileName,
                                        IObjectUploadListener fileUploadListener) {

        // Same flow as the list-based uploadFile, but with a single path and the host always taken
        // from the voiceAnalyzerUploadDomain entry.
        addUploadListener(container, fileUploadListener);

        HybridToUploadObject hybridToUploadObject = new HybridToUploadObject();

        String uploadUrl = null;
        try {
            uploadUrl = ConfigureCenter.getInstance().getString("sys", "voiceAnalyzerUploadDomain");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(uploadUrl)) {
            hybridToUploadObject.setUploadHost(uploadUrl);
        }

        hybridToUploadObject.addFileInfo(filePath, fileName, serviceName);

        getObjectUploadManager().upload(hybridToUploadObject);
    }


}
